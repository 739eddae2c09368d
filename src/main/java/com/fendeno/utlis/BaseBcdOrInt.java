package com.fendeno.utlis;

/**
 * BCD 帧转整数: every byte of a frame read as a BCD number.
 */
public class BaseBcdOrInt {

	public static int[] bcd2Int(byte[] b) {
		if (b == null) {
			return null;
		}
		int[] values = new int[b.length];
		for (int i = 0; i < b.length; i++) {
			values[i] = BCDDecode.BCD2Hex(b[i]);
		}
		return values;
	}
}
