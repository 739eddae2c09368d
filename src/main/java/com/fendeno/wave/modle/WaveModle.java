/*
 * Parses two kinds of device frames into one serializable record and keeps the results behind
 * getters and setters. readWavedata checks the raw bytes and converts them with
 * BaseBcdOrInt.bcd2Int. It then reads text fields from the raw bytes and numbers from the
 * converted ints at fixed offsets, filling five FiveTimeModle slots and the workTime minutes
 * table. readRockData reads a second frame layout into five RockModle slots. Both readers return
 * without changes on null or too-short input, and AAturn100 caps selected values at 100.
 */
package com.fendeno.wave.modle;

import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseBcdOrInt;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class WaveModle implements Serializable{

	
	
	private boolean syncTag; //是否是同一组
	
	
	
	
	private static final long serialVersionUID = 1L;
	
	private String deviceID = ""; //设备ID
	private String ipAddress = "";//ip地址
	private String chanPinCode = "";//设备识别码
	private String deviceName = ""; //灯名称
	
	private int now_year;
	private int now_month;
	private int now_day;
	private int now_hour;
	private int now_minute;
	private int now_second;

	
	
	private int workStatus;//工作状态
	
	private int waveopen_A;
	private int waveopen_B;
	private int waveopen_C;
	private int waveopen_D;
	private int wave_Link;
	private int turn_Time;//轮换时间/个数
	
	
	private int device_Status;//虚拟通道
	private int WIFI_Status;
	
	
	private int feel_Time;
	private int feel_Power;
	private int feel_PinLv;
	
	private int groupnum; //组号
	
	private String versionnum; //版本号
	
	
	/**
	 * Six minute values: the start of each of the five time slots plus one extra time at index 5.
	 * Entries not later than slot 0's start get 1440 added, so they count as the next day.
	 */
	private int[] workTime = new int[6]; //定时
	

	
	private String changeName = null;//修改名字
	
	
	
	private String color = "0";
	
	/**
	 * Both arrays hold null elements until the matching read method fills all five entries.
	 */
	private FiveTimeModle[] fiveTimeModles = new FiveTimeModle[5];
	private RockModle[] rockModle = new RockModle[5];
	
	
	
	
	
	
	public void readWavedata(byte[] b)
	{
		
		// Both the raw array and the converted array must reach index 140, the version value read
		// last; shorter frames are ignored and every field keeps its old value.
		if (b == null || b.length <= 140) {
			return;
		}
		
		try {
			
			// Numeric fields below come from this converted array, while the product code, name
			// and ID are decoded from the raw bytes b.
			int[] bb = BaseBcdOrInt.bcd2Int(b);
			if (bb == null || bb.length <= 140) {
				return;
			}
			
			byte[] chanpin = new byte[4];
			System.arraycopy(b, 3, chanpin, 0, chanpin.length);
			// Raw bytes 3 to 6 become the product code as a hex string.
			chanPinCode = BCDDecode.Bytes2HexString(chanpin);
			
			// The name runs from byte 20 up to, but not including, the last three bytes, and the
			// six-byte ID at bytes 8 to 13 is appended, so name "Tank" with ID "ABC123" gives
			// "Tank_ABC123".
			deviceName = new String(b,20,b.length-23,"UTF-8");
		    deviceID = new String(b,8,6,"utf-8");
		    deviceName+="_"+deviceID;
		    
			
	
			// The year is stored as years past 2000.
			now_year = bb[14]+2000;//年
			now_month = bb[15];//月
			now_day = bb[16];//日
			now_hour = bb[17];//时
			now_minute = bb[18];//分
			now_second = bb[19];//秒
			
			
			// Slot i's start hour and minute sit at ints 20+4i and 21+4i, and its 17-int settings
			// block starts at 40+17i, so slot 4's block ends at index 124, just before workStatus.
			for (int i = 0; i < fiveTimeModles.length; i++) {
				
				// workTime[5] comes from ints 38 and 39 and gives the same result on every pass;
				// like the slots, it is shifted by 24 hours when not later than slot 0's start.
				if( (bb[38]*60+bb[39]) <=(bb[20]*60+bb[21]))
				{
					workTime[5] = (bb[38]+24)*60+bb[39];
				}
				else workTime[5] = bb[38]*60+bb[39];

				
				// With slot 0 at 08:00 (480), a slot at 06:30 becomes (6+24)*60+30 = 1830, while
				// one at 20:00 stays 1200.
				if((bb[16+(1+i)*4]*60+bb[17+(1+i)*4]) <=(bb[20]*60+bb[21])){
					
					workTime[i] = (bb[16+(1+i)*4]+24)*60+bb[17+(1+i)*4];
					
				}
				else workTime[i] = bb[16+(1+i)*4]*60+bb[17+(1+i)*4];

				// Slot 0 always passes the comparison against itself, so it is rewritten here
				// without the 24-hour shift.
				if(i == 0){
					
					workTime[i] = bb[16+(1+i)*4]*60+bb[17+(1+i)*4];
				}
				
				
				FiveTimeModle timeModle = new FiveTimeModle();
				
				// Ints 40+17i to 50+17i give the work mode, powers A to D, PinLv and custom powers
				// 1 to 5, each capped at 100.
				timeModle.setWorkMode(AAturn100(bb[17*(2+i)+6]));
				timeModle.setPowerA(AAturn100(bb[17*(2+i)+7]));
				timeModle.setPowerB(AAturn100(bb[17*(2+i)+8]));
				timeModle.setPowerC(AAturn100(bb[17*(2+i)+9]));
				timeModle.setPowerD(AAturn100(bb[17*(2+i)+10]));
				timeModle.setPinLv(AAturn100(bb[17*(2+i)+11]));

				timeModle.setCustomPower1(AAturn100(bb[17*(2+i)+12]));
				timeModle.setCustomPower2(AAturn100(bb[17*(2+i)+13]));
				timeModle.setCustomPower3(AAturn100(bb[17*(2+i)+14]));
				timeModle.setCustomPower4(AAturn100(bb[17*(2+i)+15]));
				timeModle.setCustomPower5(AAturn100(bb[17*(2+i)+16]));
				
				
				// 17*(3+i) equals 51+17i, so these six values continue the same slot block; the
				// rock count is not capped.
				timeModle.setCustomf1(AAturn100(bb[17*(3+i)]));
				timeModle.setCustomf2(AAturn100(bb[17*(3+i)+1]));
				timeModle.setCustomf3(AAturn100(bb[17*(3+i)+2]));
				timeModle.setCustomf4(AAturn100(bb[17*(3+i)+3]));
				timeModle.setCustomf5(AAturn100(bb[17*(3+i)+4]));
				timeModle.setRocknum(bb[17*(3+i)+5]);
				
				fiveTimeModles[i] = timeModle;
			}
			

			// The fixed fields after the five slot blocks start at int 125.
			workStatus = bb[125];//灯的开关状态
			
			waveopen_A = bb[126];
			waveopen_B = bb[127];
			waveopen_C = bb[128];
			waveopen_D = bb[129];
			wave_Link = bb[130];//是否是统一 0：单独波浪，1：统一波浪
			turn_Time = bb[131];//轮换时间
			
			device_Status = bb[132]; //虚拟通道
			
			WIFI_Status = bb[133];
			
			feel_Time = bb[134];
			feel_Power = AAturn100(bb[135]);
			feel_PinLv = AAturn100(bb[136]);
			
			// Only the value 1 sets syncTag; any other value clears it.
			syncTag = ((bb[137] == 1)?true:false);
			groupnum = bb[138];
			// Int 139 is skipped. The version value is split into tens and units, so 23 becomes
			// "2.3" and 105 becomes "10.5".
			int versionSum = bb[140];
			
			versionnum = versionSum/10+"."+versionSum%10;;
			
		} catch (UnsupportedEncodingException e) {
			// Fields already assigned in this call, such as chanPinCode, keep their new values;
			// the rest keep their old ones.
			e.printStackTrace();
		}
	
		
	
	}
	
	public void readRockData(byte[] b)
	{
		
		
		if (b == null) {
			return;
		}
		
		int[] bb = BaseBcdOrInt.bcd2Int(b);
		// The converted array must reach index 63, the last field of rock slot 4; slot i uses the
		// ten ints from 14+10i to 23+10i.
		if (bb == null || bb.length <= 10*(1+rockModle.length)+3) {
			return;
		}
		
		for (int i = 0; i < rockModle.length; i++) {
			
			RockModle rockModle2 = new RockModle();
			// Only the power is capped at 100; the work and stop times and the save timestamp are
			// copied as they are.
			rockModle2.setRockPower(AAturn100(bb[10*(1+i)+4]));
			rockModle2.setWorkBaiTime(bb[10*(1+i)+5]);
			rockModle2.setWorkTenTime(bb[10*(1+i)+6]);
			rockModle2.setStopWorkBaiTime(bb[10*(1+i)+7]);
			rockModle2.setStopWorkTenTime(bb[10*(1+i)+8]);
			
			rockModle2.setSaveMonth(bb[10*(1+i)+9]);
			// 10*(2+i) equals 10*(1+i)+10, so the save timestamp continues in the same ten-int
			// block.
			rockModle2.setSaveDay(bb[10*(2+i)]);
			rockModle2.setSaveHour(bb[10*(2+i)+1]);
			rockModle2.setSaveMinute(bb[10*(2+i)+2]);
			rockModle2.setSaveSecond(bb[10*(2+i)+3]);
			
			rockModle[i] = rockModle2;
			
			
			
		}
		
		
	}
	
	
	

	public String getdeviceID() {
		return deviceID;
	}

	public void setdeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getChanPinCode() {
		return chanPinCode;
	}

	public void setChanPinCode(String chanPinCode) {
		this.chanPinCode = chanPinCode;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getNow_year() {
		return now_year;
	}

	public void setNow_year(int now_year) {
		this.now_year = now_year;
	}

	public int getNow_month() {
		return now_month;
	}

	public void setNow_month(int now_month) {
		this.now_month = now_month;
	}

	public int getNow_day() {
		return now_day;
	}

	public void setNow_day(int now_day) {
		this.now_day = now_day;
	}

	public int getNow_hour() {
		return now_hour;
	}

	public void setNow_hour(int now_hour) {
		this.now_hour = now_hour;
	}

	public int getNow_minute() {
		return now_minute;
	}

	public void setNow_minute(int now_minute) {
		this.now_minute = now_minute;
	}

	public int getNow_second() {
		return now_second;
	}

	public void setNow_second(int now_second) {
		this.now_second = now_second;
	}
	

	public FiveTimeModle[] getFiveTimeModles() {
		return fiveTimeModles;
	}

	public void setFiveTimeModles(FiveTimeModle[] fiveTimeModles) {
		this.fiveTimeModles = fiveTimeModles;
	}
	

	public int getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(int workStatus) {
		this.workStatus = workStatus;
	}

	public int getWaveopen_A() {
		return waveopen_A;
	}

	public void setWaveopen_A(int waveopen_A) {
		this.waveopen_A = waveopen_A;
	}

	public int getWaveopen_B() {
		return waveopen_B;
	}

	public void setWaveopen_B(int waveopen_B) {
		this.waveopen_B = waveopen_B;
	}

	public int getWaveopen_C() {
		return waveopen_C;
	}

	public void setWaveopen_C(int waveopen_C) {
		this.waveopen_C = waveopen_C;
	}

	public int getWaveopen_D() {
		return waveopen_D;
	}

	public void setWaveopen_D(int waveopen_D) {
		this.waveopen_D = waveopen_D;
	}

	public int getWave_Link() {
		return wave_Link;
	}

	public void setWave_Link(int wave_Link) {
		this.wave_Link = wave_Link;
	}

	public int getTurn_Time() {
		return turn_Time;
	}

	public void setTurn_Time(int turn_Time) {
		this.turn_Time = turn_Time;
	}

	public int getDevice_Status() {
		return device_Status;
	}

	public void setDevice_Status(int device_Status) {
		this.device_Status = device_Status;
	}

	public int getWIFI_Status() {
		return WIFI_Status;
	}

	public void setWIFI_Status(int wIFI_Status) {
		WIFI_Status = wIFI_Status;
	}

	public int getFeel_Time() {
		return feel_Time;
	}

	public void setFeel_Time(int feel_Time) {
		this.feel_Time = feel_Time;
	}

	public int getFeel_Power() {
		return feel_Power;
	}

	public void setFeel_Power(int feel_Power) {
		this.feel_Power = feel_Power;
	}

	public int getFeel_PinLv() {
		return feel_PinLv;
	}

	public void setFeel_PinLv(int feel_PinLv) {
		this.feel_PinLv = feel_PinLv;
	}

	public int getGroupnum() {
		return groupnum;
	}

	public void setGroupnum(int groupnum) {
		this.groupnum = groupnum;
	}

	public String getVersionnum() {
		return versionnum;
	}

	public void setVersionnum(String versionnum) {
		this.versionnum = versionnum;
	}
	
	

	public RockModle[] getRockModle() {
		return rockModle;
	}

	public void setRockModle(RockModle[] rockModle) {
		this.rockModle = rockModle;
	}
	

	/**
	 * Returns the stored array itself, so changes made by the caller change this record.
	 */
	public int[] getWorkTime() {
		return workTime;
	}

	/**
	 * Changes the caller's array in place and keeps that same array. Each entry after index 0 that
	 * is not later than entry 0 gets 1440 added, so {480, 390, 1200} becomes {480, 1830, 1200}.
	 * Index 0 is never shifted, which matches readWavedata.
	 */
	public void setWorkTime(int[] workTime) {
		
		for (int i = 1; i < workTime.length; i++) {
			
			if(workTime[i] <= workTime[0]) workTime[i] = workTime[i]+1440;
		}
		
		this.workTime = workTime;
	}

	public boolean isSyncTag() {
		return syncTag;
	}

	public void setSyncTag(boolean syncTag) {
		this.syncTag = syncTag;
	}


	/**
	 * Stays -1 until setCount is called; neither read method changes it.
	 */
	private long count = -1;

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	private boolean IsUpdate = false;

	public boolean isIsUpdate() {
		return IsUpdate;
	}

	public void setIsUpdate(boolean isUpdate) {
		IsUpdate = isUpdate;
	}

	/**
	 * Reads and writes the same deviceID field as getdeviceID and setdeviceID.
	 */
	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getChangeName() {
		return changeName;
	}

	public void setChangeName(String changeName) {
		this.changeName = changeName;
	}

	/**
	 * Includes every instance field except changeName; slots not yet filled print as null.
	 */
	@Override
	public String toString() {
		return "WaveModle [deviceID=" + deviceID + ", ipAddress=" + ipAddress + ", chanPinCode=" + chanPinCode
				+ ", deviceName=" + deviceName + ", now_year=" + now_year + ", now_month=" + now_month + ", now_day="
				+ now_day + ", now_hour=" + now_hour + ", now_minute=" + now_minute + ", now_second=" + now_second
				+ ", fiveTimeModles=" + Arrays.toString(fiveTimeModles) + ", workStatus=" + workStatus + ", waveopen_A="
				+ waveopen_A + ", waveopen_B=" + waveopen_B + ", waveopen_C=" + waveopen_C + ", waveopen_D="
				+ waveopen_D + ", wave_Link=" + wave_Link + ", turn_Time=" + turn_Time + ", device_Status="
				+ device_Status + ", WIFI_Status=" + WIFI_Status + ", feel_Time=" + feel_Time + ", feel_Power="
				+ feel_Power + ", feel_PinLv=" + feel_PinLv + ", groupnum=" + groupnum + ", syncTag=" + syncTag
				+ ", versionnum=" + versionnum + ", rockModle=" + Arrays.toString(rockModle) + ", workTime="
				+ Arrays.toString(workTime) + ", color=" + color + ", count=" + count + ", IsUpdate=" + IsUpdate + "]";
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	
	/**
	 * Caps a value at 100, so 150 becomes 100; values below 100, including negatives, pass through
	 * unchanged.
	 */
	public int AAturn100(int param)
	{
			if(param >= 100) return 100;
		return param;
		
	}
	
}
