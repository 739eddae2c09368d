/*
 * Holds one data segment as a start address, a length and a byte array. The int setters store the
 * address and length as lowercase hex text, zero-padded to 8 and 4 digits. getReadLength reads the
 * stored length back, so setLength must run before it.
 */
package com.fendeno.entiny;

import java.util.Arrays;

public class DeviceData {
    private static final String ADDRESS_FORMAT = "00000000";
    private static final String LENGTH_FORMAT = "0000";

    /**
     * 当前数据段从零开始的地址，4个字节长度，采用16进制方式表示
     */
    private String Address;

    /**
     * 当前数据段的总长度，2个字节，采用16进制方式表示
     */
    private String length;

    private byte[] data;

    public String getAddress() {
        return Address;
    }

    public void setAddress(int address) {
        String hex = Integer.toHexString(address);
        // Pads on the left to 8 digits, so 6699 (hex 1a2b) becomes "00001a2b".
        Address = ADDRESS_FORMAT.substring(0, ADDRESS_FORMAT.length() - hex.length()) + hex;
    }

    public String getLength() {
        return length;
    }

    public String getReadLength() {
        // Takes 10 from the stored length, so "0100" (256) gives 246, returned as "00f6". The
        // length must already be set and be at least 10; otherwise parsing or padding throws.
        int readLength = Integer.valueOf(length, 16) - 10;
        String hexLength = Integer.toHexString(readLength);
        return LENGTH_FORMAT.substring(0, LENGTH_FORMAT.length() - hexLength.length()) + hexLength;
    }

    public void setLength(int length) {
        String hex = Integer.toHexString(length);
        // Expects 0 to 0xffff, because a hex string longer than 4 digits makes the substring end
        // negative and throws.
        this.length = LENGTH_FORMAT.substring(0, LENGTH_FORMAT.length() - hex.length()) + hex;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DeviceData{" +
                "Address='" + Address + '\'' +
                ", length='" + length + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
