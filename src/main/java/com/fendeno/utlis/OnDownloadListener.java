/*
 * DownloadUtil calls these from its download thread; progress is a percent.
 */
package com.fendeno.utlis;

import java.io.File;

/**
 * 下载进度回调
 */
public interface OnDownloadListener {
	void onDownloadSuccess(File file);

	void onDownloading(int progress);

	void onDownloadFailed(Exception e);
}
