package com.fendeno.aquarium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.fendeno.AppTestBase;
import com.fendeno.FendenoMainActivity;
import com.fendeno.R;
import com.fendeno.SearchActivity;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.biz.BaseSocket;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.sendTimerUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import devicestandin.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The dosing pump screens as the program reaches them: home, the pump list, the stand-in's doser
 * (code 01030201, id 1A2B05, at 127.0.0.2). The app's UDP socket is one that also keeps every
 * frame it sends, so a test sees what the pump is told. Screens started from a test screen go
 * through go and back, which pause, stop and resume the screens below and hand results back, with
 * the intents parcelled as between the screens of a device.
 */
public abstract class AquariumTestBase extends AppTestBase {
	static final String PUMP_ID = "1A2B05";
	static final String PUMP_IP = "127.0.0.2";

	/** Every frame the app sent, with the address it went to, in order. */
	private final List<byte[]> sent = new ArrayList<>();
	private final List<String> sentTo = new ArrayList<>();
	/** The screens this test started, in order, and those of them stopped (gone under another). */
	private final Map<Activity, ActivityController<? extends Activity>> screens = new LinkedHashMap<>();
	private final Set<Activity> stopped = new HashSet<>();
	private final Map<Activity, ShadowActivity.IntentForResult> askedBy = new HashMap<>();

	@Before
	public void recordTheFramesSent() throws IOException {
		// the area's statics outlive a test in the same sandbox
		BaseUntil.AQHoemList.clear();
		BaseUntil.AQCompareList.clear();
		BaseUntil.SEARCH_DEVICES_LIST.clear();
		BaseUntil.DDB_DEVICE = false;
		BaseUntil.mMotorState = 1;
		BaseUntil.CURRENT_ACTIVITY = "";
		// home registers the network receiver with this test's app only when there is none yet
		BaseUntil.reciver = null;
		sendTimerUtils.stopSend();
		DatagramSocket socket = new DatagramSocket((SocketAddress) null) {
			@Override
			public void send(DatagramPacket p) throws IOException {
				synchronized (sent) {
					sent.add(Arrays.copyOfRange(p.getData(), p.getOffset(), p.getOffset() + p.getLength()));
					sentTo.add(p.getAddress().getHostAddress());
				}
				super.send(p);
			}
		};
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(BaseUntil.PORT));
		BaseSocket.socket = socket;
	}

	/**
	 * Every screen this test started and left goes to the background, as when the user leaves the
	 * app: their timers (home's marks itself the screen in front every 2 s, the list's counts its
	 * rows down) would otherwise run on into the next test, which shares the app's statics. They
	 * are not destroyed: home's onDestroy ends the process.
	 */
	@After
	public void leaveTheScreensLeft() {
		List<Activity> left = new ArrayList<>(screens.keySet());
		Collections.reverse(left);
		for (Activity screen : left) {
			if (!stopped.contains(screen)) {
				screens.get(screen).pause().stop();
			}
		}
		screens.clear();
		stopped.clear();
	}

	// ------------------------------------------------------------------ frames

	/** The frames sent so far with this command byte. */
	List<byte[]> sent(int cmd) {
		List<byte[]> frames = new ArrayList<>();
		synchronized (sent) {
			for (byte[] f : sent) {
				if (f.length > 7 && (f[7] & 0xff) == cmd) {
					frames.add(f);
				}
			}
		}
		return frames;
	}

	/** The last frame sent with this command byte, waited for; it went to the pump's address. */
	byte[] lastSent(final int cmd) throws Exception {
		assertTrue("command " + Integer.toHexString(cmd) + " sent; sent:\n" + sentSoFar(), waitFor(() -> !sent(cmd).isEmpty(), 8000));
		synchronized (sent) {
			for (int i = sent.size() - 1; i >= 0; i--) {
				byte[] f = sent.get(i);
				if (f.length > 7 && (f[7] & 0xff) == cmd) {
					assertEquals("sent to the pump", PUMP_IP, sentTo.get(i));
					return f;
				}
			}
		}
		throw new AssertionError();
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

	void forgetSent() {
		synchronized (sent) {
			sent.clear();
			sentTo.clear();
		}
	}

	/** The data bytes of a frame, as hex: after the command byte, up to the check byte. */
	static String data(byte[] frame) {
		int len = ((frame[1] & 0xff) << 8) | (frame[2] & 0xff);
		return hex(Arrays.copyOfRange(frame, 8, len + 2));
	}

	/** The product code a frame is addressed to, as hex. */
	static String code(byte[] frame) {
		return hex(Arrays.copyOfRange(frame, 3, 7));
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	static String hex(String ascii) {
		return hex(ascii.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A frame the doser sends of its own accord, not as a reply to a command: DD, the length, its
	 * code, the command, the data (starting with its id), the check byte and CC, from its address.
	 */
	void pumpSends(int cmd, String dataHex) throws IOException {
		String all = hex(PUMP_ID) + dataHex;
		byte[] data = new byte[all.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(all.substring(2 * i, 2 * i + 2), 16);
		}
		int len = 6 + data.length;
		byte[] frame = new byte[len + 4];
		frame[0] = (byte) 0xDD;
		frame[1] = (byte) (len >> 8);
		frame[2] = (byte) len;
		frame[3] = 0x01;
		frame[4] = 0x03;
		frame[5] = 0x02;
		frame[6] = 0x01;
		frame[7] = (byte) cmd;
		System.arraycopy(data, 0, frame, 8, data.length);
		int x = 0;
		for (int i = 1; i <= len + 1; i++) {
			x ^= frame[i] & 0xff;
		}
		frame[len + 2] = (byte) x;
		frame[len + 3] = (byte) 0xCC;
		try (DatagramSocket pump = new DatagramSocket(new InetSocketAddress(PUMP_IP, 0))) {
			pump.send(new DatagramPacket(frame, frame.length, new InetSocketAddress("127.0.0.1", BaseUntil.PORT)));
		}
	}

	// ------------------------------------------------------------------ screens

	/** A screen started, resumed and shown, with its lifecycle kept for go and back. */
	<T extends Activity> T launch(Intent intent, Class<T> cls) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		screens.put(controller.get(), controller);
		return controller.get();
	}

	/** The screen the given one started last: the given one paused and stopped, the new one shown. */
	Activity go(Activity from) {
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		// past the system's screens (home asks for permissions): only the app's own are shown here
		while (asked != null && asked.intent.getComponent() == null) {
			asked = shadowOf(from).getNextStartedActivityForResult();
		}
		assertNotNull("a screen started", asked);
		// parcelled as startActivity does it, before the caller pauses and stops
		Intent intent = parcelled(asked.intent);
		ActivityController<? extends Activity> fromController = screens.get(from);
		if (fromController != null) {
			fromController.pause().stop();
			stopped.add(from);
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity next = launch(intent, cls);
			askedBy.put(next, asked);
			return next;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Back from a finished screen: its result to the one below (if it asked for one), which shows again. */
	void back(Activity finished, Activity to) {
		assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
		ActivityController<? extends Activity> toController = screens.get(to);
		toController.restart();
		stopped.remove(to);
		ShadowActivity.IntentForResult asked = askedBy.remove(finished);
		if (asked != null && asked.requestCode >= 0) {
			Intent result = shadowOf(finished).getResultIntent();
			shadowOf(to).callOnActivityResult(asked.requestCode, shadowOf(finished).getResultCode(),
					result == null ? null : parcelled(result));
		}
		toController.resume();
		ActivityController<? extends Activity> gone = screens.remove(finished);
		if (gone != null) {
			gone.pause().stop().destroy();
		}
	}

	/**
	 * The intent as the other screen gets it: written to a parcel and read back, so its extras are
	 * copies, as between two screens of a device (Robolectric hands on the very objects).
	 */
	static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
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

	// ------------------------------------------------------------------ the cloud

	/** The user's pumps as the cloud keeps them (ddb_data of the user's row), as another phone left them. */
	void cloudPumps(String ddbData) throws Exception {
		AVObject user = AVObject.createWithoutData("_User", USER_ID);
		user.put("ddb_data", ddbData);
		final AVException[] result = {null};
		final boolean[] done = {false};
		user.saveInBackground(new SaveCallback() {
			@Override
			public void done(AVException e) {
				result[0] = e;
				done[0] = true;
			}
		});
		assertTrue(waitFor(() -> done[0], 5000));
		assertNull(result[0]);
	}

	/** The user's pumps as the cloud keeps them now. */
	String cloudPumps() throws Exception {
		AVQuery<AVUser> query = new AVQuery<>("_User");
		query.whereEqualTo("username", USER);
		final String[] data = {null};
		final boolean[] done = {false};
		query.findInBackground(new FindCallback<AVUser>() {
			@Override
			public void done(List<AVUser> users, AVException e) {
				data[0] = e == null && !users.isEmpty() ? users.get(0).getString("ddb_data") : null;
				done[0] = true;
			}
		});
		assertTrue(waitFor(() -> done[0], 5000));
		return data[0];
	}

	// ------------------------------------------------------------------ the stand-in

	/** The device stand-in restarted on the data of stubs/devices.json with the doser not on a router (Wi-Fi state 0). */
	void theDoserNotOnARouter() throws IOException {
		JsonObject data;
		try (Reader in = Files.newBufferedReader(Paths.get(DeviceStandIn.DEFAULT_DATA_FILE), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		for (JsonElement device : data.getAsJsonArray("devices")) {
			if (device.getAsJsonObject().get("code").getAsString().equals("01030201")) {
				device.getAsJsonObject().addProperty("wifi", 0);
			}
		}
		Path file = Files.createTempFile("devices", ".json");
		file.toFile().deleteOnExit();
		Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
		devices.stop();
		devices = new DeviceStandIn(DeviceStandIn.DEFAULT_ADDRESS, file.toFile(), BaseUntil.PORT, BaseUntil.PORT2);
		devices.start();
	}

	// ------------------------------------------------------------------ the way to the pump

	/** The doser in the user's saved pump list, as an earlier add left it. */
	void savedPump() {
		List<AqariumClass> pumps = new ArrayList<>();
		pumps.add(new AqariumClass(new byte[] {0x01, 0x03, 0x02, 0x01}, "Doser_" + PUMP_ID, "0.3", PUMP_IP));
		app.getSharedPreferences("name", Context.MODE_PRIVATE).edit()
				.putString(USER + "AqariumClass", new Gson().toJson(pumps)).commit();
	}

	/** Logged in, on home, with the doser found: its cell lit. */
	FendenoMainActivity home() throws Exception {
		loggedIn();
		final FendenoMainActivity home = launch(new Intent(app, FendenoMainActivity.class), FendenoMainActivity.class);
		final GridView grid = home.findViewById(R.id.Product);
		assertTrue("the dosing pump cell lit", waitFor(() -> {
			View cell = grid.getChildAt(4);
			if (cell == null) {
				return false;
			}
			ImageView pic = cell.findViewById(R.id.gridpic);
			return shadowOf(pic.getDrawable()).getCreatedFromResId() == R.drawable.homeyellow5;
		}, 10000));
		return home;
	}

	/** The pump list, opened from its home cell. */
	LxAquariumListActivity list() throws Exception {
		FendenoMainActivity home = home();
		GridView grid = home.findViewById(R.id.Product);
		grid.performItemClick(grid.getChildAt(4), 4, grid.getItemIdAtPosition(4));
		Activity next = go(home);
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
		LxAQMainActivity main = (LxAQMainActivity) go(list);
		assertTrue("the pump read; sent:\n" + sentSoFar(), waitFor(() -> "2024".equals(BaseUntil.aqariumClass.getYear()), 8000));
		return main;
	}

	/** The doser added through the search screen, with the given starting volume in ml. */
	void addThroughSearch(LxAquariumListActivity list, String startingVolume) throws Exception {
		list.findViewById(R.id.Image).performClick();
		final SearchActivity search = (SearchActivity) go(list);
		final ListView found = search.findViewById(R.id.LEDSearchlistView);
		assertTrue("the doser found", waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0, 8000));
		found.performItemClick(null, 0, 0);
		Dialog total = dialogWith(R.id.duration_edit);
		((EditText) total.findViewById(R.id.duration_edit)).setText(startingVolume);
		total.findViewById(R.id.lad_flashAndCloud_ok).performClick();
		assertTrue("the search screen done", waitFor(search::isFinishing, 8000));
		back(search, list);
	}
}
