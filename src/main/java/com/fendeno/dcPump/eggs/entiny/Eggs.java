/*
 * Holds one egg device's state as a serializable bean: name, clock fields, day and night schedule
 * times, feeding and cleaning settings, network address and list display data. The full
 * constructor and updateEggs set every device field in one call and mark the device as found by
 * setting count to 5. The list adapter reads count, color, changeName, facilityName,
 * facilityWifiState and IsUpdate to draw a row and to decide which actions are allowed. The
 * adapter also stores the whole list as JSON with Gson. The getters and setters of the three power
 * fields clamp them to a maximum.
 */
package com.fendeno.dcPump.eggs.entiny;

import java.io.Serializable;

/**
 * 功能描述：创建EggsBean注册
 */

public class Eggs implements Serializable {
    private String facilityName;// 设备名称
    private String year;// 年
    private String month;// 月
    private String sun;// 日
    private String hour;// 小时
    private String minute;// 分钟
    private String sec;// 秒
    private int facilityCurrentState;
    /**
     * The list adapter opens Wi-Fi setup only when this is 0x00.
     */
    private int facilityWifiState;
    private String dayStartHour;// 日初时间开始
    private String dayStartMinute;
    private String dayEndHour;// 日结时长小时
    private String dayEndMinute;
    private String nightStartHour;// 夜初时间开始
    private String nightStartMinute;
    private String nightEndHour;// 夜结时长小时
    private String nightEndMinute;
    /**
     * Stored as a signed byte, but read as unsigned 0–255 by the clamping getter and setter.
     */
    private byte dayPotency;//日喂食功率
    private byte nightPotency;//夜喂食功率
    private int feedTime;//喂食时长
    /**
     * Held as an int, although the full constructor and updateEggs take a byte. A negative byte
     * stays negative here after widening, so -1 stays -1.
     */
    private int feedPotency;//喂食时功率

    private String softwareVersions;

    private String cleaningStrength;//清洁强度
    private String cleaningTime;//清洁时长

    /**
     * Null means the device has not been renamed, and the list then shows facilityName instead.
     */
    private String changeName = null;
    /**
     * Holds a decimal ARGB int as text. "0" or empty means no tint behind the row image.
     */
    private String color = "0";
    private String password;
    /**
     * Defaults to the limited broadcast address until a real address is given.
     */
    private String address = "255.255.255.255";
    private long count = -1;//-1未添加设备不显示以添加  -》显示添加设备  -》还没搜索到设备   大于0  -》搜索到设备了

    private String chanpinCode;//产品编码

    /**
     * While this is false, the list answers edit, Wi-Fi and reset with a no-access toast.
     */
    private boolean IsUpdate = false;//更新数据上传服务器

    /**
     * Leaves count at -1 and chanpinCode null. The four-argument form below also sets chanpinCode.
     */
    public Eggs(String softwareVersions,
                String facilityName, String address) {
        super();
        this.softwareVersions = softwareVersions;
        this.facilityName = facilityName;
        this.address = address;
    }


    public Eggs(String chanPinCode, String softwareVersions,
                String facilityName, String address) {
        super();
        this.softwareVersions = softwareVersions;
        this.facilityName = facilityName;
        this.address = address;
        this.chanpinCode = chanPinCode;
    }

    /**
     * Gson uses this constructor when reading the saved list, so fields missing from the JSON keep
     * the defaults above, including count -1.
     */
    public Eggs() {
        super();
    }

    /**
     * Takes the name first and then the version, the reverse of the order in the three-argument
     * constructor.
     */
    public Eggs(String facilityName,String softwareVersions) {
        super();
        this.facilityName = facilityName;
        this.softwareVersions = softwareVersions;
    }

    /**
     * Copies every argument as given, with no clamping of the power values, and sets count to 5 so
     * the device counts as found. changeName, color and IsUpdate keep their defaults.
     */
    public Eggs(String year, String month, String sun,
                String hour, String minute,
                String sec, int facilityCurrentState, int facilityWifiState,
                String dayStartHour, String dayStartMinute, String dayEndHour, String dayEndMinute,
                String nightStartHour, String nightStartMinute, String nightEndHour, String nightEndMinute,
                byte dayPotency, byte nightPotency, int feedTime, byte feedPotency, String softwareVersions,
                String facilityName, String password, String address, String cleaningStrength,
                String cleaningTime, String chanpinCode) {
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

    //更新数据
    public void updateEggs(String year, String month, String sun,
                            String hour, String minute,
                            String sec, int facilityCurrentState, int facilityWifiState,
                            String dayStartHour, String dayStartMinute, String dayEndHour, String dayEndMinute,
                            String nightStartHour, String nightStartMinute, String nightEndHour, String nightEndMinute,
                            byte dayPotency, byte nightPotency, int feedTime, byte feedPotency, String softwareVersions,
                            String facilityName, String password, String address, String cleaningStrength,
                            String cleaningTime, String chanpinCode) {
        // Makes the same assignments as the full constructor on an existing object, so count
        // becomes 5 again. changeName, color and IsUpdate are left untouched, so a device that was
        // reset still has IsUpdate false.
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

    /**
     * Compares as unsigned: a stored byte of -56 reads as 200, which is above 100, so 100 is
     * returned. Values 0 to 100 come back unchanged. This also caps values the constructor or
     * updateEggs stored without clamping.
     */
    public byte getDayPotency() {
        if ((dayPotency & 0xFF) > 100)
            return 100;
        return dayPotency;
    }

    /**
     * Clamps the same way, so 0xC8 (200) is stored as 100.
     */
    public void setDayPotency(byte dayPotency) {
        if ((dayPotency & 0xFF) > 100)
            this.dayPotency = 100;
        else
            this.dayPotency = dayPotency;
    }

    /**
     * Uses the same unsigned clamp to 100 as the day power.
     */
    public byte getNightPotency() {
        if ((nightPotency & 0xFF) > 100)
            return 100;
        return nightPotency;
    }

    public void setNightPotency(byte nightPotency) {
        if ((nightPotency & 0xFF) > 100)
            this.nightPotency = 100;
        else
            this.nightPotency = nightPotency;
    }

    public int getFeedTime() {
        return feedTime;
    }

    public void setFeedTime(int feedTime) {
        this.feedTime = feedTime;
    }

    /**
     * Only the low 8 bits are compared. So -1 (low byte 255) and 150 both give 99, while 256 (low
     * byte 0) is returned as 256.
     */
    public int getFeedPotency() {
        if ((feedPotency & 0xFF) >= 99)
            return 99;
        return feedPotency;
    }

    /**
     * Uses the same low-byte test as the getter, so 120 is stored as 99.
     */
    public void setFeedPotency(int feedPotency) {
        if ((feedPotency & 0xFF) >= 99)
            this.feedPotency = 99;
        else
            this.feedPotency = feedPotency;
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

    /**
     * In the list, a negative count draws the not-found image, 0 draws the plain image, and a
     * count above 0 draws the device's colour. Reset sets it to -1.
     */
    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    /**
     * Checked by the list before edit, Wi-Fi and reset run.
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

    /**
     * Lists every field except chanpinCode, in declaration order.
     */
    @Override
    public String toString() {
        return "Eggs [facilityName=" + facilityName + ", year=" + year + ", month=" + month + ", sun=" + sun + ", hour=" + hour + ", minute="
                + minute + ", sec=" + sec + ", facilityCurrentState=" + facilityCurrentState + ", facilityWifiState=" + facilityWifiState
                + ", dayStartHour=" + dayStartHour + ", dayStartMinute=" + dayStartMinute + ", dayEndHour=" + dayEndHour
                + ", dayEndMinute=" + dayEndMinute + ", nightStartHour=" + nightStartHour + ", nightStartMinute=" + nightStartMinute
                + ", nightEndHour=" + nightEndHour + ", nightEndMinute=" + nightEndMinute + ", dayPotency=" + dayPotency
                + ", nightPotency=" + nightPotency + ", feedTime=" + feedTime + ", feedPotency=" + feedPotency + ", softwareVersions="
                + softwareVersions + ", cleaningStrength=" + cleaningStrength + ", cleaningTime=" + cleaningTime
                + ", changeName=" + changeName + ", color=" + color + ", password=" + password + ", address=" + address
                + ", count=" + count + ", IsUpdate=" + IsUpdate + "]";
    }

}
