/*
 * Custom View that draws itself entirely in onDraw. setProgress clamps the value and calls
 * invalidate, and the next draw sizes the ring, arc and text from the view's current smaller side,
 * so the drawing scales with the view.
 */
package com.fendeno.smartLink.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress bar of the firmware update: a grey ring, an arc for the progress (0 to 100,
 * clockwise from the top) and the percentage in the middle.
 */
public class ProgressBarView extends View {
    private Paint ringPaint;// 底环画笔
    private Paint arcPaint;// 进度画笔
    private Paint textPaint;// 百分比画笔
    /**
     * Allocated once and reset on each draw, so onDraw creates no new RectF.
     */
    private RectF oval = new RectF();
    private int progress = 0;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#555555"));
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#e8a94f"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Values below 0 or above 100 are clamped.
     */
    public void setProgress(int progress) {
        // For example, 150 is stored as 100 and -5 is stored as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        // Asks for a redraw, so the new value shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller side sets the scale, so the ring fits inside a view that is not square.
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // For a size of 240, the stroke is 20 and the radius is 100.
        float stroke = size / 12f;
        ringPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is reduced by the full stroke, and the stroke extends half its width outside
        // the circle, which leaves a margin of half a stroke at the edge.
        float radius = size / 2f - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // A start angle of -90 begins the arc at the top. The sweep is 3.6 degrees per percent, so
        // 25 gives 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, arcPaint);
        // For a size of 240, the text is 48 pixels high.
        textPaint.setTextSize(size / 5f);
        // 文字垂直居中
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        // Ascent is negative and descent is positive, so subtracting half their sum moves the
        // baseline down far enough that the middle of the glyphs sits on cy.
        canvas.drawText(progress + "%", cx, baseline, textPaint);
    }
}
