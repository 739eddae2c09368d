package com.fendeno.aquarium.tool;

import android.os.Handler;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Runs a device's clock on a TextView: setTimes sets the time the device reported, and the clock
 * then moves on by one second every second on the given handler until sotpTimer. It posts a
 * Runnable, not a message, so the handler's own message codes are left alone.
 */
public class DigitalClockUtlis {

    private static final long TICK = 1000;
    private TextView textView;
    private Handler handler;
    private Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            calendar.add(Calendar.SECOND, 1);
            show();
            handler.postDelayed(this, TICK);
        }
    };

    public DigitalClockUtlis(TextView textView, Handler handler) {
        this.textView = textView;
        this.handler = handler;
    }

    /**
     * @param month zero-based, as Calendar takes it (0 is January)
     */
    public void setTimes(int year, int month, int day, int hour, int minute, int second) {
        handler.removeCallbacks(tick);
        calendar.set(year, month, day, hour, minute, second);
        show();
        handler.postDelayed(tick, TICK);
    }

    /**
     * 停止走时
     */
    public void sotpTimer() {
        handler.removeCallbacks(tick);
    }

    private void show() {
        textView.setText(format.format(calendar.getTime()));
    }
}
