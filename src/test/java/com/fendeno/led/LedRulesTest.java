/*
 * Checks rules the LED screens keep: with LEDsync set, commands go to the broadcast address; a
 * switched-off light refuses unlocking until switched on; a saved light no device answers for
 * opens nothing; the control board asks only once whether it runs programs or presets; feeding
 * mode clears auto cloud; and a QR code that is not a light program is refused. Each test sets up
 * through controlScreen or the LED list, acts through taps, then checks frames, toasts and started
 * activities.
 */
package com.fendeno.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.fendeno.R;
import com.fendeno.camera.zxing.result.QRCodeEncoder;
import com.fendeno.led.LEDQRCode.LEDQrcodeScanActivity;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.utlis.BaseUntil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Rules the LED jobs rest on: sync control, the off state, offline lights, options, QR codes. */
public class LedRulesTest extends LedTestBase {

	@Test
	public void syncControlSendsALightsCommandsToEveryLight() throws Exception {
		// The flag is set before the control screen opens, so it holds from the first command;
		// commit writes it synchronously.
		app.getSharedPreferences("name", Context.MODE_PRIVATE).edit().putBoolean("LEDsync", true).commit();
		LEDMainActivity main = controlScreen();
		tap(main.findViewById(R.id.Ledlock));
		assertTrue(waitFor(() -> lastSent(0x13) != null, 5000));
		assertEquals("255.255.255.255", lastSentTo(0x13));
	}

	@Test
	public void aLightSwitchedOffRefusesEditingUntilSwitchedOnAgain() throws Exception {
		final LEDMainActivity main = controlScreen();
		final ImageView lock = (ImageView) main.findViewById(R.id.Ledlock);
		tap(main.findViewById(R.id.SwitchBtLayout));
		// Switching off is confirmed by the lock icon turning to lockfalse; the off frame is the
		// code plus 1F with no payload.
		assertTrue(waitFor(() -> shadowOf(lock.getDrawable()).getCreatedFromResId() == R.drawable.lockfalse, 6000));
		assertEquals("010246041F", sentBody(0x1F));
		// Clearing the sent frames lets the null check below show that the refused tap sent
		// nothing.
		forgetSent();
		tap(lock);
		assertEquals(main.getString(R.string.Equipment_has_been_shut_down), ShadowToast.getTextOfLatestToast());
		assertNull(lastSent(0x13));

		final ImageView power = (ImageView) main.findViewById(R.id.SwitchBt);
		tap(main.findViewById(R.id.SwitchBtLayout));
		assertTrue(waitFor(() -> shadowOf(power.getDrawable()).getCreatedFromResId() == R.drawable.switchtrue, 6000));
		// Switching on sends the code plus 1E, and only after that does a tap on the lock send
		// 0x13.
		assertEquals("010246041E", sentBody(0x1E));
		tap(lock);
		assertTrue(waitFor(() -> lastSent(0x13) != null, 6000));
	}

	@Test
	public void anOfflineLightOpensNothing() throws Exception {
		// saved, but no device of the stand-in answers for it
		save("LEDTarget", Arrays.asList(savedLight("Old LED_9Z9Z99", "01024605")));
		LEDListActivity list = (LEDListActivity) cell(home(), 0);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		assertTrue(waitFor(() -> rows.getChildCount() == 1, 2000));
		// Gives the search replies time to arrive, so the row would already be online if any
		// device answered for ID 9Z9Z99.
		idleFor(1500);
		tap(rows.getChildAt(0));
		// The tap shows No_access_to_data and starts no activity.
		assertEquals(list.getString(R.string.No_access_to_data), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void theControlBoardAsksOnceWhetherItRunsProgramsOrPresets() throws Exception {
		withMoreDevices();
		save("LEDTarget", Arrays.asList(savedLight("Control Board_1C0F02", "01029901")));
		LEDListActivity list = (LEDListActivity) cell(home(), 0);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		assertTrue(waitFor(() -> BaseUntil.LEDHoemList.get(0).isIsUpdate() && rows.getChildCount() == 1, 8000));
		tap(rows.getChildAt(0));
		// The chooser's led_kzb entry opens the program control screen.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.led_kzb));
		Activity main = open(list);
		assertEquals(LEDMainActivity.class, main.getClass());
		main.finish();
		back(main);

		// Resetting the dialog record means the null check below can only fail on a new dialog,
		// not on the first chooser.
		ShadowDialog.reset();
		assertTrue(waitFor(() -> BaseUntil.LEDHoemList.get(0).isIsUpdate() && rows.getChildCount() == 1, 8000));
		tap(rows.getChildAt(0));
		// No chooser the second time: the earlier answer is kept and the row opens LEDMainActivity
		// directly.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(LEDMainActivity.class, open(list).getClass());
	}

	@Test
	public void feedingModeTurnsAutoCloudAndPhaseOff() throws Exception {
		LEDMainActivity main = controlScreen();
		menu(main, 4);
		LEDOptionActivity options = (LEDOptionActivity) open(main);
		// The checks poll the LEDTarget passed as the "Item" extra, so the switches have to write
		// their state into that object.
		final LEDTarget shown = (LEDTarget) options.getIntent().getSerializableExtra("Item");
		tap(options.findViewById(R.id.autoCloudySwitchView));
		assertTrue(waitFor(() -> shown.getAutoCloudSwitchStatus() == 1, 6000));
		// the switches stay locked for 600 ms after each change
		idleFor(700);
		tap(options.findViewById(R.id.feedingModeSwitchView));
		assertTrue(waitFor(() -> shown.getFeedingModeSwitchStatus() == 1, 6000));
		assertEquals("0102460414 00 00 01".replace(" ", ""), sentBody(0x14));
		// Turning feeding on sets auto cloud back to 0 and turns its switch off, though it was on
		// just before.
		assertEquals(0, shown.getAutoCloudSwitchStatus());
		assertFalse(((com.fendeno.view.SwitchView.SwitchView) options.findViewById(R.id.autoCloudySwitchView)).isOpened());
	}

	@Test
	public void aQrCodeThatIsNoLightProgramIsRefused() throws Exception {
		LEDMainActivity main = controlScreen();
		tap(main.findViewById(R.id.LEDScanBt));
		final LEDQrcodeScanActivity scan = (LEDQrcodeScanActivity) open(main);
		File picture = new File(app.getCacheDir(), "other.png");
		// A URL code, readable but not a light program, is written as a 300-pixel PNG into the
		// cache directory and returned as the gallery result.
		Bitmap code = QRCodeEncoder.syncEncodeQRCode("https://example.com/a/page/with/a/long/enough/address/to/pass/sixty-four", 300);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			code.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		tap(scan.findViewById(R.id.qrcode_g_gallery));
		IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
		shadowOf(scan).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The scan screen shows Scan_result_error and stays open, whereas a program picture makes
		// it finish.
		assertTrue(waitFor(() -> scan.getString(R.string.Scan_result_error).equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(scan.isFinishing());
	}
}
