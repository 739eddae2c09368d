/*
 * Downloads a URL into saveDir/name on a new thread for each call, and get hands out one instance
 * made on first use. The listener gets a percent as bytes arrive, then the file on success or the
 * exception on failure. Every callback runs on that download thread, not the UI thread.
 */
package com.fendeno.utlis;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 文件下载: fetches a file on a thread of its own and reports progress and the result.
 */
public class DownloadUtil {
	private static DownloadUtil downloadUtil;

	public static DownloadUtil get() {
		if (downloadUtil == null) {
			downloadUtil = new DownloadUtil();
		}
		return downloadUtil;
	}

	public void downLoadGif(final String url, final String saveDir, final String name, final OnDownloadListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					URLConnection connection = new URL(url).openConnection();
					// This is -1 when the server sends no length, and then no progress is
					// reported.
					long total = connection.getContentLength();
					File dir = new File(saveDir);
					dir.mkdirs();
					File file = new File(dir, name);
					InputStream in = connection.getInputStream();
					try {
						OutputStream out = new FileOutputStream(file);
						try {
							byte[] buf = new byte[4096];
							long sum = 0;
							int len;
							while ((len = in.read(buf)) != -1) {
								out.write(buf, 0, len);
								sum += len;
								if (total > 0) {
									// The percent is worked out in long, so large files don't
									// overflow: 2048 of 4096 bytes gives 50.
									listener.onDownloading((int) (sum * 100 / total));
								}
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
					// Reported only after both streams have closed.
					listener.onDownloadSuccess(file);
				} catch (Exception e) {
					listener.onDownloadFailed(e);
				}
			}
		}.start();
	}
}
