/*
 * Loads home-screen images into ImageViews through Universal Image Loader, using either a bundled
 * drawable resource or a local file path. It also saves bitmaps as PNG files under a fixed
 * download directory and asks the media scanner to index each file it writes.
 */
package com.fendeno.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.utlis.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Home_DownLoadImage {
	/**
	 * Files are named IMAGEPATH + name + ".png". For example, name "logo" gives
	 * data/data/com.fendeno/download/logo.png.
	 */
	public static final String IMAGEPATH = "data/data/com.fendeno/download/";

	public static void ShowImageToSdcard(final Context context,String imagePater,int imageResource, ImageView imageview) {
		ImageLoader imageloader = ImageLoader.getInstance();
		// The shared loader gets a default configuration on every call before it displays
		// anything.
		imageloader.init(ImageLoaderConfiguration.createDefault(context));

		// One resource serves as the loading, empty-URI and failure image. RGB_565 uses 2 bytes
		// per pixel instead of 4 and drops alpha, and memory caching is off.
		DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(imageResource)
				.showImageForEmptyUri(imageResource)
				.showImageOnFail(imageResource) 
				.cacheInMemory(false) 
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.build(); 
		if(imagePater.equals("")){
			LogUtils.i("--viewlist--->使用本地图片"+imageResource);
			imageloader.displayImage(("drawable://"+imageResource).toString(),
					imageview, imageOptions); 
		}else{
			imageloader.displayImage("file://"+imagePater, 
					imageview, imageOptions);
		}
	}
	

	/**
	 * Writes mbitmap as a PNG to IMAGEPATH + bmName + ".png", replacing any old file, then asks
	 * the media scanner to index it. Returns false when mbitmap is null or the file can't be
	 * opened; the stream is then closed and the empty file removed.
	 */
	public static boolean saveMyBitmap(Context mcontext,String bmName, Bitmap mbitmap) {
		File f = new File(IMAGEPATH +bmName+ ".png");
		// An IOException from the directory or file setup is only reported, and the method still
		// tries to open the stream.
		try {
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs(); 
			}
			if (f.exists()) {
				f.delete();
			}
			f.createNewFile();
		} catch (IOException e) {
			MobclickAgent.reportError(mcontext,e);
		}
		FileOutputStream fOut = null;
		try {
			// If opening fails, fOut stays null, which forces the false branch below.
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace(); 
			MobclickAgent.reportError(mcontext,e);
		}
		if(mbitmap!=null && fOut!=null){
			// PNG is lossless, so the quality value 100 has no effect on the output.
			mbitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			Log.e("tag", "下载成功");
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(f);
			intent.setData(uri);
			mcontext.sendBroadcast(intent);
			try {
				fOut.flush();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
				MobclickAgent.reportError(mcontext,e);
			}
			// true is returned even if flush or close throws, because those errors are only
			// reported.
			return true;
		}else{
			try {
				if (fOut != null) {
					fOut.close();
				}
			} catch (IOException e) {
				MobclickAgent.reportError(mcontext,e);
			}
			f.delete();
			return false;
		}
	}
}
