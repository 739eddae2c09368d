/*
 * Builds fixed-layout command frames and hands them to sendTimerUtils for delivery to a host IP.
 * Every sender writes the same layout. It starts with a 0xEE byte, then two length bytes (0x00 and
 * N) and a four-byte device code at offsets 3–6. The command byte sits at offset 7, followed by
 * any payload, an XOR checksum from VerXOR and a closing 0xCC. The read and reset senders take the
 * device code from a hex string argument, and the rest take it from ToolUtli.getAPPCode().
 * Exceptions inside each try block are caught and printed, so a bad argument means no frame is
 * sent and the caller is not told.
 */
package com.fendeno.dcPump.tool;

import android.annotation.SuppressLint;
import android.util.Log;

import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.sendTimerUtils;

/**
 * 具有检验功能
 */
public class SendDcPumpAndEggsXorByte {
    private static final String TAG = "SendDcPumpAndEggsXorByte";


    /**
     * 计算校验
     *
     * @param data
     * @return
     */
    public static byte VerXOR(byte[] data) {
        // The checksum is all bytes XORed together, and it starts at 0, so an empty array yields
        // 0.
        int j = 0;
        if (data.length > 0) {
            // data[0] is sign-extended into the int, so 0x80 becomes 0xFFFFFF80. Later bytes are
            // masked with 0xff, and the final mask clears the high bits. Example: 0x80 ^ 0x01
            // gives 0xFFFFFF81, which masks to 0x81.
            j = data[0];
            for (int i = 1; i < data.length; i++) {
                j ^= (data[i] & 0xff);
            }
            j &= 0xff;
        }
        return (byte) j;
    }


    /**
     * 读取上水泵的命令 命令类型0x10
     *
     * @param hostIP        主机ip
     * @param chanpinCode   产品编码
     * @param WhichDeviveid
     */
    public static void sendReadUPWaterPumpCmd(String hostIP, String chanpinCode, int WhichDeviveid) {
        int index = 0;
        byte[] msg = null;
        try {
            // The writes below fill 4 + N bytes for N = 6: the start byte, two length bytes, four
            // code bytes (3–6), the command (7), the checksum (8) and 0xCC (9). N counts the code,
            // command, payload and checksum but not the start byte, length bytes or tail.
            msg = new byte[4 + BCDDecode.byteToInt((byte)0, (byte)6)];
            msg[index++] = (byte) 0xEE;
            msg[index++] = (byte) 0x00;
            msg[index++] = (byte) 0x06;
            // If the hex string converts to fewer than four bytes, indexing data[3] throws, the
            // catch prints it and nothing is sent.
            byte[] data = BCDDecode.HexString2Bytes(chanpinCode);
            // Only ids 2 and 3 copy the code, both the same way. For any other id, bytes 3–6 stay
            // zero.
            if (WhichDeviveid == 3) {
                msg[index++] = data[0];
                msg[index++] = data[1];
                msg[index++] = data[2];
                msg[index++] = data[3];
            } else if (WhichDeviveid == 2) {
                msg[index++] = data[0];
                msg[index++] = data[1];
                msg[index++] = data[2];
                msg[index++] = data[3];

            }
            // Setting index to 7 keeps the command at offset 7 even when neither branch ran and
            // index is still 3.
            index = 7;//命令位置固定
            msg[index++] = 0x10;//命令

            // The checksum covers bytes 1 through length-3: the length bytes, code, command and
            // payload, but not the 0xEE start byte or the checksum and tail slots. Example with
            // code 12 34 56 78: 00^06^12^34^56^78^10 = 0x1E.
            byte[] verXORArray = new byte[msg.length - 3];
            System.arraycopy(msg, 1, verXORArray, 0, verXORArray.length);
            byte verXOR = VerXOR(verXORArray);
            msg[index++] = verXOR;
            msg[index++] = (byte) 0xCC;
            LogUtils.i(TAG + "发送命令读取上水泵的命令" + StringUtil.byte2String(msg));
            LogUtils.i(TAG + "发送命令读取上水泵的命令" + hostIP);
            // This sender uses period 50 and LightSendMessage, while the other senders use period
            // 30.
            sendTimerUtils.setPeriod(50);
            sendTimerUtils.LightSendMessage(msg, hostIP, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置两个时间段上水泵的时间 命令类型0x11
     *
     * @param sthourOfDay    开始的小时
     * @param stminuteOfHour 开始的分钟
     * @param endhourOfDay   结束的小时
     * @param endminuteOfHou 结束的分钟
     * @param hostIP         主机ip
     * @param WhichDeviveid  哪台设备
     */
    public static void sendSetTimeDuanCmd(byte sthourOfDay, byte stminuteOfHour, byte endhourOfDay, byte endminuteOfHou, String hostIP, int WhichDeviveid) {
        int index = 0;
        byte[] msg = null;
        try {
            // Data length 10 gives a 14-byte frame. Command 0x11 is at 7, then start hour, start
            // minute, end hour and end minute at 8–11, the checksum at 12 and 0xCC at 13.
            msg = new byte[4 + BCDDecode.byteToInt((byte)0, (byte)10)];
            msg[index++] = (byte) 0xEE;
            msg[index++] = (byte) 0x00;
            msg[index++] = 10;//数据长度
            if (WhichDeviveid == 3) {
                // getAPPCode() is called once per byte, so all four calls must return the same
                // code of at least four bytes. The branches for ids 2 and 3 are identical, and any
                // other id leaves bytes 3–6 zero.
                msg[index++] = ToolUtli.getAPPCode()[0];
                msg[index++] = ToolUtli.getAPPCode()[1];
                msg[index++] = ToolUtli.getAPPCode()[2];
                msg[index++] = ToolUtli.getAPPCode()[3];
            } else if (WhichDeviveid == 2) {
                msg[index++] = ToolUtli.getAPPCode()[0];
                msg[index++] = ToolUtli.getAPPCode()[1];
                msg[index++] = ToolUtli.getAPPCode()[2];
                msg[index++] = ToolUtli.getAPPCode()[3];
            }
            index = 7;//命令位置固定
            msg[index++] = 0x11;//命令
            // Fields are written start before end and hour before minute, each through
            // BCDDecode.Hex2BCD.
            msg[index++] = BCDDecode.Hex2BCD(sthourOfDay);
            msg[index++] = BCDDecode.Hex2BCD(stminuteOfHour);
            msg[index++] = BCDDecode.Hex2BCD(endhourOfDay);
            msg[index++] = BCDDecode.Hex2BCD(endminuteOfHou);
            //校验跳过第一位和校验，验证和
            byte[] verXORArray = new byte[msg.length - 3];
            System.arraycopy(msg, 1, verXORArray, 0, verXORArray.length);
            byte verXOR = VerXOR(verXORArray);
            msg[index++] = verXOR;
            msg[index++] = (byte) 0xCC;
            // 17 is command 0x11 in decimal.
            LogUtils.e(TAG + "发送设置上水泵白天时间段命令" + 17);
            LogUtils.i("--------------PumpMainActivity------------->" + StringUtil.byte2String(msg));
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(msg, hostIP, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置系统当前年 月 日 时 分 秒 命令类型0x03
     *
     * @param year_of_century
     * @param month_of_year
     * @param day_of_month
     * @param hourOfDay
     * @param minuteOfHour
     * @param second_of_minutes
     * @param hostIP            主机ip
     * @param WhichDeviveid     哪一台设备
     */
    public static void sendCurrentTimeAndDateCmd(byte year_of_century, byte month_of_year, byte day_of_month, byte hourOfDay, byte minuteOfHour, byte second_of_minutes, String hostIP, int WhichDeviveid) {
        int index = 0;
        byte[] msg = null;
        try {
            // Data length 12 gives 16 bytes. Command 0x03 is at 7, then six fields at 8–13, the
            // checksum at 14 and 0xCC at 15.
            msg = new byte[4 + BCDDecode.byteToInt((byte)0, (byte)12)];
            msg[index++] = (byte) 0xEE;
            msg[index++] = (byte) 0x00;
            msg[index++] = 12;//数据长度
            if (WhichDeviveid == 3) {
                msg[index++] = ToolUtli.getAPPCode()[0];
                msg[index++] = ToolUtli.getAPPCode()[1];
                msg[index++] = ToolUtli.getAPPCode()[2];
                msg[index++] = ToolUtli.getAPPCode()[3];
            } else if (WhichDeviveid == 2) {
                msg[index++] = ToolUtli.getAPPCode()[0];
                msg[index++] = ToolUtli.getAPPCode()[1];
                msg[index++] = ToolUtli.getAPPCode()[2];
                msg[index++] = ToolUtli.getAPPCode()[3];
            }
            index = 7;//命令位置固定
            msg[index++] = 0x03;//命令
            // Fields are written from year down to seconds, each through BCDDecode.Hex2BCD.
            msg[index++] = BCDDecode.Hex2BCD(year_of_century);
            msg[index++] = BCDDecode.Hex2BCD(month_of_year);
            msg[index++] = BCDDecode.Hex2BCD(day_of_month);
            msg[index++] = BCDDecode.Hex2BCD(hourOfDay);
            msg[index++] = BCDDecode.Hex2BCD(minuteOfHour);
            msg[index++] = BCDDecode.Hex2BCD(second_of_minutes);
            //校验跳过第一位和校验，验证和
            byte[] verXORArray = new byte[msg.length - 3];
            System.arraycopy(msg, 1, verXORArray, 0, verXORArray.length);
            byte verXOR = VerXOR(verXORArray);
            msg[index++] = verXOR;
            msg[index++] = (byte) 0xCC;
            // 3 is command 0x03 in decimal.
            LogUtils.e(TAG + "发送设定当前时间命令" + 3);
            LogUtils.i("PumpMainActivity:发送设定当前时间命令=" + StringUtil.byte2String(msg));
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(msg, hostIP, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 开关 命令类型 0x1F 或 0x1E
     *
     * @param status 0 或 1
     * @param hostIP
     */
    @SuppressLint("LongLogTag")
    public static void sendONorOFFCmd(int status, String hostIP, int WhichDeviveid) {
        int index = 0;
        byte[] msg = null;
        try {

            // This frame has the same 10-byte, no-payload layout as the read command; only the
            // command byte at offset 7 changes.
            msg = new byte[4 + BCDDecode.byteToInt((byte)0, (byte)6)];
            msg[index++] = (byte) 0xEE;
            msg[index++] = (byte) 0x00;
            msg[index++] = 0x06;
            //命令类型依据开关状态来确定
            int msbvalue = 0;
            // A status of 0 maps to 0x1F and 1 maps to 0x1E. Any other value leaves msbvalue at 0,
            // so command byte 0x00 is sent.
            if (status == 0) {
                msbvalue = 0x1F;
            } else if (status == 1) {
                msbvalue = 0x1E;
            }
            if (WhichDeviveid == 3) {
                msg[index++] = ToolUtli.getAPPCode()[0];
                msg[index++] = ToolUtli.getAPPCode()[1];
                msg[index++] = ToolUtli.getAPPCode()[2];
                msg[index++] = ToolUtli.getAPPCode()[3];
            } else if (WhichDeviveid == 2) {
                msg[index++] = ToolUtli.getAPPCode()[0];
                msg[index++] = ToolUtli.getAPPCode()[1];
                msg[index++] = ToolUtli.getAPPCode()[2];
                msg[index++] = ToolUtli.getAPPCode()[3];
            }
            // This keeps the command at offset 7 even if WhichDeviveid skipped the code bytes.
            index = 7;//命令位置固定
            msg[index++] = (byte) msbvalue;
            //校验跳过第一位和校验，验证和
            byte[] verXORArray = new byte[msg.length - 3];
            System.arraycopy(msg, 1, verXORArray, 0, verXORArray.length);
            byte verXOR = VerXOR(verXORArray);
            msg[index++] = verXOR;
            msg[index++] = (byte) 0xCC;
            // The masked value logs the command in decimal: 31 for 0x1F and 30 for 0x1E.
            Log.e(TAG, "发送开机或关机命令" + (msbvalue & 0xff));
            LogUtils.i(TAG + "----------发送开机或关机命令-------------------->" + StringUtil.byte2String(msg));
            LogUtils.i(TAG + "----------发送开机或关机命令-------------------->" + hostIP);
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(msg, hostIP, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送力度值 ， 命令 0x15
     *
     * @param phvalue1 ph
     * @param phvalue2 ph
     * @param hostIP   主机IP
     */
    public static void sendSetAndIntoClean(String hostIP, String phvalue1, String phvalue2) {
        int index = 0;
        byte[] msg = null;
        try {
            LogUtils.i("发送力度值命令");
            // Data length 8 gives 12 bytes. Command 0x15 is at 7, phvalue2 at 8, phvalue1 at 9,
            // the checksum at 10 and 0xCC at 11. The second argument is written first.
            msg = new byte[4 + BCDDecode.byteToInt((byte)0, (byte)8)];
            msg[index++] = (byte) 0xEE;
            msg[index++] = (byte) 0x00;
            msg[index++] = 8;//数据长度
            // The code bytes are written without any device check, so index reaches 7 on its own
            // and needs no reset.
            msg[index++] = ToolUtli.getAPPCode()[0];
            msg[index++] = ToolUtli.getAPPCode()[1];
            msg[index++] = ToolUtli.getAPPCode()[2];
            msg[index++] = ToolUtli.getAPPCode()[3];
            msg[index++] = 0x15;//命令
            // Integer.valueOf throws on a non-numeric string, which the catch swallows. A value of
            // 100 or more, e.g. "120", is sent as 0xAA without going through Byte.parseByte.
            // Smaller values are parsed and passed through Hex2BCD.
            if (Integer.valueOf(phvalue2) >= 100) {
                msg[index++] = (byte) 0xAA;
            } else {
                msg[index++] = BCDDecode.Hex2BCD(Byte.parseByte(phvalue2));
            }
            // phvalue1 has no such branch. Byte.parseByte throws outside -128..127, e.g. for
            // "200", and the whole frame is dropped.
            msg[index++] = BCDDecode.Hex2BCD(Byte.parseByte(phvalue1));
            //校验跳过第一位和校验，验证和
            byte[] verXORArray = new byte[msg.length - 3];
            System.arraycopy(msg, 1, verXORArray, 0, verXORArray.length);
            byte verXOR = VerXOR(verXORArray);
            msg[index++] = verXOR;
            msg[index++] = (byte) 0xCC;
            LogUtils.i(TAG + "---发送力度值命令------》" + StringUtil.byte2String(msg));
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(msg, hostIP, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置投料命令
     *
     * @param time         时间
     * @param hostIP       ip
     * @param WhichDeviveid 哪一台设备
     */
    public static void sendFeederCmd(byte time, String hostIP, int WhichDeviveid) {
        LogUtils.i("PumpMainActivityY:时间：" + time);
        LogUtils.i("PumpMainActivityY:地址：" + hostIP);
        int index = 0;
        byte[] msg = null;
        try {
            // Data length 14 gives 18 bytes. Command 0x08 is at 7 and time at 8. Two
            // Hex2BCD-converted zeros fill 9–10 and five zero bytes fill 11–15, then the checksum
            // is at 16 and 0xCC at 17. WhichDeviveid is never read.
            msg = new byte[4 + BCDDecode.byteToInt((byte)0, (byte)14)];
            msg[index++] = (byte) 0xEE;
            msg[index++] = (byte) 0x00;
            msg[index++] = 14;//数据长度
            msg[index++] = ToolUtli.getAPPCode()[0];
            msg[index++] = ToolUtli.getAPPCode()[1];
            msg[index++] = ToolUtli.getAPPCode()[2];
            msg[index++] = ToolUtli.getAPPCode()[3];
            msg[index++] = 0x08;//命令
            msg[index++] = BCDDecode.Hex2BCD(time);
            msg[index++] = BCDDecode.Hex2BCD(Byte.parseByte("0"));
            msg[index++] = BCDDecode.Hex2BCD(Byte.parseByte("0"));

            msg[index++] = (byte) 0;
            msg[index++] = (byte) 0;
            msg[index++] = (byte) 0;
            msg[index++] = (byte) 0x00;
            msg[index++] = (byte) 0x00;
            //校验跳过第一位和校验，验证和
            byte[] verXORArray = new byte[msg.length - 3];
            System.arraycopy(msg, 1, verXORArray, 0, verXORArray.length);
            byte verXOR = VerXOR(verXORArray);
            msg[index++] = verXOR;
            msg[index++] = (byte) 0xCC;
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(msg, hostIP, 0);
            // These logs run after queuing, so an exception from the send skips both of them. 8 is
            // command 0x08 in decimal.
            LogUtils.i("PumpMainActivityY当前所提交的命令" + 8);
            LogUtils.i("PumpMainActivityY当前所提交的" + StringUtil.byte2String(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置白天工作功率值 ，晚上工作功率值
     *
     * @param toushu       头树
     * @param value1       力度值，100 时发送 0xAA
     * @param hostIP       ip
     * @param WhichDeviveid 哪一台设备
     */
    public static void sendDayOrNightCmd(int toushu, byte value1, String hostIP, int WhichDeviveid) {
        int index = 0;
        byte[] msg = null;
        try {
            // Data length 7 gives 11 bytes: the command at 7, one value at 8, the checksum at 9
            // and 0xCC at 10.
            msg = new byte[4 + BCDDecode.byteToInt((byte)0, (byte)7)];
            msg[index++] = (byte) 0xEE;
            msg[index++] = (byte) 0x00;
            msg[index++] = 7;//数据长度
            if (WhichDeviveid == 3) {
                msg[index++] = ToolUtli.getAPPCode()[0];
                msg[index++] = ToolUtli.getAPPCode()[1];
                msg[index++] = ToolUtli.getAPPCode()[2];
                msg[index++] = ToolUtli.getAPPCode()[3];
            } else if (WhichDeviveid == 2) {
                msg[index++] = ToolUtli.getAPPCode()[0];
                msg[index++] = ToolUtli.getAPPCode()[1];
                msg[index++] = ToolUtli.getAPPCode()[2];
                msg[index++] = ToolUtli.getAPPCode()[3];
            }
            int ms = 0;
            // toushu 0 selects command 0x12 and 1 selects 0x13. Any other value sends command
            // 0x00.
            if (toushu == 0) {
                ms = 0x12;
            } else if (toushu == 1) {
                ms = 0x13;
            }
            index = 7;//命令位置固定
            msg[index++] = (byte) ms;//命令
            // Only exactly 100 is sent as 0xAA. Every other byte value, including 101 to 127, goes
            // through Hex2BCD.
            if (value1 == (byte) 100) {
                msg[index++] = (byte) 0xAA;
            } else {
                msg[index++] = BCDDecode.Hex2BCD(value1);
            }
            //校验跳过第一位和校验，验证和
            byte[] verXORArray = new byte[msg.length - 3];
            System.arraycopy(msg, 1, verXORArray, 0, verXORArray.length);
            byte verXOR = VerXOR(verXORArray);
            msg[index++] = verXOR;
            msg[index++] = (byte) 0xCC;
            LogUtils.e(TAG + "发送设置白天或晚上工作力度命令" + (ms & 0xff));
            // Here the frame goes to setSendTimer first and the period is set afterwards, the
            // reverse of the order in the other senders.
            sendTimerUtils.setSendTimer(msg, hostIP, -1);
            sendTimerUtils.setPeriod(30);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * 进入或退出 造浪 的模式
     *
     * @param model 模式
     */
    public static void sendZaoLangCmd(int model, String hostIP, int WhichDeviveid) {
        int index = 0;
        byte[] msg = null;
        try {
            // Data length 11 gives 15 bytes. Command 0x14 is at 7, the mode at 8 and four zero
            // bytes at 9–12, then the checksum at 13 and 0xCC at 14.
            msg = new byte[4 + BCDDecode.byteToInt((byte)0, (byte)11)];
            msg[index++] = (byte) 0xEE;
            msg[index++] = (byte) 0x00;
            msg[index++] = 11;//数据长度
            if (WhichDeviveid == 3) {
                msg[index++] = ToolUtli.getAPPCode()[0];
                msg[index++] = ToolUtli.getAPPCode()[1];
                msg[index++] = ToolUtli.getAPPCode()[2];
                msg[index++] = ToolUtli.getAPPCode()[3];
            } else if (WhichDeviveid == 2) {
                msg[index++] = ToolUtli.getAPPCode()[0];
                msg[index++] = ToolUtli.getAPPCode()[1];
                msg[index++] = ToolUtli.getAPPCode()[2];
                msg[index++] = ToolUtli.getAPPCode()[3];
            }
            int ms = 0;
            ms = 0x14;
            index = 7;//命令位置固定
            msg[index++] = (byte) ms;//命令
            // The mode is cast, not BCD-converted, so only its low 8 bits are sent: 1 gives 0x01,
            // and 256 gives 0x00.
            msg[index++] = (byte) model;//模式
            msg[index++] = (byte) 0;
            msg[index++] = (byte) 0;
            msg[index++] = (byte) 0;
            msg[index++] = (byte) 0;
            //校验跳过第一位和校验，验证和
            byte[] verXORArray = new byte[msg.length - 3];
            System.arraycopy(msg, 1, verXORArray, 0, verXORArray.length);
            byte verXOR = VerXOR(verXORArray);
            msg[index++] = verXOR;
            msg[index++] = (byte) 0xCC;
            LogUtils.e(TAG + "发送进入或退出造浪模式命令" + (ms & 0xff));
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(msg, hostIP, -1);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }



    /**
     * 设置复位命令
     *
     * @param hostIP
     * @param chanpinCode
     * @param WhichDeviveid
     */
    public static void sendResetCmd(String hostIP, String chanpinCode, int WhichDeviveid) {

        // These logs run before the try block, so they appear even when building the frame fails.
        LogUtils.i(TAG + "发送复位命令ip：:" + hostIP);
        LogUtils.i(TAG + "发送复位命令chanpinCode:" + chanpinCode);
        LogUtils.i(TAG + "发送复位命令WhichDevice:" + WhichDeviveid);
        int index = 0;
        byte[] msg = null;
        try {
            // The layout matches the read command: the code from chanpinCode at 3–6, command 0x0F
            // at 7, the checksum at 8 and 0xCC at 9.
            msg = new byte[4 + BCDDecode.byteToInt((byte)0, (byte)6)];
            msg[index++] = (byte) 0xEE;
            msg[index++] = (byte) 0x00;
            msg[index++] = 6;
            byte[] data = BCDDecode.HexString2Bytes(chanpinCode);
            // All four branches copy the same four bytes, so every id gets the code and index
            // reaches 7 without a reset.
            if (WhichDeviveid == 3) {
                msg[index++] = data[0];
                msg[index++] = data[1];
                msg[index++] = data[2];
                msg[index++] = data[3];
            } else if (WhichDeviveid == 2) {
                msg[index++] = data[0];
                msg[index++] = data[1];
                msg[index++] = data[2];
                msg[index++] = data[3];
            } else if (WhichDeviveid == 6) {
                msg[index++] = data[0];
                msg[index++] = data[1];
                msg[index++] = data[2];
                msg[index++] = data[3];
            } else {
                msg[index++] = data[0];
                msg[index++] = data[1];
                msg[index++] = data[2];
                msg[index++] = data[3];
            }
            msg[index++] = 0x0F;//命令
            //校验跳过第一位和校验，验证和
            byte[] verXORArray = new byte[msg.length - 3];
            System.arraycopy(msg, 1, verXORArray, 0, verXORArray.length);
            byte verXOR = VerXOR(verXORArray);
            msg[index++] = verXOR;
            msg[index++] = (byte) 0xCC;
            // 15 is command 0x0F in decimal.
            LogUtils.e(TAG + "发送复位命令" + 15);
            LogUtils.i(TAG + "发送复位命令:" + StringUtil.byte2String(msg));
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(msg, hostIP, 5);
        } catch (Exception e) {
            e.printStackTrace();
            // Besides the stack trace, the exception message is logged, for example when
            // chanpinCode converts to fewer than four bytes.
            LogUtils.i(TAG + "发送复位命令失败" + e.getMessage());

        }

    }


}
