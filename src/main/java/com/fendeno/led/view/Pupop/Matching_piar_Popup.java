/*
 * Runs the pairing dialog for a selected device: the user picks a value from 1 to 10 and it is
 * sent as a pairing frequency of 10 to 99. The dialog then shows a running-dot animation until the
 * user presses Exit, which saves the frequency and sends the stop command. A daemon Timer posts a
 * tick to ledMatchingHandler every 100 ms to drive the dots. The same handler closes the dialog
 * when a reply with code 24 arrives after Exit. Passing has as true skips the picker and starts
 * pairing at once with the saved frequency.
 */
package com.fendeno.led.view.Pupop;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fendeno.R;
import com.fendeno.home.Fendeno_Setting_Activity;
import com.fendeno.led.LEDMainActivity;
import com.fendeno.led.algae.AlgaeMainActivity;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.led.tool.classpublic;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.LedView.ScrollPickerView.StringScrollPicker;
import com.fendeno.view.Popup.view.BaseDialogWindow;
import com.fendeno.wave.WaveMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Only the constructor's has flag and the OK button start pairing; only the Exit button arms
 * closing on the next device reply.
 */
public class Matching_piar_Popup extends BaseDialogWindow implements View.OnClickListener {
    private Context context;
    private String TAG = Matching_piar_Popup.class.getSimpleName();
    private static final int TIMESTRING = 100;
    /**
     * Public and static, so it can be reached by class name; each new instance replaces it with
     * its own handler.
     */
    public static Handler ledMatchingHandler;
    /**
     * 配对，输入值，动画区域
     */
    private RelativeLayout Inpu_matchingLayout;

    /**
     * 设置配对，主界面UI
     */
    private RelativeLayout matchingBTLayout;

    private StringScrollPicker matching_hsMain;
    private List<String> strings = new ArrayList<String>();

    /**
     * 是否正在配对，为 true 时播放指示点动画
     */
    private boolean isMatching = false;
    /**
     * 为 true 时，收到设备回复后关闭弹窗
     */
    private boolean isSendOff = false;

    /**
     * 配对，动画
     */
    private RelativeLayout matching_demoLayout;

    /**
     * 停止
     */
    private RelativeLayout ExitBTLayout;

    private TimerTask mTimerTask = null;
    private Timer timer;
    /**
     * 配对频率初始值
     */
    private int freq = 00;
    private View vpoint1, vpoint2, vpoint3, vpoint4, vpoint5, vpoint6;

    /**
     * Counts 100 ms ticks while pairing is running; it moves the lit dot every second tick and
     * returns to 0 after the twelfth.
     */
    private int pointtime = 0;
    /**
     * Chooses which screen name goes back into BaseUntil.CURRENT_ACTIVITY when the dialog closes:
     * 0, -1, 1 or 5; any other value leaves it unchanged.
     */
    private  int WhichDevice=-1;
    public Matching_piar_Popup(Activity context, boolean has, int WhichDevice) {
        super(context);
        this.context = context;
        this.isSendOff = has;
        this.WhichDevice =WhichDevice;
        // The handler must exist before the timer starts, because the timer task posts straight to
        // ledMatchingHandler; initView also needs isSendOff, which is already set above.
        init_handler();
        initView();
        init_Timer();
        setAutoShowInputMethod(!has);
        setabroadEnable(false);
    }

    @SuppressLint("HandlerLeak")
    private void init_handler() {
        ledMatchingHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Keeps only the low byte of what, so 0x118 is handled as 24, the same as 24
                // itself.
                int what = msg.what & 0xFF;
                byte[] bytes = (byte[]) msg.obj;
                switch (what) {
                    // Code 24 with a byte payload is handled as the device's reply; a message with
                    // a null obj is ignored.
                    case 24:
                        if (bytes != null) {
                            try {
                                sendTimerUtils.stopSend();
                                // isSendOff is true here only after Exit has been pressed, because
                                // initView sets it back to false after starting pairing.
                                if (isSendOff) {
                                    if (WhichDevice==0){
                                        BaseUntil.CURRENT_ACTIVITY = LEDMainActivity.class.getSimpleName();
                                    }else if (WhichDevice==-1){
                                        BaseUntil.CURRENT_ACTIVITY = Fendeno_Setting_Activity.class.getSimpleName();
                                    }else if (WhichDevice==1){
                                        BaseUntil.CURRENT_ACTIVITY = WaveMainActivity.class.getSimpleName();
                                    }
                                    dismiss();
                                } else {
                                    matching_demoLayout.isShown();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // Each timer tick reaches this case; the dots change only while isMatching is
                    // true.
                    case TIMESTRING:
                        if (isMatching) {
                            int hasColor = Color.parseColor("#c2c2c2");
                            int noColor = Color.parseColor("#e8a94f");

                            // With ticks 100 ms apart, each dot stays lit for 200 ms, and a full
                            // pass over the six dots takes 1.2 s.
                            pointtime++;
                            if (pointtime == 2) { //6 熄灭，1 亮起
                                vpoint6.setBackgroundColor(hasColor);
                                vpoint1.setBackgroundColor(noColor);

                            } else if (pointtime == 2 * 2) {
                                vpoint1.setBackgroundColor(hasColor);
                                vpoint2.setBackgroundColor(noColor);
                            } else if (pointtime == 2 * 3) {
                                vpoint2.setBackgroundColor(hasColor);
                                vpoint3.setBackgroundColor(noColor);
                            } else if (pointtime == 2 * 4) {
                                vpoint3.setBackgroundColor(hasColor);
                                vpoint4.setBackgroundColor(noColor);
                            } else if (pointtime == 2 * 5) {
                                vpoint4.setBackgroundColor(hasColor);
                                vpoint5.setBackgroundColor(noColor);
                            } else if (pointtime == 2 * 6) {
                                vpoint5.setBackgroundColor(hasColor);
                                vpoint6.setBackgroundColor(noColor);
                                // The reset comes after the sixth step, so the next pass starts
                                // again at dot 1 and turns dot 6 grey.
                                pointtime = 0;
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
     * The null checks stop a second timer from starting when showDialogWindow calls this again
     * while the first timer is still running.
     */
    private void init_Timer() {
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = TIMESTRING;
                    ledMatchingHandler.sendMessage(message);
                }
            };
        }
        if (timer == null) {
            // Passing true makes the Timer a daemon thread; the first tick comes after 100 ms and
            // then one every 100 ms.
            timer = new Timer(true);
            timer.schedule(mTimerTask, 100, 100);
        }
    }

    /**
     * Both fields are set to null because a cancelled Timer or TimerTask cannot be scheduled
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

    /*
     * 初始化view
     *
     */
    private void initView() {
        // Marks this popup as current while it is open; closing it restores the caller's name.
        BaseUntil.CURRENT_ACTIVITY = Matching_piar_Popup.class.getSimpleName();
        Inpu_matchingLayout = (RelativeLayout) findViewById(R.id.Inpu_matchingLayout);
        matchingBTLayout = (RelativeLayout) findViewById(R.id.matchingLayout);
        matching_hsMain = (StringScrollPicker) findViewById(R.id.matching_edit);

        Button btnOk = (Button) findViewById(R.id.led_matching_ok);
        Button cancel = (Button) findViewById(R.id.led_matching_Cancel);
        btnOk.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // The saved frequency fills the picker and is also what is sent when the dialog opens with
        // has set to true.
        freq = classpublic.getSettingInt(context);
        LogUtils.i("---------initdata--------------------获取本地的对码频率-------->freq:" + freq);
        initdata(freq);

        matching_demoLayout = (RelativeLayout) findViewById(R.id.matching_demoLayout);
        ExitBTLayout = (RelativeLayout) findViewById(R.id.ExitLayout);
        Button OK_Exit = (Button) findViewById(R.id.led_Exit_ok);
        OK_Exit.setOnClickListener(this);

        vpoint1 = findViewById(R.id.vpoint1);
        vpoint2 = findViewById(R.id.vpoint2);
        vpoint3 = findViewById(R.id.vpoint3);
        vpoint4 = findViewById(R.id.vpoint4);
        vpoint5 = findViewById(R.id.vpoint5);
        vpoint6 = findViewById(R.id.vpoint6);

        // Opening with has set to true goes straight to the pairing view without showing the
        // picker.
        if (isSendOff) {
            isMatching = true;
            Inpu_matchingLayout.setVisibility(View.GONE);
            matchingBTLayout.setVisibility(View.GONE);
            matching_demoLayout.setVisibility(View.VISIBLE);
            ExitBTLayout.setVisibility(View.VISIBLE);

            SendLEDAndAlgaeXorByte.sendpairing(true, freq, BaseUntil.LEDTarget.getAddress());

            // Cleared so that the first reply to this start command does not close the dialog;
            // only Exit sets it again.
            isSendOff = false;
        }
    }

    /**
     * Converts a stored frequency into a picker index over the items "1" to "10", for example 57
     * gives 57/10 = 5 and selects index 4, "5".
     */
    private void initdata(int freq_) {
        strings.clear();
        for (int a = 1; a < 11; a++) {
            strings.add(a + "");
        }
        // Values of 10 or below, including the starting 0, select "1"; 99 is the saved form of
        // item "10".
        if (freq_ <= 10) {
            freq_ = 1;
        } else if (freq_ == 99) {
            freq_ = 10;
        } else {
            freq_ = freq_ / 10;
        }
        LogUtils.i("---------matching_hsMain.setData---------->"+strings.size());
        LogUtils.i("---------matching_hsMain.setData---------->"+freq_);
        // setData takes a 0-based index, so 1 is subtracted from the item value.
        matching_hsMain.setData(strings, freq_ - 1);

    }

    @Override
    public View getInputView() {
        return matching_hsMain;
    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.led_matching_popup);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.led_matching_popup_anima);
    }

    @Override
    public Animator getShowAnimator() {
        return getDefaultSlideFromBottomAnimationSet();
    }

    @Override
    protected View getClickToDismissView() {
        return mDialogView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping the timer here means no more ticks are posted after the dialog closes, whatever
        // the reason it closed.
        stopTime();
        // However the popup closes (cancel included), replies go back to the screen that opened it.
        if (WhichDevice == 0) {
            BaseUntil.CURRENT_ACTIVITY = LEDMainActivity.class.getSimpleName();
        } else if (WhichDevice == -1) {
            BaseUntil.CURRENT_ACTIVITY = Fendeno_Setting_Activity.class.getSimpleName();
        } else if (WhichDevice == 1) {
            BaseUntil.CURRENT_ACTIVITY = WaveMainActivity.class.getSimpleName();
        } else if (WhichDevice == 5) {
            BaseUntil.CURRENT_ACTIVITY = AlgaeMainActivity.class.getSimpleName();
        }

    }

    /**
     * Showing the dialog again restarts the ticks that dismiss stopped and sets the picker back to
     * the last frequency.
     */
    @Override
    public void showDialogWindow() {
        super.showDialogWindow();
        init_Timer();
        initdata(freq);
    }

    /**
     * Gives null below API 11; if the animated view is missing, it gives an empty AnimatorSet.
     */
    @Override
    public Animator getExitAnimator() {
        AnimatorSet animatorSet = null;
        if (Build.VERSION.SDK_INT >= 11) {
            animatorSet = new AnimatorSet();

            if (getAnimaView() != null) {
                // Slides the content 250 px down over 400 ms while it fades to 0.4 alpha over 375
                // ms.
                ObjectAnimator _objectAnimator1 = ObjectAnimator.ofFloat(getAnimaView(), "translationY", new float[]{0f, 250f});
                _objectAnimator1.setDuration(400);

                ObjectAnimator _objectAnimator2 = ObjectAnimator.ofFloat(getAnimaView(), "alpha", new float[]{
                        1f, 0.4f});
                _objectAnimator2.setDuration(375);

                animatorSet.playTogether(_objectAnimator1, _objectAnimator2);
            }
        }
        return animatorSet;
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }

    @Override
    public boolean getCancelable() {
        // false keeps the dialog open when the user taps outside it or presses Back, as far as the
        // base class reads this flag.
        return false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.led_matching_ok:


                // Turns the selected item into its text so it can be parsed as a whole number.
                String values = String.valueOf(matching_hsMain.getSelectedItem());

                // Multiplies the item by ten, so "7" gives 70; "10" would give 100, which is sent
                // as 99 because the range stops at two digits.
                freq = (Integer.valueOf("" + values)) * 10;
                if (freq == 100) {
                    freq = 99;
                }
                // Pairing starts with the new value, but the value is saved only when Exit is
                // pressed.
                SendLEDAndAlgaeXorByte.sendpairing(true, freq, BaseUntil.LEDTarget.getAddress());
                isMatching = true;
                Inpu_matchingLayout.setVisibility(View.GONE);
                matchingBTLayout.setVisibility(View.GONE);
                matching_demoLayout.setVisibility(View.VISIBLE);
                ExitBTLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.led_matching_Cancel:
                dismiss();
                break;

            case R.id.led_Exit_ok:
                // Saves the frequency before the stop command is sent, so a later has=true open
                // and the picker both use this value.
                classpublic.setSettingInt(context, freq);
                LogUtils.i("---------initdata--------------------保存对码值到本地-------->freq:" + freq);
                sendTimerUtils.stopSend();
                SendLEDAndAlgaeXorByte.sendpairing(false, freq, BaseUntil.LEDTarget.getAddress());
                // Arms the handler so the next code-24 reply with a payload closes the dialog.
                isSendOff = true;
                break;

            default:
                break;
        }

    }

}
