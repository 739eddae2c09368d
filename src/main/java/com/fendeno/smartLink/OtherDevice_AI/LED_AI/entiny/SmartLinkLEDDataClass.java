package com.fendeno.smartLink.OtherDevice_AI.LED_AI.entiny;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The light curve of one LED port: product code, port, types and up to 24 time points. Every field
 * has a default, so a new object is usable before a device reply fills it.
 */
public class SmartLinkLEDDataClass implements Serializable {
    private String chanpinCode = "";
    private String mProt = "-1";
    private String mProtType = "0";
    private String mWorkType = "0";
    private List<SmartLinkLEDDataTimeClass> HMSList = new ArrayList<>();
    private boolean isUPdate = false;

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

    public void setmWorkType(String mWorkType) {
        this.mWorkType = mWorkType;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<SmartLinkLEDDataTimeClass> getHMSList() {
        return HMSList;
    }

    public void setHMSList(List<SmartLinkLEDDataTimeClass> HMSList) {
        this.HMSList = HMSList;
    }

    public void setUPdate(boolean UPdate) {
        isUPdate = UPdate;
    }

    @Override
    public String toString() {
        return "SmartLinkLEDDataClass{" +
                "chanpinCode='" + chanpinCode + '\'' +
                ", mProt='" + mProt + '\'' +
                ", mProtType='" + mProtType + '\'' +
                ", mWorkType='" + mWorkType + '\'' +
                ", HMSList=" + HMSList +
                ", isUPdate=" + isUPdate +
                '}';
    }
}
