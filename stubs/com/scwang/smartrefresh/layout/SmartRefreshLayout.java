/*
 * Stand-in for the pull-to-refresh library's SmartRefreshLayout (the library is not served under
 * this package): a small working replacement written for this project from its callers.
 * It holds one child (the list). Pulling the list down from its top by more than the header
 * height and letting go, or autoRefresh(), starts a refresh: the list stays lowered under a
 * spinning arc and OnRefreshListener.onRefresh is called; finishRefresh() lifts it back.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final int headerHeight;
    private final int touchSlop;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private boolean enableRefresh = true;
    private boolean refreshing = false;
    private OnRefreshListener onRefreshListener;
    /** how far the child is pulled down, in px */
    private float offset = 0f;
    private float downY;
    private boolean pulling = false;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setColor(Color.LTGRAY);
        setWillNotDraw(false);
    }

    //------------------------------------------ RefreshLayout ------------------------------------------

    @Override
    public void setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        animateOffsetTo(0);
    }

    private void startRefresh() {
        refreshing = true;
        animateOffsetTo(headerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    //------------------------------------------ pulling ------------------------------------------

    private View content() {
        // Only the first child is used, as the list. The library's layout can also hold a header
        // view and a footer view, but this stub never measures, lays out or moves any child after
        // the first.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPull() {
        View child = content();
        return enableRefresh && !refreshing && child != null && !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull() && ev.getY() - downY > touchSlop) {
                    pulling = true;
                    downY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = canPull();
                return pulling;
            case MotionEvent.ACTION_MOVE:
                if (pulling) {
                    // the list follows the finger at half speed, up to three header heights
                    setOffset(Math.max(0f, Math.min((ev.getY() - downY) / 2f, headerHeight * 3f)));
                }
                return pulling;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        animateOffsetTo(0);
                    }
                    return true;
                }
                return false;
        }
        return pulling;
    }

    private void setOffset(float value) {
        offset = value;
        View child = content();
        if (child != null) {
            child.setTranslationY(offset);
        }
        invalidate();
    }

    private void animateOffsetTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    //------------------------------------------ layout and drawing ------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        View child = content();
        if (child != null) {
            child.measure(MeasureSpec.makeMeasureSpec(w - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = content();
        if (child != null) {
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (offset <= 0) {
            return;
        }
        // a spinner in the gap above the list: it grows with the pull and turns while refreshing
        float radius = Math.min(offset, headerHeight) / 4f;
        float cx = getWidth() / 2f;
        float cy = Math.min(offset, headerHeight) / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = refreshing ? (SystemClock.uptimeMillis() % 1000) * 0.36f : 0f;
        float sweep = refreshing ? 270f : 270f * Math.min(1f, offset / headerHeight);
        canvas.drawArc(arcRect, start - 90f, sweep, false, arcPaint);
        if (refreshing) {
            postInvalidateOnAnimation();
        }
    }
}
