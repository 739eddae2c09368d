package com.fendeno.camera.unit;

import android.app.Activity;
import android.content.Intent;

import java.util.Locale;

/**
 * Called by every camera screen when it is created. The screens' texts are loaded once, so when
 * the system language has changed since the first camera screen was opened, the app is started
 * again from its launcher screen in the new language.
 */
public class ChangeLanguageUtil {

    private static Locale language;

    public static void isLanguageChanged(Activity activity) {
        Locale current = activity.getResources().getConfiguration().locale;
        if (language == null || language.equals(current)) {
            language = current;
            return;
        }
        language = current;
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
