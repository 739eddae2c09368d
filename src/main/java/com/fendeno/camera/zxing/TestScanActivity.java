/*
 * Runs a ZXing scanner view while the activity is visible and treats each decoded text as a camera
 * record. A code with four fields and a non-empty ID is stored through Storage, saved, then
 * registered with IPCamMgr, after which AllActivity opens and this screen finishes. A malformed
 * code or a null from IPCamMgr shows a toast and restarts scanning.
 */
package com.fendeno.camera.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;
import com.fendeno.R;
import com.fendeno.camera.AllActivity;
import com.fendeno.camera.MyAplication;
import com.fendeno.camera.unit.ChangeLanguageUtil;
import com.fendeno.camera.unit.ToastUntil;
import com.fendeno.zxing.view.ZXingView;
import com.fendeno.zxing.zxiangUtlis.QRCodeView;

/**
 * 扫描二维码添加摄像头. The code is the one AddUserActivity shows for a camera user,
 * "alias&id&user&pwd"; the camera is saved and added the way AddOnMyselfActivity saves a new one.
 */
public class TestScanActivity extends Activity implements QRCodeView.Delegate {

	private ZXingView zxingview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_test_scan);
		MyAplication.getInstance().addActivity(this);
		ChangeLanguageUtil.isLanguageChanged(this);
		((TextView) findViewById(R.id.titile)).setText(getString(R.string.scancode));
		zxingview = (ZXingView) findViewById(R.id.zxingview);
		zxingview.setDelegate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Scanning restarts each time the activity becomes visible, matching stopCamera in onStop.
		zxingview.showScanRect();
		zxingview.startSpot();
	}

	@Override
	protected void onStop() {
		zxingview.stopCamera();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		zxingview.onDestroy();
		super.onDestroy();
	}

	public void doclick(View v) {
		if (v.getId() == R.id.ivback) {
			finish();
		}
	}

	@Override
	public void onScanQRCodeSuccess(String result) {
		// A limit of -1 keeps trailing empty fields, so "Door&X1&user&" yields four fields with an
		// empty password instead of three.
		String[] fields = result.split("&", -1);
		// 别名&ID&用户名&密码
		if (fields.length != 4 || fields[1].equals("")) {
			ToastUntil.show(this, getString(R.string.qrerror), 0);
			// Scanning resumes so another code can be tried.
			zxingview.startSpot();
			return;
		}
		String name = fields[0];
		String id = fields[1];
		String username = fields[2];
		String pwd = fields[3];
		CAMERA_INFO camera_info = new CAMERA_INFO();
		camera_info.setAlias(name);
		camera_info.setId(id);
		camera_info.setUser(username);
		camera_info.setPwd(pwd);
		camera_info.setHttps(false);
		camera_info.setObj_id("");
		camera_info.setModel(0);
		// The record is stored and persisted before the camera is registered with IPCamMgr.
		Storage.add_camera(camera_info);
		Storage.save_cameras();
		// 添加camera到IPCameraMgr
		IPCam ipcam = IPCamMgr.add_camera(name, id, username, pwd, false);
		if (ipcam == null) {
			ToastUntil.show(this, getString(R.string.addcameratips), 0);
			zxingview.startSpot();
			return;
		}
		// The live IPCam gets the same empty object id and model 0 as the stored record.
		ipcam.id_4_obnolor = "";
		ipcam.model = 0;
		Log.i("tagid", ipcam.id());
		Intent intent = new Intent();
		intent.setClass(TestScanActivity.this, AllActivity.class);
		startActivity(intent);
		// Finishing means back from AllActivity does not return to the scanner.
		finish();
	}

	@Override
	public void onScanQRCodeOpenCameraError() {
		// Only a toast; scanning is not restarted here.
		ToastUntil.show(this, getString(R.string.nocamera), 0);
	}
}
