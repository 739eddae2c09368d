/*
 * RecyclerView adapter over a list that the caller owns. Each bind reads a bean's hole, name and
 * state into a reused cell. A tap flips that bean's state and rebinds only that cell, so the
 * background follows the new state.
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

/**
 * Grid cells of the control popup, one per control slot. A tap turns the slot's state on or off in
 * the given list itself, and a slot that is on gets the lighter background, as in
 * SmartLinkMainAdapter.
 */
public class DDBControlAdapter extends RecyclerView.Adapter<DDBControlAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	private List<LxAQManyControlBean> list;

	public DDBControlAdapter(Context context, List<LxAQManyControlBean> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with attachToRoot set to false, because RecyclerView attaches the cell to its
		// parent itself.
		View view = mInflater.inflate(R.layout.horizontal_list_item, parent, false);
		ViewHolder holder = new ViewHolder(view);
		// The child views are looked up once per holder and reused on every later bind.
		holder.mTitle = (TextView) view.findViewById(R.id.horizon_item_title);
		holder.mContent = (TextView) view.findViewById(R.id.horizon_item_content);
		holder.linear_vertical = (LinearLayout) view.findViewById(R.id.horizon_linear_vertical);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final LxAQManyControlBean bean = list.get(position);
		if (bean.isControlState()) {
			holder.linear_vertical.setBackgroundColor(Color.parseColor("#383F52"));
		} else {
			holder.linear_vertical.setBackgroundColor(Color.parseColor("#272835"));
		}
		// The hole number is used directly as an index into SpecialNum. A hole outside that
		// array's range throws ArrayIndexOutOfBoundsException.
		holder.mTitle.setText(ToolUtli.SpecialNum[bean.getControlHole()]);
		holder.mContent.setText(bean.getControlName());
		// A new listener is set on every bind, so a recycled cell always acts on the bean it
		// currently shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes into the bean held in the caller's list, so the caller sees the new state
				// without any copy being made.
				bean.setControlState(!bean.isControlState());
				// Uses the holder's current position rather than the bound one, because the bound
				// value can be stale once items have moved.
				notifyItemChanged(holder.getAdapterPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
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
