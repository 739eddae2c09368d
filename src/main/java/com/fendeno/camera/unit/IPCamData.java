/*
 * Plain holder for one camera's image settings and four boolean flags, read and written only
 * through getters and setters with no checks. Integer fields start at 0 and booleans without an
 * initializer start at false, by Java defaults.
 */
package com.fendeno.camera.unit;

public class IPCamData {

    /**
     * No range is enforced for this or the other image values; any int is stored as given.
     */
    private int brightness;//亮度

    private int sharpness;//锐度

    private int  saturation;//饱和度

    private int contrast;//对比度

    private int white_balance;

    /**
     * reverse, mirror and videomode are set to false explicitly, the same value Java would give
     * them.
     */
    private boolean reverse = false;

    private boolean mirror = false;

    private boolean videomode = false;

    /**
     * Resolution is kept as text, width and height joined by an asterisk, with 640*360 as the
     * default; setResolution accepts any string without parsing it.
     */
    private String resolution = "640*360";

    /**
     * These four flags have no initializer and so start false.
     */
    private boolean picpower;
    private boolean videopower;
    private boolean recordpower;
    private boolean controlpower;

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getSharpness() {
        return sharpness;
    }

    public void setSharpness(int sharpness) {
        this.sharpness = sharpness;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getWhite_balance() {
        return white_balance;
    }

    public void setWhite_balance(int white_balance) {
        this.white_balance = white_balance;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * Uses a get prefix rather than is, unlike the other boolean getters here.
     */
    public boolean getVideomode() {
        return videomode;
    }

    public void setVideomode(boolean videomode) {
        this.videomode = videomode;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }


    public boolean isPicpower() {
        return picpower;
    }

    public void setPicpower(boolean picpower) {
        this.picpower = picpower;
    }

    public boolean isVideopower() {
        return videopower;
    }

    public void setVideopower(boolean videopower) {
        this.videopower = videopower;
    }

    public boolean isRecordpower() {
        return recordpower;
    }

    public void setRecordpower(boolean recordpower) {
        this.recordpower = recordpower;
    }

    public boolean isControlpower() {
        return controlpower;
    }

    public void setControlpower(boolean controlpower) {
        this.controlpower = controlpower;
    }
}
