/*
 * Holds the settings of one wave time period as plain int fields with a getter and setter each: a
 * work mode, four computed-mode PWM outputs for channels A to D with one frequency, five
 * standby-mode channel values with five custom frequencies, and a rock outlet value. Being
 * Serializable, a whole instance can be passed between components or saved with standard Java
 * serialization. Setters store any int as given with no range check, and getters return exactly
 * what was stored, so fields never set read as 0.
 */
package com.fendeno.wave.modle;

import java.io.Serializable;

/**
 * 功能描述：波浪用于存储每个时间段的数据
 */

public class FiveTimeModle implements Serializable{
    /**
     * Fixed at 1; Java deserialization rejects a stream whose stored value differs with
     * InvalidClassException, so changing it makes copies written earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 工作模式
     */
    private int workMode;
    /**
     * 演算模式PWM的A通道输出值
     */
    private int powerA;
    /**
     * 演算模式PWM的B通道输出值
     */
    private int powerB;
    /**
     * 演算模式PWM的C通道输出值
     */
    private int powerC;
    /**
     * 演算模式PWM的D通道输出值
     */
    private int powerD;
    /**
     * 频率值
     */
    private int pinLv;
    /**
     * 待机模式PWM的A通道值
     */
    private int customPower1;
    /**
     * 待机模式PWM的B通道值
     */
    private int customPower2;
    /**
     * 待机模式PWM的C通道值
     */
    private int customPower3;
    /**
     * 待机模式PWM的D通道值
     */
    private int customPower4;
    /**
     * 待机模式PWM的E通道值
     */
    private int customPower5;
    /**
     * 自定义1频率值
     */
    private int customf1;
    /**
     * 自定义2频率值
     */
    private int customf2;
    /**
     * 自定义3频率值
     */
    private int customf3;
    /**
     * 自定义4频率值
     */
    private int customf4;
    /**
     * 自定义5频率值
     */
    private int customf5;
    /**
     * 石头出口
     */
    private int rocknum;

    /**
     * Each getter and setter below matches one field above and only reads or assigns it.
     */
    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public int getPowerA() {
        return powerA;
    }

    public void setPowerA(int powerA) {
        this.powerA = powerA;
    }

    public int getPowerB() {
        return powerB;
    }

    public void setPowerB(int powerB) {
        this.powerB = powerB;
    }

    public int getPowerC() {
        return powerC;
    }

    public void setPowerC(int powerC) {
        this.powerC = powerC;
    }

    public int getPowerD() {
        return powerD;
    }

    public void setPowerD(int powerD) {
        this.powerD = powerD;
    }

    public int getPinLv() {
        return pinLv;
    }

    public void setPinLv(int pinLv) {
        this.pinLv = pinLv;
    }

    public int getCustomPower1() {
        return customPower1;
    }

    public void setCustomPower1(int customPower1) {
        this.customPower1 = customPower1;
    }

    public int getCustomPower2() {
        return customPower2;
    }

    public void setCustomPower2(int customPower2) {
        this.customPower2 = customPower2;
    }

    public int getCustomPower3() {
        return customPower3;
    }

    public void setCustomPower3(int customPower3) {
        this.customPower3 = customPower3;
    }

    public int getCustomPower4() {
        return customPower4;
    }

    public void setCustomPower4(int customPower4) {
        this.customPower4 = customPower4;
    }

    /**
     * The fifth standby channel, E, has no computed-mode counterpart, since only four power fields
     * exist.
     */
    public int getCustomPower5() {
        return customPower5;
    }

    public void setCustomPower5(int customPower5) {
        this.customPower5 = customPower5;
    }

    public int getCustomf1() {
        return customf1;
    }

    public void setCustomf1(int customf1) {
        this.customf1 = customf1;
    }

    public int getCustomf2() {
        return customf2;
    }

    public void setCustomf2(int customf2) {
        this.customf2 = customf2;
    }

    public int getCustomf3() {
        return customf3;
    }

    public void setCustomf3(int customf3) {
        this.customf3 = customf3;
    }

    public int getCustomf4() {
        return customf4;
    }

    public void setCustomf4(int customf4) {
        this.customf4 = customf4;
    }

    public int getCustomf5() {
        return customf5;
    }

    public void setCustomf5(int customf5) {
        this.customf5 = customf5;
    }

    public int getRocknum() {
        return rocknum;
    }

    public void setRocknum(int rocknum) {
        this.rocknum = rocknum;
    }
}
