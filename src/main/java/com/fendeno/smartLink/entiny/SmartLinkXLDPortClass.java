/*
 * Serializable entry for one port. It keeps the port number, device type, working type and device
 * name as strings, plus a check flag. Instances are ordered by numeric port value.
 */
package com.fendeno.smartLink.entiny;

import java.io.Serializable;

public class SmartLinkXLDPortClass  implements Serializable, Comparable<SmartLinkXLDPortClass>{
    /**
     * All four strings default to "0", so compareTo can parse the port of a fresh instance.
     */
    private String XLDPort="0";
    private String XLDDeviceType="0";
    private String XLDWorkingType="0";
    private String XLDDeviceName="0";
    private boolean isCheckBox=false;

    public String getXLDPort() {
        return XLDPort;
    }

    public void setXLDPort(String XLDPort) {
        this.XLDPort = XLDPort;
    }

    public String getXLDDeviceType() {
        return XLDDeviceType;
    }

    public void setXLDDeviceType(String XLDDeviceType) {
        this.XLDDeviceType = XLDDeviceType;
    }

    public String getXLDWorkingType() {
        return XLDWorkingType;
    }

    public void setXLDWorkingType(String XLDWorkingType) {
        this.XLDWorkingType = XLDWorkingType;
    }

    public String getXLDDeviceName() {
        return XLDDeviceName;
    }

    public void setXLDDeviceName(String XLDDeviceName) {
        this.XLDDeviceName = XLDDeviceName;
    }

    public boolean isCheckBox() {
        return isCheckBox;
    }

    public void setCheckBox(boolean checkBox) {
        isCheckBox = checkBox;
    }

    @Override
    public String toString() {
        return "SmartLinkXLDPortClass{" +
                "XLDPort='" + XLDPort + '\'' +
                ", XLDDeviceType='" + XLDDeviceType + '\'' +
                ", XLDWorkingType='" + XLDWorkingType + '\'' +
                ", XLDDeviceName='" + XLDDeviceName + '\'' +
                ", isCheckBox=" + isCheckBox +
                '}';
    }

    @Override
    public int compareTo(SmartLinkXLDPortClass slxldpc) {
        // Parses both ports as integers, so sorting is numeric. "3" against "10" gives 3 - 10 = -7
        // and "3" sorts first, where string order would put "10" first. A port that is not a
        // decimal integer throws NumberFormatException.
        int xldPort=Integer.valueOf(getXLDPort());
        int XLDPort=Integer.valueOf(slxldpc.getXLDPort());
        return   xldPort-XLDPort;
    }
}
