/*
 * Supplies num pages, each showing the image at the same index in ToolUtli.ImageViewPager, so num
 * must not exceed that array's length. Type -1 gets the division layout instead.
 */
package com.fendeno.led.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendeno.R;
import com.fendeno.utlis.ToolUtli;

public class LEDMainViewPagerAdapter extends RecyclerView.Adapter<LEDMainViewPagerAdapter.ViewHolder> {

	private int num;
	private Context context;
	private LayoutInflater mInflater;
	
	public LEDMainViewPagerAdapter(Context context, int num) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.num = num;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType != -1) {
			View view = mInflater.inflate(R.layout.led_main_viewpager_item,parent,false);
			ViewHolder holder = new ViewHolder(view);
			holder.viewPagerImage = (ImageView) view.findViewById(R.id.viewPagerImage);
			return holder;
		}
		View view = mInflater.inflate(R.layout.filter_division_layout,parent,false);
		return new ViewHolder(view);
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		ImageView viewPagerImage;

		public ViewHolder(View itemView) {
			super(itemView);
		}

	}

	@Override
	public int getItemCount() {
		// Fixed at construction, so changing the page count needs a new adapter.
		return num;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Assumes a full item holder, since the division holder has no viewPagerImage.
		holder.viewPagerImage.setImageResource(ToolUtli.ImageViewPager[position]);
	}

}
