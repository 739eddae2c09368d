package com.fendeno.led;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.fendeno.AppTestBase;
import com.fendeno.R;
import com.fendeno.SearchActivity;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.led.algae.entiny.AlgaeTarget;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.view.wheelpicker.WheelPicker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The lights and pumps of stubs/devices.json, and what the app sends them. */
public abstract class LedTestBase extends AppTestBase {
	protected static final String LED_NAME = "Reef LED_1A2B01";
	protected static final String DEVICE_IP = "127.0.0.2";

	/** The stand-in's LED light opened from the LED list, once its program has been read. */
	protected LEDMainActivity controlScreen() throws Exception {
		return controlScreen(savedLight());
	}

	/** A light of the stand-in, saved in the LED list, opened from there once read. */
	protected LEDMainActivity controlScreen(LEDTarget light) throws Exception {
		save("LEDTarget", Arrays.asList(light));
		LEDListActivity list = (LEDListActivity) cell(home(), 0);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		assertTrue(waitFor(() -> BaseUntil.LEDHoemList.get(0).isIsUpdate() && rows.getChildCount() == 1, 8000));
		tap(rows.getChildAt(0));
		final LEDMainActivity main = (LEDMainActivity) open(list);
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
		ListView items = (ListView) latestPopup().getContentView().findViewById(R.id.title_list);
		shadowOf(items).performItemClick(item);
	}

	/** Turns a wheel by a tap above (rows < 0) or below the middle, and lets it settle. */
	protected void turn(WheelPicker wheel, int rows) {
		float y = wheel.getHeight() / 2f + rows * (wheel.getHeight() / 5f);
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
		idleFor(500);
	}

	/**
	 * Drags a slider's thumb to a fraction of its track, once the device has answered what was sent
	 * before: a frame added to an unanswered one goes out only after it.
	 */
	protected static void drag(SeekBar bar, float to) throws Exception {
		waitForAnswers();
		int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		float from = bar.getPaddingLeft() + track * bar.getProgress() / (float) bar.getMax();
		float x = bar.getPaddingLeft() + track * to;
		float y = bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * More devices answer from now on (the data of stubs/devices.json and more-devices.json): an
	 * LED light of a type the app's colour list does not know, a control board with preset
	 * programs, and a wave pump with two heads.
	 */
	protected void withMoreDevices() throws IOException {
		JsonObject data = deviceData();
		try (Reader more = new InputStreamReader(LedTestBase.class.getResourceAsStream("more-devices.json"), StandardCharsets.UTF_8)) {
			data.getAsJsonArray("devices").addAll(JsonParser.parseReader(more).getAsJsonObject().getAsJsonArray("devices"));
		}
		answerAs(data);
	}

	/**
	 * The last frame sent with this command byte as "code cmd payload" in hex (the frame less its
	 * head, length, check byte and tail), or null.
	 */
	protected String sentBody(int cmd) {
		byte[] frame = lastSent(cmd);
		return frame == null ? null : hex(frame, 3, frame.length - 2);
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
}
