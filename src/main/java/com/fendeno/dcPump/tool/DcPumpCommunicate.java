package com.fendeno.dcPump.tool;

/**
 * Implemented by the activity that hosts the day and night pages; the pages hand the values picked
 * in their popups to it, and it sends them to the pump.
 */
public interface DcPumpCommunicate {

    /**
     * A new device clock from the date popup. dateTime is the popup's text "Y-M-D,h:m".
     */
    void onSetCurrentTime(int year, int month, int day, int hour, int minute, String dateTime);

    /**
     * A new work window from the time-slot popup. pos is 0 for the day page and 1 for the night
     * page.
     */
    void onSetWorkTime(String startHour, String startMin, String endHour, String endMin, int pos);
}
