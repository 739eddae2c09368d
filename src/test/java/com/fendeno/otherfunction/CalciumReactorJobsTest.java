/*
 * Adds a calcium reactor by search and checks that it is listed, saved under CalciumReactorClass
 * and uploaded in the cloud gf_data field, then opens its screen to read it and set its power,
 * clock and switch. mark() is taken before each action so that sent() and waitForFrame() look only
 * at frames after it. Each written frame is checked by its command byte and a hex slice of its
 * payload.
 */
package com.fendeno.otherfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.fendeno.R;
import com.fendeno.dcPump.DeviceScreensTestBase;
import com.fendeno.dcPump.view.shaderSeekArc.ShaderSeekArc;
import com.fendeno.utlis.BaseUntil;

import org.junit.Test;

import java.util.Calendar;

/** The calcium reactor's jobs, from the home grid's cell 6. */
public class CalciumReactorJobsTest extends DeviceScreensTestBase {

	@Test
	public void reactorIsAddedReadAndSetPowerClockAndSwitch() throws Exception {
		CalciumReactorListActivity list = (CalciumReactorListActivity) addThroughSearch(cell(home(REACTOR), 6));
		// The list row is read only after the first reactor entry reports an update, so its name
		// is filled in.
		assertTrue(waitFor(() -> BaseUntil.CalciumReactorHoemList.get(0).isIsUpdate(), REPLY));
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		assertEquals("Ca Reactor_1A2B07", rowName(rows, 0, R.id.LEDNameText));
		assertTrue(saved("CalciumReactorClass").contains("Ca Reactor_1A2B07"));
		assertTrue(waitFor(() -> String.valueOf(cloudUserField("gf_data")).contains("Ca Reactor_1A2B07"), REPLY));

		// its screen reads it (0x10): on, power 40, the device clock
		int mark = mark();
		row(rows, 0).performClick();
		final CalciumReactorMainActivity reactor = (CalciumReactorMainActivity) open(list);
		// A password on BaseUntil.CalciumReactor shows the read reply has been handled before the
		// views are checked.
		assertTrue(waitFor(() -> BaseUntil.CalciumReactor.getPassword() != null, REPLY));
		assertTrue(sent(mark, REACTOR, 0x10));
		assertEquals("Ca Reactor_1A2B07", text(reactor, R.id.TitleText));
		assertEquals("40", text(reactor, R.id.positionText));
		assertEquals(R.drawable.on_selector, picture(reactor, R.id.switchBT));
		assertEquals("10", text(reactor, R.id.DayCurrentHour));
		assertEquals("30", text(reactor, R.id.DayCurrentMinute));
		assertEquals("2024/05/17", text(reactor, R.id.DayDateText));
		assertEquals("0.3", BaseUntil.CalciumReactor.getSoftwareVersions());

		// power: half way on the arc (0x12, BCD)
		mark = mark();
		dragArcToTop((ShaderSeekArc) reactor.findViewById(R.id.ShaderSeekArc));
		assertEquals("50", text(reactor, R.id.positionText));
		// The power goes out as BCD, so 50 is the byte 0x50 and reads "50" in hex, not the 32 of
		// plain binary.
		assertEquals("50", hex(waitForFrame(mark, REACTOR, 0x12), 8, 9));
		waitForAnswers();

		// the clock: 2 January 03:04 of this year (0x03)
		final int year = Calendar.getInstance().get(Calendar.YEAR);
		mark = mark();
		reactor.findViewById(R.id.DayCurrentTimeLayout).performClick();
		pickDate(1, 2, 3, 4);
		// Bytes 8 to 13 are the year's last two digits and then month, day, hour and minute as
		// BCD: pickDate(1, 2, 3, 4) gives 01 02 03 04 after the year.
		assertEquals(String.format("%02d", year % 100) + "01020304", hex(waitForFrame(mark, REACTOR, 0x03), 8, 13));
		waitForAnswers();
		// The screen shows the full year, not the two digits sent.
		assertTrue(waitFor(() -> "03".equals(text(reactor, R.id.DayCurrentHour)) && "04".equals(text(reactor, R.id.DayCurrentMinute))
				&& (year + "/01/02").equals(text(reactor, R.id.DayDateText)), REPLY));

		// the switch: off (0x1F) and on again (0x1E)
		mark = mark();
		reactor.findViewById(R.id.switchBT).performClick();
		waitForFrame(mark, REACTOR, 0x1F);
		waitForAnswers();
		assertEquals(R.drawable.off_selector, picture(reactor, R.id.switchBT));
		mark = mark();
		reactor.findViewById(R.id.switchBT).performClick();
		waitForFrame(mark, REACTOR, 0x1E);
		waitForAnswers();
		assertEquals(R.drawable.on_selector, picture(reactor, R.id.switchBT));
	}
}
