/*
 * Routes raw device replies to whichever screen is showing. handlerData switches on the low byte
 * of the reply type and forwards each recognised reply to sendMessage. For type 2 it first records
 * the searched-device data, using a method chosen by the current screen. sendMessage wraps the
 * bytes in an Android Message and posts it to the static Handler of the activity whose simple
 * class name equals BaseUntil.CURRENT_ACTIVITY, so that shared string has to name the foreground
 * activity before replies arrive. Replies of an unlisted type, or replies arriving while no listed
 * activity is current, are logged and then dropped.
 */
package com.fendeno.smartLink.biz;

import android.os.Message;

import com.fendeno.SearchActivity;
import com.fendeno.home.Fendeno_Setting_Activity;
import com.fendeno.WifiActivity;
import com.fendeno.FendenoMainActivity;
import com.fendeno.aquarium.ColorWheelActivity;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.SmartLinkCorrectingActivity;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.SmartLinkDDBActivity;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.SmartLinkDDBDeviceAddActivity;
import com.fendeno.smartLink.OtherDevice_AI.LED_AI.SmartLinkLEDActivity;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.SmartLinkSwitchActivity;
import com.fendeno.smartLink.OtherDevice_AI.UpdateDevice_AI.DeviceUpdateActivity;
import com.fendeno.smartLink.OtherDevice_AI.WSJ_AI.SmartLinkFeederActivity;
import com.fendeno.smartLink.SmartLinkListActivity;
import com.fendeno.smartLink.SmartLinkListMainActivity;
import com.fendeno.smartLink.SmartLinkSearchActivity;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;

public class SmartLinkHandlerData {
    private static String TAG = "SmartLinkHandlerData";
    /**
     * @param bytes          : 返回的原始数据
     * @param dataType       : 数据类型
     * @param connetedDevice ：已连接设备
     */
    public static void handlerData(byte[] bytes, int dataType, String connetedDevice) {
        LogUtils.i(TAG + "----------返回的数据-------------->" + StringUtil.byte2String(bytes));
        // Only the low 8 bits pick the case, but sendMessage receives the full dataType: for 0x102
        // the case is 2, while the posted message's what is still 0x102.
        switch (dataType & 0xff) {
            case 1:
                sendMessage(bytes, dataType);
                break;
            case 2:
                LogUtils.i(TAG + "命令编码：" + StringUtil.byte2String(bytes));
                // Search results are recorded before the message is posted, so the receiving
                // handler already sees them. The main screen and the list screen both use
                // BaseMethods.add_Search_Device, SearchActivity uses
                // SmartLink_ProcessingData.AddSearchData, and any other screen gets only the
                // message.
                if (BaseUntil.CURRENT_ACTIVITY.equals(FendenoMainActivity.class.getSimpleName())) {
                    BaseMethods.add_Search_Device(bytes, connetedDevice);
                } else if (BaseUntil.CURRENT_ACTIVITY.equals(SmartLinkListActivity.class.getSimpleName())) {
                    BaseMethods.add_Search_Device(bytes, connetedDevice);
                } else if (BaseUntil.CURRENT_ACTIVITY.equals(SearchActivity.class.getSimpleName())) {
                    //处理扫描到的设备数据
                    LogUtils.i("-----add_Search_Device---------->SearchActivity搜索设备命令");
                    SmartLink_ProcessingData.AddSearchData(bytes, connetedDevice);
                }
                sendMessage(bytes, dataType);
                break;
            case 3:
                sendMessage(bytes, dataType);
                break;
            case 4:
                sendMessage(bytes, dataType);
                break;
            case 5:
            case 6:
                sendMessage(bytes, dataType);
                break;
            case 15:
                sendMessage(bytes, dataType);
                break;
            case 0x10:
                // Any exception thrown while posting a 0x10 reply is caught and ignored, so it
                // never reaches the caller.
                try {
                    sendMessage(bytes, dataType);
                } catch (Exception e) {

                }
                break;
            // A 0x11 reply is posted twice, so the receiving handler gets two separate messages
            // that reference the same byte array.
            case 0x11:
                sendMessage(bytes, dataType);
                sendMessage(bytes, dataType);
                break;
            // 0x12 and 0x16 share one path, which also logs the current screen name before
            // posting.
            case 0x12:
            case 0x16:
                LogUtils.i("-----------0x12-------------------->发送目的地：" + BaseUntil.CURRENT_ACTIVITY);
                sendMessage(bytes, dataType);
                break;
            case 0x13:
                sendMessage(bytes, dataType);
                break;
            case 0x14:
                sendMessage(bytes, dataType);
                break;
            case 0x15:
                sendMessage(bytes, dataType);
                break;
            case 0x20:
                sendMessage(bytes, dataType);
                break;
            case 0xA0:
                sendMessage(bytes, dataType);
                break;
            case 0xa2:
                sendMessage(bytes, dataType);
                break;
            case 0xa3:
                sendMessage(bytes, dataType);
                break;
            case 0xa4:
                sendMessage(bytes, dataType);
                break;
        }
    }

    /**
     * Posts the reply to at most one activity handler: the first name in the chain that equals
     * CURRENT_ACTIVITY wins, and with no match nothing is posted. Message.obj holds a reference to
     * the caller's array, not a copy, so later writes to that array are visible to the handler.
     */
    public static void sendMessage(byte[] bytes, int dataType) {
        Message message = new Message();
        message.obj = bytes;
        // what carries the unmasked type, so handlers must mask it themselves if they compare only
        // the low byte.
        message.what = dataType;
        LogUtils.i("-----------ABCD12345-------------------->发送目的地：" + BaseUntil.CURRENT_ACTIVITY + "--->" + StringUtil.byte2String(bytes));
        // equals is called on CURRENT_ACTIVITY itself, so it must be non-null or this line throws
        // NullPointerException.
        if (BaseUntil.CURRENT_ACTIVITY.equals(FendenoMainActivity.class.getSimpleName())) {
            FendenoMainActivity.MAINACTIVITY_HANDLER.sendMessage(message);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(SearchActivity.class.getSimpleName())) {
            SearchActivity.SearchHandler.sendMessage(message);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(WifiActivity.class.getSimpleName())) {
            WifiActivity.LEDWifiHandler.sendMessage(message);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(SmartLinkListActivity.class.getSimpleName())) {
            SmartLinkListActivity.SmartLinkListHandler.sendMessage(message);
            // After posting to the list screen, logs the current size of
            // BaseUntil.SEARCH_DEVICES_LIST.
            LogUtils.i("-----------ABCD12345-------------------->发送目的地：" + BaseUntil.SEARCH_DEVICES_LIST.size());
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(SmartLinkListMainActivity.class.getSimpleName())) {
            SmartLinkListMainActivity.SKLHandle.sendMessage(message);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(SmartLinkSearchActivity.class.getSimpleName())) {
            SmartLinkSearchActivity.SKLSHandle.sendMessage(message);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(SmartLinkDDBActivity.class.getSimpleName())) {
            SmartLinkDDBActivity.SLKDDBHandle.sendMessage(message);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(SmartLinkDDBDeviceAddActivity.class.getSimpleName())) {
            SmartLinkDDBDeviceAddActivity.DdbAddHandler.sendMessage(message);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(SmartLinkCorrectingActivity.class.getSimpleName())) {
            SmartLinkCorrectingActivity.LxAqCorrectingHandler.sendMessage(message);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(ColorWheelActivity.class.getSimpleName())) {
            ColorWheelActivity.colorWheelHandler.sendMessage(message);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(SmartLinkFeederActivity.class.getSimpleName())) {
            SmartLinkFeederActivity.SLKFreederHandle.sendMessage(message);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(SmartLinkLEDActivity.class.getSimpleName())) {
            SmartLinkLEDActivity.SLKLEDHandle.sendMessage(message);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(SmartLinkSwitchActivity.class.getSimpleName())) {
            SmartLinkSwitchActivity.SLKSwitchHandle.sendMessage(message);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(DeviceUpdateActivity.class.getSimpleName())) {
            DeviceUpdateActivity.DeviceUpdateHandle.sendMessage(message);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class.getSimpleName())) {
            Fendeno_Setting_Activity.FASTSETTINGHANDLER.sendMessage(message);
        }

    }
}
