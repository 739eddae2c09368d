/*
 * Stand-in for the cloud SDK's AVObject (com.avos.avoscloud, not served by any registry): one row
 * of a class in the local store (see CloudStore). A save stores a new row (its objectId, createdAt
 * and updatedAt are set when the save is asked for) or, for an object from createWithoutData or a
 * query, merges the fields put into the stored row.
 */
package com.avos.avoscloud;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class AVObject {
	final String className;
	String objectId;
	Date createdAt;
	Date updatedAt;
	final Map<String, Object> data = new LinkedHashMap<>();

	public AVObject() {
		this.className = getClass().getSimpleName();
	}

	public AVObject(String className) {
		this.className = className;
	}

	public static AVObject createWithoutData(String className, String objectId) {
		AVObject object = CloudStore.USER_CLASS.equals(className) ? new AVUser() : new AVObject(className);
		object.objectId = objectId;
		return object;
	}

	/** An object made from a stored row. */
	static AVObject fromRow(String className, JsonObject row) {
		AVObject object = createWithoutData(className, CloudStore.string(row, "objectId"));
		object.createdAt = CloudStore.date(CloudStore.string(row, "createdAt"));
		object.updatedAt = CloudStore.date(CloudStore.string(row, "updatedAt"));
		Map<String, Object> fields = CloudStore.fields(className, row);
		fields.remove("objectId");
		fields.remove("createdAt");
		fields.remove("updatedAt");
		object.data.putAll(fields);
		return object;
	}

	public synchronized void put(String key, Object value) {
		data.put(key, value);
	}

	public synchronized Object get(String key) {
		return data.get(key);
	}

	public String getString(String key) {
		Object value = get(key);
		return value instanceof String ? (String) value : null;
	}

	public AVFile getAVFile(String key) {
		Object value = get(key);
		return value instanceof AVFile ? (AVFile) value : null;
	}

	public synchronized String getObjectId() {
		return objectId;
	}

	public synchronized Date getUpdatedAt() {
		return updatedAt;
	}

	public void saveInBackground() {
		saveInBackground(null);
	}

	/**
	 * Unlike the cloud SDK, this stub sends nothing to a server. The fields are copied to JSON
	 * under the object's lock and written to the class's file on the store's worker thread, so
	 * values put after this call do not reach this save.
	 */
	public void saveInBackground(final SaveCallback callback) {
		final boolean isNew;
		final String id;
		final Date created;
		final Date now = new Date();
		JsonObject fields = null;
		AVException invalid = null;
		synchronized (this) {
			try {
				fields = new JsonObject();
				for (Map.Entry<String, Object> e : data.entrySet()) {
					fields.add(e.getKey(), CloudStore.toJson(e.getValue()));
				}
			} catch (IllegalArgumentException e) {
				invalid = new AVException(AVException.OTHER_CAUSE, e.getMessage());
			}
			isNew = objectId == null;
			if (isNew && invalid == null) {
				objectId = CloudStore.newId();
				createdAt = now;
			}
			if (invalid == null) {
				updatedAt = now;
			}
			id = objectId;
			created = createdAt;
		}
		final JsonObject snapshot = fields;
		final AVException error = invalid;
		CloudStore.call(() -> {
			if (error != null) {
				throw error;
			}
			CloudStore.save(className, id, isNew, created, now, snapshot);
		}, callback == null ? null : callback::done);
	}

	public synchronized JSONObject toJSONObject() {
		JsonObject json = new JsonObject();
		json.addProperty("className", className);
		if (objectId != null) {
			json.addProperty("objectId", objectId);
		}
		if (createdAt != null) {
			json.addProperty("createdAt", CloudStore.iso(createdAt));
		}
		if (updatedAt != null) {
			json.addProperty("updatedAt", CloudStore.iso(updatedAt));
		}
		for (Map.Entry<String, Object> e : data.entrySet()) {
			try {
				json.add(e.getKey(), CloudStore.toJson(e.getValue()));
			} catch (IllegalArgumentException ignored) {
				json.addProperty(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		try {
			return new JSONObject(json.toString());
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	@Override
	public String toString() {
		return toJSONObject().toString();
	}
}
