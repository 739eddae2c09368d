/*
 * Shows an array of network names as a list. Each entry gets its own inflated wifi_item row, with
 * the name placed in its wifiNameText view, and positions index straight into the array.
 */
package com.fendeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendeno.R;

public class WifiListAdapter extends BaseAdapter{
	
	/**
	 * Kept as passed, without a copy; getCount reads its length, so it must not be null.
	 */
	private String[] nameArray;
	private LayoutInflater inflater;
	
	public WifiListAdapter(Context context, String[] nameArray) {
		super();
		this.nameArray = nameArray;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return nameArray.length;
	}

	@Override
	public Object getItem(int position) {
		return nameArray[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on each call with no parent, so convertView is not reused and the
		// parent list does not supply layout parameters.
		View itemView = inflater.inflate(R.layout.wifi_item,null);
		TextView textView = (TextView)itemView.findViewById(R.id.wifiNameText);
		textView.setText(nameArray[position]);
		return itemView;
	}

}
