/*
 * Serialisable pair of app-wide settings, a push mode and a mobile-data flag. They start as NEVER
 * and false and are read and changed through plain accessors.
 */
package com.obnolor.storage;

import java.io.Serializable;

/**
 * Settings of the whole application, kept in global_ini.dat.
 */
public class GLOBAL_INI_BEAN implements Serializable {
	private static final long serialVersionUID = 1L;

	private Storage.PUSH_MODE push_mode = Storage.PUSH_MODE.NEVER;
	private boolean forbidden_with_mobile = false;

	public GLOBAL_INI_BEAN() {
	}

	public Storage.PUSH_MODE getPUSH_MODE() {
		return push_mode;
	}

	/**
	 * Stores null as given, so getPUSH_MODE can then return null instead of NEVER.
	 */
	public void setPUSH_MODE(Storage.PUSH_MODE push_mode) {
		this.push_mode = push_mode;
	}

	public boolean get_forbidden_with_mobile() {
		return forbidden_with_mobile;
	}

	public void set_forbidden_with_mobile(boolean forbidden_with_mobile) {
		this.forbidden_with_mobile = forbidden_with_mobile;
	}
}
