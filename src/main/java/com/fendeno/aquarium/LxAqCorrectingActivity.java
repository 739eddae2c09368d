/*
 * An Activity that runs one device passed in through the "Item" intent extra, which it stores in
 * the static BaseUntil.aqariumClass. Holding the fill button starts a one-second loop that sends
 * manual work commands; releasing it sends a forced stop. The calibrate button toggles a
 * correcting command, and the gear buttons set BaseUntil.mMotorState. Device replies reach the
 * static LxAqCorrectingHandler keyed by msg.what, and they update the buttons and a
 * Correcting_Pupop dialog. The flag isCorrecting is shared by all of these: true means idle, and
 * it is cleared only when a calibration starts. While resumed, every non-null reply pushes back a
 * 30-second timeout that shows a connection-failed dialog.
 */
package com.fendeno.aquarium;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.FendenoMainActivity;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.aquarium.tool.SendAquariumXorByte;
import com.fendeno.aquarium.view.Popup.Correcting_Pupop;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.Popup.Error_Popup;
import com.fendeno.view.Popup.view.BaseDialogWindow;

/**
 * Implements MonitoringNetwork so that onResume can register it with BaseUntil.reciver, and losing
 * the network closes the screen.
 */
public class LxAqCorrectingActivity extends Activity implements View.OnClickListener,NetworkToolsBroadCastReciver.MonitoringNetwork{
	private static final String TAG = "LxAqCorrectingActivity";

	private Button fillButton, mada1, mada2, mada3,mada4, changeCheckTimeBtn, CalibrateBT;
	private LinearLayout la_linear; // 档位布局
	/**
	 * Gear string sent with every correcting command; it starts as "00" and is replaced by the
	 * value the calibration dialog returns.
	 */
	private String Value = "00"; //档位
	/**
	 * True while no calibration is running; gear buttons are ignored while it is false.
	 */
	private boolean isCorrecting = true; // 点击发送动作的状态
	/**
	 * First argument of every sendCorrectingCmd call; changetime switches it between 10 and 50.
	 */
	private byte time = 10; // 循环发码的时间
	private Runnable myRun; // 连续按下动作的任务
	@SuppressLint("HandlerLeak")
	private Handler connectHandler = new Handler() { // 启动其他页面失败
		@Override
		public void handleMessage(Message msg) {
			toZetligthMainActivityDialog();
		}
	};
	/**
	 * Read by myRun on each tick; onPause clears it so the next tick sends a forced stop and ends
	 * the loop, and onResume sets it again.
	 */
	private boolean isMyRun = true;
	private Correcting_Pupop correcting_pupou;
	/**
	 * Lets the static handler drop messages that arrive after onDestroy.
	 */
	private boolean destroyed;
	private boolean clickChangeCheckBtn; //切换时间点击状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_lx_aq_correcting);
		LanguageUtil.isLanguageChanged(LxAqCorrectingActivity.this, WelcomFendenoMainActivity.class);

		// The extra must be present, because the next line dereferences it at once and every other
		// method reads this static field.
		BaseUntil.aqariumClass = (AqariumClass) getIntent().getSerializableExtra("Item");
		LogUtils.i("---------SendAquariumXorByte--------->" + BaseUntil.aqariumClass.getChanpingCode());

		// initView must run before bindEvent, since bindEvent attaches listeners to fillButton and
		// CalibrateBT, which initView assigns.
		initView();

		bindEvent();

		initHanlder();
	}
	
	/**
	 * Static so that other code can post device frames here: msg.what carries the command code and
	 * msg.obj the raw frame bytes. Each onCreate replaces it.
	 */
	public static Handler LxAqCorrectingHandler;
	@SuppressLint("HandlerLeak")
	private void initHanlder() {
		LxAqCorrectingHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (destroyed)
					return;
				int action = msg.what;
				byte[] data = (byte[]) msg.obj;
				// Each non-null frame received while resumed cancels the pending timeout and
				// schedules a new one 30000 ms ahead.
				if (data != null) {
					if (isResume) {
						connectHandler.removeCallbacksAndMessages(null);
						connectHandler.sendEmptyMessageDelayed(1, 30000);
					}
				}
				LogUtils.i("------------SendAquariumXorByte---------->接收的数据" + StringUtil.byte2String(data));
				// Only the low byte selects a case, so a code of 0x115 is handled the same as 21.
				switch (0xFF & action) {

				case 1: // 心跳
					LogUtils.i("-------LxAqCorrectingHandler------------>0x01  心跳");
					// Byte 15 of the heartbeat enables calibration on 0 and disables it on 1;
					// other values leave the button unchanged. A frame that is too short throws,
					// and the exception is reported through MobclickAgent.
					if (data != null) {
						try {
							switch (0xFF & data[15]) {
							case 0: // 未工作
								CalibrateBT.setEnabled(true);
								break;
							case 1: // 工作中
								CalibrateBT.setEnabled(false);
								break;
							default:
								break;
							}
						} catch (Exception e) {
							MobclickAgent.reportError(LxAqCorrectingActivity.this,e);
							e.printStackTrace();
						}
					}
					break;

				// These four codes are 0x15, 0x25, 0x45 and 0x85, the same low nibble under
				// different high nibbles. Their replies are only logged.
				case 21: // 手动工作命令的回复
				case 37:
				case 69:
				case 133:
					LogUtils.i("-------SendAquariumXorByte------------>0x15  手动工作命令的回复");
					if (data != null) {
						try {
							Log.e(TAG, "接收到手动工作命令的回复");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case 22: // 校验命令的回复
				case 38:
				case 70:
				case 134:
					// The reply is acknowledged to sendTimerUtils before the null check, so even
					// an empty frame counts.
					sendTimerUtils.receiveMessage(action);
					if(data!=null){
						try {
							LogUtils.i("----------BaseUntil.AQUARIUM_CORRECTING2------------------------->"+StringUtil.byte2String(data));
							LogUtils.i("----------BaseUntil.AQUARIUM_CORRECTING2------------------------->"+(int) BCDDecode.BCD2Hex(data[13]));
							LogUtils.i("----------BaseUntil.AQUARIUM_CORRECTING2------------------------->"+(int) BCDDecode.BCD2Hex(data[14]));
							LogUtils.i("----------BaseUntil.AQUARIUM_CORRECTING2------------------------->"+(int) BCDDecode.BCD2Hex(data[15]));
							// Byte 14 carries the calibration status. 0 closes the dialog, 1 is
							// only logged, 2 asks the user for a result, and 3 or 4 close the
							// dialog and restore the idle state.
							switch (0xFF & data[14]) {
							case 0: // 取消
								LogUtil.log.e(TAG, "接收到取消命令");
								LogUtils.i("-------BaseUntil.AQUARIUM_CORRECTING------------>返回命令：0x00  取消");
								if(correcting_pupou!=null){
									correcting_pupou.dismiss();
								}
								break;
							case 1: // 开始
								LogUtil.log.e(TAG, "接收到开始命令");
								LogUtils.i("-------BaseUntil.AQUARIUM_CORRECTING------------>返回命令：0x01  开始");
								break;
							case 2: // 校验时间结束
								LogUtil.log.e(TAG, "接收到校验时间结束命令");
								// The dialog is built once and reused, so repeated status 2 frames
								// only show it again.
								if(correcting_pupou==null){
									LogUtils.i("-------BaseUntil.AQUARIUM_CORRECTING------------>返回命令：0x02  校验时间结束");
									correcting_pupou = new Correcting_Pupop(LxAqCorrectingActivity.this,new Correcting_Pupop.onCorrectingValueListener() {
										
										@Override
										public void compeleteCorrecting(String value) {
											// Confirming sends the chosen value with state
											// argument 2 and restores the idle buttons; cancelling
											// below does the same with state 0.
											Value = value;
											SendAquariumXorByte.sendCorrectingCmd(time, BaseUntil.aqariumClass.getAddress(),
													value, 2,-1);
											fillButton.setEnabled(true);
											CalibrateBT.setBackgroundResource(R.drawable.calibratebt_selector);
											isCorrecting = true ;
										}

										@Override
										public void cancelCorrecting(String value) {
											Value = value;
											SendAquariumXorByte.sendCorrectingCmd(time, BaseUntil.aqariumClass.getAddress(),
													value, 0,-1);
											fillButton.setEnabled(true);
											CalibrateBT.setBackgroundResource(R.drawable.calibratebt_selector);
											isCorrecting = true ;
										}
									});
								}
								// Prevents a second show when status 2 arrives again while the
								// dialog is open.
								if(!correcting_pupou.isShowing()){
									correcting_pupou.showDialogWindow();
								}
								break;
							case 3: // 失败
								LogUtil.log.e(TAG, "接收到失败命令");
								LogUtils.i("-------BaseUntil.AQUARIUM_CORRECTING2------------>返回命令：0x03  失败");
								if(correcting_pupou!=null){
									correcting_pupou.dismiss();
								}
								// Failure and success both reset the same three things the cancel
								// branch of getStartCMD does, so the gears and the fill button
								// work again.
								isCorrecting = true ;
								fillButton.setEnabled(true);
								CalibrateBT.setBackgroundResource(R.drawable.calibratebt_selector);
								break;
							case 4: // 成功
								LogUtils.i("-------BaseUntil.AQUARIUM_CORRECTING2------------>返回命令：0x04  成功");
								LogUtil.log.e(TAG, "接收到成功命令");
								if(correcting_pupou!=null){
									correcting_pupou.dismiss();
								}
								isCorrecting = true ;
								fillButton.setEnabled(true);
								CalibrateBT.setBackgroundResource(R.drawable.calibratebt_selector);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case 23: // 强制停止工作命令的回复
					// A forced-stop reply is only acknowledged and logged, with no change to the
					// UI.
					sendTimerUtils.receiveMessage(action);
					if (data != null) {
						try {
							Log.e(TAG, "接收到强制停止工作命令的回复");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
			}
		};
	}
	

	private void initView() {
		
		// Default gear 1, matching the highlight set further down.
		BaseUntil.mMotorState=1;
		
		findViewById(R.id.Hoem).setOnClickListener(this);

		findViewById(R.id.Image).setVisibility(View.GONE); // 隐藏点击灯光的按钮

		changeCheckTimeBtn = (Button) findViewById(R.id.check_btn);

		TextView TitleText = (TextView) findViewById(R.id.TitleText);
			// The title comes from changeName when it is non-null, otherwise from facilityName.
			// With a comma, it is the first comma segment plus "_" plus a sub-part of the segment
			// at the index getKeyTime returns. Without a comma, it is two sub-parts of the whole
			// name joined by "_".
			String string = null;
			if (BaseUntil.aqariumClass.getChangeName() != null) {
				if (BaseUntil.aqariumClass.getChangeName().contains(",")) {
					int len = ToolUtli.getKeyTime( BaseUntil.aqariumClass.getChangeName(), ",");
					string = BaseUntil.aqariumClass.getChangeName().split(",")[0] +"_"+
							ToolUtli.getStringTOSub( BaseUntil.aqariumClass.getChangeName().split(",")[len],
									1) ;
				} else {
					string = ToolUtli.getStringTOSub( BaseUntil.aqariumClass.getChangeName(),
							0) +"_"+ ToolUtli.getStringTOSub( BaseUntil.aqariumClass.getChangeName(),
							1) ;
				}
			} else {
				if ( BaseUntil.aqariumClass.getFacilityName().contains(",")) {
					int len = ToolUtli.getKeyTime( BaseUntil.aqariumClass.getFacilityName(), ",");
					string = BaseUntil.aqariumClass.getFacilityName().split(",")[0] +"_"+ ToolUtli
							.getStringTOSub( BaseUntil.aqariumClass.getFacilityName().split(",")[len],
									1) ;
				} else {
					string = ToolUtli.getStringTOSub( BaseUntil.aqariumClass.getFacilityName(),
							0) +"_"+ ToolUtli.getStringTOSub( BaseUntil.aqariumClass.getFacilityName(),
							1) ;
				}
			}

		TitleText.setText(string);
		la_linear = (LinearLayout) findViewById(R.id.la_linear);
		mada1 = (Button) findViewById(R.id.la_mada1);
		mada2= (Button) findViewById(R.id.la_mada2);
		mada3 = (Button) findViewById(R.id.la_mada3);
		mada4 = (Button) findViewById(R.id.la_mada4);

		// Each gear button is labelled with the matching comma part of the facility name.
		mada1.setText(getSplit(1));
		mada2.setText(getSplit(2));
		mada3.setText(getSplit(3));
		mada4.setText(getSplit(4));
		mada1.setOnClickListener(this);
		mada2.setOnClickListener(this);
		mada3.setOnClickListener(this);
		mada4.setOnClickListener(this);

		setRaduioButtonSelect(1); // 设置系统第一档默认选中状态

		// The last character of the product code is the gear count, and it must be a digit. 1
		// hides the whole row, 2 hides gears 3 and 4, 3 hides gear 4, and any other digit, such as
		// 4, shows all four.
		String lxCode = BaseUntil.aqariumClass.getChanpingCode();

		String code = lxCode.substring(lxCode.length() - 1, lxCode.length());

		if (Integer.valueOf(code) == 1) { //1档隐藏档位布局
			la_linear.setVisibility(View.GONE);
		} else if (Integer.valueOf(code) == 2) { //2档隐藏第3、4档
			mada3.setVisibility(View.GONE);
			mada4.setVisibility(View.GONE);
		} else if (Integer.valueOf(code) == 3) {//3档隐藏第4档
			mada4.setVisibility(View.GONE);
		}

		fillButton = (Button) findViewById(R.id.FillButton);

		CalibrateBT = (Button) findViewById(R.id.CALIBRATEButton);

		// A stored state of 1 starts the calibrate button disabled; a later heartbeat can enable
		// it again.
		if (BaseUntil.aqariumClass.getFacilityCurrentState() == 1) { //泵工作时，校验按钮禁用
			CalibrateBT.setEnabled(false);
		}

		// The loop reposts itself before checking isMyRun, so it ticks once a second. A software
		// version above 0.4 sends "0xFFFF": "0.5" takes that branch, while "0.4" sends "5". The
		// version must parse as a float. When the flag is false, removeCallbacks cancels the
		// repost just made, and a forced stop is sent.
		myRun = new Runnable() {

			@Override
			public void run() {
				LxAqCorrectingHandler.postDelayed(this, 1000);
				if (isMyRun) {
					if(Float.valueOf( BaseUntil.aqariumClass.getSoftwareVersions())>0.4f){
						SendAquariumXorByte.sendManualWorkCmd( BaseUntil.aqariumClass.getAddress(), "0xFFFF", true,-1);
					}else{
						SendAquariumXorByte.sendManualWorkCmd( BaseUntil.aqariumClass.getAddress(),"5", true,-1);
					}
				} else {
					LxAqCorrectingHandler.removeCallbacks(this);
					SendAquariumXorByte.sendForcedStopWorkCmd( BaseUntil.aqariumClass.getAddress());
					fillButton.clearAnimation();
				}
			}
		};

	}

	@SuppressLint("ClickableViewAccessibility")
	private void bindEvent() {
		fillButton.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// A long press starts the spinning animation and runs the first tick of myRun on
				// the next pass of the handler's message loop.
				Animation circle_anim = AnimationUtils.loadAnimation(LxAqCorrectingActivity.this, R.anim.rotate);
				LinearInterpolator interpolator = new LinearInterpolator(); // 设置插值器
				circle_anim.setInterpolator(interpolator);
				fillButton.startAnimation(circle_anim);
				LxAqCorrectingHandler.postDelayed(myRun, 0);
				return false;
			}
		});

		fillButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Releasing the finger or a cancelled gesture ends the fill: the loop is removed and
				// forced stop is sent at once. Returning false keeps the long-press detection working.
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					LxAqCorrectingHandler.removeCallbacks(myRun);
					SendAquariumXorByte.sendForcedStopWorkCmd( BaseUntil.aqariumClass.getAddress());
					fillButton.clearAnimation();
				}
				return false;
			}
		});
		
		// Each tap alternates between starting and cancelling a calibration, as getStartCMD
		// decides from isCorrecting.
		CalibrateBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LogUtils.i("----------BaseUntil.AQUARIUM_CORRECTING2------------------->isCorrecting："+isCorrecting);
				getStartCMD();
			}
		});
	}

	/**
	 * Only while true do incoming frames re-arm the connection timeout.
	 */
	private boolean isResume;
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LxAqCorrectingActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
		isResume = true;
		isMyRun = true;
		BaseUntil.CURRENT_ACTIVITY = LxAqCorrectingActivity.class.getSimpleName();
		// Registers this screen for network callbacks, so noNetwork can close it.
		BaseUntil.reciver.setmListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set first so that frames still posted to the static handler are ignored from now on.
		destroyed = true;
		if (LxAqCorrectingHandler != null)
			LxAqCorrectingHandler.removeCallbacksAndMessages(null);
		if (correcting_pupou != null)
			correcting_pupou.dismiss();
		if (connectHandler != null) {
			connectHandler.removeCallbacksAndMessages(null);
			// Once this is null, later frames cannot re-arm it, because the handler returns on
			// destroyed before touching it.
			connectHandler = null;
		}
	}

	/**
	 * Highlights only the chosen gear with lxaq_bg_two and gives the others lxaq_bg; a value
	 * outside 1 to 4 leaves all four plain. It also marks the screen idle.
	 */
	private void setRaduioButtonSelect(int state) { // 设置选中灯光控件状态
		
		isCorrecting = true ;

		if (state == 1) {
			mada1.setBackgroundResource(R.color.lxaq_bg_two);
		}else {
			mada1.setBackgroundResource(R.color.lxaq_bg);
		}

		if (state == 2) {
			mada2.setBackgroundResource(R.color.lxaq_bg_two);
		}else {
			mada2.setBackgroundResource(R.color.lxaq_bg);
		}

		if (state == 3) {
			mada3.setBackgroundResource(R.color.lxaq_bg_two);
		}else {
			mada3.setBackgroundResource(R.color.lxaq_bg);
		}

		if (state == 4) {
			mada4.setBackgroundResource(R.color.lxaq_bg_two);
		}else {
			mada4.setBackgroundResource(R.color.lxaq_bg);
		}
	}

	/**
	 * 得到指定档位的灯光单位
	 * 
	 * @param NoW
	 * @return String
	 */
	private String getSplit(int NoW) {
		LogUtils.i("-------------getSplit----------->"+ BaseUntil.aqariumClass.getFacilityName());
		LogUtils.i("-------------getSplit----------->"+ToolUtli.getKeyTime(BaseUntil.aqariumClass.getFacilityName(), "_"));
		
		String string;
		// Takes the underscore segment at index Num-1 when Num is above 1, otherwise the first
		// one. If that segment has commas, part NoW is returned, so part 0 is never used. For
		// "x,a,b,c,d" and NoW 2 the result is "b"; a segment with fewer parts throws.
		int Num = ToolUtli.getKeyTime(BaseUntil.aqariumClass.getFacilityName(), "_");
		if(Num > 1){
			string = BaseUntil.aqariumClass.getFacilityName().split("_")[Num-1];
		}else{
			string = BaseUntil.aqariumClass.getFacilityName().split("_")[0];
		}
		
		LogUtils.i("-------------getSplit----------->"+string);
		
		if (string.contains(",")) {
			ToolUtli.getKeyTime(string, ",");
			string = string.split(",")[NoW];
		}
		return string;
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.Hoem) { // 返回上一页
			finish();
		} else if (id == R.id.la_mada1) {
			// While a calibration runs, gear taps are ignored, so the gear sent with it cannot
			// change partway through.
			if(!isCorrecting){
				return ;
			}else{
				BaseUntil.mMotorState=1;
				setRaduioButtonSelect(1);
			} //更改选中状态
		} else if (id == R.id.la_mada2) {
			if(!isCorrecting){
				return ;
			}else{
				BaseUntil.mMotorState=2;
				setRaduioButtonSelect(2);
			} //更改选中状态
		} else if (id == R.id.la_mada3) {
			if(!isCorrecting){
				return ;
			}else{
				BaseUntil.mMotorState=3;
				setRaduioButtonSelect(3);
			} //更改选中状态
		} else if (id == R.id.la_mada4) {
			if(!isCorrecting){
				return ;
			}else{
				BaseUntil.mMotorState=4;
				setRaduioButtonSelect(4);
			} //更改选中状态
		}
	}
	
	public void changetime(View view){
		// Toggles between 10 with white text and 50 with amber text. Only correcting commands sent
		// after the toggle use the new value.
		if(clickChangeCheckBtn){
			time = 10;
			clickChangeCheckBtn = false;
			changeCheckTimeBtn.setTextColor(Color.parseColor("#ffffff"));
		}else{
			time = 50;
			clickChangeCheckBtn = true;
			changeCheckTimeBtn.setTextColor(Color.parseColor("#e8a94f"));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("LxAqCorrectingActivity");
		MobclickAgent.onPause(this);
		isResume = false;
		// Clearing the flag makes the next myRun tick send a forced stop and stop repeating.
		isMyRun = false;
		sendTimerUtils.stopSend();
		BaseMethods.removetimer();
		if(connectHandler!=null){
			connectHandler.removeCallbacksAndMessages(null);
		}

		// Leaving the screen always sends a cancel (state 0) with the current gear and time, then
		// restores the idle buttons.
		SendAquariumXorByte.sendCorrectingCmd(time, BaseUntil.aqariumClass.getAddress(),
				Value, 0,-1);
		fillButton.setEnabled(true);
		CalibrateBT.setBackgroundResource(R.drawable.calibratebt_selector);
		isCorrecting = true ;
	}
	
	/** 校验的 循环发码
	 */
	private void getStartCMD() {
		// Starting sends state 1 and disables the fill button, so the pump cannot be run by hand
		// while calibrating; the next tap sends state 0 and undoes this.
		if(isCorrecting){
			SendAquariumXorByte.sendCorrectingCmd(time, BaseUntil.aqariumClass.getAddress(),
					Value, 1,-1);
			isCorrecting = false;
			fillButton.setEnabled(false);
			CalibrateBT.setBackgroundResource(R.drawable.calibratebt_down_selector);
		}else{
			SendAquariumXorByte.sendCorrectingCmd(time, BaseUntil.aqariumClass.getAddress(),
					Value, 0,-1);
			fillButton.setEnabled(true);
			CalibrateBT.setBackgroundResource(R.drawable.calibratebt_selector);
			isCorrecting = true;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The dialog is dismissed after the Activity has begun finishing, so it does not outlive
		// the screen.
		if(correcting_pupou!=null){
			correcting_pupou.dismiss();
		}
	}
	
	
	/**
	 * Shown when no frame has arrived for 30 s. The OK button clears and nulls connectHandler so
	 * that no further timeout fires, then opens FendenoMainActivity without finishing this screen.
	 */
	private void   toZetligthMainActivityDialog(){
		Error_Popup popup = new Error_Popup(LxAqCorrectingActivity.this, R.layout.aq_error_dialog);
		popup.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
			
			@Override
			public void onShow(View view) {
				((TextView) view.findViewById(R.id.Aq_error_content)).setText(R.string.connection_failed);
				view.findViewById(R.id.aq_error_ok).setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (connectHandler != null) {
							connectHandler.removeCallbacksAndMessages(null);
							connectHandler = null;
						}
						Intent intent = new Intent(getApplicationContext(), FendenoMainActivity.class);
						startActivity(intent);
					}
				});
			}
		});
		popup.showDialogWindow();
	}
	
	@Override
	public void haveNetwork(int type, String name) {
	}

	@Override
	public void noNetwork() {
		// Losing the network closes the screen, and onPause then sends the cancel command.
		finish(); 
	}

}
