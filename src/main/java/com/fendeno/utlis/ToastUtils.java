package com.fendeno.utlis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司工具: one Toast reused, so a new message replaces the one on screen.
 */
public class ToastUtils {
	private static Toast toast;

	/** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
	public static void showToast(Context context, String msg, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), msg, duration);
		toast.show();
	}

	public static void showToastLong(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_LONG);
	}

	public static void showToastShort(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showToastShortTest(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	/** Shows the message for about ms milliseconds. */
	public static void showToastSpecial(Context context, String msg, int ms) {
		showToast(context, msg, Toast.LENGTH_LONG);
		final Toast shown = toast;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				shown.cancel();
			}
		}, ms);
	}
}
