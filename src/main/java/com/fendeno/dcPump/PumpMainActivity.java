/*
 * Drives a DC pump device screen: user actions send commands through SendDcPumpAndEggsXorByte, and
 * device replies come back as messages on the static PumpHandle, keyed by command code with the
 * payload bytes in msg.obj. Each reply updates the shared record BaseUntil.upWaterBen and the
 * widgets, and pushes the record to the day and night fragments through their TimeUtlis. Those
 * fragments get the same handler and report edits back through the DcPumpCommunicate callbacks.
 * onResume sends a parameter read and shows a wait dialog; if the 0x10 reply has not arrived
 * within 5 s, the screen closes. isResume marks a pending command, and isLock, isSwitch and
 * isZaoLang decide which controls may send.
 */
package com.fendeno.dcPump;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.FendenoMainActivity;
import com.fendeno.dcPump.adapter.FragmentAdapter;
import com.fendeno.dcPump.entiny.UpWaterBen;
import com.fendeno.dcPump.fragment.DcPumpDayFragment;
import com.fendeno.dcPump.fragment.DcPumpNightFragment;
import com.fendeno.dcPump.tool.DcPumpCommunicate;
import com.fendeno.dcPump.tool.MmediaPlayer;
import com.fendeno.dcPump.tool.SendDcPumpAndEggsXorByte;
import com.fendeno.dcPump.view.shaderSeekArc.ShaderSeekArc;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.CircularProgressBar.CustomProgressDialog;
import com.fendeno.view.Popup.Error_Popup;
import com.fendeno.view.Popup.view.BaseDialogWindow;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Implements DcPumpCommunicate so the fragments can ask for clock and work-window changes, and
 * MonitoringNetwork so BaseUntil.reciver can report network changes once onResume registers this
 * activity.
 */
public class PumpMainActivity extends FragmentActivity implements View.OnClickListener,
		DcPumpCommunicate, NetworkToolsBroadCastReciver.MonitoringNetwork {
	/**
	 * Used both as the log prefix and as the page name given to MobclickAgent in onPause and
	 * onResume.
	 */
	private String TAG = "PumpMainActivityABCD";
	private ShaderSeekArc SeekArc;
	private TextView positionText;
	private ImageButton lockBt;
	private ImageButton switchBT;// 开关
	private ImageView pumpBt;
	private ImageView DcpPumpHoem;
	public ViewPager viewPager;
	private LinearLayout bacLayout;

	private LinearLayout group;// 管理轮播图 顶部小红点的layout
	private ImageView[] diandian;// 小圆点
	private DcPumpDayFragment dayFragment;
	private DcPumpNightFragment nightFragment;
	private ArrayList<Fragment> frgList;
	private FragmentAdapter fragmentAdapter;
	/**
	 * Checked by every button and by the seek arc before anything is sent; refreshed in onCreate,
	 * haveNetwork and noNetwork.
	 */
	private boolean isWiFi = false;
	private int pageIndex;
	public static final int RESULT_MAIN_CODE = 1;
	/**
	 * Set to true just before each command is sent. The 0x03, 0x11, 0x12/0x13, 0x14 and 0x1E/0x1F
	 * replies are only applied while it is true, and applying one clears it. Heartbeats and 0x10
	 * replies are handled regardless.
	 */
	private boolean isResume = false;// 是否等待设备回复
	/**
	 * Page that asked for the last work window (0 day, otherwise night); the 0x11 reply uses it to
	 * decide which way round the stored window is applied.
	 */
	private int pos = 0;
	private int isSwitch = 0;// 开关机的判断,0=开机，1=关机；
	private int isLock = 1;// 锁屏判断0=解锁；1=锁屏；
	private int isZaoLang = 1;// 造浪判断 0造浪，1不造浪
	/**
	 * Passed unchanged into every SendDcPumpAndEggsXorByte call.
	 */
	private int WhichDevice = 3;
	/**
	 * Sends the current page's power level; built in setView and posted by the touch and seek-arc
	 * listeners.
	 */
	private Runnable sendLightRun;
	/**
	 * Clock values requested in onSetCurrentTime, kept as strings and copied into the record only
	 * when the 0x03 reply arrives.
	 */
	private String year;
	private String month;
	private String day;
	private String hour;
	private String minute;

	/**
	 * Work window requested in onSetWorkTime, held until the 0x11 reply confirms it.
	 */
	private String startHour;
	private String startMinute;

	private String endHour;
	private String endMinute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pump_activity_main);
		LanguageUtil.isLanguageChanged(this,WelcomFendenoMainActivity.class);
		Intent intent = getIntent();
		// Falls back to 0 when the intent carries no device extra.
		WhichDevice = intent.getIntExtra(BaseUntil.HomeToActivity, 0);
		// Every later access dereferences this record without a null check, so an intent without
		// the "Itme" extra makes the next line throw NullPointerException.
		BaseUntil.upWaterBen = (UpWaterBen) intent.getSerializableExtra("Itme");
		
		 // Seeds a fixed clock, a 09:30–18:30 day window and an 18:30–09:30 night window. Every
		 // field that countLocation parses therefore holds a number before the 0x10 reply
		 // overwrites them.
		 BaseUntil.upWaterBen.setYear("2007");
		 BaseUntil.upWaterBen.setMonth("01");
		 BaseUntil.upWaterBen.setSun("01");
		 BaseUntil.upWaterBen.setHour("00");
		 BaseUntil.upWaterBen.setMinute("00");
		 BaseUntil.upWaterBen.setSec("00");
		 
		 BaseUntil.upWaterBen.setFacilityCurrentState(0);
		 BaseUntil.upWaterBen.setDayStartHour("9");
		 BaseUntil.upWaterBen.setDayStartMinute("30");
		 BaseUntil.upWaterBen.setDayEndHour("18");
		 BaseUntil.upWaterBen.setDayEndMinute("30");
		 
		 BaseUntil.upWaterBen.setNightStartHour("18");
		 BaseUntil.upWaterBen.setNightStartMinute("30");
		 BaseUntil.upWaterBen.setNightEndHour("9");
		 BaseUntil.upWaterBen.setNightEndMinute("30");
		BaseUntil.APPOINTTYPE = BaseUntil.upWaterBen.getChanpingCode();
		// Takes the initial network state; later changes arrive through haveNetwork and noNetwork.
		isWiFi = NetworkToolsBroadCastReciver.isNetwork();
		// PumpHandle has to exist before setView, because setView hands it to both fragment
		// constructors.
		init_handler();
		setView();
		setListener();
	}

	@SuppressLint("HandlerLeak")
	private void init_handler() {
		// Replaces the static handler on each onCreate, so the fragments built in setView hold
		// this instance.
		PumpHandle = new Handler() {

			public void handleMessage(Message msg) {
				byte[] data = (byte[]) msg.obj;
				// Masks the code to 0–255 so the case labels match even if a negative byte value
				// was stored in msg.what.
				switch (msg.what & 0xFF) {
				case 0x01:// 1-> 心跳
					LogUtils.i(TAG + "---------0x01:// 心跳--------------->");
					if (data != null) {
						try {
							Log.e(TAG, "接收到上水泵回复心跳的消息="
									+ BCDDecode.Bytes2HexString(data));
							// Heartbeat state is applied only while the controls are locked, so a
							// heartbeat cannot move the page or arc while the user is editing.
							if (isLock == 1) {
								if (BaseUntil.upWaterBen != null) {
									// Byte 15 carries the device state handed to ifState. A
									// shorter payload throws here, and the catch below reports the
									// exception.
									ifState(data[15]);
								}
							}
						} catch (Exception e) {
							MobclickAgent.reportError(PumpMainActivity.this, e);
						e.printStackTrace();
						}
					}
					break;
				case 0x03:// 3-> 设置设备当前时间的回复-0x03
					if (isResume) {
						isResume = false;
						LogUtils.i(TAG + "---------0x03:// 设置设备当前时间的回复------------->");
						LogUtils.i("-------------------PumpMainActivity---------------->设置设备当前时间的回复"
								+ StringUtil.byte2String(data));
						// Hands the reply code to sendTimerUtils before the isResume gate, so this
						// happens even for replies that are otherwise ignored.
						sendTimerUtils.receiveMessage(msg.what);
						if (data != null) {
							try {
								Log.e(TAG, "设置设备的当前时间成功");
								// Commits the strings saved by onSetCurrentTime, with seconds
								// forced to "0", and then pushes the updated record to both
								// fragments.
								BaseUntil.upWaterBen.setYear(year);
								BaseUntil.upWaterBen.setMonth(month);

								BaseUntil.upWaterBen.setSun(day);
								BaseUntil.upWaterBen.setHour(hour);
								BaseUntil.upWaterBen.setMinute(minute);
								BaseUntil.upWaterBen.setSec("0");
								dayFragment.TimeUtlis.setUwb(BaseUntil.upWaterBen);
								nightFragment.TimeUtlis
										.setUwb(BaseUntil.upWaterBen);
							} catch (Exception e) {
								MobclickAgent.reportError(PumpMainActivity.this, e);
								e.printStackTrace();
							}
						}else{
							LogUtils.i("-------------------PumpMainActivity"+
									"---------------->设置设备当前时间的回复----------------->data=null");
						}
					}

					break;
				// Parameter-read reply: it always ends the wait dialog and its timeout, even when
				// the payload is too short to parse.
				case 0x10:// 16-> 读取上水泵参数命令
					LogUtils.i(TAG + "---------0x10:// 读取上水泵参数命令--------------->");
					sendTimerUtils.receiveMessage(msg.what);
					stopProgressDialog();
					if (isResume) {
						isResume = false;
					}
					// hasNameField guarantees at least 34 bytes and a name field that fits, so
					// every fixed offset read below stays inside the array.
					if (data != null && hasNameField(data)) {
						try {
							// Bytes 1–2 hold a total length; 32 is subtracted to get the size of
							// the trailing text field that starts at offset 34.
							int length = BCDDecode.byteToInt(data[1], data[2]) - 32;

							byte[] mFacilityNameBytes = new byte[6];
							byte[] dateBytes = new byte[3];
							byte[] timeBytes = new byte[3];
							byte[] workTime = new byte[4];
							byte[] appointType = new byte[4];
							byte[] timeStand = new byte[2];
							System.arraycopy(data, 8, mFacilityNameBytes, 0,
									mFacilityNameBytes.length);
							// Bytes 8–13 are decoded as UTF-8 and become the suffix of the display
							// name built further down.
							String mFacilityName = new String(mFacilityNameBytes, "UTF-8");
							System.arraycopy(data, 14, dateBytes, 0, dateBytes.length);
							System.arraycopy(data, 17, timeBytes, 0, timeBytes.length);
							System.arraycopy(data, 22, workTime, 0, workTime.length);
							byte[] name = new byte[length];
							System.arraycopy(data, 34, name, 0, name.length);
							String na = new String(name,"UTF-8");
							// The text field is split on commas: the first part gives the name and
							// the second part gives the password.
							String[] nam = na.split(",");
							System.arraycopy(data, 3, appointType, 0, appointType.length);
							String type = BCDDecode.Bytes2HexString(appointType);

							timeStand[0] = data[33];
							int BCDto = BCDDecode.BCD2Hex(timeStand[0]);
							// The version byte goes through BCDDecode.BCD2Hex, and the result is
							// shown as tens "." units; a result of 12 gives "1.2".
							String version = (BCDto / 10) + "." + (BCDto % 10);
							// Bytes are signed in Java, so this test passes only when no date or
							// time byte has its top bit set. Otherwise a placeholder clock of
							// 2000-01-01 00:00:00 is stored.
							if (dateBytes[0] >= 0 && dateBytes[1] >= 0
									&& dateBytes[2] >= 0 
									&& timeBytes[0] >= 0
									&& timeBytes[1] >= 0
									&& timeBytes[2] >= 0) {
								// The decoded year is padded to two digits and prefixed with "20";
								// a decoded 7 becomes "2007".
								BaseUntil.upWaterBen.setYear("20"+format2LenStr(BCDDecode.BCD2Hex(dateBytes[0])));
								
								BaseUntil.upWaterBen.setMonth(String.valueOf(BCDDecode.BCD2Hex(dateBytes[1])));
								
								BaseUntil.upWaterBen.setSun(String.valueOf(BCDDecode.BCD2Hex(dateBytes[2])));
								
								BaseUntil.upWaterBen.setHour(String.valueOf(BCDDecode.BCD2Hex(timeBytes[0])));
								BaseUntil.upWaterBen.setMinute(String.valueOf(BCDDecode.BCD2Hex(timeBytes[1])));
								BaseUntil.upWaterBen.setSec(String.valueOf(BCDDecode.BCD2Hex(timeBytes[2])));
							}else {
								BaseUntil.upWaterBen.setYear("2000");
								
								BaseUntil.upWaterBen.setMonth("01");
								BaseUntil.upWaterBen.setSun("01");
								BaseUntil.upWaterBen.setHour("00");
								BaseUntil.upWaterBen.setMinute("00");
								BaseUntil.upWaterBen.setSec("00");
							}
							
							BaseUntil.upWaterBen.setChanpingCode(type);
							BaseUntil.APPOINTTYPE = type;
							// Byte 20 is the device state, which is also passed to ifState at the
							// end of this branch; byte 21 is stored as the Wi-Fi state.
							BaseUntil.upWaterBen.setFacilityCurrentState(data[20]);
							BaseUntil.upWaterBen.setFacilityWifiState(data[21]);
							// Only one window is read, from bytes 22–25. Night is stored as its
							// mirror: night start = day end and night end = day start.
							BaseUntil.upWaterBen.setDayStartHour(String.valueOf(BCDDecode.BCD2Hex(workTime[0])));
							BaseUntil.upWaterBen.setDayStartMinute(String.valueOf(BCDDecode.BCD2Hex(workTime[1])));
							BaseUntil.upWaterBen.setDayEndHour(String.valueOf(BCDDecode.BCD2Hex(workTime[2])));
							BaseUntil.upWaterBen.setDayEndMinute(String.valueOf(BCDDecode.BCD2Hex(workTime[3])));
							BaseUntil.upWaterBen.setNightStartHour(String.valueOf(BCDDecode.BCD2Hex(workTime[2])));
							BaseUntil.upWaterBen.setNightStartMinute(String.valueOf(BCDDecode.BCD2Hex(workTime[3])));
							BaseUntil.upWaterBen.setNightEndHour(String.valueOf(BCDDecode.BCD2Hex(workTime[0])));
							BaseUntil.upWaterBen.setNightEndMinute(String.valueOf(BCDDecode.BCD2Hex(workTime[1])));
							
							BaseUntil.upWaterBen.setDayPotency(BCDDecode.BCD2Hex(data[26]));
							BaseUntil.upWaterBen.setNightPotency(BCDDecode.BCD2Hex(data[27]));
							
							BaseUntil.upWaterBen.setFeedTime(BCDDecode.BCD2Hex(data[28]));
							BaseUntil.upWaterBen.setFeedPotency(BCDDecode.BCD2Hex(data[29]));
							
							BaseUntil.upWaterBen.setSoftwareVersions(version);
							
							// Requires the text field to hold at least one comma and a first part
							// of two or more characters; otherwise substring or nam[1] throws, and
							// this try catches only UnsupportedEncodingException.
							BaseUntil.upWaterBen.setChangeName(nam[0].substring(1,nam[0].length()-1) + "_"+ mFacilityName);
							BaseUntil.upWaterBen.setPassword(nam[1]);
							BaseUntil.upWaterBen.setIsUpdate(true);
							LogUtils.i("-------------------PumpMainActivity------------0x10---->"
									+ BaseUntil.upWaterBen.toString());
							LogUtils.i("-------------------PumpMainActivity------------0x10---->"
									+ StringUtil.byte2String(data));
							dayFragment.TimeUtlis.setUwb(BaseUntil.upWaterBen);
							nightFragment.TimeUtlis.setUwb(BaseUntil.upWaterBen);
							// Runs ifState with the freshly stored state, so the page, arc and
							// buttons match the device right after the read.
							ifState(BaseUntil.upWaterBen.getFacilityCurrentState());
						} catch (UnsupportedEncodingException e) {
							MobclickAgent.reportError(PumpMainActivity.this, e);
							e.printStackTrace();
						}
					}

					break;
				case 0x11:// 17-> 设置白天时间段- 0x11 
					LogUtils.i(TAG + "---------0x11:// 设置白天时间段回复的处理------------->");
					LogUtils.i(TAG+ "----------------------------------->设置白天时间段回复的处理"
									+ StringUtil.byte2String(data));
					sendTimerUtils.receiveMessage(msg.what);
					// Work-window reply: applies the values saved by onSetWorkTime, then pushes
					// the record to both fragments.
					if (isResume) {
						isResume = false;
						if (data != null) {
							try {
								Log.e(TAG, "设置白天的工作时间段成功");
								// The device holds only the day window. With pos 0, a request for
								// 09:30–18:30 sets day 09:30–18:30 and night 18:30–09:30. With any
								// other pos, a night request for 18:30–09:30 yields the same two
								// windows.
								if (pos == 0) {
									BaseUntil.upWaterBen.setDayStartHour(startHour);
									BaseUntil.upWaterBen.setDayStartMinute(startMinute);
									BaseUntil.upWaterBen.setDayEndHour(endHour);
									BaseUntil.upWaterBen.setDayEndMinute(endMinute);

									BaseUntil.upWaterBen.setNightStartHour(endHour);
									BaseUntil.upWaterBen.setNightStartMinute(endMinute);
									BaseUntil.upWaterBen.setNightEndHour(startHour);
									BaseUntil.upWaterBen.setNightEndMinute(startMinute);

								} else {
									BaseUntil.upWaterBen.setDayStartHour(endHour);
									BaseUntil.upWaterBen.setDayStartMinute(endMinute);

									BaseUntil.upWaterBen.setDayEndHour(startHour);
									BaseUntil.upWaterBen.setDayEndMinute(startMinute);

									BaseUntil.upWaterBen.setNightStartHour(startHour);
									BaseUntil.upWaterBen.setNightStartMinute(startMinute);
									BaseUntil.upWaterBen.setNightEndHour(endHour);
									BaseUntil.upWaterBen.setNightEndMinute(endMinute);

								}
								dayFragment.TimeUtlis.setUwb(BaseUntil.upWaterBen);
								nightFragment.TimeUtlis.setUwb(BaseUntil.upWaterBen);
								LogUtils.i("-----PumpMainActivity----------------->白天时间"
										+ BaseUntil.upWaterBen.getDayStartHour()
										+ ":"
										+ BaseUntil.upWaterBen.getDayStartMinute()
										+ "-"
										+ BaseUntil.upWaterBen.getDayEndHour()
										+ ":"
										+ BaseUntil.upWaterBen.getDayEndMinute());
								LogUtils.i("-----PumpMainActivity----------------->晚上时间"
										+ BaseUntil.upWaterBen.getNightStartHour()
										+ ":"
										+ BaseUntil.upWaterBen.getNightStartMinute()
										+ "-"
										+ BaseUntil.upWaterBen.getNightEndHour()
										+ ":" + BaseUntil.upWaterBen.getNightEndMinute());
							} catch (Exception e) {
								MobclickAgent.reportError(PumpMainActivity.this, e);
								e.printStackTrace();
							}
						}
					}

					break;
				// Power-level replies only clear the pending flag; the level itself was stored on
				// the record by the seek-arc listener.
				case 0x12:// 18-> 白天的工作力度设置
				case 0x13:// 19-> 晚上的工作力度设置
					LogUtils.i(TAG + "---------0x12:// 白天的工作力度设置------------->");
					LogUtils.i(TAG + "---------0x13:// 晚上的工作力度设置------------->");
					sendTimerUtils.receiveMessage(msg.what);
					if (isResume) {
						isResume = false;
						if (data != null) {
							try {
								Log.e(TAG, "设置晚上或白天的工作力度成功");

							} catch (Exception e) {
								MobclickAgent.reportError(PumpMainActivity.this, e);
								e.printStackTrace();
							}
						}
					}

					break;
				case 0x14:// 20-> 造浪命令------------>
					LogUtils.i(TAG + "---------0x14:// 造浪命令------------>");
					sendTimerUtils.receiveMessage(msg.what);
					if (isResume) {
						isResume = false;
						if (data != null) {
							try {
								// Byte 14 reports the resulting mode: 0x00 restores the normal
								// icons and 0x01 enters the mode and locks the controls. Any other
								// value changes nothing.
								if ((data[14] & 0xff) == 0x00) {
									Log.e(TAG, "退出了造浪模式");
									isZaoLang = 1;
									pumpBt.setImageDrawable(getResources().getDrawable(R.drawable.pump_selector));
									lockBt.setImageDrawable(getResources().getDrawable(R.drawable.lock_selector));
								} else if ((data[14] & 0xff) == 0x01) {
									// Plays the sound loaded in setView from R.raw.hailang when
									// the device confirms the mode.
									mediaPlayer.play();
									isZaoLang = 0;
									Log.e(TAG, "进入了造浪模式");
									dayFragment.setTimeEnabled(false);
									nightFragment.setTimeEnabled(false);
									pumpBt.setImageDrawable(getResources().getDrawable(
											R.drawable.kaipump_selector));
									lockBt.setImageDrawable(getResources().getDrawable(
											R.drawable.lock_selector_false));
									isLock = 1;
									SeekArc.setEnabled(false);
									SeekArc.setAlpha(0.5f);
								}

							} catch (Exception e) {
								MobclickAgent.reportError(PumpMainActivity.this, e);
								e.printStackTrace();
							}
						}
					}
					break;
				case 0x1F:// 31-> 关机命令设置
				case 0x1E:// 30-> 开机命令设置
					LogUtils.i(TAG + "---------0x1F:// 关机命令设置------------->");
					LogUtils.i(TAG + "---------0x1E:// 开机命令设置------------->");
					sendTimerUtils.receiveMessage(msg.what);
					if (isResume) {
						isResume = false;
						if (data != null) {
							try {
								// Both codes share this case. 0x1F sets isSwitch to 1 with off
								// icons, 0x1E sets it to 0 with on icons, and both leave the
								// controls locked.
								if ((msg.what & 0xFF) == 0x1F) {
									Log.e(TAG, "接收关机命令成功");
									isSwitch = 1;
									isLock = 1;
									isZaoLang = 1;
									dayFragment.setTimeEnabled(false);
									nightFragment.setTimeEnabled(false);
									switchBT.setImageResource(R.drawable.off_selector);
									pumpBt.setImageDrawable(getResources().getDrawable(
											R.drawable.pump_selector_false));
									lockBt.setImageDrawable(getResources().getDrawable(
											R.drawable.lock_selector_false));
									SeekArc.setEnabled(false);
									SeekArc.setAlpha(0.5f);
									positionText.setAlpha(0.5f);
								} else if ((msg.what & 0xFF) == 0x1E) {
									Log.e(TAG, "接收开启命令成功");
									isSwitch = 0;
									isLock = 1;
									isZaoLang = 1;
									switchBT.setImageResource(R.drawable.on_selector);
									pumpBt.setImageDrawable(getResources().getDrawable(
											R.drawable.pump_selector));
									lockBt.setImageDrawable(getResources().getDrawable(
											R.drawable.lock_selector));
									dayFragment.setTimeEnabled(false);
									nightFragment.setTimeEnabled(false);
									SeekArc.setEnabled(false);
									SeekArc.setAlpha(0.5f);
									positionText.setAlpha(0.5f);
								}
							} catch (Exception e) {
								MobclickAgent.reportError(PumpMainActivity.this, e);
								e.printStackTrace();
							}
						}
					}
					break;

				default:
					break;
				}
			}

		};
	}

	/**
	 * Applies a device state code (0–5). Day and night choose their page directly. Codes 2, 3 and
	 * 4 let countLocation choose the page from the device clock and the stored windows. Code 5
	 * sends the same command the lock button uses to re-lock.
	 */
	protected void ifState(int state) {
		switch (state & 0xFF) {
		case 0x00:// 0-> 白天
			LogUtils.i(TAG + "-------------0x00:// 白天");
			// The order matters: pageIndex has to be set before setCurrentItem, which highlights
			// the dot and background from it.
			pageIndex = 0;
			SeekArc.setProgress(BaseUntil.upWaterBen.getDayPotency());
			positionText.setText((int) BaseUntil.upWaterBen.getDayPotency() + "");
			viewPager.setCurrentItem(0);
			setCurrentItem();
			break;
		case 0x01:// 1-> 晚上
			LogUtils.i(TAG + "----------------0x01:// 晚上");
			pageIndex = 1;
			SeekArc.setProgress(BaseUntil.upWaterBen.getNightPotency());
			positionText.setText((int) BaseUntil.upWaterBen.getNightPotency() + "");
			viewPager.setCurrentItem(1);
			setCurrentItem();
			break;
		case 0x02:// 2-> 造浪
			LogUtils.i(TAG + "------------------0x02:// 造浪");
			// The page follows the clock, and then the mode icons replace the pump and lock
			// buttons and the arc is disabled.
			countLocation();
			isZaoLang = 0;
			pumpBt.setImageDrawable(getResources().getDrawable(
					R.drawable.kaipump_selector));
			lockBt.setImageDrawable(getResources().getDrawable(R.drawable.lock_selector_false));
			isLock = 1;
			SeekArc.setEnabled(false);
			break;
		case 0x03:// 3-> 喂养
			LogUtils.i(TAG + "----------------------0x03:// 喂养");
			countLocation();
			break;
		case 0x04:// 4-> 关机
			LogUtils.i(TAG + "----------------------0x04:// 关机");
			countLocation();
			isSwitch=1;
			switchBT.setImageResource(R.drawable.off_selector);
			switchBT.setEnabled(true);
			switchBT.setAlpha(1f);
			pumpBt.setImageDrawable(getResources().getDrawable(R.drawable.pump_selector_false));
			lockBt.setImageDrawable(getResources().getDrawable(R.drawable.lock_selector_false));
			isLock = 1;
			SeekArc.setEnabled(false);
			SeekArc.setAlpha(0.5f);
			break;
		case 0x05:// 5-> 编辑状态
			LogUtils.i(TAG + "----------------------0x05:// 编辑状态");

			// Sends the same command onClick uses to re-lock, with isResume set so that the reply
			// is accepted.
			isResume = true;
			SendDcPumpAndEggsXorByte.sendONorOFFCmd(1,
					BaseUntil.upWaterBen.getAddress() ,WhichDevice);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据设备当前时间计算所在的时间段（白天或晚上）并切换页面
	 */
	private void countLocation() {
		// All times become minutes since midnight. The current time is taken one minute early, and
		// Integer.parseInt throws NumberFormatException if any stored field is null or not
		// numeric.
		int time;
		time = Integer.parseInt(BaseUntil.upWaterBen.getHour()) * 60
				+ Integer.parseInt(BaseUntil.upWaterBen.getMinute()) - 1;

		int dayStartHour = Integer.parseInt(BaseUntil.upWaterBen.getDayStartHour());
		int dayStartMinute = Integer.parseInt(BaseUntil.upWaterBen.getDayStartMinute());
		int dayEndHour = Integer.parseInt(BaseUntil.upWaterBen.getDayEndHour());
		int dayEndMinitue = Integer.parseInt(BaseUntil.upWaterBen.getDayEndMinute());

		int daySum = (dayStartHour * 60) + dayStartMinute;

		int dayEnd = (dayEndHour * 60) + dayEndMinitue;

		int nightStartHour = Integer.parseInt(BaseUntil.upWaterBen.getNightStartHour());
		int nightStartMinute = Integer.parseInt(BaseUntil.upWaterBen.getNightStartMinute());
		int nightEndHour = Integer.parseInt(BaseUntil.upWaterBen.getNightEndHour());
		int nightEndMinute = Integer.parseInt(BaseUntil.upWaterBen.getNightEndMinute());

		int nightStart = (nightStartHour * 60) + nightStartMinute;

		int nightEnd = (nightEndHour * 60) + nightEndMinute;

		// 跨过零点的时间段，结束时间顺延到第二天
		if (daySum > dayEnd) {
			dayEnd += 1440;
		}
		if (nightStart > nightEnd) {
			nightEnd += 1440;
		}
		// Windows that pass midnight get 1440 added to their end. A current time before the day
		// start is moved to the next day too. At 03:00 with day 09:30–18:30: time 179 becomes
		// 1619, which falls in night 1110–2010.
		if (daySum > time) {
			time += 1440;
		}

		// At 12:00, 719 lies in the day window 570–1110, so the day page is chosen. At 20:00, 1199
		// misses day but lies in night 1110–2010. If neither window matches, the page, arc and
		// text stay as they were.
		if (daySum <= time && dayEnd > time) {
			pageIndex = 0;
			viewPager.setCurrentItem(0);
			SeekArc.setProgress(BaseUntil.upWaterBen.getDayPotency());
			positionText.setText((int) BaseUntil.upWaterBen.getDayPotency() + "");
			setCurrentItem();

		} else if (nightStart <= time && nightEnd > time) {
			pageIndex = 1;
			viewPager.setCurrentItem(1);
			SeekArc.setProgress(BaseUntil.upWaterBen.getNightPotency());
			positionText.setText((int) BaseUntil.upWaterBen.getNightPotency() + "");
			setCurrentItem();
		}
	}

	/**
	 * Highlights the dot for pageIndex and dims the others, then setPagerIndex updates the
	 * background and arc to match.
	 */
	private void setCurrentItem() {

		for (int i = 0; i < diandian.length; i++) {
			if (i == pageIndex) {
				diandian[i].setImageResource(R.drawable.guide_indicator);
			} else {
				diandian[i].setImageResource(R.drawable.mlsw);
			}
		}

		setPagerIndex();
	}

	/**
	 * Sets the day or night background. The arc and text take that page's level only when the day
	 * start hour is non-null; otherwise only the background changes.
	 */
	private void setPagerIndex() {

		if (pageIndex == 0) {
			bacLayout.setBackgroundResource(R.drawable.dcpump_daybac);
			if (BaseUntil.upWaterBen.getDayStartHour() != null) {
				SeekArc.setProgress(BaseUntil.upWaterBen.getDayPotency());
				positionText.setText((int) BaseUntil.upWaterBen.getDayPotency() + "");
			}

		} else if (pageIndex == 1) {
			bacLayout.setBackgroundResource(R.drawable.dcpump_wanshangbac);
			if (BaseUntil.upWaterBen.getDayStartHour() != null) {
				SeekArc.setProgress(BaseUntil.upWaterBen.getNightPotency());
				positionText.setText((int) BaseUntil.upWaterBen.getNightPotency() + "");
			}

		}
	}

	/**
	 * Wires the buttons to onClick, keeps pageIndex in step with swipes, and schedules power sends
	 * from touches and arc drags.
	 */
	private void setListener() {
		lockBt.setOnClickListener(this);
		pumpBt.setOnClickListener(this);
		switchBT.setOnClickListener(this);
		DcpPumpHoem.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swiping changes only the local page; nothing is sent until the touch listener
				// fires sendLightRun.
				pageIndex = position;
				setCurrentItem();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While unlocked, a new touch cancels any pending send, so a swipe in progress
				// does not send the old page's level.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (isLock == 0 && sendLightRun != null) {
						PumpHandle.removeCallbacks(sendLightRun);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// On release the send is queued 230 ms later, long enough for onPageSelected
					// to update pageIndex first. Returning false lets the pager still handle the
					// swipe.
					if (isLock == 0 && isLock == 0) {
						PumpHandle.postDelayed(sendLightRun, 230);
					}
				}
				return false;
			}
		});

		SeekArc.setOnSeekArcChangeListener(new ShaderSeekArc.OnSeekArcChangeListener() {
			@Override
			public void onStopTrackingTouch(ShaderSeekArc seekArc) {
				// When the drag ends, any queued send is dropped and, if unlocked, one is sent at
				// once; without a network nothing is sent.
				if (isWiFi) {
					if (sendLightRun != null) {
						PumpHandle.removeCallbacks(sendLightRun);
					}
					if (isLock == 0) {
						PumpHandle.post(sendLightRun);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(ShaderSeekArc seekArc) {
			}

			@Override
			public void onProgressChanged(ShaderSeekArc seekArc, float progress) {
				// Progress is rounded with "%.0f" and stored as a byte on the current page's
				// level; 37.6 gives "38" and a level of 38. It is only sent later by sendLightRun.
				positionText.setText(String.format("%.0f", progress));
				if (pageIndex == 0) {
					BaseUntil.upWaterBen
							.setDayPotency((byte) Integer.parseInt(String
									.format("%.0f", progress)));

				} else if (pageIndex == 1) {
					BaseUntil.upWaterBen.setNightPotency((byte) Integer
							.parseInt(String.format("%.0f", progress)));

				}
			}
		});
	}

	private MmediaPlayer mediaPlayer;
	
	/**
	 * Binds the views, builds the page dots and fragments, and starts on the day page with the arc
	 * disabled and dimmed until the user unlocks.
	 */
	private void setView() {
		mediaPlayer=new MmediaPlayer(this,R.raw.hailang);
		SeekArc = (ShaderSeekArc) findViewById(R.id.ShaderSeekArc);
		TextView titleText = (TextView) findViewById(R.id.TitleText);
		if (BaseUntil.upWaterBen.getChangeName() == null) {
			titleText.setText(BaseUntil.upWaterBen.getFacilityName());
		} else {
			titleText.setText(BaseUntil.upWaterBen.getChangeName());
		}
		SeekArc.setEnabled(false);
		SeekArc.setAlpha(0.5f);
		positionText = (TextView) findViewById(R.id.positionText);
		positionText.setAlpha(0.5f);
		viewPager = (ViewPager) findViewById(R.id.ViewPager);
		lockBt = (ImageButton) findViewById(R.id.LockBt);
		pumpBt = (ImageView) findViewById(R.id.pumpBt);
		bacLayout = (LinearLayout) findViewById(R.id.bacLayout);
		DcpPumpHoem = (ImageView) findViewById(R.id.Hoem);
		findViewById(R.id.Image).setVisibility(View.GONE);
		switchBT = (ImageButton) findViewById(R.id.switchBT);
		positionText.setText(String.format("%.0f", SeekArc.getProgress()));
		group = (LinearLayout) this.findViewById(R.id.ll_viewGroup);
		// Two dots, one per fragment; index 0 starts highlighted to match the first page.
		diandian = new ImageView[2];
		for (int i = 0; i < diandian.length; i++) {
			diandian[i] = new ImageView(this);
			if (i == 0) {
				diandian[i].setImageResource(R.drawable.guide_indicator);
				group.addView(diandian[i]);
			} else if (i != 2) {
				diandian[i].setImageResource(R.drawable.mlsw);
				group.addView(diandian[i]);
			}
			diandian[i].setPadding(8, 8, 8, 8);
		}

		// Both fragments get the handler created in init_handler, which is how they reach the same
		// message flow.
		dayFragment = new DcPumpDayFragment(PumpHandle);
		nightFragment = new DcPumpNightFragment(PumpHandle);

		frgList = new ArrayList<Fragment>();
		frgList.add(dayFragment);
		frgList.add(nightFragment);
		
		fragmentAdapter = new FragmentAdapter(
				getSupportFragmentManager(), frgList);
		viewPager.setAdapter(fragmentAdapter);
		// 发送白天/晚上工作力度的任务
		sendLightRun = new Runnable() {

			@Override
			public void run() {
				// Marks the send as pending, then sends the level for the current page and tells
				// that page's TimeUtlis which page sent it.
				isResume = true;

				if (pageIndex == 0) {
					SendDcPumpAndEggsXorByte.sendDayOrNightCmd(pageIndex,
							 BaseUntil.upWaterBen.getDayPotency(),
							 BaseUntil.upWaterBen.getAddress(),WhichDevice);
					dayFragment.TimeUtlis.setPosition(pageIndex);
				} else if (pageIndex == 1) {
					SendDcPumpAndEggsXorByte.sendDayOrNightCmd(pageIndex,
							 BaseUntil.upWaterBen.getNightPotency(),
							 BaseUntil.upWaterBen.getAddress(),WhichDevice);
					nightFragment.TimeUtlis.setPosition(pageIndex);
				}
			}
		};
		// Shows the day page first; the 0x10 reply after onResume moves it to the device's real
		// state.
		ifState(0);
	}

	/**
	 * Stops the read timeout so the paused screen is not closed. If the controls are unlocked, it
	 * sends the same command the lock button uses to re-lock.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		if (connectHandler!=null) {
			connectHandler.removeCallbacksAndMessages(null);
		}
		if (isLock == 0) {
			isResume = true;
			SendDcPumpAndEggsXorByte.sendONorOFFCmd(1,
					BaseUntil.upWaterBen.getAddress(),WhichDevice);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// Clears the shared comparison list and registers this activity as the current receiver
		// listener before asking the device for its parameters.
		BaseUntil.DcPumpCompareList.clear();
		BaseUntil.CURRENT_ACTIVITY = PumpMainActivity.class.getSimpleName();
		BaseUntil.reciver.setmListener(this);
		// Opens the wait dialog and its 5 s timeout before sending the read, so the 0x10 reply or
		// the timeout always closes it.
		startProgressDialog();
		SendDcPumpAndEggsXorByte.sendReadUPWaterPumpCmd(BaseUntil.upWaterBen.getAddress(),
				BaseUntil.upWaterBen.getChanpingCode(),WhichDevice);
	}

	/**
	 * The lock, pump and switch buttons do nothing without a network and show a toast instead.
	 * Lock also requires the device to be on (isSwitch 0) and isZaoLang 1.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.Hoem) {
			finish();
		} else if (id == R.id.LockBt) {
			if(isWiFi){
			if (isSwitch == 0) {
				if (isZaoLang == 1) {
					// Locking sends the re-lock command and disables time editing and the arc
					// right away, without waiting for a reply.
					if (isLock == 0) {
						isResume = true;
					SendDcPumpAndEggsXorByte.sendONorOFFCmd(1,
							 BaseUntil.upWaterBen.getAddress(),WhichDevice);
						dayFragment.setTimeEnabled(false);
						nightFragment.setTimeEnabled(false);
						lockBt.setImageDrawable(getResources().getDrawable(
								R.drawable.lock_selector));
						isLock = 1;
						SeekArc.setEnabled(false);
						SeekArc.setAlpha(0.5f);
						positionText.setAlpha(0.5f);
					} else if (isLock == 1) {
						if (pageIndex == 0) {
							isResume = true;
							SendDcPumpAndEggsXorByte.sendDayOrNightCmd(
									pageIndex,
									 BaseUntil.upWaterBen.getDayPotency(),
									 BaseUntil.upWaterBen.getAddress(),WhichDevice);
						} else if (pageIndex == 1) {
							isResume = true;
							SendDcPumpAndEggsXorByte.sendDayOrNightCmd(
									pageIndex,
									 BaseUntil.upWaterBen.getNightPotency(),
									 BaseUntil.upWaterBen.getAddress(),WhichDevice);
						}

						dayFragment.setTimeEnabled(true);
						nightFragment.setTimeEnabled(true);
						lockBt.setImageDrawable(getResources().getDrawable(
								R.drawable.kailock_selector));
						isLock = 0;
						SeekArc.setEnabled(true);
						SeekArc.setAlpha(1.0f);
						positionText.setAlpha(1.0f);
					}
				} else {
					ToastUtils.showToast(this, getResources().getString(
							R.string.Wave_mode_is_currently_being_built_can_not_be_edited), 1);
				}
			} else {
				ToastUtils.showToast(this, getResources().getString(
						R.string.Equipment_has_been_shut_down), 1);
			}
		}else{
			ToastUtils.showToast(this, getResources().getString(
					R.string.The_Web_is_Disconnected), 1);
		}
		} else if (id == R.id.pumpBt) {
			if(isWiFi){
			if (isSwitch == 0) {
				// Both branches send the current isZaoLang value; the icons and lock state change
				// only when the 0x14 reply reports the new mode.
				if (isZaoLang == 0) {
					isResume = true;
					SendDcPumpAndEggsXorByte.sendZaoLangCmd(isZaoLang,
							 BaseUntil.upWaterBen.getAddress(),WhichDevice);
				} else if (isZaoLang == 1) {
					isResume = true;
					SendDcPumpAndEggsXorByte.sendZaoLangCmd(isZaoLang,
							 BaseUntil.upWaterBen.getAddress(),WhichDevice);
				}
			} else {

				ToastUtils.showToastLong(this, getResources().getString(
						R.string.Equipment_has_been_shut_down));
			}
		}else{
			ToastUtils.showToastLong(this, getResources().getString(
					R.string.The_Web_is_Disconnected));
		}
		} else if (id == R.id.switchBT) {
			if(isWiFi){
			// Sends the current isSwitch value, and the on/off icons flip on the 0x1E/0x1F reply.
			// Sending while it is 1 also locks the controls at once.
			if (isSwitch == 0) {
				isResume = true;
				SendDcPumpAndEggsXorByte.sendONorOFFCmd(isSwitch,
						 BaseUntil.upWaterBen.getAddress(),WhichDevice);
			} else if (isSwitch == 1) {
				isResume = true;
				SendDcPumpAndEggsXorByte.sendONorOFFCmd(isSwitch,
						 BaseUntil.upWaterBen.getAddress(),WhichDevice);
				dayFragment.setTimeEnabled(false);
				nightFragment.setTimeEnabled(false);
				lockBt.setImageDrawable(getResources().getDrawable(
						R.drawable.lock_selector));
				isLock=1;
				SeekArc.setEnabled(false);
				SeekArc.setAlpha(0.5f);
				positionText.setAlpha(0.5f);
			}
		}else{
			ToastUtils.showToastLong(this, getResources().getString(
					R.string.The_Web_is_Disconnected));
		}
		}
	}

	/**
	 * The int arguments are sent as bytes, while the string argument is parsed for the values to
	 * store once the 0x03 reply arrives.
	 */
	@Override
	public void onSetCurrentTime(int tenYear, int year, int month, int day,
			int hour, String minute) {
		// The string is cut as year-month-day,hour:minute. The year is taken before the first '-',
		// the month between the two '-', the day up to the last ',', the hour up to the last ':',
		// and the minute after it.
		this.year = minute.substring(0, minute.indexOf("-"));
		this.month = minute.substring(minute.indexOf("-") + 1, minute
				.lastIndexOf("-"));
		this.day = minute.substring(minute.lastIndexOf("-") + 1, minute
				.lastIndexOf(","));
		this.hour = minute.substring(minute.lastIndexOf(",") + 1, minute
				.lastIndexOf(":"));
		this.minute = minute.substring(minute.lastIndexOf(":") + 1,
				minute.length());
		isResume = true;
		// Only the last two digits of tenYear are sent (1234 sends 34) and seconds are always 0.
		// Byte.parseByte throws NumberFormatException for any value outside -128..127.
		SendDcPumpAndEggsXorByte.sendCurrentTimeAndDateCmd(Byte.parseByte(String
				.valueOf(tenYear).substring(2, String.valueOf(tenYear).length()))
				, Byte.parseByte(String.valueOf(year))
				, Byte.parseByte(String.valueOf(month))
				, Byte.parseByte(String.valueOf(day))
				, Byte.parseByte(String.valueOf(hour))
				, Byte.parseByte("0"),
				BaseUntil.upWaterBen.getAddress(),WhichDevice);
	}

	/**
	 * Saves the request for the 0x11 reply. The device always receives the day window, so a night
	 * request is sent with start and end swapped.
	 */
	@Override
	public void onSetWorkTime(String startHour, String startMin,
			String endHour, String endMin, int pos) {
		this.startHour = startHour;
		this.startMinute = startMin;
		this.endHour = endHour;
		this.endMinute = endMin;
		this.pos = pos;
		LogUtils.i("----------PumpMainActivity------------->startHour="+startHour+":"+startMin+"---->endHour="+endHour+":"+endMin);
		if (pos == 0) {
			isResume = true;
			SendDcPumpAndEggsXorByte.sendSetTimeDuanCmd(Byte
					.parseByte(startHour), Byte.parseByte(startMin), Byte
					.parseByte(endHour), Byte.parseByte(endMin),
					BaseUntil.upWaterBen.getAddress(),WhichDevice);
		} else {
			isResume = true;
			SendDcPumpAndEggsXorByte.sendSetTimeDuanCmd(Byte
					.parseByte(endHour), Byte.parseByte(endMin), Byte
					.parseByte(startHour), Byte.parseByte(startMin),
					BaseUntil.upWaterBen.getAddress(),WhichDevice);
		}

	}

	// 读取参数超时后关闭界面
	private Handler connectHandler = new Handler() {
		// Whatever message arrives, it closes the dialog and the screen; startProgressDialog
		// schedules this message and stopProgressDialog cancels it.
		public void handleMessage(Message msg) {
			stopProgressDialog();
			finish();
		}
	};

	/**
	 * Refreshes the network flag and shows a connected toast with the state text when there is
	 * one.
	 */
	@Override
	public void haveNetwork(int stateType, String state) {
		isWiFi = NetworkToolsBroadCastReciver.isNetwork();
		if (state != null && !state.equals(""))
			ToastUtils.showToast(this, getResources().getString(R.string.Connection_successful)+ state, 1);
	}

	/**
	 * Losing the network closes this screen.
	 */
	@Override
	public void noNetwork() {
		isWiFi = NetworkToolsBroadCastReciver.isNetwork();
		finish();
	}

	private void toZetligthMainActivityDialog() {
		Error_Popup popup = new Error_Popup(this, R.layout.aq_error_dialog);
		popup.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
			@Override
			public void onShow(View view) {
				((TextView) (view.findViewById(R.id.Aq_error_content)))
						.setText(R.string.connection_failed);
				view.findViewById(R.id.aq_error_ok).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(
										getApplicationContext(),
										FendenoMainActivity.class);
								startActivity(intent);
							}
						});
			}
		});
		popup.showDialogWindow();
	}


    /**
     * Pads a number to two digits, so 7 gives "07" and 12 gives "12".
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    /**
     * Accepts a 0x10 payload only if it has at least 34 bytes and the declared name length fits
     * after offset 34. A 50-byte payload declaring 48 has a name length of 16, which fits exactly.
     */
    private static boolean hasNameField(byte[] data) {
        if (data.length < 34) {
            return false;
        }
        int length = BCDDecode.byteToInt(data[1], data[2]) - 32;
        return length >= 0 && length <= data.length - 34;
    }
    
    /**
     * Static so that the fragments and the send utilities can post to it; it refers to the handler
     * of the last created instance.
     */
    public static Handler PumpHandle;
    private void notifyRefreshAdapter(int offsetPosition) {
		if (fragmentAdapter != null) {
			fragmentAdapter=null;
		}
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), frgList);
		viewPager.setAdapter(fragmentAdapter);
		viewPager.setOffscreenPageLimit(offsetPosition);
	}
    
    
    /**
     * Created lazily in startProgressDialog and set back to null on dismiss, so each wait gets a
     * new dialog.
     */
    private CustomProgressDialog progress;
	/**
	 * Any earlier timeout is cancelled before a new one is scheduled, so only one close is ever
	 * pending. Any exception is reported and swallowed.
	 */
	private void startProgressDialog() {
		try {
			if (connectHandler != null) {
				connectHandler.removeCallbacksAndMessages(null);
			}
			// 500 * 10 = 5000 ms: if the 0x10 reply has not stopped the dialog by then,
			// connectHandler closes the screen.
			connectHandler.sendEmptyMessageDelayed(1, 500*10);
			if (progress == null) {
				progress = CustomProgressDialog.createDialog(this, R.layout.customprogress_text_dialog);
				progress.setCancelable(false);
				progress.setCanceledOnTouchOutside(false);
				progress.setMessage(getResources().getString(R.string.please_wait));
			}
			progress.show();
		} catch (Exception e) {
			MobclickAgent.reportError(PumpMainActivity.this, e);
			e.printStackTrace();
		}
	}

	/**
	 * 停止进度对话框
	 */
	private void stopProgressDialog() {
		// Also reports code 0x10 to sendTimerUtils, so ending the wait has the same effect there
		// as a parameter reply.
		sendTimerUtils.receiveMessage(0x10);
		if (connectHandler != null) {
			connectHandler.removeCallbacksAndMessages(null);
		}
		
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
		
	}
}
