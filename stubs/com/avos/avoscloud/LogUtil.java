/*
 * Stand-in for the cloud SDK's LogUtil (com.avos.avoscloud, not served by any registry): its
 * log.e writes to the Android log.
 */
package com.avos.avoscloud;

import android.util.Log;

public class LogUtil {
	public static class log {
		public static void e(String tag, String msg) {
			Log.e(tag, msg);
		}
	}
}
