/*
 * Pairs an LED identifier with a list of TimeValues; both are public and null until set.
 */
package com.fendeno.led.entiny;

import java.util.List;

public class LEDListValues {
    public String LED_id;
    public List<TimeValues> list;

    public String getLED_id() {
        return LED_id;
    }

    public void setLED_id(String LED_id) {
        this.LED_id = LED_id;
    }

    public List<TimeValues> getList() {
        return list;
    }

    public void setList(List<TimeValues> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "LEDListValues{" + "LED_id='" + LED_id + '\'' + ", list=" + list + '}';
    }
}
