/*
 * Exercises the quick-settings list of all eight device families: each row's clock and reset, a
 * find sent to each device, pairing the wave pump, and which buttons each family's row offers.
 * Commands are checked on the receiving side. The test collects the product codes (bytes 3 to 6)
 * of every frame the devices got for one command and compares that set with the eight expected
 * codes. Because the comparison uses sets, it proves that each device got the command at least
 * once, not which row sent it.
 */
package com.fendeno.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.fendeno.CoreTestBase;
import com.fendeno.R;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.utlis.BaseUntil;

import org.junit.Test;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import org.robolectric.shadows.ShadowToast;

public class FastSettingsTest extends CoreTestBase {

	@Test
	public void clockAndResetOfEachDevice() throws Exception {
		final Fendeno_Setting_Activity settings = fastSettings();
		final ListView list = (ListView) settings.findViewById(R.id.deviceslist);
		// There is one row per family; the resets below remove rows, so this count is the starting
		// point.
		assertEquals(8, list.getAdapter().getCount());
		String[] names = { "Reef LED", "Wave Pump", "Skimmer", "DC Pump", "Doser", "Algae Lamp", "Ca Reactor", "SmartLink" };
		StringBuilder failed = new StringBuilder();
		// Rows are looked up by name on each pass, because a reset shifts the positions of the
		// rows after it.
		for (String name : names) {
			// Clearing the toast keeps the previous device's Set_success from satisfying this
			// device's wait.
			ShadowToast.reset();
			row(list, name).findViewById(R.id.time).performClick();
			dialog().findViewById(R.id.led_ok).performClick();
			if (!waitFor(() -> settings.getString(R.string.Set_success).equals(ShadowToast.getTextOfLatestToast()), 5000)) {
				// Failures are collected instead of asserted, so every family is tried and the
				// final message lists every one that failed.
				failed.append(" clock:" + name);
			}
			final int before = list.getAdapter().getCount();
			row(list, name).findViewById(R.id.reset).performClick();
			dialog().findViewById(R.id.reset_ok).performClick();
			// A reset counts as done once its row is gone, meaning the count drops from before to
			// before - 1.
			if (!waitFor(() -> list.getAdapter().getCount() == before - 1, 5000)) {
				failed.append(" reset:" + name);
			}
		}
		assertEquals("", failed.toString());
		// each command went to the device it names
		assertEquals(codes(), devicesGot(0x03));
		assertEquals(codes(), devicesGot(0x0F));
	}

	private static final String[] CODES = { "01024604", "01030101", "01030401", "01030301", "01030201", "01040101",
			"01030501", "01050101" };

	private static Set<String> codes() {
		// A TreeSet is sorted, so when the equality fails both sides are printed in the same
		// order.
		return new TreeSet<String>(Arrays.asList(CODES));
	}

	/** The product codes of the frames of that command the devices got. */
	private Set<String> devicesGot(int cmd) {
		Set<String> codes = new TreeSet<String>();
		for (byte[] frame : frames(cmd)) {
			// Bytes 3 to 6 of a frame, written as eight hex digits, are its product code.
			codes.add(hex(frame, 3, 7));
		}
		return codes;
	}

	@Test
	public void findEachDeviceAndPairTheWavePump() throws Exception {
		final Fendeno_Setting_Activity settings = fastSettings();
		final ListView list = (ListView) settings.findViewById(R.id.deviceslist);
		for (String code : CODES) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (((Search_Device_Modle) list.getAdapter().getItem(i)).getDevice_type().equals(code)) {
					// getView with no recycled view builds a fresh row for position i, and
					// clicking that row's find button sends to the matching device.
					list.getAdapter().getView(i, null, list).findViewById(R.id.find).performClick();
				}
			}
		}
		assertTrue(waitFor(() -> devicesGot(0x0A).equals(codes()), 5000));

		row(list, "Wave Pump").findViewById(R.id.code).performClick();
		final Dialog pairing = dialog();
		pairing.findViewById(R.id.led_matching_ok).performClick();
		// The dialog stays open while pairing is on, and only its exit button sends the off frame.
		assertTrue(waitFor(() -> pairingFrames(1) > 0, 5000));
		assertTrue(pairing.isShowing());
		pairing.findViewById(R.id.led_Exit_ok).performClick();
		assertTrue(waitFor(() -> !pairing.isShowing(), 5000));
		assertTrue(pairingFrames(0) > 0);
		// CURRENT_ACTIVITY naming the settings screen shows that closing the dialog left the user
		// there.
		assertEquals(Fendeno_Setting_Activity.class.getSimpleName(), BaseUntil.CURRENT_ACTIVITY);
	}

	/** Pairing frames (on 1, off 0) the wave pump got. */
	private int pairingFrames(int on) {
		int n = 0;
		for (byte[] frame : frames(0, "01030101", 0x18)) {
			// Byte 8, the first payload byte, holds the on or off flag.
			if (frame[8] == on) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void eachRowOffersWhatItsFamilyHasAndAResetCanBeCancelled() throws Exception {
		Fendeno_Setting_Activity settings = fastSettings();
		final ListView list = (ListView) settings.findViewById(R.id.deviceslist);
		String[] names = { "Reef LED", "Wave Pump", "Skimmer", "DC Pump", "Doser", "Algae Lamp", "Ca Reactor", "SmartLink" };
		int[] logos = { R.id.ledsettinglogo, R.id.wavesettinglogo, R.id.dfjsettinglogo, R.id.ssbsettinglogo,
				R.id.ddbsettinglogo, R.id.zgdsettinglogo, R.id.gaifansettinglogo, R.id.wendujisettinglogo };
		for (int i = 0; i < names.length; i++) {
			// Index 1 in names is the wave pump, the one row that is expected to show its code
			// button.
			View row = row(list, names[i]);
			assertEquals(names[i], View.VISIBLE, row.findViewById(logos[i]).getVisibility());
			// the pairing code only for the wave pump and the lights below 1020101, not this one
			assertEquals(names[i], i == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.code).getVisibility());
			// Wi-Fi only for a device not on a router yet
			assertEquals(names[i], names[i].equals("DC Pump") || names[i].equals("SmartLink"), row.findViewById(R.id.wifi).isEnabled());
		}
		// Cancelling a reset must leave all eight rows; the wait below gives a late removal time
		// to show.
		row(list, "Doser").findViewById(R.id.reset).performClick();
		dialog().findViewById(R.id.reset_cancel).performClick();
		idleFor(1500);
		assertEquals(8, list.getAdapter().getCount());
	}
}
