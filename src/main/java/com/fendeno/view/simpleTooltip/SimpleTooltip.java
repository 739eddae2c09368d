/*
 * Builds a tooltip popup beside an anchor view from options gathered in Builder. The constructor
 * inflates the content and sets up the PopupWindow and its touch rules. show() optionally adds a
 * full-screen overlay window, measures the content, places it relative to the anchor's screen
 * position, and may start a looping bounce. Every close, from dismiss() or from the window itself,
 * ends in onDismiss, which stops the animator and removes the overlay. The content layout is
 * inflated in build() and show() reads the anchor, so both must be set on the Builder first.
 */
package com.fendeno.view.simpleTooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Tooltip showing a layout next to an anchor view, on the side given by gravity (TOP, BOTTOM,
 * START/LEFT, END/RIGHT or CENTER). The content is inflated by build(), so its views can be
 * looked up before show().
 * modal: an overlay under the tooltip takes every touch outside it (dimmed unless
 * transparentOverlay). dismissOnOutsideTouch / dismissOnInsideTouch: a touch outside / on the
 * content closes the tooltip. animated: the content moves back and forth by animationPadding
 * every animationDuration ms while shown.
 */
public class SimpleTooltip implements PopupWindow.OnDismissListener {
    private final Context mContext;
    private final View mAnchorView;
    private final int mGravity;
    private final boolean mDismissOnInsideTouch;
    private final boolean mDismissOnOutsideTouch;
    private final boolean mModal;
    private final boolean mTransparentOverlay;
    private final boolean mAnimated;
    private final long mAnimationDuration;
    private final float mAnimationPadding;

    private final View mContentView;
    private final PopupWindow mPopupWindow;
    private PopupWindow mOverlayWindow;
    private ObjectAnimator mAnimator;
    private boolean dismissed = false;

    private SimpleTooltip(Builder builder) {
        mContext = builder.context;
        mAnchorView = builder.anchorView;
        mGravity = builder.gravity;
        mDismissOnInsideTouch = builder.dismissOnInsideTouch;
        mDismissOnOutsideTouch = builder.dismissOnOutsideTouch;
        mModal = builder.modal;
        mTransparentOverlay = builder.transparentOverlay;
        mAnimated = builder.animated;
        mAnimationDuration = builder.animationDuration;
        mAnimationPadding = builder.animationPadding;

        mContentView = LayoutInflater.from(mContext).inflate(builder.contentViewId, null);
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setClippingEnabled(false);
        // The window is focusable only when modal; in that mode touches outside it are handled by
        // the overlay window instead.
        mPopupWindow.setFocusable(mModal);
        // The window is told to deliver outside touches only for a non-modal tooltip that should
        // close on them.
        mPopupWindow.setOutsideTouchable(!mModal && mDismissOnOutsideTouch);
        mPopupWindow.setOnDismissListener(this);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch counts as outside when the system reports ACTION_OUTSIDE or its
                // coordinates fall beyond the content's bounds, e.g. x = -5 or y equal to the
                // content height.
                boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE
                        || event.getX() < 0 || event.getX() >= v.getWidth()
                        || event.getY() < 0 || event.getY() >= v.getHeight();
                if (outside) {
                    // Outside moves are swallowed without closing, so only a press or release
                    // beyond the content dismisses it; outside touches are consumed either way.
                    if (mDismissOnOutsideTouch && event.getAction() != MotionEvent.ACTION_MOVE) {
                        dismiss();
                    }
                    return true;
                }
                // Closing on ACTION_UP rather than DOWN lets the tap finish on the content before
                // it goes away; every other inside event returns false and reaches the content
                // views.
                if (mDismissOnInsideTouch && event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void show() {
        // The overlay is shown first, so the tooltip window added after it lies above it.
        if (mModal) {
            FrameLayout overlay = new FrameLayout(mContext);
            overlay.setBackgroundColor(mTransparentOverlay ? Color.TRANSPARENT : Color.parseColor("#99000000"));
            overlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every touch is consumed, blocking the screen below; only a press closes the
                    // tooltip, and only when dismissOnOutsideTouch is set.
                    if (mDismissOnOutsideTouch && event.getAction() == MotionEvent.ACTION_DOWN) {
                        dismiss();
                    }
                    return true;
                }
            });
            mOverlayWindow = new PopupWindow(overlay, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mOverlayWindow.setClippingEnabled(false);
            mOverlayWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, 0, 0);
        }

        // Measuring with UNSPECIFIED gives the content's natural size, which is needed before
        // showing to compute its position.
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = mContentView.getMeasuredWidth();
        int h = mContentView.getMeasuredHeight();
        int[] loc = new int[2];
        mAnchorView.getLocationOnScreen(loc);
        int left = loc[0];
        int top = loc[1];
        int right = left + mAnchorView.getWidth();
        int bottom = top + mAnchorView.getHeight();
        int x;
        int y;
        // Absolute gravity turns START/END into LEFT/RIGHT by the anchor's layout direction, so
        // START on a right-to-left anchor places the tooltip on the right; any other value,
        // combinations included, falls to the below-anchor default.
        switch (Gravity.getAbsoluteGravity(mGravity, mAnchorView.getLayoutDirection())) {
            case Gravity.TOP:
                // Anchor spanning x 100 to 300 with content 80 wide gives x = (100 + 300 - 80) / 2
                // = 160, centring it; y = top - h puts its bottom edge on the anchor's top.
                x = (left + right - w) / 2;
                y = top - h;
                break;
            case Gravity.LEFT:
                x = left - w;
                y = (top + bottom - h) / 2;
                break;
            case Gravity.RIGHT:
                x = right;
                y = (top + bottom - h) / 2;
                break;
            case Gravity.CENTER:
                x = (left + right - w) / 2;
                y = (top + bottom - h) / 2;
                break;
            case Gravity.BOTTOM:
            default:
                x = (left + right - w) / 2;
                y = bottom;
                break;
        }
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Clamps horizontally to the screen: with screenWidth 1080 and w 200, x = 950 becomes 880
        // and x = -20 becomes 0; vertically only the top edge is clamped.
        x = Math.max(0, Math.min(x, screenWidth - w));
        y = Math.max(0, y);
        mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, x, y);

        if (mAnimated) {
            // Uses the raw gravity: only plain TOP or BOTTOM bounce vertically, every other value,
            // CENTER included, moves along x.
            boolean vertical = mGravity == Gravity.TOP || mGravity == Gravity.BOTTOM;
            // Swings from -padding/2 to +padding/2, e.g. padding 20 moves it 10px each way; with
            // REVERSE and INFINITE repeats it goes back and forth until onDismiss cancels it.
            mAnimator = ObjectAnimator.ofFloat(mContentView, vertical ? "translationY" : "translationX",
                    -mAnimationPadding / 2f, mAnimationPadding / 2f);
            mAnimator.setDuration(mAnimationDuration);
            mAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.start();
        }
    }

    /**
     * When the window is no longer showing, onDismiss is called directly so the animator and
     * overlay are still cleaned up; otherwise PopupWindow.dismiss reaches onDismiss through the
     * listener.
     */
    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            onDismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mOverlayWindow != null && mOverlayWindow.isShowing()) {
            mOverlayWindow.dismiss();
        }
        mOverlayWindow = null;
    }

    /**
     * Defaults: below the anchor, closes on touches inside or outside, not modal, transparent
     * overlay, no animation, 800 ms swing and zero padding, so an animated tooltip without padding
     * does not visibly move.
     */
    public static class Builder {
        private final Context context;
        private View anchorView;
        private int gravity = Gravity.BOTTOM;
        private boolean dismissOnInsideTouch = true;
        private boolean dismissOnOutsideTouch = true;
        private boolean modal = false;
        private boolean transparentOverlay = true;
        private boolean animated = false;
        private long animationDuration = 800;
        private float animationPadding = 0;
        private int contentViewId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder animationDuration(long animationDuration) {
            this.animationDuration = animationDuration;
            return this;
        }

        public Builder animationPadding(float animationPadding) {
            this.animationPadding = animationPadding;
            return this;
        }

        public Builder contentView(int layoutRes) {
            this.contentViewId = layoutRes;
            return this;
        }

        /**
         * Each build inflates a new content view and window, so views found through one tooltip's
         * findViewById belong to that tooltip only.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
