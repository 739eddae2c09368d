/*
 * Holds the state of one device as decoded from its replies, and is Serializable. Different
 * constructors fill different subsets: name, version and address for the list views, or the full
 * clock, schedule, strength and setting fields for a detailed reply. updateEggs can later rewrite
 * that full set in place with the same argument order. Fields not supplied keep the defaults
 * declared below. The potency getters and setters clamp their values, but the full constructor and
 * updateEggs assign directly, so out-of-range bytes are stored as given and only clamped when
 * read.
 */
package com.fendeno.otherfunction.entiny;

import java.io.Serializable;

public class CalciumReactorClass implements Serializable{

	// 钙杯
	private String facilityName = null; // {名字}_{设备id}
	private String year = null; // 设备的年
	private String month = null; // 设备的月
	private String sun = null; // 设备的日
	private String hour = null; // 设备的时
	private String minute = null; // 设备的分
	private String sec = null; // 设备的秒

	/**
	 * The shown compare path fills both states from single raw bytes, which widen with their sign,
	 * so a byte above 127 arrives as a negative int.
	 */
	private int facilityCurrentState; // 设备开启状态

	private int facilityWifiState; // WiFi连接状态
	private String dayStartHour = null; // ⽩天开始⼩时
	private String dayStartMinute = null; // ⽩天开始分钟
	private String dayEndHour = null; // ⽩天结束⼩时
	private String dayEndMinute = null; // ⽩天结束分钟
	private String nightStartHour = null; // 夜晚开始时
	private String nightStartMinute = null; // 夜晚开始分钟
	private String nightEndHour = null; // 夜晚结束时
	private String nightEndMinute = null; // 夜晚结束分钟
	/**
	 * Stored as signed bytes; the getters read them unsigned and cap them at 100.
	 */
	private byte dayPotency;
	private byte nightPotency;
	/**
	 * feedPotency is an int, but the full constructor and updateEggs take it as a byte, so values
	 * passed there lie in -128..127.
	 */
	private int feedTime;
	private int feedPotency;
	private String softwareVersions = null; // 软件版本
	private String password = null;
	private String cleaningStrength = null;
	private String cleaningTime = null;
	private String changeName = null;
	/**
	 * Defaults: colour "0", address the IPv4 limited broadcast address, and count -1 until the
	 * full constructor or updateEggs sets it to 5; IsUpdate starts false.
	 */
	private String color = "0";
	private String address = "255.255.255.255";
	private long count = -1;
	private boolean IsUpdate = false;
	private String chanpinCode = null;

	/**
	 * Leaves every field at its declared default.
	 */
	public CalciumReactorClass() {
		super();
	}

	public CalciumReactorClass(String facilityName, String facilityWifiStateIP) {
		super();
		this.facilityName = facilityName;
	}

	/**
	 * 吊搜的构造方法
	 * 
	 * @param facilityName
	 * @param address
	 */
	public CalciumReactorClass(String softwareVersions, String facilityName, String address) {
		super();
		// All other fields keep their defaults, including count at -1 and chanpinCode at null.
		this.softwareVersions = softwareVersions;
		this.facilityName = facilityName;
		this.address = address;
	}
	
	/**
	 * 产品列表的构造方法
	 * @param chanpinCode
	 * @param softwareVersions
	 * @param facilityName
	 * @param address
	 */
	public CalciumReactorClass(String chanpinCode,String softwareVersions, String facilityName, String address) {
		// Same as the three-argument form plus chanpinCode; the product code comes first, so
		// callers must pass it before the version, since all four parameters are Strings and the
		// compiler cannot catch a swap.
		super();
		this.softwareVersions = softwareVersions;
		this.facilityName = facilityName;
		this.address = address;
		this.chanpinCode = chanpinCode;
	}

	/**
	 * 主机的构造方法
	 * 
	 * 
	 * @param year
	 * @param month
	 * @param sun
	 * @param hour
	 * @param minute
	 * @param sec
	 * @param facilityCurrentState
	 * @param facilityWifiState
	 * @param dayStartHour
	 * @param dayStartMinute
	 * @param dayEndHour
	 * @param dayEndMinute
	 * @param nightStartHour
	 * @param nightStartMinute
	 * @param nightEndHour
	 * @param nightEndMinute
	 * @param dayPotency
	 * @param nightPotency
	 * @param chanpinCode
	 * @param feedTime
	 * @param feedPotency
	 * @param softwareVersions
	 * @param facilityName
	 * @param password
	 * @param address
	 * @param cleaningStrength
	 * @param cleaningTime
	 */
	public CalciumReactorClass(String year, String month, String sun, String hour, String minute, String sec, int facilityCurrentState, int facilityWifiState,
			String dayStartHour, String dayStartMinute, String dayEndHour, String dayEndMinute, String nightStartHour, String nightStartMinute, String nightEndHour,
			String nightEndMinute, byte dayPotency, byte nightPotency, int feedTime, byte feedPotency, String softwareVersions, String facilityName, String password,
			String address, String cleaningStrength, String cleaningTime,String chanpinCode) {
		// Every field is assigned except changeName, color and IsUpdate, which keep their
		// defaults; count is forced to 5.
		super();
		this.year = year;
		this.month = month;
		this.sun = sun;
		this.hour = hour;
		this.minute = minute;
		this.sec = sec;
		this.facilityCurrentState = facilityCurrentState;
		this.facilityWifiState = facilityWifiState;
		this.dayStartHour = dayStartHour;
		this.dayStartMinute = dayStartMinute;
		this.dayEndHour = dayEndHour;
		this.dayEndMinute = dayEndMinute;
		this.nightStartHour = nightStartHour;
		this.nightStartMinute = nightStartMinute;
		this.nightEndHour = nightEndHour;
		this.nightEndMinute = nightEndMinute;
		// Assigned without the clamp in setDayPotency, so a byte such as 200 (stored as -56) is
		// kept as given and capped only by the getter.
		this.dayPotency = dayPotency;
		this.nightPotency = nightPotency;
		this.feedTime = feedTime;
		// The byte widens to int with its sign, so -1 is stored as -1, and getFeedPotency then
		// returns 99 because its low byte is 255.
		this.feedPotency = feedPotency;
		this.softwareVersions = softwareVersions;
		this.facilityName = facilityName;
		this.password = password;
		this.address = address;
		this.count = 5;
		this.cleaningStrength = cleaningStrength;
		this.cleaningTime = cleaningTime;
		this.chanpinCode = chanpinCode;
	}

	/**
	 * Rewrites the same fields as the full constructor on an existing object, in the same
	 * parameter order, and resets count to 5; changeName, color and IsUpdate are left untouched.
	 */
	public void updateEggs(String year, String month, String sun, String hour, String minute, String sec, int facilityCurrentState, int facilityWifiState,
			String dayStartHour, String dayStartMinute, String dayEndHour, String dayEndMinute, String nightStartHour, String nightStartMinute, String nightEndHour,
			String nightEndMinute, byte dayPotency, byte nightPotency, int feedTime, byte feedPotency, String softwareVersions, String facilityName, String password,
			String address, String cleaningStrength, String cleaningTime,String chanpinCode) {
		this.year = year;
		this.month = month;
		this.sun = sun;
		this.hour = hour;
		this.minute = minute;
		this.sec = sec;
		this.facilityCurrentState = facilityCurrentState;
		this.facilityWifiState = facilityWifiState;
		this.dayStartHour = dayStartHour;
		this.dayStartMinute = dayStartMinute;
		this.dayEndHour = dayEndHour;
		this.dayEndMinute = dayEndMinute;
		this.nightStartHour = nightStartHour;
		this.nightStartMinute = nightStartMinute;
		this.nightEndHour = nightEndHour;
		this.nightEndMinute = nightEndMinute;
		this.dayPotency = dayPotency;
		this.nightPotency = nightPotency;
		this.feedTime = feedTime;
		this.feedPotency = feedPotency;
		this.softwareVersions = softwareVersions;
		this.facilityName = facilityName;
		this.password = password;
		this.address = address;
		this.count = 5;
		this.cleaningStrength = cleaningStrength;
		this.cleaningTime = cleaningTime;
		this.chanpinCode = chanpinCode;
	}

	public String getChanpinCode() {
		return chanpinCode;
	}

	public void setChanpinCode(String chanpinCode) {
		this.chanpinCode = chanpinCode;
	}

	public String getChangeName() {
		return changeName;
	}

	public void setChangeName(String changeName) {
		this.changeName = changeName;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getSun() {
		return sun;
	}

	public void setSun(String sun) {
		this.sun = sun;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public String getSec() {
		return sec;
	}

	public void setSec(String sec) {
		this.sec = sec;
	}

	public int getFacilityCurrentState() {
		return facilityCurrentState;
	}

	public void setFacilityCurrentState(int facilityCurrentState) {
		this.facilityCurrentState = facilityCurrentState;
	}

	public int getFacilityWifiState() {
		return facilityWifiState;
	}

	public void setFacilityWifiState(int facilityWifiState) {
		this.facilityWifiState = facilityWifiState;
	}

	public String getDayStartHour() {
		return dayStartHour;
	}

	public void setDayStartHour(String dayStartHour) {
		this.dayStartHour = dayStartHour;
	}

	public String getDayStartMinute() {
		return dayStartMinute;
	}

	public void setDayStartMinute(String dayStartMinute) {
		this.dayStartMinute = dayStartMinute;
	}

	public String getDayEndHour() {
		return dayEndHour;
	}

	public void setDayEndHour(String dayEndHour) {
		this.dayEndHour = dayEndHour;
	}

	public String getDayEndMinute() {
		return dayEndMinute;
	}

	public void setDayEndMinute(String dayEndMinute) {
		this.dayEndMinute = dayEndMinute;
	}

	public String getNightStartHour() {
		return nightStartHour;
	}

	public void setNightStartHour(String nightStartHour) {
		this.nightStartHour = nightStartHour;
	}

	public String getNightStartMinute() {
		return nightStartMinute;
	}

	public void setNightStartMinute(String nightStartMinute) {
		this.nightStartMinute = nightStartMinute;
	}

	public String getNightEndHour() {
		return nightEndHour;
	}

	public void setNightEndHour(String nightEndHour) {
		this.nightEndHour = nightEndHour;
	}

	public String getNightEndMinute() {
		return nightEndMinute;
	}

	public void setNightEndMinute(String nightEndMinute) {
		this.nightEndMinute = nightEndMinute;
	}

	public byte getDayPotency() {
		// The byte is read unsigned: 200 (stored as -56) exceeds 100 and returns 100, while 0..100
		// are returned unchanged.
		if ((dayPotency & 0xff) > 100) {
			return 100;
		}
		return dayPotency;
	}

	public void setDayPotency(byte dayPotency) {
		// Clamping on write keeps the stored value in 0..100 when it is set through here.
		if ((dayPotency & 0xff) > 100) {
			this.dayPotency = 100;
		} else {
			this.dayPotency = dayPotency;
		}
	}

	public byte getNightPotency() {
		if ((nightPotency & 0xff) > 100) {
			return 100;
		}
		return nightPotency;
	}

	public void setNightPotency(byte nightPotency) {
		if ((nightPotency & 0xff) > 100) {
			this.nightPotency = 100;
		} else {
			this.nightPotency = nightPotency;
		}
	}

	public int getFeedTime() {
		return feedTime;
	}

	public void setFeedTime(int feedTime) {
		this.feedTime = feedTime;
	}

	public int getFeedPotency() {
		// Only the low eight bits are compared, and the cap is 99 using >=, unlike 100 using > for
		// the potencies: 120 returns 99, and -1, whose low byte is 255, also returns 99.
		if ((feedPotency & 0xff) >= 99) {
			return 99;
		}
		return feedPotency;
	}

	public void setFeedPotency(int feedPotency) {
		// Same low-byte test on write: any int whose low byte is 99 or more is stored as 99,
		// anything else as given.
		if ((feedPotency & 0xff) >= 99) {
			this.feedPotency = 99;
		} else {
			this.feedPotency = feedPotency;
		}
	}

	public String getSoftwareVersions() {
		return softwareVersions;
	}

	public void setSoftwareVersions(String softwareVersions) {
		this.softwareVersions = softwareVersions;
	}

	public String getFacilityName() {
		return facilityName;
	}

	public void setFacilityName(String facilityName) {
		this.facilityName = facilityName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	/**
	 * No constructor or updateEggs assigns this flag; it changes only through setIsUpdate.
	 */
	public boolean isIsUpdate() {
		return IsUpdate;
	}

	public void setIsUpdate(boolean isUpdate) {
		IsUpdate = isUpdate;
	}

	public String getCleaningStrength() {
		return cleaningStrength;
	}

	public void setCleaningStrength(String cleaningStrength) {
		this.cleaningStrength = cleaningStrength;
	}

	public String getCleaningTime() {
		return cleaningTime;
	}

	public void setCleaningTime(String cleaningTime) {
		this.cleaningTime = cleaningTime;
	}

	@Override
	public String toString() {
		// Prints the raw fields, so potencies appear unclamped; chanpinCode is the only field left
		// out, and the label reads Eggs rather than the class name.
		return "Eggs [facilityName=" + facilityName + ", year=" + year + ", month=" + month + ", sun=" + sun + ", hour=" + hour + ", minute=" + minute + ", sec=" + sec
				+ ", facilityCurrentState=" + facilityCurrentState + ", facilityWifiState=" + facilityWifiState + ", dayStartHour=" + dayStartHour + ", dayStartMinute="
				+ dayStartMinute + ", dayEndHour=" + dayEndHour + ", dayEndMinute=" + dayEndMinute + ", nightStartHour=" + nightStartHour + ", nightStartMinute="
				+ nightStartMinute + ", nightEndHour=" + nightEndHour + ", nightEndMinute=" + nightEndMinute + ", dayPotency=" + dayPotency + ", nightPotency="
				+ nightPotency + ", feedTime=" + feedTime + ", feedPotency=" + feedPotency + ", softwareVersions=" + softwareVersions + ", cleaningStrength="
				+ cleaningStrength + ", cleaningTime=" + cleaningTime + ", changeName=" + changeName + ", color=" + color + ", password=" + password + ", address=" + address
				+ ", count=" + count + ", IsUpdate=" + IsUpdate + "]";
	}

}
