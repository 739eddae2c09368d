package com.fendeno.utlis;

import android.util.Log;

/**
 * 日志工具: one tag for the whole app, so the log of a run can be filtered on it.
 */
public class LogUtils {
	private static final String TAG = "Fendeno";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
