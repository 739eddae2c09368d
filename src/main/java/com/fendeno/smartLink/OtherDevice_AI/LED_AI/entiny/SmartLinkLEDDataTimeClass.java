/*
 * Holds one LED curve point as decimal strings that default to "0", plus a check flag for edit
 * mode, and is Serializable so it can be serialised with the curve that holds it.
 */
package com.fendeno.smartLink.OtherDevice_AI.LED_AI.entiny;

import java.io.Serializable;

/**
 * One point of an LED curve: hour, minute, second and brightness (0..100), all decimal strings,
 * plus the selection state in edit mode.
 */
public class SmartLinkLEDDataTimeClass implements Serializable {
    private String mLEDHour = "0";
    private String mLEDMin = "0";
    /**
     * The seconds field has a setter but no getter here; the point popup always sets it to "0".
     */
    private String mLEDMs = "0";
    private String mLEDProgress = "0";
    /**
     * Starts unchecked, so a new point is not selected.
     */
    private boolean isCheck = false;

    public String getmLEDHour() {
        return mLEDHour;
    }

    public void setmLEDHour(String mLEDHour) {
        this.mLEDHour = mLEDHour;
    }

    public String getmLEDMin() {
        return mLEDMin;
    }

    public void setmLEDMin(String mLEDMin) {
        this.mLEDMin = mLEDMin;
    }

    public void setmLEDMs(String mLEDMs) {
        this.mLEDMs = mLEDMs;
    }

    public String getmLEDProgress() {
        return mLEDProgress;
    }

    public void setmLEDProgress(String mLEDProgress) {
        this.mLEDProgress = mLEDProgress;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public String toString() {
        return "SmartLinkLEDDataTimeClass{" +
                "mLEDHour='" + mLEDHour + '\'' +
                ", mLEDMin='" + mLEDMin + '\'' +
                ", mLEDMs='" + mLEDMs + '\'' +
                ", mLEDProgress='" + mLEDProgress + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
