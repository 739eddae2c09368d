package com.fendeno.utlis;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * 语言切换: when the phone's language changed since the app last looked, the screens already made
 * hold texts of the old one, so the app starts again at the given screen.
 */
public class LanguageUtil {

	public static void isLanguageChanged(Activity activity, Class<?> startClass) {
		SharedPreferences sp = activity.getSharedPreferences("language", Activity.MODE_PRIVATE);
		String now = Locale.getDefault().toString();
		String last = sp.getString("locale", null);
		if (now.equals(last)) {
			return;
		}
		sp.edit().putString("locale", now).commit();
		if (last != null) {
			Intent intent = new Intent(activity, startClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
