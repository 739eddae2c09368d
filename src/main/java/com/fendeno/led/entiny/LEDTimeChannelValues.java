package com.fendeno.led.entiny;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One time slot of an LED schedule: its index as text, its time value and the level of each
 * channel in that slot. The time value is whatever its writer stores: a duration in minutes from
 * the read-data parser, or "HH:MM-HH:MM" where CanvasView draws it.
 */
public class LEDTimeChannelValues implements Serializable {
    public String timeType = "";
    public String timeValues = "";
    public List<LEDChannelValues> list = new ArrayList<LEDChannelValues>();

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getTimeValues() {
        return timeValues;
    }

    public void setTimeValues(String timeValues) {
        this.timeValues = timeValues;
    }

    public List<LEDChannelValues> getList() {
        return list;
    }

    public void setList(List<LEDChannelValues> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "LEDTimeChannelValues [timeType=" + timeType + ", timeValues=" + timeValues + ", list=" + list + "]";
    }
}
