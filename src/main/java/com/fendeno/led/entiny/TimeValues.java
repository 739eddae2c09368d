package com.fendeno.led.entiny;

/**
 * One point of a channel curve: the time as hours and as minutes of the day, and the level there.
 */
public class TimeValues {
    public String timeType = "";
    public float hour;
    public float min;
    public int pgy;

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public float getHour() {
        return hour;
    }

    public void setHour(float hour) {
        this.hour = hour;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public int getPgy() {
        return pgy;
    }

    public void setPgy(int pgy) {
        this.pgy = pgy;
    }

    @Override
    public String toString() {
        return "TimeValues{" + "timeType='" + timeType + '\'' + ", hour=" + hour + ", min=" + min + ", pgy=" + pgy + '}';
    }
}
