/*
 * Lists discovered cameras by alias and id, each row with a collapsible detail panel. Tapping a
 * row's header fills its panel with firmware and UI versions, IP, port and the HTTPS flag, then
 * expands it. The fields oldLayout and oldImageButton remember the last expanded panel, so
 * expanding another row collapses the previous one and only one stays open.
 */
package com.fendeno.camera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolor.rcipcam3x.DISCOVERED_CAMERA_INFO;
import com.fendeno.R;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {

	private ArrayList<DISCOVERED_CAMERA_INFO> list;
	private Context context;
	/**
	 * The panel and arrow button of the row expanded most recently; null until the first
	 * expansion.
	 */
	LinearLayout oldLayout;
	ImageButton oldImageButton;

	public SearchAdapter(Context context, ArrayList<DISCOVERED_CAMERA_INFO> list) {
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder {
		LinearLayout layout;
		TextView tvssid;
		TextView tvid;
		ImageButton UporDown;
		TextView fw_version, ui_version, current_ip, port, model, id_type,
				https;
		RelativeLayout layoutshoworhidden;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.search_list_item, null);
			initview(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final DISCOVERED_CAMERA_INFO discovered_camera_info = list.get(position);
		holder.tvssid.setText(discovered_camera_info.alias);
		holder.tvid.setText(discovered_camera_info.id);
		// Every bind starts collapsed because the row view may be recycled from an expanded row.
		holder.layout.setVisibility(View.GONE);
		holder.UporDown.setBackgroundResource(R.drawable.layoutdown);
		// toggle the detail panel; only one panel stays expanded at a time
		holder.layoutshoworhidden.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (holder.layout.getVisibility() == View.GONE) {
					holder.UporDown.setBackground(context.getResources()
							.getDrawable(R.drawable.layoutup));
					holder.layout.setVisibility(View.VISIBLE);
					holder.fw_version
							.setText(discovered_camera_info.fw_version);
					holder.ui_version
							.setText(discovered_camera_info.ui_version);
					holder.current_ip
							.setText(discovered_camera_info.current_ip);
					// The port is concatenated with "" so the text is set as a string and not
					// treated as a resource id.
					holder.port.setText("" + discovered_camera_info.port);
					holder.model.setText("yes");
					holder.id_type.setText("yes");
					// Maps the boolean HTTPS flag to the localized yes/no strings.
					holder.https
							.setText(discovered_camera_info.https ? context
									.getResources().getString(R.string.yes)
									: context.getResources().getString(R.string.no));
					// Collapses the previous panel only when it belongs to a different row;
					// re-expanding the same row leaves it alone.
					if (oldLayout != null) {
						if (oldLayout != holder.layout) {
							oldLayout.setVisibility(View.GONE);
							oldImageButton.setBackground(context
									.getResources().getDrawable(
											R.drawable.layoutdown));
						}
					}
					oldLayout = holder.layout;
					oldImageButton = holder.UporDown;
				} else {
					holder.UporDown.setBackground(context.getResources()
							.getDrawable(R.drawable.layoutdown));
					holder.layout.setVisibility(View.GONE);
				}
			}
		});
		return convertView;
	}

	/**
	 * Looks up every child view once per inflated row; the arrow button is the view with id iv.
	 */
	private void initview(View convertView, Holder holder) {
		holder.tvssid = (TextView) convertView.findViewById(R.id.ssid);
		holder.tvid = (TextView) convertView.findViewById(R.id.tvid);
		holder.UporDown = (ImageButton) convertView.findViewById(R.id.iv);
		holder.fw_version = (TextView) convertView.findViewById(R.id.tv1);
		holder.ui_version = (TextView) convertView.findViewById(R.id.tv2);
		holder.current_ip = (TextView) convertView.findViewById(R.id.tv3);
		holder.port = (TextView) convertView.findViewById(R.id.tv4);
		holder.model = (TextView) convertView.findViewById(R.id.tv5);
		holder.id_type = (TextView) convertView.findViewById(R.id.tv6);
		holder.https = (TextView) convertView.findViewById(R.id.tv7);
		holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
		holder.layoutshoworhidden = (RelativeLayout) convertView
				.findViewById(R.id.layoutshoworhidden);
	}
}
