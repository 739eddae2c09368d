/*
 * Holder for the readback reply, filled through setters. The index and the data are the only
 * fields with getters, so they are the values read back from the object. The other fields reach
 * outside code only through toString.
 */
package com.fendeno.smartLink.OtherDevice_AI.UpdateDevice_AI.entiny;

/**
 * Reply 0xA3 of a firmware update: the index of the packet read back and its 512 data bytes.
 */
public class ReadModle {
    private String read_code = "";
    private String read_id = "";
    private String read_frequency = "";
    private String read_ip = "";
    /**
     * Starts as null, unlike the string fields. The setter stores the array it is given and the
     * getter returns that same array, so changing it from outside changes this object's data.
     */
    private byte[] read_data;

    public void setRead_code(String read_code) {
        this.read_code = read_code;
    }

    public void setRead_id(String read_id) {
        this.read_id = read_id;
    }

    public String getRead_frequency() {
        return read_frequency;
    }

    public void setRead_frequency(String read_frequency) {
        this.read_frequency = read_frequency;
    }

    public void setRead_ip(String read_ip) {
        this.read_ip = read_ip;
    }

    public byte[] getRead_data() {
        return read_data;
    }

    public void setRead_data(byte[] read_data) {
        this.read_data = read_data;
    }

    @Override
    public String toString() {
        // Prints only the length of the data, and 0 while no data has been set, so a 512-byte
        // packet logs as "512 bytes".
        return "ReadModle{" +
                "read_code='" + read_code + '\'' +
                ", read_id='" + read_id + '\'' +
                ", read_frequency='" + read_frequency + '\'' +
                ", read_ip='" + read_ip + '\'' +
                ", read_data=" + (read_data == null ? 0 : read_data.length) + " bytes" +
                '}';
    }
}
