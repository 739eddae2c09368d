/*
 * Dispatches each lamp reply by its command code, the low byte of data, and decides whether the
 * raw bytes go on and where. handlerData either forwards directly to sendMessage or filters
 * through CheckMessage, which passes on only replies whose 6-byte name matches
 * BaseUntil.AlgaeTarget. For the read-data reply it instead parses the payload and records a new
 * device in list data before forwarding. sendMessage wraps the buffer in an Android Message and
 * posts it to the static handler of whichever screen BaseUntil.CURRENT_ACTIVITY names, so routing
 * depends on that shared string being kept current. Codes without a case, and screens without a
 * handler branch, get nothing.
 */
package com.fendeno.led.algae.tool;

import android.os.Message;
import android.util.Log;

import com.fendeno.SearchActivity;
import com.fendeno.led.LEDOptionActivity;
import com.fendeno.led.view.Pupop.Demo_Popup;
import com.fendeno.led.view.Pupop.Matching_piar_Popup;
import com.fendeno.WifiActivity;
import com.fendeno.FendenoMainActivity;
import com.fendeno.home.Fendeno_Setting_Activity;
import com.fendeno.led.algae.AlgaeListActivity;
import com.fendeno.led.algae.AlgaeMainActivity;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToolUtli;

public class AlgaeHandlerData {
    private static String TAG = "AlgaeHandlerData";

    /**
     * 接收设备信息
     */
    public static void handlerData(byte[] buf, int data, String IPAddress) {
        LogUtils.i(TAG + "--澡缸灯------------------>数据" + StringUtil.byte2String(buf));
        // Masking with 0xFF turns a sign-extended byte back into 0 to 255, so the cases compare
        // against the unsigned code; 0x17 below is 23, between cases 22 and 24.
        switch (data & 0xFF) {
            case 1:// 心跳
                LogUtils.i(TAG + "--澡缸灯------------------>心跳" + BaseUntil.CURRENT_ACTIVITY);
                // Only the list screen receives heartbeats from any lamp; on every other screen a
                // heartbeat must come from the currently selected lamp.
                if (BaseUntil.CURRENT_ACTIVITY.equals(AlgaeListActivity.class.getSimpleName())) {
                    sendMessage(buf, data);// 列表界面直接转发心跳
                } else {
                    CheckMessage(buf, data);
                }
                break;
            case 2://搜索设备命令
                LogUtils.i(TAG + "--澡缸灯------------------>搜索设备命令" + BaseUntil.CURRENT_ACTIVITY);
                // On the search screen a search reply is recorded only when LEDDATATYPE is not 1.
                // Whatever the screen, the reply is then passed to sendMessage, which only posts
                // it if that screen has a handler branch.
                if (BaseUntil.CURRENT_ACTIVITY.equals(SearchActivity.class.getSimpleName())) {
                    if (BaseUntil.LEDDATATYPE != 1) {
                        Algae_ProcessingData.AddSearchDate(buf, IPAddress);
                    }
                } else if (BaseUntil.CURRENT_ACTIVITY.equals(FendenoMainActivity.class.getSimpleName())) {
                    BaseMethods.add_Search_Device(buf, IPAddress);// 分类显示主页面处理局域网设备数据
                } else if (BaseUntil.CURRENT_ACTIVITY.equals(AlgaeListActivity.class.getSimpleName())) {
                    BaseMethods.add_Search_Device(buf, IPAddress);// 列表界面处理局域网设备数据
                }
                sendMessage(buf, data);// 转发到当前页面
                break;
            case 3://设置当前时间
                LogUtils.i(TAG + "--澡缸灯------------------>设置当前时间");
                // Time replies reach the settings screen unfiltered; on any other screen they must
                // match the selected lamp.
                if (BaseUntil.CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class.getSimpleName())) {
                    sendMessage(buf, data);
                } else {
                    CheckMessage(buf, data);
                }
                break;
            case 5: // 扫描附近wifi
                LogUtils.i(TAG + "--澡缸灯------------------>搜索附近wifi命令");
                sendMessage(buf, data);
                break;
            case 6: // 加入wifi
                LogUtils.i(TAG + "--澡缸灯------------------>加入wifi命令");
                sendMessage(buf, data);
                break;
            case 15:// 复位
                LogUtils.i(TAG + "--澡缸灯------------------>复位消息");
                // A reset reply is dropped unless the settings page or the lamp's control screen is
                // open.
                if (BaseUntil.CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class.getSimpleName())
                        || BaseUntil.CURRENT_ACTIVITY.equals(AlgaeMainActivity.class.getSimpleName())) {
                    sendMessage(buf, data);
                }
                break;
            case 16://读取数据
                LogUtils.i(TAG + "--澡缸灯------------------>读取数据");
                try {
                    // Bytes 3 to 6 hold the product code. Its text from BCDDecode.Bytes2HexString
                    // is parsed as a decimal long, which drops leading zeros, hence the "0" prefix
                    // when it is stored. For example, text "01040150" gives 1040150, which is
                    // inside the range below, and is stored as "01040150". Text with non-digits
                    // makes parseLong throw.
                    byte[] valbyte = new byte[4];
                    System.arraycopy(buf, 3, valbyte, 0,
                            valbyte.length);
                    String zetcode = BCDDecode.Bytes2HexString(valbyte);
                    long mDeviceCode = Long.parseLong(zetcode);
                    LogUtils.i(TAG + "--澡缸灯------------------>0" + mDeviceCode);
                    // 澡缸灯产品编码范围
                    if (mDeviceCode >= 1040100L
                            && mDeviceCode <= 1040199L) {
                        Log.i(TAG, "接收到澡缸灯读取参数的产品编码是：0" + mDeviceCode);
                        BaseUntil.AlgaeProductCode = "0" + mDeviceCode;
                        BaseUntil.AlgaeCodeByte = BCDDecode.HexString2Bytes("0" + mDeviceCode);
                        // The length read from bytes 1 and 2, minus 73, is taken as the size of
                        // the text block starting at offset 49. A negative result makes the
                        // allocation throw, and a block running past the buffer makes arraycopy
                        // throw; both end in the catch below.
                        int lengthNum = BCDDecode.byteToInt(buf[1], buf[2]) - 73;
                        // Fixed layout read here: the 6-byte name at 8, three bytes at 14, three
                        // at 17, 25 bytes from 20 left unread, four bytes at 45, then the text
                        // from 49 (8+6+3+3+25+4).
                        byte[] b1 = new byte[6];
                        System.arraycopy(buf, 8, b1, 0, b1.length);
                        String facilityName = new String(b1, "UTF-8");
                        byte[] byte2 = new byte[3];
                        byte[] byte3 = new byte[3];
                        System.arraycopy(buf, 8 + 6, byte2, 0, byte2.length);
                        System.arraycopy(buf, 8 + 6 + 3, byte3, 0, byte3.length);
                        byte[] byte4 = new byte[4];
                        System.arraycopy(buf, 8 + 6 + 3 + 3 + 25, byte4, 0,
                                byte4.length);
                        byte[] lightbyte = new byte[lengthNum];
                        System.arraycopy(buf, 8 + 6 + 3 + 3 + 25 + 4, lightbyte, 0,
                                lightbyte.length);
                        String tempString = new String(lightbyte,
                                "UTF-8");
                        // Only the first comma-separated field feeds the duplicate check; the
                        // whole array goes to AddListData.
                        String[] mvalueString = tempString.split(",");
                        // A device is added unless a stored entry's facility name equals the first
                        // field minus its first and last characters, then "_", then the 6-byte
                        // name. For example, "[X1]" with name "AB1234" gives "X1_AB1234". A first
                        // field shorter than two characters makes substring throw, but only when
                        // the list is non-empty.
                        if (!BaseUntil.AlgaeCompareList.isEmpty()) {
                            boolean iscontain = true;
                            for (int i = 0; i < BaseUntil.AlgaeCompareList.size(); i++) {
                                if (BaseUntil.AlgaeCompareList.get(i)
                                        .getFacilityName()
                                        .equals(mvalueString[0].substring(1, mvalueString[0].length() - 1)
                                                + "_" + facilityName)) {
                                    iscontain = false;
                                }
                            }
                            if (iscontain) {
                                Algae_ProcessingData.AddListData(buf, facilityName, byte2, byte3,
                                        byte4, mvalueString, IPAddress);
                            }
                        } else {
                            Algae_ProcessingData.AddListData(buf, facilityName, byte2, byte3,
                                    byte4, mvalueString, IPAddress);
                        }
                        // Forwarded whether or not the device was new, so the screen still sees
                        // repeated reads.
                        sendMessage(buf, data);
                    } else {
                        Log.i(TAG, "接收到澡缸灯读取参数的产品编码不一样=0" + mDeviceCode);
                        // Same effect as break: codes outside the range are logged and not
                        // forwarded.
                        return;
                    }
                } catch (Exception e) {
                    // Any failure while parsing this reply is printed and swallowed, so a
                    // malformed read reply produces no message.
                    e.printStackTrace();
                }
                break;
            // Cases 17 to 28, except 21 and 24, and case 31 all forward only replies from the
            // selected lamp.
            case 17://设置时间段
                LogUtils.i(TAG + "--澡缸灯------------------>设置时间段");
                CheckMessage(buf, data);
                break;
            case 18://保存某一段时间段亮度
                LogUtils.i(TAG + "--澡缸灯------------------>保存某一段时间段亮度");
                CheckMessage(buf, data);
                break;
            case 19://调整某一个工作时间亮度命令
                LogUtils.i(TAG + "--澡缸灯------------------>调整某一个工作时间亮度命令");
                CheckMessage(buf, data);
                break;
            case 20://选项开关命令
                LogUtils.i(TAG + "--澡缸灯------------------>选项开关命令");
                CheckMessage(buf, data);
                break;
            case 22:
                LogUtils.i(TAG + "--澡缸灯------------------>闪电命令");
                CheckMessage(buf, data);
                break;
            case 0x17:
                LogUtils.i(TAG + "--澡缸灯------------------>云彩命令");
                CheckMessage(buf, data);
                break;
            case 24:// 对码命令
                LogUtils.i(TAG + "--澡缸灯------------------>对码命令");
                sendMessage(buf, data);
                break;
            case 25://月光命令
                LogUtils.i(TAG + "--澡缸灯------------------>月光命令");
                CheckMessage(buf, data);
                break;
            case 26://二维码数据同步命令
                LogUtils.i(TAG + "--澡缸灯------------------>二维码数据同步命令");
                CheckMessage(buf, data);
                break;
            case 27://睡眠命令
                LogUtils.i(TAG + "--澡缸灯------------------>睡眠命令");
                CheckMessage(buf, data);
                break;
            case 28://保存五个时间段亮度命令
                LogUtils.i(TAG + "--澡缸灯------------------>保存五个时间段亮度命令");
                CheckMessage(buf, data);
                break;
            // Like case 24, this code skips the name check and goes straight to the current
            // screen.
            case 30:
                LogUtils.i(TAG + "--澡缸灯------------------>START启动命令");
                sendMessage(buf, data);
                break;
            case 31:// 关机命令
                LogUtils.i(TAG + "--澡缸灯------------------>关机命令");
                CheckMessage(buf, data);
                break;
            // Any other code, such as 4, 21 or 29, is only logged at the top and otherwise
            // ignored.
            default:
                break;
        }
    }

    /**
     * 检查接收到的澡缸灯消息是否是当前的控制的设备
     */
    private static void CheckMessage(byte[] buf, int data) {
        try {
            LogUtils.i(TAG + " 检查接收到的澡缸灯消息是否是当前的控制的设备");
            // The sender's name comes from the same 6 bytes at offset 8 that case 16 reads. It is
            // compared with what ToolUtli.getStringTOSub returns for the selected lamp's facility
            // name with argument 1.
            byte[] b1 = new byte[6];
            System.arraycopy(buf, 8, b1, 0, b1.length);
            String devicesName = new String(b1, "UTF-8");
            // While this is false, every filtered reply is dropped, even one from the matching
            // lamp.
            if (!BaseUntil.AlgaeTarget.isIsUpdate()) {
                return;
            }
            if (ToolUtli.getStringTOSub(BaseUntil.AlgaeTarget.getFacilityName(),
                    1).equals(devicesName)) {
                LogUtils.i(TAG + " 发送消息到主页面处理");
                sendMessage(buf, data);
            }
        } catch (Exception e) {
            // A buffer shorter than 14 bytes or a null BaseUntil.AlgaeTarget lands here, and the
            // reply is dropped.
            e.printStackTrace();
        }
    }

    /**
     * 发送数据类型到相应的页面
     */
    public static void sendMessage(byte[] buf, int way) {
        // msg.what receives the unmasked value, so it equals the case code only when no bits are
        // set above the low byte. msg.obj is the buffer itself, not a copy.
        Message msg = new Message();
        msg.obj = buf;
        msg.what = way;
        LogUtils.i(TAG + "设备回复消息的页面=========" + BaseUntil.CURRENT_ACTIVITY + "---->code=" + way);
        // Screens are matched against BaseUntil.CURRENT_ACTIVITY by simple class name, in this
        // order, and each target is a static handler on that screen's class. When no name matches,
        // the message is built but never posted.
        if (BaseUntil.CURRENT_ACTIVITY.equals(FendenoMainActivity.class.getSimpleName())) {
            FendenoMainActivity.MAINACTIVITY_HANDLER.sendMessage(msg);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(AlgaeMainActivity.class.getSimpleName())) {
            AlgaeMainActivity.ledMainHandler.sendMessage(msg);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(WifiActivity.class.getSimpleName())) {
            WifiActivity.LEDWifiHandler.sendMessage(msg);// 配置wifi接收消息
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(Fendeno_Setting_Activity.class.getSimpleName())) {
            Fendeno_Setting_Activity.FASTSETTINGHANDLER.sendMessage(msg);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(AlgaeListActivity.class.getSimpleName())) {
            AlgaeListActivity.LEDListHandler.sendMessage(msg);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(SearchActivity.class.getSimpleName())) {
            SearchActivity.SearchHandler.sendMessage(msg);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(Matching_piar_Popup.class.getSimpleName())) {
            Matching_piar_Popup.ledMatchingHandler.sendMessage(msg);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(Demo_Popup.class.getSimpleName())) {
            Demo_Popup.DemoHandler.sendMessage(msg);
        } else if (BaseUntil.CURRENT_ACTIVITY.equals(LEDOptionActivity.class.getSimpleName())) {
            LEDOptionActivity.OptionHandler.sendMessage(msg);
        }
    }

}
