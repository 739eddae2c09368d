package com.fendeno.led.entiny;

import java.util.List;

/**
 * One product in the recommendation plist: its name, its numeric product code as text and the
 * recommended settings for it.
 */
public class Recommend {
    private String Name;
    private String Code;
    private List<RecommendDate> date;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public List<RecommendDate> getDate() {
        return date;
    }

    public void setDate(List<RecommendDate> date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "Recommend [Name=" + Name + ", Code=" + Code + ", date=" + date + "]";
    }
}
