package com.fendeno.aquarium.view.ColorPickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel drawn by the view itself: the hue goes round the wheel and the colour fades to
 * white towards the centre. Touching or dragging on the wheel picks the colour under the finger,
 * marks it with a ring and reports it to the listener as an opaque ARGB int. A touch outside the
 * wheel picks the colour on its rim in that direction.
 */
public class ColorPickView extends View {

    private Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX, centerY, radius;
    private float markX, markY;
    private boolean hasMark = false;
    private OnColorChangedListener mListener;

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(4);
        markPaint.setColor(Color.BLACK);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The wheel is round, so the view is made square on its smaller side.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        radius = Math.min(w, h) / 2f - markPaint.getStrokeWidth() * 3;
        if (radius <= 0) {
            return;
        }
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(i * 60) % 360, 1f, 1f});
        }
        wheelPaint.setShader(new SweepGradient(centerX, centerY, hues, null));
        whitePaint.setShader(new RadialGradient(centerX, centerY, radius,
                Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(centerX, centerY, radius, wheelPaint);
        canvas.drawCircle(centerX, centerY, radius, whitePaint);
        if (hasMark) {
            canvas.drawCircle(markX, markY, markPaint.getStrokeWidth() * 3, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
                pick(event.getX(), event.getY());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The angle gives the hue and the distance from the centre the saturation.
     */
    private void pick(float x, float y) {
        if (radius <= 0) {
            return;
        }
        float dx = x - centerX;
        float dy = y - centerY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        if (distance > radius) {
            dx = dx * radius / distance;
            dy = dy * radius / distance;
            distance = radius;
        }
        // SweepGradient starts at 3 o'clock and turns clockwise, as atan2 does on screen y.
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) {
            hue += 360;
        }
        int color = Color.HSVToColor(new float[]{hue, distance / radius, 1f});
        markX = centerX + dx;
        markY = centerY + dy;
        hasMark = true;
        invalidate();
        if (mListener != null) {
            mListener.onColorChange(color);
        }
    }

    public interface OnColorChangedListener {
        void onColorChange(int argb);
    }
}
