/*
 * Serializable settings holder for one port. It keeps the product code, port, working and port
 * types, a barcode, volume, real and expected values, daily wastage, an all-calendar flag, a list
 * of date entries, a list of time entries and an update flag. Number-like values are all kept as
 * strings. Every accessor stores or returns the reference as given, with no checks or parsing.
 */
package com.fendeno.smartLink.entiny;

import com.fendeno.aquarium.entiny.AqariumManualClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XLDProtDDBClass implements Serializable {
    private String chanpinCode="";
    /**
     * Port starts at "-1". The other strings start at "0" and chanpinCode starts empty.
     */
    private String Port="-1";
    private String DeviceWorkingType="0";
    private String DevicePortType="0";
    private String DDBbarcode="0";
    private String volume="0";
    private String RealPotionvalue="0";
    private String ExpectPotionvalue="0";
    private String DailyWastage="0";
    private boolean isCalendarAll=false;
    /**
     * The lists start empty, not null, under the no-arg constructor. Serializing this object
     * writes their elements, so those elements must be Serializable.
     */
    private List<XKDProtYMDClass> YMDList=new ArrayList<>();
    private List<AqariumManualClass> TimeList=new ArrayList<>();

    private boolean isUPdate=false;

    /**
     * Leaves every field at its default, so callers fill it through the setters.
     */
    public XLDProtDDBClass() {
    }

    /**
     * Takes deviceWorkingType as the third argument and devicePortType as the fourth, though the
     * body assigns the port type first. Each value still lands in its same-named field, so callers
     * must keep that argument order. Both lists are stored by reference, null included.
     */
    public XLDProtDDBClass(String chanpinCode, String port, String deviceWorkingType, String devicePortType, String DDBbarcode, String volume, String realPotionvalue, String expectPotionvalue, String dailyWastage, List<XKDProtYMDClass> YMDList, List<AqariumManualClass> timeList, boolean isCalendarAll, boolean isUPdate) {
        this.chanpinCode = chanpinCode;
        Port = port;
        DevicePortType = devicePortType;
        DeviceWorkingType = deviceWorkingType;
        this.DDBbarcode = DDBbarcode;
        this.volume = volume;
        RealPotionvalue = realPotionvalue;
        ExpectPotionvalue = expectPotionvalue;
        DailyWastage = dailyWastage;
        this.YMDList = YMDList;
        TimeList = timeList;
        this.isCalendarAll = isCalendarAll;
        this.isUPdate = isUPdate;
    }

    /**
     * isCalendarAll starts false and changes only through the full constructor or setCalendarAll.
     */
    public boolean isCalendarAll() {
        return isCalendarAll;
    }

    public void setCalendarAll(boolean calendarAll) {
        isCalendarAll = calendarAll;
    }

    public String getDevicePortType() {
        return DevicePortType;
    }

    public String getDeviceWorkingType() {
        return DeviceWorkingType;
    }

    public void setDeviceWorkingType(String deviceWorkingType) {
        DeviceWorkingType = deviceWorkingType;
    }

    public void setDevicePortType(String devicePortType) {
        DevicePortType = devicePortType;
    }

    public String getChanpinCode() {
        return chanpinCode;
    }

    public void setChanpinCode(String chanpinCode) {
        this.chanpinCode = chanpinCode;
    }

    public String getPort() {
        return Port;
    }

    public void setPort(String port) {
        Port = port;
    }

    public String getDDBbarcode() {
        return DDBbarcode;
    }

    public void setDDBbarcode(String DDBbarcode) {
        this.DDBbarcode = DDBbarcode;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getRealPotionvalue() {
        return RealPotionvalue;
    }

    public void setRealPotionvalue(String realPotionvalue) {
        RealPotionvalue = realPotionvalue;
    }

    public String getExpectPotionvalue() {
        return ExpectPotionvalue;
    }

    public void setExpectPotionvalue(String expectPotionvalue) {
        ExpectPotionvalue = expectPotionvalue;
    }

    public String getDailyWastage() {
        return DailyWastage;
    }

    public void setDailyWastage(String dailyWastage) {
        DailyWastage = dailyWastage;
    }

    public List<XKDProtYMDClass> getYMDList() {
        return YMDList;
    }

    public void setYMDList(List<XKDProtYMDClass> YMDList) {
        this.YMDList = YMDList;
    }

    public List<AqariumManualClass> getTimeList() {
        return TimeList;
    }

    public void setTimeList(List<AqariumManualClass> timeList) {
        TimeList = timeList;
    }

    /**
     * isUPdate starts false and changes only through the full constructor or setUPdate.
     */
    public boolean isUPdate() {
        return isUPdate;
    }

    public void setUPdate(boolean UPdate) {
        isUPdate = UPdate;
    }

    @Override
    public String toString() {
        // The lists print through their elements' own toString.
        return "XLDProtDDBClass{" +
                "chanpinCode='" + chanpinCode + '\'' +
                ", Port='" + Port + '\'' +
                ", DeviceWorkingType='" + DeviceWorkingType + '\'' +
                ", DevicePortType='" + DevicePortType + '\'' +
                ", DDBbarcode='" + DDBbarcode + '\'' +
                ", volume='" + volume + '\'' +
                ", RealPotionvalue='" + RealPotionvalue + '\'' +
                ", ExpectPotionvalue='" + ExpectPotionvalue + '\'' +
                ", DailyWastage='" + DailyWastage + '\'' +
                ", isCalendarAll=" + isCalendarAll +
                ", YMDList=" + YMDList +
                ", TimeList=" + TimeList +
                ", isUPdate=" + isUPdate +
                '}';
    }
}
