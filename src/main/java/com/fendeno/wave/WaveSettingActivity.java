package com.fendeno.wave;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.wave.modle.WaveModle;

/**
 * 造浪泵选项设置
 * Options of a wave pump: which heads (A to D) run, whether the heads make one linked wave, and
 * the turn time. OK fills tempdata and sends the options frame (command 0x22). This screen leaves
 * BaseUntil.CURRENT_ACTIVITY as it is, so the reply (34) reaches WaveMainActivity, which copies
 * tempdata into its model and finishes this screen through activity.
 */
public class WaveSettingActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "WaveSettingActivity";
	/**
	 * waveopen_A, waveopen_B, waveopen_C, waveopen_D, wave_Link, turn_Time, as last sent.
	 */
	public static int[] tempdata = new int[6];
	public static Activity activity;

	private WaveModle modle;
	private CheckBox[] heads = new CheckBox[4];
	private CheckBox linkBox;
	private SeekBar turnSeekBar;
	private TextView turnText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wave_setting);
		LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
		activity = this;
		modle = (WaveModle) getIntent().getSerializableExtra("modle");

		ImageView hoem = (ImageView) findViewById(R.id.Hoem);
		hoem.setOnClickListener(this);
		findViewById(R.id.Image).setVisibility(View.GONE);
		((TextView) findViewById(R.id.TitleText)).setText(R.string.wave_setting_title);

		heads[0] = (CheckBox) findViewById(R.id.wave_setting_A);
		heads[1] = (CheckBox) findViewById(R.id.wave_setting_B);
		heads[2] = (CheckBox) findViewById(R.id.wave_setting_C);
		heads[3] = (CheckBox) findViewById(R.id.wave_setting_D);
		linkBox = (CheckBox) findViewById(R.id.wave_setting_link);
		turnSeekBar = (SeekBar) findViewById(R.id.wave_setting_turn);
		turnText = (TextView) findViewById(R.id.wave_setting_turn_text);
		Button ok = (Button) findViewById(R.id.wave_setting_ok);
		ok.setOnClickListener(this);

		heads[0].setChecked(modle.getWaveopen_A() == 1);
		heads[1].setChecked(modle.getWaveopen_B() == 1);
		heads[2].setChecked(modle.getWaveopen_C() == 1);
		heads[3].setChecked(modle.getWaveopen_D() == 1);
		linkBox.setChecked(modle.getWave_Link() == 1);
		// One BCD byte carries the turn time, so it runs 0 to 99.
		turnSeekBar.setMax(99);
		turnSeekBar.setProgress(Math.min(99, Math.max(0, modle.getTurn_Time())));
		turnText.setText(String.valueOf(turnSeekBar.getProgress()));
		turnSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				turnText.setText(String.valueOf(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// As on the pump screen, an A200 (1030101-1030199) has as many heads as the last two
		// digits of its code; the rows of missing heads are hidden.
		long code = Long.valueOf(modle.getChanPinCode());
		if (code >= 1030101 && code < 1030200) {
			String chanPinCode = modle.getChanPinCode();
			int count = Integer.valueOf(chanPinCode.substring(chanPinCode.length() - 2));
			for (int i = count; i < heads.length; i++) {
				heads[i].setChecked(false);
				heads[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.Hoem) {
			finish();
		} else if (id == R.id.wave_setting_ok) {
			for (int i = 0; i < heads.length; i++) {
				tempdata[i] = heads[i].isChecked() ? 1 : 0;
			}
			tempdata[4] = linkBox.isChecked() ? 1 : 0;
			tempdata[5] = turnSeekBar.getProgress();
			sendSetting();
		}
	}

	/**
	 * Frame: EE, length 000C, product code, command 22, the six option bytes in BCD, check byte
	 * (added by senddatacode), CC. It goes to the pump's own address.
	 */
	private void sendSetting() {
		String chanPinCode = modle.getChanPinCode();
		if (chanPinCode.length() < 8) {
			chanPinCode = "0" + chanPinCode;
		}
		StringBuilder str = new StringBuilder("EE000C" + chanPinCode + "22");
		for (int i = 0; i < tempdata.length; i++) {
			str.append(BaseMethods.showZero(tempdata[i]));
		}
		str.append("CC");
		LogUtils.i(TAG + "--------发送造浪泵选项---------->" + str.toString());
		byte[] sendCodes = BaseMethods.senddatacode(str.toString());
		sendTimerUtils.setPeriod(25);
		sendTimerUtils.setSendTimer(sendCodes, modle.getIpAddress(), -1);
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
