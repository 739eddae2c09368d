/*
 * Shows one row per scanned access point, with its SSID and a signal label followed by the RSSI
 * value.
 */
package com.fendeno.camera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.fendeno.R;

import java.util.ArrayList;

public class WiFiListAdapter extends BaseAdapter {
	private ArrayList<IPCam.wifi_scan_listener.ap_info> list;
	private Context context;

	public WiFiListAdapter(Context context, ArrayList<IPCam.wifi_scan_listener.ap_info> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	class Holder {
		TextView ssid;
		TextView sign;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.wifi_list_item, null);
			holder.ssid = (TextView) convertView.findViewById(R.id.ssid);
			holder.sign = (TextView) convertView.findViewById(R.id.sign);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		IPCam.wifi_scan_listener.ap_info info = list.get(position);
		holder.ssid.setText(info.ssid);
		// Math.abs drops the sign of the usually negative RSSI, so a reading of -67 shows the
		// label followed by 67.
		holder.sign.setText(context.getResources().getString(R.string.sign)
				+ Math.abs(info.rssi));

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
