/*
 * Carries one encyclopedia species as plain strings, each with a getter and a setter and no checks
 * or conversion. Being Serializable, the whole object, every field included, can travel inside an
 * Intent extra and be read back on the other side.
 */
package com.fendeno.baikebook;

import java.io.Serializable;

/**
 * One encyclopedia entry (a species), read from the data file and passed to ReadingActivity as
 * the extra "menu3".
 */
public class Menu3 implements Serializable {
    /** Icon URL; "" shows the app logo */
    private String iconImage;
    /**
     * Like every field here, this starts null and stays null until its setter runs, so whatever
     * displays an entry must handle null for each field.
     */
    private String name;
    private String englishName;
    /** How hard it is to keep */
    private String siYangNanDu;
    /** Scientific name */
    private String xueName;
    /**
     * Both sizes are free text with no unit given here; nothing checks that the minimum is not
     * above the maximum.
     */
    private String minSize;
    private String maxSize;
    /** Food */
    private String fool;
    /** What it needs to be kept */
    private String siYangYaoQiu;
    /** Compatibility */
    private String jianRong;
    /** Temperament */
    private String xingQing;
    /**
     * Kept as text, like the rest of the entry's values.
     */
    private String location;
    /** Kind */
    private String attribute;
    /**
     * Longer free text for the entry; this class does not limit its length.
     */
    private String detail;
    /** Light */
    private String guangZHAO;
    /** Where to place it */
    private String diDian;
    /** Water flow */
    private String shuiLiu;
    /**
     * A free-text value; it is not parsed as a colour by this class.
     */
    private String color;

    public String getIconImage() {
        return iconImage;
    }

    /**
     * Stored as given: a null here is not turned into "", so it does not count as the "" that
     * shows the app logo.
     */
    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getSiYangNanDu() {
        return siYangNanDu;
    }

    public void setSiYangNanDu(String siYangNanDu) {
        this.siYangNanDu = siYangNanDu;
    }

    public String getXueName() {
        return xueName;
    }

    public void setXueName(String xueName) {
        this.xueName = xueName;
    }

    public String getMinSize() {
        return minSize;
    }

    /**
     * No check against maxSize is made when either size is set.
     */
    public void setMinSize(String minSize) {
        this.minSize = minSize;
    }

    public String getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(String maxSize) {
        this.maxSize = maxSize;
    }

    public String getFool() {
        return fool;
    }

    public void setFool(String fool) {
        this.fool = fool;
    }

    public String getSiYangYaoQiu() {
        return siYangYaoQiu;
    }

    public void setSiYangYaoQiu(String siYangYaoQiu) {
        this.siYangYaoQiu = siYangYaoQiu;
    }

    public String getJianRong() {
        return jianRong;
    }

    public void setJianRong(String jianRong) {
        this.jianRong = jianRong;
    }

    public String getXingQing() {
        return xingQing;
    }

    public void setXingQing(String xingQing) {
        this.xingQing = xingQing;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Replaces the whole text; nothing is appended.
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getGuangZHAO() {
        return guangZHAO;
    }

    public void setGuangZHAO(String guangZHAO) {
        this.guangZHAO = guangZHAO;
    }

    public String getDiDian() {
        return diDian;
    }

    public void setDiDian(String diDian) {
        this.diDian = diDian;
    }

    public String getShuiLiu() {
        return shuiLiu;
    }

    public void setShuiLiu(String shuiLiu) {
        this.shuiLiu = shuiLiu;
    }

    public String getColor() {
        return color;
    }

    /**
     * The value is stored as given; there are no checks or conversion.
     */
    public void setColor(String color) {
        this.color = color;
    }
}
