/*
 * Routes each received pump frame by the low byte of its message type. Most types are forwarded as
 * an Android Message to the handler of whichever screen BaseUntil.CURRENT_ACTIVITY names, and
 * several are forwarded only while a version update for the same device is running. Search (0x02)
 * and read (0x10) replies are first parsed into the shared BaseUntil device lists through
 * Dcpump_processingData and then forwarded. sendMessage and CheckMessage both depend on
 * CURRENT_ACTIVITY being kept current by the screens.
 */
package com.fendeno.dcPump.biz;

import android.os.Message;

import com.avos.avoscloud.LogUtil;
import com.fendeno.SearchActivity;
import com.fendeno.WifiActivity;
import com.fendeno.FendenoMainActivity;
import com.fendeno.dcPump.PumpListActivity;
import com.fendeno.dcPump.PumpMainActivity;
import com.fendeno.home.Fendeno_Setting_Activity;
import com.fendeno.otherfunction.FeederActivity;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToolUtli;

import java.io.UnsupportedEncodingException;

public class DcPumpHandlerData {

    /**
     * Used only as the log tag in sendMessage.
     */
    private static String TAG = "DcPumpHandlerData";

    public DcPumpHandlerData() {
        super();
    }

    /**
     * Type values without a case are ignored. The unmasked messageType, not the masked one,
     * becomes msg.what for the receiving handler.
     */
    public static void HandlerData(byte[] data, int messageType, String hexIPString) {

        // Keeps 0..255 so sign-extended bytes still match, e.g. a type byte 0x90 passed as -112
        // becomes 144.
        int messagetype = messageType & 0xFF;

        switch (messagetype) {
            case 0x01:
                LogUtils.i("------handleReceiveMessage--------->收到上水泵心跳命令");
                CheckMessage(data, messageType);
                break;

            case 0x02:
                LogUtils.i("------handleReceiveMessage--------->收到上水泵搜索设备命令");
                // The main and list screens record the device with BaseMethods.add_Search_Device,
                // and the search screen uses AddSearchData unless LEDDATATYPE is 1. The frame is
                // forwarded in every case.
                if (BaseUntil.CURRENT_ACTIVITY.equals(FendenoMainActivity.class.getSimpleName())) {

                    BaseMethods.add_Search_Device(data, hexIPString);
                } else if (BaseUntil.CURRENT_ACTIVITY.equals(SearchActivity.class.getSimpleName())) {
                    if (BaseUntil.LEDDATATYPE != 1)
                        Dcpump_processingData.AddSearchData(data, hexIPString);
                } else if (BaseUntil.CURRENT_ACTIVITY.equals(PumpListActivity.class.getSimpleName())) {
                    BaseMethods.add_Search_Device(data, hexIPString);

                }
                sendMessage(data, messageType);
                break;
            case 0x03:
                //区分是否是设备设置页面的回复命令，是的话不检测版本进行更新
                if (BaseUntil.CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class
                        .getSimpleName())) {
                    sendMessage(data, messageType);

                } else
                    CheckMessage(data, messageType);
                break;
            case 0x05:
                sendMessage(data, messageType);
                break;
            case 0x06:
                sendMessage(data, messageType);
                break;
            // Dropped unless the settings screen is current.
            case 0x0F:
                if (BaseUntil.CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class
                        .getSimpleName()))
                    sendMessage(data, messageType);
                break;
            case 0x10:
                try {


                    LogUtils.i("------handleReceiveMessage--------->收到上水泵读取数据");

                    // The fixed header is read up to index 33 (firmware byte in AddCompareData),
                    // and the description starts at 34.
                    if (data == null || data.length < 34) {
                        break;
                    }

                    // The length field counts 32 header bytes before the description, e.g. a field
                    // of 40 gives 8 description bytes at 34..41, which requires data.length of at
                    // least 42.
                    int len = BCDDecode.byteToInt(data[1], data[2]);
                    len = len - 32;
                    if (len < 0 || len > data.length - 34) {
                        break;
                    }

                    //水泵设备名称
                    byte[] devivename = new byte[6];
                    // Bytes 8..13 form the name suffix, the same bytes CheckMessage compares.
                    System.arraycopy(data, 8, devivename, 0, devivename.length);
                    String pumpname = new String(devivename, "UTF-8");
                    //获取设备ID byte类型数组
                    byte[] deviveid = new byte[4];
                    // Bytes 3..6 become the hex device ID string.
                    System.arraycopy(data, 3, deviveid, 0, deviveid.length);
                    String deviveID = BCDDecode.Bytes2HexString(deviveid);


                    LogUtils.i("-------------------PumpMainActivity------------0x10---->设置设备当前时间的回复");

                    //日期

                    byte[] date = new byte[3];
                    byte[] time = new byte[3];
                    // Date is bytes 14..16 and time is 17..19. AddCompareData checks both for
                    // negative bytes.
                    System.arraycopy(data, 14, date, 0, date.length);
                    System.arraycopy(data, 17, time, 0, time.length);
                    //设备类型
                    byte[] device_kind = new byte[4];

                    // Bytes 22..25 are passed to AddCompareData as pumpdata.
                    System.arraycopy(data, 22, device_kind, 0, device_kind.length);

                    byte[] Decribe = new byte[len];
                    System.arraycopy(data, 34, Decribe, 0, len);

                    String str = new String(Decribe, "UTF-8");
                    String[] strings = str.split(",");
                    // AddCompareData needs strings[1] and strips the first and last characters of
                    // strings[0]. With fewer than 2 characters, substring would throw.
                    if (strings.length < 2 || strings[0].length() < 2) {
                        break;
                    }

                    if (!BaseUntil.DcPumpCompareList.isEmpty()) {
                        //遍历当前集合是否已添加该设备
                        boolean isExist = true;
                        // isExist stays true only if no entry's facility name equals the stripped
                        // first field plus "_" plus pumpname. For example, a first field "xA1y"
                        // with name N gives key "A1_N", so a repeated reply adds nothing.
                        for (int i = 0; i < BaseUntil.DcPumpCompareList.size(); i++) {

                            /*刷新数据取名称*/
                            if (BaseUntil.DcPumpCompareList.get(i).
                                    getFacilityName().equals(strings[0].substring(1, strings[0].length() - 1) + "_" + pumpname)) {
                                isExist = false;
                            }
                        }

                        if (isExist) {

                            Dcpump_processingData.AddCompareData(data, pumpname, date, time, device_kind, strings, hexIPString, deviveID);

                        }
                    } else {

                        Dcpump_processingData.AddCompareData(data, pumpname, date, time, device_kind, strings, hexIPString, deviveID);

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Any break above leaves the switch, so frames rejected by the length or field
                // checks are not forwarded. Already-listed devices still are.
                sendMessage(data, messageType);
                break;
            // Types 0x11 to 0x14 and 0x1F, like 0x01, reach a screen only through CheckMessage's
            // update gate.
            case 0x11:
                LogUtils.i("------handleReceiveMessage--------->收到上水泵 //设置时间段命令");
                CheckMessage(data, messageType);
                break;

            case 0x12:

                CheckMessage(data, messageType);
                break;
            case 0x13:

                CheckMessage(data, messageType);
                break;
            case 0x14:

                CheckMessage(data, messageType);
                break;
            case 0x1E:
                sendMessage(data, messageType);
                break;
            case 0x1F:

                CheckMessage(data, messageType);
                break;

        }
    }

    /**
     * Forwards only while upWaterBen is flagged as updating and
     * ToolUtli.getStringTOSub(facilityName, 1) equals the frame's bytes 8..13. The name is copied
     * before the flag check, so a frame shorter than 14 bytes throws here and is only printed.
     */
    private static void CheckMessage(byte[] data, int messageType) {
        try {
            byte[] devivename = new byte[6];
            System.arraycopy(data, 8, devivename, 0, devivename.length);
            String pumpname = new String(devivename, "UTF-8");
            if (!BaseUntil.upWaterBen.isIsUpdate()) {//未在进行版本更新时不再执行以下代码
                return;
            }
            if (ToolUtli.getStringTOSub(BaseUntil.upWaterBen.getFacilityName(), 1).equals(pumpname))
                sendMessage(data, messageType);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * A new Message is built per call, and obj refers to the same data array rather than a copy.
     * If CURRENT_ACTIVITY matches none of these screens, nothing is sent, but the log line still
     * runs.
     */
    public static void sendMessage(final byte[] data, int messageType) {
        Message msg = new Message();
        msg.what = messageType;
        msg.obj = data;
        if (BaseUntil.CURRENT_ACTIVITY.equals(FendenoMainActivity.class
                .getSimpleName()))
            FendenoMainActivity.MAINACTIVITY_HANDLER.sendMessage(msg);
        else if (BaseUntil.CURRENT_ACTIVITY.equals(PumpMainActivity.class
                .getSimpleName())) {
            PumpMainActivity.PumpHandle.sendMessage(msg);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(PumpListActivity.class
                .getSimpleName())) {
            PumpListActivity.PumpListHandler.sendMessage(msg);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(SearchActivity.class
                .getSimpleName())) {
            SearchActivity.SearchHandler.sendMessage(msg);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(WifiActivity.class
                .getSimpleName()))
            WifiActivity.LEDWifiHandler.sendMessage(msg);
        else if (BaseUntil.CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class
                .getSimpleName())) {
            Fendeno_Setting_Activity.FASTSETTINGHANDLER.sendMessage(msg);

        } else if (BaseUntil.CURRENT_ACTIVITY.equals(FeederActivity.class.getSimpleName())) {

            FeederActivity.FdHanlder.sendMessage(msg);
        }

        // Logs which screen was current for every call, whether delivered or not.
        LogUtil.log.e(TAG, "设备回复消息的页面=========" + BaseUntil.CURRENT_ACTIVITY);

    }
}
