/*
 * Lists IP cameras by alias, one row per list element, with the item id equal to the position. A
 * new row inflates video_item once and stores a holder in the view's tag, so a recycled row only
 * looks the holder up and sets new text.
 */
package com.fendeno.led.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.fendeno.R;

import java.util.List;

public class VideoViewAdapter extends BaseAdapter{

	private Context context;
	private List<IPCam> ipcams;
	
	public VideoViewAdapter(List<IPCam> ipcams,Context context){
		this.ipcams = ipcams;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return ipcams.size();
	}

	@Override
	public Object getItem(int position) {
		return ipcams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		// A null convertView means no recycled row is available, so the text view is found once
		// and cached in the tag.
		if(convertView==null){
			holder = new Holder();
			convertView = View.inflate(context, R.layout.video_item, null);
			holder.videotext = (TextView)convertView.findViewById(R.id.videotext);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// Runs for both fresh and recycled rows, overwriting any alias left from an earlier
		// position.
		holder.videotext.setText(ipcams.get(position).alias());
		return convertView;
	}

}
