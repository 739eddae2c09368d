/*
 * Validates and routes one UDP datagram from BaseSocket_8899, which hands each packet to a new
 * thread. The constructor keeps the bytes and the sender's address as text. run() checks the 0xDD
 * head, the declared length, the 0xCC tail and, when the byte before the tail is 0xBB, an XOR
 * checksum. handleReceiveMessage then picks a device handler by the numeric product code in bytes
 * 3 to 6. Each handler gets the frame, the command and the address string; LED-range codes are
 * also stored in static BaseUntil fields first.
 */
package com.fendeno.biz_8899;

import android.util.Log;

import com.fendeno.aquarium.biz.AquariumHandlerData;
import com.fendeno.dcPump.biz.DcPumpHandlerData;
import com.fendeno.dcPump.eggs.tool.EggsHandlerData;
import com.fendeno.led.algae.tool.AlgaeHandlerData;
import com.fendeno.led.biz.LEDHandlerData;
import com.fendeno.otherfunction.biz.OtherFunctionHandlerData;
import com.fendeno.smartLink.biz.SmartLinkHandlerData;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;

import java.net.InetAddress;

/**
 * 接受的UDP数据处理类
 *
 */
public class UDP_DataRunnable_8899 implements Runnable {
    /**
     * BaseSocket_8899 trims its 1024-byte receive buffer to the packet length before passing it
     * here, so data.length is the datagram size.
     */
    private byte[] data;// 接收的数据
    /**
     * Sender address without its leading slash, passed unchanged to the chosen device handler.
     */
    private String inetAddress;// 接收主机IP
    private String TAG = "UDP_DataRunnable_8899";

    /**
     * @param data        从创建套接字获得的数据包中接收到的udp数据
     * @param inetAddress 从创建包套接字获得的数据包中接受到的IP地址
     */
    public UDP_DataRunnable_8899(byte[] data, InetAddress inetAddress) {
        this.data = data;
        // InetAddress.toString() yields "hostname/literal", and for a packet address without a
        // host name the part before the slash is empty, so dropping the first character leaves
        // just the numeric address.
        this.inetAddress = String.valueOf(inetAddress).substring(1,
                String.valueOf(inetAddress).length());

    }

    @Override
    public void run() {
        try {
            int TOTAL_LENGTH;
            LogUtils.i(TAG + "----------->接收任何数据");
            // Packets of up to 4 bytes return here. A 5- to 7-byte packet passes these checks but
            // is still dropped, because reading data[7] below throws and the catch at the end only
            // prints it.
            if (data.length <= 0) {
                LogUtils.e(TAG + "包长度不对");
                return;
            } else if (data.length < 5) {
                LogUtils.i(TAG + "包长度错");
                return;
            }
            LogUtils.i(TAG + "-----初次接收字节数据-->" + BCDDecode.Bytes2HexString(data));

            // Only frames opening with 0xDD go further; others return without dispatch.
            if ((data[0] & 0xff) != 0xdd) {
                LogUtils.e(TAG + "接受了自己数据包或者错误的包,首字节没有0xDD开头");
                return;
            }

            // 得到指令中数据长度
            TOTAL_LENGTH = BCDDecode.byteToInt(data[1], data[2]);
            // 命令字
            int cmd = data[7] & 0xFF;
            // 从包头开始一直到包尾的真实信息
            byte[] dataByte = new byte[TOTAL_LENGTH + 4];
            // The frame spans TOTAL_LENGTH + 4 bytes: head 0xDD, two length bytes, product bytes 3
            // to 6, command at 7, further bytes, a check byte at TOTAL_LENGTH + 2 and the tail at
            // TOTAL_LENGTH + 3. For TOTAL_LENGTH 6 that is 10 bytes, with index 8 as the check
            // byte and index 9 as the tail. If the declared length needs more bytes than arrived,
            // this copy throws and the catch below drops the packet.
            System.arraycopy(data, 0, dataByte, 0, dataByte.length);

            // 产品编号
            byte[] productByte = new byte[4];
            System.arraycopy(data, 3, productByte, 0, productByte.length);
            String productStr = BCDDecode.Bytes2HexString(productByte);
            LogUtils.e(TAG + "接收到的产品编码=" + productStr);
            // cmd 1 only changes the log label; both kinds continue through the same checks.
            if (cmd == 1) {
                LogUtils.e(TAG + "接收到的是心跳数据：" + BCDDecode.Bytes2HexString(dataByte));
            } else {
                LogUtils.e(TAG + "接收到的是普通数据：" + BCDDecode.Bytes2HexString(dataByte));
            }

            // 0xDD开头
            if ((data[0] & 0xFF) == 0xdd) {
                LogUtils.e(TAG + "----------检查包头-------------->");
                TOTAL_LENGTH = BCDDecode.byteToInt(data[1], data[2]);
                dataByte = new byte[TOTAL_LENGTH + 4];
                System.arraycopy(data, 0, dataByte, 0, dataByte.length);
                if (dataByte.length > data.length) {
                    LogUtils.e(TAG + "普通包命令中的长度和实际接收长度无法匹配！");
                    return;
                } else {
                    // 检查长度
                    LogUtils.e(TAG + "---------- 检查长度-------------->");
                    // 包尾 0xCC
                    if ((data[TOTAL_LENGTH + 3] & 0xFF) == 0xcc) {
                        // 检查包尾
                        LogUtils.e(TAG + "---------- 检查包尾-------------->");
                        // Read without masking, so on this branch a command byte of 0x80 or above
                        // reaches handleReceiveMessage as a negative int; 0x90 becomes -112.
                        cmd = dataByte[7];
                        // When the byte before the tail is 0xBB the XOR is verified; with any
                        // other value the frame is dispatched without a checksum comparison.
                        if ((dataByte[TOTAL_LENGTH + 2] & 0xFF) == 0xbb) {
                            LogUtils.e(TAG + "-------遍历数组的字节-----1------>");
                            // XOR covers indices 1 to TOTAL_LENGTH + 1 and skips the head, the
                            // check byte and the tail; for a 10-byte frame that is indices 1 to 7.
                            byte xorData = dataByte[1];
                            // 数组中从第一个字节异或到倒数第三个字节
                            for (int i = 2; i < dataByte.length - 2; i++) {
                                // The compound assignment narrows the int result back to a byte on
                                // each step.
                                xorData ^= ((int) dataByte[i] & 0XFF);
                            }
                            xorData = (byte) (xorData & 0xFF);
                            String xorDataStr = BCDDecode.Bytes2HexString(xorData);
                            // The accumulated XOR itself must be 0xBB or 0x0D; any other value
                            // ends the packet here.
                            if ((xorData & 0xFF) != 0xBB && (xorData & 0xFF) != 0X0D) {
                                LogUtils.e(TAG + "校验结果为1：" + xorDataStr);
                                LogUtils.e(TAG + "校验结果为1：" + xorDataStr);
                                LogUtils.e(TAG + "普通包校验失败");
                                return;
                            } else {
                                // 校验成功
                                LogUtils.e(TAG + "------1--------->cmd==" + cmd);
                                handleReceiveMessage(dataByte, cmd);
                            }
                        } else {
                            // Same XOR as above, computed only for the logs that follow; nothing
                            // compares it before the frame is passed on.
                            byte xorData = dataByte[1];
                            // 数组中从第一个字节异或到倒数第三个字节
                            LogUtils.e(TAG + "-------遍历数组的字节-------2---->");
                            LogUtils.e(TAG + "-------数组中从第一个字节异或到倒数第二个字节---->" + BCDDecode.Bytes2HexString(xorData));
                            LogUtils.e(TAG + "-------数组中从第一个字节异或到倒数第二个字节---->" + " dataByte.length=" + dataByte.length);
                            for (int i = 2; i < dataByte.length - 2; i++) {
                                xorData ^= ((int) dataByte[i] & 0XFF);
                            }

                            // 再异或上倒数第二个字节后的结果
                            LogUtils.e(TAG + "-------数组中从第一个字节异或到倒数第二个字节---->"
                                    + BCDDecode.Bytes2HexString((byte) (xorData ^ ((int) dataByte[dataByte.length - 2] & 0XFF))));
                            LogUtils.e(TAG + "-------数组中从第一个字节异或到倒数第二个字节---->" + "xorData="
                                    + BCDDecode.Bytes2HexString(xorData));
                            LogUtils.e(TAG + "-------数组中从第一个字节异或到倒数第二个字节---->" + "TOTAL_LENGTH="
                                    + TOTAL_LENGTH);
                            LogUtils.e(TAG + "-------数组中从第一个字节异或到倒数第二个字节---->" + "dataByte[TOTAL_LENGTH + 2])="
                                    + BCDDecode.Bytes2HexString(dataByte[TOTAL_LENGTH + 2]));
                            // Dispatches with cmd as read from data[7], masked to 0..255.
                            handleReceiveMessage(dataByte, cmd);
                        }
                    } else {
                        // A missing 0xCC at TOTAL_LENGTH + 3 is only logged; the frame is not
                        // dispatched.
                        LogUtils.e(TAG + "普通包包尾错误，是：" + BCDDecode.Bytes2HexString(data[TOTAL_LENGTH + 3]));
                    }


                }

            } else {
                LogUtils.e(TAG + "------检查包头失败------------->>>");
            }

        } catch (Exception e) {
            // Exceptions from parsing, from Long.parseLong on the product code or from a device
            // handler end here with only a stack trace. The receive loop is not affected, because
            // this code runs on its own thread.
            e.printStackTrace();
        }

    }

    /**
     * 按产品编号分离收到的信息并交给对应设备进行处理
     *
     **/
    private void handleReceiveMessage(byte[] data, int cmd) {
        // 产品编号
        byte[] productByte = new byte[4];
        // Same four bytes as in run(), since the frame copy starts at index 0 of the received
        // packet.
        System.arraycopy(data, 3, productByte, 0, productByte.length);
        LogUtils.i("发送目标--------->" + BaseUntil.CURRENT_ACTIVITY + "数据：" + StringUtil.byte2String(data));
        // CodetoByte's string is parsed as a decimal long; a string that is not a valid number
        // throws NumberFormatException, which is caught in run().
        long product = Long.parseLong(BCDDecode.CodetoByte(productByte));
        String product4 = StringUtil.byte2String(productByte);
        // Ranges are tested in this order and the first match wins. Together the first two
        // branches send every code from 1010101 to 1030199 to the LED handler and record it as the
        // LED product code; 1020500, for example, misses the first test and matches the second.
        if ((product >= 1010101 && product < 1020101) || (product >= 1030101 && product < 1030200)) {
            LogUtils.i("-----------获取造浪泵数据-------------->" + StringUtil.byte2String(data));
            setLEDProductCode(product, product4);
            LEDHandlerData.handlerData(data, cmd, inetAddress);

        } else if (Long.parseLong(BCDDecode.CodetoByte(productByte)) >= 1010101
                && Long.parseLong(BCDDecode.CodetoByte(productByte)) < 1030101) {
            setLEDProductCode(product, product4);
            LogUtils.i("LED和造浪泵的消息应答：" + StringUtil.byte2String(data));
            LEDHandlerData.handlerData(data, cmd, inetAddress);
        } else if (product >= 1030200 && product < 1030300) {
            LogUtils.i("16命令滴定泵返回的参数:" + product);
            AquariumHandlerData.handlerData(data, cmd, inetAddress);   // 水族箱控制类
        } else if (product >= 1030300 && product < 1030400) {
            LogUtils.i("------handleReceiveMessage--------->收到上水泵的消息");
            DcPumpHandlerData.HandlerData(data, cmd, inetAddress);   // 下指令之后，所需处理的数据解析工具类
        } else if (product >= 1030400 && product < 1030500) {
            LogUtils.i("------handleReceiveMessage--------->收到蛋分机的消息");
            EggsHandlerData.HandlerData(data, cmd, inetAddress);
        } else if (product >= 1040100 && product <= 1040199) {
            LogUtils.i("------handleReceiveMessage--------->收到藻缸灯的消息");
            AlgaeHandlerData.handlerData(data, cmd, inetAddress);
        } else if (product >= 1030500 && product <= 1030599) {
            LogUtils.i("------handleReceiveMessage--------->收到钙反的消息");
            OtherFunctionHandlerData.handlerData(data, cmd, inetAddress);
        } else if (product >= 1050100 && product <= 1050199) {
            LogUtils.i("------ABCD12345--------->UDP_DataRunnable_8899--->接收小联动消息");
            SmartLinkHandlerData.handlerData(data, cmd, inetAddress);
        } else {
            Log.i(TAG, "接收到的产品编码不一样");
        }
    }

    /**
     * 设置LED产品编号
     *
     * @param product
     * @param product4
     */
    private void setLEDProductCode(long product, String product4) {
        // The bounds equal the union of the two calling branches. Since each packet runs on its
        // own thread, these static fields hold the code from whichever LED-range packet wrote
        // last. LEDCodeByte is rebuilt from the string form, not copied from the received bytes.
        if (product >= 1010101 && product < 1030200) {
            Log.i("", "接收到LED读取参数的产品编码是：" + product);
            BaseUntil.LEDProductCode = product4;
            BaseUntil.LEDCodeByte = BCDDecode.HexString2Bytes(product4);
        } else {
            Log.i(TAG, "接收到LED读取参数的产品编码不一样=" + product);
        }
    }
}
