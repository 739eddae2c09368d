/*
 * Parses one received UDP datagram and routes it by product code. run checks the framing: first
 * byte 0xDD, a length field in bytes 1 and 2, a 0xCC tail, and an XOR check when the byte before
 * the tail is 0xBB. handleReceiveMessage then reads the four-byte product code at offset 3 and
 * calls the handler for its numeric range, passing the frame, the command byte and the sender's IP
 * text. For LED-range codes, setLEDProductCode first stores the code in BaseUntil statics. Any
 * exception, such as an index past a short packet's end or a non-numeric code, is printed and the
 * packet is dropped.
 */
package com.fendeno.biz;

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
 * 接收所有数据解析数据
 */
public class UDP_DataRunnable implements Runnable{
	private String TAG = "UDP_DataRunnable";
	private byte[] data;
    private String inetAddress;
	
	public UDP_DataRunnable(byte[] data ,InetAddress inetAddress) {
		this.data = data;
		this.inetAddress = String.valueOf(inetAddress).substring(1, String.valueOf(inetAddress).length());
	}

	@Override
	public void run() {
		try {
			LogUtils.i(TAG+ "----------->" + "接收任何数据");
			if(data.length <= 0){
				LogUtils.e(TAG + "包长度不对");
				return;
			}

			if(data.length < 5){
				LogUtils.i(TAG + "包长度错");
				return;
			}
			LogUtils.i(TAG+ "-----初次接收字节数据-->"+ BCDDecode.Bytes2HexString(data));
			//  过滤只接收自己需要的数据
			if ((data[0] & 0xff) != 0xDD) {
				LogUtils.e(TAG + "接受了自己数据包或者错误的包,首字节没有0xDD开头");
				return;
			}

			// 长度
			int DATA_LENGTH = BCDDecode.byteToInt(data[1], data[2]);

			// 命令字
			int cmdHeader = data[7] & 0xff;

			// 数据包空间
			int TOTAL_LENGTH = 4 + DATA_LENGTH;
			// The frame size is the length field plus 4. For example, DATA_LENGTH 10 gives 14
			// bytes at indices 0..13, with the check byte at 12 and the 0xCC tail at 13.
			byte[] dataByte = new byte[TOTAL_LENGTH];
			System.arraycopy(data, 0, dataByte, 0, dataByte.length);

			int p_code_length = 4;
			byte[] pCodeByte = new byte[p_code_length];
			// Bytes 3 to 6 hold the product code. This copy only feeds the log line;
			// handleReceiveMessage extracts it again.
			System.arraycopy(data, 3, pCodeByte, 0, pCodeByte.length);
			String tagpCode = BCDDecode.Bytes2HexString(pCodeByte);
			LogUtils.e(TAG+ "接收到的产品编码=" + tagpCode);
			// Command 0x01 only changes the log text; both kinds of packet go through the same
			// checks below.
			if (cmdHeader == 0x01) {
				LogUtils.e(TAG+ "接收到的是心跳数据：" + BCDDecode.Bytes2HexString(dataByte));
			} else {
				LogUtils.e(TAG+ "接收到的是普通数据：" + BCDDecode.Bytes2HexString(dataByte));
			}

			// 检查包头
			if ((data[0] & 0xff) == 0xDD) {
				LogUtils.e(TAG+ "----------检查包头-------------->");
				// 数据长度
				int DATA_LENGTH1 = BCDDecode.byteToInt(data[1], data[2]);

				// 数据包空间
				int TOTAL_LENGTH1 = 4 + DATA_LENGTH1;
				byte[] dataByte1 = new byte[TOTAL_LENGTH1];

				// 从数组的一个字节开始数，数组长度
				System.arraycopy(data, 0, dataByte1, 0, dataByte1.length);

				// 依据长度
				if (TOTAL_LENGTH1 <= data.length) {
					LogUtils.e(TAG+ "---------- 检查长度-------------->");
					// 检查包尾
					int end = DATA_LENGTH+3;
					// The index DATA_LENGTH+3 is the last byte of the frame, TOTAL_LENGTH1-1; in
					// the 14-byte example that is index 13.
					if ((data[end]  & 0xff)== 0xCC) {
						LogUtils.e(TAG+ "---------- 检查包尾-------------->");
						//取命令字
						byte CMD_HEADER = dataByte1[7];
						//包的校验总和
						int SUM_CHECK = DATA_LENGTH+2;
						// 校验位为0xBB时做数据段校验
                        if((dataByte1[SUM_CHECK] & 0xff) == 0xBB){
                        	LogUtils.e(TAG+ "-------遍历数组的字节-----1------>");
                        	// 数据段校验
    						int infoHead = dataByte1[1];
    						// The XOR covers bytes 1 through length-3, leaving out the check byte
    						// and the tail, so indices 1..11 for 14 bytes. The start value from
    						// byte 1 is signed and gains high bits when it is 0x80 or more; the
    						// mask on the next line clears them.
    						for (int i = 2; i < dataByte1.length - 2; i++) {
    							infoHead = infoHead ^ (dataByte1[i] & 0xff);
    						}
    						infoHead = infoHead & 0xff;
    						// Only 0xBB or 0x0D is accepted; any other result drops the frame
    						// after logging it.
    						if ((infoHead == 0xbb) || (infoHead == 0x0d)) {
    							LogUtils.e(TAG+ "------1--------->cmd==" + CMD_HEADER);
    							handleReceiveMessage(dataByte1, CMD_HEADER);
    						} else {

                                String  valuteOxb = BCDDecode.Bytes2HexString((byte) infoHead);
								LogUtils.e(TAG+ "校验结果为1："+valuteOxb);
                                LogUtils.e(TAG+ "校验结果为1："+ valuteOxb);
    							LogUtils.e(TAG+ "普通包校验失败");

    						}
                        	
                        }else{
                        	LogUtils.e(TAG+ "-------遍历数组的字节-------2---->");
							// 计算异或值，只输出日志
                    		int xorData = dataByte1[1];
							LogUtils.e(TAG+ "-------数组中从第一个字节异或到倒数第二个字节---->"+ BCDDecode.Bytes2HexString((byte)(xorData)));
							LogUtils.e(TAG+ "-------数组中从第一个字节异或到倒数第二个字节----> dataByte.length="+ dataByte1.length);
                            for (int i = 2; i < dataByte1.length - 2; i++) {
								xorData = xorData ^ (dataByte1[i] & 0xff);
                            }
							LogUtils.e(TAG+ "-------数组中从第一个字节异或到倒数第二个字节---->"+ BCDDecode.Bytes2HexString((byte)(xorData ^ (dataByte1[dataByte1.length - 2] & 0xff))));

                            
							LogUtils.e(TAG+ "-------数组中从第一个字节异或到倒数第二个字节---->xorData="+ BCDDecode.Bytes2HexString((byte)(xorData)));
							LogUtils.e(TAG+ "-------数组中从第一个字节异或到倒数第二个字节---->TOTAL_LENGTH="+ DATA_LENGTH1);
							LogUtils.e(TAG+ "-------数组中从第一个字节异或到倒数第二个字节---->dataByte[TOTAL_LENGTH + 2])="+ BCDDecode.Bytes2HexString((dataByte1[SUM_CHECK])));
								// Frames whose check byte is not 0xBB reach the handler whatever
								// the XOR gives.
								handleReceiveMessage(dataByte1, CMD_HEADER);
                     }
						
					} else {
						// 包尾错误
						LogUtils.e(TAG + "普通包尾错误，是：" + BCDDecode.Bytes2HexString(data[end]));
					}
				} else {
					// 校验消息长度校验
					LogUtils.e(TAG + "普通包命令中的长度和实际接收长度无法匹配！");
				}

			} else {
				// 标识头校验
				LogUtils.e(TAG+ "------检查包头失败------------->>>");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 接收到的消息应答处理
	 * 
	 * @param dataByte
	 * @param cmd
	 */
	private void handleReceiveMessage(byte[] dataByte, int cmd) {
		// 取产品编码
		int p_code_type_length = 4;
		byte[] pCodeTypeByte = new byte[p_code_type_length];
		// This uses the same offset 3 as run, because the frame passed in starts at the 0xDD
		// header.
		System.arraycopy(dataByte, 3, pCodeTypeByte, 0, pCodeTypeByte.length);
		
		LogUtils.i("发送目标--------->"+BaseUntil.CURRENT_ACTIVITY+"数据：" + StringUtil.byte2String(dataByte));
		
		// BCDDecode.CodetoByte turns the four code bytes into a digit string that is parsed as a
		// long. A non-numeric result throws NumberFormatException, which is caught back in run.
		long checkProduct = 0;
		//每个产品编码都要4位
		checkProduct = Long.parseLong(BCDDecode .CodetoByte(pCodeTypeByte));

		String tagpCodeType = StringUtil.byte2String(pCodeTypeByte);
		// Order matters: this branch and the next one together send every code from 1010101 to
		// 1030199 to the LED handler. Note that 1040199, 1030599 and 1050199 are inclusive.
		if((checkProduct >= 1010101 && checkProduct < 1020101) || (checkProduct >= 1030101 && checkProduct < 1030200)){
			LogUtils.i("-----------获取造浪泵数据-------------->"+StringUtil.byte2String(dataByte));
			setLEDProductCode(checkProduct,tagpCodeType);
			LEDHandlerData.handlerData(dataByte, cmd,inetAddress);
			
		}else if(Long.parseLong(BCDDecode.CodetoByte(pCodeTypeByte))  >= 1010101 && Long.parseLong(BCDDecode.CodetoByte(pCodeTypeByte)) < 1030101){
			setLEDProductCode(checkProduct,tagpCodeType);
			LogUtils.i("LED和造浪泵的消息应答："+StringUtil.byte2String(dataByte));
			LEDHandlerData.handlerData(dataByte, cmd,inetAddress);
			
		}else if(checkProduct >= 1030200 && checkProduct < 1030300){
			// 滴定泵返回
			LogUtils.i("16命令滴定泵返回的参数:" + checkProduct);
			AquariumHandlerData.handlerData(dataByte, cmd,inetAddress);
			
		}else if(checkProduct >= 1030300 && checkProduct < 1030400){
			// 上水泵
			LogUtils.i("------handleReceiveMessage--------->收到上水泵的消息");
			DcPumpHandlerData.HandlerData(dataByte, cmd,inetAddress);
			
		}else if(checkProduct >= 1030400 && checkProduct < 1030500){

			LogUtils.i("------handleReceiveMessage--------->收到蛋分机的消息");
			EggsHandlerData.HandlerData(dataByte, cmd,inetAddress);
			
		}else if(checkProduct>= 1040100&&checkProduct<=1040199){
			LogUtils.i("------handleReceiveMessage--------->收到藻缸灯的消息");
			AlgaeHandlerData.handlerData(dataByte, cmd, inetAddress);
		}else if(checkProduct >= 1030500 && checkProduct <= 1030599){
			// 钙反
			LogUtils.i("------handleReceiveMessage--------->收到钙反的消息");
			OtherFunctionHandlerData.handlerData(dataByte, cmd,inetAddress);
		}else if(checkProduct >= 1050100&&checkProduct<=1050199){
			// 开放性接口
			SmartLinkHandlerData.handlerData(dataByte, cmd,inetAddress);
		}else{
			// This branch is reached by any code outside every range above, for example 1030600 or
			// 1040200.
			Log.i(TAG, "接收到的产品编码不一样");
		}
	}
	/**
	 * 处理LED
	 */
	private void setLEDProductCode(long ProductCode,String productStr){
		// Both callers in handleReceiveMessage pass codes inside [1010101, 1030200), so for them
		// the code text and its byte form are always stored in BaseUntil, and the else branch only
		// logs.
		if((ProductCode >= 1010101) && (ProductCode < 1030200)){ 
			Log.i("", "接收到LED读取参数的产品编码是："+ProductCode);
			BaseUntil.LEDProductCode = productStr;
			BaseUntil.LEDCodeByte = BCDDecode.HexString2Bytes(productStr);
		}else{
			Log.i(TAG, "接收到LED读取参数的产品编码不一样="+ProductCode);
		}

	}
}
