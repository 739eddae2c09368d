/*
 * Drives the algae lamp through its list and control screen: the lamp is added from the search,
 * its read program is checked on screen, a slider is moved while unlocked and the program saved,
 * and each menu entry is then used in turn. The list is cell 5 of the home screen and keeps its
 * rows in BaseUntil.AlgaeHoemList. lampScreen saves the lamp before the list opens, so the menu
 * test needs no search. The menu steps share one screen and the reset step closes it, so reset has
 * to come last.
 */
package com.fendeno.led.algae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.fendeno.R;
import com.fendeno.SearchActivity;
import com.fendeno.WifiActivity;
import com.fendeno.led.LEDOptionActivity;
import com.fendeno.led.LedTestBase;
import com.fendeno.led.algae.entiny.AlgaeTarget;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.view.wheelpicker.WheelPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The algae lamp's list and control screen, with its menu, against the device stand-in. */
public class AlgaeJobsTest extends LedTestBase {
	/**
	 * Full display name, the lamp name plus the product ID suffix, as the search lists it.
	 */
	private static final String LAMP = "Algae Lamp_1A2B06";

	@Test
	public void addsTheLampFromTheSearchAndShowsItsProgram() throws Exception {
		AlgaeListActivity list = (AlgaeListActivity) cell(home(), 5);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		tap(list.findViewById(R.id.Image));
		SearchActivity search = (SearchActivity) open(list);
		pickFound(search, 1, LAMP);
		back(search);
		// Waits for exactly one lamp, marked online, with its row laid out.
		assertTrue(waitFor(() -> online() && rows.getChildCount() == 1, 8000));
		assertEquals(LAMP, text(rows.getChildAt(0), R.id.LEDNameText));

		tap(rows.getChildAt(0));
		final AlgaeMainActivity lamp = (AlgaeMainActivity) open(list);
		// The program has been read once the 11:00-17:00 range shows; the hour and the A, B and D
		// levels are checked after that.
		assertTrue(waitFor(() -> "11:00-17:00".equals(text(lamp, R.id.TimeRangeText)), 8000));
		assertEquals("10", text(lamp, R.id.AlgaeCurrentHour));
		assertEquals("100%", text(lamp, R.id.SeekBarAText));
		assertEquals("90%", text(lamp, R.id.SeekBarBText));
		assertEquals("70%", text(lamp, R.id.SeekBarDText));

		// unlocked, a moved slider is shown on the lamp at once, and saved
		tap(lamp.findViewById(R.id.Ledlock));
		final SeekBar blue = (SeekBar) lamp.findViewById(R.id.SeekBarB);
		// Unlocking enables the sliders, which are given two seconds.
		assertTrue(waitFor(() -> blue.isEnabled(), 2000));
		// drag first waits for earlier frames to be answered, then moves B to half its track,
		// shown as 50%.
		drag(blue, 0.5f);
		assertEquals("50%", text(lamp, R.id.SeekBarBText));
		// Only the start of the 0x13 body is compared, not its full length.
		assertTrue(waitFor(() -> sentBody(0x13) != null && sentBody(0x13).startsWith("0104010113 02 AA 50 80 70".replace(" ", "")), 6000));
		tap(lamp.findViewById(R.id.SaveBtLayout));
		assertTrue(waitFor(() -> lamp.getString(R.string.Save_success).equals(ShadowToast.getTextOfLatestToast()), 6000));
	}

	@Test
	public void theMenuReachesPairingDemoSleepWifiOptionsAndReset() throws Exception {
		final AlgaeMainActivity lamp = lampScreen();
		menu(lamp, 0);
		final Dialog pairing = dialog();
		tap(pairing.findViewById(R.id.led_matching_ok));
		// Confirming pairing sends a 0x18 frame with a two-byte payload.
		assertTrue(waitFor(() -> "0104010118 01 10".replace(" ", "").equals(sentBody(0x18)), 5000));
		tap(pairing.findViewById(R.id.led_Exit_ok));
		assertTrue(waitFor(() -> !pairing.isShowing(), 6000));
		// Closing the dialog must set BaseUntil.CURRENT_ACTIVITY back to the lamp screen's simple
		// name.
		assertEquals(AlgaeMainActivity.class.getSimpleName(), BaseUntil.CURRENT_ACTIVITY);

		// Forgetting earlier frames makes the next 0x13 check see only the frame sent by the demo.
		forgetSent();
		menu(lamp, 1);
		Dialog demo = dialog();
		assertTrue(waitFor(() -> sentBody(0x13) != null, 5000));
		tap(demo.findViewById(R.id.led_demo_Exit));
		// Leaving the demo sends the code plus 1E with no payload.
		assertTrue(waitFor(() -> "010401011E".equals(sentBody(0x1E)), 5000));
		assertEquals(AlgaeMainActivity.class.getSimpleName(), BaseUntil.CURRENT_ACTIVITY);

		menu(lamp, 2);
		Dialog sleep = dialog();
		tap(sleep.findViewById(R.id.setSeleep_SwitchView));
		// The end-hour wheel is turned by a tap two rows below its middle before the sleep time is
		// confirmed.
		turn((WheelPicker) sleep.findViewById(R.id.LED_picker_endHour_setSeleep), 2);
		tap(sleep.findViewById(R.id.LEDset_ok_setSeleep));
		assertTrue(waitFor(() -> "010401011B 0800 1000".replace(" ", "").equals(sentBody(0x1B)), 5000));

		menu(lamp, 3);
		Activity wifi = open(lamp);
		assertEquals(WifiActivity.class, wifi.getClass());
		wifi.finish();
		back(wifi);

		menu(lamp, 4);
		LEDOptionActivity options = (LEDOptionActivity) open(lamp);
		tap(options.findViewById(R.id.phaseModeSwitchView));
		final LEDTarget shown = (LEDTarget) options.getIntent().getSerializableExtra("Item");
		assertTrue(waitFor(() -> shown.getPhaseModeSwitchStatus() == 1, 6000));
		// The phase switch sends a 0x14 frame of three option bytes.
		assertEquals("0104010114 00 01 00".replace(" ", ""), sentBody(0x14));
		options.onBackPressed();
		back(options);
		// After going back, the change is also in the shared BaseUntil.AlgaeTarget.
		assertEquals(1, BaseUntil.AlgaeTarget.getPhaseModeSwitchStatus());

		menu(lamp, 5);
		tap(dialog().findViewById(R.id.reset_ok));
		// Reset finishes the lamp screen and sends the code plus 0F with no payload.
		assertTrue(waitFor(() -> lamp.isFinishing(), 6000));
		assertEquals("010401010F", sentBody(0x0F));
	}

	/**
	 * True only with exactly one lamp in the list, marked updated.
	 */
	private static boolean online() {
		return BaseUntil.AlgaeHoemList.size() == 1 && BaseUntil.AlgaeHoemList.get(0).isIsUpdate();
	}

	/** The stand-in's algae lamp, saved in the algae list and opened from there once read. */
	private AlgaeMainActivity lampScreen() throws Exception {
		AlgaeTarget saved = new AlgaeTarget();
		saved.setFacilityName(LAMP);
		saved.setChanpingCode("01040101");
		saved.setAddress(DEVICE_IP);
		saved.setSoftwareVersions("1.0");
		// Saved under "AlgaeTarget" before the list opens, so the list starts with this lamp.
		save("AlgaeTarget", Arrays.asList(saved));
		AlgaeListActivity list = (AlgaeListActivity) cell(home(), 5);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		assertTrue(waitFor(() -> online() && rows.getChildCount() == 1, 8000));
		tap(rows.getChildAt(0));
		final AlgaeMainActivity lamp = (AlgaeMainActivity) open(list);
		assertTrue(waitFor(() -> "11:00-17:00".equals(text(lamp, R.id.TimeRangeText)), 8000));
		// Reading the program must not have closed the screen.
		assertFalse(lamp.isFinishing());
		return lamp;
	}
}
