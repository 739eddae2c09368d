/*
 * Exercises three devices on the strip's ports, each screen opened by tapping its row on the
 * strip's screen: a feeder, an LED and a time switch. Each test waits for the screen to list what
 * the device reported, edits through the screen's popups, and checks byte ranges of the last 0x13
 * frame and the rows shown afterwards. Bytes 8 and 9 of that frame hold the port and a device
 * type; row 1 gives port 01, row 2 gives 02.
 */
package com.fendeno.smartLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.fendeno.R;
import com.fendeno.smartLink.OtherDevice_AI.LED_AI.SmartLinkLEDActivity;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.SmartLinkSwitchActivity;
import com.fendeno.smartLink.OtherDevice_AI.WSJ_AI.SmartLinkFeederActivity;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.view.wheelpicker.WheelPicker;

import org.junit.Test;

/** Job 4: a feeder, an LED and a time switch on the strip's ports, their days and times. */
public class PortDevicesTest extends SmartLinkTestBase {

	@Test
	public void feederReadsItsTimesAndSendsNewDaysAndTimes() throws Exception {
		SmartLinkFeederActivity feeder = (SmartLinkFeederActivity) port(1);
		// The feeder's data lands in the shared BaseUntil.xldFeederClass, so its port is checked
		// before the list is read.
		assertTrue(waitFor(() -> BaseUntil.xldFeederClass != null && "1".equals(BaseUntil.xldFeederClass.getmProt()), 8000));
		RecyclerView times = (RecyclerView) feeder.findViewById(R.id.feeder_recyview);
		assertTrue(waitFor(() -> times.getAdapter().getItemCount() == 2, 6000));
		assertEquals("07:30", text(row(times, 0), R.id.smart_time_text));
		assertEquals("5 " + feeder.getString(R.string.XLD_feeder_second), text(row(times, 0), R.id.smart_time_amount));
		assertEquals("18:00", text(row(times, 1), R.id.smart_time_text));

		// from every day to two days of next month
		feeder.findViewById(R.id.smart_feeder_bianji).performClick();
		RecyclerView calendar = (RecyclerView) feeder.findViewById(R.id.recycle_view);
		((CheckBox) row(calendar, 0).findViewById(R.id.calendar_check_all)).performClick();
		feeder.findViewById(R.id.smartlink_feeder_next).performClick();
		clickDay(calendar, 3);
		clickDay(calendar, 17);
		confirmDays(feeder);
		assertTrue(got(0x13));
		String month = nextMonth();
		byte[] save = last(0x13);
		assertEquals("0104", hex(save, 8, 10));
		// Days go three bytes each: next month as BCD YYMM, then the day. Day 3 reads month+"03",
		// and an unused slot reads 000000.
		assertEquals(month + "03" + month + "17" + "000000", hex(save, 10, 19));
		// Feedings start at offset 103, six bytes each: BCD hour and minute, two zero bytes, the
		// seconds in hex, then a zero byte. For example, 18:00 for 10 s reads 180000000A00.
		assertEquals("073000000500" + "180000000A00", hex(save, 103, 115));

		// a third feeding, at noon for 8 s, in time order
		feeder.findViewById(R.id.smart_link_feeder_add).performClick();
		View popup = latestPopup().getContentView();
		((WheelPicker) popup.findViewById(R.id.addTime_picker_hour)).setSelectedItemPosition(12);
		((WheelPicker) popup.findViewById(R.id.addTime_picker_minute)).setSelectedItemPosition(0);
		((EditText) popup.findViewById(R.id.AmountEditText)).setText("8");
		popup.findViewById(R.id.addTime_led_ok).performClick();
		assertTrue(waitFor(() -> frames(0x13).size() == 2, 6000));
		assertEquals(month + "03" + month + "17", hex(last(0x13), 10, 16));
		// The noon feeding is inserted between 07:30 and 18:00, so 18:00 shifts back six bytes and
		// row 1 now shows 12:00. The days are sent again unchanged.
		assertEquals("073000000500" + "120000000800" + "180000000A00", hex(last(0x13), 103, 121));
		assertEquals("12:00", text(row(times, 1), R.id.smart_time_text));
	}

	@Test
	public void ledReadsItsCurveAndSendsANewPoint() throws Exception {
		SmartLinkLEDActivity led = (SmartLinkLEDActivity) port(2);
		final RecyclerView points = (RecyclerView) led.findViewById(R.id.led_recyview);
		assertTrue(waitFor(() -> points.getAdapter().getItemCount() == 5, 8000));
		String[] read = { "00:00 0%", "08:00 80%", "12:00 100%", "16:00 30%", "20:00 0%" };
		for (int i = 0; i < read.length; i++) {
			assertEquals(read[i], text(row(points, i), R.id.smart_time_text) + " " + text(row(points, i), R.id.smart_time_amount));
		}

		led.findViewById(R.id.smart_link_led_add).performClick();
		View popup = latestPopup().getContentView();
		((WheelPicker) popup.findViewById(R.id.addTime_picker_hour)).setSelectedItemPosition(18);
		((WheelPicker) popup.findViewById(R.id.addTime_picker_minute)).setSelectedItemPosition(30);
		((SeekBar) popup.findViewById(R.id.addTime_led_seekbar)).setProgress(60);
		popup.findViewById(R.id.addTime_led_ok).performClick();
		// every point goes back, each as hour, minute, 0, brightness, 0, 0
		assertTrue(got(0x13));
		byte[] save = last(0x13);
		assertEquals("0205", hex(save, 8, 10));
		// Six points from offset 10, with the new 18:30 one placed by time before 20:00.
		// Brightness is hex, so 80% is 50, 100% is 64, 30% is 1E and 60% is 3C.
		assertEquals("000000000000" + "080000500000" + "120000640000" + "1600001E0000" + "1830003C0000" + "200000000000",
				hex(save, 10, 46));
		assertEquals("18:30", text(row(points, 4), R.id.smart_time_text));
		assertEquals("60%", text(row(points, 4), R.id.smart_time_amount));
	}

	@Test
	public void timeSwitchReadsItsTimersAndSendsANewOneAndAnOffOne() throws Exception {
		SmartLinkSwitchActivity timer = (SmartLinkSwitchActivity) port(3);
		final RecyclerView timers = (RecyclerView) timer.findViewById(R.id.feeder_recyview);
		assertTrue(waitFor(() -> timers.getAdapter().getItemCount() == 2, 8000));
		String daily = " | " + timer.getString(R.string.XLD_Switch_Daily);
		assertEquals("06:30", text(row(timers, 0), R.id.smart_switch_time));
		assertEquals(timer.getString(R.string.XLD_Switch_Open) + daily, text(row(timers, 0), R.id.smart_switch));
		assertEquals("22:00", text(row(timers, 1), R.id.smart_switch_time));
		assertEquals(timer.getString(R.string.XLD_Switch_Close) + daily, text(row(timers, 1), R.id.smart_switch));

		// an off timer at 23:15
		timer.findViewById(R.id.smart_link_feeder_add).performClick();
		// The add button opens a choice popup. Its switch_time02 entry makes this an off timer and
		// opens the time popup that latestPopup returns next.
		latestPopup().getContentView().findViewById(R.id.switch_time02).performClick();
		View popup = latestPopup().getContentView();
		((WheelPicker) popup.findViewById(R.id.addTime_picker_hour)).setSelectedItemPosition(23);
		((WheelPicker) popup.findViewById(R.id.addTime_picker_minute)).setSelectedItemPosition(15);
		popup.findViewById(R.id.addTime_led_ok).performClick();
		assertTrue(got(0x13));
		byte[] save = last(0x13);
		// port 3, a switch, every day; each timer: hour, minute, 0, set, enabled, on
		assertEquals("0306323232", hex(save, 8, 13));
		// The 06:30 on timer ends in 010101, while the 22:00 and new 23:15 off timers end in
		// 010100, the last byte being the on flag.
		assertEquals("063000010101" + "220000010100" + "231500010100", hex(save, 103, 121));
		assertEquals("23:15", text(row(timers, 2), R.id.smart_switch_time));

		// the 06:30 timer turned off
		row(timers, 0).findViewById(R.id.smart_switch_state).performClick();
		assertTrue(waitFor(() -> frames(0x13).size() == 2, 6000));
		// Toggling the row clears only the enabled byte: 063000010101 becomes 063000010001.
		assertEquals("063000010001", hex(last(0x13), 103, 109));
	}

	/** The device on this port, opened from the strip's screen. */
	private Activity port(int port) throws Exception {
		SmartLinkListMainActivity strip = stripDetail();
		// The row index matches the port byte in the frames, so row 1 is port 01.
		row((RecyclerView) strip.findViewById(R.id.lxaquarium_list8), port).performClick();
		return open(strip);
	}
}
