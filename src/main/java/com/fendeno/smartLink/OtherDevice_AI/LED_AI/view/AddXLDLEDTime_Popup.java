/*
 * Lets the user pick an hour, a minute and a brightness for one point of an LED curve and writes
 * the result into the caller's list. The constructor fills the two wheels with two-digit labels,
 * then seeds them from the edited point or from the current clock time. On OK, onClick rejects a
 * time that another point already has, and for a new point rejects a full list, before writing the
 * fields and calling the listener; Cancel just closes.
 */
package com.fendeno.smartLink.OtherDevice_AI.LED_AI.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fendeno.R;
import com.fendeno.smartLink.OtherDevice_AI.LED_AI.entiny.SmartLinkLEDDataTimeClass;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.view.Popup.view.BasePopupWindow;
import com.fendeno.view.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Sets one point of an LED curve: hour, minute and brightness (0 to 100). Mark 1 edits the point
 * at position; any other mark adds a point. The given list itself is changed and handed back.
 */
public class AddXLDLEDTime_Popup extends BasePopupWindow implements View.OnClickListener {
    /**
     * A 0x13 LED frame holds 24 points.
     */
    private static final int MAX_POINTS = 24;

    /**
     * The hour wheel holds 24 items and the minute wheel 60; onClick takes their current positions
     * as the chosen hour and minute.
     */
    private WheelPicker picker_hour, picker_minute;
    private SeekBar seekBar;
    private TextView led_title, progressText;
    private Activity context;
    private int mMark;
    private int position;
    /**
     * The caller's own list; edits and additions land in it directly.
     */
    private ArrayList<SmartLinkLEDDataTimeClass> list;
    private onAddTimeListener mListener;

    public AddXLDLEDTime_Popup(Activity context, int mark, int position, ArrayList<SmartLinkLEDDataTimeClass> list, onAddTimeListener listener) {
        super(context);
        this.context = context;
        this.mMark = mark;
        this.position = position;
        this.list = list;
        this.mListener = listener;

        led_title = (TextView) findViewById(R.id.led_title);
        picker_hour = (WheelPicker) findViewById(R.id.addTime_picker_hour);
        picker_minute = (WheelPicker) findViewById(R.id.addTime_picker_minute);
        seekBar = (SeekBar) findViewById(R.id.addTime_led_seekbar);
        progressText = (TextView) findViewById(R.id.addTime_led_progress);

        ArrayList<String> data_hour = new ArrayList<>();
        ArrayList<String> data_minute = new ArrayList<>();
        // 位置即数值，例如位置7为"07"
        for (int i = 0; i < 24; i++) {
            data_hour.add(format2LenStr(i));
        }
        for (int i = 0; i < 60; i++) {
            data_minute.add(format2LenStr(i));
        }
        picker_hour.setData(data_hour);
        picker_minute.setData(data_minute);
        seekBar.setMax(100);
        // Keeps the percentage label in step with the bar while the user drags it.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Editing: the stored strings are parsed to select wheel positions, e.g. hour "08" and
        // minute "30" select positions 8 and 30.
        if (mark == 1) {
            SmartLinkLEDDataTimeClass item = list.get(position);
            picker_hour.setSelectedItemPosition(Integer.parseInt(item.getmLEDHour()));
            picker_minute.setSelectedItemPosition(Integer.parseInt(item.getmLEDMin()));
            seekBar.setProgress(Integer.parseInt(item.getmLEDProgress()));
        } else {
            // Adding: the wheels start at the current local time and the brightness at 0.
            Calendar calendar = Calendar.getInstance();
            picker_hour.setSelectedItemPosition(calendar.get(Calendar.HOUR_OF_DAY));
            picker_minute.setSelectedItemPosition(calendar.get(Calendar.MINUTE));
            seekBar.setProgress(0);
        }
        // Set by hand because setProgress(0) on a bar already at 0 fires no change, which would
        // leave the label not updated.
        progressText.setText(seekBar.getProgress() + "%");

        findViewById(R.id.addTime_led_cancel).setOnClickListener(this);
        findViewById(R.id.addTime_led_ok).setOnClickListener(this);
    }

    public void setTitleText(String text) {
        led_title.setText(text);
    }

    /**
     * Pads to two digits: 7 gives "07" and 15 stays "15".
     */
    private static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.addTime_led_cancel) {
            dismiss();
        } else if (id == R.id.addTime_led_ok) {
            int hour = picker_hour.getCurrentItemPosition();
            int min = picker_minute.getCurrentItemPosition();
            // Minutes since midnight, so 07:30 becomes 450 and two points clash only when both
            // hour and minute match.
            int timeInterval = hour * 60 + min;
            // 同一时间只能有一个点，编辑时排除自己
            for (int i = 0; i < list.size(); i++) {
                if (mMark == 1 && i == position) {
                    continue;
                }
                int allTime = Integer.parseInt(list.get(i).getmLEDHour()) * 60 + Integer.parseInt(list.get(i).getmLEDMin());
                if (timeInterval == allTime) {
                    // Returns with the popup still open, so the user can pick another time.
                    ToastUtils.showToast(context, context.getResources().getString(R.string.The_time_already_exists), Toast.LENGTH_LONG);
                    return;
                }
            }
            SmartLinkLEDDataTimeClass item;
            // Editing changes the existing object in place, so no size check applies; only adding
            // can go past the 24-point cap.
            if (mMark == 1) {
                item = list.get(position);
            } else {
                // The duplicate check runs first, so a full list with a duplicate time shows the
                // duplicate message.
                if (list.size() >= MAX_POINTS) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.Time_has_been_filled_please_delete_in_addition), Toast.LENGTH_LONG);
                    return;
                }
                item = new SmartLinkLEDDataTimeClass();
                // Added at the end; the list is not sorted here, so the order is the caller's
                // order plus this point last.
                list.add(item);
            }
            // Stored as two-digit strings, e.g. hour 7 as "07", matching the wheel labels; seconds
            // are always "0".
            item.setmLEDHour(format2LenStr(hour));
            item.setmLEDMin(format2LenStr(min));
            item.setmLEDMs("0");
            item.setmLEDProgress("" + seekBar.getProgress());
            // The listener gets the same list object that was passed in, now changed.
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
        return getPopupViewById(R.layout.add_xld_led_time_popup);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.App_time_popup_anima);
    }

    @Override
    public Animator getExitAnimator() {
        AnimatorSet set = new AnimatorSet();
        // With no animation view an empty set is returned, so closing runs no exit animation.
        if (getAnimaView() != null) {
            // 底部滑出并淡出
            set.playTogether(
                    ObjectAnimator.ofFloat(getAnimaView(), "translationY", 0F, 250F).setDuration(400),
                    ObjectAnimator.ofFloat(getAnimaView(), "alpha", 1, 0.4f).setDuration(375));
        }
        return set;
    }

    @Override
    public boolean getCancelable() {
        return false;
    }

    public interface onAddTimeListener {
        void addTime(ArrayList<SmartLinkLEDDataTimeClass> list);
    }
}
