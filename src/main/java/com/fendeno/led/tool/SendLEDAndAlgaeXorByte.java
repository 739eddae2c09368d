package com.fendeno.led.tool;

import android.util.Log;

import com.fendeno.led.LEDMainActivity;
import com.fendeno.led.entiny.LEDChannelValues;
import com.fendeno.led.entiny.LEDTimeChannelValues;
import com.fendeno.led.entiny.classLights;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.sendTimerUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Holds only static senders; each call builds its own buffer, so nothing is carried between calls
 * except TAG and the shared code fields read from other classes.
 */
public class SendLEDAndAlgaeXorByte {
    /**
     * Prefix for most log lines in this class; it is public and not final, so any code can change
     * what these logs show.
     */
    public static String TAG = "SendXorByte";

    public static void sendSelectDateCmd() {

        try {
            // TOTAL_LENGTH is built from the same high and low bytes written at buffer[1] and
            // buffer[2]; it counts product code (4), command (1), payload and checksum (1), so 6
            // means no payload, and the +4 adds the start byte, both length bytes and the end
            // byte.
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x06);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            // -18 and -52 are the signed Java byte forms of 0xEE and 0xCC; every frame built in
            // this class starts with the first and ends with the second.
            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 6;  //包的整体长度

            byte[] by = BCDDecode.HexString2Bytes("00000000");


            buffer[3] = by[0];  //产品编码
            buffer[4] = by[1];  //产品编码
            buffer[5] = by[2];  //产品编码
            buffer[6] = by[3];  //产品编码
            buffer[7] = 2;  //命令类型

            // The checksum span is TOTAL_LENGTH - 1 + 2 bytes copied from index 1: here 7 bytes,
            // indices 1..7 (length, product code, command), leaving the start byte out; the result
            // is stored at index 8 and the end byte at 9.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位


            // The period is set before the send call, as in most senders here.
            sendTimerUtils.setPeriod(100);
            LogUtils.i(TAG + "---------BaseUntil.WAVE_READLED 发送的命令-------------->" + StringUtil.byte2String(buffer));
            sendTimerUtils.LightSendMessage(buffer, "255.255.255.255", -1);
        } catch (Exception e) {
            LogUtils.i(TAG + "发送 命令时，出现异常" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 请求状态
     */
    public static void sendReadLEDDataCmd(String ip, int type) {
        // Requests device state with command type 16. type 0 takes the product code from
        // LEDMainActivity.LEDAPPOINTTYPE and type 5 from ToolUtli.getAPPCode(); any other type
        // leaves bytes 3–6 at their zero array defaults. The 10-byte frame goes to the given ip
        // through LightSendMessage with period 100.
        LogUtils.i(TAG + " BaseUntil.WAVE_READLED   准备发送命令时所用的IP" + ip + "    " + LEDMainActivity.LEDAPPOINTTYPE);
        LogUtils.i(TAG + " BaseUntil.WAVE_READLED   准备发送命令时所用的IP" + ip + "    " + type);
        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x06);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 6;  //包的整体长度
            if (type == 0) {
                LogUtils.i(TAG + " 发 送 的 " + LEDMainActivity.LEDAPPOINTTYPE);
                // HexString2Bytes must yield at least four bytes; a shorter array throws
                // ArrayIndexOutOfBoundsException on the reads below, the catch logs it and nothing
                // is sent.
                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);

                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
                LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));
            } else if (type == 5) {

                // getAPPCode() is called once per byte, so every call must return an array of at
                // least four elements.
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            }


            buffer[7] = 16;  //命令类型

            // Same span as the other 6-length frames: indices 1..7 are hashed, the checksum lands
            // at 8 and the end byte at 9.
            byte[] SendData = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, SendData, 0, SendData.length);
            byte XORByte = VerXOR(SendData);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位


            sendTimerUtils.setPeriod(100);
            LogUtils.i(TAG + "---------BaseUntil.WAVE_READLED 发送的命令-------------->" + StringUtil.byte2String(buffer));
            sendTimerUtils.LightSendMessage(buffer, ip, -1);
        } catch (Exception e) {
            LogUtils.i(TAG + "发送 命令时，出现异常" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 主动一直寻找设备时
     *
     * @param ip 广播地址
     */
    public static void sendReadDeviceCommand(String ip, int Sendtype) {

        // Sends a 16-byte frame with period 30 through SpecifySendMessage. Its layout differs from
        // the other senders: index 2 holds 0, indices 3 and 4 hold 0, and the command value 2 sits
        // at index 5, with indices 6–13 left zero. No try/catch surrounds this method, so any
        // exception from the helpers reaches the caller.
        Log.i("ThermometerActivity", "ThermometerActivity放深红这APP");
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);

        // 0x0c gives 12, so the array is 16 bytes: checksum at index 14, end byte at 15.
        int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x0c);   //总长度实际是包里除去开始码结束码的长度

        byte[] buffer = new byte[4 + TOTAL_LENGTH];
        buffer[0] = -18;  //开始位
        buffer[1] = 0;  //包的整体长度为0
        buffer[2] = 0;  //包的整体长度   实际是整个包的长度
        buffer[3] = 0;  //产品码
        buffer[4] = 0;  //产品码
        buffer[5] = 2;  //命令类型

        // The span covers indices 1..13; since all of them are zero except index 5, the XOR equals
        // that byte, 2, which is what lands at index 14.
        byte[] XORBytes = new byte[TOTAL_LENGTH - 1 + 2];
        System.arraycopy(buffer, 1, XORBytes, 0, XORBytes.length);
        byte XORByte = VerXOR(XORBytes);  //校验码
        buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

        buffer[TOTAL_LENGTH + 3] = -52; //结束位

        LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));
        Log.e(TAG, "发送修改名称的参数命令2");


        sendTimerUtils.setPeriod(30);
        sendTimerUtils.SpecifySendMessage(buffer, ip, -1);

    }




    /*
     * @param hour     系统当前的小时
     * @param minutes  系统当前的分钟数
     * @param second   系统当前的秒数
     * @param dayOfTheWeek 星期
     * @param DayMonth 日
     * @param month  月
     *
     * */
    public static void sendCurrentTimeAndDateCmd(byte hour, byte minutes, byte second, byte dayOfTheWeek, byte DayMonth, byte month, String ip, int type) {

        // Sets the device clock with command type 3 and a 6-byte payload at indices 8–13: hour,
        // minute, second, weekday, day of month and month, each passed through BCDDecode.Hex2BCD.
        // type 0 reads LEDAPPOINTTYPE, 1 BaseUntil.ZLBCodeByte, 2, 3, 6 and 7
        // BaseUntil.APPOINTTYPE, 4 BaseUntil.AQCodeByte and 5 getAPPCode(); other types leave zero
        // code bytes. The frame goes out with period 30.
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);

        try {
            // 12 = 4 code bytes + 1 command + 6 time bytes + 1 checksum, so the array is 16 bytes
            // with the checksum at 14 and the end byte at 15.
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x0c);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 12;  //包的整体长度
            if (type == 0) {
                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (type == 1) {
                buffer[3] = BaseUntil.ZLBCodeByte[0];  //产品编码
                buffer[4] = BaseUntil.ZLBCodeByte[1];  //产品编码
                buffer[5] = BaseUntil.ZLBCodeByte[2];  //产品编码
                buffer[6] = BaseUntil.ZLBCodeByte[3];  //产品编码
            } else if (type == 2) {
                // Each line parses BaseUntil.APPOINTTYPE again and takes one element, so the
                // string must convert to at least four bytes every time.
                buffer[3] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[0];  //产品编码
                buffer[4] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[1];  //产品编码
                buffer[5] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[2];  //产品编码
                buffer[6] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[3];  //产品编码
            } else if (type == 3) {
                buffer[3] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[0];  //产品编码
                buffer[4] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[1];  //产品编码
                buffer[5] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[2];  //产品编码
                buffer[6] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[3];  //产品编码
            } else if (type == 4) {
                buffer[3] = BaseUntil.AQCodeByte[0];  //产品编码
                buffer[4] = BaseUntil.AQCodeByte[1];  //产品编码
                buffer[5] = BaseUntil.AQCodeByte[2];  //产品编码
                buffer[6] = BaseUntil.AQCodeByte[3];  //产品编码
            }
            //APP
            else if (type == 5) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            } else if (type == 6) {
                buffer[3] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[0];  //产品编码
                buffer[4] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[1];  //产品编码
                buffer[5] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[2];  //产品编码
                buffer[6] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[3];  //产品编码

            } else if (type == 7) {
                buffer[3] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[0];  //产品编码
                buffer[4] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[1];  //产品编码
                buffer[5] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[2];  //产品编码
                buffer[6] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[3];  //产品编码

            }


            // Callers pass plain values; conversion happens here, and the byte order 8..13 is
            // fixed by index, so swapping arguments swaps fields on the device side.
            buffer[7] = 3;  //命令类型
            buffer[8] = BCDDecode.Hex2BCD(hour);//时
            buffer[9] = BCDDecode.Hex2BCD(minutes);//分
            buffer[10] = BCDDecode.Hex2BCD(second);//秒
            buffer[11] = BCDDecode.Hex2BCD(dayOfTheWeek);//星期
            buffer[12] = BCDDecode.Hex2BCD(DayMonth);//日
            buffer[13] = BCDDecode.Hex2BCD(month);//月


            // Span is 13 bytes (indices 1..13), covering the six time bytes as well as header and
            // command.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位
            Log.e(TAG, "发送设定LED当前时间命令3");
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));

            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(buffer, ip, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 搜索ZGD命令
     *
     * @param ip
     * @param repeatCount
     */
    public static void sendSearchZGDSmd(String ip, int repeatCount) {

        // Search command type 2 with a product code parsed from a fixed hex string, sent through
        // SpecifySendMessage with period 1000 and -1 as last argument. The catch block is empty,
        // so a failure here leaves no log or stack trace.
        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x06);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 6;  //包的整体长度

            // The same string is parsed four times, once per byte taken.
            buffer[3] = BCDDecode.HexString2Bytes("01040100")[0];  //产品编码
            buffer[4] = BCDDecode.HexString2Bytes("01040100")[1];  //产品编码
            buffer[5] = BCDDecode.HexString2Bytes("01040100")[2];  //产品编码
            buffer[6] = BCDDecode.HexString2Bytes("01040100")[3];  //产品编码


            buffer[7] = 2;  //命令类型


            // Indices 1..7 are hashed; checksum at 8, end at 9, as in every 6-length frame.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位
            Log.e(TAG, "发送搜索设备命令2");
            LogUtils.i("澡缸灯---------------发送数据---》：" + StringUtil.byte2String(buffer));
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));

            sendTimerUtils.setPeriod(1000);
            sendTimerUtils.SpecifySendMessage(buffer, ip,  -1);
        } catch (Exception e) {
        }
    }

    /**
     * 搜索设备命令
     *
     * @param ip
     * @param type
     */
    public static void sendSearchFacilitySmd(String ip, int type) {

        // Sends the same 10-byte search frame (command 2) with the product code picked by type: 1
        // and 13 BaseUntil.A200CodeByte, 2 EggsCodeByte, 3 DcPumpCodeByte, 4 AQCodeByte, 6
        // CalciumReactorCodeByte, and 5 and 7 fixed hex strings. Other types leave zero code
        // bytes. It uses period 500 and 3 as the last SpecifySendMessage argument.
        LogUtils.i(TAG + "准备发送命令时所用的IP:" + ip);
        LogUtils.i(TAG + "准备发送命令时所用的IP:" + type);

        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x06);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 6;  //包的整体长度

            if (type == 1) {
                buffer[3] = BaseUntil.A200CodeByte[0];  //产品编码
                buffer[4] = BaseUntil.A200CodeByte[1];  //产品编码
                buffer[5] = BaseUntil.A200CodeByte[2];  //产品编码
                buffer[6] = BaseUntil.A200CodeByte[3];  //产品编码
            } else if (type == 2) {
                buffer[3] = BaseUntil.EggsCodeByte[0];  //产品编码
                buffer[4] = BaseUntil.EggsCodeByte[1];  //产品编码
                buffer[5] = BaseUntil.EggsCodeByte[2];  //产品编码
                buffer[6] = BaseUntil.EggsCodeByte[3];  //产品编码
            }else if (type == 3) {
                buffer[3] = BaseUntil.DcPumpCodeByte[0];  //产品编码
                buffer[4] = BaseUntil.DcPumpCodeByte[1];  //产品编码
                buffer[5] = BaseUntil.DcPumpCodeByte[2];  //产品编码
                buffer[6] = BaseUntil.DcPumpCodeByte[3];  //产品编码
            }else if (type == 4) {
                buffer[3] = BaseUntil.AQCodeByte[0];  //产品编码
                buffer[4] = BaseUntil.AQCodeByte[1];  //产品编码
                buffer[5] = BaseUntil.AQCodeByte[2];  //产品编码
                buffer[6] = BaseUntil.AQCodeByte[3];  //产品编码
            }else if (type == 5) {
                buffer[3] = BCDDecode.HexString2Bytes("01040100")[0];  //产品编码
                buffer[4] = BCDDecode.HexString2Bytes("01040100")[1];  //产品编码
                buffer[5] = BCDDecode.HexString2Bytes("01040100")[2];  //产品编码
                buffer[6] = BCDDecode.HexString2Bytes("01040100")[3];  //产品编码
            }else if (type==6){
                buffer[3] = BaseUntil.CalciumReactorCodeByte[0];  //产品编码
                buffer[4] = BaseUntil.CalciumReactorCodeByte[1];  //产品编码
                buffer[5] = BaseUntil.CalciumReactorCodeByte[2];  //产品编码
                buffer[6] = BaseUntil.CalciumReactorCodeByte[3];  //产品编码
            }  else if(type==13){
                buffer[3] = BaseUntil.A200CodeByte[0];  //产品编码
                buffer[4] = BaseUntil.A200CodeByte[1];  //产品编码
                buffer[5] = BaseUntil.A200CodeByte[2];  //产品编码
                buffer[6] = BaseUntil.A200CodeByte[3];  //产品编码
            }else if (type == 7) {
                LogUtils.i(TAG + "准备发送命令时所用的IP:   可执行新设备" + type);
                buffer[3] = BCDDecode.HexString2Bytes("01050100")[0];  //产品编码
                buffer[4] = BCDDecode.HexString2Bytes("01050100")[1];  //产品编码
                buffer[5] = BCDDecode.HexString2Bytes("01050100")[2];  //产品编码
                buffer[6] = BCDDecode.HexString2Bytes("01050100")[3];  //产品编码
            }


            buffer[7] = 2;  //命令类型

            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位
            Log.e(TAG, "发送搜索设备命令2");
            LogUtils.i("接收到消息之前所发送的命令：" + StringUtil.byte2String(buffer));
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));
            // Period 500 and last argument 3 differ from the 30/-1 pair most senders use.
            sendTimerUtils.setPeriod(500);
            sendTimerUtils.SpecifySendMessage(buffer, ip,  3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 亮度：
     *
     * @param sunri    日出
     * @param genJing  更进
     * @param dayu     大鱼
     * @param sunset   日落
     * @param leyue    乐悦
     * @param moon     月光
     * @param ip       ip
     * @param LEDName
     * @param isLocal
     */
    public static void sendlight(int sunri, int genJing, int dayu, int sunset, int leyue, int moon, String ip, int LEDName, boolean isLocal) {
        // Sends brightness levels with command 19 in a 16-byte frame; the payload at indices 8–13
        // is sunri as a raw byte, four channel levels, then moon as a raw byte. A level of 100 is
        // written as 0xaa and any other level goes through Hex2BCD. isLocal picks setSendTimer or
        // LightSendMessage, both with period 30. ipString starts as ip so only the LEDName 0
        // branch can replace it.
        String ipString = ip;
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);
        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x0c);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 12;  //包的整体长度

            if (LEDName == 0) {

                // Only LEDName 0 can redirect to broadcast; LEDName 5 and all others keep the
                // caller's address.
                if (MyApplication.isSyncTag()) {
                    ipString = "255.255.255.255";
                }
                LogUtils.i(TAG + "发送LED亮度：亮度调整，未保存" + LEDMainActivity.LEDAPPOINTTYPE);
                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (LEDName == 5) {

                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            }


            buffer[7] = 19;  //命令类型
            //
            buffer[8] = (byte) sunri;
            // Worked cases: genJing 100 is written as 0xaa, while genJing 50 is written as
            // Hex2BCD(50); the same rule repeats for dayu, sunset and leyue at indices 10, 11 and
            // 12.
            if (genJing == 100) {
                buffer[9] = (byte) 0xaa;
            } else {
                buffer[9] = BCDDecode.Hex2BCD((byte) genJing);
            }
            //
            if (dayu == 100) {
                buffer[10] = (byte) 0xaa;
            } else {
                buffer[10] = BCDDecode.Hex2BCD((byte) dayu);
            }
            //
            if (sunset == 100) {
                buffer[11] = (byte) 0xaa;
            } else {
                buffer[11] = BCDDecode.Hex2BCD((byte) sunset);
            }
            //
            if (leyue == 100) {
                buffer[12] = (byte) 0xaa;
            } else {
                buffer[12] = BCDDecode.Hex2BCD((byte) leyue);
            }
            //
            buffer[13] = (byte) moon;

            // Span indices 1..13 include all six payload bytes; checksum at 14, end byte at 15.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位
            LogUtils.i(TAG + "发送LED亮度------->" + LEDMainActivity.LEDAPPOINTTYPE);
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));

            // Both paths send the same frame to the same address with -1 and period 30; they
            // differ only in which sendTimerUtils method receives it.
            if (isLocal) {
                LogUtils.i("发送消息-----上------>isLock:" + isLocal);
                sendTimerUtils.setPeriod(30);
                sendTimerUtils.setSendTimer(buffer, ipString,  -1);
            } else {
                LogUtils.i("发送消息-----下------>isLock:" + isLocal);
                sendTimerUtils.setPeriod(30);
                sendTimerUtils.LightSendMessage(buffer, ipString, -1);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Sends command 19 with one level byte per list entry instead of the four fixed channels of
     * sendlight, followed by autoChange. An empty list returns before anything is logged or sent.
     * The product code always comes from LEDAPPOINTTYPE, and the destination becomes broadcast
     * when sync is on.
     */
    public static void sendlightH(int sunri, List<LEDChannelValues> ledChannelValuesList, int autoChange, String ip, int leddatetype, boolean isLocal) {
        if (ledChannelValuesList.size() == 0) {
            return;
        }
        try {
            String ips = ip;
            if (MyApplication.isSyncTag()) {
                ips = "255.255.255.255";
            }

            LogUtils.i(TAG + "准备发送命令时所用的IP" + ips);
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x0c);
            LogUtils.i(TAG + "buffer的长度" + TOTAL_LENGTH);
            // With n entries the array is 12 + n bytes, n - 4 more than sendlight's 16; the later
            // "- 4" terms adjust every index for that. With n = 4 the frame is exactly 16 bytes
            // and matches sendlight's layout.
            byte[] buffer = new byte[TOTAL_LENGTH + ledChannelValuesList.size()];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            // Length byte is n + 8 (14 for six channels), matching array length minus 4; the byte
            // cast wraps if n exceeds 247.
            buffer[2] = (byte) (TOTAL_LENGTH + ledChannelValuesList.size() - 4);  //包的整体长度
            LogUtils.i(TAG + "发送LED亮度：亮度调整，未保存" + LEDMainActivity.LEDAPPOINTTYPE);
            LogUtils.i(TAG + "TOTAL_LENGTH的长度" + TOTAL_LENGTH);
            LogUtils.i(TAG + "buffer的长度" + buffer.length);

            byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
            buffer[3] = by[0];  //产品编码
            buffer[4] = by[1];  //产品编码
            buffer[5] = by[2];  //产品编码
            buffer[6] = by[3];  //产品编码


            buffer[7] = 19;  //命令类型
            //
            buffer[8] = (byte) sunri;

            // The loop starts at 1 so entry i - 1 lands at index 8 + i: the first channel at 9,
            // the last at 8 + n, right after sunri at 8.
            for (int i = 1; i <= ledChannelValuesList.size(); i++) {
                LogUtils.i(TAG + "发送LED亮度------->通道：" + ledChannelValuesList.get(i - 1).getChannel() + "----->" + ledChannelValuesList.get(i - 1).getSeekBerProgress());
                // 100 is sent as 0xaa and other progress values through Hex2BCD, the same rule as
                // the fixed-channel senders.
                if (ledChannelValuesList.get(i - 1).getSeekBerProgress() == 100) {
                    buffer[i + 8] = (byte) 0xaa;
                } else {
                    buffer[i + 8] = BCDDecode.Hex2BCD((byte) ledChannelValuesList.get(i - 1).getSeekBerProgress());
                }
            }

            // autoChange follows the last channel at index n + 9 as a raw byte cast.
            buffer[ledChannelValuesList.size() + 9] = (byte) autoChange;

            // Span is n + 9 bytes, indices 1..n+9, so autoChange is included; checksum at n + 10,
            // end byte at n + 11, the last index. For n = 6: 15 bytes hashed, checksum at 16, end
            // at 17 of an 18-byte array.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2 + ledChannelValuesList.size() - 4];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1 + ledChannelValuesList.size() - 4] = XORByte;

            buffer[TOTAL_LENGTH + 3 + ledChannelValuesList.size() - 4] = -52; //结束位

            LogUtils.i(TAG + "---------发送的命令byte-------------->" + StringUtil.byte2String(buffer));

            // Both branches call setPeriod(50) and LightSendMessage with the same address and -1;
            // only the log text depends on isLocal.
            if (isLocal) {
                LogUtils.i("发送消息-----上------>isLock:" + isLocal);
                sendTimerUtils.setPeriod(50);
                sendTimerUtils.LightSendMessage(buffer, ips, -1);
            } else {
                LogUtils.i("发送消息-----下------>isLock:" + isLocal);
                sendTimerUtils.setPeriod(50);
                sendTimerUtils.LightSendMessage(buffer, ips, -1);
            }
        } catch (Exception e) {

            e.printStackTrace();
            LogUtils.e(TAG + "发送消息异常------>" + e.getMessage());
        }

    }


    /**
     * 发送start命令
     *
     * @param ip
     * @param LEDName
     */
    public static void sendStartOne(String ip, int LEDName) {
        // Sends the START command, type 30, in a 10-byte frame with no payload. The product code
        // always comes from LEDAPPOINTTYPE whatever LEDName is, and the frame goes through
        // SpecifySendMessage with period 30 and 1 as the last argument.
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);
        LogUtils.e(TAG + "发送START命令     " + ip);
        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x06);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 6;  //包的整体长度
            // ips is a separate local so the broadcast switch changes only the send address; the
            // earlier log lines already printed the caller's ip.
            String ips = ip;
            if (MyApplication.isSyncTag()) {
                ips = "255.255.255.255";
            }
            LogUtils.i(TAG + "发送LED亮度：发送START命令:" + LEDMainActivity.LEDAPPOINTTYPE);
            byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
            buffer[3] = by[0];  //产品编码
            buffer[4] = by[1];  //产品编码
            buffer[5] = by[2];  //产品编码
            buffer[6] = by[3];  //产品编码

            buffer[7] = 30;  //命令类型

            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位

            Log.e(TAG, "发送START命令30");
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));
            sendTimerUtils.setPeriod(30);
            // The last argument is 1 here, while sendStart passes -1 for the same command.
            sendTimerUtils.SpecifySendMessage(buffer, ips,  1);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 发送start命令
     *
     * @param ip
     * @param type
     */
    public static void sendStart(String ip, int type) {

        // Sends the START command, type 30, with the product code chosen by type: 0 reads
        // LEDAPPOINTTYPE and may switch to broadcast, 5 uses getAPPCode(), and other types leave
        // zero code bytes. Sent with period 30 and -1.
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);
        LogUtils.e(TAG + "发送START命令     " + ip);
        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x06);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 6;  //包的整体长度

            if (type == 0) {
                if (MyApplication.isSyncTag()) {
                    // Reassigning the parameter changes only this method's copy; the caller's
                    // string is untouched.
                    ip = "255.255.255.255";
                }
                LogUtils.i(TAG + "发送LED亮度：发送START命令:   " + LEDMainActivity.LEDAPPOINTTYPE);
                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (type == 5) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            }

            buffer[7] = 30;  //命令类型

            // Indices 1..7 hashed; checksum at 8, end at 9.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位

            Log.e(TAG, "发送START命令30");
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(buffer, ip, -1);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * 保存亮度
     *
     * @param sunri
     * @param genJing
     * @param dayu
     * @param sunset
     * @param leyue
     * @param ip
     * @param type
     */
    public static void sendSavelight(int sunri, int genJing, int dayu, int sunset, int leyue, String ip, int type) {
        // Saves brightness with command 18 in a 15-byte frame (TOTAL_LENGTH 11). The payload at
        // indices 8–12 is sunri as a raw byte followed by four levels, each 100 written as 0xaa
        // and others through Hex2BCD. Unlike sendlight there is no moon byte and no broadcast
        // switch; type 0 or 5 picks the code source.
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);
        try {
            // 11 = 4 code + 1 command + 5 payload + 1 checksum, so the checksum goes to 13 and the
            // end byte to 14.
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x0b);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 11;  //包的整体长度
            if (type == 0) {

                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (type == 5) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            }


            buffer[7] = 18;  //命令类型

            // Raw cast: only the low 8 bits of sunri are sent.
            buffer[8] = (byte) sunri;
            if (genJing == 100) {
                buffer[9] = (byte) 0xaa;
            } else {
                buffer[9] = BCDDecode.Hex2BCD((byte) genJing);
            }
            if (dayu == 100) {
                buffer[10] = (byte) 0xaa;
            } else {
                buffer[10] = BCDDecode.Hex2BCD((byte) dayu);
            }
            if (sunset == 100) {
                buffer[11] = (byte) 0xaa;
            } else {
                buffer[11] = BCDDecode.Hex2BCD((byte) sunset);
            }
            if (leyue == 100) {
                buffer[12] = (byte) 0xaa;
            } else {
                buffer[12] = BCDDecode.Hex2BCD((byte) leyue);
            }

            // Span indices 1..12 include all five payload bytes.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位
            Log.e(TAG, "发送保存亮度命令18");


            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));

            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(buffer, ip, -1);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 保存5个时间段的亮度 ,用于老灯
     *
     * @param currentProgress
     * @param lights
     * @param ip
     * @param ledcolor
     */
    public static void sendSaveFivelight(int currentProgress, classLights[] lights, String ip, int ledcolor) {

        // Saves levels for five time slots with command 28 in a 30-byte frame; the 20 payload
        // bytes at 8–27 hold four levels per slot from the white, blue, color and purple getters.
        // lights must have at most five entries: fewer leave zero bytes, while a sixth entry
        // reaches index 30 past the array end, the exception is logged and nothing is sent.
        // ledcolor 0 or 5 picks the code source.
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);


        try {
            // 0x1a is 26 = 4 code + 1 command + 20 payload + 1 checksum.
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x1a);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 26;  //包的整体长度
            if (ledcolor == 0) {

                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (ledcolor == 5) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            }

            buffer[7] = 28;  //命令类型

            // 每个时间段占4个字节，100%用0xaa表示
            for (int i = 0; i < lights.length; i++) {

                // Each level of 100 becomes 0xaa and every other value goes through Hex2BCD,
                // applied per colour.
                if (lights[i].getWhitevalue() == 100) {
                    buffer[i * 4 + 8] = (byte) 0xaa;
                } else {

                    buffer[i * 4 + 8] = BCDDecode.Hex2BCD((byte) lights[i].getWhitevalue());
                }

                if (lights[i].getBluevalue() == 100) {
                    buffer[i * 4 + 9] = (byte) 0xaa;
                } else {
                    buffer[i * 4 + 9] = BCDDecode.Hex2BCD((byte) lights[i].getBluevalue());
                }
                if (lights[i].getColorvalue() == 100) {
                    buffer[i * 4 + 10] = (byte) 0xaa;
                } else {
                    buffer[i * 4 + 10] = BCDDecode.Hex2BCD((byte) lights[i].getColorvalue());
                }
                if (lights[i].getPurplevalue() == 100) {
                    buffer[i * 4 + 11] = (byte) 0xaa;
                } else {
                    buffer[i * 4 + 11] = BCDDecode.Hex2BCD((byte) lights[i].getPurplevalue());
                }
            }


            // Span indices 1..27 include all 20 slot bytes; checksum at 28, end byte at 29.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位

            Log.e(TAG, "发送保存五个时间段亮度命令28");
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));


            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(buffer, ip, -1);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * 保存5个时间段的亮度  用于新灯
     *
     * @param currentProgress
     * @param timeChannelValuesList
     * @param ip
     */
    public static void sendSaveFivelightLED(int currentProgress, List<LEDTimeChannelValues> timeChannelValuesList, String ip) {


        // Sends command 28 for BaseUntil.TIME_SLOT slots of BaseUntil.SEEKBAR_PROGRESS channels
        // each. extraLength is how far the payload exceeds 20 bytes: with SEEKBAR_PROGRESS 4 and
        // TIME_SLOT 5 it is 0 and the frame matches sendSaveFivelight's 30 bytes; with 6 and 6 it
        // is 16 and the frame is 46 bytes. The product code always comes from LEDAPPOINTTYPE.
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);


        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x1a);
            int extraLength = BaseUntil.SEEKBAR_PROGRESS * BaseUntil.TIME_SLOT - 20;
            byte[] buffer = new byte[TOTAL_LENGTH + 4 + extraLength];


            LogUtils.i(TAG + "-------------TOTAL_LENGTH长度------>" + TOTAL_LENGTH);
            LogUtils.i(TAG + "-------------buffer长度------>" + buffer.length);

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            // Length byte is 26 + extraLength, derived from the array so it always matches the
            // allocation.
            buffer[2] = (byte) (buffer.length - 4);  //包的整体长度

            byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
            buffer[3] = by[0];  //产品编码
            buffer[4] = by[1];  //产品编码
            buffer[5] = by[2];  //产品编码
            buffer[6] = by[3];  //产品编码

            buffer[7] = 28;  //命令类型

            LogUtils.i("--------------------sendSaveFivelightLED------------------->" + timeChannelValuesList.size());
            // get(0) on an empty list throws IndexOutOfBoundsException; the catch logs it and
            // nothing is sent.
            LogUtils.i("--------------------sendSaveFivelightLED------------------->" + timeChannelValuesList.get(0).getList().size());

            // Channel j of slot i goes to 8 + SEEKBAR_PROGRESS * i + j; with a stride of 4, slot 1
            // channel 2 lands at 14. A slot holding more than SEEKBAR_PROGRESS channels writes
            // into the next slot's positions, and positions no entry reaches stay 0.
            for (int i = 0; i < timeChannelValuesList.size(); i++) {   //时间段
                LogUtils.i("------------sendSaveFivelightLED-------------------->" + i);
                List<LEDChannelValues> list = timeChannelValuesList.get(i).getList();    ///  存储单个时间段，每个时间端有多个通道的值
                for (int j = 0; j < list.size(); j++) {          //list.size()  表示  多少个通道
                    int seekberProgress = list.get(j).getSeekBerProgress();
                    // 100 becomes 0xaa, other progress values go through Hex2BCD.
                    if (seekberProgress == 100) {
                        buffer[BaseUntil.SEEKBAR_PROGRESS * i + 8 + j] = (byte) 0xaa;
                    } else {

                        buffer[BaseUntil.SEEKBAR_PROGRESS * i + 8 + j] = BCDDecode.Hex2BCD((byte) seekberProgress);
                    }
                }
            }


            // Span is 27 + extraLength bytes, indices 1..27+extraLength; checksum at 28 +
            // extraLength and end byte at 29 + extraLength, the last index.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2 + extraLength];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1 + extraLength] = XORByte;

            buffer[TOTAL_LENGTH + 3 + extraLength] = -52; //结束位

            Log.e(TAG, "发送保存五个时间段亮度命令28");
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));


            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(buffer, ip, -1);

        } catch (Exception e) {

            e.printStackTrace();
            LogUtils.i(TAG + "---------异常-------------->" + e.getMessage());
        }
    }


    /**
     * 关闭灯
     *
     * @param ip
     * @param type
     */
    public static void sendOff(String ip, int type) {
        // Sends the OFF command, type 31, in a 10-byte frame with no payload, period 30 and -1.
        // type 0 or 5 picks the code source and there is no broadcast switch.
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);
        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x06);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 6;  //包的整体长度
            if (type == 0) {

                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (type == 5) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码

            }

            buffer[7] = 31;  //命令类型

            // Indices 1..7 hashed; checksum at 8, end at 9.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位

            Log.e(TAG, "发送OFF命令31");
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(buffer, ip,  -1);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * 闪电
     *
     * @param flickering
     * @param flickerStart   每天开启闪电模式开始时间
     * @param flickerCancel  每天取消闪电模式的时间
     * @param ip
     * @param LEDName
     */
    public static void sendlightning(Boolean flickering, int flickerStart, int flickerCancel, String ip, int LEDName) {
        // Sets the lightning effect with command 22 in a 13-byte frame (TOTAL_LENGTH 9). Payload:
        // index 8 is the on/off flag, 9 and 10 the start and cancel values through Hex2BCD.
        // flickering is a Boolean object, so null throws NullPointerException when unboxed at the
        // if; the catch logs it and nothing is sent.
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);

        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x09);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 9;  //包的整体长度

            // Only LEDName 0 may switch to broadcast; LEDName 5 keeps the caller's address.
            if (LEDName == 0) {
                if (MyApplication.isSyncTag()) {
                    ip = "255.255.255.255";
                }


                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (LEDName == 5) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码

            }

            buffer[7] = 22;  //命令类型

            if (flickering) {  //闪电  1：闪电接通   0：闪电关闭     0x01, 0x00
                buffer[8] = (byte) 0x01;
            } else {
                buffer[8] = (byte) 0x00;
            }

            // Both values are cast to a byte before Hex2BCD, so only their low 8 bits are used.
            buffer[9] = BCDDecode.Hex2BCD((byte) flickerStart);
            buffer[10] = BCDDecode.Hex2BCD((byte) flickerCancel);

            // Span indices 1..10 include the flag and both times; checksum at 11, end byte at 12.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位

            Log.e(TAG, "发送闪电命令22");
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(buffer, ip,  -1);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * 云彩
     *
     * @param cloud        云彩模式是否开启
     * @param cloudStart   每天开启云彩模式开始时间
     * @param cloudCancel  每天取消云彩模式的时间
     * @param ip
     * @param type
     */
    public static void sendcloud(Boolean cloud, int cloudStart, int cloudCancel, String ip, int type) {
        // Same 13-byte layout as sendlightning but command 23: flag at 8, start and cancel through
        // Hex2BCD at 9 and 10. type 0 may switch to broadcast; a null cloud throws when unboxed
        // and is logged by the catch.
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);
        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x09);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 9;  //包的整体长度
            if (type == 0) {
                if (MyApplication.isSyncTag()) {
                    ip = "255.255.255.255";
                }

                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (type == 5) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码

            }

            buffer[7] = 23;  //命令类型

            // true writes 1 and false writes 0; nothing else is possible at index 8.
            if (cloud) {
                buffer[8] = (byte) 1;
            } else {
                buffer[8] = (byte) 0;
            }
            buffer[9] = BCDDecode.Hex2BCD((byte) cloudStart);
            buffer[10] = BCDDecode.Hex2BCD((byte) cloudCancel);

            // Indices 1..10 hashed; checksum at 11, end at 12.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位
            Log.e(TAG, "发送云彩命令23");
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(buffer, ip, -1);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * 复位
     *
     * @param ip
     * @param LEDName
     */
    public static void sendResetCmd(String ip, int LEDName) {
        // Sends the reset command, type 15, in a 10-byte frame with no payload. LEDName picks the
        // code: 0 and 1 LEDAPPOINTTYPE, 2, 3, 6 and 7 BaseUntil.APPOINTTYPE, 4 AQCodeByte, 5
        // getAPPCode(); others leave zero code bytes. Only LEDName 0 may switch to broadcast, and
        // the frame goes out with period 30 and 5 as the last argument.
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);


        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x06);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 6;  //包的整体长度
            if (LEDName == 0) {
                if (MyApplication.isSyncTag()) {
                    ip = "255.255.255.255";
                }


                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (LEDName == 1) {

                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码

            } else if (LEDName == 2) {
                buffer[3] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[0];  //产品编码
                buffer[4] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[1];  //产品编码
                buffer[5] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[2];  //产品编码
                buffer[6] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[3];  //产品编码
            } else if (LEDName == 3) {
                buffer[3] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[0];  //产品编码
                buffer[4] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[1];  //产品编码
                buffer[5] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[2];  //产品编码
                buffer[6] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[3];  //产品编码
            } else if (LEDName == 4) {
                buffer[3] = BaseUntil.AQCodeByte[0];  //产品编码
                buffer[4] = BaseUntil.AQCodeByte[1];  //产品编码
                buffer[5] = BaseUntil.AQCodeByte[2];  //产品编码
                buffer[6] = BaseUntil.AQCodeByte[3];  //产品编码
            } else if (LEDName == 5) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码

            } else if (LEDName == 6) {
                buffer[3] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[0];  //产品编码
                buffer[4] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[1];  //产品编码
                buffer[5] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[2];  //产品编码
                buffer[6] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[3];  //产品编码
            } else if (LEDName == 7) {
                buffer[3] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[0];  //产品编码
                buffer[4] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[1];  //产品编码
                buffer[5] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[2];  //产品编码
                buffer[6] = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE)[3];  //产品编码
            }
            buffer[7] = 15;  //命令类型

            // Indices 1..7 hashed; checksum at 8, end at 9.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位

            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));
            Log.e(TAG, "发送复位命令" + 15);
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(buffer, ip, 5);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 列出周围路由列表的命令
     *
     * @param ip
     * @param type
     */
    public static void sendListRouterCmd(String ip, int type) {
        // Asks for the list of nearby routers with command 5 in a 10-byte frame. type picks the
        // code: 0 and 1 LEDAPPOINTTYPE, 2, 5 and 6 getAPPCode(), 3 and 7 BaseUntil.APPOINTTYPE, 4
        // AQCodeByte; other types leave zeros. Sent with 10 as the last argument.
        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x06);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 6;  //包的整体长度
            if (type == 0) {

                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (type == 1) {

                LogUtils.i("----------------sendListRouterCmd------------------------>产品编码：" + LEDMainActivity.LEDAPPOINTTYPE);
                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码

            } else if (type == 2) {

                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            } else if (type == 3) {
                byte[] by = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (type == 4) {
                buffer[3] = BaseUntil.AQCodeByte[0];  //产品编码
                buffer[4] = BaseUntil.AQCodeByte[1];  //产品编码
                buffer[5] = BaseUntil.AQCodeByte[2];  //产品编码
                buffer[6] = BaseUntil.AQCodeByte[3];  //产品编码
            } else if (type == 5) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            } else if (type == 6) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            } else if (type == 7) {
                byte[] by = BCDDecode.HexString2Bytes(BaseUntil.APPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            }
            buffer[7] = 5;  //命令类型

            // Indices 1..7 hashed; checksum at 8, end at 9.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位

            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));

            Log.e(TAG, "发送列出周围路由列表命令" + 5);
            LogUtils.i(TAG + "json发送列出周围路由列表命令码：" + StringUtil.byte2String(buffer));
            // Unlike most senders, SpecifySendMessage runs before setPeriod(250) here; keep this
            // order in mind when moving either call.
            sendTimerUtils.SpecifySendMessage(buffer, ip, 10);
            sendTimerUtils.setPeriod(250);


        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * @param ssid        路由器名称
     * @param pwd         路由器密码
     * @param ip
     * @param type
     */
    public static void sendWifiCmd(String ssid, String pwd, String ip, int type) {

        // Sends router credentials with command 6. The payload is the UTF-8 bytes of ssid
        // immediately followed by pwd, with no separator, starting at index 8, and the length is 6
        // plus that byte count. For ssid "ab" and pwd "1234": 6 payload bytes, length 12, a
        // 16-byte frame with checksum at 14 and end at 15. deviceNumber, passed last to
        // SpecifySendMessage, is 5 except for type 7, where it is 0.
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);

        try {


            String mObjectName = ssid + pwd;


            // Multibyte characters count by their UTF-8 size, a CJK character takes three bytes;
            // the checked UnsupportedEncodingException from getBytes is absorbed by the catch.
            byte[] mObjectNameByte = mObjectName.getBytes("UTF8");

            // The cast keeps only the low 8 bits, so when ssid plus pwd exceed 249 UTF-8 bytes the
            // length no longer fits this single byte.
            byte TOTAL_LENGTH_str = (byte) (0x06 + mObjectNameByte.length);

            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, TOTAL_LENGTH_str);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = TOTAL_LENGTH_str;  //包的整体长度
            //
            int deviceNumber = 5;
            if (type == 0) {

                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (type == 1) {
                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码

            } else if (type == 2) {

                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            } else if (type == 3) {

                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            } else if (type == 4) {
                buffer[3] = BaseUntil.AQCodeByte[0];  //产品编码
                buffer[4] = BaseUntil.AQCodeByte[1];  //产品编码
                buffer[5] = BaseUntil.AQCodeByte[2];  //产品编码
                buffer[6] = BaseUntil.AQCodeByte[3];  //产品编码
            } else if (type == 5) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            } else if (type == 6) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            } else if (type == 6) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            } else if (type == 7) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
                deviceNumber = 0;
            }

            buffer[7] = 6;  //命令类型



            // The credentials are copied before the checksum is computed, so the XOR covers them.
            System.arraycopy(mObjectNameByte, 0, buffer, 8, mObjectNameByte.length);  // 路由器名称和密码


            // Span is TOTAL_LENGTH + 1 bytes, indices 1 through the last credential byte.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位

            // 只记录包头，不记录路由器名称和密码
            LogUtils.i(TAG + "---sendWifiCmd------发送的命令---加入路由器----------->" + StringUtil.byte2String(Arrays.copyOf(buffer, 8)));
            Log.e(TAG, "发送加入Wifi命令" + 6);

            // Period 500 here, unlike the 30 most setting commands use.
            sendTimerUtils.setPeriod(500);

            sendTimerUtils.SpecifySendMessage(buffer, ip, deviceNumber);

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * @param runningPeriod         运行周期
     * @param seekBarwindChangValue 风挡风阀
     * @param waveBallValue         波浪节奏
     * @param ip
     * @param type
     */
    public static void sendOptionCmd(int runningPeriod, int seekBarwindChangValue, int waveBallValue, String ip, int type) {

        // Sends option values with command 20 in a 13-byte frame: runningPeriod,
        // seekBarwindChangValue and waveBallValue go to indices 8–10 as raw byte casts, with no
        // 100 or BCD handling, so only the low 8 bits of each are sent. type 0 may switch to
        // broadcast; period 30 and -1.
        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x09);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 9;  //包的整体长度
            if (type == 0) {
                if (MyApplication.isSyncTag()) {
                    ip = "255.255.255.255";
                }

                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (type == 5) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码

            }

            buffer[7] = 20;  //命令类型
            buffer[8] = (byte) runningPeriod;
            buffer[9] = (byte) seekBarwindChangValue;
            buffer[10] = (byte) waveBallValue;

            // Indices 1..10 hashed; checksum at 11, end at 12.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位

            // ip is logged after the possible broadcast switch, so this shows the address actually
            // used.
            LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));
            Log.e(TAG, "发送选项开关命令" + 20);
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(buffer, ip, -1);


        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 发送  开启/关闭 命令
     *
     * @param moonLightOpen
     * @param ip
     * @param type
     */
    public static void sendMoonLightCmd(int moonLightOpen, String ip, int type) {


        // Sends command 25 with one raw byte, moonLightOpen, at index 8 in an 11-byte frame
        // (TOTAL_LENGTH 7); checksum at 9 and end byte at 10. type 0 may switch to broadcast;
        // period 30 and -1.
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);
        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x07);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 7;  //包的整体长度
            if (type == 0) {
                if (MyApplication.isSyncTag()) {
                    ip = "255.255.255.255";
                }

                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (type == 5) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            }

            buffer[7] = 25;  //命令类型
            buffer[8] = (byte) moonLightOpen;

            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));
            Log.e(TAG, "发送月光开关命令" + 25);
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(buffer, ip,  -1);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 发送 对灯
     *
     * @param pairing
     * @param lightNumPair
     * @param ip
     */
    public static void sendpairing(boolean pairing, int lightNumPair, String ip) {
        // Starts or stops pairing with command 24 in a 12-byte frame (TOTAL_LENGTH 8): index 8 is
        // 1 or 0 from pairing and index 9 is lightNumPair through Hex2BCD. The product code always
        // comes from LEDAPPOINTTYPE after padding, with no broadcast switch.
        LogUtils.i(TAG + "准备发送对码命令时所用的  IP=" + ip);

        LogUtils.i(TAG + "准备发送对码命令时所用的  status=" + pairing);
        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x08);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];



            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 8;  //包的整体长度
            // 产品编码不足8位时前面补0
            String code = LEDMainActivity.LEDAPPOINTTYPE;
            // Exactly one leading '0' is added whenever the code has seven characters or fewer, so
            // a seven-character code becomes eight; a null LEDAPPOINTTYPE throws here and is
            // logged by the catch.
            if (code.length() <= 7) {
                code = "0" + LEDMainActivity.LEDAPPOINTTYPE;
            }
            LogUtils.i("---------sendpairing发送的产品编码----------------->" + code);

            byte[] by = BCDDecode.HexString2Bytes(code);
            buffer[3] = by[0];  //产品编码
            buffer[4] = by[1];  //产品编码
            buffer[5] = by[2];  //产品编码
            buffer[6] = by[3];  //产品编码

            buffer[7] = 24;  //命令类型
            if (pairing) {
                buffer[8] = (byte) 0x01;
            } else {
                buffer[8] = (byte) 0x00;
                LogUtils.i(TAG + "准备发送命令时所用的关闭对码");
            }
            buffer[9] = BCDDecode.Hex2BCD((byte) lightNumPair);

            // Indices 1..9 hashed; checksum at 10, end at 11.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位
            LogUtils.i(TAG + "准备发送对码命令时所用的" + StringUtil.byte2String(buffer));
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));
            Log.e(TAG, "发送对码命令" + 24);
            // Turning pairing on sends with -1 and then sets period 30; turning it off sets period
            // 1000 first and sends with 5.
            if (pairing) {
                sendTimerUtils.SpecifySendMessage(buffer, ip, -1);
                sendTimerUtils.setPeriod(30);
            } else {
                sendTimerUtils.setPeriod(1000);
                sendTimerUtils.SpecifySendMessage(buffer, ip,  5);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 发送时间段
     *
     * @param sunrise       日出时间（分钟）
     * @param gengTime      各时间段的时长（分钟）
     * @param ip
     * @param LEDName
     */
    public static void sendtimerange(int sunrise, int[] gengTime, String ip, int LEDName) {

        // Sends the daily schedule with command 17 in a 30-byte frame. The payload at 8–27 is the
        // sunrise time as hour and minute, then for each of five durations the running end time;
        // the first four end times are written twice, as the end of one segment and the start of
        // the next. gengTime needs at least five entries, else the exception is logged and nothing
        // is sent.
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);
        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x1a);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 26;  //包的整体长度
            if (LEDName == 0) {

                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (LEDName == 5) {

                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码

            }

            buffer[7] = 17;  //命令类型

            //
            buffer[8] = BCDDecode.Hex2BCD((byte) (sunrise / 60));
            buffer[9] = BCDDecode.Hex2BCD((byte) (sunrise % 60));
            //
            int morningTime = sunrise + gengTime[0];
            // Wraps past midnight with one subtraction: 1380 + 120 = 1500 becomes 60, so 1 and 0.
            // A total of 2880 or more would still be at least 1440 after it.
            if (morningTime >= 24 * 60) {
                morningTime -= 24 * 60;
            }
            buffer[10] = BCDDecode.Hex2BCD((byte) (morningTime / 60));
            buffer[11] = BCDDecode.Hex2BCD((byte) (morningTime % 60));

            buffer[12] = BCDDecode.Hex2BCD((byte) (morningTime / 60));
            buffer[13] = BCDDecode.Hex2BCD((byte) (morningTime % 60));
            //
            morningTime = morningTime + gengTime[1];
            if (morningTime >= 24 * 60) {
                morningTime -= 24 * 60;
            }

            buffer[14] = BCDDecode.Hex2BCD((byte) (morningTime / 60));
            buffer[15] = BCDDecode.Hex2BCD((byte) (morningTime % 60));
            //
            buffer[16] = BCDDecode.Hex2BCD((byte) (morningTime / 60));
            buffer[17] = BCDDecode.Hex2BCD((byte) (morningTime % 60));
            morningTime = morningTime + gengTime[2];
            if (morningTime >= 24 * 60) {
                morningTime -= 24 * 60;
            }
            //
            buffer[18] = BCDDecode.Hex2BCD((byte) (morningTime / 60));
            buffer[19] = BCDDecode.Hex2BCD((byte) (morningTime % 60));
            //
            buffer[20] = BCDDecode.Hex2BCD((byte) (morningTime / 60));
            buffer[21] = BCDDecode.Hex2BCD((byte) (morningTime % 60));
            morningTime = morningTime + gengTime[3];
            if (morningTime >= 24 * 60) {
                morningTime -= 24 * 60;
            }
            //
            buffer[22] = BCDDecode.Hex2BCD((byte) (morningTime / 60));
            buffer[23] = BCDDecode.Hex2BCD((byte) (morningTime % 60));
            //
            buffer[24] = BCDDecode.Hex2BCD((byte) (morningTime / 60));
            buffer[25] = BCDDecode.Hex2BCD((byte) (morningTime % 60));
            // The last end time is written once at 26–27; index 28 is the checksum.
            morningTime = morningTime + gengTime[4];
            if (morningTime >= 24 * 60) {
                morningTime -= 24 * 60;
            }
            //
            buffer[26] = BCDDecode.Hex2BCD((byte) (morningTime / 60));
            buffer[27] = BCDDecode.Hex2BCD((byte) (morningTime % 60));


            // Indices 1..27 hashed; checksum at 28, end at 29.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));

            Log.e(TAG, "发送设置时间段命令" + 17);
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(buffer, ip, -1);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 同步APP最优化数据  新灯
     *
     * @param datas
     * @param ip
     * @param LEDName
     */
    public static void sendSyncDataH(byte[] datas, String ip, int LEDName) {

        // Sends command 26 carrying datas from index 20 onward, sized for TIME_SLOT slots and
        // SEEKBAR_PROGRESS channels. The product code always comes from LEDAPPOINTTYPE, the
        // destination becomes broadcast when sync is on, and the frame goes out with period 30 and
        // 5. A null datas throws here or on the next line, outside the try, so the exception
        // reaches the caller.
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);
        LogUtils.i(TAG + "准备发送命令时所用的QrCodeData=" + StringUtil.byte2String(datas));
        LogUtils.i(TAG + "准备发送命令时所用的QrCodeData=" + datas.length);

        try {
            String ips = ip;
            if (MyApplication.isSyncTag()) {
                ips = "255.255.255.255";
            }

            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x32);

            // Size is 54 + extra, extra being (TIME_SLOT - 5) * 4 + TIME_SLOT * SEEKBAR_PROGRESS -
            // 20; with TIME_SLOT 5 and SEEKBAR_PROGRESS 4, extra is 0 and the frame is 54 bytes
            // like sendSyncData's.
            byte[] buffer = new byte[TOTAL_LENGTH + 4 + ((BaseUntil.TIME_SLOT - 5) * 4 + BaseUntil.TIME_SLOT * BaseUntil.SEEKBAR_PROGRESS) - 20];


            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            // Length byte is derived from the array, 50 + extra.
            buffer[2] = (byte) (buffer.length - 4);  //包的整体长度
            byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
            buffer[3] = by[0];  //产品编码
            buffer[4] = by[1];  //产品编码
            buffer[5] = by[2];  //产品编码
            buffer[6] = by[3];  //产品编码

            buffer[7] = 26;  //命令类型

            // Concatenating a byte[] prints its type and identity hash, not its contents; the
            // byte2String logs above show the contents.
            LogUtils.i("--------------->QrCodeData=" + datas);

            // Copies datas.length - 20 bytes into a 44 + extra payload: shorter input leaves
            // zeros, up to two extra bytes land in the checksum and end positions and are
            // overwritten below, and anything longer or a datas under 20 bytes throws, is logged,
            // and nothing is sent.
            System.arraycopy(datas, 20, buffer, 8, datas.length - 20); // 跳过前20个字节

            // Span covers indices 1..51+extra; checksum at 52 + extra and end byte at 53 + extra,
            // the last index.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2 + ((BaseUntil.TIME_SLOT - 5) * 4 + BaseUntil.TIME_SLOT * BaseUntil.SEEKBAR_PROGRESS) - 20];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1 + ((BaseUntil.TIME_SLOT - 5) * 4 + BaseUntil.TIME_SLOT * BaseUntil.SEEKBAR_PROGRESS) - 20] = XORByte;

            buffer[TOTAL_LENGTH + 3 + ((BaseUntil.TIME_SLOT - 5) * 4 + BaseUntil.TIME_SLOT * BaseUntil.SEEKBAR_PROGRESS) - 20] = -52; //结束位

            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));

            Log.e(TAG, "发送同步扫描后的二维码数据命令" + 26);
            LogUtils.i(TAG + "发送同步扫描后的二维码数据命令" + StringUtil.byte2String(buffer));
            LogUtils.i(TAG + "发送同步扫描后的二维码数据命令" + ips);
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(buffer, ips,  5);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(TAG + "发送同步扫描后的二维码数据命令出现异常" + e.getMessage());
        }
    }

    /**
     * 同步APP最优化数据
     *
     * @param datas
     * @param ip
     * @param LEDName
     */
    public static void sendSyncData(byte[] datas, String ip, int LEDName) {

        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);

        try {
            // Sends command 26 in a fixed 54-byte frame with exactly 44 bytes taken from
            // datas[20..63], so datas needs at least 64 bytes or the copy throws and nothing is
            // sent. LEDName 0 or 5 picks the code source; there is no broadcast switch. Period 30
            // and 5.
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x32);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 50;  //包的整体长度
            if (LEDName == 0) {

                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码
            } else if (LEDName == 5) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码
            }

            buffer[7] = 26;  //命令类型

            // 44 = 50 - 4 code bytes - 1 command - 1 checksum, so the copy fills indices 8..51
            // exactly and the first 20 bytes of datas never reach the device.
            System.arraycopy(datas, 20, buffer, 8, 44); // 44


            // Indices 1..51 hashed; checksum at 52, end at 53.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位

            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));

            Log.e(TAG, "发送同步扫描后的二维码数据命令" + 26);
            LogUtils.i(TAG + "发送同步扫描后的二维码数据命令" + StringUtil.byte2String(buffer));
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(buffer, ip,  5);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param start
     * @param end
     * @param open
     * @param ip
     * @param LEDName
     */
    public static void sendDormancyData(int start, int end, boolean open, String ip, int LEDName) {

        // Sets the sleep window with command 27 in a 14-byte frame (TOTAL_LENGTH 10). When open is
        // true, start and end minutes are split into hour and minute through Hex2BCD at 8–11; when
        // false all four bytes are 0xff. LEDName 0 or 5 picks the code source, with no broadcast
        // switch.
        LogUtils.i(TAG + "准备发送命令时所用的IP" + ip);
        try {
            int TOTAL_LENGTH = BCDDecode.byteToInt((byte) 0x00, (byte) 0x0a);
            byte[] buffer = new byte[TOTAL_LENGTH + 4];

            buffer[0] = -18;  //开始位
            buffer[1] = 0;  //包的整体长度为0
            buffer[2] = 10;  //包的整体长度
            if (LEDName == 0) {

                byte[] by = BCDDecode.HexString2Bytes(LEDMainActivity.LEDAPPOINTTYPE);
                buffer[3] = by[0];  //产品编码
                buffer[4] = by[1];  //产品编码
                buffer[5] = by[2];  //产品编码
                buffer[6] = by[3];  //产品编码

            } else if (LEDName == 5) {
                buffer[3] = ToolUtli.getAPPCode()[0];  //产品编码
                buffer[4] = ToolUtli.getAPPCode()[1];  //产品编码
                buffer[5] = ToolUtli.getAPPCode()[2];  //产品编码
                buffer[6] = ToolUtli.getAPPCode()[3];  //产品编码

            }
            buffer[7] = 27;  //命令类型

            if (open) {
                // Example: start 1320 gives 22 and 0, end 420 gives 7 and 0. Unlike sendtimerange
                // nothing wraps at 24 * 60, so callers must pass minutes below 1440.
                buffer[8] = BCDDecode.Hex2BCD((byte) (start / 60));
                buffer[9] = BCDDecode.Hex2BCD((byte) (start % 60));

                buffer[10] = BCDDecode.Hex2BCD((byte) (end / 60));
                buffer[11] = BCDDecode.Hex2BCD((byte) (end % 60));
            } else {
                buffer[8] = (byte) 0xff;
                buffer[9] = (byte) 0xff;

                buffer[10] = (byte) 0xff;
                buffer[11] = (byte) 0xff;
            }
            // Indices 1..11 hashed; checksum at 12, end at 13.
            byte[] xorBuffer = new byte[TOTAL_LENGTH - 1 + 2];
            System.arraycopy(buffer, 1, xorBuffer, 0, xorBuffer.length);
            byte XORByte = VerXOR(xorBuffer);  //校验码
            buffer[TOTAL_LENGTH + 3 - 1] = XORByte;

            buffer[TOTAL_LENGTH + 3] = -52; //结束位
            LogUtils.i(TAG + "---------发送的命令-------------->" + StringUtil.byte2String(buffer));

            Log.e(TAG, "发送设置睡眠时间命令" + 27);
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(buffer, ip, -1);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * 验证和XOR
     **/
    public static byte VerXOR(byte[] bytes) {
        // Returns the XOR of every byte, or 0 for an empty array; a null array throws on the
        // length check. Every sender passes buffer[1] through the byte before the checksum.
        // Example: {0x00, 0x06, 0x01, 0x02} gives 0x06 ^ 0x01 = 0x07, then ^ 0x02 = 0x05. Order
        // does not matter and any byte value appearing twice cancels out.
        if (bytes.length > 0) {
            // bytes[0] is sign-extended into the int while later bytes are masked; the final byte
            // cast keeps only the low 8 bits, so the sign extension never changes the result.
            int temp = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                temp = (bytes[i] & 0xff) ^ temp;
            }
            return (byte) temp;
        }
        return 0;
    }
}
