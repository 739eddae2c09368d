package com.fendeno.dcPump;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fendeno.AppTestBase;
import com.fendeno.FendenoMainActivity;
import com.fendeno.R;
import com.fendeno.SearchActivity;
import com.fendeno.dcPump.entiny.UpWaterBen;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.view.wheelpicker.WheelPicker;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The top-up pump, skimmer, calcium reactor and feeding pause screens, reached from the home grid
 * as the app reaches them.
 */
public abstract class DeviceScreensTestBase extends AppTestBase {

	/** The stand-in's devices of this area (stubs/devices.json). */
	protected static final String PUMP = "01030301", SKIMMER = "01030401", REACTOR = "01030501",
			WAVE = "01030101", DOSER = "01030201";
	/** A reply can take a resend period or two (0.5-1 s each) on a loaded machine. */
	protected static final long REPLY = 10000;

	/** Logged in, the home screen up and the given devices found by its search. */
	protected FendenoMainActivity home(final String... codes) throws Exception {
		FendenoMainActivity home = home();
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
		save("UpWaterBen", Arrays.asList(saved));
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

	/** "+" on a list screen: the search finds the one device of the family, which is picked. */
	protected Activity addThroughSearch(Activity list) throws Exception {
		list.findViewById(R.id.Image).performClick();
		SearchActivity search = (SearchActivity) open(list);
		final ListView found = (ListView) search.findViewById(R.id.LEDSearchlistView);
		assertTrue("device found", waitFor(() -> found.getAdapter().getCount() == 1, REPLY));
		shadowOf(found).performItemClick(0);
		return back(search);
	}

	/** Whether a frame with this command went to the device with this code since the mark. */
	protected boolean sent(int mark, String code, int cmd) {
		return last(mark, code, cmd) != null;
	}

	/** Waits for the frame with this command to the device with this code since the mark. */
	protected byte[] waitForFrame(final int mark, final String code, final int cmd) throws Exception {
		assertTrue(String.format("frame %02X to %s", cmd, code), waitFor(() -> sent(mark, code, cmd), REPLY));
		return last(mark, code, cmd);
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

	/** Sets month, day, hour and minute in the clock popup and confirms. */
	protected static void pickDate(int month, int day, int hour, int minute) {
		Dialog popup = dialog();
		((WheelPicker) popup.findViewById(R.id.picker_month)).setSelectedItemPosition(month - 1);
		((WheelPicker) popup.findViewById(R.id.picker_day)).setSelectedItemPosition(day - 1);
		((WheelPicker) popup.findViewById(R.id.picker_hour)).setSelectedItemPosition(hour);
		((WheelPicker) popup.findViewById(R.id.picker_minute)).setSelectedItemPosition(minute);
		popup.findViewById(R.id.led_ok).performClick();
	}

	/** The text a row shows as its name. */
	protected static String rowName(RecyclerView list, int position, int nameId) throws Exception {
		return text(row(list, position), nameId);
	}

	/** The drawable resource the image with this id shows. */
	protected static int picture(Activity screen, int id) {
		return picture((ImageView) screen.findViewById(id));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
