package com.fendeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;

import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.home.login.FendenoLoginActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void firstStartShowsTheIntroPages() {
		Activity splash = start(WelcomFendenoMainActivity.class);
		idleFor(2600);
		Activity next = follow(splash);
		assertEquals(FendenoLoginActivity.class, next.getClass());
	}

	@Test
	public void laterStartWithALoginShowsHomeWithTheFoundFamilies() throws Exception {
		loggedIn();
		Activity splash = start(WelcomFendenoMainActivity.class);
		idleFor(2600);
		final Activity home = follow(splash);
		assertEquals(FendenoMainActivity.class, home.getClass());
		// the dosing pump of the stand-in lights cell 4
		final GridView grid = (GridView) home.findViewById(R.id.Product);
		assertTrue(waitFor(() -> cellPicture(grid, 4) == R.drawable.homeyellow5, 8000));
	}

	private static int cellPicture(GridView grid, int position) {
		ImageView pic = (ImageView) grid.getChildAt(position).findViewById(R.id.gridpic);
		return shadowOf(pic.getDrawable()).getCreatedFromResId();
	}
}
