/*
 * Shows the calculator menu: onCreate sets a title-less layout and title text, and doclick either
 * finishes or opens FisBowlActivity, WaterActivity or ClassCalculatorActivity, depending on the
 * tapped view. onResume and onPause bracket the visible period with MobclickAgent calls keyed by
 * TAG.
 */
package com.fendeno.calculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.LanguageUtil;

public class CalculatorMainActivity extends Activity {
	private String TAG ="CalculatorMainActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calculator_main);
		LanguageUtil.isLanguageChanged(CalculatorMainActivity.this,
				 WelcomFendenoMainActivity.class);
		TextView title =(TextView)findViewById(R.id.TitleText);
		title.setText(R.string.calculator);
	}

	/**
	 * A view id other than Hoem, sea, water or classs matches no case and does nothing.
	 */
	public void doclick(View v) {
		switch (v.getId()) {
		case R.id.Hoem:
			finish();
			break;
		case R.id.sea:
			startActivity(new Intent(CalculatorMainActivity.this,
					FisBowlActivity.class));
			break;
		case R.id.water:
			startActivity(new Intent(CalculatorMainActivity.this,
					WaterActivity.class));
			break;
		case R.id.classs:
			startActivity(new Intent(CalculatorMainActivity.this,
					ClassCalculatorActivity.class));
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause under the same TAG, so each visible period is counted
		// once.
		MobclickAgent.onPageStart(TAG); 
		MobclickAgent.onResume(this);          
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); 
 		MobclickAgent.onPause(this);
	}
}
