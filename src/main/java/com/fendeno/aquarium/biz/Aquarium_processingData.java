/*
 * Turns raw device byte frames into AqariumClass records. AddSearchData reads a search reply
 * (name, a six-byte suffix, product code, version byte) and appends it to the shared
 * BaseUntil.AQSearchLists unless an entry with the same combined name is already there.
 * AddCompareData and AddOneData decode the same status layout, with offsets taken from FaultPos
 * and shifted by 30 for BaseUntil.DDB_DEVICE. AddCompareData appends the result to
 * BaseUntil.AQCompareList, while AddOneData returns it. Both also set the shared
 * BaseUntil.AQTimeError flag. Every method catches its own exceptions, so a short or malformed
 * frame adds nothing and, in AddOneData, yields null.
 */
package com.fendeno.aquarium.biz;

import android.util.Log;

import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.aquarium.tool.ComparatorUtlis;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;

import java.util.ArrayList;

public class Aquarium_processingData {

	private static String TAG="Aquarium_processingData";


	/**
	 * The name length is the header value from data[1..2] minus 17, and the name is copied from
	 * offset 19. A header below 17 or a frame shorter than 19 plus that length throws, and the
	 * catch below then skips the record.
	 */
	public static void AddSearchData(byte data[], String address) {
		try {
			LogUtils.i("命令参数返回" + StringUtil.byte2String(data));

			// 设备名称（首尾各带一个引号字符）
			byte[] bdelivery_time_h = new byte[(BCDDecode.byteToInt(data[1],
					data[2])-17)];

			System.arraycopy(data, 19, bdelivery_time_h, 0,
					bdelivery_time_h.length);

			String name = new String(bdelivery_time_h, "UTF-8");
			// A decoded name shorter than two characters makes substring throw, so no entry is
			// added.
			String newname=name.substring(1, name.length()-1);
			byte[] web = new byte[6]; // web
			// Bytes 8 to 13 become the text suffix, and bytes 3 to 6 below become the product
			// code.
			System.arraycopy(data, (8), web, 0,web.length);
			String webPassword = new String(web, "UTF-8");
			byte[] producCode = new byte[4];
			System.arraycopy(data, (3), producCode, 0,
					producCode.length);
			boolean isHave = true;

			// The duplicate key is name plus "_" plus suffix. Both branches add the same object,
			// and the empty check only skips the scan.
			if (!BaseUntil.AQSearchLists.isEmpty()) {
				for (int i = 0; i < BaseUntil.AQSearchLists.size(); i++) {
					String dename = BaseUntil.AQSearchLists.get(i)
							.getFacilityName();
					if (dename.equals(newname+"_"+webPassword)) {
						isHave = false;
					}
				}
				if (isHave) {
					// The version is taken from data[15] as tens and units, so a byte of 23 gives
					// "2.3".
					BaseUntil.AQSearchLists.add(new AqariumClass(
							producCode,newname+"_"+webPassword,
							"" + (Integer.valueOf(data[15]).intValue() / 10)
									+ "."
									+ (Integer.valueOf(data[15]).intValue() % 10),
							address));
				}

			} else {
				BaseUntil.AQSearchLists.add(new AqariumClass(
						producCode,newname+"_"+webPassword,
						""+(Integer.valueOf(data[15]).intValue() / 10)
								+ "."+ (Integer.valueOf(data[15]).intValue() % 10),
						address));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Decodes one status frame and appends it to BaseUntil.AQCompareList. Fields sit at FaultPos
	 * plus a fixed offset, and a further 30 is added to the later ones when BaseUntil.DDB_DEVICE
	 * is set. Any index or parse failure is caught, and then nothing is appended.
	 */
	public static void AddCompareData(byte data[], String WEBpassWord,
									  byte[] YearH, byte[] YearL, byte[] producCode, String webPassword,
									  float AutoEachAddedAmount, float FishTankCapacity, byte[] aqariumManualData,
									  String[] recordname, int namepos, int FaultPos, String address,
									  String add_version) {
		try {
			int Record = 0;
			if (BaseUntil.DDB_DEVICE)
				Record = 30;

			int Leftover = 0;
			// A raw 0xAA (170) byte is read as 100. Any other byte is BCD-decoded.
			if ((data[(FaultPos + 24)] & 0xFF) == 170)
				Leftover = 100;
			else
				Leftover = BCDDecode.BCD2Hex(data[(FaultPos + 24)]);

			ArrayList<AqariumManualClass> AqariumManual = new ArrayList<AqariumManualClass>();
			byte[] aqariumManual = aqariumManualData;
			Log.e(TAG, "接收到手动数据==="+BCDDecode.Bytes2HexString(aqariumManualData));

			// 每条手动记录占 5 字节：开关、时、分、加水量高位、加水量低位
			for (int i = 0; i < aqariumManual.length; i++) {
				AqariumManualClass aq = new AqariumManualClass();
				aq.setOn_off(aqariumManual[i]);
				aq.setManualHour(String.valueOf(BCDDecode
						.BCD2Hex(aqariumManual[++i])));
				aq.setManualMinute(String.valueOf(BCDDecode
						.BCD2Hex(aqariumManual[++i])));
				String aqmsdFour = (String.valueOf(BCDDecode
						.BCD2Hex(aqariumManual[++i])));
				String aqmsdFive = (String.valueOf(BCDDecode
						.BCD2Hex(aqariumManual[++i])));
				// A zero part becomes "00" before the two parts are joined, so 1 and 0 give "100".
				// The setter then parses that to 100, while 0 and 5 give "005", which becomes 5.
				aq.setManualAddAmount(((Integer.valueOf(aqmsdFour).intValue() == 0) ? "00"
						: aqmsdFour)
						+ ((Integer.valueOf(aqmsdFive).intValue() == 0) ? "00"
						: aqmsdFive));

				AqariumManual.add(aq);
			}

			int AoutAddPercentage = 50;
			// This offset grows by Record, unlike the Leftover byte at FaultPos+24.
			if ((data[(FaultPos + 64+Record)] & 0xFF) == 170)
				AoutAddPercentage = 100;
			else {
				AoutAddPercentage = BCDDecode
						.BCD2Hex(data[(FaultPos + 64+Record)]);
				LogUtils.i("解析数据的百分比" + BCDDecode.BCD2Hex(data[(FaultPos + 64+Record)]));
			}
			LogUtils.i("解析数据的百分比" + AoutAddPercentage);

			ArrayList<AqariumManualClass> lists = ComparatorUtlis.Comparator(AqariumManual);
			// Each of the six time bytes must be non-negative as a signed byte, meaning below
			// 0x80. Otherwise the record gets the placeholder time 2000-01-01 00:00:00 and
			// AQTimeError is set.
			if (YearH[0] >= 0 && YearH[1] >= 0 && YearH[2] >= 0
					&& YearL[0] >= 0 && YearL[1] >= 0 && YearL[2] >= 0) {
				BaseUntil.AQTimeError=false;
				// The year is "20" plus a two-digit value, so a decoded 5 becomes "2005". Leftover
				// fills the constructor's aoutAddPercentage slot and AoutAddPercentage fills its
				// surplusPercentage slot. recordname[0] loses its first and last characters.
				BaseUntil.AQCompareList.add(new AqariumClass(producCode,
						"20" + format2LenStr(BCDDecode
								.BCD2Hex(YearH[0])), String
						.valueOf(BCDDecode.BCD2Hex(YearH[1])), String
						.valueOf(BCDDecode.BCD2Hex(YearH[2])), String
						.valueOf(BCDDecode.BCD2Hex(YearL[0])), String
						.valueOf(BCDDecode.BCD2Hex(YearL[1])), String
						.valueOf(BCDDecode.BCD2Hex(YearL[2])),
						data[20], webPassword, String
						.valueOf(BCDDecode
								.BCD2Hex(data[(FaultPos + 22)])), String
						.valueOf(BCDDecode.BCD2Hex(data[(FaultPos + 23)])),
						Leftover, AutoEachAddedAmount,
						FishTankCapacity, data[(FaultPos + 31)],
						data[(FaultPos + 32)],lists,
						recordname[0].substring(1, recordname[0].length()-1)+"_"+WEBpassWord,
						recordname[1], add_version, address, AoutAddPercentage));
				LogUtils.i("解析出来的名称："+ recordname[0].substring(1, recordname[0].length()-1)+"_"+WEBpassWord);

				LogUtils.i("解析出来的名称："+BaseUntil.AQCompareList.toString());

			}else{
				LogUtils.i("时间错误");
				BaseUntil.AQTimeError=true;
				// In this branch the version is built from data[73+Record] and data[74+Record],
				// for example 1 and 2 giving "1.2", and add_version is not used.
				BaseUntil.AQCompareList.add(new AqariumClass(producCode,
						"2000","01","01","00","00","00",
						data[20] , webPassword, String
						.valueOf(BCDDecode
								.BCD2Hex(data[(FaultPos + 22)])), String
						.valueOf(BCDDecode.BCD2Hex(data[(FaultPos + 23)])),
						Leftover, AutoEachAddedAmount,
						FishTankCapacity, data[(FaultPos + 31)], data[(FaultPos + 32)],
						lists, recordname[0].substring(1, recordname[0].length()-1)+"_"+WEBpassWord, recordname[1],
						data[73+Record]+"."+data[74+Record], address,AoutAddPercentage));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析一条设备数据并返回，解析失败时返回 null
	 */
	public static AqariumClass AddOneData(byte data[], String WEBpassWord,
			byte[] YearH, byte[] YearL, byte[] producCode, String webPassword,
			float AutoEachAddedAmount, float FishTankCapacity,
			byte[] aqariumManualData, String[] recordname, int namepos,
			int FaultPos, String address, String add_version) {
		try {
			int Record = 0;
			if (BaseUntil.DDB_DEVICE)
				Record = 30;

			int Leftover = 0;
			if ((data[(FaultPos + 24)] & 0xFF) == 170) {
				Leftover = 100;
			} else {
				Leftover = BCDDecode.BCD2Hex(data[(FaultPos + 24)]);
			}

			ArrayList<AqariumManualClass> AqariumManual = new ArrayList<AqariumManualClass>();
			byte[] aqariumManual = aqariumManualData;
			Log.e(TAG, "接收到手动数据===" + BCDDecode.Bytes2HexString(aqariumManualData));
			LogUtils.i("---------------接收到手动数据------------------------>aqariumManual=" + aqariumManual.length);

			// 每条手动记录占 5 字节：开关、时、分、加水量高位、加水量低位
			for (int i = 0; i < aqariumManual.length; i++) {
				AqariumManualClass aq = new AqariumManualClass();
				aq.setOn_off(aqariumManual[i]);
				aq.setManualHour(String.valueOf(BCDDecode
						.BCD2Hex(aqariumManual[++i])));
				aq.setManualMinute(String.valueOf(BCDDecode
						.BCD2Hex(aqariumManual[++i])));
				String aqmsdFour = (String.valueOf(BCDDecode
						.BCD2Hex(aqariumManual[++i])));
				String aqmsdFive = (String.valueOf(BCDDecode
						.BCD2Hex(aqariumManual[++i])));
				aq.setManualAddAmount(((Integer.valueOf(aqmsdFour).intValue() == 0) ? "00"
						: aqmsdFour)
						+ ((Integer.valueOf(aqmsdFive).intValue() == 0) ? "00"
								: aqmsdFive));

				AqariumManual.add(aq);
			}
			LogUtils.i("-------------接收到手动数据ABCDE-------------------->getOn_off:"
					+ BCDDecode.Bytes2HexString(aqariumManual));

			int AoutAddPercentage = 50;
			if ((data[(FaultPos + 64+Record)] & 0xFF) == 170) {
				AoutAddPercentage = 100;
			} else {
				AoutAddPercentage = BCDDecode
						.BCD2Hex(data[(FaultPos + 64+Record)]);
				LogUtils.i("解析数据的百分比"
						+ BCDDecode.BCD2Hex(data[(FaultPos + 64+Record)]));

			}
			LogUtils.i("解析数据的百分比" + AoutAddPercentage);
			ArrayList<AqariumManualClass> lists = ComparatorUtlis.Comparator(AqariumManual);
			// A signed byte at or above 0x80 in any of the six time bytes selects the
			// placeholder-time branch.
			if (YearH[0] >= 0 && YearH[1] >= 0 && YearH[2] >= 0
					&& YearL[0] >= 0 && YearL[1] >= 0 && YearL[2] >= 0) {
				BaseUntil.AQTimeError=false;
				return new AqariumClass(producCode, "20"
						+ format2LenStr(BCDDecode.BCD2Hex(YearH[0])),
						String.valueOf(BCDDecode.BCD2Hex(YearH[1])),
						String.valueOf(BCDDecode.BCD2Hex(YearH[2])),
						String.valueOf(BCDDecode.BCD2Hex(YearL[0])),
						String.valueOf(BCDDecode.BCD2Hex(YearL[1])),
						String.valueOf(BCDDecode.BCD2Hex(YearL[2])),
						data[20],
						webPassword,
						String.valueOf(BCDDecode.BCD2Hex(data[(FaultPos + 22)])),
						String.valueOf(BCDDecode.BCD2Hex(data[(FaultPos + 23)])),
						Leftover,
						AutoEachAddedAmount,
						FishTankCapacity,
						data[(FaultPos + 31)],
						data[(FaultPos + 32)],
						lists,
						recordname[0].substring(1, recordname[0].length() - 1)
								+ "_" + WEBpassWord, recordname[1], add_version,
						address, AoutAddPercentage);

			}else{
				LogUtils.i("时间错误");
				BaseUntil.AQTimeError=true;
				// The version comes from the fixed bytes at 73 and 74 plus Record rather than from
				// add_version.
				return new AqariumClass(producCode,
						"2000","01","01","00","00","00",
						data[20] , webPassword, String
						.valueOf(BCDDecode
								.BCD2Hex(data[(FaultPos + 22)])), String
						.valueOf(BCDDecode.BCD2Hex(data[(FaultPos + 23)])),
						Leftover, AutoEachAddedAmount,
						FishTankCapacity, data[(FaultPos + 31)], data[(FaultPos + 32)],
						lists, recordname[0].substring(1, recordname[0].length()-1)+"_"+WEBpassWord, recordname[1],
						data[73+Record]+"."+data[74+Record], address,AoutAddPercentage);
			}

		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 格式化字符串长度为2个
	 */
	public static String format2LenStr(int value) {
		// Pads only single digits, so 5 gives "05" and 12 gives "12".
		return value < 10 ? "0" + value : String.valueOf(value);
	}

}
