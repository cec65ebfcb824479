/*
 * Describes an outcome with a success flag, an InetAddress, a BSSID string and a cancelled flag.
 */
package com.norverio.econtrol.wifi;

import java.net.InetAddress;

public interface ISmartConfigResult {

    boolean isSuc();

    InetAddress getInetAddress();

    String getBssid();

    boolean isCancelled();
}
