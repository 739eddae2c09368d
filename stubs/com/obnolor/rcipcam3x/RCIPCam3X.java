package com.obnolor.rcipcam3x;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the camera SDK's native library (not available): the members the app calls.
 * Discovery reports the cameras of the data file (see StandInDevices) that sit on the local
 * network, from a thread of its own, as the native library does. The audio codec is IMA ADPCM
 * (4 bits a sample, 16-bit little-endian PCM on the other side).
 */
public class RCIPCam3X {

	private static final long DISCOVER_INTERVAL_MS = 2000;

	private static Thread m_discover_thread = null;
	private static volatile boolean m_discovering = false;

	public static void Init() {
		StandInDevices.reload();
	}

	public static void Deinit() {
		StopDiscoverCameras();
	}

	public static synchronized void StartDiscoverCameras(final DiscoverListener listener) {
		StopDiscoverCameras();
		m_discovering = true;
		m_discover_thread = new Thread("rcipcam3x-discover") {
			@Override
			public void run() {
				Map<String, String> reported = new HashMap<String, String>();
				while (m_discovering) {
					List<StandInDevices.Device> devices = StandInDevices.all();
					Map<String, String> seen = new HashMap<String, String>();
					for (StandInDevices.Device device : devices) {
						if (!device.lan || !device.online) {
							continue;
						}
						DISCOVERED_CAMERA_INFO info = new DISCOVERED_CAMERA_INFO();
						info.id = device.id;
						info.alias = device.alias;
						info.current_ip = device.ip;
						info.port = device.port;
						info.https = device.https;
						info.fw_version = device.fw_version;
						info.ui_version = device.ui_version;
						String state = info.alias + "/" + info.current_ip + ":" + info.port + "/" + info.https;
						seen.put(info.id, state);
						if (!reported.containsKey(info.id)) {
							listener.OnCameraDiscovered(info);
						} else if (!reported.get(info.id).equals(state)) {
							listener.OnCameraUpdated(info);
						}
					}
					for (String id : reported.keySet()) {
						if (!seen.containsKey(id)) {
							listener.OnCameraDisappeared(id);
						}
					}
					reported = seen;
					try {
						Thread.sleep(DISCOVER_INTERVAL_MS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		m_discover_thread.setDaemon(true);
		m_discover_thread.start();
	}

	public static synchronized void StopDiscoverCameras() {
		m_discovering = false;
		if (m_discover_thread != null) {
			m_discover_thread.interrupt();
			m_discover_thread = null;
		}
	}

	/**
	 * Shared camera ids come from the cloud service, which this stand-in does not have; no cipher
	 * is known to it, so an id is handed back as it came.
	 */
	public static byte[] DecryptCameraID(String id, int port) {
		try {
			return id.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return new byte[0];
		}
	}

	private static final int[] INDEX_TABLE = {-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8};

	private static final int[] STEP_TABLE = {
			7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
			50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
			337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552,
			1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484,
			7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385,
			24623, 27086, 29794, 32767};

	/** 16-bit little-endian PCM to IMA ADPCM, two samples a byte, low nibble first. */
	public static byte[] AdpcmEncode(byte[] pcm) {
		int samples = pcm.length / 2;
		ByteArrayOutputStream out = new ByteArrayOutputStream(samples / 2 + 1);
		int predicted = 0;
		int index = 0;
		int pending = -1;
		for (int i = 0; i < samples; i++) {
			int sample = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
			int step = STEP_TABLE[index];
			int diff = sample - predicted;
			int code = 0;
			if (diff < 0) {
				code = 8;
				diff = -diff;
			}
			int delta = step >> 3;
			if (diff >= step) {
				code |= 4;
				diff -= step;
				delta += step;
			}
			if (diff >= step >> 1) {
				code |= 2;
				diff -= step >> 1;
				delta += step >> 1;
			}
			if (diff >= step >> 2) {
				code |= 1;
				delta += step >> 2;
			}
			predicted += (code & 8) != 0 ? -delta : delta;
			predicted = Math.max(-32768, Math.min(32767, predicted));
			index = Math.max(0, Math.min(88, index + INDEX_TABLE[code]));
			if (pending < 0) {
				pending = code;
			} else {
				out.write(pending | (code << 4));
				pending = -1;
			}
		}
		if (pending >= 0) {
			out.write(pending);
		}
		return out.toByteArray();
	}

	/** IMA ADPCM (as AdpcmEncode writes it) back to 16-bit little-endian PCM. */
	public static byte[] AdpcmDecode(byte[] adpcm) {
		byte[] pcm = new byte[adpcm.length * 4];
		int predicted = 0;
		int index = 0;
		for (int i = 0; i < adpcm.length * 2; i++) {
			int code = (i % 2 == 0) ? (adpcm[i / 2] & 0x0f) : ((adpcm[i / 2] >> 4) & 0x0f);
			int step = STEP_TABLE[index];
			int delta = step >> 3;
			if ((code & 4) != 0) delta += step;
			if ((code & 2) != 0) delta += step >> 1;
			if ((code & 1) != 0) delta += step >> 2;
			predicted += (code & 8) != 0 ? -delta : delta;
			predicted = Math.max(-32768, Math.min(32767, predicted));
			index = Math.max(0, Math.min(88, index + INDEX_TABLE[code]));
			pcm[2 * i] = (byte) predicted;
			pcm[2 * i + 1] = (byte) (predicted >> 8);
		}
		return pcm;
	}
}
