/*
 * Shared Robolectric set-up for the camera tests. Before each test it clears the static state that
 * Storage, IPCamMgr and ToastUntil keep between tests, then starts Storage with an offline user
 * named local, IPCamMgr and Wifi. It then reports an active Wi-Fi network and registers an empty
 * media provider. The helpers run the main looper, launch activities directly or from the intent
 * another activity fired, lay out and tap list rows, and read or write private fields through
 * reflection. tearDown shuts IPCamMgr and Wifi down, and the next startUp initialises them again.
 */
package com.fendeno.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fendeno.camera.unit.ToastUntil;
import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;
import com.obnolor.util.Wifi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Camera tests: the SDK stand-in reads stubs/obnolor-cameras.json; start-up does what the app's
 * start-up does for the cameras (Storage with an offline user, IPCamMgr, Wifi) on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class CameraTestBase {

	/**
	 * Camera ids used by the tests; camera(id) looks each one up in IPCamMgr.
	 */
	static final String REEF = "CAMA-100001-KTRBW";
	static final String SUMP = "CAMA-100002-PLQZX";
	static final String FRAG = "CAMA-100003-HVNDS";

	/**
	 * The Robolectric application, set in startUp and passed to each init call.
	 */
	Application app;

	@Before
	public void startUp() throws Exception {
		// The cameras file is named before any init call runs.
		System.setProperty("obnolor.cameras", "stubs/obnolor-cameras.json");
		// the storage and manager keep their state in statics, which outlive a test
		set(Storage.class, "m_context", null);
		set(Storage.class, "m_user_id", "");
		set(IPCamMgr.class, "m_network_type", IPCamMgr.NETWORK_TYPE.DOWN);
		set(ToastUntil.class, "toast", null);
		// Clears the recorded toasts, so toast() only sees toasts shown in the current test.
		ShadowToast.reset();
		app = (Application) org.robolectric.RuntimeEnvironment.getApplication();

		// Storage has to be initialised before the user is added and made current.
		Storage.init(app);
		Storage.update_user("local", "", "", Storage.OFFLINE_USER, "local");
		Storage.set_current_user("local");
		IPCamMgr.init(app);
		Wifi.init(app);

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network, announced by the broadcast below, puts IPCamMgr on Wi-Fi
		// instead of the DOWN set above.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Moves the main looper clock on by 1.1 seconds, so work posted with a delay up to that
		// long runs.
		idleFor(1100);

		// BaseMethods.deleteFile asks the media store first
		ProviderInfo info = new ProviderInfo();
		// Registered under the media authority, so the deletes of BaseMethods.deleteFile query
		// NoMedia.
		info.authority = "media";
		Robolectric.buildContentProvider(NoMedia.class).create(info);
	}

	@After
	public void tearDown() {
		// Stops the manager and Wi-Fi helper after each test; startUp initialises them again.
		IPCamMgr.deinit();
		Wifi.deinit();
	}

	/** A saved camera, as the add form leaves it. */
	static void saveCamera(String alias, String id, String user, String pwd) {
		CAMERA_INFO camera = new CAMERA_INFO();
		camera.setAlias(alias);
		camera.setId(id);
		camera.setUser(user);
		camera.setPwd(pwd);
		Storage.add_camera(camera);
		// Saved at once, so a later Storage.init reads the camera back.
		Storage.save_cameras();
	}

	static void idle() {
		// Runs all the tasks the main looper has due now, without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Idles the main looper until the condition holds (work from other threads lands there). */
	static void await(Callable<Boolean> condition) throws Exception {
		// At most 400 tries, 25 ms apart, which is about 10 seconds, before the AssertionError.
		for (int i = 0; i < 400; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("condition not met in time");
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible; idle
		// then runs what it posted.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller.get();
	}

	static <T extends Activity> T startNext(Activity from, Class<T> type) {
		// The intent is taken off the shadow's queue, so each startNext consumes one intent; a
		// missing intent or another class fails the test.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " but got " + next);
		}
		return start(type, next);
	}

	static View row(ListView list, int position) {
		idle();
		// A ListView only creates its row views once it is laid out; an exact 1080 by 1920 size
		// gives it room for the rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		// Child views are indexed from the first visible row, so a row that is off screen gives
		// null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void click(ListView list, int position) {
		View row = row(list, position);
		// The adapter's item id is passed, as a real tap would pass it, so the click listener gets
		// the same arguments.
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		idle();
	}

	static IPCam camera(String id) {
		return IPCamMgr.get_camera(id);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static ArrayList<CAMERA_INFO> saved() {
		return Storage.get_cameras();
	}

	static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// Passing null as the target only works for static fields.
		field.set(null, value);
	}

	static Object get(Object target, String name) throws Exception {
		Class<?> type = target.getClass();
		// The field is searched for in each superclass in turn, so a field declared in a parent
		// class is still found.
		while (type != null) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** A media store that holds nothing, so deletes fall through to the file. */
	public static class NoMedia extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// An empty cursor, with the columns asked for or just _id, so every media store lookup
			// finds nothing.
			return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
