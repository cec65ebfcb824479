package com.norverio.econtrol.utils;

/**
 * Height conversions for the desk's registers, which hold mm as hex. Results are whole numbers.
 */
public class UnitUtils {

    /**
     * Hex mm to whole cm: "02EE" (750 mm) gives "75".
     */
    public static String mmTocm(String hex) {
        return String.valueOf(Math.round(Integer.parseInt(hex.trim(), 16) / 10.0));
    }

    /**
     * Hex mm to decimal mm: "2d0" gives "720".
     */
    public static String hexTomm(String hex) {
        return String.valueOf(Integer.parseInt(hex.trim(), 16));
    }

    /**
     * Hex mm to whole inches: "2d0" (720 mm) gives "28".
     */
    public static String hexToInch(String hex) {
        return String.valueOf(Math.round(Integer.parseInt(hex.trim(), 16) / 25.4));
    }

    /**
     * Decimal to 4 hex digits for a register value: "720" gives "02D0".
     */
    public static String tenTo16(String dec) {
        return String.format("%04X", Integer.parseInt(dec.trim()) & 0xFFFF);
    }
}
