package com.fendeno.led;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fendeno.R;
import com.fendeno.led.LEDQRCode.LEDQrcodeScanActivity;
import com.fendeno.led.LEDQRCode.MyQRCodeActivity;
import com.fendeno.led.LEDQRCode.SyncActivity;
import com.fendeno.utlis.BaseUntil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class LedScratchTest extends LedTestBase {
	@Test
	public void qr() throws Exception {
		final LEDMainActivity main = controlScreen();
		System.out.println("QRDATA " + LEDMainActivity.QRCodeData);
		tap(main.findViewById(R.id.LEDScanBt));
		final LEDQrcodeScanActivity scan = (LEDQrcodeScanActivity) next(main);
		tap(scan.findViewById(R.id.MyQr));
		final MyQRCodeActivity my = (MyQRCodeActivity) next(scan);
		boolean ok = waitFor(() -> my.findViewById(R.id.save).isEnabled(), 5000);
		System.out.println("MYQR " + ok + " name=" + text(my, R.id.edit_qrcode_name));
		tap(my.findViewById(R.id.save));
		System.out.println("SAVE toast=" + ShadowToast.getTextOfLatestToast() + " fin=" + my.isFinishing());
		back(my, scan);
		File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
		File[] files = dir.listFiles();
		System.out.println("FILES " + java.util.Arrays.toString(files));
		tap(scan.findViewById(R.id.qrcode_g_gallery));
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
		System.out.println("PICK " + pick.intent + " " + pick.requestCode);
		shadowOf(scan).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(files[0])));
		ok = waitFor(() -> scan.isFinishing(), 8000);
		System.out.println("SCANNED " + ok + " toast=" + ShadowToast.getTextOfLatestToast() + " res=" + shadowOf(scan).getResultCode());
		back(scan, main);
		final SyncActivity sync = (SyncActivity) next(main);
		idleFor(1000);
		System.out.println("SYNC cmds=" + commands());
		tap(sync.findViewById(R.id.SyncBt));
		ok = waitFor(() -> sync.isFinishing(), 8000);
		System.out.println("SYNCED " + ok + " cmds=" + commands() + " " + sentBody(0x1A));
		back(sync, main);
		idleFor(500);
		System.out.println("AFTER " + text(main, R.id.TimeRangeText));
	}
}
