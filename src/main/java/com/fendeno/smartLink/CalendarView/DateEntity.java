package com.fendeno.smartLink.CalendarView;

/**
 * A cell of the month grid: the day, whether it belongs to the month shown (the grid is padded
 * with the last days of the month before and the first of the month after), whether it can be
 * picked (a day of the month shown, today or later) and whether it is in the selection.
 */
public class DateEntity extends BaseDateEntity {
    boolean isCurrentMonth;
    boolean isEnabled;
    boolean isToday;
    boolean isSelected;

    public DateEntity(int year, int month, int day) {
        super(year, month, day);
    }

    @Override
    public String toString() {
        return "DateEntity{" +
                "year=" + getYear() +
                ", month=" + getMonth() +
                ", day=" + getDay() +
                ", isCurrentMonth=" + isCurrentMonth +
                ", isEnabled=" + isEnabled +
                ", isToday=" + isToday +
                ", isSelected=" + isSelected +
                '}';
    }
}
