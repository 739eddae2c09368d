/*
 * Stand-in for the cloud SDK's FindCallback (com.avos.avoscloud, not served by any registry).
 * The local store (see CloudStore) calls done on the main thread.
 */
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {
	public abstract void done(List<T> objects, AVException e);
}
