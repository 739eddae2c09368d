package com.fendeno.led.entiny;

import com.fendeno.led.algae.entiny.AlgaeTarget;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable state of one LED light. It holds every member of AlgaeTarget and adds the channel
 * schedule (time slots by channels) that LED lights report, with the number of slots and
 * channels the search reply gave.
 */
public class LEDTarget extends AlgaeTarget implements Serializable {

    private List<LEDTimeChannelValues> LEDTCV; // 每个时间段的通道亮度
    private int led_device_time;        // 时间段个数
    private int led_device_passageway;  // 通道个数

    public LEDTarget() {
        super();
    }

    /**
     * Short form for a light found by a search reply. The product code stays null until set.
     */
    public LEDTarget(String softwareVersions, String facilityName, String address) {
        super();
        setSoftwareVersions(softwareVersions);
        setFacilityName(facilityName);
        setAddress(address);
    }

    /**
     * Full form built from a read-data reply. The LED reply carries no first-connection time, so
     * that member of AlgaeTarget stays 0.
     */
    public LEDTarget(String year, String month, String sun, String hour, String minute, String sec,
                     int[] timesrange, classLights[] lightranges, int facilityCurrentState, int facilityWorkRate,
                     int AutoCloudSwitchStatus, int PhaseModeSwitchStatus, int FeedingModeSwitchStatus, int MoonLightSwitchStatus,
                     int facilityWifiState,
                     int dormancyStartHour, int dormancyStartMinute, int dormancyEndHour, int dormancyEndMinute,
                     String softwareVersions, String facilityName, String password, boolean IsWhetherSleep, String address,
                     List<LEDTimeChannelValues> LEDTCV) {
        super(year, month, sun, hour, minute, sec, 0, timesrange, lightranges, facilityCurrentState, facilityWorkRate,
                AutoCloudSwitchStatus, PhaseModeSwitchStatus, FeedingModeSwitchStatus, MoonLightSwitchStatus,
                facilityWifiState, dormancyStartHour, dormancyStartMinute, dormancyEndHour, dormancyEndMinute,
                softwareVersions, facilityName, password, IsWhetherSleep, address);
        this.LEDTCV = LEDTCV;
    }

    public List<LEDTimeChannelValues> getLEDTCV() {
        return LEDTCV;
    }

    public void setLEDTCV(List<LEDTimeChannelValues> LEDTCV) {
        this.LEDTCV = LEDTCV;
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
        return "LEDTarget [" + super.toString() + ", led_device_time=" + led_device_time
                + ", led_device_passageway=" + led_device_passageway + ", LEDTCV=" + LEDTCV + "]";
    }
}
