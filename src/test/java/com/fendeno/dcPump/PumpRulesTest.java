/*
 * Drives the DC pump's control screen, opened from its list row, and checks two refusals: edits
 * while wave mode is on, and commands while the pump is switched off. A second case stops the
 * answering devices, so the screen's first read gets no reply. Before each step the test takes a
 * mark of the sent-frame log, so later checks see only frames sent after that point.
 */
package com.fendeno.dcPump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.fendeno.R;
import com.fendeno.utlis.BaseUntil;

import org.junit.Test;


/** What the pump screen refuses, and what it does when the pump is silent. */
public class PumpRulesTest extends DeviceScreensTestBase {

	/**
	 * Clicking the first row starts the pump screen, and open returns the activity that click
	 * launched.
	 */
	private PumpMainActivity openThePump(PumpListActivity list) throws Exception {
		row((RecyclerView) list.findViewById(R.id.hoemListView), 0).performClick();
		return (PumpMainActivity) open(list);
	}

	@Test
	public void editingIsRefusedInWaveModeAndWhileOff() throws Exception {
		final PumpMainActivity pump = openThePump(listWithTheSavedPump());
		// The shared pump record only has a password once the screen's read is answered; clicking
		// before then would act on an empty record.
		assertTrue(waitFor(() -> BaseUntil.upWaterBen.getPassword() != null, REPLY));

		// in wave mode the lock stays shut
		int mark = mark();
		pump.findViewById(R.id.pumpBt).performClick();
		// Wave mode going on shows up as a 0x14 frame; the lock is tried only after that frame is
		// sent and answered.
		waitForFrame(mark, PUMP, 0x14);
		waitForAnswers();
		mark = mark();
		pump.findViewById(R.id.LockBt).performClick();
		assertEquals(pump.getString(R.string.Wave_mode_is_currently_being_built_can_not_be_edited), toast());
		assertFalse(pump.findViewById(R.id.ShaderSeekArc).isEnabled());

		// switched off, neither the lock nor the wave mode send anything
		pump.findViewById(R.id.switchBT).performClick();
		// Switching off sends 0x1F, and after its answer the mark is reset so the checks below see
		// nothing older.
		waitForFrame(mark, PUMP, 0x1F);
		waitForAnswers();
		mark = mark();
		pump.findViewById(R.id.LockBt).performClick();
		assertEquals(pump.getString(R.string.Equipment_has_been_shut_down), toast());
		pump.findViewById(R.id.pumpBt).performClick();
		assertEquals(pump.getString(R.string.Equipment_has_been_shut_down), toast());
		// This wait gives a late frame time to appear, so the two absence checks below can be
		// trusted.
		idleFor(1500);
		assertFalse(sent(mark, PUMP, 0x12));
		assertFalse(sent(mark, PUMP, 0x14));
	}

	@Test
	public void aPumpThatDoesNotAnswerItsReadHasItsScreenClosed() throws Exception {
		PumpListActivity list = listWithTheSavedPump();
		devices.stop();
		final PumpMainActivity pump = openThePump(list);
		assertFalse(pump.isFinishing());
		// The screen is still open right after the click and closes itself only when its read gets
		// no reply within REPLY; the record's password stays unset.
		assertTrue(waitFor(pump::isFinishing, REPLY));
		assertEquals(null, BaseUntil.upWaterBen.getPassword());
	}
}
