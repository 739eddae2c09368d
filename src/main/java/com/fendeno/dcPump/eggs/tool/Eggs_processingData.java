/*
 * Turns parsed device replies into Eggs entries held in the shared lists EggsCompareList and
 * EggsSearchLists from BaseUntil. UpdateCompareData and AddCompareData take the slices
 * EggsHandlerData cut from a 0x10 reply and decode them into the same argument list. The first
 * rewrites an existing entry by index and the second appends a new one, so the two must stay in
 * step. AddSearchData parses a search reply itself and appends an entry only when its name key is
 * new.
 */
package com.fendeno.dcPump.eggs.tool;

import com.fendeno.dcPump.eggs.entiny.Eggs;
import com.fendeno.utlis.BCDDecode;

import static com.fendeno.utlis.BaseUntil.EggsCompareList;
import static com.fendeno.utlis.BaseUntil.EggsSearchLists;

public class Eggs_processingData {

    /**
     * 集合替换数据
     * @param which
     */
    public static void UpdateCompareData(int which, byte[] buffer,String deviceName,byte[] data_time,byte[] week_time,
                                         byte[] salinity_range,String[] split,String deviceID, String cleaningTime,String matePer,String FWV,String pumpDeviceID){
        // which must be a valid index into EggsCompareList. The year text is "20" followed by
        // format2LenStr of the first date byte, so a decoded 7 gives the suffix "07". The name key
        // built here is the one EggsHandlerData matches against, so changing one format means
        // changing the other.
        EggsCompareList.get(which).updateEggs("20"+format2LenStr((int)BCDDecode.BCD2Hex(data_time[0])),
                String.valueOf(BCDDecode.BCD2Hex(data_time[1])),
                String.valueOf(BCDDecode.BCD2Hex(data_time[2])),
                String.valueOf(BCDDecode.BCD2Hex(week_time[0])),
                String.valueOf(BCDDecode.BCD2Hex(week_time[1])),
                String.valueOf(BCDDecode.BCD2Hex(week_time[2])),
                buffer[20],buffer[21],
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[0])),
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[1])),
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[2])),
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[3])),
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[2])),
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[3])),
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[0])),
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[1])),
                BCDDecode.BCD2Hex(buffer[26]),BCDDecode.BCD2Hex(buffer[27]),
                BCDDecode.BCD2Hex(buffer[28]),BCDDecode.BCD2Hex(buffer[29]),
                FWV,
                split[0].substring(1, split[0].length()-1)+"_"+deviceName,
                split[1],deviceID,matePer,cleaningTime,pumpDeviceID);
    }

    /**
     * 集合添加数据
     * @param buffer
     * @param deviceName
     * @param split
     */
    public static void AddCompareData(byte[] buffer,String deviceName,byte[] data_time,byte[] week_time,
                                      byte[] salinity_range,String[] split,String deviceID, String cleaningTime,String matePer,String FWV,String pumpDeviceID) {
        // Same decoding as UpdateCompareData, but the values go into a new Eggs appended to the
        // end of EggsCompareList. The caller chooses between the two by searching for the name key
        // first.
        EggsCompareList.add(new Eggs("20"+format2LenStr((int)BCDDecode.BCD2Hex(data_time[0])),
                String.valueOf(BCDDecode.BCD2Hex(data_time[1])),
                String.valueOf(BCDDecode.BCD2Hex(data_time[2])),
                String.valueOf(BCDDecode.BCD2Hex(week_time[0])),
                String.valueOf(BCDDecode.BCD2Hex(week_time[1])),
                String.valueOf(BCDDecode.BCD2Hex(week_time[2])),
                buffer[20],buffer[21],
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[0])),
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[1])),
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[2])),
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[3])),
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[2])),
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[3])),
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[0])),
                String.valueOf(BCDDecode.BCD2Hex(salinity_range[1])),
                BCDDecode.BCD2Hex(buffer[26]),BCDDecode.BCD2Hex(buffer[27]),
                BCDDecode.BCD2Hex(buffer[28]),BCDDecode.BCD2Hex(buffer[29]),
                FWV,//固件版本号
                split[0].substring(1, split[0].length()-1)+"_"+deviceName,
                split[1],deviceID,
                matePer,//剩余补给液百分比
                cleaningTime,//剩余过滤棉百分比
                pumpDeviceID));
    }
    /**
     * 集合添加数据
     * @param buffer
     */
    public static void AddSearchData(byte[] buffer,String devID) {
        try {
            // The name text starts at offset 19 and runs packetLength - 17 bytes. A length below
            // 17 throws NegativeArraySizeException, which the catch below absorbs, so nothing is
            // added.
            int packetLength = BCDDecode.byteToInt(buffer[1], buffer[2]);
            byte[] deviceName = new byte[packetLength - 17];
            System.arraycopy(buffer, 19, deviceName, 0, deviceName.length);
            String _deviceName = new String(deviceName,	"UTF-8");

            // Strips the first and last characters; a name under two characters throws and is
            // likewise skipped.
            String sendData = _deviceName.substring(1, _deviceName.length()-1);

            // The six UTF-8 bytes at offset 8 are joined after an underscore to form the facility
            // name key.
            byte[] pumpinfo=new byte[6];
            System.arraycopy(buffer, 8, pumpinfo, 0, pumpinfo.length);
            String thisDeviceID=new String(pumpinfo,"UTF-8");

            byte[] pumpDeviceID=new byte[4];
            System.arraycopy(buffer, 3, pumpDeviceID, 0, pumpDeviceID.length);
            String deviceID= BCDDecode.Bytes2HexString(pumpDeviceID);

            // Byte 15 becomes a one-decimal string, so a decoded 12 gives "1.2".
            int type=Integer.valueOf(BCDDecode.BCD2Hex(buffer[15]));
            String type2=(type/10)+"."+(type%10);

            // An entry is appended only when no existing entry has the same facility name; on an
            // empty list it is appended directly.
            if(!EggsSearchLists.isEmpty()){
                boolean isupdata=true;
                for(int i=0;i<EggsSearchLists.size();i++){
                    if(EggsSearchLists.get(i).getFacilityName().equals(sendData+"_"+thisDeviceID)){
                        isupdata=false;
                    }
                }
                if (isupdata) {
                    EggsSearchLists.add(new Eggs(deviceID,type2,sendData+"_"+thisDeviceID,devID));
                }
            }else{
                EggsSearchLists.add(new Eggs(deviceID,type2,sendData+"_"+thisDeviceID,devID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left-pads values below 10 with one zero: 7 gives "07", while 12 stays "12".
     */
    public static String format2LenStr(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

}
