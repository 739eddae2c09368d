/*
 * Decodes the binary replies that networked devices send back and turns each into a model object.
 * Every frame is read at fixed offsets: bytes 3-6 hold a product code rendered as hex text, and
 * bytes 8-13 an identifier read as UTF-8 text. Search replies are the one stateful path: they are
 * appended to the shared static list BaseUntil.SlSearchLists, deduplicated by name plus
 * identifier. The four schedule readers fill a fresh object and set its update flag only after a
 * full parse. The three update-reply readers instead return null when the frame is missing, too
 * short or cannot be decoded.
 */
package com.fendeno.smartLink.biz;

import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.smartLink.OtherDevice_AI.LED_AI.entiny.SmartLinkLEDDataClass;
import com.fendeno.smartLink.OtherDevice_AI.LED_AI.entiny.SmartLinkLEDDataTimeClass;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.entiny.SmartLinkSwitchClass;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.entiny.SwitchTimeClass;
import com.fendeno.smartLink.OtherDevice_AI.UpdateDevice_AI.entiny.ProgramModle;
import com.fendeno.smartLink.OtherDevice_AI.UpdateDevice_AI.entiny.ReadModle;
import com.fendeno.smartLink.OtherDevice_AI.UpdateDevice_AI.entiny.WriteModle;
import com.fendeno.smartLink.entiny.SmartLinkClass;
import com.fendeno.smartLink.entiny.SmartLinkFeederClass;
import com.fendeno.smartLink.entiny.XKDProtYMDClass;
import com.fendeno.smartLink.entiny.XLDProtDDBClass;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SmartLink_ProcessingData {

    private static String TAG = "OtherFunction_processingData";
    /**
     * 搜索设备时
     */
    public static void AddSearchData(byte[] revBuf, String IP) {
        // The whole parse sits in one try block, so a malformed reply (bad length, short buffer,
        // bad name) is printed and adds nothing to the shared list.
        try {


            String searchName = "";
            String code = "";
            String searchUnique = "";
            String versions = "";
            int device_Total_length = 0;

            // Bytes 1-2 carry a total length. The guard requires it to be at least 17 and the
            // buffer to hold total+2 bytes, because the name read below ends exactly at index
            // total+1. For example, with total 25 the name spans indices 19-26, so at least 27
            // bytes are needed.
            device_Total_length = BCDDecode.byteToInt(revBuf[1], revBuf[2]);
            if (device_Total_length < 17 || device_Total_length + 2 > revBuf.length) {
                return;
            }
            // The name field is total-17 bytes long and starts at index 19. A total of exactly 17
            // gives an empty name, which makes the substring call below throw; the catch then
            // skips the entry.
            byte[] par_addr = new byte[device_Total_length - 17];
            System.arraycopy(revBuf, 19, par_addr, 0, par_addr.length);
            String one = new String(par_addr, "UTF-8");
            // Drops the first and last character of the decoded name. A name shorter than one
            // character therefore fails here and is absorbed by the catch.
            searchName = one.substring(1, one.length() - 1);


            // The six identifier bytes are joined to the name with "_" to form the facility name,
            // which is also the deduplication key below.
            byte[] searchUnique_byte = new byte[6];
            System.arraycopy(revBuf, 8, searchUnique_byte, 0, searchUnique_byte.length);
            searchUnique = new String(searchUnique_byte, "UTF-8");

            byte[] code_byte = new byte[4];
            System.arraycopy(revBuf, 3, code_byte, 0, code_byte.length);
            code = BCDDecode.Bytes2HexString(code_byte);

            // The main version is the decoded value of byte 15.
            int VersionData = Integer.valueOf(BCDDecode.BCD2Hex(revBuf[15]));
            int VersionData_Child = 0;
            byte Ly = 0;
            // The sub-version from byte 14 is kept only when it decodes above 5, and Ly from byte
            // 17 only when it decodes above 4; otherwise both stay 0.
            if (Integer.valueOf(BCDDecode.BCD2Hex(revBuf[14])) > 5) {
                VersionData_Child = Integer.valueOf(BCDDecode.BCD2Hex(revBuf[14]));
            }

            if (Integer.valueOf(BCDDecode.BCD2Hex(revBuf[17])) > 4) {
                Ly = BCDDecode.BCD2Hex(revBuf[17]);
            }

            // Splits the decoded version into tens and units, so a decoded 23 becomes "2.3" and a
            // decoded 7 becomes "0.7".
            versions = (VersionData / 10) + "." + (VersionData % 10);
            if (BaseUntil.SlSearchLists.isEmpty()) {
                //设备列表集合添加值
                BaseUntil.SlSearchLists.add(new SmartLinkClass(code, versions, searchName + "_" + searchUnique, IP, Ly));
            } else {

                // A device already present under the same name_identifier key is not added again,
                // and its stored entry keeps the IP and version from its first reply.
                boolean isAdd = true;
                for (int i = 0; i < BaseUntil.SlSearchLists.size(); i++) {
                    if (BaseUntil.SlSearchLists.get(i).getFacilityName().equals(searchName + "_" + searchUnique)) {
                        isAdd = false;
                    }
                }
                if (isAdd) {
                    //设备列表集合添加值
                    BaseUntil.SlSearchLists.add(new SmartLinkClass(code, versions, searchName + "_" + searchUnique, IP, Ly));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads one device schedule frame into an XLDProtDDBClass. It needs at least 278 bytes,
     * because the time table ends at index 277. A shorter array throws in arraycopy, and the catch
     * returns the partly filled object with its update flag left unset.
     */
    public static XLDProtDDBClass ReadXLDProtDDBDate(byte[] date) {

        XLDProtDDBClass mDdbClass = new XLDProtDDBClass();

        try {

            byte[] byte_Code = new byte[4];
            System.arraycopy(date, 3, byte_Code, 0, byte_Code.length);
            String mChanPinCode = BCDDecode.Bytes2HexString(byte_Code);
            //十六进制的产品编码
            Long.parseLong(BCDDecode.CodetoByte(BCDDecode.HexString2Bytes(mChanPinCode)));

            // The parseLong call just above discards its result. If the converted code is not
            // numeric it throws, and control jumps to the catch before any further field is set.
            mDdbClass.setChanpinCode(mChanPinCode);

            // Byte 14 becomes the port and byte 15 the working type, each stored as decoded
            // decimal text.
            mDdbClass.setPort(String.valueOf(BCDDecode.BCD2Hex(date[14])));
            mDdbClass.setDeviceWorkingType(String.valueOf(BCDDecode.BCD2Hex(date[15])));

            //校准条码
            byte[] bitmap = new byte[17];
            // Bytes 16-32 hold a 17-byte barcode; trimming removes the padding spaces around it.
            System.arraycopy(date, 16, bitmap, 0, bitmap.length);
            String setbarcode = new String(bitmap, "UTF-8");
            mDdbClass.setDDBbarcode(setbarcode.trim());

            //容量
            byte[] volume = new byte[2];
            System.arraycopy(date, 33, volume, 0, volume.length);
            // Each two-byte field here (volume 33-34, real speed 35-36, expected speed 37-38,
            // wastage 39-40) is turned into text and parsed in base 16. If that text is "012C",
            // the parsed value is 300.
            int dataVolume = Integer.valueOf(StringUtil.byte2String(volume), 16);
            mDdbClass.setVolume(dataVolume + "");

            //实际调速
            byte[] Realpotionvalue = new byte[2];
            System.arraycopy(date, 35, Realpotionvalue, 0, Realpotionvalue.length);
            int Real = Integer.valueOf(StringUtil.byte2String(Realpotionvalue), 16);
            mDdbClass.setRealPotionvalue(Real + "");
            //期望调速
            byte[] Expectpotionvalue = new byte[2];
            System.arraycopy(date, 37, Expectpotionvalue, 0, Expectpotionvalue.length);
            int Expectdata = Integer.valueOf(StringUtil.byte2String(Expectpotionvalue), 16);

            mDdbClass.setExpectPotionvalue(Expectdata + "");
            //损耗
            byte[] Dailywastage = new byte[2];
            System.arraycopy(date, 39, Dailywastage, 0, Dailywastage.length);
            int Dailywastagedata = Integer.valueOf(StringUtil.byte2String(Dailywastage), 16);
            mDdbClass.setDailyWastage(Dailywastagedata + "");


            List<XKDProtYMDClass> ymdClassList = new ArrayList<>();
            //日历
            byte[] calendar = new byte[93];
            // The calendar is 31 entries of 3 bytes each (year, month, day), 93 bytes from offset
            // 41.
            System.arraycopy(date, 41, calendar, 0, calendar.length);
            for (int i = 0; i < 31; i++) {
                // An entry that decodes to 0/0/0 is an empty slot and is skipped.
                if (String.valueOf(BCDDecode.BCD2Hex(calendar[0 + i * 3])).equals("0") && String.valueOf(BCDDecode.BCD2Hex(calendar[1 + i * 3])).equals("0") && String.valueOf(BCDDecode.BCD2Hex(calendar[2 + i * 3])).equals("0")) {

                } else {
                    // An entry decoding to 32/32/32 replaces everything collected so far with that
                    // single unprefixed entry and sets calendarAll. Later regular entries are
                    // still appended and set the flag back to false, so the flag follows the last
                    // non-empty entry.
                    if (String.valueOf(BCDDecode.BCD2Hex(calendar[0 + i * 3])).equals("32") && String.valueOf(BCDDecode.BCD2Hex(calendar[1 + i * 3])).equals("32") && String.valueOf(BCDDecode.BCD2Hex(calendar[2 + i * 3])).equals("32")) {
                        ymdClassList.clear();
                        XKDProtYMDClass ymdClass = new XKDProtYMDClass();
                        ymdClass.setYear(String.valueOf(BCDDecode.BCD2Hex(calendar[0 + i * 3])));
                        ymdClass.setMonth(String.valueOf(BCDDecode.BCD2Hex(calendar[1 + i * 3])));
                        ymdClass.setDay(String.valueOf(BCDDecode.BCD2Hex(calendar[2 + i * 3])));
                        ymdClassList.add(ymdClass);
                        mDdbClass.setCalendarAll(true);
                        continue;
                    }
                    XKDProtYMDClass ymdClass = new XKDProtYMDClass();
                    // Regular years are two digits, so a decoded 24 is stored as "2024".
                    ymdClass.setYear("20" + String.valueOf(BCDDecode.BCD2Hex(calendar[0 + i * 3])));
                    ymdClass.setMonth(String.valueOf(BCDDecode.BCD2Hex(calendar[1 + i * 3])));
                    ymdClass.setDay(String.valueOf(BCDDecode.BCD2Hex(calendar[2 + i * 3])));
                    ymdClassList.add(ymdClass);
                    mDdbClass.setCalendarAll(false);
                }
            }

            mDdbClass.setYMDList(ymdClassList);


            //时间表
            byte[] Time = new byte[24 * 6];
            // The time table is 24 slots of 6 bytes from offset 134: hour, minute, an unused byte,
            // a two-byte amount and a loss byte.
            System.arraycopy(date, 134, Time, 0, Time.length);
            List<AqariumManualClass> timeList = new ArrayList<>();
            for (int j = 0; j < 24; j++) {
                AqariumManualClass timeClass = null;
                // A slot is kept when either hour or minute is non-zero, so a slot set to exactly
                // 00:00 is indistinguishable from an empty one and is dropped.
                if (!String.valueOf(BCDDecode.BCD2Hex(Time[0 + j * 6])).equals("0") || !String.valueOf(BCDDecode.BCD2Hex(Time[1 + j * 6])).equals("0")) {
                    LogUtils.i("-------------ReadXLDProtDDBDate----------------------->AAA");
                    timeClass = new AqariumManualClass();
                    timeClass.setOn_off(1);
                    timeClass.setManualHour(String.valueOf(BCDDecode.BCD2Hex(Time[0 + j * 6])));
                    timeClass.setManualMinute(String.valueOf(BCDDecode.BCD2Hex(Time[1 + j * 6])));

                    //添加水量
                    byte[] Feedtime = new byte[2];
                    // Slot bytes 3-4 form the amount, parsed in base 16 like the fields above.
                    System.arraycopy(Time, 3 + j * 6, Feedtime, 0, Feedtime.length);
                    int timeMlength = Integer.valueOf(StringUtil.byte2String(Feedtime), 16);
                    timeClass.setManualAddAmount(timeMlength + "");
                    LogUtils.i("-------------ReadXLDProtDDBDate----------------------->" + Time[5 + j * 6]);
                    // The loss byte is concatenated as a signed Java byte, so a raw 0xFF is stored
                    // as "-1".
                    timeClass.setManualLoss(Time[5 + j * 6] + "");

                    timeList.add(timeClass);
                }
            }
            mDdbClass.setTimeList(timeList);
            // Reached only when every step above succeeded, so callers can use the update flag to
            // tell a complete parse from a failed one.
            mDdbClass.setUPdate(true);
            LogUtils.i("-------------ReadXLDProtDDBDate----------------------->" + timeList.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }


        return mDdbClass;
    }

    /**
     * Same frame layout as the schedule reader above but without the barcode and level fields. The
     * calendar starts at 16 and the time table at 109, so at least 253 bytes are needed. Any
     * exception is swallowed silently, leaving the update flag unset.
     */
    public static SmartLinkFeederClass ReadXLDProtFdderDate(byte[] date) {

        SmartLinkFeederClass mFeederClass = new SmartLinkFeederClass();

        try {

            byte[] byte_Code = new byte[4];
            System.arraycopy(date, 3, byte_Code, 0, byte_Code.length);
            String mChanPinCode = BCDDecode.Bytes2HexString(byte_Code);
            //十六进制的产品编码
            Long.parseLong(BCDDecode.CodetoByte(BCDDecode.HexString2Bytes(mChanPinCode)));

            mFeederClass.setChanpinCode(mChanPinCode);


            mFeederClass.setmProt(String.valueOf(BCDDecode.BCD2Hex(date[14])));
            // The port type is fixed at "4" for this reply kind, rather than read from the frame.
            mFeederClass.setmProtType("4");
            mFeederClass.setmWorkType(String.valueOf(BCDDecode.BCD2Hex(date[15])));

            List<XKDProtYMDClass> ymdClassList = new ArrayList<>();

            //日历
            byte[] calendar = new byte[93];
            System.arraycopy(date, 16, calendar, 0, calendar.length);
            for (int i = 0; i < 31; i++) {
                // Written as "any of the three bytes is non-zero", which is the same test as the
                // skip-if-all-zero branch in the other readers.
                if (!String.valueOf(BCDDecode.BCD2Hex(calendar[0 + i * 3])).equals("0") || !String.valueOf(BCDDecode.BCD2Hex(calendar[1 + i * 3])).equals("0") || !String.valueOf(BCDDecode.BCD2Hex(calendar[2 + i * 3])).equals("0")) {
                    if (String.valueOf(BCDDecode.BCD2Hex(calendar[0 + i * 3])).equals("32") && String.valueOf(BCDDecode.BCD2Hex(calendar[1 + i * 3])).equals("32") && String.valueOf(BCDDecode.BCD2Hex(calendar[2 + i * 3])).equals("32")) {
                        ymdClassList.clear();
                        XKDProtYMDClass ymdClass = new XKDProtYMDClass();
                        ymdClass.setYear(String.valueOf(BCDDecode.BCD2Hex(calendar[0 + i * 3])));
                        ymdClass.setMonth(String.valueOf(BCDDecode.BCD2Hex(calendar[1 + i * 3])));
                        ymdClass.setDay(String.valueOf(BCDDecode.BCD2Hex(calendar[2 + i * 3])));
                        ymdClassList.add(ymdClass);
                        mFeederClass.setCalendarAll(true);
                        continue;
                    }
                    XKDProtYMDClass ymdClass = new XKDProtYMDClass();
                    ymdClass.setYear("20" + String.valueOf(BCDDecode.BCD2Hex(calendar[0 + i * 3])));
                    ymdClass.setMonth(String.valueOf(BCDDecode.BCD2Hex(calendar[1 + i * 3])));
                    ymdClass.setDay(String.valueOf(BCDDecode.BCD2Hex(calendar[2 + i * 3])));
                    ymdClassList.add(ymdClass);
                    mFeederClass.setCalendarAll(false);
                }
            }

            mFeederClass.setYMDList(ymdClassList);

            //时间表
            byte[] Time = new byte[24 * 6];
            // The slot layout and the keep rule match the schedule reader above: slots at exactly
            // 00:00 are dropped, and the loss byte is stored signed.
            System.arraycopy(date, 109, Time, 0, Time.length);
            List<AqariumManualClass> timeList = new ArrayList<>();
            for (int j = 0; j < 24; j++) {
                AqariumManualClass timeClass = null;
                if (!String.valueOf(BCDDecode.BCD2Hex(Time[0 + j * 6])).equals("0") || !String.valueOf(BCDDecode.BCD2Hex(Time[1 + j * 6])).equals("0")) {
                    LogUtils.i("-------------ReadXLDProtDDBDate----------------------->AAA");
                    timeClass = new AqariumManualClass();
                    timeClass.setOn_off(1);
                    timeClass.setManualHour(String.valueOf(BCDDecode.BCD2Hex(Time[0 + j * 6])));
                    timeClass.setManualMinute(String.valueOf(BCDDecode.BCD2Hex(Time[1 + j * 6])));

                    //添加水量
                    byte[] Feedtime = new byte[2];
                    System.arraycopy(Time, 3 + j * 6, Feedtime, 0, Feedtime.length);
                    int timeMlength = Integer.valueOf(StringUtil.byte2String(Feedtime), 16);
                    timeClass.setManualAddAmount(timeMlength + "");
                    LogUtils.i("-------------ReadXLDProtDDBDate----------------------->" + Time[5 + j * 6]);
                    timeClass.setManualLoss(Time[5 + j * 6] + "");

                    timeList.add(timeClass);
                }
            }
            mFeederClass.setTimeList(timeList);
            mFeederClass.setUPdate(true);

        } catch (Exception e) {
        }


        return mFeederClass;
    }

    /**
     * 获取LED时间信息
     */
    public static SmartLinkLEDDataClass ReadXLDProtLEDDate(byte[] cmd) {
        // Reads an LED brightness program: 24 slots of 6 bytes from offset 16, so at least 160
        // bytes. On failure the exception message is logged and the object comes back without its
        // update flag.
        SmartLinkLEDDataClass mSmartLinkLEDData = new SmartLinkLEDDataClass();
        try {
            byte[] byte_Code = new byte[4];
            System.arraycopy(cmd, 3, byte_Code, 0, byte_Code.length);
            String mChanPinCode = BCDDecode.Bytes2HexString(byte_Code);
            //十六进制的产品编码
            Long.parseLong(BCDDecode.CodetoByte(BCDDecode.HexString2Bytes(mChanPinCode)));

            mSmartLinkLEDData.setChanpinCode(mChanPinCode);


            mSmartLinkLEDData.setmProt(String.valueOf(BCDDecode.BCD2Hex(cmd[14])));
            // The port type is fixed at "5" for LED frames.
            mSmartLinkLEDData.setmProtType("5");
            mSmartLinkLEDData.setmWorkType(String.valueOf(BCDDecode.BCD2Hex(cmd[15])));

            List<SmartLinkLEDDataTimeClass> HMSList = new ArrayList<>();

            byte[] hms = new byte[24 * 6];
            System.arraycopy(cmd, 16, hms, 0, hms.length);
            LogUtils.i("--------------0x12---------------------->HMS_Time:" + StringUtil.byte2String(hms));

            for (int i = 0; i < 24; i++) {
                SmartLinkLEDDataTimeClass item = new SmartLinkLEDDataTimeClass();
                String time_h = String.valueOf(BCDDecode.BCD2Hex(hms[0 + i * 6]));
                String time_m = String.valueOf(BCDDecode.BCD2Hex(hms[1 + i * 6]));
                String time_s = String.valueOf(BCDDecode.BCD2Hex(hms[2 + i * 6]));
                // The progress byte is masked with 0xFF, so it reads as 0-255 rather than as a
                // signed value. Slot bytes 4-5 are not read.
                String progress = (hms[3 + i * 6] & 0xFF) + "";
                LogUtils.i("--------------0x12---------------------->HMS_Time:" + progress);
                // The first slot is always kept, even at 00:00, so the list always starts with one
                // point. Later slots are kept only when hour or minute is non-zero.
                if (i == 0) {
                    item.setmLEDHour(time_h);
                    item.setmLEDMin(time_m);
                    item.setmLEDMs(time_s);
                    item.setmLEDProgress(progress);
                    HMSList.add(item);
                } else if (!time_h.equals("0") || !time_m.equals("0")) {
                    item.setmLEDHour(time_h);
                    item.setmLEDMin(time_m);
                    item.setmLEDMs(time_s);
                    item.setmLEDProgress(progress);
                    HMSList.add(item);
                }
            }
            mSmartLinkLEDData.setHMSList(HMSList);

            mSmartLinkLEDData.setUPdate(true);

        } catch (Exception e) {
            LogUtils.i("--------0x12---------------->异常：" + e.getMessage());
        }
        return mSmartLinkLEDData;
    }

    //更新开关模式
    public static SmartLinkSwitchClass ReadXLDProtSwitchDate(byte[] date) {

        // Reads a timed-switch schedule using the same calendar offset (16) and time offset (109)
        // as the feeder reader, so at least 253 bytes are needed. Failures are swallowed and leave
        // the update flag unset.
        SmartLinkSwitchClass mSwitchClass = new SmartLinkSwitchClass();

        try {

            byte[] byte_Code = new byte[4];
            System.arraycopy(date, 3, byte_Code, 0, byte_Code.length);
            String mChanPinCode = BCDDecode.Bytes2HexString(byte_Code);
            //十六进制的产品编码
            Long.parseLong(BCDDecode.CodetoByte(BCDDecode.HexString2Bytes(mChanPinCode)));

            mSwitchClass.setChanpinCode(mChanPinCode);

            mSwitchClass.setmProt(String.valueOf(BCDDecode.BCD2Hex(date[14])));
            // The port type is fixed at "6" for switch frames.
            mSwitchClass.setmProtType("6");
            mSwitchClass.setmWorkType(String.valueOf(BCDDecode.BCD2Hex(date[15])));


            List<XKDProtYMDClass> ymdClassList = new ArrayList<>();
            //日历
            byte[] calendar = new byte[93];
            System.arraycopy(date, 16, calendar, 0, calendar.length);
            for (int i = 0; i < 31; i++) {
                if (String.valueOf(BCDDecode.BCD2Hex(calendar[0 + i * 3])).equals("0") && String.valueOf(BCDDecode.BCD2Hex(calendar[1 + i * 3])).equals("0") && String.valueOf(BCDDecode.BCD2Hex(calendar[2 + i * 3])).equals("0")) {

                } else {
                    if (String.valueOf(BCDDecode.BCD2Hex(calendar[0 + i * 3])).equals("32") && String.valueOf(BCDDecode.BCD2Hex(calendar[1 + i * 3])).equals("32") && String.valueOf(BCDDecode.BCD2Hex(calendar[2 + i * 3])).equals("32")) {
                        ymdClassList.clear();
                        XKDProtYMDClass ymdClass = new XKDProtYMDClass();
                        ymdClass.setYear(String.valueOf(BCDDecode.BCD2Hex(calendar[0 + i * 3])));
                        ymdClass.setMonth(String.valueOf(BCDDecode.BCD2Hex(calendar[1 + i * 3])));
                        ymdClass.setDay(String.valueOf(BCDDecode.BCD2Hex(calendar[2 + i * 3])));
                        ymdClassList.add(ymdClass);
                        mSwitchClass.setCalendarAll(true);
                        continue;
                    }
                    XKDProtYMDClass ymdClass = new XKDProtYMDClass();
                    ymdClass.setYear("20" + String.valueOf(BCDDecode.BCD2Hex(calendar[0 + i * 3])));
                    ymdClass.setMonth(String.valueOf(BCDDecode.BCD2Hex(calendar[1 + i * 3])));
                    ymdClass.setDay(String.valueOf(BCDDecode.BCD2Hex(calendar[2 + i * 3])));
                    ymdClassList.add(ymdClass);
                    mSwitchClass.setCalendarAll(false);
                }
            }

            mSwitchClass.setYMDList(ymdClassList);
            //时间表
            byte[] Time = new byte[24 * 6];
            System.arraycopy(date, 109, Time, 0, Time.length);
            List<SwitchTimeClass> timeList = new ArrayList<>();
            for (int j = 0; j < 24; j++) {
                SwitchTimeClass timeClass = null;
                if (!String.valueOf(BCDDecode.BCD2Hex(Time[0 + j * 6])).equals("0") || !String.valueOf(BCDDecode.BCD2Hex(Time[1 + j * 6])).equals("0")) {
                    LogUtils.i("-------------ReadXLDProtDDBDate----------------------->AAA");
                    timeClass = new SwitchTimeClass();
                    timeClass.setSwitchHour(String.valueOf(BCDDecode.BCD2Hex(Time[0 + j * 6])));
                    timeClass.setSwitchMinute(String.valueOf(BCDDecode.BCD2Hex(Time[1 + j * 6])));
                    // Unlike the dosing slots, slot byte 2 is read here, as seconds.
                    timeClass.setSwitchMs(String.valueOf(BCDDecode.BCD2Hex(Time[2 + j * 6])));

                    // Each of the three flag bytes counts as true only when it equals exactly 1;
                    // 0, 2 or 0xFF all read as false.
                    if (Time[3 + j * 6] == 1) {
                        timeClass.setThereTime(true);
                    } else {
                        timeClass.setThereTime(false);
                    }

                    if (Time[4 + j * 6] == 1) {
                        timeClass.setDeviceOpen(true);
                    } else {
                        timeClass.setDeviceOpen(false);
                    }

                    if (Time[5 + j * 6] == 1) {
                        timeClass.setTimeSwitch(true);
                    } else {
                        timeClass.setTimeSwitch(false);
                    }
                    timeList.add(timeClass);

                }
            }
            mSwitchClass.setTimeList(timeList);
            mSwitchClass.setUPdate(true);

        } catch (Exception e) {
        }


        return mSwitchClass;
    }

    /**
     * 返回的程序代码信息返回
     */
    public static ProgramModle SuccessPrograMes(byte[] revBuf, String IP) {

        // Index 24 is the last byte read, so 25 bytes is the minimum; a null or shorter buffer
        // returns null before any parsing.
        if (revBuf == null || revBuf.length < 25) {
            return null;
        }
        try {
            ProgramModle mData = new ProgramModle();

            byte[] code = new byte[4];
            System.arraycopy(revBuf, 3, code, 0, code.length);
            String old_code = BCDDecode.Bytes2HexString(code);
            byte[] old_id = new byte[6];
            System.arraycopy(revBuf, 8, old_id, 0, old_id.length);
            String old_Id_string = new String(old_id, "UTF-8");
            // Version and boot version are stored as plain decoded numbers, without the "x.y"
            // split used for search replies.
            int old_version = BCDDecode.BCD2Hex(revBuf[14]);
            String old_version_string = old_version + "";
            int boot_version = BCDDecode.BCD2Hex(revBuf[15]);
            String boot_version_string = boot_version + "";
            // Bytes 16-19 are kept as an 8-character hex string. Byte 20 is the size, and bytes
            // 21-24 are copied into the four reserved fields.
            byte[] old_Flash = new byte[4];
            System.arraycopy(revBuf, 16, old_Flash, 0, old_Flash.length);
            String old_Flash_string = BCDDecode.Bytes2HexString(old_Flash);
            int old_size = BCDDecode.BCD2Hex(revBuf[20]);
            String old_size_string = old_size + "";
            int reserved_byte0 = BCDDecode.BCD2Hex(revBuf[21]);
            String reserved_byte0_string = reserved_byte0 + "";
            int reserved_byte1 = BCDDecode.BCD2Hex(revBuf[22]);
            String reserved_byte1_string = reserved_byte1 + "";
            int reserved_byte2 = BCDDecode.BCD2Hex(revBuf[23]);
            String reserved_byte2_string = reserved_byte2 + "";
            int reserved_byte3 = BCDDecode.BCD2Hex(revBuf[24]);
            String reserved_byte3_string = reserved_byte3 + "";
            mData.setDevice_program_code(old_code + "");
            mData.setDevice_program_id(old_Id_string);
            mData.setDevice_boot_version(boot_version_string);
            mData.setDevice_program_version(old_version_string);
            mData.setDevice_Flash(old_Flash_string);
            mData.setDevice_Flash_size(old_size_string);
            mData.setDevice_reserved_byte0(reserved_byte0_string);
            mData.setDevice_reserved_byte1(reserved_byte1_string);
            mData.setDevice_reserved_byte2(reserved_byte2_string);
            mData.setDevice_reserved_byte3(reserved_byte3_string);
            mData.setIp(IP);
            LogUtils.i("SuccessMes----------------------------->" + mData.toString());
            // Byte 7, between the code and the identifier, is not read by this or any other reader
            // here.
            return mData;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 写入数据成功和失败返回
     */
    public static WriteModle SuccessWriteMes(byte[] revBuf, String IP) {
        // Byte 16 is the last one read, so 17 bytes is the minimum. Null or shorter input gives
        // null.
        if (revBuf == null || revBuf.length < 17) {
            return null;
        }
        try {
            WriteModle mData = new WriteModle();

            byte[] code = new byte[4];
            System.arraycopy(revBuf, 3, code, 0, code.length);
            String old_code = BCDDecode.Bytes2HexString(code);
            byte[] old_id = new byte[6];
            System.arraycopy(revBuf, 8, old_id, 0, old_id.length);
            String old_Id_string = new String(old_id, "UTF-8");
            byte[] frequencyBytes = new byte[2];
            System.arraycopy(revBuf, 14, frequencyBytes, 0, frequencyBytes.length);
            String frequencyHex = BCDDecode.Bytes2HexString(frequencyBytes);
            LogUtils.i("SuccessMes：" + frequencyHex);
            // The error code is the decoded value of byte 16, stored as text.
            int writeError = BCDDecode.BCD2Hex(revBuf[16]);
            String writeErrorString = writeError + "";

            mData.setWrite_code(old_code + "");
            // Bytes 14-15 become the frequency count. Byte 16 is stored as the write error code.
            mData.setWrite_frequency(BCDDecode.hexStringToAlgorism(frequencyHex) + "");
            mData.setWrite_id(old_Id_string);
            mData.setWrite_errer(writeErrorString);
            mData.setWrite_ip(IP);
            LogUtils.i("SuccessMes：" + StringUtil.byte2String(revBuf));
            LogUtils.i("SuccessMes：" + mData.toString());



            return mData;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the identifier cannot be decoded as UTF-8; a caller must treat null as
        // "no usable reply".
        return null;
    }

    /**
     * 读数据成功和失败返回
     */
    public static ReadModle SuccessReadMes(byte[] revBuf, String IP) {
        // This reader has no length guard. It needs at least 528 bytes, because the payload ends
        // at index 527, and a null or shorter buffer throws into the catch and yields null.
        try {
            ReadModle mData = new ReadModle();

            byte[] code = new byte[4];
            System.arraycopy(revBuf, 3, code, 0, code.length);
            String old_code = BCDDecode.Bytes2HexString(code);
            byte[] old_id = new byte[6];
            System.arraycopy(revBuf, 8, old_id, 0, old_id.length);
            String old_Id_string = new String(old_id, "UTF-8");
            byte[] frequencyBytes = new byte[2];
            System.arraycopy(revBuf, 14, frequencyBytes, 0, frequencyBytes.length);
            String frequencyHex = BCDDecode.Bytes2HexString(frequencyBytes);
            LogUtils.i("SuccessMes：" + frequencyHex);
            byte[] data = new byte[512];
            // The 512-byte payload starting at index 16 is copied into a new array, which is what
            // the model receives.
            System.arraycopy(revBuf, 16, data, 0, data.length);
            LogUtils.i("SuccessReadMes----------------------->" + StringUtil.byte2String(data));

            mData.setRead_code(old_code + "");
            mData.setRead_frequency(BCDDecode.hexStringToAlgorism(frequencyHex) + "");
            mData.setRead_id(old_Id_string);
            mData.setRead_ip(IP);
            mData.setRead_data(data);
            LogUtils.i("SuccessReadMes：" + StringUtil.byte2String(data));

            LogUtils.i("SuccessReadMes----------------------->" + frequencyHex);
            return mData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
