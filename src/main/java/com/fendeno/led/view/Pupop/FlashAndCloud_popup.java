/*
 * Shows a dialog that collects a duration and a frequency for either the lightning ("flash") or
 * the cloud effect and sends them to the current LED target. The constructor passes the mode to
 * initView, which sets the titles, hint and frequency length filter and attaches the
 * range-limiting text watchers for that mode. The watchers share the NumSmall/NumBig and
 * MIN_MARK/MAX_MARK bounds and correct bad input as it is typed. Pressing OK parses both fields,
 * calls the mode's send method on SendLEDAndAlgaeXorByte with WhichDevice and closes the dialog.
 * Pressing Cancel just closes it.
 */
package com.fendeno.led.view.Pupop;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendeno.R;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.view.Popup.view.BaseDialogWindow;

/**
 * 闪电模式与云模式的参数设置弹窗
 */
public class FlashAndCloud_popup extends BaseDialogWindow implements View.OnClickListener {
    private Context context;
    private EditText duration_edit;
    private EditText frequency_edit;
    /**
     * Duration is kept in 1..99; the watchers skip their range checks if either bound is -1.
     */
    private int MIN_MARK = 1;
    private int MAX_MARK = 99;
    /**
     * Frequency bounds, set per mode in initView: 1..8 for flash and 1..12 for cloud.
     */
    private int NumSmall;
    private int NumBig;
    /**
     * One Toast is shared by every instance, so repeated messages replace the visible text instead
     * of queuing new toasts.
     */
    private static Toast mToast;
    /**
     * Only "flash" and "cloud" are handled; any other value leaves the titles unset and no
     * watchers attached.
     */
    private String mode; //标志是闪电模式还是云模式
    private int WhichDevice = -1; //发送协议时使用的设备标识
public FlashAndCloud_popup(Activity context, String mode, int WhichDevice){
    super(context);
    this.WhichDevice = WhichDevice;
    this.context = context;
    this.mode = mode;
    // Views must be bound here before the listeners and mode-specific texts can be applied.
    initView(mode);
    // The keyboard opens on the view returned by getInputView, which is the duration field.
    setAutoShowInputMethod(true);//设置自动弹出键盘
    setabroadEnable(true); //外部是否可点击
}

    /**
     * 初始化弹出的界面
     */
    private void initView(String mode) {
        ImageView imgTitle = (ImageView) findViewById(R.id.titleImage);
        TextView titile = (TextView) findViewById(R.id.led_flash_and_cloud_title); //标题
        TextView durationTitle = (TextView) findViewById(R.id.duration_Title);
        TextView frequencyTitle = (TextView) findViewById(R.id.frequency_Title);
        duration_edit = (EditText)findViewById(R.id.duration_edit);
        frequency_edit = (EditText)findViewById(R.id.frequency_edit);
        Button btn_cancel = (Button)findViewById(R.id.led_flashAndCloud_Cancel);
        Button btn_ok = (Button)findViewById(R.id.led_flashAndCloud_ok);
        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        if(mode.equals("flash")) {  //闪电模式
            NumSmall = 1;//闪电模式的时候的最小频率
            NumBig = 8; //闪电模式的时候的最大频率
            imgTitle.setImageResource(R.drawable.flash);
            titile.setText(context.getResources().getString(R.string.Lightning_Mode));
            durationTitle.setText(context.getResources().getString(R.string.Lightning_duration));
            frequencyTitle.setText(context.getResources().getString(R.string.Lightning_frequency));
            // A one-character limit caps flash frequency input at 9, so the watcher only has to
            // reject 0 and 9.
            frequency_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            frequency_edit.setHint(context.getResources().getString(R.string.frequency8));
            setDurationListener();
            setLightningListener();
        } else if(mode.equals("cloud")) { //云模式
            NumSmall = 1;
            NumBig = 12;
            imgTitle.setImageResource(R.drawable.cloud);
            titile.setText(context.getResources().getString(R.string.Cloud_Mode));
            durationTitle.setText(context.getResources().getString(R.string.Cloud_duration));
            frequencyTitle.setText(context.getResources().getString(R.string.Cloud_frequency));
            // Two characters allow up to 99, and setCouldListener trims anything above 12.
            frequency_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
            frequency_edit.setHint(context.getResources().getString(R.string.frequency12));
            setDurationListener();  //设置时间长度的监听
            setCouldListener(); //设置云模式的监听
        }
    }
    //时长输入的监听，主要是对范围进行限制
    private void setDurationListener(){
        duration_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When a bound is -1, the check is skipped. An empty field is left alone so the
                // user can clear it.
                if (s.toString() == null || s.toString().equals("") || MIN_MARK == -1 || MAX_MARK == -1)
                    return;
                int number = Integer.parseInt(s.toString());
                // Only 0 (or 00…) falls below 1; the field is cleared, so a leading zero can never
                // stay.
                if (number < MIN_MARK) {
                    duration_edit.setText("");
                    duration_edit.setSelection(duration_edit.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.equals("") || MIN_MARK == -1 || MAX_MARK == -1)
                    return;
                int number = 0;
                try {
                    number = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                }

                // Over 99 the value is cut to its first digit, e.g. typing "123" gives 123 > 99,
                // so the field becomes "1". The setText call runs this watcher again, and "1" then
                // passes.
                if (number > MAX_MARK) {
                    duration_edit.setText(String.valueOf(number).substring(0, 1));
                    // Moves the cursor to the end of the rewritten text.
                    duration_edit.setSelection(duration_edit.getText().toString().length());
                }
            }
        });
    }

    //设置闪电模式的频率监听，只能输入1位数
    private void  setLightningListener(){

        frequency_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString() == null || s.toString().equals("") || NumSmall == -1 || NumBig == -1)
                    return;
                int number = Integer.parseInt(s.toString());
                // With a one-digit field, only "0" reaches this branch.
                if (number < NumSmall) {
                    frequency_edit.setText("");
                    frequency_edit.setSelection(frequency_edit.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.equals("") || NumSmall == -1 || NumBig == -1)
                    return;
                int number = 0;
                try {
                    number = Integer.parseInt(s.toString());

                } catch (NumberFormatException e) {
                }
                // Unlike the other watchers, an out-of-range value is cleared rather than
                // truncated: "9" → 9 > 8 → empty field.
                if (number > NumBig) {
                    frequency_edit.setText("");
                    frequency_edit.setSelection(frequency_edit.getText().toString().length());
                }
            }
        });
    }

    //设置云模式的频率监听，只能输入2位数
    private void setCouldListener(){
        frequency_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString() == null || s.toString().equals("") || NumSmall == -1 || NumBig == -1)
                    return;
                int number = Integer.parseInt(s.toString());
                // Rejects "0" as the first digit, so "0x" entries never form; values like "10"
                // pass because 10 ≥ 1.
                if (number < NumSmall) {
                    frequency_edit.setText("");
                    frequency_edit.setSelection(frequency_edit.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.equals("") || NumSmall == -1 || NumBig == -1)
                    return;
                int number = 0;
                try {
                    number = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                }
                // Keeps the first digit of an out-of-range value: "15" → 15 > 12 → "1", which then
                // passes the bounds on the re-triggered check.
                if (number > NumBig) {
                    frequency_edit.setText(String.valueOf(number).substring(0, 1));
                    frequency_edit.setSelection(frequency_edit.getText().toString().length());
                }
            }
        });
    }

    /**
     * No view animation is used; entry uses the slide-from-bottom animator below instead.
     */
    @Override
    protected Animation getShowAnimation() { return null; }

    @Override
    public Animator getShowAnimator() { return getDefaultSlideFromBottomAnimationSet(); }

    @Override
    public View getInputView() {
        return duration_edit;
    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.led_flash_and_cloud_popup);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.led_flashAndCloud_popup_anima);
    }
    @Override
    public boolean getCancelable() {
        // With this returning false, the dialog is meant to close only through its buttons.
        return false;
    }

    @Override
    protected View getClickToDismissView() {
        return mDialogView;
    }

    //点击确定或取消的处理
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.led_flashAndCloud_Cancel:
                this.dismiss();
                break;
            case R.id.led_flashAndCloud_ok:
                // Trimming means a field holding only spaces counts as empty.
                String durationStr = duration_edit.getText().toString().trim();
                String frequencyStr = frequency_edit.getText().toString().trim();
                // If either field is empty, the dialog stays open with an error toast so the user
                // can correct it.
                if(durationStr.equals("")|| frequencyStr.equals("")){
                    //输入的时长与频率为空
                    showToast(context, context.getResources().getString(R.string.Input_error_please_reenter), Toast.LENGTH_LONG);
                    return;
                }else {
                    // The text watchers keep both values inside their ranges, so these are the
                    // bounded numbers, e.g. duration 30 and cloud frequency 12.
                    int duration = Integer.parseInt(durationStr);//持续时间
                    int frequency = Integer.parseInt(frequencyStr);
                    Bundle bundle = new Bundle();
                    bundle.putInt("times",duration);
                    bundle.putInt("timegear", frequency);  //频率
                    // The leading true and the target's address are passed alongside duration,
                    // frequency and the device id given to the constructor.
                    if (mode.equals("flash")){
                        //发送闪电的协议
                        SendLEDAndAlgaeXorByte.sendlightning(true,duration,frequency, BaseUntil.LEDTarget.getAddress(), this.WhichDevice);
                    }else if(mode.equals("cloud")){
                        //发送云模式的协议
                        SendLEDAndAlgaeXorByte.sendcloud(true, duration, frequency, BaseUntil.LEDTarget.getAddress(), this.WhichDevice);
                    }

                    // Closes after sending for either mode.
                    dismiss();
                }
                break;
        }
    }
    /* 显示toast 提示框 */
    public static void showToast(Context mContext, String str, int duration){
        // The Toast is created on first use with the first caller's context; later calls only
        // update its text and duration before showing it again.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, str, duration);

        } else {
            mToast.setText(str);
            mToast.setDuration(duration);
        }
        mToast.show();
    }
}
