/*
 * Backs a list view with RecommendDate entries held by reference: getCount gives the row count,
 * and getView binds each row's text, reusing the row the widget passes back.
 */
package com.fendeno.led.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.led.entiny.RecommendDate;

import java.util.List;

/**
 * Flat list of the recommended settings of one product; each row shows the setting's name.
 */
public class LEDRecommendAdpter extends BaseAdapter {

	private List<RecommendDate> list;
	private Context context;

	public LEDRecommendAdpter(Context context, List<RecommendDate> _list) {
		this.list = _list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are asked for.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused as is; only its text is rebound below.
		if (v == null) {
			v = View.inflate(context, R.layout.readingbookchild, null);
		}
		TextView tv = (TextView) v.findViewById(R.id.child);
		tv.setText(list.get(position).getBarcodeName());
		return v;
	}

}
