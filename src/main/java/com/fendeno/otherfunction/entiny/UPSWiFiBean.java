/*
 * Holds a UPS name, a float and an int as public fields, mirrored by getters and setters and
 * printed by toString.
 */
package com.fendeno.otherfunction.entiny;

public class UPSWiFiBean {
    public String UPSName = "";
    /**
     * UPSTimr and UPSTime are separate fields of different types; setting one never changes the
     * other.
     */
    public float  UPSTimr = 0;
    public int UPSTime = 0;

    public UPSWiFiBean() {
    }

    public String getUPSName() {
        return UPSName;
    }

    public void setUPSName(String UPSName) {
        this.UPSName = UPSName;
    }

    public float getUPSTimr() {
        return UPSTimr;
    }

    public void setUPSTimr(float UPSTimr) {
        this.UPSTimr = UPSTimr;
    }

    public int getUPSTime() {
        return UPSTime;
    }

    public void setUPSTime(int UPSTime) {
        this.UPSTime = UPSTime;
    }

    @Override
    public String toString() {
        return "UPSWiFiBean{" +
                "UPSName='" + UPSName + '\'' +
                ", UPSTimr=" + UPSTimr +
                ", UPSTime=" + UPSTime +
                '}';
    }
}
