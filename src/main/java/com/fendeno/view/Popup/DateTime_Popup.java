/*
 * Shows a dialog with year, month, day, hour and minute wheels and an optional sync switch, and
 * reports the result to an OnDatePickedListener. The constructor calls initDateTiem, which seeds
 * the wheels from the current time through initPickerViews and initDayPickerView. It also wires
 * listeners so that picking a year or month rebuilds the day wheel while sync is off. One shared
 * Calendar seeds the selections and is moved to the chosen year and month each time the day list
 * is rebuilt. With sync on, autoSyncData replaces every wheel's data with one placeholder and sets
 * syncTag, and OK then calls onSyncTime instead of onDatePickCompleted.
 */
package com.fendeno.view.Popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fendeno.R;
import com.fendeno.view.Popup.view.BaseDialogWindow;
import com.fendeno.view.SwitchView.SwitchView;
import com.fendeno.view.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTime_Popup extends BaseDialogWindow implements View.OnClickListener{
    private WheelPicker yearLoopView;
    private WheelPicker monthLoopView;
    private WheelPicker dayLoopView;
    private WheelPicker hourLoopView;
    private WheelPicker minuteLoopView;
    private RelativeLayout syncLayout;
    /**
     * Cached selections: yearPos is an offset from minYear, and dayPos, hourPos and minutePos are
     * wheel indexes. monthPos holds a 1-based month when seeded, but a 0-based index once a wheel
     * reports a selection.
     */
    private int yearPos;
    private int monthPos;
    private int dayPos;
    private int hourPos;
    private int minutePos;
    /**
     * True while sync mode is active; it blocks day-wheel rebuilds and picks which callback OK
     * fires.
     */
    private boolean syncTag=false;
    private boolean syncShow=false;
    private OnDatePickedListener mListener;
    private SwitchView syncSwitch;
    private Calendar calendar;
    /**
     * The year wheel lists minYear up to maxYear - 1 (2000 to 2099), because initPickerViews loops
     * while i < maxYear - minYear.
     */
    private int minYear = 2000;
    private int maxYear = 2100;
    public DateTime_Popup(Activity activity,boolean syncShow,boolean syncTag,DateTime_Popup.OnDatePickedListener listener) {
        super(activity);
        this.mListener=listener;
        this.syncShow=syncShow;
        this.syncTag=syncTag;
        initDateTiem();
        setabroadEnable(false);
    }
    List<String> dayList = new ArrayList<String>();
    private void initDateTiem(){
        calendar = Calendar.getInstance();
        Button cancelBtn= (Button) findViewById(R.id.led_cancel);
        Button okBtn =(Button) findViewById(R.id.led_ok);
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        yearLoopView = (WheelPicker) findViewById(R.id.picker_year);
        monthLoopView = (WheelPicker) findViewById(R.id.picker_month);
        dayLoopView = (WheelPicker) findViewById(R.id.picker_day);
        hourLoopView = (WheelPicker) findViewById(R.id.picker_hour);
        minuteLoopView = (WheelPicker) findViewById(R.id.picker_minute);
        syncLayout=(RelativeLayout) findViewById(R.id.syncLayout);
        // The sync row is made visible only when syncShow is true; otherwise it keeps its state
        // from the inflated layout.
        if(syncShow){
            syncLayout.setVisibility(View.VISIBLE);
        }
        syncSwitch=(SwitchView) findViewById(R.id.syncSwitch);
        yearLoopView.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                // Rebuilding the day wheel on a year change lets February show 29 days in leap
                // years. It is skipped in sync mode, where the wheels hold only the placeholder.
                yearPos = position;
                if(!syncTag){
                    initDayPickerView();

                }


            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        monthLoopView.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                monthPos = position;
                if(!syncTag){
                    initDayPickerView();
                }

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        dayLoopView.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                dayPos = position;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        hourLoopView.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                hourPos = position;

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        minuteLoopView.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                minutePos = position;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // The wheels get real data before the switch state is applied, so that turning sync on can
        // overwrite them with the placeholder.
        initPickerViews();
        initDayPickerView();
        syncSwitch.setOpened(syncTag);
        if(syncSwitch.isOpened()){
            autoSyncData();
        }else {
            initPickerViews();
            initDayPickerView();
        }

        syncSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                syncSwitch.setOpened(true);
                autoSyncData();
            }

            @Override
            public void toggleToOff(View view) {
                // syncTag is cleared before the rebuild so that later year or month picks refresh
                // the day wheel again. initPickerViews then reseeds from the shared Calendar,
                // which holds the last year and month used for the day list rather than
                // necessarily today.
                syncSwitch.setOpened(false);
                syncTag=false;
                initPickerViews();
                initDayPickerView();
            }
        });



    }
    /**
     * Gives all five wheels the same one-item "- -" list, so no real date can be selected while
     * syncing.
     */
    private void autoSyncData(){
        List list=new ArrayList();
        list.add("- -");
        yearLoopView.setIndicatorColor(Color.parseColor("#4d4f65"));
        monthLoopView.setIndicatorColor(Color.parseColor("#4d4f65"));
        dayLoopView.setIndicatorColor(Color.parseColor("#4d4f65"));
        hourLoopView.setIndicatorColor(Color.parseColor("#4d4f65"));
        minuteLoopView.setIndicatorColor(Color.parseColor("#4d4f65"));
        yearLoopView.setData(list);
        monthLoopView.setData(list);
        dayLoopView.setData(list);
        hourLoopView.setData(list);
        minuteLoopView.setData(list);
        syncTag=true;
    }
    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.current_time_popup);
    }
    @Override
    public View getAnimaView() {
        return this.findViewById(R.id.led_popup_anima);
    }

    @Override
    protected View getClickToDismissView() {
        return this.mDialogView;
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }
    /**
     * Builds zero-padded lists and selects the Calendar's values. Calendar.MONTH is 0-based, so
     * monthPos becomes 1-based and the month wheel is set to monthPos - 1. DAY_OF_MONTH is
     * 1-based, so dayPos is reduced by 1.
     */
    private void initPickerViews() {
        List<String> yearList = new ArrayList<String>();
        List<String> monthList = new ArrayList<String>();
        List<String> hourList = new ArrayList<String>();
        List<String> minuteList = new ArrayList<String>();
        for (int i = 0;i < maxYear - minYear; i++) {
            yearList.add(format2LenStr(minYear + i));
        }
        for (int i = 1;i <= 12; i++) {
            monthList.add(format2LenStr(i));
        }
        for (int i = 0;i < 24; i++) {
            hourList.add(format2LenStr(i));
        }
        for (int i = 0;i < 60; i++) {
            minuteList.add(format2LenStr(i));
        }
        yearPos=calendar.get(Calendar.YEAR)-minYear;
        monthPos=calendar.get(Calendar.MONTH)+1;
        dayPos=calendar.get(Calendar.DAY_OF_MONTH)-1;
        hourPos=calendar.get(Calendar.HOUR_OF_DAY);
        minutePos=calendar.get(Calendar.MINUTE);
        yearLoopView.setData((ArrayList) yearList);
        yearLoopView.setSelectedItemPosition(yearPos);
        monthLoopView.setData((ArrayList) monthList);
        monthLoopView.setSelectedItemPosition(monthPos-1);
        hourLoopView.setData((ArrayList) hourList);
        hourLoopView.setSelectedItemPosition(hourPos);
        minuteLoopView.setData((ArrayList) minuteList);
        minuteLoopView.setSelectedItemPosition(minutePos);
    }
    /**
     * Day is set to 1 before year and month change, so that an earlier day of 31 cannot roll a
     * 30-day month into the next one. The saved day is then restored, capped at the month's
     * length. Example: day 31, wheel at index 3 (April), year 2024: the maximum is 30, the
     * calendar day becomes 30, and the list runs "01" to "30".
     */
    private void initDayPickerView() {
        dayList = new ArrayList<String>();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, minYear + yearPos);
        // The month wheel index is 0-based, the same as Calendar.MONTH, so it is passed through
        // unchanged.
        calendar.set(Calendar.MONTH, monthLoopView.getCurrentItemPosition());
        int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, day));
        for (int i = 0;i < day; i++) {
            dayList.add(format2LenStr(i + 1));
        }
        dayLoopView.setData(dayList);
        dayLoopView.setSelectedItemPosition(dayPos);
    }
    /**
     * Left-pads single digits: 7 gives "07" and 12 gives "12".
     */
    public static String format2LenStr(int num){
        return (num < 10 ) ? "0" + num : String.valueOf(num);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.led_cancel:
                dismissWithOutAnima();
                break;

            // Year comes from the cached yearPos, while month and day are 1-based from the wheels'
            // current indexes. Example: 2024, 3, 7, 9, 5 gives "2024-03-07,09:05". The dialog is
            // dismissed even when no listener is set.
            case R.id.led_ok:
                if(mListener!=null){
                    int year=minYear + yearPos;
                    int month=monthLoopView.getCurrentItemPosition()+1;
                    int day=dayLoopView.getCurrentItemPosition()+1;
                    int hour= hourLoopView.getCurrentItemPosition();
                    int minute=minuteLoopView.getCurrentItemPosition();
                    StringBuffer dateTime = new StringBuffer()
                            .append(String.valueOf(year)).append("-")
                            .append(format2LenStr(month)).append("-")
                            .append(format2LenStr(day)).append(",")
                            .append(format2LenStr(hour)).append(":")
                            .append(format2LenStr(minute));
                    // In sync mode the wheel values are ignored and only onSyncTime is called.
                    if(syncTag){
                        mListener.onSyncTime();
                    }else {
                        mListener.onDatePickCompleted(year,month,day,hour,minute,dateTime.toString());
                    }
                }
                dismissWithOutAnima();
                break;
        }
    }
    public interface OnDatePickedListener {

        void onDatePickCompleted(int year, int month, int day, int hour, int minute, String dateTime);
        void onSyncTime();
    }
    @Override
    public boolean getCancelable() {
        return false;
    }
}
