package com.fendeno.ImageUtil;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;

/**
 * 文件名工具 for a picture picked from the gallery.
 */
public class FileUtil {

	/** The display name of the content, else the last segment of its path. */
	public static String getFileName(Context context, Uri uri) {
		String result = null;
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
					if (index >= 0) {
						result = cursor.getString(index);
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if (result == null) {
			result = uri.getPath();
			int cut = result.lastIndexOf('/');
			if (cut != -1) {
				result = result.substring(cut + 1);
			}
		}
		return result;
	}

	/** {name, extension with its dot}: "p.jpeg" gives {"p", ".jpeg"}. */
	public static String[] splitFileName(String fileName) {
		String name = fileName;
		String extension = "";
		int i = fileName.lastIndexOf(".");
		if (i != -1) {
			name = fileName.substring(0, i);
			extension = fileName.substring(i);
		}
		return new String[] { name, extension };
	}

	/** Renames the file in its folder; the old file when that fails. */
	public static File renameFile(File file, String newName) {
		File newFile = new File(file.getParent(), newName);
		if (!newFile.equals(file)) {
			if (newFile.exists()) {
				newFile.delete();
			}
			if (file.renameTo(newFile)) {
				return newFile;
			}
		}
		return file;
	}
}
