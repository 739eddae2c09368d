/*
 * Wraps a camera account web service in static methods. A long-running login task signs in,
 * fetches the account's cameras and its shared-camera collections, then sends a keep-alive every
 * five minutes. It publishes what it learns into static fields such as login_status, m_sid,
 * cameras and collections, and tells registered listeners. Each other request builds a GET URL
 * from the current host head and the URL-encoded session id, runs as an AsyncTask on
 * Tools.threadpool, and turns the JSON "error" and "result" codes into an ERROR value. That value
 * reaches a caller-supplied listener on the main thread. Several requests refuse to start unless
 * login_status is LOGGED_ON; version checks, image downloads and share lookups do not check it.
 */
package com.obnolor.webservice;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.obnolor.rcipcam3x.RCIPCam3X;
import com.obnolor.util.HttpClient;
import com.obnolor.util.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state is static, so the process holds one login session at a time, and every request reads
 * the same session id and host choice.
 */
@SuppressLint("NewApi")
public class WebService {
	
	/**
	 * Rewritten by get_client_webservice_url_head on every call rather than set once. Every
	 * service request URL starts from the value returned there.
	 */
	private static String CLIENT_WEBSERVIVE_URL_HEAD;
	/**
	 * Set inside CheckLatestVersionTask just before each version check, from the same apk_id test
	 * the service hosts use.
	 */
	private static String CHECK_LATEST_VERSION_URL_HEAD;
	
	/**
	 * Because every request recomputes its URL head from apk_id, a change here takes effect on the
	 * next request, including the next step of a login task that is already running.
	 */
	public static void set_apk_id(int apk_id) {
		WebService.apk_id = apk_id;
	}
	
	// apk id 7 uses its own set of service hosts
	private static String get_client_webservice_url_head(int apk_id) {
		if ( apk_id == 7) {
			CLIENT_WEBSERVIVE_URL_HEAD = "https://service.alpha.example/api/client.php";
		} else {
			CLIENT_WEBSERVIVE_URL_HEAD = "https://service.beta.example/api/client.php";
		}
		// Every service request passes through here, so this log line is written once per request,
		// keep-alives included.
		Log.e("lscam_test", "-----current- webservice-url head is ::::" + CLIENT_WEBSERVIVE_URL_HEAD);
		return CLIENT_WEBSERVIVE_URL_HEAD;
	}
	
	/**
	 * Moves IDLE to LOGGING_IN when login_with_* starts a task, and LOGGING_IN to LOGGED_ON only
	 * after cameras and collections are fetched. It drops back to LOGGING_IN when a keep-alive
	 * fails, and to IDLE when the task ends on an error or on logout.
	 */
	public enum LOGIN_STATUS {
		IDLE,
		LOGGING_IN,
		LOGGED_ON
	}
	
	/**
	 * Shared by every request. A launch method returning NO_ERROR only means the task was queued;
	 * the real outcome arrives through that request's listener.
	 */
	public enum ERROR {
		NO_ERROR,
		BAD_STATUS,
		NETWORK_ERROR,
		SVR_ERROR,
		BAD_AUTH,
		NEED_VERTIFICATION,
		NO_ACTIVATED,
		REGISTERED_BY_OTHERS,
		INVALID_SHARE_ID,
		SHARE_ID_EXISTS
	}

	/**
	 * ACCOUNT signs in through act=login with a username and password; QQ and FACEBOOK go through
	 * act=login_oauth with an openid and access token.
	 */
	public enum LOGIN_TYPE {
		ACCOUNT,
		QQ,
		FACEBOOK
	}
	
	/**
	 * Written by the login launchers, the login task's progress and post-execute callbacks, and
	 * logout. Read by the LOGGED_ON checks at the top of the request methods.
	 */
	public static LOGIN_STATUS login_status = LOGIN_STATUS.IDLE;
	/**
	 * Outcome of the last login attempt: the failing task's code after onPostExecute, and reset to
	 * NO_ERROR on a successful login or on logout.
	 */
	public static ERROR error=ERROR.NO_ERROR;
	public static String user_id="";
	public static String user_alias="";
	/**
	 * Both come from a failed login. locked_badauth is true only for result -2, and
	 * retry_times_badauth is the server's "loginfailed" count given with result -1.
	 */
	public static boolean locked_badauth=false;
	public static int retry_times_badauth=0;
	/**
	 * Filled only when the login reply is -4 (NO_ACTIVATED). Any other failure resets both to ""
	 * because the result object starts them empty.
	 */
	public static String activate_user_type = "";
	public static String activate_auth_code = "";
	/**
	 * Session id the server returns with login result -3. login_with_account sends it back with
	 * the typed code, and get_vetification_code_image_url puts it in the code image URL.
	 */
	private static String m_vertification_code_sid = "";

	/**
	 * Replaced with a fresh copy each time LOGGED_ON is published, so the list held here is not
	 * the one the task later clears and refills.
	 */
	public static ArrayList<SERVICE_CAMERA_INFO> cameras = new ArrayList<SERVICE_CAMERA_INFO>();
	/**
	 * Replaced with a copy of the task's collection list on each LOGGED_ON update.
	 */
	public static ArrayList<SERVICE_COLLECTION_INFO> collections = new ArrayList<SERVICE_COLLECTION_INFO>();
	/**
	 * Session id exactly as the login reply gave it, not URL-encoded. Each request method encodes
	 * its own copy. It is "" whenever the state is not LOGGED_ON.
	 */
	private static String m_sid="";
	/**
	 * Sent as the "m" parameter on login and used to choose between the two host sets.
	 */
	public static int apk_id = 0;
	/**
	 * Appended to the login URL as the version parameter without URL encoding.
	 */
	public static String apk_version = "";

	/**
	 * Called on the main thread after every login status change; implementers read the static
	 * fields to learn the new state.
	 */
	public static interface Login_Listener {
		public void on_login_status_changed();
	}
	/**
	 * add_login_listener skips a listener already present, by equals, so one listener is not told
	 * twice about the same change.
	 */
	private static ArrayList<Login_Listener> m_login_listener_list=new ArrayList<Login_Listener>();
	public static void add_login_listener(Login_Listener listener) {
		if(!m_login_listener_list.contains(listener)) {
			m_login_listener_list.add(listener);
		}
	}
	/**
	 * Does nothing if the listener was never added.
	 */
	public static void remove_login_listener(Login_Listener listener) {
		m_login_listener_list.remove(listener);
	}


	/**
	 * The launch methods fill id, token, vertification_code and sid already URL-encoded.
	 * exit_on_failed decides whether a missing reply ends the task or schedules a retry 10 seconds
	 * later; the task clears it after the first full success.
	 */
	private static class LoginTaskParams {
		boolean exit_on_failed=false;
		LOGIN_TYPE type=LOGIN_TYPE.ACCOUNT;
		String id="";
		String token="";
		String vertification_code="";
		String sid="";
	}

	/**
	 * One instance serves the whole task, and every publishProgress sends that same object. That
	 * is why onProgressUpdate copies the lists instead of keeping them.
	 */
	private static class LoginTaskProgress {
		LOGIN_STATUS status=LOGIN_STATUS.IDLE;
		String uid="";
		String alias="";
		String sid="";
		ArrayList<SERVICE_CAMERA_INFO> cameras_list=new ArrayList<SERVICE_CAMERA_INFO>();
		ArrayList<SERVICE_COLLECTION_INFO> collections_list=new ArrayList<SERVICE_COLLECTION_INFO>();
	}

	/**
	 * Only returned when the task stops on a failure. Fields other than error keep their defaults
	 * unless the matching login reply set them.
	 */
	private static class LoginTaskResult {
		ERROR error=ERROR.NO_ERROR;
		boolean locked=false;
		int can_retry_auth_times=0;
		String activate_user_type = "";
		String activate_auth_code = "";
		String sid = "";
	}

	/**
	 * A state machine running LOGIN, GET_CAMERAS, GET_COLLECTIONS, then KEEP_ALIVE repeated every
	 * five minutes. A failed keep-alive sends it back to LOGIN. The loop ends only when the task
	 * is cancelled or a step returns a failure result.
	 */
	private static class LoginTask extends AsyncTask<LoginTaskParams, LoginTaskProgress, LoginTaskResult> {
		private enum STATE {
			LOGIN,
			GET_CAMERAS,
			GET_COLLECTIONS,
			KEEP_ALIVE
		};



		/**
		 * Runs on a pool thread. Each pass of the loop does at most one request for current_state,
		 * then either advances the state, schedules a retry through retry_after, or returns a
		 * failure result for onPostExecute.
		 */
		@Override
		protected LoginTaskResult doInBackground(LoginTaskParams... arg0) {
			String url = null;

			LoginTaskResult result=new LoginTaskResult();
			LoginTaskProgress progress=new LoginTaskProgress();
			STATE current_state=STATE.LOGIN;
			String sid="";
			// Uptime in milliseconds before which no request is sent. For example, a missing reply
			// at uptime 50,000 sets it to 60,000, and the loop then sleeps in one-second steps
			// about ten times before trying again.
			long retry_after=0;

			while(true) {
				if(isCancelled()) {
					break;
				}
				// Waiting in one-second slices rather than one long sleep lets the isCancelled
				// check above stop the task within about a second during a wait.
				if(SystemClock.uptimeMillis() < retry_after) {
					SystemClock.sleep(1000);
					continue;
				}

				switch(current_state) {
				case LOGIN:
					//登陆第1步：Webservice登陆
					if(arg0[0].type == LOGIN_TYPE.ACCOUNT) {
						// id and token were URL-encoded by the launcher, so they are appended as
						// they are.
						url=get_client_webservice_url_head(apk_id) + "?act=login";
						url+="&username="+arg0[0].id;
						url+="&password="+arg0[0].token;
						// The code and its session id are sent together, and only when a code was
						// given; the sid is the one saved from an earlier -3 reply.
						if(!arg0[0].vertification_code.equals("")) {
							url+="&code="+arg0[0].vertification_code;
							url+="&sid="+arg0[0].sid;
						}
					} else if(arg0[0].type == LOGIN_TYPE.QQ) {
						url=get_client_webservice_url_head(apk_id) + "?act=login_oauth&type=qq";
						url+="&openid="+arg0[0].id;
						url+="&access_token="+arg0[0].token;
					} else if(arg0[0].type == LOGIN_TYPE.FACEBOOK) {
						url=get_client_webservice_url_head(apk_id) + "?act=login_oauth&type=facebook";
						url+="&openid="+arg0[0].id;
						url+="&access_token="+arg0[0].token;
					}

					// Every login form gets the same suffix: the apk id as "m", client=1 and the
					// app version.
					url += "&m="+apk_id+"&client=1&version="+apk_version;
					Log.e("andingbao", "------WebService----------LOGIN--------");
					JSONObject json=HttpClient.get_json(url);

					// A null reply is treated as a network failure, not a server answer.
					if(json == null) {
						//登陆失败
						if(arg0[0].exit_on_failed) {
							result.error=ERROR.NETWORK_ERROR;
							return result;
						} else {
							//10秒后在继续重试
							retry_after = SystemClock.uptimeMillis() + 10 * 1000;
							continue;
						}
					}

					try {
						// A negative "error" ends the task before "result" is looked at.
						if(json.getInt("error") < 0) {
							//登陆失败
							result.error=ERROR.SVR_ERROR;
							return result;
						}

						// -1 to -4 each end the task with their own ERROR. Any other value is
						// taken as success and needs "sid" and "data"; if either is missing, the
						// catch below turns it into SVR_ERROR.
						int login_result=json.getInt("result");
						if(login_result == -1) {
							result.error=ERROR.BAD_AUTH;
							result.can_retry_auth_times=json.getInt("loginfailed");
							//登陆失败
							return result;
						} else if(login_result == -2) {
							//密码连续输入错误，账号被禁用
							result.error=ERROR.BAD_AUTH;
							result.locked=true;
							//登陆失败
							return result;
						} else if(login_result == -3) {
							//需要输入验证码
							result.error=ERROR.NEED_VERTIFICATION;
							// Kept in the result so onPostExecute can store it for the next
							// login_with_account call that carries a code.
							result.sid = json.getString("sid");
							return result;
						} else if(login_result == -4) {
							//需要激活
							result.error=ERROR.NO_ACTIVATED;
							result.activate_user_type=json.getString("user_type");
							result.activate_auth_code=json.getString("authcode");
							//登陆失败
							return result;
						}

						// The raw sid is stored into progress below, and the local copy is
						// URL-encoded after the try block for use in the later request URLs.
						sid=json.getString("sid");

						//登陆成功，继续获取payload
						JSONObject data=json.getJSONObject("data");
						progress.status=LOGIN_STATUS.LOGGED_ON;
						progress.sid=sid;
						progress.uid=data.getString("uid");
						progress.alias=data.getString("name");
						if(progress.alias.equals("")) {
							//如果用户未设置名字，则取用户名作为显示名字
							progress.alias=data.getString("username");
						}
						// No progress is published yet. Listeners learn of LOGGED_ON only after
						// cameras and collections have both been fetched.
						current_state=STATE.GET_CAMERAS;
					} catch (Exception e) {
						//登陆失败
						result.error=ERROR.SVR_ERROR;
						return result;
					}

					try {
						// Encodes the local sid once per successful LOGIN step. A re-login after a
						// keep-alive failure reads a new raw sid from the reply first, so it is
						// never encoded twice. If encoding throws, the raw value stays.
						sid=URLEncoder.encode(sid, "UTF-8");
					} catch (UnsupportedEncodingException e) {
					}

					break;

				case GET_CAMERAS:
					// Lists the cameras bound to the account, using the encoded sid from the LOGIN
					// step.
					url=get_client_webservice_url_head(apk_id) + "?act=getobjs";
					url+="&sid="+sid;
					json=HttpClient.get_json(url);

					if(json == null) {
						//获取camera失败
						if(arg0[0].exit_on_failed) {
							result.error=ERROR.NETWORK_ERROR;
							return result;
						} else {
							//10秒后在继续重试
							retry_after = SystemClock.uptimeMillis() + 10 * 1000;
							continue;
						}
					}

					try {
						if(json.getInt("error") < 0) {
							//获取camera 失败
							result.error=ERROR.SVR_ERROR;
							return result;
						}

						JSONArray cameras = json.getJSONArray("data");
						// The progress object is reused across re-logins, so the old list must be
						// emptied before refilling.
						progress.cameras_list.clear();
						for(int i=0; i<cameras.length(); i++) {
							SERVICE_CAMERA_INFO camera=new SERVICE_CAMERA_INFO();
							JSONObject camera_obj=cameras.getJSONObject(i);
							camera.obj_id=camera_obj.getString("obj_id");
							camera.alias=camera_obj.getString("alias");
							camera.id=camera_obj.getString("id");
							// Only the exact string "1" means HTTPS; any other value, "0"
							// included, gives false.
							camera.https=(camera_obj.getString("ssl").equals("1") ? true : false);
							camera.user=camera_obj.getString("user");
							camera.pwd=camera_obj.getString("pwd");
							camera.model=camera_obj.getString("model");
							progress.cameras_list.add(camera);
						}
						// Any missing camera field throws, and the catch ends the whole task with
						// SVR_ERROR rather than skipping that camera.
						current_state=STATE.GET_COLLECTIONS;
					} catch (Exception e) {
						//获取camera失败
						result.error=ERROR.SVR_ERROR;
						return result;
					}

					break;

				case GET_COLLECTIONS:
					// Lists the shared-camera entries the account has collected.
					url=get_client_webservice_url_head(apk_id) + "?act=share&type=get";
					url+="&sid="+sid;
					json=HttpClient.get_json(url);

					if(json == null) {
						//获取share失败
						if(arg0[0].exit_on_failed) {
							result.error=ERROR.NETWORK_ERROR;
							return result;
						} else {
							//10秒后在继续重试
							retry_after = SystemClock.uptimeMillis() + 10 * 1000;
							continue;
						}
					}

					try {
						if(json.getInt("error") < 0) {
							//获取share失败
							result.error=ERROR.SVR_ERROR;
							return result;
						}

						// This local named cameras hides the static field of the same name inside
						// this block; it holds the "share" array.
						JSONArray cameras = json.getJSONArray("share");
						progress.collections_list.clear();
						for(int i=0; i<cameras.length(); i++) {
							SERVICE_COLLECTION_INFO collection = new SERVICE_COLLECTION_INFO();
							JSONObject collection_obj=cameras.getJSONObject(i);
							collection.collection_id = collection_obj.getString("share_id");
							collection.alias=collection_obj.getString("alias");
							collection.cover_url = collection_obj.getString("cover");
							progress.collections_list.add(collection);
						}

						// The only place LOGGED_ON is announced. It happens once per full login,
						// whether this is the first login or a re-login after a failed keep-alive.
						publishProgress(progress);
						current_state = STATE.KEEP_ALIVE;
						// The first keep-alive is held off for five minutes, that is 300,000 ms,
						// after the login data arrives.
						retry_after = SystemClock.uptimeMillis() + (5 * 60 * 1000);
					} catch (Exception e) {
						//获取share失败
						result.error=ERROR.SVR_ERROR;
						return result;
					}

					//登陆成功了，如果登陆失败了不希望继续重试，login_exit到此结束
					arg0[0].exit_on_failed = false;
					// The verification code and its sid are single-use, so they are cleared; a
					// later automatic re-login then sends only username and password.
					arg0[0].vertification_code = "";
					arg0[0].sid = "";

					break;
				// Keeps the session open with act=keeplive.
				case KEEP_ALIVE:
					//发送keep alive
					url=get_client_webservice_url_head(apk_id) + "?act=keeplive";
					url+="&sid="+sid;
					Log.e("obnolor webservice", "send keepalive");


					json=HttpClient.get_json(url);

					// A missing keep-alive reply never ends the task, whatever exit_on_failed was;
					// it only reschedules 10 seconds later.
					if(json == null) {
						//10秒后在继续重试
						retry_after = SystemClock.uptimeMillis() + 10 * 1000;
						Log.e("obnolor webservice", "send keepalive failed and continue after 10 seconds");
						continue;
					}

					try {
						// A negative error means the session is gone. Publishing LOGGING_IN clears
						// the session fields, and since retry_after has already passed, the next
						// pass logs in again at once.
						if(json.getInt("error") < 0) {
							//需要重新登陆
							current_state = STATE.LOGIN;
							progress.status=LOGIN_STATUS.LOGGING_IN;
							publishProgress(progress);
							Log.e("obnolor webservice", "send keepalive failed with error: "+json.getInt("error")+" , and reloggin");
							continue;
						}
						//继续保持通信
						retry_after = SystemClock.uptimeMillis() + 5 * 60 * 1000;
						Log.e("obnolor webservice", "send keepalive succeed and continue after 5 minutes");
					} catch (Exception e) {
						// An unreadable keep-alive reply is handled the same as a negative error:
						// it leads to a fresh login.
						current_state = STATE.LOGIN;
						progress.status=LOGIN_STATUS.LOGGING_IN;
						publishProgress(progress);
						Log.e("obnolor webservice", "send keepalive failed and reloggin");
						continue;
					}

					break;
				}
			}

			// Reached only after cancellation. For a cancelled AsyncTask, onCancelled is called
			// instead of onPostExecute, so this result is not delivered.
			return result;
		}


		/**
		 * Runs on the main thread. The isCancelled check drops updates published just before
		 * logout, so they cannot restore a session that logout already cleared.
		 */
		@Override
		protected void onProgressUpdate(LoginTaskProgress... values) {
			super.onProgressUpdate(values);

			if(isCancelled()) {
				return;
			}

			// Any status other than LOGGED_ON here is LOGGING_IN from a failed keep-alive. It
			// empties the session, so gated requests return BAD_STATUS until the re-login
			// completes.
			login_status = values[0].status;
			if(login_status == LOGIN_STATUS.LOGGED_ON) {
			    error = ERROR.NO_ERROR;
			    user_id = values[0].uid;
			    user_alias = values[0].alias;
			    // Copies are taken because the task's progress lists are cleared and refilled on
			    // the next login.
			    cameras = new ArrayList<SERVICE_CAMERA_INFO>(values[0].cameras_list);
				collections = new ArrayList<SERVICE_COLLECTION_INFO>(values[0].collections_list);
			    m_sid = values[0].sid;

			} else {
			    error = ERROR.NO_ERROR;
			    user_id = "";
			    user_alias = "";
			    cameras.clear();
			    m_sid="";
			}

			// Listeners are told after the fields change, so they read the new state.
			for(Login_Listener listener : m_login_listener_list) {
				listener.on_login_status_changed();
			}
		}


		/**
		 * Runs on the main thread when the task returns a failure. It returns the state to IDLE so
		 * login_with_* can be called again, and copies the failure details into the static fields.
		 */
		@Override
		protected void onPostExecute(LoginTaskResult result) {
			super.onPostExecute(result);

			if(isCancelled()) {
				return;
			}

			login_status = LOGIN_STATUS.IDLE;
			WebService.error = result.error;
		    user_id = "";
		    user_alias = "";
		    cameras.clear();
		    m_sid="";
		    locked_badauth = result.locked;
		    retry_times_badauth = result.can_retry_auth_times;
		    // Overwritten on every failed login: it holds a value only after a -3 reply and
		    // becomes "" after any other failure.
		    m_vertification_code_sid = result.sid;
		    activate_user_type = result.activate_user_type;
		    activate_auth_code = result.activate_auth_code;

		    for(Login_Listener listener : m_login_listener_list) {
		    	listener.on_login_status_changed();
		    }
		}

	};
	/**
	 * The most recently started login task; logout cancels it.
	 */
	private static LoginTask m_login_task=null;


	/**
	 * Starts a login only from IDLE, otherwise returns BAD_STATUS. NO_ERROR means only that the
	 * task started; the outcome shows up in login_status and error, and listeners are told. An
	 * empty verterification_code means none is sent.
	 */
	public static ERROR login_with_account(String username, String password, String verterification_code, boolean exit_on_failed) {
		if(login_status != LOGIN_STATUS.IDLE) {
			return ERROR.BAD_STATUS;
		}

		LoginTaskParams params=new LoginTaskParams();
		params.type = LOGIN_TYPE.ACCOUNT;
		try {
			params.id = URLEncoder.encode(username, "utf-8");
			params.token = URLEncoder.encode(password, "utf-8");
			if(!verterification_code.equals("")) {
				params.vertification_code = URLEncoder.encode(verterification_code, "utf-8");
				// Pairs the typed code with the sid saved from the previous NEED_VERTIFICATION
				// reply; without that sid the server gets an empty one.
				params.sid = URLEncoder.encode(m_vertification_code_sid, "utf-8");
			}
		} catch(Exception e) {
			// If encoding throws, the raw, unencoded values go into the URL.
			params.id = username;
			params.token = password;
			params.vertification_code = verterification_code;
			params.sid = m_vertification_code_sid;
		}
		params.exit_on_failed = exit_on_failed;

		// The task's callbacks are posted to the main thread. When this is called from the main
		// thread, LOGGING_IN is therefore set here before the task can publish anything.
		m_login_task=new LoginTask();
		m_login_task.executeOnExecutor(Tools.threadpool, params);

		login_status = LOGIN_STATUS.LOGGING_IN;
		for(Login_Listener listener : m_login_listener_list) {
			listener.on_login_status_changed();
		}

		return ERROR.NO_ERROR;
	}


	/**
	 * Same flow as login_with_account, for openid-based sign-in. Passing ACCOUNT as type would
	 * send openid and access_token through act=login as username and password.
	 */
	public static ERROR login_with_authorization(LOGIN_TYPE type, String openid, String access_token, boolean exit_on_failed) {
		if(login_status != LOGIN_STATUS.IDLE) {
			return ERROR.BAD_STATUS;
		}

		LoginTaskParams params=new LoginTaskParams();
		params.type=type;
		try {
			params.id = URLEncoder.encode(openid, "utf-8");
			params.token = URLEncoder.encode(access_token, "utf-8");
		} catch(Exception e) {
			params.id = openid;
			params.token = access_token;
		}
		params.exit_on_failed = exit_on_failed;

		m_login_task=new LoginTask();
		m_login_task.executeOnExecutor(Tools.threadpool, params);

		login_status = LOGIN_STATUS.LOGGING_IN;
		for(Login_Listener listener : m_login_listener_list) {
			listener.on_login_status_changed();
		}

		return ERROR.NO_ERROR;
	}


	/**
	 * Does nothing when IDLE. cancel(true) stops the task, and both of its main-thread callbacks
	 * return early once it is cancelled. Listeners are not told about this change.
	 */
	public static void logout() {

		if(login_status == LOGIN_STATUS.IDLE) {
			return;
		}

		m_login_task.cancel(true);

		login_status = LOGIN_STATUS.IDLE;
		error = ERROR.NO_ERROR;
		user_id = "";
	    user_alias = "";
	    cameras.clear();
	    m_sid="";
	}


	/**
	 * Returns "" unless logged on; otherwise it appends the raw session id as the session
	 * parameter.
	 */
	public static String get_current_user_info_url() {
		if(login_status != LOGIN_STATUS.LOGGED_ON) {
			return "";
		}

		if ( apk_id == 7 ) {
			return "http://www.alpha.example/mobile_user.html?session="+m_sid;
		} else {
			return "http://www.beta.example/mobile_user.html?session="+m_sid;
		}
	}

	/**
	 * Builds the verification code image URL from the sid of the last -3 login reply. It works in
	 * any state and gives an empty sid if there was no such reply.
	 */
	public static String get_vetification_code_image_url() {
		if ( apk_id == 7 ) {
			return new String("https://service.alpha.example/api/verifycode.php?_t=&sid="+m_vertification_code_sid);
		} else {
			return new String("https://service.beta.example/api/verifycode.php?_t=&sid="+m_vertification_code_sid);
		}
	}



	public static interface add_camera_listener {
		public void on_add_camera_result(ERROR result, String camera_id);
	}

	/**
	 * Requires LOGGED_ON. alias and sid are URL-encoded, but id is sent as given. On success the
	 * listener gets the new obj_id; the static cameras list is not changed here.
	 */
	public static ERROR add_camera(String alias, String id, boolean https, int model, add_camera_listener listener) {
		if(login_status != LOGIN_STATUS.LOGGED_ON) {
			return ERROR.BAD_STATUS;
		}

		// Local classes carry the inputs and outputs through the AsyncTask, because one AsyncTask
		// call takes a single parameter object and returns a single result.
		class AddCameraTaskParams {
			public String id;
			public boolean https;
			public String alias;
			public int model;
			public add_camera_listener listener;
			public String sid;
		}
		AddCameraTaskParams params=new AddCameraTaskParams();
		params.listener=listener;
		params.id=id;
		params.https=https;
		params.alias=alias;
		params.model=model;
		params.sid=m_sid;

		try {
			params.alias =URLEncoder.encode(params.alias,"UTF-8");
			params.sid=URLEncoder.encode(params.sid,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}



		class AddCameraTaskResult {
			public ERROR result=ERROR.NO_ERROR;
			public String camera_id="";
			public add_camera_listener listener;
		}
		class AddCameraTask extends AsyncTask<AddCameraTaskParams, Void, AddCameraTaskResult> {

			@Override
			protected AddCameraTaskResult doInBackground(
					AddCameraTaskParams... arg0) {

				AddCameraTaskResult result=new AddCameraTaskResult();
				result.listener = arg0[0].listener;

				String url=get_client_webservice_url_head(apk_id) + "?act=bindobj";
				url+="&sid="+arg0[0].sid;
				url+="&id="+arg0[0].id;
				url+="&alias="+arg0[0].alias;
				// The boolean is written as "true" or "false", unlike the "ssl" field in the
				// getobjs reply, which is read as "1".
				url+="&ssl="+arg0[0].https;
				url+="&model="+arg0[0].model;

				JSONObject json=HttpClient.get_json(url);
				if(json == null) {
					result.result=ERROR.NETWORK_ERROR;
					return result;
				}

				try {
					if(json.getInt("error") < 0) {
						//失败
						result.result=ERROR.SVR_ERROR;
						return result;
					}

					int add_result=json.getInt("result");
					// 0 gives the new obj_id, -3 gives REGISTERED_BY_OTHERS, and any other code
					// gives SVR_ERROR.
					if(add_result == 0) {
						//成功
						result.result=ERROR.NO_ERROR;
						result.camera_id=json.getString("obj_id");
					} else if(add_result == -3) {
						//该id已被人绑定
						result.result=ERROR.REGISTERED_BY_OTHERS;
					} else {
						//失败
						result.result=ERROR.SVR_ERROR;
						return result;
					}
				} catch (Exception e) {
					//失败
					result.result=ERROR.SVR_ERROR;
					return result;
				}

				return result;

			}

			@Override
			protected void onPostExecute(AddCameraTaskResult result) {
				super.onPostExecute(result);
				// Delivered on the main thread. camera_id is "" unless the add succeeded.
				result.listener.on_add_camera_result(result.result, result.camera_id);
			}

		}

		AddCameraTask task=new AddCameraTask();
		task.executeOnExecutor(Tools.threadpool, params);

		return ERROR.NO_ERROR;
	}


	public static interface delete_camera_listener{
		public void on_delete_camera_result(ERROR result);
	}

	/**
	 * Requires LOGGED_ON. Both obj_id and sid are URL-encoded. A result of 0 gives NO_ERROR and
	 * any other code gives SVR_ERROR. The static cameras list is not changed here.
	 */
	public static ERROR delete_camera(String camera_id, delete_camera_listener listener) {
		if(login_status != LOGIN_STATUS.LOGGED_ON) {
			return ERROR.BAD_STATUS;
		}

		class DeleteCameraTaskParams {
			public String obj_id;
			public delete_camera_listener listener;
			public String sid;
		}
		DeleteCameraTaskParams params=new DeleteCameraTaskParams();
		params.listener=listener;
		params.obj_id=camera_id;
		params.sid=m_sid;

		try {
			params.obj_id=URLEncoder.encode(params.obj_id,"UTF-8");
			params.sid=URLEncoder.encode(params.sid,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}



		class DeleteCameraTaskResult {
			public ERROR result=ERROR.NO_ERROR;
			public delete_camera_listener listener;
		}
		class DeleteCameraTask extends AsyncTask<DeleteCameraTaskParams, Void, DeleteCameraTaskResult> {

			@Override
			protected DeleteCameraTaskResult doInBackground(
					DeleteCameraTaskParams... arg0) {

				DeleteCameraTaskResult result=new DeleteCameraTaskResult();
				result.listener = arg0[0].listener;

				String url=get_client_webservice_url_head(apk_id) + "?act=unbindobj";
				url+="&sid="+arg0[0].sid;
				url+="&obj_id="+arg0[0].obj_id;

				JSONObject json=HttpClient.get_json(url);
				if(json == null) {
					result.result=ERROR.NETWORK_ERROR;
					return result;
				}

				try {
					if(json.getInt("error") < 0) {
						//失败
						result.result=ERROR.SVR_ERROR;
						return result;
					}
					int result_code = json.getInt("result");
					if ( result_code == 0 ) {
						//成功
						result.result=ERROR.NO_ERROR;
					} else {
						//失败
						result.result=ERROR.SVR_ERROR;
					}
				} catch (Exception e) {
					//失败
					result.result=ERROR.SVR_ERROR;
					return result;
				}

				return result;

			}

			@Override
			protected void onPostExecute(DeleteCameraTaskResult result) {
				super.onPostExecute(result);
				result.listener.on_delete_camera_result(result.result);
			}

		}

		DeleteCameraTask task=new DeleteCameraTask();
		task.executeOnExecutor(Tools.threadpool, params);

		return ERROR.NO_ERROR;
	}




	/**
	 * total is filled from the reply's "alarms" field and unread from "unread", one entry per
	 * camera object.
	 */
	public static interface get_cameras_alarm_list_listener {
		public static class CAMERA_ALARM_INFO {
			public String obj_id="";
			public String id="";
			public int unread=0;
			public int total=0;
		}
		public void on_get_cameras_alarm_list_result(ERROR result, ArrayList<CAMERA_ALARM_INFO> cameras_alarm_list);
	}
	/**
	 * Does not check login_status, so when logged out it sends an empty sid and reports whatever
	 * the server answers. A non-zero "result" still gives NO_ERROR with an empty list.
	 */
	public static void get_cameras_alarm_list(get_cameras_alarm_list_listener listener) {
		class GetCamerasAlarmListTaskParams {
			public String sid;
			public get_cameras_alarm_list_listener listener;
		}
		GetCamerasAlarmListTaskParams params=new GetCamerasAlarmListTaskParams();
		params.listener=listener;
		params.sid=m_sid;
		try {
			params.sid=URLEncoder.encode(params.sid,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		class GetCamerasAlarmListTaskResult {
			public ERROR error=ERROR.NO_ERROR;
			public ArrayList<get_cameras_alarm_list_listener.CAMERA_ALARM_INFO> cameras_alarm_list=new ArrayList<get_cameras_alarm_list_listener.CAMERA_ALARM_INFO>();
			public get_cameras_alarm_list_listener listener;
		}
		class GetCamerasAlarmListTask extends AsyncTask<GetCamerasAlarmListTaskParams, Void, GetCamerasAlarmListTaskResult> {

			@Override
			protected GetCamerasAlarmListTaskResult doInBackground(GetCamerasAlarmListTaskParams... params) {
				GetCamerasAlarmListTaskResult result=new GetCamerasAlarmListTaskResult();
				result.listener=params[0].listener;

				String url=get_client_webservice_url_head(apk_id) + "?act=getalarms";
				url+="&sid="+params[0].sid;

				JSONObject json=HttpClient.get_json(url);
				if(json == null) {
					//获取alarm失败
					result.error=ERROR.NETWORK_ERROR;
					return result;
				}

				try {
					if(json.getInt("error") < 0) {
						//获取alarm 失败
						result.error=ERROR.SVR_ERROR;
						return result;
					}

					int apply_result=json.getInt("result");
					// Only result 0 fills the list; any other code falls through to NO_ERROR with
					// nothing added.
					if(apply_result == 0) {
						//成功
						JSONArray array=json.getJSONArray("data");
						for(int i=0; i<array.length(); i++) {
							JSONObject json_camera_alarm_info=array.getJSONObject(i);
							get_cameras_alarm_list_listener.CAMERA_ALARM_INFO camera_alarm_info=new get_cameras_alarm_list_listener.CAMERA_ALARM_INFO();
							camera_alarm_info.id=json_camera_alarm_info.getString("id");
							camera_alarm_info.obj_id=json_camera_alarm_info.getString("obj_id");
							camera_alarm_info.unread=json_camera_alarm_info.getInt("unread");
							camera_alarm_info.total=json_camera_alarm_info.getInt("alarms");
							result.cameras_alarm_list.add(camera_alarm_info);
						}
					}
					//成功
					result.error=ERROR.NO_ERROR;

				} catch (Exception e) {
					//失败
					result.error=ERROR.SVR_ERROR;
				}

				return result;
			}

			@Override
			protected void onPostExecute(GetCamerasAlarmListTaskResult result) {
				super.onPostExecute(result);
				result.listener.on_get_cameras_alarm_list_result(result.error, result.cameras_alarm_list);
			}


		}
		GetCamerasAlarmListTask task=new GetCamerasAlarmListTask();
		task.executeOnExecutor(Tools.threadpool, params);

	}





	public static interface get_alarm_detail_list_listener {
		/**
		 * thumb and thumb_downloading are not set in this class; they start as null and false for
		 * callers to fill while fetching the thumbnail at thumb_url.
		 */
		public static class ALARM_DETAIL {
			public String aid;
			public boolean read;
			public int alarm_type;
			public Date date;
			public int image_numbers;
			public String thumb_url;
			public byte[] thumb=null;
			public boolean thumb_downloading=false;
		}
		public void on_get_alarm_detail_list_result(ERROR result, ArrayList<ALARM_DETAIL> alarm_detail_list);
	}
	/**
	 * Lists the alarms of one camera object. It does not check login_status; obj_id and sid are
	 * URL-encoded.
	 */
	public static void get_alarm_detail_list(String obj_id, get_alarm_detail_list_listener listener) {
		class GetAlarmDetailListTaskParams {
			public String obj_id;
			public String sid;
			public get_alarm_detail_list_listener listener;
		}
		GetAlarmDetailListTaskParams params=new GetAlarmDetailListTaskParams();
		params.listener=listener;
		params.obj_id=obj_id;
		params.sid=m_sid;
		try {
			params.obj_id=URLEncoder.encode(params.obj_id,"UTF-8");
			params.sid=URLEncoder.encode(params.sid,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		class GetAlarmDetailListTaskResult {
			public ERROR error=ERROR.NO_ERROR;
			public ArrayList<get_alarm_detail_list_listener.ALARM_DETAIL> alarm_detail_list=new ArrayList<get_alarm_detail_list_listener.ALARM_DETAIL>();
			public get_alarm_detail_list_listener listener;
		}
		class GetAlarmDetailListTask extends AsyncTask<GetAlarmDetailListTaskParams, Void, GetAlarmDetailListTaskResult> {

			@Override
			protected GetAlarmDetailListTaskResult doInBackground(GetAlarmDetailListTaskParams... params) {
				GetAlarmDetailListTaskResult result=new GetAlarmDetailListTaskResult();
				result.listener=params[0].listener;

				String url=get_client_webservice_url_head(apk_id) + "?act=getalarm";
				url+="&sid="+params[0].sid;
				url+="&obj_id="+params[0].obj_id;

				JSONObject json=HttpClient.get_json(url);
				if(json == null) {
					//获取alarm失败
					result.error=ERROR.NETWORK_ERROR;
					return result;
				}

				try {
					if(json.getInt("error") < 0) {
						//获取alarm 失败
						result.error=ERROR.SVR_ERROR;
						return result;
					}

					int detail_result=json.getInt("result");
					if(detail_result == 0) {
						//成功
						JSONArray array=json.getJSONArray("data");
						for(int i=0; i<array.length(); i++) {
							JSONObject json_alarm_detail=array.getJSONObject(i);
							get_alarm_detail_list_listener.ALARM_DETAIL alarm_detail=new get_alarm_detail_list_listener.ALARM_DETAIL();
							alarm_detail.aid=json_alarm_detail.getString("aid");
							try {
								// A missing or non-numeric type, or file count, becomes 0 for that
								// entry instead of failing the whole list.
								alarm_detail.alarm_type=Integer.parseInt(json_alarm_detail.getString("type"));
							} catch (Exception e) {
								alarm_detail.alarm_type=0;
							}
							try {
								alarm_detail.image_numbers=Integer.parseInt(json_alarm_detail.getString("files"));
							} catch (Exception e) {
								alarm_detail.image_numbers=0;
							}
							// Counts as read only when the field is exactly "1".
							alarm_detail.read=json_alarm_detail.getString("read").equals("1");
							// dateline is taken as seconds since the epoch and turned into
							// milliseconds; for example "1500000000" becomes 1,500,000,000,000 ms.
							alarm_detail.date=new Date(Long.parseLong(json_alarm_detail.getString("dateline"))*1000);
							// A missing "read", "dateline" or "smallpic" field throws and ends the
							// loop. The partly filled list is still delivered, with SVR_ERROR.
							alarm_detail.thumb_url=json_alarm_detail.getString("smallpic");

							result.alarm_detail_list.add(alarm_detail);
						}
					}
					//成功
					result.error=ERROR.NO_ERROR;

				} catch (Exception e) {
					//失败
					result.error=ERROR.SVR_ERROR;
				}

				return result;
			}

			@Override
			protected void onPostExecute(GetAlarmDetailListTaskResult result) {
				super.onPostExecute(result);
				result.listener.on_get_alarm_detail_list_result(result.error, result.alarm_detail_list);
			}


		}
		GetAlarmDetailListTask task=new GetAlarmDetailListTask();
		task.executeOnExecutor(Tools.threadpool, params);
	}






	public static interface get_alarm_image_info_list_listener {

		public static class ALARM_IMAGE_INFO {
			public Date date;
			public String url;
		}

		public void on_get_alarm_image_info_list_result(ERROR result, ArrayList<ALARM_IMAGE_INFO> alarm_image_info_list);
	}

	/**
	 * Declared at class level, not inside the method, so that the static task list below can hold
	 * the task type.
	 */
	private static class GetAlarmImageInfoListTaskParams {
		public String aid;
		public String sid;
		public get_alarm_image_info_list_listener listener;
	}

	private static class GetAlarmImageInfoListTaskResult {
		ERROR error=ERROR.NO_ERROR;
		ArrayList<get_alarm_image_info_list_listener.ALARM_IMAGE_INFO> alarm_image_info_list=new ArrayList<get_alarm_image_info_list_listener.ALARM_IMAGE_INFO>();
		public get_alarm_image_info_list_listener listener;
	}


	private static class GetAlarmImageInfoListTask extends AsyncTask<GetAlarmImageInfoListTaskParams, Void, GetAlarmImageInfoListTaskResult> {

		@Override
		protected GetAlarmImageInfoListTaskResult doInBackground(GetAlarmImageInfoListTaskParams... params) {
			GetAlarmImageInfoListTaskResult result=new GetAlarmImageInfoListTaskResult();
			result.listener=params[0].listener;

			String url=get_client_webservice_url_head(apk_id) + "?act=getalarm_file";
			url+="&sid="+params[0].sid;
			url+="&aid="+params[0].aid;

			JSONObject json=HttpClient.get_json(url);
			if(json == null) {
				//获取alarm失败
				result.error=ERROR.NETWORK_ERROR;
				return result;
			}

			try {
				if(json.getInt("error") < 0) {
					//获取alarm 失败
					result.error=ERROR.SVR_ERROR;
					return result;
				}

				int detail_result=json.getInt("result");
				if(detail_result == 0) {
					//成功
					JSONArray array=json.getJSONArray("data");
					// Each "dateline" must match this pattern, read in the device's default time
					// zone. The first date that fails to parse ends the loop with SVR_ERROR, and
					// the earlier entries stay in the list.
					SimpleDateFormat date_format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					for(int i=0; i<array.length(); i++) {
						JSONObject json_image_info=array.getJSONObject(i);
						get_alarm_image_info_list_listener.ALARM_IMAGE_INFO image_info=new get_alarm_image_info_list_listener.ALARM_IMAGE_INFO();
						image_info.date=date_format.parse(json_image_info.getString("dateline"));
						image_info.url=json_image_info.getString("bigpic");
						result.alarm_image_info_list.add(image_info);
					}
				}
				//成功
				result.error=ERROR.NO_ERROR;

			} catch (Exception e) {
				//失败
				result.error=ERROR.SVR_ERROR;
			}

			return result;
		}

		@Override
		protected void onPostExecute(GetAlarmImageInfoListTaskResult result) {
			super.onPostExecute(result);
			// A task takes itself off the tracking list when it finishes; cancelled tasks do not
			// get here and are dropped by cancel_get_alarm_image_info_list_tasks instead.
			m_get_alarm_image_info_list_tasks_list.remove(this);
			result.listener.on_get_alarm_image_info_list_result(result.error, result.alarm_image_info_list);
		}
	}

	/**
	 * Tasks still running, kept so cancel_get_alarm_image_info_list_tasks can stop them all at
	 * once.
	 */
	private static ArrayList<GetAlarmImageInfoListTask> m_get_alarm_image_info_list_tasks_list=new ArrayList<GetAlarmImageInfoListTask>();
	/**
	 * Requires LOGGED_ON; aid and sid are URL-encoded. The task is recorded after it starts, and
	 * its own removal runs later on the main thread.
	 */
	public static ERROR get_alarm_image_info_list(String aid, get_alarm_image_info_list_listener listener) {
		if(login_status != LOGIN_STATUS.LOGGED_ON) {
			return ERROR.BAD_STATUS;
		}

		GetAlarmImageInfoListTaskParams params=new GetAlarmImageInfoListTaskParams();
		params.listener=listener;
		params.aid=aid;
		params.sid=m_sid;
		try {
			params.aid=URLEncoder.encode(params.aid,"UTF-8");
			params.sid=URLEncoder.encode(params.sid,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		GetAlarmImageInfoListTask task=new GetAlarmImageInfoListTask();
		task.executeOnExecutor(Tools.threadpool, params);
		m_get_alarm_image_info_list_tasks_list.add(task);

		return ERROR.NO_ERROR;
	}
	/**
	 * Cancels every tracked task and empties the list. Because cancelled AsyncTasks call
	 * onCancelled instead of onPostExecute, their listeners are never called.
	 */
	public static void cancel_get_alarm_image_info_list_tasks() {
		for(GetAlarmImageInfoListTask task : m_get_alarm_image_info_list_tasks_list) {
			task.cancel(true);
		}
		m_get_alarm_image_info_list_tasks_list.clear();
	}





	public static interface get_alarm_image_listener {
		/**
		 * The first argument is the image_id the caller passed to get_alarm_image, echoed back so
		 * the caller can match the data to its request.
		 */
		public void on_get_alarm_image_result(String aid,  byte[] image_data);
	}

	private static class GetAlarmImageTaskParams {
		public String image_id;
		public String url;
		public get_alarm_image_listener listener;
	}

	private static class GetAlarmImageTaskResult {
		public String image_id;
		public byte[] data;
		public get_alarm_image_listener listener;
	}

	private static class GetAlarmImageTask extends AsyncTask<GetAlarmImageTaskParams, Void, GetAlarmImageTaskResult> {

		@Override
		protected GetAlarmImageTaskResult doInBackground(GetAlarmImageTaskParams... params) {
			GetAlarmImageTaskResult result = new GetAlarmImageTaskResult();
			result.image_id = params[0].image_id;
			result.listener = params[0].listener;
			// Whatever get_binary returns, including a null on failure, is passed to the listener
			// unchanged.
			result.data = HttpClient.get_binary(params[0].url, 20000);

			return result;
		}

		@Override
		protected void onPostExecute(GetAlarmImageTaskResult result) {
			super.onPostExecute(result);
			m_get_alarm_image_tasks_list.remove(this);
			result.listener.on_get_alarm_image_result(result.image_id, result.data);
		}

	}

	private static ArrayList<GetAlarmImageTask> m_get_alarm_image_tasks_list = new ArrayList<GetAlarmImageTask>();
	/**
	 * No login check and no encoding: the url is fetched as given, for example a bigpic URL from
	 * the image info list.
	 */
	public static void get_alarm_image(String image_id, String url, get_alarm_image_listener listener) {
		GetAlarmImageTaskParams params = new GetAlarmImageTaskParams();
		params.image_id = image_id;
		params.url = url;
		params.listener = listener;

		GetAlarmImageTask task=new GetAlarmImageTask();
		task.executeOnExecutor(Tools.threadpool, params);
		m_get_alarm_image_tasks_list.add(task);
	}
	/**
	 * Same pattern as the image info tasks: each tracked download is cancelled, none of their
	 * listeners is called, and the list is cleared.
	 */
	public static void cancel_get_alarm_image_tasks() {
		for(GetAlarmImageTask task : m_get_alarm_image_tasks_list) {
			task.cancel(true);
		}
		m_get_alarm_image_tasks_list.clear();
	}






















	public static interface check_latest_version_listener {
		/**
		 * This nested ERROR hides the outer WebService.ERROR inside the listener interface, so
		 * version results use their own codes.
		 */
		public enum ERROR {
			FAILED,
			NO_LATEST_VERSION,
			LATEST_VERSION_AVAIABLE,
			SVR_RETURN_ERROR
		};
		public void on_check_latest_verion_result(ERROR error, String latest_version, String changelog_url, String download_url);
	}

	private static class CheckLatestVersionTaskParams {
		/**
		 * These are the values sent as the "type" parameter: 1 for camera firmware, 6 for the app
		 * package.
		 */
		public static final int CAMERA=1;
		public static final int APK=6;
		public int type;
		public String current_version;
		public check_latest_version_listener listener;
	}

	private static class CheckLatestVersionTaskResult {
		public check_latest_version_listener.ERROR error;
		public String latest_version;
		public String changelog_url;
		public String download_url;
		public check_latest_version_listener listener;
	}

	private static class CheckLatestVersionTask
			extends AsyncTask<CheckLatestVersionTaskParams, Void, CheckLatestVersionTaskResult> {

		@Override
		protected CheckLatestVersionTaskResult doInBackground(CheckLatestVersionTaskParams... params) {
			CheckLatestVersionTaskResult result = new CheckLatestVersionTaskResult();
			result.listener = params[0].listener;

			// FAILED is the default, so a missing reply and any exception while reading the reply
			// both end as FAILED.
			result.error = check_latest_version_listener.ERROR.FAILED;

			String url = "";
			if ( apk_id == 7 ) {
				CHECK_LATEST_VERSION_URL_HEAD = "http://update.gamma.example/api.php";
				// current_version is appended without URL encoding.
				url = CHECK_LATEST_VERSION_URL_HEAD + "?type=" + params[0].type + "&version=" + params[0].current_version;
			} else {
				CHECK_LATEST_VERSION_URL_HEAD = "https://download.delta.example/upbin/api.php";
				url = CHECK_LATEST_VERSION_URL_HEAD + "?type=" + params[0].type + "&version=" + params[0].current_version;
			}
			
			Log.e("lscam", "CHECK_LATEST_VERSION_URL_HEAD--"+ url);

			try {
				JSONObject json = HttpClient.get_json(url);
				if (json == null) {
					return result;
				}
				// Below 0 gives SVR_RETURN_ERROR, exactly 0 means up to date, and any positive
				// value means a newer build exists. In that case "data" must hold "bin", "html"
				// and "version"; for example error 1 fills download_url, changelog_url and
				// latest_version.
				int error_code = json.getInt("error");
				if ( error_code < 0 ) {
					//获取最新版本信息出错
					result.error = check_latest_version_listener.ERROR.SVR_RETURN_ERROR;
				} else if (error_code==0) {
					//不需要升级
					result.error = check_latest_version_listener.ERROR.NO_LATEST_VERSION;
				} else {
					//有新版本可用
					JSONObject data = json.getJSONObject("data");
					result.download_url = data.getString("bin");
					result.changelog_url = data.getString("html");
					result.latest_version = data.getString("version");
					result.error = check_latest_version_listener.ERROR.LATEST_VERSION_AVAIABLE;
				}
			} catch (Exception e) {
			}

			return result;
		}

		@Override
		protected void onPostExecute(CheckLatestVersionTaskResult result) {
			// Unless a newer version was found, latest_version, changelog_url and download_url
			// reach the listener as null.
			result.listener.on_check_latest_verion_result(result.error, result.latest_version, result.changelog_url, result.download_url);
		}

	}

	/**
	 * Asks about camera firmware (type 1) for the given version. This check does not depend on
	 * login.
	 */
	public static void check_latest_camera_fw(String current_version, check_latest_version_listener listener) {
		CheckLatestVersionTaskParams params = new CheckLatestVersionTaskParams();
		params.type = CheckLatestVersionTaskParams.CAMERA;
		params.current_version = current_version;
		params.listener = listener;

		CheckLatestVersionTask task = new CheckLatestVersionTask();
		task.executeOnExecutor(Tools.threadpool, params);
	}

	/**
	 * Asks about the app package (type 6) for the given version. This check does not depend on
	 * login.
	 */
	public static void check_latest_apk(String current_version, check_latest_version_listener listener) {
		CheckLatestVersionTaskParams params = new CheckLatestVersionTaskParams();
		params.type = CheckLatestVersionTaskParams.APK;
		params.current_version = current_version;
		params.listener = listener;

		CheckLatestVersionTask task = new CheckLatestVersionTask();
		task.executeOnExecutor(Tools.threadpool, params);
	}




























	public static interface update_camera_listener {
		public void on_update_camera_result(ERROR result);
	}

	/**
	 * Requires LOGGED_ON. sid and obj_id are encoded, but params is appended raw after "&", so the
	 * caller must pass already-encoded query pairs such as "alias=x". Result 0 gives NO_ERROR, -1
	 * gives BAD_AUTH, and anything else gives SVR_ERROR.
	 */
	public static ERROR update_camera(String obj_id, String params, update_camera_listener listener) {
		if(login_status != LOGIN_STATUS.LOGGED_ON) {
			return ERROR.BAD_STATUS;
		}

		class UpdateParams {
			public String obj_id;
			public String sid;
			public String params;
			public update_camera_listener listenter;
		}

		UpdateParams update_params=new UpdateParams();
		update_params.sid=m_sid;
		update_params.obj_id=obj_id;
		update_params.params=params;
		update_params.listenter=listener;

		try {
			update_params.sid=URLEncoder.encode(update_params.sid,"UTF-8");
			update_params.obj_id=URLEncoder.encode(update_params.obj_id,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}



		class UpdateCameraResult {
			public ERROR result=ERROR.NO_ERROR;
			public update_camera_listener listenter;
		}
		class UpdateCameraTask extends AsyncTask<UpdateParams, Void, UpdateCameraResult> {

			@Override
			protected UpdateCameraResult doInBackground(
					UpdateParams... arg0) {

				UpdateCameraResult result=new UpdateCameraResult();
				result.listenter = arg0[0].listenter;

				String url=get_client_webservice_url_head(apk_id) + "?act=setobj";
				url+="&sid="+arg0[0].sid;
				url+="&obj_id="+arg0[0].obj_id;
				url+="&"+arg0[0].params;

				JSONObject json=HttpClient.get_json(url);
				if(json == null) {
					result.result=ERROR.NETWORK_ERROR;
					return result;
				}

				try {
					if(json.getInt("error") < 0) {
						//失败
						result.result=ERROR.SVR_ERROR;
						return result;
					}

					int update_result=json.getInt("result");
					if(update_result == 0) {
						//成功
						result.result=ERROR.NO_ERROR;
					} else if(update_result == -1) {
						result.result=ERROR.BAD_AUTH;
					} else {
						//失败
						result.result=ERROR.SVR_ERROR;
						return result;
					}
				} catch (Exception e) {
					//失败
					result.result=ERROR.SVR_ERROR;
					return result;
				}

				return result;

			}

			@Override
			protected void onPostExecute(UpdateCameraResult result) {
				super.onPostExecute(result);
				result.listenter.on_update_camera_result(result.result);
			}

		}
		UpdateCameraTask task=new UpdateCameraTask();
		task.executeOnExecutor(Tools.threadpool, update_params);

		return ERROR.NO_ERROR;
	}






	public static interface share_camera_listener {
		public void on_share_camera_result(ERROR result, String share_id, String share_url, String share_qrcode_url);
	}

	/**
	 * Requires LOGGED_ON. Asks the server to open a share for one camera object and returns its
	 * id, page URL and QR code URL.
	 */
	public static ERROR share_camera(String camera_id, share_camera_listener listener) {
		if(login_status != LOGIN_STATUS.LOGGED_ON) {
			return ERROR.BAD_STATUS;
		}

		class ShareCamera {
			public String obj_id;
			public String sid;
			public share_camera_listener listenter;
		}

		ShareCamera params=new ShareCamera();
		params.sid=m_sid;
		params.obj_id=camera_id;
		params.listenter=listener;

		try {
			params.sid=URLEncoder.encode(params.sid,"UTF-8");
			params.obj_id=URLEncoder.encode(params.obj_id,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}



		class ShareCameraResult {
			public ERROR result=ERROR.NO_ERROR;
			public share_camera_listener listenter;
			public String share_id;
			public String share_url;
			public String share_qrcode;
		}
		class ShareCameraTask extends AsyncTask<ShareCamera, Void, ShareCameraResult> {

			@Override
			protected ShareCameraResult doInBackground(ShareCamera... arg0) {

				ShareCameraResult result=new ShareCameraResult();
				result.listenter = arg0[0].listenter;
				result.result = ERROR.NO_ERROR;

				String url=get_client_webservice_url_head(apk_id) + "?act=share";
				url+="&type=open";
				url+="&sid="+arg0[0].sid;
				url+="&obj_id="+arg0[0].obj_id;

				JSONObject json=HttpClient.get_json(url);
				if(json == null) {
					//请求失败
					result.result=ERROR.NETWORK_ERROR;
					return result;
				}

				try {
					if(json.getInt("error") < 0) {
						//失败
						result.result=ERROR.SVR_ERROR;
						return result;
					}

					int share_result=json.getInt("result");
					// -3 is handled like 0 and also reads share_id, share_url and share_qrcode
					// from the reply. Any other code gives BAD_STATUS, with all three strings
					// null.
					if(share_result == 0 || share_result == -3) {
						//成功
						result.result=ERROR.NO_ERROR;
						result.share_id = json.getString("share_id");
						result.share_url = json.getString("share_url");
						result.share_qrcode = json.getString("share_qrcode");
					} else {
						//失败
						result.result=ERROR.BAD_STATUS;
					}
				} catch (Exception e) {
					//失败
					result.result=ERROR.SVR_ERROR;
					return result;
				}

				return result;

			}

			@Override
			protected void onPostExecute(ShareCameraResult result) {
				result.listenter.on_share_camera_result(result.result, result.share_id, result.share_url, result.share_qrcode);
			}

		}
		ShareCameraTask task=new ShareCameraTask();
		task.executeOnExecutor(Tools.threadpool, params);

		return ERROR.NO_ERROR;
	}






	public static interface disshare_camera_listener {
		public void on_disshare_camera_result(ERROR result);
	}

	/**
	 * Requires LOGGED_ON. Closes a camera's share with type=del; result 0 gives NO_ERROR and
	 * anything else gives BAD_STATUS.
	 */
	public static ERROR disshare_camera(String camera_id, disshare_camera_listener listener) {
		if(login_status != LOGIN_STATUS.LOGGED_ON) {
			return ERROR.BAD_STATUS;
		}

		class DisshareCamera {
			public String obj_id;
			public String sid;
			public disshare_camera_listener listenter;
		}

		DisshareCamera params=new DisshareCamera();
		params.sid=m_sid;
		params.obj_id=camera_id;
		params.listenter=listener;

		try {
			params.sid=URLEncoder.encode(params.sid,"UTF-8");
			params.obj_id=URLEncoder.encode(params.obj_id,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}



		class DisshareCameraResult {
			public ERROR result=ERROR.NO_ERROR;
			public disshare_camera_listener listenter;
		}
		// Local classes are scoped to their method, so this ShareCameraTask is separate from the
		// one inside share_camera.
		class ShareCameraTask extends AsyncTask<DisshareCamera, Void, DisshareCameraResult> {

			@Override
			protected DisshareCameraResult doInBackground(DisshareCamera... arg0) {

				DisshareCameraResult result=new DisshareCameraResult();
				result.listenter = arg0[0].listenter;
				result.result = ERROR.NO_ERROR;

				String url=get_client_webservice_url_head(apk_id) + "?act=share";
				url+="&type=del";
				url+="&sid="+arg0[0].sid;
				url+="&obj_id="+arg0[0].obj_id;

				JSONObject json=HttpClient.get_json(url);
				if(json == null) {
					//请求失败
					result.result=ERROR.NETWORK_ERROR;
					return result;
				}

				try {
					if(json.getInt("error") < 0) {
						//失败
						result.result=ERROR.SVR_ERROR;
						return result;
					}

					int share_result=json.getInt("result");
					if(share_result == 0) {
						//成功
						result.result=ERROR.NO_ERROR;
					} else {
						//失败
						result.result=ERROR.BAD_STATUS;
					}
				} catch (Exception e) {
					//失败
					result.result=ERROR.SVR_ERROR;
					return result;
				}

				return result;

			}

			@Override
			protected void onPostExecute(DisshareCameraResult result) {
				result.listenter.on_disshare_camera_result(result.result);
			}

		}
		ShareCameraTask task=new ShareCameraTask();
		task.executeOnExecutor(Tools.threadpool, params);

		return ERROR.NO_ERROR;
	}





	public static interface get_collection_camera_listener {
		public void on_get_collection_camera_result(ERROR result, String id, boolean https);
	}

	/**
	 * Looks up the camera behind a share id without a session, so it works while logged out. The
	 * reply's id and port go through RCIPCam3X.DecryptCameraID, and the returned bytes are read as
	 * UTF-8.
	 */
	public static void get_collection_camera(String share_id, get_collection_camera_listener listener) {

		class GetCollectionCameraParams {
			public String share_id;
			public get_collection_camera_listener listenter;
		}

		GetCollectionCameraParams params=new GetCollectionCameraParams();
		params.share_id=share_id;
		params.listenter=listener;
		try {
			params.share_id=URLEncoder.encode(params.share_id,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		class GetCollectionCameraResult {
			public ERROR result=ERROR.NO_ERROR;
			public String id;
			public boolean https;
			public get_collection_camera_listener listenter;
		}
		class GetCollectionCameraTask extends AsyncTask<GetCollectionCameraParams, Void, GetCollectionCameraResult> {

			@Override
			protected GetCollectionCameraResult doInBackground(GetCollectionCameraParams... arg0) {

				GetCollectionCameraResult result=new GetCollectionCameraResult();
				result.listenter = arg0[0].listenter;

				String url=get_client_webservice_url_head(apk_id) + "?act=share";
				url+="&type=check";
				url+="&share_id="+arg0[0].share_id;

				JSONObject json=HttpClient.get_json(url);
				if(json == null) {
					//请求失败
					result.result=ERROR.NETWORK_ERROR;
					return result;
				}

				try {
					if(json.getInt("error") < 0) {
						//失败
						result.result=ERROR.SVR_ERROR;
						return result;
					}

					int share_result=json.getInt("result");
					if(share_result == 0) {
						//成功
						result.result=ERROR.NO_ERROR;
						result.id = new String(RCIPCam3X.DecryptCameraID(json.getString("id"), json.getInt("port")), "UTF-8");
						// Any non-zero ssl number means HTTPS.
						result.https = (json.getInt("ssl")==0 ? false : true);
					} else {
						// -2 gives INVALID_SHARE_ID and any other non-zero code gives SVR_ERROR;
						// in both cases id stays null.
						if(share_result == -2) {
							//分享码无效
							result.result=ERROR.INVALID_SHARE_ID;
						} else {
							//失败
							result.result=ERROR.SVR_ERROR;
						}
					}
				} catch (Exception e) {
					//失败
					result.result=ERROR.SVR_ERROR;
					return result;
				}

				return result;

			}

			@Override
			protected void onPostExecute(GetCollectionCameraResult result) {
				result.listenter.on_get_collection_camera_result(result.result, result.id, result.https);
			}

		}
		GetCollectionCameraTask task=new GetCollectionCameraTask();
		task.executeOnExecutor(Tools.threadpool, params);
	}







	public static interface get_collection_listener {
		public void on_get_collection_result(ERROR result, String alias, String cover_url);
	}

	/**
	 * Reads a share's alias and cover without a session.
	 */
	public static void get_collection(String share_id, get_collection_listener listenter) {

		class GetCollection {
			public String share_id;
			public get_collection_listener listenter;
		}

		GetCollection params=new GetCollection();
		params.share_id=share_id;
		params.listenter=listenter;
		try {
			params.share_id=URLEncoder.encode(params.share_id,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		class GetCollectionResult {
			public ERROR result=ERROR.NO_ERROR;
			public String cover_url;
			public String alias;
			public get_collection_listener listenter;
		}
		class GetCollectionTask extends AsyncTask<GetCollection, Void, GetCollectionResult> {

			@Override
			protected GetCollectionResult doInBackground(GetCollection... arg0) {

				GetCollectionResult result=new GetCollectionResult();
				result.listenter = arg0[0].listenter;
				result.result = ERROR.NO_ERROR;

				String url=get_client_webservice_url_head(apk_id) + "?act=share";
				url+="&type=get_share";
				url+="&share_id="+arg0[0].share_id;

				JSONObject json=HttpClient.get_json(url);
				if(json == null) {
					//请求失败
					result.result=ERROR.NETWORK_ERROR;
					return result;
				}

				try {
					if(json.getInt("error") < 0) {
						//失败
						result.result=ERROR.SVR_ERROR;
						return result;
					}

					JSONArray array=json.getJSONArray("data");
					// Every entry overwrites the result, so the last entry decides. For example,
					// entries [result 0, result -1] end as INVALID_SHARE_ID. An empty array leaves
					// NO_ERROR with a null alias and cover_url.
					for(int i=0; i<array.length(); i++) {
						JSONObject data=array.getJSONObject(i);
						if(data.getInt("result") == 0) {
							result.result=ERROR.NO_ERROR;
							result.cover_url=data.getString("cover");
							result.alias=data.getString("alias");
						} else {
							result.result=ERROR.INVALID_SHARE_ID;
						}
					}
				} catch (Exception e) {
					//失败
					result.result=ERROR.SVR_ERROR;
					return result;
				}

				return result;

			}

			@Override
			protected void onPostExecute(GetCollectionResult result) {
				result.listenter.on_get_collection_result(result.result, result.alias, result.cover_url);
			}

		}
		GetCollectionTask task=new GetCollectionTask();
		task.executeOnExecutor(Tools.threadpool, params);
	}




	public static interface add_collection_listener {
		public void on_add_collection_result(ERROR result, String alias, String cover_url);
	}

	/**
	 * Requires LOGGED_ON. Adds a share to the account's collection. -2 gives INVALID_SHARE_ID, -4
	 * and -5 both give SHARE_ID_EXISTS, and success returns the share's alias and cover. The
	 * static collections list is not changed here.
	 */
	public static ERROR add_collection(String share_id, add_collection_listener listenter) {
		if(login_status != LOGIN_STATUS.LOGGED_ON) {
			return ERROR.BAD_STATUS;
		}

		class AddCollection {
			public String share_id;
			public String sid;
			public add_collection_listener listenter;
		}

		AddCollection params=new AddCollection();
		params.sid=m_sid;
		params.share_id=share_id;
		params.listenter=listenter;

		try {
			params.sid=URLEncoder.encode(params.sid,"UTF-8");
			params.share_id=URLEncoder.encode(params.share_id,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}



		class AddCollectionResult {
			public ERROR result=ERROR.NO_ERROR;
			public add_collection_listener listenter;
			public String cover_url;
			public String alias;
		}
		class AddCollectionTask extends AsyncTask<AddCollection, Void, AddCollectionResult> {

			@Override
			protected AddCollectionResult doInBackground(AddCollection... arg0) {

				AddCollectionResult result=new AddCollectionResult();
				result.listenter = arg0[0].listenter;

				String url=get_client_webservice_url_head(apk_id) + "?act=share";
				url+="&type=set";
				url+="&sid="+arg0[0].sid;
				url+="&share_id="+arg0[0].share_id;

				JSONObject json=HttpClient.get_json(url);
				if(json == null) {
					//请求失败
					result.result=ERROR.NETWORK_ERROR;
					return result;
				}

				try {
					if(json.getInt("error") < 0) {
						//失败
						result.result=ERROR.SVR_ERROR;
						return result;
					}

					int add_result=json.getInt("result");
					if(add_result == 0) {
						//成功
						result.result=ERROR.NO_ERROR;
						result.alias = json.getString("alias");
						result.cover_url = json.getString("cover");
					} else {
						if(add_result == -2) {
							//分享码无效
							result.result=ERROR.INVALID_SHARE_ID;
						} else if(add_result == -4 || add_result == -5) {
							//分享码重复添加
							result.result=ERROR.SHARE_ID_EXISTS;
						} else {
							//失败
							result.result=ERROR.SVR_ERROR;
						}
					}
				} catch (Exception e) {
					//失败
					result.result=ERROR.SVR_ERROR;
					return result;
				}

				return result;

			}

			@Override
			protected void onPostExecute(AddCollectionResult result) {
				result.listenter.on_add_collection_result(result.result, result.alias, result.cover_url);
			}

		}
		AddCollectionTask task=new AddCollectionTask();
		task.executeOnExecutor(Tools.threadpool, params);

		return ERROR.NO_ERROR;
	}







	public static interface remove_collection_listener {
		public void on_remove_collection_result(ERROR result, String share_id);
	}

	/**
	 * Requires LOGGED_ON. Results 0 and -2 both count as removed. The share_id handed to the
	 * listener is the URL-encoded form, for example "a b" comes back as "a+b".
	 */
	public static ERROR remove_collection(String share_id, remove_collection_listener listenter) {
		if(login_status != LOGIN_STATUS.LOGGED_ON) {
			return ERROR.BAD_STATUS;
		}

		class RemoveCollection {
			public String share_id;
			public String sid;
			public remove_collection_listener listenter;
		}

		RemoveCollection params=new RemoveCollection();
		params.sid=m_sid;
		params.share_id=share_id;
		params.listenter=listenter;

		try {
			params.sid=URLEncoder.encode(params.sid,"UTF-8");
			params.share_id=URLEncoder.encode(params.share_id,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}



		class RemoveCollectionResult {
			public ERROR result=ERROR.NO_ERROR;
			public remove_collection_listener listenter;
			public String share_id;
		}
		class RemoveCollectionTask extends AsyncTask<RemoveCollection, Void, RemoveCollectionResult> {

			@Override
			protected RemoveCollectionResult doInBackground(RemoveCollection... arg0) {

				RemoveCollectionResult result=new RemoveCollectionResult();
				result.listenter = arg0[0].listenter;
				result.share_id = arg0[0].share_id;
				result.result = ERROR.NO_ERROR;

				String url=get_client_webservice_url_head(apk_id) + "?act=share";
				url+="&type=del_share";
				url+="&sid="+arg0[0].sid;
				url+="&share_id="+arg0[0].share_id;

				JSONObject json=HttpClient.get_json(url);
				if(json == null) {
					//请求失败
					result.result=ERROR.NETWORK_ERROR;
					return result;
				}

				try {
					if(json.getInt("error") < 0) {
						//失败
						result.result=ERROR.SVR_ERROR;
						return result;
					}

					int remove_result=json.getInt("result");
					if(remove_result == 0 || remove_result == -2) {
						//成功
						result.result=ERROR.NO_ERROR;
					} else {
						//失败
						result.result=ERROR.SVR_ERROR;
					}
				} catch (Exception e) {
					//失败
					result.result=ERROR.SVR_ERROR;
					return result;
				}

				return result;

			}

			@Override
			protected void onPostExecute(RemoveCollectionResult result) {
				result.listenter.on_remove_collection_result(result.result, result.share_id);
			}

		}
		RemoveCollectionTask task=new RemoveCollectionTask();
		task.executeOnExecutor(Tools.threadpool, params);

		return ERROR.NO_ERROR;
	}


	// one camera of the account, as getobjs lists it
	public static class SERVICE_CAMERA_INFO {
		/**
		 * obj_id is the service's handle used by unbindobj, setobj and share; id is the camera's
		 * own id as getobjs returns it.
		 */
		public String obj_id = "";
		public String alias = "";
		public String id = "";
		public String user = "";
		/**
		 * user and pwd are the camera login credentials exactly as the service returned them.
		 */
		public String pwd = "";
		public String model = "";
		/**
		 * True only when the reply's "ssl" string was "1".
		 */
		public boolean https = false;
	}

	// one camera shared with the account, as share&type=get lists it
	public static class SERVICE_COLLECTION_INFO {
		/**
		 * Filled from the "share_id" field; this is the same id that get_collection and
		 * remove_collection take.
		 */
		public String collection_id = "";
		public String alias = "";
		public String cover_url = "";
	}
}
