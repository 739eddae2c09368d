package com.fendeno.smartLink.entiny;

import java.io.Serializable;

/**
 * One working date of a port. The year is "20yy" (the senders send its last two digits), or "32"
 * together with month "32" and day "32" for "every day". Month and day are plain decimal strings.
 */
public class XKDProtYMDClass implements Serializable {
    private String year = "";
    private String month = "";
    private String day = "";

    public XKDProtYMDClass() {
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    @Override
    public String toString() {
        return "XKDProtYMDClass{" +
                "year='" + year + '\'' +
                ", month='" + month + '\'' +
                ", day='" + day + '\'' +
                '}';
    }
}
