/*
 * Serialisable record of one account: an id, a numeric user type that defaults to
 * Storage.OFFLINE_USER, a latest flag and credential strings. Each string setter turns null into
 * an empty string, so every string field stays non-null. Only id and alias have getters here.
 */
package com.obnolor.storage;

import java.io.Serializable;

/**
 * One account known on this device, kept in users.dat. Which fields are filled depends on the
 * user type (see Storage.update_user).
 */
public class USER_INFO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id = "";
	private int user_type = Storage.OFFLINE_USER;
	/**
	 * Nothing in this class keeps this flag true for just one account.
	 */
	private boolean latest = false;
	private String alias = "";
	private String name = "";
	private String pwd = "";
	private String open_id = "";
	private String access_token = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? "" : id;
	}

	public void setUserType(int user_type) {
		this.user_type = user_type;
	}

	public void setLatest(boolean latest) {
		this.latest = latest;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias == null ? "" : alias;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd == null ? "" : pwd;
	}

	public void setOpenID(String open_id) {
		this.open_id = open_id == null ? "" : open_id;
	}

	public void setAccessToken(String access_token) {
		this.access_token = access_token == null ? "" : access_token;
	}
}
