/*
 * Hosts the main screen: a ViewPager with three fragments at fixed indexes, 0 cameras, 1 files and
 * 2 settings, driven by three radio buttons. Swipes and taps both end with the matching button
 * checked and the page title set. The add-camera button is shown only on page 0. The back key and
 * onDestroy close every activity registered with MyAplication, and onResume restarts IPCamMgr
 * whenever it reports that it needs one.
 */
package com.fendeno.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obnolor.ipcammgr.IPCamMgr;
import com.fendeno.R;
import com.fendeno.camera.fragment.CameraFragment;
import com.fendeno.camera.fragment.FileFragment;
import com.fendeno.camera.fragment.SettingFragment;
import com.fendeno.camera.unit.ChangeLanguageUtil;
import com.fendeno.utlis.LogUtils;

import java.util.ArrayList;

/**
 * 摄像头总包括保存在本地和联网
 * 
 */
public class AllActivity extends FragmentActivity {
	private Button addcamera;
	private ViewPager viewPager;
	private RadioButton camerabutton; // 摄像头模式
	private TextView title;
	private RadioButton picbutton; // 图片文件模式
	private RadioButton settingbutton; // 设置模式
	/**
	 * Built once in onCreate; the list order is the page index used by onPageSelected and docheck.
	 */
	private ArrayList<Fragment> frag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_activity_camera);
		LogUtils.i("------------------->进入AllActivity界面");
		ChangeLanguageUtil.isLanguageChanged(AllActivity.this);
		MyAplication.getInstance().addActivity(this);
		setinit();
		frag = new ArrayList<Fragment>();
		frag.add(new CameraFragment());
		frag.add(new FileFragment());
		frag.add(new SettingFragment());
		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(
		        getSupportFragmentManager());
		viewPager.setAdapter(viewPagerAdapter);
		// Swiping keeps the radio buttons in sync; docheck does the reverse for taps. The title
		// and add button are updated both on a swipe and in docheck.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					camerabutton.setChecked(true);
					addcamera.setVisibility(View.VISIBLE);
					title.setText(getString(R.string.camera_list));
					// Refreshes the camera list through the fragment's static adapter each time
					// this page becomes current, by swipe or by setCurrentItem.
					CameraFragment.adapter.notifyDataSetChanged();
					break;
				case 1:
					picbutton.setChecked(true);
					addcamera.setVisibility(View.GONE);
					title.setText(getString(R.string.camera_file));
					FileFragment.adapter.notifyDataSetChanged();
					break;
				case 2:
					settingbutton.setChecked(true);
					addcamera.setVisibility(View.GONE);
					title.setText(getString(R.string.setting1));
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	// ViewPager的适配器
	class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter asks for an item only when its fragment is not already held by
			// the FragmentManager, so each instance in frag is handed out for its own position.
			return frag.get(position);
		}

		@Override
		public int getCount() {
			return frag.size();
		}
	}

	public void docheck(View v) {
		int id = v.getId();
		if (id == R.id.rbcamer) {
			// setCurrentItem also fires onPageSelected when the page changes, which checks the
			// button and refreshes the camera list; the title is set here as well.
			viewPager.setCurrentItem(0);
			addcamera.setVisibility(View.VISIBLE);
			title.setText(getString(R.string.camera_list));
		} else if (id == R.id.rbpic) {
			viewPager.setCurrentItem(1);
			addcamera.setVisibility(View.GONE);
			title.setText(getString(R.string.camera_file));
			FileFragment.adapter.notifyDataSetChanged();
		} else if (id == R.id.rbsetting) {
			addcamera.setVisibility(View.GONE);
			title.setText(getString(R.string.setting1));
			viewPager.setCurrentItem(2);
		} else if (id == R.id.goback) {
			finish();
		} else if (id == R.id.btn) {
			// Unlike the tab buttons, this leaves AllActivity running beneath AddCameraActivity.
			Intent i = new Intent(AllActivity.this, AddCameraActivity.class);
			startActivity(i);
		}
	}

	private void setinit() {

		viewPager = (ViewPager) findViewById(R.id.vp);
		camerabutton = (RadioButton) findViewById(R.id.rbcamer);
		picbutton = (RadioButton) findViewById(R.id.rbpic);
		settingbutton = (RadioButton) findViewById(R.id.rbsetting);
		title = (TextView) findViewById(R.id.tv);
		addcamera = (Button) findViewById(R.id.btn);
	}

	/*
	 * 返回键关闭所有已登记的界面
	 */
	@Override
	public void onBackPressed() {
		// exit finishes each registered activity, this one included, and clears the list, so the
		// later exit call in onDestroy only reaches activities registered since.
		MyAplication.getInstance().exit();
		finish();
	}

	/**
	 * 退出
	 */
	@Override
	protected void onDestroy() {
		MyAplication.getInstance().exit();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The restart runs only when IPCamMgr reports it is needed, checked on every return to
		// this screen.
		if (IPCamMgr.need_restart())
			IPCamMgr.restart();
	}
}
