/*
 * Drives one LED light over the shared send queue. onCreate reads the light from the intent, sizes
 * the program from its slot and channel counts, builds an empty program and asks the device for
 * its data. Every device reply comes back through the static ledMainHandler, whose read-data
 * branch fills the times, levels, clock, switches and sleep window and then unlocks the controls.
 * The lock button toggles edit mode, in which level changes go to the light at once through
 * sendLight and are stored with the save button. New period times, clock and sleep settings wait
 * in pending fields and are applied only when the matching reply arrives.
 */
package com.fendeno.led;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.WifiActivity;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.LEDQRCode.LEDQrcodeScanActivity;
import com.fendeno.led.LEDQRCode.SyncActivity;
import com.fendeno.led.adapter.LEDMainAdapter;
import com.fendeno.led.adapter.LEDMainViewPagerAdapter;
import com.fendeno.led.adapter.MainFragmentAdapter;
import com.fendeno.led.entiny.ILed;
import com.fendeno.led.entiny.LEDChannelValues;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.led.entiny.LEDTimeChannelValues;
import com.fendeno.led.entiny.LedTypeA200;
import com.fendeno.led.entiny.classLights;
import com.fendeno.led.fragment.DawnFragment;
import com.fendeno.led.fragment.DayFragment;
import com.fendeno.led.fragment.DuskFragment;
import com.fendeno.led.fragment.NightFragment;
import com.fendeno.led.fragment.SunFragment;
import com.fendeno.led.tool.CurrentTimePageUtlis;
import com.fendeno.led.tool.QrDataUlits;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.led.tool.XmlLEDPullParse;
import com.fendeno.led.view.Pupop.Demo_Popup;
import com.fendeno.led.view.Pupop.FlashAndCloud_popup;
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
import com.fendeno.view.LedView.CanvasView;
import com.fendeno.view.Popup.DateTime_Popup;
import com.fendeno.view.Popup.Reset_dialog;
import com.fendeno.view.simpleTooltip.SimpleTooltip;
import com.fendeno.view.simpleTooltip.SimpleTooltipUtils;
import com.fendeno.view.titlePopup.ActionItem;
import com.fendeno.view.titlePopup.TitlePopup;
import com.fendeno.view.wheelpicker.WheelPicker;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * LED灯控制界面
 * Control screen of one LED light: five day periods (dawn, sunrise, day, dusk, night) as pages,
 * one slider per channel for the page shown, the device clock, the period times, and the menu of
 * pairing, demo, sleep time, Wi-Fi, options and factory reset. It is the twin of
 * AlgaeMainActivity, for lights whose slot and channel counts come from the search reply
 * (BaseUntil.TIME_SLOT by BaseUntil.SEEKBAR_PROGRESS).
 */
public class LEDMainActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, NetworkToolsBroadCastReciver.MonitoringNetwork,
		sendTimerUtils.RequestTimeout {

	/**
	 * Product code of the light on this screen as 8 hex digits; every type-0 command takes bytes
	 * 3 to 6 from it.
	 */
	public static String LEDAPPOINTTYPE;
	/**
	 * Created in init_handler. The 100 ms timer task and the five fragments, which get it in
	 * initDate, post to it. handleMessage masks msg.what to one byte before it picks a branch.
	 */
	public static Handler ledMainHandler;
	/**
	 * The light's program as QR bytes (QrDataUlits layout) and as its letter text.
	 */
	public static String QRCodeData;
	/**
	 * Stays null until the first read-data reply or a sync. Slider, wheel and period-time changes
	 * patch QRCodeData only once it is set.
	 */
	public static byte[] QRData;
	private String TAG = "LEDMainActivity";

	// 子界面的请求码；结果码会重复，所以按请求码区分
	private static final int REQUEST_OPTION = 1;
	private static final int REQUEST_SCAN = 2;
	private static final int REQUEST_SYNC = 3;
	private static final int REQUEST_CF800 = 4;
	private static final int REQUEST_RECOMMEND = 5;
	/**
	 * prefs "chooseledtype" key of the LED type chosen on LEDA200Activity.
	 */
	private static final String A200_NAMEID = "LEDA200";

	// 灯 恢复出厂的回复
	private static final int FACTORYRESET_R = 0x0F;
	// 读取LED灯数据的回复
	private static final int READ_DATA_R = 0x10;
	// 保存全部时间段亮度的回复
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
	// 二维码数据同步的回复
	private static final int SYNC_R = 0x1A;
	// 设置睡眠时间的回复
	private static final int SLEEP_R = 0x1B;
	// 推荐数据（LEDA200RecommendActivity 发来的二维码）
	private static final int RECOMMEND_BARCODE = 116;
	// 通知fragment更新UI
	private static final int SENDNOTIFY = 88;
	/**
	 * Used only by the timer task. As a byte it differs from every reply code above, so the
	 * handler can tell the tick apart from device replies.
	 */
	private static final int TIMESTRING = 100;

	private ViewPager ledViewPager;
	private DawnFragment dawnFragment;
	private SunFragment sunFragment;
	private DayFragment dayFragment;
	private DuskFragment duskFragment;
	private NightFragment nightFragment;
	/**
	 * Kept in page order dawn, sunrise, day, dusk, night, so a page index 0 to 4 is also the slot
	 * index in ledList and timesrange.
	 */
	private ArrayList<Fragment> frgList = new ArrayList<Fragment>();
	private RecyclerView channelRecycler;
	private LEDMainAdapter channelAdapter;
	private RecyclerView pageRecycler;
	private CanvasView canvasView;
	/** 当前是第几个界面 **/
	private int PagePos;
	private ImageView ledlock;
	private ImageView SaveBt;
	private ImageView SwitchBt;
	private ImageView flashBt;
	private ImageView cloudBt;
	private ImageView sleepImage;
	private RelativeLayout SaveBtLayout;
	private RelativeLayout SwitchBtLayout;
	private RelativeLayout loadTimeLayout;
	private RelativeLayout CurrentTimeLayout;
	private TextView SaveText;
	private TextView SwitchText;
	private TextView TimeRangeText;
	private TextView CurrentHour;
	private TextView Spot;
	private TextView CurrentMinute;
	private TextView DateText;
	private TimerTask mTimerTask = null;
	private Timer timer;
	/**
	 * Period durations in minutes; slot 5 stays 0, as on the algae screen.
	 */
	private int[] timesrange = new int[6];
	/**
	 * Pending period times: reflashTimeRange fills them and sends them to the light, and
	 * SETTING_T_R copies them into timesrange and timeFirst once the device confirms.
	 */
	private int[] temprangeNew = new int[6];
	private int timeFirst;
	private int timeFirstNew;
	/**
	 * The light's program: TIME_SLOT slots of SEEKBAR_PROGRESS channels. Each slot's time value
	 * is kept as "HH:MM-HH:MM" for the chart.
	 */
	private List<LEDTimeChannelValues> ledList = new ArrayList<LEDTimeChannelValues>();
	/**
	 * Set by a level change the user makes and cleared by a save reply or a sync. The save button
	 * sends only while this, isEditor and isWiFi are all true.
	 */
	private boolean needsaveing = false;
	/**
	 * Edit mode. While it is set the sliders are live, status replies do not move the page, and
	 * onPause sends the light back to its program.
	 */
	private boolean isEditor = false;
	/**
	 * True while the light is switched off. The switch button sends Start in that case and Off
	 * otherwise.
	 */
	private boolean isSwitch = false;
	private boolean isCloud = false;
	private boolean isFlash = false;
	private boolean isWiFi = false;
	/** 记录本机时间与手机时间差 */
	private long spaceTime;
	/**
	 * Counts timer ticks from 1 to 10 and back to 0, which gives the one-second blink cycle of the
	 * colon.
	 */
	private int Timei;
	/** 标记想压哪个设备 */
	private int WhichDevice = 0;
	private SimpleTooltip tooltip;
	private TitlePopup titlePopup;
	private Demo_Popup demoPopup;
	private String year;
	private String month;
	private String day;
	private String hour;
	private String minute;
	/** Sleep window sent last, applied when the device confirms it. */
	private int sleepStart = 255;
	private int sleepEnd = 255;
	private boolean sleepOpen = false;
	/**
	 * Sends the levels of the current page. It is posted 800 ms after a swipe while editing, and
	 * removed when a new touch or a slider drag starts, or when the screen is destroyed.
	 */
	private Runnable sendLightRun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_led_main);
		LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
		isWiFi = NetworkToolsBroadCastReciver.isNetwork();
		WhichDevice = getIntent().getIntExtra(BaseUntil.HomeToActivity, 0);
		// The light comes only from the "Itme" extra.
		BaseUntil.LEDTarget = (LEDTarget) getIntent().getSerializableExtra("Itme");
		// Pads a 7-digit code to the 8 digits the commands read, e.g. "1029901" becomes
		// "01029901". A code shorter than 7 digits still gets only one leading zero.
		String code = BaseUntil.LEDTarget.getChanpingCode();
		if (code.length() <= 7) {
			code = "0" + code;
		}
		LEDAPPOINTTYPE = code;
		// The search reply gives at least 5 slots and 4 channels; a light saved before its first
		// search reply gets those counts too.
		BaseUntil.TIME_SLOT = BaseUntil.LEDTarget.getLed_device_time() > 5 ? BaseUntil.LEDTarget.getLed_device_time() : 5;
		BaseUntil.SEEKBAR_PROGRESS = BaseUntil.LEDTarget.getLed_device_passageway() > 4 ? BaseUntil.LEDTarget.getLed_device_passageway() : 4;
		// Offset of the fields behind the program in the read-data reply, 0 for 5 slots of 4
		// channels (as in sendSyncDataH).
		BaseUntil.mMark = BaseUntil.TIME_SLOT * 4 + BaseUntil.SEEKBAR_PROGRESS * BaseUntil.TIME_SLOT - 40;
		// The fragments choose their background by this name while they inflate.
		BaseUntil.CURRENT_ACTIVITY = LEDMainActivity.class.getSimpleName();

		// The handler has to exist before initDate, because the fragments are built with
		// ledMainHandler as their argument.
		init_handler();
		initView();
		initDate();
		bingListener();
		// The controls stay disabled until the first read-data reply.
		setProhibit(false);
		// The answer arrives as READ_DATA_R and is parsed by readLightData, which also enables the
		// controls.
		SendLEDAndAlgaeXorByte.sendReadLEDDataCmd(BaseUntil.LEDTarget.getAddress(), WhichDevice);
	}

	/**
	 * onResume calls this on every resume. The null checks keep it to one task and one timer until
	 * stopTime clears both.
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
			// A daemon Timer runs off the UI thread, so the task only posts a message and the
			// handler updates the views.
			timer = new Timer(true);
			timer.schedule(mTimerTask, 100, 100);// 毫秒
		}
	}

	/**
	 * Called only from onDestroy. Timer and task are both nulled so that init_Timer could build
	 * them again.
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
		ledMainHandler = new Handler() {
			@SuppressLint("SetTextI18n")
			public void handleMessage(Message msg) {
				// Null for the timer tick and for the fragments' messages. Each reply branch
				// checks it before reading.
				byte[] b = (byte[]) msg.obj;
				switch (msg.what & 0XFF) {
				case TIMESTRING:
					// The colon blinks once a second; the device time is phone time minus
					// spaceTime.
					Timei++;
					Calendar mcalendar = Calendar.getInstance();
					mcalendar.setTime(new Date(System.currentTimeMillis() - spaceTime));
					CurrentHour.setText(String.format("%02d", mcalendar.get(Calendar.HOUR_OF_DAY)));
					CurrentMinute.setText(String.format("%02d", mcalendar.get(Calendar.MINUTE)));
					DateText.setText(String.format("%04d/%02d/%02d", mcalendar.get(Calendar.YEAR),
							mcalendar.get(Calendar.MONTH) + 1, mcalendar.get(Calendar.DAY_OF_MONTH)));
					// Ticks 1 to 5 show a blank and ticks 6 to 10 show the colon. At 100 ms per
					// tick that is half a second each.
					if (Timei <= 5) {
						Spot.setText(" ");
					} else {
						if (Timei >= 10) {
							Timei = 0;
						}
						Spot.setText(":");
						// The light's date and time fields follow the ticker only on the colon
						// half of each second.
						BaseUntil.LEDTarget.setYear(mcalendar.get(Calendar.YEAR) + "");
						BaseUntil.LEDTarget.setMonth((mcalendar.get(Calendar.MONTH) + 1) + "");
						BaseUntil.LEDTarget.setSun(mcalendar.get(Calendar.DATE) + "");
						BaseUntil.LEDTarget.setHour(String.format("%02d", mcalendar.get(Calendar.HOUR_OF_DAY)));
						BaseUntil.LEDTarget.setMinute(String.format("%02d", mcalendar.get(Calendar.MINUTE)));
						BaseUntil.LEDTarget.setSec(String.format("%02d", mcalendar.get(Calendar.SECOND)));
						// The moon icon shows while the device clock is inside the sleep window.
						sleepImage.setVisibility(CurrentTimePageUtlis.CalculateDormancyTimePage(
								mcalendar.get(Calendar.HOUR_OF_DAY), mcalendar.get(Calendar.MINUTE))
								? View.VISIBLE : View.GONE);
					}
					break;
				case READ_STATUS_R:
					if (b != null) {
						// Byte 15 of the status reply is the same state byte that ifState decodes.
						BaseUntil.LEDTarget.setFacilityCurrentState(b[15]);
						// While editing, the page stays where the user put it instead of jumping
						// to the period the light reports.
						if (!isEditor) {
							ifState(b[15]);
						}
					}
					break;
				case SETTING_CURRENTTIME_R:
					// Hands the reply code to sendTimerUtils before anything else, even when the
					// frame is null.
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						try {
							// The time picked in the popup applies once the device confirms it.
							BaseUntil.LEDTarget.setYear(year);
							BaseUntil.LEDTarget.setMonth(month);
							BaseUntil.LEDTarget.setSun(day);
							BaseUntil.LEDTarget.setHour(hour);
							BaseUntil.LEDTarget.setMinute(minute);
							BaseUntil.LEDTarget.setSec("0");
							setCurrentTime();
							// The clock has moved, so the page is recomputed from the new time of
							// day.
							PagePos = CurrentTimePageUtlis.CalculateCurrentTimePage(timeFirst, WhichDevice);
							ifState(PagePos);
						} catch (Exception e) {
							MobclickAgent.reportError(LEDMainActivity.this, e);
							e.printStackTrace();
						}
					}
					break;
				case FACTORYRESET_R:
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						Log.e(TAG, "接收到恢复出厂设置的回复");
						// A confirmed factory reset closes the screen. The light's data would have
						// to be read again anyway.
						finish();
					}
					break;
				case SAVE_ALL_S_R:
				case SAVE_S_R:
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						Log.e(TAG, "接收到保存亮度的回复");
						ToastUtils.showToast(LEDMainActivity.this, getResources().getString(R.string.Save_success), 1);
						// A confirmed save greys the save button again until the next change.
						ChangeSaveStatus(false);
					}
					break;
				case SETTING_T_R:
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						Log.e(TAG, "接收到设置时间段的回复");
						// The new first start and durations count once the device confirms them.
						timeFirst = timeFirstNew;
						for (int i = 0; i < 6; i++) {
							timesrange[i] = temprangeNew[i];
						}
						// The target keeps the same array, so its period times follow later
						// confirmed changes too.
						BaseUntil.LEDTarget.setTimesrange(timesrange);
						updateTimeValues();
						if (QRData != null) {
							// Puts the new times into the QR text, so a scan started afterwards
							// carries the current program.
							QRCodeData = QrDataUlits.ChangeQrTime(timeFirst, timesrange, QRData);
						}
						showTimeRange();
					}
					break;
				case START_FLASH_R:
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						// Each confirmed flash reply flips flash mode and ends cloud mode.
						isFlash = !isFlash;
						isCloud = false;
						showEffects();
						leaveEditor();
					}
					break;
				case START_CLOUD_R:
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						isCloud = !isCloud;
						isFlash = false;
						showEffects();
						leaveEditor();
					}
					break;
				case START_R:
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						Log.e(TAG, "接收到Start命令的回复");
						isFlash = false;
						isCloud = false;
						showEffects();
						SwitchBt.setImageResource(R.drawable.switchtrue);
						SwitchText.setTextColor(Color.parseColor("#e8a94f"));
						// isSwitch false means the light runs its program.
						isSwitch = false;
						// Sliders and save are locked again; the lock icon and isEditor stay as
						// they were.
						setEnabled(false);
					}
					break;
				case OFF_R:
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						Log.e(TAG, "接收到关闭命令的回复");
						isFlash = false;
						isCloud = false;
						showEffects();
						ledlock.setImageResource(R.drawable.lockfalse);
						isSwitch = true;
						SwitchBt.setImageResource(R.drawable.switchdown);
						SwitchText.setTextColor(Color.WHITE);
						// Switching off also leaves edit mode, so a later Start is not mistaken
						// for leaving editing.
						isEditor = false;
						setEnabled(false);
					}
					break;
				case SLEEP_R:
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						// The sleep window sent from the popup counts once confirmed.
						BaseUntil.LEDTarget.setIsWhetherSleep(sleepOpen);
						if (sleepOpen) {
							BaseUntil.LEDTarget.setDormancyStartHour(sleepStart / 60);
							BaseUntil.LEDTarget.setDormancyStartMinute(sleepStart % 60);
							BaseUntil.LEDTarget.setDormancyEndHour(sleepEnd / 60);
							BaseUntil.LEDTarget.setDormancyEndMinute(sleepEnd % 60);
						}
						ToastUtils.showToast(LEDMainActivity.this, getResources().getString(R.string.Save_success), 1);
					}
					break;
				case SYNC_R:
				case LUMINA_ONCE_S_R:
					// These replies change no view here; they only go to the send queue.
					sendTimerUtils.receiveMessage(msg.what);
					break;
				case RECOMMEND_BARCODE:
					// A recommended program picked on LEDA200RecommendActivity: it is synced to
					// the light through SyncActivity, whose result comes back here.
					if (b != null) {
						// The recommendation arrives as bytes of QR text and goes through
						// SyncActivity, like a scanned code.
						startSync(new String(b), 0);
					}
					break;
				case READ_DATA_R:
					sendTimerUtils.receiveMessage(msg.what);
					if (b != null) {
						// Only this branch enables the controls, through readLightData.
						readLightData(b);
					}
					break;
				}
			}
		};
	}

	/**
	 * Reads the read-data reply: device id at 8, date at 14, time at 17, then the program from 20
	 * (TIME_SLOT x 4 time bytes, then SEEKBAR_PROGRESS levels per slot), then from mMark + 60 the
	 * state, work rate, the four switches, the Wi-Fi state, the sleep window (0xFF when off), the
	 * version at mMark + 74 and "name,password" from mMark + 75.
	 */
	private void readLightData(byte[] b) {
		try {
			LogUtils.i(TAG + "-------------------------->接收到读取LED灯的数据回复" + StringUtil.byte2String(b));
			byte[] customNames = new byte[6];
			System.arraycopy(b, 8, customNames, 0, customNames.length);
			String cn = new String(customNames, "UTF-8");
			// Read replies are not filtered by device upstream; another light's reply is skipped.
			if (!cn.equals(ToolUtli.getStringTOSub(BaseUntil.LEDTarget.getFacilityName(), 1))) {
				return;
			}
			int mark = BaseUntil.mMark;
			// Bytes 1 and 2 give the frame length. Everything after byte 74 + mark, less one, is
			// the name field. For example, a length of 100 with mark 0 gives 27 bytes from byte
			// 75. A negative length throws and ends up in the catch below.
			int nameLength = BCDDecode.byteToInt(b[1], b[2]) - 73 - mark;
			byte[] name = new byte[nameLength];
			System.arraycopy(b, 75 + mark, name, 0, name.length);
			String[] names = new String(name, "UTF-8").split(",");

			// A byte above 0x7F is negative in Java, so a set high bit in any of the six date and
			// time bytes marks the clock as unreadable.
			if (b[14] < 0 || b[15] < 0 || b[16] < 0 || b[17] < 0 || b[18] < 0 || b[19] < 0) {
				// Not a BCD date or time: the clock counts as unreadable.
				BaseUntil.LEDTimeError = true;
				BaseUntil.LEDTarget.setYear("2000");
				BaseUntil.LEDTarget.setMonth("01");
				BaseUntil.LEDTarget.setSun("01");
				BaseUntil.LEDTarget.setHour("00");
				BaseUntil.LEDTarget.setMinute("00");
				BaseUntil.LEDTarget.setSec("00");
			} else {
				BaseUntil.LEDTimeError = false;
				byte year = BCDDecode.BCD2Hex(b[14]);
				// The device sends only two year digits. Values below 10 get a zero, e.g. 5
				// becomes "2005".
				BaseUntil.LEDTarget.setYear("20" + (year < 10 ? ("0" + year) : year));
				BaseUntil.LEDTarget.setMonth(BCDDecode.BCD2Hex(b[15]) + "");
				BaseUntil.LEDTarget.setSun(BCDDecode.BCD2Hex(b[16]) + "");
				BaseUntil.LEDTarget.setHour(BCDDecode.BCD2Hex(b[17]) + "");
				BaseUntil.LEDTarget.setMinute(BCDDecode.BCD2Hex(b[18]) + "");
				BaseUntil.LEDTarget.setSec(BCDDecode.BCD2Hex(b[19]) + "");
			}
			// The parsed clock sets spaceTime. Only then is the loading view swapped for the
			// clock.
			setCurrentTime();
			loadTimeLayout.setVisibility(View.GONE);
			CurrentTimeLayout.setVisibility(View.VISIBLE);

			// readProgram fills ledList and timesrange first. QRData is then built from the same
			// reply.
			readProgram(b);
			QRData = QrDataUlits.mergeByte(b);
			QRCodeData = QrDataUlits.QRCodeChange(QRData);

			BaseUntil.LEDTarget.setFacilityCurrentState(b[mark + 60]);
			BaseUntil.LEDTarget.setFacilityWorkRate(BCDDecode.BCD2Hex(b[mark + 61]));
			BaseUntil.LEDTarget.setAutoCloudSwitchStatus(b[mark + 62]);
			BaseUntil.LEDTarget.setPhaseModeSwitchStatus(b[mark + 63]);
			BaseUntil.LEDTarget.setFeedingModeSwitchStatus(b[mark + 64]);
			BaseUntil.LEDTarget.setMoonLightSwitchStatus(b[mark + 65]);
			BaseUntil.LEDTarget.setFacilityWifiState(b[mark + 66]);
			// Any of the four sleep bytes at 0xFF means no sleep window. The -1 values keep the
			// popup from showing a stale time.
			if ((b[mark + 67] & 0xFF) == 0xFF || (b[mark + 68] & 0xFF) == 0xFF
					|| (b[mark + 69] & 0xFF) == 0xFF || (b[mark + 70] & 0xFF) == 0xFF) {
				BaseUntil.LEDTarget.setIsWhetherSleep(false);
				BaseUntil.LEDTarget.setDormancyStartHour(-1);
				BaseUntil.LEDTarget.setDormancyStartMinute(-1);
				BaseUntil.LEDTarget.setDormancyEndHour(-1);
				BaseUntil.LEDTarget.setDormancyEndMinute(-1);
			} else {
				BaseUntil.LEDTarget.setIsWhetherSleep(true);
				BaseUntil.LEDTarget.setDormancyStartHour(BCDDecode.BCD2Hex(b[mark + 67]));
				BaseUntil.LEDTarget.setDormancyStartMinute(BCDDecode.BCD2Hex(b[mark + 68]));
				BaseUntil.LEDTarget.setDormancyEndHour(BCDDecode.BCD2Hex(b[mark + 69]));
				BaseUntil.LEDTarget.setDormancyEndMinute(BCDDecode.BCD2Hex(b[mark + 70]));
			}
			int version = BCDDecode.BCD2Hex(b[mark + 74]);
			// One BCD byte holds two digits, so 12 is shown as "1.2".
			BaseUntil.LEDTarget.setSoftwareVersions(version / 10 + "." + version % 10);
			// The first part of the name field loses its first and last character and gets "_"
			// plus the 6-byte device id. A 6-character part keeps its middle 4.
			BaseUntil.LEDTarget.setFacilityName(names[0].substring(1, names[0].length() - 1) + "_" + cn);
			if (names.length > 1) {
				BaseUntil.LEDTarget.setPassword(names[1]);
			}
			// The menu, switch, lock, flash and cloud buttons refuse to act until this flag is
			// set.
			BaseUntil.LEDTarget.setIsUpdate(true);

			// Lock, switch and period time become usable only now, once a full reply has been
			// parsed.
			setProhibit(true);
			sendFragmentMessage(isEditor, SENDNOTIFY);
			ifState(BaseUntil.LEDTarget.getFacilityCurrentState());
			showTimeRange();
			// ifState may already have set PagePos; this makes sure the pager shows it even for
			// state bytes that ifState ignores.
			ledViewPager.setCurrentItem(PagePos);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(LEDMainActivity.this, e);
		}
	}

	/**
	 * Fills the period times and the levels from a frame whose program starts at byte 20: the
	 * read-data reply, or QR bytes (QrDataUlits layout) after a sync.
	 */
	private void readProgram(byte[] b) {
		for (int i = 0; i < BaseUntil.TIME_SLOT; i++) {
			// Hours and minutes are turned into minutes of the day, e.g. 06:30 gives 6 * 60 + 30 =
			// 390.
			int openMinutes = (BCDDecode.BCD2Hex(b[20 + i * 4]) & 0xff) * 60 + (BCDDecode.BCD2Hex(b[21 + i * 4]) & 0xff);
			int closeMinutes = (BCDDecode.BCD2Hex(b[22 + i * 4]) & 0xff) * 60 + (BCDDecode.BCD2Hex(b[23 + i * 4]) & 0xff);
			if (i == 0) {
				timeFirst = openMinutes;
			}
			// A period that ends before it starts crosses midnight.
			int range = closeMinutes - openMinutes;
			if (range < 0) {
				range += 24 * 60;
			}
			// Only the five page periods keep a duration. Extra slots get their levels but no time
			// of their own.
			if (i < 5) {
				timesrange[i] = range;
			}
			List<LEDChannelValues> list = ledList.get(i).getList();
			for (int j = 0; j < BaseUntil.SEEKBAR_PROGRESS; j++) {
				// The levels follow all the time bytes, one row per slot. With 5 slots of 4
				// channels, slot 1 channel 2 is at 20 + 20 + 4 + 2 = 46.
				byte level = b[20 + BaseUntil.TIME_SLOT * 4 + BaseUntil.SEEKBAR_PROGRESS * i + j];
				// One BCD byte stops at 99, so 0xAA stands for 100%.
				list.get(j).setSeekBerProgress((level & 0xff) == 0xAA ? 100 : BCDDecode.BCD2Hex(level));
			}
		}
		// toClassLights reads only the first four channels of the first five slots. onCreate's
		// minimum counts make sure they exist.
		BaseUntil.LEDTarget.setTimesrange(timesrange);
		BaseUntil.LEDTarget.setLightranges(toClassLights());
		updateTimeValues();
		showChannels();
	}

	/**
	 * Applies a program that a sync (scan, recommendation or preset) has sent to the light.
	 */
	private void applySyncData(byte[] data) {
		// The frame must reach the end of the level table. For 5 slots of 4 channels that is 20 +
		// 20 + 20 = 60 bytes; anything shorter is ignored.
		if (data == null || data.length < 20 + BaseUntil.TIME_SLOT * 4 + BaseUntil.SEEKBAR_PROGRESS * BaseUntil.TIME_SLOT) {
			return;
		}
		try {
			readProgram(data);
			QRData = QrDataUlits.DisposeData(data);
			QRCodeData = QrDataUlits.QRCodeChange(QRData);
			// The synced program is already on the light, so nothing is left to save.
			ChangeSaveStatus(false);
			PagePos = CurrentTimePageUtlis.CalculateCurrentTimePage(timeFirst, WhichDevice);
			setCurrentItem();
			showTimeRange();
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(this, e);
		}
	}

	/**
	 * Builds the empty program (all levels 0) with the channel letters and the channel texts of
	 * this light's type.
	 */
	private void initProgram() {
		ledList.clear();
		String[] texts = getChannelTexts();
		for (int i = 0; i < BaseUntil.TIME_SLOT; i++) {
			LEDTimeChannelValues slot = new LEDTimeChannelValues();
			slot.setTimeType("" + i);
			List<LEDChannelValues> list = new ArrayList<LEDChannelValues>();
			for (int j = 0; j < BaseUntil.SEEKBAR_PROGRESS; j++) {
				LEDChannelValues channel = new LEDChannelValues();
				channel.setTimeType("" + i);
				// The channel letter comes from ToolUtli.Letter by position. Channel j uses entry
				// j.
				channel.setChannel(ToolUtli.Letter[j]);
				// Only eight channel texts exist (a to h). Any further channel gets an empty text.
				channel.setChannelColor(j < texts.length ? texts[j] : "");
				channel.setSeekBerProgress(0);
				list.add(channel);
			}
			slot.setList(list);
			ledList.add(slot);
		}
		updateTimeValues();
		// The target holds this same list, so later level changes show through it without copying.
		BaseUntil.LEDTarget.setLEDTCV(ledList);
	}

	/**
	 * The entry of the product-code colour list (the downloaded copy, else the bundled one) whose
	 * ledName is this light's product code; null for a light the list does not know.
	 */
	private LedTypeA200 getCodeType() {
		try {
			XmlLEDPullParse parser = new XmlLEDPullParse(this);
			// The downloaded list lives under the external storage root followed by the app's
			// files path.
			String localhostpath = Environment.getExternalStorageDirectory()
					+ getApplicationContext().getFilesDir().getAbsolutePath() + "/";
			InputStream in = parser.readXml1(localhostpath + "LEDChanpingCodeColor.xml");
			if (in == null) {
				in = parser.readXml1("");
			}
			if (in != null) {
				for (LedTypeA200 t : parser.pullParse(in)) {
					if (t != null && t.getLedName() != null
							&& Long.parseLong(t.getLedName().trim(), 16) == Long.parseLong(LEDAPPOINTTYPE, 16)) {
						return t;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Channel texts a to h of this light: from the product-code colour list; for a light it does
	 * not know, the LED type chosen on LEDA200Activity; else the built-in defaults.
	 */
	private String[] getChannelTexts() {
		LedTypeA200 type = getCodeType();
		if (type == null) {
			String json = getSharedPreferences("chooseledtype", MODE_PRIVATE).getString(A200_NAMEID, null);
			if (json != null) {
				// This is the JSON that LEDA200Activity saved under this screen's nameID.
				type = new Gson().fromJson(json, LedTypeA200.class);
			}
		}
		if (type == null) {
			type = ILed.change();
		}
		return new String[]{type.getaSeekbarText(), type.getbSeekbarText(), type.getcSeekbarText(),
				type.getdSeekbarText(), type.geteSeekbarText(), type.getfSeekbarText(),
				type.getgSeekbarText(), type.gethSeekbarText()};
	}

	/**
	 * Writes each slot's time value as "HH:MM-HH:MM" from timeFirst and the durations, and
	 * redraws the chart.
	 */
	private void updateTimeValues() {
		for (int i = 0; i < ledList.size(); i++) {
			// Starts may pass midnight, so both ends are taken mod 1440. For example, a start of
			// 1500 shows as 01:00.
			int start = getStartTime(i) % (24 * 60);
			// timesrange has six entries. Slots from the seventh on get the same start and end.
			int end = (start + (i < 6 ? timesrange[i] : 0)) % (24 * 60);
			ledList.get(i).setTimeValues(String.format("%02d:%02d-%02d:%02d", start / 60, start % 60, end / 60, end % 60));
		}
		if (canvasView != null) {
			// The chart gets the whole program and the page shown, so it can mark the current
			// period.
			canvasView.setData(ledList, 100, 25, BaseUntil.TIME_SLOT, BaseUntil.SEEKBAR_PROGRESS, PagePos);
			canvasView.invalidate();
		}
	}

	private classLights[] toClassLights() {
		classLights[] lights = new classLights[5];
		for (int i = 0; i < lights.length; i++) {
			lights[i] = new classLights();
			List<LEDChannelValues> list = ledList.get(i).getList();
			// Fixed order for the five-by-four format: channel 0 is white, 1 blue, 2 colour and 3
			// purple.
			lights[i].whitevalue = list.get(0).getSeekBerProgress();
			lights[i].bluevalue = list.get(1).getSeekBerProgress();
			lights[i].colorvalue = list.get(2).getSeekBerProgress();
			lights[i].purplevalue = list.get(3).getSeekBerProgress();
		}
		return lights;
	}

	/**
	 * The first lights have the fixed program of 5 slots of 4 channels.
	 */
	private boolean isFiveByFour() {
		return BaseUntil.TIME_SLOT == 5 && BaseUntil.SEEKBAR_PROGRESS == 4;
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.LEDTitleText);
		// A name the user changed wins over the device name.
		if (BaseUntil.LEDTarget.getChangeName() == null) {
			title.setText(BaseUntil.LEDTarget.getFacilityName());
		} else {
			title.setText(BaseUntil.LEDTarget.getChangeName());
		}
		findViewById(R.id.LEDMainHoem).setOnClickListener(this);
		findViewById(R.id.LEDMainMenu).setOnClickListener(this);

		ledlock = (ImageView) findViewById(R.id.Ledlock);
		ledlock.setOnClickListener(this);
		loadTimeLayout = (RelativeLayout) findViewById(R.id.LEDLoadTimeLayout);
		CurrentTimeLayout = (RelativeLayout) findViewById(R.id.LEDCurrentTimeLayout);
		CurrentTimeLayout.setOnClickListener(this);
		// The clock can be set only in edit mode; setEnabled turns it on.
		CurrentTimeLayout.setEnabled(false);
		CurrentHour = (TextView) findViewById(R.id.LEDCurrentHour);
		Spot = (TextView) findViewById(R.id.LEDSpot);
		CurrentMinute = (TextView) findViewById(R.id.LEDCurrentMinute);
		DateText = (TextView) findViewById(R.id.LEDDateText);
		sleepImage = (ImageView) findViewById(R.id.LEDSleepImage);

		ledViewPager = (ViewPager) findViewById(R.id.LedViewPager);
		TimeRangeText = (TextView) findViewById(R.id.TimeRangeText);
		TimeRangeText.setOnClickListener(this);

		channelRecycler = (RecyclerView) findViewById(R.id.LEDChannelRecycler);
		pageRecycler = (RecyclerView) findViewById(R.id.LEDPageRecycler);
		canvasView = (CanvasView) findViewById(R.id.LEDCanvasView);

		SaveBtLayout = (RelativeLayout) findViewById(R.id.SaveBtLayout);
		SwitchBtLayout = (RelativeLayout) findViewById(R.id.SwitchBtLayout);
		SaveBt = (ImageView) findViewById(R.id.SaveBt);
		SwitchBt = (ImageView) findViewById(R.id.SwitchBt);
		SaveText = (TextView) findViewById(R.id.SaveText);
		SwitchText = (TextView) findViewById(R.id.SwitchText);
		flashBt = (ImageView) findViewById(R.id.LEDFlashBt);
		cloudBt = (ImageView) findViewById(R.id.LEDCloudBt);
		SaveBtLayout.setOnClickListener(this);
		SwitchBtLayout.setOnClickListener(this);
		flashBt.setOnClickListener(this);
		cloudBt.setOnClickListener(this);
		findViewById(R.id.LEDScanBt).setOnClickListener(this);
		findViewById(R.id.LEDRecommendBt).setOnClickListener(this);
	}

	private void initDate() {
		// Must come before the adapter, which starts out with slot 0's channel list.
		initProgram();

		// The adapter works directly on this list object. showChannels later points it at the list
		// of the page shown.
		channelAdapter = new LEDMainAdapter(this, ledList.get(0).getList(), getResources().getDisplayMetrics().heightPixels);
		channelRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		channelRecycler.setAdapter(channelAdapter);
		channelAdapter.setLEDSeekBarListener(new LEDMainAdapter.LEDSeekBarListener() {
			@Override
			public void onTextListener(View view, SeekBar seekBar, TextView seekBarText, LEDChannelValues Lcv) {
				// The percentage wheel opens only in edit mode.
				if (isEditor) {
					PopupDialog(view, seekBar, seekBarText, Lcv);
				}
			}

			@Override
			public void UpdateSeekBarDate(LEDChannelValues Lcv) {
				// The adapter has already written the level the user dragged to.
				if (QRData != null) {
					QRCodeData = QrDataUlits.ChangeData(PagePos, QRData, Lcv);
				}
				updateTimeValues();
			}

			@Override
			public void StartSeekBar(LEDChannelValues Lcv) {
				// A drag wins over a delayed swipe preview, so the pending one is dropped before
				// sending now.
				if (sendLightRun != null) {
					ledMainHandler.removeCallbacks(sendLightRun);
				}
				sendLight();
			}

			@Override
			public void onProgressChanged(boolean fromUser) {
				if (fromUser) {
					ChangeSaveStatus(true);
				}
			}
		});

		// One picture per period under the pager; the one of the page shown is fully opaque.
		pageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		pageRecycler.setAdapter(new LEDMainViewPagerAdapter(this, 5));

		// Each fragment gets the handler here, which is why init_handler has to run first.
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
		// PagePos is still 0 here. readLightData moves the pager once the state is known.
		ledViewPager.setCurrentItem(PagePos);
		// All five fragments stay alive, so sendFragmentMessage reaches each of them.
		ledViewPager.setOffscreenPageLimit(5);
		// Sliders start locked until the user enters edit mode with the lock button.
		setEnabled(false);

		titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The order of the items sets the positions that onMenuItem switches on, 0 to 5.
		titlePopup.addAction(new ActionItem(this, R.string.Matching, R.drawable.matching, android.R.color.white));
		titlePopup.addAction(new ActionItem(this, R.string.DEMO, R.drawable.demo, android.R.color.white));
		titlePopup.addAction(new ActionItem(this, R.string.Sleep_time, R.drawable.sleep_time_image, android.R.color.white));
		titlePopup.addAction(new ActionItem(this, R.string.WIFI_Settings, R.drawable.wifiset, android.R.color.white));
		titlePopup.addAction(new ActionItem(this, R.string.Options, R.drawable.option, android.R.color.white));
		titlePopup.addAction(new ActionItem(this, R.string.Default_Settings, R.drawable.default_settings, android.R.color.white));
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, int position) {
				onMenuItem(position);
			}
		});

		sendLightRun = new Runnable() {
			@Override
			public void run() {
				sendLight();
			}
		};
	}

	private void bingListener() {
		ledViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While editing, the page where a swipe stops is previewed 800 ms later.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (isEditor && sendLightRun != null) {
						ledMainHandler.removeCallbacks(sendLightRun);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isEditor) {
						ledMainHandler.postDelayed(sendLightRun, 800);
					}
				}
				// Returning false leaves the swipe itself to the pager.
				return false;
			}
		});
	}

	private void onMenuItem(int position) {
		// Every menu action needs the network and a parsed read-data reply.
		if (!isWiFi) {
			ToastUtils.showToast(this, getResources().getString(R.string.The_Web_is_Disconnected), 1);
			return;
		}
		if (!BaseUntil.LEDTarget.isIsUpdate()) {
			ToastUtils.showToast(this, getResources().getString(R.string.No_access_to_data), 1);
			return;
		}
		switch (position) {
		case 0:// 对码
			Matching_piar_Popup matchingPopup = new Matching_piar_Popup(this, false, WhichDevice);
			matchingPopup.showDialogWindow();
			break;
		case 1:// 演示
			// The demo plays the current program, passed as levels, first start and durations.
			demoPopup = new Demo_Popup(this, ledList, timeFirst, timesrange, WhichDevice, new Demo_Popup.OnDemoListener() {
				@Override
				public void onCompletedDemo() {
					demoPopup.dismiss();
					BaseUntil.CURRENT_ACTIVITY = LEDMainActivity.class.getSimpleName();
					// The light goes back to its own program.
					sendStartCmd();
				}
			});
			demoPopup.showDialogWindow();
			break;
		case 2:// 睡眠时间
			// Besides the current window, the popup gets the first start, the start of the night
			// period and its length, all in minutes.
			SetSleep_Pupop sleepPopup = new SetSleep_Pupop(this, BaseUntil.LEDTarget.isIsWhetherSleep(),
					BaseUntil.LEDTarget.getDormancyStartHour(), BaseUntil.LEDTarget.getDormancyStartMinute(),
					BaseUntil.LEDTarget.getDormancyEndHour(), BaseUntil.LEDTarget.getDormancyEndMinute(),
					timeFirst % (24 * 60), getStartTime(4) % (24 * 60), timesrange[4],
					new SetSleep_Pupop.OnSetSleepPickListener() {
						@Override
						public void onSetSleepPickCompleted(int StartInt, int EndInt, boolean isOpen) {
							// Kept until SLEEP_R confirms them; only then are they written to the
							// target.
							sleepStart = StartInt;
							sleepEnd = EndInt;
							sleepOpen = isOpen;
							SendLEDAndAlgaeXorByte.sendDormancyData(StartInt, EndInt, isOpen,
									BaseUntil.LEDTarget.getAddress(), WhichDevice);
						}
					});
			sleepPopup.showDialogWindow();
			break;
		case 3:// WIFI设置
			// Wi-Fi setup is offered only while the light's Wi-Fi state is 0.
			if (BaseUntil.LEDTarget.getFacilityWifiState() == 0) {
				Intent intent = new Intent(this, WifiActivity.class);
				intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
				startActivity(intent);
			} else {
				ToastUtils.showToast(this, getResources().getString(R.string.Have_been_added_to_the_router), 1);
			}
			break;
		case 4:// 选项
			Intent option = new Intent(this, LEDOptionActivity.class);
			// Results come back under REQUEST_OPTION with the edited target under "Item".
			option.putExtra("Item", BaseUntil.LEDTarget);
			option.putExtra(BaseUntil.HomeToActivity, WhichDevice);
			startActivityForResult(option, REQUEST_OPTION);
			break;
		case 5:// 恢复出厂设置
			SharedPreferences preferences = getSharedPreferences("name", MODE_PRIVATE);
			int message = R.string.Are_you_sure_you_want_to_reset_the_reset;
			// The prefs flag "LEDsync" picks a different warning text for the reset.
			if (preferences.getBoolean("LEDsync", false)) {
				message = R.string.sync_to_reset;
			}
			Reset_dialog resetDialog = new Reset_dialog(this, R.string.Reset_settings, message,
					new Reset_dialog.OnResetListener() {
						@Override
						public void onOK() {
							// The reply, FACTORYRESET_R, closes this screen.
							SendLEDAndAlgaeXorByte.sendResetCmd(BaseUntil.LEDTarget.getAddress(), WhichDevice);
						}

						@Override
						public void oncancel() {
						}
					});
			resetDialog.showDialogWindow();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.LEDMainHoem) {
			finish();
		} else if (i == R.id.LEDMainMenu) {
			titlePopup.show(v);
		} else if (i == R.id.TimeRangeText) {
			// The popup gets the software version, the light type and the page's start and length.
			// It returns a new length and first start, which reflashTimeRange turns into a
			// time-range command.
			TimeSlot_Popup mpop = new TimeSlot_Popup(this, BaseUntil.LEDTarget.getSoftwareVersions(),
					ToolUtli.getLEDType(LEDAPPOINTTYPE), timeFirst, PagePos, getStartTime(PagePos),
					timesrange[PagePos], new TimeSlot_Popup.OnTimeSlotPickListener() {
						@Override
						public void onTimeSlotPickCompleted(int mrange, int mtf) {
							reflashTimeRange(mtf, mrange);
						}
					});
			mpop.showDialogWindow();
		} else if (i == R.id.SaveBtLayout) {
			// Five-by-four lights get the fixed classLights format. Any other size sends the whole
			// program for the current page; this call passes no WhichDevice.
			if (isWiFi && isEditor && needsaveing) {
				if (isFiveByFour()) {
					SendLEDAndAlgaeXorByte.sendSaveFivelight(PagePos, toClassLights(), BaseUntil.LEDTarget.getAddress(), WhichDevice);
				} else {
					SendLEDAndAlgaeXorByte.sendSaveFivelightLED(PagePos, ledList, BaseUntil.LEDTarget.getAddress());
				}
			}
		} else if (i == R.id.SwitchBtLayout) {
			if (isWiFi) {
				if (BaseUntil.LEDTarget.isIsUpdate()) {
					// isSwitch false means running, so the button switches off. Otherwise it
					// starts the light and sets the lock icon without waiting for the reply.
					if (!isSwitch) {
						SendLEDAndAlgaeXorByte.sendOff(BaseUntil.LEDTarget.getAddress(), WhichDevice);
					} else {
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
				if (BaseUntil.LEDTarget.isIsUpdate()) {
					// Switched off: editing is refused. Editing: Start resumes the program and
					// edit mode ends. Otherwise edit mode begins and the current page is shown on
					// the light.
					if (isSwitch) {
						ToastUtils.showToast(this, getResources().getString(R.string.Equipment_has_been_shut_down), 1);
					} else if (isEditor) {
						sendStartCmd();
						leaveEditor();
					} else {
						// 开启调试模式: the light shows the levels of the page on screen.
						sendLight();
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
		} else if (i == R.id.LEDFlashBt || i == R.id.LEDCloudBt) {
			// Turning an effect off is sent at once with zero arguments. Turning it on goes
			// through the popup. The reply flips the flag.
			if (!isWiFi || !BaseUntil.LEDTarget.isIsUpdate()) {
				ToastUtils.showToast(this, getResources().getString(R.string.No_access_to_data), 1);
			} else if (i == R.id.LEDFlashBt) {
				if (isFlash) {
					SendLEDAndAlgaeXorByte.sendlightning(false, 0, 0, BaseUntil.LEDTarget.getAddress(), WhichDevice);
				} else {
					new FlashAndCloud_popup(this, "flash", WhichDevice).showDialogWindow();
				}
			} else {
				if (isCloud) {
					SendLEDAndAlgaeXorByte.sendcloud(false, 0, 0, BaseUntil.LEDTarget.getAddress(), WhichDevice);
				} else {
					new FlashAndCloud_popup(this, "cloud", WhichDevice).showDialogWindow();
				}
			}
		} else if (i == R.id.LEDScanBt) {
			Intent scan = new Intent(this, LEDQrcodeScanActivity.class);
			// The scanner receives the current program's QR text.
			scan.putExtra("QRCodeData", QRCodeData);
			startActivityForResult(scan, REQUEST_SCAN);
		} else if (i == R.id.LEDRecommendBt) {
			openRecommend();
		} else if (i == R.id.LEDCurrentTimeLayout) {
			DateTime_Popup mpop = new DateTime_Popup(this, false, false, new DateTime_Popup.OnDatePickedListener() {
				@Override
				public void onDatePickCompleted(int year1, int month1, int day1, int hour1, int minute1, String time) {
					// "yyyy-MM-dd,HH:mm"; only the last two digits of the year are sent.
					year = time.substring(0, time.indexOf("-"));
					month = time.substring(time.indexOf("-") + 1, time.lastIndexOf("-"));
					day = time.substring(time.lastIndexOf("-") + 1, time.lastIndexOf(","));
					hour = time.substring(time.lastIndexOf(",") + 1, time.lastIndexOf(":"));
					minute = time.substring(time.lastIndexOf(":") + 1, time.length());
					// Example: "2024-03-05,14:07" is sent as 24, 3, 5, 14, 7 and 0 seconds.
					// Byte.parseByte accepts the leading zeros.
					SendLEDAndAlgaeXorByte.sendCurrentTimeAndDateCmd(Byte.parseByte(year.substring(2, year.length())),
							Byte.parseByte(month), Byte.parseByte(day),
							Byte.parseByte(hour), Byte.parseByte(minute), Byte.parseByte("00"),
							BaseUntil.LEDTarget.getAddress(), WhichDevice);
				}

				@Override
				public void onSyncTime() {
				}
			});
			mpop.showDialogWindow();
		}
	}

	/**
	 * Recommended programs: the preset pictures of the control board (01029901/01029902), the
	 * list for this product code when the colour list knows it, else the LED types (whose choice
	 * also names the channels) and their programs.
	 */
	private void openRecommend() {
		// Exact string match: both control-board codes are full 8-digit codes.
		if (LEDAPPOINTTYPE.equals("01029901") || LEDAPPOINTTYPE.equals("01029902")) {
			Intent intent = new Intent(this, LEDCF800Activity.class);
			intent.putExtra("Itme", BaseUntil.LEDTarget);
			intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
			intent.putExtra("Activity", LEDMainActivity.class.getSimpleName());
			startActivityForResult(intent, REQUEST_CF800);
		} else if (getCodeType() != null) {
			Intent intent = new Intent(this, RecommendListActivity.class);
			intent.putExtra("code", LEDAPPOINTTYPE);
			startActivityForResult(intent, REQUEST_RECOMMEND);
		} else {
			Intent intent = new Intent(this, LEDA200Activity.class);
			intent.putExtra("nameID", A200_NAMEID);
			// Not started for a result. onRestart rereads the chosen type when the user comes
			// back.
			startActivity(intent);
		}
	}

	/**
	 * Shows a program on SyncActivity and sends it to the light from there. QR_CODE 1 makes
	 * SyncActivity ask before syncing another product's program.
	 */
	private void startSync(String rawResult, int qrCode) {
		Intent sync = new Intent(this, SyncActivity.class);
		sync.putExtra("rawResult", rawResult);
		// The scanner's own QR_CODE value is passed on; recommendations pass 0.
		sync.putExtra("QR_CODE", qrCode);
		sync.putExtra(BaseUntil.HomeToActivity, WhichDevice);
		startActivityForResult(sync, REQUEST_SYNC);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Child screens set CURRENT_ACTIVITY. It is restored before the null check, so a cancelled
		// child restores it too.
		BaseUntil.CURRENT_ACTIVITY = LEDMainActivity.class.getSimpleName();
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_OPTION:
			// Only the four switch states are copied from the options screen's target.
			if (resultCode == LEDOptionActivity.RESULT_CODE) {
				LEDTarget item = (LEDTarget) data.getSerializableExtra("Item");
				if (item != null) {
					BaseUntil.LEDTarget.setAutoCloudSwitchStatus(item.getAutoCloudSwitchStatus());
					BaseUntil.LEDTarget.setPhaseModeSwitchStatus(item.getPhaseModeSwitchStatus());
					BaseUntil.LEDTarget.setFeedingModeSwitchStatus(item.getFeedingModeSwitchStatus());
					BaseUntil.LEDTarget.setMoonLightSwitchStatus(item.getMoonLightSwitchStatus());
				}
			}
			break;
		case REQUEST_SCAN:
			if (resultCode == LEDQrcodeScanActivity.RESULT_QECODE_CODE) {
				String rawResult = data.getStringExtra("rawResult");
				if (rawResult != null) {
					startSync(rawResult, data.getIntExtra("QR_CODE", 0));
				}
			}
			break;
		case REQUEST_RECOMMEND:
			if (resultCode == RecommendListActivity.RESULT_RECOMMEND_CODE) {
				String rawResult = data.getStringExtra("rawResult");
				if (rawResult != null) {
					startSync(rawResult, 0);
				}
			}
			break;
		case REQUEST_SYNC:
			if (resultCode == SyncActivity.RESULT_SYNC_CODE) {
				// SyncActivity returns the sent program as bytes, in the layout readProgram reads.
				applySyncData(data.getByteArrayExtra("rawResult"));
			}
			break;
		case REQUEST_CF800:
			// The control board screen has already sent the preset to the light.
			if (resultCode == LEDCF800Activity.RESULT_UCF_CODE) {
				String rawResult = data.getStringExtra("rawResult");
				if (rawResult != null) {
					// The preset comes back as text. parseQrData and HexString2Bytes turn it into
					// the byte layout applySyncData needs.
					applySyncData(BCDDecode.HexString2Bytes(QrDataUlits.parseQrData(rawResult)));
				}
			}
			break;
		}
	}

	private void PopupDialog(View v, final SeekBar seekBar, final TextView seekBarText, final LEDChannelValues Lcv) {
		tooltip = new SimpleTooltip.Builder(this)
				.anchorView(v)
				.gravity(Gravity.TOP)
				.dismissOnInsideTouch(false)
				.modal(true)
				.animationDuration(2000)
				.animationPadding(SimpleTooltipUtils.pxFromDp(50)).contentView(R.layout.led_tooltip_custom_popup).build();
		// The wheel lists 0 to 100, so an item's position is its percentage.
		final WheelPicker wheelPicker = (WheelPicker) tooltip.findViewById(R.id.Tooltip_wheelPicker);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i <= 100; i++) {
			list.add(i < 10 ? "0" + i : String.valueOf(i));
		}
		wheelPicker.setData(list);
		// The wheel items run 0 to 100, so the current level is also the item position.
		wheelPicker.setSelectedItemPosition(Lcv.getSeekBerProgress());
		wheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
			@Override
			public void onWheelScrolled(int offset) {
			}

			@Override
			public void onWheelSelected(int position) {
				// Updates the model, the slider and its label together, then sends the level to
				// the light at once.
				Lcv.setSeekBerProgress(position);
				seekBar.setProgress(position);
				seekBarText.setText(position + "%");
				ChangeSaveStatus(true);
				if (QRData != null) {
					QRCodeData = QrDataUlits.ChangeData(PagePos, QRData, Lcv);
				}
				updateTimeValues();
				sendLight();
			}

			@Override
			public void onWheelScrollStateChanged(int state) {
			}
		});
		tooltip.show();
	}

	private void sendStartCmd() {
		SendLEDAndAlgaeXorByte.sendStart(BaseUntil.LEDTarget.getAddress(), WhichDevice);
	}

	/**
	 * Shows the levels of the page on screen on the light, unsaved.
	 */
	private void sendLight() {
		// Sends only the channel list of the page shown; PagePos picks the period.
		SendLEDAndAlgaeXorByte.sendlightH(PagePos, ledList.get(PagePos).getList(), 0,
				BaseUntil.LEDTarget.getAddress(), WhichDevice, false);
	}

	private void leaveEditor() {
		// Only the screen state changes here; the caller sends any command.
		ledlock.setImageResource(R.drawable.locktrue);
		isEditor = false;
		setEnabled(false);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// PagePos is set first because every call below reads it.
		PagePos = position;
		setCurrentItem();
		showTimeRange();
		showChannels();
		updateTimeValues();
	}

	/**
	 * 调整时间区间: the changed period keeps its new length and later periods are cut so the
	 * day is not exceeded.
	 */
	private void reflashTimeRange(int mtimeFirst, int mrange) {
		// Only page 0 may move the first start. For example, durations of 300 each with page 1 set
		// to 500: starts reach 800 and 1100, page 3 ends at 1400, page 4 is cut to 40 and slot 5
		// to 0. Earlier periods are never cut.
		timeFirstNew = PagePos == 0 ? mtimeFirst : timeFirst;
		int tempstart = 0;
		for (int i = 0; i < 6; i++) {
			temprangeNew[i] = i == PagePos ? mrange : timesrange[i];
			if (i > PagePos) {
				if (tempstart + temprangeNew[i] >= 24 * 60) {
					temprangeNew[i] = 24 * 60 - tempstart;
				}
			}
			tempstart += temprangeNew[i];
		}
		SendLEDAndAlgaeXorByte.sendtimerange(timeFirstNew, temprangeNew, BaseUntil.LEDTarget.getAddress(), WhichDevice);
	}

	private void ChangeSaveStatus(boolean status) {
		needsaveing = status;
		if (status) {
			SaveBt.setImageResource(R.drawable.savetrue);
			SaveText.setTextColor(Color.parseColor("#e8a94f"));
		} else {
			SaveBt.setImageResource(R.drawable.savefalse);
			SaveText.setTextColor(Color.GRAY);
		}
	}

	/**
	 * 启用或禁用部分控件的点击事件
	 */
	public void setProhibit(boolean isalloff) {
		TimeRangeText.setEnabled(isalloff);
		ledlock.setEnabled(isalloff);
		SwitchBtLayout.setEnabled(isalloff);
	}

	public void setEnabled(boolean isEnabled) {
		channelAdapter.setEditType(isEnabled);
		channelAdapter.notifyDataSetChanged();
		TimeRangeText.setEnabled(isEnabled);
		SaveBtLayout.setEnabled(isEnabled);
		CurrentTimeLayout.setEnabled(isEnabled);
		float alpha = isEnabled ? 1.0f : 0.5f;
		CurrentHour.setAlpha(alpha);
		Spot.setAlpha(alpha);
		CurrentMinute.setAlpha(alpha);
		DateText.setAlpha(alpha);
		if (isEnabled) {
			// A page with no duration greys its time range.
			TimeRangeText.setTextColor(timesrange[PagePos] <= 0 ? Color.GRAY : Color.WHITE);
			if (needsaveing) {
				SaveBt.setImageResource(R.drawable.savetrue);
				SaveText.setTextColor(Color.parseColor("#e8a94f"));
			}
		} else {
			TimeRangeText.setTextColor(Color.GRAY);
			SaveBt.setImageResource(R.drawable.savefalse);
			SaveText.setTextColor(Color.GRAY);
		}
	}

	private void showChannels() {
		// The adapter shows the list of the page shown; level changes go straight into ledList.
		channelAdapter.data = ledList.get(PagePos).getList();
		channelAdapter.notifyDataSetChanged();
	}

	private void showTimeRange() {
		TimeRangeText.setText(getTimeRangeString(PagePos));
		if (isEditor) {
			TimeRangeText.setTextColor(timesrange[PagePos] <= 0 ? Color.GRAY : Color.WHITE);
		}
	}

	private void showEffects() {
		flashBt.setImageResource(isFlash ? R.drawable.flash : R.drawable.flash_off);
		cloudBt.setImageResource(isCloud ? R.drawable.cloud : R.drawable.cloud_off);
	}

	/**
	 * Stores the offset between phone time and device time, so the ticker shows device time.
	 */
	private void setCurrentTime() {
		BaseUntil.timeNow.set(Calendar.YEAR, Integer.parseInt(BaseUntil.LEDTarget.getYear()));
		BaseUntil.timeNow.set(Calendar.MONTH, Integer.parseInt(BaseUntil.LEDTarget.getMonth()) - 1);
		BaseUntil.timeNow.set(Calendar.DAY_OF_MONTH, Integer.parseInt(BaseUntil.LEDTarget.getSun()));
		BaseUntil.timeNow.set(Calendar.HOUR_OF_DAY, Integer.parseInt(BaseUntil.LEDTarget.getHour()));
		BaseUntil.timeNow.set(Calendar.MINUTE, Integer.parseInt(BaseUntil.LEDTarget.getMinute()));
		BaseUntil.timeNow.set(Calendar.SECOND, Integer.parseInt(BaseUntil.LEDTarget.getSec()));
		// For example, a device clock five minutes behind the phone gives 300000.
		spaceTime = System.currentTimeMillis() - BaseUntil.timeNow.getTimeInMillis();
		CurrentHour.setText(String.format("%02d", BaseUntil.timeNow.get(Calendar.HOUR_OF_DAY)));
		CurrentMinute.setText(String.format("%02d", BaseUntil.timeNow.get(Calendar.MINUTE)));
		DateText.setText(String.format("%04d/%02d/%02d", BaseUntil.timeNow.get(Calendar.YEAR),
				BaseUntil.timeNow.get(Calendar.MONTH) + 1, BaseUntil.timeNow.get(Calendar.DAY_OF_MONTH)));
		if (BaseUntil.LEDTimeError) {
			ToastUtils.showToastLong(this, getResources().getString(R.string.Time_resolution_error));
		}
	}

	/**
	 * "HH:mm-HH:mm" of one period.
	 */
	private String getTimeRangeString(int page) {
		int timestart = getStartTime(page) % (24 * 60);
		// The end wraps past midnight like the start, e.g. start 23:00 plus 120 gives 01:00.
		int timeend = (timestart + timesrange[page]) % (24 * 60);
		return String.format("%02d:%02d-%02d:%02d", timestart / 60, timestart % 60, timeend / 60, timeend % 60);
	}

	/**
	 * Start of a period in minutes: the first start plus the earlier durations; may pass 1440.
	 */
	private int getStartTime(int page) {
		int mtstart = timeFirst;
		// Stops at six durations, matching the size of timesrange.
		for (int i = 0; i < 6 && i < page; i++) {
			mtstart += timesrange[i];
		}
		return mtstart;
	}

	/**
	 * The state byte, as on the algae screen: 0-4 show that period (5 the last), 8 is off, 11
	 * restarts the program, and the other running states show the period of the device time.
	 */
	protected void ifState(int state) {
		switch (state & 0xff) {
		case 0:
		case 16:
		case 1:
		case 17:
		case 2:
		case 18:
		case 3:
		case 19:
		case 4:
		case 20:
			// Codes 16 to 20 show the same period as 0 to 4, e.g. 18 % 16 gives page 2.
			PagePos = (state & 0xff) % 16;
			setCurrentItem();
			break;
		case 5:
		case 21:
			PagePos = 4;
			setCurrentItem();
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
			showEffects();
			// Switched off, the page follows the device clock.
			PagePos = CurrentTimePageUtlis.CalculateCurrentTimePage(timeFirst, WhichDevice);
			setCurrentItem();
			break;
		case 11:
		case 27:
			sendStartCmd();
			PagePos = CurrentTimePageUtlis.CalculateCurrentTimePage(timeFirst, WhichDevice);
			setCurrentItem();
			break;
		case 7:
		case 23:
		case 9:
		case 25:
		case 10:
		case 26:
		case 14:
		case 30:
			PagePos = CurrentTimePageUtlis.CalculateCurrentTimePage(timeFirst, WhichDevice);
			setCurrentItem();
			break;
		}
	}

	private void setCurrentItem() {
		ledViewPager.setCurrentItem(PagePos);
		pageRecycler.scrollToPosition(PagePos);
		// Only children attached to the view at this moment get the new alpha.
		for (int i = 0; i < pageRecycler.getChildCount(); i++) {
			View child = pageRecycler.getChildAt(i);
			child.setAlpha(pageRecycler.getChildAdapterPosition(child) == PagePos ? 1.0f : 0.4f);
		}
	}

	/***
	 * 发消息通知各个fragment更新UI
	 */
	private void sendFragmentMessage(boolean isEditor2, int what) {
		// Reaches all five fragments, so each must have set up its handler. The offscreen limit of
		// 5 keeps them all alive.
		Handler[] handlers = new Handler[]{DawnFragment.DawnHandler, sunFragment.SunHandler,
				dayFragment.DayHandler, duskFragment.DuskHandler, nightFragment.NightHandler};
		for (Handler handler : handlers) {
			Bundle bl = new Bundle();
			bl.putBoolean("key", isEditor2);
			Message msg = new Message();
			msg.what = what;
			msg.setData(bl);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the open level wheel before it leaves the screen.
		if (tooltip != null && tooltip.isShowing()) {
			tooltip.dismiss();
		} else {
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// An LED type may have been chosen on LEDA200Activity meanwhile.
		String[] texts = getChannelTexts();
		for (LEDTimeChannelValues slot : ledList) {
			for (int j = 0; j < slot.getList().size(); j++) {
				slot.getList().get(j).setChannelColor(j < texts.length ? texts[j] : "");
			}
		}
		showChannels();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		// Leaving while editing puts the light back on its program, with one send only.
		if (isEditor) {
			SendLEDAndAlgaeXorByte.sendStartOne(BaseUntil.LEDTarget.getAddress(), WhichDevice);
			leaveEditor();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		BaseUntil.CURRENT_ACTIVITY = LEDMainActivity.class.getSimpleName();
		init_Timer();
		// Registers this screen again on each resume as the network listener and the send-timeout
		// listener.
		BaseUntil.reciver.setmListener(this);
		sendTimerUtils.setmListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The send queue, the ticker and any pending preview all end with the screen.
		sendTimerUtils.stopSend();
		stopTime();
		if (sendLightRun != null) {
			ledMainHandler.removeCallbacks(sendLightRun);
		}
	}

	@Override
	public void haveNetwork(int type, String name) {
		isWiFi = NetworkToolsBroadCastReciver.isNetwork();
		// When the network comes back, the data is read again; the reply passes through
		// readLightData.
		SendLEDAndAlgaeXorByte.sendReadLEDDataCmd(BaseUntil.LEDTarget.getAddress(), WhichDevice);
	}

	@Override
	public void noNetwork() {
		isWiFi = NetworkToolsBroadCastReciver.isNetwork();
		// Without a network the light cannot be reached, so the screen closes.
		finish();
	}

	@Override
	public void Timeout(int msg) {
		// Only commands with a retry limit (the factory reset) time out.
		ToastUtils.showToast(this, getResources().getString(R.string.connection_failed), 1);
	}
}
