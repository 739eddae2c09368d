/*
 * Stand-in for the cloud SDK's GetDataCallback (com.avos.avoscloud, not served by any registry).
 * The local store (see CloudStore) calls done on the main thread.
 */
package com.avos.avoscloud;

public abstract class GetDataCallback {
	public abstract void done(byte[] data, AVException e);
}
