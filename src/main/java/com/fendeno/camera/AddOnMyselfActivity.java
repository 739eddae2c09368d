/*
 * Edits the name, ID, user, password and HTTPS choice of one camera and saves them to Storage and
 * IPCamMgr. onCreate picks one of three modes from the intent: a discovered camera chosen by its
 * index in Search_Activity.cam_list, a saved camera chosen by its index in CameraFragment.ipcams,
 * or an empty form. doclick checks that the name and ID are filled in. It then either rewrites and
 * re-registers the saved camera or creates a new one, and on success opens AllActivity and
 * finishes. Both static lists must still hold the same entries the sender indexed.
 */
package com.fendeno.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam3x.DISCOVERED_CAMERA_INFO;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;
import com.fendeno.R;
import com.fendeno.camera.fragment.CameraFragment;
import com.fendeno.camera.unit.BaseMethods;
import com.fendeno.camera.unit.ChangeLanguageUtil;
import com.fendeno.camera.unit.ToastUntil;

public class AddOnMyselfActivity extends Activity {

	private CheckBox cbtransmission;// 勾选使用加密传输
	private EditText etname;// 设备名
	private EditText etid;// 设备ID
	private EditText etusername;// 用户名
	private EditText etpassword;// 设备密码
	/**
	 * The launching intent; doclick reads it again to tell the editing path from the new-camera
	 * path.
	 */
	private Intent intent;
	private IPCam ipcam;//从集合里选定一个设备
	private DISCOVERED_CAMERA_INFO list;
	private TextView tvusername;
	private TextView tvpassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_on_myself);
		MyAplication.getInstance().addActivity(this);
		ChangeLanguageUtil.isLanguageChanged(this);
		setinit();
		intent = getIntent();
		// A discovered camera: its ID is fixed, and the HTTPS box can only be ticked when the
		// camera reports HTTPS support; the box starts unchecked.
		if (intent.getIntExtra("position", -1) != -1) {
			list = Search_Activity.cam_list.get(intent.getIntExtra("position",
					-1));
			etname.setText(list.alias);
			etid.setFocusable(false);
			etid.setText(list.id);
			if (!list.https) {
				cbtransmission.setEnabled(false);
			} else {
				cbtransmission.setEnabled(true);
			}

		} else if(intent.getIntExtra("clickposition", -1) != -1){
			// Editing a saved camera: the ID shown comes from the separate id extra, not from
			// ipcam, and stays read-only in grey.
			ipcam = CameraFragment.ipcams.get(intent.getIntExtra("clickposition", -1));
			Log.i("tagpicam", ipcam.alias()+"...."+ipcam.id()+"...."+ipcam.user());
			etname.setText(ipcam.alias());
			etid.setText(intent.getStringExtra("id"));
			etid.setFocusable(false);
			etid.setTextColor(Color.parseColor("#808080"));
			etusername.setText(ipcam.user());
			etpassword.setText(ipcam.pwd());
			// The user and password fields and their labels show only when the sender passes idle
			// as true; INVISIBLE keeps their space in the layout.
			if(intent.getBooleanExtra("idle", false)){
				etusername.setVisibility(View.VISIBLE);
				etpassword.setVisibility(View.VISIBLE);
				tvusername.setVisibility(View.VISIBLE);
				tvpassword.setVisibility(View.VISIBLE);
			}else{
				etusername.setVisibility(View.INVISIBLE);
				etpassword.setVisibility(View.INVISIBLE);
				tvusername.setVisibility(View.INVISIBLE);
				tvpassword.setVisibility(View.INVISIBLE);
			}
			
			cbtransmission.setChecked(ipcam.https());
			if(!ipcam.https()){
				cbtransmission.setEnabled(false);
			}else{
				cbtransmission.setEnabled(true);
			}
		}else if(intent.getIntExtra("myslef", 1) == 1){
			etid.setFocusable(true);
			etusername.setText("");
		}

	}

	private void setinit() {
		etname = (EditText) findViewById(R.id.etname);
		etid = (EditText) findViewById(R.id.etid);
		etusername = (EditText) findViewById(R.id.etusername);
		etusername.setSelection(etusername.getText().length());
		etpassword = (EditText) findViewById(R.id.etpassword);
		cbtransmission = (CheckBox) findViewById(R.id.cbtransmission);
		tvpassword = (TextView) findViewById(R.id.tvpassword);
		tvusername = (TextView) findViewById(R.id.tvusername);
	}

	public void doclick(View v) {

		int viewId = v.getId();
		if (viewId == R.id.ivback) {
			finish();
		} else if (viewId == R.id.btsave) {
			// Only an empty name or ID blocks saving; the user and password may be blank.
			if (etname.getText().toString().equals("")) {
				etname.setError(getString(R.string.nameerror));
			} else if (etid.getText().toString().equals("")) {
				etid.setError(getString(R.string.iderror));
			} else {
				String name = etname.getText().toString();
				String id = etid.getText().toString();
				String username = etusername.getText().toString();
				String pwd = etpassword.getText().toString();
				boolean enablehttps = cbtransmission.isChecked();
				
				// Editing path: each stored field is updated and saved, then the live camera is
				// removed from IPCamMgr. It is added again so the new name, credentials and HTTPS
				// choice are used.
				if(intent.getIntExtra("clickposition", -1) != -1){
					Storage.update_camera_pwd(ipcam.id(), etpassword.getText().toString());
					Storage.update_camera_user(ipcam.id(), username);
					Storage.update_camera_alias(ipcam.id(), name);
					Storage.update_camera_https(ipcam.id(), enablehttps);
					Storage.save_cameras();
					// The delete uses the stored ID, while the re-add below uses the ID field,
					// which was filled from the id extra.
					IPCamMgr.delete_camera(ipcam.id());
					
					IPCam ipcameras = IPCamMgr.add_camera(name, id, username, pwd, enablehttps);
					// A null result here is not reported; the screen still moves on to
					// AllActivity.
					if (ipcameras != null) {
						ipcameras.id_4_obnolor = "";
						ipcameras.model = 0;
						Log.i("tag", "ipcamera==="+ipcameras.status());
					}
					Intent intent = new Intent();
					intent.setClass(AddOnMyselfActivity.this, AllActivity.class);
					startActivity(intent);
					finish();
				}else{
				// New camera: the record is persisted to Storage first, then it is registered with
				// IPCamMgr, both with the checkbox's HTTPS value.
				CAMERA_INFO camera_info = new CAMERA_INFO();
				camera_info.setAlias(name);
				camera_info.setId(id);
				camera_info.setUser(username);
				camera_info.setPwd(pwd);
				camera_info.setHttps(enablehttps);
				camera_info.setObj_id("");
				camera_info.setModel(0);
				Log.e("tag", "=======camera_info.getId()+"+camera_info.getId()+"+========"+name+"=="+id+"**"+username+"--"+enablehttps);
				Storage.add_camera(camera_info);
				Storage.save_cameras();
				// 添加camera到IPCameraMgr
				IPCam ipcam = IPCamMgr.add_camera(name, id, username, pwd, enablehttps);
				// A null result means IPCamMgr did not take the camera; the user sees the
				// addcameratips message and stays on this screen.
				if (ipcam != null) {
					ipcam.id_4_obnolor = "";
					ipcam.model = 0;
					Log.e("tagid",ipcam.id());
				}else{
					ToastUntil.show(AddOnMyselfActivity.this, getString(R.string.addcameratips), 0);
					return;
				}
				Intent intent = new Intent();
				intent.setClass(AddOnMyselfActivity.this, AllActivity.class);
				startActivity(intent);
				finish();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only for touches that no child view consumed, such as taps on empty space, and
		// passes all four text fields to BaseMethods.hiddlenKeyboard before the default handling.
		BaseMethods.hiddlenKeyboard(AddOnMyselfActivity.this, etpassword,
				etid, etname, etusername);
		return super.onTouchEvent(event);
	}
}
