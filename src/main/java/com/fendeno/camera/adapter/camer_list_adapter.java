/*
 * Fills a list of IP cameras, one row each, showing name, id, connection icon, Wi-Fi signal icon
 * and cover image, and keeps the rows current through camera listeners. getView binds a recycled
 * row and registers at most one listener per camera. The holders map records which row that
 * listener should update, and a tag on the cover image lets callbacks skip rows that now show
 * another camera. The settings button on a row opens one shared popup whose actions start the
 * settings, Wi-Fi, edit, reset or delete flow for that row's position. The position last chosen is
 * kept in clicks so the dialog click handler can factory-reset and reboot the same camera.
 */
package com.fendeno.camera.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;
import com.fendeno.R;
import com.fendeno.camera.AddOnMyselfActivity;
import com.fendeno.camera.Setting_Activity;
import com.fendeno.camera.WiFiSettingActivity;
import com.fendeno.camera.fragment.CameraFragment;
import com.fendeno.utlis.BaseDialog;
import com.fendeno.camera.unit.DelectCamera;
import com.fendeno.camera.unit.ResetCamearDialog;
import com.fendeno.camera.unit.ToastUntil;
import com.fendeno.utlis.DporXp;
import com.fendeno.utlis.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are indexed in parallel: list supplies the IPCam for each position and cameras the stored
 * record at the same index, so both must hold the same cameras in the same order.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class camer_list_adapter extends BaseAdapter implements DialogInterface.OnClickListener{
	private LayoutInflater infate;
	private LinearLayout view;
	private PopupWindow popupWindow;
	private Context context;
	private List<IPCam> list ;
	/**
	 * Stored camera records, read only for the id text and for the edit and delete actions, by the
	 * same position as list.
	 */
	private ArrayList<CAMERA_INFO> cameras;
	LinearLayout view_gone;
	
	/**
	 * Holds the offline dialog opened from the settings action so that its own button handlers can
	 * dismiss it.
	 */
	private BaseDialog dialog;

	// The holder that most recently bound each camera; one listener per camera reads it.
	private final Map<IPCam, Holder> holders = new HashMap<IPCam, Holder>();

	/**
	 * Keeps the given lists as they are; getCount follows list, so cameras must be at least as
	 * long for getView and the popup actions to index it.
	 */
	public camer_list_adapter(Context context, List<IPCam> list,ArrayList<CAMERA_INFO> cameras) {
		super();
		this.context = context;
		this.list = list;
		this.cameras = cameras;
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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("position", "position==" + position);
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.camera_list_item, null);
			holder.button = (Button) convertView.findViewById(R.id.ivsetting);
			holder.line = convertView.findViewById(R.id.line);
			holder.viewLayout=(LinearLayout) convertView.findViewById(R.id.view_gone);
			holder.imageView=(ImageView) convertView.findViewById(R.id.iv);
			holder.tvname = (TextView) convertView.findViewById(R.id.tvname);
			holder.tvid = (TextView) convertView.findViewById(R.id.tvid);
			holder.ivico = (ImageView) convertView.findViewById(R.id.ivico);
			holder.ivico1 = (ImageView) convertView.findViewById(R.id.ivico1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Stored on the holder so listeners and the settings button read the row's current
		// position at event time, not the one in force when they were created.
		holder.position=position;
		final IPCam cam=list.get(position);
		
		// Rows are recycled and each camera gets one listener that uses the holder that last
		// bound it. The alias plus position tag lets it ignore events for a camera this row no
		// longer shows. For example, alias "A" at row 3 gives the tag "A3".
		holder.imageView.setTag(cam.alias()+position);
		// Resets to the placeholder first so a recycled row does not keep the previous camera's
		// cover until the cover step below runs.
		holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.knideonopicbg40x402x));
		Log.e("tag", "摄像头名字==" + cam.alias());
		// Three cases pick the status icon: CONNECTED, CONNECTING, and any other status, which is
		// shown as lost.
		if (cam.status() == IPCam.CONN_STATUS.CONNECTED)
		{			
			holder.ivico.setBackgroundResource(R.drawable.connected);
			Log.i("sign", "信号：******"+cam.wifi_power());
			// The signal icon appears only when connected, in bands: (0,30) wifi30, [30,50)
			// wifi50, [50,80) wifi80, [80,100] wifi100. For example 45 gives wifi50, while 0, a
			// negative value or anything above 100 hides the icon.
			if(cam.wifi_power()>0&&cam.wifi_power()<30){	
				holder.ivico1.setVisibility(View.VISIBLE);
				holder.ivico1.setBackgroundResource(R.drawable.wifi30);
			}else if(cam.wifi_power()>=30&&cam.wifi_power()<50){
				holder.ivico1.setVisibility(View.VISIBLE);
				holder.ivico1.setBackgroundResource(R.drawable.wifi50);
			}else if(cam.wifi_power()>=50&&cam.wifi_power()<80){
				holder.ivico1.setVisibility(View.VISIBLE);
				holder.ivico1.setBackgroundResource(R.drawable.wifi80);
			}else if(cam.wifi_power()>=80&&cam.wifi_power()<=100){
				holder.ivico1.setVisibility(View.VISIBLE);
				holder.ivico1.setBackgroundResource(R.drawable.wifi100);
			}
			else{
				holder.ivico1.setVisibility(View.GONE);
			}
		}
		else if (cam.status() == IPCam.CONN_STATUS.CONNECTING)
		{
			holder.ivico.setBackgroundResource(R.drawable.connecting);
			holder.ivico1.setVisibility(View.GONE);
		}
		else
		{
			holder.ivico.setBackgroundResource(R.drawable.lostconnect);
			holder.ivico1.setVisibility(View.GONE);
		}

		//监听摄像头状态以及WiFi的状态
		boolean listening = holders.containsKey(cam);
		holders.put(cam, holder);
		if (!listening) cam.add_listener(new IPCam.IPCam_Listener() {
			

			@SuppressLint("NewApi")
			@Override
			public void on_status_changed(final IPCam ipcam) {
				// The holder is looked up at event time rather than captured, because the row
				// first bound to this camera may since have been rebound.
				final Holder holder = holders.get(cam);
				// This drops events when the row has since been recycled for another camera.
				if(holder.imageView.getTag()!=null&&holder.imageView.getTag().equals(ipcam.alias()+holder.position)){
					
				if(ipcam.status().equals(IPCam.CONN_STATUS.IDLE)){
					holder.ivico.setBackgroundResource(R.drawable.lostconnect);
					holder.ivico1.setVisibility(View.GONE);
				}else if(ipcam.status().equals(IPCam.CONN_STATUS.CONNECTED)){
					holder.ivico.setBackgroundResource(R.drawable.connected);
					Log.i("sign", "信号："+ipcam.wifi_power());
				}else{
					holder.ivico.setBackgroundResource(R.drawable.connecting);
					holder.ivico1.setVisibility(View.GONE);
				}
				}
			}
			

			@Override
			public void on_camera_wifi_changed(IPCam ipcam) {
				final Holder holder = holders.get(cam);
				if(holder.imageView.getTag()!=null&&holder.imageView.getTag().equals(ipcam.alias()+holder.position)){

				// Uses the same signal bands as getView, and hides the icon for any status but
				// CONNECTED.
				if(ipcam.status()!=IPCam.CONN_STATUS.CONNECTED){
					holder.ivico1.setVisibility(View.GONE);
				}else{
					if(ipcam.wifi_power()>0&&ipcam.wifi_power()<30){	
						holder.ivico1.setVisibility(View.VISIBLE);
						holder.ivico1.setBackgroundResource(R.drawable.wifi30);
					}else if(ipcam.wifi_power()>=30&&ipcam.wifi_power()<50){
						holder.ivico1.setVisibility(View.VISIBLE);
						holder.ivico1.setBackgroundResource(R.drawable.wifi50);
					}else if(ipcam.wifi_power()>=50&&ipcam.wifi_power()<80){
						holder.ivico1.setVisibility(View.VISIBLE);
						holder.ivico1.setBackgroundResource(R.drawable.wifi80);
					}else if(ipcam.wifi_power()>=80&&ipcam.wifi_power()<=100){
						holder.ivico1.setVisibility(View.VISIBLE);
						holder.ivico1.setBackgroundResource(R.drawable.wifi100);
					}
					else{
						holder.ivico1.setVisibility(View.GONE);
					}
				}}
				
			}
			

			@Override
			public void on_alias_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_arm_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_alarm_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_bell_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_ewig_status_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_jy_light_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_dijia_status_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_dijia_mute_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_dijia_speed_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_dijia_power_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_meijing_play_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_meijing_led_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_hswscam_sessions_changed(IPCam ipcam) {
				
			}

			public void on_camera_hswscam_disk_size_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_disk_size_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_temperature_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_powerdown_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_local_record_result(IPCam ipcam, IPCam.ERROR err) {
				Log.i("tagerror", ipcam.alias()+"的录像结果=="+err);
				
			}

			@Override
			public void on_camera_tf_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_camera_can_upgrade(IPCam ipcam) {
				
			}


			@Override
			public void on_camera_recording_changed(IPCam ipcam) {
				
			}

		
			@Override
			public void on_can_set_video_performance(IPCam ipcam) {
				
			}

			@Override
			public void on_tf_record_event(IPCam ipcam, boolean found, int year,
					boolean flag) {
				
			}

			@Override
			public void on_tf_record_status_changed(IPCam ipcam) {
				
			}

			
			@Override
			public void on_statistic(IPCam ipcam) {
				
			}

			@Override
			public void on_video_status_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_speak_status_changed(IPCam ipcam) {
				
			}

			@Override
			public void on_cover_changed(final IPCam ipcam) {
				final Holder holder = holders.get(cam);
				if(holder.imageView.getTag()!=null&&holder.imageView.getTag().equals(ipcam.alias()+holder.position)){
				// The bitmap goes to the row only when the tag still matches this camera.
				holder.imageView.setImageBitmap(ipcam.cover);}
				// Runs whether or not the row still shows the camera, and only for a non-null
				// cover, which is stored under the camera id and then written out.
				if (ipcam.cover != null) {
					 Storage.update_camera_cover(ipcam.id(), ipcam.cover);
					Storage.save_cameras();
				}
			}

			@Override
			public void on_audio_status_changed(IPCam ipcam) {
				
			}});
		
		LogUtils.i("----------camer_list_adapter------------------------------->A:"+list.size());
		LogUtils.i("----------camer_list_adapter------------------------------->B:"+CameraFragment. cameras.size());
		LogUtils.i("----------camer_list_adapter------------------------------->C:"+holder.position);
		// The cover comes from the static CameraFragment.cameras at holder.position, so that list
		// must line up with list; when it is empty the placeholder background is used.
		if(CameraFragment. cameras.size()>0){
			if(CameraFragment.cameras.get(holder.position).getCover()==null){
				holder.imageView.setBackgroundResource(R.drawable.knideonopicbg40x402x);
			}else{
				holder.imageView.setImageBitmap(CameraFragment.cameras.get(holder.position).getCover());
			}
			
		}else{
			holder.imageView.setBackgroundResource(R.drawable.knideonopicbg40x402x);
		}
		
		holder.tvname.setText(cam.alias());
		// The id text comes from the cameras record for this position, not from the IPCam.
		holder.tvid.setText(cameras.get(position).getId());

		// Each bind sets a new listener that replaces the old one; it reads holder.position when
		// clicked, so a recycled row opens the popup for the camera it shows now.
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopuwindown(holder.line, holder.position);
			}

		});

		return convertView;
	}

	/**
	 * Child views of one row plus the position it was last bound to; stored as the row's tag.
	 */
	class Holder {
		TextView tvname;
		TextView tvid;
		ImageView ivico;
		ImageView ivico1;
		Button button;
		View line;
		int position;
		ImageView imageView;
		LinearLayout viewLayout;
	}

	/**
	 * Position of the row whose popup was opened last; read by the Wi-Fi reset action and by
	 * onClick(DialogInterface).
	 */
	private int clicks;

	/**
	 * Builds the popup once and reuses it. Each call rebinds its five action listeners so that
	 * they capture the current clickposition and replace those from the previous opening.
	 */
	private void showPopuwindown(View v, final int clickposition) {
		this.clicks = clickposition;
		if (popupWindow == null) {
			infate = LayoutInflater.from(context);
			view = (LinearLayout) infate.inflate(R.layout.item_eidt, null);
			int wSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int hSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);

			view.measure(wSpec, hSpec);
			view.getMeasuredHeight();
			view.getMeasuredWidth();
			// Full width, with the height of 90 dp converted to pixels by DporXp.
			popupWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					 DporXp.Dp2Px(context, 90));
			popupWindow.setContentView(view);
		}
		// Focusable and outside-touchable with a background set, so a touch outside the popup or
		// the back key dismisses it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v,0,0 );
		popupWindow.update();

		popupWindow.getContentView().findViewById(R.id.setting)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clicked) {
						popupWindow.dismiss();
						// 设置
						if (IPCamMgr.get_network_type() == IPCamMgr.NETWORK_TYPE.DOWN) {

							ToastUntil
									.show(context,
											context.getResources().getString(
													R.string.nonetwork),0);
						} else if (list.get(clickposition).status() == IPCam.CONN_STATUS.IDLE) {
							dialog = new BaseDialog.Builder(context,
									R.layout.delectcameradialog, true,
									new BaseDialog.Builder.OnShowDialogListener() {

										@Override
										public void onShowDialog(View view) {
											
											((TextView) view.findViewById(R.id.message)).setText(context.getResources().getString(R.string.outline));
											
											Button cancel = (Button) view
													.findViewById(R.id.cancel);
											Button sure = (Button) view
													.findViewById(R.id.sure);
											cancel.setOnClickListener(new View.OnClickListener() {
												
												@Override
												public void onClick(View button) {
													
													dialog.dismiss();
												}
											});
											
											
											sure.setOnClickListener(new View.OnClickListener() {
												
												@Override
												public void onClick(View button) {
													dialog.dismiss();
													// Unlike the edit action, this passes idle as true
													// and takes the id from the IPCam rather than from
													// the stored record.
													Intent intent=new Intent(context,AddOnMyselfActivity.class);
													intent.putExtra("clickposition", clickposition);
													intent.putExtra("idle", true);
													intent.putExtra("id", list.get(clickposition).id());
													context.startActivity(intent);
													
												}
											});

										}
									}).create();
							dialog.show();

						} else if (list.get(clickposition).status() == IPCam.CONN_STATUS.CONNECTED) {

							Intent intent = new Intent(context,Setting_Activity.class);
							intent.putExtra("position", clickposition);
							context.startActivity(intent);
						} else {

							ToastUntil

									.show(context, context
											.getString(R.string.connectstatus),0);
						}

					}

				});

		popupWindow.getContentView().findViewById(R.id.wifi_reset)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clicked) {
						popupWindow.dismiss();
						// Reset is offered only for a connected camera; any other status shows the
						// same toast as the settings action.
						if (list.get(clickposition).status() != IPCam.CONN_STATUS.CONNECTED){

							ToastUntil
									.show(context,
											context.getString(R.string.connectstatus),0);

						}else{
							// Uses clicks, which holds the same value as clickposition because
							// showPopuwindown sets it on entry.
							new ResetCamearDialog.Builder(context,list.get(clicks)).create().show();
						}

					}

				});

		popupWindow.getContentView().findViewById(R.id.wifi_setting)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clicked) {
						popupWindow.dismiss();

						// 无线网络设置
						Intent intent = new Intent(context,
								WiFiSettingActivity.class);
						// Starts Wi-Fi settings with no network or status check, unlike the
						// settings and reset actions.
						intent.putExtra("position", clickposition);
						context.startActivity(intent);
					}
				});

		popupWindow.getContentView().findViewById(R.id.edit)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View clicked) {
						popupWindow.dismiss();
						Intent intent=new Intent(context,AddOnMyselfActivity.class);

						intent.putExtra("clickposition",clickposition);
						intent.putExtra("id", cameras.get(clickposition).getId());

						context.startActivity(intent);
						


					}
				});

		popupWindow.getContentView().findViewById(R.id.delect)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View clicked) {
						popupWindow.dismiss();
						
		             // Hands the stored record and its position to the delete dialog.
		             new DelectCamera.Builder(context, cameras.get(clickposition),clickposition).create().show();
		            
					}
				});

	}


	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		final IPCam ipcamreset = list
				.get(clicks);
		ipcamreset
				.restore_factory(new IPCam.restore_factory_listener() {

					@Override
					public void on_restore_factory_result(IPCam restoredCam,
							IPCam.ERROR restoreError) {

						ipcamreset.set_params("reboot=1",
								new IPCam.set_params_listener() {

									@Override
									public void on_result(IPCam rebootCam, IPCam.ERROR rebootError) {
										ToastUntil
												.show(context,
														context.getResources()
																.getString(
																		R.string.rebootok),0);
									}
								});

					}
				});

	}

}
