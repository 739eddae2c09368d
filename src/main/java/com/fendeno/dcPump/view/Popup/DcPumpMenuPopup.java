/*
 * Shows a pump action menu above an anchor view with Reset, Edit, Wi-Fi and Delete buttons, and
 * passes each tap to an OnCommentPopupClickListener before closing. The three-argument constructor
 * inflates the layout through the base class, connects the four buttons to this class's onClick
 * and builds a scale-and-fade animation set; the other constructors delegate to it. The pump Wi-Fi
 * state stored here is read only in showPopupWindow, where it decides whether the Wi-Fi button is
 * enabled. The menu is not cancelable and has no click-to-dismiss view, so it closes through a
 * button tap or an explicit dismiss.
 */
package com.fendeno.dcPump.view.Popup;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fendeno.R;
import com.fendeno.view.Popup.utils.DimensUtils;
import com.fendeno.view.Popup.view.BasePopupWindow;

public class DcPumpMenuPopup extends BasePopupWindow implements View.OnClickListener {
    private Button mResetBt, editBt, mDeletBt, mWifiBt;
    private OnCommentPopupClickListener mOnCommentPopupClickListener;
    private AnimationSet mAnimationSet;
    /**
     * Created on the thread that builds the popup, so the delayed dismiss posted from the
     * animation listener runs on that thread's looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Filled by getLocationOnScreen in showPopupWindow; only index 1, the anchor's y position on
     * screen, is used.
     */
    private int[] viewLocation = new int[3];
    //标识水泵 wifi 状态
    private int FacilityWifiState = 0x00;

    public DcPumpMenuPopup(Activity context) {
        this(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public DcPumpMenuPopup(Activity context, int FacilityWifiState) {
        this(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Set after the delegated constructor has run, which is enough because the value is read
        // only when the popup is shown.
        this.FacilityWifiState = FacilityWifiState;
    }

    public DcPumpMenuPopup(Activity context, int width, int height) {
        super(context, width, height);
        mResetBt = (Button) mPopupView.findViewById(R.id.resetBt);
        editBt = (Button) mPopupView.findViewById(R.id.editBt);
        mWifiBt = (Button) mPopupView.findViewById(R.id.wifiBt);
        mDeletBt = (Button) mPopupView.findViewById(R.id.deleteBt);
        mResetBt.setOnClickListener(this);
        editBt.setOnClickListener(this);
        mWifiBt.setOnClickListener(this);
        mDeletBt.setOnClickListener(this);
        setabroadEnable(true);
        buildAnima();
    }

    /**
     * Only hides the edit item, so passing true leaves the layout unchanged; the container's
     * weight sum drops to 3 for the three items that remain.
     */
    public void setEditButtonVisibility(boolean isVisibility) {
        if (!isVisibility) {
            LinearLayout mContianer = (LinearLayout) findViewById(R.id.dcpump_comment_popup_contianer);
            RelativeLayout mEditConstraintLayout = (RelativeLayout) findViewById(R.id.item_edit);
            mEditConstraintLayout.setVisibility(View.GONE);
            mContianer.setWeightSum(3f);
            editBt.setVisibility(View.GONE);
        }

    }

    public int getFacilityWifiState() {
        return FacilityWifiState;
    }

    public void setFacilityWifiState(int facilityWifiState) {
        FacilityWifiState = facilityWifiState;
    }

    /**
     * Doubles the size about the centre over 200 ms while fading from full to 0.2 alpha over 400
     * ms. The set is built with false, so each child keeps its own interpolator. When the set
     * ends, the popup is dismissed 150 ms later.
     */
    private void buildAnima() {
        ScaleAnimation a = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(200);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.setFillAfter(false);
        AlphaAnimation b = new AlphaAnimation(1.0f, 0.2f);
        b.setDuration(400);
        b.setInterpolator(new AccelerateDecelerateInterpolator());
        b.setFillAfter(false);
        mAnimationSet = new AnimationSet(false);
        mAnimationSet.setDuration(400);
        mAnimationSet.addAnimation(a);
        mAnimationSet.addAnimation(b);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 150);
            }
        });

    }

    @Override
    public void showPopupWindow(View anchorView) {
        try {
            // Example: an anchor 100 px wide whose top is at screen y 500 gives an x offset of
            // 180, and on a screen where 20 dp is 40 px it gives a y of 460.
            anchorView.getLocationOnScreen(viewLocation);
            //x方向偏移为锚点宽度的1.8倍,y方向在锚点上方20dp
            mPopupWindow.showAtLocation(anchorView, Gravity.TOP, (int) (anchorView.getWidth() * 1.8), viewLocation[1] - DimensUtils.dipToPx(mContext, 20));
            if (getShowAnimation() != null && getAnimaView() != null) {
                // Only the low byte is compared, so any value other than 0x00 or 0x01 leaves the
                // button's enabled state unchanged.
                if ((FacilityWifiState & 0xff) == 0x00) {//处于关闭状态
                    mWifiBt.setEnabled(true);
                } else if ((FacilityWifiState & 0xff) == 0x01) {//手机处于连接状态
                    mWifiBt.setEnabled(false);
                }
                getAnimaView().startAnimation(getShowAnimation());
            }
        } catch (Exception e) {
            // Any failure while positioning or animating is logged, and the popup stays as it is.
            Log.w("DcPumpMenuPopup", "showPopupWindow failed", e);
        }

    }

    @Override
    public View getPopupView() {
        return getPopupViewById(R.layout.dcpump_popup_menu);
    }

    @Override
    public boolean getCancelable() {
        return false;
    }

    @Override
    protected Animation getShowAnimation() {
        // One axis goes from 0 to 1 while the other stays at 1, pivoted at relative points 1.0 and
        // 0 of the view itself.
        return getScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
    }

    @Override
    protected View getClickToDismissView() {
        return null;
    }


    @Override
    public View getAnimaView() {
        return findViewById(R.id.dcpump_comment_popup_contianer);
    }

    @Override
    public Animation getExitAnimation() {
        return null;
    }


    public OnCommentPopupClickListener getOnCommentPopupClickListener() {
        return mOnCommentPopupClickListener;
    }

    public void setOnCommentPopupClickListener(OnCommentPopupClickListener onCommentPopupClickListener) {
        this.mOnCommentPopupClickListener = onCommentPopupClickListener;
    }

    @Override
    public void onClick(View v) {
        // Each button calls its listener method and then closes the popup; if no listener is set,
        // a tap does nothing and the menu stays open.
        switch (v.getId()) {
            case R.id.wifiBt:
                if (mOnCommentPopupClickListener != null) {
                    mOnCommentPopupClickListener.onWifiClick(v);
                    dismiss();
                }
                break;
            case R.id.editBt:
                if (mOnCommentPopupClickListener != null) {
                    mOnCommentPopupClickListener.onEditButtonClick(v);
                    dismiss();
                }
                break;
            case R.id.resetBt:
                if (mOnCommentPopupClickListener != null) {
                    mOnCommentPopupClickListener.onResetClick(v, mResetBt);
                    dismiss();
                }
                break;
            case R.id.deleteBt:
                if (mOnCommentPopupClickListener != null) {
                    mOnCommentPopupClickListener.onDeleteClick(v);
                    dismiss();
                }
                break;
        }

    }


    /**
     * Callbacks for the four menu buttons; each one runs before the menu dismisses itself.
     */
    public interface OnCommentPopupClickListener {
        void onEditButtonClick(View v);

        void onWifiClick(View v);

        void onResetClick(View v, Button mResetButton);

        void onDeleteClick(View v);
    }


}
