/*
 * Carries a code, a feeder ID and a feeder time as public fields, so callers can use them directly
 * or through the getters and setters.
 */
package com.fendeno.otherfunction.entiny;

public class FeederRecordBean {
    public long code = 0;
    /**
     * Starts as an empty string rather than null, but the setter accepts null unchecked.
     */
    public String Feeder_ID ="";
    public long Feeder_Time = 0;
    public FeederRecordBean() {
    }

    public String getFeeder_ID() {
        return Feeder_ID;
    }

    public void setFeeder_ID(String feeder_ID) {
        Feeder_ID = feeder_ID;
    }

    public long getFeeder_Time() {
        return Feeder_Time;
    }

    public void setFeeder_Time(long feeder_Time) {
        Feeder_Time = feeder_Time;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "FeederRecordBean{" +
                "code=" + code +
                ", Feeder_ID='" + Feeder_ID + '\'' +
                ", Feeder_Time=" + Feeder_Time +
                '}';
    }
}
