/*
 * Shows each string of the given array as one row, with its text beside the launcher icon; the id
 * of a row is its position.
 */
package com.fendeno.camera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.R;

public class Hight_List_Adapter extends BaseAdapter {

	private Context context;
	private String[] data;

	public Hight_List_Adapter(Context context, String[] data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int item) {
		return data[item];
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.light_setting_item,
					null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Concatenating with "" makes a null entry show as "null" instead of passing null to
		// setText.
		holder.tv.setText(data[position] + "");
		holder.iv.setImageResource(R.drawable.ic_launcher);

		return convertView;
	}

	class Holder {
		TextView tv;
		ImageView iv;
	}

}
