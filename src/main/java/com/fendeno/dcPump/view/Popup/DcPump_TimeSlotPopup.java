/*
 * Dialog with four wheel pickers for editing a pump work period as start and end hour and minute,
 * opened for either the day slot (position 0) or the night slot (position 1). The constructor
 * stores the given times before initTimeParagraph fills the wheels with 00–23 and 00–59 and
 * selects the stored values, swapping start and end for the night slot. On OK, sendSetTimeDuanCmd
 * writes both the day and night times into the shared BaseUntil.upWaterBen object and reports the
 * picked start and end to the listener. Both OK and Cancel close the dialog without animation.
 */
package com.fendeno.dcPump.view.Popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.view.Popup.view.BaseDialogWindow;
import com.fendeno.view.wheelpicker.WheelPicker;

import java.util.ArrayList;

public class DcPump_TimeSlotPopup extends BaseDialogWindow implements View.OnClickListener {
    private WheelPicker startHour_wheelview, startMinute_wheelview, downHour_wheelPicker, downMinute_wheelPicker;
    private TextView title;
    /**
     * Used as wheel indexes: an hour from 0 to 23 or a minute from 0 to 59 selects the item
     * showing that same value.
     */
    private int startHour, startMinute, endHour, endMinute;
    private int position;
    private OnDcpumpDatePickedListener mListener;

    public interface OnDcpumpDatePickedListener {
        void onDcpumpWorkTimeCompleted(String startHour, String startMinute, String endHour, String endMinute);
    }

    public DcPump_TimeSlotPopup(Activity context, int startHour, int startMinute, int endHour, int endMinute, int position, OnDcpumpDatePickedListener listener) {
        super(context);
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.position = position;
        mListener = listener;
        // Must run after the fields are assigned, because it reads them to preselect the wheels.
        initTimeParagraph();

    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.dcpump_timesolapopup);
    }


    private void initTimeParagraph() {
        title = (TextView) findViewById(R.id.title);
        TextView ok = (TextView) findViewById(R.id.ok);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        startHour_wheelview = (WheelPicker) findViewById(R.id.StartHour_wheelview);
        startMinute_wheelview = (WheelPicker) findViewById(R.id.StartMinute_wheelview);
        downHour_wheelPicker = (WheelPicker) findViewById(R.id.EndHour_wheelview);
        downMinute_wheelPicker = (WheelPicker) findViewById(R.id.EndMinute_wheelview);
        startHour_wheelview.setData(createHours());
        startMinute_wheelview.setData(createMinutes());
        downHour_wheelPicker.setData(createHours());
        downMinute_wheelPicker.setData(createMinutes());

        // Any position other than 0 or 1 keeps the layout's own title and each wheel's default
        // selection.
        if (position == 0) {//白天时段
            title.setText(R.string.Timer_Day);
            startHour_wheelview.setSelectedItemPosition(startHour);
            startMinute_wheelview.setSelectedItemPosition(startMinute);
            downHour_wheelPicker.setSelectedItemPosition(endHour);
            downMinute_wheelPicker.setSelectedItemPosition(endMinute);


        } else if (position == 1) {//夜间时段
            title.setText(R.string.Timer_Night);
            // For the night slot the start wheels show endHour/endMinute and the end wheels show
            // startHour/startMinute. Example: startHour 8 and endHour 20 open the night slot
            // reading 20 to 8.
            startHour_wheelview.setSelectedItemPosition(endHour);
            startMinute_wheelview.setSelectedItemPosition(endMinute);
            downHour_wheelPicker.setSelectedItemPosition(startHour);
            downMinute_wheelPicker.setSelectedItemPosition(startMinute);
        }


        setViewClickListener(this, ok, cancel);
    }
    /**
     * Index i holds i padded to two digits, so a wheel's item position equals the hour or minute
     * it shows.
     */
    private ArrayList<String> createHours() {
        ArrayList<String> hoursBeans = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hoursBeans.add(format2LenStr(i));
        }
        return hoursBeans;
    }

    private ArrayList<String> createMinutes() {
        ArrayList<String> minutesBeans = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutesBeans.add(format2LenStr(i));
        }

        return minutesBeans;
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.dcpump_popup_anima);
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }

    @Override
    protected View getClickToDismissView() {
        // The root dialog view is passed to the base class as its click-to-dismiss view.
        return mDialogView;
    }

    /**
     * Adds a leading zero to single-digit values: 5 gives "05", while 12 stays "12".
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    @Override
    public boolean getCancelable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                sendSetTimeDuanCmd();
                dismissWithOutAnima();
                break;
            case R.id.cancel:
                dismissWithOutAnima();
                break;
        }
    }

    /**
     * The day period comes straight from the start and end wheels, and the night period reuses
     * them reversed, so night starts when day ends and ends when day starts. Example: wheels at
     * 08:00 and 20:00 store day 8:00–20:00 and night 20:00–8:00.
     */
    private void sendSetTimeDuanCmd() {
        BaseUntil.upWaterBen.setDayStartHour(String.valueOf(startHour_wheelview.getCurrentItemPosition()));
        BaseUntil.upWaterBen.setDayStartMinute(String.valueOf(startMinute_wheelview.getCurrentItemPosition()));
        BaseUntil.upWaterBen.setDayEndHour(String.valueOf(downHour_wheelPicker.getCurrentItemPosition()));
        BaseUntil.upWaterBen.setDayEndMinute(String.valueOf(downMinute_wheelPicker.getCurrentItemPosition()));
        BaseUntil.upWaterBen.setNightStartHour(String.valueOf(downHour_wheelPicker.getCurrentItemPosition()));
        BaseUntil.upWaterBen.setNightStartMinute(String.valueOf(downMinute_wheelPicker.getCurrentItemPosition()));
        BaseUntil.upWaterBen.setNightEndHour(String.valueOf(startHour_wheelview.getCurrentItemPosition()));
        BaseUntil.upWaterBen.setNightEndMinute(String.valueOf(startMinute_wheelview.getCurrentItemPosition()));

        // Values are item positions turned into strings without padding, so 7 is sent as "7", not
        // "07".
        mListener.onDcpumpWorkTimeCompleted(String.valueOf(startHour_wheelview.getCurrentItemPosition()), String.valueOf(startMinute_wheelview.getCurrentItemPosition())
                , String.valueOf(downHour_wheelPicker.getCurrentItemPosition()), String.valueOf(downMinute_wheelPicker.getCurrentItemPosition()));
    }
}
