package com.fendeno.dcPump;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendeno.AppTestBase;
import com.fendeno.FendenoMainActivity;
import com.fendeno.R;
import com.fendeno.SearchActivity;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.dcPump.eggs.entiny.Eggs;
import com.fendeno.dcPump.entiny.UpWaterBen;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.otherfunction.entiny.CalciumReactorClass;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.wheelpicker.WheelPicker;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The top-up pump, skimmer, calcium reactor and feeding pause screens, reached from the home grid
 * as the app reaches them, with the activities' lifecycle kept as Android runs it (the screen
 * left behind is paused, and resumed with the result of the one that finishes).
 */
public abstract class DeviceScreensTestBase extends AppTestBase {

	/** The stand-in's devices of this area (stubs/devices.json). */
	protected static final String PUMP = "01030301", SKIMMER = "01030401", REACTOR = "01030501",
			WAVE = "01030101", DOSER = "01030201";
	/** A reply can take a resend period or two (0.5-1 s each) on a loaded machine. */
	protected static final long REPLY = 10000;

	private final Map<Activity, ActivityController<? extends Activity>> controllers = new LinkedHashMap<>();
	private final Map<Activity, Activity> parents = new HashMap<>();
	private final Map<Activity, Intent> startedBy = new HashMap<>();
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
	public void watchStarts() {
		InstrumentationRegistry.getInstrumentation().addMonitor(starts);
	}

	/** The screens still open are closed, top first, so that their timers stop with the test. */
	@After
	public void closeScreens() {
		InstrumentationRegistry.getInstrumentation().removeMonitor(starts);
		List<ActivityController<? extends Activity>> open = new ArrayList<>(controllers.values());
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
					// its onDestroy ends the process; its timers are stopped as onDestroy would,
					// and its window goes, so that nothing left of it is laid out in the next test
					stopTimers(screen.get());
					screen.get().getWindowManager().removeViewImmediate(screen.get().getWindow().getDecorView());
				} else if (stage != Stage.DESTROYED) {
					screen.destroy();
				}
			} catch (RuntimeException e) {
				// a screen that cannot close cleanly does not fail the test after the fact
			}
		}
		controllers.clear();
		BaseMethods.removetimer();
		sendTimerUtils.stopSend();
		// the device models these screens (and the feeding pause) write, as a new run has them
		BaseUntil.upWaterBen = new UpWaterBen();
		BaseUntil.eggs = new Eggs();
		BaseUntil.CalciumReactor = new CalciumReactorClass();
		BaseUntil.aqariumClass = new AqariumClass();
		BaseUntil.LEDTarget = new LEDTarget();
	}

	/** What the screens share in statics outlives a test; a new run of the app starts without it. */
	@Before
	public void freshAppState() throws Exception {
		BaseUntil.CURRENT_ACTIVITY = "";
		BaseUntil.SEARCHACTIVITY = -1;
		BaseUntil.reciver = null;
		BaseUntil.SEARCH_DEVICES_LIST = new CopyOnWriteArrayList<Search_Device_Modle>();
		for (List<?> list : new List<?>[] { BaseUntil.DcPumpHoemList, BaseUntil.DcpumpsearchLists,
				BaseUntil.DcPumpCompareList, BaseUntil.EggsHoemList, BaseUntil.EggsSearchLists,
				BaseUntil.EggsCompareList, BaseUntil.CalciumReactorHoemList, BaseUntil.CalciumReactorSearchList,
				BaseUntil.CalciumReactorCompareList }) {
			list.clear();
		}
		BaseUntil.upWaterBen = new UpWaterBen();
		BaseUntil.eggs = new Eggs();
		BaseUntil.CalciumReactor = new CalciumReactorClass();
		BaseUntil.DcPumpTimeError = false;
		BaseUntil.EggsTimeError = false;
		BaseUntil.CalciumReactorTimeError = false;
		sendTimerUtils.stopSend();
		ShadowToast.reset();
		Field lastClick = ToolUtli.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.set(null, 0L);
		// The phone is on Wi-Fi, as the network receiver records it (its check would ping a host).
		Field network = NetworkToolsBroadCastReciver.class.getDeclaredField("isNetwork");
		network.setAccessible(true);
		network.set(null, true);
	}

	/** Logged in, the home screen up and the given devices found by its search. */
	protected FendenoMainActivity home(final String... codes) throws Exception {
		loggedIn();
		FendenoMainActivity home = launch(new Intent(app, FendenoMainActivity.class), FendenoMainActivity.class);
		assertTrue("devices found", waitFor(() -> {
			for (String code : codes) {
				if (found(code) == null) {
					return false;
				}
			}
			return true;
		}, REPLY));
		return home;
	}

	/** The pump as an earlier session saved it, its list opened from home and the pump live. */
	protected PumpListActivity listWithTheSavedPump() throws Exception {
		UpWaterBen saved = new UpWaterBen();
		saved.setFacilityName("DC Pump_1A2B04");
		app.getSharedPreferences("name", Context.MODE_PRIVATE).edit()
				.putString(USER + "UpWaterBen", new Gson().toJson(Arrays.asList(saved))).commit();
		PumpListActivity list = (PumpListActivity) cell(home(PUMP), 3);
		assertTrue(waitFor(() -> BaseUntil.DcPumpHoemList.size() == 1 && BaseUntil.DcPumpHoemList.get(0).isIsUpdate(), REPLY));
		return list;
	}

	/** The search record of the device with this product code, or null. */
	protected static Search_Device_Modle found(String code) {
		for (Search_Device_Modle d : new ArrayList<Search_Device_Modle>(BaseUntil.SEARCH_DEVICES_LIST)) {
			if (code.equals(d.getDevice_type())) {
				return d;
			}
		}
		return null;
	}

	/** Taps a cell of the home grid (until its family is lit) and opens the screen it starts. */
	protected Activity cell(final FendenoMainActivity home, final int position) throws Exception {
		final GridView grid = (GridView) home.findViewById(R.id.Product);
		assertTrue("cell " + position + " opens", waitFor(() -> {
			grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
			return shadowOf(home).peekNextStartedActivity() != null;
		}, REPLY));
		return open(home);
	}

	protected <T extends Activity> T launch(Intent intent, Class<T> cls) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		controller.setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** The screen the given one started, opened over it (the given one is paused and stopped). */
	protected Activity open(Activity from) {
		Intent next = shadowOf(from).peekNextStartedActivity();
		if (next == null) {
			return null;
		}
		shadowOf(from).getNextStartedActivity();
		ActivityController<? extends Activity> below = controllers.get(from);
		below.pause();
		Activity opened;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			opened = launch(copyOf(next), cls);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		below.stop();
		parents.put(opened, from);
		startedBy.put(opened, next);
		return opened;
	}

	/**
	 * The given screen, which has finished, goes; the one below gets its result (when it asked for
	 * one) and comes back.
	 */
	protected Activity back(Activity top) {
		assertTrue(top + " finished", top.isFinishing());
		ActivityController<? extends Activity> controller = controllers.remove(top);
		Activity below = parents.remove(top);
		Intent request = startedBy.remove(top);
		controller.pause();
		try {
			Intent result = shadowOf(top).getResultIntent();
			shadowOf(below).receiveResult(request, shadowOf(top).getResultCode(), result == null ? null : parcelled(result));
		} catch (RuntimeException notForResult) {
			// started with startActivity: no result goes back
		}
		controllers.get(below).restart().resume();
		controller.stop().destroy();
		return below;
	}

	/** "+" on a list screen: the search finds the one device of the family, which is picked. */
	protected Activity addThroughSearch(Activity list) throws Exception {
		list.findViewById(R.id.Image).performClick();
		SearchActivity search = (SearchActivity) open(list);
		final ListView found = (ListView) search.findViewById(R.id.LEDSearchlistView);
		assertTrue("device found", waitFor(() -> found.getAdapter().getCount() == 1, REPLY));
		shadowOf(found).performItemClick(0);
		return back(search);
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

	/** The frames the devices got since the given count (devices.received().size() before). */
	protected List<byte[]> sentSince(int mark) {
		List<byte[]> all = devices.received();
		return new ArrayList<byte[]>(all.subList(Math.min(mark, all.size()), all.size()));
	}

	protected int mark() {
		return devices.received().size();
	}

	/** Whether a frame with this command went to the device with this code since the mark. */
	protected boolean sent(int mark, String code, int cmd) {
		return frame(mark, code, cmd) != null;
	}

	/** The last frame with this command to the device with this code since the mark, or null. */
	protected byte[] frame(int mark, String code, int cmd) {
		byte[] last = null;
		for (byte[] f : sentSince(mark)) {
			if (f.length > 7 && (f[7] & 0xff) == cmd && code.equals(hex(f, 3, 4))) {
				last = f;
			}
		}
		return last;
	}

	/** Waits for the frame with this command to the device with this code since the mark. */
	protected byte[] waitForFrame(final int mark, final String code, final int cmd) throws Exception {
		assertTrue(String.format("frame %02X to %s", cmd, code), waitFor(() -> sent(mark, code, cmd), REPLY));
		return frame(mark, code, cmd);
	}

	/** Waits until every command the app sent is answered (its resend queue is empty). */
	protected void waitForAnswers() throws Exception {
		final Field queue = sendTimerUtils.class.getDeclaredField("MessageList");
		queue.setAccessible(true);
		if (!waitFor(() -> ((List<?>) queue.get(null)).isEmpty(), REPLY)) {
			throw new AssertionError("commands not answered: " + queue.get(null));
		}
	}

	/** A finger put on the arc at its top and lifted there: half of its range. */
	protected static void dragArcToTop(View arc) {
		float x = arc.getWidth() / 2f, y = 1f;
		long now = SystemClock.uptimeMillis();
		arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		arc.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The media players the app creates from now on; each one plays whatever it is given. */
	protected static List<MediaPlayer> playedSounds() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return players;
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Sets month, day, hour and minute in the clock popup and confirms. */
	protected static void pickDate(int month, int day, int hour, int minute) {
		Dialog popup = dialog();
		((WheelPicker) popup.findViewById(R.id.picker_month)).setSelectedItemPosition(month - 1);
		((WheelPicker) popup.findViewById(R.id.picker_day)).setSelectedItemPosition(day - 1);
		((WheelPicker) popup.findViewById(R.id.picker_hour)).setSelectedItemPosition(hour);
		((WheelPicker) popup.findViewById(R.id.picker_minute)).setSelectedItemPosition(minute);
		popup.findViewById(R.id.led_ok).performClick();
	}

	/** A row of a list screen's RecyclerView, laid out as on a phone screen. */
	protected static View row(RecyclerView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		return holder == null ? null : holder.itemView;
	}

	/** The text a row shows as its name. */
	protected static String rowName(RecyclerView list, int position, int nameId) {
		View row = row(list, position);
		return row == null ? null : ((TextView) row.findViewById(nameId)).getText().toString();
	}

	/** The view of the last popup window shown (the row menus). */
	protected View popup() {
		PopupWindow window = shadowOf(app).getLatestPopupWindow();
		return window == null ? null : window.getContentView();
	}

	/** The last dialog shown (the app's popups are dialogs), or null. */
	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A field of the logged-in user's cloud row, as the cloud stand-in stores it. */
	protected static String cloudUserField(String field) throws Exception {
		File users = new File(System.getProperty("avoscloud.dir"), "classes/_User.json");
		for (JsonElement row : JsonParser.parseString(new String(Files.readAllBytes(users.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
			JsonObject user = row.getAsJsonObject();
			if (USER_ID.equals(user.get("objectId").getAsString())) {
				return user.has(field) ? user.get(field).getAsString() : null;
			}
		}
		return null;
	}

	/** What the app keeps for the user under the given list key (the "name" preferences). */
	protected String saved(String key) {
		return app.getSharedPreferences("name", Context.MODE_PRIVATE).getString(USER + key, null);
	}

	protected static String hex(byte[] bytes, int from, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < from + count; i++) {
			sb.append(String.format("%02X", bytes[i] & 0xff));
		}
		return sb.toString();
	}
}
