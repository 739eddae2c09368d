package com.fendeno.camera.unit;

import android.content.Context;

/**
 * Deletes one local picture or recording of a camera.
 */
public class ImageDelect {

    public static void DeleteImage(Context context, String path) {
        BaseMethods.deleteFile(context, path);
    }
}
