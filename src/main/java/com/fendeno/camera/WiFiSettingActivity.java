/*
 * Lists the Wi-Fi access points that a connected camera scans and lets the user pick one to enter
 * its password. On every resume, a background thread finds the camera in CameraFragment.ipcams by
 * the "position" extra. If the camera is not connected, or the scan returns no access points, the
 * message and button are shown and the search view is hidden. Otherwise the list is shown and a
 * click opens InputPasswordDialog with the chosen ssid. Each scan result is also stored in the
 * static WiFiList.
 */
package com.fendeno.camera;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.fendeno.R;
import com.fendeno.camera.adapter.WiFiListAdapter;
import com.fendeno.camera.fragment.CameraFragment;
import com.fendeno.camera.unit.ChangeLanguageUtil;
import com.fendeno.camera.unit.InputPasswordDialog;

import java.util.ArrayList;

/**
 * WIFI设置
 */
public class WiFiSettingActivity extends Activity {

	private int ipcamposition;
	private IPCam ipcam;
	private RelativeLayout search,toplayout;
	private Handler handler=new Handler();
	private Button btn;
	private TextView tv;
	private ListView list_wifi;
	/**
	 * Replaced by every scan result, including an empty one.
	 */
	public static ArrayList<IPCam.wifi_scan_listener.ap_info> WiFiList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wi_fi_setting);
		MyAplication.getInstance().addActivity(this);
		ChangeLanguageUtil.isLanguageChanged(this);
		setinit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Scanning runs on each resume, not only on creation, so returning to the screen rescans.
		wifiIsActive();	
	}
	//获取wifi列表
	private void wifiIsActive() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Defaults to -1 when the extra is missing.
				ipcamposition = getIntent().getIntExtra("position", -1);//获取摄像机的位置
				ipcam = CameraFragment.ipcams.get(ipcamposition);//获取指定位置的摄像机
				if (ipcam.status() != IPCam.CONN_STATUS.CONNECTED) {//判断是否连接失败
					handler.post(new Runnable() {
						public void run() {
							tv.setVisibility(View.VISIBLE);
							btn.setVisibility(View.VISIBLE);
							search.setVisibility(View.GONE);
						}
					});
				} else {//成功连接则获取wifi列表
					ipcam.wifi_scan(new IPCam.wifi_scan_listener(){
						
						//获取WiFi列表
						@Override
						public void on_result(IPCam ipc, IPCam.ERROR error,
								final ArrayList<IPCam.wifi_scan_listener.ap_info> _wifiList) {
							// Stored before the size check, so an empty result also replaces the
							// previous list.
							WiFiList = _wifiList;
							if (_wifiList.size() != 0) {
								handler.post(new Runnable() {
									public void run() {
										tv.setVisibility(View.GONE);
										btn.setVisibility(View.GONE);
										search.setVisibility(View.GONE);
										list_wifi.setVisibility(View.VISIBLE);
									}
								});
								// The click handler reads the ssid from the same list the adapter
								// shows, so the position maps to the matching access point.
								final WiFiListAdapter adapter1 = new WiFiListAdapter(WiFiSettingActivity.this,_wifiList);
								list_wifi.setAdapter(adapter1);
								list_wifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {//对当前的WiFi进行设置
										InputPasswordDialog.Builder builder = new InputPasswordDialog.Builder(WiFiSettingActivity.this,position,ipcam,_wifiList.get(position).ssid);
										Dialog create = builder.create();
										create.show();
									}
								});
							} else {
								handler.post(new Runnable() {
									public void run() {
										tv.setVisibility(View.VISIBLE);
										btn.setVisibility(View.VISIBLE);
										search.setVisibility(View.GONE);
									}
								});
							}

						}
					});
				}
			}
		}.start();
	}

	//初始化控件
	private void setinit() {
		toplayout=(RelativeLayout) findViewById(R.id.top);
		TextView titile=(TextView) toplayout.findViewById(R.id.titile);
		titile.setText(R.string.choosewifi);
		tv=(TextView) findViewById(R.id.tv);
		btn=(Button) findViewById(R.id.btn);
		search =(RelativeLayout)findViewById(R.id.search);
		list_wifi = (ListView) findViewById(R.id.wifi_list);
		}

//点击事件
public void doclick(View view){
	switch (view.getId()) {
	// The retry button and back both just close the screen.
	case R.id.btn:
		finish();
		break;
	case R.id.ivback:
		finish();
		break;
	default:
		break;
	}
}
}
