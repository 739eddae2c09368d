/*
 * Lets the user choose, through two check boxes, whether camera connections are kept alive on
 * Wi-Fi and on mobile data. Each choice is saved in the "wifiline" preferences and pushed to
 * IPCamMgr when it is clicked; on start the boxes only reflect the saved values, and IPCamMgr is
 * not called.
 */
package com.fendeno.camera;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;

import com.obnolor.ipcammgr.IPCamMgr;
import com.fendeno.R;
import com.fendeno.camera.unit.ChangeLanguageUtil;

public class SettingLineActivity extends Activity {
	private CheckBox wificheckbox;
	private CheckBox nowificheckbox;
	/**
	 * One editor is kept for the activity's life and shared by both listeners; each click commits
	 * at once.
	 */
	private Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_line);
		MyAplication.getInstance().addActivity(SettingLineActivity.this);
		ChangeLanguageUtil.isLanguageChanged(this);
		wificheckbox = (CheckBox) findViewById(R.id.cb);
		nowificheckbox = (CheckBox) findViewById(R.id.cb1);
		SharedPreferences sp = getSharedPreferences("wifiline",
				Context.MODE_PRIVATE);
		// Missing keys default to false, so with no saved preferences both boxes start unchecked.
		if (sp.getBoolean("wifi", false)) {
			wificheckbox.setChecked(true);
		}
		if (sp.getBoolean("nowifi", false)) {
			nowificheckbox.setChecked(true);
		}
		edit = sp.edit();
		wificheckbox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isChecked already reflects the new state when the click listener runs.
				if (wificheckbox.isChecked()) {
					IPCamMgr.set_keepalive_in_wifi(true);
					edit.putBoolean("wifi", true);
				} else {
					IPCamMgr.set_keepalive_in_wifi(false);
					edit.putBoolean("wifi", false);
				}
				edit.commit();
			}
		});

		nowificheckbox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nowificheckbox.isChecked()) {
					IPCamMgr.set_keepalive_in_mobile(true);
					edit.putBoolean("nowifi", true);
				} else {
					IPCamMgr.set_keepalive_in_mobile(false);
					edit.putBoolean("nowifi", false);
				}
				edit.commit();
			}
		});

	}

	/**
	 * Every view wired to this handler closes the screen.
	 */
	public void doclick(View v) {
		finish();
	}
}
