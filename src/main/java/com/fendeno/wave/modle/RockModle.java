/*
 * Holds one rock outlet's settings as plain serializable int fields: total power, the work time
 * and the silent time each split across two fields, and a saved month, day, hour, minute and
 * second with no year. Each getter and setter only reads or assigns its field with no range check,
 * so values never set read as 0.
 */
package com.fendeno.wave.modle;

import java.io.Serializable;

/**
 * 功能描述：存贮石头数据
 */

public class RockModle implements Serializable{
    /**
     * Fixed at 1; a serialized copy whose stored value differs is rejected with
     * InvalidClassException when read.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 石出口总能量
     */
    private int rockPower;
    /**
     * 石工作，%10值
     */
    private int workBaiTime;
    /**
     * 石工作，%1值
     */
    private int workTenTime;
    /**
     * 石静默，%10值
     */
    private int stopWorkBaiTime;
    /**
     * 石静默，%1值
     */
    private int stopWorkTenTime;
    /**
     * 存当前月
     */
    private int saveMonth;
    /**
     * 存当前日
     */
    private int saveDay;
    /**
     * 存当前小时
     */
    private int saveHour;
    /**
     * 存当前分钟
     */
    private int saveMinute;
    /**
     * 存当前秒
     */
    private int saveSecond;

    public int getRockPower() {
        return rockPower;
    }

    public void setRockPower(int rockPower) {
        this.rockPower = rockPower;
    }

    public int getWorkBaiTime() {
        return workBaiTime;
    }

    public void setWorkBaiTime(int workBaiTime) {
        this.workBaiTime = workBaiTime;
    }

    public int getWorkTenTime() {
        return workTenTime;
    }

    public void setWorkTenTime(int workTenTime) {
        this.workTenTime = workTenTime;
    }

    public int getStopWorkBaiTime() {
        return stopWorkBaiTime;
    }

    public void setStopWorkBaiTime(int stopWorkBaiTime) {
        this.stopWorkBaiTime = stopWorkBaiTime;
    }

    public int getStopWorkTenTime() {
        return stopWorkTenTime;
    }

    public void setStopWorkTenTime(int stopWorkTenTime) {
        this.stopWorkTenTime = stopWorkTenTime;
    }

    /**
     * The saved time fields are separate ints; nothing here checks that together they form a valid
     * date or time.
     */
    public int getSaveMonth() {
        return saveMonth;
    }

    public void setSaveMonth(int saveMonth) {
        this.saveMonth = saveMonth;
    }

    public int getSaveDay() {
        return saveDay;
    }

    public void setSaveDay(int saveDay) {
        this.saveDay = saveDay;
    }

    public int getSaveHour() {
        return saveHour;
    }

    public void setSaveHour(int saveHour) {
        this.saveHour = saveHour;
    }

    public int getSaveMinute() {
        return saveMinute;
    }

    public void setSaveMinute(int saveMinute) {
        this.saveMinute = saveMinute;
    }

    public int getSaveSecond() {
        return saveSecond;
    }

    public void setSaveSecond(int saveSecond) {
        this.saveSecond = saveSecond;
    }
}
