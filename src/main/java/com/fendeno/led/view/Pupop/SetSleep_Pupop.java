/*
 * Builds a sleep-time dialog with four wheels that pick a start and an end time, plus a switch
 * that turns the sleep setting on or off. The times are limited to a window on a day timeline
 * measured in minutes, 0 to 1439. The constructor stores the window and the preselected times,
 * then initView either fills the wheels through reflashTimeRange or blanks them, and bindEvent
 * wires the switch. Hour lists are built first, and each minute list is rebuilt from the selected
 * hour's position, so changing an hour wheel rebuilds its minutes and tries to keep the previously
 * shown minute. On confirm, the picks go to the listener as minutes since midnight.
 */
package com.fendeno.led.view.Pupop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.fendeno.R;
import com.fendeno.view.Popup.view.BaseDialogWindow;
import com.fendeno.view.SwitchView.SwitchView;
import com.fendeno.view.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置休眠时间
 */

public class SetSleep_Pupop extends BaseDialogWindow implements View.OnClickListener
{
    private String TAG = "SetSleep_Pupop设置睡眠页面";
    private Context context;
    /**
     * Preselected hour and minute for each end. A value of -1 means no preselection: the minute
     * wheel then falls back to its first entry, and the hour wheel to the last index found.
     */
    private int StartHour,StartMinute,EndHour,EndMinute;
    /**
     * Initial switch state, applied once in initView.
     */
    private boolean isSeelp;
    /**
     * Measured in minutes since midnight; its hour and minute bound the first entries of the hour
     * and minute wheels.
     */
    private int timeFirst;//第一个时区的时间
    private int timeStart;//当前灯光使用的时间
    /**
     * Added to timeStart to get the end of the window; a sum of 1440 or more wraps past midnight.
     */
    private int timesRange ;//时区范围，时间范围组：时间轴起始时间，第一个时间，结束时间
    private WheelPicker setSeleep_picker_startHour;
    private WheelPicker setSeleep_picker_startMinute;
    private WheelPicker setSeleep_picker_endHour;
    private WheelPicker setSeleep_picker_endMinute;
    private SwitchView setSeleep_SwitchView;
    /**
     * Each list holds two-digit strings that onClick parses back to ints. Wheel positions index
     * straight into these lists, so a list must be rebuilt whenever its wheel's data is replaced.
     */
    private ArrayList<String> MergeStartHourArray;//合并后的小时数组
    private ArrayList<String> MergeStartMinutArray;//合并后的分钟数组
    private ArrayList<String> MergeEndHourArray;//合并后的小时数组
    private ArrayList<String> MergeEndMinutArray;//合并后的分钟数组
    /**
     * Index of the preselected start hour, kept across rebuilds. It changes only when
     * InitStartHourIndex finds StartHour, and it selects which minute range MergeStartMinutArray
     * builds.
     */
    private int startHourPos = 0;
    private int EndHourPos = 0;
    /**
     * Receives the confirmed times as minutes since midnight plus the switch state; when the
     * switch is off, both times are 255.
     */
    public interface OnSetSleepPickListener
    {
        public void onSetSleepPickCompleted(int StartInt, int EndInt, boolean isOpen);
    }

    private OnSetSleepPickListener mListener;

    /**
     * The context must be an Activity. initView runs from here, so the listener and all range
     * values are already set before the wheels are filled.
     */
    public SetSleep_Pupop(Activity context, boolean isSeelp, int StartHour, int StartMinute,int EndHour, int EndMinute, int timeFirst, int timeStart,
                          int timesRange, OnSetSleepPickListener listener)
    {
        super(context);
        this.context = context;
        this.isSeelp = isSeelp;
        this.timeFirst = timeFirst;
        mListener = listener;
        this.timeStart = timeStart;
        this.timesRange = timesRange;
        this.StartHour = StartHour;
        this.StartMinute = StartMinute;
        this.EndHour = EndHour;
        this.EndMinute = EndMinute;
        initView();
    }

    /**
     * The switch state is set before isOpened is checked, so the wheels start either filled with
     * the window or showing the placeholder.
     */
    private void initView()
    {
        setSeleep_picker_startHour = (WheelPicker) findViewById(R.id.LED_picker_startHour_setSeleep);
        setSeleep_picker_startMinute = (WheelPicker) findViewById(R.id.LED_picker_startMinute_setSeleep);
        setSeleep_picker_endHour = (WheelPicker) findViewById(R.id.LED_picker_endHour_setSeleep);
        setSeleep_picker_endMinute = (WheelPicker) findViewById(R.id.LED_picker_endMinute_setSeleep);
        setSeleep_SwitchView = (SwitchView) findViewById(R.id.setSeleep_SwitchView);
        findViewById(R.id.LEDset_cancel_setSeleep).setOnClickListener(this);
        findViewById(R.id.LEDset_ok_setSeleep).setOnClickListener(this);
        setSeleep_SwitchView.toggleSwitch(isSeelp);

        if (setSeleep_SwitchView.isOpened())
        {
            reflashTimeRange();
        }
        else
        {
            OffTimeRange();
        }


        bindEvent();
    }

    /**
     * Each switch callback sets the new state before changing the wheels, because the hour-wheel
     * listeners and the confirm button both read isOpened.
     */
    private void bindEvent()
    {
        setSeleep_SwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
        {

            @Override
            public void toggleToOn(View view)
            {
                setSeleep_SwitchView.setOpened(true);

                OnTimeRange();
            }

            @Override
            public void toggleToOff(View view)
            {
                setSeleep_SwitchView.setOpened(false);

                OffTimeRange();
            }
        });
    }

    @Override
    public View getPopupView()
    {
        // Inflates the dialog body; the view ids looked up in initView come from this layout.
        return getDialogViewById(R.layout.led_setsleeptime_popup);
    }

    @Override
    public View getAnimaView()
    {
        return findViewById(R.id.led_setSeleep_popup_anima);
    }

    @Override
    public boolean getCancelable()
    {
        return false;
    }

    @Override
    protected View getClickToDismissView()
    {
        return mDialogView;
    }

    @Override
    protected Animation getShowAnimation()
    {
        return null;
    }

    @Override
    public void onClick(View v)
    {
        // Cancel dismisses without calling the listener, so the caller keeps its old values.
        switch (v.getId())
        {
            case R.id.LEDset_cancel_setSeleep:
                dismiss();
                break;
            case R.id.LEDset_ok_setSeleep:// 完成
            {
                if (setSeleep_SwitchView.isOpened())
                {
                    // Wheel positions index the merged lists of zero-padded strings, so parsing
                    // "06" gives 6.
                    int startH = Integer.parseInt(MergeStartHourArray.get(setSeleep_picker_startHour.getCurrentItemPosition()));
                    int startM = Integer.parseInt(MergeStartMinutArray.get(setSeleep_picker_startMinute.getCurrentItemPosition()));
                    int endH = Integer.parseInt(MergeEndHourArray.get(setSeleep_picker_endHour.getCurrentItemPosition()));
                    int endM = Integer.parseInt(MergeEndMinutArray.get(setSeleep_picker_endMinute.getCurrentItemPosition()));
                    // Times become minutes since midnight, e.g. 22:10 gives 1330 and 06:30 gives
                    // 390. A window that crosses midnight can therefore give a start larger than
                    // the end, and it is passed on unchanged.
                    int stval = (startH * 60) + startM;
                    int endval = (endH * 60) + endM;
                    // An equal start and end is rejected with a toast, and the dialog stays open
                    // for another pick.
                    if (stval == endval)
                    {
                        Toast.makeText(context, context.getResources().getString(R.string.Select_error_please_select), Toast.LENGTH_LONG).show();
                        return;
                    }
                    mListener.onSetSleepPickCompleted(stval, endval, true);
                }
                else
                {
                    // With the switch off, 255 is sent for both times together with false.
                    mListener.onSetSleepPickCompleted(255, 255, false);
                }
                dismiss();
            }
            break;
        }
    }

    private void OffTimeRange()
    {
        // Gives each wheel a single "- -" item that cannot be parsed; onClick never parses it
        // because it checks the switch first.
        List<String> listdata = new ArrayList<String>();
        listdata.add("- -");

        setSeleep_picker_startHour.setIndicatorColor(Color.parseColor("#4d4f65"));
        setSeleep_picker_startMinute.setIndicatorColor(Color.parseColor("#4d4f65"));
        setSeleep_picker_endHour.setIndicatorColor(Color.parseColor("#4d4f65"));
        setSeleep_picker_endMinute.setIndicatorColor(Color.parseColor("#4d4f65"));

        setSeleep_picker_startHour.setData(listdata);
        setSeleep_picker_startMinute.setData(listdata);
        setSeleep_picker_endHour.setData(listdata);
        setSeleep_picker_endMinute.setData(listdata);
    }

    /**
     * Restores the active indicator color and rebuilds all four wheels, since OffTimeRange
     * replaced their data with the placeholder.
     */
    private void OnTimeRange()
    {
        setSeleep_picker_startHour.setIndicatorColor(Color.parseColor("#e8a94f"));
        setSeleep_picker_startMinute.setIndicatorColor(Color.parseColor("#e8a94f"));
        setSeleep_picker_endHour.setIndicatorColor(Color.parseColor("#e8a94f"));
        setSeleep_picker_endMinute.setIndicatorColor(Color.parseColor("#e8a94f"));
        //刷新滚轮时间
        reflashTimeRange();
    }

    /**
     * Each hour wheel is filled and positioned before its minute wheel, because the minute list
     * depends on the hour index (startHourPos or EndHourPos) found while positioning.
     */
    private void reflashTimeRange()
    {
        setSeleep_picker_startHour.setData(MergeStartAndEndHourArray(1));
        setSeleep_picker_startHour.setSelectedItemPosition(InitStartHourIndex());
        // Builds the start-minute list for the preselected hour and sets it on the wheel; the
        // minute index can only be looked up after this.
        MergeStartMinutArray(startHourPos, 1);
        setSeleep_picker_startMinute.setSelectedItemPosition(InitStartMinuteIndex());

        //刷新滚轮时间
        setSeleep_picker_endHour.setData(MergeStartAndEndHourArray(2));
        setSeleep_picker_endHour.setSelectedItemPosition(InitEndHourIndex());
        MergeStartMinutArray(EndHourPos, 2);
        setSeleep_picker_endMinute.setSelectedItemPosition(InitEndMinuteIndex());

        // Hour-wheel listeners are attached again each time the wheels are refilled.
        bingListener();
    }

    private void bingListener()
    {
        setSeleep_picker_startHour.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener()
        {
            @Override
            public void onWheelScrolled(int offset)
            {
            }

            @Override
            public void onWheelScrollStateChanged(int state)
            {
            }

            @Override
            public void onWheelSelected(int position)
            {
                // Any failure, such as reading past the end of an empty minute list, is only
                // printed, and the wheels stay as they are.
                try
                {
                    // Ignored while the switch is off, because the wheels then hold only the
                    // placeholder.
                    if (!setSeleep_SwitchView.isOpened()) return;
                    int curretMinutePos = setSeleep_picker_startMinute.getCurrentItemPosition();
                    // The shown minute is read as text before the list is rebuilt, so it can be
                    // found again in the new list.
                    String sted = MergeStartMinutArray.get(curretMinutePos);
                    MergeStartMinutArray(position, 1);
                    // If the old minute is outside the new hour's range, FindMinuteposition
                    // returns 0. E.g. moving from 22 with "45" to a last hour 06 that runs 00–30
                    // lands on "00", while moving to a full hour keeps "45".
                    int nowMiutrpos = FindMinuteposition(sted, 1);
                    setSeleep_picker_startMinute.setSelectedItemPosition(nowMiutrpos);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        setSeleep_picker_endHour.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener()
        {
            @Override
            public void onWheelScrolled(int offset)
            {
            }

            @Override
            public void onWheelScrollStateChanged(int state)
            {
            }

            @Override
            public void onWheelSelected(int position)
            {
                try
                {
                    if (!setSeleep_SwitchView.isOpened()) return;
                    int curretMinutePos = setSeleep_picker_endMinute.getCurrentItemPosition();

                    String sted = MergeEndMinutArray.get(curretMinutePos);
                    // Type 2 rebuilds the end-minute list and sets it on the end-minute wheel,
                    // despite the method's name.
                    MergeStartMinutArray(position, 2);
                    int nowMiutrpos = FindMinuteposition(sted, 2);
                    setSeleep_picker_endMinute.setSelectedItemPosition(nowMiutrpos);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Linear search for the exact string in the minute list chosen by type (1 start, 2 end).
     * Returns the first match, or 0 when there is no match or the type is anything else.
     */
    private int FindMinuteposition(String sted, int type)
    {
        int POS = 0;
        switch (type)
        {
            case 1:
                for (int i = 0; i < MergeStartMinutArray.size(); i++)
                {
                    if (sted.equals(MergeStartMinutArray.get(i)))
                    {
                        POS = i;
                        break;
                    }
                }
                break;
            case 2:
                for (int i = 0; i < MergeEndMinutArray.size(); i++)
                {
                    if (sted.equals(MergeEndMinutArray.get(i)))
                    {
                        POS = i;
                        break;
                    }
                }
                break;
        }
        return POS;
    }

    /**
     * Replaces the hour list for the start (type 1) or end (type 2) wheel, covering timeFirst to
     * timeStart+timesRange. E.g. timeFirst 1330, timeStart 1320 and timesRange 480: the end 1800
     * wraps to 360, so the hours are 22, 23, then 00 to 06, nine entries. Both types run the same
     * computation on fields that never change after construction, so the two lists always match.
     */
    private List<String> MergeStartAndEndHourArray(int type)
    {

        int endtimeval = timeStart + timesRange;//结束时间轴的值，算出来
        // A sum of 1440 or more is moved back by one day, e.g. 1800 becomes 360, whose hour 6 is
        // the last list entry.
        if (endtimeval >= 1440) endtimeval = endtimeval - 1440;
        int mergeStartHour = timeFirst / 60;
        int mergeEndHour = endtimeval / 60;
        int mergeEndmin = endtimeval % 60;
        switch (type)
        {
            case 1:
                MergeStartHourArray = new ArrayList<String>();
                break;

            case 2:
                MergeEndHourArray = new ArrayList<String>();
                break;
        }
        // An end at or before the start means the window crosses midnight, so hours run from the
        // start hour to 23 and then from 0 to the end hour.
        if (timeFirst > endtimeval || timeFirst == endtimeval)//起始大于或等于结束时跨过零点，采取两次循环；否则采取一次循环
        {
            for (int i = mergeStartHour; i < 24; i++)//一次循环
            {
                switch (type)
                {
                    case 1:
                        MergeStartHourArray.add(format2LenStr(i));
                        break;

                    case 2:
                        MergeEndHourArray.add(format2LenStr(i));
                        break;
                }
            }
            for (int j = 0; j <= mergeEndHour; j++)//二次循环
            {
                switch (type)
                {
                    case 1:
                        MergeStartHourArray.add(format2LenStr(j));
                        break;

                    case 2:
                        MergeEndHourArray.add(format2LenStr(j));
                        break;
                }
            }
        }
        else
        {
            // Without a wrap, e.g. start 480 and end 1200, the list is 08 through 20 inclusive.
            for (int k = mergeStartHour; k <= mergeEndHour; k++)//一次循环
            {
                switch (type)
                {
                    case 1:
                        MergeStartHourArray.add(format2LenStr(k));
                        break;

                    case 2:
                        MergeEndHourArray.add(format2LenStr(k));
                        break;
                }
            }
        }
        // Any type other than 1 or 2 adds nothing and returns null.
        switch (type)
        {
            case 1:
                if (MergeStartHourArray != null) return MergeStartHourArray;
                else return null;
            case 2:
                if (MergeEndHourArray != null) return MergeEndHourArray;
                else return null;
        }
        return null;
    }

    /**
     * Looks up StartHour in the hour list; a hit stores its index in startHourPos. startHourPos is
     * returned either way, so a miss or -1 keeps the previous index, which is 0 on first use.
     */
    private int InitStartHourIndex()
    {
        int timeIndex = 0;
        if (StartHour != -1)
        {
            for (int i = 0; i < MergeStartHourArray.size(); i++)
            {
                if (StartHour == Integer.parseInt(MergeStartHourArray.get(i)))
                {
                    timeIndex = i;
                    startHourPos = timeIndex;
                    break;
                }
            }
        }
        return startHourPos;
    }

    /**
     * Rebuilds the minute list for the hour at postion and gives it to the matching wheel (type 1
     * start, 2 end). The first hour starts at timeFirst's minute, the last hour stops at the
     * window end's minute, and hours in between get 00–59. Both types compare postion with the
     * start hour list's size; the two hour lists are built the same way, so their sizes agree.
     */
    private void MergeStartMinutArray(int postion, int type)
    {
        int Mergestime = 0;
        int endtimeval = timeStart + timesRange;//结束时间轴的值，算出来
        // For a sum of exactly 1440 the end minute is still 0, the same as in the hour builder.
        if (endtimeval > 1440)
        {
            endtimeval = endtimeval - 1440;
        }
        int mergeStartMint = timeFirst % 60;
        int mergeEndmin = endtimeval % 60;
        switch (type)
        {
            case 1:
                MergeStartMinutArray = new ArrayList<String>();
                break;

            case 2:
                MergeEndMinutArray = new ArrayList<String>();
                break;
        }
        //切换小时时重设分钟数组
        if (postion == 0)
        {//第一个小时从起始分钟开始
            // The end-minute cap applies only when the window has a single hour, e.g. 08:10 to
            // 08:40 gives 10–40. Otherwise the first hour runs from its start minute to 59, e.g.
            // 22:10 gives 10–59.
            for (int i = mergeStartMint; i < 60 && (MergeStartHourArray.size() > 1 || i <= mergeEndmin); i++)
            {
                switch (type)
                {
                    case 1:
                        MergeStartMinutArray.add(format2LenStr(i));
                        break;

                    case 2:
                        MergeEndMinutArray.add(format2LenStr(i));
                        break;
                }
            }
        }
        else if (postion > 0 && postion < MergeStartHourArray.size() - 1)//中间的小时取完整的60分钟
        {
            // Hours strictly between the first and last positions get all 60 minutes.
            for (int i = Mergestime; i < 60; i++)
            {
                switch (type)
                {
                    case 1:
                        MergeStartMinutArray.add(format2LenStr(i));
                        break;

                    case 2:
                        MergeEndMinutArray.add(format2LenStr(i));
                        break;
                }
            }
        }
        else
        {
            // The remaining case is the last hour, or any position outside the list, which runs
            // from 00 up to the end minute, e.g. 06:30 gives 00–30.
            for (int i = Mergestime; i <= mergeEndmin; i++)
            {
                switch (type)
                {
                    case 1:
                        MergeStartMinutArray.add(format2LenStr(i));
                        break;

                    case 2:
                        MergeEndMinutArray.add(format2LenStr(i));
                        break;
                }
            }
        }
        // The wheel gets the new list in place of its old data, so the caller must reposition its
        // selection afterwards.
        switch (type)
        {
            case 1:
                setSeleep_picker_startMinute.setData(MergeStartMinutArray);
                break;

            case 2:
                setSeleep_picker_endMinute.setData(MergeEndMinutArray);
                break;
        }


    }

    /**
     * Index of StartMinute in the current start-minute list, or 0 when StartMinute is -1 or
     * outside this hour's range.
     */
    private int InitStartMinuteIndex()
    {
        int timeIndex = 0;
        if (StartMinute != -1)
        {
            for (int i = 0; i < MergeStartMinutArray.size(); i++)
            {
                if (StartMinute == Integer.parseInt(MergeStartMinutArray.get(i)))
                {
                    timeIndex = i;
                    break;
                }
            }
        }
        return timeIndex;
    }

    /**
     * Same lookup for EndHour; on a miss, the returned EndHourPos keeps its earlier value.
     */
    private int InitEndHourIndex()
    {
        int timeIndex = 0;
        if (EndHour != -1)
        {
            for (int i = 0; i < MergeEndHourArray.size(); i++)
            {
                if (EndHour == Integer.parseInt(MergeEndHourArray.get(i)))
                {
                    timeIndex = i;
                    EndHourPos = timeIndex;
                    break;
                }
            }
        }
        return EndHourPos;
    }

    /**
     * End-minute counterpart of InitStartMinuteIndex, defaulting to 0.
     */
    private int InitEndMinuteIndex()
    {
        int timeIndex = 0;
        if (EndMinute != -1)
        {
            for (int i = 0; i < MergeEndMinutArray.size(); i++)
            {
                if (EndMinute == Integer.parseInt(MergeEndMinutArray.get(i)))
                {
                    timeIndex = i;
                    break;
                }
            }
        }
        return timeIndex;
    }

    /**
     * Pads to two digits, e.g. 5 becomes "05" and 12 stays "12"; the wheels show these strings,
     * and onClick parses them back.
     */
    public static String format2LenStr(int mergeStartHour)
    {
        if (mergeStartHour < 10) return "0" + mergeStartHour;
        else return String.valueOf(mergeStartHour);
    }
}
