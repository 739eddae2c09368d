package com.fendeno.view.Popup.utils;

import android.content.Context;

/**
 * dp to px for popup placement.
 */
public class DimensUtils {

    /**
     * dp转px, rounded to the nearest pixel: 20dp at density 2 gives 40.
     */
    public static int dipToPx(Context context, int dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
