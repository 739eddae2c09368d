/*
 * Exercises the ways a program reaches an LED light through SyncActivity: shared as a QR code and
 * read back from the saved picture, picked from the app's and then the cloud's recommendation
 * list, picked from the LED types for a light of another type, and chosen as a preset on the
 * control board. Each program path ends in sync, which opens the SyncActivity the control screen
 * started, taps its button and returns the body of the last 0x1A frame, so the tests compare whole
 * program frames. Frames are written with spaces for reading and stripped before comparing.
 */
package com.fendeno.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fendeno.R;
import com.fendeno.led.LEDQRCode.LEDQrcodeScanActivity;
import com.fendeno.led.LEDQRCode.MyQRCodeActivity;
import com.fendeno.led.LEDQRCode.SyncActivity;
import com.fendeno.led.entiny.LedTypeA200;
import com.fendeno.led.entiny.RecommendDate;
import com.fendeno.utlis.BaseUntil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/** Programs shared, scanned, recommended and preset, synced to the light by SyncActivity. */
public class LedPresetsTest extends LedTestBase {
	/** The stand-in light's program as the read reply gives it: five periods, then their levels. */
	private static final String PROGRAM = "0800090009001100110017001700190019002200" + "102030405060708" + "0AA90807040302010" + "05050505";

	@Test
	public void sharesTheProgramAsAQrCodeThenScansThePictureAndSyncsIt() throws Exception {
		// controlScreen saves the default light, opens it from the list and waits until its
		// program has loaded.
		LEDMainActivity main = controlScreen();
		tap(main.findViewById(R.id.LEDScanBt));
		LEDQrcodeScanActivity scan = (LEDQrcodeScanActivity) open(main);
		tap(scan.findViewById(R.id.MyQr));
		final MyQRCodeActivity share = (MyQRCodeActivity) open(scan);
		// The save button stays disabled until the code image exists; the name field starts with
		// the light's full name.
		assertTrue(waitFor(() -> share.findViewById(R.id.save).isEnabled(), 5000));
		assertEquals(LED_NAME, text(share, R.id.edit_qrcode_name));
		assertNotNull(((ImageView) share.findViewById(R.id.iv_2_code)).getDrawable());
		tap(share.findViewById(R.id.save));
		back(share);
		File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		// Saving writes exactly one picture into the public Pictures directory, which the gallery
		// pick then hands back.
		assertEquals(1, pictures.length);

		// the picture picked from the gallery is read back
		tap(scan.findViewById(R.id.qrcode_g_gallery));
		// The gallery button starts an ACTION_PICK for a result; the test answers it directly with
		// the saved picture's file URI.
		IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(scan).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pictures[0])));
		final LEDQrcodeScanActivity scanning = scan;
		// A readable light program makes the scan screen finish on its own.
		assertTrue(waitFor(() -> scanning.isFinishing(), 8000));
		back(scan);
		// The frame is code 01024604, command 1A, the program exactly as read from the light, then
		// eight zero hex digits, so the program comes through the QR round trip unchanged.
		assertEquals("010246041A" + PROGRAM + "00000000", sync(main));
	}

	@Test
	public void recommendationsComeFromTheAppThenFromTheCloud() throws Exception {
		LEDMainActivity main = controlScreen();
		tap(main.findViewById(R.id.LEDRecommendBt));
		RecommendListActivity list = (RecommendListActivity) open(main);
		// The first visit lists the three recommendations held by the app.
		assertEquals(Arrays.asList("Soft corals", "Stony corals", "Fish only"), names((ListView) list.findViewById(R.id.ListView_KN)));
		// the cloud's newer list is fetched for the next visit
		assertTrue(waitFor(() -> main.getSharedPreferences("chooseledtype", 0).getString("recommend_url", "").startsWith("file:"), 6000));
		list.finish();
		back(list);

		tap(main.findViewById(R.id.LEDRecommendBt));
		list = (RecommendListActivity) open(main);
		ListView cloud = (ListView) list.findViewById(R.id.ListView_KN);
		// The second visit lists only the cloud's single entry; the app's three are not merged in.
		assertEquals(Arrays.asList("Acropora (cloud)"), names(cloud));
		shadowOf(cloud).performItemClick(0);
		back(list);
		// Picking it syncs a program under code 01024604; the same payload comes back later for
		// the other light type.
		assertEquals("01024604 1A 0730 0900 0900 1100 1100 1700 1700 2000 2000 2300 1030002050801050 90AA308040701040 0005000300000000".replace(" ", ""),
				sync(main));
	}

	@Test
	public void aLightOfAnotherTypeTakesItsChannelNamesAndProgramFromTheLedTypes() throws Exception {
		// Adds, among others, an LED light whose type the app's colour list does not know.
		withMoreDevices();
		LEDMainActivity main = controlScreen(savedLight("Frag LED_1C0F01", "01020701"));
		tap(main.findViewById(R.id.LEDRecommendBt));
		// For that light the recommend button opens the LED types screen instead of the
		// recommendation list.
		LEDA200Activity types = (LEDA200Activity) open(main);
		final ListView typeList = (ListView) types.findViewById(R.id.a200_list);
		assertEquals(Arrays.asList("Reef 4 channels", "Reef 6 channels", "Freshwater 4 channels"), typeNames(typeList));
		// the cloud has other types: an update fetches them
		assertTrue(waitFor(() -> types.findViewById(R.id.activity_led_update).isShown(), 6000));
		tap(types.findViewById(R.id.activity_led_update));
		// After the update the list holds exactly the cloud's two types, so the app's three are
		// replaced, not extended.
		assertTrue(waitFor(() -> typeNames(typeList).equals(Arrays.asList("Reef 4 channels", "Coral 4 channels")), 6000));

		shadowOf(typeList).performItemClick(0);
		LEDA200RecommendActivity recommended = (LEDA200RecommendActivity) open(types);
		ListView programs = (ListView) recommended.findViewById(R.id.a200_list);
		// The first type offers the same three program names as the app's recommendation list.
		assertEquals(Arrays.asList("Soft corals", "Stony corals", "Fish only"), names(programs));
		shadowOf(programs).performItemClick(1);
		back(recommended);
		back(types);
		// Item 1, Stony corals, gives the same program bytes as the cloud's Acropora entry, here
		// under this light's code 01020701.
		assertEquals("01020701 1A 0730 0900 0900 1100 1100 1700 1700 2000 2000 2300 1030002050801050 90AA308040701040 0005000300000000".replace(" ", ""),
				sync(main));
		RecyclerView channels = (RecyclerView) main.findViewById(R.id.LEDChannelRecycler);
		// The first channel's name comes from the chosen type.
		assertEquals("White + Blue", text(channels.getChildAt(0), R.id.TXTColor));
	}

	@Test
	public void theControlBoardSyncsAPresetProgram() throws Exception {
		withMoreDevices();
		save("LEDTarget", Arrays.asList(savedLight("Control Board_1C0F02", "01029901")));
		LEDListActivity list = (LEDListActivity) cell(home(), 0);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hoemListView);
		// Waits for the board to be marked online with its row laid out before tapping it.
		assertTrue(waitFor(() -> BaseUntil.LEDHoemList.get(0).isIsUpdate() && rows.getChildCount() == 1, 8000));
		// the board asks once whether it runs programs or presets
		tap(rows.getChildAt(0));
		Dialog chooser = ShadowDialog.getLatestDialog();
		// The chooser's led_zyb entry opens the preset screen.
		tap(chooser.findViewById(R.id.led_zyb));
		final LEDCF800Activity presets = (LEDCF800Activity) open(list);
		// Opening the preset screen sends a 0x13 frame before any page is chosen.
		assertTrue(waitFor(() -> lastSent(0x13) != null, 5000));
		((ViewPager) presets.findViewById(R.id.viewPager)).setCurrentItem(2);
		// Page 2 sends a new 0x13 frame, so the test waits for this exact body rather than for any
		// 0x13.
		assertTrue(waitFor(() -> "0102990113 00 5090850501".replace(" ", "").equals(sentBody(0x13)), 5000));
		tap(presets.findViewById(R.id.led_ok));
		assertTrue(waitFor(() -> presets.isFinishing(), 5000));
		// Confirming finishes the preset screen and sends a 0x1A frame under the board's code, and
		// the control screen opens next.
		assertTrue(sentBody(0x1A).startsWith("010299011A"));
		assertEquals(LEDMainActivity.class, open(presets).getClass());
	}

	/** Syncs the program the control screen has handed to SyncActivity; the frame sent. */
	private String sync(LEDMainActivity main) throws Exception {
		// The control screen must already have started SyncActivity; any other next activity fails
		// the cast.
		final SyncActivity sync = (SyncActivity) open(main);
		tap(sync.findViewById(R.id.SyncBt));
		assertTrue(waitFor(() -> sync.isFinishing(), 5000));
		back(sync);
		return sentBody(0x1A);
	}

	/**
	 * Reads the display names from the adapter, which must hold RecommendDate items or the cast
	 * fails.
	 */
	private static java.util.List<String> names(ListView list) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((RecommendDate) list.getAdapter().getItem(i)).getBarcodeName());
		}
		return names;
	}

	/**
	 * Same as names, for adapters holding LedTypeA200 items.
	 */
	private static java.util.List<String> typeNames(ListView list) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((LedTypeA200) list.getAdapter().getItem(i)).getLedName());
		}
		return names;
	}
}
