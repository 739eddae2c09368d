/*
 * Keeps the shared CONNECTIPCAM list of connected IP cameras and reports changes to a listener.
 * getIPCamList registers every stored camera with IPCamMgr, then fetches the manager's camera
 * objects by id, skipping ids that return null. IPCamConnected adds cameras that are already
 * connected, then attaches one status listener per camera. Later connects add to the list, other
 * status changes remove from it, and each change is reported to the latest listener.
 */
package com.fendeno.utlis;

import android.util.Log;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CameraList {

	/**
	 * Holds each connected camera at most once by id. Both addcamera and the status callback
	 * change this list, and listeners receive this same list object.
	 */
	public static List<IPCam> CONNECTIPCAM = new ArrayList<IPCam>();

	public static ArrayList<CAMERA_INFO> getStorageCameraList() {
		return Storage.get_cameras();
	}

	/**
	 * Runs on every getIPCamList call, so stored cameras are passed to add_camera again each time.
	 */
	public static void getIPCamerList() {
		ArrayList<CAMERA_INFO> cameras = getStorageCameraList();
		Log.e("cameras", cameras.toString());
		for (int i = 0; i < cameras.size(); i++) {
			CAMERA_INFO c = cameras.get(i);
			IPCamMgr.add_camera(c.getAlias(), c.getId(), c.getUser(), c.getPwd(), c.getHttps());
		}
	}

	public static ArrayList<IPCam> getIPCamList() {
		getIPCamerList();
		ArrayList<IPCam> ipcams = new ArrayList<IPCam>();
		ArrayList<CAMERA_INFO> cameras = getStorageCameraList();
		// Keep-alive on Wi-Fi is switched on before the cameras are looked up.
		IPCamMgr.set_keepalive_in_wifi(true);
		for (int i = 0; i < cameras.size(); i++) {
			CAMERA_INFO c = cameras.get(i);
			IPCam ipcamlist = IPCamMgr.get_camera(c.getId());
			if (ipcamlist != null) {
				ipcams.add(ipcamlist);
			}
		}
		return ipcams;
	}
	public interface IPCamListener {
		void IPCamConnected(List<IPCam> ipcamlist);
	}
	
	// The listener of the latest IPCamConnected call, and the cameras that already report to it.
	private static IPCamListener connectedListener;
	private static final Set<IPCam> listening = new HashSet<IPCam>();

	/**
	 * Cameras already connected are added and reported at once. Each camera gets one listener,
	 * which reports its status changes to the listener of the latest call.
	 */
	public static void IPCamConnected(final IPCamListener ipCamListener) {
		connectedListener = ipCamListener;

		ArrayList<IPCam> ipcams = getIPCamList();
		Log.e("tag", "ipcamsize===="+ipcams.size());
		for (int i = 0; i < ipcams.size(); i++) {
			Log.e("tag", "ipcamname===="+ipcams.get(i).alias());
			// The listener is called once for each camera that is already connected, each time
			// with the whole list built so far.
			if (ipcams.get(i).status() == IPCam.CONN_STATUS.CONNECTED) {
				addcamera(ipcams.get(i));
				if (ipCamListener != null) {
					ipCamListener.IPCamConnected(CONNECTIPCAM);
				}
			}
			// listening.add returns false for a camera seen before, so repeat calls never stack
			// listeners; a newer listener is reached through connectedListener instead.
			if (listening.add(ipcams.get(i))) ipcams.get(i).add_listener(new IPCam.IPCam_Listener() {
				
				
				@Override
				public void on_tf_record_status_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_tf_record_event(IPCam cam, boolean start, int type, boolean success) {
					
				}
				
				@Override
				public void on_statistic(IPCam cam) {
					
				}
				
				@Override
				public void on_status_changed(IPCam cam) {
					
					Log.e("cameralist", cam.alias()+"-------------------"+cam.status());
					if (cam.status().equals(IPCam.CONN_STATUS.CONNECTED)) {
						Log.e("tag", "-------------------"+cam.alias());
						addcamera(cam);
					}else{
						// Any status other than CONNECTED removes the camera, and the latest
						// listener is told even when the list did not change.
						CONNECTIPCAM.remove(cam);
					}
					if (connectedListener != null) {
						connectedListener.IPCamConnected(CONNECTIPCAM);
					}
				}
				
				@Override
				public void on_speak_status_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_local_record_result(IPCam cam, IPCam.ERROR error) {
					
				}
				
				@Override
				public void on_cover_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_can_set_video_performance(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_wifi_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_tf_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_temperature_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_recording_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_powerdown_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_meijing_play_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_meijing_led_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_jy_light_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_hswscam_sessions_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_ewig_status_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_disk_size_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_dijia_status_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_dijia_speed_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_dijia_power_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_dijia_mute_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_can_upgrade(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_bell_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_arm_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_camera_alarm_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_audio_status_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_alias_changed(IPCam cam) {
					
				}
				
				@Override
				public void on_video_status_changed(IPCam cam) {
					
				}
			});
		}
	}

	/**
	 * Compares by id, so a second object with the same id is not added.
	 */
	private static void addcamera(IPCam cam) {
		boolean istrue = false;
		for (int j = 0; j < CONNECTIPCAM.size(); j++) {
			if (cam.id().equals(CONNECTIPCAM.get(j).id())) {
				istrue = true;
			}
		}
		if (!istrue) {
			CONNECTIPCAM.add(cam);
		}
	}
}
