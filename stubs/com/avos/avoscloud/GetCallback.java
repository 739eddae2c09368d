/*
 * Stand-in for the cloud SDK's GetCallback (com.avos.avoscloud, not served by any registry).
 * The local store (see CloudStore) calls done on the main thread.
 */
package com.avos.avoscloud;

public abstract class GetCallback<T extends AVObject> {
	public abstract void done(T object, AVException e);
}
