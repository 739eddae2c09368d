/*
 * Shows two thermometer views whose starting values are read from the numbers in their labels. A
 * tap on the first view sends a read command to the current LED target. A timeout is reported as a
 * toast, the screen closes when the network listener reports no network, and page start and end
 * are reported to the analytics agent in onResume and onPause.
 */
package com.fendeno.otherfunction;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.camera.unit.ToastUntil;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.MyThermometer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThermometerActivity extends Activity
 implements sendTimerUtils.RequestTimeout,
		NetworkToolsBroadCastReciver.MonitoringNetwork {
	private ImageView Image;
	private  Handler mHandler;
	private String TAG="ThermometerActivity";
	private int WhichDevice=7;

	private TextView mtv_thermomter1,mtv_thermomter2;

	private MyThermometer mThermometer1,mThermometer2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_thermometer);
		Image=findViewById(R.id.Image);
		Image.setVisibility(View.INVISIBLE);
		((TextView)findViewById(R.id.TitleText)).setText("Temperature Control");
		mtv_thermomter1=findViewById(R.id.tv_thermometer1);
		mtv_thermomter2=findViewById(R.id.tv_thermomter2);
		mThermometer1=findViewById(R.id.temperature1);
		mThermometer2=findViewById(R.id.temperature2);

		// Each label must contain at least one digit. find() locates the first run of digits and
		// group() returns it, so a label such as "Tank 26°C" seeds 26; with no digits find()
		// returns false and group() throws IllegalStateException.
		String thermometer1=mtv_thermomter1.getText().toString();
		String thermometer2=mtv_thermomter2.getText().toString();
		Pattern pattern = Pattern.compile("\\d+");
		Matcher matcher1 = pattern.matcher(thermometer1);
		Matcher matcher2 = pattern.matcher(thermometer2);
		matcher1.find();
		matcher2.find();
		mThermometer1.setInitTemperature(matcher1.group());
		mThermometer2.setInitTemperature(matcher2.group());

		findViewById(R.id.Hoem).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mHandler=new Handler(){
			@Override
			public void handleMessage(Message message) {
				super.handleMessage(message);
				Log.i(TAG,
						"-----ThermometerActivity---1--------------------------");
				// Only the low byte of what is compared, so 0x101 and 0x001 both match 1.
				if (((message.what) & 0x0000FF) == 1) {
					Log.i(TAG,
							"-----ThermometerActivity----2---------------------");

				}
			}
		};

		mThermometer1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target address is read from BaseUntil.LEDTarget at tap time, not when the
				// screen is created.
				SendLEDAndAlgaeXorByte.sendReadDeviceCommand(BaseUntil.LEDTarget.getAddress(), WhichDevice);
			}
		});


	}

	@Override
	public void Timeout(int timeout) {
		ToastUntil.show(this, "请求超时", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// The listener is set again on every resume, so this screen becomes the receiver's
		// listener each time it comes back to the front.
		BaseUntil.reciver.setmListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void noNetwork() {
		// Losing the network ends the screen; haveNetwork does nothing.
		finish();
	}

	@Override
	public void haveNetwork(int type, String name) {

	}

}
