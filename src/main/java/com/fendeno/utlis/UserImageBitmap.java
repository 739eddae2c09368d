package com.fendeno.utlis;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 保存头像
 */
public class UserImageBitmap {

	/** Writes the picture as a JPEG file at path. */
	public static void saveImage(Bitmap bitmap, String path) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
