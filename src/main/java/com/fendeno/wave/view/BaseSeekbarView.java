/*
 * Turns the platform SeekBar into a vertical slider with its minimum at the bottom. Measuring and
 * size changes pass width and height to SeekBar swapped, and drawing rotates the canvas to match.
 * Its own touch handling maps the touch's y position to progress and reports to a listener that
 * only this class holds.
 */
package com.fendeno.wave.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class BaseSeekbarView extends SeekBar {
	
	
	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;

	public BaseSeekbarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseSeekbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseSeekbarView(Context context) {
		super(context);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	    // Passing h as the width lets SeekBar lay out its horizontal track along this view's
	    // height.
	    super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// After turning by -90 degrees, shifting by -height brings the horizontal drawing back
		// into view, with its start at the bottom.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		
		switch (event.getAction()) {
		// A press alone does not change progress; only moves and the release do.
		case MotionEvent.ACTION_DOWN:
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			if (mOnSeekBarChangeListener != null)
				mOnSeekBarChangeListener.onStartTrackingTouch(BaseSeekbarView.this);
			break;
			
		case MotionEvent.ACTION_MOVE:
			trackTouchEvent(event);
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
			
		case MotionEvent.ACTION_UP:
			trackTouchEvent(event);
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			if (mOnSeekBarChangeListener != null)
				mOnSeekBarChangeListener.onStopTrackingTouch(BaseSeekbarView.this);
			break;
			
		case MotionEvent.ACTION_CANCEL:
			if (mOnSeekBarChangeListener != null)
				mOnSeekBarChangeListener.onStopTrackingTouch(BaseSeekbarView.this);
			break;

		default:
			break;
		}
		
		// Every event is consumed while the view is enabled; a disabled view returns false, so the
		// event is not handled here.
		return true;
	}
	
	private void trackTouchEvent(MotionEvent event) {
		final int height = getHeight();
		final int available = height - getPaddingBottom() - getPaddingTop();
		final int y = (int) event.getY();
		float scale;
		float progress = 0;
		
		// Touches below the bottom padding give 0 and touches above the top padding give the
		// maximum. For height 300, paddings of 10 and y 150: (300-10-150)/280 = 0.5, so with max
		// 100 the progress becomes 50.
		if (y > height - getPaddingBottom()) {
			scale = 0.0f;
		} else if (y < getPaddingTop()) {
			scale = 1.0f;
		} else {
			scale = (float) (height - getPaddingBottom() - y) / (float) available;
		}

		final int range = getMax();
		progress = scale * range;
		
		final int pro = (int) progress;
		setProgress(pro);
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onProgressChanged(BaseSeekbarView.this, pro, true);
		}
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Re-running the size pass makes SeekBar place the thumb for the new progress on the
		// rotated track.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
	
	@Override
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
		// The listener is not handed to SeekBar, so it is called only from this class's touch
		// handling, not when setProgress is called from code.
		mOnSeekBarChangeListener = onSeekBarChangeListener;
	}

}
