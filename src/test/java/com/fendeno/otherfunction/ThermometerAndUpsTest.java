/*
 * Each test first sets up home with a pump through home(PUMP), then starts a screen directly and
 * checks its title and starting values before driving it. level() and entries() reach private
 * state of the gauge view and the hour picker by reflection.
 */
package com.fendeno.otherfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.dcPump.DeviceScreensTestBase;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.view.MyThermometer;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

/** The thermometer and UPS screens, which nothing in the app starts: started by their intents. */
public class ThermometerAndUpsTest extends DeviceScreensTestBase {

	@Test
	public void thermometerShowsTheLabelledTemperaturesAndAsksTheLightOnATap() throws Exception {
		home(PUMP);
		// the light the LED screens last showed
		BaseUntil.LEDTarget.setAddress("127.0.0.2");
		// The light's address is set before the screen starts, and the tap below goes to it.
		ThermometerActivity thermometer = start(ThermometerActivity.class);
		assertEquals("Temperature Control", text(thermometer, R.id.TitleText));
		// level() reads each gauge's starting temperature, compared exactly with a delta of 0.
		assertEquals(26f, level(thermometer, R.id.temperature1), 0f);
		assertEquals(25f, level(thermometer, R.id.temperature2), 0f);

		// a tap on the first gauge sends its read frame (command 2 at byte 5) to that light
		final int mark = mark();
		thermometer.findViewById(R.id.temperature1).performClick();
		assertTrue(waitFor(() -> {
			for (byte[] f : received(mark)) {
				// Masking with 0xff makes the signed byte 0xEE compare as 238; without it f[0]
				// would be -18 and never match.
				if ((f[0] & 0xff) == 0xEE && f[5] == 2) {
					return true;
				}
			}
			return false;
		}, REPLY));
	}

	@Test
	public void upsShowsTheRuntimeOfThePumpChosenAndTheHoursPicked() throws Exception {
		home(PUMP);
		final UPSWifiActivity ups = start(UPSWifiActivity.class);
		assertEquals("UPS", text(ups, R.id.TitleText));
		assertEquals("24h", text(ups, R.id.ky_time));
		assertEquals(24, ((SeekBar) ups.findViewById(R.id.ke_seekBar)).getProgress());

		// the largest pump: 24 / 5, whole hours
		((Spinner) ups.findViewById(R.id.sp_Device)).setSelection(4);
		// The selection's effect is polled rather than read at once; 24 divided by 5 is 4.8, kept
		// as 4 whole hours.
		assertTrue(waitFor(() -> "4h".equals(text(ups, R.id.ky_time)), REPLY));
		assertEquals(4, ((SeekBar) ups.findViewById(R.id.ke_seekBar)).getProgress());

		// start hour: the picker offers 1 to 4 and starts on its second entry
		ups.findViewById(R.id.start_bt).performClick();
		Dialog start = dialog();
		assertEquals("设置启动工作时间", ((TextView) start.findViewById(R.id.led_matching_title)).getText().toString());
		assertEquals(4, entries(start).size());
		// OK with nothing moved takes the second entry, so the start line shows 2h.
		start.findViewById(R.id.led_matching_ok).performClick();
		assertFalse(start.isShowing());
		assertEquals("开：2h", text(ups, R.id.start_time));

		// stop hour: 1 to 24, cancelled
		ups.findViewById(R.id.stop_bt).performClick();
		Dialog stop = dialog();
		assertEquals(24, entries(stop).size());
		// Cancel leaves the stop hour at 0.
		stop.findViewById(R.id.led_matching_Cancel).performClick();
		assertEquals("关：0h", text(ups, R.id.stop_time));
	}

	private static float level(ThermometerActivity screen, int id) throws Exception {
		// MyThermometer keeps the value in a private field, so it is opened by reflection and read
		// as a float from the view with this id.
		Field level = MyThermometer.class.getDeclaredField("mInitTemperature");
		level.setAccessible(true);
		return level.getFloat(screen.findViewById(id));
	}

	@SuppressWarnings("unchecked")
	private static List<String> entries(Dialog picker) throws Exception {
		Object view = picker.findViewById(R.id.matching_edit);
		// Returns the first List-typed field reflection yields on the picker view's class;
		// getDeclaredFields has no set order, so this needs the class to hold one list.
		for (Field f : view.getClass().getDeclaredFields()) {
			if (List.class.isAssignableFrom(f.getType())) {
				f.setAccessible(true);
				return (List<String>) f.get(view);
			}
		}
		throw new AssertionError("no entries");
	}
}
