/*
 * Stand-in for the cloud SDK's AVOSCloud (com.avos.avoscloud, not served by any registry).
 * initialize remembers the context, whose files folder holds the local store unless the system
 * property "avoscloud.dir" names another (see CloudStore); the app id and key are not used.
 */
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
	public static void initialize(Context context, String applicationId, String clientKey) {
		Context app = context.getApplicationContext();
		CloudStore.context = app != null ? app : context;
	}

	/** Succeeds for the number of a known user; nothing is sent. */
	public static void requestSMSCodeInBackground(String phone, RequestMobileCodeCallback callback) {
		CloudStore.call(() -> CloudStore.checkPhone(phone), callback::done);
	}
}
