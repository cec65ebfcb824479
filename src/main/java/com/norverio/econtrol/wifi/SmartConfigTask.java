/*
 * executeForResults drives one run on the caller's thread. It builds the packet lengths, creates
 * the sockets under this object's lock, starts a listener thread, then sends until it is
 * interrupted, enough devices have answered, or the deadline passes. The volatile flags
 * mIsInterrupt and mIsDone are shared between the caller, the listener thread and interrupt();
 * answers are gathered in mResults under that list's own lock. Every path ends in stop(), and the
 * result list is never empty: with no answers it holds one failed result, marked cancelled after
 * an interrupt.
 */
package com.norverio.econtrol.wifi;

import android.content.Context;

import com.norverio.econtrol.utils.BleLog;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Smart config: sends the guide code (2 s) and the datum code (4 s) in turn, one packet every
 * 8 ms, to the target's UDP port 7001 and listens on 18266 for 11-byte answers (1 length byte,
 * 6 bytes device MAC, 4 bytes device IPv4). Runs on the calling worker thread.
 * The target host is the system property econtrol.smartconfig.host (default the broadcast
 * address); econtrol.smartconfig.timeout sets the time allowed in ms (default 60000).
 */
public class SmartConfigTask implements ISmartConfigTask {
    private static final String TAG = "SmartConfigTask";
    private static final int TARGET_PORT = 7001;
    private static final int LISTEN_PORT = 18266;
    private static final int RESULT_LEN = 11;
    private static final long GUIDE_MILLIS = 2000;
    private static final long DATUM_MILLIS = 4000;
    private static final long INTERVAL_MILLIS = 8;
    /**
     * Data lengths are sent three at a time, one DataCode's worth.
     */
    private static final int ONE_DATA_LEN = 3;

    private final byte[] mApSsid;
    private final byte[] mApBssid;
    private final byte[] mApPassword;
    private final boolean mIsSsidHidden;
    private final Context mContext;
    /**
     * Written by the listener thread and read by the caller; every access locks the list itself.
     */
    private final List<ISmartConfigResult> mResults = new ArrayList<>();
    private ISmartConfigListener mListener;
    private UDPSocketClient mClient;
    private UDPSocketServer mServer;
    private volatile boolean mIsInterrupt;
    /**
     * Set once mResults reaches the expected count; it ends both the send loop and the listener
     * loop.
     */
    private volatile boolean mIsDone;

    public SmartConfigTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden,
                           Context context) {
        // Lengths are counted in UTF-8 bytes, and this is the count the answer check in listen()
        // uses.
        mApSsid = apSsid.getBytes(StandardCharsets.UTF_8);
        mApBssid = SmartConfigNetUtil.parseBssid2bytes(apBssid);
        mApPassword = apPassword.getBytes(StandardCharsets.UTF_8);
        mIsSsidHidden = isSsidHidden;
        mContext = context;
    }

    @Override
    public List<ISmartConfigResult> executeForResults(final int expectedResultSize) throws RuntimeException {
        // Long.getLong falls back to 60000 when the property is absent or not a number.
        long timeout = Long.getLong("econtrol.smartconfig.timeout", 60000);
        final long deadline = System.currentTimeMillis() + timeout;
        try {
            InetAddress target = InetAddress.getByName(System.getProperty("econtrol.smartconfig.host", "255.255.255.255"));
            SmartConfigGenerator generator = new SmartConfigGenerator(mApSsid, mApBssid, mApPassword,
                    SmartConfigNetUtil.getLocalInetAddress(mContext), mIsSsidHidden);
            // This block and stop() share this object's lock. An interrupt therefore either
            // prevents the sockets from being created or finds them and stops them.
            synchronized (this) {
                if (!mIsInterrupt) {
                    mServer = new UDPSocketServer(LISTEN_PORT, (int) timeout);
                    mClient = new UDPSocketClient();
                }
            }
            // After an early interrupt, both sockets stay null, nothing is sent, and the result is
            // a single cancelled failure.
            if (mServer != null && mClient != null) {
                Thread listener = listen(mServer, expectedResultSize);
                send(generator, target, deadline);
                // Waits for the listener only until the deadline. The minimum of 1 ms matters
                // because join(0) would wait without limit.
                listener.join(Math.max(1, deadline - System.currentTimeMillis()));
            }
        } catch (IOException | InterruptedException e) {
            BleLog.d(TAG, "smart config stopped: " + e);
        }
        // Runs after every path, including exceptions, so the sockets are always stopped.
        stop();
        synchronized (mResults) {
            if (mResults.isEmpty()) {
                SmartConfigResult failed = new SmartConfigResult(false, null, null);
                failed.setIsCancelled(mIsInterrupt);
                List<ISmartConfigResult> list = new ArrayList<>();
                list.add(failed);
                return list;
            }
            return new ArrayList<>(mResults);
        }
    }

    private void send(ISmartConfigGenerator generator, InetAddress target, long deadline) {
        byte[][] gc = generator.getGCBytes2();
        byte[][] dc = generator.getDCBytes2();
        int index = 0;
        long phaseStart = System.currentTimeMillis();
        // Packets are sent on the caller's thread until interrupt, enough answers or the deadline,
        // whichever comes first.
        while (!mIsInterrupt && !mIsDone && System.currentTimeMillis() < deadline) {
            long now = System.currentTimeMillis();
            if (now - phaseStart < GUIDE_MILLIS) {
                // In the guide phase, each pass sends all the guide lengths in order.
                mClient.sendData(gc, 0, gc.length, target, TARGET_PORT, INTERVAL_MILLIS);
            } else if (now - phaseStart < GUIDE_MILLIS + DATUM_MILLIS) {
                mClient.sendData(dc, index, ONE_DATA_LEN, target, TARGET_PORT, INTERVAL_MILLIS);
                // dc.length is a multiple of 3, so the index wraps exactly. With 51 lengths it
                // runs 0, 3, …, 48 and then back to 0.
                index = (index + ONE_DATA_LEN) % dc.length;
            } else {
                // After 6 s the cycle restarts with the guide phase.
                phaseStart = now;
            }
        }
    }

    /**
     * Collects answers whose first byte is ssid + password length + 9, one per new BSSID.
     */
    private Thread listen(final UDPSocketServer server, final int expectedResultSize) {
        // Answers whose first byte differs from this are skipped, such as answers meant for
        // another network.
        final int expectOneByte = mApSsid.length + mApPassword.length + 9;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!mIsInterrupt && !mIsDone) {
                        byte[] answer = server.receiveSpecLenBytes(RESULT_LEN);
                        // A null read or an unmatched answer only skips to the next read; the loop
                        // ends on the flags or on an IOException.
                        if (answer == null || (answer[0] & 0xFF) != expectOneByte) {
                            continue;
                        }
                        StringBuilder bssid = new StringBuilder();
                        // Bytes 1 to 6 become a 12-character lowercase hex BSSID with no
                        // separators.
                        for (int i = 1; i < 7; i++) {
                            bssid.append(String.format("%02x", answer[i] & 0xFF));
                        }
                        // Bytes 7 to 10 are read as the device's IPv4 address.
                        add(bssid.toString(), SmartConfigNetUtil.parseInetAddr(answer, 7, 4), expectedResultSize);
                    }
                } catch (IOException e) {
                    BleLog.d(TAG, "listening ended: " + e);
                }
            }
        }, TAG);
        thread.start();
        return thread;
    }

    private void add(String bssid, InetAddress inetAddress, int expectedResultSize) {
        SmartConfigResult result;
        synchronized (mResults) {
            for (ISmartConfigResult r : mResults) {
                // A device that answers more than once is counted only once.
                if (r.getBssid().equals(bssid)) {
                    return;
                }
            }
            result = new SmartConfigResult(true, bssid, inetAddress);
            mResults.add(result);
            // With an expected size of 0 or less, the first answer is already enough.
            mIsDone = mResults.size() >= expectedResultSize;
        }
        // The callback runs on the listener thread, outside the list lock.
        if (mListener != null) {
            mListener.onSmartConfigResultAdded(result);
        }
    }

    /**
     * Locks this object so it cannot run between the socket checks and their creation in
     * executeForResults.
     */
    private synchronized void stop() {
        if (mClient != null) {
            mClient.interrupt();
        }
        if (mServer != null) {
            mServer.interrupt();
        }
    }

    @Override
    public ISmartConfigResult executeForResult() throws RuntimeException {
        // Safe to index 0, because executeForResults always returns at least one entry.
        return executeForResults(1).get(0);
    }

    @Override
    public void interrupt() {
        // The flag is set before stop(), so a creation that has not started yet sees it and skips.
        mIsInterrupt = true;
        stop();
    }

    @Override
    public boolean isCancelled() {
        return mIsInterrupt;
    }

    @Override
    public void setSmartConfigListener(ISmartConfigListener listener) {
        mListener = listener;
    }
}
