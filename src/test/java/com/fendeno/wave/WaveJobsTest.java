/*
 * Robolectric tests, built on LedTestBase's helpers, that run the wave pump screens against a
 * simulated device. They check both what the screens show and the hex bodies of the commands sent.
 * A pump reaches the app either through the search screen or through pumpScreen, which seeds the
 * saved "A200Search" list and opens the pump once its list row is live and its settings are read.
 * Two static values are shared with the app: BaseUntil.A200HomeList, which online() reads, and
 * WaveMainActivity.lock, which must turn true after a tap on the lock before a change goes
 * through. Before an action whose command is checked, forgetSent clears the record of what was
 * sent, so sentBody returns that action's command.
 */
package com.fendeno.wave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.fendeno.R;
import com.fendeno.SearchActivity;
import com.fendeno.led.LedTestBase;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.view.wheelpicker.WheelPicker;
import com.fendeno.wave.modle.WaveModle;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The wave pump's list and control screen, against the device stand-in. */
public class WaveJobsTest extends LedTestBase {
	/**
	 * The name the search must find and the pump screen's title must show.
	 */
	private static final String PUMP = "Wave Pump_1A2B02";
	/** A pump with two heads: its options (which heads run, linked waves) are open to change. */
	private static final String TWIN = "Twin Pump_1C0F03";

	@Test
	public void addsThePumpFromTheSearchAndShowsItsSettings() throws Exception {
		// Cell 1 of the home screen leads to the wave pump list.
		WAveListActivity list = (WAveListActivity) cell(home(), 1);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		tap(list.findViewById(R.id.Image));
		SearchActivity search = (SearchActivity) open(list);
		pickFound(search, 1, PUMP);
		back(search);
		// Waits up to 8 s until the app's static pump list holds this one pump, marked updated,
		// and the list view shows its row.
		assertTrue(waitFor(() -> online() && rows.getChildCount() == 1, 8000));
		// The chosen pump is saved for USER under the same "A200Search" suffix that pumpScreen
		// seeds through save.
		assertTrue(app.getSharedPreferences("name", 0).getString(USER + "A200Search", "").contains(PUMP));

		tap(rows.getChildAt(0));
		final WaveMainActivity pump = (WaveMainActivity) open(list);
		// the settings, then the rock data, are read; the period of the pump's clock is shown
		assertTrue(waitFor(() -> lastSent(0x23) != null && "10".equals(text(pump, R.id.hour)), 8000));
		assertEquals(PUMP, text(pump, R.id.title));
		assertEquals("30", text(pump, R.id.minute));
		assertEquals("10:00-12:00", text(pump, R.id.timebt));
		assertEquals(pump.getString(R.string.storm), text(pump, R.id.showchoosemode));
		assertEquals(60, ((SeekBar) pump.findViewById(R.id.seeka)).getProgress());
	}

	@Test
	public void modesSpeedsPeriodsClockAndOptionsGoToThePump() throws Exception {
		withMoreDevices();
		final WaveMainActivity pump = pumpScreen(TWIN, "01030102");
		// unlocked for changes once the pump answers the adjust command
		tap(pump.findViewById(R.id.lock));
		// The flag turns true only when the pump answers, so the test waits for it instead of
		// reading it at once.
		assertTrue(waitFor(() -> WaveMainActivity.lock, 6000));
		tap(pump.findViewById(R.id.choosemode));
		latestPopup().getContentView().findViewById(R.id.wavabt).performClick();
		assertEquals(pump.getString(R.string.wave), text(pump, R.id.showchoosemode));
		final SeekBar speed = (SeekBar) pump.findViewById(R.id.seeka);
		assertTrue(waitFor(() -> speed.isEnabled(), 2000));
		forgetSent();
		// Drags to 80 % of the bar; the expected 0x21 body below carries "80" in the place this
		// bar fills.
		drag(speed, 0.8f);
		// the sunrise period (the pump's clock is in it) in wave mode, head A at 80 %
		assertTrue(waitFor(() -> "0103010221 01 01 01 80 000000 40 1020304050 1122334455 01".replace(" ", "").equals(sentBody(0x21)), 5000));
		tap(pump.findViewById(R.id.save));
		assertTrue(waitFor(() -> pump.getString(R.string.Save_success).equals(ShadowToast.getTextOfLatestToast()), 6000));
		// startsWith leaves room for more bytes after the ones checked.
		assertTrue(sentBody(0x26).startsWith("0103010226 01 50000000 30 1020304050 1122334455 00 01 80000000 40".replace(" ", "")));

		tap(pump.findViewById(R.id.mode1));
		// The first period, selected by mode1, is the one edited next.
		assertEquals("08:00-10:00", text(pump, R.id.timebt));
		tap(pump.findViewById(R.id.timebt));
		Dialog period = dialog();
		// One step on the end-hour wheel moves the end from 10 to 11. The shown period and the
		// first pair of the 0x27 body, 0800 and 1100, confirm it.
		turn((WheelPicker) period.findViewById(R.id.LED_picker_endHour), 1);
		tap(period.findViewById(R.id.LEDset_ok));
		assertTrue(waitFor(() -> "08:00-11:00".equals(text(pump, R.id.timebt)), 6000));
		assertEquals("0103010227 0800 1100 1100 1300 1300 1800 1800 2000 2000 2300".replace(" ", ""), sentBody(0x27));

		tap(pump.findViewById(R.id.time));
		Dialog clock = dialog();
		WheelPicker hour = (WheelPicker) clock.findViewById(R.id.picker_hour);
		// the wheel doesn't wrap: from 23 the hour goes back one
		final int step = hour.getCurrentItemPosition() < 23 ? 1 : -1;
		final int newHour = hour.getCurrentItemPosition() + step;
		turn(hour, step);
		tap(clock.findViewById(R.id.led_ok));
		assertTrue(waitFor(() -> String.format("%02d", newHour).equals(text(pump, R.id.hour)), 6000));
		// Once the spaces are gone, characters 0 to 7 hold the code, 8 and 9 the command byte, and
		// 16 and 17 the fourth byte after it. In the 0x21 body above that place holds "80"; in
		// this 0x03 body it must hold the new hour.
		assertEquals(String.format("%02d", newHour), sentBody(0x03).substring(16, 18));

		tap(pump.findViewById(R.id.pay));
		ListView items = (ListView) latestPopup().getContentView().findViewById(R.id.title_list);
		// Item 1 of the pay popup's list opens WaveSettingActivity, which open(pump) returns.
		shadowOf(items).performItemClick(1);
		final WaveSettingActivity options = (WaveSettingActivity) open(pump);
		((CheckBox) options.findViewById(R.id.wave_setting_link)).setChecked(true);
		tap(options.findViewById(R.id.wave_setting_ok));
		// the pump's reply closes the options and the pump screen keeps them
		assertTrue(waitFor(() -> options.isFinishing(), 6000));
		assertEquals("0103010222 01 00 00 00 01 05".replace(" ", ""), sentBody(0x22));
		back(options);
	}

	@Test
	public void aSwitchedOffPumpRefusesChangesUntilStarted() throws Exception {
		// This pump's code is "01030101", so every body here begins with it; the 0x2F body, for
		// example, is exactly the code plus "2F".
		final WaveMainActivity pump = pumpScreen(PUMP, "01030101");
		final ImageView lock = (ImageView) pump.findViewById(R.id.lock);
		tap(pump.findViewById(R.id.close));
		// The lock's drawable switching to lockfalse is taken as the sign that the pump is off.
		assertTrue(waitFor(() -> shadowOf(lock.getDrawable()).getCreatedFromResId() == R.drawable.lockfalse, 6000));
		assertEquals("010301012F", sentBody(0x2F));
		forgetSent();
		// performClick is used instead of tap, and the toast is read at once, so the refusal must
		// happen within the click. Because forgetSent ran just before, the null check proves that
		// no 0x21 command went out.
		pump.findViewById(R.id.lock).performClick();
		assertEquals(pump.getString(R.string.close_zaolang), ShadowToast.getTextOfLatestToast());
		assertEquals(null, lastSent(0x21));

		tap(pump.findViewById(R.id.close));
		// Starting the pump again must send 0x2E, clear the static lock and bring back the
		// locktrue drawable; only after that can the lock be taken again.
		assertTrue(waitFor(() -> "010301012E".equals(sentBody(0x2E)) && !WaveMainActivity.lock
				&& shadowOf(lock.getDrawable()).getCreatedFromResId() == R.drawable.locktrue, 3000));
		tap(lock);
		assertTrue(waitFor(() -> WaveMainActivity.lock, 6000));
	}

	@Test
	public void aValuePickedOnAHeadsWheelGoesToThePump() throws Exception {
		final WaveMainActivity pump = pumpScreen(PUMP, "01030101");
		tap(pump.findViewById(R.id.lock));
		assertTrue(waitFor(() -> WaveMainActivity.lock, 6000));
		tap(pump.findViewById(R.id.choosemode));
		latestPopup().getContentView().findViewById(R.id.wavabt).performClick();
		final SeekBar speed = (SeekBar) pump.findViewById(R.id.seeka);
		assertTrue(waitFor(() -> speed.isEnabled(), 2000));
		// Pending exchanges are awaited before forgetSent, so lastSent(0x21) below can only come
		// from the pick.
		waitForAnswers();
		forgetSent();
		// Turning the head's wheel by two rows is expected to raise the value by 2, for example
		// from 60 to 62.
		final int picked = speed.getProgress() + 2;
		tap(pump.findViewById(R.id.texta));
		WheelPicker wheel = (WheelPicker) latestPopup().getContentView().findViewById(R.id.Tooltip_wheelPicker);
		idleFor(100); // the popup is laid out
		turn(wheel, 2);
		// The bar takes the picked value at once, before any command is awaited.
		assertEquals(picked, speed.getProgress());
		// head A's new value goes out with the pick, not its old one
		assertTrue(waitFor(() -> lastSent(0x21) != null, 5000));
		// This is the same place where "80" stood in the 0x21 body above; it must now hold the
		// picked value, not the old one.
		assertEquals(String.format("%02d", picked), sentBody(0x21).substring(16, 18));
	}

	/**
	 * True only when the app's static list holds exactly one pump and that pump's update flag is
	 * set.
	 */
	private static boolean online() {
		return BaseUntil.A200HomeList.size() == 1 && BaseUntil.A200HomeList.get(0).isIsUpdate();
	}

	/** The stand-in's wave pump, saved in the pump list and opened from there once read: open to changes. */
	private WaveMainActivity pumpScreen(String name, String code) throws Exception {
		// The saved model holds the name, the code that begins every command body, the address of
		// the simulated device and a version string.
		WaveModle saved = new WaveModle();
		saved.setDeviceName(name);
		saved.setChanPinCode(code);
		saved.setIpAddress(DEVICE_IP);
		saved.setVersionnum("0.4");
		// The saved list holds only this pump, so the list is expected to show one row.
		save("A200Search", Arrays.asList(saved));
		WAveListActivity list = (WAveListActivity) cell(home(), 1);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		assertTrue(waitFor(() -> online() && rows.getChildCount() == 1, 8000));
		tap(rows.getChildAt(0));
		final WaveMainActivity pump = (WaveMainActivity) open(list);
		// the settings, then the rock data (its first save time shown) are read
		assertTrue(waitFor(() -> "10".equals(text(pump, R.id.hour)) && text(pump, R.id.rb1).endsWith("10:30:00"), 8000));
		return pump;
	}
}
