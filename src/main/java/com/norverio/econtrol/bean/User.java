/*
 * Mutable session record of the connected desk or bed: plain getters and setters with no
 * validation, plus one parser that fills both collision sensitivities from a raw hex reply. Fields
 * start with Java defaults, so a fresh User reports BLE (0), cm (0), idle (nowSet 0),
 * sensitivities 0 and null height strings.
 */
package com.norverio.econtrol.bean;

import android.bluetooth.BluetoothDevice;

/**
 * State of the connected desk or bed for this session. Heights are integer strings: setHighN,
 * deskHigh, highest and basicHigh in the display unit, highNormal in mm, setNormalHighN the raw
 * register hex.
 */
public class User {
    private int bleOrWifi;          // 0 BLE, 1 Wi-Fi
    private String setHigh1;
    private String setHigh2;
    private String setHigh3;
    private String setNormalHigh1;
    private String setNormalHigh2;
    private String setNormalHigh3;
    private String deskHigh;
    private String highest;
    private String basicHigh;
    private String highNormal;
    private String errCode;
    private boolean lowPowerSwitch;
    /**
     * Stays 0 until setUpOrDownSensitivity or its setter runs, which is outside the 1..3 range
     * named here.
     */
    private int upCollisionSensitivity;   // 1 high, 2 middle, 3 low
    private int downCollisionSensitivity;
    private int unit;               // 0 cm, 1 inch
    private boolean connectState;
    private int nowSet;             // 0 idle, 1..3 going to a slot, 4/5 voice moves
    private BluetoothDevice bluetoothDevice;
    private String connectName;

    public int getBleOrWifi() {
        return bleOrWifi;
    }

    public void setBleOrWifi(int bleOrWifi) {
        this.bleOrWifi = bleOrWifi;
    }

    public String getSetHigh1() {
        return setHigh1;
    }

    public void setSetHigh1(String setHigh1) {
        this.setHigh1 = setHigh1;
    }

    public String getSetHigh2() {
        return setHigh2;
    }

    public void setSetHigh2(String setHigh2) {
        this.setHigh2 = setHigh2;
    }

    public String getSetHigh3() {
        return setHigh3;
    }

    public void setSetHigh3(String setHigh3) {
        this.setHigh3 = setHigh3;
    }

    public String getSetNormalHigh1() {
        return setNormalHigh1;
    }

    public void setSetNormalHigh1(String setNormalHigh1) {
        this.setNormalHigh1 = setNormalHigh1;
    }

    public String getSetNormalHigh2() {
        return setNormalHigh2;
    }

    public void setSetNormalHigh2(String setNormalHigh2) {
        this.setNormalHigh2 = setNormalHigh2;
    }

    public String getSetNormalHigh3() {
        return setNormalHigh3;
    }

    public void setSetNormalHigh3(String setNormalHigh3) {
        this.setNormalHigh3 = setNormalHigh3;
    }

    public String getDeskHigh() {
        return deskHigh;
    }

    public void setDeskHigh(String deskHigh) {
        // Heights are stored as strings and never parsed here, so a non-numeric value only shows
        // up where it is converted.
        this.deskHigh = deskHigh;
    }

    public String getHighest() {
        return highest;
    }

    public void setHighest(String highest) {
        this.highest = highest;
    }

    public String getBasicHigh() {
        return basicHigh;
    }

    public void setBasicHigh(String basicHigh) {
        this.basicHigh = basicHigh;
    }

    public String getHighNormal() {
        return highNormal;
    }

    public void setHighNormal(String highNormal) {
        this.highNormal = highNormal;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public boolean isLowPowerSwitch() {
        return lowPowerSwitch;
    }

    public void setLowPowerSwitch(boolean lowPowerSwitch) {
        this.lowPowerSwitch = lowPowerSwitch;
    }

    /**
     * Reads the reply to the 0x3004 x5 read ("01030a" + 5 registers + CRC): register 0x3004 is the
     * up collision sensitivity, 0x3005 the down one (1 high, 2 middle, 3 low).
     */
    public void setUpOrDownSensitivity(String frame) {
        // The six-character header takes indexes 0..5, so indexes 6..9 are the first register and
        // 10..13 the second, each read as base 16. Example: "01030a00010003..." gives up = 1 and
        // down = 3. The header itself is not checked; a frame shorter than 14 characters throws
        // StringIndexOutOfBoundsException, and non-hex characters throw NumberFormatException.
        upCollisionSensitivity = Integer.parseInt(frame.substring(6, 10), 16);
        downCollisionSensitivity = Integer.parseInt(frame.substring(10, 14), 16);
    }

    public int getUpCollisionSensitivity() {
        return upCollisionSensitivity;
    }

    /**
     * Values outside 1..3 are kept as given.
     */
    public void setUpCollisionSensitivity(int upCollisionSensitivity) {
        this.upCollisionSensitivity = upCollisionSensitivity;
    }

    public int getDownCollisionSensitivity() {
        return downCollisionSensitivity;
    }

    public void setDownCollisionSensitivity(int downCollisionSensitivity) {
        this.downCollisionSensitivity = downCollisionSensitivity;
    }

    public int getUnit() {
        return unit;
    }

    /**
     * Any int is accepted; there is no check that it is 0 or 1.
     */
    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setConnectState(boolean connectState) {
        this.connectState = connectState;
    }

    public int getNowSet() {
        return nowSet;
    }

    /**
     * Stored as given, with no check against the values listed on the field.
     */
    public void setNowSet(int nowSet) {
        this.nowSet = nowSet;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public String getConnectName() {
        return connectName;
    }

    public void setConnectName(String connectName) {
        this.connectName = connectName;
    }
}
