/*
 * Drives SearchActivity as a family's list screen would, with the family index in the
 * HomeToActivity extra. Each family should list its one device. Picking a row should finish the
 * search with RESULT_CODE and the device, of the family's model class, as the Serializable "Items"
 * extra. A device already saved is shown grey and refused, and family 4's starting-volume dialog
 * refuses empty or five-digit input. Only the first search of a test goes past home; the homeLeft
 * field records that it has been left.
 */
package com.fendeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendeno.dcPump.eggs.entiny.Eggs;
import com.fendeno.dcPump.entiny.UpWaterBen;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.led.algae.entiny.AlgaeTarget;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.otherfunction.entiny.CalciumReactorClass;
import com.fendeno.smartLink.entiny.SmartLinkClass;
import com.fendeno.utlis.BaseUntil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Collections;

public class SearchTest extends CoreTestBase {

	/**
	 * False at the start of each test, as JUnit builds a new instance per test method; set true
	 * after the first search.
	 */
	private boolean homeLeft;

	/** The search as a family's list screen starts it, the list showing the found devices. */
	private SearchActivity search(int family, final int found) throws Exception {
		Intent intent = new Intent(app, SearchActivity.class).putExtra(BaseUntil.HomeToActivity, family);
		// The first search pauses and stops home on the way; later searches in the same test start
		// directly, home having been left already.
		final SearchActivity search = homeLeft ? start(intent, SearchActivity.class)
				: startPastHome(intent, SearchActivity.class);
		homeLeft = true;
		final ListView list = (ListView) search.findViewById(R.id.LEDSearchlistView);
		// Waits until the adapter exists and holds exactly the expected count, so rows are not
		// read while the list is still filling.
		assertTrue("family " + family,
				waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == found, 10000));
		return search;
	}

	private static TextView rowText(Activity search, int position) {
		ListView list = (ListView) search.findViewById(R.id.LEDSearchlistView);
		// A new row view from the adapter with no recycled view; the row itself is the TextView.
		return (TextView) list.getAdapter().getView(position, null, list);
	}

	private static void pick(Activity search, int position) {
		ListView list = (ListView) search.findViewById(R.id.LEDSearchlistView);
		// Passing a null view is enough, as the click handling here works from the position.
		list.performItemClick(null, position, position);
	}

	private static Serializable picked(Activity search) {
		assertTrue(search.isFinishing());
		// Checks finishing and the result code before reading the extra, so a pick that did not
		// finish fails here rather than yielding null.
		assertEquals(SearchActivity.RESULT_CODE, shadowOf(search).getResultCode());
		return shadowOf(search).getResultIntent().getSerializableExtra("Items");
	}

	@Test
	public void eachFamilyListsItsDeviceAndHandsThePickedOneBack() throws Exception {
		// The array position is the family index; family 4 is null and skipped because its pick
		// opens a starting-volume dialog instead of finishing.
		String[] names = { "Reef LED_1A2B01", "Wave Pump_1A2B02", "Skimmer_1A2B03", "DC Pump_1A2B04", null,
				"Algae Lamp_1A2B06", "Ca Reactor_1A2B07", "SmartLink_1A2B08" };
		Class<?>[] models = { Search_Device_Modle.class, Search_Device_Modle.class, Eggs.class, UpWaterBen.class, null,
				AlgaeTarget.class, CalciumReactorClass.class, SmartLinkClass.class };
		// Failures are collected so one run reports every family that went wrong, not only the
		// first.
		StringBuilder failed = new StringBuilder();
		for (int family = 0; family < names.length; family++) {
			if (names[family] == null) {
				continue;
			}
			SearchActivity search = search(family, 1);
			String shown = rowText(search, 0).getText().toString();
			pick(search, 0);
			// A pick that did not finish leaves device null, which is recorded as a failure rather
			// than failing inside picked.
			Serializable device = search.isFinishing() ? picked(search) : null;
			// Compares classes exactly, so a subclass of the expected model would also be
			// reported.
			if (!shown.contains(names[family]) || device == null || device.getClass() != models[family]) {
				failed.append(" " + family + ":" + shown + "/" + (device == null ? null : device.getClass().getSimpleName()));
			}
		}
		assertEquals("", failed.toString());
	}

	@Test
	public void aDeviceAlreadySavedIsGreyAndRefused() throws Exception {
		LEDTarget saved = new LEDTarget();
		saved.setFacilityName("Reef LED_1A2B01");
		// Saves a one-item LEDTarget list as JSON under USER + "LEDTarget" in the "name"
		// preferences before the search starts; commit writes at once, so the search sees it. The
		// saved name matches the family 0 device.
		app.getSharedPreferences("name", Context.MODE_PRIVATE).edit()
				.putString(USER + "LEDTarget", new Gson().toJson(Collections.singletonList(saved))).commit();
		SearchActivity search = search(0, 1);
		assertEquals(android.graphics.Color.GRAY, rowText(search, 0).getCurrentTextColor());
		pick(search, 0);
		// A refused pick leaves the search open and shows the Already_added toast.
		assertFalse(search.isFinishing());
		assertEquals(app.getString(R.string.Already_added), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStartingVolumeThatIsEmptyOrPastFourDigitsIsRefused() throws Exception {
		// Picking family 4's device opens the starting-volume dialog instead of finishing.
		SearchActivity search = search(4, 1);
		pick(search, 0);
		Dialog volume = ShadowDialog.getLatestDialog();
		// OK with the field empty gives the no-null toast.
		volume.findViewById(R.id.lad_flashAndCloud_ok).performClick();
		assertEquals(app.getString(R.string.total_amount_of_water_no_null), ShadowToast.getTextOfLatestToast());
		((EditText) volume.findViewById(R.id.duration_edit)).setText("10000");
		// "10000" has five digits and gives the range toast; the search stays open.
		volume.findViewById(R.id.lad_flashAndCloud_ok).performClick();
		assertEquals(app.getString(R.string.input_value_range_max) + app.getString(R.string.input_value_range_ml),
				ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());
		// cancelled, the pump is added with no starting volume
		volume.findViewById(R.id.lad_flashAndCloud_Cancel).performClick();
		assertEquals("Doser_1A2B05", ((Search_Device_Modle) picked(search)).getDevice_name());
		// After cancel the result holds the Doser_1A2B05 device and a "total" extra of "0".
		assertEquals("0", shadowOf(search).getResultIntent().getStringExtra("total"));
	}
}
