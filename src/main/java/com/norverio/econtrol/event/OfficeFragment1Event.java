package com.norverio.econtrol.event;

/**
 * Memory slot msg (1..3) was written by the desk.
 */
public class OfficeFragment1Event {
    public int msg;

    public OfficeFragment1Event(int msg) {
        this.msg = msg;
    }
}
