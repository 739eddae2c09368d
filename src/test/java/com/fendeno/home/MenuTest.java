/*
 * Tests the home screen's side menu: logging out and back in from the avatar popup, the links to
 * quick settings, support and version, and replacing the avatar with a picture from the gallery.
 * Login state is read from the firstpws flag in the "login" preferences, which a logout clears and
 * a login sets. Screens started from the menu are reached with follow. The test fills the support
 * page's history by hand through the web view's shadow to check its back button. The avatar case
 * checks the user's row in the cloud rather than the screen.
 */
package com.fendeno.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendeno.CoreTestBase;
import com.fendeno.FendenoMainActivity;
import com.fendeno.R;
import com.fendeno.login.LoginMainActivity;
import com.fendeno.utlis.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class MenuTest extends CoreTestBase {

	private FendenoMainActivity menuOpen() {
		FendenoMainActivity home = home();
		// Clicking leftfragment opens the side menu, which the menu views used below need.
		home.findViewById(R.id.leftfragment).performClick();
		return home;
	}

	private static PopupWindow avatarMenu(Activity home) {
		home.findViewById(R.id.CircleImagelogo).performClick();
		// The avatar click shows a popup window, not a new screen, so the test fetches it as the
		// latest popup.
		return latestPopup();
	}

	@Test
	public void logOutAndBackIn() throws Exception {
		FendenoMainActivity home = menuOpen();
		TextView name = (TextView) home.findViewById(R.id.UserName);
		assertEquals(USER, name.getText().toString());
		PopupWindow menu = avatarMenu(home);
		// The same button works both ways: it reads out_login while signed in and user_login after
		// logout, and Button checks that label before the click.
		Button(menu, R.id.btn_pick_login, R.string.out_login).performClick();
		assertFalse(app.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("firstpws", true));
		assertEquals(app.getString(R.string.LeftList_NotLoggeDin), name.getText().toString());

		menu = avatarMenu(home);
		Button(menu, R.id.btn_pick_login, R.string.user_login).performClick();
		final Activity login = follow(home);
		assertEquals(LoginMainActivity.class, login.getClass());
		((EditText) login.findViewById(R.id.user)).setText(USER);
		((EditText) login.findViewById(R.id.pw)).setText(PASSWORD);
		login.findViewById(R.id.login_to).performClick();
		// Signing in goes through the cloud, so the test waits up to 10 seconds for the home
		// screen to start.
		assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));
		assertEquals(FendenoMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(app.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("firstpws", false));
	}

	/**
	 * Asserts the button's label before returning it, so a click never lands on the wrong action.
	 */
	private static android.view.View Button(PopupWindow menu, int id, int label) {
		TextView button = (TextView) menu.getContentView().findViewById(id);
		assertEquals(menu.getContentView().getContext().getString(label), button.getText().toString());
		return button;
	}

	@Test
	public void fastSettingsSupportAndVersion() throws Exception {
		FendenoMainActivity home = menuOpen();
		home.findViewById(R.id.fast_setting).performClick();
		assertEquals(Fendeno_Setting_Activity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.support).performClick();
		Activity web = follow(home);
		assertEquals(WebViewActivity.class, web.getClass());
		// With no page kept yet, the support button opens the default page.
		assertEquals("http://www.vendor.example", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// the cloud's page for this language is kept and shown the next time
		assertTrue(waitFor(() -> app.getSharedPreferences("chanpingshuomingurl", Context.MODE_PRIVATE)
				.contains("englishshuomingurl"), 10000));
		// On the second visit the page kept under englishshuomingurl is loaded instead of the
		// default.
		home.findViewById(R.id.support).performClick();
		web = follow(home);
		assertEquals("http://www.vendor.example/manual/en",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// a link inside the manual (an anchor: no new title), then back returns to the manual
		WebView page = (WebView) web.findViewById(R.id.webview);
		shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Manual");
		shadowOf(page).pushEntryToHistory("http://www.vendor.example/manual/en");
		shadowOf(page).pushEntryToHistory("http://www.vendor.example/manual/en#pumps");
		// With two history entries, Hoem goes back one step instead of closing the screen, and the
		// title then follows the current history item.
		web.findViewById(R.id.Hoem).performClick();
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertFalse(web.isFinishing());
		assertEquals(page.copyBackForwardList().getCurrentItem().getTitle(),
				((TextView) web.findViewById(R.id.TitleText)).getText().toString());

		home.findViewById(R.id.versionlayout).performClick();
		Activity version = follow(home);
		assertEquals(ZetligthVersionActivity.class, version.getClass());
		String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		// The version text is the version label, a colon, and the package's versionName.
		assertEquals(app.getString(R.string.version) + ":" + versionName,
				((TextView) version.findViewById(R.id.version)).getText().toString());
	}

	@Test
	public void avatarFromTheGalleryIsKeptInTheCloud() throws Exception {
		FendenoMainActivity home = menuOpen();
		avatarMenu(home).getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A 300 by 300 PNG in the cache directory is the picked picture; its file URI is handed
		// back as the result of the GET_CONTENT request.
		File picture = new File(app.getCacheDir(), "reef.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The upload reaches the cloud asynchronously, and the user's row gains YBTopImage once
		// the picture is stored; the test waits up to 15 seconds.
		assertTrue(waitFor(() -> cloudUser().has("YBTopImage"), 15000));
		JsonObject user = cloudUser();
		assertEquals(USER, user.get("username").getAsString());
		assertNotNull(user.get("topImageUrl").getAsString());
		assertFalse("no password in the user's row", user.has("userPassWord"));
	}
}
