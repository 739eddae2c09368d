package com.fendeno.smartLink.CalendarView;

import android.graphics.Point;

/**
 * Events of CalendarRecycleView.
 */
public interface OnCalendarDateListener {

    /**
     * The month shown changed. yearMonth holds the year in x and the month (1 to 12) in y.
     * killDayOfNextMonth and killDayOfLastMonth count the grid cells taken by days of the next
     * and of the last month. isFirstPage is true on the month of today, before which the calendar
     * does not go; the calendar has no last month, so isEndPage is false.
     */
    void onDateChange(Point yearMonth, int killDayOfNextMonth, int killDayOfLastMonth, boolean isFirstPage, boolean isEndPage);

    /**
     * A day that can be picked was tapped.
     */
    void onDateItemClick(DateEntity date);

    /**
     * The "every day" box was ticked (true) or cleared (false).
     */
    void OnDateItemChokeBox(boolean isChokeBox);
}
