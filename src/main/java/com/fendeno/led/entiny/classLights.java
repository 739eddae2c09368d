/*
 * Carries four public int levels read through getters; with no setters or constructor, writers
 * assign the fields directly, and toString lists all four.
 */
package com.fendeno.led.entiny;

import java.io.Serializable;

/**
 * The four channel levels (0-100) of one time slot of a four-channel light.
 */
public class classLights implements Serializable {
    /**
     * Fields start at 0; nothing here keeps them within 0-100.
     */
    public int whitevalue;
    public int bluevalue;
    public int colorvalue;
    public int purplevalue;

    public int getWhitevalue() {
        return whitevalue;
    }

    public int getBluevalue() {
        return bluevalue;
    }

    public int getColorvalue() {
        return colorvalue;
    }

    public int getPurplevalue() {
        return purplevalue;
    }

    @Override
    public String toString() {
        return "classLights [whitevalue=" + whitevalue + ", bluevalue=" + bluevalue + ", colorvalue=" + colorvalue
                + ", purplevalue=" + purplevalue + "]";
    }
}
