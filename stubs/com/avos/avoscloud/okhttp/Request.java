/*
 * Stand-in for the cloud SDK's bundled okhttp 2 Request (com.avos.avoscloud.okhttp, not served
 * by any registry): it wraps a com.squareup.okhttp 2.7.5 request.
 */
package com.avos.avoscloud.okhttp;

public class Request {
	final com.squareup.okhttp.Request request;

	Request(com.squareup.okhttp.Request request) {
		this.request = request;
	}

	public static class Builder {
		private final com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();

		public Builder url(String url) {
			builder.url(url);
			return this;
		}

		public Request build() {
			return new Request(builder.build());
		}
	}
}
