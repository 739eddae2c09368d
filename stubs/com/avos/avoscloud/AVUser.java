/*
 * Stand-in for the cloud SDK's AVUser (com.avos.avoscloud, not served by any registry): a row of
 * class _User in the local store (see CloudStore). Sign-in checks the stored username and
 * password; sign-up refuses a taken username or email. The verification, password-reset and SMS
 * requests succeed for a known address or number and fail otherwise; nothing is sent (an SMS code
 * is kept in the store's sms_codes.json). The signed-in user is kept until logOut.
 */
package com.avos.avoscloud;

import com.google.gson.JsonObject;

import java.util.Map;

public class AVUser extends AVObject {
	private static AVUser currentUser;

	private String password;

	public AVUser() {
		super(CloudStore.USER_CLASS);
	}

	public static synchronized AVUser getCurrentUser() {
		return currentUser;
	}

	private static synchronized void setCurrentUser(AVUser user) {
		currentUser = user;
	}

	public static void logOut() {
		setCurrentUser(null);
	}

	public void setUsername(String username) {
		put("username", username);
	}

	public synchronized void setPassword(String password) {
		this.password = password;
	}

	public void setEmail(String email) {
		put("email", email);
	}

	public void signUpInBackground(final SignUpCallback callback) {
		final String username = getString("username");
		final String pwd;
		final JsonObject fields = new JsonObject();
		synchronized (this) {
			pwd = password;
			for (Map.Entry<String, Object> e : data.entrySet()) {
				fields.add(e.getKey(), CloudStore.toJson(e.getValue()));
			}
		}
		CloudStore.call(() -> {
			JsonObject row = CloudStore.signUp(username, pwd, fields);
			synchronized (AVUser.this) {
				objectId = CloudStore.string(row, "objectId");
				createdAt = CloudStore.date(CloudStore.string(row, "createdAt"));
				updatedAt = createdAt;
				data.put("emailVerified", false);
				data.put("mobilePhoneVerified", false);
				password = null;
			}
			setCurrentUser(AVUser.this);
		}, callback == null ? null : callback::done);
	}

	public static void logInInBackground(final String username, final String password,
			final LogInCallback<AVUser> callback) {
		final AVUser[] user = new AVUser[1];
		CloudStore.call(() -> {
			user[0] = (AVUser) AVObject.fromRow(CloudStore.USER_CLASS, CloudStore.logIn(username, password));
			setCurrentUser(user[0]);
		}, e -> callback.done(e == null ? user[0] : null, e));
	}

	public static void requestEmailVerfiyInBackground(String email, RequestEmailVerifyCallback callback) {
		CloudStore.call(() -> CloudStore.checkEmail(email), callback::done);
	}

	public static void requestPasswordResetInBackground(String email, RequestPasswordResetCallback callback) {
		CloudStore.call(() -> CloudStore.checkEmail(email), callback::done);
	}

	public static void requestPasswordResetBySmsCodeInBackground(String phone,
			RequestMobileCodeCallback callback) {
		CloudStore.call(() -> CloudStore.newSmsCode(phone), callback::done);
	}

	public static void resetPasswordBySmsCodeInBackground(String code, String password,
			UpdatePasswordCallback callback) {
		CloudStore.call(() -> CloudStore.resetPasswordBySmsCode(code, password), callback::done);
	}
}
