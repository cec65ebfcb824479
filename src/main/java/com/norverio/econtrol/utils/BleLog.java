package com.norverio.econtrol.utils;

/**
 * Log lines of the BLE and device code, under AppLog's switch.
 */
public class BleLog {

    public static void d(String tag, String msg) {
        AppLog.d(tag, msg);
    }
}
