/*
 * Reads the SSID and BSSID of the phone's current Wi-Fi link from the system services. Both
 * getters go through getConnectionInfo. It asks ConnectivityManager whether the Wi-Fi network is
 * connected, and only then reads WifiManager's connection info, so a phone off Wi-Fi yields null
 * info.
 */
package com.norverio.econtrol.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The SSID and BSSID of the Wi-Fi network the phone is on.
 */
public class SmartConfigWifiAdmin {
    private final Context mContext;

    public SmartConfigWifiAdmin(Context context) {
        mContext = context;
    }

    /**
     * Without quotes; null when not on Wi-Fi.
     */
    public String getWifiConnectedSsid() {
        WifiInfo info = getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        // A named SSID comes wrapped in double quotes, e.g. "\"Office\"" becomes "Office". The
        // length check keeps a lone quote character as it is, since substring(1, 0) would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * "" when not on Wi-Fi.
     */
    public String getWifiConnectedBssid() {
        WifiInfo info = getConnectionInfo();
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    private WifiInfo getConnectionInfo() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi == null || !wifi.isConnected()) {
            return null;
        }
        WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo();
    }
}
