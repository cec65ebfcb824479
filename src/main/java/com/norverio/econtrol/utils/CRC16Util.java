package com.norverio.econtrol.utils;

/**
 * CRC-16/CCITT-FALSE of the desk's frames (poly 0x1021, init 0xFFFF).
 */
public class CRC16Util {

    /**
     * Returns 4 hex digits, high byte first: 01 06 10 0A 00 01 gives "4A72".
     */
    public static String crc16(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return String.format("%04X", crc);
    }
}
