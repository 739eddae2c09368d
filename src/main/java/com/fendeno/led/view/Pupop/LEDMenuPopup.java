/*
 * Shows a four-button menu (delete, edit, find, WiFi) for an LED device, placed on screen relative
 * to the view that opened it. Button clicks are passed to an optional OnCommentPopupClickListener,
 * and the menu then closes for every button except find. Before showing, the WiFi button is
 * enabled or disabled from the FacilityWifiState value set by the caller. The entry animation
 * scales the container in horizontally.
 */
package com.fendeno.led.view.Pupop;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.fendeno.R;
import com.fendeno.view.Popup.utils.DimensUtils;
import com.fendeno.view.Popup.view.BasePopupWindow;

public class LEDMenuPopup extends BasePopupWindow implements View.OnClickListener{
    /**
     * 设备的操作菜单（删除、编辑、查找、WIFI）
     */
    private AnimationSet mAnimationSet;
    /**
     * getLocationOnScreen fills only the first two slots: x in [0] and y in [1].
     */
    private int[] viewLocation = new int[3];
    private Handler mHandler = new Handler();
    private Button mDeletBt;
    private Button mEditBt;
    private Button mFindBt;
    private Button mWifiBt;
    /**
     * Only the low byte is read: 0 enables the WiFi button, 1 disables it, and any other value
     * leaves it as it was.
     */
    private int FacilityWifiState = 0x00;
    public int getFacilityWifiState() {
        return FacilityWifiState;
    }

    public void setFacilityWifiState(int facilityWifiState) {
        FacilityWifiState = facilityWifiState;
    }

    public LEDMenuPopup(Activity context){
        // Defaults to full screen width and content height.
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    public LEDMenuPopup(Activity context,int width,int height){
        super(context,width,height);
        mDeletBt = (Button) findViewById(R.id.led_deleteBt);
        mEditBt = (Button) findViewById(R.id.led_editBt);
        mFindBt = (Button) findViewById(R.id.led_findBt);
        mWifiBt = (Button) findViewById(R.id.led_wifiBt);
        mDeletBt.setOnClickListener(this);
        mEditBt.setOnClickListener(this);
        mFindBt.setOnClickListener(this);
        mWifiBt.setOnClickListener(this);
        setabroadEnable(true); //外部可点击
        buildAnima();

    }

    private void buildAnima() {
        // Scales from 1x to 2x about the view's center over 200 ms while the alpha step fades from
        // 1 to 0.2.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f , 2f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setFillAfter(false);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.2f);
        alphaAnimation.setDuration(400);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setFillAfter(false);

        mAnimationSet = new AnimationSet(false);
        // An AnimationSet's own duration is pushed down to its children, so the scale and fade
        // both run for 400 ms.
        mAnimationSet.setDuration(400);
        mAnimationSet.addAnimation(scaleAnimation);
        mAnimationSet.addAnimation(alphaAnimation);

        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closes the menu 150 ms after the set finishes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },150);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }
    @Override
    public boolean getCancelable() {
        return true;
    }
    /**
     * 可以获取到localtion
     * @param fromView
     */
    @Override
    public void showPopupWindow(View fromView) {
        try {
            // Reads the anchor's screen position so the menu can be placed just above it.
            fromView.getLocationOnScreen(viewLocation);
            // With Gravity.TOP, x is 1.8 times the anchor width and y is 20 dp above the anchor's
            // top. For example, a 100 px wide anchor at y=500 on a 2.0-density screen gives x=180
            // and y=460.
            mPopupWindow.showAtLocation(fromView,
                    Gravity.TOP,(int) (1.8*fromView.getWidth()) ,
                    viewLocation[1] - DimensUtils.dipToPx(mContext, 20));
            // The WiFi button state is refreshed only when the animation container is found.
            // Otherwise the menu shows with no entry animation.
            if (getShowAnimation() != null && getAnimaView() != null ) {
                if ((FacilityWifiState&0xFF) == 0) {
                    mWifiBt.setEnabled(true);
                } else if ((FacilityWifiState&0xFF) == 1) {
                    mWifiBt.setEnabled(false);
                }
                getAnimaView().startAnimation(getShowAnimation());
            }
        } catch (Exception e) {
            // Any failure while placing or animating is logged, and the caller does not see an
            // exception.
            Log.e("LEDMenuPopup", "Failed to show popup window", e);
        }
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.led_comment_popup_contianer);
    }

    @Override
    protected Animation getShowAnimation() {
        // Arguments in ScaleAnimation order: X grows from 0 to 1 while Y stays at 1, pivoting at
        // the container's right edge and top, so the menu opens leftward from the right.
        return getScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                1f, Animation.RELATIVE_TO_SELF, 0f);
    }

    @Override
    public Animation getExitAnimation() {
        return null;
    }

    @Override
    protected View getClickToDismissView() {
        // Returning null means no view inside the menu is set to dismiss it when clicked.
        return null;
    }

    @Override
    public View getPopupView() {
        return getPopupViewById(R.layout.led_popup_menu);
    }

    public interface  OnCommentPopupClickListener{
        void onDeleteClick(View v);
        void onEditButtonClick(View v);
        void onFindClick(View v);
        void onWifiClick(View v);
    }

    private OnCommentPopupClickListener mOnCommentPopupClickListener;
    public OnCommentPopupClickListener getOnCommentPopupClickListener() {
        return mOnCommentPopupClickListener;
    }

    public void setOnCommentPopupClickListener(OnCommentPopupClickListener
                                                           mOnCommentPopupClickListener) {
        this.mOnCommentPopupClickListener = mOnCommentPopupClickListener;
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.led_deleteBt:
                // Without a listener, a click does nothing and the menu stays open.
                if (mOnCommentPopupClickListener != null){
                    mOnCommentPopupClickListener.onDeleteClick(v);
                    dismiss();  //删除
                }
                break;
            case R.id.led_editBt:
                if (mOnCommentPopupClickListener != null){
                    mOnCommentPopupClickListener.onEditButtonClick(v);
                    dismiss();  //编辑
                }
                break;
            case R.id.led_findBt:
                if (mOnCommentPopupClickListener != null){
                    // Find does not dismiss, so the menu stays open after the callback.
                    mOnCommentPopupClickListener.onFindClick(v);
                }
                break;
            case R.id.led_wifiBt:
                if (mOnCommentPopupClickListener != null){
                    mOnCommentPopupClickListener.onWifiClick(v);
                    dismiss();  //WIFI
                }
                break;
            default:break;
        }
    }
}
