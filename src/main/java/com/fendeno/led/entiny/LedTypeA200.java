/*
 * Plain holder of one LED type's channel labels and colours: nothing is parsed or checked here, so
 * unset fields stay null. Each setter stores its string as given and each getter returns it.
 * Channels pair by letter, the a colour with the a text and so on through h, and toString prints
 * all seventeen fields.
 */
package com.fendeno.led.entiny;

/**
 * Names and colours of the up to eight channels (a to h) of one LED type, as read from the LED
 * colour plist or stored as JSON under "chooseledtype". Colours are "#RRGGBB" text.
 */
public class LedTypeA200 {

    /**
     * Name of the LED type this set of channels belongs to.
     */
    private String ledName;
    /**
     * Channel colours a to h; the class keeps them as text and leaves turning a "#RRGGBB" string
     * into a colour to its callers.
     */
    private String aSeekbarColor;
    private String bSeekbarColor;
    private String cSeekbarColor;
    private String dSeekbarColor;
    private String eSeekbarColor;
    private String fSeekbarColor;
    private String gSeekbarColor;
    private String hSeekbarColor;
    /**
     * Channel labels a to h, each shown with the colour of the same letter above.
     */
    private String aSeekbarText;
    private String bSeekbarText;
    private String cSeekbarText;
    private String dSeekbarText;
    private String eSeekbarText;
    private String fSeekbarText;
    private String gSeekbarText;
    private String hSeekbarText;

    public String getLedName() {
        return ledName;
    }

    /**
     * No check on the name; null or empty is stored as is.
     */
    public void setLedName(String ledName) {
        this.ledName = ledName;
    }

    /**
     * Accessor names keep the field's lower-case first letter after get or set, as in
     * getaSeekbarColor, and the same form runs through all sixteen channel accessors.
     */
    public String getaSeekbarColor() {
        return aSeekbarColor;
    }

    /**
     * Each setter replaces only its own field; a colour and its label are set by separate calls,
     * so between those calls the pair can be half updated.
     */
    public void setaSeekbarColor(String aSeekbarColor) {
        this.aSeekbarColor = aSeekbarColor;
    }

    public String getbSeekbarColor() {
        return bSeekbarColor;
    }

    public void setbSeekbarColor(String bSeekbarColor) {
        this.bSeekbarColor = bSeekbarColor;
    }

    public String getcSeekbarColor() {
        return cSeekbarColor;
    }

    public void setcSeekbarColor(String cSeekbarColor) {
        this.cSeekbarColor = cSeekbarColor;
    }

    public String getdSeekbarColor() {
        return dSeekbarColor;
    }

    public void setdSeekbarColor(String dSeekbarColor) {
        this.dSeekbarColor = dSeekbarColor;
    }

    public String geteSeekbarColor() {
        return eSeekbarColor;
    }

    public void seteSeekbarColor(String eSeekbarColor) {
        this.eSeekbarColor = eSeekbarColor;
    }

    public String getfSeekbarColor() {
        return fSeekbarColor;
    }

    public void setfSeekbarColor(String fSeekbarColor) {
        this.fSeekbarColor = fSeekbarColor;
    }

    public String getgSeekbarColor() {
        return gSeekbarColor;
    }

    public void setgSeekbarColor(String gSeekbarColor) {
        this.gSeekbarColor = gSeekbarColor;
    }

    public String gethSeekbarColor() {
        return hSeekbarColor;
    }

    public void sethSeekbarColor(String hSeekbarColor) {
        this.hSeekbarColor = hSeekbarColor;
    }

    /**
     * Text accessors mirror the colour accessors letter for letter.
     */
    public String getaSeekbarText() {
        return aSeekbarText;
    }

    public void setaSeekbarText(String aSeekbarText) {
        this.aSeekbarText = aSeekbarText;
    }

    public String getbSeekbarText() {
        return bSeekbarText;
    }

    public void setbSeekbarText(String bSeekbarText) {
        this.bSeekbarText = bSeekbarText;
    }

    public String getcSeekbarText() {
        return cSeekbarText;
    }

    public void setcSeekbarText(String cSeekbarText) {
        this.cSeekbarText = cSeekbarText;
    }

    public String getdSeekbarText() {
        return dSeekbarText;
    }

    public void setdSeekbarText(String dSeekbarText) {
        this.dSeekbarText = dSeekbarText;
    }

    public String geteSeekbarText() {
        return eSeekbarText;
    }

    public void seteSeekbarText(String eSeekbarText) {
        this.eSeekbarText = eSeekbarText;
    }

    public String getfSeekbarText() {
        return fSeekbarText;
    }

    public void setfSeekbarText(String fSeekbarText) {
        this.fSeekbarText = fSeekbarText;
    }

    public String getgSeekbarText() {
        return gSeekbarText;
    }

    public void setgSeekbarText(String gSeekbarText) {
        this.gSeekbarText = gSeekbarText;
    }

    public String gethSeekbarText() {
        return hSeekbarText;
    }

    public void sethSeekbarText(String hSeekbarText) {
        this.hSeekbarText = hSeekbarText;
    }

    /**
     * Lists every field, names and colours alike, in declaration order, so one line shows the
     * whole type.
     */
    @Override
    public String toString() {
        // Null fields print as the word null, since string concatenation turns a null reference
        // into that text.
        return "LedTypeA200 [ledName=" + ledName + ", aSeekbarColor=" + aSeekbarColor + ", bSeekbarColor=" + bSeekbarColor + ", cSeekbarColor=" + cSeekbarColor + ", dSeekbarColor=" + dSeekbarColor + ", eSeekbarColor=" + eSeekbarColor + ", fSeekbarColor=" + fSeekbarColor + ", gSeekbarColor=" + gSeekbarColor + ", hSeekbarColor=" + hSeekbarColor + ", aSeekbarText=" + aSeekbarText + ", bSeekbarText=" + bSeekbarText + ", cSeekbarText=" + cSeekbarText + ", dSeekbarText=" + dSeekbarText + ", eSeekbarText=" + eSeekbarText + ", fSeekbarText=" + fSeekbarText + ", gSeekbarText=" + gSeekbarText + ", hSeekbarText=" + hSeekbarText + "]";
    }
}
