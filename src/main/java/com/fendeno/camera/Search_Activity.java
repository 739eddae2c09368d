/*
 * Shows a searching indicator while camera discovery runs, then after a two-second wait either
 * hands the discovered cameras to SearchCameraListActivity or reveals a no-result message with a
 * retry button. onCreate binds the views through setinit before calling search, so the worker
 * thread's posted UI update finds them set. The camera list reaches the next screen through the
 * static cam_list field rather than through the Intent. The goback flag, set by back navigation,
 * stops the thread from opening the list after the user has left.
 */
package com.fendeno.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam3x.DISCOVERED_CAMERA_INFO;
import com.fendeno.R;
import com.fendeno.camera.unit.ChangeLanguageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class Search_Activity extends Activity {

	private TextView tvsearching;
	private TextView tvsearch_result;
	private Button button;
	/**
	 * Only the values of this map are used, in its iteration order.
	 */
	private LinkedHashMap<String, DISCOVERED_CAMERA_INFO> ipcam_list;
	final ArrayList<DISCOVERED_CAMERA_INFO> store_list = new ArrayList<DISCOVERED_CAMERA_INFO>();
	private android.os.Handler handler = new Handler();
	/**
	 * Static so SearchCameraListActivity can read the cameras after this activity finishes; it
	 * points at the same store_list object.
	 */
	static ArrayList<DISCOVERED_CAMERA_INFO> cam_list;
	private ProgressBar progressBar;
	/**
	 * Set by the back arrow and the system back key, and read once by the search thread after its
	 * sleep.
	 */
	private boolean goback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_);
		ChangeLanguageUtil.isLanguageChanged(this);
		MyAplication.getInstance().addActivity(Search_Activity.this);
		setinit();
		search();
	}

	private void search() {
		// The map is fetched here on the UI thread; the worker thread reads it only after the
		// delay.
		ipcam_list = IPCamMgr.get_discovered_cameras_list();

		new Thread() {
			@Override
			public void run() {
				try {
					// give discovery time to find cameras before reading the list
					sleep(2000);
					Log.i("tag", ipcam_list.toString());
					// Both conditions must hold to open the list screen; otherwise the no-result
					// views are shown.
					if (!ipcam_list.isEmpty() && !goback) {
						Iterator<DISCOVERED_CAMERA_INFO> it = ipcam_list.values().iterator();
						while (it.hasNext()) {
							DISCOVERED_CAMERA_INFO cam = it.next();
							store_list.add(cam);
						}
						Intent intent = new Intent(Search_Activity.this,
								SearchCameraListActivity.class);
						// Assigned before startActivity so the list screen finds the cameras when
						// it is created.
						cam_list = store_list;
						startActivity(intent);
						finish();
					} else {
						// View changes are posted to the main thread because this code runs on the
						// worker thread.
						handler.post(new Runnable() {
							public void run() {
								tvsearching.setVisibility(View.GONE);
								progressBar.setVisibility(View.GONE);
								tvsearch_result.setVisibility(View.VISIBLE);
								button.setVisibility(View.VISIBLE);
							}
						});
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void setinit() {
		tvsearching = (TextView) findViewById(R.id.searching);
		tvsearch_result = (TextView) findViewById(R.id.search_result);
		button = (Button) findViewById(R.id.search_again);
		progressBar = (ProgressBar) findViewById(R.id.pb);
	}

	public void doclick(View v) {
		int id = v.getId();
		if (id == R.id.ivback) {
			goback = true;
			finish();
		} else if (id == R.id.search_again) {
			// Retry restores the searching state before starting a new search thread.
			tvsearching.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			tvsearch_result.setVisibility(View.GONE);
			button.setVisibility(View.GONE);
			search();
		}

	}

	@Override
	public void onBackPressed() {
		goback = true;
		super.onBackPressed();
	}
}
