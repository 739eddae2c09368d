/*
 * Checks where the splash screen leads under each stored state. A first start shows four intro
 * pages, then the login, and a later start shows the login or home depending on login. A
 * version_state of 1 sends a logged-in user back to the intro pages with firstpws cleared, and the
 * "updata" flag shows only a notice. Back during the splash opens nothing. The tests set the
 * preferences before starting the splash, and afterSplash advances the main looper until the
 * splash has started its next screen.
 */
package com.fendeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.home.login.FendenoLoginActivity;
import com.fendeno.login.LoginMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends CoreTestBase {

	/** The splash's next screen, once its 2.5 s have passed on the main looper. */
	private Activity afterSplash() throws Exception {
		final Activity splash = start(new Intent(app, WelcomFendenoMainActivity.class), WelcomFendenoMainActivity.class);
		// peek, not get, leaves the started intent queued for open(splash) to use.
		assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000));
		// The splash finishes itself when it moves on, so back cannot return to it.
		assertTrue(splash.isFinishing());
		return open(splash);
	}

	@Test
	public void firstStartShowsTheFourIntroPagesThenLogin() throws Exception {
		Activity intro = afterSplash();
		assertEquals(FendenoLoginActivity.class, intro.getClass());
		// After the first start firstlogin is false, so a later start goes straight to the login.
		assertFalse(app.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("firstlogin", true));
		ViewPager pager = (ViewPager) intro.findViewById(R.id.loginpager);
		assertEquals(4, pager.getAdapter().getCount());
		int[] slogans = { R.string.loginkouhao1, R.string.loginkouhao2, R.string.loginkouhao3, R.string.loginkouhao4 };
		int[] dots = { R.id.viewpager1, R.id.viewpager2, R.id.viewpager3, R.id.viewpager4 };
		for (int page = 0; page < 4; page++) {
			// Jumps to the page without animation; idleFor(100) lets the page change apply before
			// the fragment and dots are read.
			pager.setCurrentItem(page, false);
			idleFor(100);
			Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
			TextView slogan = (TextView) shown.getView().findViewById(R.id.title4);
			assertEquals(app.getString(slogans[page]), slogan.getText().toString());
			ImageView dot = (ImageView) intro.findViewById(dots[page]);
			// The current page's dot must show the solid yellow picture, checked by the resource
			// it was made from.
			assertEquals(R.drawable.yellowpointsolid, shadowOf(dot.getBackground()).getCreatedFromResId());
		}
		// The turn button opens LoginMainActivity and finishes the intro screen.
		intro.findViewById(R.id.turn).performClick();
		assertEquals(LoginMainActivity.class, open(intro).getClass());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void laterStartWithoutALoginShowsTheLogin() throws Exception {
		startedBefore();
		assertEquals(LoginMainActivity.class, afterSplash().getClass());
	}

	@Test
	public void laterStartWithALoginShowsHomeWithTheFoundFamilies() throws Exception {
		loggedIn();
		final Activity home = afterSplash();
		assertEquals(FendenoMainActivity.class, home.getClass());
		// the dosing pump of the stand-in lights cell 4
		final GridView grid = (GridView) home.findViewById(R.id.Product);
		// Cell 4 lit with homeyellow5 shows that the doser answered and was found.
		assertTrue(waitFor(() -> cellPicture(grid, 4) == R.drawable.homeyellow5, 8000));
	}

	@Test
	public void backDuringTheSplashOpensNothing() throws Exception {
		loggedIn();
		Activity splash = start(WelcomFendenoMainActivity.class);
		// Back comes before the 2.5 s delay; idling 3 s then runs past it, and no screen may
		// start.
		splash.onBackPressed();
		idleFor(3000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void anUpdateForgetsTheLoginAndShowsTheIntroPagesAgain() throws Exception {
		loggedIn();
		// version_state 1 in "checkupdataapp" is what the splash treats as an update.
		app.getSharedPreferences("checkupdataapp", Context.MODE_PRIVATE).edit().putInt("version_state", 1).commit();
		assertEquals(FendenoLoginActivity.class, afterSplash().getClass());
		// firstpws reads false afterwards, which is how the stored login is forgotten.
		assertFalse(app.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("firstpws", false));
	}

	@Test
	public void theExpiryFlagShowsOnlyItsNoticeWhoseButtonCloses() throws Exception {
		loggedIn();
		app.getSharedPreferences("checkupdataapp", Context.MODE_PRIVATE).edit().putBoolean("updata", true).commit();
		Activity splash = start(WelcomFendenoMainActivity.class);
		// Three seconds pass the usual delay, yet with "updata" set nothing starts.
		idleFor(3000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		// The notice's sure button finishes the splash and still starts no screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
