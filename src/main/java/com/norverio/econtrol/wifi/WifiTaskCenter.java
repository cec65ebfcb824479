/*
 * Keeps one process-wide TCP link to a controller. connect() replaces the current socket and runs
 * runLink on a new thread, which connects, announces the link, then cuts the stream into frames
 * until it ends or fails. The socket field marks the current link, and release() clears it under
 * the object lock, so only a thread whose socket is still current reports a drop. send() captures
 * that socket and queues the write; callbacks are read on the main thread when each posted task
 * runs, so they can be swapped at any time.
 */
package com.norverio.econtrol.wifi;

import android.os.Handler;
import android.os.Looper;

import com.norverio.econtrol.event.WifiState;
import com.norverio.econtrol.utils.BleLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * TCP link to the desk controller (device ip, port 8080). Connects and reads on a worker thread,
 * writes on one sender thread in call order, and hands every received frame to the callbacks on
 * the main thread as lowercase hex. An unexpected drop also posts WifiState.
 */
public class WifiTaskCenter {
    private static final String TAG = "WifiTaskCenter";
    /**
     * Milliseconds allowed for the TCP connect in runLink; a slower peer ends as a connect
     * failure.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static WifiTaskCenter instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so queued frames go out in the order send() was called.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private Socket socket;
    private OnReceiveCallbackBlock receivedCallback;
    private OnServerConnectedCallbackBlock connectedCallback;
    private OnServerDisconnectedCallbackBlock disconnectedCallback;

    public static synchronized WifiTaskCenter sharedCenter() {
        if (instance == null) {
            instance = new WifiTaskCenter();
        }
        return instance;
    }

    /**
     * Drops any earlier link without callbacks, then connects on a worker thread.
     */
    public void connect(final String ip, final int port) {
        // Closing the previous socket first makes its reader thread's release() return false, so
        // the old link ends without callbacks.
        disconnect();
        final Socket s = new Socket();
        // Published before the thread starts, so disconnect() can close a link that is still
        // connecting. send() drops data until isConnected() turns true.
        synchronized (this) {
            socket = s;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                runLink(s, ip, port);
            }
        }, TAG).start();
    }

    private void runLink(final Socket s, String ip, int port) {
        InputStream in;
        try {
            s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            s.setTcpNoDelay(true);
            in = s.getInputStream();
        } catch (final IOException e) {
            BleLog.d(TAG, "connect failed: " + e);
            // If disconnect() or a newer connect() took over meanwhile, the failure is not
            // reported.
            if (release(s)) {
                notifyDisconnected(e);
            }
            return;
        }
        // Posted before reading starts, and the handler runs posts in order, so the connected
        // callback comes before any frame callback.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connectedCallback != null) {
                    connectedCallback.ConnectedCallback();
                }
            }
        });
        IOException error = null;
        try {
            readFrames(in);
        } catch (IOException e) {
            error = e;
        }
        // A link closed by disconnect() is no longer the current one and ends quietly.
        if (release(s)) {
            // error stays null when the peer ended the stream normally (read returned -1).
            notifyDisconnected(error);
            EventBus.getDefault().post(new WifiState());
        }
    }

    /**
     * Splits the stream into Modbus frames: read (03) is 5 + byte count, an exception reply is 5,
     * anything else 8 bytes.
     */
    private void readFrames(InputStream in) throws IOException {
        byte[] buf = new byte[1024];
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        int n;
        // Bytes of an unfinished frame stay in pending and are joined with the next read.
        while ((n = in.read(buf)) != -1) {
            pending.write(buf, 0, n);
            byte[] data = pending.toByteArray();
            int pos = 0;
            // Three bytes are the least needed to know a frame's length: the function code is byte
            // 1 and the byte count is byte 2.
            while (data.length - pos >= 3) {
                int fn = data[pos + 1] & 0xFF;
                // Example: 01 03 04 … gives 5 + 4 = 9 bytes; function 0x83 (high bit set) gives 5;
                // 0x06 gives 8.
                int len = fn == 0x03 ? 5 + (data[pos + 2] & 0xFF) : (fn & 0x80) != 0 ? 5 : 8;
                // Incomplete frame: stop here and keep it from pos for the next read.
                if (data.length - pos < len) {
                    break;
                }
                deliver(toHex(data, pos, len));
                pos += len;
            }
            // Keeps only the unconsumed tail, e.g. 12 bytes read with one 9-byte frame leave 3
            // bytes.
            pending.reset();
            pending.write(data, pos, data.length - pos);
        }
    }

    private void deliver(final String frame) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (receivedCallback != null) {
                    receivedCallback.receiveDataCallback(frame);
                }
            }
        });
    }

    private void notifyDisconnected(final IOException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (disconnectedCallback != null) {
                    disconnectedCallback.DisconnectedCallback(e);
                }
            }
        });
    }

    /**
     * Closes s; true if it was still the current link.
     */
    private boolean release(Socket s) {
        boolean current;
        synchronized (this) {
            // Identity check: once a later connect() or disconnect() has changed the field, an
            // older socket is no longer current.
            current = socket == s;
            if (current) {
                socket = null;
            }
        }
        try {
            // Closing also unblocks a reader waiting in read(). That reader then throws and
            // reaches release() itself, which returns false.
            s.close();
        } catch (IOException ignored) {
        }
        return current;
    }

    private static String toHex(byte[] data, int offset, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = offset; i < offset + len; i++) {
            // The mask turns a signed byte into 0–255, e.g. -1 becomes "ff", two characters per
            // byte.
            sb.append(String.format("%02x", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Null frames and sends without a link are ignored.
     */
    public void send(final byte[] data) {
        final Socket s;
        synchronized (this) {
            s = socket;
        }
        // The socket is captured now, so a queued write goes to the link that was current at call
        // time even if it is replaced before it runs. A write error is only logged.
        if (data == null || s == null || !s.isConnected()) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    s.getOutputStream().write(data);
                    s.getOutputStream().flush();
                } catch (IOException e) {
                    BleLog.d(TAG, "send failed: " + e);
                }
            }
        });
    }

    /**
     * Closes the link on purpose: no callback and no WifiState.
     */
    public void disconnect() {
        Socket s;
        synchronized (this) {
            s = socket;
        }
        if (s != null) {
            release(s);
        }
    }

    public void removeCallback() {
        receivedCallback = null;
        connectedCallback = null;
        disconnectedCallback = null;
    }

    public void setReceivedCallback(OnReceiveCallbackBlock callback) {
        this.receivedCallback = callback;
    }

    public void setConnectedCallback(OnServerConnectedCallbackBlock callback) {
        this.connectedCallback = callback;
    }

    public void setDisconnectedCallback(OnServerDisconnectedCallbackBlock callback) {
        this.disconnectedCallback = callback;
    }

    public interface OnReceiveCallbackBlock {
        void receiveDataCallback(String receivedData);
    }

    public interface OnServerConnectedCallbackBlock {
        void ConnectedCallback();
    }

    public interface OnServerDisconnectedCallbackBlock {
        void DisconnectedCallback(IOException e);
    }
}
