package com.fendeno.otherfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.dcPump.DeviceScreensTestBase;
import com.fendeno.dcPump.entiny.UpWaterBen;
import com.fendeno.utlis.DialogUtils;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The feeding pause, from the home grid's cell 8, over every device the home found. */
public class FeederJobsTest extends DeviceScreensTestBase {

	/** Home with the devices found, cell 8, the notice confirmed. */
	private FeederActivity feeder() throws Exception {
		FeederActivity feeder = (FeederActivity) cell(home(WAVE, SKIMMER, PUMP, DOSER, REACTOR), 8);
		dialog().findViewById(R.id.sure).performClick();
		return feeder;
	}

	/** Row p of the device list, laid out. */
	private static View row(FeederActivity feeder, int p) {
		ListView list = (ListView) feeder.findViewById(R.id.feederList);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list.getChildAt(p - list.getFirstVisiblePosition());
	}

	private static List<String> names(FeederActivity feeder) {
		List<String> names = new ArrayList<String>();
		ListView list = (ListView) feeder.findViewById(R.id.feederList);
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			names.add(((TextView) row(feeder, p).findViewById(R.id.item_devicie_name)).getText().toString());
		}
		return names;
	}

	/** The pause dialog: the minutes typed and confirmed. */
	private static void pauseFor(String minutes) {
		Dialog pause = dialog();
		((EditText) pause.findViewById(R.id.feeder_edit_time)).setText(minutes);
		pause.findViewById(R.id.feeder_dialog_ok).performClick();
	}

	@Test
	public void pausesTheDevicesAndSwitchesThemOnWhenLeft() throws Exception {
		// the pump was renamed in its list
		UpWaterBen pump = new UpWaterBen();
		pump.setFacilityName("DC Pump_1A2B04");
		pump.setChangeName("Sump top-up_1A2B04");
		app.getSharedPreferences("name", Context.MODE_PRIVATE).edit()
				.putString(USER + "UpWaterBen", new Gson().toJson(Arrays.asList(pump))).commit();

		final FeederActivity feeder = feeder();
		assertEquals(Arrays.asList("Wave Pump_1A2B02", "Skimmer_1A2B03", "Sump top-up_1A2B04", "Doser_1A2B05",
				"Ca Reactor_1A2B07"), names(feeder));

		// all but the dosing pump for 5 minutes: each is switched off in turn
		int mark = mark();
		feeder.findViewById(R.id.feeder_devicie_tv).performClick();
		row(feeder, 3).findViewById(R.id.item_devicie_check).performClick();
		feeder.findViewById(R.id.Image).performClick();
		pauseFor("5");
		waitForFrame(mark, WAVE, 0x2F);
		waitForFrame(mark, SKIMMER, 0x1F);
		waitForFrame(mark, PUMP, 0x1F);
		waitForFrame(mark, REACTOR, 0x1F);
		waitForAnswers();
		assertEquals("Pause: 5 min", text(row(feeder, 2), R.id.item_devicie_tiem));

		// the dosing pump alone: its forced stop goes out
		mark = mark();
		row(feeder, 3).findViewById(R.id.feeder_liner_button).performClick();
		pauseFor("5");
		waitForFrame(mark, DOSER, 0x17);

		// leaving while paused, confirmed: every one is switched on again, then the screen closes
		mark = mark();
		feeder.findViewById(R.id.Hoem).performClick();
		dialog().findViewById(R.id.sure).performClick();
		waitForFrame(mark, WAVE, 0x2E);
		waitForFrame(mark, SKIMMER, 0x1E);
		waitForFrame(mark, PUMP, 0x1E);
		waitForFrame(mark, REACTOR, 0x1E);
		assertTrue(waitFor(feeder::isFinishing, REPLY));
	}

	@Test
	public void aPauseEndsWithTheDeviceSwitchedOnAgain() throws Exception {
		final FeederActivity feeder = feeder();
		int mark = mark();
		row(feeder, 2).findViewById(R.id.feeder_liner_button).performClick();
		pauseFor("1");
		waitForFrame(mark, PUMP, 0x1F);
		waitForAnswers();
		String remaining = text(row(feeder, 2), R.id.item_devicie_tiem_ms);
		assertTrue(remaining, remaining.matches("Remaining: [1-9][0-9]? s"));
		final int off = mark();
		// a minute on the wall clock, the one the countdown reads
		assertTrue("switched on at the end", waitFor(() -> sent(off, PUMP, 0x1E), 75000));
		assertEquals("Remaining: 0 s", text(row(feeder, 2), R.id.item_devicie_tiem_ms));
	}

	@Test
	public void aPauseLongerThanAnHourIsRefused() throws Exception {
		FeederActivity feeder = feeder();
		int mark = mark();
		row(feeder, 2).findViewById(R.id.feeder_liner_button).performClick();
		Dialog pause = dialog();
		pauseFor("61");
		assertEquals(feeder.getString(R.string.feeder_tiem_jiange), toast());
		assertTrue(pause.isShowing());
		idleFor(1500);
		assertFalse(sent(mark, PUMP, 0x1F));
		assertEquals("Pause: 0 min", text(row(feeder, 2), R.id.item_devicie_tiem));
	}

	@Test
	public void leavingWithASilentDeviceClosesAfterTheWait() throws Exception {
		final FeederActivity feeder = feeder();
		devices.stop();
		row(feeder, 2).findViewById(R.id.feeder_liner_button).performClick();
		pauseFor("5");
		feeder.findViewById(R.id.Hoem).performClick();
		dialog().findViewById(R.id.sure).performClick();
		assertTrue(DialogUtils.progress.isShowing());
		assertFalse(feeder.isFinishing());
		// no answer: after ten ticks of its clock the screen gives up and closes
		assertTrue(waitFor(feeder::isFinishing, 20000));
		assertFalse(DialogUtils.progress != null && DialogUtils.progress.isShowing());
	}
}
