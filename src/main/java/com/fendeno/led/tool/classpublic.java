/*
 * Stores and reads back one integer, under the key "codenum" in the app-private SharedPreferences
 * file "code": the setter writes the value that the getter later returns.
 */
package com.fendeno.led.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class classpublic {
    private final static String TAG = "classpublic";

    public static int getSettingInt(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        int values = 0;
        try {
            values = preferences.getInt("codenum", 0);
        } catch (Exception e) {
            // A missing key gives the default 0; an exception, such as a value of another type
            // stored under this key, also falls back to 0.
            values = 0;
        }
        Log.i(TAG, "values=" + values);
        return values;
    }

    public static boolean setSettingInt(Context context, int values) {
        try {
            SharedPreferences settings = context.getSharedPreferences("code", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("codenum", values);
            // commit writes synchronously; the method returns false only if an exception is
            // thrown.
            editor.commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
