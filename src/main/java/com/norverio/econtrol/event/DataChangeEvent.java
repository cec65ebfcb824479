package com.norverio.econtrol.event;

/**
 * A desk frame was parsed: 1 = live height, 2 = any other reply.
 */
public class DataChangeEvent {
    private final int dataType;

    public DataChangeEvent(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }
}
