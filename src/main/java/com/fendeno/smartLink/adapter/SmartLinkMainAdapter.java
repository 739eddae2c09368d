/*
 * Shows control entries as fixed-width tiles in a horizontal strip. Each tile is one sixth of the
 * given width on a tablet and one quarter otherwise. A tile is highlighted when its entry's
 * control state is true. The tile title is looked up in ToolUtli.SpecialNum by the entry's hole
 * number, and taps and long presses pass the position to ItemClickListener.
 */
package com.fendeno.smartLink.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.aquarium.entiny.LxAQManyControlBean;
import com.fendeno.utlis.ToolUtli;

import java.util.List;

public class SmartLinkMainAdapter extends RecyclerView.Adapter<SmartLinkMainAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	private ItemClickListener mItemClickListener;
	private View view;
	private int selectIndex = -1;
	/**
	 * The total width the tiles are divided from, set once in the constructor.
	 */
	private int width = 0;

	public Context context;
	
	public List<LxAQManyControlBean> list;

	public SmartLinkMainAdapter(Context mContext, List<LxAQManyControlBean> List, int width) {
		this.context = mContext;
		this.list = List;
		this.width = width;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder = null;
		if (viewType != -1) {
			view = mInflater.inflate(R.layout.horizontal_list_item, parent, false);
			holder = new ViewHolder(view);

			holder.mTitle = (TextView) view.findViewById(R.id.horizon_item_title);
			holder.mContent = (TextView) view.findViewById(R.id.horizon_item_content);
			holder.linear_vertical = (LinearLayout) view.findViewById(R.id.horizon_linear_vertical);
		} else {
			View divisionView = mInflater.inflate(R.layout.filter_division_layout, parent, false);
			holder = new ViewHolder(divisionView);

		}

		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {


		// The tile width is set on the inner layout's params. For a width of 1080 a phone tile
		// gets 270, and for 1536 a tablet tile gets 256.
		ViewGroup.LayoutParams layoutParams = holder.linear_vertical.getLayoutParams();
		if (ToolUtli.isPad(context)) {
			layoutParams.width = width / 6;//此处可以设置itemView平均在屏幕上大小
		} else {
			layoutParams.width = width / 4;//此处可以设置itemView平均在屏幕上大小
		}


		// Active entries get the lighter background and inactive ones the darker one.
		if (list.get(position).isControlState()) {

			holder.linear_vertical.setBackgroundColor(Color.parseColor("#383F52"));
		} else {

			holder.linear_vertical.setBackgroundColor(Color.parseColor("#272835"));
		}
		holder.linear_vertical.setLayoutParams(layoutParams);

		// getControlHole must be a valid index into SpecialNum.
		holder.mTitle.setText(ToolUtli.SpecialNum[list.get(position).getControlHole()]);
		holder.mContent.setText(list.get(position).getControlName());

		//设置点击监听
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mItemClickListener must be set before rows are tapped.
				mItemClickListener.onItemClick(position);
			}
		});
		//长按
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				mItemClickListener.onLongItemClick(position);
				// Not consuming the long press lets the click fire as well when the finger lifts.
				return false;
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();

	}

	public void setOnItemClickListener(ItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	public interface ItemClickListener {
		void onItemClick(int pos);

		void onLongItemClick(int pos);
	}


	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView mTitle;
		private TextView mContent;
		private LinearLayout linear_vertical;

		public ViewHolder(View itemView) {
			super(itemView);
		}

	}


}
