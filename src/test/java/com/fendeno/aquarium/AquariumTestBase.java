package com.fendeno.aquarium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fendeno.AppTestBase;
import com.fendeno.FendenoMainActivity;
import com.fendeno.R;
import com.fendeno.SearchActivity;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.utlis.BaseUntil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The dosing pump screens as the program reaches them: home, the pump list, the stand-in's doser
 * (code 01030201, id 1A2B05, at 127.0.0.2).
 */
public abstract class AquariumTestBase extends AppTestBase {
	static final String PUMP_ID = "1A2B05";
	static final String PUMP_IP = "127.0.0.2";

	// ------------------------------------------------------------------ frames

	/** The last frame sent with this command byte, waited for; it went to the pump's address. */
	byte[] lastToPump(final int cmd) throws Exception {
		assertTrue("command " + Integer.toHexString(cmd) + " sent; sent:\n" + sentSoFar(), waitFor(() -> lastSent(cmd) != null, 8000));
		synchronized (sent) {
			assertEquals("sent to the pump", PUMP_IP, lastSentTo(cmd));
			return lastSent(cmd);
		}
	}

	/** What was sent, for a failure's message. */
	String sentSoFar() {
		StringBuilder sb = new StringBuilder();
		synchronized (sent) {
			for (int i = 0; i < sent.size(); i++) {
				sb.append(hex(sent.get(i))).append(" to ").append(sentTo.get(i)).append("\n");
			}
		}
		return sb.toString();
	}

	/** The data bytes of a frame, as hex: after the command byte, up to the check byte. */
	static String data(byte[] frame) {
		int len = ((frame[1] & 0xff) << 8) | (frame[2] & 0xff);
		return hex(frame, 8, len + 2);
	}

	/** The product code a frame is addressed to, as hex. */
	static String code(byte[] frame) {
		return hex(frame, 3, 7);
	}

	static String hex(String ascii) {
		return hex(ascii.getBytes(StandardCharsets.UTF_8));
	}

	/** The dialog shown last, once one holding the view with this id shows. */
	Dialog dialogWith(final int id) throws Exception {
		assertTrue("a dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id),
				waitFor(() -> {
					Dialog d = ShadowDialog.getLatestDialog();
					return d != null && d.isShowing() && d.findViewById(id) != null;
				}, 5000));
		return ShadowDialog.getLatestDialog();
	}

	/** The device stand-in restarted on the data of stubs/devices.json with the doser not on a router (Wi-Fi state 0). */
	void theDoserNotOnARouter() throws IOException {
		JsonObject data = deviceData();
		for (JsonElement device : data.getAsJsonArray("devices")) {
			if (device.getAsJsonObject().get("code").getAsString().equals("01030201")) {
				device.getAsJsonObject().addProperty("wifi", 0);
			}
		}
		answerAs(data);
	}

	// ------------------------------------------------------------------ the way to the pump

	/** The doser in the user's saved pump list, as an earlier add left it. */
	void savedPump() {
		save("AqariumClass", Arrays.asList(new AqariumClass(new byte[] {0x01, 0x03, 0x02, 0x01}, "Doser_" + PUMP_ID, "0.3", PUMP_IP)));
	}

	/** Logged in, on home, with the doser found: its cell lit. */
	FendenoMainActivity homeWithTheDoser() throws Exception {
		return home(4, R.drawable.homeyellow5);
	}

	/** The pump list, opened from its home cell. */
	LxAquariumListActivity list() throws Exception {
		Activity next = cell(homeWithTheDoser(), 4);
		assertEquals(LxAquariumListActivity.class, next.getClass());
		// the list names itself the current screen from the thread that sends its search
		assertTrue(waitFor(() -> BaseUntil.CURRENT_ACTIVITY.equals("LxAquariumListActivity"), 5000));
		return (LxAquariumListActivity) next;
	}

	/** The list with the saved doser found on the network: its row opens. */
	LxAquariumListActivity listWithThePumpFound() throws Exception {
		savedPump();
		LxAquariumListActivity list = list();
		assertTrue("the saved pump found", waitFor(() -> BaseUntil.AQHoemList.size() == 1
				&& BaseUntil.AQHoemList.get(0).isIsUpdate(), 8000));
		return list;
	}

	static View row(LxAquariumListActivity list, int position) {
		RecyclerView rows = list.findViewById(R.id.hoemListView);
		return rows.getChildAt(position);
	}

	/** The row's menu opened: the popup with its five actions. */
	static View rowMenu(LxAquariumListActivity list, int position) {
		row(list, position).findViewById(R.id.aq_SetBt).performClick();
		return latestPopup().getContentView();
	}

	/** The pump screen, opened from its list row, with the pump's read shown. */
	LxAQMainActivity pump() throws Exception {
		LxAquariumListActivity list = listWithThePumpFound();
		row(list, 0).performClick();
		LxAQMainActivity main = (LxAQMainActivity) open(list);
		assertTrue("the pump read; sent:\n" + sentSoFar(), waitFor(() -> "2024".equals(BaseUntil.aqariumClass.getYear()), 8000));
		return main;
	}

	/** The doser added through the search screen, with the given starting volume in ml. */
	void addThroughSearch(LxAquariumListActivity list, String startingVolume) throws Exception {
		list.findViewById(R.id.Image).performClick();
		final SearchActivity search = (SearchActivity) open(list);
		final ListView found = search.findViewById(R.id.LEDSearchlistView);
		assertTrue("the doser found", waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0, 8000));
		found.performItemClick(null, 0, 0);
		Dialog total = dialogWith(R.id.duration_edit);
		((EditText) total.findViewById(R.id.duration_edit)).setText(startingVolume);
		total.findViewById(R.id.lad_flashAndCloud_ok).performClick();
		assertTrue("the search screen done", waitFor(search::isFinishing, 8000));
		back(search);
	}
}
