package com.obnolor.storage;

import android.content.Context;
import android.os.Environment;

import com.obnolor.util.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * File helpers of the storage layer: Java-serialised .dat files, folders and media files. The
 * variants that take a Context tell the media scanner about each media file they remove.
 */
public class FileSystemObject {

	public static String getExternalPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean is_exist_file(String path) {
		return new File(path).exists();
	}

	/** Creates the folder and any missing parents. */
	public static void mkdir(String path) {
		new File(path).mkdirs();
	}

	/** The object serialised in the file, or null if there is none or it cannot be read. */
	public static Object read(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		ObjectInputStream in = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(file);
			in = new ObjectInputStream(fin);
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Serialises the object into the file, replacing it whole. */
	public static void write(Object object, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		File temp = new File(path + ".tmp");
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(temp));
			out.writeObject(object);
			out.close();
			out = null;
			if (!temp.renameTo(file)) {
				file.delete();
				temp.renameTo(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Deletes a file, or a folder with everything in it. */
	public static void delete(String path) {
		delete(new File(path), null);
	}

	public static void delete(String path, Context context) {
		delete(new File(path), context);
	}

	public static void delete_file(String path, Context context) {
		File file = new File(path);
		if (file.isFile() && file.delete() && context != null) {
			Tools.add_media(context, file.getAbsolutePath());
		}
	}

	private static void delete(File file, Context context) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child, context);
			}
		}
		boolean was_file = file.isFile();
		if (file.delete() && was_file && context != null) {
			Tools.add_media(context, file.getAbsolutePath());
		}
	}

	/** Adds the entries of the folder (not of its subfolders) to files, ordered by name. */
	public static void getFiles(ArrayList<File> files, String path) {
		File[] children = new File(path).listFiles();
		if (children == null) {
			return;
		}
		Arrays.sort(children);
		files.addAll(Arrays.asList(children));
	}

	public static void write_file(byte[] data, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
