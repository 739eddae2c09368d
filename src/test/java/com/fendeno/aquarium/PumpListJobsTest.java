/*
 * Runs the pump list's jobs against the simulated doser, the pumps saved on the phone and a
 * simulated cloud account. A job is checked in up to three places: the frame last sent to the
 * pump, the list in BaseUntil.AQHoemList and its RecyclerView, and the copies kept on the phone
 * and in the account's ddb_data field. The helpers name, inTheCloud and saved read these back. The
 * cloud field is polled, since it is written after the local change.
 */
package com.fendeno.aquarium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.WifiActivity;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.led.entiny.LEDINTData;
import com.fendeno.utlis.BaseUntil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The pump list's jobs: add, rename with colour and total, find, Wi-Fi, reset, delete. */
public class PumpListJobsTest extends AquariumTestBase {

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.aq_NameText)).getText().toString();
	}

	/**
	 * The TypeToken lets Gson parse the JSON array into a typed list of LEDINTData.
	 */
	private List<LEDINTData> inTheCloud() throws Exception {
		return new Gson().fromJson(cloudUserField("ddb_data"), new TypeToken<List<LEDINTData>>() {
		}.getType());
	}

	/**
	 * The phone's copy is kept as JSON under the AqariumClass key, parsed the same way.
	 */
	private List<AqariumClass> saved() {
		return new Gson().fromJson(saved("AqariumClass"), new TypeToken<List<AqariumClass>>() {
		}.getType());
	}

	@Test
	public void addThroughSearchWithItsStartingVolume() throws Exception {
		LxAquariumListActivity list = list();
		addThroughSearch(list, "500");

		// the starting volume went to the pump first: 500 ml as BCD 05 00
		byte[] total = lastToPump(0x18);
		// The frame is addressed with the pump's product code, and 500 ml goes as the two bytes 05
		// 00.
		assertEquals("01030201", code(total));
		assertEquals("0500", data(total));
		// listed, kept on the phone and in the account
		final RecyclerView rows = list.findViewById(R.id.hoemListView);
		// The row appears asynchronously, so the child count is polled.
		assertTrue(waitFor(() -> rows.getChildCount() == 1, 5000));
		assertEquals("Doser_1A2B05", name(rows.getChildAt(0)));
		assertEquals("Doser_1A2B05", saved().get(0).getFacilityName());
		assertTrue(waitFor(() -> cloudUserField("ddb_data") != null, 5000));
		List<LEDINTData> cloud = inTheCloud();
		assertEquals(1, cloud.size());
		assertEquals("Doser_1A2B05", cloud.get(0).getYBProductName_SaveKey());
		assertEquals("01030201", cloud.get(0).getYBProducrType_SaveKey());
	}

	@Test
	public void renameColourAndTotalReachThePump() throws Exception {
		final LxAquariumListActivity list = listWithThePumpFound();
		rowMenu(list, 0).findViewById(R.id.editBt).performClick();
		ColorWheelActivity wheel = (ColorWheelActivity) open(list);
		EditText name = wheel.findViewById(R.id.NameEditText);
		// The field shows the name without the id suffix.
		assertEquals("Doser", name.getText().toString());
		assertEquals(View.VISIBLE, wheel.findViewById(R.id.tatal_water_rll).getVisibility());

		name.setText("Kalk");
		((EditText) wheel.findViewById(R.id.total_water_txt)).setText("800");
		// a touch on the wheel's right rim picks pure red
		View picker = wheel.findViewById(R.id.ColorPickView);
		long t = SystemClock.uptimeMillis();
		// The right edge at half height; width minus one keeps the touch inside the view.
		float x = picker.getWidth() - 1, y = picker.getHeight() / 2f;
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		forgetSent();
		wheel.findViewById(R.id.ColorWheelBTOK).performClick();

		// the total first (800 ml), then, on its reply, the new name with the fixed password
		assertEquals("0800", data(lastToPump(0x18)));
		byte[] rename = lastToPump(0x04);
		assertEquals("01030201", code(rename));
		assertEquals(hex("\"Kalk\",\"00000000\""), data(rename));
		// The wheel closes only after the name's reply, so up to 8 s is allowed.
		assertTrue("done on the name's reply", waitFor(wheel::isFinishing, 8000));
		back(wheel);

		// The list shows the new name with the id suffix kept.
		assertTrue(waitFor(() -> name(row(list, 0)).equals("Kalk_1A2B05"), 6000));
		// The colour is kept locally as the signed ARGB int in text (0xFFFF0000 is -65536) and in
		// the account as #FF0000.
		assertEquals(String.valueOf(0xFFFF0000), BaseUntil.AQHoemList.get(0).getColor());
		assertTrue(waitFor(() -> cloudUserField("ddb_data") != null && cloudUserField("ddb_data").contains("Kalk_1A2B05"), 5000));
		LEDINTData cloud = inTheCloud().get(0);
		assertEquals("Kalk_1A2B05", cloud.getYBProductName_SaveKey());
		assertEquals("#FF0000", cloud.getYBControlColor_SaveKey());
	}

	@Test
	public void aPumpKeptInTheAccountIsFoundOnTheNetworkAndOpens() throws Exception {
		// added on another phone: only in the account, not on this phone
		saveCloudUserField("ddb_data", "[{\"YBProductName_SaveKey\":\"Kalk_1A2B05\",\"YBProducrType_SaveKey\":\"1030201\","
				+ "\"YBProductID_SaveKey\":\"1A2B05\",\"YBControlColor_SaveKey\":\"#00FF00\"}]");
		final LxAquariumListActivity list = list();
		// A pump from the account is listed once the network search marks it updated, which also
		// fills its address, code and firmware.
		assertTrue("found", waitFor(() -> BaseUntil.AQHoemList.size() == 1 && BaseUntil.AQHoemList.get(0).isIsUpdate(), 8000));
		AqariumClass pump = BaseUntil.AQHoemList.get(0);
		assertEquals(PUMP_IP, pump.getAddress());
		assertEquals("01030201", pump.getChanpingCode());
		assertEquals("0.3", pump.getSoftwareVersions());
		// The account's #00FF00 comes back with full alpha, 0xFF00FF00.
		assertEquals(String.valueOf(0xFF00FF00), pump.getColor());
		idleFor(200);
		assertEquals("Kalk_1A2B05", name(row(list, 0)));

		// A found pump opens its main screen from its row.
		row(list, 0).performClick();
		Activity next = open(list);
		assertEquals(LxAQMainActivity.class, next.getClass());
	}

	@Test
	public void wifiOpensTheSetupForAPumpOffTheRouter() throws Exception {
		// The doser is set up as not on a router, so the Wi-Fi button is enabled.
		theDoserNotOnARouter();
		LxAquariumListActivity list = listWithThePumpFound();
		View menu = rowMenu(list, 0);
		assertTrue(menu.findViewById(R.id.wifiBt).isEnabled());
		menu.findViewById(R.id.wifiBt).performClick();
		Intent wifi = shadowOf(list).peekNextStartedActivity();
		assertEquals(WifiActivity.class.getName(), wifi.getComponent().getClassName());
		// The setup gets 4 under HomeToActivity.
		assertEquals(4, wifi.getIntExtra(BaseUntil.HomeToActivity, -1));
		assertEquals(WifiActivity.class, open(list).getClass());
	}

	@Test
	public void resetTellsThePumpAndForgetsItsNameAndColour() throws Exception {
		savedPump();
		List<AqariumClass> pumps = saved();
		pumps.get(0).setChangeName("Kalk_1A2B05");
		pumps.get(0).setColor(String.valueOf(0xFFFF0000));
		// commit writes at once, so list() reads the changed name and colour.
		app.getSharedPreferences("name", Context.MODE_PRIVATE).edit()
				.putString(USER + "AqariumClass", new Gson().toJson(pumps)).commit();
		final LxAquariumListActivity list = list();
		// The reset is tried only after the pump is found, so its address is known.
		assertTrue(waitFor(() -> BaseUntil.AQHoemList.get(0).isIsUpdate(), 8000));
		idleFor(200);
		assertEquals("Kalk_1A2B05", name(row(list, 0)));

		rowMenu(list, 0).findViewById(R.id.resetBt).performClick();
		dialogWith(R.id.reset_ok).findViewById(R.id.reset_ok).performClick();

		// The reset is addressed with the product code and carries no data.
		byte[] reset = lastToPump(0x0F);
		assertEquals("01030201", code(reset));
		assertEquals("", data(reset));
		assertEquals(app.getString(R.string.Is_reset_please_later), ShadowToast.getTextOfLatestToast());
		// The saved copy drops the changed name and resets the colour to "0", so the row falls
		// back to the pump's own name.
		assertNull(saved().get(0).getChangeName());
		assertEquals("0", saved().get(0).getColor());
		assertTrue(waitFor(() -> name(row(list, 0)).equals("Doser_1A2B05"), 6000));
	}

	@Test
	public void deleteRemovesThePumpHereAndFromTheAccount() throws Exception {
		LxAquariumListActivity list = listWithThePumpFound();
		// Delete needs no confirmation; idleFor lets the list and the saved copy update.
		rowMenu(list, 0).findViewById(R.id.deleteBt).performClick();
		idleFor(200);

		assertTrue(BaseUntil.AQHoemList.isEmpty());
		assertEquals(0, ((RecyclerView) list.findViewById(R.id.hoemListView)).getChildCount());
		assertTrue(saved().isEmpty());
		// The account's field is rewritten as an empty array, so it is polled for "[]".
		assertTrue(waitFor(() -> "[]".equals(cloudUserField("ddb_data")), 5000));
	}
}
