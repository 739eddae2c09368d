/*
 * Robolectric tests that drive three shared widgets inside a plain Activity. A WheelPicker is set
 * by index, clamped at its end and moved by a slow drag. A SwitchView has its taps routed through
 * its listener. A Reset_dialog shows its title and reports OK. setUp builds a resumed activity
 * before each test, and each test builds its own view in it. The wheel is attached, given data,
 * measured and laid out before any touch event, and the main looper is idled after steps that post
 * work to it, so the assertions read state only after that work has run.
 */
package com.fendeno.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.view.Popup.Reset_dialog;
import com.fendeno.view.SwitchView.SwitchView;
import com.fendeno.view.wheelpicker.WheelPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The wheel, the switch and a dialog window, as the screens use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedViewsTest {
    /**
     * Made anew by setUp for each test, so no view or listener carries over between tests.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so a content view can be
        // set on it and a dialog window shown over it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns a wheel that already has its 300 by 600 pixel size, because measure and layout are
     * called directly. The drag below aims at x 150 and y 500 as soon as this returns.
     */
    private WheelPicker wheelOnScreen(List<String> data) {
        WheelPicker wheel = new WheelPicker(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(wheel, new FrameLayout.LayoutParams(300, 600));
        activity.setContentView(root);
        wheel.setData(data);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 300, 600);
        return wheel;
    }

    /**
     * Gives the strings "0" up to count minus one, so for numbers(24) each item's text equals its
     * index, 0 to 23.
     */
    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    @Test
    public void wheelReportsTheIndexSetAndTheIndexScrolledTo() {
        WheelPicker wheel = wheelOnScreen(numbers(24));
        // A one-element array lets the anonymous listener record the last selection; it stays -1
        // if onWheelSelected is never called.
        final int[] selected = {-1};
        wheel.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelSelected(int position) {
                selected[0] = position;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });

        wheel.setSelectedItemPosition(10);
        assertEquals(10, wheel.getCurrentItemPosition());
        // 99 is past the last index of 24 items; the next assertion requires it to be clamped to
        // 23.
        wheel.setSelectedItemPosition(99);
        assertEquals("kept within the data", 23, wheel.getCurrentItemPosition());
        // Back to 10, the row the drag counts its three rows from.
        wheel.setSelectedItemPosition(10);

        // drag the wheel up by three rows, slowly, and let go
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The test's measure of one row in pixels is 18 sp of text plus 16 dp of space. Where a dp
        // and an sp are both one pixel this gives 34, and the target below is 500 - 3 * 34 = 398.
        int rowHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm)
                + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm));
        float target = 500 - 3 * rowHeight;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 500, 0));
        float y = 500;
        // Each move goes 5 px up and comes 100 ms after the one before, clamped so that the last
        // move lands exactly on the target. With a 34 px row that is 21 moves, the last one at y
        // 398.
        for (int i = 1; y > target; i++) {
            y = Math.max(target, y - 5);
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 150, y, 0));
        }
        // The lift-off comes 100 s after the down event, long after the last move and at the same
        // y, so the gesture ends at rest. The wheel should then settle by distance alone: row 10
        // plus three rows gives 13.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100_000, MotionEvent.ACTION_UP, 150, y, 0));
        // The wheel settles on the main looper; two seconds of idle time let that finish before
        // the position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(13, wheel.getCurrentItemPosition());
        assertEquals(13, selected[0]);
    }

    @Test
    public void switchAsksItsListenerOnATap() {
        final SwitchView switchView = new SwitchView(activity);
        final List<String> calls = new ArrayList<>();
        // The listener records each call and then sets the state itself, so isOpened below shows
        // what the listener did with the tap.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                calls.add("on");
                switchView.setOpened(true);
            }

            @Override
            public void toggleToOff(View view) {
                calls.add("off");
                switchView.setOpened(false);
            }
        });

        // From closed, the first tap must reach toggleToOn and the second toggleToOff, which
        // leaves the list as on, off.
        switchView.performClick();
        assertTrue(switchView.isOpened());
        switchView.performClick();
        assertFalse(switchView.isOpened());
        assertEquals(List.of("on", "off"), calls);

        // locked: a tap reaches nobody
        switchView.setIsOpened(false);
        // After setIsOpened(false) the count must stay at 2, meaning neither listener method ran
        // for this tap.
        switchView.performClick();
        assertEquals(2, calls.size());
    }

    @Test
    public void resetDialogShowsItsTextsAndClosesOnOk() {
        final List<String> calls = new ArrayList<>();
        // The first resource is the title text checked below; the listener only records which
        // button was pressed.
        Reset_dialog dialog = new Reset_dialog(activity, R.string.sure, R.string.cancel,
                new Reset_dialog.OnResetListener() {
                    @Override
                    public void onOK() {
                        calls.add("ok");
                    }

                    @Override
                    public void oncancel() {
                        calls.add("cancel");
                    }
                });
        dialog.showDialogWindow();
        // Idling the main looper runs any work the show posted, so that isShowing and findViewById
        // see the shown window.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        TextView title = (TextView) dialog.findViewById(R.id.reset_title);
        assertEquals(activity.getString(R.string.sure), title.getText().toString());

        View ok = dialog.findViewById(R.id.reset_ok);
        assertNotNull(ok);
        // A click on reset_ok must call onOK once and never oncancel, and must close the dialog.
        // The idle below runs any posted work before isShowing is read.
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ok"), calls);
        assertFalse(dialog.isShowing());
    }
}
