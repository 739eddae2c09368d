package com.fendeno.view.Popup.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.fendeno.R;

/**
 * Full-screen dialog window that shows the subclass's view (getPopupView, or the layout id given
 * to the constructor when getPopupView returns null). The view is built in the constructor, so a
 * subclass can look its views up right after super().
 * A click on getClickToDismissView closes the window while setabroadEnable is true (the default);
 * the anima view swallows its own clicks. Back closes it only when getCancelable is true.
 */
public abstract class BaseDialogWindow implements BasePopup {
    private static final String TAG = "BaseDialogWindow";

    protected Activity mContext;
    /** 弹窗的根View */
    protected View mDialogView;
    protected View mAnimaView;
    protected View mDismissView;
    protected Dialog mDialog;

    private boolean autoShowInputMethod = false;
    private boolean abroadEnable = true;
    private boolean isExitAnimaPlaying = false;
    private onShowDialogListener mShowListener;

    public interface onShowDialogListener {
        void onShow(View view);
    }

    public BaseDialogWindow(Activity context) {
        this(context, 0);
    }

    public BaseDialogWindow(Activity context, int layoutRes) {
        mContext = context;
        mDialogView = getPopupView();
        if (mDialogView == null && layoutRes != 0) {
            mDialogView = getDialogViewById(layoutRes);
        }
        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                // Back goes through dismiss(), so subclasses that override it see the close.
                if (getCancelable()) {
                    BaseDialogWindow.this.dismiss();
                }
            }
        };
        mDialog.setContentView(mDialogView);
        mDialog.setCancelable(getCancelable());
        mDialog.setCanceledOnTouchOutside(false);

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

    //------------------------------------------ hooks ------------------------------------------

    /**
     * Animation started on the anima view when the window shows; null for none.
     */
    protected abstract Animation getShowAnimation();

    /**
     * View whose click closes the window (usually the dimmed root); null for none.
     */
    protected abstract View getClickToDismissView();

    /**
     * Animator started when the window shows, used when getShowAnimation is null.
     */
    public Animator getShowAnimator() {
        return null;
    }

    /**
     * Animator played before the window closes; null closes at once.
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

    public void showDialogWindow() {
        try {
            if (autoShowInputMethod) {
                mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            mDialog.show();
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
            if (mShowListener != null) {
                mShowListener.onShow(mDialogView);
            }
        } catch (Exception e) {
            Log.e(TAG, "showDialogWindow", e);
        }
    }

    /**
     * Plays getExitAnimator (if any) and then closes the window.
     */
    public void dismiss() {
        try {
            if (!mDialog.isShowing() || isExitAnimaPlaying) {
                return;
            }
            Animator exit = getExitAnimator();
            if (exit != null && mAnimaView != null) {
                isExitAnimaPlaying = true;
                exit.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isExitAnimaPlaying = false;
                        dismissWithOutAnima();
                    }
                });
                exit.start();
            } else {
                dismissWithOutAnima();
            }
        } catch (Exception e) {
            Log.e(TAG, "dismiss", e);
        }
    }

    /**
     * Closes the window at once, without the exit animation.
     */
    public void dismissWithOutAnima() {
        try {
            hideInputMethod();
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "dismissWithOutAnima", e);
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    private void hideInputMethod() {
        if (autoShowInputMethod && mDialogView != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mDialogView.getWindowToken(), 0);
            }
        }
    }

    //------------------------------------------ settings ------------------------------------------

    public void setAutoShowInputMethod(boolean autoShow) {
        this.autoShowInputMethod = autoShow;
    }

    /**
     * 外部是否可点击: whether a click on getClickToDismissView closes the window.
     */
    public void setabroadEnable(boolean enable) {
        this.abroadEnable = enable;
    }

    public void setViewClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void setmShowListener(onShowDialogListener listener) {
        this.mShowListener = listener;
    }

    //------------------------------------------ views ------------------------------------------

    public View findViewById(int id) {
        if (mDialogView != null && id != 0) {
            return mDialogView.findViewById(id);
        }
        return null;
    }

    public View getDialogViewById(int layoutRes) {
        if (layoutRes != 0) {
            return LayoutInflater.from(mContext).inflate(layoutRes, null);
        }
        return null;
    }

    //------------------------------------------ default animations ------------------------------------------

    /**
     * Fade in, from res/anim.
     */
    protected Animation getDefaultAlphaAnimation() {
        return AnimationUtils.loadAnimation(mContext, R.anim.popup_alpha_in);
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
