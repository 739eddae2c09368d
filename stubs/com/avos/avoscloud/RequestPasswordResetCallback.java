/*
 * Stand-in for the cloud SDK's RequestPasswordResetCallback (com.avos.avoscloud, not served by any registry).
 * The local store (see CloudStore) calls done on the main thread.
 */
package com.avos.avoscloud;

public abstract class RequestPasswordResetCallback {
	public abstract void done(AVException e);
}
