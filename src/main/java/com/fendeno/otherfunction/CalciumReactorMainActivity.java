/*
 * Shows one calcium-reactor device on screen: its power state, its day dosing strength on an arc
 * slider, and its clock, which the user can set. State is shared through the static
 * BaseUntil.CalciumReactor object, which the intent supplies and device replies then fill in.
 * Every device message reaches the one Handler published as CRMHandle; that includes the timer's
 * 200 ms tick, power acknowledgements, the full status reply and set-time and set-strength
 * acknowledgements. Taps only send commands through SendCalciumReactorXorByte. The visible state
 * changes only when the matching acknowledgement or status reply arrives. onResume restarts the
 * tick timer and requests status, and onPause stops the timer.
 */
package com.fendeno.otherfunction;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.base.BaseActivity;
import com.fendeno.dcPump.view.shaderSeekArc.ShaderSeekArc;
import com.fendeno.otherfunction.entiny.CalciumReactorClass;
import com.fendeno.otherfunction.tool.SendCalciumReactorXorByte;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.Popup.DateTime_Popup;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 钙离子添加设备的的主页
 */

public class CalciumReactorMainActivity extends BaseActivity implements View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {

    private static String TAG="CalciumReactorMainActivity";

    /**
     * Device kind code, passed as the last argument of the set-time command.
     */
    private int WhichDevice=6;

    private ShaderSeekArc SeekArc;
    private TextView positionText;
    private TextView TitleText;
    private ImageView Image;
    private ImageView Hoem;
    /**
     * Counts 200 ms ticks from 0 to 10 to blink the clock's colon: ticks 1–5 blank it and ticks
     * 6–10 show it, so one full cycle lasts 2 s.
     */
    private int Timei=0;
    private boolean isWiFi=false;


    //开关的按钮
    private ImageView switchBT;

    //显示当前的时间
    private TextView DayCurrentHour;
    private TextView DaySpot;
    private TextView DayCurrentMinute;
    private TextView DayDateText;
    private RelativeLayout DayCurrentTimeLayout;

    /**
     * 此处是开机或者是关机
     */
    public boolean OFF_NO=false;

    /**
     * Date and time picked in the popup, kept as strings so the set-time acknowledgement (message
     * 3) can copy them into the shared device object.
     */
    private String year;
    private String month;
    private String day;
    private String hour;
    private String minute;

    /**
     * Message code used by the timer task; it stays below 256, so the handler's 0xff mask leaves
     * it unchanged.
     */
    private static final int TIMESTRING=100;
    private Timer timer;
    private TimerTask mTimerTask=null;
    /**
     * Static so the TimerTask and other senders can post to it; it is assigned in initView before
     * init_Timer runs, and init_Timer's task dereferences it.
     */
    public static Handler CRMHandle;
    /**
     * Phone time minus device time in milliseconds; subtracting it from the current phone time
     * gives the device's running clock.
     */
    private long spaceTime;

    @Override
    public void initBindingID() {
        switchBT=(ImageButton) findViewById(R.id.switchBT);
        SeekArc= (ShaderSeekArc) findViewById(R.id.ShaderSeekArc);
        positionText=(TextView)findViewById(R.id.positionText);
        TitleText=(TextView)findViewById(R.id.TitleText);
        Hoem=(ImageView)findViewById(R.id.Hoem);
        Image=(ImageView)findViewById(R.id.Image);
        Image.setVisibility(View.GONE);

        DayCurrentHour=(TextView)findViewById(R.id.DayCurrentHour);
        DaySpot=(TextView)findViewById(R.id.DaySpot);
        DayCurrentMinute=(TextView)findViewById(R.id.DayCurrentMinute);
        DayDateText=(TextView)findViewById(R.id.DayDateText);
        DayCurrentTimeLayout=(RelativeLayout)findViewById(R.id.DayCurrentTimeLayout);
        DayCurrentTimeLayout.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Replaces the shared device object with the one passed in the intent under key "Itme".
        // Every later read in this screen goes through this static field.
        BaseUntil.CalciumReactor= (CalciumReactorClass) getIntent().getSerializableExtra("Itme");
        BaseUntil.APPOINTTYPE=BaseUntil.CalciumReactor.getChanpinCode();
        // Records whether a network is present; here the value is only stored.
        isWiFi= NetworkToolsBroadCastReciver.isNetwork();
        if(BaseUntil.CalciumReactor.getChangeName()!=null)
        {
            TitleText.setText(BaseUntil.CalciumReactor.getChangeName());
        }else{
            TitleText.setText(BaseUntil.CalciumReactor.getFacilityName());
        }

        // Starts in the powered-off look (dimmed, slider disabled) until a status reply or power
        // acknowledgement says otherwise.
        switchBT.setImageResource(R.drawable.off_selector);
        SeekArc.setEnabled(false);
        switchBT.setAlpha(0.5f);
        SeekArc.setAlpha(0.5f);
        positionText.setAlpha(0.5f);

        // Shows the day strength from the intent copy before the first status reply arrives.
        SeekArc.setProgress(BaseUntil.CalciumReactor.getDayPotency());
        positionText=(TextView)findViewById(R.id.positionText);
        positionText.setText(String.format("%.0f",SeekArc.getProgress()));
        positionText.setAlpha(0.5f);
        switchBT.setOnClickListener(this);
        Hoem.setOnClickListener(this);

        //设置是否可点击

        setTimeEnabled(false);
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void initView() {
        // Slider changes update the label at once; the shared object and the device are changed
        // only after a status reply has marked the object updated.
        SeekArc.setOnSeekArcChangeListener(new ShaderSeekArc.OnSeekArcChangeListener() {
            @Override
            public void onStopTrackingTouch(ShaderSeekArc seekArc) {
                // Sends the day strength once, on finger release, rather than on every progress
                // step.
                if(BaseUntil.CalciumReactor.isIsUpdate()){
                    LogUtils.i(TAG+"发送设置白天工作力度命令");
                    SendCalciumReactorXorByte.sendDayOrNightCmd(BaseUntil.CalciumReactor.getDayPotency(),BaseUntil.CalciumReactor.getAddress());
                }

            }

            @Override
            public void onStartTrackingTouch(ShaderSeekArc seekArc) {
            }

            @Override
            public void onProgressChanged(ShaderSeekArc seekArc, float progress) {
                positionText.setText(String.format("%.0f", progress));
                // Rounds the float progress to a whole number and stores it as a byte; for
                // example, 37.6 formats to "38" and is stored as 38.
                if(BaseUntil.CalciumReactor.isIsUpdate()){
                    BaseUntil.CalciumReactor.setDayPotency((byte)Integer.parseInt(String.format("%.0f", progress)));
                }

            }
        });

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            @SuppressLint("SetTextI18n")
            public void handleMessage(Message msg) {
                // Only device replies carry a byte array; timer ticks leave obj null, which is why
                // the later cases check buf for null.
                byte[] buf = (byte[]) msg.obj;
                int resID = msg.what & 0xff;
                switch (resID) {
                    case TIMESTRING:
                        // The clock stays frozen until a status reply has set spaceTime and the
                        // updated flag.
                        if (BaseUntil.CalciumReactor.isIsUpdate()) {
                            Timei++;
                            Calendar calendar = Calendar.getInstance();
                            // Rebuilds the device clock on each tick from phone time. For example,
                            // if the device reported 10:00:00 while the phone read 10:05:00,
                            // spaceTime is 300000 and the display runs 5 minutes behind the phone.
                            calendar.setTime(new Date(System.currentTimeMillis()-spaceTime));
                            // In the first half of the cycle the colon is blanked and nothing is
                            // stored. In the second half the colon shows and the computed time is
                            // written back to the shared object.
                            if (Timei <= 5) {
                                DayCurrentHour.setText(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
                                DaySpot.setText(" ");
                                DayCurrentMinute.setText(String.format("%02d", calendar.get(Calendar.MINUTE)));
                                DayDateText.setText(((calendar.get(Calendar.YEAR)) < 10 ? "0" + (calendar.get(Calendar.YEAR)) : (calendar.get(Calendar.YEAR)))
                                        + "/" + ((calendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1))
                                        + "/" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)));

                            } else {
                                // Tick 10 resets the counter to 0, so the next tick is 1 and the
                                // blank half starts again.
                                if (Timei >= 10) {
                                    Timei = 0;
                                }
                                DayCurrentHour.setText(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
                                DaySpot.setText(":");
                                DayCurrentMinute.setText(String.format("%02d", calendar.get(Calendar.MINUTE)));
                                // One second is added before storing, so the stored seconds run
                                // one second ahead of the calendar used for the hour and minute
                                // labels.
                                calendar.add(Calendar.SECOND,1);
                                DayDateText.setText(((calendar.get(Calendar.YEAR)) < 10 ? "0" + (calendar.get(Calendar.YEAR)) : (calendar.get(Calendar.YEAR)))
                                        + "/" + ((calendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1))
                                        + "/" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)));
                                //存放进入静态对象
                                BaseUntil.CalciumReactor.setYear(String.valueOf(calendar.get(Calendar.YEAR)));
                                BaseUntil.CalciumReactor.setMonth(String.valueOf(calendar.get(Calendar.MONTH) + 1));
                                BaseUntil.CalciumReactor.setSun(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                                BaseUntil.CalciumReactor.setHour(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
                                BaseUntil.CalciumReactor.setMinute(String.format("%02d", calendar.get(Calendar.MINUTE)));
                                BaseUntil.CalciumReactor.setSec(String.format("%02d", calendar.get(Calendar.SECOND)));
                            }
                        }
                        break;
                    // Power-on acknowledgement: the sender's pending message is cleared, then the
                    // slider and clock are enabled and shown at full opacity.
                    case 30:
                        //表示开机
                        LogUtils.i(TAG+"开机成功");
                        OFF_NO=true;
                        sendTimerUtils.receiveMessage(msg.what);
                        SeekArc.setEnabled(true);
                        switchBT.setImageResource(R.drawable.on_selector);
                        switchBT.setAlpha(1f);
                        SeekArc.setAlpha(1f);
                        positionText.setAlpha(1f);

                        setTimeEnabled(true);

                        break;
                    // Power-off acknowledgement: the reverse of case 30, dimming and disabling the
                    // controls.
                    case 31:
                        //表示关机
                        LogUtils.i(TAG+"关机成功");
                        sendTimerUtils.receiveMessage(msg.what);
                        OFF_NO=false;
                        SeekArc.setEnabled(false);
                        switchBT.setImageResource(R.drawable.off_selector);
                        switchBT.setAlpha(0.5f);
                        SeekArc.setAlpha(0.5f);
                        positionText.setAlpha(0.5f);
                        setTimeEnabled(false);

                        break;

                    // Full status reply. It is parsed only when the array holds at least the
                    // 34-byte fixed part plus the text tail the length field claims; a short or
                    // inconsistent frame is dropped through the break statements.
                    case 16:
                        sendTimerUtils.receiveMessage(msg.what);
                        if(buf!=null) {
                            LogUtils.i(TAG+"接收到应答数据"+StringUtil.byte2String(buf));

                            try {
                                if (buf.length < 34) {
                                    break;
                                }
                                // Declared length taken from bytes 1 and 2. Checked against the
                                // array below so that the copies that follow cannot run past its
                                // end.
                                int bufLen = BCDDecode.byteToInt(buf[1], buf[2]);
                                // The text tail spans bytes 34 to bufLen+2. For example, bufLen 40
                                // gives an 8-byte tail at 34–41, which needs at least 42 bytes in
                                // the array.
                                if (bufLen < 32 || bufLen + 2 > buf.length) {
                                    break;
                                }

                                // Six bytes at offset 8, decoded as UTF-8 and later appended to
                                // the device name.
                                byte[] SSID = new byte[6];
                                System.arraycopy(buf, 8, SSID, 0, SSID.length);
                                String SSID2=new String(SSID,"UTF-8");

                                // Date bytes at 14–16 and time bytes at 17–19, each decoded with
                                // BCDDecode.BCD2Hex.
                                byte[] yearMonthSun=new byte[3];
                                byte[] hourMinuteSec=new byte[3];
                                System.arraycopy(buf, 14, yearMonthSun, 0, yearMonthSun.length);
                                System.arraycopy(buf, 17, hourMinuteSec, 0, hourMinuteSec.length);

                                // Four schedule bytes at 22–25: day start hour and minute, then
                                // day end hour and minute.
                                byte[] timeL=new byte[4];
                                System.arraycopy(buf, 22, timeL, 0, timeL.length);

                                // Text tail of comma-separated fields: the first is the name
                                // wrapped in one character at each end, the second is the
                                // password.
                                byte[] data=new byte[bufLen-32];
                                System.arraycopy(buf, 34, data, 0, data.length);
                                String str = new String(data,"UTF-8");
                                //将字符串进行分割

                                String[] array = str.split(",");
                                // Requires both fields, and a first field of at least two
                                // characters so that stripping its first and last character cannot
                                // throw.
                                if (array.length < 2 || array[0].length() < 2) {
                                    break;
                                }

                                // Java bytes are signed, so any date or time byte from 0x80 upward
                                // is negative and sends the frame to the fixed default time with
                                // the error flag set.
                                if(yearMonthSun[0]>=0&&yearMonthSun[1]>=0&&yearMonthSun[2]>=0&&hourMinuteSec[0]>=0&&hourMinuteSec[1]>=0&&hourMinuteSec[2]>=0){
                                    BaseUntil.CalciumReactorTimeError=false;
                                    // The two-digit year is padded and prefixed; for example, a
                                    // decoded 5 becomes "2005".
                                    BaseUntil.CalciumReactor.setYear("20"+format2LenStr(BCDDecode.BCD2Hex(yearMonthSun[0])));
                                    BaseUntil.CalciumReactor.setMonth(""+BCDDecode.BCD2Hex(yearMonthSun[1]));
                                    BaseUntil.CalciumReactor.setSun(""+BCDDecode.BCD2Hex(yearMonthSun[2]));
                                    BaseUntil.CalciumReactor.setHour(""+BCDDecode.BCD2Hex(hourMinuteSec[0]));
                                    BaseUntil.CalciumReactor.setMinute(""+BCDDecode.BCD2Hex(hourMinuteSec[1]));
                                    BaseUntil.CalciumReactor.setSec(""+BCDDecode.BCD2Hex(hourMinuteSec[2]));
                                }else{
                                    //时间错误时使用默认时间
                                    BaseUntil.CalciumReactor.setYear("2000");
                                    BaseUntil.CalciumReactorTimeError=true;
                                    BaseUntil.CalciumReactor.setYear("2000");
                                    BaseUntil.CalciumReactor.setMonth("01");
                                    BaseUntil.CalciumReactor.setSun("01");
                                    BaseUntil.CalciumReactor.setHour("00");
                                    BaseUntil.CalciumReactor.setMinute("00");
                                    BaseUntil.CalciumReactor.setSec("00");
                                }
                                // Byte 20 holds the power state tested below and byte 21 holds the
                                // Wi-Fi state.
                                BaseUntil.CalciumReactor.setFacilityCurrentState(buf[20]);
                                BaseUntil.CalciumReactor.setFacilityWifiState(buf[21]);
                                BaseUntil.CalciumReactor.setDayStartHour("" + BCDDecode.BCD2Hex(timeL[0]));
                                BaseUntil.CalciumReactor.setDayStartMinute("" + BCDDecode.BCD2Hex(timeL[1]));
                                BaseUntil.CalciumReactor.setDayEndHour("" + BCDDecode.BCD2Hex(timeL[2]));
                                BaseUntil.CalciumReactor.setDayEndMinute("" + BCDDecode.BCD2Hex(timeL[3]));
                                //写入时间
                                BaseUntil.CalciumReactor.setNightStartHour("" + BCDDecode.BCD2Hex(timeL[2]));
                                BaseUntil.CalciumReactor.setNightStartMinute("" + BCDDecode.BCD2Hex(timeL[3]));

                                BaseUntil.CalciumReactor.setNightEndHour("" + BCDDecode.BCD2Hex(timeL[0]));
                                BaseUntil.CalciumReactor.setNightEndMinute("" + BCDDecode.BCD2Hex(timeL[1]));
                                // Bytes 26–29 hold day strength, night strength, feed time and
                                // feed strength.
                                BaseUntil.CalciumReactor.setDayPotency(BCDDecode.BCD2Hex(buf[26]));

                                BaseUntil.CalciumReactor.setNightPotency(BCDDecode.BCD2Hex(buf[27]));
                                BaseUntil.CalciumReactor.setFeedTime(BCDDecode.BCD2Hex(buf[28]));
                                BaseUntil.CalciumReactor.setFeedPotency(BCDDecode.BCD2Hex(buf[29]));

                                // The version byte sits 21 bytes before the declared length. The
                                // decoded value is split into digits, so 23 becomes "2.3".
                                int softwareVersions = Integer.valueOf(BCDDecode.BCD2Hex(buf[bufLen-21]));
                                String softwareVersionsStr=softwareVersions/10+"."+softwareVersions%10;
                                BaseUntil.CalciumReactor.setSoftwareVersions(softwareVersionsStr);
                                // Name is the first text field without its first and last
                                // character, then "_", then the six-byte suffix.
                                BaseUntil.CalciumReactor.setFacilityName(array[0].substring(1,array[0].length()-1)+"_"+SSID2);
                                BaseUntil.CalciumReactor.setPassword(array[1]);

                                // Must run before the updated flag is set, so the first clock tick
                                // already has a valid spaceTime.
                                setCurrentTime();
                                BaseUntil.CalciumReactor.setIsUpdate(true);

                                //设置状态

                                switchBT.setEnabled(true);

                                // A power-state byte of 0x04 is shown as off; any other value is
                                // shown as on.
                                if ((BaseUntil.CalciumReactor.getFacilityCurrentState() & 0xff) == 0x04) {

                                    OFF_NO = false;

                                    SeekArc.setEnabled(false);
                                    switchBT.setImageResource(R.drawable.off_selector);
                                    switchBT.setAlpha(0.5f);
                                    SeekArc.setAlpha(0.5f);
                                    positionText.setAlpha(0.5f);

                                    setTimeEnabled(false);
                                } else {
                                    OFF_NO = true;
                                    SeekArc.setEnabled(true);
                                    switchBT.setImageResource(R.drawable.on_selector);

                                    switchBT.setAlpha(1f);
                                    SeekArc.setAlpha(1f);
                                    positionText.setAlpha(1f);

                                    setTimeEnabled(true);

                                }

                                positionText.setAlpha(OFF_NO ? 1f : 0.5f);
                                positionText.setText(+(int)BaseUntil.CalciumReactor.getDayPotency()+"");
                                SeekArc.setProgress(BaseUntil.CalciumReactor.getDayPotency());
                                LogUtils.i(TAG + "打印数据" + BaseUntil.CalciumReactor.toString());

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                MobclickAgent.reportError(CalciumReactorMainActivity.this,e);
                            }
                        }

                        break;
                    case 3:

                        //通知发送成功
                        sendTimerUtils.receiveMessage(msg.what);
                        // Set-time acknowledgement: copies the picked values, with seconds "0",
                        // into the shared object and resynchronises the clock offset.
                        if(buf!=null){
                            try {
                                Log.e(TAG,"设置设备的当前时间成功");
                                BaseUntil.CalciumReactor.setYear(year);
                                BaseUntil.CalciumReactor.setMonth(month);
                                BaseUntil.CalciumReactor.setSun(day);
                                BaseUntil.CalciumReactor.setHour(hour);
                                BaseUntil.CalciumReactor.setMinute(minute);
                                BaseUntil.CalciumReactor.setSec("0");
                                setCurrentTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                                MobclickAgent.reportError(CalciumReactorMainActivity.this,e);
                            }
                        }

                        break;
                    // Strength acknowledgement: only clears the pending send; the slider already
                    // shows the value.
                    case 18:
                        sendTimerUtils.receiveMessage(msg.what);
                        LogUtils.i(TAG+"设置力度成功");

                        break;
                    default:

                        break;

                }
            }
        };
        // Published before init_Timer, whose task posts through this static field.
        CRMHandle=handler;
        //定时器
        init_Timer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        BaseUntil.reciver.setmListener(this);
        LogUtils.i(TAG+"IP"+BaseUntil.CalciumReactor.getAddress());
        BaseUntil.CURRENT_ACTIVITY=CalciumReactorMainActivity.class.getSimpleName();
        // Clears any pending resend before a new status request goes out.
        sendTimerUtils.stopSend();
        // Recreates the timer that onPause cancelled; the null checks in init_Timer keep this from
        // adding a second timer when initView already started one.
        init_Timer();

        //发送获取设备信息的命令
        new Thread(){
            @Override
            public void run() {
                try {
                    // Waits 800 ms on a background thread, then asks the device at the stored
                    // address for its full status.
                    Thread.sleep(800);
                    SendCalciumReactorXorByte.sendReadCalciumReactorCmd(BaseUntil.CalciumReactor.getAddress());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(CalciumReactorMainActivity.this,e);
                }
            }
        }.start();


    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Cancels the timer and task and nulls both, so the next onResume builds fresh ones; a
        // cancelled TimerTask cannot be scheduled again.
        stopTime();
    }

    @Override
    public void noNetwork() {
        // Losing the network closes this screen.
        finish();
    }

    @Override
    public void haveNetwork(int type, String session) {
    }

    /**
     * 开启定时器
     */
    private void init_Timer()
    {
        // Reuses an existing task and timer and creates them only when null, so repeated calls
        // schedule at most one ticker.
        if(mTimerTask==null){
            mTimerTask=new TimerTask() {
                @Override
                public void run() {
                    Message message=new Message();
                    message.what=TIMESTRING;
                    CRMHandle.sendMessage(message);
                }
            };
        }

        if(timer==null){
            timer=new Timer(true);
            // Daemon timer, first tick after 200 ms and then every 200 ms; each tick posts
            // TIMESTRING to the handler on its thread.
            timer.schedule(mTimerTask,200,200);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mm;
    }

    /**
     * Both the timer and the task are cancelled and cleared; init_Timer relies on the null values
     * to rebuild them.
     */
    private void stopTime(){
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Greys the clock and disables its tap target when the device is off, so the time can only be
     * set while it is on.
     */
    private void setTimeEnabled(boolean bool){
        if(bool){
            DayCurrentHour.setTextColor(Color.WHITE);
            DayCurrentMinute.setTextColor(Color.WHITE);
            DayDateText.setTextColor(Color.WHITE);
            DaySpot.setTextColor(Color.WHITE);
            DayCurrentTimeLayout.setEnabled(true);
        }else{
            DayCurrentHour.setTextColor(Color.GRAY);
            DayCurrentMinute.setTextColor(Color.GRAY);
            DayDateText.setTextColor(Color.GRAY);
            DaySpot.setTextColor(Color.GRAY);
            DayCurrentTimeLayout.setEnabled(false);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setCurrentTime(){
        // Loads the shared device date and time strings into BaseUntil.timeNow. The month is
        // reduced by one because Calendar months start at 0. A non-numeric string throws
        // NumberFormatException here.
        BaseUntil.timeNow.set(Calendar.YEAR,Integer.parseInt(BaseUntil.CalciumReactor.getYear()));
        BaseUntil.timeNow.set(Calendar.MONTH,Integer.parseInt(BaseUntil.CalciumReactor.getMonth())-1);
        BaseUntil.timeNow.set(Calendar.DAY_OF_MONTH,Integer.parseInt(BaseUntil.CalciumReactor.getSun()));
        BaseUntil.timeNow.set(Calendar.HOUR_OF_DAY,Integer.parseInt(BaseUntil.CalciumReactor.getHour()));
        BaseUntil.timeNow.set(Calendar.MINUTE,Integer.parseInt(BaseUntil.CalciumReactor.getMinute()));
        BaseUntil.timeNow.set(Calendar.SECOND,Integer.parseInt(BaseUntil.CalciumReactor.getSec()));

        // For example, phone at 12:00:10 and device at 12:00:00 gives spaceTime 10000, which the
        // tick handler subtracts.
        spaceTime=System.currentTimeMillis()-BaseUntil.timeNow.getTimeInMillis();
        DayCurrentHour.setText(String.format("%02d", BaseUntil.timeNow.get(Calendar.HOUR_OF_DAY)));
        DayCurrentMinute.setText(String.format("%02d",BaseUntil.timeNow.get(Calendar.MINUTE)));
        DayDateText.setText(((BaseUntil.timeNow.get(Calendar.YEAR)) < 10 ? "0" + (BaseUntil.timeNow.get(Calendar.YEAR)) : (BaseUntil.timeNow.get(Calendar.YEAR)))
                + "/" + ((BaseUntil.timeNow.get(Calendar.MONTH) + 1) < 10 ? "0" + (BaseUntil.timeNow.get(Calendar.MONTH) + 1) : (BaseUntil.timeNow.get(Calendar.MONTH) + 1))
                + "/" + (BaseUntil.timeNow.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + BaseUntil.timeNow.get(Calendar.DAY_OF_MONTH) : BaseUntil.timeNow.get(Calendar.DAY_OF_MONTH)));
        // After a frame with invalid date bytes, the default 2000/01/01 00:00 is shown with a long
        // warning toast.
        if(BaseUntil.CalciumReactorTimeError){
            ToastUtils.showToastLong(CalciumReactorMainActivity.this,getResources().getString(R.string.Time_resolution_error));
        }
    }

    /**
     * Pads values below 10 with a leading zero; 7 gives "07" and 12 gives "12".
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.switchBT:
                //设置命令
                LogUtils.i(TAG + "----》" + (OFF_NO ? "开机" : "关机"));
                // Sends the opposite of the current state, 1 to switch on and 0 to switch off.
                // OFF_NO itself changes only when message 30 or 31 comes back.
                if (!OFF_NO) {
                    SendCalciumReactorXorByte.sendONorOFFCmd(1,BaseUntil.CalciumReactor.getAddress());
                } else {
                    SendCalciumReactorXorByte.sendONorOFFCmd(0,BaseUntil.CalciumReactor.getAddress());
                }
                break;
            case R.id.Hoem:
                finish();
                break;
            case R.id.DayCurrentTimeLayout:
                // The popup returns the pick; the values are saved for the acknowledgement and
                // sent straight to the device.
                DateTime_Popup popup=new DateTime_Popup(CalciumReactorMainActivity.this, false, false, new DateTime_Popup.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, int hour, int minute, String dateDesc) {
                        // Splits dateDesc around its first and last "-", the last ",", and the
                        // last ":". For example, "2024-3-9,14:05" gives year "2024", month "3",
                        // day "9", hour "14" and minute "05".
                        CalciumReactorMainActivity.this.year=dateDesc.substring(0,dateDesc.indexOf("-"));
                        CalciumReactorMainActivity.this.month=dateDesc.substring(dateDesc.indexOf("-")+1,dateDesc.lastIndexOf("-"));
                        CalciumReactorMainActivity.this.day=dateDesc.substring(dateDesc.lastIndexOf("-")+1,dateDesc.lastIndexOf(","));

                        CalciumReactorMainActivity.this.hour=dateDesc.substring(dateDesc.lastIndexOf(",")+1,dateDesc.lastIndexOf(":"));
                        // The command then sends the last two digits of the int year (2024 becomes
                        // 24), the other picked ints as bytes, and the device's stored seconds.
                        CalciumReactorMainActivity.this.minute=dateDesc.substring(dateDesc.lastIndexOf(":")+1,dateDesc.length());
                        //发送命令
                        SendCalciumReactorXorByte.sendCurrentTimeAndDateCmd(Byte.parseByte(String.valueOf(year).substring(2,String.valueOf(year).length())),Byte.parseByte(String.valueOf(month)), Byte.parseByte(String.valueOf(day))
                                ,Byte.parseByte(String.valueOf(hour)),Byte.parseByte(String.valueOf(minute)),Byte.parseByte(BaseUntil.CalciumReactor.getSec()),BaseUntil.CalciumReactor.getAddress(),WhichDevice);
                    }

                    @Override
                    public void onSyncTime() {

                    }
                });
                popup.showDialogWindow();
                break;
        }

    }
}
