package com.fendeno.view.simpleTooltip;

import android.content.res.Resources;

/**
 * Unit helper for tooltip sizes.
 */
public final class SimpleTooltipUtils {

    private SimpleTooltipUtils() {
    }

    /**
     * dp to px with the screen's density: 50dp at density 2 gives 100.
     */
    public static float pxFromDp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
