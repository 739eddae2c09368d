/*
 * Drives the LED light's control screen and its option screen, checking the frames each action
 * sends and what the screen shows after the light replies. sentBody(cmd) gives the last body sent
 * under a command as hex; in these tests each body begins with 01024604, then the command byte,
 * then the payload. Many actions change the screen only after the light's reply, so the checks
 * wait on the screen or on a sent body instead of reading at once. The light's program has five
 * periods, and the current one is shown as a page of the view pager.
 */
package com.fendeno.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.fendeno.R;
import com.fendeno.WifiActivity;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.view.wheelpicker.WheelPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The LED light's control screen (LEDMainActivity) and its options, against the device stand-in. */
public class LedControlTest extends LedTestBase {

	@Test
	public void showsTheLightsProgramAndSendsAndSavesAMovedLevel() throws Exception {
		final LEDMainActivity main = controlScreen();
		// the light's clock, and the period it is in (day, 11:00-17:00) with its levels
		assertEquals("10", text(main, R.id.LEDCurrentHour));
		assertEquals("30", text(main, R.id.LEDCurrentMinute));
		assertEquals("2025/06/15", text(main, R.id.LEDDateText));
		// Page 2 is the third of the five periods.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.LedViewPager)).getCurrentItem());
		assertEquals("11:00-17:00", text(main, R.id.TimeRangeText));
		final RecyclerView channels = (RecyclerView) main.findViewById(R.id.LEDChannelRecycler);
		// Recycler rows exist only after layout, so the test waits briefly before reading
		// children.
		assertTrue(waitFor(() -> channels.getChildCount() >= 2, 1000));
		assertEquals("A", text(channels.getChildAt(0), R.id.channelText));
		assertEquals("100%", text(channels.getChildAt(0), R.id.SeekBarText));
		assertEquals("White", text(channels.getChildAt(0), R.id.TXTColor));
		assertEquals("90%", text(channels.getChildAt(1), R.id.SeekBarText));
		assertEquals("Royal Blue", text(channels.getChildAt(1), R.id.TXTColor));
		// While the lock is shut the sliders are disabled.
		assertFalse(channels.getChildAt(1).findViewById(R.id.SeekBarchannelText).isEnabled());

		// unlocked, the light shows the page's levels; a moved slider sends the new level
		tap(main.findViewById(R.id.Ledlock));
		// Unlocking sends the page's levels under 0x13. The second channel's 90 % appears as the
		// byte 90, with its decimal digits written as hex.
		assertTrue(waitFor(() -> "0102460413 02AA90807000".replace(" ", "").equals(sentBody(0x13)), 5000));
		final SeekBar blue = (SeekBar) channels.getChildAt(1).findViewById(R.id.SeekBarchannelText);
		assertTrue(waitFor(() -> blue.isEnabled(), 1000));
		// Dragging to 0.5 of the track gives 50 %, and the same byte in the 0x13 body changes from
		// 90 to 50.
		drag(blue, 0.5f);
		assertEquals("50%", text(channels.getChildAt(1), R.id.SeekBarText));
		assertTrue(waitFor(() -> "0102460413 02AA50807000".replace(" ", "").equals(sentBody(0x13)), 5000));

		// saving sends all five periods, and the light's reply confirms it
		tap(main.findViewById(R.id.SaveBtLayout));
		assertTrue(waitFor(() -> main.getString(R.string.Save_success).equals(ShadowToast.getTextOfLatestToast()), 6000));
		// Saving sends five groups of four bytes, one group per period. The third group, for the
		// page shown, carries 50 where the light's level was 90.
		assertEquals("010246041C 10203040 50607080 AA508070 40302010 05050505".replace(" ", ""), sentBody(0x1C));
	}

	@Test
	public void periodTimesClockAndSleepTimeGoToTheLight() throws Exception {
		final LEDMainActivity main = controlScreen();
		((ViewPager) main.findViewById(R.id.LedViewPager)).setCurrentItem(0);
		assertEquals("08:00-09:00", text(main, R.id.TimeRangeText));
		tap(main.findViewById(R.id.TimeRangeText));
		Dialog slot = dialog();
		// One step on the end-hour wheel moves dawn's end from 09 to 10.
		turn((WheelPicker) slot.findViewById(R.id.LED_picker_endHour), 1);
		tap(slot.findViewById(R.id.LEDset_ok));
		// dawn ends an hour later and the later periods keep their lengths
		assertTrue(waitFor(() -> "08:00-10:00".equals(text(main, R.id.TimeRangeText)), 6000));
		// The body lists five start and end pairs as HHMM, and each period's end is the next
		// period's start.
		assertEquals("0102460411 0800 1000 1000 1200 1200 1800 1800 2000 2000 2300".replace(" ", ""), sentBody(0x11));

		tap(main.findViewById(R.id.Ledlock));
		tap(main.findViewById(R.id.LEDCurrentTimeLayout));
		Dialog clock = dialog();
		WheelPicker hour = (WheelPicker) clock.findViewById(R.id.picker_hour);
		// the wheel doesn't wrap: from 23 the hour goes back one
		final int step = hour.getCurrentItemPosition() < 23 ? 1 : -1;
		final int newHour = hour.getCurrentItemPosition() + step;
		turn(hour, step);
		tap(clock.findViewById(R.id.led_ok));
		assertTrue(waitFor(() -> String.format("%02d", newHour).equals(text(main, R.id.LEDCurrentHour)), 6000));
		// substring(16, 18) skips ten hex digits of code and command plus three payload bytes,
		// which lands on the hour byte.
		assertEquals(String.format("%02d", newHour), sentBody(0x03).substring(16, 18));

		menu(main, 2);
		Dialog sleep = dialog();
		// The switch turns sleep on before its end hour is picked; two steps take the end hour to
		// 10, as the 0x1B body 0800 1000 and getDormancyEndHour show.
		tap(sleep.findViewById(R.id.setSeleep_SwitchView));
		turn((WheelPicker) sleep.findViewById(R.id.LED_picker_endHour_setSeleep), 2);
		tap(sleep.findViewById(R.id.LEDset_ok_setSeleep));
		assertTrue(waitFor(() -> BaseUntil.LEDTarget.isIsWhetherSleep(), 6000));
		assertEquals("010246041B 0800 1000".replace(" ", ""), sentBody(0x1B));
		assertEquals(10, BaseUntil.LEDTarget.getDormancyEndHour());
	}

	@Test
	public void flashCloudDemoAndPairing() throws Exception {
		final LEDMainActivity main = controlScreen();
		final ImageView flash = (ImageView) main.findViewById(R.id.LEDFlashBt);
		final ImageView cloud = (ImageView) main.findViewById(R.id.LEDCloudBt);
		tap(flash);
		Dialog popup = dialog();
		((EditText) popup.findViewById(R.id.duration_edit)).setText("20");
		((EditText) popup.findViewById(R.id.frequency_edit)).setText("5");
		tap(popup.findViewById(R.id.led_flashAndCloud_ok));
		assertTrue(waitFor(() -> picture(flash) == R.drawable.flash, 6000));
		// Typed digits are sent as they read in hex: after the on flag 01, duration 20 goes as
		// 0x20 and frequency 5 as 0x05.
		assertEquals("0102460416 01 20 05".replace(" ", ""), sentBody(0x16));
		tap(cloud);
		popup = dialog();
		((EditText) popup.findViewById(R.id.duration_edit)).setText("30");
		((EditText) popup.findViewById(R.id.frequency_edit)).setText("10");
		tap(popup.findViewById(R.id.led_flashAndCloud_ok));
		assertTrue(waitFor(() -> picture(cloud) == R.drawable.cloud, 6000));
		// Turning cloud on turns flash off, so its picture goes back to flash_off.
		assertEquals(R.drawable.flash_off, picture(flash));
		assertEquals("0102460417 01 30 10".replace(" ", ""), sentBody(0x17));

		// the demo runs the day through the periods, then hands the light back to its program
		forgetSent();
		menu(main, 1);
		Dialog demo = dialog();
		// The demo sends levels under 0x13 as it plays through the periods; leaving sends 0x1E and
		// closes the dialog.
		assertTrue(waitFor(() -> lastSent(0x13) != null, 5000));
		tap(demo.findViewById(R.id.led_demo_Exit));
		assertTrue(waitFor(() -> lastSent(0x1E) != null, 5000));
		assertFalse(demo.isShowing());
		assertEquals("LEDMainActivity", BaseUntil.CURRENT_ACTIVITY);

		menu(main, 0);
		Dialog pairing = dialog();
		tap(pairing.findViewById(R.id.led_matching_ok));
		// Pairing on is sent as 01 and then 10; the exit sends 00 with the same second byte.
		assertTrue(waitFor(() -> "0102460418 01 10".replace(" ", "").equals(sentBody(0x18)), 5000));
		tap(pairing.findViewById(R.id.led_Exit_ok));
		assertTrue(waitFor(() -> !pairing.isShowing(), 6000));
		assertEquals("0102460418 00 10".replace(" ", ""), sentBody(0x18));
		assertEquals("LEDMainActivity", BaseUntil.CURRENT_ACTIVITY);
	}

	@Test
	public void wifiOptionsAndResetFromTheMenu() throws Exception {
		final LEDMainActivity main = controlScreen();
		// the light is not on a router yet: its Wi-Fi screen lists the routers it sees
		menu(main, 3);
		Activity wifi = open(main);
		assertEquals(WifiActivity.class, wifi.getClass());
		// The Wi-Fi screen asks the light for the routers it sees with 0x05.
		assertTrue(waitFor(() -> lastSent(0x05) != null, 5000));
		wifi.finish();
		// Finishing the Wi-Fi screen and going back returns to the control screen before the next
		// menu item is used.
		back(wifi);

		menu(main, 4);
		final LEDOptionActivity options = (LEDOptionActivity) open(main);
		assertEquals(View.VISIBLE, options.findViewById(R.id.MoonLight_layout).getVisibility());
		tap(options.findViewById(R.id.autoCloudySwitchView));
		// The auto-cloud switch sends 0x14 with 01 and then 00 00.
		assertTrue(waitFor(() -> "0102460414 01 00 00".replace(" ", "").equals(sentBody(0x14)), 5000));
		// the switches stay locked for 600 ms after each change
		idleFor(700);
		tap(options.findViewById(R.id.moonLightSwitchView));
		assertTrue(waitFor(() -> "0102460419 01".replace(" ", "").equals(sentBody(0x19)), 5000));
		// the light's replies confirm the switches on the light the screen hands back
		final LEDTarget shown = (LEDTarget) options.getIntent().getSerializableExtra("Item");
		assertTrue(waitFor(() -> shown.getAutoCloudSwitchStatus() == 1 && shown.getMoonLightSwitchStatus() == 1, 6000));
		options.onBackPressed();
		back(options);
		assertEquals(1, BaseUntil.LEDTarget.getAutoCloudSwitchStatus());
		assertEquals(1, BaseUntil.LEDTarget.getMoonLightSwitchStatus());

		// a reset the light confirms closes its screen
		menu(main, 5);
		tap(dialog().findViewById(R.id.reset_ok));
		// The light's reply to the 0x0F reset closes the control screen.
		assertTrue(waitFor(() -> main.isFinishing(), 6000));
		assertNotNull(lastSent(0x0F));
	}
}
