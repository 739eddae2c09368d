/*
 * Carries a country code, country name, city and time-zone text as public strings that start
 * empty, plus an isUpdate flag that starts false. The getters and setters only read and write
 * these fields. toString prints all six.
 */
package com.fendeno.entiny;

public class NetworkAddressBean {

    public NetworkAddressBean(){

    }

    public String UserCountryCode = "";//用户当前国家代号
    public String UserCountr= "";//国家名称
    public String UserCity= "";//城市
    public String UserTimeZone= "";        //用户当前时区
    public String UserTimeZoneName= "";         //用户当前时区名称

    /**
     * Java keeps field and method names apart, so this field and the isUpdate() method below share
     * a name without conflict. Writing the field directly or calling setUpdate has the same
     * effect.
     */
    public boolean isUpdate = false ;

    public String getUserCountryCode() {
        return UserCountryCode;
    }

    public void setUserCountryCode(String userCountryCode) {
        UserCountryCode = userCountryCode;
    }

    public String getUserCountr() {
        return UserCountr;
    }

    public void setUserCountr(String userCountr) {
        UserCountr = userCountr;
    }

    public String getUserCity() {
        return UserCity;
    }

    public void setUserCity(String userCity) {
        UserCity = userCity;
    }

    public String getUserTimeZone() {
        return UserTimeZone;
    }

    public void setUserTimeZone(String userTimeZone) {
        UserTimeZone = userTimeZone;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Stores the flag with no other effect. No method here sets it on its own, so it stays false
     * until a caller changes it.
     */
    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public String getUserTimeZoneName() {
        return UserTimeZoneName;
    }

    /**
     * Like the other setters, this accepts null, which replaces the "" default.
     */
    public void setUserTimeZoneName(String userTimeZoneName) {
        UserTimeZoneName = userTimeZoneName;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order. The strings are quoted and the flag is
        // printed as true or false.
        return "NetworkAddressBean{" +
                "UserCountryCode='" + UserCountryCode + '\'' +
                ", UserCountr='" + UserCountr + '\'' +
                ", UserCity='" + UserCity + '\'' +
                ", UserTimeZone='" + UserTimeZone + '\'' +
                ", UserTimeZoneName='" + UserTimeZoneName + '\'' +
                ", isUpdate=" + isUpdate +
                '}';
    }
}
