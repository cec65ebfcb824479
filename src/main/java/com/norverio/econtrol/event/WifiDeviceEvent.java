package com.norverio.econtrol.event;

/**
 * A Wi-Fi controller answered the discovery; device is its reply text.
 */
public class WifiDeviceEvent {
    private String device;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
