/*
 * Runs the control screen for one networked wave device. On creation it sends a read request, then
 * fills a WaveModle from the reply codes that arrive on WAVEMAINACTIVITY_HANDLER and keeps every
 * widget in step with that model. The day is split into five periods indexed by timestatus: a 500
 * ms timer turns the device-offset clock into seconds and checks the matching period button, and
 * that button's listener reloads the sliders, the mode layout and the time label. Edits go into
 * the current FiveTimeModle and are sent as adjust commands, while the lock, close and save
 * buttons send commands whose replies flip lock and work status. A shake feature times twenty
 * accelerometer swings and stores the averaged swing and pause lengths in a RockModle slot.
 */
package com.fendeno.wave;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.FendenoMainActivity;
import com.fendeno.biz.BaseSocket;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.LEDMainActivity;
import com.fendeno.led.view.Pupop.Matching_piar_Popup;
import com.fendeno.led.view.Pupop.TimeSlot_Popup;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.Popup.DateTime_Popup;
import com.fendeno.view.Popup.Error_Popup;
import com.fendeno.view.Popup.view.BaseDialogWindow;
import com.fendeno.view.simpleTooltip.SimpleTooltip;
import com.fendeno.view.simpleTooltip.SimpleTooltipUtils;
import com.fendeno.view.titlePopup.ActionItem;
import com.fendeno.view.titlePopup.TitlePopup;
import com.fendeno.view.wheelpicker.WheelPicker;
import com.fendeno.wave.modle.FiveTimeModle;
import com.fendeno.wave.modle.RockModle;
import com.fendeno.wave.modle.WaveModle;
import com.fendeno.wave.view.BaseSeekbarView;
import com.fendeno.wave.view.BaseTextMoveLayout;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaveMainActivity extends Activity implements View.OnClickListener,
		SensorEventListener, DialogInterface.OnClickListener,
		NetworkToolsBroadCastReciver.MonitoringNetwork {
	/**
	 * Device passed in the launching Intent under "Itme"; its name, IP address and product code
	 * are read from here, while the live parameters are kept in wavemodle.
	 */
	private WaveModle wme;
	private ImageView backib, showchooseImagemode, setting, pica, picb, picc,
			picd, picf1;
	private SeekBar seekf, seeka, seekb, seekc, seekd, seekgo;
	private ProgressBar timebar;
	private BaseSeekbarView seekp1, seekp2, seekp3, seekp4, seekp5, seekf1,
			seekf2, seekf3, seekf4, seekf5;
	private RadioButton rock1, rock2, rock3, rock4, rock5, stormrb1, stormrb2,
			stormrb3, stormrb4, stormrb5, stormrb6, stormrb7, stormrb8,
			stormrb9, mode1, mode2, mode3, mode4, mode5;
	private TextView nowhours, nowminutes, nowpoints, timebt, textf1, textf2,
			textf3, textf4, textf5, textp1, textp2, textp3, textp4, textp5,
			datatext, showchoosemode, times;
	private Button rockgo1, rockgo2, rockgo3, rockgo4, rockgo5, wavabt, flowbt,
			stormbt, smartbt, custombt, mode, savebutton, closebt, groupone,
			grouptwo, groupthree, groupfour, btstart;
	private LinearLayout wavecustomlayout, waveorflowlayout, wavestormlayout,
			timelayout, waverocksettinglayout, wavesmartlayout;
	private ImageButton lockib;
	private RelativeLayout nowtime, waverockfinishlayout, waverockinglayout,
			wavaseekflayout;
	private RadioGroup stormrbrg, rockgroup, rgmodegroup;
	private BaseTextMoveLayout textMoveLayoutf, textMoveLayouta,
			textMoveLayoutb, textMoveLayoutc, textMoveLayoutd,
			textMoveLayoutwavago;
	private TitlePopup titlePopup;
	private SimpleTooltip tooltip;
	/**
	 * Views that BaseMethods.hiddlenorshowview switches between; it stays null until the first
	 * read reply (case 32) builds the list.
	 */
	private List<View> hiddlenview;
	private ViewGroup.LayoutParams layoutParams,layoutParamsgo;
	/**
	 * Pixels per percent for the value labels above the five main sliders. It is shared by all
	 * five bars and is overwritten by each getSeekBarWidth post.
	 */
	private float moveStep = 0;
	/**
	 * The year, month, day, hour and minute strings come from the date picker and are parsed again
	 * when the set-time reply (case 3) arrives, so that reply must follow a pick.
	 */
	private String TAG = "WaveMainActivity", allyears = "",
			months = "", days = "", hours = "", minutes = "";
	private Timer nowtimeTimer = new Timer();
	private TimerTask nowtimeTask;
	/**
	 * timestatus is the selected period, 0 to 4, and indexes getFiveTimeModles() and getWorkTime()
	 * everywhere. width is the label width last measured for the main sliders.
	 */
	private int timestatus = 0, width = 0,widthgo;
	/**
	 * automode1..5 record that turnmode has already switched into that period, so each period is
	 * auto-checked only once. readrock gates the lock button until the shake data has been read.
	 * homeback and lostNetwork remember leaving the app and losing the network. ZLBTYPE turns
	 * false for product codes from 1030101 up to but not including 1030200.
	 */
	private boolean automode1, automode2, automode3, automode4, automode5,
			readrock = false, isResume, homeback = false, lostNetwork,
			ZLBTYPE = true;
	/**
	 * Model filled by readWavedata and readRockData from device replies. All edits are written
	 * here before being sent.
	 */
	private WaveModle wavemodle = new WaveModle();
	public static long waveworktime[] = new long[6];
	/**
	 * All outgoing commands go through this object. Its A200IP is set to the device address in
	 * setContentView before the first send.
	 */
	private SendCode sendCode = new SendCode();
	private int rockcount = 0;
	/**
	 * Timestamps in milliseconds for the shake session. Slot 2k holds when swing k started and
	 * 2k+1 when it ended, so 40 slots cover the 20 swings. noworktime keeps the last sample of
	 * each phase and feeds the averages.
	 */
	private long[] worktime = new long[40], noworktime = new long[40];
	private String[] month = { "Jan", "Feb", "Mar", "Apr", "May", "June",
			"July", "Aug", "Sept", "Oct", "Nov", "Dec" };
	private int[] newalltime;
	/**
	 * Static, so it survives across instances. It becomes true only when an adjust reply (case 33)
	 * arrives and false on start or close replies or on destroy. Most edits are sent only while it
	 * is true.
	 */
	public static boolean lock = false;
	/**
	 * rocknum is the slot chosen with a go button and is used when saving. temprocknum follows the
	 * rock radio group and is the slot that wheel type 40 writes to. savealltime is 1 while there
	 * are unsaved edits, which keeps the save button highlighted.
	 */
	private int rocknum, temprocknum, savealltime = 0;
	private TextView text1;
	private String ip = "";
	private Sensor jiasudu;
	private SensorManager sensorManager;
	private ImageView timeiv;
	private boolean tiaozhengstatue = false;
	/**
	 * rockstarttime marks when shaking was armed, for the first 5 s timeout. space is the device
	 * clock minus the phone clock in milliseconds, added to the phone time on every clock tick.
	 */
	private long rockstarttime, space;
	/**
	 * Two-digit text fields produced when a shake session finishes. saverockdata parses them back
	 * into integers, and rockpower is "AA" for 100 %.
	 */
	private String rockworktime1 = "", rockworktime2 = "",
			rockstopworktime1 = "", rockstopworktime2 = "", savetime = "",
			rockpower = "";
	/**
	 * Receives device replies, with the code in msg.what and the raw packet in msg.obj. It is
	 * public static so it can be reached without a reference to this instance, and it is replaced
	 * each time setContentView runs.
	 */
	public static Handler WAVEMAINACTIVITY_HANDLER;
	private Matching_piar_Popup match_popup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup is in the no-argument setContentView overload below, not in the framework one.
		setContentView();
	}

	/**
	 * Wires the storm and rock radio buttons to onClick(View), the settings menu, and the two
	 * radio groups. modle is wavemodle, so the period listener reads the same object that the
	 * replies update.
	 */
	private void setlistener(final WaveModle modle) {
		stormrb1.setOnClickListener(this);
		stormrb2.setOnClickListener(this);
		stormrb3.setOnClickListener(this);
		stormrb4.setOnClickListener(this);
		stormrb5.setOnClickListener(this);
		stormrb6.setOnClickListener(this);
		stormrb7.setOnClickListener(this);
		stormrb8.setOnClickListener(this);
		stormrb9.setOnClickListener(this);
		rock1.setOnClickListener(this);
		rock2.setOnClickListener(this);
		rock3.setOnClickListener(this);
		rock4.setOnClickListener(this);
		rock5.setOnClickListener(this);
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status 5 is what the close reply (case 47) stores, so the menu is refused while
				// the device is closed.
				if (wavemodle.getWorkStatus() == 5) {
					//关闭状态不可设置
					ToastUtils.showToast(WaveMainActivity.this,
							getString(R.string.wavesetting),
							Toast.LENGTH_SHORT);
					return;
				} else {
					titlePopup.show(v);
					titlePopup
							.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
														int position) {
									switch (position) {
										case 0:// 设备匹配
											// When ZLBTYPE is false the matching entry does
											// nothing, which matches the gray menu icon that
											// initview adds for those products.
											if(!ZLBTYPE){
                                                return;
                                            }

											LogUtils.i(TAG + "---json----->"
													+ BaseUntil.wavemole
													.getIpAddress());
											LEDMainActivity.LEDAPPOINTTYPE = wavemodle
													.getChanPinCode() + "";
											BaseUntil.LEDTarget
													.setAddress(BaseUntil.wavemole
															.getIpAddress());
											match_popup = new Matching_piar_Popup(
													WaveMainActivity.this,
													false, 1);
											match_popup.showDialogWindow();
											// Clears the pending connection timer so it cannot run
											// while the pairing popup is open.
											if (connectHandler != null) {
												connectHandler
														.removeCallbacksAndMessages(null);
											}
											break;
										case 1:// 设置
											// Passes the whole model to the settings screen as a
											// Serializable extra. The settings reply (case 34)
											// later reads WaveSettingActivity.tempdata and
											// finishes that screen.
											Intent intent = new Intent(
													WaveMainActivity.this,
													WaveSettingActivity.class);
											intent.putExtra("modle", wavemodle);
											LogUtils.i("--------R.id.ok-------------->"
													+ wavemodle.getIpAddress());
											startActivity(new Intent(intent));
											break;
									}
								}
							});
				}

			}
		});

		// Only records the checked slot in temprocknum; the model's rocknum is changed through
		// onClick(View) or saverockdata.
		rockgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb1) {
					temprocknum = 0;
				} else if (checkedId == R.id.rb2) {
					temprocknum = 1;
				} else if (checkedId == R.id.rb3) {
					temprocknum = 2;
				} else if (checkedId == R.id.rb4) {
					temprocknum = 3;
				} else if (checkedId == R.id.rb5) {
					temprocknum = 4;
				}
			}
		});
		// Runs both for user taps and for turnmode's automatic checks. Each branch shows the
		// period's picture, reloads the sliders with initdata and formats the period's start and
		// end as hh:mm-hh:mm.
		rgmodegroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.mode1) {
					MyApplication.imageLoader.displayImage("drawable://" + R.drawable.waveliming, timeiv, setImageLoder(R.drawable.waveliming));
					timestatus = 0;
					initdata(timestatus, modle);
					int min;
					// Work times are minutes from midnight and may pass 1440 to reach into the
					// next day. For example, workTime[0]=480 and workTime[1]=1500 give min=60,
					// which is shown as "08:00-01:00".
					if (modle.getWorkTime()[1] >= 24 * 60) {
						min = (modle.getWorkTime()[1] - 24 * 60);
					} else {
						min = modle.getWorkTime()[1];
					}
					timebt.setText(BaseMethods.showZero(modle.getWorkTime()[0] / 60) + ":"
							+ BaseMethods.showZero(modle.getWorkTime()[0] % 60) + "-"
							+ BaseMethods.showZero(min / 60) + ":"
							+ BaseMethods.showZero(modle.getWorkTime()[1] % 60));
					// The new period's parameters are pushed to the device only while adjust mode
					// is on; otherwise only the screen changes.
					if (lock){
                        sendCode.sendTiaoZhengWave(timestatus, modle);
                    }
				} else if (checkedId == R.id.mode2) {
					MyApplication.imageLoader.displayImage("drawable://" + R.drawable.wavesunup, timeiv, setImageLoder(R.drawable.wavesunup));
					timestatus = 1;
					initdata(timestatus, modle);
					int minsunup;
					int minsunupend;
					// The same wrap rule, applied to the second period's bounds workTime[1] and
					// workTime[2]. Minutes are taken from the raw values, since % 60 is unchanged
					// by subtracting 1440.
					if (modle.getWorkTime()[1] >= 24 * 60) {
						minsunup = (modle.getWorkTime()[1] - 24 * 60);
					} else {
						minsunup = modle.getWorkTime()[1];
					}
					if (modle.getWorkTime()[2] >= 24 * 60) {
						minsunupend = (modle.getWorkTime()[2] - 24 * 60);
					} else {
						minsunupend = modle.getWorkTime()[2];
					}
					timebt.setText(
							BaseMethods.showZero(minsunup / 60) + ":"
									+ BaseMethods.showZero(modle.getWorkTime()[1] % 60) + "-"
									+ BaseMethods.showZero(minsunupend / 60) + ":"
									+ BaseMethods.showZero(modle.getWorkTime()[2] % 60));
					if (lock){
                        sendCode.sendTiaoZhengWave(timestatus, modle);
                    }
				} else if (checkedId == R.id.mode3) {
					MyApplication.imageLoader.displayImage("drawable://" + R.drawable.waveday, timeiv, setImageLoder(R.drawable.waveday));
					timestatus = 2;
					initdata(timestatus, modle);
					int minsunup;
					int minsunupend;
					if (modle.getWorkTime()[2] >= 24 * 60) {
						minsunup = (modle.getWorkTime()[2] - 24 * 60);
					} else {
						minsunup = modle.getWorkTime()[2];
					}
					if (modle.getWorkTime()[3] >= 24 * 60) {
						minsunupend = (modle.getWorkTime()[3] - 24 * 60);
					} else {
						minsunupend = modle.getWorkTime()[3];
					}
					timebt.setText(
							BaseMethods.showZero(minsunup / 60) + ":"
									+ BaseMethods.showZero(modle.getWorkTime()[2] % 60) + "-"
									+ BaseMethods.showZero(minsunupend / 60) + ":"
									+ BaseMethods.showZero(modle.getWorkTime()[3] % 60));
					if (lock){
                        sendCode.sendTiaoZhengWave(timestatus, modle);
                    }
				} else if (checkedId == R.id.mode4) {
					MyApplication.imageLoader.displayImage("drawable://" + R.drawable.wavesundown, timeiv, setImageLoder(R.drawable.wavesundown));
					timestatus = 3;
					initdata(timestatus, modle);
					int minsunup;
					int minsunupend;
					if (modle.getWorkTime()[3] >= 24 * 60) {
						minsunup = (modle.getWorkTime()[3] - 24 * 60);
					} else {
						minsunup = modle.getWorkTime()[3];
					}
					if (modle.getWorkTime()[4] >= 24 * 60) {
						minsunupend = (modle.getWorkTime()[4] - 24 * 60);
					} else {
						minsunupend = modle.getWorkTime()[4];
					}
					timebt.setText(
							BaseMethods.showZero(minsunup / 60) + ":"
									+ BaseMethods.showZero(modle.getWorkTime()[3] % 60) + "-"
									+ BaseMethods.showZero(minsunupend / 60) + ":"
									+ BaseMethods.showZero(modle.getWorkTime()[4] % 60));
					if (lock){
                        sendCode.sendTiaoZhengWave(timestatus, modle);
                    }
				} else if (checkedId == R.id.mode5) {
					// Last period: it runs from workTime[4] to workTime[5], and workTime[5]
					// usually lies past midnight.
					timestatus = 4;
					MyApplication.imageLoader.displayImage("drawable://" + R.drawable.wavenight, timeiv, setImageLoder(R.drawable.wavenight));
					initdata(timestatus, modle);
					int minsunup;
					int minsunupend;
					if (modle.getWorkTime()[4] >= 24 * 60) {
						minsunup = (modle.getWorkTime()[4] - 24 * 60);
					} else {
						minsunup = modle.getWorkTime()[4];
					}
					if (modle.getWorkTime()[5] >= 24 * 60) {
						minsunupend = (modle.getWorkTime()[5] - 24 * 60);
					} else {
						minsunupend = modle.getWorkTime()[5];
					}
					timebt.setText(
							BaseMethods.showZero(minsunup / 60) + ":"
									+ BaseMethods.showZero(modle.getWorkTime()[4] % 60) + "-"
									+ BaseMethods.showZero(minsunupend / 60) + ":"
									+ BaseMethods.showZero(modle.getWorkTime()[5] % 60));
					if (lock){
                        sendCode.sendTiaoZhengWave(timestatus, modle);
                    }
				}
			}
		});

	}

	/**
	 * Finds every view and builds the two-item title menu. It reads wme and ZLBTYPE, so
	 * setContentView must set both before calling it.
	 */
	private void initview() {
		backib = (ImageView) findViewById(R.id.leftfragment);
		backib.setImageResource(R.drawable.hoem);
		setting = (ImageView) findViewById(R.id.pay);
		setting.setVisibility(View.VISIBLE);
		setting.setImageResource(R.drawable.homesetting);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(wme.getDeviceName());
		showchooseImagemode = (ImageView) findViewById(R.id.showchooseImagemode);
		nowhours = (TextView) findViewById(R.id.hour);
		nowminutes = (TextView) findViewById(R.id.minute);
		nowpoints = ((TextView) findViewById(R.id.point));
		timebar = (ProgressBar) findViewById(R.id.timebar);

		seekf = (SeekBar) findViewById(R.id.seekbarf);
		seeka = (SeekBar) findViewById(R.id.seeka);
		seekb = (SeekBar) findViewById(R.id.seekb);
		seekc = (SeekBar) findViewById(R.id.seekc);
		seekd = (SeekBar) findViewById(R.id.seekd);

		seekp1 = (BaseSeekbarView) findViewById(R.id.seekp1);
		seekp2 = (BaseSeekbarView) findViewById(R.id.seekp2);
		seekp3 = (BaseSeekbarView) findViewById(R.id.seekp3);
		seekp4 = (BaseSeekbarView) findViewById(R.id.seekp4);
		seekp5 = (BaseSeekbarView) findViewById(R.id.seekp5);

		seekf1 = (BaseSeekbarView) findViewById(R.id.seekf1);
		seekf2 = (BaseSeekbarView) findViewById(R.id.seekf2);
		seekf3 = (BaseSeekbarView) findViewById(R.id.seekf3);
		seekf4 = (BaseSeekbarView) findViewById(R.id.seekf4);
		seekf5 = (BaseSeekbarView) findViewById(R.id.seekf5);

		waveorflowlayout = (LinearLayout) findViewById(R.id.waveorflowlayout);
		wavestormlayout = (LinearLayout) findViewById(R.id.wavestormlayout);
		wavecustomlayout = (LinearLayout) findViewById(R.id.wavecustomlayout);
		wavesmartlayout = (LinearLayout) findViewById(R.id.wavesmartlayout);
		waverocksettinglayout = (LinearLayout) findViewById(R.id.waverocksetting);
		stormrbrg = (RadioGroup) findViewById(R.id.stormrbrg);
		stormrb1 = (RadioButton) findViewById(R.id.stormrb1);
		stormrb2 = (RadioButton) findViewById(R.id.stormrb2);
		stormrb3 = (RadioButton) findViewById(R.id.stormrb3);
		stormrb4 = (RadioButton) findViewById(R.id.stormrb4);
		stormrb5 = (RadioButton) findViewById(R.id.stormrb5);
		stormrb6 = (RadioButton) findViewById(R.id.stormrb6);
		stormrb7 = (RadioButton) findViewById(R.id.stormrb7);
		stormrb8 = (RadioButton) findViewById(R.id.stormrb8);
		stormrb9 = (RadioButton) findViewById(R.id.stormrb9);

		mode1 = (RadioButton) findViewById(R.id.mode1);
		mode2 = (RadioButton) findViewById(R.id.mode2);
		mode3 = (RadioButton) findViewById(R.id.mode3);
		mode4 = (RadioButton) findViewById(R.id.mode4);
		mode5 = (RadioButton) findViewById(R.id.mode5);
		rgmodegroup = (RadioGroup) findViewById(R.id.rgmode);

		datatext = (TextView) findViewById(R.id.date);
		showchoosemode = (TextView) findViewById(R.id.showchoosemode);
		this.groupone = ((Button) findViewById(R.id.one));
		this.grouptwo = ((Button) findViewById(R.id.two));
		this.groupthree = ((Button) findViewById(R.id.three));
		this.groupfour = ((Button) findViewById(R.id.four));

		// The last two digits of the product code are taken as a count: "…01" hides all four group
		// buttons and the settings icon, "…02" hides groups three and four, and "…03" hides group
		// four. Other suffixes leave them visible.
		if (!ZLBTYPE) {
			int timer = Integer.valueOf((String) (this.wme
					.getChanPinCode()).subSequence(
					this.wme.getChanPinCode().length() - 2,
					this.wme.getChanPinCode().length()));
			LogUtils.i("-------截取字符的结果---------------->结果" + timer);
			if (timer == 1) {
				this.groupone.setVisibility(View.GONE);
				this.grouptwo.setVisibility(View.GONE);
				this.groupthree.setVisibility(View.GONE);
				this.groupfour.setVisibility(View.GONE);
				setting.setVisibility(View.INVISIBLE);
			} else if (timer == 2) {
				this.groupthree.setVisibility(View.GONE);
				this.groupfour.setVisibility(View.GONE);
				setting.setVisibility(View.VISIBLE);
			} else if (timer == 3) {
				this.groupfour.setVisibility(View.GONE);
				setting.setVisibility(View.VISIBLE);
			}
		}

		timebt = (TextView) findViewById(R.id.timebt);
		rockgroup = (RadioGroup) findViewById(R.id.rg1);
		rock1 = (RadioButton) findViewById(R.id.rb1);
		rock2 = (RadioButton) findViewById(R.id.rb2);
		rock3 = (RadioButton) findViewById(R.id.rb3);
		rock4 = (RadioButton) findViewById(R.id.rb4);
		rock5 = (RadioButton) findViewById(R.id.rb5);
		lockib = (ImageButton) findViewById(R.id.lock);
		mode = (Button) findViewById(R.id.choosemode);
		savebutton = (Button) findViewById(R.id.save);
		closebt = (Button) findViewById(R.id.close);
		rockgo1 = (Button) findViewById(R.id.go1);
		rockgo2 = (Button) findViewById(R.id.go2);
		rockgo3 = (Button) findViewById(R.id.go3);
		rockgo4 = (Button) findViewById(R.id.go4);
		rockgo5 = (Button) findViewById(R.id.go5);
		timelayout = (LinearLayout) findViewById(R.id.time);

		picf1 = (ImageView) findViewById(R.id.picf1);
		pica = (ImageView) findViewById(R.id.texta);
		picb = (ImageView) findViewById(R.id.textb);
		picc = (ImageView) findViewById(R.id.textc);
		picd = (ImageView) findViewById(R.id.textd);

		textf1 = (TextView) findViewById(R.id.textf1);
		textf2 = (TextView) findViewById(R.id.textf2);
		textf3 = (TextView) findViewById(R.id.textf3);
		textf4 = (TextView) findViewById(R.id.textf4);
		textf5 = (TextView) findViewById(R.id.textf5);

		textp1 = (TextView) findViewById(R.id.textp1);
		textp2 = (TextView) findViewById(R.id.textp2);
		textp3 = (TextView) findViewById(R.id.textp3);
		textp4 = (TextView) findViewById(R.id.textp4);
		textp5 = (TextView) findViewById(R.id.textp5);

		textMoveLayoutf = (BaseTextMoveLayout) findViewById(R.id.textf);
		textMoveLayouta = (BaseTextMoveLayout) findViewById(R.id.progressa);
		textMoveLayoutb = (BaseTextMoveLayout) findViewById(R.id.progressb);
		textMoveLayoutc = (BaseTextMoveLayout) findViewById(R.id.progressc);
		textMoveLayoutd = (BaseTextMoveLayout) findViewById(R.id.progressd);
		timeiv = (ImageView) findViewById(R.id.timeiv);

		waverockfinishlayout = (RelativeLayout) findViewById(R.id.waverockfinishlayout);
		waverockinglayout = (RelativeLayout) findViewById(R.id.waverockinglayout);
		wavaseekflayout = (RelativeLayout) findViewById(R.id.wavaseekflayout);
		btstart = (Button) findViewById(R.id.btstart);
		times = (TextView) findViewById(R.id.times);

		// 摇摇水泵功率相关的
		seekgo = (SeekBar) findViewById(R.id.seekgo);
		textMoveLayoutwavago = (BaseTextMoveLayout) findViewById(R.id.textgo);

		this.nowtime = ((RelativeLayout) findViewById(R.id.nowtime));

		// Menu position 0 is matching and position 1 is settings, which matches the switch in
		// setlistener.
		titlePopup = new TitlePopup(this, -2, -2);
		if (!ZLBTYPE){
			titlePopup.addAction(new ActionItem(this, R.string.wavematch,
					R.drawable.menu_matching_false,android.R.color.darker_gray));
		}else{
			titlePopup.addAction(new ActionItem(this, R.string.wavematch,
					R.drawable.matching,android.R.color.white));
		}

		titlePopup.addAction(new ActionItem(this, R.string.setting,
				R.drawable.wavesetting,android.R.color.white));

	}

	/**
	 * Shared handler for the rock and storm radio buttons. It marks the save button as dirty and
	 * writes the choice into the current period only.
	 */
	@Override
	public void onClick(View v) {
		savealltime = 1;
		savebutton.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.wavesaavechecked), null,
				null);
		savebutton.setTextColor(Color.parseColor("#e8a94f"));
		// The loop only finds the entry equal to timestatus; it acts like a direct index that is
		// skipped when timestatus is out of range.
		for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
			if (i != timestatus)
				continue;
			FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

			switch (v.getId()) {
			case R.id.rb1:
				fvt.setRocknum(0);
				break;
			case R.id.rb2:
				fvt.setRocknum(1);
				break;
			case R.id.rb3:
				fvt.setRocknum(2);
				break;
			case R.id.rb4:
				fvt.setRocknum(3);
				break;
			case R.id.rb5:
				fvt.setRocknum(4);
				break;

			// Storm buttons map to work-mode codes 2, 3, 4, 12, 13, 14, 22, 23 and 24. The same
			// table appears in initdata and in the storm tooltip button and must be kept the same
			// in all three.
			case R.id.stormrb1:
				fvt.setWorkMode(2);
				break;
			case R.id.stormrb2:
				fvt.setWorkMode(3);
				break;
			case R.id.stormrb3:
				fvt.setWorkMode(4);
				break;
			case R.id.stormrb4:
				fvt.setWorkMode(12);
				break;
			case R.id.stormrb5:
				fvt.setWorkMode(13);
				break;
			case R.id.stormrb6:
				fvt.setWorkMode(14);
				break;
			case R.id.stormrb7:
				fvt.setWorkMode(22);
				break;
			case R.id.stormrb8:
				fvt.setWorkMode(23);
				break;
			case R.id.stormrb9:
				fvt.setWorkMode(24);
				break;
			default:
				break;
			}
			break;
		}
		// As with the sliders, the change is sent only while adjust mode is on.
		if (lock)
			sendCode.sendTiaoZhengWave(timestatus, wavemodle);

	}

	/**
	 * Copies one period's stored values into every slider and label, checks its rock slot, and
	 * shows the layout for its work mode. It is called whenever the period changes.
	 */
	private void initdata(int timestatus, WaveModle modle) {
		seekf.setProgress(modle.getFiveTimeModles()[timestatus].getPinLv());
		seeka.setProgress(modle.getFiveTimeModles()[timestatus].getPowerA());
		seekb.setProgress(modle.getFiveTimeModles()[timestatus].getPowerB());
		seekc.setProgress(modle.getFiveTimeModles()[timestatus].getPowerC());
		seekd.setProgress(modle.getFiveTimeModles()[timestatus].getPowerD());

		// Channels beyond the product-code count are forced to 0 on screen after loading, whatever
		// the model holds.
		if (!ZLBTYPE) {
			int howong = Integer.valueOf((String) (this.wme
					.getChanPinCode()).subSequence(
					this.wme.getChanPinCode().length() - 2,
					this.wme.getChanPinCode().length()));
			LogUtils.i("-------截取字符的结果---------------->结果" + howong);
			if (howong == 1) {
				this.seekb.setProgress(0);
				this.seekc.setProgress(0);
				this.seekd.setProgress(0);
			} else if (howong == 2) {
				this.seekc.setProgress(0);
				this.seekd.setProgress(0);
			} else if (howong == 3) {
				this.seekd.setProgress(0);
			}
		}

		seekp1.setProgress(modle.getFiveTimeModles()[timestatus]
				.getCustomPower1());
		seekp2.setProgress(modle.getFiveTimeModles()[timestatus]
				.getCustomPower2());
		seekp3.setProgress(modle.getFiveTimeModles()[timestatus]
				.getCustomPower3());
		seekp4.setProgress(modle.getFiveTimeModles()[timestatus]
				.getCustomPower4());
		seekp5.setProgress(modle.getFiveTimeModles()[timestatus]
				.getCustomPower5());

		seekf1.setProgress(modle.getFiveTimeModles()[timestatus]
				.getCustomf1());
		seekf2.setProgress(modle.getFiveTimeModles()[timestatus]
				.getCustomf2());
		seekf3.setProgress(modle.getFiveTimeModles()[timestatus]
				.getCustomf3());
		seekf4.setProgress(modle.getFiveTimeModles()[timestatus]
				.getCustomf4());
		seekf5.setProgress(modle.getFiveTimeModles()[timestatus]
				.getCustomf5());
		textp1.setText(modle.getFiveTimeModles()[timestatus].getCustomPower1()
				+ "%");
		textp2.setText(modle.getFiveTimeModles()[timestatus].getCustomPower2()
				+ "%");
		textp3.setText(modle.getFiveTimeModles()[timestatus].getCustomPower3()
				+ "%");
		textp4.setText(modle.getFiveTimeModles()[timestatus].getCustomPower4()
				+ "%");
		textp5.setText(modle.getFiveTimeModles()[timestatus].getCustomPower5()
				+ "%");
		textf1.setText(modle.getFiveTimeModles()[timestatus].getCustomf1()
				+ "%");
		textf2.setText(modle.getFiveTimeModles()[timestatus].getCustomf2()
				+ "%");
		textf3.setText(modle.getFiveTimeModles()[timestatus].getCustomf3()
				+ "%");
		textf4.setText(modle.getFiveTimeModles()[timestatus].getCustomf4()
				+ "%");
		textf5.setText(modle.getFiveTimeModles()[timestatus].getCustomf5()
				+ "%");

		// Rock slots 0 to 4 map to rock1..rock5. Any other value leaves the previous check in
		// place.
		switch (modle.getFiveTimeModles()[timestatus].getRocknum()) {
		case 0:
			rock1.setChecked(true);
			break;
		case 1:
			rock2.setChecked(true);
			break;
		case 2:
			rock3.setChecked(true);
			break;
		case 3:
			rock4.setChecked(true);
			break;
		case 4:
			rock5.setChecked(true);
			break;
		}
		// Mode 0 shows the flow layout, 1 shows the flow layout plus the frequency slider, 5 shows
		// custom and 6 shows smart. Every other code is treated as storm and picks its radio
		// button from the storm table.
		if (modle.getFiveTimeModles()[timestatus].getWorkMode() == 0) {
			BaseMethods.hiddlenorshowview(this.hiddlenview,
					this.waveorflowlayout);
			showchoosemode.setText(getString(R.string.flow));

		} else if (modle.getFiveTimeModles()[timestatus].getWorkMode() == 1) {
			BaseMethods.hiddlenorshowview(this.hiddlenview,
					this.waveorflowlayout, this.wavaseekflayout);
			showchoosemode.setText(getString(R.string.wave));
		} else if (modle.getFiveTimeModles()[timestatus].getWorkMode() == 5) {
			BaseMethods.hiddlenorshowview(this.hiddlenview,
					this.wavecustomlayout);
			showchoosemode.setText(getString(R.string.custom));
		} else if (modle.getFiveTimeModles()[timestatus].getWorkMode() == 6) {
			BaseMethods.hiddlenorshowview(this.hiddlenview,
					this.wavesmartlayout);
			showchoosemode.setText(getString(R.string.smart));
		} else {
			BaseMethods.hiddlenorshowview(this.hiddlenview,
					this.wavestormlayout);
			showchoosemode.setText(getString(R.string.storm));
			switch (modle.getFiveTimeModles()[timestatus].getWorkMode()) {
			case 2:
				stormrb1.setChecked(true);
				break;
			case 3:
				stormrb2.setChecked(true);
				break;
			case 4:
				stormrb3.setChecked(true);
				break;
			case 12:
				stormrb4.setChecked(true);
				break;
			case 13:
				stormrb5.setChecked(true);
				break;
			case 14:
				stormrb6.setChecked(true);
				break;
			case 22:
				stormrb7.setChecked(true);
				break;
			case 23:
				stormrb8.setChecked(true);
				break;
			case 24:
				stormrb9.setChecked(true);
				break;
			}

		}

	}

	/**
	 * Waits until the bar has been laid out, through post, so the label layout's width is real. It
	 * then adds a white percentage label, positions it and attaches the tracking listener.
	 */
	private void getSeekBarWidth(final SeekBar seekbar,
			final BaseTextMoveLayout textMoveLayout) {
		seekbar.post(new Runnable() {

			@Override
			public void run() {
				width = textMoveLayout.getWidth();
				final TextView textchild = new TextView(WaveMainActivity.this);
				textchild.setTextSize(12);
				textchild.setText(seekbar.getProgress() + "%");
				textchild.setTextColor(Color.WHITE);
				// The label is given the full layout width and 100 px of height; only its left
				// edge moves.
				layoutParams = new ViewGroup.LayoutParams(width, 100);
				textMoveLayout.addView(textchild, layoutParams);
				textchild.layout((int) ((seekbar.getProgress() * moveStep)), 0,
						width, 100);
				setseekbarlistener(seekbar, textMoveLayout, textchild);
				seekbar.setProgress(seekbar.getProgress());
				// 80 % of the width spread over 100 steps, for example width 500 gives 4.0 px per
				// percent, so 50 % puts the label 200 px in.
				moveStep = (float) ((width / 100.0f) * 0.80);
			}
		});

	}

	/**
	 * Moves the label with the thumb while dragging. On release it stores all five main sliders
	 * into the current period, sends them if locked and marks the save button as dirty.
	 */
	private void setseekbarlistener(final SeekBar seekbar,
			final BaseTextMoveLayout textMoveLayout, final TextView text) {
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// All five values are re-read, not just the bar that moved, so a release on any
				// bar also saves the others' current positions.
				for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
					if (timestatus != i)
						continue;
					wavemodle.getFiveTimeModles()[i].setPowerA(seeka
							.getProgress());
					wavemodle.getFiveTimeModles()[i].setPowerB(seekb
							.getProgress());
					wavemodle.getFiveTimeModles()[i].setPowerC(seekc
							.getProgress());
					wavemodle.getFiveTimeModles()[i].setPowerD(seekd
							.getProgress());
					wavemodle.getFiveTimeModles()[i].setPinLv(seekf
							.getProgress());
					break;
				}
				if (lock){
                    sendCode.sendTiaoZhengWave(timestatus, wavemodle);
                }

				savealltime = 1;
				savebutton.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(
								R.drawable.wavesaavechecked), null, null);
				savebutton.setTextColor(Color.parseColor("#e8a94f"));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seek, int progress,
					boolean b) {
				// The x offset is progress * moveStep, for example 30 % at 4.0 px per percent is
				// 120 px.
				text.layout((int) ((progress * moveStep)), 0, width, 100);
				text.setText(progress + "%");

			}
		});
	}

	/**
	 * Used for the ten custom power and custom frequency bars. The label only mirrors the value
	 * while dragging, and the model is updated on release.
	 */
	public void seekbarlistener(final SeekBar seekbar, final TextView text) {
		text.setText(seekbar.getProgress() + "%");
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
					if (i != timestatus)
						continue;
					FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];
					fvt.setCustomPower1(seekp1.getProgress());
					fvt.setCustomPower2(seekp2.getProgress());
					fvt.setCustomPower3(seekp3.getProgress());
					fvt.setCustomPower4(seekp4.getProgress());
					fvt.setCustomPower5(seekp5.getProgress());
					fvt.setCustomf1(seekf1.getProgress());
					fvt.setCustomf2(seekf2.getProgress());
					fvt.setCustomf3(seekf3.getProgress());
					fvt.setCustomf4(seekf4.getProgress());
					fvt.setCustomf5(seekf5.getProgress());
					break;
				}
				savealltime = 1;
				savebutton.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(
								R.drawable.wavesaavechecked), null, null);
				savebutton.setTextColor(Color.parseColor("#e8a94f"));
				// Unlike the main sliders, this release sends the adjust command without checking
				// lock.
				sendCode.sendTiaoZhengWave(timestatus, wavemodle);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seek, int progress,
					boolean b) {
				text.setText(progress + "%");

			}
		});
	}

	/**
	 * Each group button is enabled only when its waveopen flag equals 1; any other value disables
	 * it.
	 */
	private void showgroup(WaveModle modle) {
		if (modle.getWaveopen_A() == 1)
			groupone.setEnabled(true);
		else {
			groupone.setEnabled(false);
		}
		if (modle.getWaveopen_B() == 1)
			grouptwo.setEnabled(true);
		else
			grouptwo.setEnabled(false);
		if (modle.getWaveopen_C() == 1)
			groupthree.setEnabled(true);
		else
			groupthree.setEnabled(false);
		if (modle.getWaveopen_D() == 1)
			groupfour.setEnabled(true);
		else
			groupfour.setEnabled(false);
	}

	/**
	 * OK button of the shake timeout dialog: returns to the rock settings layout, re-enables the
	 * controls, resets the swing count and stops the accelerometer.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseMethods.hiddlenorshowview(this.hiddlenview,
				this.waverocksettinglayout);
		clickenable(true);
		rockclickenable(true);
		rockcount = 0;
		sensorManager.unregisterListener(this);

	}

	/***** 摇一摇相关的代码 start ***/
	@Override
	public void onSensorChanged(SensorEvent event) {
		// 5秒内没有开始摇动，直接提示超时
		if (rockcount == 0
				&& System.currentTimeMillis() - rockstarttime >= 5000) {
			sensorManager.unregisterListener(this);
			for (int i = 0; i < worktime.length; i++) {
				worktime[i] = 0;
			}

			rockcount = 0;
			new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.rocktips))
					.setMessage(getResources().getString(R.string.timeout))
					.setPositiveButton(
							getResources().getString(R.string.sure),this)
					.setCancelable(false).create().show();
		}

		// Only accelerometer events are timed. Values above 5 on the device's y axis count as a
		// swing.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// 对摇摇水泵加速度传感器获取数据的处理
			jsdchuanganqi(event, 5, 5.5);
		}
	}

	/**
	 * Runs for each sensor sample while shaking is armed. Above the threshold it records swing
	 * starts and increments rockcount; below it, it records swing ends. After 20 swings it
	 * computes the averages, sends them and shows the finish layout. Any 5 s gap ends the session
	 * with a timeout dialog.
	 */
	private void jsdchuanganqi(SensorEvent event, double x, double y) {
		// 屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Each branch also sends a rock setting on every sample, with a different first flag for
		// swing and for rest.
		if (Math.abs(event.values[1]) > x) {
			if (Math.abs(event.values[1]) > x || Math.abs(event.values[1]) <= y) {
				sendCode.sendRockSetting(timestatus, rockpower, wavemodle,
						false, false);
				// The first swing fills slot 0. Later swings are counted only when the end slot of
				// the previous one, worktime[2*rockcount-1], is non-zero.
				if (rockcount == 0) {
					// 记录摇摇水泵从停止到开始震动的时间(毫秒)
					worktime[0] = System.currentTimeMillis();
					// 再次记录摇摇水泵从停止到开始工作的时间(毫秒)
					noworktime[0] = System.currentTimeMillis();
					rockcount++;
				} else {
					if (worktime[2 * rockcount - 1] != 0) {
						worktime[2 * rockcount] = System.currentTimeMillis();
						rockcount++;
					}
				}
				Log.e("tag", "=========" + rockcount + "摇摆次数");
			}

			// 20次之内再次记录一次开始工作的时间(毫秒)
			if (rockcount <= 20 && rockcount > 0) {
				// 因为是从0开始，所以-1
				noworktime[(rockcount - 1) * 2] = System.currentTimeMillis();
			}

			// 如果摇动了，就在5秒内判断是否没摇，如果没摇，提示
			if (rockcount == 1) {
				// One swing recorded: time out if more than 5 s have passed since it started.
				if (System.currentTimeMillis() - worktime[0] >= 5000) {
					sensorManager.unregisterListener(this);
					for (int i = 0; i < worktime.length; i++) {
						worktime[i] = 0;
					}

					rockcount = 0;
					new AlertDialog.Builder(this)
							.setTitle(
									getResources().getString(R.string.rocktips))
							.setMessage(
									getResources().getString(R.string.timeout))
							.setPositiveButton(
									getResources().getString(R.string.sure),this)
							.setCancelable(false).create().show();
				}
			} else {
				// Otherwise time is measured from the start of the latest counted swing,
				// worktime[2*rockcount-2]; with rockcount 3 that is slot 4.
				if (System.currentTimeMillis() - worktime[2 * rockcount - 2] >= 5000) {
					sensorManager.unregisterListener(this);
					for (int i = 0; i < worktime.length; i++) {
						worktime[i] = 0;
					}

					rockcount = 0;
					new AlertDialog.Builder(this)
							.setTitle(
									getResources().getString(R.string.rocktips))
							.setMessage(
									getResources().getString(R.string.timeout))
							.setPositiveButton(
									getResources().getString(R.string.sure),this)
							.setCancelable(false).create().show();
				}
			}
		} else {
			// 发送转速
			sendCode.sendRockSetting(timestatus, rockpower, wavemodle, true,
					false);
			// Before any swing, slot 1 records rest; afterwards the end slot of the current swing
			// is overwritten on every quiet sample, so it ends up holding the last quiet moment.
			if (rockcount == 0) {
				// 计算工作的时间(毫秒)
				worktime[1] = System.currentTimeMillis();
				noworktime[1] = System.currentTimeMillis();
			} else {
				if (worktime[(rockcount - 1) * 2] != 0) {
					// 20次之内，计算工作的时间(毫秒)
					worktime[(rockcount - 1) * 2 + 1] = System
							.currentTimeMillis();
				}
			}

			// noworktime gets the same end stamp on every quiet sample, matching the start stamps
			// written in the swing branch.
			if (rockcount != 0) {
				// 20次之内，再次计算停止工作时间(毫秒)
				noworktime[(rockcount - 1) * 2 + 1] = System
						.currentTimeMillis();
			}
			// 从上一次摇动开始到现在是否已超过5秒，超过则提示超时
			if (rockcount != 0
					&& (System.currentTimeMillis() - worktime[(rockcount - 1) * 2]) >= 5000) {
				sensorManager.unregisterListener(this);
				Log.e("tag", "System.currentTimeMillis()"
						+ System.currentTimeMillis());
				Log.e("tag", "rockcont =" + rockcount);
				for (int i = 0; i < worktime.length; i++) {
					Log.e("tag", "" + worktime[i]);
					worktime[i] = 0;
				}

				rockcount = 0;

				new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.rocktips))
						.setMessage(
								getResources().getString(R.string.timeout))
						.setPositiveButton(
								getResources().getString(R.string.sure),this)
						.setCancelable(false).create().show();
			}

			// Shows the remaining count, for example 20 - 7 = 13.
			times.setText("" + (20 - rockcount));

			// The session ends only on a quiet sample once the twentieth swing has been counted,
			// so slot 39 already holds that swing's end.
			if (rockcount == 20) {
				sensorManager.unregisterListener(this);
				for (int i = 0; i < worktime.length; i++) {
					Log.e("tag", worktime[i] + "=====" + noworktime[i]);
					worktime[i] = 0;
				}
				// str is the saved time stamp of the checked slot as two-digit month, day, hour,
				// minute and second. It stays null if no rock button is checked.
				String str = null;
				switch (rockgroup.getCheckedRadioButtonId()) {
				case R.id.rb1:
					RockModle fvt1 = wavemodle.getRockModle()[0];
					str = BaseMethods.showZero(fvt1.getSaveMonth())
							+ BaseMethods.showZero(fvt1.getSaveDay())
							+ BaseMethods.showZero(fvt1.getSaveHour())
							+ BaseMethods.showZero(fvt1.getSaveMinute())
							+ BaseMethods.showZero(fvt1.getSaveSecond());
					break;
				case R.id.rb2:
					RockModle fvt2 = wavemodle.getRockModle()[1];
					str = BaseMethods.showZero(fvt2.getSaveMonth())
							+ BaseMethods.showZero(fvt2.getSaveDay())
							+ BaseMethods.showZero(fvt2.getSaveHour())
							+ BaseMethods.showZero(fvt2.getSaveMinute())
							+ BaseMethods.showZero(fvt2.getSaveSecond());
					break;
				case R.id.rb3:
					RockModle fvt3 = wavemodle.getRockModle()[2];
					str = BaseMethods.showZero(fvt3.getSaveMonth())
							+ BaseMethods.showZero(fvt3.getSaveDay())
							+ BaseMethods.showZero(fvt3.getSaveHour())
							+ BaseMethods.showZero(fvt3.getSaveMinute())
							+ BaseMethods.showZero(fvt3.getSaveSecond());
					break;
				case R.id.rb4:
					RockModle fvt4 = wavemodle.getRockModle()[3];
					str = BaseMethods.showZero(fvt4.getSaveMonth())
							+ BaseMethods.showZero(fvt4.getSaveDay())
							+ BaseMethods.showZero(fvt4.getSaveHour())
							+ BaseMethods.showZero(fvt4.getSaveMinute())
							+ BaseMethods.showZero(fvt4.getSaveSecond());
					break;
				case R.id.rb5:
					RockModle fvt5 = wavemodle.getRockModle()[4];
					str = BaseMethods.showZero(fvt5.getSaveMonth())
							+ BaseMethods.showZero(fvt5.getSaveDay())
							+ BaseMethods.showZero(fvt5.getSaveHour())
							+ BaseMethods.showZero(fvt5.getSaveMinute())
							+ BaseMethods.showZero(fvt5.getSaveSecond());
					break;
				}
				rockcount = 0;
				times.setText("20");

				// Sums end minus start for slots 10 to 39, which is the last 15 swings; the first
				// five are skipped. Dividing by 15 gives the average swing length in milliseconds.
				long worktimesave = 0;
				for (int j = 10; j < noworktime.length; j += 2) {
					worktimesave += (noworktime[j + 1] - noworktime[j]);
				}
				// 获得摇摆水泵平均摇摆时间
				worktimesave /= 15;

				// From the end of swing 5 to the end of swing 20 there are 15 full cycles. For
				// example, 30000 ms / 15 = 2000, minus an average swing of 1234 gives a 766 ms
				// pause.
				long stopworktimesave = ((noworktime[noworktime.length - 1] - noworktime[9]) / 15)
						- worktimesave;

				// Split into whole seconds and hundredths, each as text: 1234 ms gives "01" and
				// "23", and 1050 ms gives "01" and "05", since 50 / 10 = 5 is padded.
				rockworktime1 = "0" + worktimesave / 1000;
				rockworktime2 = worktimesave % 1000 / 10 < 10 ? "0"
						+ (worktimesave % 1000 / 10) : (worktimesave % 1000
						/ 10 + "");

				rockstopworktime1 = "0" + stopworktimesave / 1000;
				rockstopworktime2 = stopworktimesave % 1000 / 10 < 10 ? "0"
						+ (stopworktimesave % 1000 / 10)
						: (stopworktimesave % 1000 / 10 + "");

				// Ten digits, month through second, that saverockdata cuts back apart at offsets
				// 0, 2, 4, 6 and 8.
				savetime = new SimpleDateFormat("MMddHHmmss")
						.format(new Date(System.currentTimeMillis()));

				// Power at or above 100 is sent as "AA", and anything lower goes through showZero.
				rockpower = (this.seekgo.getProgress() >= 100) ? "AA" : BaseMethods.showZero(this.seekgo.getProgress());

				sendTimerUtils.stopSend();
				// Sent with the previous slot stamp str and false. The savebt button later sends
				// the same values with savetime and true.
				sendCode.sendFinishRockCode(timestatus, rocknum, rockpower, str,
						rockworktime1, rockworktime2, rockstopworktime1,
						rockstopworktime2, false, wme.getChanPinCode());
				// A two-pulse vibration, with -1 meaning no repeat, tells the user the session
				// finished before the finish layout appears.
				Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
				long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
				vibrator.vibrate(pattern, -1);
				BaseMethods.hiddlenorshowview(this.hiddlenview,
						this.waverockfinishlayout);
			}
		}
	}

	/**
	 * Opens the rock settings page for slot rocknum. After layout it loads that slot's power into
	 * seekgo, sends the current rock setting and wires seekgo. It also sets the start button that
	 * arms the accelerometer.
	 */
	private void rock_StopOrStart(final int rocknum) {
		BaseMethods.hiddlenorshowview(this.hiddlenview,
				this.waverocksettinglayout);
		// 当摇摆功率界面初始化的时候进行的设置
		this.seekgo.post(new Runnable() {

			@Override
			public void run() {
				// The width is read inside post so it is the laid-out width, not 0.
				widthgo = WaveMainActivity.this.seekgo.getWidth();
				text1.setTextSize(12);

				for (int i = 0; i < wavemodle.getRockModle().length; i++){
					if (rocknum != i){
                        continue;
					}

					RockModle fvt = wavemodle.getRockModle()[i];
					// A stored power of 0 is shown as 1 %, so power never drops below 1. For
					// example, stored 0 gives slider 1, label "1%", and the same value goes into
					// rockpower.
					seekgo.setProgress((fvt.getRockPower() == 0) ? 1 : fvt.getRockPower());
					text1.setText(((fvt.getRockPower() != 0) ? seekgo.getProgress() : 1) + "%");
					rockpower = (seekgo.getProgress() >= 100) ? "AA" : BaseMethods.showZero(seekgo.getProgress());
					break;
				}
				sendTimerUtils.stopSend();
				// Pending resends are stopped first so that only this rock setting is in flight.
				sendCode.sendRockSetting(timestatus, rockpower, wavemodle, false, true);

				text1.setTextColor(Color.WHITE);
				layoutParamsgo = new ViewGroup.LayoutParams(widthgo, 100);
				seekgo.setMax(100);
				// The same 80 % rule as moveStep: a 600 px bar gives 4.8 px per percent.
				movego = (float) ((widthgo / 100.0f) * 0.80);
				// text1 is one shared TextView, so it is removed from any previous parent before
				// being added again.
				textMoveLayoutwavago.removeAllViews();
				textMoveLayoutwavago.addView(text1, layoutParamsgo);
				text1.layout((int) ((seekgo.getProgress() * movego)), 0,
						widthgo, 100);
				seekgo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						// Releasing at 0 is pushed back to 1 before the value is stored in the
						// slot's RockModle and encoded into rockpower.
						if (seekBar.getProgress() == 0) {
							seekBar.setProgress(1);
						}
						for (int i = 0; i < wavemodle.getRockModle().length; i++) {
							if (i == rocknum) {
								wavemodle.getRockModle()[i]
										.setRockPower(seekBar.getProgress());
								break;
							}

						}

						rockpower = (seekgo.getProgress() >= 100) ? "AA" : BaseMethods.showZero(seekgo.getProgress());

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seek, int progress,
							boolean b) {

						text1.layout((int) ((progress * movego)), 0, widthgo,
								100);
						if (seek.getProgress() == 0) {
							seek.setProgress(1);
						}
						text1.setText(seek.getProgress() + "%");

					}
				});

			}
		});

		// Each tap resets the count, clears the timestamps, starts the shake animation and
		// registers the accelerometer at game rate, with this activity as listener.
		btstart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendTimerUtils.stopSend();
				BaseMethods.hiddlenorshowview(hiddlenview, waverockinglayout);
				ImageView viewga = (ImageView) findViewById(R.id.yaoyiyao);
				viewga.setBackgroundResource(R.drawable.waverock);
				AnimationDrawable drawable = (AnimationDrawable) viewga
						.getBackground();
				drawable.start();

				times.setText("20");
				rockcount = 0;
				for (int i = 0; i < worktime.length; i++) {
					Log.e("tag",
							worktime[i] + "=====" + noworktime[i]);
					worktime[i] = 0;
				}

				// Start of the 5 s window in which the first swing must happen, checked in
				// onSensorChanged.
				rockstarttime = System.currentTimeMillis();

				if (connectHandler != null) {
					connectHandler.removeCallbacksAndMessages(null);
				}

				sensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
				jiasudu = sensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

				sensorManager.registerListener(WaveMainActivity.this, jiasudu,
						SensorManager.SENSOR_DELAY_GAME);
			}
		});

	}

	/***** 摇一摇相关的代码 end ***/

	private void turnmode(long time, WaveModle modle) {
		// time is seconds since midnight, with hours before the first period already moved past
		// 24. workTime values are minutes, so they are multiplied by 60. Anything outside periods
		// 1 to 4, including past workTime[5], selects period 5.
		if (time >= modle.getWorkTime()[0] * 60
				&& time < modle.getWorkTime()[1] * 60) {
			if (!this.automode1) {
				// The other button is checked first, because a RadioGroup only fires its listener
				// when the checked id changes. This makes the period listener run even if this
				// button was already checked.
				mode2.setChecked(true);
				mode1.setChecked(true);
				// All flags are cleared and then the current one is set, so the next period can
				// switch once while this one will not switch again.
				automodeauto(false);
				this.automode1 = true;
			}

		} else if (time >= modle.getWorkTime()[1] * 60
				&& time < modle.getWorkTime()[2] * 60) {
			if (!this.automode2) {
				mode1.setChecked(true);
				mode2.setChecked(true);
				automodeauto(false);
				this.automode2 = true;
			}

		} else if (time >= modle.getWorkTime()[2] * 60
				&& time < modle.getWorkTime()[3] * 60) {
			if (!this.automode3) {
				mode2.setChecked(true);
				mode3.setChecked(true);
				automodeauto(false);
				this.automode3 = true;
			}

		} else if (time >= modle.getWorkTime()[3] * 60
				&& time < modle.getWorkTime()[4] * 60) {
			if (!this.automode4) {
				mode3.setChecked(true);
				mode4.setChecked(true);
				automodeauto(false);
				this.automode4 = true;
			}

		} else if (time >= modle.getWorkTime()[4] * 60
				&& time < modle.getWorkTime()[5] * 60) {
			if (!this.automode5) {
				mode4.setChecked(true);
				mode5.setChecked(true);
				automodeauto(false);
				this.automode5 = true;
			}

		} else {
			if (!automode5) {
				mode4.setChecked(true);
				mode5.setChecked(true);
				automodeauto(false);
				this.automode5 = true;

			}

		}
	}

	/**
	 * Passing true blocks automatic switching for all periods; the adjust reply (case 33) does
	 * this while the user is editing.
	 */
	private void automodeauto(boolean b) {
		this.automode1 = b;
		this.automode2 = b;
		this.automode3 = b;
		this.automode4 = b;
		this.automode5 = b;
	}

	/**
	 * Pixels per percent for the seekgo label, set in rock_StopOrStart.
	 */
	private float movego = 0;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Enables or disables the period buttons and the settings icon together.
	 */
	private void rockclickenable(boolean bool) {
		mode1.setEnabled(bool);
		mode2.setEnabled(bool);
		mode3.setEnabled(bool);
		mode4.setEnabled(bool);
		mode5.setEnabled(bool);
		setting.setEnabled(bool);
	}

	/**
	 * Stores the finished session into the model: the current period is given slot rocknum, and
	 * that slot is given power, work and pause times and the save stamp. rb then shows the stamp.
	 * It needs a finished session, because it parses the strings set at the twentieth swing.
	 */
	private void saverockdata(RadioButton rb) {

		for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
			if (i != timestatus)
				continue;
			wavemodle.getFiveTimeModles()[i].setRocknum(this.rocknum);
			break;
		}
		RockModle fvt = null;

		for (int i = 0; i < wavemodle.getRockModle().length; i++) {
			if (i == rocknum) {
				fvt = wavemodle.getRockModle()[i];
				// Reverses the rockpower encoding: "AA" becomes 100, and anything else is parsed
				// as a decimal number.
				if (rockpower.equals("AA"))
					fvt.setRockPower(100);
				else
					fvt.setRockPower(Integer.parseInt(rockpower));
				fvt.setStopWorkBaiTime(Integer.parseInt(rockstopworktime1));
				fvt.setStopWorkTenTime(Integer.parseInt(rockstopworktime2));
				fvt.setWorkBaiTime(Integer.parseInt(rockworktime1));
				fvt.setWorkTenTime(Integer.parseInt(rockworktime2));
				// savetime is MMddHHmmss, so the substrings 0-2, 2-4, 4-6, 6-8 and 8-10 are month,
				// day, hour, minute and second.
				fvt.setSaveMonth(Integer.parseInt(savetime.substring(0, 2)));
				fvt.setSaveDay(Integer.parseInt(savetime.substring(2, 4)));
				fvt.setSaveHour(Integer.parseInt(savetime.substring(4, 6)));
				fvt.setSaveMinute(Integer.parseInt(savetime.substring(6, 8)));
				fvt.setSaveSecond(Integer.parseInt(savetime.substring(8, 10)));
				break;
			}
		}
		// Language 4 uses day, English month abbreviation and time. Other languages use month and
		// day with localized suffixes. The month array is indexed with saveMonth - 1.
		if (BaseMethods.isLanguage(this) != 4) {
			rb.setText(BaseMethods.showZero(fvt.getSaveMonth())
					+ getString(R.string.wavemonth) + "\t"
					+ BaseMethods.showZero(fvt.getSaveDay())
					+ getString(R.string.waveday) + "\t"
					+ BaseMethods.showZero(fvt.getSaveHour()) + ":"
					+ BaseMethods.showZero(fvt.getSaveMinute()) + ":"
					+ BaseMethods.showZero(fvt.getSaveSecond()));
			rb.setTextColor(Color.WHITE);
		} else {
			rb.setText(BaseMethods.showZero(fvt.getSaveDay()) + "\t"
					+ month[fvt.getSaveMonth() - 1] + "\t"
					+ BaseMethods.showZero(fvt.getSaveHour()) + ":"
					+ BaseMethods.showZero(fvt.getSaveMinute()) + ":"
					+ BaseMethods.showZero(fvt.getSaveSecond()));
			rb.setTextColor(Color.WHITE);
		}
	}

	/**
	 * The first back press only closes an open tooltip. Otherwise the screen closes and, if adjust
	 * mode was entered, a start command is sent three times 50 ms apart, blocking the UI thread
	 * for about 100 ms.
	 */
	@Override
	public void onBackPressed() {
		if ((tooltip != null) && tooltip.isShowing()) {
			tooltip.dismiss();
			tooltip = null;
		} else {
			super.onBackPressed();
			if (tiaozhengstatue) {
				sendCode.sendStartWave(false, wme.getChanPinCode());
				try {
					Thread.sleep(50);
					sendCode.sendStartWave(false, wme.getChanPinCode());
					Thread.sleep(50);
					sendCode.sendStartWave(false, wme.getChanPinCode());
				} catch (InterruptedException e) {
					MobclickAgent.reportError(this, e);
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Writes a work-mode code into the current period only. The caller is responsible for
	 * switching the layout and sending.
	 */
	private void chooselayout(int mode) {
		for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
			if (this.timestatus != i)
				continue;
			wavemodle.getFiveTimeModles()[i].setWorkMode(mode);
			break;
		}

	}

	/**
	 * Pressing home while adjusting stops shaking and sends start three times. homeback lets the
	 * later start reply (case 46) clear the keep-screen-on flag.
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		homeback = true;
		if (tiaozhengstatue) {
            // 取消传感器事件，当退出程序的时候还在摇摇时，退出程序会取消
            if (sensorManager != null)
                sensorManager.unregisterListener(this);
            sendCode.sendStartWave(false, wme.getChanPinCode());
            try {
                Thread.sleep(50);
                sendCode.sendStartWave(false, wme.getChanPinCode());
                Thread.sleep(50);
                sendCode.sendStartWave(false, wme.getChanPinCode());
            } catch (InterruptedException e) {
                MobclickAgent.reportError(this, e);
                e.printStackTrace();
            }
        }

	}

	/**
	 * Starts page and session tracking and records this screen as current. If there is no socket,
	 * a new BaseSocket is started on its own thread.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);// 统计时长
		isResume = true;
		BaseUntil.CURRENT_ACTIVITY = WaveMainActivity.class.getSimpleName();
		if(BaseUntil.baseSocket==null) {
			BaseUntil.baseSocket = new BaseSocket();
			new Thread(BaseUntil.baseSocket).start();
		}
	}
	
	/**
	 * Resets the static lock so the next screen does not start in adjust mode, leaves adjust mode
	 * on the device, cancels the clock timer and sensor, and detaches the network listener and
	 * connection timer.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		lock = false;
		if (tiaozhengstatue) {
			sendCode.sendStartWave(false, wme.getChanPinCode());
			try {
				Thread.sleep(50);
				sendCode.sendStartWave(false, wme.getChanPinCode());
				Thread.sleep(50);
				sendCode.sendStartWave(false, wme.getChanPinCode());
			} catch (InterruptedException e) {
				MobclickAgent.reportError(this, e);
				e.printStackTrace();
			}
		}
		if (nowtimeTask != null) {
			nowtimeTask.cancel();
			nowtimeTask = null;
		}
		if (nowtimeTimer != null) {
			nowtimeTimer.cancel();
			nowtimeTimer = null;
		}
		// 取消传感器事件，当退出程序的时候还在摇摇时，退出程序会取消
		if (sensorManager != null)
			sensorManager.unregisterListener(WaveMainActivity.this);
		if (BaseUntil.reciver != null)
			BaseUntil.reciver.setmListener(null);
		if (connectHandler != null) {
			connectHandler.removeCallbacksAndMessages(null);
			connectHandler = null;
		}
		System.gc();
	}

	/**
	 * Click handler for views that declare it from layout XML. Go buttons open shake settings, and
	 * the rest handle back, save, lock, close, time, mode and value wheels.
	 */
	public void doclick(View v) {
        switch (v.getId()) {
            // 摇一摇选择通道1
            case R.id.go1: {
                // The go buttons store the slot in rocknum, check its radio button, open rock
                // settings and lock the rest of the screen; go1..go5 differ only in the slot
                // number.
                this.rocknum = 0;
                rock1.setChecked(true);
                rock_StopOrStart(0);
                allenable(false);
                break;
            }
            // 摇一摇选择通道2
            case R.id.go2: {
                this.rocknum = 1;
                rock2.setChecked(true);
                rock_StopOrStart(1);
                allenable(false);
                break;
            }
            // 摇一摇选择通道3
            case R.id.go3: {
                this.rocknum = 2;
                rock3.setChecked(true);
                rock_StopOrStart(2);
                allenable(false);
                break;
            }
            // 摇一摇选择通道4
            case R.id.go4: {
                this.rocknum = 3;
                rock4.setChecked(true);
                rock_StopOrStart(3);
                allenable(false);
                break;
            }
            // 摇一摇选择通道5
            case R.id.go5: {
                this.rocknum = 4;
                rock5.setChecked(true);
                rock_StopOrStart(4);
                allenable(false);
                break;
            }
            // 关闭摇动界面
            case R.id.goback: {
                // Leaving the shake pages restores the period's own rock slot, stops the sensor,
                // re-enables controls and resends the period so the device leaves the shake state.
                BaseMethods.hiddlenorshowview(this.hiddlenview, this.wavesmartlayout);
                text1.setText("");
                switch (wavemodle.getFiveTimeModles()[timestatus].getRocknum()) {
                    case 0:
                        rock1.setChecked(true);
                        break;
                    case 1:
                        rock2.setChecked(true);
                        break;
                    case 2:
                        rock3.setChecked(true);
                        break;
                    case 3:
                        rock4.setChecked(true);
                        break;
                    case 4:
                        rock5.setChecked(true);
                        break;
                }

                // 取消传感器事件，当退出程序的时候还在摇摇时，退出程序会取消
                if (sensorManager != null)
                    sensorManager.unregisterListener(WaveMainActivity.this);

                // 设置摇动的次数为0
                rockcount = 0;
                allenable(true);
                // 重新发送当前时间段的参数
                sendTimerUtils.stopSend();
                sendCode.sendTiaoZhengWave(timestatus, wavemodle);
                break;
            }
            // 停止摇动，回到摇摆设置界面
            case R.id.goback1: {
                // 关屏幕常亮
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                // Stopping mid-session returns to the power page with the controls still disabled
                // and resends the rock setting, with the last flag true, as when the page was
                // opened.
                BaseMethods.hiddlenorshowview(this.hiddlenview, this.waverocksettinglayout);
                allenable(false);

                // 取消传感器事件，当退出程序的时候还在摇摇时，退出程序会取消
                if (sensorManager != null)
                    sensorManager.unregisterListener(WaveMainActivity.this);

                // 设置摇动的次数为0
                rockcount = 0;

                sendTimerUtils.stopSend();

                sendCode.sendRockSetting(timestatus, rockpower, wavemodle, false, true);

                break;
            }
            // 保存所有数据按钮，点击后发送命令
            case R.id.save: {
                // Saving all periods is sent only in adjust mode; the save reply (case 38) clears
                // the dirty state.
                if (lock)
                    sendCode.sendSaveAllTimeData(wavemodle);
                break;
            }
            case R.id.savebt: {// 保存摇摇数据按钮
                // 恢复界面控件可点击
                allenable(true);
                // 关屏幕常亮
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                // Copies the session into slot rocknum and labels its button, then sends the
                // finish command with savetime and true. Slots outside 0 to 4 only send.
                switch (rocknum) {
                    case 0:
                        saverockdata(rock1);
                        rock1.setChecked(true);
                        rock1.setEnabled(true);
                        break;
                    case 1:
                        saverockdata(rock2);
                        rock2.setChecked(true);
                        rock2.setEnabled(true);
                        break;
                    case 2:
                        saverockdata(rock3);
                        rock3.setChecked(true);
                        rock3.setEnabled(true);
                        break;
                    case 3:
                        saverockdata(rock4);
                        rock4.setChecked(true);
                        rock4.setEnabled(true);
                        break;
                    case 4:
                        saverockdata(rock5);
                        rock5.setChecked(true);
                        rock5.setEnabled(true);
                        break;

                }

                // 发送保存摇摆数据的命令
                sendCode.sendFinishRockCode(timestatus, rocknum, rockpower, savetime, rockworktime1, rockworktime2, rockstopworktime1, rockstopworktime2, true, wme.getChanPinCode());

                break;
            }
            // 单项选择四个龙头设置的弹窗
            case R.id.texta: {
                // Each value target opens a 0-100 wheel with a type code: 41 to 44 for channels A
                // to D, 51 to 55 and 46 to 50 for the custom bars, 40 for seekgo and 45 for
                // frequency. A null label means the bar's own label layout shows the value.
                PopupDialog(v, Gravity.TOP, this.seeka, this.seeka.getProgress(), null, getlistdata(), 41);
                break;
            }
            case R.id.textb: {
                PopupDialog(v, Gravity.TOP, this.seekb, this.seekb.getProgress(), null, getlistdata(), 42);
                break;
            }
            case R.id.textc: {
                PopupDialog(v, Gravity.TOP, this.seekc, this.seekc.getProgress(), null, getlistdata(), 43);
                break;
            }
            case R.id.textd: {
                PopupDialog(v, Gravity.TOP, this.seekd, this.seekd.getProgress(), null, getlistdata(), 44);
                break;

            }
            case R.id.textf1: {
                PopupDialog(v, Gravity.TOP, this.seekf1, this.seekf1.getProgress(), textf1, getlistdata(), 51);
                break;
            }
            case R.id.textf2: {
                PopupDialog(v, Gravity.TOP, this.seekf2, this.seekf2.getProgress(), textf2, getlistdata(), 52);
                break;
            }
            case R.id.textf3: {
                PopupDialog(v, Gravity.TOP, this.seekf3, this.seekf3.getProgress(), textf3, getlistdata(), 53);
                break;
            }
            case R.id.textf4: {
                PopupDialog(v, Gravity.TOP, this.seekf4, this.seekf4.getProgress(), textf4, getlistdata(), 54);
                break;
            }
            case R.id.textf5: {
                PopupDialog(v, Gravity.TOP, this.seekf5, this.seekf5.getProgress(), textf5, getlistdata(), 55);
                break;
            }
            // 自定义波浪龙头功率
            case R.id.textp1: {
                PopupDialog(v, Gravity.TOP, this.seekp1, this.seekp1.getProgress(), textp1, getlistdata(), 46);
                break;
            }
            case R.id.textp2: {
                PopupDialog(v, Gravity.TOP, this.seekp2, this.seekp2.getProgress(), textp2, getlistdata(), 47);
                break;
            }
            case R.id.textp3: {
                PopupDialog(v, Gravity.TOP, this.seekp3, this.seekp3.getProgress(), textp3, getlistdata(), 48);
                break;
            }
            case R.id.textp4: {
                PopupDialog(v, Gravity.TOP, this.seekp4, this.seekp4.getProgress(), textp4, getlistdata(), 49);
                break;
            }
            case R.id.textp5: {
                PopupDialog(v, Gravity.TOP, this.seekp5, this.seekp5.getProgress(), textp5, getlistdata(), 50);
                break;
            }
            // 模式里的按钮
            case R.id.choosemode:
                // simple tooltip
                tooltip = new SimpleTooltip.Builder(this).anchorView(v).gravity(Gravity.TOP).dismissOnInsideTouch(false).modal(true).animationDuration(0).animationPadding(SimpleTooltipUtils.pxFromDp(50)).contentView(R.layout.mode_lsit)
                        .build();
                tooltip.show();
                // The mode buttons exist only inside the tooltip content, so they are looked up
                // again each time the tooltip is built.
                wavabt = (Button) tooltip.findViewById(R.id.wavabt);
                flowbt = (Button) tooltip.findViewById(R.id.flowbt);
                stormbt = (Button) tooltip.findViewById(R.id.stormbt);
                custombt = (Button) tooltip.findViewById(R.id.custombt);
                smartbt = (Button) tooltip.findViewById(R.id.smartbt);
                // 波浪模式
                wavabt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        savebutton
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        getResources()
                                                .getDrawable(
                                                        R.drawable.wavesaavechecked),
                                        null, null);
                        savebutton.setTextColor(Color
                                .parseColor("#e8a94f"));
                        // Each mode button stores its code (1 wave, 0 flow, storm table, 5 custom,
                        // 6 smart), shows the matching layout and sends it without checking lock.
                        chooselayout(1);
                        savealltime = 1;
                        showchoosemode.setText(getString(R.string.wave));
                        BaseMethods.hiddlenorshowview(hiddlenview,
                                waveorflowlayout, wavaseekflayout);
                        sendCode.sendTiaoZhengWave(timestatus, wavemodle);
                        tooltip.dismiss();
                    }
                });

                // 流动模式
                flowbt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        savebutton
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        getResources()
                                                .getDrawable(
                                                        R.drawable.wavesaavechecked),
                                        null, null);
                        savebutton.setTextColor(Color
                                .parseColor("#e8a94f"));
                        savealltime = 1;
                        chooselayout(0);
                        showchoosemode.setText(getString(R.string.flow));
                        BaseMethods.hiddlenorshowview(hiddlenview,
                                waveorflowlayout);
                        sendCode.sendTiaoZhengWave(timestatus, wavemodle);
                        tooltip.dismiss();
                    }
                });
                // 暴雨模式
                stormbt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        savealltime = 1;
                        savebutton
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        getResources()
                                                .getDrawable(
                                                        R.drawable.wavesaavechecked),
                                        null, null);
                        savebutton.setTextColor(Color
                                .parseColor("#e8a94f"));

                        showchoosemode.setText(getString(R.string.storm));
                        int storm = 0;
                        // The storm code comes from the storm button currently checked; if none is
                        // checked storm stays 0, the same code the flow button stores.
                        switch (stormrbrg.getCheckedRadioButtonId()) {
                            case R.id.stormrb1:
                                storm = 2;
                                break;
                            case R.id.stormrb2:
                                storm = 3;
                                break;
                            case R.id.stormrb3:
                                storm = 4;
                                break;
                            case R.id.stormrb4:
                                storm = 12;
                                break;
                            case R.id.stormrb5:
                                storm = 13;
                                break;
                            case R.id.stormrb6:
                                storm = 14;
                                break;
                            case R.id.stormrb7:
                                storm = 22;
                                break;
                            case R.id.stormrb8:
                                storm = 23;
                                break;
                            case R.id.stormrb9:
                                storm = 24;
                                break;
                        }
                        chooselayout(storm);
                        BaseMethods.hiddlenorshowview(hiddlenview,
                                wavestormlayout);
                        sendCode.sendTiaoZhengWave(timestatus, wavemodle);
                        tooltip.dismiss();
                    }
                });
                // 自定义模式
                custombt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        savealltime = 1;
                        savebutton
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        getResources()
                                                .getDrawable(
                                                        R.drawable.wavesaavechecked),
                                        null, null);
                        savebutton.setTextColor(Color
                                .parseColor("#e8a94f"));
                        showchoosemode.setText(getString(R.string.custom));
                        chooselayout(5);
                        BaseMethods.hiddlenorshowview(hiddlenview,
                                wavecustomlayout);
                        sendCode.sendTiaoZhengWave(timestatus, wavemodle);
                        tooltip.dismiss();
                    }
                });
                // smart模式
                smartbt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        savealltime = 1;
                        savebutton
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        getResources()
                                                .getDrawable(
                                                        R.drawable.wavesaavechecked),
                                        null, null);
                        savebutton.setTextColor(Color
                                .parseColor("#e8a94f"));
                        showchoosemode.setText(getString(R.string.smart));
                        chooselayout(6);
                        BaseMethods.hiddlenorshowview(hiddlenview,
                                wavesmartlayout);
                        sendCode.sendTiaoZhengWave(timestatus, wavemodle);
                        tooltip.dismiss();
                    }
                });
                break;
            // 当关闭的时候
            case R.id.close:
                // The close button toggles: when the status is 5 it sends start, otherwise close.
                // The replies (46 and 47) update the status and the buttons.
                if (wavemodle.getWorkStatus() == 5) {
                    sendCode.sendStartWave(true, wme.getChanPinCode());
                } else {
                    sendCode.sendCloseWave(wme.getChanPinCode());
                }
                break;
            // 返回
            case R.id.leftfragment:
                // If adjust mode had been entered, a single start command is sent while finishing;
                // onDestroy sends it three more times.
                finish();
                if (this.tiaozhengstatue) {
                    sendCode.sendStartWave(false, wme.getChanPinCode());
                }
                break;
            case R.id.lock:
                if (wavemodle.getWorkStatus() == 5){
                    ToastUtils.showToast(WaveMainActivity.this,
                            getString(R.string.close_zaolang),
                            Toast.LENGTH_SHORT);
                    return;
                }
                // Ignored until the rock data reply (case 35) sets readrock. When unlocked it asks
                // for adjust mode (reply 33 sets lock); when locked it sends start (reply 46
                // clears lock).
                if (!readrock)
                    return;
                if (!lock) {
                    LogUtils.i("----------WaveMainActivity----------------->>发送调整命令");
                    sendCode.sendTiaoZhengWave(timestatus, wavemodle);
                } else {
                    LogUtils.i("----------WaveMainActivity----------------->>发送开启命令");
                    sendCode.sendStartWave(true, wme.getChanPinCode());
                }
                break;
            // 点击时间时进入设置时间/同步时间页面
            case R.id.time:
                // Builds a device descriptor from the product code and version;
                // BaseMethods.getLedSyncShowTag's result is passed to the date popup.
                Search_Device_Modle search_device_modle = new Search_Device_Modle();
                search_device_modle.setDevice_type("0"+wavemodle.getChanPinCode());
                search_device_modle.setDevice_version(wavemodle.getVersionnum());
                boolean isreSyncTime = BaseMethods.getLedSyncShowTag(search_device_modle);
                new DateTime_Popup(this, isreSyncTime,wavemodle.isSyncTag(),
                        new DateTime_Popup.OnDatePickedListener() {

                            @Override
                            public void onSyncTime() {
                                sendCode.sendSyncTime(wme.getChanPinCode());
                            }

                            @Override
                            public void onDatePickCompleted(int year,
                                    int month, int day, int hour, int minute,
                                    String dateStr24) {
                                // dateStr24 is cut at fixed offsets, year 0-4, month 5-7, day
                                // 8-10, hour 11-13 and minute 14-16, so the popup's string must
                                // keep that layout. pushown is the two-digit year sent to the
                                // device.
                                String pushown = dateStr24.substring(2, 4);
                                allyears = dateStr24.substring(0, 4);
                                months = dateStr24.substring(5, 7);
                                days = dateStr24.substring(8, 10);
                                hours = dateStr24.substring(11, 13);
                                minutes = dateStr24.substring(14, 16);
                                sendCode.sendNowTime(pushown, months, days,
                                        hours, minutes,
                                        wme.getChanPinCode());
                            }
                        }).showDialogWindow();
                break;
            // 点击时间设置的时候
            case R.id.timebt:

                // The popup gets the period's start minute and its length. For example, workTime
                // 480 and 600 give start 480 and length 120.
                int starttime = wavemodle.getWorkTime()[timestatus];
                int endtime = wavemodle.getWorkTime()[timestatus + 1]
                        - wavemodle.getWorkTime()[timestatus];

                LogUtils.i("-------------R.id.timebt---------------->"+wavemodle.getVersionnum());
                LogUtils.i("-------------R.id.timebt---------------->"+wavemodle.getChanPinCode());

                new TimeSlot_Popup(this, wavemodle.getVersionnum(), ToolUtli.getLEDType(wavemodle.getChanPinCode()), wavemodle.getWorkTime()[0], timestatus, starttime, endtime, new TimeSlot_Popup.OnTimeSlotPickListener() {
                    @Override
                    public void
                    onTimeSlotPickCompleted(int timerange, int timestart) {
                        Log.e(TAG,"timerange=="+timerange+"/n timestart==="+timestart);
                        // The recalculated table is kept in newalltime so that the time reply
                        // (cases 17 and 39) can apply it to the model.
                        newalltime = BaseMethods.getAllTime(wavemodle.getWorkTime(), timestatus, timerange, timestart);
                        sendCode.sendAllTime(newalltime, wavemodle.getVersionnum(), wme.getChanPinCode());
                    }
                }).showDialogWindow();

                break;
            case R.id.restart: {// 调整摇摆水泵功率页面重新摇一摇按钮
                BaseMethods.hiddlenorshowview(this.hiddlenview,
                        this.waverocksettinglayout);
                // Returns to the power page and resends the rock setting, clearing the connection
                // timer and disabling the rest of the screen as when shaking.
                sendTimerUtils.stopSend();

                sendCode.sendRockSetting(timestatus, rockpower, wavemodle,
                        false, true);
                // 将所有界面设置为不可设置
                allenable(false);
                if (connectHandler != null) {
                    connectHandler.removeCallbacksAndMessages(null);
                }

                break;
            }
            case R.id.seekgop: {// 调整摇摆水泵功率页面滑动滑块龙头
                PopupDialog(v, Gravity.TOP, this.seekgo, this.seekgo.getProgress(), null, getlistdata(), 40);
                break;
            }
            case R.id.picf1:
                PopupDialog(v, Gravity.TOP, this.seekf, this.seekf.getProgress(),null, getlistdata(),45);
                break;
            default:
                break;
        }

	}

	/**
	 * Locks or unlocks the whole screen, adding the close, back, mode and lock buttons to what
	 * clickenable and rockclickenable cover.
	 */
	private void allenable(boolean bool) {
		LogUtils.i("--json-----是否禁止点击-------->" + bool);
		clickenable(bool);
		rockclickenable(bool);
		closebt.setEnabled(bool);
		backib.setEnabled(bool);
		mode.setEnabled(bool);
		lockib.setEnabled(bool);
	}

	/**
	 * Enables or disables every editor. Channels beyond the product-code count stay disabled, and
	 * rock buttons are enabled only for slots with a non-zero saveDay, since a zero day marks an
	 * empty slot.
	 */
	private void clickenable(boolean bool) {
		seekf.setEnabled(bool);
		seeka.setEnabled(bool);
		seekb.setEnabled(bool);
		seekc.setEnabled(bool);
		seekd.setEnabled(bool);
		// The count override runs after the general enable, so for example suffix "02" keeps C and
		// D disabled even when bool is true.
		if (!ZLBTYPE){
            // 判断龙头个数
            int torchnumer = Integer.valueOf((String) wme.getChanPinCode().subSequence(wme.getChanPinCode().length() - 2, wme.getChanPinCode().length()));
            if (torchnumer == 1) {
                seekb.setEnabled(false);
                seekc.setEnabled(false);
                seekd.setEnabled(false);
            } else if (torchnumer == 2) {
                seekc.setEnabled(false);
                seekd.setEnabled(false);
            } else if (torchnumer == 3) {
                seekd.setEnabled(false);
            }
        }


		// 波浪龙头区域
		seekp1.setEnabled(bool);
		seekp2.setEnabled(bool);
		seekp3.setEnabled(bool);
		seekp4.setEnabled(bool);
		seekp5.setEnabled(bool);

		seekf1.setEnabled(bool);
		seekf2.setEnabled(bool);
		seekf3.setEnabled(bool);
		seekf4.setEnabled(bool);
		seekf5.setEnabled(bool);

		stormrb1.setEnabled(bool);
		stormrb2.setEnabled(bool);
		stormrb3.setEnabled(bool);
		stormrb4.setEnabled(bool);
		stormrb5.setEnabled(bool);
		stormrb6.setEnabled(bool);
		stormrb7.setEnabled(bool);
		stormrb8.setEnabled(bool);
		stormrb9.setEnabled(bool);

		this.timebt.setEnabled(bool);
		if (wavemodle.getRockModle()[0] != null
				&& wavemodle.getRockModle()[0].getSaveDay() != 0) {
			rock1.setEnabled(bool);
		} else {
			rock1.setEnabled(false);
		}
		if (wavemodle.getRockModle()[1] != null
				&& wavemodle.getRockModle()[1].getSaveDay() != 0) {
			rock2.setEnabled(bool);
		} else {
			rock2.setEnabled(false);
		}
		if (wavemodle.getRockModle()[2] != null
				&& wavemodle.getRockModle()[2].getSaveDay() != 0) {
			rock3.setEnabled(bool);
		} else {
			rock3.setEnabled(false);
		}
		if (wavemodle.getRockModle()[3] != null
				&& wavemodle.getRockModle()[3].getSaveDay() != 0) {
			rock4.setEnabled(bool);
		} else {
			rock4.setEnabled(false);
		}
		if (wavemodle.getRockModle()[4] != null
				&& wavemodle.getRockModle()[4].getSaveDay() != 0) {
			rock5.setEnabled(bool);
		} else {
			rock5.setEnabled(false);
		}
		this.rockgo1.setEnabled(bool);
		this.rockgo2.setEnabled(bool);
		this.rockgo3.setEnabled(bool);
		this.rockgo4.setEnabled(bool);
		this.rockgo5.setEnabled(bool);

		this.timelayout.setEnabled(bool);
		this.savebutton.setEnabled(bool);

		this.mode1.setEnabled(bool);
		this.mode2.setEnabled(bool);
		this.mode3.setEnabled(bool);
		this.mode4.setEnabled(bool);
		this.mode5.setEnabled(bool);
		this.mode.setEnabled(bool);

	}

	// 调整透明度
	private void viewAlpha(double i) {
		// Sets every editing view to alpha i, then dims channels beyond the product-code count to
		// 0.2, in the same three groups as clickenable.
		this.picf1.setAlpha((float) i);
		this.pica.setAlpha((float) i);
		this.picb.setAlpha((float) i);
		this.picc.setAlpha((float) i);
		this.picd.setAlpha((float) i);
		if (!ZLBTYPE) {
			int timer = Integer.valueOf((String) this.wme.getChanPinCode().subSequence(wme.getChanPinCode().length() - 2, wme.getChanPinCode().length()));
			if (timer == 1) {
				this.picb.setAlpha(0.2f);
				this.picc.setAlpha(0.2f);
				this.picd.setAlpha(0.2f);
			} else if (timer == 2) {
				this.picc.setAlpha(0.2f);
				this.picd.setAlpha(0.2f);
			} else if (timer == 3) {
				this.picd.setAlpha(0.2f);
			}
		}


		this.textp1.setAlpha((float) i);
		this.textp2.setAlpha((float) i);
		this.textp3.setAlpha((float) i);
		this.textp4.setAlpha((float) i);
		this.textp5.setAlpha((float) i);
		this.textf1.setAlpha((float) i);
		this.textf2.setAlpha((float) i);
		this.textf3.setAlpha((float) i);
		this.textf4.setAlpha((float) i);
		this.textf5.setAlpha((float) i);
		this.savebutton.setAlpha((float) i);
		this.mode.setAlpha((float) i);
		this.timebt.setAlpha((float) i);
		this.seekp1.setAlpha((float) i);
		this.seekp2.setAlpha((float) i);
		this.seekp3.setAlpha((float) i);
		this.seekp4.setAlpha((float) i);
		this.seekp5.setAlpha((float) i);
		this.seekf1.setAlpha((float) i);
		this.seekf2.setAlpha((float) i);
		this.seekf3.setAlpha((float) i);
		this.seekf4.setAlpha((float) i);
		this.seekf5.setAlpha((float) i);

		this.seekf.setAlpha((float) i);
		this.seeka.setAlpha((float) i);
		this.seekb.setAlpha((float) i);
		this.seekc.setAlpha((float) i);
		this.seekd.setAlpha((float) i);
		if (!ZLBTYPE) {
			int timer = Integer.valueOf((String) this.wme.getChanPinCode().subSequence(wme.getChanPinCode().length() - 2, wme.getChanPinCode().length()));
			if (timer == 1) {
				this.seekb.setAlpha(0.2f);
				this.seekc.setAlpha(0.2f);
				this.seekd.setAlpha(0.2f);
			} else if (timer == 2) {
				this.seekc.setAlpha(0.2f);
				this.seekd.setAlpha(0.2f);
			} else if (timer == 3) {
				this.seekd.setAlpha(0.2f);
			}
		}

		textMoveLayoutf.setAlpha((float) i);
		textMoveLayouta.setAlpha((float) i);
		textMoveLayoutb.setAlpha((float) i);
		textMoveLayoutc.setAlpha((float) i);
		textMoveLayoutd.setAlpha((float) i);

		if (!ZLBTYPE) {
			int timer = Integer.valueOf((String) this.wme.getChanPinCode().subSequence(wme.getChanPinCode().length() - 2, wme.getChanPinCode().length()));
			if (timer == 1) {
				this.textMoveLayoutb.setAlpha(0.2f);
				this.textMoveLayoutc.setAlpha(0.2f);
				this.textMoveLayoutd.setAlpha(0.2f);
			} else if (timer == 2) {
				this.textMoveLayoutc.setAlpha(0.2f);
				this.textMoveLayoutd.setAlpha(0.2f);
			} else if (timer == 3) {
				this.textMoveLayoutd.setAlpha(0.2f);
			}
		}

		this.stormrb1.setAlpha((float) i);
		this.stormrb2.setAlpha((float) i);
		this.stormrb3.setAlpha((float) i);
		this.stormrb4.setAlpha((float) i);
		this.stormrb5.setAlpha((float) i);
		this.stormrb6.setAlpha((float) i);
		this.stormrb7.setAlpha((float) i);
		this.stormrb8.setAlpha((float) i);
		this.stormrb9.setAlpha((float) i);

		this.rockgo1.setAlpha((float) i);
		this.rockgo2.setAlpha((float) i);
		this.rockgo3.setAlpha((float) i);
		this.rockgo4.setAlpha((float) i);
		this.rockgo5.setAlpha((float) i);
		this.rock1.setAlpha((float) i);
		this.rock2.setAlpha((float) i);
		this.rock3.setAlpha((float) i);
		this.rock4.setAlpha((float) i);
		this.rock5.setAlpha((float) i);
	}

	/**
	 * Shows the connection failed dialog. Its OK button clears the connection timer and opens
	 * FendenoMainActivity.
	 */
	private void toZetligthMainActivityDialog() {
		Error_Popup error = new Error_Popup(WaveMainActivity.this,R.layout.aq_error_dialog);
		error.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
			@Override
			public void onShow(View view) {
				TextView tv_content = (TextView) view.findViewById(R.id.Aq_error_content);
				tv_content.setText(R.string.connection_failed);
				view.findViewById(R.id.aq_error_ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(connectHandler!=null){
							connectHandler.removeCallbacksAndMessages(null);
							connectHandler=null;
						}
						Intent intent = new Intent(getApplicationContext(), FendenoMainActivity.class);
						startActivity(intent);
					}
				});
			}
		});
		error.showDialogWindow();
	}

	/**
	 * Used as a 30 s timer: every data-bearing reply while resumed removes message 1 and posts it
	 * again. Pairing, shaking, pausing and destroy clear it.
	 */
	private Handler connectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Builds the screen and the reply handler. The order matters: wme, the socket address and
	 * ZLBTYPE come before initview, the views before the listeners, and the read request before
	 * setlistener and the handler assignment.
	 */
	@SuppressLint("HandlerLeak")
	public void setContentView() {
		// 去掉此Activity标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wave_main);
		LanguageUtil.isLanguageChanged(this,
				WelcomFendenoMainActivity.class);

		// 获取造浪泵对象
		this.wme = (WaveModle) getIntent().getSerializableExtra("Itme");
		LogUtils.i("------------WaveMainActivity------------------>"
				+ wme.toString());
		if (BaseUntil.reciver != null)
			BaseUntil.reciver.setmListener(this);
		// The send target and global device type both come from the launching device before any
		// command is sent.
		sendCode.A200IP = wme.getIpAddress();
		BaseUntil.A200TYPE = Long.valueOf(wme.getChanPinCode());
		// Products from 1030101 up to but not including 1030200 use the channel-count rules and
		// have matching disabled.
		if (BaseUntil.A200TYPE >= 1030101 && BaseUntil.A200TYPE < 1030200) {
			this.ZLBTYPE = false;
		}


		initview();
		timeiv.setScaleType(ImageView.ScaleType.FIT_XY);
		MyApplication.imageLoader.displayImage("drawable://" + R.drawable.wavenight, timeiv, setImageLoder(R.drawable.wavenight));

		// text1 is created once here and reused as the seekgo label every time rock_StopOrStart
		// runs.
		this.text1 = new TextView(this);
		// Everything starts disabled; the adjust reply enables editing and the rock reply enables
		// settings.
		clickenable(false);
		this.setting.setEnabled(false);

		// Only the five main sliders get moving labels; the custom bars use the fixed text views
		// wired below.
		getSeekBarWidth(seekf, textMoveLayoutf);
		getSeekBarWidth(seeka, textMoveLayouta);
		getSeekBarWidth(seekb, textMoveLayoutb);
		getSeekBarWidth(seekc, textMoveLayoutc);
		getSeekBarWidth(seekd, textMoveLayoutd);
		if (!ZLBTYPE) {

			// 判断龙头个数
			int torchnumer = Integer.valueOf((String) wme.getChanPinCode().subSequence(wme.getChanPinCode().length() - 2, wme.getChanPinCode().length()));
			if (torchnumer == 1) {
				seekb.setProgress(0);
				seekc.setProgress(0);
				seekd.setProgress(0);
				this.seekb.setAlpha(0.2f);
				this.seekc.setAlpha(0.2f);
				this.seekd.setAlpha(0.2f);

				this.picb.setAlpha(0.2f);
				this.picc.setAlpha(0.2f);
				this.picd.setAlpha(0.2f);

				this.textMoveLayoutb.setAlpha(0.2f);
				this.textMoveLayoutc.setAlpha(0.2f);
				this.textMoveLayoutd.setAlpha(0.2f);
			} else if (torchnumer == 2) {
				seekc.setProgress(0);
				seekd.setProgress(0);
				this.seekc.setAlpha(0.2f);
				this.seekd.setAlpha(0.2f);
				this.picc.setAlpha(0.2f);
				this.picd.setAlpha(0.2f);

				this.textMoveLayoutc.setAlpha(0.2f);
				this.textMoveLayoutd.setAlpha(0.2f);
			} else if (torchnumer == 3) {
				seekd.setProgress(0);
				this.seekd.setAlpha(0.2f);
				this.picd.setAlpha(0.2f);
				this.textMoveLayoutd.setAlpha(0.2f);
			}
		}

		// Custom power bars map to textp1..5 and custom frequency bars to textf1..5, which are
		// also the ids doclick uses for their wheels.
		seekbarlistener(seekp1, textp1);
		seekbarlistener(seekp2, textp2);
		seekbarlistener(seekp3, textp3);
		seekbarlistener(seekp4, textp4);
		seekbarlistener(seekp5, textp5);

		seekbarlistener(seekf1, textf1);
		seekbarlistener(seekf2, textf2);
		seekbarlistener(seekf3, textf3);
		seekbarlistener(seekf4, textf4);
		seekbarlistener(seekf5, textf5);

		// First request; its reply (case 32) starts the chain that reads rock data and starts the
		// clock.
		sendCode.sendReadWave(wme.getChanPinCode());


		// 设置各种监听
		setlistener(wavemodle);

		// Replies are dispatched on the low byte of what. Most cases pass the code to
		// sendTimerUtils, or stop resending, before updating the model and the screen.
		WAVEMAINACTIVITY_HANDLER = new Handler() {

			@SuppressLint("NewApi")
			@Override
			public void handleMessage(final Message msg) {
				final int what = (msg.what & 0xff);
				final byte[] data = (byte[]) msg.obj;
				// Any reply carrying a packet while resumed pushes the connection timer back 30 s.
				if(isResume&&data!=null){
					connectHandler.removeCallbacksAndMessages(null);
					connectHandler.sendEmptyMessageDelayed(1, 30000);
				}
				switch (msg.what & 0xff) {
					case 1:// 接收到心跳应答包

						if (data != null) {
							try {
								// A heartbeat names its device in bytes 8 to 13 as UTF-8. Only a
								// match with the read device ID updates the status from byte 17.
								String rcvDevId = new String(data, 8, 6, "UTF-8");
								LogUtils.i(TAG + "收到心跳应答" + rcvDevId);
								LogUtils.i(TAG + "收到心跳应答"
										+ wavemodle.getdeviceID());
								if (wavemodle.getdeviceID() == null)
									return;
								if (wavemodle.getdeviceID().equals(rcvDevId)) {
									LogUtils.e(TAG + "接收到造浪泵回复心跳的消息="
											+ BCDDecode
											.Bytes2HexString(data));
									wavemodle.setWorkStatus(data[17]);
									ifState(data[17]);
								}
							} catch (UnsupportedEncodingException e) {
								MobclickAgent.reportError(WaveMainActivity.this, e);
								e.printStackTrace();
							}
						}
						break;

					// Sync reply: sets the sync flag and resets space to 0, so the clock shows
					// phone time again.
					case 11:
						LogUtil.log
								.e(TAG, "收到同步时间的指令");
						sendTimerUtils
								.receiveMessage(what);
						WaveMainActivity.this.wavemodle
								.setSyncTag(true);
						space = 0;
						break;
					case 3:
						Log.e(TAG,"收到设置当前时间命令");
						WaveMainActivity.this.wavemodle
								.setSyncTag(false);
						sendTimerUtils
								.receiveMessage(what);
						// Rebuilds the picked time from the stored strings and keeps its offset
						// from now in space. For example, picking a time ten minutes ahead gives
						// space of about 600000 ms.
						Calendar instance = Calendar.getInstance();
						instance.set(Integer.parseInt(allyears),
								Integer.parseInt(months) - 1,
								Integer.parseInt(days),
								Integer.parseInt(hours),
								Integer.parseInt(minutes));
						space = instance.getTimeInMillis() - System.currentTimeMillis();

						break;
					// Pairing reply: stops resending and closes the pairing popup if one is open.
					case 24:
						if (data != null) {
							try {
								sendTimerUtils.stopSend();
								if (match_popup != null) {
									match_popup.dismiss();
								}
							} catch (Exception e) {
								MobclickAgent.reportError(
										WaveMainActivity.this, e);
								e.printStackTrace();
							}
						}
						break;
					case 32:
						Log.e(TAG, "收到读取造浪泵参数命令");
						sendTimerUtils.stopSend();
						// Main read reply: fills the model, copies the IP address and the packet's
						// device ID, asks for rock data, updates groups, the clock offset and
						// button styles, then starts the 500 ms clock.
						wavemodle.readWavedata((byte[]) msg.obj);

						wavemodle.setIpAddress(wme.getIpAddress());

						try {
							String deviceID = new String((byte[]) msg.obj, 8, 6, "UTF-8");
							wavemodle.setdeviceID(deviceID);
							LogUtils.i("-----收到读取造浪泵参数命令------------------>" + deviceID);
						} catch (UnsupportedEncodingException e) {
							MobclickAgent.reportError(WaveMainActivity.this, e);
							e.printStackTrace();
						}

						clickenable(false);

						automodeauto(false);

						sendCode.sendReadWaveRock(wme.getChanPinCode());
						showgroup(wavemodle);
						// The device's own date and time set space, so the clock shows device
						// time, not phone time.
						Calendar calendar = Calendar.getInstance();
						calendar.set(wavemodle.getNow_year(),
								wavemodle.getNow_month() - 1,
								wavemodle.getNow_day(),
								wavemodle.getNow_hour(),
								wavemodle.getNow_minute(),
								wavemodle.getNow_second());
						space = calendar.getTimeInMillis() - System.currentTimeMillis();
						// Status 5 shows the closed style with a disabled-looking lock. Other
						// statuses enable the lock and show the open style.
						if (wavemodle.getWorkStatus() == 5) {
							closebt.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources()
											.getDrawable(
													R.drawable.wavecloseenchecked),
									null, null);
							closebt.setTextColor(Color
									.parseColor("#ffffff"));
							lockib.setImageResource(R.drawable.lockfalse);
							setting.setAlpha(0.7f);
							savebutton.setAlpha(0.7f);
							mode.setAlpha(0.7f);
						} else {
							lockib.setEnabled(true);
							lockib.setImageResource(R.drawable.locktrue);
							closebt.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources()
											.getDrawable(
													R.drawable.waveclosechecked),
									null, null);
							closebt.setTextColor(Color
									.parseColor("#e8a94f"));
							savebutton.setAlpha(1);
							mode.setAlpha(1);
                        }
						// Only from here on can hiddlenorshowview switch pages, since the list is
						// built from this reply.
						hiddlenview = BaseMethods.addViewList(
								waverockfinishlayout, waverockinglayout,
								waverocksettinglayout, wavesmartlayout,
								wavecustomlayout, wavestormlayout,
								waveorflowlayout, timebar,wavaseekflayout);
						if (nowtimeTask != null) {
							nowtimeTask.cancel();
							nowtimeTask = null;
						}
						// A previous tick task is cancelled first, so repeated read replies keep
						// only one clock running.
						nowtimeTask = new TimerTask() {
							@Override
							public void run() {
								WAVEMAINACTIVITY_HANDLER
										.post(new Runnable() {
											@Override
											public void run() {
												Date date = new Date(
														System.currentTimeMillis() + space);
												nowhours.setText(BaseMethods
														.showZero(date
																.getHours()));
												nowminutes
														.setText(BaseMethods
																.showZero(date
																		.getMinutes()));
												nowpoints.setText(" : ");
												datatext.setText(1900
														+ date.getYear()
														+ "/"
														+ BaseMethods
																.showZero(date
																		.getMonth() + 1)
														+ "/"
														+ BaseMethods
																.showZero(date
																		.getDate()));
												// Although named minutes, this holds the hour shown.
												// Hours before the first period start, or equal
												// hours with earlier minutes, get 24 added, so
												// early-morning times sort after the day's last
												// period.
												long minutes = Integer
														.parseInt((nowhours
																.getText()
																.toString()));
												long shijian = Integer
														.parseInt((nowminutes
																.getText()
																.toString()));
												if (minutes < wavemodle
														.getWorkTime()[0] / 60) {
													minutes += 24;
												} else if (minutes == wavemodle
														.getWorkTime()[0] / 60
														&& shijian < wavemodle
																.getWorkTime()[0] % 60) {
													minutes += 24;
												}
												// Seconds since the adjusted midnight. For example,
												// with the first period at 08:00, a time of 02:30:10
												// becomes 26*3600+30*60+10 = 95410.
												long time = (minutes * 60 * 60)
														+ (shijian * 60)
														+ date.getSeconds();
												// The colon toggles on each 500 ms tick, so it
												// blinks once a second.
												if (nowpoints.isShown()) {
													nowpoints
															.setVisibility(View.INVISIBLE);
												} else {
													nowpoints
															.setVisibility(View.VISIBLE);
												}
												turnmode(time, wavemodle);
											}
										});
							}
						};
						// The first run is immediate and then every 500 ms; each run posts to the
						// UI thread before touching views.
						nowtimeTimer.schedule(nowtimeTask, 0, 500);

						BaseMethods.hiddlenorshowview(
								BaseMethods.addViewList(timebar), timelayout,
								nowhours, nowpoints, nowminutes, datatext,
								showchoosemode);
						LogUtils.i(TAG + "版本号："
								+ wavemodle.getVersionnum());
						LogUtils.i(TAG + "工作 状态："
								+ wavemodle.getWorkStatus());
						LogUtils.i(TAG + "设备ID："
								+ wavemodle.getdeviceID());

						// Status 6 and 7 replace the mode text with an image, as ifState does for
						// heartbeats.
						if (wavemodle.getWorkStatus() == 6) {
							LogUtils.i(TAG + "闪电状态");
							showchoosemode.setVisibility(View.GONE);
							showchooseImagemode.setVisibility(View.VISIBLE);
							showchooseImagemode.setBackground(getResources()
									.getDrawable(R.drawable.flash));
						} else if (wavemodle.getWorkStatus() == 7) {
                            LogUtils.i(TAG + "云彩状态");
                            showchoosemode.setVisibility(View.GONE);
                            showchooseImagemode.setVisibility(View.VISIBLE);
                            showchooseImagemode.setBackground(getResources()
                                    .getDrawable(R.drawable.cloud));
                        }

						mode1.setEnabled(true);
						mode2.setEnabled(true);
						mode3.setEnabled(true);
						mode4.setEnabled(true);
						mode5.setEnabled(true);

						break;

					// Adjust reply: enters adjust mode, sets lock, blocks auto switching so the
					// user's period stays selected, and enables editors. The save button stays
					// dirty if savealltime was already 1.
					case 33:
						Log.e(TAG, "收到调整/保存某一时间段造浪泵参数命令");
						tiaozhengstatue = true;
						sendTimerUtils.receiveMessage(what);
						automodeauto(true);
						nowtime.setAlpha(1.0f);
						viewAlpha(1.0);
						lockib.setImageResource(R.drawable.lockdown);
						lock = true;
						mode.setEnabled(true);
						savebutton.setEnabled(true);
						mode.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(
										R.drawable.choosemodeunchecked), null,
								null);
						mode.setTextColor(Color.parseColor("#ffffff"));
						clickenable(true);
						if (savealltime == 0) {
							savebutton.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.wavesaveunchecked), null,
									null);
							savebutton.setTextColor(Color.parseColor("#ffffff"));
						}
						break;

					// Start reply: leaves adjust mode, clears lock and the dirty flag, sets status
					// 0, dims the editors and restores the lock and close styles.
					case 46:
						Log.e(TAG, "收到开启造浪泵命令");
						sendTimerUtils.receiveMessage(what);
						nowtime.setAlpha(0.7f);

						setting.setAlpha(1.0f);
						tiaozhengstatue = false;

						automodeauto(false);

						if (homeback) {
							homeback = false;
							getWindow().clearFlags(
									WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

						}

						viewAlpha(0.7);
						lock = false;
						lockib.setEnabled(true);
						wavemodle.setWorkStatus(0);
						clickenable(false);
						backib.setEnabled(true);
						rockclickenable(true);
						closebt.setEnabled(true);
						savealltime = 0;
						mode.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(
										R.drawable.choosemodeenable), null,
								null);
						mode.setTextColor(Color.parseColor("#808080"));
						savebutton
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getResources().getDrawable(
												R.drawable.wavesaveenable),
										null, null);
						savebutton.setTextColor(Color.parseColor("#808080"));
						closebt.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(
										R.drawable.waveclosechecked), null,
								null);
						closebt.setTextColor(Color.parseColor("#e8a94f"));
						lockib.setImageResource(R.drawable.locktrue);
						break;

					// Close reply: sets status 5, which the settings menu, the lock button and the
					// close toggle check, and dims the screen.
					case 47:
						Log.e(TAG, "收到关闭造浪泵命令");
						sendTimerUtils.stopSend();
						tiaozhengstatue = false;
						wavemodle
								.setWorkStatus(5);
						clickenable(false);
						savebutton.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources().getDrawable(
										R.drawable.wavesaveenable), null, null);
						savebutton.setTextColor(Color.parseColor("#808080"));
						lockib.setImageResource(R.drawable.lockfalse);
						lock = false;
						closebt.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(
										R.drawable.wavecloseenchecked), null,
								null);
						closebt.setTextColor(Color.parseColor("#ffffff"));
						viewAlpha(0.7);
						setting.setAlpha(0.5f);

						break;

					// Settings reply: copies the six values that WaveSettingActivity left in its
					// static tempdata into the model, then closes that screen through its static
					// activity reference.
					case 34:

						Log.e(TAG, "收到设置造浪泵选项命令");
						sendTimerUtils.receiveMessage(what);
						wavemodle.setWaveopen_A(WaveSettingActivity.tempdata[0]);
						wavemodle.setWaveopen_B(WaveSettingActivity.tempdata[1]);
						wavemodle.setWaveopen_C(WaveSettingActivity.tempdata[2]);
						wavemodle.setWaveopen_D(WaveSettingActivity.tempdata[3]);
						wavemodle.setWave_Link(WaveSettingActivity.tempdata[4]);
						wavemodle.setTurn_Time(WaveSettingActivity.tempdata[5]);
						showgroup(wavemodle);
						WaveSettingActivity.activity.finish();
						break;
					// Byte 14 equal to 0 returns from the shake pages to the smart layout with
					// editing re-enabled and the save button dirty.
					case 36:
						Log.e(TAG, "收到跳转、保存造浪泵摇摆模式下某个序号参数命令");
						sendTimerUtils.receiveMessage(what);
						byte[] tempbyte = (byte[]) msg.obj;
						if (tempbyte[14] == 0) {
							BaseMethods.hiddlenorshowview(hiddlenview,
									wavesmartlayout);
							clickenable(true);
							rockclickenable(true);
							savebutton.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.wavesaavechecked), null,
									null);
							savebutton.setTextColor(Color
									.parseColor("#e8a94f"));
							savealltime = 1;
						}
						break;
					case 37:
						Log.e(TAG, "收到造浪泵进入摇摆设置模式命令");
						sendTimerUtils.receiveMessage(what);
						break;
					// Save-all reply: clears the dirty flag and shows the normal save style.
					case 38:
						Log.e(TAG, "收到保存所有时间段造浪泵参数命令");
						sendTimerUtils.receiveMessage(what);
						savealltime = 0;
						savebutton.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources().getDrawable(
										R.drawable.wavesaveunchecked), null,
								null);
						savebutton.setTextColor(Color.parseColor("#ffffff"));
						ToastUtils.showToast(WaveMainActivity.this,
								getString(R.string.Save_success),
								Toast.LENGTH_SHORT);

						break;
					// Time-table reply: applies the newalltime from the last time-slot pick and
					// refreshes the label. Here % 1440 replaces the subtraction used in
					// setlistener.
					case 17:
					case 39:


						LogUtils.i(TAG + "发送的数据----------------------->收到设置时间段命令"+StringUtil.byte2String(data));
						LogUtils.i(TAG + "收到设置时间段命令");
						ToastUtils.showToastShort(WaveMainActivity.this.getApplicationContext(), getResources().getString(R.string.Set_success));//提示设置成功
						sendTimerUtils
								.receiveMessage(what);
						wavemodle.setWorkTime(newalltime);
						for (int i = 0; i < wavemodle.getWorkTime().length; i++) {
							if (timestatus != i)
								continue;
							// For example, times 1380 and 1500 give "23:00-01:00".
							timebt.setText(BaseMethods.showZero(wavemodle.getWorkTime()[i] % (24 * 60) / 60)
									+ ":"
									+ BaseMethods.showZero(wavemodle.getWorkTime()[i] %60)
									+ "-"
									+ BaseMethods.showZero(wavemodle
											.getWorkTime()[i + 1] % (24 * 60) / 60)
									+ ":"
									+ BaseMethods.showZero(wavemodle
											.getWorkTime()[i + 1] % 60));
							break;
						}
						break;
					// Rock data reply: enables the lock button and settings and labels the five
					// slots. If status is 2 or 3, a start command is sent.
					case 35:
						LogUtils.i(TAG + "收到读取造浪泵摇摆模式下保存的参数命令");
						readrock = true;
						sendTimerUtils.stopSend();
						wavemodle.readRockData((byte[]) msg.obj);
						if (wavemodle.getWorkStatus() == 2
								|| wavemodle.getWorkStatus() == 3) {
							sendCode.sendStartWave(true, wme.getChanPinCode());
                        }
						closebt.setEnabled(true);
						setting.setEnabled(true);

						RockDataNumShow();

						break;

					default:
						break;
				}
			}
		};
	}

	/**
	 * Labels each of the five rock buttons with its saved stamp. A slot whose saveDay is 0 is
	 * disabled, grayed and shows the not-saved text; language 4 again puts the day before the
	 * month name.
	 */
	private void RockDataNumShow() {

		if (BaseMethods.isLanguage(this) != 4) {
			if (wavemodle.getRockModle()[0].getSaveDay() != 0) {
				rock1.setText(BaseMethods.showZero(wavemodle.getRockModle()[0].getSaveMonth())
						+ getString(R.string.wavemonth)
						+ "\t"
						+ BaseMethods.showZero(wavemodle.getRockModle()[0].getSaveDay())
						+ getString(R.string.waveday)
						+ "\t"
						+ BaseMethods.showZero(wavemodle.getRockModle()[0].getSaveHour())
						+ ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[0].getSaveMinute())
						+ ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[0].getSaveSecond()));
				rock1.setTextColor(Color.WHITE);
			} else {
				rock1.setEnabled(false);
				rock1.setText(getString(R.string.wavesave));
				rock1.setTextColor(Color.GRAY);
			}
			if (wavemodle.getRockModle()[1].getSaveDay() != 0) {
				rock2.setText(BaseMethods.showZero(wavemodle.getRockModle()[1]
						.getSaveMonth()) + getString(R.string.wavemonth) + "\t"
						+ BaseMethods.showZero(wavemodle.getRockModle()[1].getSaveDay())
						+ getString(R.string.waveday) + "\t"
						+ BaseMethods.showZero(wavemodle.getRockModle()[1].getSaveHour()) + ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[1].getSaveMinute()) + ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[1].getSaveSecond()));
				rock2.setTextColor(Color.WHITE);
			} else {
				rock2.setEnabled(false);
				rock2.setText(getString(R.string.wavesave));
				rock2.setTextColor(Color.GRAY);
			}
			if (wavemodle.getRockModle()[2].getSaveDay() != 0) {
				rock3.setText(BaseMethods.showZero(wavemodle.getRockModle()[2]
						.getSaveMonth()) + getString(R.string.wavemonth) + "\t"
						+ BaseMethods.showZero(wavemodle.getRockModle()[2].getSaveDay())
						+ getString(R.string.waveday) + "\t"
						+ BaseMethods.showZero(wavemodle.getRockModle()[2].getSaveHour()) + ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[2].getSaveMinute()) + ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[2].getSaveSecond()));
				rock3.setTextColor(Color.WHITE);
			} else {
				rock3.setEnabled(false);
				rock3.setText(getString(R.string.wavesave));
				rock3.setTextColor(Color.GRAY);
			}
			if (wavemodle.getRockModle()[3].getSaveDay() != 0) {
				rock4.setText(BaseMethods.showZero(wavemodle.getRockModle()[3]
						.getSaveMonth()) + getString(R.string.wavemonth) + "\t"
						+ BaseMethods.showZero(wavemodle.getRockModle()[3].getSaveDay())
						+ getString(R.string.waveday) + "\t"
						+ BaseMethods.showZero(wavemodle.getRockModle()[3].getSaveHour()) + ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[3].getSaveMinute()) + ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[3].getSaveSecond()));
				rock4.setTextColor(Color.WHITE);
			} else {
				rock4.setEnabled(false);
				rock4.setText(getString(R.string.wavesave));
				rock4.setTextColor(Color.GRAY);
			}
			if (wavemodle.getRockModle()[4].getSaveDay() != 0) {
				rock5.setText(BaseMethods.showZero(wavemodle.getRockModle()[4]
						.getSaveMonth())
						+ getString(R.string.wavemonth)
						+ "\t"
						+ BaseMethods.showZero(wavemodle.getRockModle()[4].getSaveDay())
						+ getString(R.string.waveday)
						+ "\t"
						+ BaseMethods.showZero(wavemodle.getRockModle()[4]
								.getSaveHour())
						+ ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[4]
								.getSaveMinute())
						+ ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[4]
								.getSaveSecond()));
				rock5.setTextColor(Color.WHITE);
			} else {
				rock5.setEnabled(false);
				rock5.setText(getString(R.string.wavesave));
				rock5.setTextColor(Color.GRAY);
			}

		} else {
			if (wavemodle.getRockModle()[0].getSaveDay() != 0) {
				rock1.setText(BaseMethods.showZero(wavemodle.getRockModle()[0].getSaveDay()) + "\t"
						+ month[wavemodle.getRockModle()[0].getSaveMonth() - 1] + "\t"
						+ BaseMethods.showZero(wavemodle.getRockModle()[0].getSaveHour()) + ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[0].getSaveMinute()) + ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[0].getSaveSecond()));
				rock1.setTextColor(Color.WHITE);
			} else {
				rock1.setEnabled(false);
				rock1.setText(getString(R.string.wavesave));
				rock1.setTextColor(Color.GRAY);
			}
			if (wavemodle.getRockModle()[1].getSaveDay() != 0) {
				rock2.setText(BaseMethods.showZero(wavemodle.getRockModle()[1].getSaveDay()) + "\t"
						+ month[wavemodle.getRockModle()[1].getSaveMonth() - 1] + "\t"
						+ BaseMethods.showZero(wavemodle.getRockModle()[1].getSaveHour()) + ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[1].getSaveMinute()) + ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[1].getSaveSecond()));
				rock2.setTextColor(Color.WHITE);
			} else {
				rock2.setEnabled(false);
				rock2.setText(getString(R.string.wavesave));
				rock2.setTextColor(Color.GRAY);
			}
			if (wavemodle.getRockModle()[2].getSaveDay() != 0) {
				rock3.setText(BaseMethods.showZero(wavemodle.getRockModle()[2].getSaveDay()) + "\t"
						+ month[wavemodle.getRockModle()[2].getSaveMonth() - 1] + "\t"
						+ BaseMethods.showZero(wavemodle.getRockModle()[2].getSaveHour()) + ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[2].getSaveMinute()) + ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[2].getSaveSecond()));
				rock3.setTextColor(Color.WHITE);
			} else {
				rock3.setEnabled(false);
				rock3.setText(getString(R.string.wavesave));
				rock3.setTextColor(Color.GRAY);
			}
			if (wavemodle.getRockModle()[3].getSaveDay() != 0) {
				rock4.setText(BaseMethods.showZero(wavemodle.getRockModle()[3].getSaveDay()) + "\t"
						+ month[wavemodle.getRockModle()[3].getSaveMonth() - 1] + "\t"
						+ BaseMethods.showZero(wavemodle.getRockModle()[3].getSaveHour()) + ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[3].getSaveMinute()) + ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[3].getSaveSecond()));
				rock4.setTextColor(Color.WHITE);
			} else {
				rock4.setEnabled(false);
				rock4.setText(getString(R.string.wavesave));
				rock4.setTextColor(Color.GRAY);
			}
			if (wavemodle.getRockModle()[4].getSaveDay() != 0) {
				rock5.setText(BaseMethods.showZero(wavemodle.getRockModle()[4]
						.getSaveDay())
						+ "\t"
						+ month[wavemodle.getRockModle()[4].getSaveMonth() - 1]
						+ "\t"
						+ BaseMethods.showZero(wavemodle.getRockModle()[4].getSaveHour())
						+ ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[4]
								.getSaveMinute())
						+ ":"
						+ BaseMethods.showZero(wavemodle.getRockModle()[4]
								.getSaveSecond()));
				rock5.setTextColor(Color.WHITE);
			} else {
				rock5.setEnabled(false);
				rock5.setText(getString(R.string.wavesave));
				rock5.setTextColor(Color.GRAY);
			}

		}
	}

	/**
	 * Analytics page end runs before the session pause. Clearing isResume stops replies from
	 * re-arming the connection timer while in the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		if(connectHandler!=null){
			connectHandler.removeCallbacksAndMessages(null);
		}
		isResume=false;
	}

	/**
	 * A new socket thread is started only if none exists. The device is read again only when a
	 * loss had been recorded, and then the flag is cleared.
	 */
	@Override
	public void haveNetwork(int type, String ipAddress) {
		Log.e("tag", "havenetwork");
		if(BaseUntil.baseSocket==null) {
			BaseUntil.baseSocket = new BaseSocket();
			new Thread(BaseUntil.baseSocket).start();
		}
		if (sendCode != null && lostNetwork) {
			sendCode.sendReadWave(wme.getChanPinCode());

		}
		lostNetwork = false;
		Log.e("tag", "havenetwork======");

	}

	/**
	 * Losing the network disables editing and shows the disabled lock until a re-read reply
	 * restores them.
	 */
	@Override
	public void noNetwork() {
		lostNetwork = true;
		clickenable(false);
		lockib.setEnabled(false);
		lockib.setImageResource(R.drawable.lockfalse);
	}

	/**
	 * Heartbeat status 6 or 7 shows an image instead of the mode text; any other status shows the
	 * text again.
	 */
	private void ifState(int workStatus) {
		LogUtils.i(TAG + "心跳数据之状态："+workStatus);
		if (workStatus == 6) {
			showchoosemode.setVisibility(View.GONE);
			showchooseImagemode.setVisibility(View.VISIBLE);
			showchooseImagemode.setBackground(getResources().getDrawable(R.drawable.flash));
		} else if (workStatus == 7) {
			showchoosemode.setVisibility(View.GONE);
			showchooseImagemode.setVisibility(View.VISIBLE);
			showchooseImagemode.setBackground(getResources().getDrawable(R.drawable.cloud));
		} else {
			showchoosemode.setVisibility(View.VISIBLE);
			showchooseImagemode.setVisibility(View.GONE);
		}
	}

	private String getAddress() {
		wavemodle.getIpAddress().length();
		return "";
	}

	/**
	 * 给下拉列表加入内容
	 */
	private List<String> getlistdata() {
		// 101 entries for 0 to 100, so a wheel position equals the percent it shows.
		List<String> list = new ArrayList<String>();

		for (int i = 0; i < 101; i++) {
			list.add(BaseMethods.showZero(i));
		}

		return list;
	}

	/**
	 * 弹窗显示
	 * 
	 * @param parent
	 * @param gravity
	 * @param showText
	 * @param type
	 *            40:摇摆功率 41~44:龙头A~D功率 45:频率 46~50:自定义功率 51~55:自定义频率
	 */
	private void PopupDialog(View parent, int gravity, SeekBar showseek,
			int progress, TextView showText, List<String> list, int type) {
		// The wheel is offered only in adjust mode. A selection moves the bar, updates the
		// optional label, marks the save button dirty and writes the value, chosen by type, into
		// the model before sending.
		if (lock) {
			tooltip = new SimpleTooltip.Builder(this).anchorView(parent)
					.gravity(gravity).dismissOnInsideTouch(false).modal(true)
					.animationDuration(2000)
					.animationPadding(SimpleTooltipUtils.pxFromDp(50))
					.contentView(R.layout.led_tooltip_custom_popup).build();
			WheelPicker weathy = (WheelPicker) tooltip
					.findViewById(R.id.Tooltip_wheelPicker);
			weathy.setData(list);
			weathy.setSelectedItemPosition(progress);
			final TextView showtext = showText;
			final int typenum = type;
			final SeekBar seek = showseek;
			weathy.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {

				@Override
				public void onWheelScrolled(int offset) {

				}

				@Override
				public void onWheelSelected(int position) {
					seek.setProgress(position);
					if (showtext != null) {
						showtext.setText(position + "%");
					}
					savebutton.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getResources().getDrawable(
									R.drawable.wavesaavechecked), null, null);
					savebutton.setTextColor(Color.parseColor("#e8a94f"));
					savealltime = 1;
					switch (typenum) {
					case 40:
						// Type 40 writes to the slot picked in the rock radio group (temprocknum),
						// not to rocknum.
						for (int i = 0; i < wavemodle.getRockModle().length; i++) {
							if (i != temprocknum)
								continue;
							RockModle fvt = wavemodle.getRockModle()[i];
							fvt.setRockPower(seek.getProgress());
							break;
						}
						break;

					case 41:

						for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
							if (i != timestatus)
								continue;
							FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

							fvt.setPowerA(seek.getProgress());
							break;
						}
						break;
					case 42:

						for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
							if (i != timestatus)
								continue;
							FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

							fvt.setPowerB(seek.getProgress());

							break;
						}
						break;
					case 43:

						for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
							if (i != timestatus)
								continue;
							FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

							fvt.setPowerC(seek.getProgress());

							break;
						}
						break;
					case 44:

						for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
							if (i != timestatus)
								continue;
							FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

							fvt.setPowerD(seek.getProgress());

							break;
						}
						break;
					case 45:

						for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
							if (i != timestatus)
								continue;
							FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

							fvt.setPinLv(seek.getProgress());

							break;
						}
						break;
					case 46:

						for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
							if (i != timestatus)
								continue;
							FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

							fvt.setCustomPower1(seek.getProgress());

							break;
						}
						break;
					case 47:

						for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
							if (i != timestatus)
								continue;
							FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

							fvt.setCustomPower2(seek.getProgress());

							break;
						}
						break;
					case 48:

						for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
							if (i != timestatus)
								continue;
							FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

							fvt.setCustomPower3(seek.getProgress());

							break;
						}
						break;
					case 49:

						for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
							if (i != timestatus)
								continue;
							FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

							fvt.setCustomPower4(seek.getProgress());

							break;
						}
						break;
					case 50:

						for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
							if (i != timestatus)
								continue;
							FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

							fvt.setCustomPower5(seek.getProgress());

							break;
						}
						break;
					case 51:

						for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
							if (i != timestatus)
								continue;
							FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

							fvt.setCustomf1(seek.getProgress());

							break;
						}
						break;
					case 52:

						for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
							if (i != timestatus)
								continue;
							FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

							fvt.setCustomf2(seek.getProgress());

							break;
						}
						break;
					case 53:

						for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
							if (i != timestatus)
								continue;
							FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

							fvt.setCustomf3(seek.getProgress());

							break;
						}
						break;
					case 54:

						for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
							if (i != timestatus)
								continue;
							FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

							fvt.setCustomf4(seek.getProgress());

							break;
						}
						break;
					case 55:

						for (int i = 0; i < wavemodle.getFiveTimeModles().length; i++) {
							if (i != timestatus)
								continue;
							FiveTimeModle fvt = wavemodle.getFiveTimeModles()[i];

							fvt.setCustomf5(seek.getProgress());

							break;
						}
						break;
					}
					// Every wheel selection is followed by an adjust send, even for type 40, whose
					// value lives in a rock slot.
					sendCode.sendTiaoZhengWave(timestatus, wavemodle);
				}

				@Override
				public void onWheelScrollStateChanged(int state) {

				}
			});
			tooltip.show();
		}

	}

	/**
	 * Uses the same drawable for the loading, empty and failed states, stretched exactly,
	 * ARGB_8888 and cached in memory, so swapping the period picture shows no placeholder.
	 */
	private DisplayImageOptions setImageLoder(int iconId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(iconId).showImageOnFail(iconId)
				.showImageOnLoading(iconId)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(true)
				.delayBeforeLoading(0).build();// 构建完成
		return options;
	}
}
