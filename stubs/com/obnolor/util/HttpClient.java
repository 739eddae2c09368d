package com.obnolor.util;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * STAND-IN for the camera SDK's HTTP helper (not available, and no served package has these
 * members): a blocking GET. Callers run it off the main thread.
 */
public class HttpClient {

	private static final int TIMEOUT_MS = 15000;

	/** The body of a GET as a JSON object, or null when the request or the parse fails. */
	public static JSONObject get_json(String url) {
		byte[] body = get_binary(url, TIMEOUT_MS);
		if (body == null) {
			return null;
		}
		try {
			return new JSONObject(new String(body, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	/** The body of a GET, or null unless the server answers 200 within timeout_ms. */
	public static byte[] get_binary(String url, int timeout_ms) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout_ms);
			connection.setReadTimeout(timeout_ms);
			connection.setRequestMethod("GET");
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
