/*
 * Plain mutable holder for one linked control entry: a code, an on/off state, a display name and
 * two integer attributes. The fields are public and start as empty strings, false and 0, so
 * callers may read or write them directly as well as through the setters. No setter checks its
 * input, and toString prints every field for logging.
 */
package com.fendeno.aquarium.entiny;

public class LxAQManyControlBean {
    // 联动控制接口
    public String ControlCode = "";
    public boolean ControlState = false;// 设备状态
    public String ControlName = "";// 设备名称

    /**
     * Stays 0 until setControlHole is called or the field is written directly.
     */
    public int ControlHole = 0;

    /**
     * Stays 0 until setControlType is called or the field is written directly.
     */
    public int ControlType = 0;

    public String getControlCode() {
        return ControlCode;
    }

    public void setControlCode(String controlCode) {
        ControlCode = controlCode;
    }


    public boolean isControlState() {
        return ControlState;
    }

    public void setControlState(boolean controlState) {
        ControlState = controlState;
    }

    public int getControlHole() {
        return ControlHole;
    }

    public void setControlHole(int controlHole) {
        ControlHole = controlHole;
    }

    public String getControlName() {
        return ControlName;
    }

    public void setControlName(String controlName) {
        ControlName = controlName;
    }

    public int getControlType() {
        return ControlType;
    }

    public void setControlType(int controlType) {
        ControlType = controlType;
    }

    @Override
    public String toString() {
        return "LxAQManyControlBean{" +
                "ControlCode='" + ControlCode + '\'' +
                ", ControlState=" + ControlState +
                ", ControlHole=" + ControlHole +
                ", ControlName='" + ControlName + '\'' +
                ", ControlType=" + ControlType +
                '}';
    }
}
