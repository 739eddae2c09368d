/*
 * A serializable value holding one channel's level within one time slot. initTimes fills its type,
 * channel, level and label, and leaves timeValues empty. String fields start as "" and the level
 * as 0, so toString never prints null unless a setter is given null.
 */
package com.fendeno.led.entiny;

import java.io.Serializable;

/**
 * Fields are public, so they can be changed directly as well as through the setters.
 */
public class LEDChannelValues implements Serializable {
    public String timeType ="";
    public String timeValues="";
    public String channel ="";
    public int seekBerProgress =0;
    public String channelColor ="";

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getSeekBerProgress() {
        return seekBerProgress;
    }

    public void setSeekBerProgress(int seekBerProgress) {
        this.seekBerProgress = seekBerProgress;
    }

    public String getChannelColor() {
        return channelColor;
    }

    public void setChannelColor(String channelColor) {
        this.channelColor = channelColor;
    }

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

    @Override
    public String toString() {
        return "LEDChannelValues [timeType=" + timeType + ", timeValues=" + timeValues + ", channel=" + channel + ", seekBerProgress=" + seekBerProgress + ", channelColor=" + channelColor + "]";
    }
}
