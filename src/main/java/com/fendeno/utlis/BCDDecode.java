package com.fendeno.utlis;

/**
 * BCD 与十六进制的转换. Product codes travel as four BCD bytes (01 03 02 01) and are read as the
 * decimal number of their digits (1030201).
 */
public class BCDDecode {

	/** BCD to binary: 0x25 gives 25. */
	public static byte BCD2Hex(byte b) {
		return (byte) (((b >> 4) & 0x0F) * 10 + (b & 0x0F));
	}

	/** Binary to BCD: 25 gives 0x25. */
	public static byte Hex2BCD(byte b) {
		int v = b & 0xFF;
		return (byte) (((v / 10) << 4) | (v % 10));
	}

	/** "0103EE" gives {0x01, 0x03, 0xEE}; an odd length gets a leading 0. */
	public static byte[] HexString2Bytes(String hex) {
		if (hex.length() % 2 != 0) {
			hex = "0" + hex;
		}
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}

	/** Two upper-case hex digits per byte. */
	public static String Bytes2HexString(byte[] b) {
		return StringUtil.byte2String(b);
	}

	public static String Bytes2HexString(byte b) {
		return Bytes2HexString(new byte[] { b });
	}

	/** Big-endian: high byte first. */
	public static int byteToInt(byte high, byte low) {
		return ((high & 0xFF) << 8) | (low & 0xFF);
	}

	/** The BCD digits as text: {01,03,02,01} gives "01030201". */
	public static String CodetoByte(byte[] b) {
		return Bytes2HexString(b);
	}

	/** A code written as hex digits, read as the decimal number of its BCD digits: "01030201" gives 1030201. */
	public static long StringToLong(String code) {
		return Long.parseLong(CodetoByte(HexString2Bytes(code)));
	}

	/** Upper-case hex, padded to whole bytes: 5 gives "05", 270 gives "010E". */
	public static String algorismToHEXString(int value) {
		String hex = Integer.toHexString(value).toUpperCase();
		return hex.length() % 2 == 0 ? hex : "0" + hex;
	}

	public static int hexStringToAlgorism(String hex) {
		return Integer.parseInt(hex.trim(), 16);
	}
}
