package com.norverio.econtrol.wifi;

/**
 * One data byte with its index, as three 2-byte words: (0x00, crcHigh|dataHigh), (0x01, index),
 * (0x00, crcLow|dataLow), where crc is CRC-8 over the byte and its index.
 */
public class DataCode implements ICodeData {
    private final byte[] mBytes;

    public DataCode(char u8, int index) {
        int data = u8 & 0xFF;
        int crc = crc8(new byte[]{(byte) data, (byte) index});
        mBytes = new byte[]{0x00, (byte) ((crc & 0xF0) | (data >> 4)), 0x01, (byte) index,
                0x00, (byte) (((crc & 0x0F) << 4) | (data & 0x0F))};
    }

    @Override
    public byte[] getBytes() {
        return mBytes.clone();
    }

    @Override
    public char[] getU8s() {
        char[] u8s = new char[mBytes.length];
        for (int i = 0; i < mBytes.length; i++) {
            u8s[i] = (char) (mBytes[i] & 0xFF);
        }
        return u8s;
    }

    /**
     * CRC-8/MAXIM (reflected polynomial 0x8C, init 0).
     */
    public static int crc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }
}
