package com.fendeno.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendeno.AppTestBase;
import com.fendeno.FendenoMainActivity;
import com.fendeno.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	private SharedPreferences login() {
		return app.getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	private LoginMainActivity loginScreen() {
		startedBefore();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		return start(LoginMainActivity.class);
	}

	private void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private boolean toastIs(int res) {
		return app.getString(res).equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void verifiedAccountLogsInToHomeAndIsKept() throws Exception {
		final LoginMainActivity screen = loginScreen();
		type(screen, R.id.user, USER);
		type(screen, R.id.pw, PASSWORD);
		screen.findViewById(R.id.login_to).performClick();
		assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000));
		assertEquals(FendenoMainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertTrue(login().getBoolean("firstpws", false));
		assertEquals(USER, login().getString("user", ""));
		assertEquals(USER_ID, login().getString("ObjectId", ""));
	}

	@Test
	public void refusedLogins() throws Exception {
		final LoginMainActivity screen = loginScreen();
		type(screen, R.id.user, "demo.fendeno.example");
		type(screen, R.id.pw, PASSWORD);
		screen.findViewById(R.id.login_to).performClick();
		assertTrue(toastIs(R.string.email_format_false));

		type(screen, R.id.user, USER);
		type(screen, R.id.pw, "wrong-password");
		screen.findViewById(R.id.login_to).performClick();
		assertTrue(waitFor(() -> toastIs(R.string.login_failure), 10000));

		type(screen, R.id.user, "unverified@fendeno.example");
		type(screen, R.id.pw, PASSWORD);
		screen.findViewById(R.id.login_to).performClick();
		assertTrue(waitFor(() -> toastIs(R.string.into_email_verification), 10000));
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
		type(register, R.id.user, USER);
		assertTrue(waitFor(() -> state.getVisibility() == View.VISIBLE
				&& state.getText().toString().equals(app.getString(R.string.email_register_ok)), 10000));
		type(register, R.id.user, "new@fendeno.example");
		assertTrue(waitFor(() -> state.getVisibility() == View.GONE, 10000));
		type(register, R.id.pw, "secret1");
		register.findViewById(R.id.register).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertTrue(register.isFinishing());
		// the new account can sign up, and must verify its address before logging in
		LoginMainActivity again = start(LoginMainActivity.class);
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
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals(app.getString(R.string.WJMM_ForgetNuberHUD_3), message.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertTrue(reset.isFinishing());
	}

	@Test
	public void termsPage() {
		LoginMainActivity screen = loginScreen();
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
	}
}
