/*
 * Stand-in for the cloud SDK's bundled okhttp 2 Callback (com.avos.avoscloud.okhttp, not served
 * by any registry).
 */
package com.avos.avoscloud.okhttp;

import java.io.IOException;

public interface Callback {
	void onFailure(Request request, IOException e);

	void onResponse(Response response) throws IOException;
}
