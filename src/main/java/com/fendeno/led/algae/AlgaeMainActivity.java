/*
 * Drives one algae light over the network and shows its day program as five time slots. On create
 * it takes the target from the intent into the shared BaseUntil.AlgaeTarget and sends a read
 * command. Replies come back as messages on the static ledMainHandler: msg.what carries the reply
 * code and msg.obj the raw frame. The READ_DATA_R reply fills the device clock, the slot start and
 * lengths (timeFirst, timesrange), the four channel levels per slot (lightranges) and the switch
 * states, then unlocks the controls. PagePos ties the pager, dots, seek bars and range text to one
 * slot; the lock icon toggles edit mode, in which level changes are sent live and a start command
 * leaves it.
 */
package com.fendeno.led.algae;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.FendenoMainActivity;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.adapter.MainFragmentAdapter;
import com.fendeno.led.algae.entiny.AlgaeTarget;
import com.fendeno.led.LEDMainActivity;
import com.fendeno.led.LEDOptionActivity;
import com.fendeno.led.entiny.LEDChannelValues;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.led.entiny.LEDTimeChannelValues;
import com.fendeno.led.entiny.classLights;
import com.fendeno.led.fragment.DawnFragment;
import com.fendeno.led.fragment.DayFragment;
import com.fendeno.led.fragment.DuskFragment;
import com.fendeno.led.fragment.NightFragment;
import com.fendeno.led.fragment.SunFragment;
import com.fendeno.led.tool.CurrentTimePageUtlis;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.led.view.Pupop.Demo_Popup;
import com.fendeno.led.view.Pupop.Matching_piar_Popup;
import com.fendeno.led.view.Pupop.SetSleep_Pupop;
import com.fendeno.led.view.Pupop.TimeSlot_Popup;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.Popup.DateTime_Popup;
import com.fendeno.view.Popup.Error_Popup;
import com.fendeno.view.Popup.Reset_dialog;
import com.fendeno.view.Popup.view.BaseDialogWindow;
import com.fendeno.view.simpleTooltip.SimpleTooltip;
import com.fendeno.view.simpleTooltip.SimpleTooltipUtils;
import com.fendeno.view.titlePopup.ActionItem;
import com.fendeno.view.titlePopup.TitlePopup;
import com.fendeno.view.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AlgaeMainActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, SeekBar.OnSeekBarChangeListener,
		NetworkToolsBroadCastReciver.MonitoringNetwork, sendTimerUtils.RequestTimeout {
	
	public static String QRCodeData;
	public static byte[] QRData;
	private String TAG = "AlgaeMainActivity";
	private ViewPager ledViewPager;
	private DawnFragment dawnFragment;
	private SunFragment sunFragment;
	private DayFragment dayFragment;
	private DuskFragment duskFragment;
	private NightFragment nightFragment;
	/**
	 * Page order here is the slot index used by PagePos, lightranges, timesrange and needsaveing:
	 * 0 dawn through 4 night.
	 */
	private ArrayList<Fragment> frgList = new ArrayList<Fragment>();
	/**
	 * SeekBarA to SeekBarD write lightranges[PagePos].whitevalue, bluevalue, colorvalue and
	 * purplevalue in that order (see setSeekBarProgress), each 0 to 100.
	 */
	private SeekBar SeekBarA;
	private SeekBar SeekBarB;
	private SeekBar SeekBarC;
	private SeekBar SeekBarD;
	/**
	 * Each label shows its seek bar's progress followed by "%".
	 */
	private TextView SeekBarAText;
	private TextView SeekBarBText;
	private TextView SeekBarCText;
	private TextView SeekBarDText;
	/**
	 * Channel captions; setEnabled turns them white or gray together with the seek bars.
	 */
	private TextView AText;
	private TextView BText;
	private TextView CText;
	private TextView DText;
	/** 当前是第几个界面 **/
	private int PagePos;
	/**
	 * The reset and WiFi buttons are also reached from menu items 5 and 3, which call onClick with
	 * these views.
	 */
	private Button ResetBt;
	private Button WifiBt;
	private ImageView SaveBt;
	private ImageView SwitchBt;
	/**
	 * Clickable layouts around the save and on/off icons; the icons and texts below only show
	 * their state.
	 */
	private RelativeLayout SaveBtLayout;
	private RelativeLayout SwitchBtLayout;
	/**
	 * loadTimeLayout is hidden and CurrentTimeLayout shown once device data arrives or the screen
	 * resumes; CurrentTimeLayout opens the date picker when enabled.
	 */
	private RelativeLayout loadTimeLayout;
	private RelativeLayout CurrentTimeLayout;
	private TextView SaveText;
	private TextView SwitchText;
	/**
	 * Shows the current slot as "HH:mm-HH:mm" from getTimeRangeString; in edit mode a click opens
	 * the slot editor.
	 */
	private TextView TimeRangeText;
	/**
	 * Holds the five page-indicator dots built in initDate.
	 */
	private LinearLayout group;
	/**
	 * Built by init_Timer from onResume and torn down by stopTime in onDestroy; the task only
	 * posts TIMESTRING, so all drawing runs on the handler's thread.
	 */
	private TimerTask mTimerTask = null;
	private Timer timer;
	/**
	 * Length in minutes of each slot, chained from timeFirst; initTimes fills indexes 0 to 4, and
	 * getStartTime adds up the entries before a slot.
	 */
	private int[] timesrange = new int[6];
	/**
	 * Pending lengths and start built by reflashTimeRange; they are copied into timesrange and
	 * timeFirst only when the SETTING_T_R reply arrives.
	 */
	private int[] temprangeNew = new int[6];
	private int tempFirstNew;
	/**
	 * Unsaved-change flags per slot; initDate sets all five false and ChangeSaveStatus writes all
	 * five to one value, so the entries never differ.
	 */
	private Boolean[] needsaveing = new Boolean[5];
	/**
	 * isEditor is true while the lock is open and the sliders are live; isSwitch is true while the
	 * light is off; isCloud and isFlash flip on each cloud or lightning reply.
	 */
	private boolean isEditor = false;
	private boolean isSwitch = false;
	private boolean isCloud = false;
	private boolean isFlash = false;
	/** 当前时间文本显示 **/
	private TextView CurrentHour;
	/**
	 * Separator between hour and minute; the timer tick blanks it and restores ":" to make it
	 * blink.
	 */
	private TextView Spot;
	private TextView CurrentMinute;
	/**
	 * Device date as "yyyy/MM/dd", drawn both by the tick and by setCurrentTime.
	 */
	private TextView DateText;
	/**记录本机时间与手机时间差*/
	private long spaceTime;
	/**
	 * Message code for the clock tick; it is chosen outside the reply codes below so the handler
	 * switch can tell them apart.
	 */
	private static final int TIMESTRING = 100;
	/** 点点的滚动时间 **/
	private int Timei;
	/**
	 * Start of slot 0 in minutes after midnight, e.g. 390 for 06:30; later slot starts follow from
	 * timesrange.
	 */
	private int timeFirst;
	/**
	 * Per-slot channel levels; initDate sets every channel to 50 until initTimes loads the device
	 * values.
	 */
	private classLights[] lightranges;
	/**
	 * Kept in a field so the demo's completion callback can dismiss the dialog it belongs to.
	 */
	private Demo_Popup demoPopup;
	// 灯 恢复出厂的回复
	private static final int FACTORYRESET_R = 0x0F;
	// 读取LED灯数据的回复
	private static final int READ_DATA_R = 0x10;
	// 保存五个时间段的回复
	private static final int SAVE_ALL_S_R = 0x1C;
	// 保存某个时间段亮度的回复
	private static final int SAVE_S_R = 0x12;
	// 读取灯状态的回复
	private static final int READ_STATUS_R = 0x01;
	// 设置时间段的回复
	private static final int SETTING_T_R = 0x11;
	// 关闭的回复
	private static final int OFF_R = 0x1F;
	// Start命令的回复
	private static final int START_R = 0x1E;
	// 设置设备的当前时间
	private static final int SETTING_CURRENTTIME_R = 0x03;
	// 闪电模式的回复
	private static final int START_FLASH_R = 0x16;
	// 云彩模式的回复
	private static final int START_CLOUD_R = 0x17;
	// 调整某一时间段亮度的回复
	private static final int LUMINA_ONCE_S_R = 0x13;
	// 设置睡眠时间的回复
	private static final int SLEEP_R = 0x1B;
	// 通知fragment更新UI
	private static final int SENDNOTIFY = 88;
	/** WIFI是否连接 **/
	private boolean isWiFi = false;
	/** 标记想压哪个设备 */
	private int WhichDevice = 5;
	/**
	 * The wheel tooltip last opened by PopupDialog; onBackPressed closes it before it closes the
	 * screen.
	 */
	private SimpleTooltip tooltip;
	/**
	 * Overflow menu; item positions 0 to 5 are matched in its click listener in initDate.
	 */
	private TitlePopup titlePopup;
	/**
	 * Page dots; the one at PagePos uses guide_indicator and the rest mlsw.
	 */
	private ImageView[] diandian;
	/**
	 * Lock icon: locktrue while not editing, lockdown while editing, lockfalse while the light is
	 * off.
	 */
	private ImageView ledlock;
	/**
	 * Date and time picked in the date popup, kept as strings until the SETTING_CURRENTTIME_R
	 * reply copies them into the target.
	 */
	private String year;
	private String month;
	private String day;
	private String hour;
	private String minute;
	/**
	 * Resends the current slot's levels; bingListener posts it 800 ms after a pager touch ends in
	 * edit mode, and several paths remove it.
	 */
	Runnable sendLightRun;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init_handler must run before initView, because initView sends the read command whose
		// reply lands on ledMainHandler, and before initDate, which hands that handler to the
		// fragments.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.algae_activity_main);

		// 判断程序语言是否变化
		LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
		// WhichDevice is passed to every send; the intent extra defaults to 0 when absent.
		isWiFi = NetworkToolsBroadCastReciver.isNetwork();
		WhichDevice = getIntent().getIntExtra(BaseUntil.HomeToActivity, 0);
		// The intent has to carry the target under "Itme": the next line dereferences it at once.
		BaseUntil.AlgaeTarget = (AlgaeTarget) getIntent().getSerializableExtra("Itme");
		
		BaseUntil.APPOINTTYPE = BaseUntil.AlgaeTarget.getChanpingCode();
		
		// 初始化handler处理
		init_handler();
		// 初始化UI控件
		initView();
		// 初始化数据
		initDate();
		bingListener();
		// Keeps the time range, lock, on/off and reset controls off until the READ_DATA_R reply
		// calls setProhibit(true).
		setProhibit(false);
	}

	/**
	 * Builds the task and timer only when they are missing, so repeated onResume calls do not
	 * start a second clock; the daemon timer fires every 100 ms after a 100 ms delay.
	 */
	private void init_Timer() {
		if (mTimerTask == null)
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = TIMESTRING;
					ledMainHandler.sendMessage(message);
				}
			};
		if (timer == null) {
			timer = new Timer(true);
			timer.schedule(mTimerTask, 100, 100);// 毫秒
		}
	}

	/**
	 * Both fields are cancelled and set to null because a cancelled TimerTask cannot be scheduled
	 * again; init_Timer then builds new ones.
	 */
	private void stopTime() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void init_handler() {
		// Created on the main thread in onCreate, so every reply and tick is handled on the UI
		// thread and may touch views directly.
		ledMainHandler = new Handler() {
			@SuppressLint("SetTextI18n")
			public void handleMessage(Message msg) {
				// Every message is cast to a byte frame; the tick carries no object, so b is null
				// for TIMESTRING.
				byte[] b = (byte[]) msg.obj;
				// Only the low byte of msg.what picks the case.
				switch (msg.what & 0XFF) {
				case TIMESTRING:
					// Timei runs 1 to 10 over ten ticks of 100 ms: at 1 to 5 the separator is
					// blank, at 6 to 10 it shows ":", and at 10 it resets to 0, so the colon
					// blinks once a second.
					Timei++;
					Calendar mcalendar = Calendar.getInstance();
					long thisTime = System.currentTimeMillis();
					// 处理当前时间
					mcalendar.setTime(new Date(thisTime - spaceTime));
					if (Timei <= 5) {
						CurrentHour.setText(String.format("%02d", mcalendar.get(mcalendar.HOUR_OF_DAY)));
						Spot.setText(" ");
						CurrentMinute.setText(String.format("%02d", mcalendar.get(mcalendar.MINUTE)));
						DateText.setText(
								(mcalendar.get(mcalendar.YEAR) < 10 ? "0" + mcalendar.get(mcalendar.YEAR)
										: mcalendar.get(mcalendar.YEAR)) + "/"
										+ ((mcalendar.get(mcalendar.MONTH) + 1) < 10
												? "0" + (mcalendar.get(mcalendar.MONTH) + 1)
												: (mcalendar.get(mcalendar.MONTH) + 1))
										+ "/" + ((mcalendar.get(mcalendar.DAY_OF_MONTH)) < 10
												? "0" + mcalendar.get(mcalendar.DAY_OF_MONTH)
												: mcalendar.get(mcalendar.DAY_OF_MONTH)));
					} else {
						if (Timei >= 10) {
							Timei = 0;
						}
						// 处理当前时间
						CurrentHour.setText(String.format("%02d", mcalendar.get(mcalendar.HOUR_OF_DAY)));
						Spot.setText(":");
						CurrentMinute.setText(String.format("%02d", mcalendar.get(mcalendar.MINUTE)));
						// 处理当前日期
						mcalendar.add(mcalendar.SECOND, 1);
						
						DateText.setText(
								(mcalendar.get(mcalendar.YEAR) < 10 ? "0" + mcalendar.get(mcalendar.YEAR)
										: mcalendar.get(mcalendar.YEAR)) + "/"
										+ ((mcalendar.get(mcalendar.MONTH) + 1) < 10
												? "0" + (mcalendar.get(mcalendar.MONTH) + 1)
												: (mcalendar.get(mcalendar.MONTH) + 1))
										+ "/" + ((mcalendar.get(mcalendar.DAY_OF_MONTH)) < 10
												? "0" + mcalendar.get(mcalendar.DAY_OF_MONTH)
												: mcalendar.get(mcalendar.DAY_OF_MONTH)));
						// Every tick in the colon half copies the shown device time into the
						// shared target, so other code reading it sees the running clock.
						BaseUntil.AlgaeTarget.setYear(mcalendar.get(mcalendar.YEAR) + "");
						BaseUntil.AlgaeTarget.setMonth((mcalendar.get(mcalendar.MONTH) + 1) + "");
						BaseUntil.AlgaeTarget.setSun(mcalendar.get(mcalendar.DATE) + "");
						BaseUntil.AlgaeTarget.setHour(String.format("%02d", mcalendar.get(mcalendar.HOUR_OF_DAY)));
						BaseUntil.AlgaeTarget.setMinute(String.format("%02d", mcalendar.get(mcalendar.MINUTE)));
						BaseUntil.AlgaeTarget.setSec(String.format("%02d", mcalendar.get(mcalendar.SECOND)));
					}
					break;
				case READ_STATUS_R:
					
					if (b != null) {
						BaseUntil.AlgaeTarget.getFacilityCurrentState();
						// Byte 15 of the status frame is the device state; while editing, the page
						// is not moved so the user's slot stays in view.
						BaseUntil.AlgaeTarget.setFacilityCurrentState(b[15]);
						if (!isEditor) {
							ifState(b[15]);
						}
					}

					break;
				case SETTING_CURRENTTIME_R:
					// Tells sendTimerUtils that the reply for this code arrived; the other reply
					// cases do the same.
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						try {
							Log.e(TAG, "设置设备的当前时间成功");
							// The seconds are stored as "0" to match the "00" seconds sent with
							// the picked time.
							BaseUntil.AlgaeTarget.setYear(year);
							BaseUntil.AlgaeTarget.setMonth(month);
							BaseUntil.AlgaeTarget.setSun(day);
							BaseUntil.AlgaeTarget.setHour(hour);
							BaseUntil.AlgaeTarget.setMinute(minute);
							BaseUntil.AlgaeTarget.setSec("0");
							// PagePos is a page index 0 to 4, and ifState maps codes 0 to 4 to
							// those same pages, so this moves the pager and dots to the slot now
							// running.
							PagePos = CurrentTimePageUtlis.CalculateCurrentTimePage(timeFirst, WhichDevice);
							// 然后再次判断当前pos
							ifState(PagePos);
							// 设置当前时间
							setCurrentTime();
						} catch (Exception e) {
							MobclickAgent.reportError(AlgaeMainActivity.this, e);
							e.printStackTrace();
						}
					}
					break;
				case FACTORYRESET_R:
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						try {
							// finish() only asks the activity to close, so the state resets below
							// still run in this call.
							finish();

							Log.e(TAG, "接收到恢复出厂设置的回复");
							isFlash = false;
							isCloud = false;
							isEditor = false;

							ledlock.setImageResource(R.drawable.locktrue);
							setEnabled(false);
						} catch (Exception e) {
							e.printStackTrace();
							MobclickAgent.reportError(AlgaeMainActivity.this, e);
						}
					}

					break;
				case SAVE_ALL_S_R:
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						try {
							Log.e(TAG, "接收到保存五个时间段亮度的回复");
							ToastUtils.showToast(AlgaeMainActivity.this,
									getResources().getString(R.string.Save_success), 1);
							// A confirmed save clears the unsaved flags of all five slots and
							// grays the save button.
							ChangeSaveStatus(PagePos, false);

						} catch (Exception e) {
							e.printStackTrace();
							MobclickAgent.reportError(AlgaeMainActivity.this, e);
						}

					}
					break;
				case SAVE_S_R:
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						try {
							Log.e(TAG, "接收到保存某一时间段亮度的回复");
							ToastUtils.showToast(AlgaeMainActivity.this,
									getResources().getString(R.string.Save_success), 1);
							ChangeSaveStatus(PagePos, false);

						} catch (Exception e) {
							e.printStackTrace();
							MobclickAgent.reportError(AlgaeMainActivity.this, e);
						}
					}
					break;
				case SETTING_T_R:
					// 设置时间段的回复
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						try {
							Log.e(TAG, "接收到设置时间段的回复");
							// Pending values are taken over only on the device's confirmation, so
							// the range text matches what the light accepted.
							for (int i = 0; i < 6; i++) {
								timesrange[i] = temprangeNew[i];
							}
							timeFirst = tempFirstNew;

							TimeRangeText.setText(getTimeRangeString(PagePos));

							if (isEditor) {
								// A slot of zero length is drawn gray while editing.
								if (timesrange[PagePos] <= 0) {
									TimeRangeText.setTextColor(Color.GRAY);
								} else {
									TimeRangeText.setTextColor(Color.WHITE);
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
							MobclickAgent.reportError(AlgaeMainActivity.this, e);
						}
					}
					break;
				case START_FLASH_R:

					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						try {
							Log.e(TAG, "接收到闪电模式开启或关闭的回复");
							// Each reply flips lightning mode, turns cloud mode off and leaves
							// edit mode with the sliders locked.
							if (!isFlash) {
								isFlash = true;

							} else {
								isFlash = false;
							}
							isCloud = false;

							ledlock.setImageResource(R.drawable.locktrue);
							isEditor = false;
							setEnabled(false);
						} catch (Exception e) {
							e.printStackTrace();
							MobclickAgent.reportError(AlgaeMainActivity.this, e);
						}
					}
					break;
				case START_CLOUD_R:
					// 云彩模式的回复
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						try {
							Log.e(TAG, "接收到云彩模式的回复");

							// Each reply flips cloud mode, turns lightning off and leaves edit
							// mode with the sliders locked.
							if (!isCloud) {
								isCloud = true;

							} else {
								isCloud = false;
							}
							isFlash = false;
							ledlock.setImageResource(R.drawable.locktrue);
							isEditor = false;
							setEnabled(false);
						} catch (Exception e) {
							e.printStackTrace();
							MobclickAgent.reportError(AlgaeMainActivity.this, e);
						}

					}
					break;
				case START_R:
					// Start命令的回复
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						try {
							Log.e(TAG, "接收到Start命令的回复");
							isFlash = false;
							isCloud = false;

							// The light is on again: the on/off icon turns active and isSwitch is
							// cleared; isEditor is left as it is.
							SwitchBt.setImageResource(R.drawable.switchtrue);
							SwitchText.setTextColor(Color.parseColor("#e8a94f"));
							isSwitch = false;

							setEnabled(false);
						} catch (Exception e) {
							e.printStackTrace();
							MobclickAgent.reportError(AlgaeMainActivity.this, e);
						}

					}
					break;
				case OFF_R:
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						try {
							Log.e(TAG, "接收到关闭命令的回复");
							isFlash = false;
							isCloud = false;

							// The light is off: isSwitch is set, the lock shows lockfalse, and
							// edit mode ends with the sliders locked.
							ledlock.setImageResource(R.drawable.lockfalse);
							isSwitch = true;

							SwitchBt.setImageResource(R.drawable.switchdown);
							SwitchText.setTextColor(Color.WHITE);

							isEditor = false;

							setEnabled(false);
						} catch (Exception e) {
							e.printStackTrace();
							MobclickAgent.reportError(AlgaeMainActivity.this, e);
						}
					}
					break;
				case READ_DATA_R:
					try {
						LogUtils.i(TAG + "-------------------------->接收到读取LED灯的数据回复" + StringUtil.byte2String(b));
						if (b != null) {
							sendTimerUtils.receiveMessage(msg.what);
							setProhibit(true);
							// Bytes 1 and 2 give the frame length; the trailing name field
							// starting at byte 75 is that length minus 73, e.g. 90 gives 17 bytes.
							// A length below 73 makes the array size negative, and the catch below
							// ends the parse.
							int cml = BCDDecode.byteToInt(b[1], b[2]);
							int customLength = cml - 73;
							// Frame layout used below: bytes 8 to 13 a six-byte name, 14 to 16 the
							// BCD date (year, month, day), 17 to 19 the BCD time, 20 to 63 slots
							// and levels, 60 to 66 state, rate and switches, 67 to 70 sleep times,
							// 74 the version, 75 on the name text.
							byte[] date = new byte[3];
							byte[] time = new byte[3];
							byte[] customNames = new byte[6];
							byte[] rangeObyte = new byte[4];
							byte[] rangeTbyte = new byte[4];
							byte[] rangeThbyte = new byte[4];
							byte[] rangeFbyte = new byte[4];
							byte[] rangeFibyte = new byte[4];
							byte[] cypm = new byte[4];
							byte[] name = new byte[customLength];
							System.arraycopy(b, 14, date, 0, date.length);
							System.arraycopy(b, 17, time, 0, time.length);
							System.arraycopy(b, 8, customNames, 0, customNames.length);
							String cn = new String(customNames, "UTF-8");
							System.arraycopy(b, 20, rangeObyte, 0, rangeObyte.length);
							System.arraycopy(b, 24, rangeTbyte, 0, rangeTbyte.length);
							System.arraycopy(b, 28, rangeThbyte, 0, rangeThbyte.length);
							System.arraycopy(b, 32, rangeFbyte, 0, rangeFbyte.length);
							System.arraycopy(b, 36, rangeFibyte, 0, rangeFibyte.length);
							System.arraycopy(b, 67, cypm, 0, cypm.length);
							System.arraycopy(b, 75, name, 0, name.length);
							String str = new String(name, "UTF-8");

							String regex = ",";
							String[] names = str.split(regex);
							// Any date or time byte of 0x80 or above reads as negative; the clock
							// is then marked wrong and set to 2000-01-01 00:00:00, and
							// setCurrentTime shows a warning toast.
							if (date[0] < 0 || date[1] < 0 || date[2] < 0 || time[0] < 0 || time[1] < 0
									|| time[2] < 0) {
								LogUtils.i(TAG + "标记当前时间错误");
								BaseUntil.AlgaeTimeError = true;
								BaseUntil.AlgaeTarget.setYear("2000");
								BaseUntil.AlgaeTarget.setMonth("01");
								BaseUntil.AlgaeTarget.setSun("01");
								BaseUntil.AlgaeTarget.setHour("00");
								BaseUntil.AlgaeTarget.setMinute("00");
								BaseUntil.AlgaeTarget.setSec("00");
							} else {
								BaseUntil.AlgaeTimeError = false;
								byte year = 0x00;

								year = BCDDecode.BCD2Hex(date[0]);
								// The two-digit year gets a "20" prefix and is zero-padded, so a
								// decoded 5 becomes "2005".
								BaseUntil.AlgaeTarget.setYear("20" + (year < 10 ? ("0" + year) : year));
								BaseUntil.AlgaeTarget.setMonth(BCDDecode.BCD2Hex(date[1]) + "");

								BaseUntil.AlgaeTarget.setSun(BCDDecode.BCD2Hex(date[2]) + "");

								BaseUntil.AlgaeTarget.setHour(BCDDecode.BCD2Hex(time[0]) + "");

								BaseUntil.AlgaeTarget.setMinute(BCDDecode.BCD2Hex(time[1]) + "");

								BaseUntil.AlgaeTarget.setSec(BCDDecode.BCD2Hex(time[2]) + "");
							}
							setCurrentTime();
							loadTimeLayout.setVisibility(View.GONE);
							CurrentTimeLayout.setVisibility(View.VISIBLE);

							// 通知更新UI界面（时间、亮度）
							sendFragmentMessage(isEditor, SENDNOTIFY);
							byte[] TimeLight = new byte[44];
							System.arraycopy(b, 20, TimeLight, 0, TimeLight.length);
							// initTimes reads the first 40 of these 44 bytes: 20 bytes of slot
							// times, then 20 of levels.
							initTimes(TimeLight);
							BaseUntil.AlgaeTarget.setTimesrange(timesrange);
							BaseUntil.AlgaeTarget.setFacilityCurrentState(b[60]);
							BaseUntil.AlgaeTarget.setFacilityWorkRate(BCDDecode.BCD2Hex(b[61]));
							BaseUntil.AlgaeTarget.setAutoCloudSwitchStatus(b[62]);
							BaseUntil.AlgaeTarget.setPhaseModeSwitchStatus(b[63]);
							BaseUntil.AlgaeTarget.setFeedingModeSwitchStatus(b[64]);
							BaseUntil.AlgaeTarget.setMoonLightSwitchStatus(b[65]);
							BaseUntil.AlgaeTarget.setFacilityWifiState(b[66]);
							// WiFi byte 0 enables the WiFi button and 1 disables it; any other
							// value leaves the button as it was.
							if ((b[66] & 0xff) == 0) {
								WifiBt.setEnabled(true);
							} else if ((b[66] & 0xff) == 1) {
								WifiBt.setEnabled(false);
							}
							BaseUntil.AlgaeTarget.setDormancyStartHour(BCDDecode.BCD2Hex(cypm[0]));
							BaseUntil.AlgaeTarget.setDormancyStartMinute(BCDDecode.BCD2Hex(cypm[1]));
							BaseUntil.AlgaeTarget.setDormancyEndHour(BCDDecode.BCD2Hex(cypm[2]));
							BaseUntil.AlgaeTarget.setDormancyEndMinute(BCDDecode.BCD2Hex(cypm[3]));
							int version = 0;
							version = Integer.valueOf(BCDDecode.BCD2Hex(b[74]));
							// One decoded byte gives major and minor digits, e.g. 23 becomes
							// "2.3".
							BaseUntil.AlgaeTarget.setSoftwareVersions(version / 10 + "." + version % 10);
							// The name text is split on commas: the first piece loses its first
							// and last characters and gets "_" plus the six-byte name, and the
							// second piece is the password. With fewer than two pieces the index
							// fails and the catch ends the parse.
							BaseUntil.AlgaeTarget.setFacilityName(names[0].substring(1, names[0].length() - 1) + "_" + cn);
							BaseUntil.AlgaeTarget.setPassword(names[1]);
							ifState(BaseUntil.AlgaeTarget.getFacilityCurrentState());
							// This flag unlocks the menu actions, reset, WiFi, on/off and lock,
							// which all check isIsUpdate.
							BaseUntil.AlgaeTarget.setIsUpdate(true);
							TimeRangeText.setText(getTimeRangeString(PagePos));
							ledViewPager.setCurrentItem(PagePos);
						}
					} catch (Exception e) {
						// A failure anywhere in the parse skips the remaining steps, so isIsUpdate
						// stays as it was and the controls keep their earlier state.
						e.printStackTrace();
						MobclickAgent.reportError(AlgaeMainActivity.this, e);
					}

					break;
				case SLEEP_R:
					// The sleep-time reply is only acknowledged to sendTimerUtils; the sleep
					// fields were already stored when the popup closed.
					sendTimerUtils.receiveMessage(msg.what);
					break;
				case LUMINA_ONCE_S_R:
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						try {
							Log.e(TAG, "接收到调整某一时间段亮度的回复");
						} catch (Exception e) {
							e.printStackTrace();
							MobclickAgent.reportError(AlgaeMainActivity.this, e);
						}
					}
					break;
				}
			}
		};
	}

	/**
	 * Static so the fragments and sendLightRun can post to it; it is null until init_handler runs.
	 */
	public static Handler ledMainHandler;

	private void initDate() {
		
		LogUtils.i(TAG + "-------------------------->时间段的进度条亮度初始化");
		// Every channel starts at 50 so the sliders have a value before the device data arrives.
		lightranges = new classLights[5];
		for (int i = 0; i < lightranges.length; i++) {
			lightranges[i] = new classLights();
			// 初始化并防止默认的time数组全为0
			lightranges[i].whitevalue = 50;
			lightranges[i].bluevalue = 50;
			lightranges[i].colorvalue = 50;
			lightranges[i].purplevalue = 50;
		}
		for (int i = 0; i < 5; i++) {
			needsaveing[i] = false;
		}
		// The first dot starts highlighted; setCurrentItem moves the highlight whenever PagePos
		// changes.
		diandian = new ImageView[5];
		for (int i = 0; i < diandian.length; i++) {
			diandian[i] = new ImageView(this);
			if (i == 0) {
				diandian[i].setImageResource(R.drawable.guide_indicator);
				group.addView(diandian[i]);
			} else {
				diandian[i].setImageResource(R.drawable.mlsw);
				group.addView(diandian[i]);
			}
			diandian[i].setPadding(8, 8, 8, 8);
		}

		// Each fragment gets the shared handler; sendFragmentMessage later writes to each
		// fragment's own handler.
		dawnFragment = new DawnFragment(ledMainHandler);
		sunFragment = new SunFragment(ledMainHandler);
		dayFragment = new DayFragment(ledMainHandler);
		duskFragment = new DuskFragment(ledMainHandler);
		nightFragment = new NightFragment(ledMainHandler);
		frgList.add(dawnFragment);
		frgList.add(sunFragment);
		frgList.add(dayFragment);
		frgList.add(duskFragment);
		frgList.add(nightFragment);

		ledViewPager.setAdapter(new MainFragmentAdapter(getSupportFragmentManager(), frgList));

		ledViewPager.setOnPageChangeListener(this);

		ledViewPager.setCurrentItem(1);
		// A limit of 5 keeps all five fragments alive instead of destroying those off screen.
		ledViewPager.setOffscreenPageLimit(5);
		setEnabled(false);
		
		titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		titlePopup.addAction(new ActionItem(this, R.string.Matching, R.drawable.matching,android.R.color.white));
		titlePopup.addAction(new ActionItem(this, R.string.DEMO, R.drawable.demo,android.R.color.white));
		titlePopup.addAction(new ActionItem(this, R.string.Sleep_time, R.drawable.sleep_time_image,android.R.color.white));
		titlePopup.addAction(new ActionItem(this, R.string.WIFI_Settings, R.drawable.wifiset,android.R.color.white));
		titlePopup.addAction(new ActionItem(this, R.string.Options, R.drawable.option,android.R.color.white));
		titlePopup.addAction(new ActionItem(this, R.string.Default_Settings, R.drawable.default_settings,android.R.color.white));
		// Pairing and the demo send with the LED screens' code and address, which take the algae
		// light's here (as the wave screen does for pairing); the options screen gets the light as
		// an LEDTarget.
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, int position) {
				// Pairing, demo, sleep and options need the device data loaded; WiFi and reset go
				// through onClick, which makes its own checks.
				if ((position == 0 || position == 1) && BaseUntil.AlgaeTarget.isIsUpdate()) {
					LEDMainActivity.LEDAPPOINTTYPE = BaseUntil.AlgaeTarget.getChanpingCode();
					BaseUntil.LEDTarget.setAddress(BaseUntil.AlgaeTarget.getAddress());
					if (position == 0) {
						new Matching_piar_Popup(AlgaeMainActivity.this, false, WhichDevice).showDialogWindow();
					} else {
						// One demo entry per slot, each with four channels lettered by
						// ToolUtli.Letter[0..3] in white, blue, color, purple order.
						List<LEDTimeChannelValues> program = new ArrayList<LEDTimeChannelValues>();
						for (classLights light : lightranges) {
							int[] levels = {light.whitevalue, light.bluevalue, light.colorvalue, light.purplevalue};
							List<LEDChannelValues> channels = new ArrayList<LEDChannelValues>();
							for (int j = 0; j < levels.length; j++) {
								LEDChannelValues channel = new LEDChannelValues();
								channel.setChannel(ToolUtli.Letter[j]);
								channel.setSeekBerProgress(levels[j]);
								channels.add(channel);
							}
							LEDTimeChannelValues slot = new LEDTimeChannelValues();
							slot.setList(channels);
							program.add(slot);
						}
						demoPopup = new Demo_Popup(AlgaeMainActivity.this, program, timeFirst, timesrange, WhichDevice, new Demo_Popup.OnDemoListener() {
							@Override
							public void onCompletedDemo() {
								demoPopup.dismiss();
								BaseUntil.CURRENT_ACTIVITY = AlgaeMainActivity.class.getSimpleName();
								SendLEDAndAlgaeXorByte.sendStart(BaseUntil.AlgaeTarget.getAddress(), WhichDevice);
							}
						});
						demoPopup.showDialogWindow();
					}
				} else if (position == 4 && BaseUntil.AlgaeTarget.isIsUpdate()) {
					Intent option = new Intent(AlgaeMainActivity.this, LEDOptionActivity.class);
					// A Gson round trip turns the algae target into an LEDTarget; only fields
					// whose JSON names match carry over.
					option.putExtra("Item", new Gson().fromJson(new Gson().toJson(BaseUntil.AlgaeTarget), LEDTarget.class));
					option.putExtra(BaseUntil.HomeToActivity, WhichDevice);
					startActivityForResult(option, 1);
				} else if (position == 2 && BaseUntil.AlgaeTarget.isIsUpdate()) {
					new SetSleep_Pupop(AlgaeMainActivity.this, BaseUntil.AlgaeTarget.isIsWhetherSleep(),
							BaseUntil.AlgaeTarget.getDormancyStartHour(), BaseUntil.AlgaeTarget.getDormancyStartMinute(),
							BaseUntil.AlgaeTarget.getDormancyEndHour(), BaseUntil.AlgaeTarget.getDormancyEndMinute(),
							timeFirst, getStartTime(4) % (24 * 60), timesrange[4], new SetSleep_Pupop.OnSetSleepPickListener() {
								@Override
								public void onSetSleepPickCompleted(int StartInt, int EndInt, boolean isOpen) {
									BaseUntil.AlgaeTarget.setIsWhetherSleep(isOpen);
									if (isOpen) {
										// Minutes are split into hours and minutes, e.g. 1350
										// becomes 22:30; they are stored only when sleep is
										// switched on, but the command is sent either way.
										BaseUntil.AlgaeTarget.setDormancyStartHour(StartInt / 60);
										BaseUntil.AlgaeTarget.setDormancyStartMinute(StartInt % 60);
										BaseUntil.AlgaeTarget.setDormancyEndHour(EndInt / 60);
										BaseUntil.AlgaeTarget.setDormancyEndMinute(EndInt % 60);
									}
									SendLEDAndAlgaeXorByte.sendDormancyData(StartInt, EndInt, isOpen,
											BaseUntil.AlgaeTarget.getAddress(), WhichDevice);
								}
							}).showDialogWindow();
				} else if (position == 3) {
					onClick(WifiBt);
				} else if (position == 5) {
					onClick(ResetBt);
				}
			}
		});
		
		sendLightRun = new Runnable() {
			
			@Override
			public void run() {
				sendLight(false);
			}
		};
	}

	/**
	 * Slots are five groups of four BCD bytes: start hour, start minute, end hour, end minute.
	 * Only slot 0's start sets timeFirst; later starts are ignored and rebuilt from the chained
	 * lengths.
	 */
	protected void initTimes(byte[] timesrange2) {
		try {
			for (int i = 0; i < 5; i++) {
				byte th = timesrange2[i * 4];
				byte tf = timesrange2[i * 4 + 1];
				byte tto = timesrange2[i * 4 + 2];
				byte ti = timesrange2[i * 4 + 3];

				int timet = BCDDecode.BCD2Hex(th) & 0xff;
				int timefo = BCDDecode.BCD2Hex(tf) & 0xff;
				int timethr = BCDDecode.BCD2Hex(tto) & 0xff;
				int timeft = BCDDecode.BCD2Hex(ti) & 0xff;
				if (i == 0) {
					timeFirst = timet * 60 + timefo;
				}
				// Length is end minus start, e.g. 06:30 to 08:00 gives 480 - 390 = 90. A slot that
				// crosses midnight, such as 22:00 to 02:00, gives -1200 and becomes 1440 - 1200 =
				// 240.
				int j = (timethr * 60 + timeft) - (timet * 60 + timefo);
				if (j < 0) {
					// 跨过零点的时间段
					this.timesrange[i] = 24 * 60 + j;
				} else {
					this.timesrange[i] = j;
				}
				if (i == PagePos) {
					TimeRangeText.setText(getTimeRangeString(PagePos));
				}
			}

			for (int j = 0; j < 5; j++) {
				// Levels follow at offset 20, four per slot; a raw 0xAA is read as 100 and any
				// other byte is BCD-decoded.
				if ((timesrange2[20 + j * 4] & 0xff) == 0xAA) {
					lightranges[j].whitevalue = 100;
				} else {
					lightranges[j].whitevalue = BCDDecode.BCD2Hex(timesrange2[20 + j * 4]);
				}
				if ((timesrange2[20 + j * 4 + 1] & 0xff) == 0xAA) {
					lightranges[j].bluevalue = 100;
				} else {
					lightranges[j].bluevalue = BCDDecode.BCD2Hex(timesrange2[20 + j * 4 + 1]);
				}
				if ((timesrange2[20 + j * 4 + 2] & 0xff) == 0xAA) {
					lightranges[j].colorvalue = 100;
				} else {
					lightranges[j].colorvalue = BCDDecode.BCD2Hex(timesrange2[20 + j * 4 + 2]);
				}
				if ((timesrange2[20 + j * 4 + 3] & 0xff) == 0xAA) {
					lightranges[j].purplevalue = 100;
				} else {
					lightranges[j].purplevalue = BCDDecode.BCD2Hex(timesrange2[20 + j * 4 + 3]);
				}
				// Only the shown slot is pushed to the sliders; setProgress fires
				// onProgressChanged with fromUser false, so no unsaved flag is set.
				if (PagePos == j) {
					SeekBarA.setProgress(lightranges[j].whitevalue);
					SeekBarB.setProgress(lightranges[j].bluevalue);
					SeekBarC.setProgress(lightranges[j].colorvalue);
					SeekBarD.setProgress(lightranges[j].purplevalue);
					SeekBarAText.setText(lightranges[j].whitevalue + "%");
					SeekBarBText.setText(lightranges[j].bluevalue + "%");
					SeekBarCText.setText(lightranges[j].colorvalue + "%");
					SeekBarDText.setText(lightranges[j].purplevalue + "%");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(this, e);
		}
	}

	/**
	 * Returns "HH:mm-HH:mm" for a slot. Start and end are each wrapped by one day, e.g. timeFirst
	 * 1380 plus a slot-0 length of 120 gives slot 1 a start of 1500, shown as 01:00.
	 */
	private String getTimeRangeString(int PagePos2) {
		String Show = "";
		int timestart = getStartTime(PagePos2);
		Log.i(TAG, "timestart=" + timestart);
		if (timestart >= 24 * 60) {
			timestart = timestart - 24 * 60;
		}
		int timeend = timestart + timesrange[PagePos2];
		if (timeend >= 24 * 60) {
			timeend = timeend - 24 * 60;
		}
		Show = Show + String.format("%02d", timestart / 60);
		Show = Show + ":" + String.format("%02d", timestart % 60);
		Show = Show + "-" + String.format("%02d", timeend / 60);
		Show = Show + ":" + String.format("%02d", timeend % 60);
		return Show;
	}

	/**
	 * The start of a slot is timeFirst plus the lengths of all earlier slots, not wrapped, e.g.
	 * 390 + 90 = 480 for slot 1; index 0 gives timeFirst itself.
	 */
	private int getStartTime(int PagePos2) {
		int mtstart = timeFirst;
		for (int i = 0; i < 6; i++) {
			if (i == PagePos2) {
				break;
			}
			mtstart += timesrange[i];
		}
		return mtstart;
	}

	/**
	 * Only the low byte counts, and each pair of codes differs by 16, so that bit does not change
	 * the page. Codes 0 to 4 pick that page, 5 picks page 4, and 7, 9, 10, 11 and 14 pick the page
	 * from the device clock. Code 8 marks the light off, 11 also sends start, and any other code
	 * changes nothing.
	 */
	protected void ifState(int state) {
		switch (state & 0xff) {
		case 0:
		case 16:
			PagePos = 0;
			setCurrentItem();
			break;
		case 1:
		case 17:
			PagePos = 1;
			setCurrentItem();
			break;
		case 2:
		case 18:
			PagePos = 2;
			setCurrentItem();
			break;
		case 3:
		case 19:
			PagePos = 3;
			setCurrentItem();
			break;
		case 4:
		case 20:
			PagePos = 4;
			setCurrentItem();
			break;
		case 5:
		case 21:
			PagePos = 4;
			setCurrentItem();
			break;
		case 7:
		case 23:
			// These branches move the pager directly; the dots follow through onPageSelected when
			// the page actually changes.
			PagePos = CurrentTimePageUtlis.CalculateCurrentTimePage(timeFirst, WhichDevice);
			ledViewPager.setCurrentItem(PagePos);
			break;
		case 8:
		case 24:
			// 关闭状态
			isSwitch = true;

			ledlock.setImageResource(R.drawable.lockfalse);

			SwitchBt.setImageResource(R.drawable.switchdown);
			SwitchText.setTextColor(Color.WHITE);

			isFlash = false;
			isCloud = false;
			PagePos = CurrentTimePageUtlis.CalculateCurrentTimePage(timeFirst, WhichDevice);
			ledViewPager.setCurrentItem(PagePos);
			break;
		case 9:
		case 25:
			PagePos = CurrentTimePageUtlis.CalculateCurrentTimePage(timeFirst, WhichDevice);
			ledViewPager.setCurrentItem(PagePos);
			break;
		case 10:
		case 26:
			PagePos = CurrentTimePageUtlis.CalculateCurrentTimePage(timeFirst, WhichDevice);
			ledViewPager.setCurrentItem(PagePos);
			break;
		case 11:
		case 27:
			sendStartCmd();
			PagePos = CurrentTimePageUtlis.CalculateCurrentTimePage(timeFirst, WhichDevice);
			ledViewPager.setCurrentItem(PagePos);
			break;
		case 14:
		case 30:
			PagePos = CurrentTimePageUtlis.CalculateCurrentTimePage(timeFirst, WhichDevice);
			ledViewPager.setCurrentItem(PagePos);
			break;
		}
	}

	@SuppressLint("CutPasteId")
	private void initView() {
		

		TextView leicarlampname = (TextView) findViewById(R.id.LEDTitleText);
		// A name set by the user takes priority over the device's own name.
		if (BaseUntil.AlgaeTarget.getChangeName() == null) {
			leicarlampname.setText(BaseUntil.AlgaeTarget.getFacilityName());
		} else {
			leicarlampname.setText(BaseUntil.AlgaeTarget.getChangeName());
		}

		ImageView back = (ImageView) findViewById(R.id.LEDMainHoem);
		back.setOnClickListener(this);
		findViewById(R.id.LEDMainMenu).setOnClickListener(this);

		ledlock = (ImageView) findViewById(R.id.Ledlock);
		ledlock.setOnClickListener(this);

		loadTimeLayout = (RelativeLayout) findViewById(R.id.AlgaeLoadTimeLayout);

		CurrentTimeLayout = (RelativeLayout) findViewById(R.id.AlgaeCurrentTimeLayout);
		CurrentTimeLayout.setOnClickListener(this);
		// The date picker stays off until edit mode enables it in setEnabled.
		CurrentTimeLayout.setEnabled(false);

		CurrentHour = (TextView) findViewById(R.id.AlgaeCurrentHour);
		Spot = (TextView) findViewById(R.id.AlgaeSpot);
		CurrentMinute = (TextView) findViewById(R.id.AlgaeCurrentMinute);
		DateText = (TextView) findViewById(R.id.AlgaeDateText);

		ledViewPager = (ViewPager) findViewById(R.id.LedViewPager);

		TimeRangeText = (TextView) findViewById(R.id.TimeRangeText);
		TimeRangeText.setOnClickListener(this);

		ImageView blueSwitch = (ImageView) findViewById(R.id.Ledlock);
		blueSwitch.setOnClickListener(this);

		SeekBarA = (SeekBar) findViewById(R.id.SeekBarA);
		SeekBarB = (SeekBar) findViewById(R.id.SeekBarB);
		SeekBarC = (SeekBar) findViewById(R.id.SeekBarC);
		SeekBarD = (SeekBar) findViewById(R.id.SeekBarD);
		SeekBarA.setOnSeekBarChangeListener(this);
		SeekBarB.setOnSeekBarChangeListener(this);
		SeekBarC.setOnSeekBarChangeListener(this);
		SeekBarD.setOnSeekBarChangeListener(this);

		SeekBarAText = (TextView) findViewById(R.id.SeekBarAText);
		SeekBarBText = (TextView) findViewById(R.id.SeekBarBText);
		SeekBarCText = (TextView) findViewById(R.id.SeekBarCText);
		SeekBarDText = (TextView) findViewById(R.id.SeekBarDText);
		SeekBarAText.setOnClickListener(this);
		SeekBarBText.setOnClickListener(this);
		SeekBarCText.setOnClickListener(this);
		SeekBarDText.setOnClickListener(this);

		AText = (TextView) findViewById(R.id.AText);
		BText = (TextView) findViewById(R.id.BText);
		CText = (TextView) findViewById(R.id.CText);
		DText = (TextView) findViewById(R.id.DText);

		SaveBtLayout = (RelativeLayout) findViewById(R.id.SaveBtLayout);
		SwitchBtLayout = (RelativeLayout) findViewById(R.id.SwitchBtLayout);

		ResetBt = (Button) findViewById(R.id.ResetBt);
		WifiBt = (Button) findViewById(R.id.WifiBt);

		SaveBt = (ImageView) findViewById(R.id.SaveBt);
		SwitchBt = (ImageView) findViewById(R.id.SwitchBt);

		SaveText = (TextView) findViewById(R.id.SaveText);
		SwitchText = (TextView) findViewById(R.id.SwitchText);

		ResetBt.setOnClickListener(this);
		WifiBt.setOnClickListener(this);
		SaveBtLayout.setOnClickListener(this);
		SwitchBtLayout.setOnClickListener(this);
		group = (LinearLayout) findViewById(R.id.ll_viewGroup);
		setEnabled(false);
		// The read command goes last, after every view it updates is found.
		SendLEDAndAlgaeXorByte.sendReadLEDDataCmd(BaseUntil.AlgaeTarget.getAddress(), WhichDevice);
	}

	@Override
	public void onClick(final View v) {
		int i = v.getId();
		if (i == R.id.LEDMainHoem) {
			finish();
		} else if (i == R.id.LEDMainMenu) {
			titlePopup.show(v);
		}
		else if (i == R.id.TimeRangeText) { // 00:00-01:00
			// The slot editor gets the firmware version, light type, first start, slot index, this
			// slot's start and its length; its result goes to reflashTimeRange.
			int mtts = getStartTime(PagePos);
			int range = timesrange[PagePos];
			LogUtils.i("-------------R.id.TimeRangeText---------------->"+BaseUntil.AlgaeTarget.getChanpingCode());

			LogUtils.i("-------------R.id.TimeRangeText---------------->"+BaseUntil.AlgaeTarget.getSoftwareVersions());
			TimeSlot_Popup mpop = new TimeSlot_Popup(this,BaseUntil.AlgaeTarget.getSoftwareVersions(),
					ToolUtli.getLEDType(BaseUntil.AlgaeTarget.getChanpingCode()), timeFirst, PagePos,
					mtts, range, new TimeSlot_Popup.OnTimeSlotPickListener() {

						@Override
						public void onTimeSlotPickCompleted(int mrange, int mtf) {
							reflashTimeRange(mtf, mrange);

						}
					});
			mpop.showDialogWindow();
		} else if (i == R.id.ResetBt) {
			if (isWiFi) {
				SharedPreferences preferences = getSharedPreferences("name", MODE_PRIVATE);
				int message = R.string.Are_you_sure_you_want_to_reset_the_reset;
				// When the "sync" preference is set, the dialog shows the sync wording instead of
				// the plain reset question.
				if (preferences.getBoolean("sync", false)) {
					message = R.string.sync_to_reset;
				}
				if (BaseUntil.AlgaeTarget.isIsUpdate()) {
					Reset_dialog mpop = new Reset_dialog(this, R.string.Reset_settings, message,
							new Reset_dialog.OnResetListener() {

								@Override
								public void onOK() {
									SendLEDAndAlgaeXorByte.sendResetCmd(
											BaseUntil.AlgaeTarget.getAddress(), WhichDevice);
								}

								@Override
								public void oncancel() {

								}
							});
					mpop.showDialogWindow();
				} else {
					ToastUtils.showToast(this, getResources().getString(R.string.No_access_to_data), 1);
				}
			} else {
				ToastUtils.showToast(this, getResources().getString(R.string.The_Web_is_Disconnected), 1);
			}
		} else if (i == R.id.WifiBt) {

			if (isWiFi) {
				// The WiFi setup screen opens only while the device reports WiFi state 0;
				// otherwise a toast says it is already on the router.
				if (BaseUntil.AlgaeTarget.getFacilityWifiState() == 0) {
					if (BaseUntil.AlgaeTarget.isIsUpdate()) {
						Intent intent = new Intent(this, com.fendeno.WifiActivity.class);
						intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
						startActivity(intent);
					} else {
						ToastUtils.showToast(this, getResources().getString(R.string.No_access_to_data), 1);
					}
				} else {
					ToastUtils.showToast(this, getResources().getString(R.string.Have_been_added_to_the_router), 1);
				}
			} else {
				ToastUtils.showToast(this, getResources().getString(R.string.The_Web_is_Disconnected), 1);
			}
		} else if (i == R.id.SaveBtLayout) {
			// 同步保存
			if (isWiFi) {
				if (isEditor) {
					// The save sends the shown slot's four slider values only while editing with
					// unsaved changes; the flags are cleared when SAVE_S_R arrives.
					if (needsaveing[PagePos]) {
						SendLEDAndAlgaeXorByte.sendSavelight(PagePos, SeekBarA.getProgress(),
								SeekBarB.getProgress(), SeekBarC.getProgress(), SeekBarD
										.getProgress(), BaseUntil.AlgaeTarget.getAddress(), WhichDevice);
					}
				}
			}
		} else if (i == R.id.SwitchBtLayout) {
			if (isWiFi) {
				if (BaseUntil.AlgaeTarget.isIsUpdate()) {
					// 判断设备是否为关闭状态
					if (!isSwitch) {
						// 如果是开启状态，执行关闭操作
						SendLEDAndAlgaeXorByte.sendOff(BaseUntil.AlgaeTarget.getAddress(),
								WhichDevice);
					} else {
						// 否则执行开启操作
						sendStartCmd();
						ledlock.setImageResource(R.drawable.locktrue);
						isEditor = false;
					}
				} else {
					ToastUtils.showToast(this, getResources().getString(R.string.No_access_to_data), 1);
				}
			}
		} else if (i == R.id.Ledlock) {
			if (isWiFi) {
				if (BaseUntil.AlgaeTarget.isIsUpdate()) {
					// 判断当前是否为调试模式
					if (isSwitch || isEditor) {
						// 判断设备当前状态
						if (isSwitch) {
							ToastUtils.showToast(this, getResources().getString(R.string.Equipment_has_been_shut_down), 1);
						} else {
							// 判断当前设备状态
							sendStartCmd();
							ledlock.setImageResource(R.drawable.locktrue);
							isEditor = false;
							setEnabled(false);

						}
					} else {
						// 开启调试模式
						sendLight(false);
						ledlock.setImageResource(R.drawable.lockdown);
						isEditor = true;
						setEnabled(true);
					}
				} else {
					ToastUtils.showToast(this, getResources().getString(R.string.No_access_to_data), 1);
				}
			} else {
				ToastUtils.showToast(this, getResources().getString(R.string.The_Web_is_Disconnected), 1);
			}
		} else if (i == R.id.SeekBarAText ||  i == R.id.SeekBarBText ||
				 i == R.id.SeekBarCText ||  i == R.id.SeekBarDText) {
			if (v.getId() == R.id.SeekBarAText) {
				PopupDialog(v, Gravity.TOP, SeekBarA,SeekBarA.getProgress(),SeekBarAText);
			}else if (v.getId() == R.id.SeekBarBText) {
				PopupDialog(v, Gravity.TOP, SeekBarB,SeekBarB.getProgress(),SeekBarBText);
			}else if (v.getId() == R.id.SeekBarCText) {
				PopupDialog(v, Gravity.TOP, SeekBarC,SeekBarC.getProgress(),SeekBarCText);
			}else if (v.getId() == R.id.SeekBarDText) {
				PopupDialog(v, Gravity.TOP, SeekBarD,SeekBarD.getProgress(),SeekBarDText);
			}
		} else if (i == R.id.AlgaeCurrentTimeLayout) {
			// The picker's time string has the form year-month-day,hour:minute; each part is cut
			// at the dashes, comma and colon.
			DateTime_Popup mpop = new DateTime_Popup(this, false, false, new DateTime_Popup.OnDatePickedListener() {
                
                @Override
                public void onDatePickCompleted(int year1, int month1, int day1, int hour1, int minute1,
                        String time) {
					year = time.substring(0, time.indexOf("-"));
					month = time.substring(time.indexOf("-") + 1, time.lastIndexOf("-"));
					day = time.substring(time.lastIndexOf("-") + 1, time.lastIndexOf(","));
					hour = time.substring(time.lastIndexOf(",") + 1, time.lastIndexOf(":"));
					minute = time.substring(time.lastIndexOf(":") + 1, time.length());
					
					// Only the last two year digits are sent, and seconds go as 0; Byte.parseByte
					// throws on text that is not a number.
					SendLEDAndAlgaeXorByte.sendCurrentTimeAndDateCmd(Byte.parseByte(year.substring(2, year.length())),
							Byte.parseByte(month), Byte.parseByte(day),
							Byte.parseByte(hour), Byte.parseByte(minute), Byte.parseByte("00"),
							BaseUntil.AlgaeTarget.getAddress(), WhichDevice);
                }
                
                @Override
                public void onSyncTime() {
                }
            });
			mpop.showDialogWindow();
		}
	}

	private void PopupDialog(final View v, int position,final SeekBar seekBar, int initposition, final TextView seekBarText) {
		// Modal tooltip anchored to the tapped percent label, holding a wheel of 0 to 100.
		tooltip = new SimpleTooltip.Builder(this)
				.anchorView(v)
				.gravity(position)
				.dismissOnInsideTouch(false)
				.modal(true)
				.animationDuration(2000)
				.animationPadding(SimpleTooltipUtils.pxFromDp(50)).contentView(R.layout.led_tooltip_custom_popup).build();

		final WheelPicker wheelPicker = (WheelPicker) tooltip.findViewById(R.id.Tooltip_wheelPicker);
		wheelPicker.setData(getList());
		// Wheel items are "00" to "100", so the item index equals the percent and the slider
		// progress selects the matching item.
		wheelPicker.setSelectedItemPosition(initposition);
		wheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
			@Override
			public void onWheelScrolled(int offset) {

			}

			@Override
			public void onWheelSelected(int position) {
				seekBar.setProgress(position);
				seekBarText.setText(position + "%");
				// A wheel pick marks the slots unsaved and stores the value through
				// setSeekBarProgress, which sends once; sendLight(true) then sends again with isUp
				// set.
				ChangeSaveStatus(PagePos, true);
				setSeekBarProgress(seekBar, seekBar.getId());
				sendLight(true);
			}

			@Override
			public void onWheelScrollStateChanged(int state) {
			}
		});
		tooltip.show();
	}
	/**
	 * 101 entries, index i holding the two-digit text for i.
	 */
	private List getList() {
		List list = new ArrayList();
		for (int i = 0; i <= 100; i++) {
			list.add(AlgaeMainActivity.format2LenStr(i));
		}
		return list;
	}
	/**
	 * Pads to two digits: 7 gives "07", 42 gives "42" and 100 stays "100".
	 */
	public static String format2LenStr(int num) {
		return (num < 10) ? "0" + num : String.valueOf(num);
	}

	private void sendStartCmd() {
		SendLEDAndAlgaeXorByte.sendStart(BaseUntil.AlgaeTarget.getAddress(), WhichDevice);
	}

	/**
	 * Sends the shown slot's four slider values with 0 as the fifth value; PagePos and the sliders
	 * are read when it runs.
	 */
	private void sendLight(boolean isUp) {
		SendLEDAndAlgaeXorByte.sendlight(PagePos, SeekBarA.getProgress(), SeekBarB.getProgress(),
				SeekBarC.getProgress(), SeekBarD.getProgress(), 0, BaseUntil.AlgaeTarget.getAddress(),
				WhichDevice, isUp);
	}

	private void bingListener() {
		ledViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A new touch cancels a pending resend; when the touch ends in edit mode, the
				// levels are resent 800 ms later, after the swipe has settled on a page.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (isEditor && sendLightRun != null) {
						ledMainHandler.removeCallbacks(sendLightRun);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isEditor) {
						ledMainHandler.postDelayed(sendLightRun, 800);
					}
				}
				// Returning false lets the pager still handle the swipe.
				return false;
			}
		});
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Page, dots and range text are updated first, then the sliders are loaded from
		// lightranges for the new slot.
		PagePos = position;
		setCurrentItem();
		TimeRangeText.setText(getTimeRangeString(PagePos));

		if (isEditor) {
			if (timesrange[PagePos] <= 0) {
				TimeRangeText.setTextColor(Color.GRAY);
			} else {
				TimeRangeText.setTextColor(Color.WHITE);
			}
			// The save button is redrawn from the flags; since all five share one value, it looks
			// the same on every page.
			if (needsaveing[PagePos]) {
				ChangeSaveStatus(PagePos, true);
			} else {
				ChangeSaveStatus(PagePos, false);
			}
		}
		LogUtils.i(TAG + "---------标记点------>PagePos" + PagePos);
		SeekBarA.setProgress(lightranges[PagePos].whitevalue);
		SeekBarB.setProgress(lightranges[PagePos].bluevalue);
		SeekBarC.setProgress(lightranges[PagePos].colorvalue);
		SeekBarD.setProgress(lightranges[PagePos].purplevalue);
		SeekBarAText.setText(lightranges[PagePos].whitevalue + "%");
		SeekBarBText.setText(lightranges[PagePos].bluevalue + "%");
		SeekBarCText.setText(lightranges[PagePos].colorvalue + "%");
		SeekBarDText.setText(lightranges[PagePos].purplevalue + "%");
	}

	/**
	 * 调整时间区间
	 */
	private void reflashTimeRange(int mtimeFirst, int mrange) {
		// Only an edit of slot 0 moves the program start; other edits keep timeFirst.
		tempFirstNew = timeFirst;
		if (PagePos == 0) {
			tempFirstNew = mtimeFirst;
		}
		int tempstart = 0;
		for (int i = 0; i < 6; i++) {
			temprangeNew[i] = (i == PagePos) ? mrange : timesrange[i];
			// Slots after the edited one are cut so the running total stays within 1440 minutes.
			// With lengths of 300 each and slot 1 set to 600, the totals reach 1200 after slot 2,
			// slot 3 is cut to 240, and slots 4 and 5 become 0.
			if (i > PagePos) {
				// 防止后面时间段的总时长超过24小时
				if (tempstart + temprangeNew[i] >= 24 * 60) {
					temprangeNew[i] = 24 * 60 - tempstart;
				}
			}
			tempstart += temprangeNew[i];
			Log.i(TAG, "timesrange[" + i + "]" + temprangeNew[i]);
		}
		// The pending values are sent here; the SETTING_T_R reply moves them into timesrange and
		// timeFirst.
		SendLEDAndAlgaeXorByte.sendtimerange(tempFirstNew, temprangeNew, BaseUntil.AlgaeTarget.getAddress(), WhichDevice);
	}

	/**
	 * Sets all five unsaved flags at once and redraws the save icon and text to match.
	 */
	private void ChangeSaveStatus(int PagePos2, boolean status) {
		if (status) {
			for (int i = 0; i < needsaveing.length; i++) {
				needsaveing[i] = true;
			}
			SaveBt.setImageResource(R.drawable.savetrue);
			SaveText.setTextColor(Color.parseColor("#e8a94f"));
		} else {
			for (int i = 0; i < needsaveing.length; i++) {
				needsaveing[i] = false;
			}
			SaveBt.setImageResource(R.drawable.savefalse);
			SaveText.setTextColor(Color.GRAY);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags mark the slots unsaved; every change, including setProgress from code,
		// updates the percent label.
		if (fromUser) {
			ChangeSaveStatus(PagePos, true);
		}
		int seekbarID = seekBar.getId();
		if (seekbarID == R.id.SeekBarA) {
			SeekBarAText.setText(String.valueOf(seekBar.getProgress()) + "%");
		} else if (seekbarID == R.id.SeekBarB) {
			SeekBarBText.setText(String.valueOf(seekBar.getProgress()) + "%");
		} else if (seekbarID == R.id.SeekBarC) {
			SeekBarCText.setText(String.valueOf(seekBar.getProgress()) + "%");
		} else if (seekbarID == R.id.SeekBarD) {
			SeekBarDText.setText(String.valueOf(seekBar.getProgress()) + "%");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The pending pager resend is dropped because setSeekBarProgress sends the new levels at
		// once.
		if (sendLightRun != null) {
			ledMainHandler.removeCallbacks(sendLightRun);
		}
		setSeekBarProgress(seekBar, seekBar.getId());
	}

	/**
	 * Stores the bar's value into the shown slot's channel and sends all four levels.
	 */
	private void setSeekBarProgress(SeekBar seekBar, int seekbarID) {
		if (seekbarID == R.id.SeekBarA) {
			lightranges[PagePos].whitevalue = seekBar.getProgress();
			sendLight(false);
		} else if (seekbarID == R.id.SeekBarB) {
			lightranges[PagePos].bluevalue = seekBar.getProgress();
			sendLight(false);
		} else if (seekbarID == R.id.SeekBarC) {
			lightranges[PagePos].colorvalue = seekBar.getProgress();
			sendLight(false);
		} else if (seekbarID == R.id.SeekBarD) {
			lightranges[PagePos].purplevalue = seekBar.getProgress();
			sendLight(false);
		} 
	}

	/**
	 * 启用或禁用部分控件的点击事件
	 */
	public void setProhibit(boolean isalloff) {
		if (isalloff) {
			// 将禁用的设置全部开启
			TimeRangeText.setEnabled(true);
			ledlock.setEnabled(true);
			SwitchBtLayout.setEnabled(true);
			ResetBt.setEnabled(true);
		} else {
			TimeRangeText.setEnabled(false);
			ledlock.setEnabled(false);
			SwitchBtLayout.setEnabled(false);
			ResetBt.setEnabled(false);
		}
	}
	/**
	 * Turns the editing controls on or off. TimeRangeText is also switched by setProhibit, and the
	 * later call wins.
	 */
	public void setEnabled(boolean isEnabled) {
		SeekBarA.setEnabled(isEnabled);
		SeekBarB.setEnabled(isEnabled);
		SeekBarC.setEnabled(isEnabled);
		SeekBarD.setEnabled(isEnabled);
		SeekBarAText.setEnabled(isEnabled);
		SeekBarBText.setEnabled(isEnabled);
		SeekBarCText.setEnabled(isEnabled);
		SeekBarDText.setEnabled(isEnabled);
		TimeRangeText.setEnabled(isEnabled);

		SaveBtLayout.setEnabled(isEnabled);
		if (isEnabled) {
			SeekBarAText.setTextColor(Color.WHITE);
			SeekBarBText.setTextColor(Color.WHITE);
			SeekBarCText.setTextColor(Color.WHITE);
			SeekBarDText.setTextColor(Color.WHITE);
			AText.setTextColor(Color.WHITE);
			BText.setTextColor(Color.WHITE);
			CText.setTextColor(Color.WHITE);
			DText.setTextColor(Color.WHITE);

			CurrentTimeLayout.setEnabled(true);
			CurrentHour.setAlpha((float) (1.0));
			Spot.setAlpha((float) (1.0));
			CurrentMinute.setAlpha((float) (1.0));
			DateText.setAlpha((float) (1.0));
			// On enabling, a zero-length slot's range stays gray, and the save button lights only
			// when there are unsaved changes.
			if (timesrange[PagePos] <= 0) {
				TimeRangeText.setTextColor(Color.GRAY);
			} else {
				TimeRangeText.setTextColor(Color.WHITE);
			}
			if (needsaveing[PagePos]) {
				SaveBt.setImageResource(R.drawable.savetrue);
				SaveText.setTextColor(Color.parseColor("#e8a94f"));
			}
		} else {
			SeekBarAText.setTextColor(Color.GRAY);
			SeekBarBText.setTextColor(Color.GRAY);
			SeekBarCText.setTextColor(Color.GRAY);
			SeekBarDText.setTextColor(Color.GRAY);
			AText.setTextColor(Color.GRAY);
			BText.setTextColor(Color.GRAY);
			CText.setTextColor(Color.GRAY);
			DText.setTextColor(Color.GRAY);
			TimeRangeText.setTextColor(Color.GRAY);
			SaveBt.setImageResource(R.drawable.savefalse);
			SaveText.setTextColor(Color.GRAY);
			CurrentTimeLayout.setEnabled(false);
			// Locked mode dims the clock to half opacity.
			CurrentHour.setAlpha((float) (0.5));
			Spot.setAlpha((float) (0.5));
			CurrentMinute.setAlpha((float) (0.5));
			DateText.setAlpha((float) (0.5));
		}
	}
	
	/**
	 * Builds device time in the shared BaseUntil.timeNow from the target's strings;
	 * Integer.parseInt throws if any field is not a number.
	 */
	private void setCurrentTime() {
		BaseUntil.timeNow.set(Calendar.YEAR,Integer.parseInt(BaseUntil.AlgaeTarget.getYear()));
		BaseUntil.timeNow.set(Calendar.MONTH,Integer.parseInt(BaseUntil.AlgaeTarget.getMonth())-1);
		BaseUntil.timeNow.set(Calendar.DAY_OF_MONTH,Integer.parseInt(BaseUntil.AlgaeTarget.getSun()));
		BaseUntil.timeNow.set(Calendar.HOUR_OF_DAY,Integer.parseInt(BaseUntil.AlgaeTarget.getHour()));
		BaseUntil.timeNow.set(Calendar.MINUTE,Integer.parseInt(BaseUntil.AlgaeTarget.getMinute()));
		BaseUntil.timeNow.set(Calendar.SECOND,Integer.parseInt(BaseUntil.AlgaeTarget.getSec()));
		// spaceTime is phone time minus device time, e.g. phone 10:00:30 and device 09:58:00 give
		// 150000 ms, which the tick subtracts from the phone clock.
		spaceTime = System.currentTimeMillis() - BaseUntil.timeNow.getTimeInMillis();
		
		CurrentHour.setText(String.format("%02d", BaseUntil.timeNow.get(BaseUntil.timeNow.HOUR_OF_DAY)));
		CurrentMinute.setText(String.format("%02d", BaseUntil.timeNow.get(BaseUntil.timeNow.MINUTE)));
		DateText.setText((BaseUntil.timeNow.get(BaseUntil.timeNow.YEAR) < 10 ? "0" + BaseUntil.timeNow.get(BaseUntil.timeNow.YEAR): BaseUntil.timeNow.get(BaseUntil.timeNow.YEAR)) + "/"
				+ ((BaseUntil.timeNow.get(BaseUntil.timeNow.MONTH) + 1) < 10 ? "0" + (BaseUntil.timeNow.get(BaseUntil.timeNow.MONTH) + 1)
						: (BaseUntil.timeNow.get(BaseUntil.timeNow.MONTH) + 1)) + "/"
				+ ((BaseUntil.timeNow.get(BaseUntil.timeNow.DAY_OF_MONTH)) < 10 ? "0" + BaseUntil.timeNow.get(BaseUntil.timeNow.DAY_OF_MONTH)
						: BaseUntil.timeNow.get(BaseUntil.timeNow.DAY_OF_MONTH)));
		if(BaseUntil.AlgaeTimeError){
			ToastUtils.showToastLong(AlgaeMainActivity.this, getResources().getString(R.string.Time_resolution_error));
		}
	}

	/***
	 * 发消息通知各个fragment更新UI，时间段和亮度设置状态
	 * 
	 * @param isEditor2
	 */
	private void sendFragmentMessage(boolean isEditor2,int what) {

		// One Bundle is shared, but each fragment gets its own Message, because a Message object
		// can be queued only once.
		Bundle bl = new Bundle();
		bl.putBoolean("key", isEditor2);
		Message msg0 = new Message();
		msg0.what = what;
		msg0.setData(bl);
		dawnFragment.DawnHandler.sendMessage(msg0);

		Message msg1 = new Message();
		msg1.what = what;
		msg1.setData(bl);
		sunFragment.SunHandler.sendMessage(msg1);

		Message msg2 = new Message();
		msg2.what = what;
		msg2.setData(bl);
		dayFragment.DayHandler.sendMessage(msg2);

		Message msg3 = new Message();
		msg3.what = what;
		msg3.setData(bl);
		duskFragment.DuskHandler.sendMessage(msg3);

		Message msg4 = new Message();
		msg4.what = what;
		msg4.setData(bl);
		nightFragment.NightHandler.sendMessage(msg4);

	}

	/**
	 * Highlights the dot for PagePos and shows that page.
	 */
	private void setCurrentItem() {
		for (int i = 0; i < diandian.length; i++) {
			if (i == PagePos) {
				diandian[i].setImageResource(R.drawable.guide_indicator);
			} else {
				diandian[i].setImageResource(R.drawable.mlsw);
			}
		}
		ledViewPager.setCurrentItem(PagePos);
	}

	@Override
	public void onBackPressed() {
		// A showing tooltip is closed first; otherwise back closes the screen.
		if (tooltip != null) {
			if (tooltip.isShowing()) {
				tooltip.dismiss();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving while editing sends start so the light goes back to its program.
		if (isEditor) {
			sendStartCmd();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this screen as current and registers it again as the network and timeout listener
		// each time it comes to the front.
		BaseUntil.CURRENT_ACTIVITY = AlgaeMainActivity.class.getSimpleName();
		init_Timer();
		loadTimeLayout.setVisibility(View.GONE);
		CurrentTimeLayout.setVisibility(View.VISIBLE);
		// The WiFi button follows the stored WiFi state: 0 enables it, 1 disables it, and other
		// values leave it as it was.
		if ((BaseUntil.AlgaeTarget.getFacilityWifiState() & 0xff) == 0) {
			WifiBt.setEnabled(true);
		} else if ((BaseUntil.AlgaeTarget.getFacilityWifiState() & 0xff) == 1) {
			WifiBt.setEnabled(false);
		}
		BaseUntil.reciver.setmListener(this);
		sendTimerUtils.setmListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending sends, the clock timer and a pending resend are stopped before the shared target
		// is cleared.
		sendTimerUtils.stopSend();
		stopTime();
		if (sendLightRun != null) {
			ledMainHandler.removeCallbacks(sendLightRun);
		}
		BaseUntil.AlgaeTarget = null;
	}

	@Override
	public void haveNetwork(int type, String name) {
		// 网络状态被切换
		isWiFi = NetworkToolsBroadCastReciver.isNetwork();
		// After a network change the device data is read again to refresh the screen.
		SendLEDAndAlgaeXorByte.sendReadLEDDataCmd(BaseUntil.AlgaeTarget.getAddress(), WhichDevice);
	}

	@Override
	public void noNetwork() {
		// 网络状态被切换
		isWiFi = NetworkToolsBroadCastReciver.isNetwork();
		// Losing the network closes this screen.
		finish();
	}

	/**
	 * Error dialog showing the connection-failed text; its OK button opens the main screen.
	 */
	private void toZetligthMainActivityDialog() {
		Error_Popup mpop = new Error_Popup(this, R.layout.aq_error_dialog);
		mpop.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
			@Override
			public void onShow(View LayoutView) {
				((TextView) LayoutView.findViewById(R.id.Aq_error_content)).setText(R.string.connection_failed);

				LayoutView.findViewById(R.id.aq_error_ok).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),FendenoMainActivity.class);
						startActivity(intent);
					}
				});

			}
		});
		mpop.showDialogWindow();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The options screen hands back the switches the light has confirmed.
		if (resultCode == LEDOptionActivity.RESULT_CODE && data != null) {
			// Copies the four switch states from the returned LEDTarget into the algae target.
			LEDTarget item = (LEDTarget) data.getSerializableExtra("Item");
			BaseUntil.AlgaeTarget.setAutoCloudSwitchStatus(item.getAutoCloudSwitchStatus());
			BaseUntil.AlgaeTarget.setPhaseModeSwitchStatus(item.getPhaseModeSwitchStatus());
			BaseUntil.AlgaeTarget.setFeedingModeSwitchStatus(item.getFeedingModeSwitchStatus());
			BaseUntil.AlgaeTarget.setMoonLightSwitchStatus(item.getMoonLightSwitchStatus());
		}
	}

	/**
	 * No action is taken here when sendTimerUtils reports a request timeout.
	 */
	@Override
	public void Timeout(int msg) {
	}
}
