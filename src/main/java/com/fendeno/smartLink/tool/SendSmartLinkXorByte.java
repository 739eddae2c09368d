/*
 * Builds binary command frames for networked devices and hands them to sendTimerUtils for sending.
 * Every sender lays out the same envelope: 0xEE at index 0, a two-byte length at 1-2, four
 * device-id bytes at 3-6, a command code at 7, the payload from 8, an XOR checksum from VerXOR in
 * the next-to-last byte, and 0xCC last. The length value is the payload size plus 6, and the array
 * is that value plus 4, so the checksum always sits at index length+2. Each sender sets a period
 * on sendTimerUtils just before sending and catches its own exceptions, so bad input means the
 * frame is not sent and the caller gets no signal.
 */
package com.fendeno.smartLink.tool;

import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.smartLink.OtherDevice_AI.LED_AI.entiny.SmartLinkLEDDataClass;
import com.fendeno.smartLink.OtherDevice_AI.LED_AI.entiny.SmartLinkLEDDataTimeClass;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.entiny.SmartLinkSwitchClass;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.entiny.SwitchTimeClass;
import com.fendeno.smartLink.entiny.SmartLinkFeederClass;
import com.fendeno.smartLink.entiny.SmartLinkXLDPortClass;
import com.fendeno.smartLink.entiny.XKDProtYMDClass;
import com.fendeno.smartLink.entiny.XLDProtDDBClass;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.sendTimerUtils;

import java.util.List;

/**
 * All methods are static, and TAG only prefixes some of the log lines. Each sender repeats the
 * envelope steps inline, so a change to the header, the id padding or the checksum range has to be
 * made in every one of them.
 */
public class SendSmartLinkXorByte {
    private static final String TAG= "SendSmartLinkXorByte";
    public static void sendSelectDateCmd(){
        try {
            // The length value 6 counts id (4) + command (1) + checksum (1), with no payload.
            // Adding 4 for the header, the two length bytes and the tail gives a 10-byte frame:
            // header 0, length 1-2, id 3-6, command 7, checksum 8, tail 9.
            int dataLen = BCDDecode.byteToInt((byte) 0, (byte) 0X06);
            // 帧头 + 2字节长度 + 数据 + 校验 + 帧尾
            int len = dataLen+4;

            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = (byte) 0x00;
            b[2] = (byte) 0x06;
            byte[] device_bytes;
            String deviceID = "1050100";
            // The literal has seven characters, so this always takes the padding branch: "1050100"
            // becomes "01050100", the eight characters that fill b[3] to b[6].
            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes = BCDDecode.HexString2Bytes(deviceID);
            }
            // Only the first four bytes of device_bytes are read, so anything past them is
            // ignored. If HexString2Bytes returns fewer than four bytes, the index throws and the
            // catch below handles it.
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            b[7] = 2;
            // veriArray copies b[1] through b[len-3], leaving out the header, the checksum slot
            // and the tail. For this 10-byte frame that is b[1]..b[7], seven bytes.
            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            // The checksum has to be computed after every payload byte is in place; any write to b
            // after this line would leave a checksum that no longer matches the frame.
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            //发送同步日期命令
            sendTimerUtils.setPeriod(100);
            LogUtils.i(TAG+"---------BaseUntil.WAVE_READLED 发送的命令-------------->"+ StringUtil.byte2String(b));
            // Each sender sets its own period just before sending (100 here, 50 or 30 elsewhere).
            // The last argument is -1 here and in most senders; only the 0x20 port commands pass
            // their caller's index instead.
            sendTimerUtils.LightSendMessage(b,"255.255.255.255",-1);
        } catch (Exception e) {
            // The exception message is logged and the stack trace printed; since the send is the
            // last step in the try, the frame is not sent.
            LogUtils.i(TAG+"发送 命令时，出现异常"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Command 0x10 has no payload, so the frame is 10 bytes like the date command. Any exception
     * is logged, and nothing is sent.
     */
    public static void sendReadSmartLinkReactorCmd(String deviceIP, String deviceID){
        try {
            int dataLen = BCDDecode.byteToInt((byte) 0, (byte) 0X06);
            int len = dataLen+4;

            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = (byte) 0x00;
            b[2] = (byte) 0x06;
            byte[] device_bytes;
            // 7位的设备编号前补0，凑成4个字节
            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes = BCDDecode.HexString2Bytes(deviceID);
            }
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            // Command 0x10 goes at index 7, which puts the checksum at 8 and the tail at 9, the
            // same positions as in the date frame.
            b[7] = 0x10;
            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            LogUtils.i(TAG+"发送命令读取的命令16");
            sendTimerUtils.setPeriod(50);
            // Unlike the date command, this frame is addressed to deviceIP through
            // SpecifySendMessage.
            sendTimerUtils.SpecifySendMessage(b,deviceIP,-1);
        } catch (Exception e) {
            LogUtils.i(TAG+"发送 命令时，出现异常"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Writes a port's settings with command 0x11: port, device type and working type as single
     * bytes at 8-10, then the device name in the 19 bytes 11-29. 0x1C is 28 = 22 payload bytes +
     * 6, giving a 32-byte frame whose checksum sits at 30.
     */
    public static void sendReadSmartLinkPutPortCmd(String deviceIP, String deviceID, SmartLinkXLDPortClass data){
        try {
            int dataLen = BCDDecode.byteToInt((byte) 0, (byte) 0X1c);
            int len = dataLen+4;

            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = (byte) 0x00;
            b[2] = (byte) 0x1C;
            byte[] device_bytes;
            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes = BCDDecode.HexString2Bytes(deviceID);
            }
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            b[7] = 0x11;
            // These three values go in through Byte.valueOf alone, without the Hex2BCD step that
            // the drag-save frame applies to the same fields.
            b[8] = Byte.valueOf(data.getXLDPort());//电路板端口
            b[9] = Byte.valueOf(data.getXLDDeviceType());//设备类型
            b[10] = Byte.valueOf(data.getXLDWorkingType());//设备工作类型
            // The trimmed name is encoded as UTF-8, and at most 19 bytes are copied. A shorter
            // name leaves the bytes after it, up to 29, at the 0 they got at allocation. A null
            // name throws, the stack trace is printed and nothing is sent.
            byte[] devicenames= data.getXLDDeviceName().toString().trim().getBytes("UTF8");
            System.arraycopy(devicenames,0,b,11,Math.min(devicenames.length, 19));
            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            LogUtils.i("------------发送修改设备名称和密码命令------------->"+StringUtil.byte2String(b));
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(b,deviceIP,-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //删除轻智能设备
    public static void sendDeleteSmartLinkPutPortCmd(String deviceIP, String deviceID, List<Integer> list){
        try {
            // There is one payload byte per list entry, so the length is 5 + size + 1. For a list
            // of three, db is 9 and the frame is 13 bytes. The value is cast to a byte and written
            // to b[2], with b[1] fixed at 0.
            byte db=(byte)(5+list.size()+1);
            int dataLen = BCDDecode.byteToInt((byte) 0,db );
            int len = dataLen+4;

            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = (byte) 0x00;
            b[2] = db;
            byte[] device_bytes;
            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes = BCDDecode.HexString2Bytes(deviceID);
            }
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            b[7] = 0x14;
            for(int i=0;i<list.size();i++){
                // Each entry becomes a flag: 0 stays 0, and any other value, negatives included,
                // becomes 1. A list [0, 3, 0] gives the payload 00 01 00. A null entry throws on
                // unboxing, and the frame is not sent.
                if (list.get(i)==0){
                    b[8+i]= Byte.valueOf("00");
                }else{
                    b[8+i]= Byte.valueOf("01");
                }
            }
            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            LogUtils.i("------------发送修改设备名称和密码命令------------->"+StringUtil.byte2String(b));
            LogUtils.i("------------发送修改设备名称和密码命令------------->"+b.length);
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(b,deviceIP,-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //发送拖动保存的轻智能设备
    public static void sendSaveSmartLinkPutDragCmd(String deviceIP, String deviceID, int totalCount, List<SmartLinkXLDPortClass> xldList){
        // Each of the totalCount port slots takes 20 bytes, so the length is 5 + 20 * totalCount +
        // 1. For totalCount 2 that is 46, and the frame is 50 bytes. The value is cast to a byte
        // for b[2], with b[1] kept at 0.
        byte db=(byte)(5+totalCount*20+1);
        try {
            int dataLen = BCDDecode.byteToInt((byte) 0, db);
            LogUtils.i("---------sendSaveSmartLinkPutDragCmd---------------->"+dataLen);
            int len = dataLen + 4;

            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = (byte) 0x00;
            b[2] = db;
            byte[] device_bytes;
            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes = BCDDecode.HexString2Bytes(deviceID);
            }
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            b[7] = 0x15;
            //每个端口20个字节：端口、设备类型、工作类型、设备名称；列表中没有的端口补0

            for (int i=0;i<totalCount;i++) {
                // Slots that have a matching list entry are filled from it. List entries past
                // totalCount are never read, and slots past the end of the list are zero-filled.
                // With an empty list, size()-1 is -1, so every slot takes the else branch.
                if (i <= xldList.size()-1) {//如果i小于列表总长度，
                    // Slot i starts at 8 + 20*i. Port, device type and working type each pass
                    // through BCDDecode.Hex2BCD here, unlike the 0x11 frame, which stores them
                    // directly.
                    b[8 + 20 * i] = BCDDecode.Hex2BCD(Byte.valueOf(xldList.get(i).getXLDPort()));
                    b[8 + 20 * i + 1] = BCDDecode.Hex2BCD(Byte.valueOf(xldList.get(i).getXLDDeviceType()));
                    b[8 + 20 * i + 2] = BCDDecode.Hex2BCD(Byte.valueOf(xldList.get(i).getXLDWorkingType()));
                    // The name fills offsets 3 to 19 of the slot and is cut at 17 bytes. A shorter
                    // name leaves zeros after it.
                    byte[] devicenames = xldList.get(i).getXLDDeviceName().toString().trim().getBytes("UTF8");
                    System.arraycopy(devicenames, 0, b, 8 + 20 * i + 3, Math.min(devicenames.length, 17));
                }else {//如果大于列表总长度
                    b[8 + 20 * i] = BCDDecode.Hex2BCD(Byte.valueOf("00"));
                    b[8 + 20 * i + 1] = BCDDecode.Hex2BCD(Byte.valueOf("00"));
                    b[8 + 20 * i + 2] = BCDDecode.Hex2BCD(Byte.valueOf("00"));
                    // Copying an empty array writes nothing, so the 17 name bytes of a padding
                    // slot keep the 0 they got at allocation.
                    byte[] devicenames= "".getBytes("UTF8");
                            System.arraycopy(devicenames,0,b,8+20*i+ 3,devicenames.length);
                }
            }

            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            sendTimerUtils.setPeriod(30);
            sendTimerUtils.SpecifySendMessage(b,deviceIP,-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one port's data with command 0x12. The port number is the single payload byte, so
     * the length is 7 and the frame is 11 bytes.
     */
    public static void sendReadXLDProtDDBCmd(String deviceIP, String deviceID, int port){
        try {
            int dataLen = BCDDecode.byteToInt((byte) 0, (byte) 0X07);
            int len = dataLen+4;

            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = (byte) 0x00;
            b[2] = (byte) 0x07;
            byte[] device_bytes;
            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes = BCDDecode.HexString2Bytes(deviceID);
            }
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            b[7] = 0x12;
            // The cast keeps only the low 8 bits, so a port of 300 would go out as 44.
            b[8] = (byte) port;
            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            LogUtils.i(TAG+"发送命令读取小联动的命令"+StringUtil.byte2String(b));
            sendTimerUtils.setPeriod(50);
            sendTimerUtils.SpecifySendMessage(b,deviceIP,-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Command 0x16 carries two payload bytes, port at 8 and lightMode at 9, so the length is 8 and
     * the frame is 12 bytes. Both ints are cut to their low 8 bits.
     */
    public static void sendReadXLDProtUniversalOptionsCmd(String deviceIP, String deviceID,int port,int lightMode){
        try {
            int dataLen = BCDDecode.byteToInt((byte) 0, (byte) 0X08);
            int len = dataLen+4;

            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = (byte) 0x00;
            b[2] = (byte) 0x08;
            byte[] device_bytes;
            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes = BCDDecode.HexString2Bytes(deviceID);
            }
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            b[7] = 0x16;
            b[8] = (byte) port;
            b[9]= (byte) lightMode;

            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            LogUtils.i(TAG+"发送命令读取小联动的命令"+StringUtil.byte2String(b));
            sendTimerUtils.setPeriod(50);
            sendTimerUtils.SpecifySendMessage(b,deviceIP,-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a port's full working setup with command 0x13 in a fixed 274-byte frame (length 270).
     * Payload layout: port 8, port type 9, barcode name 10-26, four two-byte values at 27, 29, 31
     * and 33, 31 three-byte dates at 35-127, and six-byte manual time entries from 128 up to the
     * checksum at 272.
     */
    public static void sendSaveXLDProtWorkingData(String deviceIP, String deviceID, XLDProtDDBClass ddbClass, boolean isSaveOne){
        try {
            // 270 needs more than two hex characters, so the else branch runs and high and low are
            // taken from the first two bytes HexString2Bytes returns. The first branch applies
            // only when the hex string has at most two characters, that is, a length under 256.
            String highAndLowPos =  BCDDecode.algorismToHEXString(270);
            byte high;
            byte low;
            LogUtils.i("------------------sendSaveXLDProtWorkingData------------------------->"+highAndLowPos);
            if (highAndLowPos.length()<=2){
                low = (byte) 270;
                high = 0;
            }else{
                LogUtils.i("------------------sendSaveXLDProtWorkingData------------------------->"+highAndLowPos.substring(0,2));
                LogUtils.i("------------------sendSaveXLDProtWorkingData------------------------->"+highAndLowPos.substring(2,highAndLowPos.length()));
                high = BCDDecode.HexString2Bytes(highAndLowPos)[0];
                low = BCDDecode.HexString2Bytes(highAndLowPos)[1];
            }
            // dataLen is rebuilt from the same high and low bytes that go into b[1] and b[2], so
            // the array size and the length field come from one source.
            int dataLen = BCDDecode.byteToInt(high, low);
            LogUtils.i("-----------------sendSaveXLDProtWorkingData------------------------>"+dataLen);
            int len = dataLen + 4;

            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = high;
            b[2] = low;
            byte[] device_bytes ;
            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes =  BCDDecode.HexString2Bytes(deviceID);
            }
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            b[7] = 0x13;
            b[8] = Byte.valueOf(ddbClass.getPort());
            b[9] = Byte.valueOf(ddbClass.getDevicePortType());
            LogUtils.i(TAG+"发送命令读取小联动的命令001:"+StringUtil.byte2String(b));
            //如果传进来的name是空 或者是“0”,就将10-26的位置设为00
            String name=ddbClass.getDDBbarcode().toString().trim();
            // An empty or "0" barcode writes zeros across 10-26. Otherwise the UTF-8 bytes are
            // copied starting at 10, into the 17 bytes up to 26. The same test decides later
            // whether the loss byte of each time entry is written.
            if (name.equals("") || name.equals("0")) {
                for (int i = 0; i < 17; i++) {
                    b[i+10] = 0;
                }
            }else{
                byte[] names= name.getBytes("UTF8");
                System.arraycopy(names,0,b,10,names.length);
                LogUtils.i("-------sendSaveXLDProtWorkingData--------------------->"+name);
            }
            // Each two-byte field is the value as a hex string, padded with "00" when it comes
            // back as two characters so that it yields two bytes, high first. If the helper
            // returns "64" for a volume of 100, b[27] gets 0x00 and b[28] gets 0x64. A non-numeric
            // value throws, and nothing is sent.
            String ygrj = BCDDecode.algorismToHEXString(Integer.valueOf(ddbClass.getVolume()));
            LogUtils.i(TAG+"-------SendSmartLinkXorByte--------------->ygrj.length:"+ygrj.length());
            if (ygrj.length()==2){
                ygrj = "00"+ygrj;
            }
            System.arraycopy(BCDDecode.HexString2Bytes(ygrj),0,b,27,BCDDecode.HexString2Bytes(ygrj).length);
            String sdgqzs = BCDDecode.algorismToHEXString(Integer.valueOf(ddbClass.getRealPotionvalue()));
            if (sdgqzs.length()==2){
                sdgqzs = "00"+sdgqzs;
            }
            System.arraycopy(BCDDecode.HexString2Bytes(sdgqzs),0,b,29,BCDDecode.HexString2Bytes(sdgqzs).length);
            String ydll = BCDDecode.algorismToHEXString(Integer.valueOf(ddbClass.getExpectPotionvalue()));
            if (ydll.length()==2){
                ydll = "00"+ydll;
            }
            System.arraycopy(BCDDecode.HexString2Bytes(ydll),0,b,31,BCDDecode.HexString2Bytes(ydll).length);
            String mrhsl = BCDDecode.algorismToHEXString(Integer.valueOf(ddbClass.getDailyWastage()));
            if (mrhsl.length()==2){
                mrhsl = "00"+mrhsl;
            }else if(mrhsl.length()==0){
                // Daily wastage also maps an empty hex string to "0000", which writes two zero
                // bytes at 33-34.
                mrhsl = "0000";
            }
            System.arraycopy(BCDDecode.HexString2Bytes(mrhsl),0,b,33,BCDDecode.HexString2Bytes(mrhsl).length);
            LogUtils.i(TAG+"发送命令读取小联动的命令006:"+StringUtil.byte2String(b));

            //每个日期3个字节：年份后两位、月、日
            for (int i = 0;i<31;i++){
                // With isSaveOne, each of the 31 slots (93 bytes from 35) gets 50 in all three
                // bytes, and the date list is not read.
                if(isSaveOne) {
                    b[35 + i * 3 + 0] = 50;
                    b[35 + i * 3 + 1] = 50;
                    b[35 + i * 3 + 2] = 50;
                }else{
                    // Otherwise dates are taken from the list in order. Slots past its end keep 0,
                    // and entries past the 31st are ignored.
                    if(i<ddbClass.getYMDList().size()) {
                        // The year needs at least four characters. Characters 2-3 are parsed as a
                        // decimal number and run through Hex2BCD; the month and day are parsed
                        // whole. A shorter year string throws, and the frame is not sent.
                        b[35 + i * 3 + 0] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getYMDList().get(i)).getYear().substring(2, 4)));
                        b[35 + i * 3 + 1] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getYMDList().get(i)).getMonth()));
                        b[35 + i * 3 + 2] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getYMDList().get(i)).getDay()));
                    }
                }
            }
            LogUtils.i(TAG+"发送命令读取小联动的命令007:"+StringUtil.byte2String(b));

            //每个手动时间6个字节：小时、分钟、秒、添加量（2个字节）、损耗
            for(int i=0;i<ddbClass.getTimeList().size();i++){
                LogUtils.i(TAG+"------------------------------------------------>"+(ddbClass.getTimeList().get(i)).toString());
                // Time entries start at 128, right after the 93 date bytes, with 6 bytes each. The
                // 144 bytes between 128 and the checksum at 272 hold 24 entries; a 25th runs past
                // the array end, so the exception is logged and nothing is sent.
                b[35+93+i*6+0] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getTimeList().get(i)).getManualHour()));
                b[35+93+i*6+1] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getTimeList().get(i)).getManualMinute()));
                b[35+93+i*6+2] = 0; //秒设置成0
                // The add amount uses the same "00" padding as the fields above and lands at
                // offsets 3-4 of the entry.
                String yl = BCDDecode.algorismToHEXString(Integer.valueOf((ddbClass.getTimeList().get(i)).getManualAddAmount()));
                if (yl.length()==2){yl="00"+yl;}
                byte[] yls = BCDDecode.HexString2Bytes(yl);
                System.arraycopy(yls,0,b,35+93+i*6+3, yls.length);
                LogUtils.i(TAG+"---------------------------------------->"+name);
                // With an empty or "0" barcode, the loss byte at offset 5 stays 0 for every entry,
                // whatever the entry's loss value.
                if (name.equals("") || name.equals("0")){

                }else if ((ddbClass.getTimeList().get(i)).getManualLoss().equals("") || (ddbClass.getTimeList().get(i)).getManualLoss().equals("0")){
                    // A blank or "0" loss copies the bytes of HexString2Bytes("0") to offset 5.
                    byte[] yls1 = BCDDecode.HexString2Bytes("0");
                    System.arraycopy(yls1,0,b,35+93+i*6+5, yls1.length);
                }else{
                    // Any other loss is converted to hex without "00" padding and copied starting
                    // at offset 5.
                    String ssgh = BCDDecode.algorismToHEXString(Integer.valueOf((ddbClass.getTimeList().get(i)).getManualLoss()));
                    byte[] ssgh1 = BCDDecode.HexString2Bytes(ssgh);
                    System.arraycopy(ssgh1,0,b,35+93+i*6+5, ssgh1.length);
                }
            }
            LogUtils.i("-\u53d1\u9001\u547d\u4ee4\u8bfb\u53d6\u5c0f\u8054\u52a8\u7684\u547d-------------------"+dataLen);
            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            LogUtils.i(TAG+"发送命令读取小联动的命令008:"+StringUtil.byte2String(b));
            sendTimerUtils.setPeriod(50);
            sendTimerUtils.SpecifySendMessage(b,deviceIP,-1);
        } catch (Exception e) {
            // This sender only logs the exception message; no stack trace is printed, and the
            // frame is not sent.
            LogUtils.i(TAG+"发送命令读取小联动的命令失败:"+e.getMessage());
        }
    }

    /**
     * Feeder form of command 0x13 in a 249-byte frame (length 245). It has no name or two-byte
     * value fields: the 31 date slots follow the port type directly at 10-102, and the six-byte
     * time entries start at 103.
     */
    public static void sendSaveXLDProtWorkingFeederData(String deviceIP, String deviceID, SmartLinkFeederClass ddbClass, boolean isSaveOne) {
        try {
            // The first branch, taken when the helper returns at most two characters, sets low to
            // (byte) 245 and high to 0, so dataLen is 245.
            String highAndLowPos = BCDDecode.algorismToHEXString(245);
            byte high;
            byte low;
            LogUtils.i("------------------sendSaveXLDProtWorkingData------------------------->" + highAndLowPos);
            LogUtils.i("------------------sendSaveXLDProtWorkingData------------------------->" + ddbClass.toString());
            if (highAndLowPos.length() <= 2) {
                low = (byte) 245;
                high = 0;
            } else {
                LogUtils.i("------------------sendSaveXLDProtWorkingData------------------------->" + highAndLowPos.substring(0, 2));
                LogUtils.i("------------------sendSaveXLDProtWorkingData------------------------->" + highAndLowPos.substring(2, highAndLowPos.length()));
                high = BCDDecode.HexString2Bytes(highAndLowPos)[0];
                low = BCDDecode.HexString2Bytes(highAndLowPos)[1];
            }
            int dataLen = BCDDecode.byteToInt(high, low);
            LogUtils.i("-----------------sendSaveXLDProtWorkingData------------------------>" + dataLen);
            int len = dataLen + 4;

            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = high;
            b[2] = low;
            byte[] device_bytes;
            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes = BCDDecode.HexString2Bytes(deviceID);
            }
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            b[7] = 0x13;
            b[8] = Byte.valueOf(ddbClass.getmProt());
            b[9] = Byte.valueOf(ddbClass.getmProtType());
            LogUtils.i(TAG + "发送命令读取小联动的命令001:" + StringUtil.byte2String(b));
            LogUtils.i(TAG + "发送命令读取小联动的命令001:" +ddbClass.getYMDList().size());
            LogUtils.i(TAG + "发送命令读取小联动的命令001:" +ddbClass.getYMDList().toString());
            // Date slot i starts at 10 + 3*i. isSaveOne fills all 93 bytes with 50; otherwise the
            // list is read as in sendSaveXLDProtWorkingData, and slots past its end stay 0.
            for (int i = 0; i < 31; i++) {
                if (isSaveOne) {
                    b[8 + 2 + i * 3 + 0] = 50;
                    b[8 + 2 + i * 3 + 1] = 50;
                    b[8 + 2 + i * 3 + 2] = 50;
                } else {
                    if (i < ddbClass.getYMDList().size()) {
                        b[8 + 2 + i * 3 + 0] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getYMDList().get(i)).getYear().substring(2, 4)));
                        b[8 + 2 + i * 3 + 1] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getYMDList().get(i)).getMonth()));
                        b[8 + 2 + i * 3 + 2] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getYMDList().get(i)).getDay()));
                    }
                }
            }
            LogUtils.i(TAG + "发送命令读取小联动的命令007:" + StringUtil.byte2String(b));

            //每个手动时间6个字节：小时、分钟、秒、添加量（2个字节）、0
            for (int i = 0; i < ddbClass.getTimeList().size(); i++) {
                LogUtils.i(TAG + "------------------------------------------------>" + (ddbClass.getTimeList().get(i)).toString());
                // Entries start at 103 (10 + 93). The 144 bytes left before the checksum at 247
                // hold 24 entries at most; a 25th throws and nothing is sent.
                b[10+93+i * 6 + 0] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getTimeList().get(i)).getManualHour()));
                b[10+93+i * 6 + 1] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getTimeList().get(i)).getManualMinute()));
                b[10+93+i * 6 + 2] = 0; //秒设置成0
                String yl = BCDDecode.algorismToHEXString(Integer.valueOf((ddbClass.getTimeList().get(i)).getManualAddAmount()));
                if (yl.length() == 2) {
                    yl = "00" + yl;
                }
                byte[] yls = BCDDecode.HexString2Bytes(yl);
                System.arraycopy(yls, 0, b, 10+93+i * 6 + 3, yls.length);
                // The loss slot at offset 5 always gets the bytes of HexString2Bytes("0"); no loss
                // value is read for this device.
                byte[] yls1 = BCDDecode.HexString2Bytes("0");
                System.arraycopy(yls1, 0, b, 10+93+i * 6 + 5, yls1.length);
            }

            LogUtils.i("-\u53d1\u9001\u547d\u4ee4\u8bfb\u53d6\u5c0f\u8054\u52a8\u7684\u547d-------------------" + dataLen);
            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            LogUtils.i(TAG + "发送命令读取小联动的命令008:" + StringUtil.byte2String(b));
            LogUtils.i(TAG + "发送命令读取小联动的命令008:" + b.length);
            sendTimerUtils.setPeriod(50);
            sendTimerUtils.SpecifySendMessage(b,deviceIP,-1);
        } catch (Exception e) {
            LogUtils.i(TAG + "发送命令读取小联动的命令失败:" + e.getMessage());
        }
    }

    /**
     * LED form of command 0x13 in a 156-byte frame (length 152). There is no date section: the
     * six-byte time points begin right after the port type, at 10.
     */
    public static void sendSaveXLDProtWorkingLEDData(String deviceIP, String deviceID, SmartLinkLEDDataClass ddbClass) {
        try {
            // 152 is under 256, so with a two-character hex string low becomes (byte) 152 and high
            // 0.
            String highAndLowPos = BCDDecode.algorismToHEXString(152);
            byte high;
            byte low;
            if (highAndLowPos.length() <= 2) {
                low = (byte) 152;
                high = 0;
            } else {
                high = BCDDecode.HexString2Bytes(highAndLowPos)[0];
                low = BCDDecode.HexString2Bytes(highAndLowPos)[1];
            }
            int dataLen = BCDDecode.byteToInt(high, low);
            int len = dataLen + 4;

            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = high;
            b[2] = low;
            byte[] device_bytes;
            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes = BCDDecode.HexString2Bytes(deviceID);
            }
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            b[7] = 0x13;
            b[8] = Byte.valueOf(ddbClass.getmProt());
            b[9] = Byte.valueOf(ddbClass.getmProtType());

            //每个时间点6个字节：小时、分钟、秒、亮度、0、0
            for (int i = 0; i < ddbClass.getHMSList().size(); i++) {
                // The 144 bytes between 10 and the checksum at 154 hold 24 points at most. Hour
                // and minute go through Hex2BCD.
                b[10+i * 6 + 0] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getHMSList().get(i)).getmLEDHour()));
                b[10+i * 6 + 1] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getHMSList().get(i)).getmLEDMin()));
                b[10+i * 6 + 2] = 0; //秒设置成0
                // The brightness is parsed as an int and cast to a byte, keeping its low 8 bits,
                // so 200 is stored as 0xC8.
                int yl = Integer.valueOf((ddbClass.getHMSList().get(i)).getmLEDProgress());
                  b[10+i * 6 + 3] = (byte) yl;
                LogUtils.i("-\u53d1\u9001\u547d\u4ee4\u8bfb\u53d6\u5c0f\u8054\u52a8\u7684\u547d-------------------" + yl);
                b[10+i * 6 + 4] = 0;
                b[10+i * 6 + 5] = 0;
            }

            LogUtils.i("-\u53d1\u9001\u547d\u4ee4\u8bfb\u53d6\u5c0f\u8054\u52a8\u7684\u547d-------------------" + dataLen);
            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            LogUtils.i(TAG + "发送命令读取小联动的命令008:" + StringUtil.byte2String(b));
            LogUtils.i(TAG + "发送命令读取小联动的命令008:" + b.length);
            sendTimerUtils.setPeriod(50);
            sendTimerUtils.SpecifySendMessage(b,deviceIP,-1);
        } catch (Exception e) {
            LogUtils.i(TAG + "发送命令读取小联动的命令失败:" + e.getMessage());
        }
    }

    /**
     * Switch form of command 0x13, with the same 249-byte frame and offsets as the feeder sender:
     * dates at 10-102 and at most 24 time entries from 103.
     */
    public static void sendSaveXLDProtWorkingSwitchData(String deviceIP, String deviceID, SmartLinkSwitchClass ddbClass, boolean isSaveOne) {
        try {
            String highAndLowPos = BCDDecode.algorismToHEXString(245);
            byte high;
            byte low;
            LogUtils.i("------------------sendSaveXLDProtWorkingData------------------------->" + highAndLowPos);
            LogUtils.i("------------------sendSaveXLDProtWorkingData------------------------->" + ddbClass.toString());
            if (highAndLowPos.length() <= 2) {
                low = (byte) 245;
                high = 0;
            } else {
                LogUtils.i("------------------sendSaveXLDProtWorkingData------------------------->" + highAndLowPos.substring(0, 2));
                LogUtils.i("------------------sendSaveXLDProtWorkingData------------------------->" + highAndLowPos.substring(2, highAndLowPos.length()));
                high = BCDDecode.HexString2Bytes(highAndLowPos)[0];
                low = BCDDecode.HexString2Bytes(highAndLowPos)[1];
            }
            int dataLen = BCDDecode.byteToInt(high, low);
            LogUtils.i("-----------------sendSaveXLDProtWorkingData------------------------>" + dataLen);
            int len = dataLen + 4;

            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = high;
            b[2] = low;
            byte[] device_bytes;
            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes = BCDDecode.HexString2Bytes(deviceID);
            }
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            b[7] = 0x13;
            b[8] = Byte.valueOf(ddbClass.getmProt());
            b[9] = Byte.valueOf(ddbClass.getmProtType());
            LogUtils.i(TAG + "发送命令读取小联动的命令001:" + StringUtil.byte2String(b));
            LogUtils.i(TAG + "发送命令读取小联动的命令001:" +ddbClass.getYMDList().size());
            LogUtils.i(TAG + "发送命令读取小联动的命令001:" +ddbClass.getYMDList().toString());
            for (int i = 0; i < 31; i++) {
                if (isSaveOne) {
                    b[8 + 2 + i * 3 + 0] = 50;
                    b[8 + 2 + i * 3 + 1] = 50;
                    b[8 + 2 + i * 3 + 2] = 50;
                } else {
                    if (i < ddbClass.getYMDList().size()) {
                        b[8 + 2 + i * 3 + 0] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getYMDList().get(i)).getYear().substring(2, 4)));
                        b[8 + 2 + i * 3 + 1] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getYMDList().get(i)).getMonth()));
                        b[8 + 2 + i * 3 + 2] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getYMDList().get(i)).getDay()));
                    }
                }
            }
            LogUtils.i(TAG + "发送命令读取小联动的命令007:" + StringUtil.byte2String(b));

            //每个时间点6个字节：小时、分钟、秒、是否有时间段、设备开关、定时开关
            for (int i = 0; i < ddbClass.getTimeList().size(); i++) {
                LogUtils.i(TAG + "------------------------------------------------>" + (ddbClass.getTimeList().get(i)).toString());
                b[10+93+i * 6 + 0] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getTimeList().get(i)).getSwitchHour()));
                b[10+93+i * 6 + 1] = BCDDecode.Hex2BCD(Byte.parseByte((ddbClass.getTimeList().get(i)).getSwitchMinute()));
                b[10+93+i * 6 + 2] = 0; //秒设置成0
                // The three flags at offsets 3-5 of each entry are written as 1 for true and 0 for
                // false.
                if ((ddbClass.getTimeList().get(i)).isThereTime()){//是否有时间段
                    b[10+93+i * 6 + 3] = 1;
                }else{
                    b[10+93+i * 6 + 3] = 0;
                }
                if ((ddbClass.getTimeList().get(i)).isDeviceOpen()){
                    b[10+93+i * 6 + 4] = 1;
                }else{
                    b[10+93+i * 6 + 4] = 0;
                }
                if ((ddbClass.getTimeList().get(i)).isTimeSwitch()){
                    b[10+93+i * 6 + 5] = 1;
                }else{
                    b[10+93+i * 6 + 5] = 0;
                }
            }

            LogUtils.i("-\u53d1\u9001\u547d\u4ee4\u8bfb\u53d6\u5c0f\u8054\u52a8\u7684\u547d-------------------" + dataLen);
            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            LogUtils.i(TAG + "发送命令读取小联动的命令008:" + StringUtil.byte2String(b));
            LogUtils.i(TAG + "发送命令读取小联动的命令008:" + b.length);
            sendTimerUtils.setPeriod(50);
            sendTimerUtils.SpecifySendMessage(b,deviceIP,-1);
        } catch (Exception e) {
            LogUtils.i(TAG + "发送命令读取小联动的命令失败:" + e.getMessage());
        }
    }


    //重置小联动端口的工作数据
    public static void sendResetXLDProtWorkingData(String deviceIP, String deviceID, XLDProtDDBClass ddbClass) {
        // Sends command 0x13 in the same 274-byte frame as sendSaveXLDProtWorkingData, keeping
        // only the port and port type and zeroing everything after them.
        try {

            String highAndLowPos = BCDDecode.algorismToHEXString(270);
            byte high;
            byte low;
            if (highAndLowPos.length() <= 2) {
                low = (byte) 270;
                high = 0;
            } else {
                high = BCDDecode.HexString2Bytes(highAndLowPos)[0];
                low = BCDDecode.HexString2Bytes(highAndLowPos)[1];
            }
            int dataLen = BCDDecode.byteToInt(high, low);
            int len = dataLen + 4;

            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = high;
            b[2] = low;
            byte[] device_bytes;

            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes = BCDDecode.HexString2Bytes(deviceID);
            }
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            b[7] = 0x13;
            b[8] = Byte.valueOf(ddbClass.getPort());
            // Here the port type is trimmed before parsing, which the save sender does not do.
            b[9] = Byte.valueOf(ddbClass.getDevicePortType().toString().trim());
            // 0x106 is 262, which covers exactly indices 10-271, everything between the port type
            // and the checksum at 272. Those bytes are already 0 from allocation; the loop writes
            // the same value explicitly.
            for (int i = 0; i < 0X106; i++) {
                b[10 + i] = 0;
            }

            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            LogUtils.i(TAG + "发送命令读取小联动的命令008:" + StringUtil.byte2String(b));
            LogUtils.i(TAG + "发送命令读取小联动的命令008:" + b.length);
            sendTimerUtils.setPeriod(50);
            sendTimerUtils.SpecifySendMessage(b,deviceIP,-1);
        } catch (Exception e) {
            LogUtils.i(TAG + "发送命令读取小联动的命令失败:" + e.getMessage());
        }
    }

    /**
     * Command 0x20 with action byte 1 at index 10, followed by a two-byte volume at 11-12. The
     * length 0x0B is 5 payload bytes plus 6, giving a 15-byte frame.
     */
    public static void sendStartWorkXLDPort(String deviceIP, String deviceID,String xldPort,String xldDevice_type,String xldVolume,int index){
        try {
            int dataLen = BCDDecode.byteToInt((byte) 0, (byte) 0X0B);
            int len = dataLen+4;
            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = (byte) 0x00;
            b[2] = (byte) 0x0B;
            byte[] device_bytes;
            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes = BCDDecode.HexString2Bytes(deviceID);
            }
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            b[7] = 0x20;
            b[8] = Byte.valueOf(xldPort);
            b[9] = Byte.valueOf(xldDevice_type);
            String qdfs = BCDDecode.algorismToHEXString(Integer.valueOf(xldVolume));
            b[10] = 0x01;
            // A two-character hex string is padded with "00", so a value under 256 still fills
            // both bytes, high first.
            byte[] qdfss = BCDDecode.HexString2Bytes(qdfs.length()==2?"00"+qdfs:qdfs);
            System.arraycopy(qdfss,0,b,11,qdfss.length);
            LogUtils.i("-----------发送命令读取小联动的命令---------------------->立即工作/填充试管");
            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            LogUtils.i(TAG+"发送命令读取小联动的命令008:"+StringUtil.byte2String(b));
            LogUtils.i(TAG+"发送命令读取小联动的命令008:"+b.length);
            sendTimerUtils.setPeriod(50);
            // index goes to SpecifySendMessage unchanged; only the 0x20 senders pass a caller's
            // value here instead of -1.
            sendTimerUtils.SpecifySendMessage(b,deviceIP,index);
        }catch (Exception e){
            LogUtils.i("-----------发送命令读取小联动的命令---------------------->发送失败");
        }
    }

    /**
     * Command 0x20 with action byte 2. The length 0x0A leaves four payload bytes (port, type,
     * action, and one volume byte at 11) in a 14-byte frame whose checksum is at 12.
     */
    public static void sendStartCorrectingXLDPort(String deviceIP, String deviceID,String xldPort,String xldDevice_type,String xldVolume,int index){
        try {
            int dataLen = BCDDecode.byteToInt((byte) 0, (byte) 0X0A);
            int len = dataLen+4;

            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = (byte) 0x00;
            b[2] = (byte) 0x0A;
            byte[] device_bytes;
            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes = BCDDecode.HexString2Bytes(deviceID);
            }
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            b[7] = 0x20;
            b[8] = Byte.valueOf(xldPort);
            b[9] = Byte.valueOf(xldDevice_type);
            String qdfs = BCDDecode.algorismToHEXString(Integer.valueOf(xldVolume));
            b[10] = 0x02;
            // The volume is not padded here, so a value whose hex string has two characters fills
            // exactly the one byte at 11.
            byte[] qdfss = BCDDecode.HexString2Bytes(qdfs);
            System.arraycopy(qdfss,0,b,11,qdfss.length);
            LogUtils.i("-----------发送命令读取小联动的命令---------------------->开始校验");
            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            LogUtils.i(TAG+"发送命令读取小联动的命令008:"+StringUtil.byte2String(b));
            LogUtils.i(TAG+"发送命令读取小联动的命令008:"+b.length);
            sendTimerUtils.setPeriod(50);
            sendTimerUtils.SpecifySendMessage(b,deviceIP,index);
        }catch (Exception e){
            LogUtils.i("-----------发送命令读取小联动的命令---------------------->发送失败");
        }
    }

    /**
     * Command 0x20 with action byte 3 and a volume that may have a decimal part. The length 0x0C
     * gives six payload bytes: port 8, type 9, action 10, integer part in 11-12 and fraction at
     * 13, in a 16-byte frame.
     */
    public static void sendStartXLDPortEdit(String deviceIP, String deviceID,String xldPort,String xldDevice_type, String xldVolume, int index){
        try {
            int dataLen = BCDDecode.byteToInt((byte) 0, (byte) 0X0C);
            int len = dataLen+4;

            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = (byte) 0x00;
            b[2] = (byte) 0x0C;
            byte[] device_bytes;
            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes = BCDDecode.HexString2Bytes(deviceID);
            }
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            b[7] = 0x20;
            b[8] = Byte.valueOf(xldPort);
            b[9] = Byte.valueOf(xldDevice_type);
            b[10] = 0x03;
            LogUtils.i(TAG+"-----------ABCDEFG-------------------->"+xldVolume);
            // Without a dot, the whole string is the integer part and b[13] stays 0. A one-byte
            // result goes to 12, leaving 11 at 0; a two-byte result fills 11-12; a result of any
            // other length is not written.
            int hasDian = xldVolume.indexOf(".");
            if (hasDian<0) {
                String qdfs = BCDDecode.algorismToHEXString(Integer.valueOf(xldVolume));
                LogUtils.i(TAG+"-----------ABCDEFG-------------------->ml:"+qdfs);
                byte[] qdfss = BCDDecode.HexString2Bytes(qdfs);
                LogUtils.i(TAG+"-----------ABCDEFG-------------------->zzdByte="+qdfss.length);
                if (qdfss.length==1){
                    System.arraycopy(qdfss,0,b,12,qdfss.length);
                }else if(qdfss.length==2){
                    System.arraycopy(qdfss,0,b,11,qdfss.length);
                }
                LogUtils.i(TAG+"-----------ABCDEFG-------------------->"+ StringUtil.byte2String(b));
            }else if (hasDian>0){
                LogUtils.i(TAG+"-----------ABCDEFG-------------------->"+xldVolume.substring(0,hasDian)+"--->"+xldVolume.substring(hasDian,xldVolume.length()));
                String zzd = BCDDecode.algorismToHEXString(Integer.valueOf(xldVolume.substring(0,hasDian)));
                // The digits after the dot are parsed as one integer, so "1.5" sends 5 and "1.50"
                // sends 50 at index 13.
                String xsd = BCDDecode.algorismToHEXString(Integer.valueOf(xldVolume.substring(hasDian+1,xldVolume.length())));
                byte[] zzdByte = BCDDecode.HexString2Bytes(zzd);
                // The integer part is placed the same way as in the no-dot branch: one byte at 12,
                // or two to four bytes starting at 11.
                if (zzdByte.length<2) {
                    System.arraycopy(zzdByte, 0, b, 12, zzdByte.length);
                }else if(zzdByte.length>=2 && zzdByte.length<=4){
                    System.arraycopy(zzdByte, 0, b, 11, zzdByte.length);
                }
                LogUtils.i(TAG+"-----------ABCDEFG-------------------->"+StringUtil.byte2String(b));
                byte[] xsdByte = BCDDecode.HexString2Bytes(xsd);
                System.arraycopy(xsdByte, 0, b, 13, xsdByte.length);
                LogUtils.i(TAG+"-----------ABCDEFG-------------------->"+StringUtil.byte2String(b));
            }
            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            LogUtils.i(TAG+"发送命令读取小联动的命令008:"+StringUtil.byte2String(b));
            LogUtils.i(TAG+"发送命令读取小联动的命令008:"+b.length);
            sendTimerUtils.setPeriod(50);
            sendTimerUtils.SpecifySendMessage(b,deviceIP,index);
        }catch (Exception e){
            LogUtils.i("-----------发送命令读取小联动的命令---------------------->发送失败");
        }
    }

    /**
     * Command 0x20 with action byte 4 and no value. The length 9 covers port, type and action plus
     * the fixed 6, giving a 13-byte frame. Any exception here is dropped without logging.
     */
    public static void sendStartXLDPortStop(String deviceIP, String deviceID,String xldPort,String xldDevice_type,int index){
        try {
            int dataLen = BCDDecode.byteToInt((byte) 0, (byte) 0X09);
            int len = dataLen+4;

            byte[] b = new byte[len];
            b[0] = (byte) 0xee;
            b[1] = (byte) 0x00;
            b[2] = (byte) 0x09;
            byte[] device_bytes;
            if (deviceID.length()==7) {
                device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
            } else {
                device_bytes = BCDDecode.HexString2Bytes(deviceID);
            }
            b[3] = device_bytes[0];
            b[4] = device_bytes[1];
            b[5] = device_bytes[2];
            b[6] = device_bytes[3];
            b[7] = 0x20;
            b[8] = Byte.valueOf(xldPort);
            b[9] = Byte.valueOf(xldDevice_type);
            b[10] = 0x04;
            byte[] veriArray = new byte[b.length - 3];//去除不需参与异或的3个字节
            System.arraycopy(b, 1, veriArray, 0, veriArray.length);
            b[b.length - 2] = VerXOR(veriArray);
            b[b.length - 1] = (byte) 0xcc;
            LogUtils.i(TAG+"发送命令读取小联动的命令:"+StringUtil.byte2String(b));
            LogUtils.i(TAG+"发送命令读取小联动的命令:"+b.length);
            sendTimerUtils.setPeriod(50);
            sendTimerUtils.SpecifySendMessage(b,deviceIP,index);
        }catch (Exception e){
        }
    }

    /**
     * Returns the XOR of all bytes in data, or 0 for an empty array. The senders pass the bytes
     * from the first length byte through the last payload byte, so the header, the checksum slot
     * and the tail are never included.
     */
    public static byte VerXOR(byte[] data) {
        int xorSum = 0;

        // 计算传入的所有字节的异或值
        if (data.length > 0) {
            // data[0] is sign-extended while the later bytes are masked with 0xFF; the high bits
            // this leaves are dropped by the final cast, so the result equals the plain bytewise
            // XOR. For example, 0x00, 0x06 and 0x01 give 0x07.
            xorSum = data[0];
            for (int i = 1; i < data.length; i++) {
                xorSum ^= (data[i] & 0xFF); // 确保位被正确处理
            }
        }
        return (byte) xorSum; // 转换为byte类型
    }

}
