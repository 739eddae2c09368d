/*
 * Stand-in for the cloud SDK's AVFile (com.avos.avoscloud, not served by any registry). A file
 * made from bytes is stored under the local store's files/ folder on save (see CloudStore) and
 * then has a "file://" url. A file made from a url reads that url: a "file:" url (a relative path
 * is taken under the store folder); any other scheme fails with an AVException, as there is no
 * network here. Delete removes a stored file.
 */
package com.avos.avoscloud;

import java.util.Map;

public class AVFile {
	final String name;
	private volatile String url;
	volatile String objectId;
	private volatile byte[] data;

	public AVFile(String name, String url, Map<String, Object> metaData) {
		this.name = name;
		this.url = url;
	}

	public AVFile(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}

	/** A file named in a stored row. */
	AVFile(String name, String url, String objectId) {
		this.name = name;
		this.url = url;
		this.objectId = objectId;
	}

	public String getUrl() {
		return url;
	}

	public byte[] getData() throws AVException {
		byte[] bytes = data;
		return bytes != null ? bytes : CloudStore.read(url);
	}

	public void getDataInBackground(GetDataCallback callback) {
		getDataInBackground(callback, null);
	}

	public void getDataInBackground(final GetDataCallback callback, final ProgressCallback progress) {
		final byte[][] bytes = new byte[1][];
		CloudStore.call(() -> bytes[0] = getData(), e -> {
			if (e == null && progress != null) {
				progress.done(100);
			}
			callback.done(e == null ? bytes[0] : null, e);
		});
	}

	public void saveInBackground(final SaveCallback callback, final ProgressCallback progress) {
		final byte[] bytes = data;
		CloudStore.call(() -> {
			if (bytes == null) {
				throw new AVException(AVException.OTHER_CAUSE, "No data to save");
			}
			String[] stored = CloudStore.storeFile(name, bytes);
			objectId = stored[0];
			url = stored[1];
		}, e -> {
			if (e == null && progress != null) {
				progress.done(100);
			}
			callback.done(e);
		});
	}

	public void deleteInBackground(DeleteCallback callback) {
		final String target = url;
		CloudStore.call(() -> CloudStore.delete(target), callback == null ? null : callback::done);
	}
}
