/*
 * Stand-in for the cloud SDK's AVQuery (com.avos.avoscloud, not served by any registry): reads the
 * rows of one class of the local store (see CloudStore) and keeps those that meet every condition.
 * The conditions are taken when the query is started; the answer comes on the main thread.
 */
package com.avos.avoscloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AVQuery<T extends AVObject> {
	private interface Condition {
		boolean matches(Map<String, Object> fields);
	}

	private final String className;
	private final List<Condition> conditions = new ArrayList<>();

	public AVQuery(String className) {
		this.className = className;
	}

	public synchronized AVQuery<T> whereEqualTo(final String key, final Object value) {
		conditions.add(fields -> same(fields.get(key), value));
		return this;
	}

	public synchronized AVQuery<T> whereContains(final String key, final String substring) {
		conditions.add(fields -> {
			Object v = fields.get(key);
			return v instanceof String && substring != null && ((String) v).contains(substring);
		});
		return this;
	}

	private static boolean same(Object stored, Object wanted) {
		if (stored instanceof Number && wanted instanceof Number) {
			return ((Number) stored).doubleValue() == ((Number) wanted).doubleValue();
		}
		return stored == null ? wanted == null : stored.equals(wanted);
	}

	@SuppressWarnings("unchecked")
	public void findInBackground(final FindCallback<T> callback) {
		final List<Condition> taken;
		synchronized (this) {
			taken = new ArrayList<>(conditions);
		}
		final List<T> found = new ArrayList<>();
		CloudStore.call(() -> {
			for (JsonObject row : CloudStore.rows(className)) {
				Map<String, Object> fields = CloudStore.fields(className, row);
				boolean all = true;
				for (Condition c : taken) {
					all &= c.matches(fields);
				}
				if (all) {
					found.add((T) AVObject.fromRow(className, row));
				}
			}
		}, e -> callback.done(e == null ? found : null, e));
	}

	@SuppressWarnings("unchecked")
	public void getInBackground(final String objectId, final GetCallback<T> callback) {
		final AVObject[] found = new AVObject[1];
		CloudStore.call(() -> found[0] = AVObject.fromRow(className, CloudStore.find(className, objectId)),
				e -> callback.done(e == null ? (T) found[0] : null, e));
	}
}
