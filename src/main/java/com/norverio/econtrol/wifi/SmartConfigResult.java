/*
 * Holds an immutable outcome, plus a cancel flag that can be set afterwards. SmartConfigTask fills
 * in BSSID and address for each answering device, and creates a failure with nulls for both when
 * nothing answered.
 */
package com.norverio.econtrol.wifi;

import java.net.InetAddress;

/**
 * One device's answer to smart config, or the failed/cancelled outcome.
 */
public class SmartConfigResult implements ISmartConfigResult {
    private final boolean mIsSuc;
    private final String mBssid;
    private final InetAddress mInetAddress;
    /**
     * The only field that can change after construction.
     */
    private boolean mIsCancelled;

    public SmartConfigResult(boolean isSuc, String bssid, InetAddress inetAddress) {
        mIsSuc = isSuc;
        mBssid = bssid;
        mInetAddress = inetAddress;
    }

    @Override
    public boolean isSuc() {
        return mIsSuc;
    }

    @Override
    public InetAddress getInetAddress() {
        return mInetAddress;
    }

    @Override
    public String getBssid() {
        return mBssid;
    }

    @Override
    public boolean isCancelled() {
        return mIsCancelled;
    }

    public void setIsCancelled(boolean isCancelled) {
        mIsCancelled = isCancelled;
    }
}
