/*
 * Three Robolectric tests on top of CameraTestBase's start-up: the rights mask a camera login gets
 * and what it allows in the live view, the camera list Storage writes and reads back after a
 * restart, and a login refused for a wrong password and fixed from the edit form. Each test saves
 * its cameras through saveCamera or Storage before any activity starts, then drives the screens
 * with the base's click, startNext and idle helpers.
 */
package com.fendeno.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendeno.R;
import com.obnolor.ipcam.IPCam;
import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The rules the camera jobs rest on: rights, saved cameras, refused logins. */
public class CameraRulesTest extends CameraTestBase {

	/** 65475 = visitor 65472 + video 1 + picture 2: no recording, no picture settings. */
	@Test
	public void aVisitorsRightsMaskRulesTheLiveView() throws Exception {
		// A camera saved under the viewer login, so IPCamMgr connects it with the visitor rights
		// checked on the next lines.
		saveCamera("Reef tank", REEF, "viewer", "look1");
		AllActivity home = start(AllActivity.class, null);
		assertEquals(65475, camera(REEF).group());
		// Tapping the first row of the camera list is what starts ViewPlayActivity, which
		// startNext then launches from the recorded intent.
		click((ListView) home.findViewById(R.id.lv), 0);
		ViewPlayActivity play = startNext(home, ViewPlayActivity.class);
		assertEquals(IPCam.PLAY_STATUS.PLAYING, camera(REEF).video_status());

		// The picture bit is set, so the photo is taken and the paizhang toast shows.
		play.findViewById(R.id.photo).performClick();
		assertEquals(play.getString(R.string.paizhang), toast());
		// The recording bit is clear, so the record button only shows the nopower toast.
		play.findViewById(R.id.videobotton).performClick();
		assertEquals(play.getString(R.string.nopower), toast());
		play.findViewById(R.id.setting).performClick();
		assertEquals(play.getString(R.string.nopower), toast());
		// Exactly one local record, an image, shows that only the photo wrote a file.
		ArrayList<ALBUM_ITEM> files = Storage.get_local_records_list(REEF);
		assertEquals(1, files.size());
		assertTrue(files.get(0).getImage());
	}

	@Test
	public void savedCamerasAreReadBackWithHttpsAndCover() throws Exception {
		saveCamera("Sump", SUMP, "admin", "sump4321");
		CAMERA_INFO reef = new CAMERA_INFO();
		reef.setAlias("Reef tank");
		reef.setId(REEF);
		reef.setUser("admin");
		reef.setPwd("admin123");
		reef.setHttps(true);
		Storage.add_camera(reef);
		// A 64 by 36 cover is set on the reef camera only, so after reloading, Sump must come back
		// with no cover.
		Storage.update_camera_cover(REEF, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
		Storage.save_cameras();
		// Adding the same camera a second time still leaves two, so the id is not stored twice.
		Storage.add_camera(reef);
		assertEquals(2, Storage.get_cameras().size());

		set(Storage.class, "m_context", null);
		set(Storage.class, "m_user_id", "");
		// With the statics cleared, init and set_current_user read the cameras back from what
		// save_cameras wrote, as a fresh start would.
		Storage.init(app);
		Storage.set_current_user("local");
		ArrayList<CAMERA_INFO> read = Storage.get_cameras();
		assertEquals(2, read.size());
		// The cameras come back in the order they were added, Sump first.
		assertEquals(SUMP, read.get(0).getId());
		assertEquals("sump4321", read.get(0).getPwd());
		assertNull(read.get(0).getCover());
		assertEquals("Reef tank", read.get(1).getAlias());
		assertTrue(read.get(1).getHttps());
		assertNotNull(read.get(1).getCover());
		// An object id that was never set reads back as an empty string, not null.
		assertEquals("", read.get(1).getObj_id());

		// The removal has to be saved before the reload, or the reload would bring Sump back.
		Storage.remove_camera(SUMP);
		Storage.save_cameras();
		set(Storage.class, "m_context", null);
		set(Storage.class, "m_user_id", "");
		Storage.init(app);
		Storage.set_current_user("local");
		assertEquals(1, Storage.get_cameras().size());
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheListSaysSo() throws Exception {
		// The password saved here is wrong, so the login fails and the camera stays IDLE.
		saveCamera("Reef tank", REEF, "admin", "wrong");
		AllActivity home = start(AllActivity.class, null);
		assertEquals(IPCam.CONN_STATUS.IDLE, camera(REEF).status());
		ListView cameras = (ListView) home.findViewById(R.id.lv);
		View row = row(cameras, 0);
		// The first row shows the lostconnect icon for a camera that is not connected.
		assertEquals(R.drawable.lostconnect, shadowOf(((ImageView) row.findViewById(R.id.ivico)).getBackground()).getCreatedFromResId());

		// Tapping a camera that is not connected opens the outline dialog instead of the live
		// view.
		click(cameras, 0);
		Dialog offline = ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.outline), ((TextView) offline.findViewById(R.id.message)).getText().toString());
		// Confirming the dialog opens AddOnMyselfActivity with the password field shown, so the
		// password can be corrected.
		offline.findViewById(R.id.sure).performClick();
		AddOnMyselfActivity form = startNext(home, AddOnMyselfActivity.class);
		assertEquals(View.VISIBLE, form.findViewById(R.id.etpassword).getVisibility());
		((TextView) form.findViewById(R.id.etpassword)).setText("admin123");
		form.findViewById(R.id.btsave).performClick();
		// Saving stores the new password and reconnects; idle runs the posted work so the status
		// reads CONNECTED.
		idle();
		assertEquals("admin123", Storage.get_cameras().get(0).getPwd());
		assertEquals(IPCam.CONN_STATUS.CONNECTED, camera(REEF).status());
	}
}
