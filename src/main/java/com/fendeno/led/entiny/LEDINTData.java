/*
 * A plain holder of five public string values with matching getters and setters; every field is
 * null until it is set.
 */
package com.fendeno.led.entiny;

public class LEDINTData {

    /**
     * The setters assign directly with no checks, and the public fields can be written without
     * them.
     */
    public String YBProductName_SaveKey;
    public String YBProducrType_SaveKey;
    public String YBProductID_SaveKey;
    public String YBControlColor_SaveKey;
    public String YBModelCasllName_SaveKey;

    public String getYBProductName_SaveKey() {
        return YBProductName_SaveKey;
    }

    public void setYBProductName_SaveKey(String yBProductName_SaveKey) {
        YBProductName_SaveKey = yBProductName_SaveKey;
    }

    public String getYBProducrType_SaveKey() {
        return YBProducrType_SaveKey;
    }

    public void setYBProducrType_SaveKey(String yBProducrType_SaveKey) {
        YBProducrType_SaveKey = yBProducrType_SaveKey;
    }

    public String getYBProductID_SaveKey() {
        return YBProductID_SaveKey;
    }

    public void setYBProductID_SaveKey(String yBProductID_SaveKey) {
        YBProductID_SaveKey = yBProductID_SaveKey;
    }

    public String getYBControlColor_SaveKey() {
        return YBControlColor_SaveKey;
    }

    public void setYBControlColor_SaveKey(String yBControlColor_SaveKey) {
        YBControlColor_SaveKey = yBControlColor_SaveKey;
    }

    public String getYBModelCasllName_SaveKey() {
        return YBModelCasllName_SaveKey;
    }

    public void setYBModelCasllName_SaveKey(String yBModelCasllName_SaveKey) {
        YBModelCasllName_SaveKey = yBModelCasllName_SaveKey;
    }

    @Override
    public String toString() {
        // Prints each field by name, showing null for any field not yet set.
        return "LEDINTData [YBProductName_SaveKey=" + YBProductName_SaveKey + ", YBProducrType_SaveKey=" + YBProducrType_SaveKey + ", YBProductID_SaveKey=" + YBProductID_SaveKey + ", YBControlColor_SaveKey=" + YBControlColor_SaveKey + ", YBModelCasllName_SaveKey=" + YBModelCasllName_SaveKey + "]";
    }
    
}
