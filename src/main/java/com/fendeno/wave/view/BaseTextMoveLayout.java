/*
 * A ViewGroup that measures with the width and height specs swapped and reports the swapped size,
 * like BaseSeekbarView. Its empty onLayout never positions any children.
 */
package com.fendeno.wave.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class BaseTextMoveLayout extends ViewGroup {

	public BaseTextMoveLayout(Context context) {
		super(context);
	}

	public BaseTextMoveLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseTextMoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
