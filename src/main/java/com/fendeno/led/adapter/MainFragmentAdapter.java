/*
 * Pages through a caller-supplied list of fragments, held by reference, and frees bitmap memory
 * when a page is destroyed. After the base class handles the removed fragment, destroyItem finds
 * the bacImage view in that fragment's layout and recycles the bitmap behind it.
 */
package com.fendeno.led.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendeno.R;
import com.fendeno.utlis.LogUtils;
import com.fendeno.view.MyImageView.NotRecycledImageView;

import java.util.ArrayList;

public class MainFragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> frgList;

	public MainFragmentAdapter(FragmentManager fm, ArrayList<Fragment> lfg) {
		super(fm);
		this.frgList = lfg;
	}

	@Override
	public Fragment getItem(int position) {
		LogUtils.i("----------destroyItem------------------>"+position);
		return frgList.get(position);
	}

	@Override
	public int getCount() {
		return frgList.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Takes the view of the fragment being destroyed; no view skips the release.
		View view = ((Fragment) object).getView();
		LogUtils.i("----------destroyItem------------------>"+position);
		if (view != null){
			// bacImage must be a NotRecycledImageView or absent, or the cast throws.
			releaseImageViewResouce((NotRecycledImageView) view.findViewById(R.id.bacImage));
		}
	}

	@SuppressWarnings("deprecation")
	private void releaseImageViewResouce(ImageView imageView) {
		if (imageView == null)
		return;
		Drawable drawable = imageView.getDrawable();
		// Only a BitmapDrawable has a bitmap to recycle, and an already recycled bitmap is
		// skipped.
		if (drawable != null && drawable instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) drawable;
				Bitmap bitmap = bd.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
		}
		// Only asks the JVM to collect garbage; it may do nothing.
		System.gc();
	}

}
