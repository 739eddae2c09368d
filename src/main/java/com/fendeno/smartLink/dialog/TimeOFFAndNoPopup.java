/*
 * Lets the user pick an hour and minute on two wheels. With mark 1 it edits the entry at position
 * in the shared SwitchTimeClass list; with any other mark it appends a new entry. The constructor
 * fills the wheels, presets them from the entry or from the current clock and writes the title. On
 * OK, onClick rejects a time that another entry already uses, otherwise changes the list in place
 * and passes that same list to addTime before dismissing. isSwitch selects the open or close title
 * and, for new entries, the switch type.
 */
package com.fendeno.smartLink.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.fendeno.R;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.entiny.SwitchTimeClass;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.view.Popup.view.BasePopupWindow;
import com.fendeno.view.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Description:设置开关时间
 */

public class TimeOFFAndNoPopup extends BasePopupWindow implements
        View.OnClickListener {
    private WheelPicker picker_hour, picker_minute;
    private Activity context;
    /**
     * 1 means edit the entry at position; any other value means add a new one.
     */
    private int mMark = 0;
    private int position;
    private boolean isSwitch = false;
    private TextView led_title;
    /**
     * The caller's list, changed in place by onClick; the callback receives this same object.
     */
    private ArrayList<SwitchTimeClass> list;
    private onAddTimeListener mListener;


    @SuppressLint("SetTextI18n")
    public TimeOFFAndNoPopup(Activity context, int mark, int position, boolean isSwitch, ArrayList<SwitchTimeClass> list, onAddTimeListener listener) {
        super(context);
        this.context = context;
        mListener = listener;
        mMark = mark;
        this.position = position;
        this.isSwitch = isSwitch;
        this.list = list;

        led_title = (TextView) findViewById(R.id.led_title);

        picker_hour = (WheelPicker) findViewById(R.id.addTime_picker_hour);
        picker_minute = (WheelPicker) findViewById(R.id.addTime_picker_minute);

        ArrayList<String> list_data_hour = new ArrayList<>();
        ArrayList<String> list_data_minute = new ArrayList<>();
        // The wheel items run from "00" to "23" and from "00" to "59", so a selected position
        // equals the hour or minute value itself; initData and onClick rely on this.
        for (int i = 0; i < 24; i++) {
            String munite = format2LenStr(i);
            list_data_hour.add(munite);
        }

        for (int i = 0; i < 60; i++) {
            String hour = format2LenStr(i);
            list_data_minute.add(hour);
        }
        Calendar calendar = Calendar.getInstance();
        picker_hour.setData(list_data_hour);
        picker_minute.setData(list_data_minute);

        if (mark == 1) {
            initData();
        } else {
            // Add mode starts both wheels at the current local time, so 14:07 selects positions 14
            // and 7.
            picker_hour.setSelectedItemPosition(calendar.get(Calendar.HOUR_OF_DAY));
            picker_minute.setSelectedItemPosition(calendar.get(Calendar.MINUTE));
            String textData = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
            if (isSwitch) {
                // The label comes first, then on a new line the time in small white type, rendered
                // through Html.fromHtml.
                String open = mContext.getResources().getString(R.string.XLD_Switch_Open) + "<br/><font color='#ffffff'><small>" + textData + "</small></font>";
                led_title.setText(Html.fromHtml(open));
            } else {
                String close = mContext.getResources().getString(R.string.XLD_Switch_Close) + "<br/><font color='#ffffff'><small>" + textData + "</small></font>";
                led_title.setText(Html.fromHtml(close));
            }
        }
        //默认为添加时间

        bindEvent();
    }

    private void initData() {
        // position must be a valid index into list, and the entry's hour and minute must be
        // decimal strings, or get and parseInt throw.
        SwitchTimeClass timeSwitch = list.get(position);

        // A stored "08" parses to 8, which is also the wheel position for that value.
        picker_hour.setSelectedItemPosition(Integer.parseInt(timeSwitch.getSwitchHour()));
        picker_minute.setSelectedItemPosition(Integer.parseInt(timeSwitch.getSwitchMinute()));

        String textData = Integer.parseInt(timeSwitch.getSwitchHour()) + ":" + Integer.parseInt(timeSwitch.getSwitchMinute());
        if (isSwitch) {
            String open = mContext.getResources().getString(R.string.XLD_Switch_Open) + "<br/><font color='#ffffff'><small>" + textData + "</small></font>";
            led_title.setText(Html.fromHtml(open));
        } else {
            String close = mContext.getResources().getString(R.string.XLD_Switch_Close) + "<br/><font color='#ffffff'><small>" + textData + "</small></font>";
            led_title.setText(Html.fromHtml(close));
        }

        LogUtils.i("---------------------------------->initData:" + timeSwitch.toString());


    }

    public void setTitleText(String text) {
        led_title.setText(text);
    }

    private void bindEvent() {
        findViewById(R.id.addTime_led_cancel).setOnClickListener(this);
        findViewById(R.id.addTime_led_ok).setOnClickListener(this);
    }

    /**
     * Pads values below 10 with one leading zero: 7 gives "07", 15 gives "15".
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.addTime_led_cancel) {
            dismiss();
        } else if (id == R.id.addTime_led_ok) {
            // 0 to 23,0 到 59
            int hour = picker_hour.getCurrentItemPosition();// 时
            int min = picker_minute.getCurrentItemPosition();// 分

            // Times are compared as minutes since midnight; 13:05 gives 13*60+5 = 785.
            int timeInterval = hour * 60 + min;
            if (mMark == 1) {
                SwitchTimeClass timeews = list.get(position);
                LogUtils.i("addTime_led_ok---------------------------->" + timeews.toString());
                // An edit is refused if any other entry, whatever its switch type, already holds
                // this minute of the day. The edited entry itself is skipped, so saving its own
                // unchanged time is allowed.
                for (int i = 0; i < list.size(); i++) {
                    ////排除自己本身
                    if (i != position) {
                        SwitchTimeClass timeClass = list.get(i);
                        int allTime = Integer.parseInt(timeClass.getSwitchHour()) * 60 + Integer.parseInt(timeClass.getSwitchMinute());
                        if (timeInterval == allTime) {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.The_time_already_exists), Toast.LENGTH_LONG);
                            // Returning here keeps the popup open and leaves the list unchanged,
                            // so the user can pick another time.
                            return;
                        }
                    }
                }

                //符合条件的开关
                timeews.setSwitchHour(format2LenStr(hour));
                // Hour and minute are written back as two-digit strings and setSwitchMs gets "0";
                // the edited entry keeps its switch type.
                timeews.setSwitchMinute(format2LenStr(min));
                timeews.setSwitchMs("0");

            } else {
                SwitchTimeClass timeews = new SwitchTimeClass();
                // In add mode every existing entry is checked, because the new one is not yet in
                // the list.
                for (int i = 0; i < list.size(); i++) {
                    int allTime = Integer.parseInt(list.get(i).getSwitchHour()) * 60 + Integer.parseInt(list.get(i).getSwitchMinute());
                    if (timeInterval == allTime) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.The_time_already_exists), Toast.LENGTH_LONG);
                        return;
                    }
                }
                timeews.setSwitchHour(format2LenStr(hour));
                timeews.setSwitchMinute(format2LenStr(min));
                timeews.setSwitchMs("0");
                //符合条件的开关
                timeews.setTimeSwitch(isSwitch);
                // A new entry takes its switch type from isSwitch and is created with setThereTime
                // and setDeviceOpen both true.
                timeews.setThereTime(true);
                timeews.setDeviceOpen(true);
                list.add(timeews);
            }

            // The callback receives the same list object changed above, and only then does the
            // popup close.
            mListener.addTime(list);
            dismiss();
        }
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }

    @Override
    protected View getClickToDismissView() {
        return mPopupView;
    }

    @Override
    public View getPopupView() {
        return getPopupViewById(R.layout.time_off_and_no_dialog);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.App_time_popup_anima);
    }

    @Override
    @SuppressLint("ObsoleteSdkInt")
    public Animator getExitAnimator() {
        Animator exit = null;
        // Below API 11 null is returned. If getAnimaView finds no view, the set is returned empty.
        if (Build.VERSION.SDK_INT >= 11) {
            AnimatorSet set = new AnimatorSet();
            View animaView = getAnimaView();
            if (animaView != null) {
                //底部弹出隐藏动画
                ObjectAnimator bottomOut = ObjectAnimator.ofFloat(getAnimaView(), "translationY", 0F, 250F).setDuration(400);
                //alpha:1~0.4f
                ObjectAnimator alphaOut = ObjectAnimator.ofFloat(getAnimaView(), "alpha", 1, 0.4f).setDuration(375);
                // Slides the panel 250 px down over 400 ms while fading it from full opacity to
                // 0.4 over 375 ms, both starting together.
                set.playTogether(bottomOut, alphaOut);
            }
            exit = set;
        }
        return exit;
    }

    @Override
    public boolean getCancelable() {
        return false;
    }

    /**
     * 选定时间回调接口
     */
    public interface onAddTimeListener {
        void addTime(ArrayList<SwitchTimeClass> list);
    }

}
