/*
 * Holds one lamp's state as a serializable bean. It covers clock parts kept as strings, schedule
 * arrays, switch and sleep settings, identity strings and network fields. The three constructors
 * fill different subsets and leave everything else at its field default, and plain setters then
 * overwrite values one at a time. getAddress is the only accessor with logic: while syncTag is
 * set, it rewrites the stored address to broadcast before returning it. AlgaeHandlerData reads
 * BaseUntil.AlgaeTarget through isIsUpdate and getFacilityName to decide whether a lamp reply is
 * forwarded.
 */
package com.fendeno.led.algae.entiny;

import com.fendeno.led.entiny.classLights;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Default Java serialization covers every field, but serializing a non-null lightranges also
 * requires its classLights elements to be Serializable, or writing the object throws
 * NotSerializableException.
 */
public class AlgaeTarget implements Serializable {

    /**
     * The date and clock parts start as the string "0", so an object built by the no-argument or
     * five-argument constructor reports "0" for each of them until it is set.
     */
    private String year = "0";
    private String month = "0";
    private String sun = "0";
    private String hour = "0";
    private String minute = "0";
    private String sec = "0";
    /**
     * Both arrays are stored and returned as the same references the caller passed, never copied,
     * so editing an array after setTimesrange or getTimesrange changes this object too; both start
     * null.
     */
    private int[] timesrange;
    private classLights[] lightranges;
    private int facilityCurrentState;// 当前状态
    private int facilityWorkRate; // 当前工作状态

    private int AutoCloudSwitchStatus;// 自动云彩状态
    private int PhaseModeSwitchStatus;// 相位模式状态
    private int FeedingModeSwitchStatus;// 喂食模式状态
    private int MoonLightSwitchStatus;// 月光开关状态
    private int facilityWifiState;// wifi连接状态
    private int dormancyStartHour;        // 休眠开始时间   小时
    private int dormancyStartMinute;    // 休眠开始时间	 分钟 
    private int dormancyEndHour;        // 休眠结束时间	 小时 
    private int dormancyEndMinute;    // 休眠结束时间	 分钟 
    private boolean IsWhetherSleep;// 是否处于休眠状态

    /**
     * ChangeName starts null, unlike color's "0", and no constructor sets it, so only
     * setChangeName gives it a value.
     */
    private String ChangeName = null; // 修改过的名称
    private String color = "0"; // 颜色
    private String softwareVersions;// 软件版本号
    private String facilityName;
    private String password;
    private String chanpingCode;
    /**
     * Starts as the broadcast address; the five-argument and full constructors overwrite it with
     * whatever they are given, null included.
     */
    private String address = "255.255.255.255";
    /**
     * Read only by getAddress and toString here; while true, getAddress forces the address back to
     * broadcast.
     */
    private boolean syncTag; //同步
    /**
     * Starts at -1 and no constructor sets it, so it stays -1 until setCount is called.
     */
    private long count = -1;
    private int firstTime;// 首次进来连接
    /**
     * No constructor sets the flash and cloud durations and frequencies, so they start at 0.
     */
    private int flashDuration;
    private int flashFrequency;
    private int cloudDuration;
    private int cloudFrequency;
    /**
     * Starts false and no constructor sets it; AlgaeHandlerData.CheckMessage drops every filtered
     * reply while BaseUntil.AlgaeTarget reports false here, so setIsUpdate(true) must come before
     * those replies can reach a screen.
     */
    private boolean IsUpdate = false;//设备是否被修改过

    /**
     * Leaves every field at its declared default: clock strings "0", address broadcast, count -1,
     * IsUpdate false, other numbers 0, arrays and the remaining strings null.
     */
    public AlgaeTarget() {
        super();
    }

    /**
     * Fills only the identity and network fields; the clock strings, counters, switches and arrays
     * keep their defaults.
     */
    public AlgaeTarget(String softwareVersions, String facilityName, String chanpingCode, String address, int facilityWifiState) {
        this.softwareVersions = softwareVersions;
        this.facilityName = facilityName;
        this.chanpingCode = chanpingCode;
        this.address = address;
        this.facilityWifiState = facilityWifiState;
    }

    /**
     * Takes 25 values in an order that differs from the field order: firstTime is the seventh
     * parameter but is assigned last, and IsWhetherSleep sits between password and address.
     * ChangeName, color, chanpingCode, syncTag, count, the flash and cloud values and IsUpdate are
     * not parameters and keep their defaults.
     */
    public AlgaeTarget(String year, String month, String sun, String hour, String minute, String sec, int firstTime,
                       int[] timesrange, classLights[] lightranges, int facilityCurrentState, int facilityWorkRate,
                       int AutoCloudSwitchStatus, int PhaseModeSwitchStatus, int FeedingModeSwitchStatus, int MoonLightSwitchStatus,
                       int facilityWifiState,
                       int dormancyStartHour, int dormancyStartMinute, int dormancyEndHour, int dormancyEndMinute,
                       String softwareVersions, String facilityName, String password, boolean IsWhetherSleep, String address) {
        super();
        this.year = year;
        this.month = month;
        this.sun = sun;
        this.hour = hour;
        this.minute = minute;
        this.sec = sec;
        this.timesrange = timesrange;
        this.lightranges = lightranges;
        this.facilityCurrentState = facilityCurrentState;
        this.facilityWorkRate = facilityWorkRate;
        this.AutoCloudSwitchStatus = AutoCloudSwitchStatus;
        this.PhaseModeSwitchStatus = PhaseModeSwitchStatus;
        this.FeedingModeSwitchStatus = FeedingModeSwitchStatus;
        this.MoonLightSwitchStatus = MoonLightSwitchStatus;
        this.facilityWifiState = facilityWifiState;
        this.dormancyStartHour = dormancyStartHour;
        this.dormancyStartMinute = dormancyStartMinute;
        this.dormancyEndHour = dormancyEndHour;
        this.dormancyEndMinute = dormancyEndMinute;
        this.softwareVersions = softwareVersions;
        this.facilityName = facilityName;
        this.password = password;
        this.IsWhetherSleep = IsWhetherSleep;
        this.address = address;
        this.firstTime = firstTime;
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

    public int[] getTimesrange() {
        return timesrange;
    }

    public void setTimesrange(int[] timesrange) {
        this.timesrange = timesrange;
    }

    public classLights[] getLightranges() {
        return lightranges;
    }

    public void setLightranges(classLights[] lightranges) {
        this.lightranges = lightranges;
    }

    public int getFacilityCurrentState() {
        return facilityCurrentState;
    }

    public void setFacilityCurrentState(int facilityCurrentState) {
        this.facilityCurrentState = facilityCurrentState;
    }

    public int getFacilityWorkRate() {
        return facilityWorkRate;
    }

    public void setFacilityWorkRate(int facilityWorkRate) {
        this.facilityWorkRate = facilityWorkRate;
    }

    public int getAutoCloudSwitchStatus() {
        return AutoCloudSwitchStatus;
    }

    /**
     * These setters for the capitalised fields can assign without this because the parameter
     * differs from the field in the case of its first letter.
     */
    public void setAutoCloudSwitchStatus(int autoCloudSwitchStatus) {
        AutoCloudSwitchStatus = autoCloudSwitchStatus;
    }

    public int getPhaseModeSwitchStatus() {
        return PhaseModeSwitchStatus;
    }

    public void setPhaseModeSwitchStatus(int phaseModeSwitchStatus) {
        PhaseModeSwitchStatus = phaseModeSwitchStatus;
    }

    public int getFeedingModeSwitchStatus() {
        return FeedingModeSwitchStatus;
    }

    public void setFeedingModeSwitchStatus(int feedingModeSwitchStatus) {
        FeedingModeSwitchStatus = feedingModeSwitchStatus;
    }

    public int getMoonLightSwitchStatus() {
        return MoonLightSwitchStatus;
    }

    public void setMoonLightSwitchStatus(int moonLightSwitchStatus) {
        MoonLightSwitchStatus = moonLightSwitchStatus;
    }

    public int getFacilityWifiState() {
        return facilityWifiState;
    }

    public void setFacilityWifiState(int facilityWifiState) {
        this.facilityWifiState = facilityWifiState;
    }

    public int getDormancyStartHour() {
        return dormancyStartHour;
    }

    public void setDormancyStartHour(int dormancyStartHour) {
        this.dormancyStartHour = dormancyStartHour;
    }

    public int getDormancyStartMinute() {
        return dormancyStartMinute;
    }

    public void setDormancyStartMinute(int dormancyStartMinute) {
        this.dormancyStartMinute = dormancyStartMinute;
    }

    public int getDormancyEndHour() {
        return dormancyEndHour;
    }

    public void setDormancyEndHour(int dormancyEndHour) {
        this.dormancyEndHour = dormancyEndHour;
    }

    public int getDormancyEndMinute() {
        return dormancyEndMinute;
    }

    public void setDormancyEndMinute(int dormancyEndMinute) {
        this.dormancyEndMinute = dormancyEndMinute;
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

    /**
     * When syncTag is true, the field itself is overwritten, so the earlier address is gone even
     * after syncTag is cleared, until setAddress stores a new one. For example, with any address
     * set and syncTag true, this returns and keeps 255.255.255.255.
     */
    public String getAddress() {
        if (syncTag)
            address = "255.255.255.255";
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

    public int getFlashDuration() {
        return flashDuration;
    }

    public void setFlashDuration(int flashDuration) {
        this.flashDuration = flashDuration;
    }

    public int getFlashFrequency() {
        return flashFrequency;
    }

    public void setFlashFrequency(int flashFrequency) {
        this.flashFrequency = flashFrequency;
    }

    public int getCloudDuration() {
        return cloudDuration;
    }

    public void setCloudDuration(int cloudDuration) {
        this.cloudDuration = cloudDuration;
    }

    public int getCloudFrequency() {
        return cloudFrequency;
    }

    public void setCloudFrequency(int cloudFrequency) {
        this.cloudFrequency = cloudFrequency;
    }

    public boolean isIsWhetherSleep() {
        return IsWhetherSleep;
    }

    public void setIsWhetherSleep(boolean isWhetherSleep) {
        IsWhetherSleep = isWhetherSleep;
    }

    public boolean isSyncTag() {
        return syncTag;
    }

    public void setSyncTag(boolean syncTag) {
        this.syncTag = syncTag;
    }

    public int getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(int firstTime) {
        this.firstTime = firstTime;
    }

    public String getChangeName() {
        return ChangeName;
    }

    public void setChangeName(String changeName) {
        ChangeName = changeName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getChanpingCode() {
        return chanpingCode;
    }

    public void setChanpingCode(String chanpingCode) {
        this.chanpingCode = chanpingCode;
    }

    /**
     * Reads the address field directly rather than calling getAddress, so it prints whatever is
     * stored even while syncTag is true. The arrays go through Arrays.toString, which prints a
     * null array as "null".
     */
    @Override
    public String toString() {
        return "AlgaeTarget [facilityName=" + facilityName + ", year=" + year + ", month=" + month + ", sun=" + sun + ", hour=" + hour
                + ", minute=" + minute + ", sec=" + sec + ", firstTime=" + firstTime + ", timesrange=" + Arrays.toString(timesrange)
                + ", lightranges=" + Arrays.toString(lightranges) + ", facilityCurrentState=" + facilityCurrentState + ", facilityWorkRate="
                + facilityWorkRate + ", AutoCloudSwitchStatus=" + AutoCloudSwitchStatus + ", PhaseModeSwitchStatus=" + PhaseModeSwitchStatus
                + ", FeedingModeSwitchStatus=" + FeedingModeSwitchStatus + ", MoonLightSwitchStatus=" + MoonLightSwitchStatus
                + ", facilityWifiState=" + facilityWifiState + ", dormancyStartHour=" + dormancyStartHour + ", dormancyStartMinute="
                + dormancyStartMinute + ", dormancyEndHour=" + dormancyEndHour + ", dormancyEndMinute=" + dormancyEndMinute
                + ", IsWhetherSleep=" + IsWhetherSleep + ", ChangeName=" + ChangeName + ", color=" + color + ", softwareVersions="
                + softwareVersions + ", password=" + password + ", chanpingCode=" + chanpingCode + ", address=" + address + ", syncTag="
                + syncTag + ", count=" + count + ", flashDuration=" + flashDuration + ", flashFrequency=" + flashFrequency + ", cloudDuration="
                + cloudDuration + ", cloudFrequency=" + cloudFrequency + ", IsUpdate=" + IsUpdate + "]";
    }

}
