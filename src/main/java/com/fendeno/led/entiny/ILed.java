/*
 * Supplies a preset for one LED type: a LedTypeA200 with display colors and labels for eight
 * seekbars, a through h.
 */
package com.fendeno.led.entiny;

public class ILed {

    /**
     * Returns a new object on each call. Only seekbars a to d get labels, and e to h share one
     * color with empty text.
     */
    public static LedTypeA200  change(){
        LedTypeA200 mLedTypeA200 = new LedTypeA200();
        mLedTypeA200.setaSeekbarColor("#70F3FF");
        mLedTypeA200.setbSeekbarColor("#00E500");
        mLedTypeA200.setcSeekbarColor("#FF0000");
        mLedTypeA200.setdSeekbarColor("#040618");
        mLedTypeA200.seteSeekbarColor("#e8a94f");
        mLedTypeA200.setfSeekbarColor("#e8a94f");
        mLedTypeA200.setgSeekbarColor("#e8a94f");
        mLedTypeA200.sethSeekbarColor("#e8a94f");

        mLedTypeA200.setaSeekbarText("White + Blue");
        mLedTypeA200.setbSeekbarText("Royal Blue + Blue");
        mLedTypeA200.setcSeekbarText("Red + Yellow");
        mLedTypeA200.setdSeekbarText("Blue + Green + Violet + UV");
        mLedTypeA200.seteSeekbarText("");
        mLedTypeA200.setfSeekbarText("");
        mLedTypeA200.setgSeekbarText("");
        mLedTypeA200.sethSeekbarText("");

        mLedTypeA200.setLedName("PRO ZP3300");
        return mLedTypeA200;
    }

}
