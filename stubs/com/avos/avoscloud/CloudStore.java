/*
 * Stand-in for the cloud backend behind com.avos.avoscloud (not served by any registry). This is
 * the local store every stand-in class of the package uses: no keys, no network.
 *
 * Folder: the system property "avoscloud.dir"; unset, <files dir of the context given to
 * AVOSCloud.initialize, or java.io.tmpdir>/avoscloud.
 *   classes/<ClassName>.json  a JSON array of rows (objectId, createdAt, updatedAt and the fields;
 *                             users are class _User with username, password, email, emailVerified)
 *   files/                    stored files; their url is "file://<absolute path>"
 *   sms_codes.json            codes handed out by requestPasswordResetBySmsCodeInBackground
 * A class without a file does not exist: a query on it fails with code 101, as on a server.
 * In rows, {"__type":"Date","iso":...} is a date and {"__type":"File","name","url"} a file; a
 * "file:" url with a relative path (for example "file:files/logo.png") names a file under the
 * folder, so a seed folder can be copied anywhere.
 * Work runs on one background thread; callbacks come on the main thread.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class CloudStore {
	static final String USER_CLASS = "_User";
	static final String DIR_PROPERTY = "avoscloud.dir";

	static volatile Context context;

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "avoscloud-stand-in");
		t.setDaemon(true);
		return t;
	});
	private static Handler mainHandler;

	private CloudStore() {
	}

	// ---- threads ----

	static void background(Runnable work) {
		WORKER.execute(work);
	}

	static synchronized void main(Runnable callback) {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(callback);
	}

	interface Work {
		void run() throws AVException;
	}

	interface Done {
		void done(AVException e);
	}

	/** Runs the work in the background, then hands its error (or null) to done on the main thread. */
	static void call(final Work work, final Done done) {
		background(() -> {
			AVException error = null;
			try {
				work.run();
			} catch (AVException e) {
				error = e;
			}
			final AVException result = error;
			if (done != null) {
				main(() -> done.done(result));
			}
		});
	}

	// ---- folder ----

	static File dir() {
		String property = System.getProperty(DIR_PROPERTY);
		if (property != null && property.length() > 0) {
			return new File(property);
		}
		Context c = context;
		File base = c != null ? c.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
		return new File(base, "avoscloud");
	}

	private static File classFile(String className) throws AVException {
		if (className == null || !className.matches("[A-Za-z0-9_]+")) {
			throw new AVException(AVException.INVALID_CLASS_NAME, "Invalid class name: " + className);
		}
		return new File(new File(dir(), "classes"), className + ".json");
	}

	private static File filesDir() {
		return new File(dir(), "files");
	}

	// ---- rows ----

	/** The rows of a class; a class without a file does not exist. */
	static synchronized List<JsonObject> rows(String className) throws AVException {
		File file = classFile(className);
		if (!file.isFile()) {
			throw new AVException(AVException.OBJECT_NOT_FOUND, "Class or object doesn't exists.");
		}
		return readRows(file);
	}

	private static List<JsonObject> rowsOrEmpty(String className) throws AVException {
		File file = classFile(className);
		return file.isFile() ? readRows(file) : new ArrayList<JsonObject>();
	}

	private static List<JsonObject> readRows(File file) throws AVException {
		JsonElement root = readJson(file);
		List<JsonObject> rows = new ArrayList<>();
		if (root != null && root.isJsonArray()) {
			for (JsonElement e : root.getAsJsonArray()) {
				if (e.isJsonObject()) {
					rows.add(e.getAsJsonObject());
				}
			}
		}
		return rows;
	}

	private static void writeRows(String className, List<JsonObject> rows) throws AVException {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(row);
		}
		writeJson(classFile(className), array);
	}

	static synchronized JsonObject find(String className, String objectId) throws AVException {
		for (JsonObject row : rows(className)) {
			if (objectId != null && objectId.equals(string(row, "objectId"))) {
				return row;
			}
		}
		throw new AVException(AVException.OBJECT_NOT_FOUND, "Object not found.");
	}

	/**
	 * Stores a new row (the class is created if need be) or merges the fields into the row with
	 * that objectId.
	 */
	static synchronized void save(String className, String objectId, boolean isNew, Date createdAt,
			Date updatedAt, JsonObject fields) throws AVException {
		List<JsonObject> rows = isNew ? rowsOrEmpty(className) : rows(className);
		JsonObject row = null;
		if (isNew) {
			row = new JsonObject();
			row.addProperty("objectId", objectId);
			row.addProperty("createdAt", iso(createdAt));
			rows.add(row);
		} else {
			for (JsonObject r : rows) {
				if (objectId.equals(string(r, "objectId"))) {
					row = r;
				}
			}
			if (row == null) {
				throw new AVException(AVException.OBJECT_NOT_FOUND, "Object not found.");
			}
		}
		for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
			row.add(e.getKey(), e.getValue());
		}
		row.addProperty("updatedAt", iso(updatedAt));
		writeRows(className, rows);
	}

	// ---- users ----

	static synchronized JsonObject userWhere(String key, String value) throws AVException {
		if (value != null) {
			for (JsonObject row : rowsOrEmpty(USER_CLASS)) {
				if (value.equals(string(row, key))) {
					return row;
				}
			}
		}
		return null;
	}

	static synchronized JsonObject signUp(String username, String password, JsonObject fields)
			throws AVException {
		if (username == null || username.length() == 0) {
			throw new AVException(AVException.USERNAME_MISSING, "Username is missing or empty");
		}
		if (password == null || password.length() == 0) {
			throw new AVException(AVException.PASSWORD_MISSING, "Password is missing or empty");
		}
		if (userWhere("username", username) != null) {
			throw new AVException(AVException.USERNAME_TAKEN, "Username has already been taken.");
		}
		String email = string(fields, "email");
		if (email != null && userWhere("email", email) != null) {
			throw new AVException(AVException.EMAIL_TAKEN, "Email has already been taken.");
		}
		List<JsonObject> rows = rowsOrEmpty(USER_CLASS);
		Date now = new Date();
		JsonObject row = new JsonObject();
		row.addProperty("objectId", newId());
		row.addProperty("createdAt", iso(now));
		row.addProperty("updatedAt", iso(now));
		for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
			row.add(e.getKey(), e.getValue());
		}
		row.addProperty("username", username);
		row.addProperty("password", password);
		row.addProperty("emailVerified", false);
		row.addProperty("mobilePhoneVerified", false);
		rows.add(row);
		writeRows(USER_CLASS, rows);
		return row;
	}

	static synchronized JsonObject logIn(String username, String password) throws AVException {
		JsonObject row = userWhere("username", username);
		if (row == null) {
			throw new AVException(AVException.USER_DOESNOT_EXIST, "Could not find user");
		}
		if (password == null || !password.equals(string(row, "password"))) {
			throw new AVException(AVException.USERNAME_PASSWORD_MISMATCH,
					"The username and password mismatch.");
		}
		return row;
	}

	static synchronized void checkEmail(String email) throws AVException {
		if (userWhere("email", email) == null) {
			throw new AVException(AVException.EMAIL_NOT_FOUND, "Could not find user with this email");
		}
	}

	static synchronized void checkPhone(String phone) throws AVException {
		if (userWhere("mobilePhoneNumber", phone) == null) {
			throw new AVException(AVException.MOBILEPHONE_NOT_FOUND,
					"Could not find user with this mobile phone number");
		}
	}

	/** Keeps a 6-digit code for the user with that phone number; nothing is sent. */
	static synchronized void newSmsCode(String phone) throws AVException {
		checkPhone(phone);
		File file = new File(dir(), "sms_codes.json");
		JsonElement codes = file.isFile() ? readJson(file) : null;
		JsonObject map = codes != null && codes.isJsonObject() ? codes.getAsJsonObject() : new JsonObject();
		// Where the cloud service sends the code by SMS, this stub only draws six random digits
		// and adds them as a key, mapped to the phone, in sms_codes.json. A test reads the code
		// from that file, and resetPasswordBySmsCode removes it once it is used.
		map.addProperty(String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)), phone);
		writeJson(file, map);
	}

	static synchronized void resetPasswordBySmsCode(String code, String password) throws AVException {
		File file = new File(dir(), "sms_codes.json");
		JsonElement codes = file.isFile() ? readJson(file) : null;
		if (code == null || codes == null || !codes.isJsonObject() || !codes.getAsJsonObject().has(code)) {
			throw new AVException(AVException.INVALID_SMS_CODE, "Invalid SMS code.");
		}
		if (password == null || password.length() == 0) {
			throw new AVException(AVException.PASSWORD_MISSING, "Password is missing or empty");
		}
		String phone = codes.getAsJsonObject().get(code).getAsString();
		List<JsonObject> rows = rows(USER_CLASS);
		boolean found = false;
		for (JsonObject row : rows) {
			if (phone.equals(string(row, "mobilePhoneNumber"))) {
				row.addProperty("password", password);
				row.addProperty("updatedAt", iso(new Date()));
				found = true;
			}
		}
		if (!found) {
			throw new AVException(AVException.MOBILEPHONE_NOT_FOUND,
					"Could not find user with this mobile phone number");
		}
		writeRows(USER_CLASS, rows);
		codes.getAsJsonObject().remove(code);
		writeJson(file, codes);
	}

	// ---- files ----

	/** Stores the bytes under files/ and gives back {objectId, url}. */
	static synchronized String[] storeFile(String name, byte[] data) throws AVException {
		String objectId = newId();
		String safe = (name == null || name.length() == 0 ? "file" : name).replaceAll("[/\\\\]", "_");
		File file = new File(filesDir(), objectId + "_" + safe);
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), data);
		} catch (IOException e) {
			throw new AVException(AVException.OTHER_CAUSE, "Could not store file: " + e.getMessage());
		}
		return new String[] {objectId, "file://" + file.getAbsolutePath()};
	}

	static byte[] read(String url) throws AVException {
		File file = fileOf(url);
		if (!file.isFile()) {
			throw new AVException(AVException.OBJECT_NOT_FOUND, "File not found: " + url);
		}
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new AVException(AVException.OTHER_CAUSE, "Could not read " + url + ": " + e.getMessage());
		}
	}

	static synchronized void delete(String url) throws AVException {
		File file = fileOf(url);
		try {
			String root = filesDir().getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(root) || !file.isFile()) {
				throw new AVException(AVException.OBJECT_NOT_FOUND, "Not a stored file: " + url);
			}
		} catch (IOException e) {
			throw new AVException(AVException.OTHER_CAUSE, e.getMessage());
		}
		if (!file.delete()) {
			throw new AVException(AVException.OTHER_CAUSE, "Could not delete " + url);
		}
	}

	/** A "file:" url as a file; a relative path is taken under the folder. Other schemes fail. */
	private static File fileOf(String url) throws AVException {
		if (url == null || !url.startsWith("file:")) {
			throw new AVException(AVException.CONNECTION_FAILED,
					"Only file: urls can be read without a network: " + url);
		}
		String path = url.substring("file:".length());
		if (path.startsWith("//")) {
			path = path.substring(2);
		}
		return path.startsWith("/") ? new File(path) : new File(dir(), path);
	}

	private static String resolve(String value) {
		if (value.startsWith("file:") && !value.startsWith("file:/")) {
			return "file://" + new File(dir(), value.substring("file:".length())).getAbsolutePath();
		}
		return value;
	}

	// ---- JSON ----

	static String newId() {
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < 24; i++) {
			id.append(Character.forDigit(RANDOM.nextInt(16), 16));
		}
		return id.toString();
	}

	static String iso(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	static Date date(String iso) {
		if (iso == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return format.parse(iso);
		} catch (ParseException e) {
			return null;
		}
	}

	static String string(JsonObject row, String key) {
		JsonElement e = row.get(key);
		return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
	}

	/** A row as field values, users without their password. */
	static Map<String, Object> fields(String className, JsonObject row) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> e : row.entrySet()) {
			if (USER_CLASS.equals(className) && e.getKey().equals("password")) {
				continue;
			}
			map.put(e.getKey(), toJava(e.getValue()));
		}
		return map;
	}

	static Object toJava(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return null;
		}
		if (e.isJsonPrimitive()) {
			JsonPrimitive p = e.getAsJsonPrimitive();
			if (p.isBoolean()) {
				return p.getAsBoolean();
			}
			if (p.isNumber()) {
				String text = p.getAsString();
				if (text.matches("-?\\d+")) {
					long l = Long.parseLong(text);
					return l == (int) l ? Integer.valueOf((int) l) : Long.valueOf(l);
				}
				return p.getAsDouble();
			}
			return resolve(p.getAsString());
		}
		if (e.isJsonArray()) {
			List<Object> list = new ArrayList<>();
			for (JsonElement item : e.getAsJsonArray()) {
				list.add(toJava(item));
			}
			return list;
		}
		JsonObject o = e.getAsJsonObject();
		String type = string(o, "__type");
		if ("Date".equals(type)) {
			return date(string(o, "iso"));
		}
		if ("File".equals(type)) {
			String url = string(o, "url");
			return new AVFile(string(o, "name"), url == null ? null : resolve(url), string(o, "objectId"));
		}
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
			map.put(entry.getKey(), toJava(entry.getValue()));
		}
		return map;
	}

	static JsonElement toJson(Object value) {
		if (value == null) {
			return JsonNull.INSTANCE;
		}
		if (value instanceof String) {
			return new JsonPrimitive((String) value);
		}
		if (value instanceof Number) {
			return new JsonPrimitive((Number) value);
		}
		if (value instanceof Boolean) {
			return new JsonPrimitive((Boolean) value);
		}
		if (value instanceof Date) {
			JsonObject o = new JsonObject();
			o.addProperty("__type", "Date");
			o.addProperty("iso", iso((Date) value));
			return o;
		}
		if (value instanceof AVFile) {
			AVFile file = (AVFile) value;
			if (file.getUrl() == null) {
				throw new IllegalArgumentException("The file must be saved first");
			}
			JsonObject o = new JsonObject();
			o.addProperty("__type", "File");
			o.addProperty("objectId", file.objectId);
			o.addProperty("name", file.name);
			o.addProperty("url", file.getUrl());
			return o;
		}
		if (value instanceof Map) {
			JsonObject o = new JsonObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				o.add(String.valueOf(e.getKey()), toJson(e.getValue()));
			}
			return o;
		}
		if (value instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object item : (Collection<?>) value) {
				a.add(toJson(item));
			}
			return a;
		}
		throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
	}

	private static JsonElement readJson(File file) throws AVException {
		try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader);
		} catch (Exception e) {
			throw new AVException(AVException.OTHER_CAUSE, "Could not read " + file + ": " + e.getMessage());
		}
	}

	private static void writeJson(File file, JsonElement json) throws AVException {
		File tmp = new File(file.getPath() + ".tmp");
		try {
			file.getParentFile().mkdirs();
			try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
				new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(json, writer);
			}
			Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new AVException(AVException.OTHER_CAUSE, "Could not write " + file + ": " + e.getMessage());
		}
	}
}
