/*
 * Parses search replies and read replies into UpWaterBen records appended to the shared BaseUntil
 * lists. Search entries are skipped when their facility name is already listed, and read entries
 * are deduplicated by the caller. Fields are taken at fixed byte offsets, and several are run
 * through BCDDecode.BCD2Hex.
 */
package com.fendeno.dcPump.biz;

import com.fendeno.dcPump.entiny.UpWaterBen;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;

public class Dcpump_processingData {

    public Dcpump_processingData() {
        super();
    }

    /*添加搜索到的设备*/
    public static void AddSearchData(byte[] data, String hexIPString) {
        try {
            int len = BCDDecode.byteToInt(data[1], data[2]);
            byte[] devivename2 = new byte[len - 17];
            System.arraycopy(data, 19, devivename2, 0, devivename2.length);
            String devivename = new String(devivename2, "UTF-8");
            String pumpname = devivename.substring(1, devivename.length() - 1);
            //名称
            byte[] devivemac = new byte[6];
            // Bytes 8..13 decoded as UTF-8 form the second half of the facility name key.
            System.arraycopy(data, 8, devivemac, 0, devivemac.length);
            String deviveMac = new String(devivemac, "UTF-8");
            //获取设备ID byte类型数组
            byte[] deviveid = new byte[4];
            System.arraycopy(data, 3, deviveid, 0, deviveid.length);
            String deviveID = BCDDecode.Bytes2HexString(deviveid);
            // The BCD2Hex value of byte 15, read as an integer, is split into tens and units, e.g.
            // 23 becomes "2.3".
            int Version = Integer.valueOf(BCDDecode.BCD2Hex(data[15]));
            String firmwareVersion = (Version / 10) + "." + (Version % 10);
            if (!BaseUntil.DcpumpsearchLists.isEmpty()) {

                //遍历当前集合是否已添加该设备
                boolean isExist = true;
                // isExist stays true only if no entry has the same name_mac key, so repeated
                // search replies add one entry.
                for (int i = 0; i < BaseUntil.DcpumpsearchLists.size(); i++) {
                    if (BaseUntil.DcpumpsearchLists.get(i)
                            .getFacilityName()
                            .equals(pumpname + "_" + deviveMac)) {
                        isExist = false;
                    }
                }
                if (isExist) {
                    BaseUntil.DcpumpsearchLists.add(new UpWaterBen(deviveID, firmwareVersion, pumpname + "_"
                            + deviveMac, hexIPString));
                }
            } else {
                BaseUntil.DcpumpsearchLists.add(new UpWaterBen(deviveID, firmwareVersion, pumpname + "_"
                        + deviveMac, hexIPString));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*添加搜索到设备水泵参数*/
    public static void AddCompareData(byte[] data, String pumpname, byte[] date, byte[] time, byte[] pumpdata, String[] strings, String hexIPString, String deviveID) {
        /*添加水泵全参数信息类对象*/
        int Version = Integer.valueOf(BCDDecode.BCD2Hex(data[33]));
        // Same split as the search path, using byte 33, e.g. 14 gives "1.4".
        String firmwareVersion = (Version / 10) + "." + (Version % 10);
        // Java bytes are signed, so a date or time byte with its high bit set is negative. In that
        // case the placeholder 2000-01-01 00:00:00 is stored. Otherwise the year is "20" plus the
        // padded BCD2Hex value, e.g. 5 gives "2005".
        if (date[0] >= 0 && date[1] >= 0 && date[2] >= 0 && time[0] >= 0 && time[1] >= 0 && time[2] >= 0) {
            BaseUntil.DcPumpCompareList.add(new UpWaterBen("20" + format2LenStr(BCDDecode
                    .BCD2Hex(date[0])), String.valueOf(BCDDecode.BCD2Hex(date[1])),
                    String.valueOf(BCDDecode.BCD2Hex(date[2])), String
                    .valueOf(BCDDecode.BCD2Hex(time[0])), String
                    .valueOf(BCDDecode.BCD2Hex(time[1])), String.valueOf(BCDDecode
                    .BCD2Hex(time[2])), data[20], data[21], String.valueOf(BCDDecode
                    .BCD2Hex(pumpdata[0])), String.valueOf(BCDDecode.BCD2Hex(pumpdata[1])),
                    String.valueOf(BCDDecode.BCD2Hex(pumpdata[2])), String
                    .valueOf(BCDDecode.BCD2Hex(pumpdata[3])), String
                    .valueOf(BCDDecode.BCD2Hex(pumpdata[2])), String
                    .valueOf(BCDDecode.BCD2Hex(pumpdata[3])), String
                    .valueOf(BCDDecode.BCD2Hex(pumpdata[0])), String
                    .valueOf(BCDDecode.BCD2Hex(pumpdata[1])), BCDDecode.BCD2Hex(data[26]),
                    BCDDecode.BCD2Hex(data[27]), BCDDecode.BCD2Hex(data[28]), BCDDecode
                    .BCD2Hex(data[29]), firmwareVersion, strings[0].substring(1, strings[0].length() - 1) + "_" + pumpname, strings[1], hexIPString, deviveID));
        } else {

            // Apart from date and time, the arguments match the branch above: raw bytes 20 and 21,
            // pumpdata in the order 0,1,2,3,2,3,0,1, bytes 26..29, then version, key, strings[1],
            // IP and ID.
            BaseUntil.DcPumpCompareList.add(new UpWaterBen("2000", "01", "01",
                    "00", "00", "00", data[20], data[21], String.valueOf(BCDDecode
                    .BCD2Hex(pumpdata[0])), String.valueOf(BCDDecode.BCD2Hex(pumpdata[1])),
                    String.valueOf(BCDDecode.BCD2Hex(pumpdata[2])), String
                    .valueOf(BCDDecode.BCD2Hex(pumpdata[3])), String
                    .valueOf(BCDDecode.BCD2Hex(pumpdata[2])), String
                    .valueOf(BCDDecode.BCD2Hex(pumpdata[3])), String
                    .valueOf(BCDDecode.BCD2Hex(pumpdata[0])), String
                    .valueOf(BCDDecode.BCD2Hex(pumpdata[1])), BCDDecode.BCD2Hex(data[26]),
                    BCDDecode.BCD2Hex(data[27]), BCDDecode.BCD2Hex(data[28]), BCDDecode
                    .BCD2Hex(data[29]), firmwareVersion, strings[0].substring(1, strings[0].length() - 1) + "_" + pumpname, strings[1], hexIPString, deviveID));


        }

    }

    /**
     * 日期格式化当</br>
     * < 10 为两位格式化
     */
    public static String format2LenStr(int num) {
        // Values below 10, negatives included, get a leading "0", e.g. 7 gives "07" while 12 stays
        // "12".
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

}
