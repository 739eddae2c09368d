/*
 * Serializable data holder for one linked device. It keeps product codes, a date-time split into
 * separate strings, state codes, a name and a rename, a password, a software version, an address,
 * a counter, an update flag, a color code and the device's list of port entries. Every field has a
 * plain getter and setter with no checks. Getters return the stored references, so a caller that
 * changes the returned list or byte array changes this object.
 */
package com.fendeno.smartLink.entiny;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmartLinkClass implements Serializable {
    private byte[] productCode;
    private String chanpingCode;
    private String year;
    private String month;
    private String sun;
    private String hour;
    private String minute;
    private String sec;
    private int  facilityCurrentState;
    private int facilityWifiState;
    /**
     * Defaults to 0. Only the five-argument constructor and setPortNumber set it, so the full
     * constructor leaves it at 0.
     */
    private int PortNumber=0;
    private String facilityName;
    /**
     * Null until the full constructor or setChangeName sets it.
     */
    private String changeName=null;
    private String password;
    private String softwareVersions="0";
    private String address;
    /**
     * Starts at -1 and no constructor sets it; only setCount changes it.
     */
    private long count=-1;
    /**
     * Starts as an empty ArrayList, so getList is not null after the no-arg, four- or
     * five-argument constructors. The full constructor and setList replace it with whatever
     * reference is passed, null included.
     */
    private List<SmartLinkXLDPortClass> list=new ArrayList<>();

    /**
     * IsUpdate and color start at false and "0". No constructor sets them.
     */
    private boolean IsUpdate=false;
    private String color="0";

    public SmartLinkClass() {
    }

    /**
     * Leaves productCode, the date-time strings and password null, and both state ints at 0.
     */
    public SmartLinkClass(String chanpingCode, String softwareVersions, String facilityName, String address) {
        this.chanpingCode = chanpingCode;
        this.softwareVersions = softwareVersions;
        this.facilityName = facilityName;
        this.address = address;
    }

    /**
     * Same as the four-argument form, plus PortNumber.
     */
    public SmartLinkClass(String chanpingCode, String softwareVersions, String facilityName, String address, int PortNumber) {
        this.chanpingCode = chanpingCode;
        this.softwareVersions = softwareVersions;
        this.facilityName = facilityName;
        this.address = address;
        this.PortNumber=PortNumber;
    }

    /**
     * Assigns every field except PortNumber, count, IsUpdate and color, which keep their defaults.
     * The arguments, including the byte array and the list, are stored as given.
     */
    public SmartLinkClass(byte[] productCode, String chanpingCode, String year, String month, String sun, String hour, String minute, String sec, int facilityCurrentState, int facilityWifiState, String facilityName, String changeName, String password, String softwareVersions, String address, List<SmartLinkXLDPortClass> list) {
        this.productCode = productCode;
        this.chanpingCode = chanpingCode;
        this.year = year;
        this.month = month;
        this.sun = sun;
        this.hour = hour;
        this.minute = minute;
        this.sec = sec;
        this.facilityCurrentState = facilityCurrentState;
        this.facilityWifiState = facilityWifiState;
        this.facilityName = facilityName;
        this.changeName = changeName;
        this.password = password;
        this.softwareVersions = softwareVersions;
        this.address = address;
        this.list = list;
    }

    public byte[] getProductCode() {
        return productCode;
    }

    public void setProductCode(byte[] productCode) {
        this.productCode = productCode;
    }

    public String getChanpingCode() {
        return chanpingCode;
    }

    public void setChanpingCode(String chanpingCode) {
        this.chanpingCode = chanpingCode;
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

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public String getChangeName() {
        return changeName;
    }

    public void setChangeName(String changeName) {
        this.changeName = changeName;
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

    public boolean isUpdate() {
        return IsUpdate;
    }

    public void setUpdate(boolean update) {
        IsUpdate = update;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getPortNumber() {
        return PortNumber;
    }

    public void setPortNumber(int portNumber) {
        PortNumber = portNumber;
    }

    public List<SmartLinkXLDPortClass> getList() {
        // Serializing this object also writes every element of this list, and each element type is
        // Serializable.
        return list;
    }

    public void setList(List<SmartLinkXLDPortClass> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Prints productCode element by element through Arrays.toString, so {1, 2} shows as "[1,
        // 2]". The port list prints through its elements' own toString, and password is printed as
        // stored.
        return "SmartLinkClass{" +
                "productCode=" + Arrays.toString(productCode) +
                ", chanpingCode='" + chanpingCode + '\'' +
                ", year='" + year + '\'' +
                ", month='" + month + '\'' +
                ", sun='" + sun + '\'' +
                ", hour='" + hour + '\'' +
                ", minute='" + minute + '\'' +
                ", sec='" + sec + '\'' +
                ", facilityCurrentState=" + facilityCurrentState +
                ", facilityWifiState=" + facilityWifiState +
                ", PortNumber=" + PortNumber +
                ", facilityName='" + facilityName + '\'' +
                ", changeName='" + changeName + '\'' +
                ", password='" + password + '\'' +
                ", softwareVersions='" + softwareVersions + '\'' +
                ", address='" + address + '\'' +
                ", count=" + count +
                ", list=" + list +
                ", IsUpdate=" + IsUpdate +
                ", color='" + color + '\'' +
                '}';
    }
}
