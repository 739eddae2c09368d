/*
 * Decodes byte replies from the algae-tank light into AlgaeTarget entries and appends them to
 * shared lists in BaseUntil. AddSearchDate handles a search reply and adds at most one entry per
 * name-plus-type to AlgaeSearchLists. AddListData handles a status reply: it allocates new static
 * timesrange and lightranges arrays, calls initTimes to fill them from the schedule bytes, and
 * adds an entry to AlgaeCompareList. initTimes and the two getters work on those static fields, so
 * they only hold data after AddListData has run, and each call replaces what the previous one
 * left. Every parsing method catches its exceptions, so a short or malformed packet adds no entry.
 */
package com.fendeno.led.algae.tool;

import com.fendeno.led.algae.entiny.AlgaeTarget;
import com.fendeno.led.entiny.classLights;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;

public class Algae_ProcessingData {

	/**
	 * 搜索设备以后的.
	 * 
	 * @param data
	 * @param ipaddress
	 */
	public static void AddSearchDate(byte[] data, String ipaddress) {
		try {
			String strtitle;
			String strIP;
			String strVersion;
			byte[] devidBYTE;

			devidBYTE = new byte[4];
			// Bytes 3 to 6 hold the product code, rendered as a hex string.
			System.arraycopy(data, 3, devidBYTE, 0, devidBYTE.length);
			String devID = BCDDecode.Bytes2HexString(devidBYTE);
			LogUtils.i("藻缸灯----------已经可以得到产品编码--->" + devID);
			// The length decoded from bytes 1 and 2, minus 17, is the length of the name that
			// starts at byte 19; for example, a length of 30 gives a 13-byte name.
			byte[] buffer = new byte[BCDDecode.byteToInt(data[1], data[2]) - 17];
			System.arraycopy(data, 19, buffer, 0, buffer.length);
			strtitle = new String(buffer, "UTF-8");
			// Drops the first and last character of the decoded name; a name shorter than two
			// characters throws, and the reply is ignored.
			strtitle = strtitle.substring(1, strtitle.length() - 1);

			// 产品型号字节转换成字符串
			byte[] typeByte = new byte[6];
			System.arraycopy(data, 8, typeByte, 0, typeByte.length);
			String strType = new String(typeByte, "UTF-8");

			// 产品固件版本
			int iversion = Integer.valueOf(BCDDecode.BCD2Hex(data[15]));
			// The decoded tens digit becomes the major version and the units digit the minor
			// version, so 23 is shown as "2.3".
			strVersion = iversion / 10 + "." + iversion % 10;

			// Entries are keyed by name + "_" + type, so repeated search replies from one device
			// add it once; when the list is empty, the entry is added without checking.
			if (!BaseUntil.AlgaeSearchLists.isEmpty()) {
				boolean shouldadd = true;

				for (int i = 0; i < BaseUntil.AlgaeSearchLists.size(); i++) {
					if (BaseUntil.AlgaeSearchLists.get(i).getFacilityName()
							.equals(strtitle + "_" + strType)) {
						shouldadd = false;
					}
				}
				if (shouldadd) {
					strIP = ipaddress;
					BaseUntil.AlgaeSearchLists.add(new AlgaeTarget(strVersion,
							strtitle + "_" + strType, devID, strIP, data[18]));

				}
			} else {
				strIP = ipaddress;
				BaseUntil.AlgaeSearchLists.add(new AlgaeTarget(strVersion,
						strtitle + "_" + strType, devID, strIP, data[18]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Minutes after midnight of the first schedule point, written by initTimes.
	 */
	private static int firstTime;
	/**
	 * Length in minutes of each light period; initTimes writes only indexes 0 to 4, so index 5
	 * stays 0.
	 */
	private static int timesrange[];
	/**
	 * Four channel brightness values for each of the five periods; AddListData seeds every channel
	 * with 50 before initTimes overwrites them.
	 */
	private static classLights lightranges[];

	/**
	 * 解析读取到的灯的数据并加入列表.
	 * 
	 * @param data
	 * @param type
	 * @param date
	 * @param time
	 * @param fulltime
	 * @param mFACILITYTARGET2
	 * @param mIpaddress
	 */
	public static void AddListData(byte[] data, String type, byte[] date,
			byte[] time, byte[] fulltime, String[] mFACILITYTARGET2,
			String mIpaddress) {

		try {
			// New arrays on every call mean that neither this method nor initTimes writes into the
			// arrays an earlier call passed to AlgaeTarget.
			timesrange = new int[6];
			lightranges = new classLights[5];
			for (int i = 0; i < lightranges.length; i++) {
				lightranges[i] = new classLights();
				lightranges[i].whitevalue = 50;
				lightranges[i].bluevalue = 50;
				lightranges[i].colorvalue = 50;
				lightranges[i].purplevalue = 50;
			}

			// 44 schedule bytes start at offset 20: twenty time bytes for five start/end pairs,
			// then the brightness bytes that initTimes reads from index 20.
			byte[] timesByte = new byte[6 * 7 + 2];
			System.arraycopy(data, 20, timesByte, 0, timesByte.length);
			initTimes(timesByte);

			boolean isplayceremony = false;
			byte starthour;
			byte startminute;
			byte endhour;
			byte endminute;
			// A 0xFF in any of the four full-time bytes marks the range as unset, so all four
			// fields become -1 and isplayceremony stays false.
			if ((fulltime[0] & 0xff) == 255 || (fulltime[1] & 0xff) == 255
					|| (fulltime[2] & 0xff) == 255
					|| (fulltime[3] & 0xff) == 255) {// 无意义的
				starthour = -1;
				startminute = -1;
				endhour = -1;
				endminute = -1;
			} else {
				starthour = BCDDecode.BCD2Hex(fulltime[0]);
				startminute = BCDDecode.BCD2Hex(fulltime[1]);
				endhour = BCDDecode.BCD2Hex(fulltime[2]);
				endminute = BCDDecode.BCD2Hex(fulltime[3]);
				isplayceremony = true;
			}

			// 灯的日期和时间有效时使用，否则使用默认的时间
			if (date[0] >= 0 && date[1] >= 0 && date[2] >= 0 && time[0] >= 0
					&& time[1] >= 0 && time[2] >= 0) {
				// The clock counts as valid only when all six date and time bytes are non-negative
				// as signed bytes, that is, below 0x80; the year gets a "20" prefix and a
				// two-digit pad, so a decoded 5 becomes "2005".
				BaseUntil.AlgaeTimeError = false;
				// The version text uses bytes 73 and 74 as plain signed numbers, not BCD, so 2 and
				// 1 give "V2.1"; the name drops the first and last character of element 0.
				BaseUntil.AlgaeCompareList.add(new AlgaeTarget("20"
						+ format2LenStr(BCDDecode.BCD2Hex(date[0])),
						String.valueOf(BCDDecode.BCD2Hex(date[1])),
						String.valueOf(BCDDecode.BCD2Hex(date[2])),
						String.valueOf(BCDDecode.BCD2Hex(time[0])), String
								.valueOf(BCDDecode.BCD2Hex(time[1])), String
								.valueOf(BCDDecode.BCD2Hex(time[2])), firstTime,
						timesrange, lightranges, data[60],
						BCDDecode.BCD2Hex(data[61]), data[62], data[63],
						data[64], data[65], data[66], starthour, startminute,
						endhour, endminute, "V" + data[73] + "." + data[74],
						mFACILITYTARGET2[0].substring(1,
								mFACILITYTARGET2[0].length() - 1)
								+ "_" + type, mFACILITYTARGET2[1],
						isplayceremony, mIpaddress));
			} else {
				// Any date or time byte at 0x80 or above sets AlgaeTimeError and stores the fixed
				// clock 2000-01-01 00:00:00; the rest of the entry is built the same way.
				BaseUntil.AlgaeTimeError = true;
				BaseUntil.AlgaeCompareList.add(new AlgaeTarget("2000", "01",
						"01", "00", "00", "00", firstTime, timesrange,
						lightranges, data[60], BCDDecode.BCD2Hex(data[61]),
						data[62], data[63], data[64], data[65], data[66],
						starthour, startminute, endhour, endminute, "V"
								+ data[73] + "." + data[74],
						mFACILITYTARGET2[0].substring(1,
								mFACILITYTARGET2[0].length() - 1)
								+ "_" + type, mFACILITYTARGET2[1],
						isplayceremony, mIpaddress));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析时间段 先把时间提出来，再把每个段的亮度提出来就行
	 * 
	 * @param bytes
	 */
	public static void initTimes(byte[] bytes) {
		// Requires timesrange and lightranges to be allocated and bytes to hold at least 40
		// entries; otherwise the exception is caught and the arrays keep whatever was written
		// before it.
		try {

			byte[] mBytes;

			// 这里是对时间解析的，还是正常的格式解析
			mBytes = bytes;
			// Each BCD-decoded hour/minute pair becomes minutes after midnight, with & 0xff
			// keeping the value non-negative; for example, 07:30 gives 450.
			firstTime = (BCDDecode.BCD2Hex(mBytes[0]) & 0xff) * 60
					+ (BCDDecode.BCD2Hex(mBytes[1]) & 0xff);

			// Period i runs from the pair at bytes 4i and 4i+1 to the pair at 4i+2 and 4i+3.
			for (int i = 0; i < 5; i++) {
				int startTime = (BCDDecode.BCD2Hex(mBytes[i * 4]) & 0xff) * 60
						+ (BCDDecode.BCD2Hex(mBytes[i * 4 + 1]) & 0xff);// 分钟的格式的
				int endTime = (BCDDecode.BCD2Hex(mBytes[i * 4 + 2]) & 0xff) * 60
						+ (BCDDecode.BCD2Hex(mBytes[i * 4 + 3]) & 0xff);// 分钟格式的
				int ss = endTime - startTime;
				// An end earlier than the start is taken as crossing midnight: 22:00 to 06:00
				// gives 360 - 1320 = -960, plus 1440, which is 480 minutes.
				if (ss < 0) {
					timesrange[i] = (endTime + 24 * 60) - startTime;
				} else {
					timesrange[i] = ss;
				}
			}

			// 灯光信息是每个时间段4个字节
			for (int i = 0; i < 5; i++) {
				// One byte per channel per period; the marker 0xAA means full brightness of 100,
				// and any other byte is BCD-decoded.
				if ((bytes[20 + i * 4] & 0xff) == 0xAA) {
					lightranges[i].whitevalue = 100;
				} else {
					lightranges[i].whitevalue = BCDDecode
							.BCD2Hex(bytes[20 + i * 4]);
				}
				if ((bytes[21 + i * 4] & 0xff) == 0xAA) {
					lightranges[i].bluevalue = 100;
				} else {
					lightranges[i].bluevalue = BCDDecode
							.BCD2Hex(bytes[21 + i * 4]);
				}
				if ((bytes[22 + i * 4] & 0xff) == 0xAA) {
					lightranges[i].colorvalue = 100;
				} else {
					lightranges[i].colorvalue = BCDDecode
							.BCD2Hex(bytes[22 + i * 4]);
				}
				if ((bytes[23 + i * 4] & 0xff) == 0xAA) {
					lightranges[i].purplevalue = 100;
				} else {
					lightranges[i].purplevalue = BCDDecode
							.BCD2Hex(bytes[23 + i * 4]);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分钟
	 */
	public static int[] getTimesrange() {
		// Returns the live static array rather than a copy; the next AddListData call replaces it.
		return timesrange;
	}

	public static classLights[] getLightranges() {
		return lightranges;
	}

	/**
	 * 2为长度格式化,缺少位数的，前面补0
	 * 1转化为01
	 * */
	public static String format2LenStr(int num) {
		// Pads 0 to 9 with a leading zero, so 7 becomes "07"; 10 and above are returned unchanged.
		return (num < 10) ? "0" + num : String.valueOf(num);
	}

}
