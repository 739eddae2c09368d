/*
 * Builds byte frames for device commands and hands each one to sendTimerUtils for delivery to the
 * given IP, using one static method per command. Every frame has the same layout: a 0xEE start
 * byte, a zero byte, a length byte, four device-code bytes, a command byte, the payload, an XOR
 * checksum from VerXOR, and a closing 0xCC. The device code comes from the shared
 * BaseUntil.AQCodeByte array, except in two methods where the caller supplies it. Most methods
 * choose the command byte from BaseUntil.mMotorState. Numeric text is encoded through
 * BCDDecode.Hex2BCD, and getAmountByte splits amounts into three bytes. The send methods catch
 * every exception and only log it, so bad input means nothing is sent and the caller is not told.
 */
package com.fendeno.aquarium.tool;

import android.util.Log;

import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.aquarium.entiny.Item;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.sendTimerUtils;

import java.util.ArrayList;

public class SendAquariumXorByte {

	/**
	 * Tag for the android Log.e calls; some LogUtils messages also use it as a prefix.
	 */
	private static String TAG="IPSendXorByte";
	
	/***
	 * 读取滴定泵参数
	 * @param ip
	 */
	public static void sendReadUPWaterPumpCmd(String ip)
	{
		try
		{
			// Base command byte; any mMotorState other than 2, 3 or 4 keeps it. 0x10 is 00010000,
			// and the three binary strings move its set high bit to bit 5, 6 or 7. Each string
			// goes through ToolUtli.BToH and is parsed as hexadecimal.
			int CmdCode=0x10;
			if(BaseUntil.mMotorState==2){
				CmdCode=Integer.valueOf(ToolUtli.BToH("00100000"),16);
			}else if(BaseUntil.mMotorState==3){
				CmdCode=Integer.valueOf(ToolUtli.BToH("01000000"),16);
			}else if(BaseUntil.mMotorState==4){
				CmdCode=Integer.valueOf(ToolUtli.BToH("10000000"),16);
			}
	          LogUtils.i("-----------sendReadUPWaterPumpCmd-------->"+CmdCode);
		     // lan is derived from the same length written to byte 2. The frame is lan+4 bytes
		     // long, with the checksum at lan+2 and the end marker at lan+3. This request has no
		     // payload after the command byte.
		     int  lan=BCDDecode.byteToInt((byte)0, (byte)6);
		     byte[] sendByte=new byte[lan+4];
		       sendByte[0] = (byte) 0xEE;
		       sendByte[1] = (byte)0x00;
		       sendByte[2] = (byte)6;
		       // Bytes 3 to 6 are copied from the shared BaseUntil.AQCodeByte, so it must hold at
		       // least four bytes before any send. If it does not, the exception lands in the
		       // catch and nothing goes out.
		       sendByte[3] = BaseUntil.AQCodeByte[0];
		       sendByte[4] = BaseUntil.AQCodeByte[1];
		       sendByte[5] = BaseUntil.AQCodeByte[2];
		       sendByte[6] = BaseUntil.AQCodeByte[3];
		       sendByte[7] =(byte)(CmdCode);
		       // The checksum covers lan+1 bytes starting at index 1: from the zero byte up to the
		       // byte just before the checksum slot. The 0xEE start byte and the 0xCC end byte are
		       // left out.
		       byte[] temp=new byte[lan+1];
				System.arraycopy(sendByte, 1, temp, 0, temp.length);
		       sendByte[lan+2] = VerXOR(temp);
		       sendByte[lan+3] =(byte)(0xCC);
		       Log.e(TAG, "发送读取滴定泵参数的命令码"+(CmdCode&0xff));
		       LogUtils.i(TAG+"-------发送读取滴定泵参数的命令码---------->"+StringUtil.byte2String(sendByte));
		       LogUtils.i(TAG+"-------发送读取滴定泵参数的命令码 地址---------->"+ip);
		       LogUtils.i("------ManualAdapter发送数据IP------>"+ip);
		              // The period is set before each SpecifySendMessage call. This command passes
		              // send type -1, while others pass 2, 5 or a value from the caller.
		              sendTimerUtils.setPeriod(30);
				sendTimerUtils.SpecifySendMessage(sendByte,ip,-1);
		} catch (Exception e)
		{
			// The failure is only printed and logged; the caller gets no sign that nothing was
			// sent.
			e.printStackTrace();
			LogUtils.i(TAG+"----------------->"+e.getMessage());
		}
	}
	/***
	 * 设定添加药水总量命令 
	 * @param ip
	 * @param mTotalPotion
	 */
public static void sendAddTotalPotionCmd(String ip,String mTotalPotion,int sendType)
{
	try
	{
          LogUtils.i("ColorWheelActivity----->设定添加药水总量命令");
          // Base code 0x18 (00011000). The state-specific strings keep its low bits and move the
          // top set bit, as for the other commands.
          int CmdCode=0x18;
		if(BaseUntil.mMotorState==2){
			CmdCode=Integer.valueOf(ToolUtli.BToH("00101000"),16);
		}else if(BaseUntil.mMotorState==3){
			CmdCode=Integer.valueOf(ToolUtli.BToH("01001000"),16);
		}else if(BaseUntil.mMotorState==4){
			CmdCode=Integer.valueOf(ToolUtli.BToH("10001000"),16);
		}
	     // The two amount bytes go at indices 8 and 9, after the command byte and before the
	     // checksum at lan+2.
	     int  lan=BCDDecode.byteToInt((byte)0, (byte)8);
	     byte[] sendByte=new byte[lan+4];
	       sendByte[0] = (byte) 0xEE;
	       sendByte[1] = (byte)0x00;
	       sendByte[2] = (byte)8;
	       sendByte[3] = BaseUntil.AQCodeByte[0];
	       sendByte[4] = BaseUntil.AQCodeByte[1]; 
	       sendByte[5] = BaseUntil.AQCodeByte[2];
	       sendByte[6] = BaseUntil.AQCodeByte[3];
	       sendByte[7] = (byte) CmdCode;
           // "250" gives 2 and 50, "1000" gives 10 and 00, and "80" gives 00 and 80. A parse
           // failure ends in the catch below, so nothing is sent and the error is logged.
           if (mTotalPotion.length() == 4) {
            sendByte[8] = BCDDecode.Hex2BCD(Byte.parseByte(mTotalPotion.substring(0, 2)));
            sendByte[9] = BCDDecode.Hex2BCD(Byte.parseByte(mTotalPotion.substring(2, 4)));

        }else if (mTotalPotion.length() == 3) {
            sendByte[8] = BCDDecode.Hex2BCD(Byte.parseByte(mTotalPotion.substring(0, 1)));
            sendByte[9] = BCDDecode.Hex2BCD(Byte.parseByte(mTotalPotion.substring(1, 3)));
        }else {
            sendByte[8] = 0x00;
            sendByte[9] = BCDDecode.Hex2BCD(Byte.parseByte(mTotalPotion));
        }
	       byte[] temp=new byte[lan+1];
			System.arraycopy(sendByte, 1, temp, 0, temp.length);
	       sendByte[lan+2] = VerXOR(temp);
	       sendByte[lan+3] =(byte)(0xCC);
	      
	     
	       LogUtils.e(TAG+"发送设置滴定泵药水总量的命令码"+(CmdCode&0xff));
	       LogUtils.e(TAG+"发送设置滴定泵药水总量的命令码"+StringUtil.byte2String(sendByte));
	                sendTimerUtils.setPeriod(30);
	       	       // sendType is passed through unchanged from the caller.
	       	       sendTimerUtils.SpecifySendMessage(sendByte,ip,sendType);	
	}catch (Exception e) {
		e.printStackTrace();
		LogUtils.e(TAG+"发送设置滴定泵药水总量的命令失败:"+e.getMessage());
	}

}

	/***
	 * 复位命令
	 * @param ip
	 */
  public static void sendResetCmd(String ip)
  {
	  try
	  {
		// Fixed command byte 0x0F; unlike most commands here, it does not depend on
		// BaseUntil.mMotorState.
		int type=0x0F;     
		 
	     int  lan=BCDDecode.byteToInt((byte)0, (byte)6);
	     byte[] sendByte=new byte[lan+4];
	       sendByte[0] = (byte) 0xEE;
	       sendByte[1] = (byte)0x00;
	       sendByte[2] = (byte)6;
	       sendByte[3] = BaseUntil.AQCodeByte[0];
	       sendByte[4] = BaseUntil.AQCodeByte[1];
	       sendByte[5] = BaseUntil.AQCodeByte[2];
	       sendByte[6] = BaseUntil.AQCodeByte[3];
	       sendByte[7] =(byte)(type);
	       byte[] temp=new byte[lan+1];
			System.arraycopy(sendByte, 1, temp, 0, temp.length);
	       sendByte[lan+2] = VerXOR(temp);
	       sendByte[lan+3] =(byte)(0xCC);
	       Log.e(TAG, "发送复位的命令码"+(type&0xff));
	       LogUtils.i("------发送复位的命令---------->"+StringUtil.byte2String(sendByte));
		   sendTimerUtils.setPeriod(30);
	       // Sent with send type 5, the same value the two name-changing commands use.
	       sendTimerUtils.SpecifySendMessage(sendByte,ip,5);	
	  } catch (Exception e) 
	  {
		  e.printStackTrace();
	  }
  } 
  	/***
  	 * 设置设备的时间命令 
  	 * @param year
  	 * @param mouth
  	 * @param day
  	 * @param hour
  	 * @param minu
  	 * @param sec
  	 * @param ip
  	 */
public static void sendCurrentTimeAndDateCmd(int year,int mouth,int day,int hour,int minu,int sec,String ip)
{
	
	try
	{
		 // The six payload bytes sit at indices 8 to 13 in the order year, month, day, hour,
		 // minute, second.
		 int  lan=BCDDecode.byteToInt((byte)0, (byte)12);
	     byte[] sendByte=new byte[lan+4];
	       sendByte[0] = (byte) 0xEE;
	       sendByte[1] = (byte)0x00;
	       sendByte[2] = (byte)12;
	       sendByte[3] = BaseUntil.AQCodeByte[0];
	       sendByte[4] = BaseUntil.AQCodeByte[1];
	       sendByte[5] = BaseUntil.AQCodeByte[2];
	       sendByte[6] = BaseUntil.AQCodeByte[3];
	       // Command 0x03 is fixed and does not depend on mMotorState.
	       sendByte[7] =(byte)(0x03);
	       // Each int is cast to byte before Hex2BCD, so only its low eight bits survive. Values
	       // from 0 to 127 pass unchanged, but 2024, for example, becomes (byte)2024, which is
	       // -24.
	       sendByte[8] = BCDDecode.Hex2BCD((byte) year);
	       sendByte[9] = BCDDecode.Hex2BCD((byte) mouth);
	       sendByte[10] = BCDDecode.Hex2BCD((byte) day);
	       sendByte[11] = BCDDecode.Hex2BCD((byte) hour);
	       sendByte[12] = BCDDecode.Hex2BCD((byte) minu);
	       sendByte[13] = BCDDecode.Hex2BCD((byte) sec);
	       byte[] temp=new byte[lan+1];
	       System.arraycopy(sendByte, 1, temp, 0, temp.length);
	       sendByte[lan+2] = VerXOR(temp);
	       sendByte[lan+3] =(byte)(0xCC);
	       Log.e(TAG, "发送设置当前时间的命令码"+0x03);
	       Log.e(TAG, "发送设置当前时间的命令码"+ StringUtil.byte2String(sendByte));
		              // This command uses a period of 25 where the others use 30.
		              sendTimerUtils.setPeriod(25);
		    sendTimerUtils.SpecifySendMessage(sendByte,ip,-1);	 
	       
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
	}
}
   /***
    * 读取每月工作日期 
    * @param ip
    */
   public static void sendReadMonthlyWorkingDays(String ip) {
       try {
           // Base code 0x11 (00010001), with the same high-bit variants for states 2 to 4.
           int CmdCode = 0x11;
           if (BaseUntil.mMotorState == 2) {
               CmdCode = Integer.valueOf(ToolUtli.BToH("00100001"), 16);
           } else if (BaseUntil.mMotorState == 3) {
               CmdCode = Integer.valueOf(ToolUtli.BToH("01000001"), 16);
           } else if (BaseUntil.mMotorState == 4) {
               CmdCode = Integer.valueOf(ToolUtli.BToH("10000001"), 16);
           }
           int lan = BCDDecode.byteToInt((byte) 0, (byte) 6);
           byte[] sendByte = new byte[lan + 4];
           sendByte[0] = (byte) 0xEE;
           sendByte[1] = (byte) 0x00;
           sendByte[2] = (byte) 6;
           sendByte[3] = BaseUntil.AQCodeByte[0];
           sendByte[4] = BaseUntil.AQCodeByte[1];
           sendByte[5] = BaseUntil.AQCodeByte[2];
           sendByte[6] = BaseUntil.AQCodeByte[3];
           // No payload follows the command byte, as in the other read commands and the stop
           // command.
           sendByte[7] = (byte) (CmdCode);
           byte[] temp = new byte[lan + 1];
           System.arraycopy(sendByte, 1, temp, 0, temp.length);
           sendByte[lan + 2] = VerXOR(temp);
           sendByte[lan + 3] = (byte) (0xCC);
           Log.e(TAG, "发送读取每月工作日期的命令码" + (CmdCode & 0xff));
           LogUtils.i("-----AQUARIUM_MONTHLY_WORKING_DATE------发送读取每月工作日期的命令码------------->" + StringUtil.byte2String(sendByte));
           sendTimerUtils.setPeriod(30);
           sendTimerUtils.SpecifySendMessage(sendByte, ip, -1);
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

   /***
    * 设置每月工作日期
    * @param ip
    * @param d
    */
   public static void sendSetMonthlyWorkOrder(String ip, ArrayList<Item> d) {
       try {
           // Base code 0x12 (00010010), with the same high-bit variants.
           int CmdCode = 0x12;
           if (BaseUntil.mMotorState == 2) {
               CmdCode = Integer.valueOf(ToolUtli.BToH("00100010"), 16);
           } else if (BaseUntil.mMotorState == 3) {
               CmdCode = Integer.valueOf(ToolUtli.BToH("01000010"), 16);
           } else if (BaseUntil.mMotorState == 4) {
               CmdCode = Integer.valueOf(ToolUtli.BToH("10000010"), 16);
           }
           int lan = BCDDecode.byteToInt((byte) 0, (byte)37);
           byte[] sendByte = new byte[lan + 4];
           sendByte[0] = (byte) 0xEE;
           sendByte[1] = (byte) 0x00;
           sendByte[2] = (byte) 37;
           sendByte[3] = BaseUntil.AQCodeByte[0];
           sendByte[4] = BaseUntil.AQCodeByte[1];
           sendByte[5] = BaseUntil.AQCodeByte[2];
           sendByte[6] = BaseUntil.AQCodeByte[3];
           sendByte[7] = (byte) CmdCode;
           // Writes one flag per day from index 8: 0x01 for a selected item, 0x00 otherwise. The
           // loop stops at the list's end, so a 28-item list fills indices 8 to 35 and leaves 36
           // to 38 at the array's default 0x00. An empty list writes nothing, and a null list ends
           // in the catch.
           for (int i = 0; i < 31; i++) {
               if (i == d.size())
                   break;
               if (d.get(i).isSelect()) {
                   sendByte[i + 8] = 0x01;
               } else {
                   sendByte[i + 8] = 0x00;
               }
           }

           // Index lan+1, the byte just before the checksum, is set from the list's last item when
           // the list has at least 31 entries, and to 0x00 otherwise. Entries past the 31st are
           // never read except for this final one.
           if (d.size() >= 31) {
               if (d.get(d.size() - 1).isSelect()) {
                   sendByte[lan + 1] = 0x01;
               } else {
                   sendByte[lan +1 ] = 0x00;
               }
           } else {
                   sendByte[lan + 1] = 0x00;
           }
           byte[] temp = new byte[lan + 1];
           System.arraycopy(sendByte, 1, temp, 0, temp.length);
           sendByte[lan + 2] = VerXOR(temp);
           sendByte[lan + 3] = (byte) (0xCC);
           Log.e(TAG, "发送设置每月工作日期的命令码" + (CmdCode & 0xff));
           sendTimerUtils.setPeriod(30);
           // Sent with send type 2.
           sendTimerUtils.SpecifySendMessage(sendByte, ip, 2);
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

	/***
	 * 设置每天的工作参数 
	 * @param ip
	 * @param p
	 */
public static void sendWorkingParametersCmd(String ip,ArrayList<AqariumManualClass> p)
{
	try {

        LogUtils.i("---------sendWorkingParametersCmd---------------->" + p.size());
        LogUtils.i("---------sendWorkingParametersCmd---------------->" + p.size());
        // Base code 0x14 (00010100), with the same high-bit variants.
        int CmdCode = 0x14;
        if (BaseUntil.mMotorState == 2) {
            CmdCode = Integer.valueOf(ToolUtli.BToH("00100100"), 16);
        } else if (BaseUntil.mMotorState == 3) {
            CmdCode = Integer.valueOf(ToolUtli.BToH("01000100"), 16);
        } else if (BaseUntil.mMotorState == 4) {
            CmdCode = Integer.valueOf(ToolUtli.BToH("10000100"), 16);
        }
        // Payload length is 36 by default and 66 when BaseUntil.DDB_DEVICE is set, giving room for
        // more five-byte entries.
        int a = 36;

        if (BaseUntil.DDB_DEVICE) {
            a = 66;

        }
        int lan = BCDDecode.byteToInt((byte) 0, (byte) a);
        byte[] sendByte = new byte[lan + 4];
        sendByte[0] = (byte) 0xEE;
        sendByte[1] = (byte) 0x00;
        sendByte[2] = (byte) a;
        sendByte[3] = BaseUntil.AQCodeByte[0];
        sendByte[4] = BaseUntil.AQCodeByte[1];
        sendByte[5] = BaseUntil.AQCodeByte[2];
        sendByte[6] = BaseUntil.AQCodeByte[3];
        sendByte[7] = (byte) (CmdCode);

        // Entry i fills five bytes starting at index 5i+8: the getOn_off value, hour, minute, then
        // the amount's high and low bytes. Slots after the list's end stay zero. A list too long
        // for the frame runs past the array, and the exception stops the send.
        for (int i = 0; i < p.size(); i++) {

            AqariumManualClass work = p.get(i);
            sendByte[i * 5 + 8] = BCDDecode.Hex2BCD((byte) (work.getOn_off()));

            // Hour and minute are decimal strings read with Byte.parseByte, so each must parse to
            // a value from -128 to 127, or the whole command is dropped.
            sendByte[i * 5 + 9] = BCDDecode.Hex2BCD(Byte.parseByte(work.getManualHour()));
            sendByte[i * 5 + 10] = BCDDecode.Hex2BCD(Byte.parseByte(work.getManualMinute()));
            String b = work.getManualAddAmount();
            String myAddAmpuntHignAndLow = "00";
            // The amount is used only when getOn_off is 0 or 1; any other value sends 00 00. Four
            // digits split 2+2 ("1200" gives 12 and 00), three digits split 1+2 ("150" gives 1 and
            // 50), and any other length goes whole into the low byte with a high byte of 00.
            if ((0 == work.getOn_off()) || (1 == work.getOn_off())) {
                if (b.length() == 4) {
                    myAddAmpuntHignAndLow = b.substring(0, 2);
                    b = b.substring(2, b.length());
                } else if (b.length() == 3) {
                    myAddAmpuntHignAndLow = b.substring(0, 1);
                    b = b.substring(1, b.length());
                }

            } else {
                b = "00";

            }
            sendByte[i * 5 + 11] = BCDDecode.Hex2BCD(Byte.parseByte(myAddAmpuntHignAndLow));
            sendByte[i * 5 + 12] = BCDDecode.Hex2BCD(Byte.parseByte(b));
        }
        byte[] temp = new byte[lan + 1];
        System.arraycopy(sendByte, 1, temp, 0, temp.length);
        sendByte[lan + 2] = VerXOR(temp);
        sendByte[lan + 3] = (byte) (0xCC);

        Log.e(TAG, "发送设定每天工作参数的命令" + (CmdCode & 0xff));
        LogUtils.i("--------------sendSetMonthlyWorkOrder---------------------->" + StringUtil.byte2String(sendByte));
        sendTimerUtils.setPeriod(30);
        sendTimerUtils.SpecifySendMessage(sendByte, ip, -1);
    } catch (Exception e) {
        e.printStackTrace();
    }
   }
/**
 * 设置自动添加参数命令
 * @param d
 * @param ip
 */
public static void sendAutoAddParameterCmd(AqariumClass d,String ip)
{
	 try
	 {
		 // Base code 0x13 (00010011), with the same high-bit variants.
		 int CmdCode=0x13;
		 if(BaseUntil.mMotorState==2){
			 CmdCode=Integer.valueOf(ToolUtli.BToH("00100011"),16);
		 }else if(BaseUntil.mMotorState==3){
			 CmdCode=Integer.valueOf(ToolUtli.BToH("01000011"),16);
		 }else if(BaseUntil.mMotorState==4){
			 CmdCode=Integer.valueOf(ToolUtli.BToH("10000011"),16);
		 }
		 // The barcode length is counted in UTF-8 bytes, so a multi-byte character takes more than
		 // one slot. The length byte is 20 plus that count, cast to byte.
		 byte[] barCode=d.getBarCode().getBytes("UTF8");
		 byte days=(byte)(20+barCode.length);
          int lan=BCDDecode.byteToInt((byte)0, days);
	       byte[] sendByte=new byte[lan+4];
	        sendByte[0] = (byte) 0xEE;
	        sendByte[1] = (byte)0x00;
	        sendByte[2] = days;
	        sendByte[3] = BaseUntil.AQCodeByte[0];
	        sendByte[4] = BaseUntil.AQCodeByte[1];
	        sendByte[5] = BaseUntil.AQCodeByte[2];
	        sendByte[6] = BaseUntil.AQCodeByte[3];
	        sendByte[7] =(byte)(CmdCode);
          // Hour goes at 8 and minute at 9, the percentage at 10, the per-add amount at 11 to 13
          // and the tank capacity at 14 to 16. Each three-byte group comes from getAmountByte.
          sendByte[8] = BCDDecode.Hex2BCD(Byte.parseByte(d.getAoutAddHour()));
          sendByte[9] = BCDDecode.Hex2BCD(Byte.parseByte(d.getAoutAddMinute()));
          
          // A percentage of 100 is sent as the fixed byte 170; any other value is cast to byte and
          // passed through Hex2BCD.
          int mPercent=d.getAoutAddPercentage();
			if(mPercent==100){//百分比的特殊情况
			 sendByte[10] = (byte)(170);
			}else{
			 sendByte[10] = BCDDecode.Hex2BCD((byte)mPercent);
			}
          // String.valueOf turns each number into text for getAmountByte. A text form that
          // getAmountByte has no branch for yields three zero bytes rather than an error.
          byte[] temp=getAmountByte(String.valueOf(d.getAutoEachAddedAmount()));
          sendByte[11] = temp[0];	
                     sendByte[12] = temp[1];
                     sendByte[13] = temp[2];
          byte[] ramByte=getAmountByte(String.valueOf(d.getFishTankCapacity()));
          sendByte[14] = ramByte[0];
          sendByte[15] = ramByte[1];
          sendByte[16] = ramByte[2];
          // Barcode bytes start at index 17, followed by five reserved zero bytes. For example, a
          // 10-byte code fills 17 to 26 and the reserved bytes fill 27 to 31.
          for (int i = 0; i < barCode.length; i++)
              sendByte[i+17] = barCode[i];
              sendByte[17+barCode.length] = 0x00;          //留用标志
              sendByte[18+barCode.length] = 0x00;          //留用标志
              sendByte[19+barCode.length] = 0x00;          //留用标志
              sendByte[20+barCode.length] = 0x00;          //留用标志
              sendByte[21+barCode.length] = 0x00;          //留用标志
              byte[] temp2=new byte[lan+1];
		      System.arraycopy(sendByte, 1, temp2, 0, temp2.length);
              sendByte[lan+2] = VerXOR(temp2);
              sendByte[lan+3] =(byte)(0xCC);
              Log.e(TAG, "发送设定自动添加参数的命令"+(CmdCode&0xff));
              LogUtils.i("sendAutoAddParameterCmd-----发送设定自动添加参数的命令:"+StringUtil.byte2String(sendByte));
              LogUtils.i("sendAutoAddParameterCmd-----发送设定自动添加参数的命令:"+ip);
              sendTimerUtils.setPeriod(30);
              sendTimerUtils.SpecifySendMessage(sendByte,ip,-1);
	 }catch (Exception e) {
		e.printStackTrace();
	}
}
  // 将数量字符串（可带一位小数点）拆分为三个BCD字节
  public static byte[] getAmountByte(String s) 
  {
      // Returns three bytes: the high part of the integer, the low part of the integer, and the
      // fraction. Each string slice goes through Hex2BCD, and the slices are chosen by string
      // length, not by value. Without a dot, "1250" gives 12, 50, 00; "250" gives 2, 50, 00; and
      // "80" gives 00, 80, 00.
      int a = s.indexOf(".");
      // The array starts zero-filled, so any case no branch handles returns 00 00 00. This covers
      // five or more digits without a dot, a leading dot, and a dotted string longer than six
      // characters.
      byte[] temp = new byte[3];
      if (a < 0) 
        {
          if (s.length() == 4) 
            {
                 // Byte.parseByte failures are not caught here; they propagate to the calling send
                 // method, whose catch drops the command.
                 temp[0] = BCDDecode.Hex2BCD(Byte.parseByte(s.substring(0, 2)));                 
                 temp[1] = BCDDecode.Hex2BCD(Byte.parseByte(s.substring(2, 4)));
                 byte b3=Byte.parseByte("00");
                 temp[2] =  BCDDecode.Hex2BCD(b3);; 
             } 
          else if (s.length() == 3) 
             {
               temp[0] =BCDDecode.Hex2BCD( Byte.parseByte(s.substring(0, 1)));                  
               temp[1] =  BCDDecode.Hex2BCD(Byte.parseByte(s.substring(1, 3)));
               byte b3=Byte.parseByte("00");
               temp[2] =  BCDDecode.Hex2BCD(b3);
             }  
          else {
        	  if(s.length()<=2)
        	  {
              	byte bOne=Byte.parseByte("00");
              	temp[0]=BCDDecode.Hex2BCD(bOne);
              	temp[1] =  BCDDecode.Hex2BCD(Byte.parseByte(s));
              	temp[2]=BCDDecode.Hex2BCD(bOne);             	
        	  }        	  
          }            
        }
    
  else if(a>0)
   {

	   
		 	// The slices assume one decimal digit. "1234.5" gives 12, 34, 5; "123.5" gives 1, 23,
		 	// 5; "12.5" gives 00, 12, 5; and "2.5" gives 00, 2, 5. The fractional digit is parsed
		 	// as its own value, so .5 becomes 5.
		 	if(s.length()==6)
		 	{
		 		temp[0] =BCDDecode.Hex2BCD( Byte.parseByte(s.substring(0, 2)));                  
		 	 temp[1] = BCDDecode.Hex2BCD(Byte.parseByte(s.substring(2, s.indexOf("."))));
		 	 temp[2] = BCDDecode.Hex2BCD( Byte.parseByte(s.substring(s.indexOf(".") + 1, 6)));
		 	}else if(s.length()==5)
		 	{
		 		String a2=s.substring(0, 1);
		 		
		 		temp[0] =BCDDecode.Hex2BCD( Byte.parseByte(s.substring(0, 1)));                  
		 	 temp[1] = BCDDecode.Hex2BCD(Byte.parseByte(s.substring(1, s.indexOf("."))));
		 	 temp[2] = BCDDecode.Hex2BCD( Byte.parseByte(s.substring(s.indexOf(".") + 1, 5)));
		 	
		 	}
		 	else if(s.length()==4)
		 	{
		 		temp[0] =BCDDecode.Hex2BCD(Byte.parseByte("00"));                  
		 		 temp[1] = BCDDecode.Hex2BCD(Byte.parseByte(s.substring(0, s.indexOf("."))));
		 		 temp[2] = BCDDecode.Hex2BCD(Byte.parseByte(s.substring(s.indexOf(".") + 1, 4)));
		 		
		 	}
		 		
		else if(s.length()<=3)
		{
			temp[0] =BCDDecode.Hex2BCD( Byte.parseByte("00"));                  
	 		 temp[1] =  BCDDecode.Hex2BCD(Byte.parseByte(s.substring(0, s.indexOf("."))));
	 		 temp[2] = BCDDecode.Hex2BCD(Byte.parseByte(s.substring(s.indexOf(".") + 1, 3)));
		}   		
	}
         return temp;
   }
/**
 * 设置手动工作命令
 * @param ip
 * @param amount
 * @param isAddOrWithDraw
 */
public static void sendManualWorkCmd(String ip,String amount,boolean isAddOrWithDraw,int sendType)
{
	try
	{
		// Base code 0x15 (00010101), with the same high-bit variants.
		int CmdCode=0x15;
		if(BaseUntil.mMotorState==2){
			  CmdCode=Integer.valueOf(ToolUtli.BToH("00100101"),16);
		}else if(BaseUntil.mMotorState==3){
			  CmdCode=Integer.valueOf(ToolUtli.BToH("01000101"),16);
		}else if(BaseUntil.mMotorState==4){
			  CmdCode=Integer.valueOf(ToolUtli.BToH("10000101"),16);
		}
	     // The direction byte goes at index 8 and the two amount bytes at 9 and 10.
	     int  lan=BCDDecode.byteToInt((byte)0, (byte)9);	
	     byte[] sendByte=new byte[lan+4];
	       sendByte[0] = (byte) 0xEE;
	       sendByte[1] = (byte)0x00;
	       sendByte[2] = (byte)9;
	       sendByte[3] = BaseUntil.AQCodeByte[0];
	       sendByte[4] = BaseUntil.AQCodeByte[1];
	       sendByte[5] = BaseUntil.AQCodeByte[2];
	       sendByte[6] = BaseUntil.AQCodeByte[3];
	       sendByte[7] =(byte)(CmdCode);
	       if (isAddOrWithDraw) //0:抽出 1:添加
	          {
	              sendByte[8] = 0x01;
	          } 
	       else 
	          {
	              sendByte[8] = 0x00;
	          }
	        // Splitting matches sendAddTotalPotionCmd ("250" gives 2 and 50). The literal "0xFFFF"
	        // is six characters long, so it skips both length checks and is caught by the equals
	        // test, which sends 00 FF without conversion.
	        if (amount.length() == 4) {
	            sendByte[9] = BCDDecode.Hex2BCD(Byte.parseByte(amount.substring(0, 2)));
	            sendByte[10] = BCDDecode.Hex2BCD(Byte.parseByte(amount.substring(2, 4)));
	            LogUtils.i("===4  数据比对：" + amount.substring(0, 2) + "--->" + amount.substring(2, 4));
	        } else if (amount.length() == 3) {
	            sendByte[9] = BCDDecode.Hex2BCD(Byte.parseByte(amount.substring(0, 1)));
	            sendByte[10] = BCDDecode.Hex2BCD(Byte.parseByte(amount.substring(1, 3)));
	            LogUtils.i("===3 数据比对：" + amount.substring(0, 1) + "--->" + amount.substring(1, 3));
	        } else if (amount.equals("0xFFFF"))
	        {
	            sendByte[9] = 0x00;
	            byte mhue2 = (byte) (0xff);

	            sendByte[10] = mhue2;
	            //停止
	        } else {
	            // Any other string goes whole into byte 10 through Byte.parseByte, so it must
	            // parse as a decimal byte value.
	            sendByte[9] = 0x00;
	            sendByte[10] = BCDDecode.Hex2BCD(Byte.parseByte(amount));
	        }
	        byte[] temp=new byte[lan+1];
			System.arraycopy(sendByte, 1, temp, 0, temp.length);
	        sendByte[lan+2] = VerXOR(temp);
	       sendByte[lan+3] =(byte)(0xCC);
	        LogUtils.i("------------sendManualWorkCmd---------------->"+StringUtil.byte2String(sendByte));
	        Log.e(TAG, "发送手动工作命令"+(CmdCode&0xff));
	        sendTimerUtils.setPeriod(30);
	        sendTimerUtils.SpecifySendMessage(sendByte,ip,sendType);
	}catch (Exception e) {
		e.printStackTrace();
	}
	
}
/**
 * 强制停止工作命令
 * @param ip
 */
public static void sendForcedStopWorkCmd(String ip)
{
	try
	{
		// Base code 0x17 (00010111), with the same high-bit variants; the frame has no payload.
		int CmdCode=0x17;
		if(BaseUntil.mMotorState==2){
			  CmdCode=Integer.valueOf(ToolUtli.BToH("00100111"),16);
		}else if(BaseUntil.mMotorState==3){
			  CmdCode=Integer.valueOf(ToolUtli.BToH("01000111"),16);
		}else if(BaseUntil.mMotorState==4){
			  CmdCode=Integer.valueOf(ToolUtli.BToH("10000111"),16);
		}
		   int  lan=BCDDecode.byteToInt((byte)0, (byte)6);
		   byte[] sendByte=new byte[lan+4];
		       sendByte[0] = (byte) 0xEE;
		       sendByte[1] = (byte)0x00;
		       sendByte[2] = (byte)6;
		       sendByte[3] = BaseUntil.AQCodeByte[0];
		       sendByte[4] = BaseUntil.AQCodeByte[1];
		       sendByte[5] = BaseUntil.AQCodeByte[2];
		       sendByte[6] = BaseUntil.AQCodeByte[3];
		       sendByte[7] =(byte)(CmdCode);
		       byte[] temp=new byte[lan+1];
			   System.arraycopy(sendByte, 1, temp, 0, temp.length);
		       sendByte[lan+2] = VerXOR(temp);
		       sendByte[lan+3] =(byte)(0xCC);
		       Log.e(TAG, "发送强制停止工作命令"+(CmdCode&0xff));
		       sendTimerUtils.setPeriod(30);
	     	   sendTimerUtils.SpecifySendMessage(sendByte,ip,-1);	
	}catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * 校正命令
 * @param mindex
 * @param ip
 * @param correctNumber
 */
public static void sendCorrectingCmd(byte mindex,String ip,String correctNumber,int Num,int iSendType)
{
	try
	{
          // Base code 0x16 (00010110), with the same high-bit variants.
          int CmdCode=0x16;
		if(BaseUntil.mMotorState==2){
			  CmdCode=Integer.valueOf(ToolUtli.BToH("00100110"),16);
		}else if(BaseUntil.mMotorState==3){
			  CmdCode=Integer.valueOf(ToolUtli.BToH("01000110"),16);
		}else if(BaseUntil.mMotorState==4){
			  CmdCode=Integer.valueOf(ToolUtli.BToH("10000110"),16);
		}
	     // The five payload bytes are Num at 8, mindex at 9, and the three getAmountByte bytes for
	     // correctNumber at 10 to 12.
	     int  lan=BCDDecode.byteToInt((byte)0, (byte)11);
	     byte[] sendByte=new byte[lan+4];
	       sendByte[0] = (byte) 0xEE;
	       sendByte[1] = (byte)0x00;
	       sendByte[2] = (byte)11;
	       sendByte[3] = BaseUntil.AQCodeByte[0];
	       sendByte[4] = BaseUntil.AQCodeByte[1];
	       sendByte[5] = BaseUntil.AQCodeByte[2];
	       sendByte[6] = BaseUntil.AQCodeByte[3];
	       sendByte[7] =(byte)CmdCode;
	       // Num is cast straight to a byte with no conversion, while mindex goes through Hex2BCD.
	       sendByte[8] =(byte)Num;
	       sendByte[9] = BCDDecode.Hex2BCD(mindex);
	       byte []temp=getAmountByte(correctNumber);
	       sendByte[10] = temp[0];
	       sendByte[11] = temp[1];
	       sendByte[12] = temp[2];
	       byte[] temp2=new byte[lan+1];
		      System.arraycopy(sendByte, 1, temp2, 0, temp2.length);
        sendByte[lan+2] = VerXOR(temp2);
        sendByte[lan+3] =(byte)(0xCC);
        Log.e(TAG, "发送校正命令"+(CmdCode&0xff));
        LogUtils.i("SendAquariumXorByte BaseUntil.AQUARIUM_CORRECTING2   发送校正命令："+StringUtil.byte2String(sendByte));
        LogUtils.i("SendAquariumXorByte BaseUntil.AQUARIUM_CORRECTING2   发送校正命令："+ip);
        sendTimerUtils.setPeriod(30);
 	    sendTimerUtils.SpecifySendMessage(sendByte,ip,iSendType);	
	} catch (Exception e)
	{
		e.printStackTrace();
	}
}

	/***
	 * 自我发送  校正命令请求
	 * @param corrNum
	 * @param MACCode
	 * @param mindex
	 * @param ip
	 * @param correctNumber
	 */
	public static void sendCorrectingCmd(int corrNum,byte[] MACCode,byte mindex,String ip,String correctNumber,int Num,int iSendType)
	{
		try
		{
	          // The caller supplies the raw command byte and the four device-code bytes, and
	          // MACCode must hold at least four. Neither mMotorState nor BaseUntil.AQCodeByte is
	          // read here; the payload layout matches the other sendCorrectingCmd.
	          int CmdCode=corrNum;
		     int  lan=BCDDecode.byteToInt((byte)0, (byte)11);
		     byte[] sendByte=new byte[lan+4];
		       sendByte[0] = (byte) 0xEE;
		       sendByte[1] = (byte)0x00;
		       sendByte[2] = (byte)11;
		       sendByte[3] = MACCode[0];
		       sendByte[4] = MACCode[1];
		       sendByte[5] = MACCode[2];
		       sendByte[6] = MACCode[3];
		       sendByte[7] =(byte)CmdCode;
		       sendByte[8] =(byte)Num;
		       sendByte[9] = BCDDecode.Hex2BCD(mindex);
		       byte []temp=getAmountByte(correctNumber);
		       sendByte[10] = temp[0];
		       sendByte[11] = temp[1];
		       sendByte[12] = temp[2];
		       byte[] temp2=new byte[lan+1];
			      System.arraycopy(sendByte, 1, temp2, 0, temp2.length);
	        sendByte[lan+2] = VerXOR(temp2);
	        sendByte[lan+3] =(byte)(0xCC);
	        Log.e(TAG, "发送校正命令"+(CmdCode&0xff));
	        LogUtils.i("SendAquariumXorByte BaseUntil.AQUARIUM_CORRECTING2   发送校正命令："+StringUtil.byte2String(sendByte));
	        LogUtils.i("SendAquariumXorByte BaseUntil.AQUARIUM_CORRECTING2   发送校正命令："+ip);
	        sendTimerUtils.setPeriod(30);
	 	    sendTimerUtils.SpecifySendMessage(sendByte,ip,iSendType);	
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
  /***
   * 发送修改昵称和密码命令 
   * @param b
   * @param ip
   * @param mMotorState
   */
  public static void sendModifyName(byte [] b,String ip,int mMotorState)
  {
	  try
	  {
		  
		  // Picks between 0x19 (00011001) and its high-bit variants using the mMotorState
		  // parameter, not BaseUntil.mMotorState.
		  int CmdCode=0x19;
			if(mMotorState==2){
				CmdCode=Integer.valueOf(ToolUtli.BToH("00101001"),16);
			}else if(mMotorState==3){
				CmdCode=Integer.valueOf(ToolUtli.BToH("01001001"),16);
			}else if(mMotorState==4){
				CmdCode=Integer.valueOf(ToolUtli.BToH("10001001"),16);
			}
			// The length is 6 plus the payload size, cast to byte. The payload b is copied
			// unchanged starting at index 8.
			byte len=(byte)(6+b.length);
			int lan=BCDDecode.byteToInt((byte)0,len);
			 byte[] sendByte=new byte[lan+4];
		       sendByte[0] = (byte) 0xEE;
		       sendByte[1] = (byte)0x00;
		       sendByte[2] = len;
		       sendByte[3] =BaseUntil.AQCodeByte[0];
		       sendByte[4] = BaseUntil.AQCodeByte[1];
		       sendByte[5] = BaseUntil.AQCodeByte[2];
		       sendByte[6] = BaseUntil.AQCodeByte[3];
		       sendByte[7] =(byte)(CmdCode);
		       System.arraycopy(b, 0, sendByte, 8, b.length);
		       byte[] temp=new byte[lan+1];
		       System.arraycopy(sendByte, 1, temp, 0, temp.length);
		       sendByte[lan+2] = VerXOR(temp);
		       sendByte[lan+3] =(byte)(0xCC);
		       Log.e(TAG, "发送修改设备名称和密码命令"+(CmdCode&0xff));
		                sendTimerUtils.setPeriod(30);
				// Sent with send type 5.
				sendTimerUtils.SpecifySendMessage(sendByte, ip,5);
	  } 
	  catch (Exception e) 
	  {
		  e.printStackTrace();
	  }
	  
  }
  
  /***
   * 发送修改昵称和密码命令
	 * @param b
	 * @param ip
	 * @param hex
	 */
  public static void sendModifyNameAndPassword(byte [] b,String ip,String hex)
  {
	  try
	  {
			// Same length rule as sendModifyName: 6 plus the size of b.
			byte len=(byte)(6+b.length);
			int lan=BCDDecode.byteToInt((byte)0,len);
			 byte[] sendByte=new byte[lan+4];
		       sendByte[0] = (byte) 0xEE;
		       sendByte[1] = (byte)0x00;
		       sendByte[2] = len;

	           byte[] temp =null;

	          // The device code comes from a hex string instead of BaseUntil.AQCodeByte. A
	          // seven-character string gets a leading "0" to make eight hex digits, and the first
	          // four resulting bytes fill indices 3 to 6.
	          if(hex.length()==7)
		         temp = BCDDecode.HexString2Bytes("0"+hex);
	          else
		         temp = BCDDecode.HexString2Bytes(hex);
				sendByte[3] =temp[0];
		        sendByte[4] = temp[1];
		        sendByte[5] = temp[2];
		        sendByte[6] = temp[3];
		       // The command byte is the fixed value 4 and does not depend on any motor state.
		       sendByte[7] =(byte)(4);
		       System.arraycopy(b, 0, sendByte, 8, b.length);
		       byte[] temp2=new byte[lan+1];
		       System.arraycopy(sendByte, 1, temp2, 0, temp2.length);
		       sendByte[lan+2] = VerXOR(temp2);
		       sendByte[lan+3] =(byte)(0xCC);
		       Log.e(TAG, "发送修改设备名称和密码命令"+4);
		       // 报文中含有密码，只记录长度
		       LogUtils.i("------------发送修改设备名称和密码命令------------->"+sendByte.length);
		                sendTimerUtils.setPeriod(30);
				sendTimerUtils.SpecifySendMessage(sendByte, ip,5);
	  } 
	  catch (Exception e)
	  {
		  LogUtils.i("------------发送修改设备名称和密码命令------------->失败");
		  e.printStackTrace();
	  }
  }

  
	/***
	 *  获取发送字节码的校验码(XOR)
	 * @param b
	 * @return
	 */
	public static byte VerXOR(byte[] b)
	{
		int temp;
		// XORs all bytes of b into one, and an empty array yields 0. The first byte is
		// sign-extended and the rest are masked to 0 to 255. The final cast keeps only the low
		// eight bits, so the result equals a plain byte-wise XOR. For example, {0x01, 0x02, 0xFF}
		// gives 1^2=3, then 3^255=252, returned as (byte)0xFC.
		if(b.length>0)
		{
		    temp=b[0];
			for(int i=1;i<b.length;i++)
			{
                
				int x=0;
				if(b[i]<0)
				{
					x=b[i]&(0xff);
				}else
				{
					x=b[i];
				}
				temp=temp^x;
			}
			
			return (byte)temp;
		}else
		{
			return (byte)0;
		}
  }
}
