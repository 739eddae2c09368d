/*
 * Checks the home screen's product grid and its back key. Cells switch to their lit pictures as
 * devices answer, and a lit cell starts its family's screen. A cell whose device last replied 41 s
 * ago turns grey and stops opening, and back asks before leaving. Devices answer asynchronously,
 * so each test polls the grid with waitFor until the expected picture shows.
 */
package com.fendeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.fendeno.baikebook.ReadingMainActivity;
import com.fendeno.calculator.CalculatorMainActivity;
import com.fendeno.camera.AllActivity;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.led.LEDListActivity;
import com.fendeno.utlis.BaseUntil;

import org.junit.Test;

import java.util.ArrayList;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends CoreTestBase {

	/**
	 * Clicks the cell with its position passed as the item id too, then takes the next started
	 * intent, which is null if nothing started; getNextStartedActivity removes the intent it
	 * returns, so each tap sees only its own start.
	 */
	private static Intent tap(Activity home, GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void foundFamiliesLightAndOpenTheirLists() throws Exception {
		final FendenoMainActivity home = home();
		final GridView grid = (GridView) home.findViewById(R.id.Product);
		// Expected picture per cell, in grid order; cells 6 and 8 expect yellow9 and yellow7, so
		// the drawable numbers do not follow the positions.
		int[] lit = { R.drawable.homeyellow1, R.drawable.homeyellow2, R.drawable.homeyellow3, R.drawable.homeyellow4,
				R.drawable.homeyellow5, R.drawable.homeyellow6, R.drawable.homeyellow9, R.drawable.homeyellow8,
				R.drawable.homeyellow7 };
		// All nine cells must be lit at the same poll, within 10 s.
		assertTrue(waitFor(() -> {
			for (int i = 0; i < lit.length; i++) {
				if (cellPicture(grid, i) != lit[i]) {
					return false;
				}
			}
			return true;
		}, 10000));
		Intent led = tap(home, grid, 0);
		assertEquals(LEDListActivity.class.getName(), led.getComponent().getClassName());
		// The LED list gets the tapped cell's position, 0, as its HomeToActivity extra.
		assertEquals(0, led.getIntExtra(BaseUntil.HomeToActivity, -1));
		assertEquals(AllActivity.class.getName(), tap(home, grid, 9).getComponent().getClassName());
		assertEquals(CalculatorMainActivity.class.getName(), tap(home, grid, 10).getComponent().getClassName());
		assertEquals(ReadingMainActivity.class.getName(), tap(home, grid, 11).getComponent().getClassName());
	}

	@Test
	public void aDeviceSilentFor40sGreysItsCellWhichThenStaysShut() throws Exception {
		final FendenoMainActivity home = home();
		final GridView grid = (GridView) home.findViewById(R.id.Product);
		// Cell 4 must be lit first, so the grey picture later is a change caused by the ageing
		// below.
		assertTrue(waitFor(() -> cellPicture(grid, 4) == R.drawable.homeyellow5, 10000));
		// the devices fall silent, and their last replies are 41 s old
		devices.stop();
		// Lets work already queued on the main looper run before the reply times are moved back.
		idleFor(500);
		// Iterates over a copy, since the shared device list can change while the loop runs.
		for (Search_Device_Modle device : new ArrayList<Search_Device_Modle>(BaseUntil.SEARCH_DEVICES_LIST)) {
			// Moving each reply time back 41000 ms ages it past 40 s without waiting that long.
			device.setGet_device_time(device.getGet_device_time() - 41000);
		}
		assertTrue(waitFor(() -> cellPicture(grid, 4) == R.drawable.homegray5, 10000));
		// A null intent means the grey cell started no screen.
		assertNull(tap(home, grid, 4));
	}

	@Test
	public void backAsksBeforeLeaving() {
		FendenoMainActivity home = home();
		home.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Cancel must leave home running; only the second dialog's sure button finishes it.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		assertTrue(!home.isFinishing());
		home.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertTrue(home.isFinishing());
	}
}
