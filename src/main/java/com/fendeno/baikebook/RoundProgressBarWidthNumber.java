package com.fendeno.baikebook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A round progress bar: a grey ring, the part done drawn over it from the top clockwise, and the
 * percentage in the middle. The progress runs from 0 to getMax() (100 unless changed).
 */
public class RoundProgressBarWidthNumber extends ProgressBar {
    private static final int RING_COLOR = Color.parseColor("#5D5D68");
    private static final int DONE_COLOR = Color.parseColor("#E8A94F");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float ringWidth;
    private float textSize;

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        // The horizontal style is the determinate one; the plain style only spins.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        ringWidth = 4 * density;
        textSize = 14 * density;
        setMax(100);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: the smaller of the two sizes the parent allows, 60dp when it leaves it open.
        int fallback = (int) (60 * getResources().getDisplayMetrics().density);
        int width = resolveSize(fallback, widthMeasureSpec);
        int height = resolveSize(fallback, heightMeasureSpec);
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float half = ringWidth / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(RING_COLOR);
        canvas.drawArc(oval, 0, 360, false, paint);

        int max = getMax() > 0 ? getMax() : 100;
        int percent = Math.max(0, Math.min(100, getProgress() * 100 / max));
        paint.setColor(DONE_COLOR);
        canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float y = oval.centerY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(percent + "%", oval.centerX(), y, paint);
    }
}
