/*
 * Shows a five-button menu popup beside an anchor view and forwards each press to an
 * OnCommentPopupClickListener. The constructor binds the buttons to this class's onClick and
 * builds an animation set that dismisses the popup after it ends. showPopupWindow places the
 * window relative to the anchor, sets the Wi-Fi button's enabled state from FacilityWifiState,
 * then starts the show animation. The listener and the Wi-Fi state should be set before showing,
 * since the Wi-Fi button is only updated at show time.
 */
package com.fendeno.wave.view;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.fendeno.R;
import com.fendeno.view.Popup.utils.DimensUtils;
import com.fendeno.view.Popup.view.BasePopupWindow;

public class A200MenuPopup extends BasePopupWindow implements OnClickListener{

	private Button mDeletBt;
	private Button mEditBt;
	private Button mFindBt;
	private Button mWifiBt;
	private Button mResetBt;
	
	private OnCommentPopupClickListener mOnCommentPopupClickListener;
	private Handler mHandler= new Handler();
	private AnimationSet	mAnimationSet;
	
	private int[] viewLocation = new int[3];
	/**
	 * Only the low byte is read when showing: 0 enables the Wi-Fi button, 1 disables it, and any
	 * other value leaves it as it was.
	 */
	private  int FacilityWifiState = 0;
	
	
	public int getFacilityWifiState() {
		return FacilityWifiState;
	}

	public void setFacilityWifiState(int facilityWifiState) {
		FacilityWifiState = facilityWifiState;
	}

	public A200MenuPopup(Activity context) {
		this(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	
	public A200MenuPopup(Activity context,int width,int height) {
		super(context, width, height);
		mDeletBt = (Button) findViewById(R.id.led_deleteBt);
		mEditBt = (Button) findViewById(R.id.led_editBt);
		mFindBt = (Button) findViewById(R.id.led_findBt);
		mWifiBt = (Button) findViewById(R.id.led_wifiBt);
		mResetBt = (Button) findViewById(R.id.led_resetBt);
		mDeletBt.setOnClickListener(this);
		mEditBt.setOnClickListener(this);
		mFindBt.setOnClickListener(this);
		mWifiBt.setOnClickListener(this);
		mResetBt.setOnClickListener(this);
		
		setabroadEnable(true);
		buildAnima();
	}
	
	
	
	/**
	 * 二次放大动画
	 */
	private void buildAnima(){
		
		// The view doubles in size around its centre over 200 ms, while the alpha animation fades
		// it to 20% over 400 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(200);
		scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		scaleAnimation.setFillAfter(false);
	
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
		alphaAnimation.setDuration(400);
		alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		alphaAnimation.setFillAfter(false);
		
		mAnimationSet = new AnimationSet(false);
		mAnimationSet.setDuration(400);
		mAnimationSet.addAnimation(scaleAnimation);
		mAnimationSet.addAnimation(alphaAnimation);
		mAnimationSet.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			// Once the set ends, the popup is closed 150 ms later through mHandler.
			public void onAnimationEnd(Animation animation) {
				mHandler.postDelayed(new Runnable() {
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
			
			
			
			anchorView.getLocationOnScreen(viewLocation);
			
			// x is 1.8 times the anchor's width, so a 100 px anchor gives 180 px; y is the
			// anchor's top on screen moved up by 20 dp.
			mPopupWindow.showAtLocation(anchorView, Gravity.TOP, (int)(anchorView.getWidth()*1.8), viewLocation[1]-DimensUtils.dipToPx(mContext, 20));
			
			

			
			// Returning here also skips the Wi-Fi button update and the show animation.
			if(getShowAnimation()==null || getAnimaView()==null) return;
				if ((FacilityWifiState&0xff) == 0) {
					
					mWifiBt.setEnabled(true);
				} else if((FacilityWifiState&0xff) == 1){
					
					mWifiBt.setEnabled(false);
				}
			
		
				 getAnimaView().startAnimation(getShowAnimation());
		} catch (Exception e) {
			Log.e("A200MenuPopup", "Failed to show popup window", e);
		}
		
	
	}

	@Override
	protected Animation getShowAnimation() {
		// The arguments give x scale 0 to 1 with y fixed at 1, pivoting on the view's right edge
		// (relative 1) and top (relative 0), in the order ScaleAnimation takes them.
		return getScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
	}
	
	@Override
	public Animation getExitAnimation() {
		return null;
	}
	
	@Override
	protected View getClickToDismissView() {
		return null;
	}
	
	@Override
	public View getPopupView() {
		return getPopupViewById(R.layout.a200_popup_menu);
	}
	
	@Override
	public View getAnimaView() {
		return findViewById(R.id.led_comment_popup_contianer);
	}
	
	
	public OnCommentPopupClickListener getOnCommentPopupClickListener() {
		return mOnCommentPopupClickListener;
	}

	public void setOnCommentPopupClickListener(
			OnCommentPopupClickListener mOnCommentPopupClickListener) {
		this.mOnCommentPopupClickListener = mOnCommentPopupClickListener;
	}

	@Override
	public void onClick(View v) {
		
		// Delete, edit and Wi-Fi presses close the popup after notifying the listener, while find
		// and reset leave it open. With no listener set, no button does anything and the popup
		// stays open.
		switch (v.getId()) {
		case R.id.led_deleteBt:
			if (mOnCommentPopupClickListener!=null) {
				mOnCommentPopupClickListener.onDeleteClick(v);
				dismiss();
			}
			break;
		case R.id.led_editBt:
			if (mOnCommentPopupClickListener!=null) {
				mOnCommentPopupClickListener.onEditButtonClick(v);
				dismiss();
			}
			
			break;
			
		case R.id.led_findBt:	
			if (mOnCommentPopupClickListener!=null) {
				mOnCommentPopupClickListener.onFindClick(v);
			}
			break;
			
		case R.id.led_wifiBt:
			if (mOnCommentPopupClickListener!=null) {
				mOnCommentPopupClickListener.onWifiClick(v);
				dismiss();
			}
			break;
			
		case R.id.led_resetBt:
			if (mOnCommentPopupClickListener!=null) {
				mOnCommentPopupClickListener.onReseltClick(v);
				
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Each callback receives the pressed button as v.
	 */
	public interface OnCommentPopupClickListener {
		
		public void onEditButtonClick(View v);
		public void onDeleteClick(View v);
		public void onFindClick(View v);
		public void onWifiClick(View v);
		public void onReseltClick(View v);
		
		
	}
	
	@Override
	public boolean getCancelable() {
		return true;
	}
	
}
