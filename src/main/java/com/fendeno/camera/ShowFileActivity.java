/*
 * Lists the locally stored records of one camera, chosen by the "position" index into
 * CameraFragment.ipcams, using FilesListAdapter. Leaving by either the back arrow or the system
 * back key calls notifyDataSetChanged on FileFragment's static adapter, so that list is redrawn on
 * return.
 */
package com.fendeno.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.Storage;
import com.fendeno.R;
import com.fendeno.camera.adapter.FilesListAdapter;
import com.fendeno.camera.fragment.CameraFragment;
import com.fendeno.camera.fragment.FileFragment;
import com.fendeno.camera.unit.ChangeLanguageUtil;

import java.util.ArrayList;

public class ShowFileActivity extends Activity {
	private ListView listview;
	private FilesListAdapter adapter;
	private ArrayList<ALBUM_ITEM> files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_file);
		ChangeLanguageUtil.isLanguageChanged(this);
		int id = getIntent().getIntExtra("position", -1);
		// initview runs before the adapter is set so that listview is already bound.
		initview();
		// Storage looks records up by the camera's id, not by its index in the list.
		files = Storage.get_local_records_list(CameraFragment.ipcams.get(id)
				.id());
		adapter = new FilesListAdapter(this, files);
		listview.setAdapter(adapter);
	}

	private void initview() {
		TextView tv = (TextView) findViewById(R.id.titile);
		tv.setText(getResources().getString(R.string.camera_file));
		findViewById(R.id.ivback).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowFileActivity.this.finish();
				// finish only schedules the close, so this refresh still runs right after it.
				FileFragment.adapter.notifyDataSetChanged();

			}
		});
		listview = (ListView) findViewById(R.id.lv);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The refresh runs after the superclass handles back, mirroring the back arrow's order.
		FileFragment.adapter.notifyDataSetChanged();
	}
}
