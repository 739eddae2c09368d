/*
 * Routes each device reply to the screen currently showing, which is identified by the simple
 * class name in BaseUntil.CURRENT_ACTIVITY. handlerData picks a path by command code. Some replies
 * go straight to sendMessage. Others pass through CheckMessage, which forwards them only when the
 * reply's type field matches the selected light. The search (2) and status (16) replies are first
 * parsed into shared lists. sendMessage wraps the bytes in an android.os.Message and posts it to
 * the static Handler of the matching screen, so a reply that arrives while no listed screen is
 * current is dropped.
 */
package com.fendeno.led.biz;

import android.os.Message;

import com.avos.avoscloud.LogUtil;
import com.fendeno.SearchActivity;
import com.fendeno.WifiActivity;
import com.fendeno.FendenoMainActivity;
import com.fendeno.home.Fendeno_Setting_Activity;
import com.fendeno.led.LEDA200Activity;
import com.fendeno.led.LEDCF800Activity;
import com.fendeno.led.LEDListActivity;
import com.fendeno.led.LEDMainActivity;
import com.fendeno.led.LEDOptionActivity;
import com.fendeno.led.LEDQRCode.SyncActivity;
import com.fendeno.led.view.Pupop.Demo_Popup;
import com.fendeno.led.view.Pupop.Matching_piar_Popup;
import com.fendeno.otherfunction.FeederActivity;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.wave.WAveListActivity;
import com.fendeno.wave.WaveMainActivity;

public class LEDHandlerData {
	private static String TAG = "LEDHandlerData";

	/**
	 * 按命令类型处理设备回复的数据
	 * 
	 * @param data
	 * @param what
	 * @param ip
	 */
	public static void handlerData(byte[] data, int what, String ip) {
		LogUtils.i("-BaseUntil.WAVE_READLED--发送目标--------->"
				+ BaseUntil.CURRENT_ACTIVITY);
		LogUtils.i("---------BaseUntil.WAVE_READLED--------------->"
				+ StringUtil.byte2String(data));
		// The command code is compared as unsigned, so 0x9F is 159 rather than negative; codes
		// with no case are ignored.
		switch (what & 0xff) {
		case 1:
			// On the wave pump main screen the reply is forwarded without CheckMessage's type
			// match; on any other screen it must match the selected light.
			if (BaseUntil.CURRENT_ACTIVITY.equals(WaveMainActivity.class
					.getSimpleName())) {
				sendMessage(data, what);
			} else {
				CheckMessage(data, what);
			}
			break;
		case 2:
			LogUtils.i("----搜索设备命令SEARCH_DEVICES----SEARCH_DEVICES--------------->"
					+ BaseUntil.CURRENT_ACTIVITY);
			// A search reply is added to a device list chosen by the screen that asked, and the
			// LEDA200 screen uses Led_ProcessingData instead of BaseMethods. On any other screen
			// nothing is added, but the reply is still forwarded below.
			if (BaseUntil.CURRENT_ACTIVITY.equals(FendenoMainActivity.class
					.getSimpleName())) { // 在首页的搜索获取设备类表
				BaseMethods.add_Search_Device(data, ip);
			} else if (BaseUntil.CURRENT_ACTIVITY.equals(SearchActivity.class
					.getSimpleName())) {// 在配对页面搜索
				BaseMethods.add_Search_Device(data, ip);
			} else if (BaseUntil.CURRENT_ACTIVITY.equals(LEDA200Activity.class
					.getSimpleName())) {// 从局域网重连出来类表
				Led_ProcessingData.AddSearchDate(data, ip);
			} else if (BaseUntil.CURRENT_ACTIVITY.equals(LEDListActivity.class
					.getSimpleName())) {// 主列表里面点击搜索
				BaseMethods.add_Search_Device(data, ip);
			} else if (BaseUntil.CURRENT_ACTIVITY.equals(WAveListActivity.class
					.getSimpleName())) {// 波浪泵主类表里面搜索
				BaseMethods.add_Search_Device(data, ip);
			}

			sendMessage(data, what);
			break;
		case 3:
			// Command 3 is forwarded unfiltered on the wave pump and settings screens.
			if (BaseUntil.CURRENT_ACTIVITY.equals(WaveMainActivity.class
					.getSimpleName())) {
				sendMessage(data, what);
			} else if (BaseUntil.CURRENT_ACTIVITY
					.equals(Fendeno_Setting_Activity.class.getSimpleName())) {
				sendMessage(data, what);
			} else {
				CheckMessage(data, what);
			}
			break;
		// Codes routed straight to sendMessage get no device match; whichever screen is current
		// receives them.
		case 5:
			sendMessage(data, what);
			break;
		case 6:
			sendMessage(data, what);
			break;
		case 11:
			sendMessage(data, what);
			break;
		case 15:
			// The settings page and the light's control screen take it; on other screens this
			// reply is dropped.
			if (BaseUntil.CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class
					.getSimpleName()) || BaseUntil.CURRENT_ACTIVITY.equals(LEDMainActivity.class
					.getSimpleName())) {
				sendMessage(data, what);
			}
			break;
		case 16:
			try {
				// 名称部分的长度随数据包长度变化
				int pos_pnumlength = BCDDecode.byteToInt(data[1], data[2]) - 73
						- BaseUntil.mMark;
				byte[] proid = new byte[4];
				System.arraycopy(data, 3, proid, 0, proid.length);
				String devID = BCDDecode.Bytes2HexString(proid);
				LogUtils.i(TAG + "   LED---产品编码->" + devID);
				byte[] typeByte = new byte[6];
				System.arraycopy(data, 8, typeByte, 0, typeByte.length);
				String strType = new String(typeByte, "UTF-8");
				// 获得年月日和时分秒
				byte[] BIRTHDAY = new byte[3];
				byte[] timeByte = new byte[3];
				System.arraycopy(data, 14, BIRTHDAY, 0, BIRTHDAY.length);
				System.arraycopy(data, 17, timeByte, 0, timeByte.length);
				// 全部时间段
				byte[] fulltime = new byte[4];
				// Fields after the fixed header shift by BaseUntil.mMark: the full-time range sits
				// at 67 + mMark and the name at 75 + mMark.
				System.arraycopy(data, 67 + BaseUntil.mMark, fulltime, 0,
						fulltime.length);

				byte[] mBytesName = new byte[pos_pnumlength];
				System.arraycopy(data, 75 + BaseUntil.mMark, mBytesName, 0,
						mBytesName.length);

				// The name field is comma-separated. Element 0, with its first and last character
				// stripped, forms the list key, and the whole array is handed to AddListData.
				String[] strSetup = new String(mBytesName, "UTF-8").split(",");

				// Status replies are stored once per name + "_" + type in LEDCompareList; a repeat
				// is not stored again but is still forwarded to the screen.
				if (!BaseUntil.LEDCompareList.isEmpty()) {
					boolean shouldadd = true;
					for (int i = 0; i < BaseUntil.LEDCompareList.size(); i++) {
						if (BaseUntil.LEDCompareList
								.get(i)
								.getFacilityName()
								.equals(strSetup[0].substring(1,
										strSetup[0].length() - 1)
										+ "_" + strType)) {
							shouldadd = false;
						}
					}
					if (shouldadd) {
						Led_ProcessingData.AddListData(data, strType, BIRTHDAY,
								timeByte, fulltime, strSetup, ip);
					}
				} else {
					Led_ProcessingData.AddListData(data, strType, BIRTHDAY,
							timeByte, fulltime, strSetup, ip);
				}

				sendMessage(data, what);
			} catch (Exception e) {
				// A packet too short for these offsets throws here and is neither stored nor
				// forwarded.
				e.printStackTrace();
			}
			break;
		case 17:
			if (BaseUntil.CURRENT_ACTIVITY.equals(WaveMainActivity.class
					.getSimpleName())) {
				sendMessage(data, what);
			} else {
				CheckMessage(data, what);
			}
			break;
		// This code and the other CheckMessage-only codes reach a screen only when they match the
		// selected light, whichever screen is current.
		case 18:
			CheckMessage(data, what);
			break;
		case 19:
			LogUtils.i("-发送的命令byte--------------------接收到调整某一时间段亮度的回复");
			CheckMessage(data, what);
			break;
		case 20:
			CheckMessage(data, what);
			break;
		case 22:
			CheckMessage(data, what);
			break;
		case 23:
			CheckMessage(data, what);
			break;
		case 24:
			sendMessage(data, what);
			break;
		case 25:// 读循环时间
			CheckMessage(data, what);
			break;
		case 26:
			LogUtils.i("-------LED_QRCODE---同步数据过来---------->");
			CheckMessage(data, what);
			break;
		case 27:
			CheckMessage(data, what);
			break;
		case 28:
			CheckMessage(data, what);
			break;
		case 30:
			sendMessage(data, what);
			break;
		case 31:
			CheckMessage(data, what);
			break;
		case 32:
			LogUtils.i("-----------BaseUntil.WAVE_READ------------>有数据到造浪泵");
			if (BaseUntil.CURRENT_ACTIVITY.equals(WaveMainActivity.class
					.getSimpleName())) {
				// Records on the shared wave pump object which address the reply came from, but
				// only while its main screen is showing.
				BaseUntil.wavemole.setIpAddress(ip);
			}
			sendMessage(data, what);
			break;
		case 33:// 喂食器循环
			sendMessage(data, what);
			break;
		case 34:
			sendMessage(data, what);
			break;
		case 35:
			sendMessage(data, what);
			break;
		case 36:
			sendMessage(data, what);
			break;
		case 37:// 修改传感器名字的回复
			sendMessage(data, what);
			break;
		case 38:
			sendMessage(data, what);
			break;
		case 39:
			sendMessage(data, what);
			break;
		case 46:// 喂食器同步时间的接口
			sendMessage(data, what);
			break;
		case 47:// 喂食器手动喂食的接口
			sendMessage(data, what);
			break;
		default:
			break;
		}
	}

	/**
	 * Forwards a reply only when BaseUntil.LEDTarget is flagged for update and the six bytes at
	 * offsets 8 to 13, read as UTF-8, equal the value ToolUtli.getStringTOSub takes from that
	 * target's facility name; otherwise the reply is dropped. Replies whose type differs from the
	 * selected light therefore never reach the screen.
	 */
	private static void CheckMessage(byte[] data, int what) {
		try {
			byte[] dayByte = new byte[6];
			System.arraycopy(data, 8, dayByte, 0, dayByte.length);
			String DayID = new String(dayByte, "UTF-8");
			if (BaseUntil.LEDTarget.isIsUpdate()) {
				String faID = ToolUtli.getStringTOSub(
						BaseUntil.LEDTarget.getFacilityName(), 1);
				LogUtils.i("------CheckMessage------------处理完成可传递消息-------->faID:"
						+ faID);
				LogUtils.i("------CheckMessage------------处理完成可传递消息-------->DayID:"
						+ DayID);
				LogUtils.i("------CheckMessage------------处理完成可传递消息-------->dataByte:"
						+ StringUtil.byte2String(data));
				if (faID.equals(DayID)) {
					LogUtils.i("------CheckMessage------------处理完成可传递消息-------->");
					sendMessage(data, what);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把设备回复的数据发给当前页面的Handler
	 */
	public static void sendMessage(byte[] data, int what) {
		LogUtil.log.e(TAG, "====设备回复消息的页面=====" + BaseUntil.CURRENT_ACTIVITY);
		// The Message carries the raw packet in obj and the command code in what.
		Message msg = new Message();
		msg.obj = data;
		msg.what = what;

		// The first screen in this chain whose simple class name equals CURRENT_ACTIVITY receives
		// the message; if none matches, nothing is sent.
		if (BaseUntil.CURRENT_ACTIVITY.equals(FendenoMainActivity.class
				.getSimpleName())) {
			FendenoMainActivity.MAINACTIVITY_HANDLER.sendMessage(msg);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(LEDListActivity.class
				.getSimpleName())) {
			LEDListActivity.LEDListHandler.sendMessage(msg);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(SearchActivity.class
				.getSimpleName())) {
			SearchActivity.SearchHandler.sendMessage(msg);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(LEDMainActivity.class
				.getSimpleName())) {
			LEDMainActivity.ledMainHandler.sendMessage(msg);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(Matching_piar_Popup.class
				.getSimpleName())) {
			Matching_piar_Popup.ledMatchingHandler.sendMessage(msg);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(Demo_Popup.class
				.getSimpleName())) {
			Demo_Popup.DemoHandler.sendMessage(msg);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(LEDOptionActivity.class
				.getSimpleName())) {
			LEDOptionActivity.OptionHandler.sendMessage(msg);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(
				Fendeno_Setting_Activity.class.getSimpleName())) {
			Fendeno_Setting_Activity.FASTSETTINGHANDLER.sendMessage(msg);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(WifiActivity.class
				.getSimpleName())) {
			WifiActivity.LEDWifiHandler.sendMessage(msg);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(SyncActivity.class
				.getSimpleName())) {
			SyncActivity.SyncHandler.sendMessage(msg);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(WaveMainActivity.class
				.getSimpleName())) {
			WaveMainActivity.WAVEMAINACTIVITY_HANDLER.sendMessage(msg);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(
				Fendeno_Setting_Activity.class.getSimpleName())) {
			Fendeno_Setting_Activity.FASTSETTINGHANDLER.sendMessage(msg);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(FeederActivity.class
				.getSimpleName())) {
			FeederActivity.FdHanlder.sendMessage(msg);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(WAveListActivity.class
				.getSimpleName())) {
			WAveListActivity.WaveListHandler.sendMessage(msg);
		}else if (BaseUntil.CURRENT_ACTIVITY.equals(LEDCF800Activity.class
				.getSimpleName())) {
			LogUtils.i("------------------------>控制版界面消息返回");
			LEDCF800Activity.LEDCF800Handler.sendMessage(msg);
		}
	}

}
