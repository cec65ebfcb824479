package com.norverio.econtrol.bean;

/**
 * Sit/stand reminder setting, kept as JSON. type 0 off, 1 five minutes, 2 fifteen minutes, 3 custom;
 * hour/min count down to the next reminder, showHour/showMin are what the settings show.
 */
public class SiteNoticeModeBean {
    private int type;
    private float hour;
    private int min;
    private float showHour;
    private int showMin;

    public SiteNoticeModeBean() {
    }

    public SiteNoticeModeBean(int type, float hour, int min, float showHour, int showMin) {
        this.type = type;
        this.hour = hour;
        this.min = min;
        this.showHour = showHour;
        this.showMin = showMin;
    }

    public int getType() {
        return type;
    }

    public float getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }

    public float getShowHour() {
        return showHour;
    }

    public int getShowMin() {
        return showMin;
    }

    @Override
    public String toString() {
        return "SiteNoticeModeBean{type=" + type + ", hour=" + hour + ", min=" + min
                + ", showHour=" + showHour + ", showMin=" + showMin + "}";
    }
}
