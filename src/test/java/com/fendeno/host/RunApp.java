package com.fendeno.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fendeno.AppTestBase;
import com.fendeno.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

/**
 * The program's start on its host, Robolectric: the launcher of the manifest with MyApplication, the
 * cloud seeded from stubs/cloud-seed and the devices of stubs/devices.json answering. The splash routes
 * on (intro pages on a first start, then login, then home); each screen reached is written to
 * target/run/ as a PNG and its visible texts. Run: mvn -B test -Dtest=RunApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestBase {
	private final File out = new File("target/run");
	private int count;

	@Test
	public void run() throws Exception {
		out.mkdirs();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);
		main.setClassName(app, launcher.getName());
		Activity screen = start(main, launcher.asSubclass(Activity.class));
		write(screen);
		idleFor(2600);
		// the intro pages, then the login screen
		screen = follow(screen);
		write(screen);
		screen.findViewById(R.id.turn).performClick();
		screen = follow(screen);
		write(screen);
		// a sign-in with the verified account of the seed, then the home screen as the devices answer
		((EditText) screen.findViewById(R.id.user)).setText(USER);
		((EditText) screen.findViewById(R.id.pw)).setText(PASSWORD);
		screen.findViewById(R.id.login_to).performClick();
		final Activity login = screen;
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
		screen = follow(screen);
		idleFor(4000);
		write(screen);
	}

	private void write(Activity activity) throws Exception {
		String name = String.format("%02d-%s", ++count, activity.getClass().getSimpleName());
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		try (PrintWriter texts = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
			texts(root, texts);
		}
		System.out.println("RunApp: " + name);
	}

	private static void texts(View view, PrintWriter texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), texts);
			}
		}
	}
}
