/*
 * Shows a dialog that asks for a Wi-Fi password and, in "oneself" mode, also for the network name
 * typed by the user. The constructor looks up the views, fills or hides the name label, and calls
 * bindEvent to attach the button clicks and a password-length watcher. onClick then reads the
 * fields, wraps them in double quotes, passes them to the listener and dismisses the dialog.
 */
package com.fendeno.view.Popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.view.Popup.view.BaseDialogWindow;

public class WifiInputPopup extends BaseDialogWindow implements View.OnClickListener {

	private Button wifiBtn_cancel,wifiBtn_Compelete;
	private EditText wifiEd_input;	// 后期资料：连接Wifi提示：输入Wifi密码
	private String WifiName;
	private onAddWifiListener listener;
	private Context context;
	private boolean oneself = false;
	private RelativeLayout oneselfRl;
	private EditText wifinameEd;
	public interface onAddWifiListener{
		public void addWifi(String wifiName, String pwd);
	}
	public WifiInputPopup(Activity context,
								String WifiName,boolean Oneself ,onAddWifiListener listener) {
		super(context);
		this.listener = listener;
		this.WifiName = WifiName;
		this.context=context;
		this.oneself = Oneself;
		TextView nameTx = (TextView) findViewById(R.id.led_wifi_popup_name_text);
		// Only in oneself mode is wifinameEd assigned; otherwise it stays null, which onClick
		// relies on to skip the name check.
		if(Oneself){
			oneselfRl = (RelativeLayout) findViewById(R.id.oneselfRl);
			wifinameEd = (EditText) findViewById(R.id.led_WifiNameEd_input);
			nameTx.setVisibility(View.GONE);
			oneselfRl.setVisibility(View.VISIBLE);
		}else{
			nameTx.setText(WifiName);
		}
		wifiBtn_cancel = (Button) findViewById(R.id.led_WifiBtn_cancel);//取消按钮
		wifiBtn_Compelete= (Button) findViewById(R.id.led_WifiBtn_Compelete);//添加按钮
		wifiEd_input = (EditText) findViewById(R.id.led_WifiEd_input);//输入Wi-Fi密码
		setAutoShowInputMethod(true);
		setabroadEnable(false);
		bindEvent();
	}

	private void bindEvent() {
		wifiBtn_cancel.setOnClickListener(this);
		wifiBtn_Compelete.setOnClickListener(this);
		wifiEd_input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String pwd = s.toString();
				// The complete button is enabled for an empty password or one of at least 8
				// characters, and disabled for 1 to 7; for example "abc" disables it and ""
				// enables it.
				if(pwd.length() >=8){
					wifiBtn_Compelete.setEnabled(true);
				}else if(pwd.length()<=0){
					wifiBtn_Compelete.setEnabled(true);
				}else{
					wifiBtn_Compelete.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	@Override
	public View getInputView() {
		return wifiEd_input;
	}
	@Override
	public View getPopupView() {
		return getDialogViewById(R.layout.led_wifi_input_popup);
	}
	@Override
	public View getAnimaView() 
	{
		return findViewById(R.id.led_popup_anima_wifi);
	}

	@Override
	public Animator getShowAnimator() 
	{
		return getDefaultSlideFromBottomAnimationSet();
	}

	@Override
	protected View getClickToDismissView() 
	{
		return mDialogView;
	}
	@Override
	public boolean getCancelable() 
	{
		return false;
	}

	@Override
	public Animator getExitAnimator() 
	{
		AnimatorSet set = null;
		// Below API 11 the set stays null and null is returned as the exit animator.
		if (Build.VERSION.SDK_INT >= 11) {
			set = new AnimatorSet();
			if (getAnimaView() != null) {
				// slide down while fading out
				set.playTogether(
						ObjectAnimator.ofFloat(getAnimaView(), "translationY", 0, 250).setDuration(400),
						ObjectAnimator.ofFloat(getAnimaView(), "alpha", 1, 0.4f).setDuration(375));
			}
		}
		return set;
	}

	@Override
	protected Animation getShowAnimation() {
		return null;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.led_WifiBtn_cancel :
			dismiss();
			break;
		case R.id.led_WifiBtn_Compelete:
			
			// A blank typed name returns early, without calling the listener or dismissing.
			if((wifinameEd != null) ){
				if(TextUtils.isEmpty(wifinameEd.getText().toString())){
					return;
				}
			}
			String password = null, wifiName = null;
			if(oneself){
				// For the name Home this yields "\"Home\"," with a trailing comma; the password "
				// pw12345 " is trimmed to "\"pw12345\"".
				wifiName = "\"" + wifinameEd.getText().toString() + "\"" + ",";
			}else{
				wifiName = "\"" + WifiName + "\"" + ",";
			}
			password =  "\"" + wifiEd_input.getText().toString().trim() + "\"";
			listener.addWifi(wifiName, password);
			dismiss();
			break;
		default :
			break;
		}
		
	}

	
}
