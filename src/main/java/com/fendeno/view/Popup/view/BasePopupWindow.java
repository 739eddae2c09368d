package com.fendeno.view.Popup.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

/**
 * PopupWindow holding the subclass's view (getPopupView), built in the constructor so that a
 * subclass can look its views up right after super(). Without a size it fills the screen.
 * A click on getClickToDismissView, or a touch outside the window, closes it while
 * setabroadEnable is true (the default); back closes it only when getCancelable is true.
 */
public abstract class BasePopupWindow implements BasePopup {
    private static final String TAG = "BasePopupWindow";

    protected Activity mContext;
    /** 弹窗的根View */
    protected View mPopupView;
    protected View mAnimaView;
    protected View mDismissView;
    protected PopupWindow mPopupWindow;

    private boolean autoShowInputMethod = false;
    private boolean abroadEnable = true;
    private boolean isExitAnimaPlaying = false;
    /** set by a touch outside the window, read when the window asks to be closed */
    private boolean outsideTouched = false;

    public BasePopupWindow(Activity context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Activity context, int w, int h) {
        mContext = context;
        mPopupView = getPopupView();
        mPopupView.setFocusableInTouchMode(true);
        mPopupWindow = new InnerPopupWindow(mPopupView, w, h);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(abroadEnable);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                outsideTouched = event.getAction() == MotionEvent.ACTION_OUTSIDE
                        || (event.getAction() == MotionEvent.ACTION_DOWN
                        && (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight()));
                return false;
            }
        });

        mAnimaView = getAnimaView();
        mDismissView = getClickToDismissView();
        if (mDismissView != null) {
            mDismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (abroadEnable) {
                        dismiss();
                    }
                }
            });
        }
        if (mAnimaView != null && mAnimaView != mDismissView) {
            // Clicks inside the content must not reach the dismiss view behind it.
            mAnimaView.setClickable(true);
        }
    }

    /**
     * The window itself calls dismiss() on back and on a touch outside; those requests are
     * checked against getCancelable and setabroadEnable. Our own closing goes through close().
     */
    private class InnerPopupWindow extends PopupWindow {
        private boolean closing = false;

        InnerPopupWindow(View contentView, int width, int height) {
            super(contentView, width, height);
        }

        @Override
        public void dismiss() {
            if (closing) {
                super.dismiss();
                return;
            }
            boolean allowed = outsideTouched ? abroadEnable : getCancelable();
            outsideTouched = false;
            if (allowed) {
                BasePopupWindow.this.dismiss();
            }
        }

        void close() {
            closing = true;
            try {
                super.dismiss();
            } finally {
                closing = false;
            }
        }
    }

    //------------------------------------------ hooks ------------------------------------------

    /**
     * Animation started on the anima view when the window shows; null for none.
     */
    protected abstract Animation getShowAnimation();

    /**
     * View whose click closes the window; null for none.
     */
    protected abstract View getClickToDismissView();

    /**
     * Animation played on the anima view before the window closes; null for none.
     */
    public Animation getExitAnimation() {
        return null;
    }

    /**
     * Animator started when the window shows, used when getShowAnimation is null.
     */
    public Animator getShowAnimator() {
        return null;
    }

    /**
     * Animator played before the window closes, used when getExitAnimation is null.
     */
    public Animator getExitAnimator() {
        return null;
    }

    /**
     * View that gets the focus and the soft keyboard when setAutoShowInputMethod(true).
     */
    public View getInputView() {
        return null;
    }

    //------------------------------------------ show / dismiss ------------------------------------------

    /**
     * Shows the window centred over the activity.
     */
    public void showPopupWindow() {
        try {
            prepareInputMethod();
            mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            onShown();
        } catch (Exception e) {
            Log.e(TAG, "showPopupWindow", e);
        }
    }

    /**
     * Shows the window below the anchor.
     */
    public void showPopupWindow(View anchorView) {
        try {
            prepareInputMethod();
            mPopupWindow.showAsDropDown(anchorView);
            onShown();
        } catch (Exception e) {
            Log.e(TAG, "showPopupWindow", e);
        }
    }

    private void prepareInputMethod() {
        if (autoShowInputMethod) {
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void onShown() {
        if (getShowAnimation() != null && mAnimaView != null) {
            mAnimaView.clearAnimation();
            mAnimaView.startAnimation(getShowAnimation());
        } else {
            Animator showAnimator = getShowAnimator();
            if (showAnimator != null) {
                showAnimator.start();
            }
        }
        if (autoShowInputMethod && getInputView() != null) {
            View input = getInputView();
            input.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Plays the exit animation (or animator), if any, and then closes the window.
     */
    public void dismiss() {
        try {
            if (!mPopupWindow.isShowing() || isExitAnimaPlaying) {
                return;
            }
            Animation exitAnimation = getExitAnimation();
            Animator exitAnimator = exitAnimation == null ? getExitAnimator() : null;
            if (exitAnimation != null && mAnimaView != null) {
                isExitAnimaPlaying = true;
                exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isExitAnimaPlaying = false;
                        mPopupView.post(new Runnable() {
                            @Override
                            public void run() {
                                close();
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mAnimaView.clearAnimation();
                mAnimaView.startAnimation(exitAnimation);
            } else if (exitAnimator != null && mAnimaView != null) {
                isExitAnimaPlaying = true;
                exitAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isExitAnimaPlaying = false;
                        close();
                    }
                });
                exitAnimator.start();
            } else {
                close();
            }
        } catch (Exception e) {
            Log.e(TAG, "dismiss", e);
        }
    }

    private void close() {
        if (autoShowInputMethod) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mPopupView.getWindowToken(), 0);
            }
        }
        ((InnerPopupWindow) mPopupWindow).close();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    //------------------------------------------ settings ------------------------------------------

    public void setAutoShowInputMethod(boolean autoShow) {
        this.autoShowInputMethod = autoShow;
    }

    /**
     * 外部是否可点击: whether a touch outside the window, or a click on getClickToDismissView,
     * closes it.
     */
    public void setabroadEnable(boolean enable) {
        this.abroadEnable = enable;
        mPopupWindow.setOutsideTouchable(enable);
    }

    //------------------------------------------ views ------------------------------------------

    public View findViewById(int id) {
        if (mPopupView != null && id != 0) {
            return mPopupView.findViewById(id);
        }
        return null;
    }

    public View getPopupViewById(int layoutRes) {
        if (layoutRes != 0) {
            return LayoutInflater.from(mContext).inflate(layoutRes, null);
        }
        return null;
    }

    //------------------------------------------ animations ------------------------------------------

    /**
     * A 300ms scale animation with the given range and pivot.
     */
    protected Animation getScaleAnimation(float fromX, float toX, float fromY, float toY,
                                          int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        Animation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY,
                pivotXType, pivotXValue, pivotYType, pivotYValue);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    /**
     * Slides the anima view up 250px into place while it fades in; null without an anima view.
     */
    protected Animator getDefaultSlideFromBottomAnimationSet() {
        View target = mAnimaView != null ? mAnimaView : getAnimaView();
        if (target == null) {
            return null;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(target, "translationY", 250f, 0f).setDuration(400),
                ObjectAnimator.ofFloat(target, "alpha", 0.4f, 1f).setDuration(375));
        return set;
    }
}
