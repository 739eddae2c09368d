/*
 * Stand-in for the cloud SDK's bundled copy of the okhttp 2 client (com.avos.avoscloud.okhttp,
 * not served by any registry): it hands each call on to com.squareup.okhttp 2.7.5.
 */
package com.avos.avoscloud.okhttp;

public class OkHttpClient {
	private final com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();

	public Call newCall(Request request) {
		return new Call(client.newCall(request.request));
	}
}
