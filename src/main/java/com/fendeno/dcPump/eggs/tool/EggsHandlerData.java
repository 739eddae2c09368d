/*
 * Routes replies from a device to whichever screen is current. HandlerData takes the low byte of
 * the message code as the command. Depending on the command, it forwards the raw bytes at once,
 * forwards them only on certain screens, or passes them through CheckMessage, which forwards only
 * replies that match the device held in BaseUntil.eggs. For command 0x10 it also parses the packet
 * and updates or appends an entry in the shared EggsCompareList through Eggs_processingData before
 * forwarding, and for command 2 it may record search results. All forwarding goes through
 * sendMessage, which picks a static Handler by comparing CURRENT_ACTIVITY with activity class
 * simple names, so delivery depends on that shared value naming the visible screen.
 */
package com.fendeno.dcPump.eggs.tool;

import android.os.Message;

import com.avos.avoscloud.LogUtil;
import com.fendeno.SearchActivity;
import com.fendeno.WifiActivity;
import com.fendeno.FendenoMainActivity;
import com.fendeno.dcPump.eggs.EggsListActivity;
import com.fendeno.dcPump.eggs.EggsMainActivity;
import com.fendeno.home.Fendeno_Setting_Activity;
import com.fendeno.otherfunction.FeederActivity;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToolUtli;

import java.io.UnsupportedEncodingException;

import static com.fendeno.utlis.BaseUntil.CURRENT_ACTIVITY;
import static com.fendeno.utlis.BaseUntil.EggsCompareList;
import static com.fendeno.utlis.BaseUntil.LEDDATATYPE;

public class EggsHandlerData {
    private static String TAG = "DcPumpHandlerData";

    /**
     * The full what value, not just the command byte, is passed on as Message.what, so receivers
     * still see any upper bits.
     */
    public static void HandlerData(byte[] buffer, int what, String deviceID) {
        // Masking keeps only the low 8 bits, so a what of 0x0110 gives command 0x10.
        int command = what & 0xFF;
        LogUtils.i("命令是：" + command + "----->" + CURRENT_ACTIVITY + "：" + StringUtil.byte2String(buffer));
        switch ( command ) {
            case 0x08:
                sendMessage(buffer, what);
                break;
            case 1:
                CheckMessage(buffer, what);
                break;
            case 2:
                LogUtils.i("------handleReceiveMessage--------->收到蛋分机的消息   搜索设备命令");
                // Who records a search reply depends on the current screen: the main and list
                // screens use BaseMethods, and the search screen uses Eggs_processingData unless
                // LEDDATATYPE is 1. On every screen the reply is then forwarded.
                if (CURRENT_ACTIVITY.equals(FendenoMainActivity.class.getSimpleName())) {
                    //搜索设备返回
                    BaseMethods.add_Search_Device(buffer,deviceID);
                } else if (CURRENT_ACTIVITY.equals(SearchActivity.class.getSimpleName())) {
                    //SearchActivity 搜索设备返回
                    if (LEDDATATYPE != 1) {
                        Eggs_processingData.AddSearchData(buffer, deviceID);
                    }
                }else if(CURRENT_ACTIVITY.equals(EggsListActivity.class.getSimpleName())){
                    BaseMethods.add_Search_Device(buffer,deviceID);
                }
                sendMessage(buffer, what);
                break;
            case 03:
                // On the settings screen the reply is forwarded unfiltered; elsewhere it must
                // match the device being updated.
                if (CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class.getSimpleName())) {
                    sendMessage(buffer, what);
                } else {
                    CheckMessage(buffer, what);
                }
                break;
            case 0x05:
                sendMessage(buffer, what);
                break;
            case 0x06:
                sendMessage(buffer, what);
                break;
            case 0x0F:
                // Replies with this command are dropped unless the settings screen is current.
                if(CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class.getSimpleName())){
                    sendMessage(buffer, what);
                }

                break;
            case 0x10:
                LogUtils.i("------handleReceiveMessage--------->收到蛋分机的消息   读取数据");
                boolean isUpdate=true;
                // Bytes 1 and 2 give the packet length; the comma-separated text starts at offset
                // 34 and is packetLength - 32 bytes long.
                int packetLength=BCDDecode.byteToInt(buffer[1], buffer[2]);
                // Rejects packets too short for the fixed fields up to byte 33, or whose stated
                // length would run the later copy from offset 34 past the buffer. For example,
                // packetLength 40 needs a buffer of at least 42 bytes, since 8 bytes are copied
                // from offset 34.
                if (buffer.length < 34 || packetLength < 32 || packetLength - 32 > buffer.length - 34) {
                    break;
                }
                //正控过滤棉芯剩余百分比
                String cleaningTime="";
                // Byte 33 becomes a one-decimal string, so a decoded 23 gives "2.3".
                int dis3=Integer.valueOf(BCDDecode.BCD2Hex(buffer[33]));
                String lineTemp=(dis3/10)+"."+(dis3%10);

                String matePer="";
                // Bytes 32 and 31 are read only when that value is at least 0.3; otherwise
                // cleaningTime and matePer stay empty strings. A raw 170 at offset 31 is reported
                // as "100" instead of being decoded.
                if(Float.valueOf(lineTemp)>=0.3){
                    cleaningTime=""+(int)BCDDecode.BCD2Hex(buffer[32]);
                   if((buffer[31]&0xFF)==170){
                       matePer="100";
                   }else{
                       matePer=""+(int)BCDDecode.BCD2Hex(buffer[31]);
                   }
                }
                // Four bytes from offset 3 become a hex string, passed on as the last argument of
                // the list update.
                byte[] pumpinfo=new byte[4];
                System.arraycopy(buffer, 3, pumpinfo, 0, pumpinfo.length);
                String thisDeviceID=BCDDecode.Bytes2HexString(pumpinfo);
                LogUtils.i("-------------------PumpMainActivity------------0x10---->设置设备当前时间的回复");

                // Fixed layout: six name bytes at offset 8, three bytes at 14 and 17, and four at
                // 22. Bytes 20, 21 and 26 to 29 are read directly by Eggs_processingData.
                byte[] facilityName=new byte[6];
                System.arraycopy(buffer, 8, facilityName, 0, facilityName.length);

                byte[] data_time=new byte[3];
                byte[] week_time=new byte[3];
                System.arraycopy(buffer, 14, data_time, 0, data_time.length);
                System.arraycopy(buffer, 17, week_time, 0, week_time.length);
                byte[] salinity_range=new byte[4];
                System.arraycopy(buffer, 22, salinity_range, 0, salinity_range.length);

                byte[] pumpDeviceID=new byte[packetLength-32];
                System.arraycopy(buffer, 34, pumpDeviceID, 0, pumpDeviceID.length);
                String deviceName= null;
                String sendData= null;
                try {
                    deviceName = new String(facilityName,	"UTF-8");
                    sendData = new String(pumpDeviceID,	"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The first field, with its first and last characters removed and joined to
                // deviceName by an underscore, forms the key matched against EggsCompareList.
                String[] split = sendData.split(",");
                // Requires at least two fields and a first field of two or more characters,
                // because the substring below and split[1] in Eggs_processingData would otherwise
                // throw.
                if (split.length < 2 || split[0].length() < 2) {
                    break;
                }
                //信息接收
                if (!EggsCompareList.isEmpty() && EggsCompareList.size() != 0) {
                    // Only the first entry with the same key is updated in place. A new entry is
                    // appended only when no key matches.
                    for(int i=0;i<EggsCompareList.size();i++){
                        if (EggsCompareList.get(i).getFacilityName().equals(split[0].substring(1, split[0].length() - 1)+"_"+deviceName)) {
                            isUpdate = false;
                            LogUtils.i("读取数据添加到临时集合  UpdateCompareData   cleaningTime="+cleaningTime);
                            Eggs_processingData.UpdateCompareData(i,buffer, deviceName, data_time, week_time,
                                    salinity_range, split, deviceID,cleaningTime,matePer,lineTemp,thisDeviceID);
                            break;
                        }
                    }
                    if (isUpdate) {
                        LogUtils.i("读取数据添加到临时集合   AddCompareData 11   cleaningTime="+cleaningTime);
                        Eggs_processingData.AddCompareData(buffer, deviceName,  data_time, week_time,
                                salinity_range, split, deviceID,cleaningTime,matePer,lineTemp,thisDeviceID);
                    }
                } else {
                    LogUtils.i("读取数据添加到临时集合  AddCompareData   cleaningTime="+cleaningTime);
                    Eggs_processingData.AddCompareData(buffer, deviceName,  data_time, week_time,
                            salinity_range, split, deviceID,cleaningTime,matePer,lineTemp,thisDeviceID);
                }
                // The raw packet is forwarded after the list has been changed, so the receiving
                // screen already sees the new or updated entry.
                sendMessage(buffer, what);
                break;
            case 0x11:
                LogUtils.i("------handleReceiveMessage--------->收到蛋分机的消息   设置时间段命令");
                CheckMessage(buffer, what);
                break;
            case 0x12:
                CheckMessage(buffer, what);
                break;
            case 0x13:
                CheckMessage(buffer, what);
                break;
            case 0x14:
                CheckMessage(buffer, what);
                break;
            case 0x15:
                // Dropped unless the eggs main screen is current.
                if (CURRENT_ACTIVITY.equals(EggsMainActivity.class.getSimpleName())) {
                    sendMessage(buffer, what);
                }
                break;
            case 0x1E:
                sendMessage(buffer, what);
                break;
            case 0x1F:
                CheckMessage(buffer, what);
                break;
            default:
                break;
        }
    }
    /**
     * 更新数据处理函数
     * @param buffer
     * @param what
     */
    private static void CheckMessage(byte[] buffer,int what){
        // Forwards the reply only when BaseUntil.eggs is flagged for update and
        // ToolUtli.getStringTOSub of its facility name equals the six UTF-8 bytes at offset 8;
        // otherwise the reply is dropped without notice. Any exception, such as one from a buffer
        // shorter than 14 bytes, is printed and the reply is dropped.
        try {
            byte[] pumpinfo=new byte[6];
            System.arraycopy(buffer, 8, pumpinfo, 0, pumpinfo.length);
            String thisDeviceID=null;
             thisDeviceID=new String(pumpinfo,"UTF-8");
            boolean THISDEVICEIDREQUEST=false;
            if(!BaseUntil.eggs.isIsUpdate()){
                THISDEVICEIDREQUEST=false;
            }else{
                if (ToolUtli.getStringTOSub(BaseUntil.eggs.getFacilityName(),1).equals(thisDeviceID)) {
                    THISDEVICEIDREQUEST=true;
                }else{
                    THISDEVICEIDREQUEST=false;

                }
            }
            if(THISDEVICEIDREQUEST){
                sendMessage(buffer, what);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Wraps the bytes in a new Message with the unchanged what and posts it to the static Handler
     * of the screen named by CURRENT_ACTIVITY. If no listed screen matches, the message is only
     * logged and goes nowhere.
     */
    public static void sendMessage(byte[] obj, int what) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        LogUtils.i(CURRENT_ACTIVITY+"---------------->sendMessage:message.what="+message.what);
        if (CURRENT_ACTIVITY.equals(FendenoMainActivity.class.getSimpleName())) {
            FendenoMainActivity.MAINACTIVITY_HANDLER.sendMessage(message);
        } else if (CURRENT_ACTIVITY.equals(EggsMainActivity.class.getSimpleName())) {
            EggsMainActivity.PumpHandle.sendMessage(message);
        } else if (CURRENT_ACTIVITY.equals(WifiActivity.class.getSimpleName())) {
            WifiActivity.LEDWifiHandler.sendMessage(message);
        } else if (CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class.getSimpleName())) {
            Fendeno_Setting_Activity.FASTSETTINGHANDLER.sendMessage(message);
        } else if (CURRENT_ACTIVITY.equals(EggsListActivity.class.getSimpleName())) {
            EggsListActivity.eggsListHandler.sendMessage(message);
        } else if (CURRENT_ACTIVITY.equals(SearchActivity.class.getSimpleName())) {
            SearchActivity.SearchHandler.sendMessage(message);
        }else if (CURRENT_ACTIVITY.equals(FeederActivity.class.getSimpleName())){
            FeederActivity.FdHanlder.sendMessage(message);
        }else if(CURRENT_ACTIVITY.equals(FeederActivity.class.getSimpleName())){
            FeederActivity.FdHanlder.sendMessage(message);
        }
        LogUtil.log.e(TAG, "设备回复消息的页面========="+ CURRENT_ACTIVITY);
    }
}
