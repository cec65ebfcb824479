/*
 * Builds the whole payload in the constructor. The header and data bytes are written into a
 * buffer, byte 4 is then set to the xor of all of them, and each byte is turned into a DataCode at
 * its position. getU8s turns every 2-byte word into one length.
 */
package com.norverio.econtrol.wifi;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;

/**
 * The payload as DataCodes: total length, password length, CRC-8 of ssid and of bssid, xor of all
 * data, the phone's IPv4, the password and (hidden network) the ssid. Each 2-byte word becomes one
 * packet length, word + 40.
 */
public class DatumCode implements ICodeData {
    private static final int EXTRA_HEAD_LEN = 5;
    private static final int EXTRA_LEN = 40;
    private final byte[] mBytes;

    public DatumCode(byte[] apSsid, byte[] apBssid, byte[] apPassword, InetAddress ipAddress,
                     boolean isSsidHidden) {
        // With no address, four zero bytes take its place, so the layout stays the same.
        byte[] ip = ipAddress != null ? ipAddress.getAddress() : new byte[4];
        // For example, an 8-byte password on a visible network gives 5 + 4 + 8 = 17. Only the low
        // 8 bits of this are written below.
        int totalLen = EXTRA_HEAD_LEN + ip.length + apPassword.length + (isSsidHidden ? apSsid.length : 0);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(totalLen);
        data.write(apPassword.length);
        data.write(DataCode.crc8(apSsid));
        data.write(DataCode.crc8(apBssid));
        // A zero placeholder for the xor, so the xor loop is not affected by it.
        data.write(0);
        data.write(ip, 0, ip.length);
        data.write(apPassword, 0, apPassword.length);
        if (isSsidHidden) {
            data.write(apSsid, 0, apSsid.length);
        }
        byte[] u8s = data.toByteArray();
        int xor = 0;
        for (byte b : u8s) {
            xor ^= b & 0xFF;
        }
        u8s[4] = (byte) xor;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each data byte becomes 6 bytes, or 3 words, so 17 data bytes give 51 lengths.
        for (int i = 0; i < u8s.length; i++) {
            byte[] code = new DataCode((char) (u8s[i] & 0xFF), i).getBytes();
            out.write(code, 0, code.length);
        }
        mBytes = out.toByteArray();
    }

    @Override
    public byte[] getBytes() {
        return mBytes.clone();
    }

    @Override
    public char[] getU8s() {
        char[] u8s = new char[mBytes.length / 2];
        for (int i = 0; i < u8s.length; i++) {
            // The middle word of each DataCode is 0x01 and then the index, so index 5 becomes 256
            // + 5 + 40 = 301.
            u8s[i] = (char) ((((mBytes[2 * i] & 0xFF) << 8) | (mBytes[2 * i + 1] & 0xFF)) + EXTRA_LEN);
        }
        return u8s;
    }
}
