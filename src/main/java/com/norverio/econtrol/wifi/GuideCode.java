/*
 * Holds the fixed preamble lengths. getBytes gives them as big-endian pairs, and getU8s gives a
 * copy, so the shared table cannot be altered.
 */
package com.norverio.econtrol.wifi;

/**
 * The preamble: packets of length 515, 514, 513 and 512.
 */
public class GuideCode implements ICodeData {
    private static final char[] GUIDE = {515, 514, 513, 512};

    @Override
    public byte[] getBytes() {
        byte[] bytes = new byte[GUIDE.length * 2];
        for (int i = 0; i < GUIDE.length; i++) {
            bytes[2 * i] = (byte) (GUIDE[i] >> 8);
            bytes[2 * i + 1] = (byte) GUIDE[i];
        }
        return bytes;
    }

    @Override
    public char[] getU8s() {
        return GUIDE.clone();
    }
}
