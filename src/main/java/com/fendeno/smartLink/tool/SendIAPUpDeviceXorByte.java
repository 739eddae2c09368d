package com.fendeno.smartLink.tool;

import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.sendTimerUtils_8899;

/**
 * Firmware update (IAP) frames, sent through sendTimerUtils_8899 on BaseUntil.PORT2. The layout is
 * the one of SendSmartLinkXorByte: 0xEE, a two-byte length (high then low), the four-byte product
 * code, the command, the payload, the XOR of bytes 1 to length+1, then 0xCC. The length counts the
 * code, command, payload and checksum, so the frame is the length plus 4.
 * <ul>
 * <li>0xA0 start the update: no payload; the device answers with its program information.</li>
 * <li>0xA2 write a packet: packet index (2 bytes, high first) and 512 data bytes.</li>
 * <li>0xA3 read a packet back: packet index (2 bytes, high first).</li>
 * <li>0xA4 leave the update and run the new program: the device's 6-character id, so that the
 * broadcast reaches only that device.</li>
 * </ul>
 */
public class SendIAPUpDeviceXorByte {
    private static final String TAG = "SendIAPUpDeviceXorByte";

    /**
     * 0xA0: asks the device to enter the update mode.
     */
    public static void sendIAPUpdateDate(String deviceID, String deviceIP) {
        try {
            byte[] b = getFrame(deviceID, 0xA0, 0);
            sendTimerUtils_8899.setPeriod(100);
            sendTimerUtils_8899.SpecifySendMessage(finish(b), deviceIP, -1);
        } catch (Exception e) {
            LogUtils.i(TAG + "发送命令时，出现异常" + e.getMessage());
        }
    }

    /**
     * 0xA2: writes one 512-byte packet. The caller pads the last packet with 0xFF.
     */
    public static void sendIpWriteDate(String deviceID, byte[] data, int index, String deviceIP) {
        try {
            byte[] b = getFrame(deviceID, 0xA2, 2 + data.length);
            b[8] = (byte) (index >> 8);
            b[9] = (byte) index;
            System.arraycopy(data, 0, b, 10, data.length);
            sendTimerUtils_8899.setPeriod(50);
            sendTimerUtils_8899.SpecifySendMessage(finish(b), deviceIP, -1);
        } catch (Exception e) {
            LogUtils.i(TAG + "发送命令时，出现异常" + e.getMessage());
        }
    }

    /**
     * 0xA3: asks for the packet at index, to compare it with what was written.
     */
    public static void sendIPAReadDate(String deviceID, int index, String deviceIP) {
        try {
            byte[] b = getFrame(deviceID, 0xA3, 2);
            b[8] = (byte) (index >> 8);
            b[9] = (byte) index;
            sendTimerUtils_8899.setPeriod(50);
            sendTimerUtils_8899.SpecifySendMessage(finish(b), deviceIP, -1);
        } catch (Exception e) {
            LogUtils.i(TAG + "发送命令时，出现异常" + e.getMessage());
        }
    }

    /**
     * 0xA4: ends the update. It goes to the broadcast address, so it names the device by its
     * 6-character id.
     */
    public static void sendFunctionDate(String deviceID, String deviceIP, String facilityID) {
        try {
            byte[] id = facilityID.getBytes("UTF-8");
            byte[] b = getFrame(deviceID, 0xA4, 6);
            System.arraycopy(id, 0, b, 8, Math.min(6, id.length));
            sendTimerUtils_8899.setPeriod(100);
            sendTimerUtils_8899.LightSendMessage(finish(b), deviceIP, -1);
        } catch (Exception e) {
            LogUtils.i(TAG + "发送命令时，出现异常" + e.getMessage());
        }
    }

    /**
     * A frame with header, length, product code and command filled in and room for payloadLen
     * bytes from b[8]. A 7-digit code gets a leading "0", as in SendSmartLinkXorByte.
     */
    private static byte[] getFrame(String deviceID, int cmd, int payloadLen) {
        int dataLen = 4 + 1 + payloadLen + 1;
        byte[] b = new byte[dataLen + 4];
        b[0] = (byte) 0xee;
        b[1] = (byte) (dataLen >> 8);
        b[2] = (byte) dataLen;
        byte[] device_bytes;
        if (deviceID.length() == 7) {
            device_bytes = BCDDecode.HexString2Bytes("0" + deviceID);
        } else {
            device_bytes = BCDDecode.HexString2Bytes(deviceID);
        }
        b[3] = device_bytes[0];
        b[4] = device_bytes[1];
        b[5] = device_bytes[2];
        b[6] = device_bytes[3];
        b[7] = (byte) cmd;
        return b;
    }

    /**
     * Writes the XOR of bytes 1 to length+1 and the tail, once the payload is in place.
     */
    private static byte[] finish(byte[] b) {
        byte[] veriArray = new byte[b.length - 3];
        System.arraycopy(b, 1, veriArray, 0, veriArray.length);
        b[b.length - 2] = SendSmartLinkXorByte.VerXOR(veriArray);
        b[b.length - 1] = (byte) 0xcc;
        LogUtils.i(TAG + "发送的命令" + StringUtil.byte2String(b));
        return b;
    }
}
