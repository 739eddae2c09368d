package com.fendeno.aquarium.tool;

import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.smartLink.OtherDevice_AI.LED_AI.entiny.SmartLinkLEDDataTimeClass;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.entiny.SwitchTimeClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Sorts time lists by time of day. Each method sorts the list it is given in place and returns
 * that same list, so adapters that hold the list see the new order. Rows that carry a time come
 * first, in time order; empty slots follow in the order they had. A null list is returned as null.
 */
public class ComparatorUtlis {

    /**
     * 手动加药时间排序：on_off 为 0/1 的时间点在前（按时间先后），其它（3 为空位）在后
     */
    public static ArrayList<AqariumManualClass> Comparator(ArrayList<AqariumManualClass> list) {
        if (list == null) {
            return null;
        }
        Collections.sort(list, new Comparator<AqariumManualClass>() {
            @Override
            public int compare(AqariumManualClass a, AqariumManualClass b) {
                boolean setA = a.getOn_off() == 0 || a.getOn_off() == 1;
                boolean setB = b.getOn_off() == 0 || b.getOn_off() == 1;
                if (setA != setB) {
                    return setA ? -1 : 1;
                }
                if (!setA) {
                    return 0;
                }
                return minuteOfDay(a.getManualHour(), a.getManualMinute())
                        - minuteOfDay(b.getManualHour(), b.getManualMinute());
            }
        });
        return list;
    }

    /**
     * 定时开关时间排序：有时间的在前（按时间先后），空位在后
     */
    public static ArrayList<SwitchTimeClass> ComparatorSmartLinkSwitch(ArrayList<SwitchTimeClass> list) {
        if (list == null) {
            return null;
        }
        Collections.sort(list, new Comparator<SwitchTimeClass>() {
            @Override
            public int compare(SwitchTimeClass a, SwitchTimeClass b) {
                if (a.isThereTime() != b.isThereTime()) {
                    return a.isThereTime() ? -1 : 1;
                }
                if (!a.isThereTime()) {
                    return 0;
                }
                return minuteOfDay(a.getSwitchHour(), a.getSwitchMinute())
                        - minuteOfDay(b.getSwitchHour(), b.getSwitchMinute());
            }
        });
        return list;
    }

    /**
     * LED 时间点排序：按时间先后
     */
    public static ArrayList<SmartLinkLEDDataTimeClass> ComparatorSmartLinkLED(ArrayList<SmartLinkLEDDataTimeClass> list) {
        if (list == null) {
            return null;
        }
        Collections.sort(list, new Comparator<SmartLinkLEDDataTimeClass>() {
            @Override
            public int compare(SmartLinkLEDDataTimeClass a, SmartLinkLEDDataTimeClass b) {
                return minuteOfDay(a.getmLEDHour(), a.getmLEDMin())
                        - minuteOfDay(b.getmLEDHour(), b.getmLEDMin());
            }
        });
        return list;
    }

    /**
     * Minutes since midnight; 08:30 gives 510. Both "7" and "07" read as 7.
     */
    private static int minuteOfDay(String hour, String minute) {
        return Integer.parseInt(hour.trim()) * 60 + Integer.parseInt(minute.trim());
    }
}
