package com.norverio.econtrol.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Wi-Fi state checks and the way to the system Wi-Fi settings.
 */
public class WifiUtils {
    /**
     * Choices for how many devices one smart config should wait for.
     */
    public static String[] configNum = {"1", "2", "3", "4", "5"};

    private WifiManager wifiManager;

    public WifiUtils(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * One of WifiManager.WIFI_STATE_*; 3 is enabled.
     */
    public int WifiCheckState() {
        return wifiManager.getWifiState();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void gotoWifiSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
