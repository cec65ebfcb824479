// Stand-in for the BLE desk/bed controller: a DeskModel behind Robolectric's Bluetooth shadows
// (adapter on, advertised devices, a GATT "serial port" with a write and a notify characteristic).
package com.norverio.econtrol.stub;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Puts one {@link DeskModel} behind Robolectric's Bluetooth shadows. Inside a Robolectric test (or
 * the start command), before the scan screen opens:
 * <pre>
 *   DeskModel desk = new DeskModel(SystemClock::uptimeMillis);
 *   BleDeskStub ble = BleDeskStub.install(desk, "SAJ-DESK-01", "JZN-BED-01");
 * </pre>
 * install() grants the Bluetooth and location permissions, switches the adapter on and advertises
 * one device per name (addresses 0C:00:00:00:00:01, :02, ...), so every LE scan reports them. A
 * GATT connection to any of them is accepted 200 ms after connectGatt with service FFE0, write
 * characteristic FFE1 and notify characteristic FFE2 (CCCD 0x2902); each frame written to FFE1 is
 * handed to the model and its reply comes back as a notification on FFE2. All of it runs on the
 * main looper: idle it (ShadowLooper.idleFor) to let the link and the desk move. Use
 * {@link #setBluetoothOn}, {@link #setRefuseConnections} and {@link #dropLink} for the failure
 * paths.
 */
public class BleDeskStub {

    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long CONNECT_DELAY_MS = 200;

    private final DeskModel model;
    private final BluetoothAdapter adapter;
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean refuse;
    private BluetoothGatt gatt;
    private int connections;

    private BleDeskStub(DeskModel model) {
        this.model = model;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    public static BleDeskStub install(DeskModel model, String... names) {
        BleDeskStub stub = new BleDeskStub(model);
        for (String name : names) {
            stub.advertise(name);
        }
        return stub;
    }

    /** One more advertised device that leads to this controller. */
    public BluetoothDevice advertise(String name) {
        BluetoothDevice device = adapter.getRemoteDevice(String.format("0C:00:00:00:00:%02X", devices.size() + 1));
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        devices.add(device);
        return device;
    }

    public List<BluetoothDevice> getDevices() {
        return devices;
    }

    public DeskModel getModel() {
        return model;
    }

    /** Switching it off sends the screens to their enable request. */
    public void setBluetoothOn(boolean on) {
        shadowOf(adapter).setEnabled(on);
    }

    /** While set, connection attempts fail with GATT error 133. */
    public void setRefuseConnections(boolean refuse) {
        this.refuse = refuse;
    }

    /** The controller goes out of range: the open link drops. */
    public void dropLink() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(gatt.getDevice().getAddress());
        }
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed();
    }

    /** Accepted connections so far. */
    public int getConnections() {
        return connections;
    }

    private void accept(final BluetoothGatt newGatt) {
        final ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);

        final BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(final BluetoothGatt g, BluetoothGattCharacteristic chr, int status) {
                final byte[] reply = model.handle(shadow.getLatestWrittenBytes());
                app.onCharacteristicWrite(g, chr, status);
                if (reply != null) {
                    handler.post(() -> {
                        if (shadow.isConnected()) {
                            notify.setValue(reply);
                            app.onCharacteristicChanged(g, notify, reply);
                        }
                    });
                }
            }
        });

        handler.postDelayed(() -> {
            if (refuse) {
                app.onConnectionStateChange(newGatt, 133, BluetoothProfile.STATE_DISCONNECTED);
            } else if (!shadow.isClosed()) {
                gatt = newGatt;
                connections++;
                shadow.notifyConnection(newGatt.getDevice().getAddress());
            }
        }, CONNECT_DELAY_MS);
    }
}
