/*
 * A single timer entry. It keeps hour, minute and an extra string field as strings, together with
 * four flags. isThereTime decides whether the entry counts as present; the adapter shows and
 * indexes only flagged entries. isCheck holds the edit-mode selection that the adapter shows only
 * while editing. The constructor sets all flags to false but leaves the strings null, so hour and
 * minute must be set before the adapter binds the entry.
 */
package com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.entiny;

import java.io.Serializable;

public class SwitchTimeClass implements Serializable{
    private String SwitchHour;
    private String SwitchMinute;
    private String SwitchMs;

    /**
     * False by default; an entry with this flag unset stays in the list but is skipped when
     * counting and indexing rows.
     */
    private boolean isThereTime;
    private boolean isDeviceOpen;//true:开启 false:关闭

    private boolean isTimeSwitch;//true:定时开启 false:定时关闭
    /**
     * Selection state for edit mode; outside edit mode the adapter shows the checkbox unchecked
     * whatever this holds.
     */
    private boolean isCheck;

    public SwitchTimeClass() {
        isThereTime=false;
        isDeviceOpen=false;
        isTimeSwitch=false;
        isCheck=false;
    }

    public String getSwitchHour() {
        return SwitchHour;
    }

    /**
     * The value is expected to parse as a number, because the adapter runs Float.valueOf and
     * Integer.valueOf on values below 10.
     */
    public void setSwitchHour(String switchHour) {
        SwitchHour = switchHour;
    }

    public String getSwitchMinute() {
        return SwitchMinute;
    }

    public void setSwitchMinute(String switchMinute) {
        SwitchMinute = switchMinute;
    }

    public String getSwitchMs() {
        return SwitchMs;
    }

    public void setSwitchMs(String switchMs) {
        SwitchMs = switchMs;
    }

    public boolean isThereTime() {
        return isThereTime;
    }

    public void setThereTime(boolean thereTime) {
        isThereTime = thereTime;
    }

    public boolean isDeviceOpen() {
        return isDeviceOpen;
    }

    public void setDeviceOpen(boolean deviceOpen) {
        isDeviceOpen = deviceOpen;
    }

    public boolean isTimeSwitch() {
        return isTimeSwitch;
    }

    public void setTimeSwitch(boolean timeSwitch) {
        isTimeSwitch = timeSwitch;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Unset string fields print as "null".
     */
    @Override
    public String toString() {
        return "SwitchTimeClass{" +
                "SwitchHour='" + SwitchHour + '\'' +
                ", SwitchMinute='" + SwitchMinute + '\'' +
                ", SwitchMs='" + SwitchMs + '\'' +
                ", isThereTime=" + isThereTime +
                ", isDeviceOpen=" + isDeviceOpen +
                ", isTimeSwitch=" + isTimeSwitch +
                ", isCheck=" + isCheck +
                '}';
    }
}
