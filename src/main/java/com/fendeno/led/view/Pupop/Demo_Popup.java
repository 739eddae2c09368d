/*
 * A non-cancelable dialog plays a day of LED lighting at high speed and drives the device as it
 * goes. The constructor stores the schedule: a start minute, segment lengths and per-segment
 * channel values. It then starts a simulated clock at the current minute of day from
 * BaseUntil.timeNow, builds the static Handler and starts a 100 ms Timer. On each tick the clock
 * advances one minute. Every 20 minutes the clock is matched against five schedule segments, and
 * the matching segment's values are sent through SendLEDAndAlgaeXorByte.sendlightH when the
 * segment changes; a countdown repeats the send, and the segment image blinks. Replies whose low
 * byte is 0x1f, 0x1e or 0x13 go to sendTimerUtils.receiveMessage. dismiss stops the timer.
 */
package com.fendeno.led.view.Pupop;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.led.entiny.LEDChannelValues;
import com.fendeno.led.entiny.LEDTimeChannelValues;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.Popup.view.BaseDialogWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Demo_Popup extends BaseDialogWindow implements View.OnClickListener {

    private String TAG = Demo_Popup.class.getSimpleName();
    private List<LEDChannelValues> data;
    /**
     * Public and static, so any code can post to it; each new dialog replaces it, and the timer
     * task posts to whatever instance it holds when it runs.
     */
    public static Handler DemoHandler;
    /**
     * Serves both as the tick message code and as the timer delay and period in milliseconds.
     */
    private static final int TIMESTRING = 100;
    /**
     * Simulated minute of day, kept in 0..1439 by the tick handler.
     */
    private int CurrentTimeDemoi = 0;
    /**
     * -1 until the first segment lookup; 0..4 is the matched segment, and 5 means the time lies
     * outside all five segments.
     */
    public int CurrentStatus = -1;
    private TextView demo_TimesText;
    private TextView demo_oFF;
    private ImageView demo_TimesImage;

    /**
     * Counts ticks down from 10: the image state is refreshed at 0 and hidden at 5, so it blinks
     * at 0.5 s on and 0.5 s off.
     */
    private int imageshowtimei = 10;//用于闪烁的间隔
    /**
     * Segment lengths in minutes, replaced by the caller's array in the constructor. getStartTime
     * reads only indexes 0..4.
     */
    public int[] timesrange = new int[6];
    /**
     * Start minute of segment 0; later segments start at this plus the preceding lengths.
     */
    private int timeStart = 0;
    private OnDemoListener mListener;
    /**
     * Ticks left until the current segment's values are sent again; set to 5 on every segment
     * change.
     */
    private int count = 0;
    /**
     * Cleared by the Exit button. After that no light commands are sent, while the clock and the
     * blinking keep running.
     */
    private boolean isStart = true;

    /**
     * Channel values per segment, looked up by index 0..4, so the list needs at least five
     * entries.
     */
    private List<LEDTimeChannelValues> ledList;

    public interface OnDemoListener {
        void onCompletedDemo();
    }

    /**
     * Field initialisers such as WhichDevice = -1 run before this body, so the assignment below is
     * the value that is kept. initView must run last, because it starts the timer, whose ticks
     * read all the fields set here.
     */
    public Demo_Popup(Activity context, List<LEDTimeChannelValues> ledList, int timeStart, int[] newtimesrange1, int WhichDevices ,OnDemoListener listener) {
        super(context);
        BaseUntil.CURRENT_ACTIVITY=Demo_Popup.class.getSimpleName();
        WhichDevice = WhichDevices;
        mListener = listener;
        this.ledList = ledList;
        this.timeStart = timeStart;
        this.timesrange = newtimesrange1;
        initView();
    }


    /**
     * 获取当前时间和Demo按键
     */
    private void initView() {
        demo_TimesText = (TextView) findViewById(R.id.demo_TimesText);
        TextView demo_Exit = (TextView) findViewById(R.id.led_demo_Exit);
        demo_Exit.setOnClickListener(this);
        demo_oFF = (TextView) findViewById(R.id.demo_OFF);
        demo_TimesImage = (ImageView) findViewById(R.id.demo_TimesImage);
        /**
         * 取当前时间用于获取时间段的适照时间
         */
        CurrentTimeDemoi = BaseUntil.timeNow.get(Calendar.HOUR_OF_DAY) * 60 + BaseUntil.timeNow.get(Calendar.MINUTE);
        // Shows the start minute as HH:MM, so 545 becomes 09:05.
        demo_TimesText.setText(String.format("%02d", CurrentTimeDemoi / 60) + ":" + String.format("%02d", CurrentTimeDemoi % 60));
        data = new ArrayList<LEDChannelValues>();
        Demo_Handler();//开启循环发重复命令的回调
        init_Timer();
    }

    /**
     * 在执行Demo 时 来的回调
     */
    private void Demo_Handler() {
        // A Handler built without a Looper is bound to the constructing thread's looper. The timer
        // thread's messages are therefore handled there, and that is what lets the view updates
        // below run on that thread.
        DemoHandler = new Handler() {
            public void handleMessage(Message msg) {
                int what = msg.what;
                // Only the low byte selects the case, and device replies are forwarded with the
                // full what value.
                switch (what & 0xff) {
                    case 0x1f://关机的
                        Log.e(TAG, "接收到关机命令的回复");
                        sendTimerUtils.receiveMessage(msg.what);
                        break;
                    case 0x1e:
                        sendTimerUtils.receiveMessage(msg.what);
                        Log.e(TAG, "演示页面接收到start命令的回复");
                        break;
                    case 0x13:
                        Log.e(TAG, "接收到调整某一工作时间段的回复");
                        sendTimerUtils.receiveMessage(msg.what);
                        break;
                    case TIMESTRING:
                        // Resend countdown. For segments 0..4 the count is reset to 5, so their
                        // values repeat every 5 ticks (500 ms). The off case (5) does not reset
                        // it, so all-zero values are sent again only once, 5 ticks after switching
                        // off. Status -1 sends nothing.
                        if (isStart && count > 0) {
                            if (--count <= 0) {
                                if (CurrentStatus == 5) {
                                    Log.i(TAG, "演示模式下重复发送亮度调整" + CurrentStatus);
                                    SendLEDAndAlgaeXorByte.sendlightH(5, getValues(5), 0, BaseUntil.LEDTarget.getAddress(), WhichDevice, false);// LED   Open LED    5
                                } else {
                                    if (CurrentStatus != -1) {
                                        Log.i(TAG, "演示模式下重复发送亮度调整" + CurrentStatus);
                                        SendLEDAndAlgaeXorByte.sendlightH(CurrentStatus, ledList.get(CurrentStatus).getList(), 0, BaseUntil.LEDTarget.getAddress(), WhichDevice, false);// LED   Open LED  j
                                    }
                                    count = 5;
                                }
                            }
                        }

                        // One tick equals one simulated minute, so a full day passes in 1440
                        // ticks, about 144 seconds.
                        CurrentTimeDemoi++;
                        if (CurrentTimeDemoi >= 1440)
                            CurrentTimeDemoi = 0;

                        // Refreshes the clock label every 10 simulated minutes, which is once per
                        // second.
                        if (CurrentTimeDemoi % 10 == 0) {
                            demo_TimesText.setText(String.format("%02d", CurrentTimeDemoi / 60) + ":" + String.format("%02d", CurrentTimeDemoi % 60));
                        }
                        if (CurrentTimeDemoi % 20 == 0) {
                            demo_TimesText.setText(String.format("%02d", CurrentTimeDemoi / 60) + ":" + String.format("%02d", CurrentTimeDemoi % 60));
                            //----------每 2 s进行一次时间半段的读取判断---------------2秒判断一次----

                            /**
                             * 时间半段的长度
                             */
                            for (int i = 0; i < 5; i++) {
                                // Segment i runs from getStartTime(i) up to, but not including,
                                // getStartTime(i+1).
                                int StartTime = getStartTime(i);
                                int EndTime = getStartTime(i + 1);
                                /*
                                处理当前时间是第二天的情况*/
                                if (StartTime > 1440) {
                                    // Start minutes past midnight are reduced once. For example, a
                                    // start of 1200 plus 300 gives 1500, which becomes 60.
                                    StartTime = StartTime - 1440;
                                }

                                if (EndTime > 1440) {
                                    EndTime = EndTime - 1440;
                                }

                                // A segment crossing midnight, e.g. 1380 to 60, matches minutes
                                // from 1380 on or before 60.
                                if (StartTime > EndTime) {//时间的适照跨天的情况
                                    if (CurrentTimeDemoi >= StartTime) {//g当前时间大于开始时间
                                        // Work happens only on a change of segment. While the
                                        // segment stays the same, resends come from the countdown
                                        // above.
                                        if (CurrentStatus != i) {
                                            CurrentStatus = i;
                                            if (isStart) {
                                                if (i == 5) {
                                                    SendLEDAndAlgaeXorByte.sendlightH(i, getValues(i), 0, BaseUntil.LEDTarget.getAddress(), WhichDevice, false);// LED   Open LED  j
                                                } else {
                                                    SendLEDAndAlgaeXorByte.sendlightH(i, ledList.get(i).getList(), 0, BaseUntil.LEDTarget.getAddress(), WhichDevice, false);// LED   Open LED  j
                                                }
                                                // Restarts the resend countdown for the new segment.
                                                count = 5;
                                                Log.i(TAG, "发送编辑时间段位置" + i);
                                            }
                                            // Updates the segment image even after Exit, because
                                            // it sits outside the isStart check.
                                            changeStatus(i);
                                        }
                                        break;
                                    } else if (CurrentTimeDemoi < EndTime) {//g当前时间小于结束时间
                                        if (CurrentStatus != i) {
                                            CurrentStatus = i;
                                            if (isStart) {
                                                if (i == 5) {
                                                    SendLEDAndAlgaeXorByte.sendlightH(i, getValues(i), 0, BaseUntil.LEDTarget.getAddress(), WhichDevice, false);// LED   Open LED  j
                                                } else {
                                                    SendLEDAndAlgaeXorByte.sendlightH(i, ledList.get(i).getList(), 0, BaseUntil.LEDTarget.getAddress(), WhichDevice, false);// LED   Open LED  j
                                                }
                                                count = 5;
                                                Log.i(TAG, "发送编辑时间段位置" + i);
                                            }
                                            changeStatus(i);
                                        }
                                        break;
                                    }

                                } else {
                                    // Ordinary segment, half-open: with a start of 360 and an end
                                    // of 420, minute 419 matches and minute 420 does not. Segments
                                    // are tried in order and the first match wins.
                                    if (CurrentTimeDemoi >= StartTime && CurrentTimeDemoi < EndTime) {
                                        if (CurrentStatus != i) {
                                            CurrentStatus = i;
                                            if (isStart) {
                                                if (i == 5) {
                                                    SendLEDAndAlgaeXorByte.sendlightH(i, getValues(i), 0, BaseUntil.LEDTarget.getAddress(), WhichDevice, false);// LED   Open LED  j
                                                } else {
                                                    SendLEDAndAlgaeXorByte.sendlightH(i, ledList.get(i).getList(), 0, BaseUntil.LEDTarget.getAddress(), WhichDevice, false);// LED   Open LED  j
                                                }
                                                count = 5;
                                                Log.i(TAG, "发送编辑时间段位置" + i);
                                            }
                                            changeStatus(i);
                                        }
                                        break;
                                    }
                                }
                                /**
                                 * 4--5
                                 */
                                if (i == 4) {
                                    if (CurrentStatus != 5) {
                                        CurrentStatus = 5;
                                        if (isStart) {
                                            SendLEDAndAlgaeXorByte.sendlightH(5, getValues(5), 0, BaseUntil.LEDTarget.getAddress(), WhichDevice, false);// LED   Open LED  5
                                            Log.i(TAG, "发送编辑时间段位置5");
                                            count = 5;
                                            LogUtils.i("-----------Demo_Popupdemo_oFF------------------>demo_oFF----5");
                                        }
                                        changeStatus(5);
                                    }
                                    break;
                                }
                            }
                        }
                        //图像换图进行上的闪烁---每10*100 毫秒

                        if (imageshowtimei > 0) {
                            imageshowtimei--;
                            if (imageshowtimei == 0) {
                                imageshowtimei = 10;

                                //全局指定CurrentStatus=5关机   CurrentStatus=-1未开机,其它值表示是第几段时间
                                if (CurrentStatus >= 0 && CurrentStatus < 5) {
                                    demo_TimesImage.setVisibility(View.VISIBLE);
                                    demo_oFF.setVisibility(View.INVISIBLE);
                                } else if (CurrentStatus < 0) {
                                    demo_TimesImage.setVisibility(View.INVISIBLE);
                                    demo_oFF.setVisibility(View.INVISIBLE);
                                } else {
                                    demo_TimesImage.setVisibility(View.INVISIBLE);
                                    demo_oFF.setVisibility(View.VISIBLE);
                                }

                            } else if (imageshowtimei == 5) {
                                demo_TimesImage.setVisibility(View.INVISIBLE);
                                demo_oFF.setVisibility(View.INVISIBLE);
                            }
                        }


                        break;
                }
                return;
            }

        };
    }

    /**
     * 修改图片
     */
    private void changeStatus(int i) {
        // Maps segments 0..4 to their images. Status 5 changes no image; the blink code shows the
        // demo_oFF view instead.
        switch (i) {
            case 0:
                demo_TimesImage.setImageResource(R.drawable.demodawn);
                break;
            case 1:
                demo_TimesImage.setImageResource(R.drawable.demosun);
                break;
            case 2:
                demo_TimesImage.setImageResource(R.drawable.demoday);
                break;
            case 3:
                demo_TimesImage.setImageResource(R.drawable.demodusk);
                break;
            case 4:
                demo_TimesImage.setImageResource(R.drawable.demonight);
                break;
            case 5:
                LogUtils.i("-----------Demo_Popupdemo_oFF------------------>demo_oFF----true--->i=" + i);
                break;
        }
    }

    /**
     * 获取出 当前 i 的开始时间
     */
    private int getStartTime(int i) {
        // Adds the lengths before index i to timeStart; with timeStart 360 and lengths {60, 120,
        // ...}, i=0 gives 360, i=1 gives 420 and i=2 gives 540. The result is not wrapped past
        // midnight, so callers must do that.
        int StartTimeDemoi = timeStart;
        for (int j = 0; j < 6; j++) {
            if (j == i) {
                break;
            }
            StartTimeDemoi += timesrange[j];
        }
        return StartTimeDemoi;
    }

    private int WhichDevice = -1;

    private TimerTask mTimerTask = null;
    private Timer timer;

    private void init_Timer() {
        try {
            // The null checks make a second call reuse the existing task and timer instead of
            // starting another tick stream.
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.what = TIMESTRING;
                        DemoHandler.sendMessage(message);
                    }
                };
            }
            if (timer == null) {
                // A daemon timer thread: the first tick comes after 100 ms and then one every 100
                // ms, each posting a TIMESTRING message to DemoHandler.
                timer = new Timer(true);
                timer.schedule(mTimerTask, TIMESTRING, TIMESTRING);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止定时器
     */
    private void stopTime() {
        // Cancels and clears both objects, so a later init_Timer would create fresh ones; a
        // cancelled TimerTask cannot be scheduled again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.led_demo_popup);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.led_demo_anima);
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }

    @Override
    public boolean getCancelable() {
        return false;
    }

    @Override
    protected View getClickToDismissView() {
        return mDialogView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Without this the timer would keep posting ticks, and sending light commands, after the
        // dialog has closed.
        stopTime();
    }

    /**
     * 发送灯的底层命令
     */
    public List<LEDChannelValues> getValues(int c) {
        // Fills and returns the one shared list, clearing it first, so each call replaces the
        // contents handed out by the previous call.
        data.clear();
        // Builds BaseUntil.SEEKBAR_PROGRESS channels named from ToolUtli.Letter, each at progress
        // 0 and tagged with segment c. ToolUtli.Letter needs at least that many entries.
        for (int i = 0; i < BaseUntil.SEEKBAR_PROGRESS; i++) {
            LEDChannelValues channelValues = new LEDChannelValues();
            channelValues.setChannel(ToolUtli.Letter[i]);
            channelValues.setChannelColor("null");
            channelValues.setSeekBerProgress(0);
            channelValues.setTimeType(c + "");
            data.add(channelValues);
        }
        LogUtils.i("-----getValues------>" + data.toString());
        return data;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.led_demo_Exit) {
            // Notifies the listener and then stops further sends. The dialog itself is not
            // dismissed here, so the timer keeps ticking until dismiss is called.
            mListener.onCompletedDemo();
            isStart = false;
        }
    }
}
