/*
 * Turns each code's list of lengths into zero-filled packets of those sizes, once, at
 * construction. The getters return those same arrays on every call.
 */
package com.norverio.econtrol.wifi;

import java.net.InetAddress;

/**
 * One byte[] per UDP packet; only the length of each carries the code.
 */
public class SmartConfigGenerator implements ISmartConfigGenerator {
    private final byte[][] mGcBytes2;
    private final byte[][] mDcBytes2;

    public SmartConfigGenerator(byte[] apSsid, byte[] apBssid, byte[] apPassword,
                                InetAddress inetAddress, boolean isSsidHidden) {
        mGcBytes2 = toPackets(new GuideCode().getU8s());
        mDcBytes2 = toPackets(new DatumCode(apSsid, apBssid, apPassword, inetAddress, isSsidHidden).getU8s());
    }

    private static byte[][] toPackets(char[] lengths) {
        byte[][] packets = new byte[lengths.length][];
        for (int i = 0; i < lengths.length; i++) {
            // The content stays all zeros; only the array's length matters.
            packets[i] = new byte[lengths[i]];
        }
        return packets;
    }

    @Override
    public byte[][] getGCBytes2() {
        return mGcBytes2;
    }

    @Override
    public byte[][] getDCBytes2() {
        return mDcBytes2;
    }
}
