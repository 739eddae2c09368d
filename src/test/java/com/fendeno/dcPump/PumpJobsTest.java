package com.fendeno.dcPump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fendeno.FendenoMainActivity;
import com.fendeno.R;
import com.fendeno.WifiActivity;
import com.fendeno.aquarium.ColorWheelActivity;
import com.fendeno.dcPump.fragment.DcPumpDayFragment;
import com.fendeno.dcPump.fragment.DcPumpNightFragment;
import com.fendeno.dcPump.view.shaderSeekArc.ShaderSeekArc;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.view.wheelpicker.WheelPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;
import java.util.List;

/** The top-up pump's jobs, from the home grid's cell 3. */
public class PumpJobsTest extends DeviceScreensTestBase {

	/** Home, cell 3, the pump list; the pump added through the search, and shown as live. */
	private PumpListActivity listWithThePump() throws Exception {
		FendenoMainActivity home = home(PUMP);
		PumpListActivity list = (PumpListActivity) addThroughSearch(cell(home, 3));
		assertTrue("pump live", waitFor(() -> BaseUntil.DcPumpHoemList.get(0).isIsUpdate(), REPLY));
		return list;
	}

	@Test
	public void listAddsRenamesResetsAndDeletesAPump() throws Exception {
		final PumpListActivity list = listWithThePump();
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		assertEquals("DC Pump_1A2B04", rowName(rows, 0, R.id.NameText));
		assertTrue(saved("UpWaterBen").contains("DC Pump_1A2B04"));
		assertTrue(waitFor(() -> String.valueOf(cloudUserField("ssb_data")).contains("DC Pump_1A2B04"), REPLY));

		// rename: the row menu's edit opens the name and colour screen
		row(rows, 0).findViewById(R.id.SetBt).performClick();
		latestPopup().getContentView().findViewById(R.id.editBt).performClick();
		ColorWheelActivity edit = (ColorWheelActivity) open(list);
		((EditText) edit.findViewById(R.id.NameEditText)).setText("Sump top-up");
		edit.findViewById(R.id.ColorWheelBTOK).performClick();
		back(edit);
		assertEquals("Sump top-up_1A2B04", rowName(rows, 0, R.id.NameText));
		assertTrue(saved("UpWaterBen").contains("Sump top-up_1A2B04"));
		assertTrue(waitFor(() -> String.valueOf(cloudUserField("ssb_data")).contains("Sump top-up_1A2B04"), REPLY));
		// the row put back from the result is live again with the next search answer
		assertTrue(waitFor(() -> BaseUntil.DcPumpHoemList.get(0).isIsUpdate(), REPLY));

		// reset: confirmed, the device gets 0x0F under its own code and the row goes idle
		int mark = mark();
		row(rows, 0).findViewById(R.id.SetBt).performClick();
		latestPopup().getContentView().findViewById(R.id.resetBt).performClick();
		dialog().findViewById(R.id.reset_ok).performClick();
		assertEquals(list.getString(R.string.Is_reset_please_later), toast());
		assertFalse(BaseUntil.DcPumpHoemList.get(0).isIsUpdate());
		assertTrue(waitFor(() -> sent(mark, PUMP, 0x0F), REPLY));

		// delete: gone from the list, the phone and the cloud
		row(rows, 0).findViewById(R.id.SetBt).performClick();
		latestPopup().getContentView().findViewById(R.id.deleteBt).performClick();
		assertEquals(0, rows.getAdapter().getItemCount());
		assertEquals("[]", saved("UpWaterBen"));
		assertTrue(waitFor(() -> "[]".equals(cloudUserField("ssb_data")), REPLY));
	}

	@Test
	public void wifiSetUpListsTheRoutersThePumpSees() throws Exception {
		PumpListActivity list = listWithTheSavedPump();
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		// the pump is not on a router (state 0), so its row menu opens the Wi-Fi set-up for it
		int mark = mark();
		row(rows, 0).findViewById(R.id.SetBt).performClick();
		latestPopup().getContentView().findViewById(R.id.wifiBt).performClick();
		final WifiActivity wifi = (WifiActivity) open(list);
		assertEquals(PUMP, BaseUntil.APPOINTTYPE);
		// the scan it sends as it opens lists the routers the pump sees, then "other network"
		final ListView routers = (ListView) wifi.findViewById(R.id.pumpWifiListView);
		assertTrue("routers listed", waitFor(() -> routers.getVisibility() == View.VISIBLE && routers.getAdapter() != null, REPLY));
		assertTrue(sent(mark, PUMP, 0x05));
		assertEquals(3, routers.getAdapter().getCount());
		assertEquals("Reef-Net", routers.getAdapter().getItem(0));
		assertEquals("Home-5G", routers.getAdapter().getItem(1));
	}

	@Test
	public void detailReadsThePumpAndSetsPowersWindowsClockWaveAndSwitch() throws Exception {
		final List<MediaPlayer> sounds = playedSounds();
		PumpListActivity list = listWithThePump();
		int mark = mark();
		row((RecyclerView) list.findViewById(R.id.hoemListView), 0).performClick();
		final PumpMainActivity pump = (PumpMainActivity) open(list);

		// read (0x10 under the pump's own code): name, day page with its power, window and clock
		assertTrue(waitFor(() -> BaseUntil.upWaterBen.getPassword() != null, REPLY));
		assertTrue(sent(mark, PUMP, 0x10));
		assertEquals("DC Pump_1A2B04", text(pump, R.id.TitleText));
		assertEquals("75", text(pump, R.id.positionText));
		View day = page(pump, 0), night = page(pump, 1);
		assertEquals("08:00-20:00", window(day));
		assertEquals("20:00-08:00", window(night));
		assertEquals("10", text(day, R.id.CurrentHour));
		assertEquals("30", text(day, R.id.CurrentMinute));
		assertEquals("2024/05/17", text(day, R.id.DateText));

		// unlock: the day power goes out (0x12, BCD) and the arc can be dragged; half way is 50
		mark = mark();
		pump.findViewById(R.id.LockBt).performClick();
		assertEquals("75", hex(waitForFrame(mark, PUMP, 0x12), 8, 9));
		waitForAnswers();
		mark = mark();
		dragArcToTop((ShaderSeekArc) pump.findViewById(R.id.ShaderSeekArc));
		assertEquals("50", text(pump, R.id.positionText));
		assertEquals("50", hex(waitForFrame(mark, PUMP, 0x12), 8, 9));
		waitForAnswers();

		// the day window: 07:30 to 21:00 (0x11); the night is what is left of the day
		mark = mark();
		day.findViewById(R.id.WorkTimeLayout).performClick();
		pickWindow(7, 30, 21, 0);
		assertEquals("07302100", hex(waitForFrame(mark, PUMP, 0x11), 8, 12));
		waitForAnswers();
		assertTrue(waitFor(() -> "07:30-21:00".equals(window(day)) && "21:00-07:30".equals(window(night)), REPLY));

		// the night page: its power (0x13); its window confirmed as it stands keeps the day as it is
		pump.viewPager.setCurrentItem(1);
		assertEquals("30", text(pump, R.id.positionText));
		mark = mark();
		dragArcToTop((ShaderSeekArc) pump.findViewById(R.id.ShaderSeekArc));
		assertEquals("50", hex(waitForFrame(mark, PUMP, 0x13), 8, 9));
		waitForAnswers();
		mark = mark();
		night.findViewById(R.id.WorkTimeLayout).performClick();
		pickWindow(-1, -1, -1, -1);
		assertEquals("07302100", hex(waitForFrame(mark, PUMP, 0x11), 8, 12));
		waitForAnswers();
		assertTrue(waitFor(() -> "21:00-07:30".equals(window(night)) && "07:30-21:00".equals(window(day)), REPLY));

		// the clock: 2 January 03:04 of this year (0x03, seconds 0)
		int year = Calendar.getInstance().get(Calendar.YEAR);
		mark = mark();
		night.findViewById(R.id.CurrentTimeLayout).performClick();
		pickDate(1, 2, 3, 4);
		assertEquals(String.format("%02d", year % 100) + "0102030400", hex(waitForFrame(mark, PUMP, 0x03), 8, 14));
		waitForAnswers();
		assertTrue(waitFor(() -> "03".equals(text(night, R.id.CurrentHour)) && "04".equals(text(night, R.id.CurrentMinute))
				&& (year + "/01/02").equals(text(night, R.id.DateText)), REPLY));

		// locking again sends "on" (0x1E); the wave mode (0x14, mode 1) starts with its sound
		mark = mark();
		pump.findViewById(R.id.LockBt).performClick();
		waitForFrame(mark, PUMP, 0x1E);
		waitForAnswers();
		assertTrue(waitFor(() -> !pump.findViewById(R.id.ShaderSeekArc).isEnabled(), REPLY));
		mark = mark();
		pump.findViewById(R.id.pumpBt).performClick();
		assertEquals("01", hex(waitForFrame(mark, PUMP, 0x14), 8, 9));
		waitForAnswers();
		assertTrue(waitFor(() -> !sounds.isEmpty(), REPLY));
		assertEquals(R.raw.hailang, shadowOf(sounds.get(0)).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sounds.get(0)).getState());
		assertEquals(R.drawable.kaipump_selector, shadowOf(((ImageView) pump.findViewById(R.id.pumpBt)).getDrawable()).getCreatedFromResId());

		// the switch turns it off (0x1F)
		mark = mark();
		pump.findViewById(R.id.switchBT).performClick();
		waitForFrame(mark, PUMP, 0x1F);
		waitForAnswers();
		assertTrue(waitFor(() -> R.drawable.off_selector == shadowOf(((ImageView) pump.findViewById(R.id.switchBT)).getDrawable()).getCreatedFromResId(), REPLY));
	}

	/** The view of the day (0) or night (1) page. */
	private static View page(PumpMainActivity pump, int index) {
		for (Fragment f : pump.getSupportFragmentManager().getFragments()) {
			if (index == 0 ? f instanceof DcPumpDayFragment : f instanceof DcPumpNightFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + index);
	}

	/** The work window a page shows, as "hh:mm-hh:mm". */
	private static String window(View page) {
		return text(page, R.id.StartHour) + ":" + text(page, R.id.StartMinute) + "-" + text(page, R.id.EndHour) + ":"
				+ text(page, R.id.EndMinute);
	}

	/** Sets the four wheels of the work-window popup (-1 leaves a wheel as it is) and confirms. */
	private static void pickWindow(int... values) {
		Dialog popup = dialog();
		int[] wheels = { R.id.StartHour_wheelview, R.id.StartMinute_wheelview, R.id.EndHour_wheelview, R.id.EndMinute_wheelview };
		for (int i = 0; i < wheels.length; i++) {
			if (values[i] >= 0) {
				((WheelPicker) popup.findViewById(wheels[i])).setSelectedItemPosition(values[i]);
			}
		}
		popup.findViewById(R.id.ok).performClick();
	}
}
