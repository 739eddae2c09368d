/*
 * Drives a five-page ViewPager of MyFragment pages. getItem gives each new page its starting scale
 * and tilt, and onPageScrolled restyles the root layouts of the current page and its neighbours as
 * the user drags. Once a selection settles, onPageSelected notifies the fragment on the selected
 * page. Pages are found again through the tag FragmentPagerAdapter assigns, which is built from
 * the pager's id and the position, so lookups for positions off either end, or for pages not yet
 * created, come back null.
 */
package com.fendeno.led.LEDQRCode.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.nineoldandroids.view.ViewHelper;
import com.fendeno.R;
import com.fendeno.led.LEDQRCode.SyncActivity;
import com.fendeno.led.LEDQRCode.fragment.MyFragment;
import com.fendeno.led.LEDQRCode.view.MyLinearLayout;

public class MyPagerAdapter extends FragmentPagerAdapter implements
		ViewPager.OnPageChangeListener {

	private SyncActivity context;
	private FragmentManager fm;
	private float scale;
	private Handler handler;
	/**
	 * Tilt in degrees for pages beside the current one; fragments read it through getMinDegree so
	 * an off-centre page starts already turned.
	 */
	private static float minDegree = 60f;
	private static float minAlpha = 1.0f;
	private static float maxAlpha = 1.0f;
	/**
	 * Set by onPageSelected from the direction of the last selection; both branches in
	 * onPageScrolled currently apply the same rotations.
	 */
	private boolean swipedLeft = false;
	private boolean IsBlured;
	private int lastPage = 0;
	private MyLinearLayout cur = null; // 当前项
	private MyLinearLayout next = null; // 下一项
	private MyLinearLayout prev = null; // 上一项
	private MyLinearLayout prevprev = null; // 上上一项
	private MyLinearLayout nextnext = null; // 下下一项
	private int counter = 0;
	private int currentPosition;
	private Runnable sendLightRun;
	private int WhichDevice = -1;
	private MyPagerAdapterListener mListener;

	public MyPagerAdapter(SyncActivity context, FragmentManager fm,
			int WhichDevice) {
		super(fm);
		this.fm = fm;
		this.context = context;
		this.WhichDevice = WhichDevice;
		init_Hanlder();
	}

	public static float getMinDegree() {
		return minDegree;
	}

	public static float getMinAlpha() {
		return minAlpha;
	}

	public static float getMaxAlpha() {
		return maxAlpha;
	}

	private void init_Hanlder() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}

	// 重写FragmentPagerAdapter适配器方法！！
	@Override
	public Fragment getItem(int position) {
		// Page 0 starts at scale 0.7; other pages start at 0.6 with IsBlured set, which makes the
		// fragment tilt its root by -minDegree.
		if (position == 0) {
			scale = 0.7f;
		} else {
			scale = 0.6f;
			IsBlured = true;
		}
		Log.d("position", String.valueOf(position));
		Fragment newInstance = MyFragment.newInstance(context, position, scale,
				IsBlured, WhichDevice);
		// The neighbour caches may come back null here, since getRootView yields null for any
		// position whose fragment or view cannot be found.
		cur = getRootView(position);
		next = getRootView(position + 1);
		prev = getRootView(position - 1);
		return newInstance;

	}

	/**
	 * Fixed at five, matching the five positions MyFragment.setView handles.
	 */
	@Override
	public int getCount() {
		return 5;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Squaring eases the effect in: at offset 0.5 the squared value is 0.25, so cur scales to
		// 0.7-0.1*0.25=0.675 and turns to 15 degrees, while next scales to 0.625 and turns to -45
		// degrees.
		if (positionOffset >= 0f && positionOffset <= 1f) {
			positionOffset = positionOffset * positionOffset;
			cur = getRootView(position);
			next = getRootView(position + 1);
			prev = getRootView(position - 1);
			nextnext = getRootView(position + 2);

			// With minAlpha and maxAlpha both 1.0, cur fades to 1-0.3*0.25=0.925 at offset 0.5,
			// while next and prev compute values above 1.
			if (cur != null)
				ViewHelper.setAlpha(cur, maxAlpha - 0.3f * positionOffset);
			if (next != null)
				ViewHelper.setAlpha(next, minAlpha + 0.5f * positionOffset);
			if (prev != null)
				ViewHelper
						.setAlpha(prev, minAlpha + 0.3f * positionOffset);
			// The page two ahead is held at the resting tilt, so it is already turned when it
			// scrolls into view.
			if (nextnext != null) {
				ViewHelper.setAlpha(nextnext, minAlpha);
				ViewHelper.setRotationY(nextnext, -minDegree);
			}
			if (cur != null) {
				cur.setScaleBoth(0.7f - (0.7f - 0.6f) * positionOffset);
				ViewHelper.setRotationY(cur, 0);
			}
			if (next != null) {
				next.setScaleBoth(0.6f + (0.7f - 0.6f) * positionOffset);
				ViewHelper.setRotationY(next, -minDegree); // 不论左右，下一项的旋转角度是一致的
			}
			if (prev != null) {
				ViewHelper.setRotationY(prev, minDegree); // 不论左右，上一项的旋转角度是一致的
			}
			if (swipedLeft) {
				// swipe left
				if (next != null) // 向左划时，下一项的旋转角度是从-MINDEGREE变化到0
					ViewHelper.setRotationY(next, -minDegree + minDegree
							* positionOffset);
				if (cur != null) // 向左划时，当前项的旋转角度是从0变化到MINDEGREE
					ViewHelper.setRotationY(cur, 0 + minDegree * positionOffset);
			} else {
				// swipe right
				if (next != null) // 向右划时，下一项的旋转角度是从-MINDEGREE变化到0
					ViewHelper.setRotationY(next, -minDegree + minDegree
							* positionOffset);
				if (cur != null) // 向右划时，当前项的旋转角度是从0变化到MINDEGREE
					ViewHelper.setRotationY(cur, 0 + minDegree * positionOffset);
			}
		}

		// Runs only when the squared offset reaches 1, and then restores cur to full alpha.
		if (positionOffset >= 1f) {
			// reset fragment
			ViewHelper.setAlpha(cur, maxAlpha);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int currentPosition) {
		// Kept in a field because the runnable reads the position when it fires, not when it is
		// posted.
		this.currentPosition = currentPosition;
		if (sendLightRun != null) {
			handler.removeCallbacks(sendLightRun);
		}
		// A selection equal to the last page counts as a left swipe.
		if (lastPage <= currentPosition) {
			swipedLeft = true;
		} else if (lastPage > currentPosition) {
			swipedLeft = false;
		}
		lastPage = currentPosition;
		// Built once and reused, so removeCallbacks above cancels the very instance still queued;
		// only the last of several quick selections gets through the 300 ms delay.
		if (sendLightRun == null) {
			sendLightRun = new Runnable() {

				@Override
				public void run() {
					// The fragment carrying the selected tag must implement MyPagerAdapterListener
					// for this cast to succeed.
					mListener = (MyPagerAdapterListener) fm
							.findFragmentByTag(getFragmentTag(MyPagerAdapter.this.currentPosition));
					mListener.OnPagerChangeListener(MyPagerAdapter.this.currentPosition);
				}
			};
		}
		handler.postDelayed(sendLightRun, 300);
	}

	private MyLinearLayout getRootView(int position) {
		MyLinearLayout layout = null;
		try {
			// Any failure in the chain yields null: no fragment for position -1 or 5, a fragment
			// without a view, or a root that is not a MyLinearLayout.
			layout = (MyLinearLayout) fm
					.findFragmentByTag(this.getFragmentTag(position)).getView()
					.findViewById(R.id.root);
		} catch (Exception e) {
			layout = null;
		}
		return layout != null ? layout : null;
	}

	// 由位置得到FragmentPagerAdapter使用的Fragment标签
	private String getFragmentTag(int position) {
		// Matches FragmentPagerAdapter's tag when item ids equal positions; for example, pager id
		// 7 and position 2 give android:switcher:7:2.
		return "android:switcher:" + context.SyncViewPager.getId() + ":"
				+ position;
	}

	/**
	 * Implemented by page fragments; the argument is the position that was selected.
	 */
	public interface MyPagerAdapterListener {
		public void OnPagerChangeListener(int pager);
	}
}
