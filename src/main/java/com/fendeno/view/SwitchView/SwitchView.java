package com.fendeno.view.SwitchView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch. A tap does not change the state by itself: it asks the listener
 * (toggleToOn when off, toggleToOff when on), and the listener calls setOpened to accept.
 * Without a listener a tap flips the switch. setIsOpened(false) makes it ignore taps.
 */
public class SwitchView extends View {
    private static final int COLOR_ON = Color.parseColor("#E8A94F");
    private static final int COLOR_OFF = Color.parseColor("#9A9A9A");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened = false;
    /** 是否可以点击切换 */
    private boolean canToggle = true;
    /** thumb position, 0 = off, 1 = on */
    private float fraction = 0f;
    private ValueAnimator animator;
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Sets the state at once, without calling the listener.
     */
    public void setOpened(boolean isOpened) {
        stopAnimator();
        opened = isOpened;
        fraction = isOpened ? 1f : 0f;
        invalidate();
    }

    /**
     * Sets the state with the thumb sliding over, without calling the listener.
     */
    public void toggleSwitch(boolean isOpened) {
        stopAnimator();
        opened = isOpened;
        animator = ValueAnimator.ofFloat(fraction, isOpened ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Whether a tap may toggle the switch (used to lock it for a moment after a change).
     */
    public void setIsOpened(boolean canToggle) {
        this.canToggle = canToggle;
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (isEnabled() && canToggle) {
            if (listener != null) {
                if (opened) {
                    listener.toggleToOff(this);
                } else {
                    listener.toggleToOn(this);
                }
            } else {
                toggleSwitch(!opened);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (52 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        // track: grey when off, orange when on, blended while sliding
        paint.setColor(blend(COLOR_OFF, COLOR_ON, fraction));
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // thumb
        float inset = h * 0.08f;
        float cx = left + radius + (w - 2 * radius) * fraction;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, paint);
    }

    private static int blend(int from, int to, float f) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.rgb(r, g, b);
    }
}
