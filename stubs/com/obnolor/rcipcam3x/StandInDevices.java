package com.obnolor.rcipcam3x;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * STAND-IN, not part of the camera SDK: the cameras that the stand-in SDK (RCIPCam3X, IPCam) talks
 * to. They are read from the JSON file named by the system property "obnolor.cameras" (the project
 * ships stubs/obnolor-cameras.json); without it there are no cameras. Each camera keeps its own
 * parameters (users, passwords, rights, access point and Wi-Fi settings), picture settings and the
 * access points it can see, as a real camera would; RCIPCam3X.Init reads the file again.
 */
public final class StandInDevices {

	public static final String PROPERTY = "obnolor.cameras";

	/** One camera as described by the data file, with its current state. */
	public static final class Device {
		public String id = "";
		public String alias = "";
		public String ip = "";
		public int port = 80;
		public boolean https = false;
		public boolean lan = false;
		public boolean online = true;
		public String fw_version = "";
		public String ui_version = "";
		public int wifi_power = 0;
		public boolean tf = false;
		public boolean alarm = false;
		public int colour = Color.DKGRAY;
		public final JSONObject factory_params;
		public JSONObject params;
		public final int[] sensor = new int[5]; // brightness, contrast, saturation, sharpness, flip
		public final List<String[]> access_points = new ArrayList<String[]>(); // ssid, rssi

		Device(JSONObject o) throws Exception {
			id = o.getString("id");
			alias = o.optString("alias", id);
			ip = o.optString("ip", "");
			port = o.optInt("port", 80);
			https = o.optBoolean("https", false);
			lan = o.optBoolean("lan", false);
			online = o.optBoolean("online", true);
			fw_version = o.optString("fw_version", "");
			ui_version = o.optString("ui_version", "");
			wifi_power = o.optInt("wifi_power", 0);
			tf = o.optBoolean("tf", false);
			alarm = o.optBoolean("alarm", false);
			if (o.has("colour")) {
				colour = Color.parseColor(o.getString("colour"));
			}
			JSONObject p = o.optJSONObject("params");
			factory_params = new JSONObject();
			// every slot and setting the camera knows, as strings
			String[] keys = {"ap_ssid", "ap_safe", "ap_wpapsk", "wifi_ssid", "wifi_wpapsk"};
			for (String key : keys) {
				factory_params.put(key, p == null ? "" : p.optString(key, ""));
			}
			for (int i = 1; i <= 8; i++) {
				factory_params.put("user" + i, p == null ? "" : p.optString("user" + i, ""));
				factory_params.put("pwd" + i, p == null ? "" : p.optString("pwd" + i, ""));
				factory_params.put("group" + i, p == null ? "0" : p.optString("group" + i, "0"));
			}
			params = new JSONObject(factory_params.toString());
			JSONObject s = o.optJSONObject("sensor");
			String[] names = {"brightness", "contrast", "saturation", "sharpness", "flip"};
			for (int i = 0; i < names.length; i++) {
				sensor[i] = s == null ? (i == 4 ? 0 : 10) : s.optInt(names[i], i == 4 ? 0 : 10);
			}
			JSONArray aps = o.optJSONArray("wifi_scan");
			for (int i = 0; aps != null && i < aps.length(); i++) {
				JSONObject ap = aps.getJSONObject(i);
				access_points.add(new String[] {ap.getString("ssid"), String.valueOf(ap.optInt("rssi", -90))});
			}
		}

		/** The rights mask of the user slot whose name and password match, or -1 if none does. */
		public synchronized int login(String user, String pwd) {
			for (int i = 1; i <= 8; i++) {
				String u = params.optString("user" + i, "");
				if (!u.equals("") && u.equals(user) && params.optString("pwd" + i, "").equals(pwd)) {
					try {
						return Integer.parseInt(params.optString("group" + i, "0"));
					} catch (NumberFormatException e) {
						return 0;
					}
				}
			}
			return -1;
		}

		public synchronized void factory_reset() throws Exception {
			params = new JSONObject(factory_params.toString());
			sensor[0] = sensor[1] = sensor[2] = sensor[3] = 10;
			sensor[4] = 0;
		}

		/** What the camera's lens shows: its colour with its name, at the size of the stream. */
		public Bitmap picture(int width, int height) {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(colour);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setTextSize(height / 12f);
			canvas.drawText(alias + "  " + id, width / 20f, height - height / 12f, paint);
			return bitmap;
		}
	}

	private static LinkedHashMap<String, Device> devices = null;

	/** Reads the data file again, so every camera starts from what the file says. */
	public static synchronized void reload() {
		devices = new LinkedHashMap<String, Device>();
		String path = System.getProperty(PROPERTY);
		if (path == null || path.equals("")) {
			return;
		}
		try {
			InputStream in = new FileInputStream(new File(path));
			byte[] data;
			try {
				java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				data = out.toByteArray();
			} finally {
				in.close();
			}
			JSONArray list = new JSONObject(new String(data, "UTF-8")).getJSONArray("cameras");
			for (int i = 0; i < list.length(); i++) {
				Device device = new Device(list.getJSONObject(i));
				devices.put(device.id, device);
			}
		} catch (Exception e) {
			throw new IllegalStateException("camera data file " + path + " unreadable", e);
		}
	}

	public static synchronized Device find(String id) {
		if (devices == null) {
			reload();
		}
		return id == null ? null : devices.get(id);
	}

	public static synchronized List<Device> all() {
		if (devices == null) {
			reload();
		}
		List<Device> list = new ArrayList<Device>();
		for (Iterator<Device> it = devices.values().iterator(); it.hasNext(); ) {
			list.add(it.next());
		}
		return list;
	}

	private StandInDevices() {
	}
}
