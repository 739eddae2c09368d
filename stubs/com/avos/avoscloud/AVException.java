/*
 * Stand-in for the cloud SDK's error (com.avos.avoscloud, not served by any registry): a code and
 * a message, handed to the callbacks of the local store (see CloudStore).
 */
package com.avos.avoscloud;

public class AVException extends Exception {
	static final int OTHER_CAUSE = -1;
	static final int CONNECTION_FAILED = 100;
	static final int OBJECT_NOT_FOUND = 101;
	static final int INVALID_CLASS_NAME = 103;
	static final int USERNAME_MISSING = 200;
	static final int PASSWORD_MISSING = 201;
	static final int USERNAME_TAKEN = 202;
	static final int EMAIL_TAKEN = 203;
	static final int EMAIL_NOT_FOUND = 205;
	static final int USERNAME_PASSWORD_MISMATCH = 210;
	static final int USER_DOESNOT_EXIST = 211;
	static final int MOBILEPHONE_NOT_FOUND = 213;
	static final int INVALID_SMS_CODE = 603;

	private final int code;

	AVException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
