/*
 * Describes a device either from explicit values or by decoding a 27-byte frame whose first byte
 * is 221. The frame constructor reads fixed offsets: bytes 3–6 give the type code, 8–13 the id
 * text, 14 and 15 the two versions, 16–19 the start address and 20 the free space. Other bytes are
 * not read. A frame that fails the size or first-byte check leaves every field at 0 or null, with
 * no error raised.
 */
package com.fendeno.entiny;

import com.fendeno.utlis.BCDDecode;

import java.io.UnsupportedEncodingException;

public class DeviceInfo {
    private long typeCode;
    private String deviceId;
    private int sofeVersion;
    private int bootVersion;
    private long startAddress;
    private int freeSpace;
    public DeviceInfo(long typeCode, String deviceId, int sofeVersion, int bootVersion,
                      long startAddress, int freeSpace){
        this.typeCode = typeCode;
        this.deviceId = deviceId;
        this.sofeVersion = sofeVersion;
        this.bootVersion = bootVersion;
        this.startAddress = startAddress;
        this.freeSpace = freeSpace;
    }
    public DeviceInfo(byte[] data){
        if(data != null && data.length == 27 && (data[0] & 0xff) == 221) {
            byte[] bytes;
            try {
                bytes = new byte[4];
                System.arraycopy(data, 3, bytes, 0, bytes.length);
                // Parses the text from BCDDecode.Bytes2HexString as base 10, so any non-digit
                // character makes Long.parseLong throw NumberFormatException, which is not caught
                // here.
                typeCode = Long.parseLong(BCDDecode.Bytes2HexString(bytes));

                // Decodes bytes 8–13 as UTF-8 and appends them to a fixed prefix.
                deviceId = "Z-BOX2_" + new String(data, 8, 6, "UTF-8");
                // Masking with 0xff gives 0..255 instead of a signed value, so byte -1 becomes
                // 255.
                sofeVersion = data[14] & 0xff;
                bootVersion = data[15] & 0xff;

                // Reuses the same 4-byte buffer and overwrites the type-code bytes, which works
                // only because typeCode was already parsed above.
                System.arraycopy(data, 16, bytes, 0, bytes.length);
                // Parses the text as base 16 and adds 0x8000, so "00001000" gives 4096 + 32768 =
                // 36864. Text above 7fffffff overflows Integer.valueOf and throws
                // NumberFormatException.
                startAddress = Integer.valueOf(BCDDecode.Bytes2HexString(bytes), 16) + 0x8000;
                freeSpace = data[20] & 0xff;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public long getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(long typeCode) {
        this.typeCode = typeCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getSofeVersion() {
        return sofeVersion;
    }

    public void setSofeVersion(int sofeVersion) {
        this.sofeVersion = sofeVersion;
    }

    public int getBootVersion() {
        return bootVersion;
    }

    public void setBootVersion(int bootVersion) {
        this.bootVersion = bootVersion;
    }

    public long getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(long startAddress) {
        this.startAddress = startAddress;
    }

    public int getFreeSpace() {
        return freeSpace;
    }

    public void setFreeSpace(int freeSpace) {
        this.freeSpace = freeSpace;
    }
}
