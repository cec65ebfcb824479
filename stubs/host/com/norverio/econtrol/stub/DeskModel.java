// Stand-in for the desk/bed controller: one model of its registers and motion, shared by the BLE
// and Wi-Fi stand-ins. Frames are hex payload + CRC-16/CCITT-FALSE.
package com.norverio.econtrol.stub;

import java.util.function.LongSupplier;

/**
 * The controller behind both links. {@link #handle(byte[])} takes one request frame (8 bytes) and
 * returns the reply: the echo of every 06 write, or the answer to the 03 reads of 0x2004 x2,
 * 0x2001 x8, 0x4003 x1 and 0x3004 x5. Heights are in mm. Motion is worked out from the clock it
 * is given (pass {@code SystemClock::uptimeMillis} under Robolectric): it runs while up, down or a
 * go-to is active and stops at the limit or the target. While locked (0x1006 = 0) it ignores moves.
 */
public class DeskModel {

    public static final int UNIT_CM = 1;
    public static final int UNIT_INCH = 2;
    public static final int STATUS_OK = 0x0E00;

    private final LongSupplier clock;
    /** mm per second while moving */
    private int speed = 50;

    private int height = 720;
    private int lowest = 620;
    private int highest = 1270;
    private final int[] memory = {720, 900, 1120};
    private int unit = UNIT_CM;
    private int status = STATUS_OK;
    private boolean locked;
    private boolean lowPower;
    private int upSensitivity = 2;
    private int downSensitivity = 2;
    /** stand and sit targets in mm */
    private int standTarget;
    private int sitTarget;
    private int pageMode;

    // motion: from startHeight at startTime towards target
    private boolean moving;
    private int target;
    private int startHeight;
    private long startTime;

    public DeskModel(LongSupplier clockMillis) {
        clock = clockMillis;
    }

    /**
     * One request frame in, the reply out (with CRC), or null when the frame is not understood.
     */
    public synchronized byte[] handle(byte[] frame) {
        if (frame == null || frame.length != 8 || frame[0] != 0x01 || crc(frame, 6) != word(frame, 6)) {
            return null;
        }
        settle();
        int reg = word(frame, 2);
        int value = word(frame, 4);
        if (frame[1] == 0x06) {
            write(reg, value);
            return frame.clone();
        }
        if (frame[1] != 0x03) {
            return null;
        }
        if (reg == 0x2004 && value == 2) {
            return reply(height, status);
        } else if (reg == 0x2001 && value == 8) {
            return reply(memory[0], memory[1], memory[2], height, status, highest, lowest, unit);
        } else if (reg == 0x4003 && value == 1) {
            return reply(lowPower ? 1 : 0);
        } else if (reg == 0x3004 && value == 5) {
            return reply(upSensitivity, downSensitivity, 0, 0, 0);
        }
        return null;
    }

    private void write(int reg, int value) {
        switch (reg) {
            case 0x1001:
                if (value == 0x0001) {
                    moveTo(highest);
                } else if (value == 0x0003 || value == 0x0004) {
                    moveTo(lowest);
                } else {
                    moving = false;
                }
                break;
            case 0x1002:
            case 0x1003:
            case 0x1004:
                if (value == 0x0001) {
                    moveTo(memory[reg - 0x1002]);
                } else if (value == 0x0101 && reg == 0x1002) {
                    moveTo(standTarget);
                } else if (value == 0x0101 && reg == 0x1003) {
                    moveTo(sitTarget);
                } else {
                    moving = false;
                }
                break;
            case 0x1006:
                locked = value == 0;
                if (locked) moving = false;
                break;
            case 0x1007:
                standTarget = toMm(value);
                break;
            case 0x1008:
                sitTarget = toMm(value);
                break;
            case 0x1009:
                downSensitivity = value;
                break;
            case 0x100A:
                upSensitivity = value;
                break;
            case 0x2001:
            case 0x2002:
            case 0x2003:
                memory[reg - 0x2001] = value;
                break;
            case 0x2008:
                if (value == UNIT_CM || value == UNIT_INCH) unit = value;
                break;
            case 0x4003:
                lowPower = value != 0;
                break;
            case 0x4008:
                pageMode = value;
                break;
            default:
                break;
        }
    }

    /** stand/sit targets come in tenths of the current unit */
    private int toMm(int tenths) {
        return unit == UNIT_INCH ? (int) Math.round(tenths * 2.54) : tenths;
    }

    private void moveTo(int mm) {
        if (locked) return;
        target = Math.max(lowest, Math.min(highest, mm));
        startHeight = height;
        startTime = clock.getAsLong();
        moving = target != height;
    }

    /** brings height up to the clock */
    private void settle() {
        if (!moving) return;
        long travelled = (clock.getAsLong() - startTime) * speed / 1000;
        if (travelled >= Math.abs(target - startHeight)) {
            height = target;
            moving = false;
        } else {
            height = startHeight + (int) (target > startHeight ? travelled : -travelled);
        }
    }

    private static byte[] reply(int... registers) {
        byte[] out = new byte[3 + registers.length * 2 + 2];
        out[0] = 0x01;
        out[1] = 0x03;
        out[2] = (byte) (registers.length * 2);
        for (int i = 0; i < registers.length; i++) {
            out[3 + i * 2] = (byte) (registers[i] >> 8);
            out[4 + i * 2] = (byte) registers[i];
        }
        int c = crc(out, out.length - 2);
        out[out.length - 2] = (byte) (c >> 8);
        out[out.length - 1] = (byte) c;
        return out;
    }

    private static int word(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    /** CRC-16/CCITT-FALSE over the first n bytes */
    static int crc(byte[] data, int n) {
        int crc = 0xFFFF;
        for (int i = 0; i < n; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    public synchronized int getHeight() {
        settle();
        return height;
    }

    public synchronized void setHeight(int mm) {
        moving = false;
        height = mm;
    }

    public synchronized boolean isMoving() {
        settle();
        return moving;
    }

    public synchronized int getLowest() {
        return lowest;
    }

    public synchronized int getHighest() {
        return highest;
    }

    public synchronized void setLimits(int lowestMm, int highestMm) {
        lowest = lowestMm;
        highest = highestMm;
    }

    public synchronized int getMemory(int slot) {
        return memory[slot - 1];
    }

    public synchronized void setMemory(int slot, int mm) {
        memory[slot - 1] = mm;
    }

    /** {@link #UNIT_CM} or {@link #UNIT_INCH} */
    public synchronized int getUnit() {
        return unit;
    }

    public synchronized void setUnit(int unit) {
        this.unit = unit;
    }

    public synchronized int getStatus() {
        return status;
    }

    /** e.g. 0x0E04..0x0E0B for the fault dialogs, {@link #STATUS_OK} for none */
    public synchronized void setStatus(int status) {
        this.status = status;
    }

    public synchronized boolean isLocked() {
        return locked;
    }

    public synchronized void setLocked(boolean locked) {
        this.locked = locked;
    }

    public synchronized boolean isLowPower() {
        return lowPower;
    }

    public synchronized void setLowPower(boolean lowPower) {
        this.lowPower = lowPower;
    }

    public synchronized int getUpSensitivity() {
        return upSensitivity;
    }

    public synchronized int getDownSensitivity() {
        return downSensitivity;
    }

    public synchronized void setSensitivities(int up, int down) {
        upSensitivity = up;
        downSensitivity = down;
    }

    public synchronized int getStandTarget() {
        return standTarget;
    }

    public synchronized int getSitTarget() {
        return sitTarget;
    }

    public synchronized int getPageMode() {
        return pageMode;
    }

    public synchronized void setSpeed(int mmPerSecond) {
        speed = mmPerSecond;
    }
}
