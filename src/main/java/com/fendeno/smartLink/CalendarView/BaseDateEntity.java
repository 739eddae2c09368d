/*
 * Date value whose three fields are set once by the constructor and then only read; toString
 * prints all three, and nothing checks they form a real date.
 */
package com.fendeno.smartLink.CalendarView;

/**
 * A calendar day: year, month (1 to 12) and day of month.
 */
public class BaseDateEntity {
    private int year;
    private int month;
    private int day;

    /**
     * Month is stored as given, with no range check or shift from 0-based.
     */
    public BaseDateEntity(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public String toString() {
        return "BaseDateEntity{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                '}';
    }
}
