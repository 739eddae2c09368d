/*
 * Drives the control screen for one device record taken from the intent into the shared
 * BaseUntil.eggs: each resume sends a read command, and replies arriving on the static PumpHandle
 * update the record and the UI. A 100 ms timer posts ticks to the same handler, which draw the
 * device clock as phone time minus an offset from the device time last received. The switch, arc,
 * cleaning button and date picker send commands through SendDcPumpAndEggsXorByte, leaving flags
 * for the matching reply to act on. The first read reply sets the record's update flag, which
 * gates ticks, arc commands and heartbeats; leaving the screen clears it.
 */
package com.fendeno.dcPump.eggs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.WifiActivity;
import com.fendeno.FendenoMainActivity;
import com.fendeno.dcPump.adapter.FragmentAdapter;
import com.fendeno.dcPump.eggs.entiny.Eggs;
import com.fendeno.dcPump.tool.SendDcPumpAndEggsXorByte;
import com.fendeno.dcPump.view.shaderSeekArc.ShaderSeekArc;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.fragment.DayFragment;
import com.fendeno.led.fragment.NightFragment;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.EggMainDialog;
import com.fendeno.view.Popup.DateTime_Popup;
import com.fendeno.view.Popup.Error_Popup;
import com.fendeno.view.Popup.Reset_dialog;
import com.fendeno.view.Popup.view.BaseDialogWindow;
import com.fendeno.view.titlePopup.ActionItem;
import com.fendeno.view.titlePopup.TitlePopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles its own view clicks, and receives network callbacks once onResume registers it with the
 * shared receiver; losing the network closes the screen.
 */
public class EggsMainActivity extends FragmentActivity implements View.OnClickListener,
        NetworkToolsBroadCastReciver.MonitoringNetwork {
    /**
     * Tag for log lines and for the analytics page start and end calls.
     */
    private String TAG = "PumpMainActivity";

    /**
     * Power toggle: it shows on_selector while isSwitch is 0 and off_selector while it is 1, and
     * it stays disabled until the first read reply.
     */
    private ImageButton switchBT;
    private Button wifiBt;
    /**
     * Arc that sets the working power. Dragging it writes the day or night power into the record
     * and releasing it sends that power, both only after the first read reply.
     */
    private ShaderSeekArc SeekArc;
    /**
     * Cleaning button, shown only for device versions 0.3 and above; its image follows shutdown
     * through setButtonImage.
     */
    private ImageView pumpBt;
    private LinearLayout bacLayout;
    /**
     * Clock widgets: hour, separator and minute texts and the date text. The layout below is the
     * click target that opens the date picker once setTimeEnabled has enabled it.
     */
    private TextView positionText, DayCurrentHour,
            DayCurrentMinute, DayDateText, DaySpot;
    private RelativeLayout DayCurrentTimeLayout;

    /**
     * Static handler on which every device reply and every clock tick is processed; the message
     * code is masked to its low byte before the switch. Each call to init_handler replaces it with
     * a new handler.
     */
    public static Handler PumpHandle;
    /**
     * Message code for clock ticks. 0x64 is 100, which the low-byte mask in the handler leaves
     * unchanged, so ticks reach their own case.
     */
    private final static int TIMESTRING = (byte) 0x64;
    /**
     * Daemon timer and task that post a tick every 100 ms; both are created once and cancelled in
     * onDestroy.
     */
    private Timer timer;
    private TimerTask mTimerTask = null;

    //wifi标记 和开关标记，等待
    private boolean isWiFi = false;
    /**
     * 0 while the device is shown as on and 1 while it is shown as off. The switch click picks its
     * command from this value, and pump clicks are refused while it is 1.
     */
    private int isSwitch = 0;
    private int isLock = 1;
    private int isZaoLang = 1;
    /**
     * Gates the heartbeat state update; it starts true and nothing in this class assigns it again.
     */
    private boolean isEdit = true;

    private DayFragment dayFragment;
    private NightFragment nightFragment;
    private ArrayList<Fragment> frgList = new ArrayList<Fragment>();
    private FragmentAdapter fragmentAdapter;
    private TitlePopup titlePopup;
    /**
     * Chooses which power the arc edits and sends: 0 for day power, 1 for night power. ifState and
     * versionSate set it to 0.
     */
    private int pageIndex;

    /**
     * Tick counter running 1 to 10, so the separator is blank for five ticks and a colon for the
     * next five.
     */
    private int Timei = 0;
    /**
     * Phone time minus device time in milliseconds, set by setCurrentTime; every tick subtracts it
     * from the phone clock to get the device clock.
     */
    private long spaceTime;
    private int sendgetData;
    private int sendSetTimePassage;
    private int sendSetCurrentTime;
    private int sendWorkPotency;
    private int sendZaoLangTime;
    private int sendSwitch;
    /**
     * Date and time picked in the date popup, kept as strings so the reply with code 3 can copy
     * them into the record.
     */
    private String year, month, day, hour, minute;
    private ImageView[] diandian;
    /**
     * Device kind from the intent, passed to most send commands and to the Wi-Fi settings screen.
     */
    private int WhichDevice = 2;
    private EggMainDialog dialog;
    /**
     * True when versionSate found version "0.1" and a state other than 4. In that mode the switch
     * works through power commands rather than a plain on/off command.
     */
    private boolean versionState = false;
    /**
     * Set when the switch is turned on in "0.1" mode, or when versionSate found a stored feed
     * time; the on reply then resends the day power instead of changing the look directly.
     */
    private Boolean firstUse = false;
    /**
     * Cleaning time and strength last chosen in the cleaning dialog; the 0x15 reply writes them
     * into the record.
     */
    private String cleaningTime, cleaningStrength;
    /**
     * Set when the switch is turned off in "0.1" mode, so the next reply with code 18 or 19
     * resends the feeder command instead of changing the look.
     */
    private boolean sendState = false;
    /**
     * True while cleaning is shown as running: the button shows the open image, a click sends
     * stop, and a long press shows the stored settings.
     */
    private boolean shutdown = false;
    /**
     * Handler with no message handling of its own; its queue is cleared on pause, on destroy and
     * from the connection-failed dialog.
     */
    private Handler connectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Window features must be requested before setContentView, so this line has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.eggs_activity_main);
        LanguageUtil.isLanguageChanged(EggsMainActivity.this, WelcomFendenoMainActivity.class);
        Intent intent = getIntent();
        // The device kind defaults to 0 when the extra is missing, replacing the field's initial
        // value of 2.
        WhichDevice = intent.getIntExtra(BaseUntil.HomeToActivity, 0);
        // The "Itme" extra must hold the record, because the next line reads it straight away.
        // Every later step reaches the record only through BaseUntil.eggs.
        BaseUntil.eggs = (Eggs) (getIntent().getSerializableExtra("Itme"));
        BaseUntil.APPOINTTYPE = BaseUntil.eggs.getChanpinCode();
        // The network state is read only here. The switch click checks this copy, and haveNetwork
        // never updates it.
        isWiFi = NetworkToolsBroadCastReciver.isNetwork();
        // The order matters. The views must exist before the handler and listeners touch them, and
        // PumpHandle must exist before the timer's first tick posts to it 100 ms later.
        setView();
        init_handler();
        setListener();
        init_Timer();
    }

    /**
     * Builds the tick task and the timer only when they are missing, so a second call adds no
     * second schedule. The first tick comes after 100 ms and the next ones every 100 ms.
     */
    private void init_Timer() {
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Ticks carry no payload; the tick case never reads msg.obj.
                    Message msg = new Message();
                    msg.what = TIMESTRING;
                    PumpHandle.sendMessage(msg);
                }
            };
        }
        if (timer == null) {
            // Passing true makes the timer thread a daemon, so it does not keep the process alive.
            timer = new Timer(true);
            timer.schedule(mTimerTask, 100, 100);
        }
    }

    /**
     * Cancels the timer and the task and nulls both fields, so init_Timer could build them again.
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
        titlePopup = new TitlePopup(EggsMainActivity.this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.addAction(new ActionItem(EggsMainActivity.this, R.string.WIFI_Settings,
                R.drawable.menu_wifisetfalse, android.R.color.darker_gray));
        titlePopup.addAction(new ActionItem(EggsMainActivity.this, R.string.Default_Settings,
                R.drawable.menu_default_settings_false, android.R.color.darker_gray));
        // Reply cases hand the raw code to sendTimerUtils.receiveMessage and act only when msg.obj
        // holds bytes. The heartbeat, code 98 and the tick case skip receiveMessage.
        PumpHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is expected to be a byte array or null; tick messages carry null.
                byte[] data = (byte[]) msg.obj;
                int what = msg.what & 0x00FF;
                switch (what) {
                    case 16:
                        // 接收蛋分数据回复
                        sendTimerUtils.receiveMessage(msg.what);
                        // Code 16 is the reply to the read command sent in onResume. It carries
                        // the whole device state at fixed offsets, which are parsed into the
                        // record before the UI is unlocked.
                        if (null != data) {
                            try {
                                Log.e(TAG, TAG + "接收到蛋分数据的回复");
                                LogUtils.i(TAG + "-----------接收到蛋分数据的回复----------->" + data.length);
                                // The menu is rebuilt in its white look; item 0 may be replaced
                                // again below, depending on the Wi-Fi state.
                                titlePopup.cleanAction();
                                titlePopup.addAction(new ActionItem(EggsMainActivity.this, R.string.WIFI_Settings,
                                        R.drawable.wifiset, android.R.color.white));
                                titlePopup.addAction(new ActionItem(EggsMainActivity.this, R.string.Default_Settings,
                                        R.drawable.default_settings, android.R.color.white));
                                // BCDDecode.byteToInt turns bytes 1 and 2 into a length, and 32
                                // less than that is the size of the name field starting at offset
                                // 34. A packet shorter than 34 plus that size makes the copy
                                // throw, and the catch below reports it.
                                int end = BCDDecode.byteToInt(data[1], data[2]) - 32;
                                byte[] by = new byte[6];
                                // Offsets read by this case: 3 to 6 product code as hex, 8 to 13
                                // version text, 14 to 16 date, 17 to 19 time, 20 state, 21 Wi-Fi
                                // state, 26 day power, 31 and 32 cleaning strength and time, 33
                                // software version, 34 onward the name field.
                                System.arraycopy(data, 8, by, 0, by.length);
                                String version = new String(by, "UTF-8");
                                byte[] by1 = new byte[4];
                                System.arraycopy(data, 3, by1, 0, by1.length);
                                String typeCode = BCDDecode.Bytes2HexString(by1);
                                byte[] yearmonthsun = new byte[3];
                                byte[] hourfensghmiao = new byte[3];
                                System.arraycopy(data, 14, yearmonthsun, 0, yearmonthsun.length);
                                System.arraycopy(data, 17, hourfensghmiao, 0, hourfensghmiao.length);
                                byte[] currentseting = new byte[4];
                                System.arraycopy(data, 22, currentseting, 0, currentseting.length);
                                byte[] name = new byte[end];
                                System.arraycopy(data, 34, name, 0, name.length);
                                String codeName = new String(name, "UTF-8");
                                // The name field is split on commas: the first part becomes the
                                // device name and the second the password. A field without a comma
                                // makes mName[1] throw, and the catch reports it.
                                String mName[] = codeName.split(",");
                                // A date or time byte with its top bit set is negative as a signed
                                // byte. Any such byte sends the reply to the fallback time below
                                // and sets EggsTimeError, so setCurrentTime shows an error toast.
                                if (yearmonthsun[0] >= 0 && yearmonthsun[1] >= 0 && yearmonthsun[2] >= 0
                                        && hourfensghmiao[0] >= 0 && hourfensghmiao[1] >= 0 && hourfensghmiao[2] >= 0) {
                                    BaseUntil.EggsTimeError = false;
                                    // The year is "20" followed by two digits: a decoded value of
                                    // 5 is padded by format2LenStr to "05".
                                    BaseUntil.eggs.setYear("20" + format2LenStr(BCDDecode.BCD2Hex(yearmonthsun[0])));
                                    BaseUntil.eggs.setMonth(String.valueOf(BCDDecode.BCD2Hex(yearmonthsun[1])));
                                    BaseUntil.eggs.setSun(String.valueOf(BCDDecode.BCD2Hex(yearmonthsun[2])));
                                    BaseUntil.eggs.setHour(String.valueOf(BCDDecode.BCD2Hex(hourfensghmiao[0])));
                                    BaseUntil.eggs.setMinute(String.valueOf(BCDDecode.BCD2Hex(hourfensghmiao[1])));
                                    BaseUntil.eggs.setSec(String.valueOf(BCDDecode.BCD2Hex(hourfensghmiao[2])));
                                } else {
                                    //2000-01-01 00:00:00
                                    BaseUntil.EggsTimeError = true;
                                    // Fixed fallback strings; setCurrentTime parses them back into
                                    // numbers.
                                    BaseUntil.eggs.setYear("2000");
                                    BaseUntil.eggs.setMonth("01");
                                    BaseUntil.eggs.setSun("01");
                                    BaseUntil.eggs.setHour("00");
                                    BaseUntil.eggs.setMinute("00");
                                    BaseUntil.eggs.setSec("00");
                                }
                                // The state and Wi-Fi state bytes are stored raw. The checks below
                                // compare them with 0, 1 and 4.
                                BaseUntil.eggs.setFacilityCurrentState(data[20]);
                                BaseUntil.eggs.setFacilityWifiState(data[21]);
                                // Wi-Fi state 0 gives a white Wi-Fi menu item and state 1 a grey
                                // one; any other value keeps item 0 as rebuilt above. The menu
                                // click opens Wi-Fi settings only for state 0.
                                if (BaseUntil.eggs.getFacilityWifiState() == 0) {
                                    titlePopup.cleanAction(0);
                                    titlePopup.addAction(new ActionItem(EggsMainActivity.this, R.string.WIFI_Settings, R.drawable.wifiset, android.R.color.white), 0);
                                } else if (BaseUntil.eggs.getFacilityWifiState() == 1) {
                                    titlePopup.cleanAction(0);
                                    titlePopup.addAction(new ActionItem(EggsMainActivity.this, R.string.WIFI_Settings, R.drawable.xiaowifisetdown, android.R.color.darker_gray), 0);
                                }
                                BaseUntil.eggs.setDayPotency(BCDDecode.BCD2Hex(data[26]));
                                // The shown name drops the first and last characters of the first
                                // part and joins it to the version text with an underscore.
                                BaseUntil.eggs.setFacilityName(mName[0].substring(1, mName[0].length() - 1) + "_" + version);
                                BaseUntil.eggs.setPassword(mName[1]);
                                // timeNow starts as the phone clock, and setCurrentTime then
                                // overwrites its fields with the device time and derives spaceTime
                                // for the ticks that follow.
                                BaseUntil.timeNow = Calendar.getInstance();
                                setCurrentTime();
                                // From here on ticks draw the clock, arc releases send commands
                                // and heartbeats update the state.
                                BaseUntil.eggs.setIsUpdate(true);// 标记已经获取到手机数据设备读取成功
                                // The arc and switch are unlocked first; versionSate and the state
                                // check below may grey them again.
                                SeekArc.setEnabled(true);
                                SeekArc.setProgress(BaseUntil.eggs.getDayPotency());
                                SeekArc.setAlpha(1.0F);
                                positionText.setAlpha(1.0F);
                                switchBT.setEnabled(true);
                                switchBT.setAlpha(1.0F);
                                versionSate();
                                // State 4 gets the same grey, unclickable clock that ifState gives
                                // it; any other state enables the clock.
                                if (BaseUntil.eggs.getFacilityCurrentState() == 4) {
                                    setTimeEnabled(false);
                                } else {
                                    setTimeEnabled(true);
                                }
                                //版本号
                                int s = Integer.valueOf(BCDDecode.BCD2Hex(data[33]));
                                // Byte 33 is decoded into a number s and shown as tens dot units:
                                // s = 3 gives "0.3", and s = 12 gives "1.2".
                                String readVersion = s / 10 + "." + s % 10;
                                BaseUntil.eggs.setSoftwareVersions(readVersion);
                                // The product code from the reply replaces the one from the
                                // intent, both in the record and in APPOINTTYPE.
                                BaseUntil.eggs.setChanpinCode(typeCode);
                                BaseUntil.APPOINTTYPE = typeCode;
                                // 保存清洗时间和工作强度
                                if (Float.valueOf(readVersion) >= 0.3) {
                                    // Runs for versions of at least 0.3. "0.3" parses to a float
                                    // slightly above the double 0.3, so version 0.3 itself
                                    // qualifies.
                                    pumpBt.setVisibility(View.VISIBLE);
                                    BaseUntil.eggs.setCleaningTime("" + (int) BCDDecode.BCD2Hex(data[32]));
                                    // The strength byte is read unsigned. A raw 170 is stored as
                                    // "100", and any other value is decoded with BCD2Hex.
                                    String strength = "" + (data[31] & 0xFF);
                                    if (strength.equals("170")) {
                                        strength = "100";
                                    } else {
                                        strength = "" + (int) BCDDecode.BCD2Hex(data[31]);
                                    }

                                    BaseUntil.eggs.setCleaningStrength(strength);
                                    LogUtils.i("--------------setVisibility-------------------------->" + ((int) BCDDecode.BCD2Hex(data[31])));
                                    LogUtils.i("--------------setVisibility-------------------------->" + ((int) BCDDecode.BCD2Hex(data[32])));
                                    LogUtils.i("--------------setVisibility-------------------------->" + BaseUntil.eggs.getFacilityName());
                                    LogUtils.i("--------------setVisibility-------------------------->" + BaseUntil.eggs.getSoftwareVersions());
                                    // Only two combinations touch the cleaning flag: time 0 in
                                    // state 4 clears it, and a nonzero time outside state 4 sets
                                    // it. The other two combinations leave shutdown as it was
                                    // before this reply.
                                    if (Integer.valueOf(BaseUntil.eggs.getCleaningTime()) == 0 && BaseUntil.eggs.getFacilityCurrentState() == 4) {
                                        LogUtils.i(TAG + "清洗时间" + BaseUntil.eggs.getCleaningTime());
                                        LogUtils.i(TAG + "清洗时间" + BaseUntil.eggs.getCleaningStrength());
                                        LogUtils.i(TAG + "清洗时间" + BaseUntil.eggs.getFacilityCurrentState());
                                        shutdown = false;
                                        setButtonImage();
                                    } else if (Integer.valueOf(BaseUntil.eggs.getCleaningTime()) != 0 && BaseUntil.eggs.getFacilityCurrentState() != 4) {
                                        LogUtils.i(TAG + "清洗时间" + BaseUntil.eggs.getCleaningTime());
                                        LogUtils.i(TAG + "清洗时间" + BaseUntil.eggs.getCleaningStrength());
                                        LogUtils.i(TAG + "清洗时间" + BaseUntil.eggs.getFacilityCurrentState());
                                        shutdown = true;
                                        setButtonImage();
                                    }
                                } else {
                                    LogUtils.i("读取数据添加到临时集合 View.GONE   " +
                                            "版本号：" + readVersion);
                                    // Below 0.3 the cleaning button is hidden and shutdown is left
                                    // as it was.
                                    pumpBt.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                // A parse failure is reported to the analytics agent; any steps
                                // applied before the exception stay in effect.
                                MobclickAgent.reportError(EggsMainActivity.this, e);
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 3:
                        // 设置设备当前时间的回复
                        sendTimerUtils.receiveMessage(msg.what);
                        // Code 3 answers the time command sent from the date picker. The picked
                        // strings go into the record with the seconds set to "0", and
                        // setCurrentTime derives a new offset from them.
                        if (null != data) {
                            try {
                                Log.e(TAG, "设置设备的当前时间成功");
                                BaseUntil.eggs.setYear(year);
                                BaseUntil.eggs.setMonth(month);
                                BaseUntil.eggs.setSun(day);
                                BaseUntil.eggs.setHour(hour);
                                BaseUntil.eggs.setMinute(minute);
                                BaseUntil.eggs.setSec("0");
                                setCurrentTime();
                            } catch (Exception e) {
                                MobclickAgent.reportError(EggsMainActivity.this, e);
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 8:
                        sendTimerUtils.receiveMessage(msg.what);
                        // Code 8 gives the off look with the arc and clock disabled; isSwitch
                        // becomes 1, so the next switch click takes the turn-on path.
                        if (null != data) {
                            isSwitch = 1;
                            switchBT.setImageResource(R.drawable.off_selector);
                            SeekArc.setEnabled(false);
                            SeekArc.setAlpha(0.5F);
                            positionText.setAlpha(0.5F);
                            setTimeEnabled(false);
                            BaseUntil.eggs.setDayPotency(BaseUntil.eggs.getDayPotency());//记录关机以前的功率
                        }
                        break;
                    case 18:
                    case 19:
                        sendTimerUtils.receiveMessage(msg.what);
                        // Codes 18 and 19 follow the power commands. With sendState set, the flag
                        // is cleared and the feeder command is sent with the stored day power
                        // while versionState holds. Without it, the on look is set only when
                        // firstUse is set.
                        if (null != data) {
                            try {
                                if (sendState) {
                                    sendState = false;
                                    if (versionState) {
                                        SendDcPumpAndEggsXorByte.sendFeederCmd(BaseUntil.eggs.getDayPotency(), BaseUntil.eggs.getAddress(), WhichDevice);
                                    }
                                } else {
                                    if (firstUse) {
                                        isSwitch = 0;
                                        switchBT.setImageResource(R.drawable.on_selector);
                                        SeekArc.setEnabled(true);
                                        SeekArc.setAlpha(1.0F);
                                        positionText.setAlpha(1.0F);
                                        setTimeEnabled(isSwitch == 1 ? false : true);
                                    }
                                }
                            } catch (Exception e) {
                                MobclickAgent.reportError(EggsMainActivity.this, e);
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 17:
                        sendTimerUtils.receiveMessage(msg.what);
                        // Code 17 is only logged.
                        if (null != data) {
                            try {
                                Log.e(TAG, "设置白天的工作时间段成功");
                            } catch (Exception e) {
                                MobclickAgent.reportError(EggsMainActivity.this, e);
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        // 心跳回复
                        if (null != data) {
                            // Heartbeat: once the first read reply has filled the record, byte 15
                            // is applied through ifState.
                            try {
                                Log.e(TAG, "接收到上水泵回复心跳的消息=" + BCDDecode.Bytes2HexString(data));
                                if (isEdit) {
                                    if (BaseUntil.eggs.isIsUpdate())
                                        ifState(data[15]);
                                }
                            } catch (Exception e) {
                                MobclickAgent.reportError(EggsMainActivity.this, e);
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 98:
                        // Code 98 only sets the time-send counter to 20.
                        sendSetCurrentTime = 20;
                        break;
                    case TIMESTRING:
                        // Ticks do nothing until the first read reply. The device time shown is
                        // the phone time minus spaceTime.
                        if (BaseUntil.eggs.isIsUpdate()) {
                            Timei++;
                            Calendar ca = Calendar.getInstance();
                            ca.setTime(new Date(System.currentTimeMillis() - spaceTime));
                            // Ticks 1 to 5 draw a blank separator and ticks 6 to 10 a colon, so at
                            // 100 ms per tick the colon blinks once a second. Only the colon ticks
                            // write the time back into the record.
                            if (Timei <= 5) {
                                DayCurrentHour.setText(String.format("%02d", ca.get(Calendar.HOUR_OF_DAY)));
                                DaySpot.setText(" ");
                                DayCurrentMinute.setText(String.format("%02d", ca.get(Calendar.MINUTE)));
                                // Calendar months count from 0, so 1 is added. Month and day below
                                // 10 get a leading zero, so month 3 shows as "03".
                                DayDateText.setText(new StringBuilder().append(ca.get(Calendar.YEAR) < 10 ? "0" + ca.get(Calendar.YEAR) : ca.get(Calendar.YEAR)).append("/")
                                        .append((ca.get(Calendar.MONTH) + 1) < 10 ? "0" + (ca.get(Calendar.MONTH) + 1) : ca.get(Calendar.MONTH) + 1)
                                        .append("/").append(ca.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + ca.get(Calendar.DAY_OF_MONTH) : ca.get(Calendar.DAY_OF_MONTH))
                                        .toString());
                            } else {
                                // At tick 10 the counter drops to 0 before drawing, so the next
                                // tick counts as 1 and starts a blank phase.
                                if (Timei >= 10)
                                    Timei = 0;
                                DayCurrentHour.setText(String.format("%02d", ca.get(Calendar.HOUR_OF_DAY)));
                                DaySpot.setText(":");
                                DayCurrentMinute.setText(String.format("%02d", ca.get(Calendar.MINUTE)));
                                // The date text and the stored fields use the clock moved forward
                                // by one second, while hour and minute were drawn from it before
                                // the shift.
                                ca.add(Calendar.SECOND, 1);
                                DayDateText.setText(new StringBuilder().append(ca.get(Calendar.YEAR) < 10 ? "0" + ca.get(Calendar.YEAR) : ca.get(Calendar.YEAR)).append("/")
                                        .append((ca.get(Calendar.MONTH) + 1) < 10 ? "0" + (ca.get(Calendar.MONTH) + 1) : ca.get(Calendar.MONTH) + 1)
                                        .append("/").append(ca.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + ca.get(Calendar.DAY_OF_MONTH) : ca.get(Calendar.DAY_OF_MONTH))
                                        .toString());
                                // Year, month and day are stored unpadded, while hour, minute and
                                // second are padded to two digits. setCurrentTime and the date
                                // command parse them back as numbers.
                                BaseUntil.eggs.setYear(String.valueOf(ca.get(Calendar.YEAR)));
                                BaseUntil.eggs.setMonth(String.valueOf(ca.get(Calendar.MONTH) + 1));
                                BaseUntil.eggs.setSun(String.valueOf(ca.get(Calendar.DAY_OF_MONTH)));
                                BaseUntil.eggs.setHour(String.format("%02d", ca.get(Calendar.HOUR_OF_DAY)));
                                BaseUntil.eggs.setMinute(String.format("%02d", ca.get(Calendar.MINUTE)));
                                BaseUntil.eggs.setSec(String.format("%02d", ca.get(Calendar.SECOND)));
                            }
                        }
                        break;
                    case 0x15:
                        sendTimerUtils.receiveMessage(msg.what);
                        LogUtils.i("-------------0x15--------------->");
                        LogUtils.i("--------------0x15-------------------->" + cleaningTime);
                        LogUtils.i("--------------0x15--------------------->" + cleaningStrength);
                        // Code 0x15 answers the cleaning command. If cleaning was running, the
                        // record's time and strength become "0" and a success toast is shown.
                        // Otherwise the dialog's choice is stored, with null as "0". Either way
                        // the flag flips and the button image follows it.
                        if (null != data) {
                            if (shutdown) {
                                BaseUntil.eggs.setCleaningTime("0");
                                BaseUntil.eggs.setCleaningStrength("0");
                                BaseUntil.eggs.setIsUpdate(true);
                                shutdown = false;
                                ToastUtils.showToastShort(EggsMainActivity.this, getString(R.string.eggs_Close_off_success));
                            } else {
                                BaseUntil.eggs.setCleaningStrength(cleaningStrength == null ? "0" : cleaningStrength);
                                BaseUntil.eggs.setCleaningTime(cleaningTime == null ? "0" : cleaningTime);
                                BaseUntil.eggs.setIsUpdate(true);
                                shutdown = true;
                            }
                            setButtonImage();
                        }
                        break;
                    case 0x1F:
                        //关机
                    case 0x1E:
                        //开机
                        sendTimerUtils.receiveMessage(msg.what);
                        // 0x1F is the off reply and 0x1E the on reply; they share this body and
                        // branch on the masked code.
                        if (null != data) {
                            try {
                                Log.e(TAG, "Y接收开启或关机命令成功");
                                // Off: the off look with the arc and clock disabled, and cleaning
                                // shown as stopped.
                                if (what == 0x1F) {
                                    Log.i(TAG, "Y接收关机命令成功");
                                    isSwitch = 1;
                                    isLock = 0;
                                    switchBT.setImageResource(R.drawable.off_selector);
                                    isLock = 1;
                                    SeekArc.setEnabled(false);
                                    SeekArc.setAlpha(0.5F);
                                    positionText.setAlpha(0.5F);
                                    setTimeEnabled(false);
                                    shutdown = false;
                                    setButtonImage();
                                } else if (what == 0x1E) {
                                    Log.e(TAG, "接收开启命令成功");
                                    // On: the cleaning button is shown or hidden by version, using
                                    // the same two-combination rule as the read reply applied to
                                    // the record's stored time and state.
                                    if (Float.valueOf(BaseUntil.eggs.getSoftwareVersions()) >= 0.3) {
                                        pumpBt.setVisibility(View.VISIBLE);
                                        if (Integer.valueOf(BaseUntil.eggs.getCleaningTime()) == 0 && BaseUntil.eggs.getFacilityCurrentState() == 4) {
                                            LogUtils.i(TAG + "清洗时间" + BaseUntil.eggs.getCleaningTime());
                                            shutdown = false;
                                            setButtonImage();
                                        } else if (Integer.valueOf(BaseUntil.eggs.getCleaningTime()) != 0 && BaseUntil.eggs.getFacilityCurrentState() != 4) {
                                            LogUtils.i(TAG + "清洗时间" + BaseUntil.eggs.getCleaningTime());
                                            shutdown = true;
                                            setButtonImage();
                                        }
                                    } else {
                                        pumpBt.setVisibility(View.GONE);
                                    }
                                    // With firstUse set, the day power is resent rather than the
                                    // look changed here; the 18 or 19 reply that follows then sets
                                    // the on look.
                                    if (firstUse) {
                                        // 开启日常模式
                                        SendDcPumpAndEggsXorByte.sendDayOrNightCmd(pageIndex,
                                                BaseUntil.eggs.getDayPotency(), BaseUntil.eggs.getAddress(), WhichDevice);
                                    } else {
                                        // Without firstUse the on look is set at once.
                                        isSwitch = 0;
                                        switchBT.setImageResource(R.drawable.on_selector);
                                        SeekArc.setEnabled(true);
                                        SeekArc.setAlpha(1.0F);
                                        positionText.setAlpha(1.0F);
                                        setTimeEnabled(isSwitch == 1 ? false : true);
                                    }
                                }
                            } catch (Exception e) {
                                MobclickAgent.reportError(EggsMainActivity.this, e);
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * White text with an enabled layout, or grey text with a disabled one; the layout's enabled
     * state is what lets a click open the date picker.
     */
    private void setTimeEnabled(boolean setEnabled) {
        if (setEnabled) {
            DayCurrentHour.setTextColor(Color.WHITE);
            DayCurrentMinute.setTextColor(Color.WHITE);
            DayDateText.setTextColor(Color.WHITE);
            DaySpot.setTextColor(Color.WHITE);
            DayCurrentTimeLayout.setEnabled(true);
        } else {
            DayCurrentHour.setTextColor(Color.GRAY);
            DayCurrentMinute.setTextColor(Color.GRAY);
            DayDateText.setTextColor(Color.GRAY);
            DaySpot.setTextColor(Color.GRAY);
            DayCurrentTimeLayout.setEnabled(false);
        }
    }

    /**
     * Acts only for software version exactly "0.1" with a state other than 4. Day power 0 with
     * feed time 0 shows the switch on at power 0. Day power 0 with a stored feed time shows it
     * off, makes the feed time the day power and sets firstUse. A nonzero day power changes
     * nothing. Any other version, or state 4, goes through ifState with the stored state.
     */
    private void versionSate() {
        LogUtils.e(TAG + "Y当前版本：" + BaseUntil.eggs.getSoftwareVersions());
        LogUtils.e(TAG + "Y当前开关机状态：" + BaseUntil.eggs.getFacilityCurrentState());
        LogUtils.e(TAG + "Y白天工作力度：" + BaseUntil.eggs.getDayPotency() + "=====喂养时间：" + BaseUntil.eggs.getFeedTime());
        if (BaseUntil.eggs.getSoftwareVersions().equals("0.1") && BaseUntil.eggs.getFacilityCurrentState() != 4) {
            versionState = true;
            if (BaseUntil.eggs.getDayPotency() == 0) {
                if (BaseUntil.eggs.getFeedTime() == 0) {
                    // Byte.parseByte("0") is 0. The arc stays enabled but is drawn at half alpha.
                    BaseUntil.eggs.setDayPotency(Byte.parseByte("0"));
                    pageIndex = 0;
                    SeekArc.setProgress(BaseUntil.eggs.getDayPotency());
                    positionText.setText("" + BaseUntil.eggs.getDayPotency());
                    isSwitch = 0;
                    switchBT.setImageResource(R.drawable.on_selector);
                    SeekArc.setEnabled(true);
                    SeekArc.setAlpha(0.5F);
                    positionText.setAlpha(0.5F);
                    setTimeEnabled(isSwitch == 1 ? false : true);
                } else {
                    isSwitch = 1;
                    switchBT.setImageResource(R.drawable.off_selector);
                    SeekArc.setEnabled(false);
                    SeekArc.setAlpha(0.5F);
                    positionText.setAlpha(0.5F);
                    setTimeEnabled(isSwitch == 1 ? false : true);
                    // The feed time is narrowed to a byte to become the day power.
                    BaseUntil.eggs.setDayPotency((byte) BaseUntil.eggs.getFeedTime());
                    firstUse = true;
                    pageIndex = 0;
                    SeekArc.setProgress(BaseUntil.eggs.getDayPotency());
                    positionText.setText("" + BaseUntil.eggs.getDayPotency());
                }
            }
        } else {
            ifState(BaseUntil.eggs.getFacilityCurrentState());
        }

    }

    /**
     * Masking to 0 to 255 lets a negative byte from a heartbeat still match. 0x04 sets the off
     * look with the switch usable and the arc and clock disabled, 0x00 moves to day power and
     * shows it, and any other value leaves the screen unchanged.
     */
    protected void ifState(int facilityCurrentState) {
        switch (facilityCurrentState & 0xFF) {
            case 0x04:
                // 关灯状态
                isSwitch = 1;
                switchBT.setImageResource(R.drawable.off_selector);
                switchBT.setEnabled(true);
                switchBT.setAlpha(1.0F);
                DayCurrentHour.setTextColor(Color.GRAY);
                DayCurrentMinute.setTextColor(Color.GRAY);
                DaySpot.setTextColor(Color.GRAY);
                DayDateText.setTextColor(Color.GRAY);
                DayCurrentTimeLayout.setEnabled(false);
                isLock = 1;
                SeekArc.setEnabled(false);
                SeekArc.setAlpha(0.5F);
                positionText.setAlpha(0.5F);
                break;
            case 0x00:
                // 白天
                pageIndex = 0;
                SeekArc.setProgress(BaseUntil.eggs.getDayPotency());
                positionText.setText("" + BaseUntil.eggs.getDayPotency());

                break;

            default:
                break;
        }
    }

    /**
     * Arc changes update the record while dragging and send one command on release. Both need the
     * update flag, so before the first read reply only the percentage text moves.
     */
    private void setListener() {
        SeekArc.setOnSeekArcChangeListener(new ShaderSeekArc.OnSeekArcChangeListener() {
            @Override
            public void onStopTrackingTouch(ShaderSeekArc seekArc) {
                if (BaseUntil.eggs.isIsUpdate()) {
                    // The command carries the power of the page being edited: day power for page 0
                    // and night power for page 1; any other page sends nothing.
                    if (pageIndex == 0) {
                        // 发送停止拖动时的进度到设备
                        SendDcPumpAndEggsXorByte.sendDayOrNightCmd(pageIndex,
                                BaseUntil.eggs.getDayPotency(), BaseUntil.eggs.getAddress(), WhichDevice);
                        sendWorkPotency = 20;
                    } else if (pageIndex == 1) {
                        // 发送停止拖动时的进度到设备
                        SendDcPumpAndEggsXorByte.sendDayOrNightCmd(pageIndex,
                                BaseUntil.eggs.getNightPotency(), BaseUntil.eggs.getAddress(), WhichDevice);
                        sendWorkPotency = 20;
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(ShaderSeekArc seekArc) {

            }

            @Override
            public void onProgressChanged(ShaderSeekArc seekArc, float progress) {
                // 在拖动进度条的时候 positionText进度值文本
                positionText.setText(String.format("%.0f", progress));
                // The text shows the progress rounded to a whole number, and that same rounded
                // number is cast to a byte and stored: 47.6 gives "48" and power 48.
                if (BaseUntil.eggs.isIsUpdate()) {
                    if (pageIndex == 0) {
                        BaseUntil.eggs.setDayPotency((byte) Integer.parseInt(String.format("%.0f", progress)));
                    } else if (pageIndex == 1) {
                        BaseUntil.eggs.setNightPotency((byte) Integer.parseInt(String.format("%.0f", progress)));

                    }
                }
            }

        });
    }

    /**
     * Looks up the views and sets the locked start state: arc, switch and percentage half
     * transparent and disabled, cleaning button and settings icon hidden, clock grey. The first
     * read reply unlocks them.
     */
    private void setView() {
        ImageView backgroundImg = (ImageView) findViewById(R.id.EggsImageView);
        // The background is loaded through the shared image loader from a drawable URI.
        MyApplication.imageLoader.displayImage("drawable://2131165439", backgroundImg);
        SeekArc = (ShaderSeekArc) findViewById(R.id.ShaderSeekArc);
        SeekArc.setEnabled(false);//进度条不能编辑
        SeekArc.setAlpha(0.5F);
        pumpBt = (ImageView) findViewById(R.id.pumpBt);
        pumpBt.setVisibility(View.GONE);
        bacLayout = (LinearLayout) findViewById(R.id.bacLayout);
        // The home button clears the update flag and closes the screen in onClick.
        findViewById(R.id.Hoem).setOnClickListener(this);//返回上一个界面按钮
        ImageView Image = (ImageView) findViewById(R.id.Image);//更多设置
        Image.setOnClickListener(this);
        Image.setImageResource(R.drawable.eggs_set);
        Image.setVisibility(View.GONE);
        //设置设备名字
        TextView TitleText = (TextView) findViewById(R.id.TitleText);
        TitleText.setText(BaseUntil.eggs.getFacilityName());
        // A user-set name takes precedence over the device name.
        if (BaseUntil.eggs.getChangeName() != null) {
            TitleText.setText(BaseUntil.eggs.getChangeName());
        } else {
            TitleText.setText(BaseUntil.eggs.getFacilityName());
        }
        switchBT = (ImageButton) findViewById(R.id.switchBT);//主界面右上角开关按钮
        switchBT.setOnClickListener(this);
        switchBT.setEnabled(false);//设备未连接时不能进行点击事件
        switchBT.setAlpha(0.5F);
        positionText = (TextView) findViewById(R.id.positionText);
        // The percentage starts from the arc's progress, rounded to a whole number.
        positionText.setText(String.format("%.0f", SeekArc.getProgress()));//主界面中间的百分比
        positionText.setAlpha(0.5F);
        DayCurrentHour = (TextView) findViewById(R.id.DayCurrentHour);
        DaySpot = (TextView) findViewById(R.id.DaySpot);
        DayCurrentMinute = (TextView) findViewById(R.id.DayCurrentMinute);
        DayDateText = (TextView) findViewById(R.id.DayDateText);
        DayCurrentTimeLayout = (RelativeLayout) findViewById(R.id.DayCurrentTimeLayout);
        DayCurrentTimeLayout.setOnClickListener(this);
        setTimeEnabled(false);
        pumpBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the device is off the cleaning button only shows a toast.
                if (isSwitch == 1) {
                    ToastUtils.showToastShort(getApplicationContext(), getString(R.string.eggs_shutdown_state_no));
                    return;
                }
                // With cleaning running, the click sends stop with time "1" and strength "0".
                // Otherwise a dialog picks the time and strength and sends start. The 0x15 reply
                // decides what ends up in the record.
                if (shutdown) {
                    // 关闭清洗
                    SendDcPumpAndEggsXorByte.sendSetAndIntoClean(BaseUntil.eggs.getAddress(), "1", "0");
                } else {
                    // 设置并进入清洗
                    dialog = new EggMainDialog(EggsMainActivity.this, new EggMainDialog.BomBoxOnClickListener() {
                        @Override
                        public void show(int time, int strength) {
                            // The choice is kept in fields so the 0x15 reply can copy it into the
                            // record.
                            cleaningStrength = "" + strength;
                            cleaningTime = "" + time;
                            SendDcPumpAndEggsXorByte.sendSetAndIntoClean(BaseUntil.eggs.getAddress(), cleaningTime, cleaningStrength);
                        }
                    });
                    // The dialog opens on the stored strength, which Integer.valueOf needs to be a
                    // numeric string.
                    dialog.setListItme(Integer.valueOf(BaseUntil.eggs.getCleaningStrength()));
                    dialog.showDialogWindow();
                }
            }
        });
        pumpBt.setOnLongClickListener(new View.OnLongClickListener() {// 长按时间监听
                                          @Override
                                          public boolean onLongClick(View v) {
                                              // Not cleaning: a hint toast, with 20000 passed to
                                              // ToastUtils as its duration. Cleaning: the stored
                                              // time in hours and strength in percent, shown only
                                              // when the time is non-empty and not "0".
                                              if (!shutdown) {
                                                  ToastUtils.showToast(EggsMainActivity.this, getResources().getString(R.string.eggs_long_button), 20000);
                                              } else {
                                                  if (!BaseUntil.eggs.getCleaningTime().equals("0") &&
                                                          BaseUntil.eggs.getCleaningTime().length() > 0) {
                                                      TextDialog(getString(R.string.eggs_time) + "：   " + BaseUntil.eggs.getCleaningTime() + "h     "
                                                              + getString(R.string.eggs_intensity) + "：   " + BaseUntil.eggs.getCleaningStrength() + "%     ");
                                                  }
                                              }
                                              // Returning true consumes the long press, so
                                              // releasing it does not also run the click
                                              // listener above.
                                              return true;
                                          }
                                      }
        );
    }

    /**
     * Parses the record's date and time strings into timeNow, then stores phone time minus device
     * time as spaceTime. A device five minutes behind the phone gives 300000 ms, so each tick
     * shows phone time minus 300000 ms. A non-numeric field throws NumberFormatException to the
     * caller.
     */
    private void setCurrentTime() {
        BaseUntil.timeNow.set(Calendar.YEAR, Integer.parseInt(BaseUntil.eggs.getYear()));
        // Calendar months count from 0, so a stored month of 1 becomes 0.
        BaseUntil.timeNow.set(Calendar.MONTH, Integer.parseInt(BaseUntil.eggs.getMonth()) - 1);
        BaseUntil.timeNow.set(Calendar.DAY_OF_MONTH, Integer.parseInt(BaseUntil.eggs.getSun()));
        BaseUntil.timeNow.set(Calendar.HOUR_OF_DAY, Integer.parseInt(BaseUntil.eggs.getHour()));
        BaseUntil.timeNow.set(Calendar.MINUTE, Integer.parseInt(BaseUntil.eggs.getMinute()));
        BaseUntil.timeNow.set(Calendar.SECOND, Integer.parseInt(BaseUntil.eggs.getSec()));
        spaceTime = System.currentTimeMillis() - BaseUntil.timeNow.getTimeInMillis();

        DayCurrentHour.setText(
                String.format("%02d", BaseUntil.timeNow.get(Calendar.HOUR_OF_DAY)));
        DayCurrentMinute.setText(
                String.format("%02d", BaseUntil.timeNow.get(Calendar.MINUTE)));

        // Same zero-padded year/month/day text that the ticks draw.
        DayDateText.setText(new StringBuilder().append(BaseUntil.timeNow.get(Calendar.YEAR) < 10 ? "0" + BaseUntil.timeNow.get(Calendar.YEAR) : BaseUntil.timeNow.get(Calendar.YEAR)).append("/")
                .append((BaseUntil.timeNow.get(Calendar.MONTH) + 1) < 10 ? "0" + (BaseUntil.timeNow.get(Calendar.MONTH) + 1) : BaseUntil.timeNow.get(Calendar.MONTH) + 1)
                .append("/").append(BaseUntil.timeNow.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + BaseUntil.timeNow.get(Calendar.DAY_OF_MONTH) : BaseUntil.timeNow.get(Calendar.DAY_OF_MONTH))
                .toString());
        // Set by the read reply when its date bytes were out of range; the fallback time is still
        // drawn above.
        if (BaseUntil.EggsTimeError) {
            ToastUtils.showToastLong(EggsMainActivity.this, getResources().getString(R.string.Time_resolution_error));
        }
    }

    @Override
    protected void onResume() {
        // Each resume re-registers the screen for network events, marks it as current and sends
        // the read command. The code 16 reply then refreshes the whole state every time the screen
        // comes back.
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        BaseUntil.reciver.setmListener(this);
        BaseUntil.CURRENT_ACTIVITY = EggsMainActivity.class.getSimpleName();
        SendDcPumpAndEggsXorByte.sendReadUPWaterPumpCmd(BaseUntil.eggs.getAddress(),
                BaseUntil.eggs.getChanpinCode(), WhichDevice);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Hoem) {
            // Clearing the update flag first stops ticks and arc commands from acting on the
            // shared record.
            BaseUntil.eggs.setIsUpdate(false);
            finish();
        } else if (id == R.id.switchBT) {
            // Uses the network state captured in onCreate.
            if (isWiFi) {
                if (isSwitch == 0) {
                    // In "0.1" mode, turning off sends day power 0 instead of an off command and
                    // sets sendState for the 18 or 19 reply. Otherwise the on/off command is sent
                    // with isSwitch 0.
                    if (versionState) {
                        sendState = true;
                        SendDcPumpAndEggsXorByte.sendDayOrNightCmd(0, (byte) 0, BaseUntil.eggs.getAddress(), WhichDevice);
                        sendWorkPotency = 20;
                    } else {
                        SendDcPumpAndEggsXorByte.sendONorOFFCmd(isSwitch, BaseUntil.eggs.getAddress(), WhichDevice);
                        sendSwitch = 20;
                    }
                } else if (isSwitch == 1) {
                    // Turning on in "0.1" mode sets firstUse, so the on reply resends the day
                    // power. The on/off command is sent with isSwitch 1.
                    if (versionState) {
                        firstUse = true;
                    }
                    SendDcPumpAndEggsXorByte.sendONorOFFCmd(isSwitch, BaseUntil.eggs.getAddress(), WhichDevice);
                    sendSwitch = 20;
                }
            } else {
                ToastUtils.showToastLong(EggsMainActivity.this, getResources().getString(R.string.The_Web_is_Disconnected));
            }
        } else if (id == R.id.DayCurrentTimeLayout) {
            // The picker's result goes out as a time command; the record changes only when the
            // code 3 reply arrives.
            new DateTime_Popup(EggsMainActivity.this, false, false,
                    new DateTime_Popup.OnDatePickedListener() {
                        @Override
                        public void onDatePickCompleted(int year, int monthOfYear,
                                                        int dayOfMonth, int hourOfDay, int minute,
                                                        String DateDesc) {
                            // The callback's year and minute parameters hide the fields of the
                            // same name, hence the explicit EggsMainActivity.this. DateDesc is
                            // split on its delimiters as year-month-day,hour:minute, and each part
                            // is saved for the code 3 reply.
                            EggsMainActivity.this.year = DateDesc.substring(0,
                                    DateDesc.indexOf("-"));
                            month = DateDesc.substring(DateDesc.indexOf("-") + 1,
                                    DateDesc.lastIndexOf("-"));
                            day = DateDesc.substring(
                                    DateDesc.lastIndexOf("-") + 1,
                                    DateDesc.lastIndexOf(","));
                            hour = DateDesc.substring(
                                    DateDesc.lastIndexOf(",") + 1,
                                    DateDesc.lastIndexOf(":"));
                            EggsMainActivity.this.minute = DateDesc.substring(
                                    DateDesc.lastIndexOf(":") + 1,
                                    DateDesc.length());
                            // The command takes the picker's numbers: the year string from index 2
                            // on, which is the last two digits of a four-digit year, then month,
                            // day, hour and minute, and the record's current seconds.
                            SendDcPumpAndEggsXorByte.sendCurrentTimeAndDateCmd(Byte
                                                    .parseByte(String.valueOf(year).substring(2,
                                                            String.valueOf(year)
                                                                    .length())), Byte
                                                    .parseByte(String.valueOf(monthOfYear)),
                                    Byte.parseByte(String.valueOf(dayOfMonth)),
                                    Byte.parseByte(String.valueOf(hourOfDay)),
                                    Byte.parseByte(String.valueOf(minute)), Byte
                                            .parseByte(BaseUntil.eggs.getSec()), BaseUntil.eggs.getAddress(),
                                    WhichDevice);
                        }

                        @Override
                        public void onSyncTime() {

                        }
                    }).showDialogWindow();
        } else if (id == R.id.Image) {
            // Item 0 opens Wi-Fi settings only after the first read reply and only with Wi-Fi
            // state 0. Item 1 asks for confirmation before sending the reset command.
            titlePopup.show(v);
            titlePopup
                    .setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, int position) {
                            switch (position) {
                                case 0:// WIFI配置
                                    if (BaseUntil.eggs.isIsUpdate() && BaseUntil.eggs.getFacilityWifiState() == 0) {
                                        Intent intent = new Intent(EggsMainActivity.this, WifiActivity.class);
                                        intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                                        startActivity(intent);
                                    }
                                    break;
                                case 1:// 恢复出厂设置
                                    final Reset_dialog dialog = new Reset_dialog(EggsMainActivity.this,
                                            R.string.Reset_settings,
                                            R.string.Are_you_sure_you_want_to_reset_the_reset,
                                            new Reset_dialog.OnResetListener() {
                                                @Override
                                                public void onOK() {
                                                    SendDcPumpAndEggsXorByte.sendResetCmd(
                                                            BaseUntil.eggs.getAddress(), BaseUntil.eggs.getChanpinCode(), WhichDevice);
                                                    ToastUtils.showToast(EggsMainActivity.this, getResources().getString(R.string.Is_reset_please_later), 1);
                                                }

                                                @Override
                                                public void oncancel() {

                                                }
                                            });
                                    dialog.showDialogWindow();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * 格式化日期（小於10补零）
     */
    public static String format2LenStr(int number) {
        // 7 gives "07"; 12 and above pass through unchanged. A negative number also gets the "0"
        // prefix, so -3 gives "0-3".
        return (number < 10) ? "0" + number : String.valueOf(number);
    }

    /**
     * Back acts like the home button: it clears the update flag before closing.
     */
    @Override
    public void onBackPressed() {
        BaseUntil.eggs.setIsUpdate(false);
        finish();
    }

    /**
     * Pausing only ends the analytics page and clears the connect handler's queue; the tick timer
     * keeps running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        if (connectHandler != null) {
            connectHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * With the update flag cleared, any tick still queued does nothing, and stopping the timer
     * ends new ticks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseUntil.eggs.setIsUpdate(false);
        stopTime();
        if (connectHandler != null) {
            connectHandler.removeCallbacksAndMessages(null);
            connectHandler = null;
        }
    }

    /**
     * Open image while cleaning runs, shut image otherwise. Every assignment to shutdown in this
     * class is followed by a call here.
     */
    private void setButtonImage() {
        if (shutdown) {
            pumpBt.setImageDrawable(getResources().getDrawable(R.drawable.eggs_intensity_open));
        } else {
            pumpBt.setImageDrawable(getResources().getDrawable(R.drawable.eggs_intensity_shut));
        }
    }

    /**
     * Shows the given text in the error popup layout; its OK button only dismisses the popup.
     */
    private void TextDialog(final String content) {
        final Error_Popup Terror = new Error_Popup(EggsMainActivity.this, R.layout.aq_error_dialog);
        Terror.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
            @Override
            public void onShow(View view) {
                ((TextView) view.findViewById(R.id.Aq_error_content)).setText(content);
                view.findViewById(R.id.aq_error_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Terror.dismiss();
                    }
                });
            }
        });
        Terror.showDialogWindow();
    }

    /**
     * Shows the connection-failed text; OK clears the connect handler's queue and starts
     * FendenoMainActivity.
     */
    private void toZetligthMainActivityDialog() {
        final Error_Popup Terror = new Error_Popup(EggsMainActivity.this, R.layout.aq_error_dialog);
        Terror.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
            @Override
            public void onShow(View view) {
                ((TextView) view.findViewById(R.id.Aq_error_content)).setText(R.string.connection_failed);
                view.findViewById(R.id.aq_error_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (connectHandler != null) {
                            connectHandler.removeCallbacksAndMessages(null);
                        }
                        Intent intent = new Intent(getApplicationContext(), FendenoMainActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        Terror.showDialogWindow();
    }

    @Override
    public void noNetwork() {
        finish();
    }

    @Override
    public void haveNetwork(int type, String extra) {
    }
}
