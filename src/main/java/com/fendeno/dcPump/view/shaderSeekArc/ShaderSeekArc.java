/*
 * Draws a square view with a translucent 270-degree track, a gradient progress arc from the
 * track's start, and a white thumb at the progress end. onSizeChanged computes the arc rectangle
 * and the rotated gradient from the view size. onDraw converts mProgress into a sweep angle.
 * Touches turn the finger's angle around the centre into progress, then redraw and notify the
 * listener between start-tracking and stop-tracking callbacks.
 */
package com.fendeno.dcPump.view.shaderSeekArc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar bent into an open arc, 0 to 100. The progress part of the arc is painted with a sweep
 * gradient; the thumb follows the progress. Dragging reports a float progress to the listener.
 * setProgress from code does not call the listener.
 */
public class ShaderSeekArc extends View {
    /**
     * Progress runs 0..MAX and maps linearly onto the sweep, so 50 gives 135 degrees.
     */
    private static final float MAX = 100f;
    /**
     * The arc opens at the bottom: it starts at 135 degrees (lower left, clockwise from 3 o'clock)
     * and sweeps 270 degrees to the lower right.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    /**
     * Written only by updateOnTouch and setProgress.
     */
    private float mProgress = 0f;
    private Paint arcPaint;
    private Paint progressPaint;
    private Paint thumbPaint;
    private RectF arcRect = new RectF();
    private float arcWidth;
    private float thumbRadius;
    private OnSeekArcChangeListener mOnSeekArcChangeListener;

    public interface OnSeekArcChangeListener {
        void onProgressChanged(ShaderSeekArc seekArc, float progress);

        void onStartTrackingTouch(ShaderSeekArc seekArc);

        void onStopTrackingTouch(ShaderSeekArc seekArc);
    }

    public ShaderSeekArc(Context context) {
        this(context, null);
    }

    public ShaderSeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShaderSeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Stroke width and thumb radius are both 12dp in pixels, for example 36 px at density 3.
        arcWidth = 12 * density;
        thumbRadius = 12 * density;

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(arcWidth);
        // The track is white at alpha 0x55, so the background shows through.
        arcPaint.setColor(Color.argb(0x55, 0xFF, 0xFF, 0xFF));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // This paint gets its gradient shader only in onSizeChanged, once the arc's centre is
        // known.
        progressPaint.setStrokeWidth(arcWidth);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The view is forced square so arcRect is a circle; a 600x800 measure gives 600x600.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inset is the larger of half the stroke and the thumb radius, so neither is clipped
        // at the edge. With both at 36 px, the inset is 36.
        float inset = Math.max(arcWidth / 2, thumbRadius);
        arcRect.set(inset + getPaddingLeft(), inset + getPaddingTop(),
                w - inset - getPaddingRight(), h - inset - getPaddingBottom());
        // The gradient runs from blue at the start of the arc to cyan at its end.
        SweepGradient shader = new SweepGradient(arcRect.centerX(), arcRect.centerY(),
                new int[]{0xFF1E5EFF, 0xFF00E5FF, 0xFF1E5EFF},
                new float[]{0f, SWEEP_ANGLE / 360f, 1f});
        Matrix matrix = new Matrix();
        // Rotating the gradient by START_ANGLE moves its 0 position to the arc's start, so the
        // colour stops line up with the drawn arc.
        matrix.setRotate(START_ANGLE, arcRect.centerX(), arcRect.centerY());
        shader.setLocalMatrix(matrix);
        progressPaint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        float sweep = SWEEP_ANGLE * mProgress / MAX;
        if (sweep > 0) {
            canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);
        }
        // The thumb sits at the end of the progress sweep. For example, progress 50 gives 135 +
        // 135 = 270 degrees: cos is 0 and sin is -1, which is top centre because y grows downward.
        double angle = Math.toRadians(START_ANGLE + sweep);
        // Width over two is the circle's radius because arcRect is square.
        float radius = arcRect.width() / 2;
        canvas.drawCircle((float) (arcRect.centerX() + radius * Math.cos(angle)),
                (float) (arcRect.centerY() + radius * Math.sin(angle)), thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag until the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mOnSeekArcChangeListener != null) {
                    mOnSeekArcChangeListener.onStartTrackingTouch(this);
                }
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                break;
            // UP sets the final position and then runs CANCEL's release and stop callback; CANCEL
            // alone leaves progress unchanged.
            case MotionEvent.ACTION_UP:
                updateOnTouch(event);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mOnSeekArcChangeListener != null) {
                    mOnSeekArcChangeListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Returning true consumes the gesture, so MOVE and UP events keep arriving.
        return true;
    }

    /**
     * Maps the touch angle onto the arc. A touch in the open gap at the bottom snaps to the nearer
     * end.
     */
    private void updateOnTouch(MotionEvent event) {
        // atan2 gives -180..180 degrees with y downward, so angles grow clockwise as in drawArc.
        double degrees = Math.toDegrees(Math.atan2(event.getY() - arcRect.centerY(),
                event.getX() - arcRect.centerX()));
        // Adding 720 before % 360 keeps the result non-negative. A touch straight right (0
        // degrees) gives (0-135+720)%360 = 225, inside the arc, so progress is 225/270*100 ≈ 83.3.
        float fromStart = (float) ((degrees - START_ANGLE + 720) % 360);
        float progress;
        if (fromStart <= SWEEP_ANGLE) {
            progress = fromStart / SWEEP_ANGLE * MAX;
        } else {
            // The gap is 90 degrees; past-end values up to 45 snap to MAX, the rest to 0. Straight
            // down gives 315, and 315-270 = 45 is not < 45, so it snaps to 0.
            progress = fromStart - SWEEP_ANGLE < (360 - SWEEP_ANGLE) / 2 ? MAX : 0f;
        }
        // The listener fires only when the value changes, so MOVE events at the same angle are
        // silent.
        if (progress != mProgress) {
            mProgress = progress;
            invalidate();
            if (mOnSeekArcChangeListener != null) {
                mOnSeekArcChangeListener.onProgressChanged(this, mProgress);
            }
        }
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(float progress) {
        // For example, 120 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        mOnSeekArcChangeListener = listener;
    }
}
