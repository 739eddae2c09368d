/*
 * Holds one camera's identifiers, login strings, flags and numbers, and serialises itself through
 * a custom pair of hooks. Default serialisation writes every non-transient field, then writeObject
 * appends the cover as PNG bytes or null. readObject must read them back in that same order.
 */
package com.obnolor.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One saved camera of the current account, kept in cameras.dat. Strings are never null, since
 * Storage compares them with equals. The cover is not Serializable, so it is written as PNG bytes.
 */
public class CAMERA_INFO implements Serializable {
	/**
	 * Fixed at 1 so saved cameras.dat files stay readable after compatible class changes; changing
	 * it makes FileSystemObject.read return null for old files.
	 */
	private static final long serialVersionUID = 1L;

	private String id = "";
	private String alias = "";
	private String user = "";
	private String pwd = "";
	private boolean https = false;
	private String obj_id = "";
	private int model = 0;
	private boolean master = false;
	private int stream = 0;
	private transient Bitmap cover = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? "" : id;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias == null ? "" : alias;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user == null ? "" : user;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd == null ? "" : pwd;
	}

	public boolean getHttps() {
		return https;
	}

	public void setHttps(boolean https) {
		this.https = https;
	}

	public String getObj_id() {
		return obj_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id == null ? "" : obj_id;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public void set_master(boolean master) {
		this.master = master;
	}

	public void set_stream(int stream) {
		this.stream = stream;
	}

	public int get_stream() {
		return stream;
	}

	public void SetCover(Bitmap cover) {
		this.cover = cover;
	}

	public Bitmap getCover() {
		return cover;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		byte[] png = null;
		if (cover != null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument has no effect. If compress fails, png stays
			// null and the cover is dropped instead of failing the whole write.
			if (cover.compress(Bitmap.CompressFormat.PNG, 100, bytes)) {
				png = bytes.toByteArray();
			}
		}
		// Written even when null, so readObject always finds exactly one object after the default
		// fields.
		out.writeObject(png);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Null means no cover was saved or compression failed.
		byte[] png = (byte[]) in.readObject();
		cover = png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
	}
}
