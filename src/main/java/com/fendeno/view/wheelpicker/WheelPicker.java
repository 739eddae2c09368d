/*
 * Holds the wheel's position as one pixel value, mScrollY, from which drawing, touch handling and
 * the selection are all derived. While a finger drags, touch events move mScrollY directly; on
 * release a Scroller takes over and mScrollRunnable steps it each animation frame through
 * setScrollValue, which clamps to the data and reports onWheelScrolled. When the Scroller
 * finishes, settle rounds to the nearest item, makes it current, switches to idle and reports the
 * index. State changes all go through setState, which reports only real changes. setData and
 * setSelectedItemPosition stop any running scroll before snapping.
 */
package com.fendeno.view.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of items (each shown with toString). The selected item sits in the middle
 * between two indicator lines. A drag or fling scrolls the wheel; when it comes to rest on an
 * item, that item becomes the current one and onWheelSelected reports its index.
 * setSelectedItemPosition moves the wheel at once and reports nothing.
 */
public class WheelPicker extends View {
    /**
     * Values passed to onWheelScrollStateChanged: DRAGGING while a finger moves the wheel,
     * SCROLLING while the Scroller animates a fling, tap or snap.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    public interface OnWheelChangeListener {
        /** offset: the wheel's scroll distance in px from the first item */
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Raw list; items are drawn and measured through String.valueOf, so a null item shows as
     * "null".
     */
    private List mData = new ArrayList();
    /**
     * Odd after setVisibleItemCount, so the middle row has as many rows above as below; it sets
     * the measured height and the fading range in onDraw.
     */
    private int mVisibleItemCount = 5;
    /**
     * Row pitch in px (text size plus spacing), fixed at construction.
     */
    private int mItemHeight;
    private int mTextColor = Color.parseColor("#888888");
    private int mSelectedTextColor = Color.WHITE;
    /** scroll distance; item i is centred when mScrollY == i * mItemHeight */
    private int mScrollY = 0;
    /**
     * Changes only in settle, setData and setSelectedItemPosition, never during a drag, so it
     * keeps the last settled item while the wheel moves.
     */
    private int mCurrentItemPosition = 0;
    private int mState = SCROLL_STATE_IDLE;

    private final Scroller mScroller;
    private VelocityTracker mTracker;
    private final int mMinFlingVelocity, mMaxFlingVelocity, mTouchSlop;
    private float mLastY, mDownY;
    private boolean mDragging;
    private OnWheelChangeListener mListener;

    /**
     * Reposts itself each frame while the Scroller runs and calls settle once it ends, so every
     * fling, tap or snap ends in a selection.
     */
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                // Goes through setScrollValue, so positions past either end are clamped.
                setScrollValue(mScroller.getCurrY());
                postOnAnimation(this);
            } else {
                settle();
            }
        }
    };

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        float itemSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setColor(Color.parseColor("#E8A94F"));
        indicatorPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        // Example at density 2 and font scale 1: 18sp gives 36px text, plus 16dp = 32px spacing,
        // so rows are 68px.
        mItemHeight = (int) (textSize + itemSpace);
        mScroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        mMinFlingVelocity = conf.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        mTouchSlop = conf.getScaledTouchSlop();
    }

    //------------------------------------------ data ------------------------------------------

    public void setData(List data) {
        // A null list becomes an empty one, so the rest of the class never checks for null.
        mData = data == null ? new ArrayList() : data;
        mScroller.forceFinished(true);
        removeCallbacks(mScrollRunnable);
        // Keeps the current index inside the new data: current 7 with a list of 3 gives 2; an
        // empty list gives 0.
        if (mCurrentItemPosition > mData.size() - 1) {
            mCurrentItemPosition = Math.max(0, mData.size() - 1);
        }
        // Snaps with no animation and no listener calls; requestLayout because the widest text,
        // and so the width, may have changed.
        mScrollY = mCurrentItemPosition * mItemHeight;
        requestLayout();
        invalidate();
    }

    public List getData() {
        return mData;
    }

    /**
     * Moves the wheel to position (kept within the data) without calling the listener.
     */
    public void setSelectedItemPosition(int position) {
        // Example with 10 items: 12 gives 9, -1 gives 0; with no items any position gives 0.
        position = Math.min(Math.max(position, 0), Math.max(0, mData.size() - 1));
        mScroller.forceFinished(true);
        removeCallbacks(mScrollRunnable);
        mCurrentItemPosition = position;
        mScrollY = position * mItemHeight;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mCurrentItemPosition;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mListener = listener;
    }

    /**
     * Items shown at once, the selected one included (made odd).
     */
    protected void setVisibleItemCount(int count) {
        // Example: 4 becomes 5, so the middle row has two rows on each side.
        mVisibleItemCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
        invalidate();
    }

    protected int getItemHeight() {
        return mItemHeight;
    }

    //------------------------------------------ scrolling ------------------------------------------

    private int maxScroll() {
        // Scroll value of the last item; 0 for empty or one-item data.
        return Math.max(0, mData.size() - 1) * mItemHeight;
    }

    private void setScrollValue(int value) {
        value = Math.min(Math.max(value, 0), maxScroll());
        // The listener fires only on a real change, so clamped moves at an end do not repeat
        // onWheelScrolled.
        if (value != mScrollY) {
            mScrollY = value;
            if (mListener != null) {
                mListener.onWheelScrolled(mScrollY);
            }
            invalidate();
        }
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            if (mListener != null) {
                mListener.onWheelScrollStateChanged(state);
            }
        }
    }

    /** The wheel has stopped: the item in the middle becomes the current one. */
    private void settle() {
        if (mData.isEmpty()) {
            setState(SCROLL_STATE_IDLE);
            return;
        }
        // Rounds to the nearest item: with 68px rows, 100 / 68 ≈ 1.47 gives 1 and 110 / 68 ≈ 1.62
        // gives 2.
        int position = Math.round(mScrollY / (float) mItemHeight);
        position = Math.min(Math.max(position, 0), mData.size() - 1);
        mCurrentItemPosition = position;
        // Puts the wheel exactly on the row, since a scroll may stop between rows.
        mScrollY = position * mItemHeight;
        invalidate();
        // Idle is reported before onWheelSelected, so the listener already sees the final state
        // when it learns the selection.
        setState(SCROLL_STATE_IDLE);
        if (mListener != null) {
            mListener.onWheelSelected(position);
        }
    }

    private void scrollTo(int target) {
        // Animates over 250 ms from the current value; mScrollRunnable applies the steps.
        mScroller.startScroll(0, mScrollY, 0, target - mScrollY, 250);
        setState(SCROLL_STATE_SCROLLING);
        // Removing first keeps a single runnable posted, so frames are never stepped twice.
        removeCallbacks(mScrollRunnable);
        postOnAnimation(mScrollRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data or when disabled the wheel ignores the gesture and the default View
        // handling applies.
        if (!isEnabled() || mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps parents such as scrolling containers from taking over the gesture
                    // while the wheel is touched.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch stops a running fling or snap where it is; settle is not called, so the
                // current item stays until the gesture ends.
                mScroller.forceFinished(true);
                removeCallbacks(mScrollRunnable);
                mLastY = mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop does not scroll, so a tap stays a tap.
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    setState(SCROLL_STATE_DRAGGING);
                }
                if (mDragging) {
                    // A finger moving up lowers event.getY, raises mScrollY and brings later items
                    // to the middle.
                    setScrollValue(mScrollY + (int) (mLastY - event.getY()));
                }
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in px per second, capped at the platform maximum.
                mTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mTracker.getYVelocity();
                if (!mDragging) {
                    // a tap above or below the middle brings that item to the middle
                    int rows = Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                    scrollTo(Math.min(Math.max(mScrollY + rows * mItemHeight, 0), maxScroll()));
                } else if (Math.abs(velocity) > mMinFlingVelocity) {
                    // Velocity is negated because a finger moving down (positive) must lower
                    // mScrollY; the fling is bounded to the data.
                    mScroller.fling(0, mScrollY, 0, -velocity, 0, 0, 0, maxScroll());
                    // The end point is rounded to a whole row and then clamped, so the fling stops
                    // on an item.
                    int finalY = Math.round(mScroller.getFinalY() / (float) mItemHeight) * mItemHeight;
                    mScroller.setFinalY(Math.min(Math.max(finalY, 0), maxScroll()));
                    setState(SCROLL_STATE_SCROLLING);
                    removeCallbacks(mScrollRunnable);
                    postOnAnimation(mScrollRunnable);
                } else {
                    // A slow release snaps to the nearest row.
                    scrollTo(Math.round(mScrollY / (float) mItemHeight) * mItemHeight);
                }
                recycleTracker();
                // Runs on every release, drag or not, so a set OnClickListener is called after
                // each gesture.
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                // A cancelled gesture snaps like a slow release, after the tracker has been freed.
                scrollTo(Math.round(mScrollY / (float) mItemHeight) * mItemHeight);
                break;
        }
        // Consumes every event once there is data, so the wheel keeps the whole gesture.
        return true;
    }

    private void recycleTracker() {
        if (mTracker != null) {
            mTracker.recycle();
            mTracker = null;
        }
    }

    //------------------------------------------ drawing ------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fits the widest item text plus one row height of margin; all items are measured on
        // each pass.
        int textWidth = 0;
        for (Object item : mData) {
            textWidth = Math.max(textWidth, (int) textPaint.measureText(String.valueOf(item)));
        }
        int w = textWidth + mItemHeight + getPaddingLeft() + getPaddingRight();
        int h = mItemHeight * mVisibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Offset from a row's centre to its text baseline, so the text is centred vertically on y.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        int middle = Math.round(mScrollY / (float) mItemHeight);
        // Rows drawn on each side of the middle: half the height plus one spare, so rows sliding
        // in at the edges are drawn. Example: height 340, rows 68: ceil(2.5) + 1 = 4.
        int half = (int) Math.ceil(getHeight() / 2f / mItemHeight) + 1;
        for (int i = middle - half; i <= middle + half; i++) {
            if (i < 0 || i >= mData.size()) {
                continue;
            }
            // Row i sits i row heights below the first item, moved up by the scroll.
            float y = centerY + i * mItemHeight - mScrollY;
            // Distance from the middle as a fraction of half the visible rows plus half a row;
            // with 5 rows the divisor is 3 rows, so a row two away gives 2/3.
            float distance = Math.abs(y - centerY) / (mItemHeight * (mVisibleItemCount / 2f + 0.5f));
            // The selected colour goes to the row nearest the middle, which changes during a drag
            // before any selection is reported.
            textPaint.setColor(i == middle ? mSelectedTextColor : mTextColor);
            // Alpha falls linearly with distance but never below 15%: the row two away gets 255 ×
            // (1 - 2/3) = 85.
            textPaint.setAlpha((int) (255 * Math.max(0.15f, 1f - distance)));
            canvas.drawText(String.valueOf(mData.get(i)), centerX, y + baseline, textPaint);
        }
        // The two indicator lines bound the middle row, one row height apart.
        float top = centerY - mItemHeight / 2f;
        float bottom = centerY + mItemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, indicatorPaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, indicatorPaint);
    }
}
