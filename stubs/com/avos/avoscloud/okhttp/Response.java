/*
 * Stand-in for the cloud SDK's bundled okhttp 2 Response (com.avos.avoscloud.okhttp, not served
 * by any registry): it wraps a com.squareup.okhttp 2.7.5 response.
 */
package com.avos.avoscloud.okhttp;

import com.squareup.okhttp.ResponseBody;

public class Response {
	private final com.squareup.okhttp.Response response;

	Response(com.squareup.okhttp.Response response) {
		this.response = response;
	}

	public boolean isSuccessful() {
		return response.isSuccessful();
	}

	public ResponseBody body() {
		return response.body();
	}
}
