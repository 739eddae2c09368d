/*
 * Runs the control screen for one multi-pump dosing device: it reads the selected pump's settings
 * over the network, shows them, and sends each edit back through SendAquariumXorByte. State is
 * shared through static BaseUntil fields, mainly aqariumClass (the device record passed in as
 * extra "Itme") and mMotorState (the selected pump, 1 to 4). Device replies arrive on the static
 * LxAQMainHandelr, keyed by command code, and update the record and the views. A read sets
 * ismGetData or mTimeSign, shows the wait dialog with its 10-second timeout, and sends the
 * request; the matching reply clears the flag. Home and the back key return the updated record to
 * the caller under "ACItems".
 */
package com.fendeno.aquarium;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.avos.avoscloud.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.FendenoMainActivity;
import com.fendeno.aquarium.adapter.ManualDataAdapter;
import com.fendeno.aquarium.biz.AquariumHandlerData;
import com.fendeno.aquarium.biz.Aquarium_processingData;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.aquarium.entiny.Item;
import com.fendeno.aquarium.mInterface.mTextWatcher;
import com.fendeno.aquarium.tool.ComparatorUtlis;
import com.fendeno.aquarium.tool.DigitalClockUtlis;
import com.fendeno.aquarium.tool.SendAquariumXorByte;
import com.fendeno.aquarium.view.Popup.AddTime_Popup;
import com.fendeno.aquarium.view.Popup.DDBPotion_Popup;
import com.fendeno.aquarium.view.Popup.DeleteAndOff_Popup;
import com.fendeno.camera.unit.ToastUntil;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseDialog;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.DporXp;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.CapacityView;
import com.fendeno.view.CircularProgressBar.CustomProgressDialog;
import com.fendeno.view.Popup.DateTime_Popup;
import com.fendeno.view.Popup.Error_Popup;
import com.fendeno.view.Popup.view.BaseDialogWindow;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 
 * 微滴
 *
 */
@SuppressWarnings("deprecation")
public class LxAQMainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnLongClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {
	
	/**
	 * Static so code outside this Activity can post device replies here, with msg.what as the
	 * command code and msg.obj as the raw reply bytes. It is also handed to DigitalClockUtlis in
	 * initView. It is reassigned in every onCreate, so it refers to the newest instance.
	 */
	public static Handler LxAQMainHandelr;
	public static String TAG = "LxAQMainActivity";
	
	/**
	 * Product code from the device record, with one "0" put in front when it is shorter than eight
	 * characters, so "1234567" becomes "01234567". Its character at index 7 decides which pump
	 * buttons initView shows.
	 */
	private String LxAqCode = "";
	/**
	 * Text from extra "posName"; getSplit takes the page title and the four pump button labels
	 * from it.
	 */
	private String title_name = "";
	/**
	 * One-based number (1 to 4) of the pump button last long-pressed. Both the rename command and
	 * the rename reply's mBtmada[btPos-1] use it, so it stays -1 until showDialog runs.
	 */
	private int  btPos = -1;
	/**
	 * Name typed in the rename dialog that is waiting to be sent or confirmed. The add-total reply
	 * (24/40/72/136) sends a rename when it differs from the current name, and the rename reply
	 * resets it to an empty string. It is null until showDialog first sets it.
	 */
	private String updatename;
	
	/**
	 * 单位换算系数
	 */
	private float devicesize=1f;
	
	/**
	 * Dialog shared by showDialog and the calculation result popup; the calculation path dismisses
	 * any older one before it builds a new one.
	 */
	private BaseDialog exitdialog;
	
	/**
	 * 按钮
	 */
	private Button mada1,mada2,mada3,mada4;
	
	/**
	 * The same four buttons as mada1..mada4, held in an array so the rename reply can relabel
	 * button btPos-1.
	 */
	private Button[] mBtmada = new Button[4];

	/**
	 * 无网络提示框
	 */
	Error_Popup errorPopup;

	/**
	 * Row holding the four pump buttons; it is hidden when the product code's last digit is 1.
	 */
	private LinearLayout madaLine;
	
	/**
	 * 设置的日期时间
	 */
	private int year, month, day, yea, hour, minute;
	
	private ImageView CalculationBt;
	private TextView  AQMainTitlText;
	
	/**
	 * Starts the monthly working-days read; it is disabled along with the other manual controls
	 * while auto mode is shown.
	 */
	private Button CalendarImage;
	/***
	 *数字时钟 
	 */
	private TextView digitaLcockText;
	/**
	 * Drives the clock text from a device time. setTimes takes a zero-based month, so every call
	 * here passes month-1. onDestroy stops its timer.
	 */
	private DigitalClockUtlis ClockUtlis;
	/***
	 * 滴定页脚
	 */
	private EditText TitrationEditText;
	/**
	 * Start/stop titration button. A click sends a manual dose when isStart is set and a forced
	 * stop otherwise.
	 */
	private Button startOrOffBT;           
	/**
	 * 编辑AUTO/Manual按钮
	 */
	private Button autoEditBt, autoScanningBt;
	/***
	 * 自动手动模式
	 */
	private RadioButton AUTORadioBT,ManualRadioBT;
	

	/***
	 * 添加时间按钮
	 */
	private Button addTimeImage;
	
	/***
	 * 手动数据列表
	 */
	private  ListView ManualDataListView;
	/**
	 * Manual schedule entries shown in the list. Each popup hands back a list that replaces this
	 * reference. The add, switch and delete paths sort it with ComparatorUtlis; every path sends
	 * it and stores it through updateManualListData.
	 */
	private ArrayList<AqariumManualClass> ManualListData;
	private ManualDataAdapter.OnOffListener ManualDataListener;
	private ManualDataAdapter ManualAdapter;
	/**
	 * True while the titration field holds non-blank text. The text watcher sets it, and it is
	 * cleared after a dose is sent.
	 */
	private boolean isStart = false;
	
	/**
	 * Remaining-liquid gauge, shown only when the device software version parses to 0.3 or higher.
	 */
	private CapacityView percentage_txt;
	
	
	/***********************************************************************ACTIVITY 间的跳转请求与返回值**********************************************************************************/
	/****
	 * 跳转日历返回值
	 */
	public static final int REQUEST_CODE = 1;
	/**
	 * Result code returned to the caller, together with the device record under "ACItems".
	 */
	public static final int LISTRESULT_CODE = 2;
	/**
	 * Request codes for the product scan page and the auto mode edit page; onActivityResult
	 * dispatches on them.
	 */
	public static final int REQUEST_SCAN_CODE = 0x0003;
	public static final int REQUEST_AUTO_PAGE_CODE = 0x0004;
	
	/**
	 * Created when first needed by startProgressDialog and set back to null by stopProgressDialog,
	 * so each wait builds a fresh dialog.
	 */
	private CustomProgressDialog progress = null; 
	
	// 上一次的按钮 
	private int mPreviousSign = 0;
	/**
	 * Set to 1 only when the calendar button requests the monthly working days. While it is
	 * negative, the monthly reply is ignored. After the reply opens the calendar page, it is reset
	 * to -1.
	 */
	private int mTimeSign = -1;
	/**
	 * Set to 1 before each pump data read. A read reply that arrives while it is negative still
	 * cancels the timeout but is not parsed. A fully parsed reply resets it to -1.
	 */
	private int ismGetData= -1;
	/**
	 * Turns true after the first pump data read succeeds. The timeout closes the page only while
	 * it is still false.
	 */
	private boolean isdata = false;
	/**
	 * True between onResume and onPause.
	 */
	private boolean isResume;
	/*
	 * 超时未获取到数据时关闭页面 
	 */
	@SuppressLint("HandlerLeak")
	private Handler connectHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs 10 seconds after startProgressDialog unless a pump data reply (16/32/64/128)
			// has removed it first. It hides the wait dialog and stops resends. It closes the page
			// only if no pump data was ever read, so a slow reply after switching pumps leaves the
			// page open with the earlier data.
			LogUtils.i("---------------->开始关机定时器");
			stopProgressDialog();
			sendTimerUtils.stopSend();
			if(!isdata){
				finish();
			}
		};
	};
	
	
	/**
	 * Last total amount sent from the rename dialog, in base units after conversion and rounding.
	 */
	private float total = 0;
	/**
	 * Target for pump data reads. The broadcast value is only the default; initView replaces it
	 * with the record's address, and a successful read writes it back into the new record.
	 */
	private String ip = "255.255.255.255";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lx_aqmain);
		//统一语言
		LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
		Intent intent = getIntent();
		// The extra "Itme" must be present, because the next statement dereferences it. The record
		// lives in the shared BaseUntil field, so this page and the pages it opens work on the
		// same object.
		BaseUntil.aqariumClass = (AqariumClass) intent.getSerializableExtra("Itme");
		title_name = intent.getStringExtra("posName");
		//商品编码  
		if(BaseUntil.aqariumClass.getChanpingCode().length()<8){
			LxAqCode="0"+BaseUntil.aqariumClass.getChanpingCode();
		}else{
			LxAqCode= BaseUntil.aqariumClass.getChanpingCode();
		}
		
		// The padded code is converted to bytes with BCDDecode.HexString2Bytes and kept in
		// BaseUntil.AQCodeByte.
		BaseUntil.AQCodeByte= BCDDecode.HexString2Bytes(LxAqCode);
		LogUtils.i("---------LxAQMainActivityABCD------------->" + LxAqCode);
		// initHandler must run before initView, because initView passes LxAQMainHandelr to the
		// clock and sends the first read, whose reply lands on that handler.
		initHandler();
		initView();
	}
	
	
	/**
	 * Builds the static reply handler. Every branch except the heartbeat first passes the code to
	 * sendTimerUtils.receiveMessage, and every branch works on the shared record. Replies that are
	 * not pump data or monthly dates act only when msg.obj is non-null.
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler(){
	 LxAQMainHandelr = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The switch uses msg.what masked to one byte. For example, 35 = 0x23 is command 3
			// flagged for the second pump, and each pump group lists its flags 1, 2, 4 and 8 as
			// four cases. Codes 1 and 3 carry no pump flag.
			byte[] result = (byte[]) msg.obj;
			// 低4位为命令，高位为泵号
			switch (msg.what & 0xFF) {
			case 1: // 心跳
			if (result != null) {
					try {
						LogUtils.i("--------------0x01------------>" + StringUtil.byte2String(result));
						// Heartbeat, read only on software version 0.3 or higher. Each pump has a
						// two-byte slot starting at byte 16, chosen by the selected pump: pump 1
						// reads byte 16, pump 3 byte 20, pump 4 byte 22. A byte of 0xAA means 100;
						// any other byte goes through BCDDecode.BCD2Hex. A version string that
						// does not parse throws and is reported in the catch.
						if(Float.valueOf(BaseUntil.aqariumClass.getSoftwareVersions())>=0.3){
							int aoutAddPercentage = 0;
							if ((result[16+(BaseUntil.mMotorState-1)*2] & 0xFF) == 0xAA) {
								aoutAddPercentage =100;
							} else {
								aoutAddPercentage = BCDDecode.BCD2Hex(result[16+(BaseUntil.mMotorState-1)*2]);
							}
							LogUtils.i(TAG + "------滴定泵的心跳---" + BaseUntil.mMotorState+ "------->aoutAddPercentage=" + aoutAddPercentage);
							BaseUntil.aqariumClass.setSurplusPercentage(aoutAddPercentage);
							percentage_txt.setVisibility(View.VISIBLE);
							percentage_txt.setPower(BaseUntil.aqariumClass.getSurplusPercentage());
						}
					} catch (Exception e) {
						e.printStackTrace();
						 MobclickAgent.reportError(LxAQMainActivity.this, e);
					}
				
				}
				break;
			// Auto parameter replies only log. The record was already switched to mode 1 when the
			// AUTO radio button sent the command.
			case 19: case 35: case 67: case 131: // 自动添加参数的回复
				sendTimerUtils.receiveMessage(msg.what);
				if (result != null) {
					try {
						LogUtil.log.e(TAG, "接收到自动添加参数的回复");
					} catch (Exception e) {
						MobclickAgent.reportError(LxAQMainActivity.this, e);
						e.printStackTrace();
					}
				}
				break;
			case 20: case 36: case 68: case 132: // 设定每天工作时间参数的回复
				sendTimerUtils.receiveMessage(msg.what);
				if (result != null) {
					try {
						Log.e(TAG, "接收到设定每天工作时间参数的回复");
					} catch (Exception e) {
						MobclickAgent.reportError(LxAQMainActivity.this, e);
						e.printStackTrace();
					}
				}
				break;
			case 21: case 37: case 69: case 133: // 手动工作的回复
				sendTimerUtils.receiveMessage(msg.what);
				if (result != null) {
					try {
						LogUtil.log.e(TAG, "接收到手动工作的回复");
						// A manual dose reply puts the record back in manual mode 0 and empties
						// the titration field, which disarms the start button through its text
						// watcher.
						BaseUntil.aqariumClass.setOperationMode(0);
						TitrationEditText.setText("");
					} catch (Exception e) {
						MobclickAgent.reportError(LxAQMainActivity.this, e);
						e.printStackTrace();
					}
				}
				break;
			case 23: case 39: case 71: case 135: // 强制停止工作的回复
				sendTimerUtils.receiveMessage(msg.what);
				if (result != null) {
					LogUtil.log.e(TAG, "接收到强制停止工作的回复");
						TitrationEditText.setText("");	
						// After a forced-stop reply, the field is emptied and the button shows
						// STOP again.
						startOrOffBT.setText(R.string.STOP);
				
				}
				break;
			case 18: case 34: case 66: case 130: // 设定每月工作日期的回复
				sendTimerUtils.receiveMessage(msg.what);
				if (result != null) {
					Log.e(TAG, "接收到设定每月工作日期的回复");
				}
				break;
			case 3:
				//设置当前时间
				sendTimerUtils.receiveMessage(msg.what);
				if (result != null) {
					try {
						Log.e(TAG, "接收到设置当前时间的回复");
						// Confirms the time picked in the DateTime_Popup. The year, month, day,
						// hour and minute fields saved there go to the clock with a zero-based
						// month, and into the record as strings with seconds set to 0.
						ClockUtlis.setTimes(year, month-1, day, hour, minute, 0);
						BaseUntil.aqariumClass.setYear(String.valueOf(year));
						BaseUntil.aqariumClass.setMonth(String.valueOf(month));
						BaseUntil.aqariumClass.setSun(String.valueOf(day));
						BaseUntil.aqariumClass.setHour(String.valueOf(hour));
						BaseUntil.aqariumClass.setMinute(String.valueOf(minute));
						BaseUntil.aqariumClass.setSec(String.valueOf(0));
					} catch (Exception e) {
						MobclickAgent.reportError(LxAQMainActivity.this, e);
						e.printStackTrace();
					}
				}
				break;
			case 16: case 32: case 64: case 128: // 读取泵数据
				LogUtils.i("------------读取数据------------>" + StringUtil.byte2String(result));
				sendTimerUtils.receiveMessage(msg.what);
				// Any read reply cancels the timeout, even one that the next check then ignores
				// because no read is pending.
				if(connectHandler!=null){
					connectHandler.removeCallbacksAndMessages(null);
				}
				// Parsing happens only when a read was requested, so a reply that arrives after
				// ismGetData was reset to -1 changes nothing.
				if(ismGetData<0) break;
				if (result != null) {
					stopProgressDialog();
					// Highlights the button for BaseUntil.mMotorState, which the button that
					// started this read set.
					setRaduioButtonSelect(BaseUntil.mMotorState);
					try {
						// With BaseUntil.DDB_DEVICE the frame carries 30 extra bytes of manual
						// schedule data, which shift the version byte and the name list by 30.
						int ceshi = BaseUntil.DDB_DEVICE?30:0;
						LogUtils.i("------------读取数据------------>" + ceshi);
						// The length checks use break, which leaves the whole switch. The wait
						// dialog is already gone, but the list, the clock, isdata and ismGetData
						// stay as they were.
						if (result.length < 22) break;
						// Declared frame length comes from bytes 1-2. The fixed layout is: bytes
						// 3-6 date, 8-13 product code, 14-16 and 17-19 the two speeds, 21 barcode
						// length, and the barcode from byte 22. Every field after the barcode is
						// offset by its length.
						int ProtocolLength = BCDDecode.byteToInt(result[1], result[2]);
						// 获取到商品编码
						byte[] code = new byte[6];
						System.arraycopy(result, 8, code, 0, code.length);
						String chanpingCode = new String(code, "UTF-8");
						// 获取到当前时间 年月日
						byte[] time = new byte[4];
						System.arraycopy(result, 3, time, 0, time.length);
						// 加药速度
						byte[] aoutAddSpeed = new byte[3];
						byte[] mMaxAddSpeed = new byte[3];
						System.arraycopy(result, 14, aoutAddSpeed, 0,
								aoutAddSpeed.length);
						System.arraycopy(result, 17, mMaxAddSpeed, 0,
								mMaxAddSpeed.length);
						// 获取到条形码
						int barCodeLength = result[21] & 0xFF;
						// The declared length must fit in the received array and reach one past
						// the version byte. With a 0-byte barcode and no DDB offset, the minimum
						// is 67 and the version sits at byte 66.
						if (ProtocolLength > result.length || ProtocolLength < 67 + barCodeLength + ceshi) break;
						byte[] barCode = new byte[barCodeLength];
						System.arraycopy(result, 22, barCode, 0, barCode.length);
						
						//获取到版本号
						int num = Integer.valueOf(BCDDecode.BCD2Hex(result[66+ barCodeLength + ceshi]));
						//如果版本号大于10，版本号为<->.<>
						String writeVersion = null;
						if(num>=10){
							writeVersion =(num/10)+"."+num%10;
							
							LogUtils.i(TAG+"---滴定泵获取版本号---->"+writeVersion);
						}else {
							writeVersion ="0."+num;
							LogUtils.i(TAG+"---滴定泵获取版本号---->"+writeVersion);
						}
						//判断条形码是否有值 
						String barStr="";
						// An all-zero barcode field counts as no barcode and leaves barStr empty.
						// The AUTO radio button, the auto edit button and setRadioBTSelect all
						// test for that empty string.
						boolean isHaveAC = false;
						for(int i = 0 ; i < barCode.length;i++){
							if((barCode[i] & 0xFF) != 0){
								isHaveAC = true;
								break;
							}
						}
						if(isHaveAC){
						    barStr=new String(barCode, "UTF-8");
						}
						Log.e(TAG, "接收到的条形码的数据=" + barStr);
						// Each of the two percentages is built from three bytes after the barcode
						// (25-27 and 28-30 plus its length): the first byte's decoded value, the
						// second through format2LenStr, a decimal point, then the third byte's
						// value, parsed as a float.
						float miancePercentage = Float.parseFloat(new StringBuffer().append(""+(int)BCDDecode.BCD2Hex(result[25 + barCodeLength])).append(AquariumHandlerData.format2LenStr(BCDDecode.BCD2Hex(result[26+ barCodeLength]))).append(".").append(""+(int)BCDDecode.BCD2Hex(result[27+ barCodeLength])).toString());
						float lubiPercentage = Float.parseFloat(new StringBuffer().append(""+(int)BCDDecode.BCD2Hex(result[28 + barCodeLength])).append(AquariumHandlerData.format2LenStr(BCDDecode.BCD2Hex(result[29+ barCodeLength]))).append(".").append(""+(int)BCDDecode.BCD2Hex(result[30+ barCodeLength])).toString());
						//手动数据
						byte[] manualBytes = new byte[ 30 + ceshi ];
						System.arraycopy(result, 33 + barCodeLength , manualBytes, 0, manualBytes.length);
						// 名称列表，以逗号分隔
						int j = 1 + ceshi;
						byte[] bt = new byte[ProtocolLength-(66+barCodeLength + j ) ];
						System.arraycopy(result,  66+barCodeLength + j , bt, 0, bt.length);
						String nameStr = new String(bt, "UTF-8");
						String[] codeList = nameStr.split(",");
						// The shared record is replaced by what Aquarium_processingData.AddOneData
						// returns from these fields. An encoding failure keeps the old record and
						// continues below.
						BaseUntil.aqariumClass = Aquarium_processingData.AddOneData(
								result, chanpingCode, aoutAddSpeed, mMaxAddSpeed,
								time, barStr, miancePercentage, lubiPercentage,manualBytes,codeList,ProtocolLength,barCodeLength,"",writeVersion);
						} catch (UnsupportedEncodingException e) {
						MobclickAgent.reportError(LxAQMainActivity.this, e);
						e.printStackTrace();
					}
						// After the catch, the record takes the page's address and, on version 0.3
						// or higher, the gauge shows its remaining percentage.
						BaseUntil.aqariumClass.setAddress(ip);
						if(Float.valueOf(BaseUntil.aqariumClass.getSoftwareVersions())>=0.3){
							percentage_txt.setVisibility(View.VISIBLE);
							percentage_txt.setPower(BaseUntil.aqariumClass.getSurplusPercentage());
						}
						// Fills the existing list object instead of replacing it, then rebinds the
						// adapter. setRadioBTSelect may flip the mode radio buttons and so run
						// their listeners, which send commands.
						ManualListData.clear();
						ManualListData.addAll(BaseUntil.aqariumClass.getAqariumManual());
						LogUtils.i("------ManualAdapter获取数据------>"+ManualListData.size());
						LogUtils.i("------ManualAdapter获取数据------>"+ManualListData.toString());
						
						setRadioBTSelect();
						ManualAdapter.setManualDataList(ManualListData);
						ManualAdapter.notifyDataSetChanged();
						
						// Shows the device clock from the record. Each time field must hold a
						// number, or parseInt throws here.
						ClockUtlis.setTimes(
								Integer.parseInt(BaseUntil.aqariumClass
										.getYear()), Integer
										.parseInt(BaseUntil.aqariumClass
												.getMonth()) - 1, Integer
										.parseInt(BaseUntil.aqariumClass
												.getSun()), Integer
										.parseInt(BaseUntil.aqariumClass
												.getHour()), Integer
										.parseInt(BaseUntil.aqariumClass
												.getMinute()), Integer
										.parseInt(BaseUntil.aqariumClass
												.getSec()));
						BaseUntil.aqariumClass.setIsUpdate(true);
						// Marks the read as complete. Later read replies are skipped until a pump
						// button sets ismGetData again, and the timeout no longer closes the page.
						ismGetData= -1;
						isdata=true;
						LogUtils.i("------ManualAdapter获取数据------>"+BaseUntil.aqariumClass.getFacilityName());
						LogUtils.i("------ManualAdapter获取数据------>"+BaseUntil.aqariumClass.getChanpingCode());
						LogUtils.i("------ManualAdapter获取数据------>"+BaseUntil.aqariumClass.getFacilityCurrentState());
						LogUtils.i("------ManualAdapter获取数据------>"+BaseUntil.aqariumClass.getYear()+":"+BaseUntil.aqariumClass.getMonth()+":"+BaseUntil.aqariumClass.getSun());
						LogUtils.i("------ManualAdapter获取数据------>"+BaseUntil.aqariumClass.getHour()+":"+BaseUntil.aqariumClass.getMinute()+":"+BaseUntil.aqariumClass.getSec());
						
				}
				break;
			case 17: case 33: case 65: case 129: //读取每月工作日期，1为选中
				sendTimerUtils.receiveMessage(msg.what);
				try {
					if(mTimeSign<0)break;
					if (result != null) {
						Log.e(TAG, "接收到读取每月工作日期的回复");
						LogUtils.i("-------AQUARIUM_MONTHLY_WORKING_DATE----------->每月工作日期的处理");
						// Thirty-one day flags start at byte 14. A byte of exactly 1 marks that
						// day selected, and any other value leaves it unselected. The result is
						// items with ids and labels 1 to 31.
						byte[] itme = new byte[31];
						System.arraycopy(result, 14, itme, 0, itme.length);
						ArrayList<Item> mList = new ArrayList<Item>(); 
						for (int i = 0; i < itme.length; i++) {
							if (itme[i] == 1){
								 Item it = new Item();
								 it.setId(i+1);
								 it.setItemText(""+(i+1));
								 it.setSelect(true);
								 mList.add(it);
							 }else{
								 Item it = new Item();
								 it.setId(i+1);
								 it.setItemText(""+(i+1));
								 it.setSelect(false);
								 mList.add(it);
							 }
						} 
						BaseUntil.aqariumClass.setItem(mList);
						stopProgressDialog();
						// The calendar page receives the record with its day list, and its result
						// comes back through REQUEST_CODE.
						Intent intent = new Intent(LxAQMainActivity.this,LxAqCalendarActivity.class);
						intent.putExtra("FullName", BaseUntil.aqariumClass);
						startActivityForResult(intent, REQUEST_CODE);
						mTimeSign = -1;
					}
				} catch (Exception e) {
					MobclickAgent.reportError(LxAQMainActivity.this, e);
					e.printStackTrace();
				}
				break;
			case 24: case 40: case 72: case 136: // 添加药物总量
				LogUtils.i("-------------ADD_TOTAL_POTION------------------>添加成功");
				sendTimerUtils.receiveMessage(msg.what);
				if (result != null) {
					// Add-total reply. When the pending name equals the part of the facility name
					// before the first "_", the pump counts as refilled and its remaining
					// percentage becomes 100.
					if (BaseUntil.aqariumClass.getFacilityName().split("_")[0].equals(updatename)) {
						BaseUntil.aqariumClass.setSurplusPercentage(100);
					}
					// When a different, non-empty name is pending, the rename command goes out
					// only now, after the total was accepted, for the same button btPos.
					if(updatename.equals("")) break;
					if (!BaseUntil.aqariumClass.getFacilityName().split("_")[0].equals(updatename))
						try {
							byte[] json_bt = updatename.getBytes("UTF8");
							SendAquariumXorByte.sendModifyName(json_bt,
									BaseUntil.aqariumClass.getAddress(),btPos);
						} catch (UnsupportedEncodingException e) {
							MobclickAgent.reportError(LxAQMainActivity.this, e);
							e.printStackTrace();
						}
				}
				break;
			case 25: case 41: case 73: case 137: // 修改药物名称
				sendTimerUtils.receiveMessage(msg.what);
				LogUtils.i("--------ADD_TOTAL_POTION---------------->修改成功");
				if (result != null) {
					// Rename reply. When the name changed, the facility name becomes the new name
					// joined by "_" to ToolUtli.getStringTOSub(old name, 1), and the long-pressed
					// button shows it. updatename is cleared even when result is null.
					if (!BaseUntil.aqariumClass.getFacilityName().split("_")[0].equals(updatename)) 
						BaseUntil.aqariumClass.setFacilityName(updatename+"_"+ToolUtli.getStringTOSub(BaseUntil.aqariumClass.getFacilityName(), 1));
					mBtmada[btPos-1].setText(updatename);						
				}
				updatename="";
				break;
			default:
			}
		}
	};
	}
	
	/**
	 * Returns entry pos of title_name. With a comma, the value from
	 * ToolUtli.getStringTOSub(title_name, 0) is split on commas: index 0 is the title and 1 to 4
	 * are the pump buttons. Without a comma, every index gets that same value. A comma title needs
	 * all five segments, or the split index throws ArrayIndexOutOfBoundsException.
	 */
	private String getSplit(int pos){
		String st="";
		if(title_name.contains(",")){
			ToolUtli.getKeyTime(title_name, ",");
			st =ToolUtli.getStringTOSub(title_name, 0).split(",")[pos];
		}else{
			st =ToolUtli.getStringTOSub(title_name, 0);
		}
		return st;									 
	}
	
	/**
	 * 初始化组件
	 */
	private void initView() {
		// Binds the views, fills them from the record, and finally reads pump 1. Order matters
		// here. setRadioBTSelect runs before the radio listeners are attached, so setting the
		// first state sends nothing. The read is sent last, after sendTimerUtils.stopSend and
		// after clearing BaseUntil.AQCompareList.
		madaLine = (LinearLayout) findViewById(R.id.madaLine);
		mada1 = (Button) findViewById(R.id.mada1);
		mada2 = (Button) findViewById(R.id.mada2);
		mada3 = (Button) findViewById(R.id.mada3);
		mada4 = (Button) findViewById(R.id.mada4);
		CalculationBt = (ImageView) findViewById(R.id.CalculationBt);
		mBtmada[0] = mada1;mBtmada[1] = mada2;mBtmada[2] = mada3;mBtmada[3] = mada4;
		
		
		//按钮名称
		
		mada1.setText(getSplit(1));
		mada2.setText(getSplit(2));
		mada3.setText(getSplit(3));
		mada4.setText(getSplit(4));
		
		
		mada1.setOnClickListener(this);
		mada2.setOnClickListener(this);
		mada3.setOnClickListener(this);
		mada4.setOnClickListener(this);
		CalculationBt.setOnClickListener(this);
		
		mada1.setOnLongClickListener(this);
		mada2.setOnLongClickListener(this);
		mada3.setOnLongClickListener(this);
		mada4.setOnLongClickListener(this);
		
		// Character 7 of the padded code decides which buttons are visible: 1 hides the whole row,
		// 2 hides pumps 3 and 4, 3 hides pump 4, and other digits show all four. A non-digit there
		// throws NumberFormatException.
		if(Integer.valueOf(LxAqCode.substring(6, 8).substring(1, 2))==1){
			madaLine.setVisibility(View.GONE);
		}else if(Integer.valueOf(LxAqCode.substring(6, 8).substring(1, 2))==2){
			mada3.setVisibility(View.GONE);
			mada4.setVisibility(View.GONE);
		}else if(Integer.valueOf(LxAqCode.substring(6, 8).substring(1, 2))==3){
			mada4.setVisibility(View.GONE);
		}
		
		

		// Built once with its OK button wired to dismiss it, so showing it later needs no setup.
		errorPopup = new Error_Popup(this, R.layout.aq_error_dialog);
		errorPopup.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
			
			@Override
			public void onShow(View view) {
				TextView text = (TextView) view.findViewById(R.id.Aq_error_content);
				text.setText(R.string.No_network);
				 view.findViewById(R.id.aq_error_ok)
				 .setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
					 errorPopup.dismiss();
					 }
				 });
			}
		});
		
		ip = BaseUntil.aqariumClass.getAddress();
		
		findViewById(R.id.Hoem).setOnClickListener(this);
		
		AQMainTitlText=(TextView) findViewById(R.id.TitleText);
		
		percentage_txt = (CapacityView) findViewById(R.id.lx_percentage_txt);
		// The gauge appears only from software version 0.3; below that it keeps its layout
		// visibility.
		if(Float.valueOf(BaseUntil.aqariumClass.getSoftwareVersions())>=0.3){
			percentage_txt.setVisibility(View.VISIBLE);
			percentage_txt.setPower(BaseUntil.aqariumClass.getSurplusPercentage());
		}	
		LogUtils.i("当前得到的百分比的值："+BaseUntil.aqariumClass.getSurplusPercentage()+"%.....................");
		AQMainTitlText.setText(getSplit(0)+"_"+ToolUtli.getStringTOSub(title_name, 1));
		LogUtils.i("---------LxAQMainActivityABCD-------------->" + title_name);
		// This log line reads element 1 of title_name split on "_", so title_name must contain an
		// underscore.
		LogUtils.i("---------LxAQMainActivityABCD-------------->" + getSplit(0)+"-----------------"+title_name.split("_")[1]);
		//日历时钟
		digitaLcockText= (TextView) findViewById(R.id.digitalClock);
		digitaLcockText.setOnClickListener(this);
		// The clock receives the static reply handler, and the record's time fields set its start
		// value.
		ClockUtlis = new DigitalClockUtlis(digitaLcockText, LxAQMainHandelr);
		ClockUtlis.setTimes(Integer.parseInt(BaseUntil.aqariumClass.getYear()), 
							Integer.parseInt(BaseUntil.aqariumClass.getMonth())-1, 
							Integer.parseInt(BaseUntil.aqariumClass.getSun()), 
							Integer.parseInt(BaseUntil.aqariumClass.getHour()), 
							Integer.parseInt(BaseUntil.aqariumClass.getMinute()),
							Integer.parseInt(BaseUntil.aqariumClass.getSec()));
		
		LogUtils.i("---------LxAQMainActivityABCD-------------->" + BaseUntil.aqariumClass.getYear());	
		LogUtils.i("---------LxAQMainActivityABCD-------------->" + BaseUntil.aqariumClass.getMonth());	
		LogUtils.i("---------LxAQMainActivityABCD-------------->" + BaseUntil.aqariumClass.getSun());	
		LogUtils.i("---------LxAQMainActivityABCD-------------->" + BaseUntil.aqariumClass.getHour());	
		LogUtils.i("---------LxAQMainActivityABCD-------------->" + BaseUntil.aqariumClass.getMinute());	
		LogUtils.i("---------LxAQMainActivityABCD-------------->" + BaseUntil.aqariumClass.getSec());	
		
		// BaseUntil.AQTimeError, set outside this class, only triggers a long toast here.
		if(BaseUntil.AQTimeError){
		ToastUtils.showToastLong(this, getResources().getString(R.string.Time_resolution_error));
		}
		
		CalendarImage = (Button) findViewById(R.id.setCalendarImage);
		CalendarImage.setOnClickListener(this);
		
		//手动数据
		ManualDataListView = (ListView) findViewById(R.id.ManualDataListView);
		ManualDataListView.setOnItemClickListener(this);
		// Starts out as the record's own list object, so changes to it also show in the record
		// until a popup returns a different list.
		ManualListData = BaseUntil.aqariumClass.getAqariumManual();
		// The adapter calls this with a changed list. Like an add, the list is sorted, sent with
		// sendWorkingParametersCmd, and stored.
		ManualDataListener = new ManualDataAdapter.OnOffListener() {
			@Override
			public void onOff(ArrayList<AqariumManualClass> ManualListData) {
				LxAQMainActivity.this.ManualListData = ManualListData;
				LxAQMainActivity.this.ManualListData= ComparatorUtlis.Comparator(LxAQMainActivity.this.ManualListData);
				SendAquariumXorByte.sendWorkingParametersCmd(
						BaseUntil.aqariumClass.getAddress(),
						LxAQMainActivity.this.ManualListData);
				updateManualListData();
			}
		};
		// The adapter holds both the record and the list. updateManualListData and the auto page
		// result refresh both through setAc and setManualDataList.
		ManualAdapter = new ManualDataAdapter(BaseUntil.aqariumClass,this, ManualDataListener);
		ManualDataListView.setAdapter(ManualAdapter);
		ManualDataListView.setOnItemClickListener(this);
		ManualDataListView.setOnItemLongClickListener(this);
		//添加时间
		addTimeImage=(Button) findViewById(R.id.AddTimeImage);
		addTimeImage.setOnClickListener(this);
		
		//AUTO 手动
		 ManualRadioBT = (RadioButton) findViewById(R.id.ManualRadioBT);
		 AUTORadioBT = (RadioButton) findViewById(R.id.AUTORadioBT);
		
		 autoEditBt = (Button) findViewById(R.id.AutoEditBt);
		 autoScanningBt = (Button) findViewById(R.id.AutoScanningBt);
		 autoEditBt.setOnClickListener(this);
		 autoScanningBt.setOnClickListener(this);
			 
		 setRadioBTSelect();
		 
		 // Checking manual enables the manual controls and resends the current schedule. This
		 // listener does not change the record's mode; the popup paths set mode 0 through
		 // updateManualListData.
		 ManualRadioBT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					setEnabled(true);
					SendAquariumXorByte.sendWorkingParametersCmd(
							BaseUntil.aqariumClass.getAddress(),
							ManualListData);
					updateManualListData();
				}
			}
		});
		 
		 // Checking AUTO needs a scanned barcode. Without one, the buttons flip back to manual,
		 // which runs the manual listener above and resends the schedule, and a toast asks for a
		 // scan. With one, the auto parameters are sent, the record's mode becomes 1, and the
		 // adapter is refreshed.
		 AUTORadioBT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					setEnabled(false);
					if( BaseUntil.aqariumClass.getBarCode().equals("") ){
						AUTORadioBT.setChecked(false);
						ManualRadioBT.setChecked(true);
						addTimeImage.setEnabled(true);
						CalendarImage.setEnabled(true);
						ToastUtils.showToast(LxAQMainActivity.this, getResources()
								.getString(R.string.Please_scan_the_potion), 1);
					}else{
						SendAquariumXorByte.sendAutoAddParameterCmd(BaseUntil.aqariumClass, BaseUntil.aqariumClass.getAddress());
						BaseUntil.aqariumClass.setOperationMode(1);
						ManualAdapter.setAc(BaseUntil.aqariumClass);
						ManualAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		//滴定量输入
		TitrationEditText = (EditText) findViewById(R.id.TitrationEditText);
		TitrationEditText.clearFocus();
		startOrOffBT = (Button) findViewById(R.id.StartBt);
		startOrOffBT.setOnClickListener(this);
		
		// Non-blank input arms the start button and labels it STARTUP. Blank input disarms it and
		// shows STOP.
		mTextWatcher text = new mTextWatcher(1000, true, 4, TitrationEditText, new mTextWatcher.onafterTextChangedListener() {
			@Override
			public void onafterTextChanged(EditText editText) {
			        String t = TitrationEditText.getText().toString().trim();
					if (!t.equals("")) {// 有输入
						isStart = true;
						startOrOffBT.setEnabled(true);
						startOrOffBT.setText(R.string.STARTUP);
					}else{
						//无输入
						if(t.equals("")){
							isStart = false;
							startOrOffBT.setText(R.string.STOP);
						}
					}
			}
		
		});
		TitrationEditText.addTextChangedListener(text);
		BaseUntil.aqariumClass.setIsUpdate(true);
		//停止消息重发
		sendTimerUtils.stopSend();
		BaseUntil.AQCompareList.clear();
		//默认选中第一个
		BaseUntil.mMotorState =1;
		startProgressDialog();
		ismGetData= 1;
		SendAquariumXorByte.sendReadUPWaterPumpCmd(ip);
	}
	
		/**
		 * Highlights only the button whose number equals checkedId. Any value outside 1 to 4
		 * leaves all four with the normal background.
		 */
		private void setRaduioButtonSelect(int checkedId){
			if(checkedId == 1){
				mada1.setBackgroundResource(R.color.lxaq_bg_one);
			}else{
				mada1.setBackgroundResource(R.color.lxaq_bg);
			}
			if(checkedId == 2){
				mada2.setBackgroundResource(R.color.lxaq_bg_one);
			}else{
				mada2.setBackgroundResource(R.color.lxaq_bg);
			}
			if(checkedId == 3){
				mada3.setBackgroundResource(R.color.lxaq_bg_one);
			}else{
				mada3.setBackgroundResource(R.color.lxaq_bg);
			}
			if(checkedId == 4){
				mada4.setBackgroundResource(R.color.lxaq_bg_one);
			}else{
				mada4.setBackgroundResource(R.color.lxaq_bg);
			}
		}
		
		/***
		 * 设置RaduioButton选中
		 */
		private void setRadioBTSelect() {
			// Mode 0 shows manual. Mode 1 shows auto only when a barcode is present. Any other
			// case, including mode 1 with an empty barcode, leaves the radio buttons as they are.
			// Because setEnabled calls setChecked, this can run the radio listeners once they are
			// attached.
			if( BaseUntil.aqariumClass.getOperationMode()== 0 ){
				setEnabled(true);
			}else if( BaseUntil.aqariumClass.getOperationMode() == 1 && !BaseUntil.aqariumClass.getBarCode().equals("") ){
				setEnabled(false);
			}
		}

	/**
	 * 
	 * 设置开关
	 * @param b
	 */
	private void setEnabled(boolean b){
		//添加时间按钮
		addTimeImage.setEnabled(b);
		// b true enables the manual controls and checks manual; b false disables them and checks
		// AUTO. setChecked runs the matching listener whenever the state actually changes. The
		// auto edit button ends up enabled only when AUTO is checked and a barcode exists.
		CalendarImage.setEnabled(b);
		ManualDataListView.setEnabled(b);
		ManualRadioBT.setChecked(b);
		AUTORadioBT.setChecked(!b);
		if( AUTORadioBT.isChecked() && (! BaseUntil.aqariumClass.getBarCode().equals("")) ){
			autoEditBt.setEnabled(true);
		}else if( !AUTORadioBT.isChecked() ){
			autoEditBt.setEnabled(false);
		}else{
			autoEditBt.setEnabled(false);
		}
	}
	
	/**
	 * A long press opens the name and total dialog for that pump with its current label and
	 * 1-based number. Returning false leaves the long press unconsumed, so releasing the button
	 * also runs onClick, which selects that pump and reads it.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.mada1:
			showDialog(mada1.getText().toString().trim(),1);
			break;
		case R.id.mada2:
			showDialog(mada2.getText().toString().trim(),2);
			break;
		case R.id.mada3:
			showDialog(mada3.getText().toString().trim(),3);
			break;
		case R.id.mada4:
			showDialog(mada4.getText().toString().trim(),4);
			break;
		default:
			break;
		}
		
		return false;
	}
	
	/**
	 * Button dispatcher. Each pump button reads that pump, while the other buttons open popups or
	 * pages, or send a dose or stop command for the current pump.
	 */
	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same as the back key: the record is returned to the caller before the page closes.
		case (R.id.Hoem): 
			Intent intent = new Intent();
			intent.putExtra("ACItems", BaseUntil.aqariumClass);
			setResult(LISTRESULT_CODE, intent);
			finish();
			break;
		case (R.id.digitalClock):
			
			// The picked values are kept in fields so the set-time reply (code 3) can apply them.
			// Only the two-digit year is sent: the text of times before the first "-", minus its
			// first two characters, so a four-digit year keeps its last two digits.
			new DateTime_Popup(this, false,false,new DateTime_Popup.OnDatePickedListener()  {
				@Override
				public void onDatePickCompleted(int year, int month, int day,int hour,int minute,String times) {
	                 //返回日历监听
					 LxAQMainActivity.this.year = year;
	                 LxAQMainActivity.this.month = month;
					 LxAQMainActivity.this.day = day;
					 LxAQMainActivity.this.hour = hour;
					 LxAQMainActivity.this.minute = minute;
					 //取年份的后两位
					 String yearTest = times.substring(0,times.indexOf("-"));	 
					 yea = Integer.parseInt(yearTest.substring(2, yearTest.length()));
					 SendAquariumXorByte.sendCurrentTimeAndDateCmd(yea,month,day,hour,minute,0,BaseUntil.aqariumClass.getAddress());
					 
				}
				@Override
				public void onSyncTime() {
					
					
				}
	          
	        }).showDialogWindow();
					
				break;
			case (R.id.setCalendarImage): 
				// 读取每月参数
				mTimeSign=1;
				startProgressDialog();
				SendAquariumXorByte.sendReadMonthlyWorkingDays(
						BaseUntil.aqariumClass.getAddress());
				break;
			case (R.id.AddTimeImage):
				// Counts entries whose on_off is 0 or 1. The limit is 12 with DDB_DEVICE and 6
				// otherwise, and reaching it shows a toast instead of the add popup.
				int num = 0;
				for(AqariumManualClass amc : ManualListData){
					if( amc.getOn_off() == 1 || amc.getOn_off() == 0 ){
						num++;
					}
				}
				LogUtils.i("--------AqariumManualClass-------------------------->"+BaseUntil.DDB_DEVICE);
				LogUtils.i("--------AqariumManualClass-------------------------->"+num);
				if(BaseUntil.DDB_DEVICE){
					//添加最大条数为12 
					if (num==12) {
						ToastUtils.showToastShort(this, getResources().getString(R.string.Time_has_been_filled_please_delete_in_addition));
						break;
					}
				}else{
					//添加最大条数为6 
					if (num==6) {
						ToastUtils.showToastShort(this, getResources().getString(R.string.Time_has_been_filled_please_delete_in_addition));
						break;
					}
				}
				
				// AddTime_Popup gets 1 and position 0 here, and 2 with the tapped position in
				// onItemClick. The returned list is sorted, sent and stored.
				new AddTime_Popup(this, 1, 0,ManualListData ,new AddTime_Popup.onAddTimeListener() {
					
					@Override
					public void addTime(ArrayList<AqariumManualClass> ManualListData) {
						LxAQMainActivity.this.ManualListData = ManualListData;

						LxAQMainActivity.this.ManualListData= ComparatorUtlis.Comparator(LxAQMainActivity.this.ManualListData);
						SendAquariumXorByte.sendWorkingParametersCmd(
								BaseUntil.aqariumClass.getAddress(),
								LxAQMainActivity.this.ManualListData);
						updateManualListData();
						
					}
				}).showPopupWindow();
				break;
			case R.id.AutoEditBt:
				// The auto edit page opens only when the record has a barcode; otherwise a toast
				// asks for a scan.
				if( ! BaseUntil.aqariumClass.getBarCode().equals("") && BaseUntil.aqariumClass.getBarCode() != null ){
					LogUtils.i("------LxAqAutoModeEditActivity----------------->H:"+BaseUntil.aqariumClass.getAoutAddHour());
					LogUtils.i("------LxAqAutoModeEditActivity----------------->M:"+BaseUntil.aqariumClass.getAoutAddMinute());
					Intent autoIntent = new Intent(this,LxAqAutoModeEditActivity.class);
					autoIntent.putExtra("AUTODATA", BaseUntil.aqariumClass);
					startActivityForResult(autoIntent, REQUEST_AUTO_PAGE_CODE);
				}else{
					ToastUtils.showToast(this, getResources()
							.getString(R.string.Please_scan_the_potion), 1);
				}
				break;
				case R.id.AutoScanningBt:
					// On API 23 and later, camera permission is requested at run time with request
					// code 1, which onRequestPermissionsResult handles. Older versions go straight
					// to scanning.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
								ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA}, 1);
						}else {
							goScanActivity();
						}
					}else{
						goScanActivity();
					}
					break;
				case R.id.StartBt:
					// Pending resends stop before either command. With isStart set, the typed
					// amount is sent as a manual dose and the field is cleared. Otherwise a forced
					// stop is sent.
					sendTimerUtils.stopSend();
					//开始加药
					if(isStart){
						// 正向
						SendAquariumXorByte.sendManualWorkCmd(
								BaseUntil.aqariumClass.getAddress(),
								TitrationEditText.getText().toString().trim(),
								true, 0);
						startOrOffBT.setText(R.string.STOP);
						TitrationEditText.setText("");
						isStart=false;
					}else{
						// 停止加药
						SendAquariumXorByte.sendForcedStopWorkCmd(
								BaseUntil.aqariumClass.getAddress());
					}
					break;
			case R.id.mada1:
				// Saves the previous pump and selects pump 1 in BaseUntil.mMotorState. It clears
				// AQCompareList and stops resends, then reads that pump with the wait dialog and
				// timeout. mada2 to mada4 do the same with 2, 3 and 4.
				mPreviousSign = BaseUntil.mMotorState;
				BaseUntil.AQCompareList.clear();
				BaseUntil.mMotorState = 1;
				LogUtils.i("------------R.id.mada1------------->上一次的点："+mPreviousSign+"记录点击的点："+BaseUntil.mMotorState);
					sendTimerUtils.stopSend();
					startProgressDialog();
					//获取数据
					ismGetData = 1;
					SendAquariumXorByte.sendReadUPWaterPumpCmd(ip);
				break;
			case R.id.mada2:
				mPreviousSign = BaseUntil.mMotorState;
				BaseUntil.AQCompareList.clear();
				BaseUntil.mMotorState = 2;
				LogUtils.i("------------R.id.mada2------------->上一次的点："+mPreviousSign+"记录点击的点："+BaseUntil.mMotorState);
					sendTimerUtils.stopSend();
					startProgressDialog();
					//获取数据
					ismGetData = 1;
					SendAquariumXorByte.sendReadUPWaterPumpCmd(ip);
				break;
			case R.id.mada3:
				mPreviousSign = BaseUntil.mMotorState;
				BaseUntil.AQCompareList.clear();
				BaseUntil.mMotorState = 3;
				LogUtils.i("------------R.id.mada3------------->上一次的点："+mPreviousSign+"记录点击的点："+BaseUntil.mMotorState);
					sendTimerUtils.stopSend();
					startProgressDialog();
					//获取数据
					ismGetData = 1;
					SendAquariumXorByte.sendReadUPWaterPumpCmd(ip);
				break;
			case R.id.mada4:
				mPreviousSign = BaseUntil.mMotorState;
				BaseUntil.AQCompareList.clear();
				BaseUntil.mMotorState = 4;
				LogUtils.i("------------R.id.mada4------------->上一次的点："+mPreviousSign+"记录点击的点："+BaseUntil.mMotorState);
					sendTimerUtils.stopSend();
					startProgressDialog();
					//获取数据
					ismGetData = 1;
					SendAquariumXorByte.sendReadUPWaterPumpCmd(ip);
				break;
				case R.id.CalculationBt:
					// The calculation popup returns six strings. A result dialog shows them,
					// adding " L" to the third and "mL" to the sixth. Confirming sends age5 as a
					// manual dose with the same arguments the start button uses.
					new DDBPotion_Popup(this,new DDBPotion_Popup.OnObtainCalculationResult() {
						@Override
						public void getObtainCalculationResult(final String age0,
								final String age1, final String age2,
								final String age3, final String age4,
								final String age5) {
								if(exitdialog != null){
									exitdialog.dismiss();
									exitdialog = null;
								}
								exitdialog = new BaseDialog.Builder(LxAQMainActivity.this, R.layout.ddb_show_dialog, true, new  BaseDialog.Builder.OnShowDialogListener() {
									@Override
									public void onShowDialog(View view) {
										TextView par = (TextView) view.findViewById(R.id.parameter_ddb);
										TextView pro = (TextView) view.findViewById(R.id.product_ddb);
										TextView ctt = (TextView) view.findViewById(R.id.ctt_of_stm_ddb);
										TextView mea = (TextView) view.findViewById(R.id.measured_value_ddb);
										TextView tar = (TextView) view.findViewById(R.id.targetted_value_ddb);
										TextView dos = (TextView) view.findViewById(R.id.dosage_in_ml_ddb);
										Button cancel = (Button) view.findViewById(R.id.cancel);
										Button su = (Button) view.findViewById(R.id.sure);
										par.setText(age0);
										pro.setText(age1);
										ctt.setText(age2+" L");
										mea.setText(age3);
										tar.setText(age4);
										dos.setText(age5+"mL");
										cancel.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												
												exitdialog.dismiss();
											}
										});
										su.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												//发送信号
												SendAquariumXorByte.sendManualWorkCmd(
														BaseUntil.aqariumClass.getAddress(),
														age5,
														true, 0);
												startOrOffBT.setText(R.string.STOP);
												TitrationEditText.setText("");
												isStart=false;
												exitdialog.dismiss();
												
											}
										});
									}
								}).create();
								exitdialog.show();
						}
					}).show();
					break;
			default:
				break;
		}
	}
	
	/**
	 * 显示的结果
	 * @param i
	 */
	public String getReString(int i){
		// Maps 0 to 5 to the six calculation labels in the order the result dialog shows them. Any
		// other value gives an empty string.
		if(i == 0){
			return getResources().getString(R.string.parameter);
		}else if(i == 1){
			return getResources().getString(R.string.product);
		}else if(i == 2){
			return getResources().getString(R.string.ctt_of_stm);
		}else if(i == 3){
			return getResources().getString(R.string.measured_value);
		}else if(i == 4){
			return getResources().getString(R.string.targetted_value);
		}else if(i == 5){
			return getResources().getString(R.string.dosage_in_ml);
		}
		return "";
	}
	
	
	/**
	 * 扫码添加液体 权限获取回调
	 */
	@Override
	@SuppressLint("Override")
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 1 is the camera request from the scan button. Scanning starts only when the
		// first result is granted; otherwise a toast explains that permission is missing.
		if (requestCode == 1){
			if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					goScanActivity();
			}else {
				ToastUntil.show(LxAQMainActivity.this,getString(R.string.nopower), 0);
			}
		}
	}
	
	/**
	 * 扫码添加液体
	 */
	private void goScanActivity(){
		// Opens the product list for a barcode. Its RESULT_SCAN_CODE result continues to the auto
		// edit page in onActivityResult.
		Intent ACScanning = new Intent(LxAQMainActivity.this, ProductListActivity.class);
		startActivityForResult(ACScanning, REQUEST_SCAN_CODE);
	}
	

	/**
	 * A tap opens AddTime_Popup with 2 and the tapped position over the record's own list. Unlike
	 * the add, switch and delete paths, the returned list is sent without sorting.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			new AddTime_Popup(this, 2,  position, BaseUntil.aqariumClass.getAqariumManual(), new AddTime_Popup.onAddTimeListener() {
				
				@Override
				public void addTime(ArrayList<AqariumManualClass> ManualListData) {
					LxAQMainActivity.this.ManualListData= ManualListData;
					SendAquariumXorByte.sendWorkingParametersCmd(
							BaseUntil.aqariumClass.getAddress(),
							LxAQMainActivity.this.ManualListData);
					updateManualListData();
				}
			}).showPopupWindow();
	}

	/**
	 * A long press opens DeleteAndOff_Popup for that entry, and its list is sorted, sent and
	 * stored. Returning true consumes the long press, so onItemClick does not run as well.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		new DeleteAndOff_Popup(this, position, ManualListData, new DeleteAndOff_Popup.OnDeleteAndOffListener() {
			
			@Override
			public void onDeleteAndOff(final ArrayList<AqariumManualClass> ManualAqariumList) {
				ManualListData = ManualAqariumList;
				ManualListData= ComparatorUtlis.Comparator(ManualListData);
				SendAquariumXorByte.sendWorkingParametersCmd(
						BaseUntil.aqariumClass.getAddress(),
						ManualListData);
				updateManualListData();
			}
		}).showPopupWindow();
		return true;
	}
	/**
	 * 处理完成后更新手动加药数据
	 */
	private void updateManualListData(){
		// Every schedule popup ends here. The record goes to manual mode 0 and takes the new list,
		// and the adapter is rebound to both.
		BaseUntil.aqariumClass.setOperationMode(0);
		BaseUntil.aqariumClass.setAqariumManual(ManualListData);
		ManualAdapter.setAc(BaseUntil.aqariumClass);
		ManualAdapter.setManualDataList(ManualListData);
		ManualAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Handles the three pages this Activity starts, matched by request code and by each page's own
	 * result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			if (resultCode == LxAqCalendarActivity.RESULT_CODE && data != null) {
				Bundle bundle = data.getExtras();
				// A calendar result replaces the record's day items with the page's "Items" list.
				// Nothing is sent from here.
				BaseUntil.aqariumClass.setItem((ArrayList<Item>) bundle.getSerializable("Items"));
			}
		}else if (requestCode == REQUEST_SCAN_CODE) {
			if (resultCode == ProductListActivity.RESULT_SCAN_CODE && data != null) {
				// A scanned barcode goes straight to the auto edit page with the record, under
				// REQUEST_AUTO_PAGE_CODE, so both ways into that page return through the same
				// branch.
				String ACName = data.getStringExtra("bar_code");
				Intent ACIntent = new Intent(this, LxAqAutoModeEditActivity.class);
				ACIntent.putExtra("bar_code",ACName);
				ACIntent.putExtra("ScanItme", BaseUntil.aqariumClass);
				startActivityForResult(ACIntent, REQUEST_AUTO_PAGE_CODE);
			}
		}else if(requestCode ==REQUEST_AUTO_PAGE_CODE){
			// The auto edit page signals success with its MAINRESULT_CODE, along with the updated
			// pump under "AUTOITEM".
			if(resultCode ==LxAqAutoModeEditActivity.MAINRESULT_CODE ){
				 BaseUntil.aqariumClass = (AqariumClass) data.getSerializableExtra("AUTOITEM");
				 LogUtils.i("---------------ManualAdapter.notifyDataSetChanged()--------------->"+BaseUntil.aqariumClass.toString());
				 ManualAdapter.setAc(BaseUntil.aqariumClass);
			     ManualAdapter.notifyDataSetChanged();
				 // Switches the radio buttons to AUTO when the new record is in mode 1 with a
				 // barcode. This can run the AUTO listener and send the auto parameters again.
				 setRadioBTSelect();
			}
		}
	}

	/**
	 * Registers this page as the network listener and records it as the current Activity in
	 * BaseUntil. Losing the network then calls noNetwork.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.i("onResume----------------------------->hithUIMenu");
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		isResume  = true;
		BaseUntil.CURRENT_ACTIVITY=LxAQMainActivity.class.getSimpleName();
		BaseUntil.reciver.setmListener(this);
	}
	/**
	 * Returns the possibly edited record under "ACItems" before closing, the same as the Home
	 * button.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("ACItems", BaseUntil.aqariumClass);
		setResult(LISTRESULT_CODE, intent);
		finish();
		
	}
	/**
	 * Stops the clock timer and drops any pending timeout. connectHandler is null from here on.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ClockUtlis.sotpTimer();
		if (connectHandler != null) {
			connectHandler.removeCallbacksAndMessages(null);
			connectHandler = null;
		}
	}
	/**
	 * Removes the pending timeout so the page is not closed while in the background. A read
	 * started before pausing has no timeout after resuming.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.i("onPause----------------------------->hithUIMenu");
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		isResume = false;
		if (connectHandler != null) {
			connectHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 连接失败提示，确认后跳转到主页
	 */
	private void toZetligthMainActivityDialog(){
		// Shows a connection-failed popup. Its OK button cancels the timeout, sets connectHandler
		// to null, and starts FendenoMainActivity.
		Error_Popup popup = new Error_Popup(this, R.layout.aq_error_dialog);
		popup.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
			
			@Override
			public void onShow(View view) {
				TextView text = (TextView) view.findViewById(R.id.Aq_error_content);
				text.setText(R.string.connection_failed);
				view.findViewById(R.id.aq_error_ok)
				.setOnClickListener(new View.OnClickListener() {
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

	/**
	 * 修改名字与药液总量
	 * @param name
	 * @param pos
	 */
	public void showDialog(final String name,final int pos){
		// Opens the name and total dialog for pump pos. devicesize goes back to 1 because each
		// dialog starts in the base unit (laxq_sheng). The unit buttons convert the typed amount
		// between units, and the sure button converts it back before sending.
		btPos = pos;
		devicesize=1f;
		exitdialog = new BaseDialog.Builder(LxAQMainActivity.this, R.layout.laxqmain_ddb_exit_dialog, true, new  BaseDialog.Builder.OnShowDialogListener() {
			@Override
			public void onShowDialog(View view) {
				final ImageView devicesizeiv = (ImageView) view.findViewById(R.id.devicesizeiv);
				TextView tips = (TextView) view.findViewById(R.id.laxq_tips);
				final EditText et=(EditText)view.findViewById(R.id.laxq_NameEditText);
				final EditText laxq_total_water_txt=(EditText)view.findViewById(R.id.laxq_total_water_txt);
				Button cancel = (Button) view.findViewById(R.id.lxaq_cancel);
				Button sure = (Button) view.findViewById(R.id.lxaq_sure);
				final RadioButton laxq_sheng = (RadioButton) view.findViewById(R.id.laxq_sheng);
				final RadioButton laxq_yingjialun = (RadioButton) view.findViewById(R.id.laxq_yingjialun);
				final RadioButton laxq_meijialun = (RadioButton) view.findViewById(R.id.laxq_meijialun);
				
				tips.setText(name);
				et.setText(name);
				et.setSelection(name.length());
				// 名称最多8个字节
				et.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						this.start = start;
						this.add = count;
						this.remove = before;
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					// Where and how many characters the last edit inserted, recorded by
					// onTextChanged. afterTextChanged removes exactly that span when the UTF-8
					// length goes over 8 bytes. For example, six ASCII letters plus one three-byte
					// character make 9 bytes, so the new character is removed.
					private int start,add,remove;
					@Override
					public void afterTextChanged(Editable s) {
						try {
							String text = s+"";
							if(text.equals("")) return ;
							int len = text.length();
							if(text.getBytes("UTF-8").length>8){
								s.delete(start, start+add);
							}
						} catch (UnsupportedEncodingException e) {
							MobclickAgent.reportError(LxAQMainActivity.this, e);
							e.printStackTrace();
						}
					}
				});
					
					// Each unit button divides the current amount by the old devicesize to get the
					// base value, stores the new factor, and multiplies back. Example: 5000 in the
					// base unit, then laxq_yingjialun: 5000 / 1 = 5000, then 5000 × 0.000219969 =
					// 1.099845, shown as "1.0998". The marker image slides under the chosen
					// button.
					laxq_sheng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked) {
							   	String s=laxq_total_water_txt.getText().toString().trim();
							   	if(s.length()==0&&s.equals("")){s="";}
							   	float h=0;
							   	laxq_total_water_txt.setHint(getString(R.string.input_value_range_ml));
							   	if(!s.equals(""))
							   	{h=Float.valueOf(s)/devicesize;}else{
									laxq_total_water_txt.setHint(getString(R.string.input_value_range_ml));
								}
							   	devicesize=1f;
							   	 ObjectAnimator animator = ObjectAnimator.ofFloat(devicesizeiv,   
 		                        "translationX", devicesizeiv.getX()-DporXp.Dp2Px(LxAQMainActivity.this,  
 		                       5), laxq_sheng.getX());   
 		                animator.setDuration(500);   
 		                animator.start();  
						if(!s.equals(""))
							{
							String res_string = String.format("%.0f", h*devicesize);
								// String.format uses the default locale, which may write a decimal
								// comma. The comma becomes a point so Float.valueOf can parse the
								// text later.
								if(res_string.contains(",")) {
									res_string=res_string.replaceAll(",", ".");
								}
								laxq_total_water_txt.setText(res_string);
							}
							}
						}
					});
					
					// Same conversion with factor 0.000219969, shown with four decimals.
					laxq_yingjialun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked) {
							   	String s=laxq_total_water_txt.getText().toString().trim();
							   	if(s.length()==0&&s.equals("")){s="";}
							   	float h=0;
							   	laxq_total_water_txt.setHint(getString(R.string.input_value_range_yjl));
							   	if(!s.equals("")){
							   		h=Float.valueOf(s)/devicesize;
							   	}else{
									laxq_total_water_txt.setHint(getString(R.string.input_value_range_yjl));
								}
							   	devicesize=0.000219969f;
							   	 ObjectAnimator animator = ObjectAnimator.ofFloat(devicesizeiv,   
  		                        "translationX", devicesizeiv.getX()-DporXp.Dp2Px(LxAQMainActivity.this,  
 		                       5), laxq_yingjialun.getX());   
 		                animator.setDuration(500);   
 		                animator.start();  
						if(!s.equals(""))
							{
							String res_string = String.format("%.4f", h*devicesize);
								if(res_string.contains(",")) {
									res_string=res_string.replaceAll(",", ".");
								}
								laxq_total_water_txt.setText(res_string);
							}
							}
							}
						});
					// Same conversion with factor 0.0002641792, shown with four decimals.
					laxq_meijialun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked) {
							   	String s=laxq_total_water_txt.getText().toString().trim();
							   	if(s.length()==0&&s.equals("")){s="";}
							   	float h=0;
							   	laxq_total_water_txt.setHint(getString(R.string.input_value_range_mjl));
							   	if (!s.equals("")) {
							   		h=Float.valueOf(s)/devicesize;	
								}else{
									laxq_total_water_txt.setHint(getString(R.string.input_value_range_mjl));
								}
							   	devicesize = 0.0002641792f;
							   	ObjectAnimator animator = ObjectAnimator.ofFloat(devicesizeiv,   
		                        "translationX",   
		              devicesizeiv.getX()-DporXp.Dp2Px(LxAQMainActivity.this,			5), laxq_meijialun.getX());   
		                animator.setDuration(500);   
		                animator.start();  
						if (!s.equals(""))
							{
							String res_string = String.format("%.4f", h*devicesize);
								if(res_string.contains(",")) {
									res_string=res_string.replaceAll(",", ".");
								}
								laxq_total_water_txt.setText(res_string);
							}
							}
							}
						});
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						exitdialog.dismiss();
					}
				});
				sure.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//更新
						if(name.equals(et.getText().toString().trim())){ 
							//发送更新信息
							if(!laxq_total_water_txt.getText().toString().trim().equals("")) {
								Float f;
								try {
									f=Float.valueOf(laxq_total_water_txt.getText().toString().trim());
								} catch (NumberFormatException e) {
									ToastUtils.showToastLong(getApplicationContext(), getString(R.string.total_amount_of_water_no_null));
									return ;
								}
								// Back to base units, rounded: 1.0998 / 0.000219969 ≈ 4999.8,
								// which gives 5000. Values of 10000 or more are refused. Only the
								// two non-base units show a range toast; in the base unit the
								// dialog just stays open.
								int h=(int) Math.rint(f/devicesize);
								//判断范围
								if(h>=10000){
									// Exact float comparison works here because devicesize only
									// ever holds one of the three literals assigned in this
									// dialog.
									if(devicesize==0.000219969f){
										ToastUtils.showToastLong(getApplicationContext(), getResources().getString(R.string.input_value_range_max)+getString(R.string.input_value_range_yjl));
									}
									else if(devicesize==0.0002641792f){
										ToastUtils.showToastLong(getApplicationContext(), getResources().getString(R.string.input_value_range_max)+getString(R.string.input_value_range_mjl));
									}
									return ;
								}
								// Setting updatename to the unchanged name makes the add-total
								// reply set the remaining percentage to 100 and send no rename.
								updatename=et.getText().toString().trim();
								total =h;
								SendAquariumXorByte.sendAddTotalPotionCmd(
										BaseUntil.aqariumClass.getAddress(), 
										""+h,
										0);
								}
						}else{
							 // Changed name: with an amount, the total goes first and the
							 // add-total reply sends the rename. Without an amount, the rename
							 // goes out at once.
							 updatename=et.getText().toString().trim();
							if(!laxq_total_water_txt.getText().toString().trim().equals("")) {
								Float f;
								try {
									f=Float.valueOf(laxq_total_water_txt.getText().toString().trim());
								} catch (NumberFormatException e) {
									ToastUtils.showToastLong(getApplicationContext(), getString(R.string.total_amount_of_water_no_null));
									return ;
								}
								int h=(int) Math.rint(f/devicesize);
								//判断范围
								
								if(h>=10000){
									if(devicesize==0.000219969f){
										ToastUtils.showToastLong(getApplicationContext(), getResources().getString(R.string.input_value_range_max)+getString(R.string.input_value_range_yjl));
									}
									else if(devicesize==0.0002641792f){
										ToastUtils.showToastLong(getApplicationContext(), getResources().getString(R.string.input_value_range_max)+getString(R.string.input_value_range_mjl));
									}
									return ;
								}	
								updatename=et.getText().toString().trim();
								total =h;
								SendAquariumXorByte.sendAddTotalPotionCmd(
										BaseUntil.aqariumClass.getAddress(), 
										""+h,
										0);
								}else{ // 仅仅发送更新名称
									// An empty name sends nothing and leaves the dialog open.
									if(updatename.equals("")) return ;
									try {
										byte[] json_bt = updatename.getBytes("UTF8");
										LogUtils.i(TAG+"json----------------->"+updatename);
										SendAquariumXorByte.sendModifyName(json_bt,
												BaseUntil.aqariumClass.getAddress(),
												btPos);
									} catch (UnsupportedEncodingException e) {
										MobclickAgent.reportError(LxAQMainActivity.this, e);
										e.printStackTrace();
									}
							
							}
							
						}
						// Reached after a send, or when the name is unchanged and no amount was
						// typed.
						exitdialog.dismiss();
					}
				});
			}
		}).create();
		
		// Only the back key cancels, and cancelling just closes the dialog without sending.
		exitdialog.setCanceledOnTouchOutside(false);
		exitdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			
			@Override
			public void onCancel(DialogInterface arg0) {
				exitdialog.dismiss();
			}
		});
		exitdialog.show();
	}
	
	
	 /** 
     * 显示加载框，10秒内未收到数据则关闭
     */  
    private void startProgressDialog(){  
		// Restarts the 10-second timeout on every call, so only the latest request's timer is
		// pending. It then shows the wait dialog, building it if needed. The back key on the
		// dialog closes both the dialog and the page.
		if (connectHandler!= null) {
			connectHandler.removeCallbacksAndMessages(null);
		}
		connectHandler.sendEmptyMessageDelayed(1, 10000);
		try {
			if (progress == null) {
				progress = CustomProgressDialog.createDialog(this, R.layout.customprogress_text_dialog);
				progress.setCancelable(true);
				progress.setCanceledOnTouchOutside(false);
				progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
							stopProgressDialog(); 
							finish();
						}
						return false;
					}
				});
				progress.setMessage(getResources().getString(R.string.please_wait));
			}
			progress.show();
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(LxAQMainActivity.this, e);
		}
	}

	/** 
     * 停止加载样式
     * progressDialog - 取消显示进度条 
     */
	private void stopProgressDialog(){  
		// Dismisses and forgets the dialog, so the next wait builds a new one. It does nothing
		// when no dialog exists.
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}
	
	/**
	 * Losing the network closes the page without setting a result, unlike Home and the back key.
	 */
	@Override
	public void noNetwork() {
		finish();
	}
	
	/**
	 * Nothing happens when a network is available.
	 */
	@Override
	public void haveNetwork(int networkType, String info) {
	}


	/**
	 * Only logs; the page reloads nothing on restart.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.i("onRestart----------------------------->hithUIMenu");
	}


	/**
	 * Only logs; the timeout was already removed in onPause.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.i("onStop----------------------------->onStop");
	}
}
