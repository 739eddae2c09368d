/*
 * Shows and changes four option switches of one LED or algae-tank device: auto cloudy, phase mode,
 * feeding mode and moon light. onCreate reads the device record and device kind from the launching
 * intent, builds a reply handler published through the static OptionHandler, lays out the views,
 * then attaches the switch listeners. Each listener stores the new 0/1 value, sends a command,
 * updates conflicting switches on screen and locks the controls for 600 ms. Replies with code 20
 * or 25 copy the sent values into the record, which goes back to the list screen when the user
 * leaves.
 */
package com.fendeno.led;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.FendenoMainActivity;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.Popup.Error_Popup;
import com.fendeno.view.Popup.view.BaseDialogWindow;
import com.fendeno.view.SwitchView.SwitchView;

public class LEDOptionActivity extends Activity implements View.OnClickListener,NetworkToolsBroadCastReciver.MonitoringNetwork {
	private String TAG = "LEDOptionActivity";
	private LEDTarget LedTarget; // 接受该灯的设备信息
	public final static int RESULT_CODE = 1;
	/**
	 * Each int holds the 0/1 value that the next command sends. Each boolean beside it marks that
	 * setOpened should apply that switch on its next call, and setOpened clears it again.
	 */
	private int autoCloudySwitch = 0; // 自动阴天开关
	private boolean isAutoCloudy = false; // 自动阴天开关
	private int phaseModeSwitch = 0; // 相位模式开关
	private boolean isPhaseMode = false; // 相位模式开关
	private int feedingModeSwitch = 0; // 喂食模式开关
	private boolean isFeedingMode = false; // 喂食模式开关
	private int moonLightSwitch = 0; // 月光模式开关
	private boolean isMoonLightMode = false; // 月光模式开关
	private SwitchView autoCloudySwitchView, phaseModeSwitchView,
			feedingModeSwitchView, moonLightSwitchView;
	/**
	 * Static so that code elsewhere can post device replies here. onDestroy clears it only while
	 * it still refers to this instance's handler.
	 */
	public static Handler OptionHandler; // 接收设备回复的Handler
	/**
	 * Kept so that onDestroy can tell whether OptionHandler has since been replaced by a newer
	 * instance.
	 */
	private Handler ownHandler; // 本实例创建的Handler
	private TextView Coralalstate; // 喂食设置
	private ImageView Hoem; // 返回
	/**
	 * Starts at -1, but onCreate replaces it with the intent value, which defaults to 0 when the
	 * extra is missing.
	 */
	private int WhichDevice = -1;// 判断当前是灯还是藻缸

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ledoption);
		LanguageUtil.isLanguageChanged(this,
				WelcomFendenoMainActivity.class);

		Intent intent = getIntent();
		// Must be non-null: initView reads its product code and statuses at once. Replies update
		// this record, and it is handed back under the same "Item" key.
		LedTarget = (LEDTarget) intent.getSerializableExtra("Item");
		WhichDevice = intent.getIntExtra(BaseUntil.HomeToActivity, 0);
		// The handler is built before the listeners exist, because every listener ends in
		// setIsEnabled, which posts on OptionHandler.
		init_handler();
		initView();
		setListenet();
	}

	@SuppressLint("HandlerLeak")
	private void init_handler() {
		OptionHandler = new Handler() {// 等到別的線程把UI更新到主線程上面顯示對Msg這個對象作判斷
			@Override
			public void handleMessage(Message msg) {
				byte[] datas = (byte[]) msg.obj;
				// Only the low byte picks the case. For example, what 0x114 (276) masks to 0x14
				// and is handled as 20.
				switch (msg.what & 0xff) {
				case 20:// 自动阴天模式,相位模式,喂食模式
					// Passes the full, unmasked what value.
					sendTimerUtils.receiveMessage(msg.what);
					if (datas != null) {
						try {
							Log.e(TAG, "收到选项开关的回复");
							Log.e(TAG, "autoCloudySwitch=" + autoCloudySwitch);
							Log.e(TAG, "phaseModeSwitch=" + phaseModeSwitch);
							Log.e(TAG, "feedingModeSwitch=" + feedingModeSwitch);
							// The reply bytes are not read. The record takes the values this
							// screen last sent, so it matches the request once the device answers.
							LedTarget.setAutoCloudSwitchStatus(autoCloudySwitch);
							LedTarget.setPhaseModeSwitchStatus(phaseModeSwitch);
							LedTarget.setFeedingModeSwitchStatus(feedingModeSwitch);
						} catch (Exception e) {
							MobclickAgent.reportError(LEDOptionActivity.this,e);
							e.printStackTrace();
						}
					}
					break;
				case 25:// 月光模式
					sendTimerUtils.receiveMessage(msg.what);
					if (datas != null) {
						try {
							Log.e(TAG, "收到月光开关的回复");
							Log.e(TAG, "moonLightSwitch=" + moonLightSwitch);
							LedTarget.setMoonLightSwitchStatus(moonLightSwitch);
						} catch (Exception e) {
							MobclickAgent.reportError(LEDOptionActivity.this,e);
							e.printStackTrace();
						}
					}
					break;
				// Heartbeat data matters here only while the feeding switch is on. It needs at
				// least 17 bytes, because bytes 15 and 16 are read.
				case 1:// 接受灯定时发过来的心跳包，用于喂食时返回数据
					if (datas != null) {
						Log.e(TAG, "接收到LED回复心跳的消息="
								+ BCDDecode.Bytes2HexString(datas));
						if (feedingModeSwitchView.isOpened()) {
							// Masking makes a byte such as 0xF0 compare as 240 rather than -16.
							if ((datas[15]&0xff) >= 0x0A) {
								Log.e(TAG, "接收到LED回复心跳的消息="
										+ BCDDecode.BCD2Hex(datas[16]));
								// The decoded byte 16 is shown only when it is 1 to 10. Any other
								// value hides the label.
								if (BCDDecode.BCD2Hex(datas[16]) > 0
										&& BCDDecode.BCD2Hex(datas[16]) < 11) {
									Coralalstate.setVisibility(View.VISIBLE);
									Coralalstate.setText(BCDDecode
											.BCD2Hex(datas[16]) + "");
								} else {
									Coralalstate.setVisibility(View.GONE);
								}
							}
						}
					}
					break;
				default:
					break;
				}
			}
		};
		ownHandler = OptionHandler;
	}

	/**
	 * Applies the pending switch state to the views and keeps the modes exclusive on screen. Auto
	 * cloudy or phase turning on switches feeding off and hides its count, and feeding turning on
	 * switches auto cloudy and phase off. The int values were already set by the listener before
	 * the command went out.
	 */
	private void setOpened() {
		LogUtils.i("-------------------------->设置选项开关");
		if (isAutoCloudy) {
			if (autoCloudySwitch == 1) {
				autoCloudySwitchView.setOpened(true);

				if (feedingModeSwitchView.isOpened()) {
					feedingModeSwitchView.setOpened(false);
					Coralalstate.setVisibility(View.GONE);
				}
				// Long.parseLong throws on a non-numeric code. A leading zero does not change the
				// parsed number, so the raw code compares the same as the padded one in initView.
				if (Long.parseLong(LedTarget.getChanpingCode()) == 1029901
						|| Long.parseLong(LedTarget.getChanpingCode()) == 1029902) {
					// On models 1029901 and 1029902 with software 2.5 or later, auto cloudy also
					// turns the lightning switch off on screen. moonLightSwitch itself is left
					// unchanged.
					if (Double.valueOf(LedTarget.getSoftwareVersions()) >= 2.5) {
						moonLightSwitchView.setOpened(false);
					}
				}
			} else {
				autoCloudySwitchView.setOpened(false);
			}
			// Reset so that the next call applies only the switch that changed then.
			isAutoCloudy = false;
		}
		if (isPhaseMode) {
			if (phaseModeSwitch == 1) {
				phaseModeSwitchView.setOpened(true);
				if (feedingModeSwitchView.isOpened()) {
					feedingModeSwitchView.setOpened(false);
					Coralalstate.setVisibility(View.GONE);
				}
			} else {
				phaseModeSwitchView.setOpened(false);
			}
			isPhaseMode = false;
		}
		if (isFeedingMode) {
			if (feedingModeSwitch == 1) {
				feedingModeSwitchView.setOpened(true);
				if (autoCloudySwitchView.isOpened()) {
					autoCloudySwitchView.setOpened(false);
				}
				if (phaseModeSwitchView.isOpened()) {
					phaseModeSwitchView.setOpened(false);
				}

				if (Long.parseLong(LedTarget.getChanpingCode()) == 1029901
						|| Long.parseLong(LedTarget.getChanpingCode()) == 1029902) {
					if (Double.valueOf(LedTarget.getSoftwareVersions()) >= 2.5) {
						moonLightSwitchView.setOpened(false);
					}
				}
			} else {
				Coralalstate.setVisibility(View.GONE);
				feedingModeSwitchView.setOpened(false);
			}
			isFeedingMode = false;
		}
	}

	/**
	 * 给SwitchView设置监听器
	 */
	private void setListenet() {
		// Every handler follows the same order: set the values, send, update the views, lock.
		// Turning a mode on also zeroes the values it excludes before sending, so one option
		// command clears them on the device too.
		autoCloudySwitchView
				.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

					@Override
					public void toggleToOn(View view) {
						isAutoCloudy = true;
						autoCloudySwitch = 1;
						// Example: with values (auto 0, phase 0, feeding 1), turning auto cloudy
						// on sends (1, 0, 0).
						feedingModeSwitch = 0;
						sendOption();
						setOpened();
						setIsEnabled();
					}

					@Override
					public void toggleToOff(View view) {
						isAutoCloudy = true;
						// Turning a mode off changes only its own value. The other two are resent
						// as they stand.
						autoCloudySwitch = 0;
						sendOption();
						setOpened();
						setIsEnabled();
					}
				});
		phaseModeSwitchView
				.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

					@Override
					public void toggleToOn(View view) {
						isPhaseMode = true;
						phaseModeSwitch = 1;
						feedingModeSwitch = 0;
						sendOption();
						setOpened();
						setIsEnabled();
					}

					@Override
					public void toggleToOff(View view) {
						isPhaseMode = true;
						phaseModeSwitch = 0;
						sendOption();
						setOpened();
						setIsEnabled();
					}
				});
		feedingModeSwitchView
				.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

					@Override
					public void toggleToOn(View view) {
						isFeedingMode = true;
						// Feeding excludes both auto cloudy and phase, so with (1, 1, 0) held,
						// this sends (0, 0, 1).
						feedingModeSwitch = 1;
						autoCloudySwitch = 0;
						phaseModeSwitch = 0;
						sendOption();
						setOpened();
						setIsEnabled();
					}

					@Override
					public void toggleToOff(View view) {
						isFeedingMode = true;
						feedingModeSwitch = 0;
						sendOption();
						setOpened();
						setIsEnabled();
					}
				});
		moonLightSwitchView
				.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

					@Override
					public void toggleToOn(View view) {
						isMoonLightMode = true;
						moonLightSwitch = 1;
						// Moon light has its own command, carrying only moonLightSwitch, separate
						// from the three-value option command.
						sendMoonLight();
						if (isMoonLightMode) {
							if (moonLightSwitch == 1) {
								moonLightSwitchView.setOpened(true);
								if (Long.parseLong(LedTarget.getChanpingCode()) == 1029901
										|| Long.parseLong(LedTarget
												.getChanpingCode()) == 1029902) {
									// On the lightning-mode models, turning moon light on also
									// clears auto cloudy and feeding, on screen and in the values
									// the next option command sends. Neither is sent at once.
									if (Double.valueOf(LedTarget
											.getSoftwareVersions()) >= 2.5) {
										autoCloudySwitchView.setOpened(false);
										autoCloudySwitch = 0;
										if (feedingModeSwitchView.isOpened()) {
											feedingModeSwitch = 0;
											feedingModeSwitchView
													.setOpened(false);
											Coralalstate
													.setVisibility(View.GONE);
										}
									}
								}
							} else {
								moonLightSwitchView.setOpened(false);
							}
						}
						// Locks the controls even though setOpened is not called for moon light.
						setIsEnabled();
					}

					@Override
					public void toggleToOff(View view) {
						isMoonLightMode = true;
						moonLightSwitch = 0;
						sendMoonLight();
						if (isMoonLightMode) {
							if (moonLightSwitch == 1) {
								moonLightSwitchView.setOpened(true);
							} else {
								moonLightSwitchView.setOpened(false);
							}
						}
						setIsEnabled();
					}
				});
	}

	/**
	 * 暂时禁用开关和返回按钮，period毫秒后恢复
	 */
	private void setIsEnabled() {
		// setIsOpened(false) on each switch and a disabled back icon block input until
		// LimitButtonRun re-enables them after period milliseconds. onDestroy removes callbacks
		// from this same handler, which drops a pending restore when the screen closes.
		autoCloudySwitchView.setIsOpened(false);
		phaseModeSwitchView.setIsOpened(false);
		feedingModeSwitchView.setIsOpened(false);
		moonLightSwitchView.setIsOpened(false);
		Hoem.setEnabled(false);
		OptionHandler.postDelayed(LimitButtonRun, period);
	}

	private Runnable LimitButtonRun; // 单线程Button限制
	/**
	 * 600 ms lock after each switch change.
	 */
	private int period = 600;// 按钮限制的时长(ms)

	private void sendMoonLight() { // 发送设置月光开关命令
		LogUtils.i("------sendMoonLight----------------------->发送月光模式开关命令");
		SendLEDAndAlgaeXorByte.sendMoonLightCmd(moonLightSwitch,
				LedTarget.getAddress(), WhichDevice);
	}

	/**
	 * Sends all three option values together, so every option change also resends the other two as
	 * this screen holds them.
	 */
	private void sendOption() { // 发送选项开关
		LogUtils.i("------sendMoonLight----------------------->发送选项开关命令");
		SendLEDAndAlgaeXorByte.sendOptionCmd(autoCloudySwitch, phaseModeSwitch,
				feedingModeSwitch, LedTarget.getAddress(), WhichDevice);
	}

	private TextView moonLightText;
	private RelativeLayout MoonLight_layout;

	private void initView() {
		/**
		 * 创造限制单线程任务
		 */
		LimitButtonRun = new Runnable() {
			/**
			 * 限制的Button
			 */
			@Override
			public void run() {
				autoCloudySwitchView.setIsOpened(true);
				phaseModeSwitchView.setIsOpened(true);
				feedingModeSwitchView.setIsOpened(true);
				moonLightSwitchView.setIsOpened(true);
				Hoem.setEnabled(true);
			}
		};
		// 设置顶部
		Hoem = (ImageView) findViewById(R.id.Hoem);
		Hoem.setOnClickListener(this);
		TextView TitleText = (TextView) findViewById(R.id.TitleText);
		TitleText.setText(R.string.Options);
		findViewById(R.id.Image).setVisibility(View.GONE);
		// 找到控件
		MoonLight_layout = (RelativeLayout) findViewById(R.id.MoonLight_layout);
		autoCloudySwitchView = (SwitchView) findViewById(R.id.autoCloudySwitchView);
		phaseModeSwitchView = (SwitchView) findViewById(R.id.phaseModeSwitchView);
		feedingModeSwitchView = (SwitchView) findViewById(R.id.feedingModeSwitchView);
		Coralalstate = (TextView) findViewById(R.id.Coralalstate);
		moonLightSwitchView = (SwitchView) findViewById(R.id.moonLightSwitchView);
		moonLightText = (TextView) findViewById(R.id.moonLightText);// 月光、闪电模式
		String code;
		// A code of seven characters or fewer gets a leading zero: "1020750" becomes "01020750",
		// which still parses to 1020750.
		if (LedTarget.getChanpingCode().length() <= 7) {
			code = "0" + LedTarget.getChanpingCode();
		} else {
			code = LedTarget.getChanpingCode();
		}
		LogUtils.i("--------LEDOptionActivity00001-------------------------------------------->产品编码："
				+ Long.parseLong(code));
		LogUtils.i("--------LEDOptionActivity00001-------------------------------------------->产品编码："
				+ Double.valueOf(LedTarget.getSoftwareVersions()));
		// 判断编号
		if (Long.parseLong(code) >= 1020700 && Long.parseLong(code) < 1020800) {
			MoonLight_layout.setVisibility(View.VISIBLE);
		} else if (Long.parseLong(code) == 1029901
				|| Long.parseLong(code) == 1029902
				|| Long.parseLong(code) == 1024604
				|| Long.parseLong(code) == 1024605
				|| Long.parseLong(code) == 1024603
				|| Long.parseLong(code) == 1024613) {
			if (Long.parseLong(code) == 1024604 || Long.parseLong(code) == 1024605
					|| Long.parseLong(code) == 1024603
					|| Long.parseLong(code) == 1024613) {
				MoonLight_layout.setVisibility(View.VISIBLE);
				moonLightText.setText(getResources().getString(
						R.string.Moon_Light));
			} else {
				if (Double.valueOf(LedTarget.getSoftwareVersions()) >= 2.5) {
					MoonLight_layout.setVisibility(View.VISIBLE);
					moonLightText.setText(getResources().getString(
							R.string.led_option_shandianmoshi));
				} else {
					MoonLight_layout.setVisibility(View.GONE);
				}
			}
		} else {// 其他
			MoonLight_layout.setVisibility(View.GONE);
		}
		// 设置开关状态
		if (LedTarget.getAutoCloudSwitchStatus() == 1) {
			autoCloudySwitch = 1;
			autoCloudySwitchView.setOpened(true);
		}
		if (LedTarget.getPhaseModeSwitchStatus() == 1) {
			phaseModeSwitch = 1;
			phaseModeSwitchView.setOpened(true);
		}
		if (LedTarget.getFeedingModeSwitchStatus() == 1) {
			feedingModeSwitch = 1;
			feedingModeSwitchView.setOpened(true);
		}
		LogUtils.i("----模式校验------------------->"
				+ LedTarget.getAutoCloudSwitchStatus());
		LogUtils.i("----模式校验------------------->"
				+ LedTarget.getPhaseModeSwitchStatus());
		LogUtils.i("----模式校验------------------->"
				+ LedTarget.getFeedingModeSwitchStatus());
		LogUtils.i("----模式校验------------------->"
				+ LedTarget.getMoonLightSwitchStatus());
		if (LedTarget.getMoonLightSwitchStatus() == 1) {
			moonLightSwitch = 1;
			moonLightSwitchView.setOpened(true);
			// With moon light on and BaseUntil.SEEKBAR_PROGRESS at 7 or more, every model except
			// the four 10246xx codes shows the switch off, disabled and dimmed to 0.3 alpha.
			// moonLightSwitch stays 1.
			if (BaseUntil.SEEKBAR_PROGRESS >= 7) {
				if (Long.parseLong(code) == 1024604
						|| Long.parseLong(code) == 1024605
						|| Long.parseLong(code) == 1024603
						|| Long.parseLong(code) == 1024613) {
				} else {
					moonLightSwitchView.setOpened(false);
					moonLightSwitchView.setEnabled(false);
					moonLightSwitchView.setAlpha((float) 0.3);
					moonLightText.setAlpha((float) 0.3);
				}
			}
		}
	}

	/**
	 * 按下返回按钮时响应的方法
	 */
	@Override
	public void onBackPressed() {
		// Returns the record, with any updates from replies, under "Item" with RESULT_CODE 1. The
		// home icon in onClick does the same.
		Intent intent = new Intent(this, LEDListActivity.class);
		intent.putExtra("Item", LedTarget);
		setResult(RESULT_CODE, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// Registers this screen with the shared network receiver on every resume, so network
		// callbacks reach the screen in front.
		BaseUntil.reciver.setmListener(this);
		BaseUntil.CURRENT_ACTIVITY = LEDOptionActivity.class.getSimpleName();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending messages and the LimitButtonRun restore before the handler is dropped.
		if (ownHandler != null) {
			ownHandler.removeCallbacksAndMessages(null);
		}
		// Cleared only if no newer instance has replaced the static handler since this one was
		// built.
		if (OptionHandler == ownHandler) {
			OptionHandler = null;
		}
		ownHandler = null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Hoem) {
			Intent intent = new Intent(this, LEDListActivity.class);
			intent.putExtra("Item", LedTarget);
			setResult(RESULT_CODE, intent);
			finish();
		}
	}
	
	@Override
	public void noNetwork() {
	}

	@Override
	public void haveNetwork(int type, String name) {
		// A toast appears only for a non-null, non-empty name: the connection-successful string
		// followed directly by the name.
		if(name!=null&&!name.equals("")){
			ToastUtils.showToast(this, getResources().getString(R.string.Connection_successful)+name, 1);
		}
	}
	/**
	 * Builds an error dialog that shows connection_failed, whose OK button opens
	 * FendenoMainActivity. The dialog itself stays open when OK is tapped.
	 */
	private void toZetligthMainActivityDialog() {
		Error_Popup errorDialog = new Error_Popup(this,
				R.layout.aq_error_dialog);
		errorDialog
				.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
					@Override
					public void onShow(View inflate) {
						TextView contentText = (TextView) inflate
								.findViewById(R.id.Aq_error_content);
						contentText.setText(R.string.connection_failed);
						inflate.findViewById(R.id.aq_error_ok)
								.setOnClickListener(
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// Uses the application context rather than this
												// activity to build the intent.
												Intent intent = new Intent(
														getApplicationContext(),
														FendenoMainActivity.class);
												startActivity(intent);
											}
										});
					}
				});
		errorDialog.showDialogWindow();
	}
}
