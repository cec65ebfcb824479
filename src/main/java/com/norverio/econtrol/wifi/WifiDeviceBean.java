package com.norverio.econtrol.wifi;

import java.io.Serializable;

/**
 * One controller found by the discovery: its address and name.
 */
public class WifiDeviceBean implements Serializable {
    private String ip;
    private String deviceName;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
