/*
 * Maps a clock time onto one of five consecutive time pages, and tests whether a clock time falls
 * inside the sleep window. CalculateCurrentTimePage reads the current hour and minute and the
 * per-page durations from BaseUntil's LED or algae target. It stores the dawn start and the
 * durations in static fields. getStartTime then sums those durations from the dawn start, so it
 * only gives meaningful starts after those fields have been set.
 */
package com.fendeno.led.tool;

import android.util.Log;

import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;

public class CurrentTimePageUtlis {
    private static int dawnStartTime, timeFirst;//发射模式拂晓 时间  每页的时间
    private static int[] timesrange;

    
    /**
     * Returns a page from 0 to 4. Example: dawn start 360, durations 120 and 240, time 09:00 gives
     * 540, which lies in [480, 720), so the result is page 1. A value other than 0 or 5 leaves the
     * time at 0 and keeps the durations from the previous call. Any exception, such as a
     * non-numeric hour, returns 0.
     */
    public static int CalculateCurrentTimePage(int mdawnStartTime, int value) {//根据当前页跑的时间 计算出来的每一页的范围时间
        try{
            dawnStartTime = mdawnStartTime;
            String hourtime;
            String minutetime;
            int hour = 0;
            int minute = 0;
            int CurrentTime = 0;
            if ((value) == 0) {//LED--
                hourtime = BaseUntil.LEDTarget.getHour();
                minutetime = BaseUntil.LEDTarget.getMinute();
                hour = Integer.parseInt(hourtime);
                minute = Integer.parseInt(minutetime);
                CurrentTime = hour * 60 + minute;
                timesrange = BaseUntil.LEDTarget.getTimesrange();
            } else if ((value) == 5) {//藻类--
                hourtime = BaseUntil.AlgaeTarget.getHour();
                minutetime = BaseUntil.AlgaeTarget.getMinute();
                hour = Integer.parseInt(hourtime);
                minute = Integer.parseInt(minutetime);
                CurrentTime = hour * 60 + minute;
                timesrange = BaseUntil.AlgaeTarget.getTimesrange();
            }
            // A time before dawn start belongs to the previous cycle, so it is pushed one day on:
            // 02:00 with dawn 360 becomes 26*60 = 1560.
            if (CurrentTime < dawnStartTime) {
                hour += 24;
                CurrentTime = hour * 60 + minute;
                Log.e("tag", "CurrentTime===" + CurrentTime);
            }
            for (int i = 0; i < 5; i++) {
                if (CurrentTime - getStartTime(i) >= 0 && CurrentTime - getStartTime(i + 1) < 0) {
                    return i;
                } else if (i == 4) {
                    // Any time at or past the start of page 4 ends up here, even a time past that
                    // page's end.
                    return 4;
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Start of page i in minutes: the dawn start plus durations 0 to i-1, so i = 5 sums the first
     * five entries.
     */
    private static int getStartTime(int i) {
        int mdawnStartTime = dawnStartTime;
        for (int j = 0; j < 6; j++) {
            if (j == i) {
                break;
            }
            mdawnStartTime += timesrange[j];
        }
        return mdawnStartTime;
    }


    public static boolean CalculateDormancyTimePage(int hour, int minu) {//判断当前时间是否处于休眠时间段内
        if (BaseUntil.LEDTarget.isIsWhetherSleep()) {//判断是否开启了休眠
            int CurrentTime = hour * 60 + minu;
            int hourtime = BaseUntil.LEDTarget.getDormancyStartHour();
            int minutetime = BaseUntil.LEDTarget.getDormancyStartMinute();
            int Time1 = hourtime * 60 + minutetime;
            int endhourtime = BaseUntil.LEDTarget.getDormancyEndHour();
            int endminutetime = BaseUntil.LEDTarget.getDormancyEndMinute();
            int Time2 = endhourtime * 60 + endminutetime;
            LogUtils.i("当前跑的时间TIME"+hour+"小时"+minu+"分==" + CurrentTime);
            LogUtils.i("当前开始时间TIME"+hourtime+"小时"+minutetime+"分==" + Time1);
            LogUtils.i("当前结束时间TIME"+endhourtime+"小时"+endminutetime+"分==" + Time2);
            // When start is later than end, the end moves one day on. So 22:00 to 06:00 becomes
            // 1320 to 1800, and a time before start moves one day on as well.
            if(Time1 > Time2){
                Time2 += 24*60;
                if (CurrentTime < Time1) {
                    CurrentTime += 24*60;
                }
            }
            // The window is half-open, so equal start and end times never match.
            if (CurrentTime >= Time1 && CurrentTime < Time2) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
