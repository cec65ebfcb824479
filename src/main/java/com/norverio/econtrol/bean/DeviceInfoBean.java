package com.norverio.econtrol.bean;

/**
 * One row of the device-type list: name and icon.
 */
public class DeviceInfoBean {
    private String name;
    private int icon;

    public DeviceInfoBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
