/*
 * Holder for the write acknowledgement, filled through setters. The packet index is its only
 * getter, so that index is the one value other code reads directly. The error code and the other
 * fields come out only through toString.
 */
package com.fendeno.smartLink.OtherDevice_AI.UpdateDevice_AI.entiny;

/**
 * Reply 0xA2 of a firmware update: the index of the 512-byte packet the device wrote and its
 * error code.
 */
public class WriteModle {
    private String write_code = "";
    private String write_id = "";
    private String write_frequency = "";
    /**
     * The error code starts as an empty string and is stored as whatever text the setter receives.
     * No value is checked or interpreted here.
     */
    private String write_errer = "";
    private String write_ip = "";

    public void setWrite_code(String write_code) {
        this.write_code = write_code;
    }

    public void setWrite_id(String write_id) {
        this.write_id = write_id;
    }

    /**
     * The only getter in the class.
     */
    public String getWrite_frequency() {
        return write_frequency;
    }

    public void setWrite_frequency(String write_frequency) {
        this.write_frequency = write_frequency;
    }

    public void setWrite_errer(String write_errer) {
        this.write_errer = write_errer;
    }

    public void setWrite_ip(String write_ip) {
        this.write_ip = write_ip;
    }

    @Override
    public String toString() {
        return "WriteModle{" +
                "write_code='" + write_code + '\'' +
                ", write_id='" + write_id + '\'' +
                ", write_frequency='" + write_frequency + '\'' +
                ", write_errer='" + write_errer + '\'' +
                ", write_ip='" + write_ip + '\'' +
                '}';
    }
}
