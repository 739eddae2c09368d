/*
 * Converts dp to pixels by screen density, rounding half up: 3 dp at 1.5 gives 5.
 */
package com.fendeno.utlis;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DporXp {

	public static int Dp2Px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(Context context, int dp) {
		return Dp2Px(context, dp);
	}
}
