package com.norverio.econtrol.event;

/**
 * The version check has answered; progress dialogs may close.
 */
public class DIalogEvent {
}
