/*
 * Routes each device reply to the screen that is currently showing. handlerData switches on the
 * low byte of the command code, and most codes are passed straight to sendMessage. Code 2 also
 * records a search result, and code 16 parses a longer frame and appends a new entry to
 * BaseUntil.CalciumReactorCompareList through OtherFunction_processingData. sendMessage wraps the
 * raw bytes in an Android Message and posts it to the static Handler of whichever activity
 * BaseUntil.CURRENT_ACTIVITY names, so that shared string must hold the active screen's simple
 * class name before replies arrive.
 */
package com.fendeno.otherfunction.biz;

import android.os.Message;

import com.fendeno.SearchActivity;
import com.fendeno.WifiActivity;
import com.fendeno.FendenoMainActivity;
import com.fendeno.home.Fendeno_Setting_Activity;
import com.fendeno.otherfunction.CalciumReactorListActivity;
import com.fendeno.otherfunction.CalciumReactorMainActivity;
import com.fendeno.otherfunction.FeederActivity;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;

import java.io.UnsupportedEncodingException;

/**
 * 设备回复消息的总方法
 */
public class OtherFunctionHandlerData {
	/**
	 * Prefixed directly to every log line, with no separator.
	 */
	private static String TAG = "OtherFunctionHandlerData";

	/**
	 * 设备回复信息
	 * 
	 * @param Info
	 * @param commandCode
	 * @param address
	 */
	public static void handlerData(byte[] Info, int commandCode, String address) {

		// Only the low eight bits pick the case, so 0x102 runs case 2 while the unmasked value,
		// 258, still becomes message.what; codes with no case are dropped without any message.
		switch (commandCode & 0xff) {
		case 2:
			LogUtils.i(TAG + "命令编码：" + StringUtil.byte2String(Info));
			// Which collector stores a code 2 reply depends on the current screen; on other
			// screens nothing is stored, but the bytes are still forwarded below in every case.
			if (BaseUntil.CURRENT_ACTIVITY.equals(FendenoMainActivity.class.getSimpleName())) {
				BaseMethods.add_Search_Device(Info, address);
			} else if (BaseUntil.CURRENT_ACTIVITY.equals(SearchActivity.class.getSimpleName())) {
				if (BaseUntil.LEDDATATYPE != 1) {
					OtherFunction_processingData.AddSearchData(Info, address);
				}
			} else if (BaseUntil.CURRENT_ACTIVITY.equals(CalciumReactorListActivity.class.getSimpleName())) {
				BaseMethods.add_Search_Device(Info, address);
			}
			sendMessage(Info, commandCode);
			break;
		case 3:
			sendMessage(Info, commandCode);
			break;

		case 5:
			sendMessage(Info, commandCode);
			break;
		case 15:
			// Code 15 reaches only these two screens and is discarded elsewhere.
			if (BaseUntil.CURRENT_ACTIVITY.equals(CalciumReactorListActivity.class.getSimpleName())) {
				sendMessage(Info, commandCode);
			} else if (BaseUntil.CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class.getSimpleName())) {
				sendMessage(Info, commandCode);
			}
			break;
		case 16:
			int legthData;
			try {
				// Each early exit forwards the raw reply before break, so each completed path in
				// this case posts exactly once.
				if (Info == null || Info.length < 3) {
					sendMessage(Info, commandCode);
					break;
				}
				legthData = BCDDecode.byteToInt(Info[1], Info[2]);
				// The payload is copied from index 34 for legthData - 32 bytes, ending at index
				// legthData + 2, so this check keeps that copy and the pH reads at legthData -
				// 21..23 in bounds; legthData 40 needs at least 42 bytes and gives payload 34..41.
				if (legthData < 32 || legthData + 2 > Info.length) {
					sendMessage(Info, commandCode);
					break;
				}
				String powerPh = null;
				String phMax = "";
				String phMin = "";
				float phMinFloat;
				// One implied decimal: a decoded value of 72 becomes "7.2"; below 0.3, for
				// instance "0.0", phMax and phMin stay empty strings.
				int stringintPh = Integer.valueOf(BCDDecode.BCD2Hex(Info[legthData - 21]));
				powerPh = stringintPh / 10 + "." + stringintPh % 10;
				phMinFloat = Float.valueOf(powerPh);// 比较phMinFloat与0.3大小
				if (phMinFloat >= 0.3) {
					phMax = "" + BCDDecode.BCD2Hex(Info[legthData - 22]);
					phMin = "" + BCDDecode.BCD2Hex(Info[legthData - 23]);
				}
				// Fixed offsets: version 3..6, ID 8..13, date 14..16, time 17..19, schedule
				// 22..25.
				byte[] softwareVersions = new byte[4];
				System.arraycopy(Info, 3, softwareVersions, 0, softwareVersions.length);
				String softwareVersion = BCDDecode.Bytes2HexString(softwareVersions);// 获取软件版本

				int allLength = legthData - 32;// 计算数据数组长度
				byte[] facilityNameByte = new byte[6];
				System.arraycopy(Info, 8, facilityNameByte, 0, facilityNameByte.length);
				String facilityName = new String(facilityNameByte, "UTF-8"); // 设备ID

				byte[] time1 = new byte[3];
				byte[] time2 = new byte[3];
				System.arraycopy(Info, 14, time1, 0, time1.length);
				System.arraycopy(Info, 17, time2, 0, time2.length);

				byte[] produceTypeBytes = new byte[4];
				System.arraycopy(Info, 22, produceTypeBytes, 0, produceTypeBytes.length);

				byte[] allDatas = new byte[allLength];
				System.arraycopy(Info, 34, allDatas, 0, allDatas.length);

				String allDatasString = new String(allDatas, "UTF-8");
				String[] datass = allDatasString.split(",");// 按逗号分隔成数组

				// The name is datass[0] minus its first and last character, so it needs at least
				// two characters and a second field must follow; otherwise nothing is added.
				if (datass.length < 2 || datass[0].length() < 2) {
					sendMessage(Info, commandCode);
					break;
				}

				// Appends only if no entry has the same key, e.g. first field "xA1y" and ID
				// "ABC123" give "A1_ABC123".
				if (!BaseUntil.CalciumReactorCompareList.isEmpty()) {
					boolean isTrue = true;
					for (int i = 0; i < BaseUntil.CalciumReactorCompareList.size(); i++) {
						if (BaseUntil.CalciumReactorCompareList.get(i).getFacilityName().equals(datass[0].substring(1, datass[0].length() - 1) + "_" + facilityName)) {
							isTrue = false;
						}
					}
					if (isTrue) {
						OtherFunction_processingData.AddCompareData(Info, facilityName, time1, time2, produceTypeBytes, datass, address, phMax, phMin, powerPh,
								softwareVersion);
					}
				} else {
					OtherFunction_processingData.AddCompareData(Info, facilityName, time1, time2, produceTypeBytes, datass, address, phMax, phMin, powerPh,
							softwareVersion);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Reached after parsing or a caught encoding error; any other exception escapes before
			// this line and nothing is posted.
			sendMessage(Info, commandCode);
			break;
		case 18:
			sendMessage(Info, commandCode);
			break;
		case 19:
			sendMessage(Info, commandCode);
			break;
		case 30:
			sendMessage(Info, commandCode);
			break;
		case 31:
			sendMessage(Info, commandCode);
			break;
		}
	}

	// *********************************************方法******************************************************

	/**
	 * 发送消息给页面
	 * 
	 * @param info
	 *            设备回复的数据
	 * @param commandCode
	 *            命令编码
	 */
	public static void sendMessage(byte[] info, int commandCode) {
		// A new Message per call, since an Android Message cannot be queued again while it is
		// still in use.
		Message message = new Message();
		message.obj = info;
		message.what = commandCode;
		LogUtils.i(TAG + "设备回复消息的页面" + "=========" + BaseUntil.CURRENT_ACTIVITY + "---->code=" + commandCode);
		LogUtils.i(TAG + "设备回复消息的页面命令" + "=========" + StringUtil.byte2String(info));
		// At most one of these seven handlers receives the message, chosen by the screen name;
		// otherwise it is dropped. CURRENT_ACTIVITY must be non-null because equals is called on
		// it.
		if (BaseUntil.CURRENT_ACTIVITY.equals(SearchActivity.class.getSimpleName())) {
			LogUtils.i(TAG + "返回搜搜界面");
			SearchActivity.SearchHandler.sendMessage(message);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(WifiActivity.class.getSimpleName())) {
			WifiActivity.LEDWifiHandler.sendMessage(message);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(FendenoMainActivity.class.getSimpleName())) {
			FendenoMainActivity.MAINACTIVITY_HANDLER.sendMessage(message);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(CalciumReactorListActivity.class.getSimpleName())) {
			CalciumReactorListActivity.CalciumReactorListHandler.sendMessage(message);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(CalciumReactorMainActivity.class.getSimpleName())) {
			CalciumReactorMainActivity.CRMHandle.sendMessage(message);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class.getSimpleName())) {
			Fendeno_Setting_Activity.FASTSETTINGHANDLER.sendMessage(message);
		} else if (BaseUntil.CURRENT_ACTIVITY.equals(FeederActivity.class.getSimpleName())) {
			FeederActivity.FdHanlder.sendMessage(message);
		}
	}

}
