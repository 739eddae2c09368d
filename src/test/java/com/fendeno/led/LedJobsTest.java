/*
 * Drives the LED list screen end to end: a light is added through the search screen, renamed and
 * recoloured on the colour wheel, located and deleted through its row menu, and each step is
 * checked against the frames sent to the device, the local preferences and the cloud user's
 * led_data field. A second test writes led_data in the cloud, pulls it with the refresh layout and
 * then switches sync control on. Both tests open the list as cell 0 of the home screen and read
 * row state from BaseUntil.LEDHoemList, so checks on a row first wait for it to be marked updated.
 */
package com.fendeno.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.fendeno.R;
import com.fendeno.SearchActivity;
import com.fendeno.aquarium.ColorWheelActivity;
import com.fendeno.utlis.BaseUntil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The LED jobs, through the screens, against the device and cloud stand-ins. */
public class LedJobsTest extends LedTestBase {

	@Test
	public void ledListAddsALightFromTheSearchThenRenamesFindsAndDeletesIt() throws Exception {
		// Cell 0 of the home grid is the LED list, and it starts empty because nothing was saved
		// first.
		final LEDListActivity list = (LEDListActivity) cell(home(), 0);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		assertEquals(0, rows.getAdapter().getItemCount());

		list.findViewById(R.id.Image).performClick();
		SearchActivity search = (SearchActivity) open(list);
		// Exactly one device must answer before the named one is picked; pickFound fails if the
		// count differs or the name is absent.
		pickFound(search, 1, LED_NAME);
		back(search);
		// saved, sent to the cloud, and online at the next search reply
		assertTrue(waitFor(() -> online(0), 8000));
		assertEquals(LED_NAME, name(rows, 0));
		assertTrue(waitFor(() -> cloudUserField("led_data") != null, 6000));
		// The cloud copy stores the full display name, the typed name plus the product ID suffix,
		// under YBProductName_SaveKey.
		assertTrue(cloudUserField("led_data").contains("\"YBProductName_SaveKey\":\"Reef LED_1A2B01\""));

		rowMenu(rows, R.id.led_editBt);
		ColorWheelActivity wheel = (ColorWheelActivity) open(list);
		((EditText) wheel.findViewById(R.id.NameEditText)).setText("Sump");
		// the right edge of the wheel is pure red
		View picker = wheel.findViewById(R.id.ColorPickView);
		long t = SystemClock.uptimeMillis();
		// A single ACTION_UP at x = width - 1 and y = height / 2 lands on the wheel's right edge,
		// which the colour check below expects to be Color.RED.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, picker.getWidth() - 1, picker.getHeight() / 2f, 0));
		// the screen drops a save within a second of the last one (taken as a double tap)
		idleFor(1100);
		wheel.findViewById(R.id.ColorWheelBTOK).performClick();
		back(wheel);
		// The list keeps the ID suffix: typing "Sump" gives the row name "Sump_1A2B01".
		assertTrue(waitFor(() -> name(rows, 0).equals("Sump_1A2B01"), 1000));
		// Locally the colour is kept as the decimal string of the int (""+Color.RED), while the
		// cloud copy checked next holds "#FF0000" for the same colour.
		assertEquals("" + Color.RED, BaseUntil.LEDHoemList.get(0).getColor());
		assertTrue(waitFor(() -> cloudUserField("led_data").contains("\"Sump_1A2B01\""), 6000));
		assertTrue(cloudUserField("led_data").contains("\"YBControlColor_SaveKey\":\"#FF0000\""));
		// renamed again without touching the wheel: the colour stays
		rowMenu(rows, R.id.led_editBt);
		wheel = (ColorWheelActivity) open(list);
		((EditText) wheel.findViewById(R.id.NameEditText)).setText("Frag tank");
		idleFor(1100);
		wheel.findViewById(R.id.ColorWheelBTOK).performClick();
		back(wheel);
		assertTrue(waitFor(() -> name(rows, 0).equals("Frag tank_1A2B01"), 1000));
		assertEquals("" + Color.RED, BaseUntil.LEDHoemList.get(0).getColor());

		// The row has to be online again before the find item is used; the find frame is then
		// expected at DEVICE_IP rather than at a broadcast address.
		assertTrue(waitFor(() -> online(0), 8000));
		rowMenu(rows, R.id.led_findBt);
		assertTrue(waitFor(() -> lastSent(0x0A) != null, 6000));
		// The body is product code 01024604 followed by command 0A with no payload.
		assertEquals("010246040A", sentBody(0x0A));
		assertEquals(DEVICE_IP, lastSentTo(0x0A));

		rowMenu(rows, R.id.led_deleteBt);
		// The adapter count drops at once, while the row views are given a second to go.
		assertEquals(0, rows.getAdapter().getItemCount());
		assertTrue(waitFor(() -> rows.getChildCount() == 0, 1000));
		// The saved list under USER + "LEDTarget" in the "name" preferences and, next, the cloud
		// led_data both end as the empty JSON array "[]".
		assertEquals("[]", app.getSharedPreferences("name", Context.MODE_PRIVATE).getString(USER + "LEDTarget", null));
		assertTrue(waitFor(() -> cloudUserField("led_data").equals("[]"), 6000));
	}

	@Test
	public void ledListMergesTheCloudListOnAPullAndSwitchesSyncControl() throws Exception {
		// Saving the light before the list opens makes it the first row without a search.
		save("LEDTarget", Arrays.asList(savedLight()));
		final LEDListActivity list = (LEDListActivity) cell(home(), 0);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		assertEquals(LED_NAME, name(rows, 0));
		assertTrue(waitFor(() -> online(0), 8000));

		AVObject user = AVObject.createWithoutData("_User", USER_ID);
		// The first cloud entry reuses product ID 1A2B01 with a new name and green; the second is
		// a new light whose type code has only seven digits.
		user.put("led_data", "[{\"YBProductName_SaveKey\":\"Sump_1A2B01\",\"YBProducrType_SaveKey\":\"01024604\","
				+ "\"YBProductID_SaveKey\":\"1A2B01\",\"YBControlColor_SaveKey\":\"#00FF00\"},"
				+ "{\"YBProductName_SaveKey\":\"Frag_9Z9Z99\",\"YBProducrType_SaveKey\":\"1020701\","
				+ "\"YBProductID_SaveKey\":\"9Z9Z99\",\"YBControlColor_SaveKey\":\"0\"}]");
		user.saveInBackground();
		assertTrue(waitFor(() -> cloudUserField("led_data") != null, 6000));
		((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
		// Two rows after the pull, not three: the cloud entry with ID 1A2B01 replaces the saved
		// light's name and colour instead of adding a row.
		assertTrue(waitFor(() -> rows.getChildCount() == 2, 5000));
		assertEquals("Sump_1A2B01", name(rows, 0));
		// "#00FF00" from the cloud is stored as the decimal string of Color.GREEN.
		assertEquals("" + Color.GREEN, BaseUntil.LEDHoemList.get(0).getColor());
		assertEquals("Frag_9Z9Z99", name(rows, 1));
		// The seven-digit code 1020701 is padded with a leading zero to the eight digits 01020701.
		assertEquals("01020701", BaseUntil.LEDHoemList.get(1).getChanpingCode());
		assertTrue(app.getSharedPreferences("name", Context.MODE_PRIVATE).getString(USER + "LEDTarget", "").contains("Frag_9Z9Z99"));

		list.findViewById(R.id.sync_iv).performClick();
		// The sync icon asks for confirmation; its sure button stores LEDsync = true in the "name"
		// preferences.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertTrue(app.getSharedPreferences("name", Context.MODE_PRIVATE).getBoolean("LEDsync", false));
		// an online light shows the sync marker in place of its colour
		assertTrue(waitFor(() -> online(0) && rows.getChildAt(0).findViewById(R.id.LEDColorleft).getVisibility() == View.VISIBLE, 8000));
		assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.LEDColorImage).getVisibility());
	}

	/**
	 * True only when the row exists and the search replies have marked it updated; the size check
	 * keeps get from throwing before the row is added.
	 */
	private static boolean online(int row) {
		return BaseUntil.LEDHoemList.size() > row && BaseUntil.LEDHoemList.get(row).isIsUpdate();
	}

	/**
	 * Reads the name from the row's laid-out child view, so the row must be on screen.
	 */
	private static String name(RecyclerView rows, int row) {
		return ((TextView) rows.getChildAt(row).findViewById(R.id.LEDNameText)).getText().toString();
	}

	/**
	 * Always opens the menu of the first laid-out row; the given id picks the popup entry, and a
	 * missing popup fails the test.
	 */
	private void rowMenu(RecyclerView rows, int item) {
		rows.getChildAt(0).findViewById(R.id.LEDSetBt).performClick();
		PopupWindow menu = latestPopup();
		assertNotNull(menu);
		menu.getContentView().findViewById(item).performClick();
	}
}
