/*
 * Holds one device's record as nine private fields behind plain getters and setters, and
 * implements Serializable so instances can go through Java object serialization. The setters store
 * their argument as given, with no range or null checks. Fields never set keep Java defaults: 0
 * for the numeric fields, null for the four Strings and false for the two booleans. toString
 * prints every field in declaration order on one line.
 */
package com.fendeno.otherfunction.entiny;

import java.io.Serializable;

public class FeederClass implements Serializable {
    private long device_type;
    private String device_name;
    private String device_version;
    private String device_IP;
    /**
     * This time is kept as a long, while device_Record_time below is a String; nothing in this
     * class converts between the two.
     */
    private long device_User_time;
    private String device_Record_time;
    private boolean device_state;
    private boolean device_switchgear;
    private int device_time_state;

    public long getDevice_type() {
        return device_type;
    }

    public void setDevice_type(long device_type) {
        this.device_type = device_type;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public String getDevice_IP() {
        return device_IP;
    }

    public void setDevice_IP(String device_IP) {
        this.device_IP = device_IP;
    }

    public long getDevice_User_time() {
        return device_User_time;
    }

    public void setDevice_User_time(long device_User_time) {
        this.device_User_time = device_User_time;
    }

    public String getDevice_Record_time() {
        return device_Record_time;
    }

    public void setDevice_Record_time(String device_Record_time) {
        this.device_Record_time = device_Record_time;
    }

    public boolean isDevice_state() {
        return device_state;
    }

    public void setDevice_state(boolean device_state) {
        this.device_state = device_state;
    }

    public boolean isDevice_switchgear() {
        return device_switchgear;
    }

    public void setDevice_switchgear(boolean device_switchgear) {
        this.device_switchgear = device_switchgear;
    }

    public int getDevice_time_state() {
        return device_time_state;
    }

    public void setDevice_time_state(int device_time_state) {
        this.device_time_state = device_time_state;
    }

    @Override
    public String toString() {
        // Null String fields print as the word null rather than throwing, because string
        // concatenation converts them.
        return "FeederClass [device_type=" + device_type + ", device_name="
                + device_name + ", device_version=" + device_version
                + ", device_IP=" + device_IP + ", device_User_time="
                + device_User_time + ", device_Record_time="
                + device_Record_time + ", device_state=" + device_state
                + ", device_switchgear=" + device_switchgear
                +",device_time_state="+device_time_state+ "]";
    }
}
