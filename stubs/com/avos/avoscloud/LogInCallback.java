/*
 * Stand-in for the cloud SDK's LogInCallback (com.avos.avoscloud, not served by any registry).
 * The local store (see CloudStore) calls done on the main thread.
 */
package com.avos.avoscloud;

public abstract class LogInCallback<T extends AVUser> {
	public abstract void done(T user, AVException e);
}
