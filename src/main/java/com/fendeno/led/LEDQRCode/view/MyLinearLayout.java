package com.fendeno.led.LEDQRCode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that draws its children scaled about its centre by one factor for both axes.
 * The sync pager shrinks the side pages and enlarges the centre page with it.
 */
public class MyLinearLayout extends LinearLayout {

	private float scale = 1.0f;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the factor for both axes and redraws; 1 draws the children at their own size.
	 */
	public void setScaleBoth(float scale) {
		this.scale = scale;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int save = canvas.save();
		canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		super.dispatchDraw(canvas);
		canvas.restoreToCount(save);
	}
}
