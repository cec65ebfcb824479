/*
 * Checks the Utils and UnitUtils helpers that build outgoing desk frames and read values out of
 * reply frames. sendData turns a hex string into bytes with a two-byte CRC appended, or returns
 * null with a toast for odd-length input, and the unit conversions are checked at the offsets the
 * desk screen reads.
 */
package com.norverio.econtrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norverio.econtrol.utils.UnitUtils;
import com.norverio.econtrol.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The frame and unit rules the desk screens rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameRulesTest {

    private static byte[] hex(String s) {
        // Two hex digits per byte; the cast keeps the low 8 bits, so "EA" (234) becomes -22.
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @Test
    public void sendDataAppendsCcittFalseCrcHighByteFirst() {
        assertArrayEquals(hex("0106100A00014A72"), Utils.sendData("0106100A0001"));
        assertArrayEquals(hex("010610010004EA26"), Utils.sendData("010610010004"));
    }

    @Test
    public void sendDataRefusesOddLength() {
        // Eleven digits cannot form whole bytes.
        assertNull(Utils.sendData("0106100A000"));
        assertEquals("send data error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unitConversionsReadTheDeskFrames() {
        // the init block (0x2001 x8) at the offsets BleDeskMainActivity reads
        String init = "01031002ee041a038402bc0e0004e202760001c64e";
        // Offset 6 holds 02ee = 750 mm, read as 75 cm; offsets 18, 26 and 30 hold 700, 1250 and
        // 630 mm.
        assertEquals("75", UnitUtils.mmTocm(init.substring(6, 10)));
        assertEquals("70", UnitUtils.mmTocm(init.substring(18, 22)));
        assertEquals("700", UnitUtils.hexTomm(init.substring(18, 22)));
        assertEquals("125", UnitUtils.mmTocm(init.substring(26, 30)));
        assertEquals("63", UnitUtils.mmTocm(init.substring(30, 34)));
        // the live height reply (0x2004 x2) uses three hex digits
        String live = "01030402bc0e004bb0";
        // Characters 7 to 9 are 2bc = 700 mm: 70 cm, and 700 / 25.4 = 27.6, rounded to 28 inch.
        assertEquals("2bc", live.substring(7, 10));
        assertEquals("70", UnitUtils.mmTocm(live.substring(7, 10)));
        assertEquals("28", UnitUtils.hexToInch(live.substring(7, 10)));
        assertEquals("700", UnitUtils.hexTomm(live.substring(7, 10)));
        // slot and target writes must stay 12 hex digits
        assertEquals("02BC", UnitUtils.tenTo16("700"));
        assertEquals("0000", UnitUtils.tenTo16("0"));
        assertEquals("0106200102BC867E", toHex(Utils.sendData("01062001" + UnitUtils.tenTo16("700"))));
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // %02X on a Byte prints negatives unsigned, e.g. -122 as 86.
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }
}
