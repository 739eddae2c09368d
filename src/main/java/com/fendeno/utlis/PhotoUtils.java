package com.fendeno.utlis;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 相册选图: the picture comes back to the fragment's onActivityResult with the request code.
 */
public class PhotoUtils {

	public static void openPic(Fragment fragment, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		fragment.startActivityForResult(intent, requestCode);
	}
}
