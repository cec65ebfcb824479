package com.norverio.econtrol.event;

/**
 * The Wi-Fi control link dropped unexpectedly.
 */
public class WifiState {
}
