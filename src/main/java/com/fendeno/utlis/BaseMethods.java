/*
 * Static helpers shared across screens: parsing device discovery packets into the shared
 * BaseUntil.SEARCH_DEVICES_LIST, framing and repeatedly sending socket commands, cloud queries,
 * LED schedule time math, locale codes and view visibility. A discovery packet goes through
 * add_Search_Device, which filters its product code by BaseUntil.SEARCHACTIVITY and then either
 * refreshes a listed device of the same name or builds a new model; remove_SameDevice later prunes
 * that list. sendsocketdata keeps one static timer whose task rebuilds the frame with senddatacode
 * and sends it through BaseUntil.baseSocket every 1500 ms, until removetimer or a new ts 0 call
 * cancels it.
 */
package com.fendeno.utlis;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.fendeno.entiny.Search_Device_Modle;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BaseMethods {
	private static String TAG = "BaseMethods";
	
	/**
	 * Values below 10 get a leading zero, so 7 gives "07" and 12 stays "12".
	 */
	public static String showZero(int m) {
		if (m < 10) {
			return "0" + m;
		}
		return m + "";
	}
 

	public static void add_Search_Device(byte[] dataBytes, String string) {
		// A packet needs at least 23 bytes: the code at 3 to 6, a name suffix at 8 to 13, fields
		// at 14 to 18, and a name from 20 up to three bytes before the end. Shorter or null input
		// is dropped without any log.
		if (dataBytes == null || dataBytes.length < 23) {
			return;
		}
		try {
			byte[] codebytes = new byte[4];
			System.arraycopy(dataBytes, 3, codebytes, 0, codebytes.length);
			String strCode = BCDDecode.Bytes2HexString(codebytes);
			// The four code bytes become a hex string, which BCDDecode turns into the decimal
			// product code compared with the ranges below.
			long code = Long.parseLong(BCDDecode.CodetoByte(BCDDecode.HexString2Bytes(strCode)));
			LogUtils.i("---------add_Search_Device--------------->code=" + code);
			LogUtils.i("---------add_Search_Device--------------->BaseUntil.SEARCHACTIVITY=" + BaseUntil.SEARCHACTIVITY);

			// SEARCHACTIVITY picks which codes are listed: 0 keeps codes below 1030101, 1 keeps
			// 1010101 to 1020100 and 1030101 to 1030200, 4 keeps 1030200 to 1030299, and any other
			// value keeps everything.
			if (BaseUntil.SEARCHACTIVITY == 0) {
				if (code >= 1030101L) {
					return;
				}
			} else if (BaseUntil.SEARCHACTIVITY == 1) {
				if ((code < 1010101L || code >= 1020101L) && (code < 1030101L || code >= 1030200L) && (code < 1030101L || code > 1030200L)) {
					return;
				}
			} else if (BaseUntil.SEARCHACTIVITY == 4) {
				if (code < 1030200L || code >= 1030300L) {
					return;
				}
			}
			LogUtils.i("---------add_Search_Device--可加入------------->code=" + code);

			// The name is the UTF-8 text from byte 20 up to the last three bytes, an underscore,
			// then six bytes from offset 8. With exactly 23 bytes the first part is empty, so the
			// name is "_" plus the six-byte suffix.
			String device_name = new String(dataBytes, 20, dataBytes.length - 3 - 20, "UTF-8") + "_" + new String(dataBytes, 8, 6, "UTF-8");
			// An empty or "0" code string leaves the list unchanged.
			if (strCode != null && !strCode.equals("") && !strCode.equals("0")) {
				undapteOrAddDevices(dataBytes, device_name, strCode, string);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Names are the identity key: the first listed device with an equal name gets a new timestamp
	 * and status byte 18. A new model is added only when no name matches, so a repeated packet
	 * never duplicates an entry.
	 */
	private static void undapteOrAddDevices(byte[] dataBytes, String device_name, String strCode, String string) {
		boolean tag = false;
		if (!BaseUntil.SEARCH_DEVICES_LIST.isEmpty()) {
			for (int i = 0; i < BaseUntil.SEARCH_DEVICES_LIST.size(); i++) {
				if (BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_name().equals(device_name)) {
					BaseUntil.SEARCH_DEVICES_LIST.get(i).setGet_device_time(System.currentTimeMillis());
					BaseUntil.SEARCH_DEVICES_LIST.get(i).setDevice_status(dataBytes[18]);
					tag = true;
					break;
				} else {
					tag = false;
				}
			}
		}
		if (!tag) {
			add_device(dataBytes, strCode, device_name, string);
		}
		LogUtils.i("---------add_Search_Device--可加入------------->" + BaseUntil.SEARCH_DEVICES_LIST.size());
	}

	private static void add_device(byte[] dataBytes, String deviceType, String device_name, String device_IP) {
		LogUtils.i("当前版本号" + StringUtil.byte2String(dataBytes) + "---->" + dataBytes.length);
		Search_Device_Modle model = new Search_Device_Modle();
		model.setDevice_type(deviceType);
		// Byte 15 is read as a two-digit version: a result of 12 is stored as "1.2" and 2 as
		// "0.2", the form getLedSyncShowTag later parses.
		int v = Integer.valueOf(BCDDecode.BCD2Hex(dataBytes[15]));
		model.setDevice_version((v / 10) + "." + (v % 10));
		// The group string is the signed decimal of byte 17, and the same byte also feeds the
		// passageway value below.
		model.setDevice_group(dataBytes[17] + "");
		model.setSyncTag(dataBytes[16] == 0x01 ? true : false);
		model.setDevice_name(device_name);
		model.setDevice_status(dataBytes[18]);
		model.setDevice_IP(device_IP);
		model.setGet_device_time(System.currentTimeMillis());
		
		
		// Both values are floored: a byte 14 value of 5 or less stores an LED time of 5, and a
		// byte 17 value of 4 or less stores a passageway value of 4.
		if (Integer.valueOf(BCDDecode.BCD2Hex(dataBytes[14])) > 5) {
			model.setLed_device_time(BCDDecode.BCD2Hex(dataBytes[14]));
		} else {
			model.setLed_device_time(5);
		}
		if (Integer.valueOf(BCDDecode.BCD2Hex(dataBytes[17])) > 4) {
			model.setLed_device_passageway(BCDDecode.BCD2Hex(dataBytes[17]));
		} else {
			model.setLed_device_passageway(4);
		}
		
		BaseUntil.SEARCH_DEVICES_LIST.add(model);
		LogUtils.i("--------------add_device---------------->" + BaseUntil.SEARCH_DEVICES_LIST.toString());
	}

	/**
	 * If any device has code 1010101, only the last such device survives and every device coded
	 * strictly between 1010101 and 1030200 is dropped. Without one, only the last of those
	 * mid-range devices stays, and other codes are untouched. Example: [A 1020101, B 1010101, C
	 * 1020101] queues A when B is seen, removes C in place, and leaves [B].
	 */
	public static void remove_SameDevice() {
		List<Search_Device_Modle> removelist = new ArrayList<Search_Device_Modle>();
		Search_Device_Modle model = null;
		Search_Device_Modle modline = null;
		for (int i = 0; i < BaseUntil.SEARCH_DEVICES_LIST.size(); i++) {
			String strdevicetype = BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_type();
			long devicetype = Long.parseLong(BCDDecode.CodetoByte(BCDDecode.HexString2Bytes(strdevicetype)));
			LogUtils.i("---------先把String编码转成Byte[],然后在把byte[] 转成 String------------------>"+ BCDDecode.CodetoByte(BCDDecode.HexString2Bytes(strdevicetype)));
			Search_Device_Modle modelnew = BaseUntil.SEARCH_DEVICES_LIST.get(i);
			if (devicetype == 1010101) {
				model = removeSameTypeDevice(removelist, model, modelnew);
				if (modline != null) {
					removelist.add(modline);
				}
			} else  if(devicetype > 1010101 && devicetype < 1030200){
				if (model != null) {
					// Removing shifts later entries down, so i steps back to visit the entry that
					// moved into slot i.
					BaseUntil.SEARCH_DEVICES_LIST.remove(i);
					i--;
				} else {
					modline = removeSameTypeDevice(removelist, modline, modelnew);
				}
			}
		}
		// Queued entries are removed only after the loop, so indices stay stable while it runs.
		BaseUntil.SEARCH_DEVICES_LIST.removeAll(removelist);
	}

	/**
	 * Queues the previously kept device for removal and makes the new one the kept device.
	 */
	private static Search_Device_Modle removeSameTypeDevice(List<Search_Device_Modle> removelist, Search_Device_Modle model, Search_Device_Modle modelnew) {
		if (model != null) {
			removelist.add(model);
		}
		return modelnew;
	}
	
	
	
	/**
	 * Bitwise XOR of two bytes, the step that senddatacode folds over the frame.
	 */
	public static byte jiaoyan(byte b, byte b2) {
		byte temp = 0;
		temp = (byte) (b ^ b2);
		return temp;
	}
	

	public interface QueryResultListener {
		void conditionQuery(AVQuery<AVObject> query);

		void successQuery(List<AVObject> list);

		void failureQuery(AVException avException);
	}

	/**
	 * The listener adds its conditions before the background find starts. On success it gets the
	 * results and then checkUpdataApp runs; on error it gets only the exception.
	 */
	public static void queryLearnCloud(final Context context, String className, final QueryResultListener queryresultlistener) {
		AVQuery<AVObject> query = new AVQuery<AVObject>(className);
		queryresultlistener.conditionQuery(query);
		query.findInBackground(new FindCallback<AVObject>() {
			public void done(List<AVObject> avObjects, AVException e) {
				if (e == null) {
					queryresultlistener.successQuery(avObjects);
					checkUpdataApp(context);
				} else {
					queryresultlistener.failureQuery(e);
				}
			}
		});
	}
	
	/**
	 * Looks up one fixed record and, when its YB_Year field equals the compared string, stores
	 * true under "updata" in the "checkupdataapp" preferences. Any other value or a query error
	 * leaves the preference as it was.
	 */
	public static void checkUpdataApp(final Context context) {
		AVQuery<AVObject> query = new AVQuery<AVObject>("YB_RuanJianTime");
		query.whereEqualTo("objectId", "57d21d835e107200514a9331");
		query.findInBackground(new FindCallback<AVObject>() {
			public void done(List<AVObject> avObjects, AVException e) {
				if (e == null) {
					String y = avObjects.get(0).getString("YB_Year");
					Log.e("tag", "**************=====" + avObjects.toString());
					Log.e("tag", "list.get(0).getString('YB_Year')=====" + avObjects.get(0).getString("YB_Year"));
					if(y.equals("2050")){
						Log.e("tag", "**********已过期****=====");
						context.getSharedPreferences("checkupdataapp", Context.MODE_PRIVATE).edit().putBoolean("updata", true).commit();
					}
				}
			}
		});
	}
	
	
	

	/**
	 * The task most recently scheduled by sendsocketdata; removetimer and ts 0 calls cancel only
	 * this one.
	 */
	private static TimerTask tasksocket;
	private static Timer timersocket = new Timer();

	// XOR checksum over the frame, inserted just before the last byte
	public static byte[] senddatacode(String senddata) {
		String sendString = senddata;
		byte[] sendbyte = BCDDecode.HexString2Bytes(sendString);
		// The array gets one extra byte to hold the checksum. This assumes the hex string has an
		// even length and converts to length/2 bytes.
		byte[] temSendByte = new byte[sendString.length() / 2 + 1];
		for (int i = 0; i < sendbyte.length; i++) {
			temSendByte[i] = sendbyte[i];
		}

		byte clientNumbHiByte = temSendByte[1];
		byte clientNumbLowByte = temSendByte[2];

		// Bytes 1 and 2 hold a big-endian count N, masked so they read as unsigned; 0x01, 0x02
		// gives 258.
		int ClientNumb = (clientNumbHiByte & 0x00ff) * 256 + (clientNumbLowByte & 0x00ff);
		byte jiaoyanall = 0;

		// The first pass XORs bytes 1 and 2 and moves j ahead, so the result is the XOR of bytes 1
		// through N+1, which must lie inside the frame. Example: 7E 00 02 11 7F has N=2, giving
		// 00^02^11=13 and the output 7E 00 02 11 13 7F.
		for (int j = 1; j <= ClientNumb + 1; j++) {
			if (j == 1) {
				byte jiema = jiaoyan(temSendByte[j], temSendByte[++j]);
				jiaoyanall = jiema;
			} else {
				jiaoyanall = jiaoyan(jiaoyanall, temSendByte[j]);
			}
		}

		// The original last byte moves into the extra slot, and the checksum takes its old place.
		temSendByte[temSendByte.length - 1] = temSendByte[temSendByte.length - 2];
		temSendByte[temSendByte.length - 2] = jiaoyanall;
		return temSendByte;
	}

	public static void sendsocketdata(final String senddata, int ts, final String ipaddress) {
		// Only ts 0 cancels the running task. With any other ts the earlier task keeps running
		// beside the new one, and only the newest stays reachable through tasksocket.
		if(ts == 0){
			if (timersocket == null) {
				timersocket = new Timer();
			}
			if (tasksocket != null) {
				tasksocket.cancel();
				tasksocket = null;
			}
		} 
		tasksocket = new TimerTask() {
			@Override
			public void run() {
				if (BaseUntil.baseSocket != null) {
					Log.e("tag", "发送消息===" + senddata);
					LogUtils.i("");
					BaseUntil.baseSocket.sendData(senddatacode(senddata), ipaddress);
				}
			}
		};
		// Runs at once and then every 1500 ms. The frame is rebuilt on each run, and the send is
		// skipped while BaseUntil.baseSocket is null.
		timersocket.schedule(tasksocket, 0, 1500);
	}

	

	/**
	 * Cancels the current task but keeps the shared Timer alive for later sends.
	 */
	public static void removetimer(){
		if (tasksocket != null) {
			tasksocket.cancel();
			tasksocket = null;
			
		}
	}
	

	/**
	 * Maps the locale's country, not its language: CN gives 1, HK 2, TW 3, FR, NL and DE 5, and
	 * any other country 4.
	 */
	public static int isLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		if (country.equals("CN")) {
			return 1;
		}else if (country.equals("TW")) {
			return 3;
		}else if (country.equals("HK")) {
			return 2;
		}else if (country.equals("FR")) {
			return 5;
		}else if (country.equals("NL")) {
			return 5;
		}else if (country.equals("DE")) {
			return 5;
		}
			return 4;
	}

	/**
	 * The list is hidden first and the varargs are shown after, so a view in both ends up visible.
	 * A null list skips the hiding step.
	 */
	public static void hiddlenorshowview(List<View> viewlist, View... views ) {
		if (viewlist != null) {
			for (int j = 0; j < viewlist.size(); j++) {
				viewlist.get(j).setVisibility(View.GONE);
			}
		}
		if (views.length > 0) {
			for (int i=0; i < views.length;i++) {
				views[i].setVisibility(View.VISIBLE);
			}
		}
		
	}

	public static List<View> addViewList(View... view){
		List<View> list = new ArrayList<View>();
		for (int i=0; i < view.length;i++) {
			list.add( view[i]);
		}
		return list;
	}


	public static void hiddlenKeyboard(Context context,View... editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		for (int i=0; i < editText.length;i++) {
			imm.hideSoftInputFromWindow(editText[i].getWindowToken(), 0);
		}
	}

 
	
	/**
	 * peroidTime holds six ascending nodes, and the result is six nodes with one span moved. When
	 * ledmanual is 0, node 0 becomes ledstatus, node 1 comes ledduration later, and later nodes
	 * shift by the same amount. Otherwise, the span after node ledmanual is set to ledduration and
	 * every later node moves by the difference.
	 */
	public static int[] getAllTime(int[] peroidTime, int ledmanual, int ledduration,
			int ledstatus) {

		int[] totalSpanin = new int[6];
		int[] allTimeNode = new int[5];
		for (int i = 1; i < peroidTime.length; i++) {
			allTimeNode[i - 1] = peroidTime[i] - peroidTime[i - 1];
		}

		// For ledmanual 1 to 4, ledduration becomes how much the chosen span shrinks; a gap of 300
		// with ledduration 60 gives 240.
		for (int i = 0; i < allTimeNode.length; i++) {
			if (ledmanual == 0)
				continue;
			if (ledmanual == i) {
				ledduration = allTimeNode[i] - ledduration;
			}
		}
		// Example with peroidTime 360,420,600,900,1080,1200: ledmanual 0, ledstatus 400 and
		// ledduration 30 give 400,430,610,910,1090,1210; ledmanual 2 with ledduration 60 gives
		// 360,420,600,660,840,960.
		int change = 0;
		if (ledmanual == 0) {

			totalSpanin[0] = ledstatus;
			totalSpanin[1] = totalSpanin[0] + ledduration;

			change = totalSpanin[1] - peroidTime[1];
			for (int i = 2; i < peroidTime.length; i++) {
				totalSpanin[i] = peroidTime[i] + change;
			}

		} else {
			for (int i = 0; i < totalSpanin.length; i++) {
				if (i <= ledmanual) {
					totalSpanin[i] = peroidTime[i];
				} else {
					totalSpanin[i] = peroidTime[i] - ledduration;

				}
			}
		}

		// A value 1440 or more past node 0 collapses to node 0. Any other value of 1440 or more
		// wraps by subtracting 1440.
		for (int i = 0; i < totalSpanin.length; i++) {
			if (totalSpanin[i] - peroidTime[0]>= 1440) {
				totalSpanin[i] = peroidTime[0];
				
			}  else if (totalSpanin[i] >= 1440) {
				totalSpanin[i] = totalSpanin[i] - 1440;
			}
		}

		return totalSpanin;
	}


	/**
	 * True only for codes 1010101 to 1020100 whose version parses to at least 0.2. "0.2" passes
	 * because 0.2f is slightly above the double 0.2.
	 */
	public static boolean getLedSyncShowTag(Search_Device_Modle selectDeviceModel) {
		String strCode = selectDeviceModel.getDevice_type();
		LogUtils.i(TAG+"产品编码转换前---->strCode="+strCode);
		long code = BCDDecode.StringToLong(strCode);
		LogUtils.i(TAG+"产品编码转换后---->"+code);
		boolean isShowSync = false;
		if(code >= 1010101 && code < 1020101){
			float version = Float.valueOf(selectDeviceModel.getDevice_version());
			if(version >= 0.2){
				isShowSync = true;
			}
		}
		return isShowSync;
	}



}
