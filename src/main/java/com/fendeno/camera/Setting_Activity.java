/*
 * Shows one camera's access point and user settings, loaded from the camera and edited through the
 * IPCam parameter calls. The camera is taken from CameraFragment.ipcams at the index passed as
 * "position". get_params fills the SSID and password fields and keeps the whole parameter object
 * in userdata, which the user section later renders onto eight buttons. Saving sends the new SSID
 * and WPA key, and only after that call answers sends a reboot request, then closes the screen.
 * The save button is enabled only while the password has at least eight characters and the camera
 * reported no joined Wi-Fi network.
 */
package com.fendeno.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.obnolor.ipcam.IPCam;
import com.fendeno.R;
import com.fendeno.camera.fragment.CameraFragment;
import com.fendeno.camera.unit.ChangeLanguageUtil;
import com.fendeno.camera.unit.ToastUntil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Setting_Activity extends Activity {
	private RelativeLayout usershow;
	private ImageView user_iv;
	private ScrollView show;
	private LinearLayout progress;
	private LinearLayout wifilayout;
	private ImageView wifi_iv;
	private Button save_bt;
	private Button user1;
	private Button user2;
	private Button user3;
	private Button user4;
	private Button user5;
	private Button user6;
	private Button user7;
	private Button user8;
	private EditText etssid;
	private EditText etsharepwd;
	/**
	 * Index into CameraFragment.ipcams; it is also forwarded to AddUserActivity so that screen can
	 * find the same camera.
	 */
	private int position;
	private IPCam ipcam;
	/**
	 * The whole parameter object from get_params; it is set only when user1 is non-empty, and
	 * user_json reads it.
	 */
	private JSONObject userdata;
	/**
	 * True when the camera reports a non-empty wifi_ssid; while true, the text watcher keeps save
	 * disabled.
	 */
	private boolean joinwifi = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_);
		ChangeLanguageUtil.isLanguageChanged(this);
		MyAplication.getInstance().addActivity(Setting_Activity.this);
		initview();
		setlistener();

		// -1 means the caller gave no position extra.
		position = getIntent().getIntExtra("position", -1);
		if (position != -1) {
			ipcam = CameraFragment.ipcams.get(position);
		}
		// The answer arrives asynchronously in on_result, which is where the fields and visibility
		// are set.
		ipcam.get_params("", new IPCam.get_params_listener() {

			@Override
			public void on_result(IPCam cam, IPCam.ERROR error, JSONObject params) {
				try {
					// A null parameter object ends with a failure toast, and the progress view
					// stays visible.
					if (params == null) {
						ToastUntil.show(Setting_Activity.this,
								getString(R.string.getdatafail), 0);
						return;
					}
					Log.i("tagarg2", params.toString());
					etssid.setText(params.getString("ap_ssid"));
					// org.json getString throws for a missing key rather than returning null, so
					// an absent wifi_ssid ends in the catch below.
					if (params.getString("wifi_ssid")==null || params.getString("wifi_ssid").equals("")) {
						joinwifi = false;
					} else {
						joinwifi = true;
					}
					// joinwifi is already set when this setText fires the text watcher, so the
					// save button state is computed from the final value. Only an ap_safe of 1
					// shows the stored WPA key; for example "0" clears the field.
					if (Integer.parseInt(params.getString("ap_safe")) == 1) {
						etsharepwd.setText(params.getString("ap_wpapsk"));
					} else {
						etsharepwd.setText("");
					}
					// An empty user1 is handled as lacking permission: the screen closes with the
					// nopower message.
					if (!params.get("user1").toString().equals("")) {
						progress.setVisibility(View.GONE);
						show.setVisibility(View.VISIBLE);
						userdata = params;
					} else {
						Setting_Activity.this.finish();
						ToastUntil.show(Setting_Activity.this,
								getString(R.string.nopower), 0);
					}

				} catch (JSONException e) {
					// Any missing key lands here and is handled like the no-permission case.
					Setting_Activity.this.finish();
					ToastUntil.show(Setting_Activity.this,
							getString(R.string.nopower), 0);
					e.printStackTrace();
				}

			}
		});
	}

	private void setlistener() {
		etsharepwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// For example, an eight-character password enables save only when joinwifi is
				// false; a seven-character one always disables it.
				if (s.toString().length() >= 8 && !joinwifi) {
					save_bt.setEnabled(true);
				} else {
					save_bt.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initview() {
		wifilayout = (LinearLayout) findViewById(R.id.wifissid);
		usershow = (RelativeLayout) findViewById(R.id.usershow);
		etssid = (EditText) findViewById(R.id.etssid);
		etsharepwd = (EditText) findViewById(R.id.etpwd);
		user1 = (Button) findViewById(R.id.user1);
		user2 = (Button) findViewById(R.id.user2);
		user3 = (Button) findViewById(R.id.user3);
		user4 = (Button) findViewById(R.id.user4);
		user5 = (Button) findViewById(R.id.user5);
		user6 = (Button) findViewById(R.id.user6);
		user7 = (Button) findViewById(R.id.user7);
		user8 = (Button) findViewById(R.id.user8);
		progress = (LinearLayout) findViewById(R.id.progress);
		show = (ScrollView) findViewById(R.id.show);
		wifi_iv = (ImageView) findViewById(R.id.wifi_iv);
		user_iv = (ImageView) findViewById(R.id.user_iv);
		save_bt = (Button) findViewById(R.id.save);
	}

	@SuppressLint("NewApi")
	public void doclick(final View v) {
		int id = v.getId();
		if (id == R.id.ivback) {
			finish();
		} else if (id == R.id.back) {
			finish();
		} else if (id == R.id.user_setting) {
			// Each opening re-renders the eight user buttons from userdata; closing only hides the
			// section and swaps the arrow image.
			if (usershow.getVisibility() == View.GONE) {
				usershow.setVisibility(View.VISIBLE);
				user_iv.setBackgroundResource(R.drawable.layoutup);
				try {
					user_json(userdata);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				usershow.setVisibility(View.GONE);
				user_iv.setBackgroundResource(R.drawable.layoutdown);
			}
		} else if (id == R.id.user1) {
			// Each user button passes its 1-based slot number to AddUserActivity.
			intent(1);
		} else if (id == R.id.user2) {
			intent(2);
		} else if (id == R.id.user3) {
			intent(3);
		} else if (id == R.id.user4) {
			intent(4);
		} else if (id == R.id.user5) {
			intent(5);
		} else if (id == R.id.user6) {
			intent(6);
		} else if (id == R.id.user7) {
			intent(7);
		} else if (id == R.id.user8) {
			intent(8);
		} else if (id == R.id.wifi_setting) {
			if (wifilayout.getVisibility() == View.GONE) {
				wifilayout.setVisibility(View.VISIBLE);
				wifi_iv.setBackgroundResource(R.drawable.layoutup);
			} else {
				wifilayout.setVisibility(View.GONE);
				wifi_iv.setBackgroundResource(R.drawable.layoutdown);
			}
		} else if (id == R.id.save) {
			// The negative button has no listener, so it only dismisses the dialog.
			AlertDialog dialog = new AlertDialog.Builder(Setting_Activity.this)
					.setMessage(getString(R.string.editssid))
					.setNegativeButton(getString(R.string.cencel), null)
					.setPositiveButton(getString(R.string.sure),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface,
													int which) {

									// save the access point settings, then reboot the camera
									ipcam.set_params("ap_ssid="
													+ encodeParam(etssid.getText().toString())
													+ "&ap_wpapsk="
													+ encodeParam(etsharepwd.getText().toString())
													+ "&ap_safe=1&save=1",
											new IPCam.set_params_listener() {

												@Override
												public void on_result(
														IPCam cam, IPCam.ERROR error) {
													// The reboot is sent from inside the first callback
													// whatever error that callback reported, so it
													// always follows the save request.
													ipcam.set_params(
															"reboot=1",
															new IPCam.set_params_listener() {
																@Override
																public void on_result(
																		IPCam cam,
																		IPCam.ERROR error) {
																	ToastUntil
																			.show(Setting_Activity.this,
																					getString(R.string.reboot),
																					1);
																	// finish runs in the reboot callback, so the screen
																	// stays open until the camera answers the second
																	// request.
																	finish();
																}
															});
												}
											});

								}
							}).create();
			dialog.show();
		}
	}

	/**
	 * URLEncoder produces form encoding, where a space becomes +; replacing + with %20 turns that
	 * into percent-encoding. A literal + in the input is already encoded as %2B, so the replace
	 * does not touch it. For example, "my cam" becomes "my%20cam". Java platforms are required to
	 * support UTF-8, so the catch branch, which returns the raw value, is not reached in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void intent(int id) {
		// Passes both the user slot and the camera index so AddUserActivity can address the same
		// user on the same camera.
		Intent intent = new Intent();
		intent.setClass(Setting_Activity.this, AddUserActivity.class);
		intent.putExtra("userposition", id);
		intent.putExtra("ipcamposition", position);
		startActivity(intent);
	}

	// group value "131071" marks an administrator, anything else a visitor
	private void user_json(JSONObject data) throws JSONException {
		// The same pattern repeats for slots 1 to 8. An empty userN shows the generic label;
		// otherwise the label joins the user prefix, the name, and a role suffix chosen from
		// groupN. For example, a user3 of "bob" with a group3 of "131071" shows the prefix, bob
		// and the admin suffix. A missing userN or groupN key throws JSONException, which doclick
		// catches, leaving that button and all later buttons unchanged.
		if (!data.get("user1").equals("")) {
			Log.i("taggroup", "" + data.get("group1"));
			if (data.get("group1").toString().equals("131071")) {
				user1.setText(getString(R.string.user1) + data.get("user1")
						+ getString(R.string.admin));
			} else {
				user1.setText(getString(R.string.user1) + data.get("user1")
						+ getString(R.string.canguanzhe));
			}
		} else {
			user1.setText(getString(R.string.user));
		}
		if (!data.get("user2").equals("")) {
			if (data.get("group2").toString().equals("131071")) {
				user2.setText(getString(R.string.user1) + data.get("user2")
						+ getString(R.string.admin));
			} else {
				user2.setText(getString(R.string.user1) + data.get("user2")
						+ getString(R.string.canguanzhe));
			}

		} else {
			user2.setText(getString(R.string.user));
		}
		if (!data.get("user3").equals("")) {
			if (data.get("group3").toString().equals("131071")) {
				user3.setText(getString(R.string.user1) + data.get("user3")
						+ getString(R.string.admin));
			} else {
				user3.setText(getString(R.string.user1) + data.get("user3")
						+ getString(R.string.canguanzhe));
			}

		} else {
			user3.setText(getString(R.string.user));
		}
		if (!data.get("user4").equals("")) {
			if (data.get("group4").toString().equals("131071")) {
				user4.setText(getString(R.string.user1) + data.get("user4")
						+ getString(R.string.admin));
			} else {
				user4.setText(getString(R.string.user1) + data.get("user4")
						+ getString(R.string.canguanzhe));
			}

		} else {
			user4.setText(getString(R.string.user));
		}
		if (!data.get("user5").equals("")) {
			if (data.get("group5").toString().equals("131071")) {
				user5.setText(getString(R.string.user1) + data.get("user5")
						+ getString(R.string.admin));
			} else {
				user5.setText(getString(R.string.user1) + data.get("user5")
						+ getString(R.string.canguanzhe));
			}

		} else {
			user5.setText(getString(R.string.user));
		}
		if (!data.get("user6").equals("")) {
			if (data.get("group6").toString().equals("131071")) {
				user6.setText(getString(R.string.user1) + data.get("user6")
						+ getString(R.string.admin));
			} else {
				user6.setText(getString(R.string.user1) + data.get("user6")
						+ getString(R.string.canguanzhe));
			}
		} else {
			user6.setText(getString(R.string.user));
		}
		if (!data.get("user7").equals("")) {
			if (data.get("group7").toString().equals("131071")) {
				user7.setText(getString(R.string.user1) + data.get("user7")
						+ getString(R.string.admin));
			} else {
				user7.setText(getString(R.string.user1) + data.get("user7")
						+ getString(R.string.canguanzhe));
			}

		} else {
			user7.setText(getString(R.string.user));
		}
		if (!data.get("user8").equals("")) {
			if (data.get("group8").toString().equals("131071")) {
				user8.setText(getString(R.string.user1) + data.get("user8")
						+ getString(R.string.admin));
			} else {
				user8.setText(getString(R.string.user1) + data.get("user8")
						+ getString(R.string.canguanzhe));
			}

		} else {
			user8.setText(getString(R.string.user));
		}

	}

}
