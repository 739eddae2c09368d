/*
 * Plain serialisable holder for one media file's kind, byte size, date and path. Each field starts
 * at a default, and callers fill them through the setters in any order.
 */
package com.obnolor.storage;

import java.io.Serializable;
import java.util.Date;

/**
 * One local picture or recording of a camera, as StorageHelper lists them.
 */
public class ALBUM_ITEM implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean image = false;
	private long size = 0;
	/**
	 * Defaults to the epoch (0 ms) until setDate runs, and setDate stores a null as given.
	 */
	private Date date = new Date(0);
	private String path = "";

	public boolean getImage() {
		return image;
	}

	public void setImage(boolean image) {
		this.image = image;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
