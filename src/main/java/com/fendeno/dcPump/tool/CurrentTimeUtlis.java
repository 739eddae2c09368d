package com.fendeno.dcPump.tool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendeno.dcPump.entiny.UpWaterBen;
import com.fendeno.utlis.BaseUntil;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fills one page of the top-up pump screen: the work window (day window on position 0, night
 * window on position 1) and the device clock, which then runs on from the offset between the phone
 * clock and the time the pump reported.
 */
public class CurrentTimeUtlis {
    private static final int TIMESTRING = 100;
    private UpWaterBen uwb;
    private TextView currentHour, spot, currentMinute, dateText;
    private TextView startHour, startMinute, endHour, endMinute;
    // The two tap areas of the page; the page itself enables and disables them.
    private RelativeLayout workTimeLayout, currentTimeLayout;
    private int position;
    /**
     * Phone time minus device time, in milliseconds.
     */
    private long spaceTime;
    private boolean showSpot = true;
    private Timer timer;
    private TimerTask mTimerTask = null;
    private Handler timeHandler;

    public CurrentTimeUtlis(UpWaterBen uwb, TextView currentHour, TextView spot, TextView currentMinute,
                            TextView dateText, TextView startHour, TextView startMinute, TextView endHour,
                            TextView endMinute, RelativeLayout workTimeLayout, RelativeLayout currentTimeLayout,
                            int position) {
        this.uwb = uwb;
        this.currentHour = currentHour;
        this.spot = spot;
        this.currentMinute = currentMinute;
        this.dateText = dateText;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.workTimeLayout = workTimeLayout;
        this.currentTimeLayout = currentTimeLayout;
        this.position = position;
        timeHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == TIMESTRING) {
                    showSpot = !showSpot;
                    showTime(new Date(System.currentTimeMillis() - spaceTime));
                }
            }
        };
    }

    /**
     * Shows the work window of this page, padded to two digits, e.g. "9" and "30" give 09 and 30.
     */
    public void setControlValue() {
        if (position == 0) {
            startHour.setText(format2LenStr(uwb.getDayStartHour()));
            startMinute.setText(format2LenStr(uwb.getDayStartMinute()));
            endHour.setText(format2LenStr(uwb.getDayEndHour()));
            endMinute.setText(format2LenStr(uwb.getDayEndMinute()));
        } else {
            startHour.setText(format2LenStr(uwb.getNightStartHour()));
            startMinute.setText(format2LenStr(uwb.getNightStartMinute()));
            endHour.setText(format2LenStr(uwb.getNightEndHour()));
            endMinute.setText(format2LenStr(uwb.getNightEndMinute()));
        }
    }

    /**
     * Takes the device clock from the bean (months 1-based), shows it and keeps it running. The
     * 2000-01-01 00:00:00 text that the pump screen stores when the reply's clock bytes cannot be
     * read sets BaseUntil.DcPumpTimeError; any other clock clears it.
     */
    public void setCurrentTime() {
        BaseUntil.DcPumpTimeError = "2000".equals(uwb.getYear()) && "01".equals(uwb.getMonth())
                && "01".equals(uwb.getSun()) && "00".equals(uwb.getHour())
                && "00".equals(uwb.getMinute()) && "00".equals(uwb.getSec());
        Calendar deviceTime = Calendar.getInstance();
        deviceTime.set(Calendar.YEAR, Integer.parseInt(uwb.getYear()));
        deviceTime.set(Calendar.MONTH, Integer.parseInt(uwb.getMonth()) - 1);
        deviceTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(uwb.getSun()));
        deviceTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(uwb.getHour()));
        deviceTime.set(Calendar.MINUTE, Integer.parseInt(uwb.getMinute()));
        deviceTime.set(Calendar.SECOND, Integer.parseInt(uwb.getSec()));
        spaceTime = System.currentTimeMillis() - deviceTime.getTimeInMillis();
        showSpot = true;
        showTime(deviceTime.getTime());
        init_Timer();
    }

    /**
     * A new bean, or the same one after a reply changed it: both the window and the clock are shown
     * again.
     */
    public void setUwb(UpWaterBen uwb) {
        this.uwb = uwb;
        setControlValue();
        setCurrentTime();
    }

    public void setPosition(int position) {
        this.position = position;
        setControlValue();
    }

    /**
     * Both are nulled because a cancelled Timer or TimerTask cannot be scheduled again.
     */
    public void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        timeHandler.removeMessages(TIMESTRING);
    }

    /**
     * One tick every 500 ms, so the colon blinks once a second. Calling it again while running adds
     * nothing.
     */
    private void init_Timer() {
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    timeHandler.sendEmptyMessage(TIMESTRING);
                }
            };
        }
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(mTimerTask, 500, 500);
        }
    }

    private void showTime(Date time) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(time);
        currentHour.setText(String.format("%02d", ca.get(Calendar.HOUR_OF_DAY)));
        spot.setText(showSpot ? ":" : " ");
        currentMinute.setText(String.format("%02d", ca.get(Calendar.MINUTE)));
        dateText.setText(ca.get(Calendar.YEAR) + "/" + String.format("%02d", ca.get(Calendar.MONTH) + 1)
                + "/" + String.format("%02d", ca.get(Calendar.DAY_OF_MONTH)));
    }

    private static String format2LenStr(String num) {
        int value = Integer.parseInt(num);
        return (value < 10) ? "0" + value : String.valueOf(value);
    }
}
