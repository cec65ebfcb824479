/*
 * Drives Android BLE as a serial link to one device at a time. enumAllPorts runs a timed LE scan.
 * openPort connects, discovers services, picks a write and a notify characteristic and enables
 * notifications before it reports success. writePort queues frames and sends them one at a time,
 * and incoming notifications are copied and forwarded. The gatt reference is the shared state:
 * releasing it sets it to null, so posted callbacks of an older connection fail their identity
 * checks and are dropped.
 */
package com.norverio.econtrol.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.norverio.econtrol.utils.AppLog;

import java.util.LinkedList;
import java.util.UUID;

/**
 * BLE serial port: scans, connects one device, writes frames to its write characteristic and
 * reports its notifications. Every callback runs on the main thread.
 */
public class BleUtility {

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IACSUtilityCallback callback;

    private BluetoothLeScanner scanner;
    private BluetoothGatt gatt;
    private blePort currentPort;
    private BluetoothGattCharacteristic writeChr;
    private boolean opened;
    private boolean writing;
    private final LinkedList<byte[]> writeQueue = new LinkedList<>();

    public BleUtility(Context ctx, IACSUtilityCallback cb) {
        // The application context keeps system-service lookups and connectGatt from holding on to
        // an activity.
        context = ctx.getApplicationContext();
        callback = cb;
        // the caller keeps the instance only after the constructor returns
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.utilReadyForUse();
            }
        });
    }

    private BluetoothAdapter getAdapter() {
        android.bluetooth.BluetoothManager manager = (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * LE scan for the given seconds; didFoundPort for every advertisement, didFinishedEnumPorts at
     * the end.
     */
    public void enumAllPorts(float seconds) {
        // Cancels any earlier scan and its pending timeout first, so a repeated call restarts the
        // timer instead of finishing twice.
        stopEnum();
        try {
            BluetoothAdapter adapter = getAdapter();
            scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
            if (scanner != null) scanner.startScan(scanCallback);
        } catch (SecurityException e) {
            AppLog.e(e.toString());
            scanner = null;
        }
        // Posted even when no scan could start (adapter off, no scanner or a SecurityException),
        // so didFinishedEnumPorts still arrives once after the delay; e.g. 2.5 seconds waits 2500
        // ms, and the cast drops fractions of a millisecond.
        handler.postDelayed(enumTimeout, (long) (seconds * 1000));
    }

    public void stopEnum() {
        // Removing the timeout means a direct stopEnum call produces no didFinishedEnumPorts; only
        // the timeout path reports the end.
        handler.removeCallbacks(enumTimeout);
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (Exception e) {
                AppLog.e(e.toString());
            }
            // Clearing scanner also makes results that are already posted but not yet run get
            // dropped by the check in onScanResult.
            scanner = null;
        }
    }

    private final Runnable enumTimeout = new Runnable() {
        @Override
        public void run() {
            stopEnum();
            if (callback != null) callback.didFinishedEnumPorts();
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Each advertisement yields a new blePort, so the same device can be reported
                    // many times.
                    if (callback != null && scanner != null) callback.didFoundPort(new blePort(result.getDevice()));
                }
            });
        }
    };

    /**
     * Stops the scan and detaches the callback: nothing is reported after this.
     */
    public void closeACSUtility() {
        stopEnum();
        // Any open connection is left as it is; only the scan stops and reports are silenced.
        callback = null;
    }

    /**
     * Connects, discovers the services, enables notifications and then reports didOpenPort.
     */
    public void openPort(final blePort port) {
        // Drops any earlier connection first, without a didClosePort for it.
        releaseGatt();
        currentPort = port;
        try {
            if (port != null && port._device != null) {
                // TRANSPORT_LE, available from API 23, makes a dual-mode device connect over LE;
                // autoConnect false asks for a direct connection.
                gatt = Build.VERSION.SDK_INT >= 23
                        ? port._device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
                        : port._device.connectGatt(context, false, gattCallback);
            }
        } catch (SecurityException e) {
            AppLog.e(e.toString());
            gatt = null;
        }
        // With no device, a SecurityException or a null gatt, the failure is still reported
        // asynchronously on the main thread; otherwise the outcome arrives later through
        // gattCallback.
        if (gatt == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.didOpenPort(port, false);
                }
            });
        }
    }

    /**
     * Disconnects; didClosePort follows once if a connection was there.
     */
    public void closePort() {
        if (gatt == null) return;
        // Captured before the release, so the posted report names this port even if openPort
        // changes currentPort before it runs.
        final blePort port = currentPort;
        releaseGatt();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.didClosePort(port);
            }
        });
    }

    private void releaseGatt() {
        BluetoothGatt g = gatt;
        // gatt is cleared before disconnecting, so callbacks from g that are already posted fail
        // their g != gatt check. writing and the queue are reset, so the next connection starts
        // with no frame in flight.
        gatt = null;
        opened = false;
        writing = false;
        writeChr = null;
        writeQueue.clear();
        if (g != null) {
            try {
                g.disconnect();
                g.close();
            } catch (SecurityException e) {
                AppLog.e(e.toString());
            }
        }
    }

    public boolean isPortOpen(blePort port) {
        // Matches by address, so a blePort from a different scan result for the same device still
        // counts as open.
        return opened && gatt != null && port != null && port._device != null && currentPort != null
                && port._device.getAddress().equals(currentPort._device.getAddress());
    }

    /**
     * Queues one frame; frames go out one at a time. null or no connection: nothing is sent.
     */
    public void writePort(byte[] frame) {
        if (frame == null || !opened || gatt == null) return;
        writeQueue.add(frame);
        // Sending only starts here when no frame is in flight; otherwise onCharacteristicWrite
        // picks up the queued frame.
        if (!writing) writeNext();
    }

    private void writeNext() {
        byte[] frame = writeQueue.poll();
        // writing stays true from a started write until its onCharacteristicWrite, because Android
        // allows one outstanding GATT operation per connection.
        writing = frame != null;
        if (frame == null || gatt == null) return;
        boolean ok;
        try {
            writeChr.setValue(frame);
            ok = gatt.writeCharacteristic(writeChr);
        } catch (SecurityException e) {
            ok = false;
        }
        // A failed write drops that frame, reports false at once and tries the next frame from a
        // posted task, so a run of failures does not recurse through the whole queue in one call.
        // The !writing check skips the retry if writePort has already started another write.
        if (!ok) {
            writing = false;
            if (callback != null) callback.didPackageSended(false);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!writing) writeNext();
                }
            });
        }
    }

    /**
     * The first characteristic that can be written and the first that notifies, outside the
     * standard GAP/GATT services.
     */
    private void setUpPort(BluetoothGatt g) {
        BluetoothGattCharacteristic notifyChr = null;
        for (BluetoothGattService service : g.getServices()) {
            String uuid = service.getUuid().toString();
            if (uuid.startsWith("00001800") || uuid.startsWith("00001801")) continue;
            for (BluetoothGattCharacteristic chr : service.getCharacteristics()) {
                int p = chr.getProperties();
                if (writeChr == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    writeChr = chr;
                    // Acknowledged writes are used whenever the characteristic allows them, and
                    // write-without-response only when that is its sole write property.
                    writeChr.setWriteType((p & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                            ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }
                if (notifyChr == null && (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    notifyChr = chr;
                }
            }
        }
        // Without both characteristics, or when local notification routing cannot be turned on,
        // the open fails.
        if (writeChr == null || notifyChr == null || !g.setCharacteristicNotification(notifyChr, true)) {
            failOpen();
            return;
        }
        BluetoothGattDescriptor cccd = notifyChr.getDescriptor(CCCD);
        // With no CCCD there is nothing to write, so the port counts as open at once.
        if (cccd == null) {
            portOpened();
            return;
        }
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // The peer only starts notifying after the CCCD write; success is then reported from
        // onDescriptorWrite.
        if (!g.writeDescriptor(cccd)) failOpen();
    }

    private void portOpened() {
        opened = true;
        if (callback != null) callback.didOpenPort(currentPort, true);
    }

    private void failOpen() {
        // releaseGatt leaves currentPort set, so the failure names the port that was tried.
        releaseGatt();
        if (callback != null) callback.didOpenPort(currentPort, false);
    }

    private void received(final byte[] value) {
        if (value == null) return;
        // Copied because the stack may reuse the buffer before the posted task runs; nothing is
        // delivered once the port is no longer open.
        final byte[] data = value.clone();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && opened) callback.didPackageReceived(currentPort, data);
            }
        });
    }

    /**
     * Binder-thread callbacks, each handed to the main thread; those of an older connection are
     * dropped.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) return;
                    // A successful connect only starts service discovery; didOpenPort waits until
                    // notifications are set up.
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        boolean started;
                        try {
                            started = g.discoverServices();
                        } catch (SecurityException e) {
                            started = false;
                        }
                        if (!started) failOpen();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        // A drop after opening is reported as didClosePort, while a drop or error
                        // during set-up becomes didOpenPort false.
                        if (opened) {
                            closePort();
                        } else {
                            failOpen();
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The opened check ignores any later discovery result on a port that is
                    // already set up.
                    if (g != gatt || opened) return;
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        setUpPort(g);
                    } else {
                        failOpen();
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt || opened) return;
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        portOpened();
                    } else {
                        failOpen();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) return;
                    if (callback != null) callback.didPackageSended(status == BluetoothGatt.GATT_SUCCESS);
                    writeNext();
                }
            });
        }

        // up to API 32
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Runs on the binder thread, unlike the posted handlers; received does the hand-off to
            // the main thread.
            if (g == gatt) received(characteristic.getValue());
        }

        // API 33 and up
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (g == gatt) received(value);
        }
    };

    /**
     * Holds only the device and has no equals, so matching goes by device address.
     */
    public class blePort {
        public BluetoothDevice _device;

        public blePort(BluetoothDevice device) {
            _device = device;
        }
    }

    /**
     * didOpenPort comes at most once per openPort call, with true or false; after success, a drop
     * is reported through didClosePort instead.
     */
    public interface IACSUtilityCallback {
        void utilReadyForUse();

        void didFoundPort(blePort newPort);

        void didFinishedEnumPorts();

        void didOpenPort(blePort port, Boolean success);

        void didClosePort(blePort port);

        void didPackageReceived(blePort port, byte[] data);

        void didPackageSended(boolean success);

        void heartbeatDebug();
    }
}
