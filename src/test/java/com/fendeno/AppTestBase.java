package com.fendeno;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.biz.BaseSocket;
import com.fendeno.dcPump.eggs.entiny.Eggs;
import com.fendeno.dcPump.entiny.UpWaterBen;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.otherfunction.entiny.CalciumReactorClass;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.SmartLinkDDBActivity;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.SmartLinkSwitchActivity;
import com.fendeno.smartLink.OtherDevice_AI.WSJ_AI.SmartLinkFeederActivity;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import devicestandin.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/**
 * Runs the app as it is (MyApplication from the manifest) against the stand-ins: the devices of
 * stubs/devices.json on 127.0.0.2, the cloud seeded from stubs/cloud-seed in a fresh folder. The
 * phone is on the devices' Wi-Fi, the app's statics are as a new run has them, and every frame that
 * goes through the app's socket is kept in {@link #sent}. Screens move as on a device (open, back).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** The verified account of the cloud seed. */
	protected static final String USER = "demo@fendeno.example";
	protected static final String PASSWORD = "password123";
	protected static final String USER_ID = "f4db62d30b36a1aa5a21cad0";

	protected Application app;
	protected DeviceStandIn devices;
	/** The frames the app sent, oldest first, and the address each went to. */
	protected final List<byte[]> sent = Collections.synchronizedList(new ArrayList<byte[]>());
	protected final List<String> sentTo = new ArrayList<String>();
	/** The screens this test started, in order, with their controllers; closed after the test. */
	protected final Map<Activity, ActivityController<? extends Activity>> screens = new LinkedHashMap<>();
	private final Map<Activity, Activity> parents = new HashMap<>();
	private final Map<Activity, Integer> requestCodes = new HashMap<>();
	/** The intents the screens started, copied at the start, as the system takes them then. */
	private final List<Intent> startedIntents = new ArrayList<Intent>();
	private final Instrumentation.ActivityMonitor starts = new Instrumentation.ActivityMonitor() {
		@Override
		public Instrumentation.ActivityResult onStartActivity(Intent intent) {
			startedIntents.add(parcelled(intent));
			return null;
		}
	};

	@Before
	public void startStandIns() throws Exception {
		System.setProperty("fendeno.broadcast", DeviceStandIn.DEFAULT_ADDRESS);
		Path cloud = Files.createTempDirectory("avoscloud");
		copy(new File("stubs/cloud-seed").toPath(), cloud);
		System.setProperty("avoscloud.dir", cloud.toString());
		System.setProperty("obnolor.cameras", "stubs/obnolor-cameras.json");
		devices = new DeviceStandIn(BaseUntil.PORT, BaseUntil.PORT2);
		devices.start();
		app = RuntimeEnvironment.getApplication();
		// the user has granted what the app asks for
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		freshAppState();
		// The phone is on the devices' Wi-Fi, as the receiver's first (sticky) connectivity
		// broadcast tells it; sending that broadcast here would also ping a public host.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		setStatic(NetworkToolsBroadCastReciver.class, "isNetwork", true);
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
		InstrumentationRegistry.getInstrumentation().addMonitor(starts);
	}

	/**
	 * The screens still open are closed, top first, so that their timers stop with the test; home
	 * is not destroyed (its onDestroy ends the process).
	 */
	@After
	public void stopStandIns() throws Exception {
		InstrumentationRegistry.getInstrumentation().removeMonitor(starts);
		List<ActivityController<? extends Activity>> open = new ArrayList<>(screens.values());
		for (int i = open.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> screen = open.get(i);
			Stage stage = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(screen.get());
			try {
				if (stage == Stage.RESUMED) {
					screen.pause();
				}
				if (stage == Stage.RESUMED || stage == Stage.PAUSED || stage == Stage.STARTED) {
					screen.stop();
				}
				if (screen.get() instanceof FendenoMainActivity) {
					// its timers are stopped as onDestroy would, and its window goes, so that
					// nothing left of it is laid out in the next test
					stopTimers(screen.get());
					screen.get().getWindowManager().removeViewImmediate(screen.get().getWindow().getDecorView());
				} else if (stage != Stage.DESTROYED) {
					screen.destroy();
				}
			} catch (RuntimeException e) {
				// a screen that cannot close cleanly does not fail the test after the fact
			}
		}
		screens.clear();
		// the resend queues and the rest of the app's statics outlive the test
		freshAppState();
		BaseMethods.removetimer();
		if (BaseUntil.baseSocket != null) {
			BaseUntil.baseSocket.stop();
			BaseUntil.baseSocket = null;
		}
		if (BaseSocket.socket != null) {
			BaseSocket.socket.close();
			BaseSocket.socket = null;
		}
		devices.stop();
	}

	/** What the screens share in statics outlives a test; a new run of the app starts without it. */
	private static void freshAppState() throws Exception {
		sendTimerUtils.stopSend();
		BaseUntil.CURRENT_ACTIVITY = "";
		BaseUntil.SEARCHACTIVITY = -1;
		BaseUntil.reciver = null;
		BaseUntil.SEARCH_DEVICES_LIST = new CopyOnWriteArrayList<Search_Device_Modle>();
		for (List<?> list : new List<?>[] { BaseUntil.LEDHoemList, BaseUntil.DcPumpHoemList, BaseUntil.DcpumpsearchLists,
				BaseUntil.DcPumpCompareList, BaseUntil.EggsHoemList, BaseUntil.EggsSearchLists, BaseUntil.EggsCompareList,
				BaseUntil.CalciumReactorHoemList, BaseUntil.CalciumReactorSearchList, BaseUntil.CalciumReactorCompareList,
				BaseUntil.AQHoemList, BaseUntil.AQCompareList, BaseUntil.SlHoemLists, BaseUntil.SlSearchLists }) {
			list.clear();
		}
		BaseUntil.upWaterBen = new UpWaterBen();
		BaseUntil.eggs = new Eggs();
		BaseUntil.CalciumReactor = new CalciumReactorClass();
		BaseUntil.aqariumClass = new AqariumClass();
		BaseUntil.LEDTarget = new LEDTarget();
		BaseUntil.DcPumpTimeError = false;
		BaseUntil.EggsTimeError = false;
		BaseUntil.CalciumReactorTimeError = false;
		BaseUntil.DDB_DEVICE = false;
		BaseUntil.mMotorState = 1;
		SmartLinkDDBActivity.isEditMode = false;
		SmartLinkFeederActivity.isEditMode = false;
		SmartLinkSwitchActivity.isEditMode = false;
		setStatic(ToolUtli.class, "lastClickTime", 0L);
		ShadowToast.reset();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private static void stopTimers(Activity screen) {
		for (Field f : screen.getClass().getDeclaredFields()) {
			try {
				f.setAccessible(true);
				Object value = f.get(screen);
				if (value instanceof Timer) {
					((Timer) value).cancel();
				} else if (value instanceof TimerTask) {
					((TimerTask) value).cancel();
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	// ------------------------------------------------------------------ the user

	/** A start after a first one: the intro pages seen, the version stored. */
	protected void startedBefore() {
		app.getSharedPreferences("checkupdataapp", Context.MODE_PRIVATE).edit()
				.putInt("version_state", versionCode()).commit();
		app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("firstlogin", false).commit();
	}

	/** As the login screen leaves it for the verified account of the seed. */
	protected void loggedIn() {
		startedBefore();
		app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("user", USER)
				.putString("pws", PASSWORD).putBoolean("firstpws", true).putString("ObjectId", USER_ID).commit();
	}

	private int versionCode() {
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A device list as the app keeps it for the user under this key (the "name" preferences). */
	protected void save(String key, Object list) {
		app.getSharedPreferences("name", Context.MODE_PRIVATE).edit().putString(USER + key, new Gson().toJson(list)).commit();
	}

	/** What the app keeps for the user under this key (the "name" preferences), or null. */
	protected String saved(String key) {
		return app.getSharedPreferences("name", Context.MODE_PRIVATE).getString(USER + key, null);
	}

	/** The logged-in user's cloud row, as the cloud stand-in hands it to the app. */
	protected static JsonObject cloudUser() throws Exception {
		final AVObject[] user = { null };
		final boolean[] done = { false };
		new AVQuery<AVObject>("_User").getInBackground(USER_ID, new GetCallback<AVObject>() {
			@Override
			public void done(AVObject found, AVException e) {
				user[0] = found;
				done[0] = true;
			}
		});
		assertTrue(waitFor(() -> done[0], 5000));
		assertNotNull("the user's cloud row", user[0]);
		return JsonParser.parseString(user[0].toString()).getAsJsonObject();
	}

	/** A field of the logged-in user's cloud row, or null. */
	protected static String cloudUserField(String field) throws Exception {
		JsonObject user = cloudUser();
		return user.has(field) ? user.get(field).getAsString() : null;
	}

	/** Sets a field of the logged-in user's cloud row, as another phone of the account would. */
	protected static void saveCloudUserField(String field, String value) throws Exception {
		AVObject user = AVObject.createWithoutData("_User", USER_ID);
		user.put(field, value);
		final AVException[] error = { null };
		final boolean[] done = { false };
		user.saveInBackground(new SaveCallback() {
			@Override
			public void done(AVException e) {
				error[0] = e;
				done[0] = true;
			}
		});
		assertTrue(waitFor(() -> done[0], 5000));
		assertNull(error[0]);
	}

	// ------------------------------------------------------------------ screens

	protected <T extends Activity> T start(Class<T> cls) {
		return start(new Intent(app, cls), cls);
	}

	/**
	 * A screen started, resumed and shown, its lifecycle kept for open and back. The devices answer
	 * once it is up: a reply to what it sends at its start finds it as the current screen.
	 */
	protected <T extends Activity> T start(Intent intent, Class<T> cls) {
		devices.hold();
		ActivityController<T> controller;
		try {
			controller = Robolectric.buildActivity(cls, intent).setup();
		} finally {
			devices.release();
		}
		screens.put(controller.get(), controller);
		return controller.get();
	}

	/** The activity the given one started last, started in turn (created, resumed, shown); the given one is left as it is. */
	protected Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		return start(next, classOf(next));
	}

	/**
	 * The screen the given one started last, brought up as a device does: the intent as the system
	 * took it at the start (its extras copied), the given screen paused, the new one started, the
	 * given one stopped. Screens outside the app (a permission request, a gallery) are passed over.
	 */
	protected Activity open(Activity from) {
		IntentForResult request = nextStarted(from);
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), request);
		shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).getNextStartedActivity();
		ActivityController<? extends Activity> caller = screens.get(from);
		if (caller != null) {
			caller.pause();
		}
		Activity opened = start(copyOf(request.intent), classOf(request.intent));
		if (caller != null) {
			caller.stop();
		}
		parents.put(opened, from);
		requestCodes.put(opened, request.requestCode);
		return opened;
	}

	/**
	 * Back from a screen that has finished, as on a device: it is paused, the screen under it is
	 * restarted, gets its result by the request code (when it asked for one) and is resumed, and the
	 * finished screen is stopped and destroyed. Returns the screen under it.
	 */
	protected Activity back(Activity child) {
		assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
		ActivityController<? extends Activity> controller = screens.remove(child);
		Activity parent = parents.remove(child);
		Integer requestCode = requestCodes.remove(child);
		controller.pause();
		ActivityController<? extends Activity> below = screens.get(parent);
		below.restart();
		if (requestCode != null && requestCode >= 0) {
			Intent result = shadowOf(child).getResultIntent();
			shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(),
					result == null ? null : parcelled(result));
		}
		below.resume();
		controller.stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		return parent;
	}

	/** The start the given screen made last, past those of screens outside the app, or null. */
	private static IntentForResult nextStarted(Activity from) {
		IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
		while (next != null && next.intent.getComponent() == null) {
			shadowOf(from).getNextStartedActivityForResult();
			shadowOf(from).getNextStartedActivity();
			next = shadowOf(from).peekNextStartedActivityForResult();
		}
		return next;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The copy taken when the intent was started (its extras as they were then). */
	private Intent copyOf(Intent intent) {
		for (int i = 0; i < startedIntents.size(); i++) {
			if (startedIntents.get(i).filterEquals(intent)) {
				return startedIntents.remove(i);
			}
		}
		return parcelled(intent);
	}

	/** An intent as the other side of a start or a result gets it: its extras copied, not shared. */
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

	/** The home screen of the logged-in user of the seed. */
	protected FendenoMainActivity home() {
		loggedIn();
		return start(FendenoMainActivity.class);
	}

	/** The home screen, once the family of this cell has lit it (its picture is `lit`). */
	protected FendenoMainActivity home(int cell, int lit) throws Exception {
		FendenoMainActivity home = home();
		GridView grid = home.findViewById(R.id.Product);
		assertTrue("cell " + cell + " lit", waitFor(() -> cellPicture(grid, cell) == lit, 10000));
		return home;
	}

	/** Taps a cell of the home grid (until its family is lit) and opens the screen it starts. */
	protected Activity cell(FendenoMainActivity home, int position) throws Exception {
		GridView grid = home.findViewById(R.id.Product);
		assertTrue("cell " + position + " opens", waitFor(() -> {
			grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
			return nextStarted(home) != null;
		}, 10000));
		return open(home);
	}

	/** The picture of a cell of the home grid, or 0 before the cell is laid out. */
	protected static int cellPicture(GridView grid, int position) {
		View cell = grid.getChildAt(position);
		return cell == null ? 0 : picture((ImageView) cell.findViewById(R.id.gridpic));
	}

	/** The drawable resource an image shows. */
	protected static int picture(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Row `position` of a RecyclerView, laid out as on a phone screen. */
	protected static View row(final RecyclerView list, int position) throws Exception {
		waitFor(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 1920);
			return list.getChildCount() > position;
		}, 3000);
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		assertNotNull("no row " + position, holder);
		return holder.itemView;
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static void type(Activity screen, int field, String value) {
		((EditText) screen.findViewById(field)).setText(value);
	}

	/** The dialog window shown last, laid out. */
	protected static Dialog dialog() {
		idleFor(100);
		return ShadowDialog.getLatestDialog();
	}

	/** The popup window shown last (menus, pickers). */
	protected static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	// ------------------------------------------------------------------ frames

	/** The frames sent so far with this command byte. */
	protected List<byte[]> sent(int cmd) {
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

	/** The last frame sent with this command byte, or null. */
	protected byte[] lastSent(int cmd) {
		synchronized (sent) {
			int i = lastSentIndex(cmd);
			return i < 0 ? null : sent.get(i);
		}
	}

	/** Where the last frame with this command byte went, or null. */
	protected String lastSentTo(int cmd) {
		synchronized (sent) {
			int i = lastSentIndex(cmd);
			return i < 0 ? null : sentTo.get(i);
		}
	}

	private int lastSentIndex(int cmd) {
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (sent.get(i).length > 7 && (sent.get(i)[7] & 0xff) == cmd) {
				return i;
			}
		}
		return -1;
	}

	protected void forgetSent() {
		synchronized (sent) {
			sent.clear();
			sentTo.clear();
		}
	}

	/** How many frames the device stand-in has got so far: a mark for the frames after it. */
	protected int mark() {
		return devices.received().size();
	}

	/** The frames the device stand-in got since the mark. */
	protected List<byte[]> received(int mark) {
		List<byte[]> all = devices.received();
		return new ArrayList<byte[]>(all.subList(Math.min(mark, all.size()), all.size()));
	}

	/**
	 * The frames the device stand-in got since the mark with this command byte, to the device of
	 * this product code (any, if null), oldest first.
	 */
	protected List<byte[]> frames(int mark, String code, int cmd) {
		List<byte[]> out = new ArrayList<>();
		for (byte[] f : received(mark)) {
			if (f.length > 7 && (f[7] & 0xff) == cmd && (code == null || code.equals(hex(f, 3, 7)))) {
				out.add(f);
			}
		}
		return out;
	}

	protected List<byte[]> frames(int cmd) {
		return frames(0, null, cmd);
	}

	/** The last of those frames, or null. */
	protected byte[] last(int mark, String code, int cmd) {
		List<byte[]> f = frames(mark, code, cmd);
		return f.isEmpty() ? null : f.get(f.size() - 1);
	}

	protected byte[] last(int cmd) {
		return last(0, null, cmd);
	}

	/** The bytes from..to (exclusive) as hex. */
	protected static String hex(byte[] bytes, int from, int to) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < to; i++) {
			sb.append(String.format("%02X", bytes[i] & 0xff));
		}
		return sb.toString();
	}

	protected static String hex(byte[] bytes) {
		return hex(bytes, 0, bytes.length);
	}

	/**
	 * A frame a device of the stand-in sends of its own accord, not as a reply, from its address to
	 * the app's port: DD, the length, its product code, the command, its id and the data (hex), the
	 * check byte and CC.
	 */
	protected static void deviceSends(String code, String id, int cmd, String dataHex) throws IOException {
		String body = code + String.format("%02X", cmd) + hex(id.getBytes(StandardCharsets.US_ASCII)) + dataHex;
		int len = body.length() / 2 + 1;
		byte[] frame = new byte[len + 4];
		frame[0] = (byte) 0xDD;
		frame[1] = (byte) (len >> 8);
		frame[2] = (byte) len;
		for (int i = 0; i < body.length() / 2; i++) {
			frame[3 + i] = (byte) Integer.parseInt(body.substring(2 * i, 2 * i + 2), 16);
		}
		for (int i = 1; i <= len + 1; i++) {
			frame[len + 2] ^= frame[i];
		}
		frame[len + 3] = (byte) 0xCC;
		try (DatagramSocket device = new DatagramSocket(new InetSocketAddress(DeviceStandIn.DEFAULT_ADDRESS, 0))) {
			device.send(new DatagramPacket(frame, frame.length, new InetSocketAddress("127.0.0.1", BaseUntil.PORT)));
		}
	}

	/** The data of stubs/devices.json, to change and hand to answerAs. */
	protected static JsonObject deviceData() throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get(DeviceStandIn.DEFAULT_DATA_FILE), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		}
	}

	/** The device stand-in restarted, answering from now on as this data says. */
	protected void answerAs(JsonObject data) throws IOException {
		Path file = Files.createTempFile("devices", ".json");
		file.toFile().deleteOnExit();
		Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
		devices.stop();
		devices = new DeviceStandIn(DeviceStandIn.DEFAULT_ADDRESS, file.toFile(), BaseUntil.PORT, BaseUntil.PORT2);
		devices.start();
	}

	// ------------------------------------------------------------------ time

	/** Lets ms pass on the main looper's clock, and at least as long for the UDP and timer threads. */
	protected static void idleFor(long ms) {
		for (long passed = 0; passed < ms; passed += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(50);
		}
	}

	/** Waits until every command the app sent is answered (its resend queue is empty). */
	protected static void waitForAnswers() throws Exception {
		final Field queue = sendTimerUtils.class.getDeclaredField("MessageList");
		queue.setAccessible(true);
		if (!waitFor(() -> ((List<?>) queue.get(null)).isEmpty(), 10000)) {
			throw new AssertionError("commands not answered: " + queue.get(null));
		}
	}

	/** Runs the main looper until the condition holds, for at most ms. */
	protected static boolean waitFor(Callable<Boolean> condition, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return true;
			}
			sleep(50);
		}
		return condition.call();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
