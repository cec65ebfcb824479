package com.norverio.econtrol.event;

/**
 * Back pressed on the settings detail screen.
 */
public class GoBackEvent {
}
