package com.fendeno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.home.Fendeno_Setting_Activity;
import com.fendeno.utlis.BaseUntil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import sun.misc.Unsafe;

/**
 * The core screens' tests: the permissions the screens ask for granted, the screens started here
 * paused and stopped after each test, and no home screen's 2 s timer left running from an earlier
 * test, since that timer takes the device replies and drops the shared device list.
 */
public abstract class CoreTestBase extends AppTestBase {
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@Before
	public void grantPermissions() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		stopHomeTimersLeftRunning();
	}

	/**
	 * A home screen that an earlier test started and never paused keeps its 2 s timer, which sets
	 * BaseUntil.CURRENT_ACTIVITY back to the home screen and so takes the replies meant for the
	 * screen under test. Its timer task is found in the timer threads and cancelled, as onPause
	 * would (the task is all the home screen's timer runs).
	 */
	private static void stopHomeTimersLeftRunning() {
		try {
			Field field = Unsafe.class.getDeclaredField("theUnsafe");
			field.setAccessible(true);
			Unsafe unsafe = (Unsafe) field.get(null);
			Class<?> timerThread = Class.forName("java.util.TimerThread");
			long queueOffset = unsafe.objectFieldOffset(timerThread.getDeclaredField("queue"));
			long tasksOffset = unsafe.objectFieldOffset(Class.forName("java.util.TaskQueue").getDeclaredField("queue"));
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (!timerThread.isInstance(thread)) {
					continue;
				}
				Object queue = unsafe.getObject(thread, queueOffset);
				synchronized (queue) {
					for (TimerTask task : (TimerTask[]) unsafe.getObject(queue, tasksOffset)) {
						if (task != null && task.getClass().getName().startsWith(FendenoMainActivity.class.getName() + "$")) {
							task.cancel();
						}
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@After
	public void stopScreens() {
		for (ActivityController<?> controller : started) {
			controller.pause().stop();
		}
	}

	/** Starts the activity and pauses and stops it after the test (never destroys it). */
	protected <T extends Activity> T startKept(Intent intent, Class<T> cls) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		controller.setup();
		started.add(controller);
		return controller.get();
	}

	/**
	 * The activity the given one started, as Android brings it up: the caller paused, the new one
	 * started, then the caller stopped. Kept callers only (see startKept); others as follow.
	 */
	protected Activity open(Activity from) {
		ActivityController<?> caller = null;
		for (ActivityController<?> controller : started) {
			if (controller.get() == from) {
				caller = controller;
			}
		}
		if (caller == null) {
			return follow(from);
		}
		Intent next = shadowOf(from).getNextStartedActivity();
		caller.pause();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return startKept(next, cls);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		} finally {
			caller.stop();
			started.remove(caller);
		}
	}

	/** The fast settings, reached from the home screen's side menu once every device answered. */
	protected Fendeno_Setting_Activity fastSettings() throws Exception {
		FendenoMainActivity home = home();
		assertTrue(waitFor(() -> BaseUntil.SEARCH_DEVICES_LIST.size() == 8, 10000));
		home.findViewById(R.id.leftfragment).performClick();
		home.findViewById(R.id.fast_setting).performClick();
		return (Fendeno_Setting_Activity) open(home);
	}

	/** A new view of the row of the device of that name in a list of found devices. */
	protected static View row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Search_Device_Modle) list.getAdapter().getItem(i)).getDevice_name().startsWith(name + "_")) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * A screen the home screen leads to, started with the extras its caller gives once the home
	 * screen (which sets up the network receiver and the socket) has been left.
	 */
	protected <T extends Activity> T startPastHome(Intent intent, Class<T> cls) {
		Activity home = home();
		for (ActivityController<?> controller : new ArrayList<ActivityController<?>>(started)) {
			if (controller.get() == home) {
				controller.pause().stop();
				started.remove(controller);
			}
		}
		return startKept(intent, cls);
	}

	/** The home screen of the logged-in user of the seed. */
	protected FendenoMainActivity home() {
		loggedIn();
		return startKept(new Intent(app, FendenoMainActivity.class), FendenoMainActivity.class);
	}
}
