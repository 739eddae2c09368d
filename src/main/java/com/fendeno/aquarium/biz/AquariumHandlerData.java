/*
 * Routes each reply frame from a device to the screen that should handle it, choosing by the
 * command byte in `data` and by the activity name in `BaseUntil.CURRENT_ACTIVITY`. Most frames are
 * either forwarded directly by `sendMessage` or first filtered by `CheckMessage`, which lets
 * through only frames whose name bytes match the selected device. Device-information frames (0x10
 * family) are parsed field by field, and a device not yet in `BaseUntil.AQCompareList` is handed
 * to `Aquarium_processingData.AddCompareData`. Calibration replies (0x16 family) off the
 * calibration screen use the static `clearCorrecting` toggle to either answer the device or report
 * to `sendTimerUtils`.
 */
package com.fendeno.aquarium.biz;

import android.os.Message;
import android.util.Log;

import com.avos.avoscloud.LogUtil;
import com.fendeno.SearchActivity;
import com.fendeno.WifiActivity;
import com.fendeno.FendenoMainActivity;
import com.fendeno.aquarium.ColorWheelActivity;
import com.fendeno.aquarium.LxAQMainActivity;
import com.fendeno.aquarium.LxAqAutoModeEditActivity;
import com.fendeno.aquarium.LxAqCalendarActivity;
import com.fendeno.aquarium.LxAqCorrectingActivity;
import com.fendeno.aquarium.LxAquariumListActivity;
import com.fendeno.aquarium.tool.SendAquariumXorByte;
import com.fendeno.home.Fendeno_Setting_Activity;
import com.fendeno.otherfunction.FeederActivity;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.sendTimerUtils;

import java.io.UnsupportedEncodingException;

/**
 * 处理接收的指令
 */
public class AquariumHandlerData {
	private static String TAG="AquariumHandlerData";
	/**
	 * Toggles between 0 and 1 across 0x16-family replies received away from
	 * `LxAqCorrectingActivity`; it is shared by all devices and reset to 0 whenever that screen is
	 * current.
	 */
	private static int clearCorrecting=0;
	/**
	 * 从接到的数据来判断当前的页面来分辨该调用哪个指令码方法
	 * @param buffer 接收设备所返回的数据
	 * @param data 状态读取指令码
	 * @param deviceAddress 设备地址
	 */
	public static void handlerData(byte[] buffer,int data,String deviceAddress) {
		// Refreshed on every incoming frame before dispatch, whatever the command turns out to be.
		BaseUntil.READDATA=ToolUtli.StateToCmd();
		// The mask makes a sign-extended byte still match, e.g. `data` = -127 gives 0x81.
		switch (data & 0xFF) {
		case 0x01:
			LogUtils.i("---0x01--------BaseUntil.xintiao--->心跳");
			CheckMessage(buffer,data);
			break;
		case 0x02:
			LogUtils.i("-----add_Search_Device---------->搜索设备命令");
			// Only these three screens record the searching device, but the frame is still
			// forwarded below whatever screen is current.
			if (BaseUntil.CURRENT_ACTIVITY.equals(FendenoMainActivity.class.getSimpleName())) {
				BaseMethods.add_Search_Device(buffer, deviceAddress);
			} else if (BaseUntil.CURRENT_ACTIVITY.equals(LxAquariumListActivity.class.getSimpleName())) {
				BaseMethods.add_Search_Device(buffer, deviceAddress);
			} else if (BaseUntil.CURRENT_ACTIVITY.equals(SearchActivity.class.getSimpleName())) {
				LogUtils.i("-----add_Search_Device---------->SearchActivity"+"搜索设备命令");
				BaseMethods.add_Search_Device(buffer, deviceAddress);
			}
			sendMessage(buffer, data);
			break;
		case 0x03:
			// On the settings screen 0x03 is forwarded unfiltered; elsewhere it must come from the
			// selected device.
			if (BaseUntil.CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class.getSimpleName())) {
				sendMessage(buffer, data);
			}else {
				CheckMessage(buffer,data);
			}
			
			break;
		case 0x04:
		case 0x05:
		case 0x06:
			sendMessage(buffer,data);
			break;
		case 0x0F:
			// 0x0F is dropped on every screen except the settings screen.
			if (BaseUntil.CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class.getSimpleName())) {
				sendMessage(buffer, data);
			}
			break;
		case 0x11:
		case 0x21:
		case 0x41:
		case 0x81:
			LogUtils.i("--------AQUARIUM_MONTHLY_WORKING_DATE--------------->读取每月工作日期参数命令 ");
			CheckMessage(buffer, data);
			break;
		case 0x12:
		case 0x22:
		case 0x42:
		case 0x82:
		case 0x13:
		case 0x23:
		case 0x43:
		case 0x83:
		case 0x14:
		case 0x24:
		case 0x44:
		case 0x84:
		case 0x15:
		case 0x25:
		case 0x45:
		case 0x85:
		case 0x17:
		case 0x27:
		case 0x47:
		case 0x87:
			CheckMessage(buffer,data);
			break;
		case 0x16:
		case 0x26:
		case 0x46:
		case 0x86:
		{
			LogUtils.i("------------SendAquariumXorByte---------->接收的数："+StringUtil.byte2String(buffer));
			// On the calibration screen the counter is cleared so the alternation restarts cleanly
			// after leaving it.
			if (BaseUntil.CURRENT_ACTIVITY.equals(LxAqCorrectingActivity.class.getSimpleName())) {
				clearCorrecting=0;
				CheckMessage(buffer,data);
			}else {
				// First reply: echo the four bytes at offsets 3–6 back with `sendCorrectingCmd`;
				// second reply: reset to 0 and notify `sendTimerUtils`, so the two actions
				// alternate.
				if (clearCorrecting==0) {
					clearCorrecting++;
					byte[] correctingTime=new byte[4];
					System.arraycopy(buffer, 3, correctingTime, 0, correctingTime.length);
					SendAquariumXorByte.sendCorrectingCmd(data, correctingTime, (byte) 10, deviceAddress, "00", 0, -1);
				}else {
					clearCorrecting=0;
					sendTimerUtils.receiveMessage(data);
				}
			}
		}
			break;
		case 0x18:
		case 0x28:
		case 0x48:
		case 0x88:
		case 0x19:
		case 0x29:
		case 0x49:
		case 0x89:
			sendMessage(buffer,data);
			break;
		case 0x10:
		case 0x20:
		case 0x40:
		case 0x80:
			try {
				LogUtils.i("------------------------>有用数据的总长度:"+StringUtil.byte2String(buffer));
				LogUtils.i("-----命令返回的参数------------------------->"+StringUtil.byte2String(buffer));
				LogUtils.i("16命令返回的参数:"+StringUtil.byte2String(buffer));
				LogUtils.i("16命令返回的参数:"+StringUtil.byte2String(buffer).length());
				int dibu=0;
				// Extra bytes in the variable block for this device kind shift every later offset
				// by 30.
				if (BaseUntil.DDB_DEVICE) {
					dibu=30;
				}else {
					dibu=0;
				}
				// A `break` inside the try leaves the whole switch, so short or inconsistent
				// frames are neither stored nor forwarded.
				if (buffer.length < 22) {
					break;
				}
				LogUtils.i("命令返回的参数:"+buffer[2]);
				LogUtils.i("命令返回的参数:"+Integer.valueOf(buffer[2]));
				// Total useful length of the frame, taken from bytes 1–2; it marks where the
				// trailing name text ends.
				int dledata = BCDDecode.byteToInt(buffer[1],buffer[2]);
				//设备名称
				byte[] dname=new byte[6];
				System.arraycopy(buffer, 8, dname, 0, dname.length);
				String devicename=new String(dname,"UTF-8");
				//设备的地址
				byte[] deviceaddress=new byte[4];
				System.arraycopy(buffer, 3, deviceaddress, 0, deviceaddress.length);
				//开灯时间：14-16
				byte[] onTime=new byte[3];
				//关灯时间：17-19
				byte[] offTime=new byte[3];
				System.arraycopy(buffer, 14, onTime, 0, onTime.length);
				System.arraycopy(buffer, 17, offTime, 0, offTime.length);
				//条形码的长度
				int barcodelength=buffer[21]&0xFF;
				// Ensures the name block starting at `barcodelength+67+dibu` has a non-negative
				// length and lies inside the buffer, e.g. barcode 8, `dibu` 0 needs `dledata` ≥
				// 75.
				if (barcodelength + 64 + 3 + dibu > dledata || dledata > buffer.length) {
					break;
				}
				//设备条形码
				byte[] barcode=new byte[barcodelength];
				System.arraycopy(buffer, 22, barcode, 0, barcode.length);
				
				// Version byte sits just before the name block; decoded 23 becomes "2.3", 5
				// becomes "0.5".
				int botu=Integer.valueOf(BCDDecode.BCD2Hex(buffer[barcodelength+66+dibu]));
				LogUtils.i(TAG+"条形码的长度："+barcodelength+"---滴定泵获取版本号---->"+botu);
				LogUtils.i(TAG+"条形码的长度："+barcodelength+"---滴定泵获取版本号---->"+Integer.valueOf(BCDDecode.BCD2Hex(buffer[dibu+64])));
				LogUtils.i(TAG+"条形码的长度："+barcodelength+"---滴定泵获取版本号---->"+Integer.valueOf(BCDDecode.BCD2Hex(buffer[dibu+65])));
				LogUtils.i(TAG+"条形码的长度："+barcodelength+"---滴定泵获取版本号---->"+Integer.valueOf(BCDDecode.BCD2Hex(buffer[dibu+66])));
				String botuStr="";
				if (botu>=10) {
					botuStr=(botu/10)+"."+botu%10;
					LogUtils.i(TAG+"---滴定泵获取版本号---->"+botuStr);
				}else {
					botuStr="0."+botu;
					LogUtils.i(TAG+"---滴定泵获取版本号---->"+botuStr);
				}
				// A barcode field holding only zero bytes is treated as absent and stored as an
				// empty string.
				boolean brcode=false;
				for (int i = 0; i < barcode.length; i++) {
					int value=barcode[i]&0xFF;
					if (value!=0) {
						brcode=true;
						break;
					}
				}
				String textBarcode=brcode ? new String(barcode,"UTF-8"):"";
				Log.e(TAG,"接收到的条形码的数据="+textBarcode);
				//海水水位
				float highwaterlevel=Float.parseFloat(new StringBuffer().append((int)BCDDecode.BCD2Hex(buffer[barcodelength+25])).append(format2LenStr(BCDDecode.BCD2Hex(buffer[barcodelength+26]))).append(".").append((int)BCDDecode.BCD2Hex(buffer[barcodelength+27])).toString());
				//自动补液水位
				float autoWaterLevel=Float.parseFloat(new StringBuffer().append((int)BCDDecode.BCD2Hex(buffer[barcodelength+28])).append(format2LenStr(BCDDecode.BCD2Hex(buffer[barcodelength+29]))).append(".").append((int)BCDDecode.BCD2Hex(buffer[barcodelength+30])).toString());
				
				// The layout after the variable-length barcode: water levels at offsets
				// `barcodelength+25..30` (above; decoded 1, 5, 7 gives "105.7"), then 30+`dibu`
				// index bytes starting at `barcodelength+33`.
				byte[] indexdata=new byte[30+dibu];
				System.arraycopy(buffer, barcodelength+33, indexdata, 0, indexdata.length);
				int namelength=barcodelength+64+3+dibu;
				// Everything from `namelength` up to `dledata` is comma-separated name text.
				int matrixLength=dledata-namelength;//数据的总长度之后就是名字的长度
				byte[] matrixname=new byte[matrixLength];
				System.arraycopy(buffer, namelength, matrixname, 0, matrixname.length);
				String name=new String(matrixname,"UTF-8");
				String[] facilityTypeName = name.split(",");
				LogUtils.i("------滴定泵名称----------------->"+dledata+"-("+namelength+")="+matrixLength);
				LogUtils.i("------滴定泵名称----------------->"+matrixname.length);
				LogUtils.i("------滴定泵名称----------------->"+name);
				//只要是新增的都放在集合中
				if (!BaseUntil.AQCompareList.isEmpty()) {
					boolean addNew=true;
					for (int i = 0; i < BaseUntil.AQCompareList.size(); i++) {
						String nameNew=BaseUntil.AQCompareList.get(i).getFacilityName();
						String deviceAddressNew=facilityTypeName[0].substring(1, facilityTypeName[0].length()-1)+"_"+devicename;
						if (nameNew.equals(deviceAddressNew)) {
							addNew=false;
						}
					}
					if(addNew){
						Aquarium_processingData.AddCompareData(buffer,devicename,onTime,offTime,deviceaddress,textBarcode,highwaterlevel,autoWaterLevel,indexdata,facilityTypeName,dledata,barcodelength,deviceAddress,botuStr);
					}
				}else {
					Aquarium_processingData.AddCompareData(buffer,devicename,onTime,offTime,deviceaddress,textBarcode,highwaterlevel,autoWaterLevel,indexdata,facilityTypeName,dledata,barcodelength,deviceAddress,botuStr);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Reached also after an encoding failure, but not after the length checks above break
			// out.
			sendMessage(buffer, data);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 对搜索到的设备进行数据的状态更新
	 */
	private static void CheckMessage(byte[] buffer,int data) {
		// Any failure, including a buffer shorter than 14 bytes or no selected device, is caught
		// and the frame silently dropped.
		try {
			byte[] matrixname=new byte[6];
			System.arraycopy(buffer, 8, matrixname, 0, matrixname.length);
			String name=new String(matrixname,"UTF-8");
			LogUtils.i("---------当前数据是否更新--CheckMessage--->"+BaseUntil.aqariumClass.isIsUpdate());
			// Frames are forwarded only while the selected device's data is flagged for update.
			if (BaseUntil.aqariumClass.isIsUpdate()) {
				String facilityName = ToolUtli.getStringTOSub(BaseUntil.aqariumClass.getFacilityName(), 1);
				LogUtils.i("---------CheckMessage---名称--->"+facilityName);
				LogUtils.i("---------CheckMessage---名称--->"+name);
				// Compares the stored facility name as returned by `getStringTOSub` with bytes
				// 8–13 of the frame, so only the selected device's replies reach the screen.
				if (facilityName.equals(name)) {
					sendMessage(buffer, data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送handler的方法
	 */
	private static void sendMessage(byte[] buffer, int data) {
		Message msg = new Message();
		msg.obj = buffer;
		// `what` carries the unmasked command value, so receiving handlers see the same int that
		// was passed in.
		msg.what = data;
		
		// The first screen whose simple name equals `CURRENT_ACTIVITY` receives the message
		// through its static handler; if none matches, the message is discarded.
		if (BaseUntil.CURRENT_ACTIVITY.equals(SearchActivity.class.getSimpleName())) {
			SearchActivity.SearchHandler.sendMessage(msg);
		}else if (BaseUntil.CURRENT_ACTIVITY.equals(LxAquariumListActivity.class.getSimpleName())) {
			LxAquariumListActivity.LxAQListHandler.sendMessage(msg);
		}else if (BaseUntil.CURRENT_ACTIVITY.equals(LxAqCorrectingActivity.class.getSimpleName())) {
			LxAqCorrectingActivity.LxAqCorrectingHandler.sendMessage(msg);
		}else if (BaseUntil.CURRENT_ACTIVITY.equals(WifiActivity.class.getSimpleName())) {
			WifiActivity.LEDWifiHandler.sendMessage(msg);
		}else if (BaseUntil.CURRENT_ACTIVITY.equals(LxAQMainActivity.class.getSimpleName())) {
			LxAQMainActivity.LxAQMainHandelr.sendMessage(msg);
		}else if (BaseUntil.CURRENT_ACTIVITY.equals(LxAqCalendarActivity.class.getSimpleName())) {
			LxAqCalendarActivity.CalendarHandler.sendMessage(msg);
		}else if (BaseUntil.CURRENT_ACTIVITY.equals(LxAqAutoModeEditActivity.class.getSimpleName())) {
			LxAqAutoModeEditActivity.AutoModeHandler.sendMessage(msg);
		}else if (BaseUntil.CURRENT_ACTIVITY.equals(FendenoMainActivity.class.getSimpleName())) {
			FendenoMainActivity.MAINACTIVITY_HANDLER.sendMessage(msg);
		}else if (BaseUntil.CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class.getSimpleName())) {
			Fendeno_Setting_Activity.FASTSETTINGHANDLER.sendMessage(msg);
		}else if (BaseUntil.CURRENT_ACTIVITY.equals(LxAquariumListActivity.class.getSimpleName())) {
			LxAquariumListActivity.LxAQListHandler.sendMessage(msg);
		}else if (BaseUntil.CURRENT_ACTIVITY.equals(FeederActivity.class.getSimpleName())) {
			FeederActivity.FdHanlder.sendMessage(msg);
		}else if (BaseUntil.CURRENT_ACTIVITY.equals(ColorWheelActivity.class.getSimpleName())) {
			ColorWheelActivity.colorWheelHandler.sendMessage(msg);
		}
		// Logged whether or not any handler received the message.
		LogUtil.log.e(TAG,"设备回复消息的页面========="+BaseUntil.CURRENT_ACTIVITY);
	}

	/**
	 * 0-9 补充0
	 */
	public static String format2LenStr(int num){
		// Pads values below 10 to two digits so the middle water-level byte keeps its place, e.g.
		// 5 gives "05", 12 stays "12".
		return (num<10)?"0"+num:String.valueOf(num);
	}
	
}
