package com.norverio.econtrol.event;

/**
 * The desk's unit changed; msg "1" means it came with the full init read.
 */
public class UnitChangeEvent {
    private final String msg;

    public UnitChangeEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
