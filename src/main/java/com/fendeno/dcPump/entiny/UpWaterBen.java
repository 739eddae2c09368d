/*
 * Holds one pump device's state as a serializable bean: identity (name, software version, product
 * code, network address), the device clock split into string fields, status codes, the day and
 * night schedule windows, and the day, night and feed power levels. The constructors fill
 * different subsets, from name and address only up to the full status set, and any field a
 * constructor skips keeps its declared default. Only the power accessors hold logic: they cap a
 * value when it is set and again when it is read, so a value that came in raw through the full
 * constructor is still bounded when read. All other fields are stored and returned exactly as
 * given.
 */
package com.fendeno.dcPump.entiny;

import java.io.Serializable;

/**
 * 水泵设备信息实体类
 *
 */
public class UpWaterBen implements Serializable {

    //成员变量
    //时间
    private String facilityName;//设备名称
    private String softwareVersions;//软件版本号
    private String chanpingCode;//产品代码
    /**
     * The clock fields are kept as text exactly as passed in, and nothing in this class checks
     * their ranges.
     */
    private String year;//年
    private String month;//1~12月
    private String sun; //星期几
    private String hour;//小时
    private String minute;//分钟
    private String sec;//秒
    //
    private int facilityCurrentState;//设备当前状态
    private int facilityWifiState; //WIFI当前状态
    //设备信息
    private String dayStartHour;//白天模式开始小时
    private String dayStartMinute;//白天模式开始分钟
    private String dayEndHour;//白天模式结束小时
    private String dayEndMinute;//白天模式结束分钟

    private String nightStartHour;//夜晚模式开始小时
    private String nightStartMinute;//夜晚模式开始分钟
    private String nightEndHour;//夜晚模式结束小时
    private String nightEndMinute;//夜晚模式结束分钟
    /**
     * The power accessors read these bytes as unsigned 0..255, so a byte that arrives as -56
     * counts as 200.
     */
    private byte dayPotency;//白天功率
    private byte nightPotency;//夜晚功率

    private int feedTime;//喂食时间
    /**
     * Stored as an int but capped by its low byte; the full constructor takes it as a byte, which
     * widens with its sign, so byte -56 becomes int -56.
     */
    private int feedPotency;//喂食功率
    private String password;//密码
    /**
     * Applies whenever a constructor does not supply an address, which includes the no-argument
     * constructor.
     */
    private String address="255.255.255.255";//地址
    /**
     * Starts at -1 and changes only through setCount; no constructor touches it.
     */
    private long count=-1; //长按次数
    private boolean IsUpdate=false; //是否更新
    /**
     * Stays null until setChangeName is called, because no constructor sets it.
     */
    private String changeName=null;
    /**
     * Starts as the string "0" and changes only through setColor.
     */
    private String color="0";//列表选中与未选中

    public UpWaterBen() {
    }

    /**
     * Fills only the name and address, so version, product code, clock and schedule stay null and
     * the numbers stay zero.
     */
    public UpWaterBen(String facilityName, String address) {
        this.facilityName = facilityName;
        this.address = address;
    }

    public UpWaterBen(String softwareVersions,String facilityName,String address) {
        this.softwareVersions = softwareVersions;
        this.facilityName = facilityName;
        this.address = address;
    }
    /**
     * The first parameter is the product code and the second is the version, which differs from
     * the three-argument form, where the version comes first.
     */
    public UpWaterBen(String chanpingCode,String softwareVersions,String facilityName,String address) {
        this.softwareVersions = softwareVersions;
        this.facilityName = facilityName;
        this.address = address;
        this.chanpingCode = chanpingCode;
    }

    /**
     * Copies every device field in the order shown, while count, IsUpdate, changeName and color
     * keep their defaults. The power values are stored without the caps the setters apply, so only
     * the getters bound them.
     */
    public UpWaterBen(String year, String month, String sun, String hour, String minute, String sec,int facilityCurrentState, int facilityWifiState,
                      String dayStartHour, String dayStartMinute, String dayEndHour, String dayEndMinute, String nightStartHour, String nightStartMinute,
                      String nightEndHour, String nightEndMinute, byte dayPotency, byte nightPotency, int feedTime, byte feedPotency,
                      String softwareVersions,String facilityName,String password,String address,String chanpingCode) {

        this.year = year;
        this.month = month;
        this.sun = sun;
        this.hour = hour;
        this.minute = minute;
        this.sec = sec;
        this.facilityCurrentState=facilityCurrentState;
        this.facilityWifiState=facilityWifiState;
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
        // The byte argument widens to an int with sign extension here, and getFeedPotency masks it
        // back to the unsigned byte before comparing.
        this.feedPotency =  feedPotency;
        this.softwareVersions = softwareVersions;
        this.facilityName = facilityName;
        this.password=password;
        this.address = address;
        this.chanpingCode = chanpingCode;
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
       // Masks to the unsigned byte before comparing. A stored (byte)150 is -106, and 0xFF & -106
       // = 150, which is over 100, so the getter returns 100. Stored values 0..100 come back
       // unchanged.
       if((0xFF&this.dayPotency)>100)
           return 100;
        return dayPotency;
    }

    public void setDayPotency(byte dayPotency) {
        // Caps on write as well, so setDayPotency((byte)200) stores 100. The check in the getter
        // still covers values set through the full constructor.
        if((0xFF&dayPotency)>100)
            this.dayPotency =100;
        else
           this.dayPotency = dayPotency;
    }

    public byte getNightPotency() {
        // Same unsigned cap at 100 as the day power.
        if((0xFF&this.nightPotency)>100)
            return 100;
        return nightPotency;
    }

    public void setNightPotency(byte nightPotency) {
        // Same write-time cap as setDayPotency, so 101..255 are stored as 100.
        if((0xFF&nightPotency)>100)
            this.nightPotency =100;
        else
            this.nightPotency = nightPotency;
    }

    public int getFeedTime() {
        return feedTime;
    }

    public void setFeedTime(int feedTime) {
        this.feedTime = feedTime;
    }

    public int getFeedPotency() {
        // The cap here is 99 and uses >=, so both a stored 99 and any higher value read as 99. For
        // example, a constructor byte -56 is stored as int -56, 0xFF & -56 = 200, and the getter
        // returns 99.
        if((0xFF&this.feedPotency)>=99)
            return 99;
        else
            return feedPotency;
    }

    public void setFeedPotency(int feedPotency) {
        // Only the low eight bits take part in the comparison, and any value whose low byte is 99
        // or more is stored as 99.
        if((0xFF&feedPotency)>=99)
        {
            this.feedPotency=99;
        }else {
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

    public boolean isIsUpdate() {
        return IsUpdate;
    }
    public void setIsUpdate(boolean isUpdate) {
        IsUpdate = isUpdate;
    }

    public String getChanpingCode() {
        return chanpingCode;
    }

    public void setChanpingCode(String chanpingCode) {
        this.chanpingCode = chanpingCode;
    }

    @Override
    public String toString() {
        // Builds a bracketed name=value list of most fields, password included; chanpingCode is
        // not part of it.
        return "UpWaterBen [facilityName=" + facilityName + ", year=" + year
                + ", month=" + month + ", sun=" + sun + ", hour=" + hour + ", minute="
                + minute + ", sec=" + sec + ", facilityCurrentState=" + facilityCurrentState+ ", facilityWifiState="+facilityWifiState+", dayStartHour=" + dayStartHour
                + ", dayStartMinute=" +dayStartMinute+", dayEndHour="+dayEndHour+", dayEndMinute="+dayEndMinute+", nightStartHour=" + nightStartHour+", nightStartMinute="
                +nightStartMinute +", nightEndHour="+nightEndHour +", nightEndMinute="+nightEndMinute +
                ", dayPotency=" +dayPotency +", nightPotency="+ nightPotency +", feedTime=" +feedTime+ ", feedPotency=" + feedPotency
                + ", softwareVersions=" +softwareVersions +", changeName="+changeName+", color=" +
                color+", password="+password +", address="+address
                +", count="+count +", IsUpdate="+IsUpdate+"]";


    }

}
