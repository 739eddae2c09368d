/*
 * Offers three ways to add a camera: scanning a code, searching the local network, or typing the
 * details in AddOnMyselfActivity. The scan choice first makes sure the camera permission is held,
 * asking for it on Android 6.0 and later. onRequestPermissionsResult then resumes the scan once
 * the user answers. Each choice starts its screen and finishes this one.
 */
package com.fendeno.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

import com.fendeno.R;
import com.fendeno.camera.unit.ChangeLanguageUtil;
import com.fendeno.camera.unit.ToastUntil;
import com.fendeno.camera.zxing.TestScanActivity;

public class AddCameraActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_camera);

		MyAplication.getInstance().addActivity(this);
		ChangeLanguageUtil.isLanguageChanged(this);
	}
	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Request code 1 is the one doclick passes to requestPermissions for the camera; other
		// codes are ignored.
		switch (requestCode) {
		case 1:
			// If request is cancelled, the result arrays are empty.
			
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				turnToScan();
				
			} else {
				// Permission Denied
				ToastUntil.show(AddCameraActivity.this,
						getString(R.string.nopower),
						0);
			}
			return;

		default:
			break;
		}
	}

	public void doclick(View v) {
		Intent intent = new Intent();
		int id = v.getId();
		if (id == R.id.ivback1) {
			finish();
		} else if (id == R.id.rlsaomiao) {
			// API 23 and above grant permissions at run time; older releases grant them at
			// install, so the scan starts directly.
			if (Build.VERSION.SDK_INT > 22) {
				if (ContextCompat.checkSelfPermission(AddCameraActivity.this,
						Manifest.permission.CAMERA) !=
						PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(AddCameraActivity.this, new
							String[] {Manifest.permission.CAMERA}, 1);
					
				} else {
					turnToScan();
				}
			} else {
				turnToScan();
			}
		} else if (id == R.id.rljuyuwang) {
			intent.setClass(AddCameraActivity.this, Search_Activity.class);
			startActivity(intent);
			finish();
		} else if (id == R.id.myself) {
			intent.setClass(AddCameraActivity.this, AddOnMyselfActivity.class);
			// AddOnMyselfActivity treats the absence of position and clickposition as a new manual
			// entry; this extra marks that case.
			intent.putExtra("myslef", 1);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 转入扫码板块
	 */
	private void turnToScan(){
		Intent intent = new Intent();
		intent.setClass(AddCameraActivity.this, TestScanActivity.class);
		startActivity(intent);
		finish();
	}
}
