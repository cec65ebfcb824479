package com.norverio.econtrol.utils;

/**
 * Told when the location (GPS) switch changes.
 */
public interface GPS_Interface {
    void gpsSwitchState(boolean state);
}
