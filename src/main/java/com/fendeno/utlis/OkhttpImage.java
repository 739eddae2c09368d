package com.fendeno.utlis;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载图片 (blocking: callers run it on a thread of their own). key is either a file path, or a name
 * saved as &lt;external storage&gt;&lt;files dir&gt;/Logo_Image/&lt;key&gt;.png, where the home banner reads it.
 */
public class OkhttpImage {

	public static boolean getPic(String url, String key, Context context) {
		File file = key.startsWith("/") ? new File(key)
				: new File(Environment.getExternalStorageDirectory() + context.getFilesDir().getAbsolutePath()
						+ "/Logo_Image/" + key + ".png");
		InputStream in = null;
		OutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			in = new URL(url).openStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return false;
		} finally {
			if (out != null) {
				try { out.close(); } catch (Exception ignored) { }
			}
			if (in != null) {
				try { in.close(); } catch (Exception ignored) { }
			}
		}
	}
}
