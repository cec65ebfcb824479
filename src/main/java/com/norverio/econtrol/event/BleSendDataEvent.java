package com.norverio.econtrol.event;

/**
 * Hex frame (without CRC) to write over BLE.
 */
public class BleSendDataEvent {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
