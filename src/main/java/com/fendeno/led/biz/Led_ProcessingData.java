/*
 * Parses byte frames received from LED fixtures and records each one in the shared lists on
 * BaseUntil: AddSearchDate adds one search result per distinct fixture, and AddListData decodes a
 * full status frame into an LEDTarget appended to LEDCompareList. AddListData creates the three
 * static fields fresh on each call and then calls initTimes, which fills them. initTimes therefore
 * depends on that setup and must not run first. Multi-byte fields are BCD-coded through BCDDecode,
 * and the byte 0xAA in a level position means 100. Every method catches and prints its own
 * exceptions, so a short frame leaves partial or no results instead of failing the caller.
 */
package com.fendeno.led.biz;

import com.fendeno.led.entiny.LEDChannelValues;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.led.entiny.LEDTimeChannelValues;
import com.fendeno.led.entiny.classLights;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToolUtli;

import java.util.ArrayList;
import java.util.List;

public class Led_ProcessingData {


    /**
     * Prefix used only in the version log line.
     */
    private static String TAG = "Led_ProcessingData";
    /**
     * Minutes per time slot from the latest AddListData call; getTimesrange returns this same
     * array, not a copy.
     */
    private static int[] timesrange;
    /**
     * Four channel levels per slot, defaulted to 50 and then overwritten by initTimes.
     */
    private static classLights[] lightranges;
    /**
     * One entry per time slot, appended in slot order by initTimes, so entry i belongs to slot i.
     */
    private static List<LEDTimeChannelValues> ledList;

    /**
     * Records a discovered fixture unless one with the same "name_hardware" key is already in
     * LEDSearchLists; a malformed frame throws inside the try and nothing is added.
     */
    public static void AddSearchDate(byte[] revData, String ip) {
        try {
            byte[] romb = revData;
            // The name length is the length read from bytes 1-2 minus 17, and the name starts at
            // offset 19; a declared length below 17 gives a negative size and the frame is dropped
            // by the catch.
            byte[] name = new byte[(BCDDecode.byteToInt(romb[1], romb[2])) - 17];
            System.arraycopy(romb, 19, name, 0, name.length);
            String facilityName = new String(name, "UTF-8");
            // Drops the first and last characters of the decoded name.
            String topname = facilityName.substring(1, facilityName.length() - 1);
            byte[] hardware = new byte[6];
            System.arraycopy(romb, 8, hardware, 0, hardware.length);
            String hardwareNo = new String(hardware, "UTF-8");
            // A decoded byte of 23 gives version "2.3": the tens digit becomes the major part and
            // the ones digit the minor part.
            int tem = Integer.valueOf(BCDDecode.BCD2Hex(romb[15]));
            String version = (tem / 10) + "." + (tem % 10);

            if (!BaseUntil.LEDSearchLists.isEmpty()) {
                // Stays true only when no existing entry has the same key, so duplicates are
                // ignored.
                boolean iscontain = true;
                for (int i = 0; i < BaseUntil.LEDSearchLists.size(); i++) {
                    String s = BaseUntil.LEDSearchLists.get(i).getFacilityName();
                    if (s.equals(topname + "_" + hardwareNo)) {
                        iscontain = false;
                    }
                }
                if (iscontain) {
                    // New search entries are addressed to the limited broadcast address rather
                    // than a unicast one.
                    BaseUntil.LEDSearchLists.add(new LEDTarget(version, topname + "_" + hardwareNo, "255.255.255.255"));
                }
            } else {
                BaseUntil.LEDSearchLists.add(new LEDTarget(version, topname + "_" + hardwareNo, "255.255.255.255"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds one LEDTarget from a status frame and appends it to LEDCompareList. purpvalu must
     * hold 4 bytes, date and time 3 each, and foratNo 2 strings.
     */
    public static void AddListData(byte[] romb, String ipaddress,byte[] date,byte[] time,byte[] purpvalu,String[]foratNo, String recentstatus) {


        try {
            // Fresh arrays on each call, so every LEDTarget added keeps its own arrays and list,
            // and later calls do not change it.
            timesrange = new int[6];
            lightranges = new classLights[5];
            ledList = new ArrayList<LEDTimeChannelValues>();

            for (int i = 0; i < lightranges.length; i++) {
                lightranges[i] = new classLights();
                lightranges[i].whitevalue = 50;
                lightranges[i].bluevalue = 50;
                lightranges[i].colorvalue = 50;
                lightranges[i].purplevalue = 50;
            }


            // Per slot there are 4 time bytes plus one level byte per channel; with 5 slots and 4
            // channels this is 20 + 20 = 40 bytes, copied from offset 20.
            byte[] timestemp = new byte[(BaseUntil.TIME_SLOT * 4) + (BaseUntil.SEEKBAR_PROGRESS * BaseUntil.TIME_SLOT)];
            LogUtils.i("-------initTimes------------>" + (BaseUntil.TIME_SLOT * 4) + "---->" + BaseUntil.SEEKBAR_PROGRESS);
            LogUtils.i("-------initTimes------------>" + (BaseUntil.TIME_SLOT * 4) + "---->" + (BaseUntil.SEEKBAR_PROGRESS * BaseUntil.TIME_SLOT) + "=" + ((BaseUntil.TIME_SLOT * 4) + (BaseUntil.SEEKBAR_PROGRESS * BaseUntil.TIME_SLOT)));
            System.arraycopy(romb, 20, timestemp, 0, timestemp.length);

            // initTimes catches its own errors, so this method still adds a target even if the
            // slot data was only partly decoded.
            initTimes(timestemp);

            boolean isTime;
            byte songpermin = -1, songper9050s = -1, fanget = -1, fan24h = -1;
            // Any of the four bytes equal to 0xFF marks the four values as absent; they then stay
            // -1 and isTime is false.
            if (((purpvalu[0] & 0xFF) == 0xFF) || ((purpvalu[1] & 0xFF) == 0xFF) || ((purpvalu[2] & 0xFF) == 0xFF) || ((purpvalu[3] & 0xFF) == 0xFF)) {
                isTime = false;
            } else {
                isTime = true;

                songpermin = BCDDecode.BCD2Hex(purpvalu[0]);
                songper9050s = BCDDecode.BCD2Hex(purpvalu[1]);
                fanget = BCDDecode.BCD2Hex(purpvalu[2]);
                fan24h = BCDDecode.BCD2Hex(purpvalu[3]);
            }

            int tem = Integer.valueOf(BCDDecode.BCD2Hex(romb[(BaseUntil.mMark + 74)]));
            String version = (tem / 10) + "." + (tem % 10);
            LogUtils.i(TAG + "版本号：" + version);


            // Each date and time byte must be below 0x80 (non-negative as a signed byte);
            // otherwise a fixed fallback timestamp is stored and LEDTimeError is set.
            if (date[0] >= 0 && date[1] >= 0 && date[2] >= 0 && time[0] >= 0 && time[1] >= 0 && time[2] >= 0) {
                BaseUntil.LEDTimeError = false;


                // The year is "20" plus a two-digit value, so 5 becomes "2005", while month, day
                // and time are not zero-padded. Only the byte at mMark+61 is BCD-decoded; the
                // bytes at mMark+60 and mMark+62 to mMark+66 are passed raw. The name is
                // foratNo[0] without its first and last characters, joined to the IP with "_".
                BaseUntil.LEDCompareList.add(new LEDTarget("20" + format2LenStr(BCDDecode.BCD2Hex(date[0])), String.valueOf(BCDDecode.BCD2Hex(date[1])), String.valueOf(BCDDecode.BCD2Hex(date[2])), String.valueOf(BCDDecode.BCD2Hex(time[0])), String.valueOf(BCDDecode.BCD2Hex(time[1])), String.valueOf(BCDDecode.BCD2Hex(time[2])), timesrange, lightranges, romb[(BaseUntil.mMark + 60)], BCDDecode.BCD2Hex(romb[(BaseUntil.mMark + 61)]), romb[(BaseUntil.mMark + 62)], romb[BaseUntil.mMark + 63], romb[BaseUntil.mMark + 64], romb[BaseUntil.mMark + 65], romb[BaseUntil.mMark + 66], songpermin, songper9050s, fanget, fan24h, version, foratNo[0].substring(1, foratNo[0].length() - 1) + "_" + ipaddress, foratNo[1], isTime, recentstatus,ledList));


            } else {
                BaseUntil.LEDTimeError = true;


                BaseUntil.LEDCompareList.add(new LEDTarget("2000", "01", "01", "00", "00", "00", timesrange, lightranges, romb[(BaseUntil.mMark + 60)], BCDDecode.BCD2Hex(romb[(BaseUntil.mMark + 61)]), romb[(BaseUntil.mMark + 62)], romb[BaseUntil.mMark + 63], romb[BaseUntil.mMark + 64], romb[BaseUntil.mMark + 65], romb[BaseUntil.mMark + 66], songpermin, songper9050s, fanget, fan24h, version, foratNo[0].substring(1, foratNo[0].length() - 1) + "_" + ipaddress, foratNo[1], isTime, recentstatus,ledList));

            }

        } catch (Exception e) {
            e.printStackTrace();


        }


    }

    /**
     * Decodes the slot schedule into timesrange, ledList and lightranges. It requires AddListData
     * to have created them; otherwise the NullPointerException is only printed.
     */
    public static void initTimes(byte[] times) {


        try {
            LogUtils.i("----------initTimes--------------->" + "这个5是指五个时间段" + " " + StringUtil.byte2String(times));
            for (int i = 0; i < BaseUntil.TIME_SLOT; i++) {
                // The mask turns the signed decoded byte into 0..255.
                int open_hour = BCDDecode.BCD2Hex(times[(i * 4) + 0]) & 0x000000FF;
                int open_minute = BCDDecode.BCD2Hex(times[(i * 4) + 1]) & 0x000000FF;
                int close_hour = BCDDecode.BCD2Hex(times[(i * 4) + 2]) & 0x000000FF;
                int close_minute = BCDDecode.BCD2Hex(times[(i * 4) + 3]) & 0x000000FF;

                int openminutes = (open_hour * 60) + open_minute;
                int closeminutes = (close_hour * 60) + close_minute;
                int addminutes = closeminutes - openminutes;
                // A close time earlier than the open time wraps past midnight: open 22:00 (1320)
                // and close 06:30 (390) give 390 + 1440 - 1320 = 510 minutes. Equal times give 0.
                if (addminutes < 0) {
                    timesrange[i] = (closeminutes + 1440) - openminutes;
                } else {
                    timesrange[i] = addminutes;
                }


                LEDTimeChannelValues ledTimeChannelValues = new LEDTimeChannelValues();
                ledTimeChannelValues.setTimeType("" + i);
                ledTimeChannelValues.setTimeValues("" + timesrange[i]);
                ledList.add(ledTimeChannelValues);
                List<LEDChannelValues> lists = new ArrayList<LEDChannelValues>();
                for (int j = 0; j < BaseUntil.SEEKBAR_PROGRESS; j++) {
                    // Channel j of slot i is at offset TIME_SLOT*4 + SEEKBAR_PROGRESS*i + j; 0xAA
                    // means full level 100, and any other byte is BCD-decoded.
                    if (((times[(BaseUntil.TIME_SLOT * 4) + j + (BaseUntil.SEEKBAR_PROGRESS * i)] & 0xFF) == 0xAA)) {
                        byte tem = 100;
                        LEDChannelValues channelTimeChannelValues = new LEDChannelValues();
                        channelTimeChannelValues.setSeekBerProgress(tem);
                        channelTimeChannelValues.setTimeType("" + i);
                        channelTimeChannelValues.setChannel(ToolUtli.Letter[j]);
                        channelTimeChannelValues.setChannelColor("当前模式" + i + "----Greed--->当前通道" + ToolUtli.Letter[j]);
                        lists.add(channelTimeChannelValues);
                        LogUtils.i("------解析模式数据--" + ((BaseUntil.TIME_SLOT * 4) + j) + "------------->" + "tem=" + BCDDecode.Bytes2HexString(times[(BaseUntil.TIME_SLOT * 4) + j + (BaseUntil.SEEKBAR_PROGRESS * i)]));
                    } else {
                        byte tem = BCDDecode.BCD2Hex(times[(BaseUntil.TIME_SLOT * 4) + j + (BaseUntil.SEEKBAR_PROGRESS * i)]);
                        LEDChannelValues channelTimeChannelValues = new LEDChannelValues();
                        channelTimeChannelValues.setSeekBerProgress(tem);
                        channelTimeChannelValues.setTimeType("" + i);
                        channelTimeChannelValues.setChannel(ToolUtli.Letter[j]);
                        channelTimeChannelValues.setChannelColor("当前模式" + i + "----Greed--->当前通道" + ToolUtli.Letter[j]);
                        lists.add(channelTimeChannelValues);
                        LogUtils.i("------解析模式数据--" + ((BaseUntil.TIME_SLOT * 4) + j) + "------------->" + "tem=" + BCDDecode.Bytes2HexString(times[(BaseUntil.TIME_SLOT * 4) + j + (BaseUntil.SEEKBAR_PROGRESS * i)]));
                    }

                }
                // Correct only because ledList started empty, so index i is the entry just added
                // for this slot.
                ledList.get(i).setList(lists);
            }
            LogUtils.i("-------------解析模式数据------------------------>" + ledList.toString());
            // Fixed at five slots of four bytes each from offset 20, read in the order white,
            // blue, color, purple; 0xAA again means 100.
            for (int i = 0; i < 5; i++) {
                if (((times[i * 4 + 20] & 0xFF) == 0xAA)) {
                    lightranges[i].whitevalue = 100;
                } else {
                    lightranges[i].whitevalue = BCDDecode.BCD2Hex(times[i * 4 + 20]);
                }
                if (((times[i * 4 + 21] & 0xFF) == 0xAA)) {
                    lightranges[i].bluevalue = 100;
                } else {
                    lightranges[i].bluevalue = BCDDecode.BCD2Hex(times[i * 4 + 21]);
                }
                if (((times[i * 4 + 22] & 0xFF) == 0xAA)) {
                    lightranges[i].colorvalue = 100;
                } else {
                    lightranges[i].colorvalue = BCDDecode.BCD2Hex(times[i * 4 + 22]);
                }
                if (((times[i * 4 + 23] & 0xFF) == 0xAA)) {
                    lightranges[i].purplevalue = 100;
                } else {
                    lightranges[i].purplevalue = BCDDecode.BCD2Hex(times[i * 4 + 23]);
                }


            }


        } catch (Exception e) {
            e.printStackTrace();


        }


    }

    public static int[] getTimesrange() {
        return timesrange;
    }

    public static classLights[] getLightranges() {
        return lightranges;
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 gives "07" and 12 gives "12".
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }





}
