/*
 * Serializable holder for one device's state, built by Aquarium_processingData either from a
 * search reply (the four-argument constructor) or from a full status frame (the long constructor).
 * chanpingCode is the string form of productCode and is recomputed by both of those constructors
 * and by setProductCode. The manual schedule list goes through ComparatorUtlis.Comparator only in
 * setAqariumManual, and the constructor stores the list it is given. count, IsUpdate, color and
 * softwareVersions start at -1, false, "0" and "0".
 */
package com.fendeno.aquarium.entiny;

import com.fendeno.aquarium.tool.ComparatorUtlis;
import com.fendeno.utlis.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class AqariumClass implements Serializable{

	/**
	 * setChanpingCode can change this on its own, so it can differ from productCode until
	 * setProductCode runs again.
	 */
	private String chanpingCode;



	private byte[] productCode;// 产品代码

	private String year;// 年份

	private String month;// 月份

	private String sun;// 日期

	private String hour;// 时间

	private String minute;// 分钟

	private String sec;// 秒

	/**
	 * Filled by the parser from data[20].
	 */
	private int OperationMode;// 运作状态

	/**
	 * The parser passes its webPassword argument into this slot.
	 */
	private String BarCode;// 条形码

	private String AoutAddHour;// 大补水时间时

	private String AoutAddMinute;// 大补水时间分

	/**
	 * The parser fills this from the FaultPos+24 byte, where 0xAA means 100.
	 */
	private int AoutAddPercentage;// 补水百分比

	private float AutoEachAddedAmount;// 每次自动加水量

	private float FishTankCapacity;// 水槽容量

	/**
	 * The parser fills this from the byte at FaultPos+31.
	 */
	private int facilityCurrentState;// 设备当前开关状态

	/**
	 * The parser fills this from the byte at FaultPos+32.
	 */
	private int facilityWifiState;// 辅助状态

	private ArrayList<AqariumManualClass> AqariumManual;// 手动信息

	private ArrayList<Item> item;

	/**
	 * Built by the parser as "<name>_<suffix>". AddSearchData compares this string to detect
	 * duplicates.
	 */
	private String facilityName;// 设备名称

	private String changeName = null;// 设备更改名称

	/**
	 * Filled by the parser from recordname[1].
	 */
	private String password;// 密码记录

	/**
	 * The parser fills this from its FaultPos+64+Record percentage, where 0xAA means 100.
	 */
	private int surplusPercentage;// 滤渣百分比

	private String softwareVersions = "0";//软件版本

	private String address;//设备地址

	/**
	 * Stays -1 unless setCount is called.
	 */
	private long count=-1;


	private boolean IsUpdate=false;



	 /**
	  * Changed only by the two-argument constructor or by setColor.
	  */
	 private String color =  "0";

	public AqariumClass(){

	}

	/**
	 * The second argument is stored in color, not chanpingCode, which stays null here.
	 */
	public AqariumClass(String facilityName, String chanpingCode){
		this.facilityName=facilityName;
		this.color=chanpingCode;
	}

	/**
	 * Every argument is stored directly. The manual list is kept as given, without passing through
	 * ComparatorUtlis.Comparator. chanpingCode is derived from productCode, and a null productCode
	 * is handed straight to StringUtil.byte2String.
	 */
	public AqariumClass(byte[] productCode, String year, String month,
			String sun, String hour, String minute, String sec, int opre,
			String barCode, String hou, String minu, int aoutAddPercentage,
			float autoEachAddedAmount, float fishTankCapacity, int state,
						int wifiState, ArrayList<AqariumManualClass> aqariumManual,
						String facilityName, String password,String softwareVersions,
						String address,int surplusPercentage) {

		this.productCode = productCode;
		this.chanpingCode=StringUtil.byte2String(productCode);
		this.year = year;
		this.month = month;
		this.sun = sun;
		this.hour = hour;
		this.minute = minute;
		this.sec = sec;
		this.OperationMode = opre;
		this.BarCode = barCode;
		this.AoutAddHour = hou;
		this.AoutAddMinute = minu;
		this.AoutAddPercentage = aoutAddPercentage;
		this.AutoEachAddedAmount = autoEachAddedAmount;
		this.FishTankCapacity = fishTankCapacity;
		this.facilityCurrentState=state;
		this.facilityWifiState=wifiState;
		this.AqariumManual = aqariumManual;
		this.facilityName = facilityName;
		this.password = password;
		this.softwareVersions=softwareVersions;
		this.address=address;
		this.surplusPercentage=surplusPercentage;

	}

	/**
	 * Used for search results. All the time, state and schedule fields keep their defaults.
	 */
	public AqariumClass(byte[] productCode,String FacilityName,String softwareVersions,String devAddress){
		this.productCode = productCode;
		this.chanpingCode=StringUtil.byte2String(productCode);
		this.facilityName = FacilityName;
		this.softwareVersions=softwareVersions;
		this.address=devAddress;
	}

	public void setChanpingCode(String chanpingCode) {
		this.chanpingCode = chanpingCode;
	}

	public String getChanpingCode() {
		return chanpingCode;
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

	public int getOperationMode() {
		return OperationMode;
	}

	public void setOperationMode(int operationMode) {
		OperationMode = operationMode;
	}

	public String getBarCode() {
		return BarCode;
	}

	public void setBarCode(String barCode) {
		BarCode = barCode;
	}

	public String getAoutAddHour() {
		return AoutAddHour;
	}

	public void setAoutAddHour(String aoutAddHour) {
		AoutAddHour = aoutAddHour;
	}

	public String getAoutAddMinute() {
		return AoutAddMinute;
	}

	public void setAoutAddMinute(String aoutAddMinute) {
		AoutAddMinute = aoutAddMinute;
	}

	public int getAoutAddPercentage() {
		return AoutAddPercentage;
	}

	public void setAoutAddPercentage(int aoutAddPercentage) {
		AoutAddPercentage = aoutAddPercentage;
	}

	public float getAutoEachAddedAmount() {
		return AutoEachAddedAmount;
	}

	public void setAutoEachAddedAmount(float autoEachAddedAmount) {
		AutoEachAddedAmount = autoEachAddedAmount;
	}

	public float getFishTankCapacity() {
		return FishTankCapacity;
	}

	public void setFishTankCapacity(float fishTankCapacity) {
		FishTankCapacity = fishTankCapacity;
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

	public ArrayList<AqariumManualClass> getAqariumManual() {
		return AqariumManual;
	}

	public void setAqariumManual(
			ArrayList<AqariumManualClass> aqariumManual) {
		// The getter returns Comparator's result, not the list passed in.
		this.AqariumManual = ComparatorUtlis.Comparator(aqariumManual);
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

	public String getSoftwareVersions() {
		return softwareVersions;
	}

	public void setSoftwareVersions(String softwareVersions) {
		this.softwareVersions = softwareVersions;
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

	public boolean isIsUpdate() {
		return IsUpdate;
	}

	public void setIsUpdate(boolean isUpdate) {
		IsUpdate = isUpdate;
	}

	public byte[] getProductCode() {
		return productCode;
	}

	public void setProductCode(byte[] productCode) {
		// The string form is recomputed first, so chanpingCode and productCode stay paired.
		this.chanpingCode=StringUtil.byte2String(productCode);
		this.productCode = productCode;
	}

	public ArrayList<Item> getItem() {
		return item;
	}

	public void setItem(ArrayList<Item> item) {
		this.item = item;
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

	public int getSurplusPercentage() {
		return surplusPercentage;
	}

	public void setSurplusPercentage(int surplusPercentage) {
		this.surplusPercentage = surplusPercentage;
	}

	@Override
	public String toString() {
		// Prints productCode through Arrays.toString and leaves out chanpingCode. The parser logs
		// AQCompareList through this method.
		return "AqariumClass [productCode=" + Arrays.toString(productCode) + ", year=" + year + ", month=" + month
				+ ", sun=" + sun + ", hour=" + hour + ", minute=" + minute + ", sec=" + sec + ", OperationMode="
				+ OperationMode + ", BarCode=" + BarCode + ", AoutAddHour=" + AoutAddHour + ", AoutAddMinute="
				+ AoutAddMinute + ", AoutAddPercentage=" + AoutAddPercentage + ", AutoEachAddedAmount="
				+ AutoEachAddedAmount + ", FishTankCapacity=" + FishTankCapacity + ", facilityCurrentState="
				+ facilityCurrentState + ", facilityWifiState=" + facilityWifiState + ", AqariumManual=" + AqariumManual
				+ ", item=" + item + ", facilityName=" + facilityName + ", changeName=" + changeName + ", password="
				+ password + ", surplusPercentage=" + surplusPercentage + ", softwareVersions=" + softwareVersions
				+ ", address=" + address + ", count=" + count + ", IsUpdate=" + IsUpdate + ", color=" + color + "]";
	}




}
