/*
 * Reads and writes string settings in one private preferences file named "app". Each public
 * get/put pair maps to one fixed key. The exception is the BLE name, whose key is "ble_name_" plus
 * the device address, so every device keeps its own alias. Every call fetches the preferences from
 * the application context again. Writes go through apply, which returns before the value reaches
 * disk, while later reads already see the new value.
 */
package com.norverio.econtrol.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.norverio.econtrol.AppContext;

/**
 * The app's stored settings: downloaded package name, update snooze date, BLE device names and
 * the sit/stand reminder.
 */
public class AppSharedPreference {
    private static final String NAME = "app";
    private static final String APK_INFO = "apk_info";
    private static final String TIME_STR = "time_str";
    private static final String BLE_NAME = "ble_name_";
    private static final String SIT_NOTICE_INFO = "sit_notice_info";

    /**
     * Fetched from AppContext on each call, so the class itself holds no state and needs no setup.
     */
    private static SharedPreferences sp() {
        return AppContext.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String get(String key, String def) {
        return sp().getString(key, def);
    }

    private static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getApkInfoString(String def) {
        return get(APK_INFO, def);
    }

    public static void putApkInfoString(String apkName) {
        put(APK_INFO, apkName);
    }

    public static String getTimeStr(String def) {
        return get(TIME_STR, def);
    }

    public static void putTimeStr(String date) {
        put(TIME_STR, date);
    }

    /**
     * The key is the prefix plus the address exactly as given, so the same device must be passed
     * with the same letter case each time; an unknown address returns def.
     */
    public static String getBleName(String mac, String def) {
        return get(BLE_NAME + mac, def);
    }

    public static void putBleName(String mac, String name) {
        put(BLE_NAME + mac, name);
    }

    public static String getSitNoticeInfo(String def) {
        return get(SIT_NOTICE_INFO, def);
    }

    public static void putSitNoticeInfo(String json) {
        put(SIT_NOTICE_INFO, json);
    }
}
