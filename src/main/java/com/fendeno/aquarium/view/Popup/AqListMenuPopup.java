/*
 * Shows a menu of five buttons (correct, reset, wifi, edit, delete) beside a parent view, forwards
 * each tap to an OnCommentPopupClickListener, then closes. showPopupWindow places the menu using
 * the parent's position on screen. It then enables or greys the wifi button from the low byte of
 * FacilityWifiState and plays the scale-in animation. Without a listener a tap does nothing and
 * the menu stays open. The constructor also builds a separate click animation set that dismisses
 * the popup 150 ms after it ends.
 */
package com.fendeno.aquarium.view.Popup;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.fendeno.R;
import com.fendeno.view.Popup.utils.DimensUtils;
import com.fendeno.view.Popup.view.BasePopupWindow;

public class AqListMenuPopup extends BasePopupWindow implements View.OnClickListener {

    public interface OnCommentPopupClickListener {
        void onWifiClick(View v);
        void onDeleteClick(View v);
        void onCorrectClick(View v);
        /**
         * Also receives the reset button itself, along with the clicked view.
         */
        void onResetClick(View v,Button mResetBt);
        void onEditClick(View v);
    }

    private OnCommentPopupClickListener mOnCommentPopupClickListener;
    private AnimationSet mAnimationSet;
    private Handler mHandler;

    private Button mWifiBt;
    private Button mDeletBt;
    private Button mCorrectBt;
    private Button mResetBt;
    private Button mEditBt;

    /**
     * getLocationOnScreen fills the first two slots with x and y; only y is read.
     */
    private int[] viewLocation = new int[3];
    /**
     * Only its low byte is tested: 0 enables the wifi button, 1 disables it, and any other value
     * leaves the button as it was.
     */
    private int FacilityWifiState = 0;

    /**
     * mHandler is bound to the constructing thread and later posts the delayed dismiss. Each
     * button is looked up in mPopupView and routed to onClick.
     */
    public  AqListMenuPopup(Activity context, int w, int h) {
        super(context, w, h);
        mHandler = new Handler();

        mCorrectBt = (Button) mPopupView.findViewById(R.id.correctBt);
        mResetBt = (Button) mPopupView.findViewById(R.id.resetBt);
        mWifiBt = (Button) mPopupView.findViewById(R.id.wifiBt);
        mEditBt = (Button) mPopupView.findViewById(R.id.editBt);
        mDeletBt = (Button) mPopupView.findViewById(R.id.deleteBt);

        mCorrectBt.setOnClickListener(this);
        mResetBt.setOnClickListener(this);
        mWifiBt.setOnClickListener(this);
        mEditBt.setOnClickListener(this);
        mDeletBt.setOnClickListener(this);

        setabroadEnable(true);

        buildAnima();
    }
    /**
     * Full width and content height. The state is stored after the delegated constructor has wired
     * the buttons, and it is first applied when the popup is shown.
     */
    public AqListMenuPopup(Activity context,int FacilityWifiState){
        this(context,WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.FacilityWifiState = FacilityWifiState;
    }

    public int getFacilityWifiState(){
        return FacilityWifiState;
    }

    public void setFacilityWifiState(int FacilityWifiState){
        this.FacilityWifiState = FacilityWifiState;
    }


    /**
     * Builds the click animation set, dismissing the popup when it ends
     */
    private void buildAnima() {

        ScaleAnimation scale = new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(200);
        scale.setInterpolator(new AccelerateDecelerateInterpolator());
        scale.setFillAfter(false);

        AlphaAnimation alpha = new AlphaAnimation(1f, 0.2f);
        alpha.setDuration(400);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.setFillAfter(false);

        // AnimationSet(false) keeps each child's own interpolator, and setDuration(400) on the set
        // applies 400 ms to every child, overriding the scale's 200 ms.
        mAnimationSet = new AnimationSet(false);
        mAnimationSet.setDuration(400);
        mAnimationSet.addAnimation(scale);
        mAnimationSet.addAnimation(alpha);

        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dismiss is posted through mHandler, 150 ms after the set ends.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 150);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void showPopupWindow(View parent) {
        try {
            parent.getLocationOnScreen(viewLocation);
			// x is 1.8 times the parent's width, so a 100 px wide parent gives 180. y is the
			// parent's top on screen raised by 10 dp, converted by DimensUtils.dipToPx.
			mPopupWindow.showAtLocation(parent, Gravity.TOP, (int)(parent .getWidth()*1.8),
					viewLocation[1]-DimensUtils.dipToPx(mContext, 10));

            // The wifi button is updated only when both the show animation and the animated view
            // exist.
            if (getShowAnimation() != null && getAnimaView() != null) {
                if((FacilityWifiState & 0XFF) == 0)
                {
                    mWifiBt.setEnabled(true);
                    mWifiBt.setTextColor(Color.WHITE);
                }
                else if((FacilityWifiState & 0XFF) == 1)
                {
                    mWifiBt.setEnabled(false);
                    mWifiBt.setTextColor(Color.GRAY);
                }
                getAnimaView().startAnimation(getShowAnimation());
            }
        } catch (Exception e) {
            // Any failure while showing is logged and swallowed, so the caller gets no exception.
            Log.e("AqListMenuPopup", "Failed to show popup window", e);
        }
    }

    @Override
    protected Animation getShowAnimation() {
        return getScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f ,
                1 , 1f,
                1 , 0f);
    }

    @Override
    public Animation getExitAnimation() {
        return null;
    }

    @Override
    public View getPopupView() {
        return getPopupViewById(R.layout.aq_popup_menu);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.comment_popup_contianer);
    }

    public OnCommentPopupClickListener getOnCommentPopupClickListener() {
        return mOnCommentPopupClickListener;
    }

    public void setOnCommentPopupClickListener(OnCommentPopupClickListener onCommentPopupClickListener) {
        mOnCommentPopupClickListener = onCommentPopupClickListener;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Each case forwards to the listener and dismisses. With no listener set, the case breaks
        // out and the popup stays open.
        switch(vId){

            case R.id.correctBt:
                if (mOnCommentPopupClickListener != null) {
                    mOnCommentPopupClickListener.onCorrectClick(v);
                    dismiss();
                    return;
                }
                break;
            case R.id.deleteBt:
                if (mOnCommentPopupClickListener != null) {
                    mOnCommentPopupClickListener.onDeleteClick(v);
                    dismiss();
                    return;
                }
                break;
            case R.id.resetBt:
                if (mOnCommentPopupClickListener != null) {
                    mOnCommentPopupClickListener.onResetClick(v, mResetBt);
                    dismiss();
                    return;
                }

                break;
            case R.id.wifiBt:
                if (mOnCommentPopupClickListener != null) {
                    mOnCommentPopupClickListener.onWifiClick(v);
                    dismiss();
                    return;
                }

                break;
            case R.id.editBt:
                if (mOnCommentPopupClickListener != null) {
                    mOnCommentPopupClickListener.onEditClick(v);
                    dismiss();
                    return;
                }

                break;
        }


    }

    @Override
    protected View getClickToDismissView() {
        return mPopupView;
    }

    @Override
    public boolean getCancelable() {
        return true;
    }

}
