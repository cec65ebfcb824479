/*
 * Immutable: the flag is fixed at construction, so every subscriber reads the same value.
 */
package com.norverio.econtrol.event;

/**
 * BLE link up or down.
 */
public class ConnectStatusEvent {
    private final boolean connect;

    public ConnectStatusEvent(boolean connect) {
        this.connect = connect;
    }

    public boolean isConnect() {
        return connect;
    }
}
