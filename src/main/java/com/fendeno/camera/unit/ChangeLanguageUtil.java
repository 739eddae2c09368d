package com.fendeno.camera.unit;

import android.app.Activity;

import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.LanguageUtil;

/**
 * Called by every camera screen when it is created: as the other screens do, the app starts again
 * at its launcher screen when the system language has changed.
 */
public class ChangeLanguageUtil {

    public static void isLanguageChanged(Activity activity) {
        LanguageUtil.isLanguageChanged(activity, WelcomFendenoMainActivity.class);
    }
}
