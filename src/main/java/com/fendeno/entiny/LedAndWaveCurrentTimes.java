/*
 * Holds, as plain strings, a clock reading from year down to second, plus start and end hours and
 * minutes for five named phases: dawn, sun, day, dusk and night. Every field starts null and
 * changes only through its own setter. No method parses, validates, pads or orders the values, so
 * callers must handle null for anything not yet set and must check ranges themselves. The class
 * overrides none of equals, hashCode or toString. Two objects holding the same text therefore
 * compare unequal with equals and print as the default Object text.
 */
package com.fendeno.entiny;

public class LedAndWaveCurrentTimes {

    /**
     * Sets nothing, so every getter returns null until the matching setter runs.
     */
    public LedAndWaveCurrentTimes() {
    }

    /**
     * The clock fields keep the exact text passed in. "5" and "05" are stored as different strings
     * and compare unequal, even though both may mean the same number.
     */
    private String year;		//年
    private String month;	//月
    private String sun;	//日
    private String hour;        //时
    private String minute;    //分
    private String sec;        //秒

    /**
     * Each phase uses four independent fields, and nothing ties a start to its end. Setting only a
     * start hour leaves its minute and both end fields null.
     */
    private String dawnStartHour;        //黎明-开始时
    private String dawnStartMinute;        //分
    private String dawnEndHour;            //黎明-结束时
    private String dawnEndMinute;        //分
    private String sunStartHour;            //日升-开始时
    private String sunStartMinute;        //分
    private String sunEndHour;            //日升-结束时
    private String sunEndMinute;        //分
    private String dayStartHour;            //白日-开始时
    private String dayStartMinute;        //分
    private String dayEndHour;            //白日-结束时
    private String dayEndMinute;        //分
    private String duskStartHour;        //黄昏-开始时
    private String duskStartMinute;        //分
    private String duskEndHour;            //黄昏-结束时
    private String duskEndMinute;        //分
    /**
     * No check is made that a phase's end comes after its start, or that the phases do not
     * overlap.
     */
    private String nightStartHour;        //夜晚-开始时
    private String nightStartMinute;        //分
    private String nightEndHour;            //夜晚-结束时
    private String nightEndMinute;        //分

    public String getYear() {
        return year;
    }

    /**
     * Stores the reference as given, null included. A non-numeric year is accepted here without
     * complaint.
     */
    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getSun() {
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getSec() {
        return sec;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public String getDawnStartHour() {
        return dawnStartHour;
    }

    /**
     * Like every phase setter, this replaces one field only and leaves the other three fields of
     * the phase unchanged.
     */
    public void setDawnStartHour(String dawnStartHour) {
        this.dawnStartHour = dawnStartHour;
    }

    public String getDawnStartMinute() {
        return dawnStartMinute;
    }

    public void setDawnStartMinute(String dawnStartMinute) {
        this.dawnStartMinute = dawnStartMinute;
    }

    public String getDawnEndHour() {
        return dawnEndHour;
    }

    public void setDawnEndHour(String dawnEndHour) {
        this.dawnEndHour = dawnEndHour;
    }

    public String getDawnEndMinute() {
        return dawnEndMinute;
    }

    public void setDawnEndMinute(String dawnEndMinute) {
        this.dawnEndMinute = dawnEndMinute;
    }

    public String getSunStartHour() {
        return sunStartHour;
    }

    public void setSunStartHour(String sunStartHour) {
        this.sunStartHour = sunStartHour;
    }

    public String getSunStartMinute() {
        return sunStartMinute;
    }

    public void setSunStartMinute(String sunStartMinute) {
        this.sunStartMinute = sunStartMinute;
    }

    public String getSunEndHour() {
        return sunEndHour;
    }

    public void setSunEndHour(String sunEndHour) {
        this.sunEndHour = sunEndHour;
    }

    public String getSunEndMinute() {
        return sunEndMinute;
    }

    public void setSunEndMinute(String sunEndMinute) {
        this.sunEndMinute = sunEndMinute;
    }

    public String getDayStartHour() {
        return dayStartHour;
    }

    public void setDayStartHour(String dayStartHour) {
        this.dayStartHour = dayStartHour;
    }

    public String getDayStartMinute() {
        return dayStartMinute;
    }

    public void setDayStartMinute(String dayStartMinute) {
        this.dayStartMinute = dayStartMinute;
    }

    public String getDayEndHour() {
        return dayEndHour;
    }

    public void setDayEndHour(String dayEndHour) {
        this.dayEndHour = dayEndHour;
    }

    public String getDayEndMinute() {
        return dayEndMinute;
    }

    public void setDayEndMinute(String dayEndMinute) {
        this.dayEndMinute = dayEndMinute;
    }

    public String getDuskStartHour() {
        return duskStartHour;
    }

    public void setDuskStartHour(String duskStartHour) {
        this.duskStartHour = duskStartHour;
    }

    public String getDuskStartMinute() {
        return duskStartMinute;
    }

    public void setDuskStartMinute(String duskStartMinute) {
        this.duskStartMinute = duskStartMinute;
    }

    public String getDuskEndHour() {
        return duskEndHour;
    }

    public void setDuskEndHour(String duskEndHour) {
        this.duskEndHour = duskEndHour;
    }

    public String getDuskEndMinute() {
        return duskEndMinute;
    }

    public void setDuskEndMinute(String duskEndMinute) {
        this.duskEndMinute = duskEndMinute;
    }

    public String getNightStartHour() {
        return nightStartHour;
    }

    public void setNightStartHour(String nightStartHour) {
        this.nightStartHour = nightStartHour;
    }

    public String getNightStartMinute() {
        return nightStartMinute;
    }

    public void setNightStartMinute(String nightStartMinute) {
        this.nightStartMinute = nightStartMinute;
    }

    public String getNightEndHour() {
        return nightEndHour;
    }

    public void setNightEndHour(String nightEndHour) {
        this.nightEndHour = nightEndHour;
    }

    public String getNightEndMinute() {
        return nightEndMinute;
    }

    public void setNightEndMinute(String nightEndMinute) {
        this.nightEndMinute = nightEndMinute;
    }
}
