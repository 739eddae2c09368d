/*
 * Two static helpers: one hides the soft keyboard for given views, the other removes an image by
 * path, through the media store when the store lists that path.
 */
package com.fendeno.camera.unit;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

public class BaseMethods {

     /**
      * Hides the keyboard for the window of each given view in turn; with no views passed it does
      * nothing.
      */
     public static void hiddlenKeyboard(Context context,View ... views){
              InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
              for (int i = 0; i < views.length; i++) {
                        imm.hideSoftInputFromWindow(views[i].getWindowToken(), 0);
              }
     }

    public static void deleteFile(Context context ,String url) {
        ContentResolver mContentResolver = context.getContentResolver();
        // Looks up the external image rows whose DATA column equals the given path, asking only
        // for the row id.
        Cursor cursor = MediaStore.Images.Media.query(mContentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{url}, null);
        // Only the first matching row is used and deleted through its content URI; if no row
        // matches, the path is deleted directly from the file system.
        if (cursor.moveToFirst()) {
            long ringtoneId = cursor.getLong(0);
            Uri ringtoneUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ringtoneId);
            context.getContentResolver().delete(ringtoneUri, null, null);
        }else{
            File file = new File(url);
            file.delete();
        }
        cursor.close();

    }

}
