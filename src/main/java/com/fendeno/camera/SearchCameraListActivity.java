/*
 * Lists the cameras held in Search_Activity.cam_list and lets the user pick one to add. A tapped
 * camera whose ID IPCamMgr already knows only produces a notice. Any other camera opens
 * AddOnMyselfActivity with its list index as the position extra, which that screen uses to read
 * the same static list. Back returns to AddCameraActivity and refresh reruns the search, both
 * finishing this screen.
 */
package com.fendeno.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam3x.DISCOVERED_CAMERA_INFO;
import com.fendeno.R;
import com.fendeno.camera.adapter.SearchAdapter;
import com.fendeno.camera.unit.ChangeLanguageUtil;

import java.util.ArrayList;

/**
 * 搜索到的摄像头列表
 * 
 */
public class SearchCameraListActivity extends Activity {

	private ListView listView;
	private ArrayList<DISCOVERED_CAMERA_INFO> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_camera_list);
		MyAplication.getInstance().addActivity(this);
		ChangeLanguageUtil.isLanguageChanged(this);
		initview();
		setlistener();

		// The activity reads the static list directly, so tap positions index the same entries
		// AddOnMyselfActivity will read.
		list = Search_Activity.cam_list;
		SearchAdapter adapter = new SearchAdapter(this, list);
		listView.setAdapter(adapter);

	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		RelativeLayout head = (RelativeLayout) findViewById(R.id.top);
		TextView title = (TextView) head.findViewById(R.id.titile);
		title.setText(getResources().getString(R.string.juyuwangnei));
		listView = (ListView) findViewById(R.id.list);
	}

	/**
	 * 控件的单击事件
	 */
	private void setlistener() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				IPCam ipcam = IPCamMgr
						.get_camera(Search_Activity.cam_list.get(position).id);
				// The dialog has only a dismiss button, and the camera is not added a second time.
				if (ipcam != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SearchCameraListActivity.this)
							.setMessage(
									getResources().getString(R.string.addcameratips))
							.setTitle(
									getResources().getString(R.string.addcameratitle))
							.setNegativeButton(
									getResources().getString(R.string.sure), null);
					builder.create().show();
				} else {
					Intent intent = new Intent();
					intent.setClass(SearchCameraListActivity.this,
							AddOnMyselfActivity.class);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			}
		});
	}

	public void doclick(View v) {
		int id = v.getId();
		if (id == R.id.ivback) {
			// Opens a new AddCameraActivity instead of returning through the back stack.
			Intent intent = new Intent();
			intent.setClass(this, AddCameraActivity.class);
			startActivity(intent);
			finish();
		} else if (id == R.id.ivrefresh) {
			// Goes back to Search_Activity to search again, closing this list.
			Intent intent1 = new Intent();
			intent1.setClass(this, Search_Activity.class);
			startActivity(intent1);
			finish();
		}

	}

}
