/*
 * Carries country codes and time-zone text as five public string fields that start empty. Each
 * field can be read or written either directly or through its getter and setter, which add no
 * logic. toString prints all five fields.
 */
package com.fendeno.entiny;

public class LocationDataBean {

    public LocationDataBean (){

    }

    /**
     * The fields are public and initialised to "", so an unset value reads as an empty string, not
     * null. Direct assignment has the same effect as the setters.
     */
    public String UserCountryCode = "";//用户当前国家代号
    public String TaoBaoCountrCode= "";//淘宝的国家代号
    public String SIMCountryCode= "";//通过SIM获得国家代号
    public String UserTimeZone= "";        //用户当前时区
    public String UserTimeZoneName= "";         //用户当前时区名称


    public String getUserCountryCode() {
        return UserCountryCode;
    }

    /**
     * Stores the argument as is. Passing null replaces the "" default, and toString then prints
     * null between the quotes.
     */
    public void setUserCountryCode(String userCountryCode) {
        UserCountryCode = userCountryCode;
    }

    public String getTaoBaoCountrCode() {
        return TaoBaoCountrCode;
    }

    public void setTaoBaoCountrCode(String taoBaoCountrCode) {
        TaoBaoCountrCode = taoBaoCountrCode;
    }

    public String getSIMCountryCode() {
        return SIMCountryCode;
    }

    public void setSIMCountryCode(String SIMCountryCode) {
        this.SIMCountryCode = SIMCountryCode;
    }

    public String getUserTimeZone() {
        return UserTimeZone;
    }

    public void setUserTimeZone(String userTimeZone) {
        UserTimeZone = userTimeZone;
    }

    public String getUserTimeZoneName() {
        return UserTimeZoneName;
    }

    public void setUserTimeZoneName(String userTimeZoneName) {
        UserTimeZoneName = userTimeZoneName;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, each value wrapped in single quotes.
        return "LocationDataBean{" +
                "UserCountryCode='" + UserCountryCode + '\'' +
                ", TaoBaoCountrCode='" + TaoBaoCountrCode + '\'' +
                ", SIMCountryCode='" + SIMCountryCode + '\'' +
                ", UserTimeZone='" + UserTimeZone + '\'' +
                ", UserTimeZoneName='" + UserTimeZoneName + '\'' +
                '}';
    }
}
