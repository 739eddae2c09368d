/*
 * Lets the user edit one of eight account slots on an IP camera (name, password and permission
 * group) and show the saved credentials as a QR code. On create it reads the camera's params,
 * fills the fields from the userN/pwdN/groupN keys picked by the "userposition" extra, and turns
 * the group number into either the manager radio or four visitor checkboxes. Listeners compare the
 * edited values with the last saved ones (getuser, getpwd, num), so Save is enabled only when
 * something differs and the QR button mostly only when nothing does. A successful save makes the
 * sent values the new baseline. The QR dialog can write the code as a JPEG into the camera's album
 * folder.
 */
package com.fendeno.camera;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCam.ERROR;
import com.obnolor.ipcam.IPCam.get_params_listener;
import com.obnolor.ipcam.IPCam.set_params_listener;
import com.obnolor.storage.Storage;
import com.fendeno.R;
import com.fendeno.camera.fragment.CameraFragment;
import com.fendeno.camera.unit.BaseMethods;
import com.fendeno.camera.unit.ChangeLanguageUtil;
import com.fendeno.camera.unit.ToastUntil;
import com.fendeno.camera.zxing.result.QRCodeEncoder;
import com.fendeno.utlis.DporXp;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserActivity extends Activity {
	private EditText username;
	private EditText password;
	private CheckBox video;
	private CheckBox record;
	private CheckBox pic;
	private CheckBox control;
	private LinearLayout progress;
	private LinearLayout show;
	/**
	 * Group value last read from or saved to the camera; every change check compares the edited
	 * permissions against it.
	 */
	private int num;
	private String user;
	private String pwd;
	private String group;
	/**
	 * Each checkbox's share of the visitor group value: video 1, pic 2, record 4, control 32, or 0
	 * when unchecked.
	 */
	private int videonum = 0;
	private int picnum = 0;
	private int controlnum = 0;
	private int recordnum = 0;
	private StringBuilder sb;
	private String time;
	private BufferedOutputStream outStream;
	/**
	 * Username and password as last read or saved; they are the baseline for the text watchers and
	 * the credentials put into the QR code.
	 */
	private String getuser;
	private String getpwd;
	private IPCam ipcam;
	private Button save;
	private ScrollView scrollview;
	private Button erweima;
	private RadioButton visitor;
	private RadioButton manager;
	/**
	 * Slot number 1 to 8; it picks the key suffix used both when reading and when saving.
	 */
	private int userposition;
	private int ipcamposition;
	private Intent intent;
	private ImageView choosesizeiv;
	private TextView QRtips;
	private LinearLayout powershow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_user);
		ChangeLanguageUtil.isLanguageChanged(this);
		initview();
		// Taken once per screen, so every QR image saved during one visit gets the same file name.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// 获取当前时间
		Date date = new Date(System.currentTimeMillis());
		time = format.format(date);
		intent = getIntent();
		userposition = intent.getIntExtra("userposition", -1);
		ipcamposition = intent.getIntExtra("ipcamposition", -1);
		ipcam = CameraFragment.ipcams.get(ipcamposition);
		sb = new StringBuilder();
		// Maps the slot to the JSON keys read from the camera; for any value outside 1 to 8 the
		// three keys stay null.
		switch (userposition) {
		case 1:
			user = "user1";
			pwd = "pwd1";
			group = "group1";
			break;
		case 2:
			user = "user2";
			pwd = "pwd2";
			group = "group2";
			break;
		case 3:
			user = "user3";
			pwd = "pwd3";
			group = "group3";
			break;
		case 4:
			user = "user4";
			pwd = "pwd4";
			group = "group4";
			break;
		case 5:
			user = "user5";
			pwd = "pwd5";
			group = "group5";
			break;
		case 6:
			user = "user6";
			pwd = "pwd6";
			group = "group6";
			break;
		case 7:
			user = "user7";
			pwd = "pwd7";
			group = "group7";
			break;
		case 8:
			user = "user8";
			pwd = "pwd8";
			group = "group8";
			break;
		}
		// 进来获取用户权限信息
		get_user_setttint(user, pwd, group);
		setlistener();
		// 监听权限的check的状态
		video.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// A listener runs only on a real state change, and unchecking resets to 0, so the
				// counter only ever holds 0 or 1.
				if (arg1) {
					videonum = videonum + 1;
				} else {
					videonum = 0;
				}
				// Example: saved num 65473 (video only); checking pic gives 65472+1+2+0+0 = 65475,
				// which differs, so Save turns on and QR turns off; unchecking pic brings the sum
				// back to 65473, so Save turns off and QR turns on again.
				if (!username.getText().toString().equals("")
						&& num != groupnum + videonum + picnum + controlnum
								+ recordnum) {
					// 权限改变就允许点击保存按钮并且不允许点击二维码按钮
					save.setEnabled(true);
					erweima.setEnabled(false);
				} else {
					save.setEnabled(false);
					if (!username.getText().toString().equals("")
							&& num == groupnum + videonum + picnum + controlnum
									+ recordnum) {
						erweima.setEnabled(true);
					}
				}
			}
		});
		// Same rule as video, with record worth 4.
		record.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					recordnum = recordnum + 4;
				} else {
					recordnum = 0;
				}
				if (!username.getText().toString().equals("")
						&& num != groupnum + videonum + picnum + controlnum
								+ recordnum) {
					// 权限改变就允许点击保存按钮并且不允许点击二维码按钮
					save.setEnabled(true);
					erweima.setEnabled(false);
				} else {
					save.setEnabled(false);
					if (!username.getText().toString().equals("")
							&& num == groupnum + videonum + picnum + controlnum
									+ recordnum) {
						erweima.setEnabled(true);
					}
				}
			}
		});
		// Same rule as video, with pic worth 2.
		pic.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					picnum = picnum + 2;
				} else {
					picnum = 0;
				}
				if (!username.getText().toString().equals("")
						&& num != groupnum + videonum + picnum + controlnum
								+ recordnum) {
					// 权限改变就允许点击保存按钮并且不允许点击二维码按钮
					save.setEnabled(true);
					erweima.setEnabled(false);
				} else {
					save.setEnabled(false);
					if (!username.getText().toString().equals("")
							&& num == groupnum + videonum + picnum + controlnum
									+ recordnum) {
						erweima.setEnabled(true);
					}
				}
			}
		});
		// Same rule as video, with control worth 32.
		control.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					controlnum = controlnum + 32;
				} else {
					controlnum = 0;
				}
				if (!username.getText().toString().equals("")
						&& num != groupnum + videonum + picnum + controlnum
								+ recordnum) {
					// 权限改变就允许点击保存按钮并且不允许点击二维码按钮
					save.setEnabled(true);
					erweima.setEnabled(false);
				} else {
					save.setEnabled(false);
					if (!username.getText().toString().equals("")
							&& num == groupnum + videonum + picnum + controlnum
									+ recordnum) {
						erweima.setEnabled(true);
					}
				}
			}
		});
	}

	/**
	 * 设置触摸、输入和用户类型的监听
	 */
	private void setlistener() {
		// 点击页面让软键盘消失
		scrollview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				BaseMethods.hiddlenKeyboard(AddUserActivity.this, username,
						password);
				return false;
			}
		});
		// username输入监测
		username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// 判断用户名输入是否为默认用户名,如果是，则不允许保存操作
				if (s.toString().equals(getuser)) {
					save.setEnabled(false);
					if (username.getText().toString().equals("")) {
						erweima.setEnabled(false);
					} else {
						erweima.setEnabled(true);
					}
				} else {
					save.setEnabled(true);
					erweima.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 判断用户名、密码和权限是否均未改变,如果是，则不允许保存操作
				if (s.toString().equals(getuser)
						&& password.getText().toString().equals(getpwd)
						&& num == (manager.isChecked() ? 131071 : 65472
								+ videonum + picnum + controlnum + recordnum)) {
					save.setEnabled(false);
					if (username.getText().toString().equals("")) {
						erweima.setEnabled(false);
					} else {
						erweima.setEnabled(true);
					}
				} else {
					save.setEnabled(true);
					erweima.setEnabled(false);
				}
			}
		});
		// password输入监测
		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// 判断密码输入是否为默认密码,如果是，则不允许保存操作
				if (s.toString().equals(getpwd)) {
					save.setEnabled(false);
					if (username.getText().toString().equals("")) {
						erweima.setEnabled(false);
					} else {
						erweima.setEnabled(true);
					}
				} else {
					save.setEnabled(true);
					erweima.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty name disables both buttons, whatever the password is.
				if (username.getText().toString().equals("")) {
					// 用户名为空的时候
					save.setEnabled(false);
					erweima.setEnabled(false);
				} else {
					// 判断密码输入是否为默认密码,如果是，则不允许保存操作
					if (s.toString().equals(getpwd)
							&& username.getText().toString().equals(getuser)) {
						save.setEnabled(false);
						if (username.getText().toString().equals("")) {
							erweima.setEnabled(false);
						} else {
							erweima.setEnabled(true);
						}
					} else {
						save.setEnabled(true);
						erweima.setEnabled(false);
					}

				}
			}
		});
		// 设置为访客监测
		visitor.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					groupnum = 65472;
					erweima.setVisibility(View.VISIBLE);
					QRtips.setVisibility(View.GONE);
					powershow.setVisibility(View.VISIBLE);
					// Slides the selection marker from its current x, less 5 dp, to the chosen
					// radio button's x over 500 ms.
					ObjectAnimator oba = ObjectAnimator.ofFloat(choosesizeiv,
							"translationX", choosesizeiv.getX()
									- DporXp.Dp2Px(AddUserActivity.this, 5.0f),
							visitor.getX());
					oba.setDuration(500);
					oba.start();
					if (!username.getText().toString().equals("")) {
						// userpower true means the slot was saved as manager, so choosing visitor
						// is a change that can be saved.
						if (userpower) {
							save.setEnabled(true);
							erweima.setEnabled(false);
						} else {
							save.setEnabled(false);
							erweima.setEnabled(true);
						}
					}
				}
			}
		});
		// 设置为管理员监测
		manager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (arg0.getId() == R.id.manager) {
					if (manager.isChecked()) {
						erweima.setVisibility(View.GONE);
						QRtips.setVisibility(View.VISIBLE);
						groupnum = 131071;
						powershow.setVisibility(View.GONE);
						ObjectAnimator oba = ObjectAnimator.ofFloat(
								choosesizeiv, "translationX", choosesizeiv
										.getX()
										- DporXp.Dp2Px(AddUserActivity.this, 5.0f),
								manager.getX());
						oba.setDuration(500);
						oba.start();

						if (!username.getText().toString().equals("")) {
							// If the slot is already saved as manager, picking manager again
							// changes nothing, so Save stays off.
							if (userpower) {
								save.setEnabled(false);
							} else {
								save.setEnabled(true);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Base value the checkbox listeners add the counters to; during save it holds the full value
	 * that is sent.
	 */
	private int groupnum = 65472;
	/**
	 * True when the last read or saved group is the manager value 131071.
	 */
	private boolean userpower = false;

	/**
	 * 保存成功后更新已保存的权限值
	 */
	private void updateSavedGroup() {
		num = groupnum;
		userpower = manager.isChecked();
		if (!manager.isChecked()) {
			groupnum = 65472;
		}
	}

	/**
	 * 获取用户权限信息
	 */
	private void get_user_setttint(String user, String pwd, String group) {
		// 从ipcam实例对象中获取当前设备的用户名和密码等信息
		ipcam.get_params("", new get_params_listener() {

			@Override
			public void on_result(IPCam ipcam, ERROR arg1, JSONObject data) {
				try {
					// No data means the read failed; the form is left as it is.
					if (data == null) {
						// 获取ipcam实例对象参数失败
						ToastUntil.show(AddUserActivity.this,
								getString(R.string.getdatafail), 0);
						return;
					} else {
						// Shows the loading panel only when the reply prints as an empty string,
						// and the filled form otherwise.
						if (data.toString().equals("")) {
							// 加载权限信息
							progress.setVisibility(View.VISIBLE);
							show.setVisibility(View.GONE);
						} else {
							// 加载获取的数据
							progress.setVisibility(View.GONE);
							show.setVisibility(View.VISIBLE);
						}
					}
					// 获取用户名和密码信息
					getuser = data.get(user).toString();
					getpwd = data.get(pwd).toString();
					username.setText(data.get(user).toString());
					password.setText(data.get(pwd).toString());
					Log.i("taggroup", data.get(group).toString());
					num = Integer.parseInt(data.get(group).toString());
					// 访客基础值为65472，control=32、record=4、pic=2、video=1
					if (num == 131071) {
						manager.setChecked(true);
						erweima.setVisibility(View.GONE);
						QRtips.setVisibility(View.VISIBLE);
						ObjectAnimator oba = ObjectAnimator.ofFloat(
								choosesizeiv, "translationX", choosesizeiv
										.getX()
										- DporXp.Dp2Px(AddUserActivity.this, 5.0f),
								manager.getX());
						oba.setDuration(500);
						oba.start();
						userpower = true;
						powershow.setVisibility(View.GONE);
					} else if (num - 65504 >= 0) {
						control.setChecked(true);
						if (num - 65504 - 4 >= 0) {
							record.setChecked(true);
							if (num - 65504 - 4 - 2 >= 0) {
								pic.setChecked(true);
								if (num - 65504 - 4 - 2 - 1 >= 0) {
									video.setChecked(true);
								}
							} else if (num - 65504 - 4 - 1 >= 0) {
								video.setChecked(true);
							}
						} else if (num - 65504 - 2 >= 0) {
							pic.setChecked(true);
							if (num - 65504 - 2 - 1 >= 0) {
								video.setChecked(true);
							}
						} else if (num - 65504 - 1 >= 0) {
							video.setChecked(true);
						}
					} else if (num - 65476 >= 0) {
						record.setChecked(true);
						if (num - 65476 - 2 >= 0) {
							pic.setChecked(true);
							if (num - 65476 - 2 - 1 >= 0) {
								video.setChecked(true);
							}
						} else if (num - 65476 - 1 >= 0) {
							video.setChecked(true);
						}
					} else if (num - 65474 >= 0) {
						pic.setChecked(true);
						if (num - 65474 - 1 >= 0) {
							video.setChecked(true);
						}
					} else if (num - 65473 >= 0) {
						video.setChecked(true);
					} else {
						control.setChecked(false);
						record.setChecked(false);
						pic.setChecked(false);
						video.setChecked(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	private void initview() {
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.userpwd);
		powershow = (LinearLayout) findViewById(R.id.powershow);
		video = (CheckBox) findViewById(R.id.video);
		record = (CheckBox) findViewById(R.id.record);
		pic = (CheckBox) findViewById(R.id.pic);
		control = (CheckBox) findViewById(R.id.control);
		progress = (LinearLayout) findViewById(R.id.progress);
		show = (LinearLayout) findViewById(R.id.show);
		erweima = (Button) findViewById(R.id.erweima);
		visitor = (RadioButton) findViewById(R.id.visitor);
		manager = (RadioButton) findViewById(R.id.manager);
		choosesizeiv = (ImageView) findViewById(R.id.choosesizeiv);
		save = (Button) findViewById(R.id.save);
		erweima = (Button) findViewById(R.id.erweima);
		QRtips = (TextView) findViewById(R.id.tips);
	}

	/**
	 * Handles clicks on the QR, back and save views by id.
	 */
	public void doclick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.erweima:
			// 生成二维码
			initdata();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.save:
			// 保存事件更改
			if (manager.isChecked()) {
				groupnum = 131071;
			} else {
				Log.i("tagnum", "video" + videonum + "pic" + picnum
						+ "control" + controlnum + "record" + recordnum);
				groupnum = 65472 + videonum + picnum + controlnum
						+ recordnum;
				Log.i("taggroup", groupnum + "group" + "===");
			}
			Log.i("tagusername", username.getText().toString());
			switch (userposition) {
			case 1:
				// The shared builder is emptied first so each save sends one fresh query, for
				// example user1=a%20b&pwd1=x&group1=65477&save=1.
				sb.delete(0, sb.length());
				sb.append("user1=" + encodeParam(username.getText().toString()) + "&pwd1="
						+ encodeParam(password.getText().toString()) + "&group1="
						+ groupnum + "&save=1");
				// 保存获取的信息
				ipcam.set_params(sb.toString(), new set_params_listener() {

					@Override
					public void on_result(IPCam ipcam, ERROR arg1) {
						// On success the sent name and password become the baseline, so later
						// edits are compared against what the camera now holds.
						if (arg1 == ERROR.NO_ERROR) {
							getuser = username.getText().toString();
							getpwd = password.getText().toString();
							updateSavedGroup();
							erweima.setEnabled(true);
							// A saved empty name still disables the QR button, since there are no
							// credentials to share.
							if (username.getText().toString().equals("")) {
								erweima.setEnabled(false);
							}
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.succeed), 0);
						} else {
							// On failure the old baseline stays, so Save stays enabled for a retry
							// and the QR button is disabled.
							erweima.setEnabled(false);
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.fail), 0);
						}
					}
				});
				break;
			// Slots 2 to 8 repeat slot 1 exactly, changing only the numeric suffix on the keys.
			case 2:
				sb.delete(0, sb.length());
				sb.append("user2=" + encodeParam(username.getText().toString()) + "&pwd2="
						+ encodeParam(password.getText().toString()) + "&group2="
						+ groupnum + "&save=1");
				// 保存获取的信息
				ipcam.set_params(sb.toString(), new set_params_listener() {

					@Override
					public void on_result(IPCam ipcam, ERROR arg1) {
						if (arg1 == ERROR.NO_ERROR) {
							getuser = username.getText().toString();
							getpwd = password.getText().toString();
							updateSavedGroup();
							erweima.setEnabled(true);
							if (username.getText().toString().equals("")) {
								erweima.setEnabled(false);
							}
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.succeed), 0);
						} else {
							erweima.setEnabled(false);
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.fail), 0);
						}
					}
				});
				break;
			case 3:
				sb.delete(0, sb.length());
				sb.append("user3=" + encodeParam(username.getText().toString()) + "&pwd3="
						+ encodeParam(password.getText().toString()) + "&group3="
						+ groupnum + "&save=1");
				// 保存获取的信息
				ipcam.set_params(sb.toString(), new set_params_listener() {

					@Override
					public void on_result(IPCam ipcam, ERROR arg1) {
						Log.i("tagarg1", arg1 + "");
						if (arg1 == ERROR.NO_ERROR) {
							getuser = username.getText().toString();
							getpwd = password.getText().toString();
							updateSavedGroup();
							erweima.setEnabled(true);
							if (username.getText().toString().equals("")) {
								erweima.setEnabled(false);
							}
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.succeed), 0);
						} else {
							erweima.setEnabled(false);
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.fail), 0);
						}
					}
				});
				break;
			case 4:
				sb.delete(0, sb.length());
				sb.append("user4=" + encodeParam(username.getText().toString()) + "&pwd4="
						+ encodeParam(password.getText().toString()) + "&group4="
						+ groupnum + "&save=1");
				// 保存获取的信息
				ipcam.set_params(sb.toString(), new set_params_listener() {

					@Override
					public void on_result(IPCam ipcam, ERROR arg1) {
						if (arg1 == ERROR.NO_ERROR) {
							getuser = username.getText().toString();
							getpwd = password.getText().toString();
							updateSavedGroup();
							erweima.setEnabled(true);
							if (username.getText().toString().equals("")) {
								erweima.setEnabled(false);
							}
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.succeed), 0);
						} else {
							erweima.setEnabled(false);
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.fail), 0);
						}
					}
				});
				break;
			case 5:
				sb.delete(0, sb.length());
				sb.append("user5=" + encodeParam(username.getText().toString()) + "&pwd5="
						+ encodeParam(password.getText().toString()) + "&group5="
						+ groupnum + "&save=1");
				// 保存获取的信息
				ipcam.set_params(sb.toString(), new set_params_listener() {

					@Override
					public void on_result(IPCam ipcam, ERROR arg1) {
						if (arg1 == ERROR.NO_ERROR) {
							getuser = username.getText().toString();
							getpwd = password.getText().toString();
							updateSavedGroup();
							erweima.setEnabled(true);
							if (username.getText().toString().equals("")) {
								erweima.setEnabled(false);
							}
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.succeed), 0);
						} else {
							erweima.setEnabled(false);
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.fail), 0);
						}
					}
				});
				break;
			case 6:
				sb.delete(0, sb.length());
				sb.append("user6=" + encodeParam(username.getText().toString()) + "&pwd6="
						+ encodeParam(password.getText().toString()) + "&group6="
						+ groupnum + "&save=1");
				// 保存获取的信息
				ipcam.set_params(sb.toString(), new set_params_listener() {

					@Override
					public void on_result(IPCam ipcam, ERROR arg1) {
						if (arg1 == ERROR.NO_ERROR) {
							getuser = username.getText().toString();
							getpwd = password.getText().toString();
							updateSavedGroup();
							erweima.setEnabled(true);
							if (username.getText().toString().equals("")) {
								erweima.setEnabled(false);
							}
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.succeed), 0);
						} else {
							erweima.setEnabled(false);
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.fail), 0);
						}
					}
				});
				break;
			case 7:
				sb.delete(0, sb.length());
				sb.append("user7=" + encodeParam(username.getText().toString()) + "&pwd7="
						+ encodeParam(password.getText().toString()) + "&group7="
						+ groupnum + "&save=1");
				// 保存获取的信息
				ipcam.set_params(sb.toString(), new set_params_listener() {

					@Override
					public void on_result(IPCam ipcam, ERROR arg1) {
						if (arg1 == ERROR.NO_ERROR) {
							getuser = username.getText().toString();
							getpwd = password.getText().toString();
							updateSavedGroup();
							erweima.setEnabled(true);
							if (username.getText().toString().equals("")) {
								erweima.setEnabled(false);
							}
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.succeed), 0);
						} else {
							erweima.setEnabled(false);
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.fail), 0);
						}
					}
				});
				break;
			case 8:
				sb.delete(0, sb.length());
				sb.append("user8=" + encodeParam(username.getText().toString()) + "&pwd8="
						+ encodeParam(password.getText().toString()) + "&group8="
						+ groupnum + "&save=1");
				// 保存获取的信息
				ipcam.set_params(sb.toString(), new set_params_listener() {

					@Override
					public void on_result(IPCam ipcam, ERROR arg1) {
						if (arg1 == ERROR.NO_ERROR) {
							getuser = username.getText().toString();
							getpwd = password.getText().toString();
							updateSavedGroup();
							erweima.setEnabled(true);
							if (username.getText().toString().equals("")) {
								erweima.setEnabled(false);
							}
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.succeed), 0);
						} else {
							erweima.setEnabled(false);
							ToastUntil.show(AddUserActivity.this,
									getString(R.string.fail), 0);
						}
					}
				});
				break;
			}
			break;
		}
	}

	/**
	 * Form-encodes as UTF-8, then turns the '+' used for spaces into %20; for example "a b&c"
	 * becomes "a%20b%26c", and a typed '+' stays as %2B.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available on Java, so this fallback passes the raw value only in
			// theory.
			return value;
		}
	}

	/**
	 * 生成二维码
	 */
	private void initdata() {
		View view = LayoutInflater.from(this).inflate(R.layout.bitmapdialog,
				null);
		ImageView iv = (ImageView) view.findViewById(R.id.dialog_bitmap);
		// QR payload: camera alias, camera id, saved name and saved password, joined with '&'; it
		// uses the saved values, not the unsaved text in the fields.
		String str = ipcam.alias() + "&"
				+ ipcam.id() + "&" + getuser + "&" + getpwd;
		Bitmap logo = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.uilogo)).getBitmap();
		// The payload, a size of 300, black as the code colour and the app logo are passed to the
		// encoder.
		final Bitmap scanbitmap = QRCodeEncoder.syncEncodeQRCode(str, 300,
				Color.parseColor("#000000"), logo);
		iv.setImageBitmap(scanbitmap);
		iv.setPadding(10, 10, 10, 10);
		new AlertDialog.Builder(this)
				.setView(view)
				.setPositiveButton(
						getResources().getString(R.string.record),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Writing is tried only while external storage is mounted;
								// otherwise the same "free" toast as for low space is shown.
								if (Environment.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {//存在
							          //判断内存可用空间大小是否够用
								byte[] bitmaptobytes = getbitmaptobytes(scanbitmap);
								boolean enaleforDownload = isEnaleforDownload(bitmaptobytes.length);
								if (enaleforDownload) {
									try {
										String filename = time+ ".jpg";
										// The folder comes from the camera id and is created with
										// its parents if missing; a file of the same name is
										// overwritten.
										String path = Storage.get_album_folder(ipcam.id());
										Log.i("tagpath", path);
										File file = new File(path);
										if (!file.exists()) {
											file.mkdirs();
										}
										File createfile = new File(file, filename);
										FileOutputStream fos = new FileOutputStream(createfile);
										outStream = new BufferedOutputStream(fos);
										outStream.write(bitmaptobytes);
										//发送广播 自动刷新相册
										Intent intent = new Intent(
												Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
										Uri uri = Uri.fromFile(createfile);
										intent.setData(uri);
										AddUserActivity.this.sendBroadcast(intent);
										ToastUntil.show(AddUserActivity.this, getResources().getString(R.string.save), 0);
									} catch (Exception e) {
										e.printStackTrace();
										ToastUntil.show(AddUserActivity.this, getResources().getString(R.string.error), 0);
									} finally {
										if (outStream != null) {
											try {
												outStream.close();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										dialog.dismiss();
									}
								} else {
									ToastUntil.show(AddUserActivity.this, getResources().getString(R.string.free), 0);
								}
								} else {
									ToastUntil.show(AddUserActivity.this, getResources().getString(R.string.free), 0);
								}
							}

							//判断内存可用空间大小是否够用
							private boolean isEnaleforDownload(long l) {
								StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
								//总空间大小
								int totalBlocks = statFs.getBlockCount();
								//block大小
								int blockSize = statFs.getBlockSize();
								//空余空间大小
								int availableBlocks = statFs.getAvailableBlocks();
								//空余空间大小字节
								long bytes = (long) availableBlocks *blockSize;
								return bytes > l;
							}

							
							private long bytes2long(byte[] bs) {
						        int value = 0;
						        for (int i = 0; i < 8; i++) {
						            value = value << 8 | bs[i] & 0xFF;
						        }
						        return value;
						    }
							// JPEG quality 100 keeps as much detail as the codec allows, which
							// helps the code scan but makes the file larger.
							private byte[] getbitmaptobytes(Bitmap bitmap) {
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bitmap.compress(CompressFormat.JPEG, 100, baos);
								return baos.toByteArray();
						
							}
						}).show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		BaseMethods.hiddlenKeyboard(this, username, password);
		return super.onTouchEvent(event);
	}
}
