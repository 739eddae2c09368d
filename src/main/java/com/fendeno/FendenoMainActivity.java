/*
 * Runs the app's home screen: a sliding-menu activity with an auto-advancing three-image banner
 * and a grid of twelve tiles, where tiles 0 to 8 open a device screen only while the matching
 * entry of connected is 1. While the activity is resumed, a two-second timer removes devices not
 * heard from for 40 seconds from the shared search list and grays the tiles whose device types are
 * gone, posting grid refreshes to the main thread. At start it downloads banner images and an LED
 * colour file from the cloud store and counts launches in a UserStatistics record. Once that
 * record is known, message 89 on MAINACTIVITY_HANDLER attaches SIM, IP-lookup, geocoded and
 * time-zone details to it. It also shows version dialogs, registers one shared connectivity
 * receiver, starts the shared socket thread, and releases all of these in onDestroy.
 */
package com.fendeno;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.GetDataCallback;
import com.avos.avoscloud.LogUtil;
import com.avos.avoscloud.ProgressCallback;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.okhttp.OkHttpClient;
import com.avos.avoscloud.okhttp.Request;
import com.avos.avoscloud.okhttp.Response;
import com.fendeno.camera.AllActivity;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.util.Wifi;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.aquarium.LxAquariumListActivity;
import com.fendeno.baikebook.ReadingMainActivity;
import com.fendeno.biz.BaseSocket;
import com.fendeno.calculator.CalculatorMainActivity;
import com.fendeno.dcPump.PumpListActivity;
import com.fendeno.dcPump.eggs.EggsListActivity;
import com.fendeno.entiny.NetworkAddressBean;
import com.fendeno.entiny.TaobaoIPResult;
import com.fendeno.home.Home_DownLoadImage;
import com.fendeno.home.MenuLeftFragment;
import com.fendeno.home.MenuRightFragment;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.home.Fendeno_Home_Method;
import com.fendeno.home.slidemenu.lib.SlidingFragmentActivity;
import com.fendeno.home.slidemenu.lib.SlidingMenu;
import com.fendeno.led.LEDListActivity;
import com.fendeno.led.algae.AlgaeListActivity;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.otherfunction.CalciumReactorListActivity;
import com.fendeno.otherfunction.FeederActivity;
import com.fendeno.smartLink.SmartLinkListActivity;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseDialog;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.DownloadUtil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MacUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.MyMainService;
import com.fendeno.utlis.OnDownloadListener;
import com.fendeno.utlis.PermissionApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.WebViewActivity;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.wave.WAveListActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.nutz.json.Json;

/**
 * Home activity; it also receives network up/down callbacks from the shared
 * NetworkToolsBroadCastReciver, which onResume points at this instance.
 */
@SuppressLint("NewApi")
public class FendenoMainActivity extends SlidingFragmentActivity implements
		NetworkToolsBroadCastReciver.MonitoringNetwork {
	private TextView title;
	private ViewPager viewpager;
	private ImageView viewpagerpic1, viewpagerpic2, viewpagerpic3, payiv;
	private GridView gridview;
	/**
	 * Drives the banner auto-advance; it holds the activity only through a weak reference, so a
	 * delayed banner message cannot keep a finished activity alive.
	 */
	private ImageHandler handler = new ImageHandler(
			new WeakReference<FendenoMainActivity>(this));
	/**
	 * Created during construction on the main thread, so runnables posted to it from the timer
	 * thread run on the UI thread, where adapter refreshes must happen.
	 */
	Handler mSendCmd = new Handler();
	/**
	 * Static so other classes can post to the home screen; handleMessage reacts only to what
	 * values whose low byte is 2 (device data) or 89 (statistics record ready, gather location).
	 */
	public static Handler MAINACTIVITY_HANDLER;
	/**
	 * Recreated in each onResume and cancelled in onPause and onDestroy, because a cancelled Timer
	 * cannot be scheduled again.
	 */
	private Timer sendtimer;
	private TimerTask sendtask;
	private View top;
	/**
	 * Checked by the banner runnable in setBannerScroller before it reposts itself;
	 * setBannerScroller sets it to false right after the first post.
	 */
	private boolean isScroller = true;
	private String TAG = "FendenoMainActivity";

	/**
	 * The three banner ImageViews; ViewPagerAdapter maps each of its endless positions onto this
	 * list with position % 3.
	 */
	private List<ImageView> viewlist = new ArrayList<ImageView>();

	/**
	 * Icon per grid tile, indexed like connected; indexes 0 to 8 start as gray device icons and 9
	 * to 11 are the fixed yellow tool tiles.
	 */
	private int[] gridpics = { R.drawable.homegray1, R.drawable.homegray2,
			R.drawable.homegray3, R.drawable.homegray4, R.drawable.homegray5,
			R.drawable.homegray6, R.drawable.homegray9, R.drawable.homegray8,
			R.drawable.homegray7, R.drawable.homeyellow10,
			R.drawable.homeyellow11, R.drawable.homeyellow12 };

	/**
	 * Presence flags for the twelve tiles; 1 lets the matching tile open its screen. Code that
	 * changes them or gridpics holds the lock on this array, and the lock stays valid when
	 * gridpics is replaced because it is taken on connected.
	 */
	private int[] connected = new int[12];
	/**
	 * Editor for the "chooseledtype" preferences; it stores the launch counter, the GPS prompt
	 * choice and the URL of the last downloaded LED colour file.
	 */
	private SharedPreferences.Editor LED_ed; 
	private MyGridviewAdapter adapter;
	/**
	 * Static handle to the current home activity, set in onCreate.
	 */
	public static Activity getFendenoMainActivity;
	private RelativeLayout advertisement;
	/**
	 * Download root on external storage; it stays empty until DownloadFile runs in onResume, so
	 * downloads that finish earlier write relative to an empty path.
	 */
	private String localhostpath = "";
	private SharedPreferences LED_SP = null;
	private SharedPreferences Login_sp = null;
	/**
	 * Each flag is set in its connection's onServiceConnected; onDestroy and DownloadFile unbind
	 * only when the flag is set, which keeps unbindService from being called for a connection that
	 * was never bound.
	 */
	private boolean isBind = false;
	private boolean isGPSBind = false;
	private boolean isFileBind = false;
	/**
	 * Set once getLngAndLat has registered for updates, so onResume registers the listener again
	 * after onPause removed it.
	 */
	private boolean isLocationRequested = false;
	/**
	 * Cloud id of this device's UserStatistics row; empty until shareDate finds or creates the
	 * row, and every upload of location, SIM or IP data is skipped while it is empty.
	 */
	private String getObjectId = "";
	/**
	 * Static and shared by both update dialogs, so any dialog already shown is dismissed before a
	 * new one replaces it.
	 */
	private static BaseDialog updatedialog;
	private BaseDialog exitdialog;
	/**
	 * Collects the country, city and time-zone fields gathered here before they are copied to
	 * BaseUntil.location and uploaded.
	 */
	private NetworkAddressBean addresBean = new NetworkAddressBean();
	/**
	 * Default time zone captured in onCreate; it provides the short, non-daylight display name and
	 * the id uploaded as UserTimeZone and UserTimeZoneName.
	 */
	private TimeZone tz = null;

	/**
	 * Bound only from message 89 and only once getObjectId is known; on connection it uploads SIM
	 * details and starts an IP lookup whose result is added to the same statistics row.
	 */
	public ServiceConnection GPSService = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			isGPSBind = true;
			// A reference to the existing row by id with no fetch, so only the fields put here are
			// sent when it is saved.
			final AVObject todo = AVObject.createWithoutData("UserStatistics",
					getObjectId);
			// 通过getNetworkOperator()获取运营商代码
			if (MyApplication.hasSimCard()) {
				// The operator code is split after three characters: for an operator string
				// "12345" SIM_mccCode gets "123" and SIM_mncCode gets "45". Each put is skipped
				// when the string is empty.
				if (!MyApplication.getNetworkOperator().equals("")) {
					todo.put("SIM_mccCode", MyApplication.getNetworkOperator()
							.substring(0, 3));
				}
				if (!MyApplication.getNetworkOperator().equals("")) {
					todo.put("SIM_mncCode", MyApplication.getNetworkOperator()
							.substring(3,
									MyApplication.getNetworkOperator().length()));
				}
				todo.put("SIM_name", MyApplication.getSimOperatorName());
				todo.put("SIM_countryCode", MyApplication.getNetworkCountryIso());
				todo.saveInBackground();
			}
			LogUtils.i("---GetAddressTask------------\u53ef\u4ee5\u6267\u884c------>"
					+ MyApplication.getSimOperatorName());
			// The request is enqueued on an OkHttp background thread, so the result fields are set
			// later and the row is saved a second time from that callback.
			try {
				final TaobaoIPResult result = new TaobaoIPResult();
				new OkHttpClient()
						.newCall(
								new Request.Builder()
										.url("http://ip.taobao.com/service/getIpInfo.php?ip=myip").build())
						.enqueue(
								new com.avos.avoscloud.okhttp.Callback() {
									@Override
									public void onFailure(
											Request request,
											IOException e) {
									}

									@Override
									public void onResponse(
											Response response)
											throws IOException {
										// A response that is not successful is only logged;
										// nothing is stored or uploaded for it.
										if (response.isSuccessful()) {
											String str = new String(response
													.body().bytes(), "utf-8");
											LogUtils.i("GetAddressTask------>onResponse:"
													+ str);
											Object object = Json.fromJson(str);
											Map<String, Object> map = (Map<String, Object>) object;
											Integer statues = (Integer) map.get("code");
											// Only a code of 0 counts as success; the "data" map
											// then supplies every field, and the cast to Integer
											// assumes the JSON parser returns the code as an
											// Integer.
											if (statues == 0) {
												Map<String, Object> map2 = (Map<String, Object>) map
														.get("data");
												result.setCountry((String) map2
														.get("country"));
												result.setRegion((String) map2
														.get("region"));
												result.setCity((String) map2
														.get("city"));
												result.setCounty((String) map2
														.get("county"));
												result.setIsp((String) map2
														.get("isp"));
												result.setArea((String) map2
														.get("area"));
												result.setIp((String) map2
														.get("ip"));
												result.setCountryId((String) map2
														.get("country_id"));
												result.setCode(statues);
												// The country id is shared through
												// BaseUntil.location even when no statistics row
												// exists yet.
												BaseUntil.location
														.setTaoBaoCountrCode(result
																.getCountryId());
												LogUtils.i("---GetAddressTask------------OK------>"
														+ result.toString());
												if (!getObjectId.equals("")) {
													todo.put("TaoBao_country",
															result.getCountry());
													todo.put("TaoBao_region",
															result.getRegion());
													todo.put("TaoBao_city",
															result.getCity());
													todo.put(
															"TaoBao_countryCode",
															result.getCountryId());
													todo.saveInBackground();
												}
											}
										} else {
											LogUtils.i("---GetAddressTask------------------>\u518d\u6b21\u83b7\u53d6\u65f6\uff0c\u6570\u636e\u6d41\u5173\u95ed\u6570\u636e\u6d41\u5df2\u5173\u95ed");
										}
									}
								});
			} catch (Exception e) {
				MobclickAgent.reportError(FendenoMainActivity.this, e);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
	};
	
	
	/**
	 * Bound by DownloadFile; reads the file name, source URL and preference key from the service's
	 * intent, downloads the file, and records the URL under that key so the next DownloadFile call
	 * sees the same URL and skips the download.
	 */
	public ServiceConnection FileService = new ServiceConnection() {

		// 启动Service时调用
		public void onServiceConnected(ComponentName name, IBinder service) {
			isFileBind = true;
			MyMainService.MyBinder myBinder = (MyMainService.MyBinder) service;
			try {
				final String filename = myBinder.getIntent().getStringExtra("filename");
				final String pathUrl = myBinder.getIntent()
						.getStringExtra("pathUrl");
				final String KeyName = myBinder.getIntent().getStringExtra(
						"KeyName");
				LogUtils.i("FileService--------------------------------->"
						+ filename);
				LogUtils.i("FileService--------------------------------->"
						+ pathUrl);
				LogUtils.i("FileService--------------------------------->"
						+ KeyName);
				// Any missing extra stops the download before any network work starts.
				if (filename == null || pathUrl == null || KeyName == null)
					return;
				final AVFile file = new AVFile(filename, pathUrl,
						new HashMap<String, Object>());

				file.getDataInBackground(new GetDataCallback() {

					@Override
					public void done(byte[] data, AVException e) {
						// The URL is stored only after the file was written, so a failed write
						// leaves the old preference value and the next check downloads again.
						if (e == null && data != null) {
							if (ToolUtli.createFileWithByte(data,
									localhostpath, filename)) {
								LED_ed.putString(KeyName, pathUrl);
								LED_ed.commit();
								LogUtils.i("FileService--------------------------------->\u4e0b\u8f7d\u5b8c\u6210");
							}
						}
					}

				}, new ProgressCallback() {

					@Override
					public void done(Integer percentDone) {
					}
				});
			} catch (Exception e) {
				LogUtils.i("\u5f02\u5e38" + e.getMessage());
				MobclickAgent.reportError(FendenoMainActivity.this, e);
			}

		}

		// 关闭/解除绑定Service时调用
		public void onServiceDisconnected(ComponentName name) {
		}

	};

	/**
	 * For each entry of BaseUntil.LED_URL it makes sure a local GIF exists, downloading any that
	 * are missing to LED_GIF/led_gif<i>.gif under localhostpath.
	 */
	public ServiceConnection con1 = new ServiceConnection() {

		// 启动Service时调用
		public void onServiceConnected(ComponentName name, IBinder service) {
			isBind = true;
			LogUtils.i(TAG + "------------ServiceConnection------------->>\u670d\u52a1\u542f\u52a8\u6210\u529f");
			for (int i = 0; i < BaseUntil.LED_URL.length; i++) {
				File file = new File(MyApplication.getLED_GIFPath(i));
				// A recorded path whose file has gone is reset to empty, which sends that index
				// into the download branch below.
				if (!file.exists()) {
					MyApplication.setLED_GIFPath(i, "");
					LogUtils.i(TAG + "------------------------->>"
							+ "\u6210\u529f\u4e0b\u8f7d\uff0c\u5730\u5740\uff08\u6587\u4ef6\u6ca1\u6709\u53d1\u73b0\uff09");
				}
				if (MyApplication.getLED_GIFPath(i).equals("")) {
					LogUtils.i(TAG + "------------------------->>"
							+ "\u6210\u529f\u4e0b\u8f7d\uff0c\u5730\u5740\uff08\u6587\u4ef6\u6ca1\u6709\u53d1\u73b0\uff09");
					// Copied into a final local because the listener needs the index after the
					// loop has moved on.
					final int finalI = i;
					DownloadUtil
							.get()
							.downLoadGif(
									BaseUntil.LED_URL[i],
									localhostpath + "/LED_GIF/",
									"led_gif" + i + ".gif",
									new OnDownloadListener() {
										@Override
										public void onDownloadSuccess(File file) {
											// 下载成功
											MyApplication.setLED_GIFPath(
													finalI, file.getPath());
											LogUtils.i(TAG
													+ "-----------"
													+ finalI
													+ "-------------->>\u6210\u529f\u4e0b\u8f7d\uff0c\u5730\u5740\uff1a"
													+ file.getPath());
										}

										@Override
										public void onDownloading(int progress) {
											// 下载中
										}

										@Override
										public void onDownloadFailed(
												Exception e) {
											// 下载失败
										}
									});
				} else {
					LogUtils.i(TAG + "------------------------->>\u5df2\u7ecf\u6210\u529f\u4e0b\u8f7d\uff0c\u5730\u5740\uff1a"
							+ MyApplication.getLED_GIFPath(i));
				}
			}
		}

		// 关闭/解除绑定Service时调用
		public void onServiceDisconnected(ComponentName name) {
			isBind = false;
		}

	};

	/**
	 * Sets up the UI, starts the banner download and launch counting, and installs
	 * MAINACTIVITY_HANDLER before shareDate, whose query callback posts message 89 to it.
	 */
	@Override
	@SuppressLint({ "WrongConstant", "HandlerLeak" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_main_activity);
		getFendenoMainActivity = FendenoMainActivity.this;
		LanguageUtil.isLanguageChanged(FendenoMainActivity.this,
				WelcomFendenoMainActivity.class);
		
		// The preferences must exist before initview, because initview calls openGPSSettings,
		// which reads LED_SP and may write through LED_ed.
		LED_SP = getSharedPreferences("chooseledtype", MODE_PRIVATE);
		Login_sp = getSharedPreferences("login", MODE_PRIVATE);
		LED_ed = LED_SP.edit();
			
		MobclickAgent.onProfileSignIn(MacUtils
				.getUniqueId(FendenoMainActivity.this));
		tz = TimeZone.getDefault();
		initview();
		setlistener();
	      PermissionApplication.initPermission(this);
		// Every tile starts absent, so tiles 0 to 8 stay inert until their flags are set to 1.
		for (int i = 0; i < connected.length; i++) {
			connected[i] = 0;
		}

		LogUtils.i("------SIM\u8fdb\u672c\u4fe1\u606f------------------------------->\u8fd0\u8425\u5546\uff1a"
				+ MyApplication.getProvidersName());
		LogUtils.i("------SIM\u8fdb\u672c\u4fe1\u606f------------------------------->SIM\u5361\u63d0\u4f9b\u7f51\u7edc\u7801\uff1a"
				+ MyApplication.getSimOperator());
		// 下载广告位图片
		final SharedPreferences sp = getSharedPreferences("imageurl",
				Context.MODE_APPEND);
		// The FENDENO_Logo query supplies three image URLs; each image is downloaded only when its
		// stored URL differs or its cached file is missing, and the new URL and path are saved
		// only after the file is written.
		BaseMethods.queryLearnCloud(FendenoMainActivity.this,
				"FENDENO_Logo", new BaseMethods.QueryResultListener() {

					@Override
					public void successQuery(List<AVObject> list) {
						Log.e(TAG, "\u67e5\u8be2\u6210\u529f" + list.toString());
						// Only the first row returned is read.
						final String image1 = list.get(0).getString("YBImage0");
						final String image2 = list.get(0).getString("YBImage1");
						final String image3 = list.get(0).getString("YBImage2");
						final SharedPreferences.Editor editor = sp.edit();
						// Example: if YBImage0URL equals the current URL but the file at YBImage0
						// was deleted, the second test is true and the image is downloaded again.
						if (!sp.getString("YBImage0URL", "")
								.equals(image1)
								|| !new File(sp.getString("YBImage0", "")).exists())
						{
							AVFile file = new AVFile("YBImage0.png", image1,
									new HashMap<String, Object>());
							file.getDataInBackground(new GetDataCallback() {
								@Override
								public void done(byte[] data, AVException e) {
									if (e == null && data != null) {
										// The write and the preference update happen in the
										// background callback, so this launch still shows whatever
										// the checks below chose from the old values.
										if (ToolUtli.createFileWithByte(data,
												localhostpath + "/Logo_Image/",
												"YBImage0.png")) {

											editor.putString("YBImage0URL",
													image1);
											editor.putString(
													"YBImage0",
													localhostpath
															+ "/Logo_Image/YBImage0.png");
											editor.commit();
											LogUtils.i("\u4e0b\u8f7d\u56fe\u7247------\u5f00\u59cb\u4e0b\u8f7d-------->"
													+ "YBImage0");
										}
									}
								}
							}, new ProgressCallback() {
								@Override
								public void done(Integer percentDone) {
								}
							});
						}
						if (!sp.getString("YBImage1URL", "")
								.equals(image2)
								|| !new File(sp.getString("YBImage1", "")).exists())
						{
							AVFile file = new AVFile("YBImage1.png", image2,
									new HashMap<String, Object>());
							file.getDataInBackground(new GetDataCallback() {
								@Override
								public void done(byte[] data, AVException e) {
									if (e == null && data != null) {
										if (ToolUtli.createFileWithByte(data,
												localhostpath + "/Logo_Image/",
												"YBImage1.png")) {

											editor.putString("YBImage1URL",
													image2);
											editor.putString(
													"YBImage1",
													localhostpath
															+ "/Logo_Image/YBImage1.png");
											editor.commit();
											LogUtils.i("\u4e0b\u8f7d\u56fe\u7247------\u5f00\u59cb\u4e0b\u8f7d-------->"
													+ "YBImage1");
										}
									}
								}
							}, new ProgressCallback() {
								@Override
								public void done(Integer percentDone) {
								}
							});
						}
						if (!sp.getString("YBImage2URL", "")
								.equals(image3)
								|| !new File(sp.getString("YBImage2", "")).exists())
						{
							AVFile file = new AVFile("YBImage2.png", image3,
									new HashMap<String, Object>());
							file.getDataInBackground(new GetDataCallback() {
								@Override
								public void done(byte[] data, AVException e) {
									if (e == null && data != null) {
										if (ToolUtli.createFileWithByte(data,
												localhostpath + "/Logo_Image/",
												"YBImage2.png")) {

											editor.putString("YBImage2URL",
													image3);
											editor.putString(
													"YBImage2",
													localhostpath
															+ "/Logo_Image/YBImage2.png");
											editor.commit();
											LogUtils.i("\u4e0b\u8f7d\u56fe\u7247------\u5f00\u59cb\u4e0b\u8f7d-------->"
													+ "YBImage2");
										}
									}
								}
							}, new ProgressCallback() {
								@Override
								public void done(Integer percentDone) {
								}
							});
						}
					}

					@Override
					public void failureQuery(AVException exception) {
						Log.e(TAG, exception.toString());
					}

					@Override
					public void conditionQuery(AVQuery<AVObject> query) {

					}
				});
		// These paths come from earlier launches; the size checks below clear any cached banner
		// too small to be a full download.
		String url0 = sp.getString("YBImage0", "");

		String url1 = sp.getString("YBImage1", "");

		String url2 = sp.getString("YBImage2", "");

		// Integer division truncates: a 102,399-byte file gives 99, which is under 100 and gets
		// cleared. A missing file or an empty path has length 0 and is cleared too, so its tile
		// falls back to the bundled default image.
		File f = new File(url0);
		// 小于100KB 清零
		if (f.length() / 1024 < 100) {
			url0 = "";
			sp.edit().putString("YBImage0URL", "").commit();
			sp.edit().putString("YBImage0", "").commit();
		}

		// The second banner uses a lower limit of 50 KB.
		File f1 = new File(url1);
		// 小于50KB 清零
		if (f1.length() / 1024 < 50) {
			url1 = "";
			sp.edit().putString("YBImage1URL", "").commit();
			sp.edit().putString("YBImage1", "").commit();
		}

		File f2 = new File(url2);
		// 小于100KB 清零
		if (f2.length() / 1024 < 100) {
			url2 = "";
			sp.edit().putString("YBImage2URL", "").commit();
			sp.edit().putString("YBImage2", "").commit();
		}

		LogUtils.i("----------f.length------------------------>"
				+ f.length() / 1024);
		LogUtils.i("----------f.length------------------------>"
				+ f1.length() / 1024);
		LogUtils.i("----------f.length------------------------>"
				+ f2.length() / 1024);

		LogUtils.i("-viewlist-----------\u300b\u6267\u884c\u9ed8\u8ba4\u56fe\u7247" + url0);
		Log.i("BaseSocket", url0 + "====" + url1 + "******" + url2);
		// Each page shows the cached file if a path remains, otherwise the bundled homeshow
		// drawable passed alongside it.
		ImageView pic1 = new ImageView(FendenoMainActivity.this);
		pic1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Home_DownLoadImage.ShowImageToSdcard(FendenoMainActivity.this,
				url0,
				R.drawable.homeshow1, pic1);
		ImageView pic2 = new ImageView(FendenoMainActivity.this);
		pic2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Home_DownLoadImage.ShowImageToSdcard(FendenoMainActivity.this,
				url1,
				R.drawable.homeshow2, pic2);
		ImageView pic3 = new ImageView(FendenoMainActivity.this);
		pic3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Home_DownLoadImage.ShowImageToSdcard(FendenoMainActivity.this,
				url2,
				R.drawable.homeshow3, pic3);
		viewlist.add(pic1);
		viewlist.add(pic2);
		viewlist.add(pic3);
		// The adapter reports Integer.MAX_VALUE pages, so the ViewPager can be swiped endlessly in
		// either direction over the three views.
		ViewPagerAdapter adapter = new ViewPagerAdapter();
		viewpager.setAdapter(adapter);
		// 设置ViewPageer滑动时间
		setBannerScroller();
		// 设置viewpager(假的)默认位置

		viewpager.setCurrentItem(Integer.MAX_VALUE / 2);
		// The pager starts at Integer.MAX_VALUE / 2 = 1073741823, and 1073741823 % 3 = 0, so the
		// first banner and first dot show first; the first auto-advance follows MSG_DELAY (3000
		// ms) later.
		handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,
				ImageHandler.MSG_DELAY);
		// Replaces the field, while the local named adapter above still refers to the banner
		// adapter; inside this method the grid adapter is always reached as this.adapter.
		this.adapter = new MyGridviewAdapter();
		gridview.setAdapter(this.adapter);

		// Created here on the main thread, so both branches run on the UI thread.
		MAINACTIVITY_HANDLER = new Handler() {
			public void handleMessage(Message msg) {
				// Only the low byte of what is compared: what 0x102 also selects the device-data
				// branch.
				if ((msg.what & 0xff) == 2) {
					LogUtils.i("------------MAINACTIVITY_HANDLER--------------------->\u6709\u6570\u636e\u8fd4\u56de");
					// Locked so the device-type scan in the timer task cannot change the tile
					// arrays while they are updated here.
					synchronized (connected) {
						Fendeno_Home_Method.showDeviceLogo(
								FendenoMainActivity.this, gridpics, connected);
					}
					// The refresh is posted rather than run now, so it runs after this message has
					// finished.
					mSendCmd.post(new Runnable() {
						@Override
						public void run() {
							FendenoMainActivity.this.adapter.notifyDataSetChanged();
						}
					});
				} else if ((msg.what & 0xff) == 89) {
					LogUtils.i("----GetAddressTask----------->\u5df2\u7ecf\u8c03\u7528");
					// Binding the GPS service uploads SIM and IP data, so it is done only when a
					// statistics row exists to receive them.
					if (!getObjectId.equals("")) {
						Intent Gps = new Intent(FendenoMainActivity.this,
								MyMainService.class);
						bindService(Gps, GPSService, Context.BIND_AUTO_CREATE);
					}
					
					int result = ActivityCompat.checkSelfPermission(
							FendenoMainActivity.this,
							Manifest.permission.ACCESS_COARSE_LOCATION);
					// Geocoding is attempted only when the network location provider is enabled
					// and coarse location is granted; otherwise only the time zone is filled and
					// the country and city fields keep whatever values they had before.
					if (checkGPSIsOpen()&&result==PackageManager.PERMISSION_GRANTED) {
						checkPermissions();
					} else {
						// tz.getDisplayName(false, 0) asks for the short name without daylight
						// saving time.
						addresBean
								.setUserTimeZone(tz.getDisplayName(false, 0));
						addresBean.setUserTimeZoneName(tz.getID());
						addresBean.setUpdate(true);
						BaseUntil.location.setUserTimeZone(addresBean
								.getUserTimeZone());
						BaseUntil.location.setUserTimeZoneName(addresBean
								.getUserTimeZoneName());
						BaseUntil.location.setUserCountryCode(addresBean
								.getUserCountryCode());
						if (!getObjectId.equals("")) {
							final AVObject todo = AVObject.createWithoutData(
									"UserStatistics", getObjectId);
							todo.put("UserCountryCode",
									addresBean.getUserCountryCode());
							todo.put("UserCountr", addresBean.getUserCountr());
							todo.put("UserCity", addresBean.getUserCity());
							todo.put("UserTimeZone",
									addresBean.getUserTimeZone());
							todo.put("UserTimeZoneName",
									addresBean.getUserTimeZoneName());
							todo.saveInBackground();
						}
					}
				}
			}
		};
		// The version notice, statistics query and side menus come last, once the views and the
		// handler exist.
		UpdateConVersion();
		shareDate();
		initleftMenu();
	}
	/**
	 * Request code passed when opening the system location settings.
	 */
	private int GPS_REQUEST_CODE = 10;

	/**
	 * Tests only the network location provider, not the GPS provider.
	 */
	private boolean checkGPSIsOpen() {
		boolean isOpen = false;
		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// 检查网络定位是否开启
		isOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (isOpen)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Asks the user to turn on location, but only when the network provider is off, coarse
	 * location is already granted, and the "GPS" preference is still true; it defaults to true.
	 */
	private void openGPSSettings() {
		int result = ActivityCompat.checkSelfPermission(
				FendenoMainActivity.this,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// When permission is missing at this point nothing is shown; onRequestPermissionsResult
		// calls this again after the permission is granted.
		if (!checkGPSIsOpen()&&result==PackageManager.PERMISSION_GRANTED) {
			boolean aBoolean = LED_SP.getBoolean("GPS",true);
			if (aBoolean) {

				exitdialog = new BaseDialog.Builder(FendenoMainActivity.this,
						R.layout.home_exit_dialog, true,
						new BaseDialog.Builder.OnShowDialogListener() {
							@Override
							public void onShowDialog(View view) {
								TextView tips = (TextView) view
										.findViewById(R.id.tips);
								TextView message = (TextView) view
										.findViewById(R.id.message);
								Button cancel = (Button) view
										.findViewById(R.id.cancel);
								Button settings = (Button) view
										.findViewById(R.id.sure);
								tips.setText(getResources().getString(R.string.adderss_service));
								message.setText(getResources().getString(R.string.adderss_service_message));
								settings.setText(getResources().getString(R.string.adderss_service_setting));
								cancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Declining still lets the flow continue: message 89
										// uploads the time zone without location details.
										Message msg = Message
												.obtain(
														FendenoMainActivity.MAINACTIVITY_HANDLER,
														89);
										msg.sendToTarget();
										// Once declined the prompt is never shown again, because
										// this preference stays false.
										LED_ed.putBoolean("GPS",false).commit();
										exitdialog.dismiss();
									}
								});
								settings.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// This button only opens the settings screen and sends no
										// message 89.
										Intent intent = new Intent(
												Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										startActivityForResult(intent,
												GPS_REQUEST_CODE);
										exitdialog.dismiss();
									}
								});
							}
						}).create();
				Window dlgWindow = exitdialog.getWindow();
				WindowManager.LayoutParams dlgLp = dlgWindow.getAttributes();
				dlgWindow.setGravity(Gravity.CENTER);
				dlgWindow.setAttributes(dlgLp);
				// The dialog can only be closed with its two buttons.
				exitdialog.setCanceledOnTouchOutside(false);
				exitdialog.setCancelable(false);
				exitdialog.show();
			}
		}

	}

	/**
	 * Geocodes the last known network location and, if a statistics row exists, uploads country
	 * code, country, city and time zone; it returns quietly when no address is available.
	 */
	public void checkPermissions() {
		Log.i("checkPermissions", "--checkPermissions------>");
		// The list holds at most one address, and getLngAndLat registers locationListener as a
		// side effect, so later fixes are handled there too.
		List<Address> list = getLngAndLat();
		if (list == null || list.size() <= 0)
			return;
		// Positions 2, 3 and 5 of ToolUtli.getAddres are stored as country code, country and city.
		String aegionCode = ToolUtli.getAddres(list, 2);
		String aegion = ToolUtli.getAddres(list, 3);
		addresBean.setUserCountryCode(aegionCode);
		addresBean.setUserCountr(aegion);
		addresBean.setUserCity(ToolUtli.getAddres(list, 5));
		addresBean.setUserTimeZone(tz.getDisplayName(false, 0));
		addresBean.setUserTimeZoneName(tz.getID());
		addresBean.setUpdate(true);
		BaseUntil.location.setUserTimeZone(addresBean.getUserTimeZone());
		BaseUntil.location.setUserTimeZoneName(addresBean.getUserTimeZoneName());
		BaseUntil.location
				.setUserCountryCode(addresBean.getUserCountryCode());
		// Only fields put here are sent, so any other fields already on the row are left
		// unchanged.
		if (!getObjectId.equals("")) {
			final AVObject todo = AVObject.createWithoutData(
					"UserStatistics", getObjectId);
			todo.put("UserCountryCode", addresBean.getUserCountryCode());
			todo.put("UserCountr", addresBean.getUserCountr());
			todo.put("UserCity", addresBean.getUserCity());
			todo.put("UserTimeZone", addresBean.getUserTimeZone());
			todo.put("UserTimeZoneName",
					addresBean.getUserTimeZoneName());
			todo.saveInBackground();
		}
	}

	/**
	 * The caller must already hold coarse location permission; the lint warning is suppressed on
	 * that basis.
	 */
	@SuppressLint("MissingPermission")
	private List<Address> getLngAndLat() {
		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// 从网络定位获取经纬度
		Location location = null;
		// Updates every 1000 ms or 5 m of movement, whichever comes later; the listener keeps
		// refreshing the data after this first lookup.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 5, locationListener);
		isLocationRequested = true;
		// The last known fix may be stale, or null on a fresh device, in which case this method
		// returns null.
		location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if(location!=null){
			Geocoder gc = new Geocoder(this, Locale.getDefault());
			List<Address> locationList = null;
			try {
				// Requests at most one address; an IOException leaves the list null, which callers
				// treat like no address.
				locationList = gc.getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
			} catch (IOException e) {
				e.printStackTrace();
				MobclickAgent.reportError(FendenoMainActivity.this, e);
			}
			return locationList;
		}
		return null;
	}

	/**
	 * Each new fix repeats the work of checkPermissions with the new coordinates, so the uploaded
	 * country and city follow the device while updates are registered.
	 */
	LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {
		     // A null fix is ignored, and a fix with no geocoded address returns before any field
		     // is changed.
		     if(location!=null){
		    	Geocoder gc = new Geocoder(FendenoMainActivity.this, Locale.getDefault());
		        List<Address> locationList = null;
		        try {
		        	locationList = gc.getFromLocation(location.getLatitude(),
		        	location.getLongitude(), 1);
		        } catch (IOException e) {
		        	e.printStackTrace();
		        	MobclickAgent.reportError(FendenoMainActivity.this, e);
		        }
		        if (locationList == null || locationList.size() <= 0)
		        	return;
		        String aegionCode = ToolUtli.getAddres(locationList, 2);
		        String aegion = ToolUtli.getAddres(locationList, 3);
		        addresBean.setUserCountryCode(aegionCode);
		        addresBean.setUserCountr(aegion);
		        addresBean.setUserCity(ToolUtli.getAddres(locationList, 5));
		        addresBean.setUserTimeZone(tz.getDisplayName(false, 0));
		        addresBean.setUserTimeZoneName(tz.getID());
		        addresBean.setUpdate(true);
		        BaseUntil.location.setUserTimeZone(addresBean.getUserTimeZone());
		        BaseUntil.location.setUserTimeZoneName(addresBean.getUserTimeZoneName());
		        BaseUntil.location.setUserCountryCode(addresBean.getUserCountryCode());
		        if (!getObjectId.equals("")) {
		        	final AVObject todo = AVObject.createWithoutData(
		        			"UserStatistics", getObjectId);
		        	todo.put("UserCountryCode", addresBean.getUserCountryCode());
		        	todo.put("UserCountr", addresBean.getUserCountr());
		        	todo.put("UserCity", addresBean.getUserCity());
		        	todo.put("UserTimeZone", addresBean.getUserTimeZone());
		        	todo.put("UserTimeZoneName",
		        			addresBean.getUserTimeZoneName());
		        	todo.saveInBackground();
		        }
		    }
		}
	};

	/**
	 * Only PermissionApplication.REQUEST_CODE is handled. When coarse location is granted, the
	 * location prompt is retried, because the call from initview skipped it while permission was
	 * missing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == PermissionApplication.REQUEST_CODE) {
			LogUtils.i("-----------onRequestPermissionsResult---------------->\u6743\u9650"+requestCode);
			// The grant for each permission is checked separately, so location can pass while
			// other requested permissions are denied.
			for (int i=0;i<grantResults.length;i++)
			{
				 if(grantResults.length>0
							&& grantResults[i] == PackageManager.PERMISSION_GRANTED) { // 允许权限
					 if(permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION))
			          {
			        
							LogUtils.i("-----------onRequestPermissionsResult---------------->\u5b9a\u4f4d\u6743\u9650\u901a\u8fc7");
			        		openGPSSettings();
			          }
				 }
			}
	
		}
		// The base class also receives the result, so fragments that asked for permissions are
		// still notified.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.i("\u6d4b\u8bd5\u4ec0\u4e48\u5468\u671f----------onStart----------------------->");
	}

	int num = 0;

	/**
	 * Resets the shared state for the home screen, refreshes downloads and update checks, makes
	 * sure the network receiver and socket thread exist, and starts the two-second device expiry
	 * timer.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.i("\u6d4b\u8bd5\u4ec0\u4e48\u5468\u671f----------onResume----------------------->");
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(FendenoMainActivity.this); // 统计时长
		// Other screens read these BaseUntil values; setting them here tells them the home screen
		// is current and clears their selection state.
		BaseUntil.CURRENT_ACTIVITY = FendenoMainActivity.class.getSimpleName();
		BaseUntil.SEARCHACTIVITY = -1;
		BaseUntil.TIME_SLOT = 0;
		BaseUntil.SEEKBAR_PROGRESS = 0;
		BaseUntil.mMark = 0;
		// The time zone is refreshed on each resume, so a zone changed while the app was in the
		// background is picked up.
		BaseUntil.location.setUserTimeZone(TimeZone.getDefault().getDisplayName(false, 0));
		BaseUntil.location.setUserTimeZoneName(TimeZone.getDefault().getID());
		if (MyApplication.hasSimCard())
		{
			BaseUntil.location.setSIMCountryCode(MyApplication.getNetworkCountryIso());
		}

		// These per-device lists are emptied on every return to the home screen.
		BaseUntil.LEDHoemList.clear();
		BaseUntil.EggsHoemList.clear();
		BaseUntil.A200HomeList.clear();
		BaseUntil.AlgaeHoemList.clear();
		BaseUntil.DcPumpHoemList.clear();
		BaseUntil.CalciumReactorHoemList.clear();
		BaseUntil.AQHoemList.clear();
		UpdateConText();
		DownloadFile();
		// The receiver is registered once on the application context and survives this activity;
		// later instances only point its listener at themselves.
		if (BaseUntil.reciver != null) {
			BaseUntil.reciver.setmListener(this);
		} else {
			BaseUntil.reciver = new NetworkToolsBroadCastReciver(this);
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			getApplicationContext().registerReceiver(BaseUntil.reciver,
					mFilter);
			BaseUntil.reciver.setmListener(this);
		}
		
		Log.e(TAG, "onresume");
		// Restores the updates removed in onPause, but only if an earlier lookup registered them
		// and permission is still granted.
		if (isLocationRequested
				&& ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE))
					.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							1000, 5, locationListener);
		}
		BaseUntil.LEDDATATYPE = 0;
		// One socket thread is shared through BaseUntil; a new one starts only when none exists.
		if (BaseUntil.baseSocket == null) {
			BaseUntil.baseSocket = new BaseSocket();
			new Thread(BaseUntil.baseSocket).start();
		}

		LogUtils.i(TAG
				+ "---------BaseUntil.WAVE_READLED \u53d1\u9001\u7684\u547d\u4ee4-------------->\u4e3b\u754c\u9762");
		SendLEDAndAlgaeXorByte.sendSelectDateCmd();

		Fendeno_Home_Method
				.showPay(FendenoMainActivity.this, payiv);


		// Every tile starts absent again and gridpics is rebuilt, so icons from before the pause
		// are not shown as present.
		for (int i = 0; i < connected.length; i++) {
			connected[i] = 0;
		}
		gridpics = new int[] { R.drawable.homegray1, R.drawable.homegray2,
				R.drawable.homegray3, R.drawable.homegray4,
				R.drawable.homegray5, R.drawable.homegray6,
				R.drawable.homegray9, R.drawable.homegray8,
				R.drawable.homegray7, R.drawable.homeyellow10,
				R.drawable.homeyellow11, R.drawable.homeyellow12 };
		// Reused on every tick; it is cleared after its entries are removed from the shared list.
		final List removedevice = new ArrayList<>();
		sendtimer = new Timer();
		// Runs on the Timer's own thread; exceptions are reported instead of thrown, so the task
		// keeps running and the grid refresh is always posted.
		sendtask = new TimerTask() {
			@Override
			public void run() {
				try {
					// Restores the marker if another screen changed it while this task is still
					// running.
					if (!BaseUntil.CURRENT_ACTIVITY
							.equals(FendenoMainActivity.class.getSimpleName())) {
						BaseUntil.CURRENT_ACTIVITY = FendenoMainActivity.class
								.getSimpleName();
					}
					// A device counts as gone when it was last heard from more than 40,000 ms ago:
					// one received 41 s earlier is collected here.
					long sys_time = System.currentTimeMillis();
					for (int i = 0; i < BaseUntil.SEARCH_DEVICES_LIST.size(); i++) {
						if (sys_time
								- BaseUntil.SEARCH_DEVICES_LIST.get(i)
										.getGet_device_time() > 40000) {
							removedevice.add(BaseUntil.SEARCH_DEVICES_LIST
									.get(i));
						}
					}
					LogUtils.i("--------typeexit-------------------->\u6267\u884c"
							+ removedevice.size());
					LogUtils.i("--------typeexit-------------------->\u6267\u884c"
							+ BaseUntil.SEARCH_DEVICES_LIST.size());
					LogUtils.i("--------typeexit-------------------->\u6267\u884c"
							+ removedevice.toString());
					// Tile states change only when at least one device expired; otherwise the tick
					// only posts a refresh.
					if (!removedevice.isEmpty()) {
						BaseUntil.SEARCH_DEVICES_LIST.removeAll(removedevice);
						removedevice.clear();
						boolean istype101 = false;
						boolean istype101Chin = false;
						boolean istype102 = false;
						boolean istype103 = false;
						boolean istype104 = false;
						boolean istype106 = false;
						boolean istype107 = false;
						boolean istype105 = false;
						// The remaining devices are scanned under the tile lock so a flag cannot
						// be reset while another thread sets it.
						synchronized (connected) {

						for (int i = 0; i < BaseUntil.SEARCH_DEVICES_LIST
								.size(); i++) {
							// The device type is a decimal code; each range test below marks which
							// tile families still have a live device.
							long device_type = BCDDecode
									.StringToLong(BaseUntil.SEARCH_DEVICES_LIST
											.get(i).getDevice_type());
							LogUtils.i("--------typeexit-------------------->"
									+ device_type);
							// Example: type 1030250 falls in [1030200, 1030300), so istype102 and
							// istype104 are set; tiles 4 and 8 stay as they are while the other
							// device tiles are grayed.
							if ((device_type >= 1010101L && device_type < 1020101L)
									|| (device_type >= 1030101L && device_type < 1030200L)) {
								istype101Chin = true;
							}
							// This range also covers 1020101 to 1030199, which istype101Chin above
							// leaves out, so tile 0 can keep its flag while tile 1 is cleared by
							// the next test.
							if (device_type >= 1010101L && device_type < 1030200L
									) {
								istype101 = true;
							}
							if (device_type >= 1030200L
									&& device_type < 1030300L) {
								istype102 = true;
							}
							if (device_type >= 1030300L
									&& device_type < 1030400L) {
								istype106 = true;
							}
							// Unlike the other tests, this range excludes 1040100 and includes
							// 1040199.
							if (device_type > 1040100L && device_type <= 1040199L) {
								istype105 = true;
							}
							if (device_type >= 1030400L
									&& device_type < 1030500L) {
								istype103 = true;
							}
							if (device_type >= 1030500L
									&& device_type < 1030600L) {
								istype107 = true;
							}
				
							// Tile 8 stays active while any device from the listed ranges remains.
							if ((device_type >= 1010101L && device_type < 1020101L)
									|| (device_type >= 1030101L && device_type < 1030200L)
									|| (device_type >= 1030400L && device_type < 1030500L)
									|| (device_type >= 1030300L && device_type < 1030400L)
									|| (device_type >= 1030200L && device_type < 1030300L)
									|| (device_type >= 1030500L && device_type < 1030600L)) {
								istype104 = true;
							}
						
						
						}
						// A flag is only ever cleared here, never set to 1; a tile whose family is
						// still present keeps its current state.
						if (!istype105) {
							gridpics[5] = R.drawable.homegray6;
							connected[5] = 0;
						}
						if (!istype106) {
							gridpics[3] = R.drawable.homegray4;
							connected[3] = 0;
						}
						if (!istype101) {
							gridpics[0] = R.drawable.homegray1;
							connected[0] = 0;
						}
						if (!istype101Chin) {
							gridpics[0] = R.drawable.homegray1;
							gridpics[1] = R.drawable.homegray2;
							connected[0] = 0;
							connected[1] = 0;
						}
						if (!istype102) {
							gridpics[4] = R.drawable.homegray5;
							connected[4] = 0;
						}
						if (!istype103) {
							gridpics[2] = R.drawable.homegray3;
							connected[2] = 0;
						}
						if (!istype107) {
							gridpics[6] = R.drawable.homegray9;
							connected[6] = 0;
						}
						// 控制器SmartLink
						gridpics[7] = R.drawable.homegray8;
						// Tile 7 is reset whenever any device expires, whichever types remain.
						connected[7] = 0;
						if (!istype104) {
							gridpics[8] = R.drawable.homegray7;
							connected[8] = 0;
						}
						}
						
						
						
					}
				} catch (Exception e) {
					MobclickAgent.reportError(FendenoMainActivity.this, e);
				}
				// Posted to mSendCmd because the adapter must be refreshed on the UI thread.
				mSendCmd.post(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}
		};
		// The first run is immediate, then every 2000 ms until onPause cancels it.
		sendtimer.schedule(sendtask, 0, 2000);
		SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
		final Boolean firstpws = sp.getBoolean("firstpws", false);
		// The login check runs only when the "firstpws" flag is set, BaseUntil.All_DEVICE is true
		// and a network is available.
		if (firstpws && BaseUntil.All_DEVICE && ToolUtli.isNetworkAvailable(FendenoMainActivity.this)) {
			AVQuery<AVObject> query = new AVQuery<>("UserLoginDevice");
			query.whereEqualTo("userName", sp.getString("user", ""));
			query.findInBackground(new FindCallback<AVObject>() {
				public void done(List<AVObject> todos, AVException e) {
					if (e == null && todos.size() != 0) {
						String deviceIdentity = todos.get(0).getString(
								"deviceIdentity");
						// The login dialog is shown only when the stored identity for this user
						// differs from this device's id; no row, or a query error, shows nothing.
						if (!deviceIdentity.equals(MacUtils
								.getUniqueId(FendenoMainActivity.this))) {
							String tips = FendenoMainActivity.this
									.getResources().getString(
											R.string.feeder_Notice);
							String message = FendenoMainActivity.this
									.getResources().getString(
											R.string.HomeHUD2);
							ToolUtli.LoginDialog(FendenoMainActivity.this,
									tips, message);
						}
					}
				}
			});

		}
	}

	/**
	 * Stops command sending, location updates and the expiry timer while the screen is not
	 * visible.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.i("\u6d4b\u8bd5\u4ec0\u4e48\u5468\u671f----------onPause----------------------->"
				+ BaseUntil.CURRENT_ACTIVITY);
		MobclickAgent.onPageEnd(TAG); // 统计页面
		MobclickAgent.onPause(FendenoMainActivity.this); // 统计时长
		Log.e(TAG, "onpause");

		sendTimerUtils.stopSend();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE))
				.removeUpdates(locationListener);
		// Both the timer and task are cancelled and cleared, so onResume always creates new ones.
		if (sendtimer != null) {
			sendtimer.cancel();
			sendtimer = null;
		}
		if (sendtask != null) {
			sendtask.cancel();
			sendtask = null;
		}
	}

	/**
	 * Clears found devices and resets every tile, so a returning user does not see stale devices
	 * as present.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.i("\u6d4b\u8bd5\u4ec0\u4e48\u5468\u671f----------onStop----------------------->");
		if (BaseUntil.SEARCH_DEVICES_LIST != null) {
			BaseUntil.SEARCH_DEVICES_LIST.clear();
		}
		// The lock keeps the timer task from reading the tile arrays while they are reset.
		synchronized (connected) {
		gridpics = new int[] { R.drawable.homegray1, R.drawable.homegray2,
				R.drawable.homegray3, R.drawable.homegray4,
				R.drawable.homegray5, R.drawable.homegray6,
				R.drawable.homegray9, R.drawable.homegray8,
				R.drawable.homegray7, R.drawable.homeyellow10,
				R.drawable.homeyellow11, R.drawable.homeyellow12 };
		for (int i = 0; i < connected.length; i++) {
			connected[i] = 0;
		}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// This thread only sleeps; the exit dialog below is built at once.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					MobclickAgent.reportError(FendenoMainActivity.this, e);
				}
			}
		}.start();
		// Back is handled by a confirm dialog; only its confirm button finishes the activity.
		exitdialog = new BaseDialog.Builder(FendenoMainActivity.this,
				R.layout.home_exit_dialog, true,
				new BaseDialog.Builder.OnShowDialogListener() {
					@Override
					public void onShowDialog(View view) {
						Button cancel = (Button) view.findViewById(R.id.cancel);
						Button sure = (Button) view.findViewById(R.id.sure);
						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								exitdialog.dismiss();
							}
						});
						sure.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								exitdialog.dismiss();
								finish();
							}
						});
					}
				}).create();
		Window dlgWindow = exitdialog.getWindow();
		WindowManager.LayoutParams dlgLp = dlgWindow.getAttributes();
		dlgWindow.setGravity(Gravity.CENTER);
		dlgWindow.setAttributes(dlgLp);
		exitdialog.show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtils.i("\u6d4b\u8bd5\u4ec0\u4e48\u5468\u671f-------------------->onRestoreInstanceState() page:"
				);

		// Starts the shared socket thread if none exists, as onResume does.
		if (BaseUntil.baseSocket == null) {
			BaseUntil.baseSocket = new BaseSocket();
			new Thread(BaseUntil.baseSocket).start();
		}
	}

	/**
	 * Releases everything this activity set up, including the shared receiver and socket, then
	 * ends the whole process with System.exit(0).
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.i("\u6d4b\u8bd5\u4ec0\u4e48\u5468\u671f----------onDestroy----------------------->");
		// Unregistering on the application context matches the registration in onResume; setting
		// the field to null lets the next instance register again.
		if (BaseUntil.reciver != null) {
			getApplicationContext().unregisterReceiver(BaseUntil.reciver);
			BaseUntil.reciver = null;
		}
		if (BaseUntil.baseSocket != null) {
			BaseUntil.baseSocket.stop();
			BaseUntil.baseSocket = null;
		}
		// Only connections that actually connected are unbound.
		if (isGPSBind) {
			unbindService(GPSService);
		}
		if (isFileBind) {
			unbindService(FileService);
		}
		if (sendtimer != null) {
			sendtimer.cancel();
			sendtimer = null;
		}
		if (sendtask != null) {
			sendtask.cancel();
			sendtask = null;
		}
		sendTimerUtils.stopTime();

			
		// The camera manager and Wi-Fi helper are released before the process ends.
		IPCamMgr.deinit();
		Wifi.deinit();

			
		System.exit(0);
	}

	/**
	 * Shows a release-notes dialog for builds with versionCode 30 or lower, until the user ticks
	 * the checkbox before confirming.
	 */
	private void UpdateConVersion() {
		if (getVersionCode() > 30)
			return;
		final SharedPreferences updata = getSharedPreferences("checkupdataapp",
				MODE_PRIVATE);
		// The checkbox state is written on confirm, so leaving it unticked shows the notice again
		// on the next launch.
		boolean firstupdata_item = updata.getBoolean("firstShow", false);
		if (!firstupdata_item) {
			// Any update dialog already open is closed first, since only one instance is kept in
			// updatedialog.
			if (null != updatedialog) {
				updatedialog.dismiss();
				updatedialog = null;
			}
			updatedialog = new BaseDialog.Builder(FendenoMainActivity.this,
					R.layout.update_context_dialog, true,
					new BaseDialog.Builder.OnShowDialogListener() {
						@SuppressLint("SetTextI18n")
						@Override
						public void onShowDialog(View view) {
							view.setAlpha(0.6f);
							Button Talk_later_bt = (Button) view
									.findViewById(R.id.Talk_later_ok);
							Talk_later_bt
									.setText(FendenoMainActivity.this
											.getResources()
											.getString(
													R.string.XLD_newAddWifi_ConfigurationSucceed_butOK));
							view.findViewById(R.id.Talk_later_bt)
									.setVisibility(View.GONE);
							Talk_later_bt.setVisibility(View.VISIBLE);
							TextView tips = (TextView) view
									.findViewById(R.id.tips);
							TextView message = (TextView) view
									.findViewById(R.id.message);
							final CheckBox update_checkBox = (CheckBox) view
									.findViewById(R.id.update_checkBox);
							tips.setText(FendenoMainActivity.this.getResources().getString(R.string.version) + "\n"+"2.1.1");
							message.setText(ToolUtli.getStringVersion());
							Talk_later_bt.setOnClickListener(new View.OnClickListener() {
								@SuppressLint("ApplySharedPref")
								@Override
								public void onClick(View v) {
									updata.edit()
											.putBoolean("firstShow",
													update_checkBox.isChecked())
											.commit();
									updatedialog.dismiss();
								}
							});

						}
					}).create();
			updatedialog.setCancelable(false);
			updatedialog.setCanceledOnTouchOutside(false);
			updatedialog.show();
			// 设置窗口位置
			Window dlgWindow = updatedialog.getWindow();
			WindowManager.LayoutParams dlgLp = dlgWindow.getAttributes();
			dlgWindow.setGravity(Gravity.CENTER);
			dlgWindow.getDecorView().setPadding(0, 0, 0, 0);
			dlgWindow.setAttributes(dlgLp);

		}
	}

	/**
	 * Fetches the version row from the cloud; when its UpdateVersionCode is newer it shows an
	 * update notice, unless it was suppressed permanently or already shown for the current
	 * ToolUtli.StringData() value.
	 */
	private void UpdateConText() {

		final SharedPreferences updata = getSharedPreferences("checkupdataapp",
				MODE_PRIVATE);
		AVQuery<AVObject> query1 = new AVQuery<>(
				"HorizonVersion");
		query1.whereEqualTo("objectId", "5c0dc117a822ca005ccd9d62");
		query1.findInBackground(new FindCallback<AVObject>() {
			@Override
			public void done(List<AVObject> list, AVException e) {
				// Query errors are ignored without a message, as is an empty result.
				if (e == null) {
					if (list.size() == 0) {
						return;
					}
					final AVObject getdate = list.get(0);
					int localVersion = getVersionCode();
					// The code is stored as a string; a value that does not parse throws
					// NumberFormatException in this callback.
					int newVersion = Integer.valueOf(getdate.getString(
							"UpdateVersionCode")).intValue();
					if (localVersion >= newVersion)
						return;

					LogUtils.i("-----UpdateConText------------------------->A:"
							+ updata.getString("update_time", "0"));
					LogUtils.i("-----UpdateConText------------------------->B:"
							+ ToolUtli.StringData());
					// Example: if update_time holds the same value ToolUtli.StringData() returns
					// now, the dialog is skipped; with the default "0" it is shown.
					int updata_time1 = Integer.valueOf(updata.getString(
							"update_time", "0"));
					if (updata_time1 >= Integer.valueOf(ToolUtli.StringData()))
						return;
					Boolean update_explain = updata.getBoolean(
							"update_explain", false);
					LogUtils.i("-----UpdateConText------------------------->C:"
							+ update_explain);
					// A true value means the user ticked the checkbox before; notices are then
					// suppressed until the preference is reset.
					if (update_explain) {

						return;

					}
					if (null != updatedialog) {
						updatedialog.dismiss();
						updatedialog = null;
					}
					updatedialog = new BaseDialog.Builder(
							FendenoMainActivity.this,
							R.layout.update_context_dialog, true,
							new BaseDialog.Builder.OnShowDialogListener() {
								@Override
								public void onShowDialog(View view) {
									view.setAlpha(0.6f);
									TextView Talk_later_bt = (TextView) view
											.findViewById(R.id.Talk_later_bt);
									Talk_later_bt.getPaint().setFlags(
											Paint.UNDERLINE_TEXT_FLAG);
									Talk_later_bt.getPaint().setAntiAlias(true);
									Talk_later_bt
											.setText(FendenoMainActivity.this
													.getResources().getString(
															R.string.talk_later));
									Talk_later_bt.setVisibility(View.VISIBLE);
									view.findViewById(R.id.Talk_later_ok)
											.setVisibility(View.GONE);
									TextView tips = (TextView) view
											.findViewById(R.id.tips);
									TextView message = (TextView) view
											.findViewById(R.id.message);
									final CheckBox update_checkBox = (CheckBox) view
											.findViewById(R.id.update_checkBox);
									tips.setText(FendenoMainActivity.this
											.getResources().getString(
													R.string.find_update)
											+ "\n" + getdate.get("UpdateVersion"));
									// Concatenating a missing field onto an empty string gives
									// "null", which is why the fallback below also compares with
									// "null".
									String update_country = "";
									// Language comes first and region second; Chinese regions
									// other than CN, HK and TW use the CN text, and any language
									// not listed uses the US text.
									if (ToolUtli.getLanguage()[0]
											.equals("zh")) {
										if (ToolUtli.getLanguage()[1]
												.equals("CN")) {
											update_country = update_country
													+ getdate
															.get("UpdateExplain_CN");
										} else if (ToolUtli.getLanguage()[1]
												.equals("HK")) {
											update_country = update_country
													+ getdate
															.get("UpdateExplain_HK");
										} else if (ToolUtli.getLanguage()[1]
												.equals("TW")) {
											update_country = update_country
													+ getdate
															.get("UpdateExplain_TW");
										} else {
											update_country = update_country
													+ getdate
															.get("UpdateExplain_CN");

										}
									} else if (ToolUtli.getLanguage()[0]
											.equals("en")) {
										update_country = update_country
												+ getdate
														.get("UpdateExplain_US");

									} else if (ToolUtli.getLanguage()[0]
											.equals("nl")) {
										update_country = update_country
												+ getdate
														.get("UpdateExplain_NL");

									} else if (ToolUtli.getLanguage()[0]
											.equals("fr")) {
										update_country = update_country
												+ getdate
														.get("UpdateExplain_FR");

									} else if (ToolUtli.getLanguage()[0]
											.equals("de")) {
										update_country = update_country
												+ getdate
														.get("UpdateExplain_DE");

									} else {
										update_country = update_country
												+ getdate
														.get("UpdateExplain_US");

									}
									LogUtils.i("---------getLanguage---------------->"
											+ update_country);
									// An empty or missing chosen text falls back to the US text.
									if (update_country == null
											|| update_country
													.equals("")
											|| update_country
													.equals("null"))
										update_country = ""
												+ getdate
														.get("UpdateExplain_US");
									message.setText(update_country);
									Talk_later_bt
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// Ticking the checkbox suppresses all later notices,
													// not only the one for this version.
													if (update_checkBox
															.isChecked()) {
														updata.edit()
																.putBoolean(
																		"update_explain",
																		true)
																.commit();
													}
													// Saved on every dismissal, so the notice is not
													// shown again until ToolUtli.StringData() returns a
													// larger value.
													updata.edit()
															.putString(
																	"update_time",
																	ToolUtli.StringData())
															.commit();
													updatedialog.dismiss();
												}
											});

								}
							}).create();
					updatedialog.setCancelable(false);
					updatedialog.setCanceledOnTouchOutside(false);
					updatedialog.show();
					// 设置窗口位置
					Window dlgWindow = updatedialog.getWindow();
					WindowManager.LayoutParams dlgLp = dlgWindow.getAttributes();
					dlgWindow.setGravity(Gravity.CENTER);
					dlgWindow.getDecorView().setPadding(0, 0, 0, 0);
					dlgWindow.setAttributes(dlgLp);

				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			System.out.println("\u73b0\u5728\u662f\u6a2a\u5c4f");
			LogUtils.i("\u6d4b\u8bd5\u4ec0\u4e48\u5468\u671f-------------------->onConfigurationChanged() \u73b0\u5728\u662f\u6a2a\u5c4f");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			System.out.println("\u73b0\u5728\u662f\u7ad6\u5c4f");
			LogUtils.i("\u6d4b\u8bd5\u4ec0\u4e48\u5468\u671f-------------------->onConfigurationChanged() \u73b0\u5728\u662f\u7ad6\u5c4f");
		}
	}

	/**
	 * Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5, truncated to 15; at density
	 * 2.0 it gives 20.5, truncated to 20.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Must run after setContentView; it ends with openGPSSettings, which needs LED_SP to be set
	 * already.
	 */
	private void initview() {
		title = (TextView) findViewById(R.id.title);
		title.setText(this.getString(R.string.hometitle));
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpagerpic1 = (ImageView) findViewById(R.id.viewpager1);
		viewpagerpic2 = (ImageView) findViewById(R.id.viewpager2);
		viewpagerpic3 = (ImageView) findViewById(R.id.viewpager3);
		gridview = (GridView) findViewById(R.id.Product);
		payiv = (ImageView) findViewById(R.id.pay);
		top = findViewById(R.id.top);
		advertisement = (RelativeLayout) findViewById(R.id.advertisement);
		loadGifOnce();
		openGPSSettings();
	}

	private void loadGifOnce() {
		viewpager.setVisibility(View.VISIBLE);
	}

	/**
	 * Wires the grid taps and the banner page and scroll callbacks.
	 */
	private void setlistener() {

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				LogUtils.i(TAG + "-------position-------" + position);
				// Positions follow gridpics; tiles 0 to 8 open only while their flag is 1, and
				// tiles 9 to 11 always open.
				switch (position) {
				case 0:
					if (connected[0] == 1) {
						intent.setClass(FendenoMainActivity.this,
								LEDListActivity.class);
						intent.putExtra(BaseUntil.HomeToActivity, position);
						startActivity(intent);
					}
					break;
				case 1:
					if (connected[1] == 1) {
						intent.setClass(FendenoMainActivity.this,WAveListActivity.class);
						intent.putExtra(BaseUntil.HomeToActivity, position);
						startActivity(intent);
					}
					break;
				case 2:
					if (connected[2] == 1) {
						intent.setClass(FendenoMainActivity.this, EggsListActivity.class);
						intent.putExtra(BaseUntil.HomeToActivity, position);
						startActivity(intent);
					}
					break;
				case 3:
					if (connected[3] == 1) {
						intent.setClass(FendenoMainActivity.this, PumpListActivity.class);
						intent.putExtra(BaseUntil.HomeToActivity, position);
						startActivity(intent);
					}
					break;
				case 4:
					if (connected[4] == 1) {
						intent.setClass( FendenoMainActivity.this, LxAquariumListActivity.class);
						intent.putExtra(BaseUntil.HomeToActivity, position);
						startActivity(intent);
					}
					break;
				case 5:
					if (connected[5] == 1) {
						intent.setClass(FendenoMainActivity.this,
								AlgaeListActivity.class);
						intent.putExtra(BaseUntil.HomeToActivity, position);
						startActivity(intent);
					}
					break;
				case 6:
					if (connected[6] == 1) {
						intent.setClass(FendenoMainActivity.this,
								CalciumReactorListActivity.class);
						intent.putExtra(BaseUntil.HomeToActivity, position);
						startActivity(intent);
					}
					break;
				case 7:
					if (connected[7] == 1) {
						intent.setClass(FendenoMainActivity.this,
								SmartLinkListActivity.class);
						intent.putExtra(BaseUntil.HomeToActivity, position);
						startActivity(intent);
					}
					break;
				// The feeder screen gets the current device list through the intent instead of a
				// type check.
				case 8:
					if (connected[8] == 1) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("SEARCH_DEVICES_LIST",
								(Serializable) BaseUntil.SEARCH_DEVICES_LIST);
						intent.setClass(FendenoMainActivity.this,
								FeederActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					break;
				case 9:
					LogUtils.i("-----json-------------->"+"\u8fdb\u5165AllActivity\u754c\u9762");
					intent=new Intent(FendenoMainActivity.this, AllActivity.class);
					startActivity(intent);
					break;
				case 10:
					intent=new Intent(FendenoMainActivity.this, CalculatorMainActivity.class);
					startActivity(intent);
					break;
				case 11:
					intent=new Intent(FendenoMainActivity.this, ReadingMainActivity.class);
					startActivity(intent);
					break;
				}
				// The shared device list is cleared after every tap, even one that opened nothing,
				// so the next screen rebuilds it from fresh replies.
				if (BaseUntil.SEARCH_DEVICES_LIST != null) {
					BaseUntil.SEARCH_DEVICES_LIST.clear();
				}
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onPageSelected(int position) {
				// Sends the new position to the banner handler so the next automatic step
				// continues from the page the user reached.
				handler.sendMessage(Message.obtain(handler,
						ImageHandler.MSG_PAGE_CHANGED, position, 0));
				// With three views, position 1073741824 gives 1073741824 % 3 = 1, so the second
				// dot is filled.
				switch (position % viewlist.size()) {
				case 0:
					viewpagerpic1
							.setBackgroundResource(R.drawable.yellowpointsolid);
					viewpagerpic2
							.setBackgroundResource(R.drawable.yellowpointstroke);
					viewpagerpic3
							.setBackgroundResource(R.drawable.yellowpointstroke);
					break;
				case 1:
					viewpagerpic2
							.setBackgroundResource(R.drawable.yellowpointsolid);
					viewpagerpic1
							.setBackgroundResource(R.drawable.yellowpointstroke);
					viewpagerpic3
							.setBackgroundResource(R.drawable.yellowpointstroke);
					break;
				case 2:
					viewpagerpic3
							.setBackgroundResource(R.drawable.yellowpointsolid);
					viewpagerpic1
							.setBackgroundResource(R.drawable.yellowpointstroke);
					viewpagerpic2
							.setBackgroundResource(R.drawable.yellowpointstroke);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// State 0 is idle and 1 is dragging; state 2 (settling) changes nothing.
				switch (state) {
				case 0:
					// 停止滑动，恢复轮播
					handler.sendEmptyMessageDelayed(
							ImageHandler.MSG_UPDATE_IMAGE,
							ImageHandler.MSG_DELAY);
					break;
				case 1:
					// 开始拖动，暂停轮播
					handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
					break;
				}
			}
		});
	}

	public void doclick(View view) {
		switch (view.getId()) {
		case R.id.leftfragment:
			// In LEFT_RIGHT mode the secondary menu is the right-hand one.
			getSlidingMenu().showSecondaryMenu();
			break;
		
		case R.id.pay:
			Intent intent = new Intent(FendenoMainActivity.this,
					WebViewActivity.class);
			intent.putExtra(BaseUntil.WEBURL, BaseUntil.WEBSTOREURL);
			startActivity(intent);
			break;
		}

	}

	/**
	 * Called by the connectivity receiver; the SSID is shown only when one is given, and the app
	 * update check runs for every network.
	 */
	@Override
	public void haveNetwork(int NetWorkType, String SSID) {
		if (SSID != null) {
			/* 连接成功 */
			ToastUtils.showToast(FendenoMainActivity.this, getResources()
					.getString(R.string.Connection_successful) + SSID, Toast.LENGTH_LONG);
		}
		BaseMethods.checkUpdataApp(FendenoMainActivity.this);
	}

	@Override
	public void noNetwork() {
		/* 如果没网，将所有设备的图标灰掉 */
		// 清空数组，可以接收新的地址
		if (BaseUntil.SEARCH_DEVICES_LIST != null) {
			BaseUntil.SEARCH_DEVICES_LIST.clear();
		}
		// Takes the same lock as the timer task so tiles are not reset while it scans.
		synchronized (connected) {
		gridpics = new int[] { R.drawable.homegray1, R.drawable.homegray2,
				R.drawable.homegray3, R.drawable.homegray4,
				R.drawable.homegray5, R.drawable.homegray6,
				R.drawable.homegray9, R.drawable.homegray8,
				R.drawable.homegray7, R.drawable.homeyellow10,
				R.drawable.homeyellow11, R.drawable.homeyellow12 };
		for (int i = 0; i < connected.length; i++) {
			connected[i] = 0;
		}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Posts one step that moves the banner to the next page after one second; it reposts itself
	 * only while isScroller is true.
	 */
	private void setBannerScroller() {
		mSendCmd.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Only the exact index 3 wraps, to 0; any other index, such as the starting
				// 1073741823, simply advances by one.
				int index = viewpager.getCurrentItem();
				if (index == 3) {
					index = -1;
				}
				viewpager.setCurrentItem(index + 1);
				// 每个一秒执行一次runnable.
				if (isScroller) {
					mSendCmd.postDelayed(this, 1000);
				}
			}
		}, 1000);
		isScroller = false;
	}

	/**
	 * 初始化左侧菜单
	 */
	private void initleftMenu() {
		// 初始化左菜单
		MenuLeftFragment mFrag = new MenuLeftFragment();

		// 实例化一个左菜单
		setBehindContentView(R.layout.left_menu_frame); // 设置视图
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_left_menu_frame, mFrag).commit();

		// 2:右菜单初始化
		SlidingMenu menu = getSlidingMenu();
		// LEFT_RIGHT gives a menu on each side; the secondary (right) menu is set further down.
		menu.setMode(SlidingMenu.LEFT_RIGHT);
		// 2.1 > 设置模式(触屏模式-> 边沿)

		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		// 2.3- 设置菜单页的偏移量
		View mainView = LayoutInflater.from(this).inflate(
				R.layout.new_main_activity, null);
		mainView.setAlpha((float) 0.5);

		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 是否有淡入淡出效果
		menu.setFadeDegree(0.35f);

		// Attaches the right menu layout, whose frame then receives MenuRightFragment.
		menu.setSecondaryMenu(R.layout.right_menu_frame);

		MenuRightFragment mFrag2 = new MenuRightFragment();

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_right_menu_frame, mFrag2).commit();
	}

	/**
	 * 图片轮播控制类
	 *
	 */
	private static class ImageHandler extends Handler {

		/**
		 * 请求更新显示的View。
		 */
		protected static final int MSG_UPDATE_IMAGE = 1;
		/**
		 * 请求暂停轮播。
		 */
		protected static final int MSG_KEEP_SILENT = 2;
		/**
		 * 请求恢复轮播。
		 */
		protected static final int MSG_BREAK_SILENT = 3;
		/**
		 * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使轮播的页面出错。
		 * 例如当前如果在第一页，本来准备播放的是第二页，而这时候用户滑动到了末页，
		 * 则应该播放的是第一页，如果继续按照原来的第二页播放，则逻辑上有问题。
		 */
		protected static final int MSG_PAGE_CHANGED = 4;

		// 轮播间隔时间
		protected static final long MSG_DELAY = 3000;

		// 使用弱引用避免Handler泄露.这里的泛型参数可以不是Activity，也可以是Fragment等
		private WeakReference<FendenoMainActivity> weakReference;
		/**
		 * Next page to show; MSG_PAGE_CHANGED overwrites it with the selected position, and each
		 * update step increments it.
		 */
		private int currentItem = 0;

		protected ImageHandler(WeakReference<FendenoMainActivity> wk) {
			weakReference = wk;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			LogUtil.log.e("handle", "\u6b63\u5728\u6267\u884chandler");
			// The weak reference is empty once the activity has been collected, and then the
			// message is dropped.
			FendenoMainActivity activity = weakReference.get();
			if (activity == null) {
				// Activity已经回收，无需再处理UI了
				return;
			}
			// 检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
			if (activity.handler.hasMessages(MSG_UPDATE_IMAGE)) {
				activity.handler.removeMessages(MSG_UPDATE_IMAGE);
			}

			switch (msg.what) {
			case MSG_UPDATE_IMAGE:
				// Example: after page 1073741823 was selected, the next step shows 1073741824 and
				// queues another step 3000 ms later.
				currentItem++;
				activity.viewpager.setCurrentItem(currentItem);
				// 准备下次播放
				activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
						MSG_DELAY);
				break;
			case MSG_KEEP_SILENT:
				// 只要不发送消息就暂停了
				break;
			case MSG_BREAK_SILENT:
				activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
						MSG_DELAY);
				break;
			case MSG_PAGE_CHANGED:
				// 记录当前的页号，避免播放的时候页面显示不正确。

				currentItem = msg.arg1;
				break;
			default:
				break;
			}
		}
	}

	// 填充ViewPager的数据适配器
	class ViewPagerAdapter extends PagerAdapter {

		/**
		 * The effectively unbounded count is what lets positions start in the middle and scroll
		 * both ways.
		 */
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Only three views exist, so every position reuses one of them.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// 设置的图片位置
			ImageView view = viewlist.get(position % viewlist.size());
			// 要设置View
			ViewGroup parent = (ViewGroup) view.getParent();
			// A view can have only one parent, so a reused view is detached from its old position
			// before being added again.
			if (parent != null) {// 有父容器
				// 先从父容器里面移除该View
				parent.removeView(view);
			}
			container.addView(view);
			return view;
		}

		/**
		 * Views are left in place here; instantiateItem detaches them when they are reused.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}
	}

	/**
	 * Supplies the grid from gridpics; because gridpics can be replaced, getCount and getView
	 * always read the current array.
	 */
	class MyGridviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return gridpics.length;
		}

		@Override
		public Object getItem(int position) {
			return gridpics[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New views get a holder; recycled views take their holder back from the tag below.
			HOlder hOlder = null;
			if (convertView == null) {
				hOlder = new HOlder();
				convertView = View.inflate(FendenoMainActivity.this,
						R.layout.home_gridview_item, null); // 得到布局
				hOlder.image = (ImageView) convertView
						.findViewById(R.id.gridpic); // 寻找布局中相应的组件
				convertView.setTag(hOlder);
			}
			// Sizes come from the grid's current dimensions, which are 0 before the first layout.
			int screenHeight = gridview.getHeight();
			int screeWidth = gridview.getWidth();
			int a = screeWidth / 4;
			int b = screenHeight / 3;
			// 设置条目的宽高
			convertView.setLayoutParams(new GridView.LayoutParams(a, b));
			
			//解决不同分辨率图片显示居中的问题
			LinearLayout.LayoutParams olp =new LinearLayout.LayoutParams((int)(((double)screeWidth)/5.5),(int)(((double)screenHeight)/4.5));
			// Example: a 1080 x 900 grid gives 270 x 300 cells and a 196 x 200 icon (1080 / 5.5
			// and 900 / 4.5, truncated).
			hOlder = (HOlder) convertView.getTag();
			hOlder.image.setImageResource(gridpics[position]);
			hOlder.image.setLayoutParams(olp);
			return convertView;
		}

		class HOlder {
			private ImageView image;
		}
	}

	/**
	 * Counts app launches into the UserStatistics row for this device: offline launches are kept
	 * in the local "count", and online ones add the local total to the stored NumberOfUse when the
	 * row was last updated before the ToolUtli.StringData() value.
	 */
	public void shareDate() {
		num++;

		// Read before the query so a new row can start from count + 1.
		final int count = LED_SP.getInt("count", 0);
		// Offline, num is increased by the saved count and stored: with num 1 and count 3, the
		// stored count becomes 4.
		if (!ToolUtli.isNetworkAvailable(FendenoMainActivity.this)) {
			num = num + count;
			LED_ed.putInt("count", num);
			LED_ed.commit();
			return;
		}
		AVQuery<AVObject> query = new AVQuery<>("UserStatistics");
		query.whereEqualTo("UserIdentity",
				MacUtils.getUniqueId(FendenoMainActivity.this));
		query.whereEqualTo("UserType", "Android");
		query.findInBackground(new FindCallback<AVObject>() {
			public void done(List<AVObject> todos, AVException e) {
				// Message 89 is sent after any successful query, whichever branch ran (for a new
				// record, once its save finishes), so location gathering always follows.
				if (e == null) {
					// 查询成功
					if (todos.size() != 0) {
						// Stored so the uploads triggered by message 89 target this row.
						getObjectId = todos.get(0).getObjectId();
						try {
							LogUtils.i("findInBackground---------------------------------->>"+todos.toString());
							LogUtils.i("findInBackground---------------------------------->>"+ToolUtli.StringData());
							LogUtils.i("findInBackground---------------------------------->>"+todos.get(0).getUpdatedAt());
							LogUtils.i("findInBackground---------------------------------->>"+ToolUtli.transferFormat(todos.get(0).getUpdatedAt()+""));
							// 判断时间，今天条件增加
							if (Integer.valueOf(ToolUtli.StringData()) > Integer
									.valueOf(ToolUtli.transferFormat(""
											+ todos.get(0).getUpdatedAt()))) {
								// Example: num 1, saved count 3 and a stored NumberOfUse of "10"
								// upload "14", and the local count is then reset to 0.
								int use = LED_SP.getInt("count", 0);
								int nums = num
										+ use
										+ Integer
												.valueOf(todos.get(0).getString(
														"NumberOfUse"))
												.intValue();
								final AVObject todo = AVObject
										.createWithoutData("UserStatistics",
												todos.get(0).getObjectId());
								todo.put("UserType", "Android");
								todo.put("UserIP", MacUtils.getPsdnIp());
								todo.put("NumberOfUse", nums + "");
								todo.put("UserEquipmentType", Build.MODEL);
								todo.put("UploadTime", ToolUtli.StringData());
								todo.saveInBackground();
								LogUtils.i("---GetAddressTask------------\u4fdd\u5b58\u6210\u529f------>");
								// 本地计数清零
								LED_ed.putInt("count", 0);
							} else {
								// When the row was already updated at or after the current
								// ToolUtli.StringData() value, nothing is uploaded and the launch
								// is only added to the local count.
								int NumberOfUse = num
										+ LED_SP.getInt("count", 0);
								LED_ed.putInt("count", NumberOfUse);
							}
						} catch (NumberFormatException e1) {
							MobclickAgent.reportError(FendenoMainActivity.this, e1);
							e1.printStackTrace();
						} catch (ParseException e1) {
							MobclickAgent.reportError(FendenoMainActivity.this, e1);
							e1.printStackTrace();
						}
						// Commits either the reset or the new local total; if parsing failed, the
						// editor holds no change from this block.
						LED_ed.commit();
					} else {
						// No row exists yet; the new row's id is only known in the save callback,
						// so message 89 is sent from there.
						final AVObject todo = new AVObject("UserStatistics");
						todo.put("UserIdentity",
								MacUtils.getUniqueId(FendenoMainActivity.this));
						todo.put("UserType", "Android");
						todo.put("UserIP", MacUtils.getPsdnIp());
						// Example: a saved count of 3 creates the row with NumberOfUse "4",
						// counting this launch.
						todo.put("NumberOfUse", count + 1 + "");
						todo.put("UserEquipmentType", Build.MODEL);
						todo.put("UploadTime", ToolUtli.StringData());
						todo.saveInBackground(new SaveCallback() {
							@Override
							public void done(AVException e) {
								if (e == null) {
									getObjectId = todo.getObjectId();
								}
								// 通知主界面继续获取位置信息
								Message msg = Message.obtain(
										FendenoMainActivity.MAINACTIVITY_HANDLER, 89);
								msg.sendToTarget();
							}
						});
						// The local count is reset when the save starts, not when it succeeds.
						LED_ed.putInt("count", 0);
						LED_ed.commit();
						return;
					}
					// 通知主界面继续获取位置信息
					Message msg = Message.obtain(
							FendenoMainActivity.MAINACTIVITY_HANDLER, 89);
					msg.sendToTarget();
				}
			}
		});
	}

	/**
	 * Reads a whole asset into memory, returning null on any read failure.
	 */
	private byte[] getBytes(String fileName) {
		try {
			InputStream is = getAssets().open(fileName);
			// available() sets the starting capacity; the loop still reads until end of stream, so
			// a smaller estimate only means more passes.
			int length = is.available();
			ByteArrayOutputStream baos = new ByteArrayOutputStream(length);
			// 开辟一个字节数组，大小为文件大小
			byte[] buffer = new byte[length];
			// 将文件中的内容读取到字节数组中
			int len = 0;
			while ((len = (is.read(buffer))) != -1) {
				baos.write(buffer, 0, len);
			}

			is.close();
			baos.close();
			byte[] jsonData = baos.toByteArray();// 得到二进制缓存数据
			return jsonData;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			MobclickAgent.reportError(this, e);
		} catch (IOException e) {
			e.printStackTrace();
			MobclickAgent.reportError(this, e);
		}
		return null;
	}

	/**
	 * Sets localhostpath, then fetches the LedColor row and binds FileService when its china_data
	 * URL differs from the one recorded for the last successful download.
	 */
	public void DownloadFile() {
		try {
			// The path concatenates the external storage root with the app's internal files path,
			// so it lies below the external root.
			localhostpath = Environment
					.getExternalStorageDirectory()
					+ this.getApplicationContext()
							.getFilesDir().getAbsolutePath()
					+ "/";

			File LEDChanpingCodeColor = new File(localhostpath
					+ "LEDChanpingCodeColor.xml");
			// If the local XML is gone, the recorded URL is cleared so the comparison below
			// differs and the file is downloaded again.
			if (!LEDChanpingCodeColor.exists()) {
				LED_ed.putString("LEDChanpingCodeColor", "");
				LED_ed.commit();
			}
		} catch (Exception e) {
			LogUtils.e("\u5f02\u5e38" + e.getMessage());
			MobclickAgent.reportError(this, e);
		}

		AVQuery<AVObject> query = new AVQuery<>("LedColor");
		query.getInBackground("5a5852e7e330d90043a48da4",
				new GetCallback<AVObject>() {
					public void done(AVObject todo, AVException e) {
						if (e == null) {
							// Equal URLs mean the current file is already on disk, so no service
							// is bound.
							if (!LED_SP.getString("LEDChanpingCodeColor", "")
									.equals(todo.getString("china_data"))) {
								String china_data = todo
										.getString("china_data");
								Intent fileIntent = new Intent(
										FendenoMainActivity.this,
										MyMainService.class);
								fileIntent.putExtra("filename",
										"LEDChanpingCodeColor.xml");
								fileIntent.putExtra("pathUrl", china_data);
								fileIntent.putExtra("KeyName",
										"LEDChanpingCodeColor");
								// 绑定服务，如果服务尚未初始化，会创建，并且在绑定期间，该服务的生命周期与绑定端的关系：随着绑定端一起关闭
								if (isFileBind) {
									// Unbinding first means the rebind below delivers a new
									// onServiceConnected, which reads the new intent extras.
									unbindService(FileService);
									isFileBind = false;
								}
								bindService(fileIntent, FileService,
										Context.BIND_AUTO_CREATE);
							}

						} else {
							LogUtils.i(TAG + "saved\u51fa\u9519\u4e86" + e.getMessage());
						}
					}
				});

	}

	/**
	 * Returns 0 if the package lookup fails, which makes every version comparison treat the
	 * installed build as the oldest.
	 */
	public int getVersionCode() {
		PackageManager pm = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(this.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			MobclickAgent.reportError(this, e);
		}
		return 0;
	}

	/**
	 * Its background step returns null and nothing else is overridden.
	 */
	class GetAddressTask1 extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

	}
}
