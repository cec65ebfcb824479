/*
 * Converts between network address forms. It reads the current Wi-Fi IPv4 address as an
 * InetAddress, builds an InetAddress from raw bytes, and turns a colon-separated hex BSSID into
 * bytes.
 */
package com.norverio.econtrol.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SmartConfigNetUtil {


    /**
     * Returns null if resolving the formatted dotted string fails.
     */
    public static InetAddress getLocalInetAddress(Context context) {
        WifiInfo wifiinfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        int intAddr = wifiinfo.getIpAddress();

        String ip = formatIpAddress(intAddr);
        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return inetAddress;
    }

    /**
     * WifiInfo.getIpAddress stores the first octet in the lowest byte. intToByteArray puts the
     * highest byte first, so printing from the last index to the first reverses them. For example,
     * 0x0101A8C0 gives bytes 01,01,A8,C0, which print as 192.168.1.1.
     */
    private static String formatIpAddress(int ip) {
        byte bytes[] = intToByteArray(ip);

        String ipStr = "";
        for (int i = bytes.length - 1; i >= 0; i--) {
            // Masking with 0xFF prints a byte such as 0xC0 as 192 instead of -64.
            ipStr += bytes[i] & 0xFF;
            if (i > 0) {
                ipStr += ".";
            }
        }

        return ipStr;
    }

    private static byte[] intToByteArray(int value) {
        byte[] ret = new byte[4];
        for (int i = 0; i < 4; i++) {
            ret[i] = (byte) ((value >>> ((3 - i) * 8)) & 0xFF);
        }
        return ret;
    }

    /**
     * Joins count bytes starting at offset into a dotted string, so count 4 gives IPv4 text. It
     * returns null if resolution fails. An offset plus count past the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static InetAddress parseInetAddr(byte[] addrBytes, int offset, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(Integer.toString(addrBytes[offset + i] & 0xFF));
            if (i != count - 1) {
                builder.append('.');
            }
        }
        try {
            return InetAddress.getByName(builder.toString());
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each colon-separated part is parsed as hex and cast to a byte, so "aa:0b" becomes
     * {(byte)0xAA, 0x0B}. A part that is not hex throws NumberFormatException.
     */
    public static byte[] parseBssid2bytes(String bssid) {
        String[] bssidSplits = bssid.split(":");
        byte[] result = new byte[bssidSplits.length];
        for (int i = 0; i < bssidSplits.length; i++)
            result[i] = (byte) Integer.parseInt(bssidSplits[i], 16);

        return result;
    }

}
