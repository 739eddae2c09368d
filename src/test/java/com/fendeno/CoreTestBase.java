package com.fendeno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.home.Fendeno_Setting_Activity;
import com.fendeno.utlis.BaseUntil;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * The core screens' tests: screens opened from one another as Android does (the caller paused, then
 * stopped), and the way to the home screen and the fast settings.
 */
public abstract class CoreTestBase extends AppTestBase {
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
			return start(next, cls);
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
		return start(intent, cls);
	}

	/** The home screen of the logged-in user of the seed. */
	protected FendenoMainActivity home() {
		loggedIn();
		return start(new Intent(app, FendenoMainActivity.class), FendenoMainActivity.class);
	}
}
