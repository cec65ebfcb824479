/*
 * Drives a BLE link to a controller on behalf of an abstract screen. initBleData opens one port
 * through BleUtility, and the IACSUtilityCallback reports the open, the close and each received
 * packet. parse turns the hex replies into fields of the shared User from AuthManager and then
 * calls the subclass hooks. All timers post to one main-looper Handler, so the timeout, the
 * delayed first read and the one-second poll run in turn and are cleared together in onDestroy.
 * EventBus lets other components push hex frames through sendBleData while the screen is
 * registered.
 */
package com.norverio.econtrol.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.norverio.econtrol.R;
import com.norverio.econtrol.bean.User;
import com.norverio.econtrol.ble.BleUtility;
import com.norverio.econtrol.ble.BluetoothManager;
import com.norverio.econtrol.event.BleSendDataEvent;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.sp.AppSharedPreference;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.utils.UnitUtils;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.widget.LineAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Carries a BLE controller link for a screen: connects, reads the init block, polls the height
 * every second, parses the replies into the user and calls the screen's hooks. The subclass sets
 * its content view after super.onCreate and then calls initBleData.
 */
public abstract class BleBaseMainActivity extends BaseActivity {

    /**
     * Request code passed with the system enable-Bluetooth prompt in onResume.
     */
    private static final int REQUEST_ENABLE_BT = 11;
    protected BluetoothDevice bluetoothDevice;
    private BleUtility bleUtil;
    /**
     * The single port this screen opens; it is built in initBleData from the intent's device and
     * reused by every reconnect.
     */
    private BleUtility.blePort mSelectedPort;
    /**
     * Set only by a successful didOpenPort and cleared by linkLost; timeoutTask and onResume read
     * it to tell whether the link is up.
     */
    private boolean isPortOpen;
    private LineAlertDialog mAlertDialog;
    private final Handler bleHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives true after a successful open and false whenever linkLost runs.
     */
    protected abstract void updateConnectUi(boolean ok);

    /**
     * Called after each 010304 reply, once the user already holds the new height.
     */
    protected abstract void changeHeight();

    /**
     * Called after the full 010310 block has been copied into the user.
     */
    protected abstract void initDataChange();

    /**
     * set1DataChange to set3DataChange follow the echoes that start with 01062001 to 01062003,
     * after the matching preset has been stored.
     */
    protected abstract void set1DataChange();

    protected abstract void set2DataChange();

    protected abstract void set3DataChange();

    /**
     * Called after a 01062008 echo, once setUnit has run.
     */
    protected abstract void updateUnitChange();

    /**
     * Called after every parsed frame of at least eight characters, including unmatched ones,
     * except height replies, which return early.
     */
    protected abstract void dataChangeEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onBleSendDataEvent only receives
        // frames while this screen exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Takes the device from the intent, names it (stored alias first) and connects 400 ms later.
     */
    protected void initBleData() {
        // If the extra is missing, the device is null: the user's device is cleared and the name
        // is left unchanged, but the port is still built from null.
        bluetoothDevice = getIntent().getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        User user = AuthManager.getInstance().getUser();
        user.setBluetoothDevice(bluetoothDevice);
        if (bluetoothDevice != null) {
            // An empty default means "no alias", so the device's own name is shown; an alias
            // stored as an empty string behaves the same way.
            String bleName = AppSharedPreference.getBleName(bluetoothDevice.getAddress(), "");
            user.setConnectName(bleName.isEmpty() ? bluetoothDevice.getName() : bleName);
        }
        bleUtil = new BleUtility(this, userCallback);
        mSelectedPort = bleUtil.new blePort(bluetoothDevice);
        // The first connect runs 400 ms later on the main thread rather than inside the caller.
        bleHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connectBle();
            }
        }, 400);
    }

    /**
     * Also called from the fail dialog's connect button; each call posts a fresh 10 s timeout,
     * which didOpenPort cancels.
     */
    private void connectBle() {
        bleUtil.openPort(mSelectedPort);
        showLoading(getString(R.string.connecting));
        bleHandler.postDelayed(timeoutTask, 10000);
    }

    /**
     * No connection after 10 s: the attempt is closed, and didClosePort shows the fail dialog.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // If the open has already succeeded, the timeout does nothing.
            if (!isPortOpen) {
                dismissLoading();
                bleUtil.closePort();
            }
        }
    };

    /**
     * Writes one fixed request and then reposts itself, so it repeats every 1000 ms until removed;
     * callers remove it before reposting so that only one chain runs.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            sendBleData("010320040002");
            bleHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Skipped before initBleData has created bleUtil, and for null frames.
     */
    protected void sendBleData(String hex) {
        if (bleUtil != null && hex != null) {
            bleUtil.writePort(Utils.sendData(hex));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleSendDataEvent(BleSendDataEvent event) {
        sendBleData(event.getData());
    }

    private final BleUtility.IACSUtilityCallback userCallback = new BleUtility.IACSUtilityCallback() {
        @Override
        public void utilReadyForUse() {
        }

        @Override
        public void didFoundPort(BleUtility.blePort newPort) {
        }

        @Override
        public void didFinishedEnumPorts() {
        }

        @Override
        public void didOpenPort(BleUtility.blePort port, Boolean success) {
            // Cancelled first, so the timeout cannot close a port whose open has already been
            // reported.
            bleHandler.removeCallbacks(timeoutTask);
            dismissLoading();
            if (success) {
                isPortOpen = true;
                AuthManager.getInstance().getUser().setConnectState(true);
                updateConnectUi(true);
                // The one-shot request goes out at 300 ms and the first poll at 800 ms, so the two
                // first frames are not written together.
                bleHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendBleData("010320010008");
                    }
                }, 300);
                // Removed before posting, so a reconnect does not start a second poll chain.
                bleHandler.removeCallbacks(pollTask);
                bleHandler.postDelayed(pollTask, 800);
            } else {
                linkLost();
            }
        }

        @Override
        public void didClosePort(BleUtility.blePort port) {
            // Closing also comes through here when the timeout calls closePort; Bluetooth is
            // switched back on if it is off, and then the fail dialog is shown.
            if (!BluetoothManager.isBluetoothEnabled()) {
                BluetoothManager.turnOnBluetooth();
            }
            dismissLoading();
            linkLost();
        }

        @Override
        public void didPackageReceived(BleUtility.blePort port, byte[] data) {
            // Each byte becomes two lower-case hex digits; the 0xFF mask turns a negative byte
            // into 0 to 255, so it prints as two digits instead of a sign-extended value.
            StringBuilder sb = new StringBuilder();
            for (byte b : data) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            // A frame that is too short for parse's substrings throws; the exception is logged and
            // the packet dropped, so the callback keeps working.
            try {
                parse(sb.toString());
            } catch (Exception e) {
                AppLog.e(e.toString());
            }
        }

        @Override
        public void didPackageSended(boolean success) {
            if (!success) {
                AppLog.d("send data error");
            }
        }

        @Override
        public void heartbeatDebug() {
        }
    };

    /**
     * Shared by a failed open and by a close: it stops polling, marks the user disconnected, tells
     * the screen and offers a reconnect.
     */
    private void linkLost() {
        isPortOpen = false;
        bleHandler.removeCallbacks(pollTask);
        AuthManager.getInstance().getUser().setConnectState(false);
        updateConnectUi(false);
        showFailDialog();
    }

    /**
     * Same frames as the desk screen reads, lower-case hex.
     */
    private void parse(String data) {
        AppLog.d("收到：" + data);
        // Fewer than 8 hex characters cannot hold a prefix plus any data.
        if (data.length() < 8) {
            return;
        }
        User user = AuthManager.getInstance().getUser();
        if (data.startsWith("010304")) {
            // Takes three hex digits and skips the first data digit: for 01030402bc0000 the height
            // digits are "2bc" and the error code is "0000".
            String mm = data.substring(7, 10);
            user.setHighNormal(UnitUtils.hexTomm(mm));
            // Unit 1, set from code "0002" in setUnit, shows inches; any other value shows
            // centimetres.
            user.setDeskHigh(user.getUnit() == 1 ? UnitUtils.hexToInch(mm) : UnitUtils.mmTocm(mm));
            Utils.checkError(this, data.substring(10, 14).toUpperCase());
            changeHeight();
            return;
        }
        // Groups of four hex digits from index 6 hold presets 1 to 3, the current height, the
        // error code, the highest height, the base height and the unit, so the frame needs at
        // least 38 characters.
        if (data.startsWith("010310")) {
            user.setSetNormalHigh1(data.substring(6, 10));
            user.setSetNormalHigh2(data.substring(10, 14));
            user.setSetNormalHigh3(data.substring(14, 18));
            user.setSetHigh1(UnitUtils.mmTocm(data.substring(6, 10)));
            user.setSetHigh2(UnitUtils.mmTocm(data.substring(10, 14)));
            user.setSetHigh3(UnitUtils.mmTocm(data.substring(14, 18)));
            user.setDeskHigh(UnitUtils.mmTocm(data.substring(18, 22)));
            user.setHighNormal(UnitUtils.hexTomm(data.substring(18, 22)));
            user.setErrCode(data.substring(22, 26).toUpperCase());
            user.setHighest(UnitUtils.mmTocm(data.substring(26, 30)));
            user.setBasicHigh(UnitUtils.mmTocm(data.substring(30, 34)));
            setUnit(user, data.substring(34, 38));
            Utils.checkError(this, data.substring(22, 26).toUpperCase());
            initDataChange();
        } else if (data.startsWith("01062001")) {
            user.setSetNormalHigh1(data.substring(8, 12));
            user.setSetHigh1(UnitUtils.mmTocm(data.substring(8, 12)));
            set1DataChange();
        } else if (data.startsWith("01062002")) {
            user.setSetNormalHigh2(data.substring(8, 12));
            user.setSetHigh2(UnitUtils.mmTocm(data.substring(8, 12)));
            set2DataChange();
        } else if (data.startsWith("01062003")) {
            user.setSetNormalHigh3(data.substring(8, 12));
            user.setSetHigh3(UnitUtils.mmTocm(data.substring(8, 12)));
            set3DataChange();
        } else if (data.startsWith("01062008")) {
            setUnit(user, data.substring(8, 12));
            updateUnitChange();
        }
        // Reached by every frame except height replies.
        dataChangeEvent();
    }

    private void setUnit(User user, String unit) {
        // Any other unit code leaves the user's unit unchanged.
        if ("0001".equals(unit)) {
            user.setUnit(0);
        } else if ("0002".equals(unit)) {
            user.setUnit(1);
        }
    }

    private void showFailDialog() {
        // The dialog is built once and reused; its title, message and button listeners are set
        // again on every show.
        if (mAlertDialog == null) {
            mAlertDialog = new LineAlertDialog(this).builder();
        }
        mAlertDialog.setTitle(R.string.disconnected_connection);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setMsg(R.string.bluetooth_reconnect);
        mAlertDialog.setPositiveButton(R.string.connect, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
                // Reconnects with the same port and starts a new 10 s timeout.
                connectBle();
            }
        });
        mAlertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
                finish();
            }
        });
        mAlertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The prompt appears on every resume for as long as Bluetooth stays off.
        if (!BluetoothManager.isBluetoothEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
        // Polling restarts only if the link is up, and then after a one-second delay.
        if (isPortOpen) {
            bleHandler.removeCallbacks(pollTask);
            bleHandler.postDelayed(pollTask, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A fixed frame is sent on each pause before polling stops; sendBleData skips it only if
        // bleUtil was never created.
        sendBleData("010610010002");
        bleHandler.removeCallbacks(pollTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token clears every pending runnable on this handler: the timeout, the poll and
        // the delayed read and connect.
        bleHandler.removeCallbacksAndMessages(null);
        dismissLoading();
        if (bleUtil != null) {
            // bleUtil is still null if initBleData never ran.
            bleUtil.closeACSUtility();
            bleUtil.closePort();
        }
        EventBus.getDefault().unregister(this);
    }
}
