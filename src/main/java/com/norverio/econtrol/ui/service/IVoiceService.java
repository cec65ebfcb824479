/*
 * Contract for a service that takes a text message and reports success.
 */
package com.norverio.econtrol.ui.service;

public interface IVoiceService {
    boolean upToMsg(String msg);
}
