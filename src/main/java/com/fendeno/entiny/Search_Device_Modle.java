/*
 * Holds one device record as a serializable set of private fields with plain getters and setters.
 * The string fields default to the text "0", the numeric fields to 0 and syncTag to false. No
 * setter validates or converts its input. toString lists every field.
 */
package com.fendeno.entiny;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime computes one from the
 * class's structure. Adding, removing or renaming members changes that value. Instances serialized
 * before such a change then fail to deserialize with InvalidClassException.
 */
public class Search_Device_Modle implements Serializable{

    /**
     * Text fields default to the string "0", not null or "". An unset field therefore looks the
     * same as one explicitly set to "0".
     */
    private String device_type = "0";
    private String device_name = "0";
    private String device_version = "0";
    private String device_group = "0";
    private boolean syncTag = false;
    private String device_IP = "0";
    /**
     * These int fields have no initializer and so start at 0, the Java default for numeric fields.
     */
    private int device_status ;
    private int led_device_time;
    private int led_device_passageway;//当前led灯的通道
    /**
     * The long field is set to 0 explicitly, which is the same as its Java default.
     */
    private long get_device_time = 0;

    public int getDevice_status() {
        return device_status;

    }

    /**
     * Accepts any int. No range or meaning is enforced here.
     */
    public void setDevice_status(int device_status) {
        this.device_status = device_status;
    }

    public long getGet_device_time() {
        return get_device_time;
    }

    public void setGet_device_time(long get_device_time) {
        this.get_device_time = get_device_time;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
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

    public String getDevice_group() {
        return device_group;
    }

    public void setDevice_group(String device_group) {
        this.device_group = device_group;
    }

    public String getDevice_IP() {
        return device_IP;
    }

    /**
     * Stores the text as given, with no address-format check. Null replaces the "0" default.
     */
    public void setDevice_IP(String device_IP) {
        this.device_IP = device_IP;
    }

    public boolean isSyncTag() {
        return syncTag;
    }

    public void setSyncTag(boolean syncTag) {
        this.syncTag = syncTag;
    }

    public int getLed_device_time() {
        return led_device_time;
    }

    public void setLed_device_time(int led_device_time) {
        this.led_device_time = led_device_time;
    }

    public int getLed_device_passageway() {
        return led_device_passageway;
    }

    public void setLed_device_passageway(int led_device_passageway) {
        this.led_device_passageway = led_device_passageway;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order. Text values are printed without quotes, so an
        // empty string and the "0" default remain distinguishable only by their content.
        return "Search_Device_Modle [device_type=" + device_type
                + ", device_name=" + device_name + ", device_version="
                + device_version + ", device_group=" + device_group
                + ", syncTag=" + syncTag + ", device_IP=" + device_IP
                + ", device_status=" + device_status + ", led_device_time="
                + led_device_time + ", led_device_passageway="
                + led_device_passageway + ", get_device_time=" + get_device_time
                + "]";
    }


}
