package com.fendeno.utlis;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * Compact upper-case hex of the bytes, two digits each, for the logs: {0xEE,0x00} gives "EE00".
	 */
	public static String byte2String(byte[] b) {
		if (b == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte v : b) {
			sb.append(Character.toUpperCase(Character.forDigit((v >> 4) & 0x0F, 16)));
			sb.append(Character.toUpperCase(Character.forDigit(v & 0x0F, 16)));
		}
		return sb.toString();
	}
}
