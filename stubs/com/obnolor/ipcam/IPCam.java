/*
 * Runs one camera connection as a small state machine on the main-thread Handler: start_connect
 * bumps m_session and posts attempt, which finds the camera by id in StandInDevices, logs in and
 * moves m_status from IDLE through CONNECTING to CONNECTED, keeping the slot's rights in m_group.
 * The connect attempt and the video request each capture the session number and do nothing once
 * stop_connect or reboot has bumped it, so a late runnable from an old connection cannot change
 * the state. play_video, snapshot, start_local_record and sensor_control first check the state and
 * has_right, and each call that takes a result listener answers it through a post, failures
 * included. set_status and set_video_status notify listeners only when the value really changes.
 */
package com.obnolor.ipcam;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.obnolor.rcipcam3x.StandInDevices;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * STAND-IN for the camera SDK's camera object (the native SDK is not available): the members the
 * app calls. It talks to the cameras of the data file (StandInDevices): a connection succeeds when
 * the camera is online and one of its user slots matches the user and password; the slot's rights
 * mask (admin 131071; else 65472 + 1 video, 2 picture, 4 record, 32 control) then rules what the
 * camera allows. There is no video stream: a playing camera shows one still picture of what it
 * sees, a snapshot writes that picture as a JPEG and a local recording writes it once a second as a
 * Motion-JPEG AVI, both into the album folder. Every callback comes on the main thread.
 */
public class IPCam {

	public enum ERROR {NO_ERROR, BAD_STATUS, NO_PERMISSION, BAD_PARAMS, IO_ERROR}

	public enum CONN_STATUS {IDLE, CONNECTING, CONNECTED}

	public enum PLAY_STATUS {STOPPED, REQUESTING, PLAYING}

	public enum ALARM {NONE, MOTION}

	public enum TF_RECORD_STATUS {NO_TF, IDLE}

	public enum SENSOR_CMD {BRIGHTNESS, CONTRAST, SATURATION, SHARPNESS, FLIP}

	public enum WIFI_AUTH {OPEN, WEP, WPAPSK, WPA2PSK, UNKNOWN}

	public enum WIFI_ENCRYPT {NONE, WEP, TKIP, AES, UNKNOWN}

	public interface IPCam_Listener {
		void on_status_changed(IPCam ipcam);
		void on_video_status_changed(IPCam ipcam);
		void on_audio_status_changed(IPCam ipcam);
		void on_speak_status_changed(IPCam ipcam);
		void on_alias_changed(IPCam ipcam);
		void on_statistic(IPCam ipcam);
		void on_cover_changed(IPCam ipcam);
		void on_local_record_result(IPCam ipcam, ERROR error);
		void on_can_set_video_performance(IPCam ipcam);
		void on_tf_record_status_changed(IPCam ipcam);
		void on_tf_record_event(IPCam ipcam, boolean start, int type, boolean success);
		void on_camera_wifi_changed(IPCam ipcam);
		void on_camera_tf_changed(IPCam ipcam);
		void on_camera_temperature_changed(IPCam ipcam);
		void on_camera_recording_changed(IPCam ipcam);
		void on_camera_powerdown_changed(IPCam ipcam);
		void on_camera_meijing_play_changed(IPCam ipcam);
		void on_camera_meijing_led_changed(IPCam ipcam);
		void on_camera_jy_light_changed(IPCam ipcam);
		void on_camera_hswscam_sessions_changed(IPCam ipcam);
		void on_camera_ewig_status_changed(IPCam ipcam);
		void on_camera_disk_size_changed(IPCam ipcam);
		void on_camera_dijia_status_changed(IPCam ipcam);
		void on_camera_dijia_speed_changed(IPCam ipcam);
		void on_camera_dijia_power_changed(IPCam ipcam);
		void on_camera_dijia_mute_changed(IPCam ipcam);
		void on_camera_can_upgrade(IPCam ipcam);
		void on_camera_bell_changed(IPCam ipcam);
		void on_camera_arm_changed(IPCam ipcam);
		void on_camera_alarm_changed(IPCam ipcam);
	}

	public interface get_params_listener {
		void on_result(IPCam ipcam, ERROR error, JSONObject params);
	}

	public interface set_params_listener {
		void on_result(IPCam ipcam, ERROR error);
	}

	public interface restore_factory_listener {
		void on_restore_factory_result(IPCam ipcam, ERROR error);
	}

	public interface get_sensor_params_listener {
		class SENSOR_PARAMS {
			public int brightness;
			public int contrast;
			public int saturation;
			public int sharpness;
			public int flip;
		}

		void on_result(IPCam ipcam, ERROR error, SENSOR_PARAMS params);
	}

	public interface wifi_scan_listener {
		class ap_info {
			public String ssid = "";
			public int rssi = 0;
		}

		void on_result(IPCam ipcam, ERROR error, ArrayList<ap_info> list);
	}

	private static final int RIGHT_VIDEO = 1;
	private static final int RIGHT_PICTURE = 2;
	private static final int RIGHT_RECORD = 4;
	private static final int RIGHT_CONTROL = 32;
	private static final int RIGHT_ADMIN = 0x10000;
	private static final long REBOOT_MS = 3000;

	public Bitmap cover = null;
	public String id_4_obnolor = "";
	public int model = 0;

	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private final List<IPCam_Listener> m_listeners = new ArrayList<IPCam_Listener>();

	private String m_alias = "";
	private String m_id = "";
	private String m_user = "";
	private String m_pwd = "";
	private boolean m_https = false;
	private String m_album_folder = "";

	private boolean m_lan = false;
	private String m_lan_ip = "";

	private CONN_STATUS m_status = CONN_STATUS.IDLE;
	private PLAY_STATUS m_video_status = PLAY_STATUS.STOPPED;
	private int m_session = 0;
	private boolean m_reconnect = false;
	private int m_reconnect_delay = 5;
	private int m_group = 0;
	private int m_video_mode = 0;
	private Bitmap m_picture = null;
	private IPCamVideoView m_video_view = null;

	private String m_record_path = null;
	private long m_record_start = 0;

	public IPCam() {
	}

	/* ---------------------------------------- identity ---------------------------------------- */

	public void set_alias(String alias) {
		m_alias = alias == null ? "" : alias;
		notify_listeners(new Event() {
			public void fire(IPCam_Listener l) {
				l.on_alias_changed(IPCam.this);
			}
		});
	}

	public void set_id(String id) {
		m_id = id == null ? "" : id;
	}

	public void set_user(String user) {
		m_user = user == null ? "" : user;
	}

	public void set_pwd(String pwd) {
		m_pwd = pwd == null ? "" : pwd;
	}

	public void set_https(boolean https) {
		m_https = https;
	}

	public void set_album_folder(String folder) {
		m_album_folder = folder == null ? "" : folder;
	}

	public String alias() {
		return m_alias;
	}

	public String id() {
		return m_id;
	}

	public String user() {
		return m_user;
	}

	public String pwd() {
		return m_pwd;
	}

	public boolean https() {
		return m_https;
	}

	/** The camera's address on the local network, or "" when it is not on it. */
	public String ip() {
		return m_lan ? m_lan_ip : "";
	}

	public void update_lan_status(boolean lan, String ip, int port, boolean https) {
		m_lan = lan;
		m_lan_ip = ip == null ? "" : ip;
	}

	public void add_listener(IPCam_Listener listener) {
		if (!m_listeners.contains(listener)) {
			m_listeners.add(listener);
		}
	}

	/* ---------------------------------------- connection -------------------------------------- */

	public CONN_STATUS status() {
		return m_status;
	}

	/** The rights mask of the user slot this connection logged in with (0 when not connected). */
	public int group() {
		return m_group;
	}

	public int wifi_power() {
		StandInDevices.Device device = device();
		return m_status == CONN_STATUS.CONNECTED && device != null ? device.wifi_power : 0;
	}

	public TF_RECORD_STATUS tf_record_status() {
		StandInDevices.Device device = device();
		return m_status == CONN_STATUS.CONNECTED && device != null && device.tf ? TF_RECORD_STATUS.IDLE : TF_RECORD_STATUS.NO_TF;
	}

	public ALARM alarm() {
		StandInDevices.Device device = device();
		return m_status == CONN_STATUS.CONNECTED && device != null && device.alarm ? ALARM.MOTION : ALARM.NONE;
	}

	/**
	 * Starts connecting; the result comes through on_status_changed. With reconnect, a camera that
	 * cannot be reached is tried again every reconnect_delay seconds; a refused login is final.
	 */
	public ERROR start_connect(boolean reconnect, int reconnect_delay) {
		if (m_id.equals("")) {
			return ERROR.BAD_PARAMS;
		}
		if (m_status != CONN_STATUS.IDLE) {
			return ERROR.NO_ERROR;
		}
		m_reconnect = reconnect;
		m_reconnect_delay = reconnect_delay;
		attempt(++m_session, 0);
		return ERROR.NO_ERROR;
	}

	public void stop_connect() {
		m_session++;
		m_reconnect = false;
		stop_session();
	}

	private void attempt(final int session, long delay_ms) {
		set_status(CONN_STATUS.CONNECTING);
		m_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (session != m_session) {
					return;
				}
				StandInDevices.Device device = device();
				if (device == null || !device.online) {
					set_status(CONN_STATUS.IDLE);
					if (m_reconnect) {
						attempt(session, m_reconnect_delay * 1000L);
					}
					return;
				}
				int group = device.login(m_user, m_pwd);
				if (group < 0) {
					// the camera refuses the user name or password
					set_status(CONN_STATUS.IDLE);
					return;
				}
				m_group = group;
				set_status(CONN_STATUS.CONNECTED);
				notify_listeners(new Event() {
					public void fire(IPCam_Listener l) {
						l.on_camera_wifi_changed(IPCam.this);
					}
				});
			}
		}, delay_ms);
	}

	private void stop_session() {
		if (m_record_path != null) {
			stop_local_record();
		}
		set_video_status(PLAY_STATUS.STOPPED);
		m_group = 0;
		set_status(CONN_STATUS.IDLE);
	}

	private void set_status(CONN_STATUS status) {
		if (m_status == status) {
			return;
		}
		m_status = status;
		notify_listeners(new Event() {
			public void fire(IPCam_Listener l) {
				l.on_status_changed(IPCam.this);
			}
		});
	}

	private StandInDevices.Device device() {
		return StandInDevices.find(m_id);
	}

	private boolean has_right(int right) {
		return (m_group & RIGHT_ADMIN) != 0 || (m_group & right) != 0;
	}

	/* ---------------------------------------- video ------------------------------------------- */

	public PLAY_STATUS video_status() {
		return m_video_status;
	}

	public PLAY_STATUS audio_status() {
		return PLAY_STATUS.STOPPED;
	}

	/** The mode of the last play_video: 0 the standard stream, 1 the high-definition one. */
	public int video_performance_mode() {
		return m_video_mode;
	}

	public void set_video_view(IPCamVideoView view) {
		m_video_view = view;
		if (view != null) {
			view.show_picture(m_video_status == PLAY_STATUS.PLAYING ? m_picture : null);
		}
	}

	public ERROR play_video(int mode) {
		if (m_status != CONN_STATUS.CONNECTED) {
			return ERROR.BAD_STATUS;
		}
		if (!has_right(RIGHT_VIDEO)) {
			return ERROR.NO_PERMISSION;
		}
		m_video_mode = mode;
		set_video_status(PLAY_STATUS.REQUESTING);
		final int session = m_session;
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				StandInDevices.Device device = device();
				if (session != m_session || m_video_status != PLAY_STATUS.REQUESTING || device == null) {
					return;
				}
				m_picture = m_video_mode == 1 ? device.picture(1280, 720) : device.picture(640, 360);
				cover = m_picture.copy(Bitmap.Config.ARGB_8888, false);
				set_video_status(PLAY_STATUS.PLAYING);
				notify_listeners(new Event() {
					public void fire(IPCam_Listener l) {
						l.on_cover_changed(IPCam.this);
					}
				});
			}
		});
		return ERROR.NO_ERROR;
	}

	public void stop_video() {
		set_video_status(PLAY_STATUS.STOPPED);
	}

	private void set_video_status(PLAY_STATUS status) {
		if (m_video_status == status) {
			return;
		}
		m_video_status = status;
		if (m_video_view != null) {
			m_video_view.show_picture(status == PLAY_STATUS.PLAYING ? m_picture : null);
		}
		notify_listeners(new Event() {
			public void fire(IPCam_Listener l) {
				l.on_video_status_changed(IPCam.this);
			}
		});
	}

	/** No stream flows, so no frames and no bytes are counted. */
	public int video_recv_fps() {
		return 0;
	}

	public int video_render_fps() {
		return 0;
	}

	public int video_byterate() {
		return 0;
	}

	/** Writes what the camera shows as <yyyyMMddHHmmss>.jpg into the album folder. */
	public void snapshot() {
		if (m_video_status != PLAY_STATUS.PLAYING || !has_right(RIGHT_PICTURE) || m_album_folder.equals("")) {
			return;
		}
		try {
			write(new File(m_album_folder, timestamp() + ".jpg"), jpeg(m_picture));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Returns the path of the recording, or "" when the camera cannot record now. */
	public String start_local_record() {
		if (m_video_status != PLAY_STATUS.PLAYING || !has_right(RIGHT_RECORD) || m_album_folder.equals("")
				|| m_record_path != null) {
			return "";
		}
		m_record_path = new File(m_album_folder, timestamp() + ".avi").getAbsolutePath();
		m_record_start = System.currentTimeMillis();
		return m_record_path;
	}

	public void stop_local_record() {
		if (m_record_path == null) {
			return;
		}
		String path = m_record_path;
		m_record_path = null;
		int frames = (int) Math.max(1, (System.currentTimeMillis() - m_record_start) / 1000);
		ERROR result = ERROR.NO_ERROR;
		try {
			write(new File(path), avi(jpeg(m_picture), m_picture.getWidth(), m_picture.getHeight(), frames));
		} catch (IOException e) {
			result = ERROR.IO_ERROR;
		}
		final ERROR error = result;
		notify_listeners(new Event() {
			public void fire(IPCam_Listener l) {
				l.on_local_record_result(IPCam.this, error);
			}
		});
	}

	private static String timestamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	private static byte[] jpeg(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}

	private static void write(File file, byte[] data) throws IOException {
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** A RIFF AVI holding one Motion-JPEG stream at 1 frame a second, the same frame each time. */
	private static byte[] avi(byte[] frame, int width, int height, int frames) {
		int pad = frame.length % 2;
		int chunk = 8 + frame.length + pad;
		Riff movi = new Riff();
		movi.fourcc("movi");
		for (int i = 0; i < frames; i++) {
			movi.fourcc("00dc").int32(frame.length).bytes(frame);
			if (pad != 0) {
				movi.bytes(new byte[1]);
			}
		}
		Riff idx = new Riff();
		for (int i = 0; i < frames; i++) {
			idx.fourcc("00dc").int32(0x10).int32(4 + i * chunk).int32(frame.length);
		}
		Riff avih = new Riff();
		avih.int32(1000000).int32(frame.length).int32(0).int32(0x10).int32(frames).int32(0).int32(1)
				.int32(frame.length).int32(width).int32(height).int32(0).int32(0).int32(0).int32(0);
		Riff strh = new Riff();
		strh.fourcc("vids").fourcc("MJPG").int32(0).int32(0).int32(0).int32(1).int32(1).int32(0)
				.int32(frames).int32(frame.length).int32(-1).int32(0).int32(0).int32(width | (height << 16));
		Riff strf = new Riff();
		strf.int32(40).int32(width).int32(height).int16(1).int16(24).fourcc("MJPG").int32(width * height * 3)
				.int32(0).int32(0).int32(0).int32(0);
		Riff strl = new Riff();
		strl.fourcc("strl").chunk("strh", strh).chunk("strf", strf);
		Riff hdrl = new Riff();
		hdrl.fourcc("hdrl").chunk("avih", avih).chunk("LIST", strl);
		Riff avi = new Riff();
		avi.fourcc("AVI ").chunk("LIST", hdrl).chunk("LIST", movi).chunk("idx1", idx);
		return new Riff().chunk("RIFF", avi).out.toByteArray();
	}

	private static class Riff {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Riff fourcc(String s) {
			for (int i = 0; i < 4; i++) {
				out.write(s.charAt(i));
			}
			return this;
		}

		Riff int16(int v) {
			out.write(v);
			out.write(v >> 8);
			return this;
		}

		Riff int32(int v) {
			return int16(v).int16(v >> 16);
		}

		Riff bytes(byte[] b) {
			out.write(b, 0, b.length);
			return this;
		}

		Riff chunk(String id, Riff body) {
			return fourcc(id).int32(body.out.size()).bytes(body.out.toByteArray());
		}
	}

	/* ---------------------------------------- parameters -------------------------------------- */

	/**
	 * The camera's parameters as strings (the callers ask for all of them with filter ""). Only an
	 * administrator sees the user slots' names and passwords.
	 */
	public void get_params(final String filter, final get_params_listener listener) {
		StandInDevices.Device device = device();
		JSONObject result = null;
		ERROR error = ERROR.BAD_STATUS;
		if (m_status == CONN_STATUS.CONNECTED && device != null) {
			try {
				synchronized (device) {
					result = new JSONObject(device.params.toString());
				}
				if (!has_right(RIGHT_ADMIN)) {
					for (int i = 1; i <= 8; i++) {
						result.put("user" + i, "");
						result.put("pwd" + i, "");
					}
				}
				error = ERROR.NO_ERROR;
			} catch (Exception e) {
				result = null;
				error = ERROR.BAD_PARAMS;
			}
		}
		final JSONObject params = result;
		final ERROR err = error;
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				listener.on_result(IPCam.this, err, params);
			}
		});
	}

	/**
	 * Applies "key=value&key=value" to the camera (administrators only). "save=1" keeps the
	 * values, which this camera does anyway; "reboot=1" restarts the camera after answering, so the
	 * connection drops and is made again.
	 */
	public void set_params(String query, final set_params_listener listener) {
		StandInDevices.Device device = device();
		ERROR error = ERROR.NO_ERROR;
		boolean reboot = false;
		if (m_status != CONN_STATUS.CONNECTED || device == null) {
			error = ERROR.BAD_STATUS;
		} else if (!has_right(RIGHT_ADMIN)) {
			error = ERROR.NO_PERMISSION;
		} else {
			try {
				JSONObject changed = new JSONObject();
				for (String pair : query.split("&")) {
					int eq = pair.indexOf('=');
					if (eq <= 0) {
						continue;
					}
					String key = pair.substring(0, eq);
					String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
					if (key.equals("reboot")) {
						reboot = value.equals("1");
					} else if (!key.equals("save")) {
						if (!device.params.has(key)) {
							throw new IllegalArgumentException(key);
						}
						changed.put(key, value);
					}
				}
				synchronized (device) {
					for (Iterator<String> it = changed.keys(); it.hasNext(); ) {
						String key = it.next();
						device.params.put(key, changed.getString(key));
					}
				}
			} catch (Exception e) {
				error = ERROR.BAD_PARAMS;
				reboot = false;
			}
		}
		final ERROR err = error;
		final boolean restart = reboot;
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				listener.on_result(IPCam.this, err);
				if (restart) {
					reboot();
				}
			}
		});
	}

	private void reboot() {
		boolean reconnect = m_reconnect;
		int session = ++m_session;
		stop_session();
		m_reconnect = reconnect;
		if (reconnect) {
			attempt(session, REBOOT_MS);
		}
	}

	public void restore_factory(final restore_factory_listener listener) {
		StandInDevices.Device device = device();
		ERROR error = ERROR.NO_ERROR;
		if (m_status != CONN_STATUS.CONNECTED || device == null) {
			error = ERROR.BAD_STATUS;
		} else if (!has_right(RIGHT_ADMIN)) {
			error = ERROR.NO_PERMISSION;
		} else {
			try {
				synchronized (device) {
					device.factory_reset();
				}
			} catch (Exception e) {
				error = ERROR.BAD_PARAMS;
			}
		}
		final ERROR err = error;
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				listener.on_restore_factory_result(IPCam.this, err);
			}
		});
	}

	public void get_sensor_params(final get_sensor_params_listener listener) {
		StandInDevices.Device device = device();
		get_sensor_params_listener.SENSOR_PARAMS params = null;
		ERROR error = ERROR.BAD_STATUS;
		if (m_status == CONN_STATUS.CONNECTED && device != null) {
			params = new get_sensor_params_listener.SENSOR_PARAMS();
			synchronized (device) {
				params.brightness = device.sensor[0];
				params.contrast = device.sensor[1];
				params.saturation = device.sensor[2];
				params.sharpness = device.sensor[3];
				params.flip = device.sensor[4];
			}
			error = ERROR.NO_ERROR;
		}
		final get_sensor_params_listener.SENSOR_PARAMS result = params;
		final ERROR err = error;
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				listener.on_result(IPCam.this, err, result);
			}
		});
	}

	/** Changes one picture setting; needs the control right. */
	public void sensor_control(SENSOR_CMD cmd, int value) {
		StandInDevices.Device device = device();
		if (m_status != CONN_STATUS.CONNECTED || device == null || !has_right(RIGHT_CONTROL)) {
			return;
		}
		synchronized (device) {
			device.sensor[cmd.ordinal()] = value;
		}
	}

	/** The access points the camera sees, strongest first. */
	public void wifi_scan(final wifi_scan_listener listener) {
		StandInDevices.Device device = device();
		final ArrayList<wifi_scan_listener.ap_info> list = new ArrayList<wifi_scan_listener.ap_info>();
		ERROR error = ERROR.BAD_STATUS;
		if (m_status == CONN_STATUS.CONNECTED && device != null) {
			for (String[] ap : device.access_points) {
				wifi_scan_listener.ap_info info = new wifi_scan_listener.ap_info();
				info.ssid = ap[0];
				info.rssi = Integer.parseInt(ap[1]);
				list.add(info);
			}
			java.util.Collections.sort(list, new java.util.Comparator<wifi_scan_listener.ap_info>() {
				@Override
				public int compare(wifi_scan_listener.ap_info a, wifi_scan_listener.ap_info b) {
					return b.rssi - a.rssi;
				}
			});
			error = ERROR.NO_ERROR;
		}
		final ERROR err = error;
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				listener.on_result(IPCam.this, err, list);
			}
		});
	}

	/* ---------------------------------------- listeners --------------------------------------- */

	private interface Event {
		void fire(IPCam_Listener l);
	}

	/** Listeners hear of changes on the main thread, in the order they were added. */
	private void notify_listeners(final Event event) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				for (IPCam_Listener l : new ArrayList<IPCam_Listener>(m_listeners)) {
					event.fire(l);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			run.run();
		} else {
			m_handler.post(run);
		}
	}
}
