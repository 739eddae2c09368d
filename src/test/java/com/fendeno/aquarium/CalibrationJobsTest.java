package com.fendeno.aquarium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendeno.R;

import org.junit.Test;

/**
 * Calibration, opened from the list row's menu: start, stop, the measured volume sent. The doser
 * acknowledges a start (state 1); that the calibration time is over (2) and that it succeeded (4)
 * it tells of its own accord.
 */
public class CalibrationJobsTest extends AquariumTestBase {

	private LxAqCorrectingActivity calibration() throws Exception {
		LxAquariumListActivity list = listWithThePumpFound();
		rowMenu(list, 0).findViewById(R.id.correctBt).performClick();
		LxAqCorrectingActivity calibration = (LxAqCorrectingActivity) open(list);
		assertEquals("Doser_1A2B05", ((TextView) calibration.findViewById(R.id.TitleText)).getText().toString());
		forgetSent();
		return calibration;
	}

	@Test
	public void startThenTheMeasuredVolumeSent() throws Exception {
		LxAqCorrectingActivity calibration = calibration();
		View fill = calibration.findViewById(R.id.FillButton);
		// the long calibration time (50 s) instead of the short one (10 s)
		calibration.findViewById(R.id.check_btn).performClick();
		calibration.findViewById(R.id.CALIBRATEButton).performClick();
		// start (1), time 50 (BCD), no amount
		assertEquals("0150000000", data(lastToPump(0x16)));
		assertFalse("no filling while calibrating", fill.isEnabled());

		deviceSends("01030201", PUMP_ID, 0x16, "02");
		Dialog measured = dialogWith(R.id.Correctiong_iEd_input);
		((EditText) measured.findViewById(R.id.Correctiong_iEd_input)).setText("25.5");
		forgetSent();
		measured.findViewById(R.id.CorrectiongBtn_Compelete).performClick();
		// complete (2), time 50, 25.5 ml as 00 25 05
		assertEquals("0250002505", data(lastToPump(0x16)));
		assertTrue(fill.isEnabled());

		deviceSends("01030201", PUMP_ID, 0x16, "04");
		assertTrue("closed on success", waitFor(() -> !measured.isShowing(), 5000));
	}

	@Test
	public void startThenStopAndFillingWhileHeld() throws Exception {
		LxAqCorrectingActivity calibration = calibration();
		View calibrate = calibration.findViewById(R.id.CALIBRATEButton);
		View fill = calibration.findViewById(R.id.FillButton);
		calibrate.performClick();
		assertEquals("0110000000", data(lastToPump(0x16)));
		forgetSent();
		calibrate.performClick();
		// cancel (0), time 10
		assertEquals("0010000000", data(lastToPump(0x16)));
		assertTrue(fill.isEnabled());

		// held: a few ml each second (5 ml for firmware 0.3); let go: stop
		forgetSent();
		fill.performLongClick();
		assertEquals("010005", data(lastToPump(0x15)));
		assertTrue(waitFor(() -> sent(0x15).size() >= 2, 5000));
		long t = SystemClock.uptimeMillis();
		fill.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals("", data(lastToPump(0x17)));
	}

	@Test
	public void aCancelledFillGestureStopsTheFill() throws Exception {
		View fill = calibration().findViewById(R.id.FillButton);
		fill.performLongClick();
		assertEquals("010005", data(lastToPump(0x15)));
		// the parent takes the gesture over: cancelled, not released
		long t = SystemClock.uptimeMillis();
		fill.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		assertEquals("", data(lastToPump(0x17)));
		forgetSent();
		idleFor(2500);
		assertTrue("no fill after the stop; sent:\n" + sentSoFar(), sent(0x15).isEmpty());
	}
}
