/*
 * Builds command frames for a networked device and either queues them on sendTimerUtils or writes
 * them directly to BaseUntil.baseSocket. The byte-array builders share one layout: 0xEE, two
 * length bytes, four bytes from ToolUtli.getAPPCode(), a command byte, any payload, a VerXOR
 * checksum over everything after 0xEE, and a closing 0xCC. The wave methods instead assemble hex
 * text and pass it to BaseMethods.senddatacode. Each sender also sets a sendTimerUtils period of
 * 25, 30 or 50.
 */
package com.fendeno.otherfunction.tool;

import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.sendTimerUtils;

/**
 * 发送钙反做按位异或协议的方法
 */
public class SendCalciumReactorXorByte {

	private static final String TAG = "SendCalciumReactorXorByte";

	/**
	 * 发送读取命令(16)
	 *
	 * @param ipaddress
	 */
	public static void sendReadCalciumReactorCmd(String ipaddress) {
		// The array holds le + 4 bytes, where le comes from the two length bytes. With le of 6 the
		// frame is 10 bytes: bytes 0 to 7 carry header, code and command, byte 8 the XOR and byte
		// 9 the 0xCC. Exceptions are caught and dropped without a log.
		try {
			byte length1 = 0x00;
			byte length2 = 0x06;
			int le = BCDDecode.byteToInt(length1, length2);
			byte[] commandPort = new byte[le + 4];
			commandPort[0] = (byte) 0xEE;
			commandPort[1] = length1;
			commandPort[2] = length2;
			commandPort[3] = com.fendeno.utlis.ToolUtli.getAPPCode()[0];
			commandPort[4] = com.fendeno.utlis.ToolUtli.getAPPCode()[1];
			commandPort[5] = com.fendeno.utlis.ToolUtli.getAPPCode()[2];
			commandPort[6] = com.fendeno.utlis.ToolUtli.getAPPCode()[3];
			commandPort[7]=16;

			// The checked range starts at index 1 and runs for le + 1 bytes. With le of 6 it
			// covers indices 1 to 7, from the length bytes through the command, and stops just
			// before the XOR slot at le + 2.
			byte[] crcData1 = new byte[le + 1];
			System.arraycopy(commandPort, 1, crcData1, 0, crcData1.length);
			byte XOR = VerXOR(crcData1);
			commandPort[le + 2] = XOR;
			commandPort[le + 3] = (byte) 0xCC;

			LogUtils.i(TAG + "发送命令读取上水泵的命令16");
			sendTimerUtils.setPeriod(50);
			sendTimerUtils.SpecifySendMessage(commandPort, ipaddress, -1);


		} catch (Exception e) {
		}
	}






	/**
	 * 发送开机或关机命令，value为0时发送0x1F，为1时发送0x1E
	 */
	public static void sendONorOFFCmd(int value, String ipaddress) {
		try {

			byte length1 = 0x00;
			byte length2 = 0x06;
			int le = BCDDecode.byteToInt(length1, length2);
			int data = 0x00;
			// Values other than 0 or 1 leave data at 0x00, so a command byte of zero is still
			// sent.
			if (value == 0) {
				data = 0x1F;
			} else if (value == 1) {
				data = 0x1E;
			}

			byte[] commandPort = new byte[le + 4];
			commandPort[0] = (byte) 0xEE;
			commandPort[1] = length1;
			commandPort[2] = length2;
			commandPort[3] = com.fendeno.utlis.ToolUtli.getAPPCode()[0];
			commandPort[4] = com.fendeno.utlis.ToolUtli.getAPPCode()[1];
			commandPort[5] = com.fendeno.utlis.ToolUtli.getAPPCode()[2];
			commandPort[6] = com.fendeno.utlis.ToolUtli.getAPPCode()[3];
			commandPort[7] = (byte) data;

			byte[] crcData1 = new byte[le + 1];
			System.arraycopy(commandPort, 1, crcData1, 0, crcData1.length);
			byte XOR = VerXOR(crcData1);
			commandPort[le + 2] = XOR;
			commandPort[le + 3] = (byte) 0xCC;

			LogUtils.i("-----------------发送开机或关机命令----------------->" + com.fendeno.utlis.StringUtil.byte2String(commandPort));

			sendTimerUtils.setPeriod(30);
			sendTimerUtils.SpecifySendMessage(commandPort, ipaddress, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * value为100时发送0xAA，否则以BCD格式发送
	 */
	public static void sendDayOrNightCmd(byte value, String ipaddress) {
		try {

			byte length1 = 0x00;
			byte length2 = 0x07;
			int le = BCDDecode.byteToInt(length1, length2);

			int data = 0x12;

			byte[] commandPort = new byte[le + 4];
			commandPort[0] = (byte) 0xEE;
			commandPort[1] = length1;
			commandPort[2] = length2;
			commandPort[3] = com.fendeno.utlis.ToolUtli.getAPPCode()[0];
			commandPort[4] = com.fendeno.utlis.ToolUtli.getAPPCode()[1];
			commandPort[5] = com.fendeno.utlis.ToolUtli.getAPPCode()[2];
			commandPort[6] = com.fendeno.utlis.ToolUtli.getAPPCode()[3];
			commandPort[7] = (byte) data;

			// With le of 7 the frame gains byte 8 for this payload, which moves the XOR to index 9
			// and 0xCC to index 10. A value of 100 is sent as -86, which is 0xAA as a byte; any
			// other value goes through BCDDecode.Hex2BCD.
			if (value == 100) {
				commandPort[8] = -86;

			} else {
				// 转换成BCD格式
				byte taskData = BCDDecode.Hex2BCD(value);
				commandPort[8] = taskData;
			}

			byte[] crcData1 = new byte[le + 1];
			System.arraycopy(commandPort, 1, crcData1, 0, crcData1.length);
			byte XOR = VerXOR(crcData1);
			commandPort[le + 2] = XOR;
			commandPort[le + 3] = (byte) 0xCC;

			LogUtils.i(TAG + "发送钙反的工作力度命令" + data);

			// This frame goes through setSendTimer rather than SpecifySendMessage, and its period
			// is set after queuing instead of before.
			sendTimerUtils.setSendTimer(commandPort, ipaddress, -1);
			sendTimerUtils.setPeriod(30);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 发送设定当前时间
	 *
	 * @param y
	 * @param m
	 * @param d
	 * @param h
	 * @param minute
	 * @param s
	 * @param ipaddress
	 * @param tag
	 */
	public static void sendCurrentTimeAndDateCmd(byte y, byte m, byte d, byte h, byte minute, byte s, String ipaddress, int tag) {
		try {
			byte length1 = 0x00;
			byte length2 = 0x0C;
			int le = BCDDecode.byteToInt(length1, length2);

			byte command = 0x03;
			byte[] commandPort = new byte[le + 4];
			commandPort[0] = (byte) 0xEE;
			commandPort[1] = length1;
			commandPort[2] = length2;
			commandPort[3] = com.fendeno.utlis.ToolUtli.getAPPCode()[0];
			commandPort[4] = com.fendeno.utlis.ToolUtli.getAPPCode()[1];
			commandPort[5] = com.fendeno.utlis.ToolUtli.getAPPCode()[2];
			commandPort[6] = com.fendeno.utlis.ToolUtli.getAPPCode()[3];
			commandPort[7] = command;

			// With le of 12 the frame is 16 bytes: the six date and time arguments fill indices 8
			// to 13 after BCD conversion, the XOR goes at 14 and 0xCC at 15.
			commandPort[8] = BCDDecode.Hex2BCD(y);
			commandPort[9] = BCDDecode.Hex2BCD(m);
			commandPort[10] = BCDDecode.Hex2BCD(d);
			commandPort[11] = BCDDecode.Hex2BCD(h);
			commandPort[12] = BCDDecode.Hex2BCD(minute);
			commandPort[13] = BCDDecode.Hex2BCD(s);


			byte[] crcData1 = new byte[le + 1];
			System.arraycopy(commandPort, 1, crcData1, 0, crcData1.length);
			byte XOR = VerXOR(crcData1);
			commandPort[le + 2] = XOR;
			commandPort[le + 3] = (byte) 0xCC;

			LogUtils.i(TAG + "发送设定当前时间命令" + command);
			LogUtils.i("PumpMainActivity:发送设定当前时间命令=" + com.fendeno.utlis.StringUtil.byte2String(commandPort));

			sendTimerUtils.setPeriod(30);
			sendTimerUtils.SpecifySendMessage(commandPort, ipaddress, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 发送开机或关机命令，value为0时发送0x1F，为1时发送0x1E
	 */
	public static void sendONorOFFCmd(int value, String ipaddress, int tag) {
		try {

			byte length1 = 0x00;
			byte length2 = 0x06;
			int le = BCDDecode.byteToInt(length1, length2);
			int data = 0x00;
			if (value == 0) {
				data = 0x1F;
			} else if (value == 1) {
				data = 0x1E;
			}

			byte[] commandPort = new byte[le + 4];
			commandPort[0] = (byte) 0xEE;
			commandPort[1] = length1;
			commandPort[2] = length2;
			// Only tag 2 or 3 copies the app code; any other tag leaves indices 3 to 6 at Java's
			// default zero, and the XOR is then computed over those zeros.
			if (tag == 3) {
				commandPort[3] = com.fendeno.utlis.ToolUtli.getAPPCode()[0];
				commandPort[4] = com.fendeno.utlis.ToolUtli.getAPPCode()[1];
				commandPort[5] = com.fendeno.utlis.ToolUtli.getAPPCode()[2];
				commandPort[6] = com.fendeno.utlis.ToolUtli.getAPPCode()[3];
			} else if (tag == 2) {
				commandPort[3] = com.fendeno.utlis.ToolUtli.getAPPCode()[0];
				commandPort[4] = com.fendeno.utlis.ToolUtli.getAPPCode()[1];
				commandPort[5] = com.fendeno.utlis.ToolUtli.getAPPCode()[2];
				commandPort[6] = com.fendeno.utlis.ToolUtli.getAPPCode()[3];
			}
			commandPort[7] = (byte) data;

			byte[] crcData1 = new byte[le + 1];
			System.arraycopy(commandPort, 1, crcData1, 0, crcData1.length);
			byte XOR = VerXOR(crcData1);
			commandPort[le + 2] = XOR;
			commandPort[le + 3] = (byte) 0xCC;

			LogUtils.i(TAG + "发送开机或关机命令" + (data & 0xff));

			sendTimerUtils.setPeriod(30);
			sendTimerUtils.SpecifySendMessage(commandPort, ipaddress, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 发送开始波浪命令(0x2E)，data不足8位时前面补0
	public static void sendStartWave(boolean isSendTimer, String ipaddress, String data) {

		// Leading zeros are added until data fills the 8 hex digits. Null data throws because
		// this method has no try block.
		while (data.length() < 8) {
			data = "0" + data;
		}
		// The frame is EE, then 0006, then the padded data where the app code would sit, then 2E
		// and CC, with no XOR byte. Data longer than 8 characters is not trimmed, so it lengthens
		// the frame while the length field stays 0006.
		String allcommand = "EE0006" + data + "2ECC";
		byte[] sendMessage = BaseMethods.senddatacode(allcommand);
		sendTimerUtils.setPeriod(25);
		// True queues the bytes through sendTimerUtils; false hands them straight to
		// BaseUntil.baseSocket.sendData.
		if (isSendTimer){
			sendTimerUtils.SpecifySendMessage(sendMessage, ipaddress, -1);
		}else {
			BaseUntil.baseSocket.sendData(sendMessage,ipaddress);
		}

	}

	// 发送关闭波浪命令(0x2F)，data不足8位时前面补0
	public static void sendCloseWave(String ipaddress, String data) {
		while (data.length() < 8) {
			data = "0" + data;
		}
		String allcommand = "EE0006" + data + "2FCC";
		byte[] sendMessage = BaseMethods.senddatacode(allcommand);
		sendTimerUtils.setPeriod(25);
		// Unlike sendStartWave, there is no direct-socket path here: the close frame always goes
		// through setSendTimer, and null data throws.
		sendTimerUtils.setSendTimer(sendMessage,ipaddress,-1);
	}

    //计算按位异或的方法
	public static byte VerXOR(byte[] bytes) {
		int initValue = 0; // 异或校验初始值
		if (bytes.length > 0) { //如果字节数组为空则按位异或为0
			// The first byte is taken sign-extended, so 0x80 becomes -128 with the upper bits set.
			// Later bytes are masked with 0xff, and the final byte cast drops the upper bits, so
			// the result is the plain XOR of all bytes. For example, 0x00, 0x06 and 0x10 give
			// 0x16. A null array throws.
			initValue = bytes[0];
			for (int i = 1; i < bytes.length; i++) {
				initValue ^= bytes[i] & 0xff; // 与校验字节数组中所有字节异或
			}
		}
		return (byte) initValue; // 返回异或校验和
	}


	
	
}
