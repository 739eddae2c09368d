/*
 * Shows timed entries, each a map whose "Time" and "Number" values fill two text views beside the
 * same fixed icon. The adapter keeps the caller's list by reference and adds no click handling.
 */
package com.fendeno.smartLink.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fendeno.R;

import java.util.List;
import java.util.Map;

public class SmartLinkMainTimeAdapter extends RecyclerView.Adapter<SmartLinkMainTimeAdapter.ViewHolder> {
	private Context context;
	private List<Map<String, String>> data;
	private LayoutInflater inflater;
	private View view;

	public SmartLinkMainTimeAdapter(Context mContext, List<Map<String, String>> mData) {
		this.context = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.data = mData;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder = null;
		if (viewType != -1) {
			view = inflater.inflate(R.layout.aq_manual_data_item, null);
			holder = new ViewHolder(view);
			holder.colorImage = view.findViewById(R.id.ManualSwitch);
			holder.ManualTime = view.findViewById(R.id.ManualTimeText);
			holder.ManualAmount = view.findViewById(R.id.ManualAmountText);

		} else {
			view = inflater.inflate(R.layout.filter_division_layout, parent, false);
			holder = new ViewHolder(view);

		}

		return holder;
	}


	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		// Every row gets the same icon, whatever its data.
		holder.colorImage.setImageResource(R.drawable.nonentitysignbac);

		// A missing key gives null, which TextView displays as empty text.
		holder.ManualTime.setText(data.get(position).get("Time"));
		holder.ManualAmount.setText(data.get(position).get("Number"));
	}


	@Override
	public int getItemCount() {
		return data.size();

	}


	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageButton colorImage;
		TextView ManualTime, ManualAmount;

		public ViewHolder(View itemView) {
			super(itemView);
		}

	}
}
