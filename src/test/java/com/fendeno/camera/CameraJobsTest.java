/*
 * Runs each camera job through the app's screens, using the helpers called unqualified here:
 * saveCamera, saved, camera, start, startNext, row, click, toast, idle, idleFor and await,
 * together with the camera ids REEF, SUMP and FRAG. Each test seeds or adds a camera, then drives
 * the camera home, add, search, scan, live view, settings, Wi-Fi and file screens by clicks and
 * dialogs. It then checks both the app's stored cameras through saved() and what the IPCam object
 * reports. Camera replies are delivered only while the test idles, so every action that talks to a
 * camera is followed by idle, idleFor or await before anything is checked. frame draws a QR code
 * into an NV21 preview buffer for the scan test.
 */
package com.fendeno.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendeno.R;
import com.obnolor.ipcam.IPCam;

import org.junit.Test;

/** One test per camera job, through the screens, against the camera stand-in. */
public class CameraJobsTest extends CameraTestBase {

	@Test
	public void homeShowsCamerasFilesAndKeepAliveTabs() throws Exception {
		// The camera is stored before the home starts, so the camera list opens with one row.
		saveCamera("Reef tank", REEF, "admin", "admin123");
		AllActivity home = start(AllActivity.class, null);
		// Idling lets the connection complete, which the CONNECTED status and the row's connected
		// icon then show.
		idle();
		assertEquals(IPCam.CONN_STATUS.CONNECTED, camera(REEF).status());
		// The list is looked up inside the pager because both pager pages contain a list with the
		// id lv.
		ListView cameras = (ListView) home.findViewById(R.id.vp).findViewById(R.id.lv);
		View row = row(cameras, 0);
		assertEquals("Reef tank", ((TextView) row.findViewById(R.id.tvname)).getText().toString());
		assertEquals(R.drawable.connected, shadowOf(((ImageView) row.findViewById(R.id.ivico)).getBackground()).getCreatedFromResId());

		// a swipe to the files page changes the title and hides the add button, as the tab does
		((android.support.v4.view.ViewPager) home.findViewById(R.id.vp)).setCurrentItem(1);
		// Idling lets the pager's page-change listener update the title and the add button.
		idle();
		assertEquals(home.getString(R.string.camera_file), ((TextView) home.findViewById(R.id.tv)).getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.btn).getVisibility());
		((android.support.v4.view.ViewPager) home.findViewById(R.id.vp)).setCurrentItem(0);
		idle();

		// Tapping the files tab gives the same title as the swipe did.
		home.findViewById(R.id.rbpic).performClick();
		idle();
		assertEquals(home.getString(R.string.camera_file), ((TextView) home.findViewById(R.id.tv)).getText().toString());

		home.findViewById(R.id.rbsetting).performClick();
		idle();
		CheckBox wifi = (CheckBox) home.findViewById(R.id.cb);
		// The click writes "wifi" = true into the "wifiline" preferences at once, with no idling
		// needed.
		wifi.performClick();
		assertTrue(home.getSharedPreferences("wifiline", Context.MODE_PRIVATE).getBoolean("wifi", false));
		assertNotNull(home.findViewById(R.id.cb1));
	}

	@Test
	public void addsACameraFoundOnTheLan() throws Exception {
		AddCameraActivity add = start(AddCameraActivity.class, null);
		add.findViewById(R.id.rljuyuwang).performClick();
		final Search_Activity search = startNext(add, Search_Activity.class);
		// The LAN search has finished once the search screen has started its next activity.
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(search).peekNextStartedActivity() != null;
			}
		});
		SearchCameraListActivity found = startNext(search, SearchCameraListActivity.class);
		ListView list = (ListView) found.findViewById(R.id.list);
		// Two cameras answer; their order is not fixed, so the row holding SUMP is found by id.
		assertEquals(2, list.getAdapter().getCount());
		int sump = ((com.obnolor.rcipcam3x.DISCOVERED_CAMERA_INFO) list.getAdapter().getItem(0)).id.equals(SUMP) ? 0 : 1;
		click(list, sump);

		AddOnMyselfActivity form = startNext(found, AddOnMyselfActivity.class);
		// The form arrives filled with the alias and id of the camera picked from the list.
		assertEquals("Sump", ((TextView) form.findViewById(R.id.etname)).getText().toString());
		assertEquals(SUMP, ((TextView) form.findViewById(R.id.etid)).getText().toString());
		((TextView) form.findViewById(R.id.etusername)).setText("admin");
		((TextView) form.findViewById(R.id.etpassword)).setText("sump4321");
		// Saving stores the camera, connects it and starts the camera home.
		form.findViewById(R.id.btsave).performClick();
		idle();
		assertEquals(SUMP, saved().get(0).getId());
		assertEquals(IPCam.CONN_STATUS.CONNECTED, camera(SUMP).status());
		assertEquals("127.0.0.4", camera(SUMP).ip());
		assertEquals(AllActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addsACameraByHandWithHttps() throws Exception {
		AddCameraActivity add = start(AddCameraActivity.class, null);
		add.findViewById(R.id.myself).performClick();
		// The manual entry form is empty; every field is typed in.
		AddOnMyselfActivity form = startNext(add, AddOnMyselfActivity.class);
		((TextView) form.findViewById(R.id.etname)).setText("Frag tank");
		((TextView) form.findViewById(R.id.etid)).setText(FRAG);
		((TextView) form.findViewById(R.id.etusername)).setText("admin");
		((TextView) form.findViewById(R.id.etpassword)).setText("frag9876");
		((CheckBox) form.findViewById(R.id.cbtransmission)).setChecked(true);
		// The https box is kept both in the stored record and on the camera connection.
		form.findViewById(R.id.btsave).performClick();
		idle();
		assertTrue(saved().get(0).getHttps());
		assertTrue(camera(FRAG).https());
		assertEquals(IPCam.CONN_STATUS.CONNECTED, camera(FRAG).status());
	}

	@Test
	public void addsACameraByScanningItsCode() throws Exception {
		// With the camera permission already granted, the scan screen opens the camera rather than
		// asking for it.
		shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
		AddCameraActivity add = start(AddCameraActivity.class, null);
		add.findViewById(R.id.rlsaomiao).performClick();
		final com.fendeno.camera.zxing.TestScanActivity scan = startNext(add, com.fendeno.camera.zxing.TestScanActivity.class);
		// The preview camera is read from the scan view's mCamera field so a frame can be fed to
		// its callback.
		android.hardware.Camera lens = (android.hardware.Camera) get(scan.findViewById(R.id.zxingview), "mCamera");
		// The frame is built at the preview size, so the decoder reads it as a full preview frame.
		android.hardware.Camera.Size size = lens.getParameters().getPreviewSize();
		// The code's text joins alias, id, user name and password with "&", the same layout the
		// settings test decodes from a saved code.
		shadowOf(lens).invokePreviewCallback(frame("Sump&" + SUMP + "&admin&sump4321", size.width, size.height));
		// The scan screen finishes once the code has been read and the camera added.
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return scan.isFinishing();
			}
		});
		assertEquals("Sump", saved().get(0).getAlias());
		assertEquals(IPCam.CONN_STATUS.CONNECTED, camera(SUMP).status());
	}

	@Test
	public void editsAndDeletesACamera() throws Exception {
		saveCamera("Reef tank", REEF, "admin", "admin123");
		AllActivity home = start(AllActivity.class, null);
		ListView cameras = (ListView) home.findViewById(R.id.lv);
		// The row's settings icon opens a popup whose content holds the edit, delete, settings and
		// Wi-Fi entries.
		row(cameras, 0).findViewById(R.id.ivsetting).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.edit).performClick();
		AddOnMyselfActivity form = startNext(home, AddOnMyselfActivity.class);
		assertEquals(REEF, ((TextView) form.findViewById(R.id.etid)).getText().toString());
		((TextView) form.findViewById(R.id.etname)).setText("Display tank");
		// Saving under the same id updates the alias both in storage and on the live camera, and
		// the connection stays up.
		form.findViewById(R.id.btsave).performClick();
		idle();
		assertEquals("Display tank", saved().get(0).getAlias());
		assertEquals("Display tank", camera(REEF).alias());
		assertEquals(IPCam.CONN_STATUS.CONNECTED, camera(REEF).status());

		// A second camera home is built so that the delete runs there; its controller lets the
		// test destroy it afterwards.
		org.robolectric.android.controller.ActivityController<AllActivity> again =
				org.robolectric.Robolectric.buildActivity(AllActivity.class).setup();
		idle();
		cameras = (ListView) again.get().findViewById(R.id.lv);
		row(cameras, 0).findViewById(R.id.ivsetting).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.delect).performClick();
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.sure).performClick();
		// the dialog opens a new camera home; this one goes away
		assertEquals(AllActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
		// The old home is taken through pause, stop and destroy, and the removal is checked only
		// after that and an idle.
		again.pause().stop().destroy();
		idle();
		assertEquals(0, saved().size());
		assertEquals(null, camera(REEF));
	}

	@Test
	public void liveViewTakesPicturesRecordsAndChangesModeAndPicture() throws Exception {
		saveCamera("Reef tank", REEF, "admin", "admin123");
		AllActivity home = start(AllActivity.class, null);
		click((ListView) home.findViewById(R.id.lv), 0);
		final ViewPlayActivity play = startNext(home, ViewPlayActivity.class);
		final IPCam cam = camera(REEF);
		// Video is already playing as soon as the live view has started.
		assertEquals(IPCam.PLAY_STATUS.PLAYING, cam.video_status());
		assertEquals("Reef tank", ((TextView) play.findViewById(R.id.titile)).getText().toString());
		// Waits until the info line reports the 640*360 stream.
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) play.findViewById(R.id.tv1)).getText().toString().startsWith("Video 640*360");
			}
		});

		play.findViewById(R.id.photo).performClick();
		assertEquals(play.getString(R.string.paizhang), toast());
		// The first click starts recording and the second stops it, leaving one video beside the
		// one picture.
		play.findViewById(R.id.videobotton).performClick();
		play.findViewById(R.id.videobotton).performClick();
		idle();
		int pictures = 0, videos = 0;
		// Pictures and videos are told apart by each album item's getImage flag.
		for (com.obnolor.storage.ALBUM_ITEM item : com.obnolor.storage.Storage.get_local_records_list(REEF)) {
			if (item.getImage()) pictures++; else videos++;
		}
		assertEquals(1, pictures);
		assertEquals(1, videos);

		play.findViewById(R.id.mode).performClick();
		// Choosing hd sets performance mode 1 and records 1280*720 in the first entry of
		// ViewPlayActivity.ipcamdatas, and playback continues.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.hd).performClick();
		idle();
		assertEquals(1, cam.video_performance_mode());
		assertEquals("1280*720", ViewPlayActivity.ipcamdatas.get(0).getResolution());
		assertEquals(IPCam.PLAY_STATUS.PLAYING, cam.video_status());

		play.findViewById(R.id.setting).performClick();
		// The moren button sets the sensor to its defaults, after which brightness reads back as
		// 10.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.moren).performClick();
		// A one-element array lets the anonymous listener hand its value out; the listener runs
		// only during idle.
		final int[] brightness = {-1};
		cam.get_sensor_params(new IPCam.get_sensor_params_listener() {
			public void on_result(IPCam c, IPCam.ERROR e, IPCam.get_sensor_params_listener.SENSOR_PARAMS p) {
				brightness[0] = p.brightness;
			}
		});
		idle();
		assertEquals(10, brightness[0]);
		play.onBackPressed();
	}

	@Test
	public void cameraSettingsShowUsersAndChangeAVisitorsRightsAndCode() throws Exception {
		saveCamera("Reef tank", REEF, "admin", "admin123");
		AllActivity home = start(AllActivity.class, null);
		ListView cameras = (ListView) home.findViewById(R.id.lv);
		row(cameras, 0).findViewById(R.id.ivsetting).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.setting).performClick();
		Setting_Activity settings = startNext(home, Setting_Activity.class);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.show).getVisibility());
		// The camera's own hotspot name is shown in the settings screen.
		assertEquals("CAMA-100001", ((TextView) settings.findViewById(R.id.etssid)).getText().toString());
		settings.findViewById(R.id.user_setting).performClick();
		assertEquals("User: admin (administrator)", ((TextView) settings.findViewById(R.id.user1)).getText().toString());
		assertEquals("User: viewer (visitor)", ((TextView) settings.findViewById(R.id.user2)).getText().toString());

		settings.findViewById(R.id.user2).performClick();
		AddUserActivity user = startNext(settings, AddUserActivity.class);
		assertEquals("viewer", ((TextView) user.findViewById(R.id.username)).getText().toString());
		// The visitor starts with video and picture rights checked and recording unchecked.
		assertTrue(((CheckBox) user.findViewById(R.id.video)).isChecked());
		assertTrue(((CheckBox) user.findViewById(R.id.pic)).isChecked());
		assertTrue(!((CheckBox) user.findViewById(R.id.record)).isChecked());
		user.findViewById(R.id.record).performClick();
		user.findViewById(R.id.save).performClick();
		idle();
		assertEquals(user.getString(R.string.succeed), toast());
		// After recording is turned on and saved, the camera's group2 parameter must read "65479".
		final String[] group = {null};
		camera(REEF).get_params("group2", new IPCam.get_params_listener() {
			public void on_result(IPCam c, IPCam.ERROR e, org.json.JSONObject p) {
				group[0] = p.optString("group2");
			}
		});
		idle();
		assertEquals("65479", group[0]);

		// External storage is mounted and given space so the code image can be saved to the album.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		user.findViewById(R.id.erweima).performClick();
		android.app.AlertDialog code = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The dialog's positive button saves the code as a picture in REEF's album.
		code.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(user.getString(R.string.save), toast());
		java.util.ArrayList<com.obnolor.storage.ALBUM_ITEM> album = com.obnolor.storage.Storage.get_local_records_list(REEF);
		assertEquals(1, album.size());
		// The saved picture decodes to alias, id, user name and password joined with "&".
		assertEquals("Reef tank&" + REEF + "&viewer&look1",
				com.fendeno.zxing.zxiangUtlis.QRCodeDecoder.syncDecodeQRCode(album.get(0).getPath()));

		// the camera's own hotspot: a new key is saved and the camera reboots
		settings.findViewById(R.id.wifi_setting).performClick();
		((TextView) settings.findViewById(R.id.etpwd)).setText("reef&cam1");
		// The save button is enabled once a new key has been typed.
		assertTrue(settings.findViewById(R.id.save).isEnabled());
		settings.findViewById(R.id.save).performClick();
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
				.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The camera reboots: the toast shows, the settings screen finishes and the connection
		// drops to CONNECTING.
		assertEquals(settings.getString(R.string.reboot), toast());
		assertTrue(settings.isFinishing());
		assertEquals(IPCam.CONN_STATUS.CONNECTING, camera(REEF).status());
		// 3.1 s of idling lets the reboot delay pass before the key is read back.
		idleFor(3100);
		final String[] key = {null};
		camera(REEF).get_params("", new IPCam.get_params_listener() {
			public void on_result(IPCam c, IPCam.ERROR e, org.json.JSONObject p) {
				key[0] = p.optString("ap_wpapsk");
			}
		});
		idle();
		// The key is kept as typed, including its "&".
		assertEquals("reef&cam1", key[0]);
	}

	@Test
	public void cameraJoinsAWifiNetwork() throws Exception {
		saveCamera("Sump", SUMP, "admin", "sump4321");
		AllActivity home = start(AllActivity.class, null);
		row((ListView) home.findViewById(R.id.lv), 0).findViewById(R.id.ivsetting).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.wifi_setting).performClick();
		final WiFiSettingActivity wifi = startNext(home, WiFiSettingActivity.class);
		// Waits until the network scan has filled the list and made it visible.
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return wifi.findViewById(R.id.wifi_list).getVisibility() == View.VISIBLE;
			}
		});
		ListView networks = (ListView) wifi.findViewById(R.id.wifi_list);
		assertEquals("TankRoom", ((TextView) row(networks, 0).findViewById(R.id.ssid)).getText().toString());
		assertEquals("Signal: 55", ((TextView) row(networks, 0).findViewById(R.id.sign)).getText().toString());
		click(networks, 0);
		android.app.Dialog password = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((TextView) password.findViewById(R.id.etpwd)).setText("new pass&1");
		// Confirming sends the chosen network name and the typed key to the camera.
		password.findViewById(R.id.sure).performClick();
		idle();
		// A second idle runs work queued by the first reply before the toast is checked.
		idle();
		assertEquals(wifi.getString(R.string.reboot), toast());
		assertEquals(IPCam.CONN_STATUS.CONNECTING, camera(SUMP).status());
		idleFor(3100);
		// After 3.1 s the camera has reconnected following its reboot.
		assertEquals(IPCam.CONN_STATUS.CONNECTED, camera(SUMP).status());
		final String[] key = {null};
		camera(SUMP).get_params("", new IPCam.get_params_listener() {
			public void on_result(IPCam c, IPCam.ERROR e, org.json.JSONObject p) {
				key[0] = p.optString("wifi_ssid") + "/" + p.optString("wifi_wpapsk");
			}
		});
		idle();
		// Network name and key are joined with "/" here only to compare both at once.
		assertEquals("TankRoom/new pass&1", key[0]);
	}

	@Test
	public void localFilesListShowAndDelete() throws Exception {
		saveCamera("Reef tank", REEF, "admin", "admin123");
		String album = com.obnolor.storage.Storage.get_album_folder(REEF);
		// Two files are written straight into REEF's album: a 2048-byte picture and a 4096-byte
		// video.
		com.obnolor.storage.FileSystemObject.write_file(new byte[2048], album + "/20240102030405.jpg");
		com.obnolor.storage.FileSystemObject.write_file(new byte[4096], album + "/20240102040000.avi");
		AllActivity home = start(AllActivity.class, null);
		home.findViewById(R.id.rbpic).performClick();
		idle();
		// the files page is the pager's second child; both pages have a list "lv"
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.vp);
		ListView files = (ListView) pager.getChildAt(1).findViewById(R.id.lv);
		View camRow = row(files, 0);
		// The camera's row counts one picture and one video.
		assertEquals("1", ((TextView) camRow.findViewById(R.id.picnum)).getText().toString());
		assertEquals("1", ((TextView) camRow.findViewById(R.id.videonum)).getText().toString());
		click(files, 0);

		ShowFileActivity show = startNext(home, ShowFileActivity.class);
		ListView items = (ListView) show.findViewById(R.id.lv);
		assertEquals(2, items.getAdapter().getCount());
		View newest = row(items, 0);
		assertEquals("2024-01-02", ((TextView) newest.findViewById(R.id.data)).getText().toString());
		// Row 0 is the newest file, the 4096-byte video, shown as 4096 / 1024 = 4KB.
		assertEquals("4KB", ((TextView) newest.findViewById(R.id.size)).getText().toString());
		newest.findViewById(R.id.rl).performClick();
		ImagerShowActivity viewer = startNext(show, ImagerShowActivity.class);
		// A video opens the viewer with its play button visible.
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.play_id).getVisibility());

		// Row 1 is the picture; a long press, delete and confirm remove it from the list and from
		// disk.
		row(items, 1).findViewById(R.id.rl).performLongClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.delect).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		idle();
		assertEquals(1, items.getAdapter().getCount());
		assertTrue(!new java.io.File(album + "/20240102030405.jpg").exists());
	}

	/** A camera preview frame (NV21) showing the QR code of text. */
	static byte[] frame(String text, int width, int height) throws Exception {
		// The code is square with a side of three quarters of the preview height; a 480-pixel-high
		// preview gives a 360-pixel code.
		com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
				.encode(text, com.google.zxing.BarcodeFormat.QR_CODE, height * 3 / 4, height * 3 / 4);
		// NV21 is a full-size luma plane followed by interleaved chroma at a quarter of the size,
		// so it takes width · height · 3 / 2 bytes.
		byte[] nv21 = new byte[width * height * 3 / 2];
		// 128 makes the chroma neutral; the luma plane is overwritten below.
		java.util.Arrays.fill(nv21, (byte) 128);
		// The code is centred by splitting the spare width and height evenly on both sides.
		int left = (width - code.getWidth()) / 2;
		int top = (height - code.getHeight()) / 2;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int cx = x - left;
				int cy = y - top;
				boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
				// Luma 16 and 235 are the video-range black and white; everything outside the code
				// is light.
				nv21[y * width + x] = (byte) (dark ? 16 : 235);
			}
		}
		return nv21;
	}
}
