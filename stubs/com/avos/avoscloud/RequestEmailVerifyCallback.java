/*
 * Stand-in for the cloud SDK's RequestEmailVerifyCallback (com.avos.avoscloud, not served by any registry).
 * The local store (see CloudStore) calls done on the main thread.
 */
package com.avos.avoscloud;

public abstract class RequestEmailVerifyCallback {
	public abstract void done(AVException e);
}
