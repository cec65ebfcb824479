package com.norverio.econtrol.event;

/**
 * A voice session started or ended.
 */
public class VoiceStatusEvent {
    private final boolean start;

    public VoiceStatusEvent(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}
