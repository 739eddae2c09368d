/*
 * Serializable holder for one switch-timer setup. It carries a product code, port, port type and
 * work type as strings, a date list, a list of time entries, an all-calendar flag and an update
 * flag. The constructor sets the string defaults ("" for the code, "-1" for the port, "0" for both
 * types), starts both lists empty and mutable, and sets both flags to false. The getters return
 * the held lists themselves and the setters store the given references, so changes through either
 * side affect this object. Serializing it also needs every element of both lists to be
 * serializable.
 */
package com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.entiny;

import com.fendeno.smartLink.entiny.XKDProtYMDClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmartLinkSwitchClass implements Serializable {
    private boolean isCalendarAll;
    private String chanpinCode;
    private String mProt;
    private String mProtType;
    private String mWorkType;
    private List<XKDProtYMDClass> YMDList;
    private List<SwitchTimeClass> TimeList;
    private boolean isUPdate = false;

    public SmartLinkSwitchClass() {
        chanpinCode="";
        // The port starts at "-1" rather than null, so string comparisons on it are safe before it
        // is set.
        mProt="-1";
        mProtType="0";
        mWorkType="0";
        YMDList = new ArrayList<>();
        TimeList = new ArrayList<>();
        isCalendarAll=false;
        isUPdate=false;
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

    public boolean isCalendarAll() {
        return isCalendarAll;
    }

    public void setCalendarAll(boolean calendarAll) {
        isCalendarAll = calendarAll;
    }

    public List<XKDProtYMDClass> getYMDList() {
        return YMDList;
    }

    public void setYMDList(List<XKDProtYMDClass> YMDList) {
        this.YMDList = YMDList;
    }

    public List<SwitchTimeClass> getTimeList() {
        return TimeList;
    }

    public void setTimeList(List<SwitchTimeClass> timeList) {
        TimeList = timeList;
    }

    public boolean isUPdate() {
        return isUPdate;
    }

    public void setUPdate(boolean UPdate) {
        isUPdate = UPdate;
    }

    /**
     * The string includes both lists through their own toString, so it grows with the number of
     * entries.
     */
    @Override
    public String toString() {
        return "SmartLinkSwitchClass{" +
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
}
