/*
 * Plain holder that setters fill one field at a time, with every value kept as text. It has no
 * getters, so the only way its values leave the object is through the string that toString builds.
 * Nothing in the class checks the contents or ties one field to another. Any field can be set in
 * any order, and any field can be left unset.
 */
package com.fendeno.smartLink.OtherDevice_AI.UpdateDevice_AI.entiny;

/**
 * Reply 0xA0 of a firmware update: the device's product code, 6-character id, program and boot
 * versions, flash address and size, four reserved bytes and the address it answered from.
 */
public class ProgramModle {
    /**
     * Every field starts as an empty string, so a reply that sets only some fields still prints ''
     * rather than null for the others. A null handed to a setter is stored as is and prints as
     * null.
     */
    private String device_program_code = "";
    private String device_program_id = "";
    private String device_program_version = "";
    private String device_boot_version = "";
    private String device_Flash = "";
    private String device_Flash_size = "";
    /**
     * The four reserved bytes are kept in four separate strings, one per byte, and toString prints
     * them in order from 0 to 3.
     */
    private String device_reserved_byte0 = "";
    private String device_reserved_byte1 = "";
    private String device_reserved_byte2 = "";
    private String device_reserved_byte3 = "";
    private String ip = "";

    /**
     * Each setter stores the given value as is, with no check of its length or format. For
     * example, an id shorter than six characters is kept unchanged.
     */
    public void setDevice_program_code(String device_program_code) {
        this.device_program_code = device_program_code;
    }

    public void setDevice_program_id(String device_program_id) {
        this.device_program_id = device_program_id;
    }

    public void setDevice_program_version(String device_program_version) {
        this.device_program_version = device_program_version;
    }

    public void setDevice_boot_version(String device_boot_version) {
        this.device_boot_version = device_boot_version;
    }

    public void setDevice_Flash(String device_Flash) {
        this.device_Flash = device_Flash;
    }

    public void setDevice_Flash_size(String device_Flash_size) {
        this.device_Flash_size = device_Flash_size;
    }

    public void setDevice_reserved_byte0(String device_reserved_byte0) {
        this.device_reserved_byte0 = device_reserved_byte0;
    }

    public void setDevice_reserved_byte1(String device_reserved_byte1) {
        this.device_reserved_byte1 = device_reserved_byte1;
    }

    public void setDevice_reserved_byte2(String device_reserved_byte2) {
        this.device_reserved_byte2 = device_reserved_byte2;
    }

    public void setDevice_reserved_byte3(String device_reserved_byte3) {
        this.device_reserved_byte3 = device_reserved_byte3;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        // Prints every field in the order it is declared, as name='value'. On a fresh object,
        // every value shows as ''.
        return "ProgramModle{" +
                "device_program_code='" + device_program_code + '\'' +
                ", device_program_id='" + device_program_id + '\'' +
                ", device_program_version='" + device_program_version + '\'' +
                ", device_boot_version='" + device_boot_version + '\'' +
                ", device_Flash='" + device_Flash + '\'' +
                ", device_Flash_size='" + device_Flash_size + '\'' +
                ", device_reserved_byte0='" + device_reserved_byte0 + '\'' +
                ", device_reserved_byte1='" + device_reserved_byte1 + '\'' +
                ", device_reserved_byte2='" + device_reserved_byte2 + '\'' +
                ", device_reserved_byte3='" + device_reserved_byte3 + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
