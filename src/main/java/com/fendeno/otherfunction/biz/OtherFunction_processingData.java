/*
 * Decodes two kinds of device reply into CalciumReactorClass entries held in shared lists on
 * BaseUntil. AddSearchData parses a search reply itself and adds it to CalciumReactorSearchList.
 * AddCompareData receives fields already cut out by OtherFunctionHandlerData for code 16 and adds
 * one entry to CalciumReactorCompareList, leaving the duplicate check to its caller. Entries are
 * keyed by name_ID, and format2LenStr pads the two-digit year.
 */
package com.fendeno.otherfunction.biz;

import com.fendeno.otherfunction.entiny.CalciumReactorClass;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;

public class OtherFunction_processingData {
	private static String TAG = OtherFunction_processingData.class.getSimpleName();

	/**
	 * 解析和添加扫描到的数据
	 * 
	 * @param info
	 * @param addressString
	 */
	public static void AddSearchData(byte[] info, String addressString) {
		// Any exception is swallowed, such as a frame shorter than the declared name or a length
		// under 17 giving a negative array size, so a bad reply simply adds nothing.
		try {
			// The name runs from byte 19 for lengthSence - 17 bytes, ending at index lengthSence +
			// 2; for example 25 gives an 8-byte name at 19..26, so info needs at least 27 bytes.
			int lengthSence = BCDDecode.byteToInt(info[1], info[2]);
			// 长度
			byte[] deve_name = new byte[lengthSence - 17];
			System.arraycopy(info, 19, deve_name, 0, deve_name.length);
			String device_name_string = new String(deve_name, "UTF-8");
			// Drops the first and last character of the decoded name.
			device_name_string = device_name_string.substring(1, device_name_string.length() - 1);// 设备名字

			byte[] deviceIdName = new byte[6];
			System.arraycopy(info, 8, deviceIdName, 0, deviceIdName.length);
			String deviceId = new String(deviceIdName, "UTF-8");// 设备ID
			byte[] softwareVersions = new byte[4];
			System.arraycopy(info, 3, softwareVersions, 0, softwareVersions.length);
			String softwareVersion = BCDDecode.Bytes2HexString(softwareVersions);// 获取软件版本

			// Byte 15 is the pH with one implied decimal: a decoded 68 becomes "6.8".
			int stringintPh = Integer.valueOf(BCDDecode.BCD2Hex(info[15]));
			String powerPh = stringintPh / 10 + "." + stringintPh % 10;// 当前PH值

			// Adds only when no entry already has the same name_ID key; the empty-list branch adds
			// unconditionally.
			if (!BaseUntil.CalciumReactorSearchList.isEmpty()) {
				boolean isTrue = true;
				for (int i = 0; i < BaseUntil.CalciumReactorSearchList.size(); i++) {
					if (BaseUntil.CalciumReactorSearchList.get(i).getFacilityName().equals(device_name_string + "_" + deviceId)) {
						isTrue = false;
					}
				}
				if (isTrue) {
					BaseUntil.CalciumReactorSearchList.add(new CalciumReactorClass(softwareVersion, powerPh, device_name_string + "_" + deviceId, addressString));
				}
			} else {
				BaseUntil.CalciumReactorSearchList.add(new CalciumReactorClass(softwareVersion, powerPh, device_name_string + "_" + deviceId, addressString));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加比较数据
	 * 
	 * @param info
	 *            设备回复的数据
	 * @param facilityName
	 *            设备ID
	 * @param time1
	 *            年、月、日
	 * @param time2
	 *            时、分、秒
	 * @param produceTypeBytes
	 *            白天和夜晚的起止时间
	 * @param datass
	 *            按逗号分隔的数据
	 * @param addressString
	 *            IP地址
	 */
	public static void AddCompareData(byte[] info, String facilityName, byte[] time1, byte[] time2, byte[] produceTypeBytes, String[] datass, String addressString,
			String powerPhMax, String powerPhMin, String powerPh, String softwareVersion) {
		// Time bytes with the high bit set are negative as Java bytes; if any of the six is, the
		// entry gets the fixed time 2000-01-01 00:00:00 instead of the decoded clock.
		if (time1[0] >= 0 && time1[1] >= 0 && time1[2] >= 0 && time2[0] >= 0 && time2[1] >= 0 && time2[2] >= 0) {
			// Arguments are matched by position against the 27-parameter constructor. The year is
			// "20" plus a two-digit value, so a decoded 5 gives "2005". The schedule bytes go in
			// as 0,1,2,3 then 2,3,0,1, so the night window starts where the day window ends and
			// ends where it begins. Bytes 20 and 21 are passed raw, and the name key again strips
			// the first and last characters of datass[0].
			BaseUntil.CalciumReactorCompareList.add(new CalciumReactorClass(
					"20" + format2LenStr(BCDDecode.BCD2Hex(time1[0])) + "", String.valueOf(BCDDecode.BCD2Hex(time1[1])),
					String.valueOf(BCDDecode.BCD2Hex(time1[2])),
					String.valueOf(BCDDecode.BCD2Hex(time2[0])), String.valueOf(BCDDecode.BCD2Hex(time2[1])),
					String.valueOf(BCDDecode.BCD2Hex(time2[2])), info[20], info[21], String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[0])),
					String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[1])), String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[2])),
					String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[3])), String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[2])),
					String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[3])), String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[0])),
					String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[1])), BCDDecode.BCD2Hex(info[26]), BCDDecode.BCD2Hex(info[27]),
					BCDDecode.BCD2Hex(info[28]), BCDDecode.BCD2Hex(info[29]), powerPhMax, datass[0].substring(1, datass[0].length() - 1) + "_" + facilityName, datass[1],
					addressString, powerPh, powerPhMin, softwareVersion));
		} else {
			BaseUntil.CalciumReactorCompareList.add(new CalciumReactorClass("2000", "01", "01", "00", "00",
					"00", info[20], info[21], String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[0])),
					String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[1])),
					String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[2])), String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[3])),
					String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[2])), String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[3])),
					String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[0])), String.valueOf(BCDDecode.BCD2Hex(produceTypeBytes[1])), BCDDecode.BCD2Hex(info[26]),
					BCDDecode.BCD2Hex(info[27]), BCDDecode.BCD2Hex(info[28]), BCDDecode.BCD2Hex(info[29]), powerPhMax,
					datass[0].substring(1, datass[0].length() - 1) + "_" + facilityName, datass[1], addressString, powerPh, powerPhMin, softwareVersion));
		}
	}

	/**
	 * 格式化为两位字符串，小于10时自动补上0
	 * 
	 * @param len
	 * @return
	 */
	public static String format2LenStr(int len) {
		// 7 becomes "07" and 12 stays "12"; any value under 10, negatives included, gets the
		// leading zero.
		if (len < 10) {
			return "0" + len;
		} else {
			return String.valueOf(len);
		}
	}
}
