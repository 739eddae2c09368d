package com.fendeno.calculator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.LanguageUtil;

/**
 * Result of the glass thickness calculator: the String[4] extra "result" of
 * ClassCalculatorActivity, front pane thickness and deflection, then bottom pane thickness and
 * deflection, all in mm. When the input was refused, its first entry holds the calculatornone
 * text, which is shown alone.
 */
public class ClassResultActivity extends Activity {
	private String TAG = "ClassResultActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_class_result);
		LanguageUtil.isLanguageChanged(ClassResultActivity.this,
				WelcomFendenoMainActivity.class);
		TextView title = (TextView) findViewById(R.id.TitleText);
		title.setText(getString(R.string.countresult));
		String[] result = getIntent().getStringArrayExtra("result");
		if (result[0].equals(getString(R.string.calculatornone))) {
			findViewById(R.id.resulttable).setVisibility(View.GONE);
			TextView none = (TextView) findViewById(R.id.resultnone);
			none.setVisibility(View.VISIBLE);
			none.setText(result[0]);
			return;
		}
		int[] ids = { R.id.frontthickness, R.id.frontdeflection, R.id.bottomthickness, R.id.bottomdeflection };
		for (int i = 0; i < ids.length; i++) {
			((TextView) findViewById(ids[i])).setText(getString(R.string.classresult_mm, result[i]));
		}
	}

	public void doclick(View v) {
		switch (v.getId()) {
		case R.id.Hoem:
			finish();
			break;
		}
	}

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
}
