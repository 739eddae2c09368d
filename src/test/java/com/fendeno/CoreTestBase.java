package com.fendeno;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The core screens' tests: the permissions the screens ask for granted, and the home screen left
 * paused and stopped after each test, since its 2 s timer keeps running otherwise and drops the
 * shared device list under the next test's home screen.
 */
public abstract class CoreTestBase extends AppTestBase {
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@Before
	public void grantPermissions() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		// a home screen another test left resumed
		Activity before = FendenoMainActivity.getFendenoMainActivity;
		if (before != null) {
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(before);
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

	/** The home screen of the logged-in user of the seed. */
	protected FendenoMainActivity home() {
		loggedIn();
		return startKept(new Intent(app, FendenoMainActivity.class), FendenoMainActivity.class);
	}
}
