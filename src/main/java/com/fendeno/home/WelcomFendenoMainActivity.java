/*
 * A splash screen that plays a frame animation and checks the installed version code against the
 * stored one. When the version is new, it clears several preference files. If the "updata" flag is
 * set, it shows a dialog whose button simply finishes the activity. Otherwise, after 2.5 seconds
 * it opens the first-login, main or login screen based on the "login" preferences, then finishes.
 * A back press sets exit so that the delayed jump does nothing.
 */
package com.fendeno.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.FendenoMainActivity;
import com.fendeno.home.login.FendenoLoginActivity;
import com.fendeno.led.entiny.ILed;
import com.fendeno.login.LoginMainActivity;
import com.fendeno.utlis.BaseDialog;

public class WelcomFendenoMainActivity extends Activity {
    private String TAG = "WelcomFendenoMainActivity";
	private BaseDialog dialog;
	/**
	 * Created on the main thread, so the delayed runnable also runs on the UI thread.
	 */
	private Handler handler = new Handler();
	private AnimationDrawable animationDrawable;
	/**
	 * Set only by onBackPressed and read by the delayed runnable.
	 */
	private boolean exit = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcom_fendeno_main);
		ImageView login=(ImageView)findViewById(R.id.login);  
		login.setBackgroundResource(R.drawable.login);  
		animationDrawable = (AnimationDrawable) login.getBackground();
		animationDrawable.start();  
		SharedPreferences prefs = getSharedPreferences("checkupdataapp",
				MODE_PRIVATE);
		// A default of 0 means no version has been stored yet, which counts as a first start.
		int version = prefs.getInt("version_state", 0);
		int versionCode = getVersionCode();
		// First start or app update: reset the stored preferences
		if((version==0)||(versionCode>version)){
			// Example: stored 12 and installed 13 clears these files, while 13 and 13 keeps them.
			// Because "login" is cleared, firstlogin reads as true and the next launch goes to
			// FendenoLoginActivity.
			SharedPreferences namePerfs = getSharedPreferences("name", MODE_PRIVATE);
			SharedPreferences selectEdit = getSharedPreferences("selectgrll", MODE_PRIVATE);
			SharedPreferences packversion = getSharedPreferences("baikeversion", MODE_PRIVATE);
			SharedPreferences mLedEditor = getSharedPreferences("chooseledtype", MODE_PRIVATE);
			SharedPreferences sp2 = getSharedPreferences("login", MODE_PRIVATE);
			namePerfs.edit().clear().commit();
			selectEdit.edit().clear().commit();
			packversion.edit().clear().commit();
			mLedEditor.edit().clear().commit();
			sp2.edit().clear().commit();
		}
		// Saved on every start, after the comparison, so the reset runs once per new version. If
		// getVersionCode returns 0, then 0 is stored and the next start resets again.
		prefs.edit().putInt("version_state", versionCode).commit();
		// The update dialog replaces navigation entirely: its button only dismisses the dialog and
		// finishes.
		if (prefs.getBoolean("updata", false)) {
			dialog = new BaseDialog.Builder(this, R.layout.updata_dialog,false,
					new BaseDialog.Builder.OnShowDialogListener() {
						@Override
						public void onShowDialog(View view) {
							Button sure = (Button)view.findViewById(R.id.sure);
							sure.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									finish();
								}
							});
						}
					}).create();
			dialog.show();
		} else {
			final SharedPreferences sp = getSharedPreferences("login",
					MODE_PRIVATE);
			// Missing keys mean a first login (true) and no saved password state (false).
			final boolean firstlogin = sp.getBoolean("firstlogin", true);
			final boolean firstpws = sp.getBoolean("firstpws", false);
			final SharedPreferences sp1 = getSharedPreferences("chooseledtype",
					MODE_PRIVATE);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Stops the jump from starting a new screen after the user has backed out of
					// the splash.
					if(exit){
						return;
					}
					if (firstlogin) {
						startActivity(new Intent(WelcomFendenoMainActivity.this,
								FendenoLoginActivity.class));
						SharedPreferences.Editor edit = sp.edit();
						edit.putBoolean("firstlogin", false);
						edit.commit();
						// The first-login path also stores ILed.change() as JSON under "LEDA200",
						// which refills the "chooseledtype" file cleared on reset.
						Gson gson = new Gson();
						String json = gson.toJson(ILed.change());
						sp1.edit().putString("LEDA200", json).commit();

					} else if (firstpws) {
						startActivity(new Intent(WelcomFendenoMainActivity.this,
								FendenoMainActivity.class));
					} else {
						startActivity(new Intent(WelcomFendenoMainActivity.this,
								LoginMainActivity.class));
					}
					// The animation is stopped and released before finish on every route.
					animationDrawable.stop();
					animationDrawable = null;
					finish();
				}
			}, 2500);
		}
	}
	
	@Override
    public void onBackPressed() {
    	exit = true;
    	super.onBackPressed();
    }

	/**
	 * The page start here is paired with the page end in onPause under the same TAG.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);	
		MobclickAgent.onResume(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/**
	 * Returns 0 when the package lookup fails, and 0 is also what the first-start check treats as
	 * never stored.
	 */
	public int getVersionCode() {
		int versionCode = 0;
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			MobclickAgent.reportError(this,e);
		}
		return versionCode;
	}

}
