/*
 * Covers the strip's own screen once its ports are read. The tests cover the port list and running
 * clock, adding a device on a free port, switching, renaming, deleting and reordering ports, a
 * name longer than its field, and setting the clock. Each action is done through clicks on the
 * screen and its dialogs. It is then checked in the last frame of the matching command and in the
 * rows shown. In the 0x11 and 0x15 frames a port takes three bytes from offset 8: the zero-based
 * port, the device type and the on flag.
 */
package com.fendeno.smartLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fendeno.R;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.view.wheelpicker.WheelPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the power strip's own screen, its ports and its clock. */
public class StripDetailTest extends SmartLinkTestBase {

	@Test
	public void showsThePortsAndTheClockAndAddsADeviceOnAFreePort() throws Exception {
		final SmartLinkListMainActivity strip = stripDetail();
		// Bytes 3 to 6 of the 0x10 frame carry the product code, the same CODE the saved strip was
		// given.
		assertEquals("01050101", hex(last(0x10), 3, 7));
		final RecyclerView ports = (RecyclerView) strip.findViewById(R.id.lxaquarium_list8);
		String[] names = { "Doser", "Feeder", "Lamp", "Heater", "Doser 2" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(row(ports, i), R.id.mName));
			// Rows show port numbers counted from 1, so row 0 reads 1 while the frames use port
			// 00.
			assertEquals(String.valueOf(i + 1), text(row(ports, i), R.id.mDeviceSize));
		}
		// the strip's date, and its clock running on from 07:08:09
		assertEquals("2024-5-6", text(strip, R.id.smartlin_list_main_YMD));
		// The strip reported 07:08:09. Polling up to 3 s lets the screen's ticking clock show 07
		// and 08, which still hold a few seconds later.
		assertTrue(waitFor(() -> text(strip, R.id.smartlin_list_main_hour).equals("07")
				&& text(strip, R.id.smartlin_list_main_min).equals("08"), 3000));

		strip.findViewById(R.id.lxaquariua_list_add).performClick();
		final SmartLinkSearchActivity add = (SmartLinkSearchActivity) open(strip);
		RecyclerView tabs = (RecyclerView) add.findViewById(R.id.lxAqSearch_Name);
		assertEquals(6, tabs.getAdapter().getItemCount());
		// Tab 5 and device row 1 pick what goes out as type 05. After the name dialog, the device
		// is placed on the free port 05, shown as 6.
		row(tabs, 5).performClick();
		row((RecyclerView) add.findViewById(R.id.lxAqSearch_Device), 1).performClick();
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.edit_dialog_input)).setText("Moon");
		name.findViewById(R.id.edit_dialog_sure).performClick();
		// port 6 (5 on the wire) takes an LED (type 5), switched on
		assertTrue(waitFor(add::isFinishing, 8000));
		byte[] put = last(0x11);
		assertEquals("050501", hex(put, 8, 11));
		// The name's UTF-8 bytes follow the three port bytes from offset 11, four for Moon.
		assertEquals("Moon", new String(put, 11, 4, "UTF-8"));
		back(add);
		assertEquals("Moon", text(row(ports, 5), R.id.mName));
		assertEquals("6", text(row(ports, 5), R.id.mDeviceSize));
	}

	@Test
	public void switchesRenamesDeletesAndReordersPorts() throws Exception {
		final SmartLinkListMainActivity strip = stripDetail();
		final RecyclerView ports = (RecyclerView) strip.findViewById(R.id.lxaquarium_list8);
		// the heater on port 4 switched on
		row(ports, 3).findViewById(R.id.aq_list_switch).performClick();
		assertTrue(got(0x11));
		assertEquals("030601", hex(last(0x11), 8, 11));
		// the strip's answer closes the wait
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));

		// A long click enters selection mode and the plain click then selects row 1; the title
		// ends in 1.
		row(ports, 1).performLongClick();
		row(ports, 1).performClick();
		assertEquals(strip.getString(R.string.smartlink_Selected_item) + "1", text(strip, R.id.smart_title));
		strip.findViewById(R.id.smart_edit).performClick();
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.edit_dialog_input)).setText("Flakes");
		name.findViewById(R.id.edit_dialog_sure).performClick();
		assertTrue(waitFor(() -> strip.findViewById(R.id.linear_smartTitle).getVisibility() == View.GONE, 8000));
		// Renaming resends the port with type 04 and on flag 01, then the new name from offset 11.
		assertEquals("010401", hex(last(0x11), 8, 11));
		assertEquals("Flakes", new String(last(0x11), 11, 6, "UTF-8"));
		assertEquals("Flakes", text(row(ports, 1), R.id.mName));

		row(ports, 2).performLongClick();
		row(ports, 2).performClick();
		row(ports, 4).performClick();
		strip.findViewById(R.id.smart_delete).performClick();
		// one flag per port: 3 and 5 go
		assertTrue(waitFor(() -> BaseUntil.smartLinkClass.getList().size() == 3, 8000));
		// One byte per port for all six slots, 01 marking those to delete: indexes 2 and 4. Doser,
		// Flakes and Heater remain, so Heater moves to row 2.
		assertEquals("000001000100", hex(last(0x14), 8, 14));
		assertEquals("Heater", text(row(ports, 2), R.id.mName));

		row(ports, 0).performLongClick();
		strip.findViewById(R.id.smart_ok).performClick();
		// the ports in their order, 20 bytes each, padded to the strip's 6
		assertTrue(waitFor(() -> strip.findViewById(R.id.linear_smartTitle).getVisibility() == View.GONE, 8000));
		byte[] order = last(0x15);
		// 6 + 6 * 20 + 4 = 130 bytes. The 20-byte entries start at offsets 8, 28, 48 and so on,
		// and the one at 68 is zeros because only three ports remain.
		assertEquals(6 + 6 * 20 + 4, order.length);
		assertEquals("000101", hex(order, 8, 11));
		assertEquals("010401", hex(order, 28, 31));
		assertEquals("030601", hex(order, 48, 51));
		assertEquals("000000", hex(order, 68, 71));
	}

	@Test
	public void aLongPortNameIsSentCutToItsField() throws Exception {
		final SmartLinkListMainActivity strip = stripDetail();
		final RecyclerView ports = (RecyclerView) strip.findViewById(R.id.lxaquarium_list8);
		row(ports, 1).performLongClick();
		row(ports, 1).performClick();
		strip.findViewById(R.id.smart_edit).performClick();
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.edit_dialog_input)).setText("Main tank feeder, left");
		name.findViewById(R.id.edit_dialog_sure).performClick();
		// the name field holds 19 bytes, the check byte and tail stay after it
		assertTrue(waitFor(() -> strip.findViewById(R.id.linear_smartTitle).getVisibility() == View.GONE, 8000));
		byte[] put = last(0x11);
		assertEquals(32, put.length);
		// The 22-character name is cut to its first 19 bytes, and the frame stays at 32 bytes: 11
		// before the name, 19 for it and 2 after.
		assertEquals("Main tank feeder, l", new String(put, 11, 19, "UTF-8"));
	}

	@Test
	public void setsTheStripsClockAndOpensTheAdministration() throws Exception {
		final SmartLinkListMainActivity strip = stripDetail();
		strip.findViewById(R.id.smart_link_list_main_time).performClick();
		Dialog clock = ShadowDialog.getLatestDialog();
		((WheelPicker) clock.findViewById(R.id.picker_hour)).setSelectedItemPosition(21);
		((WheelPicker) clock.findViewById(R.id.picker_minute)).setSelectedItemPosition(30);
		clock.findViewById(R.id.led_ok).performClick();
		// year, month, day, hour, minute, second in BCD
		assertTrue(got(0x03));
		byte[] set = last(0x03);
		assertEquals("213000", hex(set, 11, 14));
		// The date is rebuilt from BCD year, month and day at bytes 8 to 10. parseInt drops
		// leading zeros, so month 05 shows as 5, matching the screen's format.
		final String date = String.format("20%s-%d-%d", hex(set, 8, 9), Integer.parseInt(hex(set, 9, 10)), Integer.parseInt(hex(set, 10, 11)));
		assertTrue(waitFor(() -> text(strip, R.id.smartlin_list_main_YMD).equals(date), 5000));
		assertTrue(waitFor(() -> text(strip, R.id.smartlin_list_main_hour).equals("21")
				&& text(strip, R.id.smartlin_list_main_min).equals("30"), 3000));

		strip.findViewById(R.id.lxaquariua_Administration).performClick();
		Activity administration = open(strip);
		// The administration button opens SmartLinkMainActivity titled with the TitrationPump
		// string, and that screen must stay open.
		assertEquals(SmartLinkMainActivity.class, administration.getClass());
		assertEquals(strip.getString(R.string.TitrationPump), text(administration, R.id.TitleText));
		assertFalse(administration.isFinishing());
	}
}
