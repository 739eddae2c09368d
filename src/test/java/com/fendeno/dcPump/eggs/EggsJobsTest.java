/*
 * Takes a protein skimmer from the search on the home grid's cell 2 through its list and its
 * control screen. Each command frame the screen sends is checked, along with the state the screen
 * shows after the reply. Frames are matched by device and command byte after a mark, and
 * hex(frame, from, to) reads payload bytes from byte 8 onward. Each step waits for the answers
 * before taking the next mark, so one step's reply is not mistaken for the next one's.
 */
package com.fendeno.dcPump.eggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fendeno.R;
import com.fendeno.dcPump.DeviceScreensTestBase;
import com.fendeno.dcPump.view.shaderSeekArc.ShaderSeekArc;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.view.WheelView;

import org.junit.Test;

import java.util.Calendar;

/** The protein skimmer's jobs, from the home grid's cell 2. */
public class EggsJobsTest extends DeviceScreensTestBase {

	@Test
	public void skimmerIsAddedReadAndSetPowerCleaningClockAndSwitch() throws Exception {
		// added through the search; the list reads it (0x10 under its own code) and shows it live
		int mark = mark();
		EggsListActivity list = (EggsListActivity) addThroughSearch(cell(home(SKIMMER), 2));
		// The first list entry is marked updated only after the 0x10 read is answered, so the sent
		// check after it finds the frame already logged.
		assertTrue(waitFor(() -> BaseUntil.EggsHoemList.get(0).isIsUpdate(), REPLY));
		assertTrue(sent(mark, SKIMMER, 0x10));
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		assertEquals("Skimmer_1A2B03", rowName(rows, 0, R.id.LEDNameText));
		// The name is also written to the saved "Eggs" store, not only shown in the row.
		assertTrue(saved("Eggs").contains("Skimmer_1A2B03"));

		// the skimmer's screen reads it: power, clock, and the cleaning button (firmware 0.3)
		row(rows, 0).performClick();
		final EggsMainActivity skimmer = (EggsMainActivity) open(list);
		assertTrue(waitFor(() -> skimmer.findViewById(R.id.ShaderSeekArc).isEnabled(), REPLY));
		assertEquals("Skimmer_1A2B03", text(skimmer, R.id.TitleText));
		assertEquals("60", text(skimmer, R.id.positionText));
		assertEquals("10", text(skimmer, R.id.DayCurrentHour));
		assertEquals("30", text(skimmer, R.id.DayCurrentMinute));
		assertEquals("2024/05/17", text(skimmer, R.id.DayDateText));
		// The cleaning button is visible for this firmware, and the cleaning steps below depend on
		// it.
		assertEquals(View.VISIBLE, skimmer.findViewById(R.id.pumpBt).getVisibility());

		// power: half way on the arc (0x12, BCD)
		mark = mark();
		dragArcToTop((ShaderSeekArc) skimmer.findViewById(R.id.ShaderSeekArc));
		// Dragging to the top of the arc is half its travel, and 50 % is sent as the single byte
		// 0x50, with its decimal digits written as hex.
		assertEquals("50", hex(waitForFrame(mark, SKIMMER, 0x12), 8, 9));
		waitForAnswers();

		// cleaning: 2 hours at 50 % (0x15: strength, then hours), then stopped again
		mark = mark();
		skimmer.findViewById(R.id.pumpBt).performClick();
		Dialog cleaning = dialog();
		((WheelView) cleaning.findViewById(R.id.egg_main_dialog_time)).setSeletion(1);
		((WheelView) cleaning.findViewById(R.id.egg_main_dialog_interval)).setSeletion(4);
		cleaning.findViewById(R.id.egg_main_dialog_ok).performClick();
		// Wheel positions 1 and 4 pick 2 hours and 50 %. The body puts strength first (50) and
		// then hours (02), giving "5002".
		assertEquals("5002", hex(waitForFrame(mark, SKIMMER, 0x15), 8, 10));
		waitForAnswers();
		assertEquals(R.drawable.eggs_intensity_open, picture(skimmer, R.id.pumpBt));
		assertEquals("2", BaseUntil.eggs.getCleaningTime());
		assertEquals("50", BaseUntil.eggs.getCleaningStrength());
		mark = mark();
		skimmer.findViewById(R.id.pumpBt).performClick();
		// A second click stops cleaning, and that frame carries 00 and then 01.
		assertEquals("0001", hex(waitForFrame(mark, SKIMMER, 0x15), 8, 10));
		waitForAnswers();
		assertEquals(R.drawable.eggs_intensity_shut, picture(skimmer, R.id.pumpBt));
		assertEquals(skimmer.getString(R.string.eggs_Close_off_success), toast());

		// the clock: 2 January 03:04 of this year (0x03)
		final int year = Calendar.getInstance().get(Calendar.YEAR);
		mark = mark();
		skimmer.findViewById(R.id.DayCurrentTimeLayout).performClick();
		pickDate(1, 2, 3, 4);
		// The body is year, month, day, hour and minute, two digits each; in 2024 that is 24 01 02
		// 03 04. The year is read at run time, so the check holds in any year.
		assertEquals(String.format("%02d", year % 100) + "01020304", hex(waitForFrame(mark, SKIMMER, 0x03), 8, 13));
		waitForAnswers();
		assertTrue(waitFor(() -> "03".equals(text(skimmer, R.id.DayCurrentHour)) && "04".equals(text(skimmer, R.id.DayCurrentMinute))
				&& (year + "/01/02").equals(text(skimmer, R.id.DayDateText)), REPLY));

		// the switch: off (0x1F) and on again (0x1E)
		mark = mark();
		skimmer.findViewById(R.id.switchBT).performClick();
		// waitForFrame both waits for the 0x1F frame and fails if it never appears, so the picture
		// is checked only after the command went out.
		waitForFrame(mark, SKIMMER, 0x1F);
		waitForAnswers();
		assertEquals(R.drawable.off_selector, picture(skimmer, R.id.switchBT));
		mark = mark();
		skimmer.findViewById(R.id.switchBT).performClick();
		waitForFrame(mark, SKIMMER, 0x1E);
		waitForAnswers();
		assertEquals(R.drawable.on_selector, picture(skimmer, R.id.switchBT));
	}
}
