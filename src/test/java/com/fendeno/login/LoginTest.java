/*
 * Drives the login screen and the screens it opens: a verified login that reaches home and records
 * the session, refused logins, registration, password reset by e-mail, the terms page and the
 * trial mode. Each test gets the screen through loginScreen(), fills fields with type() and
 * clicks. It then checks the next started activity, the latest toast, the latest dialog or the
 * "login" shared preferences read through login(). Results that come after a reply are polled
 * through waitFor with a 10000 limit, while checks made on the click itself are asserted at once.
 */
package com.fendeno.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.fendeno.CoreTestBase;
import com.fendeno.FendenoMainActivity;
import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends CoreTestBase {

	/**
	 * Fetched again on each call, so every check sees what the app has committed to the "login"
	 * file so far.
	 */
	private SharedPreferences login() {
		return app.getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	private LoginMainActivity loginScreen() {
		startedBefore();
		return start(LoginMainActivity.class);
	}

	/** The tips dialog with its OK button (not the progress dialog before it) is showing. */
	private static boolean tipsShown() {
		// getLatestDialog() is null before any dialog has been made, so that case gives false
		// before any view is searched.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The sure button tells the tips dialog apart, and isShowing() keeps one already dismissed
		// from counting.
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.sure) != null;
	}

	private boolean toastIs(int res) {
		// Calling equals on the resource text means a null latest toast, when none has appeared,
		// gives false instead of throwing.
		return app.getString(res).equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void verifiedAccountLogsInToHomeAndIsKept() throws Exception {
		final LoginMainActivity screen = loginScreen();
		type(screen, R.id.user, USER);
		type(screen, R.id.pw, PASSWORD);
		screen.findViewById(R.id.login_to).performClick();
		// The result comes after the click, so the next started activity is polled; peek leaves it
		// in place for the class check that follows.
		assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000));
		assertEquals(FendenoMainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertTrue(login().getBoolean("firstpws", false));
		assertEquals(USER, login().getString("user", ""));
		assertEquals(USER_ID, login().getString("ObjectId", ""));
		// The user, its id and the firstpws flag are kept, but no entry named pws may exist at
		// all.
		assertFalse("no password kept on the phone", login().contains("pws"));
		// the next start goes straight to the home screen
		final Activity splash = start(WelcomFendenoMainActivity.class);
		assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000));
		assertEquals(FendenoMainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedLogins() throws Exception {
		final LoginMainActivity screen = loginScreen();
		type(screen, R.id.user, "demo.fendeno.example");
		type(screen, R.id.pw, PASSWORD);
		screen.findViewById(R.id.login_to).performClick();
		// No waitFor here: the address has no @, and the format check answers on the click itself.
		assertTrue(toastIs(R.string.email_format_false));

		type(screen, R.id.user, USER);
		type(screen, R.id.pw, "wrong-password");
		screen.findViewById(R.id.login_to).performClick();
		assertTrue(waitFor(() -> toastIs(R.string.login_failure), 10000));

		type(screen, R.id.user, "unverified@fendeno.example");
		type(screen, R.id.pw, PASSWORD);
		screen.findViewById(R.id.login_to).performClick();
		assertTrue(waitFor(() -> toastIs(R.string.into_email_verification), 10000));
		// None of the three attempts started another screen or set firstpws.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(login().getBoolean("firstpws", false));
	}

	@Test
	public void registerByEmail() throws Exception {
		LoginMainActivity screen = loginScreen();
		screen.findViewById(R.id.register).performClick();
		final Activity register = follow(screen);
		assertEquals(RegisterActivity.class, register.getClass());
		final TextView state = (TextView) register.findViewById(R.id.phone_state);
		// An address that already has an account puts the email_register_ok text in the status
		// line while it is typed.
		type(register, R.id.user, USER);
		assertTrue(waitFor(() -> state.getVisibility() == View.VISIBLE
				&& state.getText().toString().equals(app.getString(R.string.email_register_ok)), 10000));
		type(register, R.id.user, "new@fendeno.example");
		assertTrue(waitFor(() -> state.getVisibility() == View.GONE, 10000));
		type(register, R.id.pw, "secret1");
		register.findViewById(R.id.register).performClick();
		// tipsShown waits past the progress dialog to the tips dialog; its sure button then closes
		// the register screen.
		assertTrue(waitFor(LoginTest::tipsShown, 10000));
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertTrue(register.isFinishing());
		// the new account can sign up, and must verify its address before logging in
		LoginMainActivity again = start(LoginMainActivity.class);
		// The new account gets the same e-mail verification toast as the unverified one in
		// refusedLogins.
		type(again, R.id.user, "new@fendeno.example");
		type(again, R.id.pw, "secret1");
		again.findViewById(R.id.login_to).performClick();
		assertTrue(waitFor(() -> toastIs(R.string.into_email_verification), 10000));
	}

	@Test
	public void passwordResetByEmail() throws Exception {
		LoginMainActivity screen = loginScreen();
		screen.findViewById(R.id.retrieve_the_password).performClick();
		final Activity reset = follow(screen);
		assertEquals(PasswordActivity.class, reset.getClass());
		type(reset, R.id.psw_user, "nobody@fendeno.example");
		reset.findViewById(R.id.psw_register).performClick();
		assertTrue(waitFor(() -> toastIs(R.string.email_resgis_no), 10000));
		type(reset, R.id.psw_user, USER);
		reset.findViewById(R.id.psw_register).performClick();
		assertTrue(waitFor(LoginTest::tipsShown, 10000));
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals(app.getString(R.string.WJMM_ForgetNuberHUD_3), message.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertTrue(reset.isFinishing());
	}

	@Test
	public void termsPage() {
		LoginMainActivity screen = loginScreen();
		// The button with id login_weixin opens the terms screen, whose web view loads the English
		// terms from the app's assets.
		screen.findViewById(R.id.login_weixin).performClick();
		Activity terms = follow(screen);
		assertEquals(AgreementActivity.class, terms.getClass());
		assertEquals("file:///android_asset/TermsOfService_English.html",
				shadowOf((android.webkit.WebView) terms.findViewById(R.id.webSerice)).getLastLoadedUrl());
	}

	@Test
	public void trialOpensHomeAndKeepsItsFirstDay() {
		LoginMainActivity screen = loginScreen();
		screen.findViewById(R.id.experience).performClick();
		assertEquals(FendenoMainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login().getBoolean("trial", false));
		String first = login().getString("trialTime", "");
		assertFalse(first.isEmpty());
		assertFalse(login().getBoolean("firstpws", false));
		// a later trial keeps the first day
		login().edit().putString("trialTime", "2019101").commit();
		// After trialTime is overwritten with a fixed value, a second trial from a new login
		// screen does not replace it.
		start(LoginMainActivity.class).findViewById(R.id.experience).performClick();
		assertEquals("2019101", login().getString("trialTime", ""));
	}

	@Test
	public void registerAndResetRefuseWhatTheyCannotUse() throws Exception {
		LoginMainActivity screen = loginScreen();
		screen.findViewById(R.id.register).performClick();
		final Activity register = follow(screen);
		final TextView state = (TextView) register.findViewById(R.id.phone_state);
		// no e-mail address: never looked up, so not registered
		type(register, R.id.user, "new-user");
		type(register, R.id.pw, "secret1");
		register.findViewById(R.id.register).performClick();
		// With no address to look up, the click puts user_psw_network_or_reinput in the status
		// line at once.
		assertEquals(app.getString(R.string.user_psw_network_or_reinput), state.getText().toString());
		// an address that is free, but no password
		type(register, R.id.user, "new@fendeno.example");
		assertTrue(waitFor(() -> state.getVisibility() == View.GONE, 10000));
		// A password of two spaces is refused with pws_not_null like an empty one, and the
		// register screen stays open.
		type(register, R.id.pw, "  ");
		register.findViewById(R.id.register).performClick();
		assertTrue(toastIs(R.string.pws_not_null));
		assertFalse(register.isFinishing());

		screen.findViewById(R.id.retrieve_the_password).performClick();
		Activity reset = follow(screen);
		type(reset, R.id.psw_user, "demo.fendeno.example");
		reset.findViewById(R.id.psw_register).performClick();
		assertTrue(toastIs(R.string.email_format_false));
		assertFalse(reset.isFinishing());
	}
}
