/*
 * Builds and edits a byte record and its letter encoding, in which each byte becomes two letters
 * from A to P, one per nibble. mergeByte assembles an upload record from a source array, and
 * DisposeData copies an existing one. ChangeData and ChangeQrTime write channel levels or time
 * slots into that array in place, then QRCodeChange re-encodes it. parseQrData and getSeekBarData
 * turn letters back into digit strings. Byte offsets rest on BaseUntil.SEEKBAR_PROGRESS and
 * BaseUntil.TIME_SLOT, written S and T below.
 */
package com.fendeno.led.tool;

import android.util.Log;

import com.fendeno.led.entiny.LEDChannelValues;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToolUtli;

import java.io.UnsupportedEncodingException;

public class QrDataUlits {
    private static String TAG = QrDataUlits.class.getSimpleName();

    /**
     * The output is 20 + 4T + 4 + S*T bytes. Bytes 0 to 6 take the UTF-8 text and bytes 8 to 11
     * take source bytes 3 to 6. Bytes 20 to 39+S*T are copied at the same offsets. The four bytes
     * at 40+S*T come from source offset 42+S*T, skipping two source bytes. Bytes 7 and 12 to 19
     * stay zero. The source must hold at least 46+S*T bytes, because a shorter one throws an index
     * exception that is not caught here.
     */
    public static byte[] mergeByte(byte[] QrData) {//合并需要上传的数据
        byte[] Qrdata = new byte[20+BaseUntil.TIME_SLOT*4+4+BaseUntil.SEEKBAR_PROGRESS*BaseUntil.TIME_SLOT];
        LogUtils.i(TAG + "----LEDMainActivity-------------------------------->" + "Qrdata=" + Qrdata.length);
        try {
            Log.e(TAG, "qrdata 已知数据 ======" + BCDDecode.Bytes2HexString(QrData));
            byte[] name = "FENDENO".getBytes("UTF-8");
            Log.e(TAG, "-===0-=09-=90-8" + "name=" + BCDDecode.Bytes2HexString(name));
            System.arraycopy(name, 0, Qrdata, 0, name.length);
            System.arraycopy(QrData, 3, Qrdata, 8, 4);
            LogUtils.i("qrdata ======" + "Qrdata==" + BCDDecode.Bytes2HexString(Qrdata));
            System.arraycopy(QrData, 20, Qrdata, 20, 20);
            System.arraycopy(QrData, 20 * 2, Qrdata, 20 * 2, 20 + BaseUntil.SEEKBAR_PROGRESS*BaseUntil.TIME_SLOT-20);
            System.arraycopy(QrData, 20 * 2 + 20 + BaseUntil.SEEKBAR_PROGRESS*BaseUntil.TIME_SLOT-20 + 2, Qrdata, 20 * 2 + 20 +  BaseUntil.SEEKBAR_PROGRESS*BaseUntil.TIME_SLOT-20, 4);
            Log.e(TAG, "qrdata ======" + BCDDecode.Bytes2HexString(Qrdata));
            LogUtils.i("qrdata ======" + "Qrdata==" + Qrdata.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Qrdata;
    }


    /**
     * Returns a same-length copy, so later edits by ChangeData or ChangeQrTime leave the caller's
     * array untouched.
     */
    public static byte[] DisposeData(byte[] mDefaultQrData) {//处理从固件获取的二维码信息
        byte[] byte_test = new byte[mDefaultQrData.length];
        System.arraycopy(mDefaultQrData, 0, byte_test, 0, byte_test.length);
        Log.e(TAG, "bytes====" + BCDDecode.Bytes2HexString(byte_test));
        return byte_test;
    }


    public static String QRCodeChange(byte[] byte_test) {//BCD码变成二维码
        String str = "";
        for (int i = 0; i < byte_test.length; i++) {
            // Masking with 0xFF keeps bytes of 0x80 and up positive: (byte)0xAA is -86, and masked
            // it is 170, giving nibbles 10 and 10, so "KK". Likewise 0x3F gives "DP".
            int latter = byte_test[i] & 0xFF;
            String one = stringWithNum((latter / 16));
            str = str + one;
            one = stringWithNum((latter % 16));
            str = str + one;
        }
        Log.e(TAG, "QrCode变动=" + str);
        return str;
    }


    /**
     * Reverses QRCodeChange: letters A to P become hex digits 0 to F, so "DP" gives "3F". Any
     * other character is dropped.
     */
    public static String parseQrData(String QrData) {//解析二维码字符串
        String result = "";
        for (int i = 0; i < QrData.length(); i++) {
            switch (QrData.charAt(i)) {
                case 'A':
                    result += "0";
                    break;
                case 'B':
                    result += "1";
                    break;
                case 'C':
                    result += "2";
                    break;
                case 'D':
                    result += "3";
                    break;
                case 'E':
                    result += "4";
                    break;
                case 'F':
                    result += "5";
                    break;
                case 'G':
                    result += "6";
                    break;
                case 'H':
                    result += "7";
                    break;
                case 'I':
                    result += "8";
                    break;
                case 'J':
                    result += "9";
                    break;
                case 'K':
                    result += "A";
                    break;
                case 'L':
                    result += "B";
                    break;
                case 'M':
                    result += "C";
                    break;
                case 'N':
                    result += "D";
                    break;
                case 'O':
                    result += "E";
                    break;
                case 'P':
                    result += "F";
                    break;
                default:
                    break;
            }
        }
        return result;
    }


    /**
     * Reads the letters after the first 40 bytes (80 letters), covering S*T bytes, so the string
     * must be at least 80 + 2*S*T long. A to K map to 0 to 9 and A, while L to P map to the
     * two-character strings 11 to 15. The result length therefore depends on the content.
     */
    public static String getSeekBarData(String QrCode) {//得到SeekBar数据
        String result = "";
        int position = 20 * 2 + 20 * 2;
        for (int i = position; i < position + BaseUntil.SEEKBAR_PROGRESS*BaseUntil.TIME_SLOT * 2; i++) {
            switch (QrCode.charAt(i)) {
                case 'A':
                    result += "0";
                    break;
                case 'B':
                    result += "1";
                    break;
                case 'C':
                    result += "2";
                    break;
                case 'D':
                    result += "3";
                    break;
                case 'E':
                    result += "4";
                    break;
                case 'F':
                    result += "5";
                    break;
                case 'G':
                    result += "6";
                    break;
                case 'H':
                    result += "7";
                    break;
                case 'I':
                    result += "8";
                    break;
                case 'J':
                    result += "9";
                    break;
                case 'K':
                    result += "A";
                    break;
                case 'L':
                    result += "11";
                    break;
                case 'M':
                    result += "12";
                    break;
                case 'N':
                    result += "13";
                    break;
                case 'O':
                    result += "14";
                    break;
                case 'P':
                    result += "15";
                    break;
                default:
                    break;
            }
        }
        return result;
    }



    /**
     * Pages 0 to 4 write one channel level into byte_test in place, and any other page leaves it
     * unchanged. The whole array is re-encoded either way.
     */
    public static String ChangeData(int page, byte[] byte_test, LEDChannelValues message) {//改变二维码数据
        if (page == 0) {
            changeQrData(0, byte_test, message);
        } else if (page == 1) {
            changeQrData(1, byte_test, message);
        } else if (page == 2) {
            changeQrData(2,byte_test,message);
        } else if (page == 3) {
            changeQrData(3,byte_test,message);
        } else if (page == 4) {
            changeQrData(4,byte_test,message);
        }
        return QRCodeChange(byte_test);
    }

    /**
     * Writes one byte at 40 + index*S + T - 5 plus the channel's position in ToolUtli.Letter. The
     * last matching position wins, and no match uses position 0. Example: index 2 with the channel
     * at position 3 writes byte 38 + 2*S + T.
     */
    private static void changeQrData(int index, byte[] byte_test, LEDChannelValues message){
        LogUtils.i(TAG +"-------------------------->"+byte_test.length);
        int page_index = 20*2+index*BaseUntil.SEEKBAR_PROGRESS + BaseUntil.TIME_SLOT-5;
        int channelname = 0;
        for (int i = 0; i < ToolUtli.Letter.length; i++) {
            if (ToolUtli.Letter[i].equals(message.getChannel())) {
                channelname = i;
            }
        }
        // Progress 100 is stored as the marker 0xAA instead of going through BCDDecode.Hex2BCD.
        if(message.getSeekBerProgress()==100){
            byte_test[page_index+channelname] = (byte) 0xAA;
        }else {
            byte_test[page_index+channelname] = BCDDecode.Hex2BCD((byte) message.getSeekBerProgress());
        }

    }

    /**
     * Fills bytes 20 to 39 as hour and minute pairs for five slots of four bytes each, start then
     * end. Each slot's end is also written as the next slot's start, so bytes 20 to 21 hold
     * CurrentTime and bytes 38 to 39 hold the end after all five durations. DawnTime needs at
     * least five entries.
     */
    public static String ChangeQrTime(int CurrentTime, int[] DawnTime, byte[] byte_test) {
        int res = CurrentTime ;//记录上次的时间
        byte_test[20] = BCDDecode.Hex2BCD((byte) (res/60));
        byte_test[20+1] = BCDDecode.Hex2BCD((byte) (res%60));
        // Minutes wrap past midnight with a single subtraction, which assumes each step keeps the
        // sum under 2880: 1380 + 120 = 1500 becomes 60, written as 01:00. Example: CurrentTime 360
        // with DawnTime[0] = 120 gives 480, so bytes 22 to 25 are written from 08:00 twice.
        res += DawnTime[0];//记录上次的时间
        if(res>=1440){
            res -=1440;
        }
        byte_test[20+2] = BCDDecode.Hex2BCD((byte) (res/60));
        byte_test[20+3] = BCDDecode.Hex2BCD((byte) (res%60));
        byte_test[20+2+2] = BCDDecode.Hex2BCD((byte) (res/60));
        byte_test[20+2+3] = BCDDecode.Hex2BCD((byte) (res%60));
        res += DawnTime[1];
        if(res>=1440){
            res -=1440;
        }
        byte_test[20+6] = BCDDecode.Hex2BCD((byte) (res/60));
        byte_test[20+7] = BCDDecode.Hex2BCD((byte) (res%60));
        byte_test[20+6+2] = BCDDecode.Hex2BCD((byte) (res/60));
        byte_test[20+6+3] = BCDDecode.Hex2BCD((byte) (res%60));
        res += DawnTime[2];
        if(res>=1440){
            res -=1440;
        }
        byte_test[20+10] = BCDDecode.Hex2BCD((byte) (res/60));
        byte_test[20+11] = BCDDecode.Hex2BCD((byte) (res%60));
        byte_test[20+10+2] = BCDDecode.Hex2BCD((byte) (res/60));
        byte_test[20+10+3] = BCDDecode.Hex2BCD((byte) (res%60));
        res += DawnTime[3];
        if(res>=1440){
            res -=1440;
        }
        byte_test[20+14] = BCDDecode.Hex2BCD((byte) (res/60));
        byte_test[20+15] = BCDDecode.Hex2BCD((byte) (res%60));
        byte_test[20+14+2] = BCDDecode.Hex2BCD((byte) (res/60));
        byte_test[20+14+3] = BCDDecode.Hex2BCD((byte) (res%60));
        res += DawnTime[4];
        if(res>=1440){
            res -=1440;
        }
        byte_test[20+18] = BCDDecode.Hex2BCD((byte) (res/60));
        byte_test[20+19] = BCDDecode.Hex2BCD((byte) (res%60));
        return QRCodeChange(byte_test);
    }

    /**
     * Maps 0 to 15 onto A to P, and anything else gives "0". QRCodeChange never produces the "0"
     * case, since a nibble is always 0 to 15.
     */
    public static String stringWithNum(int index) {
        String letter = "";
        switch (index) {
            case 0:
                letter = "A";
                break;
            case 1:
                letter = "B";
                break;
            case 2:
                letter = "C";
                break;
            case 3:
                letter = "D";
                break;
            case 4:
                letter = "E";
                break;
            case 5:
                letter = "F";
                break;
            case 6:
                letter = "G";
                break;
            case 7:
                letter = "H";
                break;
            case 8:
                letter = "I";
                break;
            case 9:
                letter = "J";
                break;
            case 10:
                letter = "K";
                break;
            case 11:
                letter = "L";
                break;
            case 12:
                letter = "M";
                break;
            case 13:
                letter = "N";
                break;
            case 14:
                letter = "O";
                break;
            case 15:
                letter = "P";
                break;
            default:
                letter = "0";
                break;
        }
        return letter;
    }
}
