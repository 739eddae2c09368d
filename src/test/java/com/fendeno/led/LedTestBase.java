package com.fendeno.led;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendeno.AppTestBase;
import com.fendeno.FendenoMainActivity;
import com.fendeno.R;
import com.fendeno.SearchActivity;
import com.fendeno.biz.BaseSocket;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.led.algae.entiny.AlgaeTarget;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.wheelpicker.WheelPicker;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import devicestandin.DeviceStandIn;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The lights and pumps of stubs/devices.json, and what the app sends them: every frame that goes
 * through the app's socket is kept in {@link #sent}.
 */
@Config(qualifiers = "w360dp-h780dp") // a phone: the control screens' sliders need the height
public abstract class LedTestBase extends AppTestBase {
	protected static final String LED_NAME = "Reef LED_1A2B01";
	protected static final String DEVICE_IP = "127.0.0.2";

	private final Map<Activity, ActivityController<? extends Activity>> controllers = new IdentityHashMap<>();
	private final Map<Activity, Integer> requestCodes = new IdentityHashMap<>();
	protected final List<byte[]> sent = Collections.synchronizedList(new ArrayList<byte[]>());
	/** The address each frame of {@link #sent} went to. */
	protected final List<String> sentTo = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void recordFrames() throws Exception {
		// The phone is on the devices' Wi-Fi, as the receiver's first (sticky) connectivity
		// broadcast tells it; sending that broadcast here would also ping a public host.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Field isNetwork = NetworkToolsBroadCastReciver.class.getDeclaredField("isNetwork");
		isNetwork.setAccessible(true);
		isNetwork.set(null, true);
		// Static state of the app outlives one test in the same class loader.
		sendTimerUtils.stopSend();
		BaseUntil.CURRENT_ACTIVITY = "";
		BaseUntil.LEDHoemList.clear();
		BaseUntil.SEARCH_DEVICES_LIST.clear();
		BaseUntil.baseSocket = new BaseSocket() {
			@Override
			public void sendData(byte[] data, String ipaddress) {
				synchronized (sent) {
					sent.add(data.clone());
					sentTo.add(ipaddress);
				}
				super.sendData(data, ipaddress);
			}
		};
		new Thread(BaseUntil.baseSocket).start();
	}

	/**
	 * Logs in, opens home as the program does and taps a family's cell once the stand-in's device
	 * of that family has lit it; returns the screen the cell opens.
	 */
	protected Activity fromHome(final int cell) throws Exception {
		loggedIn();
		final FendenoMainActivity home = open(new Intent(app, FendenoMainActivity.class));
		final GridView grid = (GridView) home.findViewById(R.id.Product);
		assertTrue(waitFor(() -> {
			grid.performItemClick(grid.getChildAt(cell), cell, cell);
			return next(home, false) != null;
		}, 10000));
		return next(home);
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
			controllers.put(controller.get(), controller);
			started.add(controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The screen the given one started last, opened with the lifecycle the system gives: the
	 * starting screen paused, the new one shown, the starting one stopped.
	 */
	protected Activity next(Activity from) {
		return next(from, true);
	}

	private Activity next(Activity from, boolean open) {
		IntentForResult request = shadowOf(from).peekNextStartedActivityForResult();
		// Intents for screens outside the app (settings, gallery) are left aside.
		while (request != null && request.intent.getComponent() == null) {
			shadowOf(from).getNextStartedActivityForResult();
			request = shadowOf(from).peekNextStartedActivityForResult();
		}
		if (request == null || !open) {
			return request == null ? null : from;
		}
		shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).getNextStartedActivity();
		controllers.get(from).pause();
		Activity child = open(parcelled(request.intent));
		requestCodes.put(child, request.requestCode);
		controllers.get(from).stop();
		started.remove(controllers.get(from));
		return child;
	}

	/** Intents cross to another screen as a parcel: the receiver gets copies of the extras. */
	private static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	/** A screen that has finished: its result goes back to the screen under it, which comes back. */
	protected void back(Activity child, Activity parent) {
		ActivityController<? extends Activity> controller = controllers.get(child);
		controller.pause();
		Integer requestCode = requestCodes.get(child);
		if (requestCode != null && requestCode >= 0) {
			Intent result = shadowOf(child).getResultIntent();
			shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(),
					result == null ? null : parcelled(result));
		}
		controllers.get(parent).restart().resume();
		started.add(controllers.get(parent));
		controller.stop().destroy();
		started.remove(controller);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The stand-in's LED light opened from the LED list, once its program has been read. */
	protected LEDMainActivity controlScreen() throws Exception {
		return controlScreen(savedLight());
	}

	/** A light of the stand-in, saved in the LED list, opened from there once read. */
	protected LEDMainActivity controlScreen(LEDTarget light) throws Exception {
		saveLights("LEDTarget", Arrays.asList(light));
		LEDListActivity list = (LEDListActivity) fromHome(0);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		assertTrue(waitFor(() -> BaseUntil.LEDHoemList.get(0).isIsUpdate() && rows.getChildCount() == 1, 8000));
		tap(rows.getChildAt(0));
		final LEDMainActivity main = (LEDMainActivity) next(list);
		assertTrue(waitFor(() -> main.findViewById(R.id.LEDLoadTimeLayout).getVisibility() == View.GONE, 8000));
		return main;
	}

	/** Picks a device by name on the search screen once the stand-in's devices have answered. */
	protected void pickFound(SearchActivity search, final int devices, String name) throws Exception {
		final ListView found = (ListView) search.findViewById(R.id.LEDSearchlistView);
		assertTrue(waitFor(() -> found.getAdapter().getCount() == devices, 8000));
		for (int i = 0; i < devices; i++) {
			Object item = found.getAdapter().getItem(i);
			if (name.equals(item instanceof AlgaeTarget ? ((AlgaeTarget) item).getFacilityName()
					: ((Search_Device_Modle) item).getDevice_name())) {
				shadowOf(found).performItemClick(i);
				return;
			}
		}
		throw new AssertionError(name + " not found");
	}

	/** A tap on a view the user can reach. */
	protected static void tap(View view) {
		assertTrue(view.isShown() && view.isEnabled());
		view.performClick();
	}

	/** An item of a control screen's menu (its TitlePopup). */
	protected void menu(Activity screen, int item) {
		tap(screen.findViewById(R.id.LEDMainMenu));
		ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.title_list);
		shadowOf(items).performItemClick(item);
	}

	/** The dialog window shown last, laid out. */
	protected Dialog dialog() {
		idleFor(100);
		return ShadowDialog.getLatestDialog();
	}

	/** Turns a wheel by a tap above (rows < 0) or below the middle, and lets it settle. */
	protected void turn(WheelPicker wheel, int rows) {
		float y = wheel.getHeight() / 2f + rows * (wheel.getHeight() / 5f);
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
		idleFor(500);
	}

	/** Drags a slider's thumb to a fraction of its track. */
	protected static void drag(SeekBar bar, float to) {
		int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		float from = bar.getPaddingLeft() + track * bar.getProgress() / (float) bar.getMax();
		float x = bar.getPaddingLeft() + track * to;
		float y = bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * More devices answer from now on (the data of stubs/devices.json and more-devices.json): an
	 * LED light of a type the app's colour list does not know, a control board with preset
	 * programs, and a wave pump with two heads.
	 */
	protected void withMoreDevices() throws IOException {
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(DeviceStandIn.DEFAULT_DATA_FILE).toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		try (Reader more = new InputStreamReader(LedTestBase.class.getResourceAsStream("more-devices.json"), StandardCharsets.UTF_8)) {
			data.getAsJsonArray("devices").addAll(JsonParser.parseReader(more).getAsJsonObject().getAsJsonArray("devices"));
		}
		File file = File.createTempFile("devices", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		devices.stop();
		devices = new DeviceStandIn(DeviceStandIn.DEFAULT_ADDRESS, file, BaseUntil.PORT, BaseUntil.PORT2);
		devices.start();
	}

	/** The last frame sent with this command byte, or null. */
	protected byte[] lastSent(int cmd) {
		synchronized (sent) {
			for (int i = sent.size() - 1; i >= 0; i--) {
				if ((sent.get(i)[7] & 0xff) == cmd) {
					return sent.get(i);
				}
			}
		}
		return null;
	}

	/** Where the last frame with this command byte went, or null. */
	protected String lastSentTo(int cmd) {
		synchronized (sent) {
			for (int i = sent.size() - 1; i >= 0; i--) {
				if ((sent.get(i)[7] & 0xff) == cmd) {
					return sentTo.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * The last frame sent with this command byte as "code cmd payload" in hex (the frame less its
	 * head, length, check byte and tail), or null.
	 */
	protected String sentBody(int cmd) {
		byte[] frame = lastSent(cmd);
		return frame == null ? null : BCDDecode.Bytes2HexString(Arrays.copyOfRange(frame, 3, frame.length - 2));
	}

	/** The LED light of the stand-in as the LED list saves it before its first search reply. */
	protected LEDTarget savedLight() {
		return savedLight(LED_NAME, "01024604");
	}

	protected static LEDTarget savedLight(String name, String code) {
		LEDTarget light = new LEDTarget("1.2", name, DEVICE_IP);
		light.setChanpingCode(code);
		return light;
	}

	protected void saveLights(String key, Object lights) {
		app.getSharedPreferences("name", Context.MODE_PRIVATE).edit()
				.putString(USER + key, new Gson().toJson(lights)).commit();
	}

	/** A field of the logged-in user's row in the cloud stand-in's folder. */
	protected String cloudUserField(String field) throws Exception {
		File users = new File(System.getProperty("avoscloud.dir"), "classes/_User.json");
		String text = new String(Files.readAllBytes(users.toPath()), StandardCharsets.UTF_8);
		for (JsonElement row : JsonParser.parseString(text).getAsJsonArray()) {
			JsonObject user = row.getAsJsonObject();
			if (USER_ID.equals(user.get("objectId").getAsString())) {
				return user.has(field) ? user.get(field).getAsString() : null;
			}
		}
		return null;
	}
}
