package com.norverio.econtrol.event;

/**
 * Result of a version check: the newer version, or "" when up to date.
 */
public class UpdateVersionEvent {
    public String newVersion;

    public UpdateVersionEvent(String newVersion) {
        this.newVersion = newVersion;
    }
}
