package com.norverio.econtrol.ble;

import android.bluetooth.BluetoothAdapter;

import com.norverio.econtrol.utils.AppLog;

/**
 * Bluetooth adapter on/off helpers.
 */
public class BluetoothManager {

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the adapter to switch on; returns false where the system refuses (API 33 and up).
     */
    public static boolean turnOnBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter != null && adapter.enable();
        } catch (SecurityException e) {
            AppLog.e(e.toString());
            return false;
        }
    }
}
