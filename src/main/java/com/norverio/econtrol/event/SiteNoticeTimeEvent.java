package com.norverio.econtrol.event;

/**
 * The sit/stand reminder is due.
 */
public class SiteNoticeTimeEvent {
}
