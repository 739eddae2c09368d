/*
 * Serializable settings holder for one feeder port: product code, port, port type and work type as
 * strings, an all-calendar flag, a list of date entries, a list of time entries and an update
 * flag. No constructor is declared, so objects start from the field defaults and are filled
 * through the setters, which store values with no checks.
 */
package com.fendeno.smartLink.entiny;

import com.fendeno.aquarium.entiny.AqariumManualClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmartLinkFeederClass implements Serializable {
    private String chanpinCode="";
    /**
     * Starts at "-1" until setmProt is called. The type strings start at "0" and chanpinCode
     * starts empty.
     */
    private String mProt="-1";
    private String mProtType="0";
    private String mWorkType="0";
    private boolean isCalendarAll=false;
    /**
     * Both lists start empty, not null. Their setters store the given reference, null included.
     * Serializing this object writes the lists' elements, so those elements must be Serializable.
     */
    private List<XKDProtYMDClass> YMDList=new ArrayList<>();
    private List<AqariumManualClass> TimeList=new ArrayList<>();

    private boolean isUPdate=false;

    @Override
    public String toString() {
        // The lists print through their elements' own toString.
        return "SmartLinkFeederClass{" +
                "chanpinCode='" + chanpinCode + '\'' +
                ", mProt='" + mProt + '\'' +
                ", mProtType='" + mProtType + '\'' +
                ", mWorkType='" + mWorkType + '\'' +
                ", isCalendarAll=" + isCalendarAll +
                ", YMDList=" + YMDList +
                ", TimeList=" + TimeList +
                ", isUPdate=" + isUPdate +
                '}';
    }

    public boolean isCalendarAll() {
        return isCalendarAll;
    }

    public void setCalendarAll(boolean calendarAll) {
        isCalendarAll = calendarAll;
    }

    public boolean isUPdate() {
        return isUPdate;
    }

    public void setUPdate(boolean UPdate) {
        isUPdate = UPdate;
    }

    public String getChanpinCode() {
        return chanpinCode;
    }

    public void setChanpinCode(String chanpinCode) {
        this.chanpinCode = chanpinCode;
    }

    public String getmProt() {
        return mProt;
    }

    public void setmProt(String mProt) {
        this.mProt = mProt;
    }

    public String getmProtType() {
        return mProtType;
    }

    public void setmProtType(String mProtType) {
        this.mProtType = mProtType;
    }

    public String getmWorkType() {
        return mWorkType;
    }

    public void setmWorkType(String mWorkType) {
        this.mWorkType = mWorkType;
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
}
