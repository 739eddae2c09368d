package com.fendeno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fendeno.biz.BaseSocket;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.sendTimerUtils;

import devicestandin.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * Runs the app as it is (MyApplication from the manifest) against the stand-ins: the devices of
 * stubs/devices.json on 127.0.0.2, the cloud seeded from stubs/cloud-seed in a fresh folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** The verified account of the cloud seed. */
	protected static final String USER = "demo@fendeno.example";
	protected static final String PASSWORD = "password123";
	protected static final String USER_ID = "f4db62d30b36a1aa5a21cad0";

	protected Application app;
	protected DeviceStandIn devices;
	/** The screens started here, paused and stopped after the test (never destroyed: home ends the process). */
	protected final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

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
	}

	@After
	public void stopStandIns() {
		for (ActivityController<?> controller : started) {
			controller.pause().stop();
		}
		// the resend queues are the app's statics and outlive the test
		sendTimerUtils.stopSend();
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

	protected <T extends Activity> T start(Class<T> cls) {
		return start(new Intent(app, cls), cls);
	}

	protected <T extends Activity> T start(Intent intent, Class<T> cls) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		controller.setup();
		started.add(controller);
		return controller.get();
	}

	/** The activity the given one started last, started in turn (created, resumed, shown). */
	protected Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return start(next, cls);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets ms pass on the main looper's clock, and at least as long for the UDP and timer threads. */
	protected void idleFor(long ms) {
		for (long passed = 0; passed < ms; passed += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(50);
		}
	}

	/** Runs the main looper until the condition holds, for at most ms. */
	protected boolean waitFor(Callable<Boolean> condition, long ms) throws Exception {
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
