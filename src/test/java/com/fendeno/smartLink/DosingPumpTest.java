/*
 * Covers a dosing pump on a smart strip port: reading its stored bottle, parameters and doses,
 * setting it up by hand or by scanning a barcode, and calibrating it. pump() opens the port's
 * screen from the strip detail and waits until the shared BaseUntil.xldProtDDBClass holds a reply
 * for that port. The tests then read the views and check the frames the app writes, the 0x13
 * set-up frame and the 0x20 calibration frames, through last() and frames(), sliced with
 * hex(frame, from, to). Device reports are injected with deviceSends(), and time popups are filled
 * through addDose().
 */
package com.fendeno.smartLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.fendeno.R;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.SmartLinkCorrectingActivity;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.SmartLinkDDBActivity;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.SmartLinkDDBDeviceAddActivity;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.view.wheelpicker.WheelPicker;
import com.fendeno.zxing.zxiangUtlis.QRCodeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Job 3: a dosing pump on a port, its set-up by hand and by the bottle's barcode, its calibration. */
public class DosingPumpTest extends SmartLinkTestBase {

	@Test
	public void showsTheBottleItsParametersAndDoses() throws Exception {
		// Port 0's bottle barcode is found in the catalogue, so its brand and name are shown.
		SmartLinkDDBActivity pump = pump(0);
		// the bottle's barcode found in the catalogue
		assertEquals("Basic elements", text(pump, R.id.smartlink_tv_pp));
		assertEquals("Alkalinity (KH)", text(pump, R.id.smartlink_tv_name));
		pump.findViewById(R.id.linear_data_image).performClick();
		assertEquals("300", text(pump, R.id.smartlink_tv_ygrl));
		assertEquals("7", text(pump, R.id.smartlink_tv_csz));
		assertEquals("8", text(pump, R.id.smartlink_tv_mbz));
		assertEquals("10", text(pump, R.id.smartlink_tv_sh));
		// 300 ml / 50 * (8 - 7)
		assertEquals("6", text(pump, R.id.smartlink_tv_jl));
		RecyclerView doses = (RecyclerView) pump.findViewById(R.id.recycle_time);
		assertEquals(2, doses.getAdapter().getItemCount());
		assertEquals("08:00", text(row(doses, 0), R.id.smart_time_text));
		assertEquals("3 mL", text(row(doses, 0), R.id.smart_time_amount));
		assertEquals("20:00", text(row(doses, 1), R.id.smart_time_text));
		assertTrue(BaseUntil.xldProtDDBClass.isCalendarAll());
	}

	@Test
	public void setsUpAPumpByHandThenChangesItsDays() throws Exception {
		// On port 4 the sync button is shown; in its dialog led_zyb leads to the manual add
		// screen, and led_kzb, in the next test, to the scanner.
		SmartLinkDDBActivity pump = pump(4);
		assertEquals(View.VISIBLE, pump.findViewById(R.id.sync_iv).getVisibility());
		pump.findViewById(R.id.sync_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.led_zyb).performClick();
		final SmartLinkDDBDeviceAddActivity add = (SmartLinkDDBDeviceAddActivity) open(pump);
		assertEquals(add.getString(R.string.smartlink_ddb_sdms), text(add, R.id.TitleText));
		add.findViewById(R.id.smartlink_ddb_add_next).performClick();
		RecyclerView calendar = (RecyclerView) add.findViewById(R.id.smartlink_ddb_add_recycle_view);
		clickDay(calendar, 10);
		clickDay(calendar, 20);
		addDose(add, R.id.smartlink_ddb_add_add, 9, 15, "4");
		add.findViewById(R.id.smartlink_ddb_add_bt2).performClick();
		assertTrue(waitFor(add::isFinishing, 8000));
		String month = nextMonth();
		// The set-up frame's bytes 8 to 10 give the port, 04, and the type, 01.
		byte[] save = last(0x13);
		// port 4, a dosing pump, no bottle: barcode and amounts zero
		assertEquals("0401", hex(save, 8, 10));
		// With no bottle, the 25 bytes from byte 10 hold neither a barcode nor parameters and are
		// all zero.
		assertEquals(hex(new byte[25], 0, 25), hex(save, 10, 35));
		// Each chosen day is nextMonth()'s digits followed by the day, 10 and 20 here, then zero
		// padding up to byte 44.
		assertEquals(month + "10" + month + "20" + "000000", hex(save, 35, 44));
		// A dose is six bytes from 128: hour and minute as BCD digits (9:15 reads 0915), two zero
		// bytes, the amount 04 and a zero loss byte; the second slot stays empty.
		assertEquals("091500000400" + "000000000000", hex(save, 128, 140));
		back(add);
		RecyclerView doses = (RecyclerView) pump.findViewById(R.id.recycle_time);
		assertEquals("09:15", text(row(doses, 0), R.id.smart_time_text));

		// by hand, the days are the pump screen's own to change
		pump.findViewById(R.id.linear_gzrq_image).performClick();
		// Tapping 20 again clears it and 25 is added, so the second 0x13 frame carries 10 and 25
		// while the dose bytes stay the same.
		pump.findViewById(R.id.smartlin_ddb_next).performClick();
		RecyclerView days = (RecyclerView) pump.findViewById(R.id.recycle_view);
		clickDay(days, 20);
		clickDay(days, 25);
		confirmDays(pump);
		assertTrue(waitFor(() -> frames(0x13).size() == 2, 6000));
		assertEquals(month + "10" + month + "25" + "000000", hex(last(0x13), 35, 44));
		assertEquals("091500000400", hex(last(0x13), 128, 134));
	}

	@Test
	public void setsUpAPumpByScanningTheBottle() throws Exception {
		SmartLinkDDBActivity pump = pump(4);
		pump.findViewById(R.id.sync_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.led_kzb).performClick();
		// The camera permission is granted before the scan screen opens, so its view can open the
		// camera.
		shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
		final Activity scan = open(pump);
		Field lens = QRCodeView.class.getDeclaredField("mCamera");
		lens.setAccessible(true);
		// The scanner keeps its camera in the private mCamera field; its preview size sets the
		// frame's dimensions so the buffer matches what the callback expects.
		Camera camera = (Camera) lens.get(scan.findViewById(R.id.zxingview));
		Camera.Size size = camera.getParameters().getPreviewSize();
		// One preview frame holding the barcode is handed to the preview callback, and decoding it
		// closes the scan screen.
		shadowOf(camera).invokePreviewCallback(barcode("2000000000039", size.width, size.height));
		assertTrue(waitFor(scan::isFinishing, 6000));
		back(scan);

		final SmartLinkDDBDeviceAddActivity add = (SmartLinkDDBDeviceAddActivity) open(pump);
		// the catalogue's Magnesium, the third bottle of its first brand
		assertEquals(0, ((Spinner) add.findViewById(R.id.smartlink_ddb_add_spinner1)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) add.findViewById(R.id.smartlink_ddb_add_spinner2)).getSelectedItemPosition());
		((EditText) add.findViewById(R.id.smartlink_ddb_add_edit1)).setText("200");
		((EditText) add.findViewById(R.id.smartlink_ddb_add_edit2)).setText("8");
		((EditText) add.findViewById(R.id.smartlink_ddb_add_edit3)).setText("10");
		((EditText) add.findViewById(R.id.smartlink_ddb_add_edit4)).setText("6");
		// 200 / 50 * (10 - 8)
		assertEquals("8", text(add, R.id.smartlink_ddb_add_text));
		add.findViewById(R.id.smartlink_ddb_add_bt2).performClick();
		assertEquals(View.VISIBLE, add.findViewById(R.id.layout_smartlin_linear0).getVisibility());
		add.findViewById(R.id.smartlink_ddb_add_next).performClick();
		RecyclerView calendar = (RecyclerView) add.findViewById(R.id.smartlink_ddb_add_recycle_view);
		clickDay(calendar, 5);
		clickDay(calendar, 6);
		// 8 ml over 2 days: 4 a day
		addDose(add, R.id.smartlink_ddb_add_add, 10, 0, "4");
		// Two days at 4 ml use the whole 8 ml result, so the remaining amount reads 0 ml.
		assertEquals(add.getString(R.string.XLD_subDeviceParameters_RemainingAmount) + ":0 ml", text(add, R.id.smartlink_ddb_add_text2));
		// the dose edited: nothing is left, so it can't grow past its 4 ml
		row((RecyclerView) add.findViewById(R.id.smartlink_ddb_add_recycle_time), 0).performClick();
		// Raising the dose to 6 is not taken, since the saved dose still carries 04.
		View edit = latestPopup().getContentView();
		((EditText) edit.findViewById(R.id.AmountEditText)).setText("6");
		edit.findViewById(R.id.addTime_led_ok).performClick();
		add.findViewById(R.id.smartlink_ddb_add_bt2).performClick();
		assertTrue(waitFor(add::isFinishing, 8000));
		// From byte 10 the frame holds the barcode as 13 ASCII bytes, and from byte 27 four
		// two-byte values: 200 is 00C8, 8 is 0008, 10 is 000A, 6 is 0006.
		byte[] save = last(0x13);
		assertEquals("2000000000039", new String(save, 10, 13, "US-ASCII"));
		// tank 200, measured 8, target 10, daily loss 6; the loss rides on the dose
		assertEquals("00C80008000A0006", hex(save, 27, 35));
		String month = nextMonth();
		assertEquals(month + "05" + month + "06" + "000000", hex(save, 35, 44));
		// The dose at 10:00 reads 1000, then two zero bytes, 04 for the amount and 06, the daily
		// loss, in the byte that was zero for the manual pump.
		assertEquals("100000000406", hex(save, 128, 134));
		back(add);
		assertEquals("Magnesium", text(pump, R.id.smartlink_tv_name));
	}

	@Test
	public void calibratesThePump() throws Exception {
		SmartLinkDDBActivity pump = pump(0);
		pump.findViewById(R.id.Image).performClick();
		menu(pump.getString(R.string.Correcting));
		final SmartLinkCorrectingActivity calibration = (SmartLinkCorrectingActivity) open(pump);
		// a 50 s run on port 0's pump
		calibration.findViewById(R.id.check_btn).performClick();
		calibration.findViewById(R.id.CALIBRATEButton).performClick();
		assertTrue(got(0x20));
		// The first 0x20 frame ends in 0x32, which is the 50 of the 50 s run.
		assertEquals("00010232", hex(last(0x20), 8, 12));
		assertTrue(waitFor(() -> !calibration.findViewById(R.id.FillButton).isEnabled(), 5000));
		// the strip reports the run done; the measured amount goes back to it
		deviceSends(CODE, ID, 0x01, "05" + "0104" + "0401" + "0501" + "0600" + "0101");
		// The strip's report opens the amount dialog, recognised by its input field.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.Correctiong_iEd_input) != null, 5000));
		final Dialog measured = ShadowDialog.getLatestDialog();
		((EditText) measured.findViewById(R.id.Correctiong_iEd_input)).setText("12.5");
		measured.findViewById(R.id.CorrectiongBtn_Compelete).performClick();
		assertTrue(waitFor(() -> !measured.isShowing(), 5000));
		// 12.5 is sent as the whole part in two bytes, 000C, then the tenth as 05.
		assertEquals("000103000C05", hex(last(0x20), 8, 14));
		assertTrue(calibration.findViewById(R.id.FillButton).isEnabled());
		// filling runs while the button is held
		calibration.findViewById(R.id.FillButton).performLongClick();
		// The long click alone writes the third 0x20 frame.
		assertTrue(waitFor(() -> frames(0x20).size() == 3, 5000));
		assertEquals("00010100FF", hex(last(0x20), 8, 13));
	}

	@Test
	public void sendsAMeasuredAmountOf256OrMoreWithItsFraction() throws Exception {
		SmartLinkDDBActivity pump = pump(0);
		pump.findViewById(R.id.Image).performClick();
		menu(pump.getString(R.string.Correcting));
		open(pump).findViewById(R.id.CALIBRATEButton).performClick();
		assertTrue(got(0x20));
		deviceSends(CODE, ID, 0x01, "05" + "0104" + "0401" + "0501" + "0600" + "0101");
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.Correctiong_iEd_input) != null, 5000));
		final Dialog measured = ShadowDialog.getLatestDialog();
		((EditText) measured.findViewById(R.id.Correctiong_iEd_input)).setText("300.5");
		measured.findViewById(R.id.CorrectiongBtn_Compelete).performClick();
		assertTrue(waitFor(() -> !measured.isShowing(), 5000));
		// 300 as 01 2C, then .5
		assertEquals("000103012C05", hex(last(0x20), 8, 14));
	}

	@Test
	public void refusesToFinishWithoutADoseThenSendsTheDaysOnce() throws Exception {
		SmartLinkDDBActivity pump = pump(4);
		pump.findViewById(R.id.sync_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.led_zyb).performClick();
		final SmartLinkDDBDeviceAddActivity add = (SmartLinkDDBDeviceAddActivity) open(pump);
		add.findViewById(R.id.smartlink_ddb_add_next).performClick();
		RecyclerView calendar = (RecyclerView) add.findViewById(R.id.smartlink_ddb_add_recycle_view);
		clickDay(calendar, 12);
		// Finishing with a day but no dose is refused with the szgzcs toast and writes no 0x13
		// frame.
		add.findViewById(R.id.smartlink_ddb_add_bt2).performClick();
		assertEquals(add.getString(R.string.smartlink_ddb_add_device_szgzcs), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertTrue(frames(0x13).isEmpty());

		addDose(add, R.id.smartlink_ddb_add_add, 7, 0, "2");
		add.findViewById(R.id.smartlink_ddb_add_bt2).performClick();
		assertTrue(waitFor(add::isFinishing, 8000));
		String month = nextMonth();
		// A single day fills one day slot, and the rest of the range is zeros.
		assertEquals(month + "12" + "000000", hex(last(0x13), 35, 41));
	}

	/** The dosing pump on this port, opened from the strip's screen and read. */
	private SmartLinkDDBActivity pump(final int port) throws Exception {
		SmartLinkListMainActivity strip = stripDetail();
		row((RecyclerView) strip.findViewById(R.id.lxaquarium_list8), port).performClick();
		SmartLinkDDBActivity pump = (SmartLinkDDBActivity) open(strip);
		// Matching the port keeps a reply for another port, or one left from before, from passing
		// as this pump's.
		assertTrue(waitFor(() -> BaseUntil.xldProtDDBClass.isUPdate() && String.valueOf(port).equals(BaseUntil.xldProtDDBClass.getPort()), 8000));
		return pump;
	}

	/** Adds a dose through the add button's time popup. */
	private void addDose(Activity screen, int addButton, int hour, int minute, String amount) {
		screen.findViewById(addButton).performClick();
		// The wheel positions are used as the values, so positions 9 and 15 give 09:15 in the
		// frame.
		View popup = latestPopup().getContentView();
		((WheelPicker) popup.findViewById(R.id.addTime_picker_hour)).setSelectedItemPosition(hour);
		((WheelPicker) popup.findViewById(R.id.addTime_picker_minute)).setSelectedItemPosition(minute);
		((EditText) popup.findViewById(R.id.AmountEditText)).setText(amount);
		popup.findViewById(R.id.addTime_led_ok).performClick();
	}

	/** A camera frame (NV21) showing an EAN-13 barcode. */
	private static byte[] barcode(String digits, int width, int height) throws Exception {
		// The code is asked for at three quarters of the preview width and a third of its height;
		// for a 640 by 480 preview that is 480 by 160.
		BitMatrix code = new EAN13Writer().encode(digits, BarcodeFormat.EAN_13, width * 3 / 4, height / 3);
		// NV21 is a full-size luma plane followed by interleaved V and U, each a quarter of the
		// pixels, width * height * 3 / 2 bytes in all; filling with 128 leaves the colour neutral.
		byte[] nv21 = new byte[width * height * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		// left and top centre the code: a 480-wide code in a 640-wide frame gives left 80, and cx
		// and cy go negative outside it.
		int left = (width - code.getWidth()) / 2;
		int top = (height - code.getHeight()) / 2;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int cx = x - left;
				int cy = y - top;
				boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
				// Only the luma plane is written; dark modules get 16 and the rest 235, the black
				// and white ends of video-range luma.
				nv21[y * width + x] = (byte) (dark ? 16 : 235);
			}
		}
		return nv21;
	}
}
