/*
 * Shows one row per camera with its cover image, id, alias and the number of local photo and video
 * records that Storage holds for it. Each row is bound by position against both the adapter's list
 * and the static camera lists in CameraFragment. The holders map is shared between getView and one
 * cover listener per camera, so cover changes reach whichever row last showed that camera. The
 * row's button opens DelectFileDialog with that row's count views and record list.
 */
package com.fendeno.camera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.Storage;
import com.fendeno.R;
import com.fendeno.camera.fragment.CameraFragment;
import com.fendeno.camera.unit.DelectFileDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileAdapter extends BaseAdapter {
	private Context context;
	private List<IPCam> list;
	/**
	 * Overwritten by every getView call with the records of the row being bound.
	 */
	private ArrayList<ALBUM_ITEM> files;
	/**
	 * Set to the camera of the row being bound on each getView call; the cover listener uses its
	 * own parameter instead of this field.
	 */
	private IPCam ipcam;
	// The holder that most recently bound each camera; one listener per camera reads it.
	private final Map<IPCam, Holder> holders = new HashMap<IPCam, Holder>();

	public FileAdapter(Context context, List<IPCam> list) {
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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView==null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.file_list_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.tvid = (TextView) convertView.findViewById(R.id.tvid);
			holder.tvname = (TextView) convertView.findViewById(R.id.tvname);
			holder.picnum = (TextView) convertView.findViewById(R.id.picnum);
			holder.videonum = (TextView) convertView.findViewById(R.id.videonum);
			holder.ivsetting = (Button) convertView.findViewById(R.id.ivsetting);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Kept in the holder because the row view is recycled; the click listener reads the
		// position the holder was bound to most recently.
		holder.delectposition=position;
		ipcam=list.get(position);
		holder.cam=ipcam;
		// position indexes list, CameraFragment.cameras and CameraFragment.ipcams alike, so all
		// three must hold the same cameras in the same order. A null cover clears the image view.
		if (CameraFragment.cameras.get(position).getCover()!=null) {
			holder.iv.setImageBitmap(CameraFragment.cameras.get(position).getCover());
		} else {
			holder.iv.setImageBitmap(null);
		}
		// Only on_cover_changed does anything; it puts the new cover into the image view of the
		// holder that last bound this camera while that row still shows it.
		boolean listening = holders.containsKey(ipcam);
		// The map entry is written before any listener exists, so on_cover_changed always finds a
		// holder for its camera.
		holders.put(ipcam, holder);
		// Only the first bind of a camera registers a listener; later binds update the map entry
		// only, so rebinding never stacks listeners on the same camera.
		if (!listening) ipcam.add_listener(new IPCam.IPCam_Listener() {
			@Override
			public void on_can_set_video_performance(IPCam ipcam) {
			}
			@Override
			public void on_video_status_changed(IPCam ipcam) {
			}
			
			@Override
			public void on_audio_status_changed(IPCam ipcam) {
			}
			
			@Override
			public void on_alias_changed(IPCam ipcam) {
			}

			@Override
			public void on_status_changed(IPCam ipcam) {
			}

			@Override
			public void on_statistic(IPCam ipcam) {
			}

			@Override
			public void on_speak_status_changed(IPCam ipcam) {
			}

			@Override
			public void on_local_record_result(IPCam ipcam, IPCam.ERROR error) {
			}

			@Override
			public void on_cover_changed(IPCam ipcam) {
				final Holder holder = holders.get(ipcam);
				// A recycled holder may now show another camera, in which case the cover is not
				// applied to it.
				if (holder.cam==ipcam) {
					holder.iv.setImageBitmap(ipcam.cover);
				}
			}

			@Override
			public void on_camera_wifi_changed(IPCam camera) {
			}

			@Override
			public void on_camera_tf_changed(IPCam camera) {
			}

			@Override
			public void on_camera_temperature_changed(IPCam camera) {
			}

			@Override
			public void on_camera_recording_changed(IPCam camera) {
			}

			@Override
			public void on_camera_powerdown_changed(IPCam camera) {
			}

			@Override
			public void on_camera_meijing_play_changed(IPCam camera) {
			}

			@Override
			public void on_camera_meijing_led_changed(IPCam camera) {
			}

			@Override
			public void on_camera_jy_light_changed(IPCam camera) {
			}

			@Override
			public void on_camera_hswscam_sessions_changed(IPCam camera) {
			}

			public void on_camera_hswscam_disk_size_changed(IPCam camera) {
			}

			@Override
			public void on_camera_ewig_status_changed(IPCam camera) {
			}

			@Override
			public void on_camera_dijia_status_changed(IPCam camera) {
			}

			@Override
			public void on_camera_dijia_speed_changed(IPCam camera) {
			}

			@Override
			public void on_camera_dijia_power_changed(IPCam camera) {
			}

			@Override
			public void on_camera_dijia_mute_changed(IPCam camera) {
			}

			@Override
			public void on_camera_disk_size_changed(IPCam camera) {
			}

			@Override
			public void on_camera_can_upgrade(IPCam camera) {
			}

			@Override
			public void on_camera_bell_changed(IPCam camera) {
			}

			@Override
			public void on_camera_arm_changed(IPCam camera) {
			}

			@Override
			public void on_camera_alarm_changed(IPCam camera) {
			}

			@Override
			public void on_tf_record_status_changed(IPCam camera) {
			}

			@Override
			public void on_tf_record_event(IPCam camera, boolean flag, int value,
					boolean flag2) {
			}
		});
		holder.tvid.setText(ipcam.id());
		holder.tvname.setText(ipcam.alias());
		files= Storage.get_local_records_list(CameraFragment.ipcams.get(position).id());
		// Counts the records whose getImage() is true as pictures; every other record counts as a
		// video. For example, 5 records with 3 images show "3" and "2".
		int D=0;
			for (int i = 0; i < files.size(); i++) {
				if ( files.get(i).getImage()) {
					D++;
				}
			}
		holder.picnum.setText(""+D);
		holder.videonum.setText(""+(files.size()-D));
		
		// files is a field that the next bind replaces, so this final local reference keeps this
		// row's list for its click listener.
		final ArrayList<ALBUM_ITEM> rowFiles = files;
		holder.ivsetting.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Passes the two count views, the camera id at the holder's position and the files
				// list loaded when this row was bound.
				new DelectFileDialog.Builder(context,holder.picnum,holder.videonum,list.get(holder.delectposition).id(),rowFiles).create().show();
			} 
		});
		return convertView;
	}
	
	
	/**
	 * Caches the row's views, found once per inflated row; cam and delectposition record what the
	 * row was last bound to.
	 */
	class Holder{
		private ImageView iv ;
		private TextView tvid;
		private TextView tvname;
		private TextView picnum;
		private TextView videonum;
		private Button ivsetting;
		private int delectposition;
		private IPCam cam;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
