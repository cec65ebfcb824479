/*
 * Scans for nearby Bluetooth LE devices, lists the matching ones and hands the one the user taps
 * to a desk or bed control screen. The scan starts along one chain: checkPermissions asks for
 * runtime permissions, enableBle makes sure Bluetooth is on, and scanBle builds a BleUtility whose
 * callback fills deviceList. The permission and enable answers come back through
 * onRequestPermissionsResult and onActivityResult, and these re-enter the same chain.
 * Pull-to-refresh, the refresh button and most resumes close the current BleUtility and run the
 * chain again. Leaving the screen stops the scan first, but only once the utility has reported
 * itself ready.
 */
package com.norverio.econtrol.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.norverio.econtrol.R;
import com.norverio.econtrol.ble.BleUtility;
import com.norverio.econtrol.ui.adapter.DeviceAdapter;
import com.norverio.econtrol.utils.ConstantsCommon;
import com.norverio.econtrol.utils.Utils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.FalsifyHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans for nearby BLE devices whose name starts with "SAJ" or "JZN" and
 * opens the matching control screen for the device the user picks.
 */
public class BleScanActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "DeviceListActivity";
    private BleUtility.blePort mNewtPort;

    BluetoothAdapter mBluetoothAdapter;

    private DeviceAdapter deviceAdapter;
    /**
     * Request code for the system "enable Bluetooth" prompt; onActivityResult matches on it.
     */
    private int REQUEST_ENABLE_BT = 0xB;

    private BleUtility utility;
    /**
     * Stays false from scanBle until utilReadyForUse fires. Every stopEnum/closeACSUtility call is
     * guarded by it, so a utility that never became ready is never closed.
     */
    private boolean utilAvaliable;

    private LinearLayout ll_found_ble,ll_no_device;

    /**
     * Rebuilt on each scan by populateList and filled in discovery order. A row position in the
     * ListView is an index into this list.
     */
    List<BluetoothDevice> deviceList;
    private RefreshLayout mRefreshLayout;

    Map<String, Integer> devRssiValues;


    /**
     * Set at creation and when a permission or enable answer comes back, whose handlers carry the
     * scan on themselves; the onResume that follows clears it instead of rescanning. Any other
     * resume rescans.
     */
    private boolean firstLoad = true;

    private ImageView mIv_search;
    private RelativeLayout rl_search_ble;
    private AnimationDrawable mAnidraw;

    private ImageView iv_ble_search;

    /**
     * Receives the BleUtility events. Only readiness, found ports and the end of enumeration drive
     * this screen; the rest are left empty.
     */
    private BleUtility.IACSUtilityCallback userCallback = new BleUtility.IACSUtilityCallback() {
        @Override
        public void utilReadyForUse() {
            utilAvaliable = true;
            // Enumeration starts only after the utility reports ready, not when it is constructed
            // in scanBle.
            utility.enumAllPorts(10.0f);
        }

        @Override
        public void didFinishedEnumPorts() {
            // An empty list at the end of enumeration switches to the "no device" view. Otherwise
            // addDevice has already shown the found list.
            if (deviceList.size()==0){
                ll_found_ble.setVisibility(View.GONE);
                rl_search_ble.setVisibility(View.GONE);
                ll_no_device.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void didFoundPort(final BleUtility.blePort newPort) {
            mNewtPort = newPort;
            // deviceList and its adapter are only changed on the UI thread, so the add is posted
            // there, with this port rather than the field a later port overwrites.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addDevice(newPort._device);
                }
            });
        }

        @Override
        public void didPackageSended(boolean success) {
        }

        @Override
        public void didOpenPort(final BleUtility.blePort openedPort, Boolean success) {
        }

        @Override
        public void didClosePort(BleUtility.blePort port) {

        }

        @Override
        public void didPackageReceived(BleUtility.blePort port, byte[] data) {

        }

        @Override
        public void heartbeatDebug() {

        }
    };
    private int deviceType;
    private ImageView iv_action_1;
    private TextView tv_title_exit;
    private TextView mTv_title;
    private TextView tv_refresh;

    /**
     * The deviceType extra picks the target screen later in bleForResult: 0 opens the desk screen,
     * and any other value opens the bed screen.
     */
    public static void launch(Activity activity,int deviceType) {
        Intent intent = new Intent(activity, BleScanActivity.class);
        intent.putExtra(ConstantsCommon.CONNECT_DEVICE_TYPE, deviceType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_home);
        // The extra defaults to 0 when it is missing, which leads to the desk screen.
        deviceType = getIntent().getIntExtra(ConstantsCommon.CONNECT_DEVICE_TYPE,0);
        initView();
        initData();
        initListener();
    }


    private void initView() {
        initImmersionBar();

        mIv_search = findViewById(R.id.iv_search);
        iv_ble_search = findViewById(R.id.iv_ble_search);

        mTv_title = findViewById(R.id.tv_title);
        iv_action_1 = findViewById(R.id.iv_action_1);
        tv_title_exit = findViewById(R.id.tv_title_exit);
        tv_refresh = findViewById(R.id.tv_refresh);
        rl_search_ble = findViewById(R.id.rl_search_ble);
        ll_found_ble = findViewById(R.id.ll_found_ble);
        ll_no_device = findViewById(R.id.ll_no_device);

        iv_action_1.setImageResource(R.drawable.back);
        tv_title_exit.setVisibility(View.VISIBLE);

        rl_search_ble.setVisibility(View.VISIBLE);
        ll_found_ble.setVisibility(View.GONE);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        // A pull-down rescans from scratch. The spinner is closed by finishRefresh in addDevice
        // once a port is reported.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                rescanBle();
            }
        });
        // 加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Nothing is paged in; the footer is closed right after 100 ms.
                refreshLayout.finishLoadMore(100);
            }
        });
        mRefreshLayout.setRefreshHeader(new FalsifyHeader(this));
        mRefreshLayout.setDisableContentWhenLoading(false);
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale), 0, 0);

        // Starts the permission, enable and scan chain. It runs before initData, so the scan can
        // begin before the search animation starts.
        checkPermissions();

    }

    private void enableBle() {
        // Nothing happens unless Utils.fastTime() returns true.
        if (Utils.fastTime()) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            // With no adapter or Bluetooth off, the system prompt is shown and the flow continues
            // in onActivityResult. Otherwise scanning starts at once.
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                scanBle();
            }
        }
    }


    private void scanBle() {
        rl_search_ble.setVisibility(View.VISIBLE);
        ll_found_ble.setVisibility(View.GONE);
        ll_no_device.setVisibility(View.GONE);

        // A fresh utility is made for every scan. populateList has to follow because the new
        // DeviceAdapter is given this utility.
        utility = new BleUtility(this, userCallback);
        utilAvaliable = false;
        populateList();
    }

    private void initListener() {
        iv_action_1.setOnClickListener(this);
        tv_title_exit.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
    }

    private void initData() {
        mTv_title.setText(R.string.connect_ble);
        mAnidraw = (AnimationDrawable) mIv_search.getBackground();
        mAnidraw.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A declined or failed enable sends the user back to ConnectTypeActivity. Success re-runs
        // checkPermissions, which reaches enableBle and then scanBle.
        if (requestCode == REQUEST_ENABLE_BT) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            firstLoad = true;
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                Utils.toast(R.string.bluetooth_not_open);
                rl_search_ble.setVisibility(View.GONE);
                ll_found_ble.setVisibility(View.GONE);
                ConnectTypeActivity.launch(this,0,deviceType);
                finish();
            } else {
                checkPermissions();
            }
        }
    }

    private void checkPermissions() {
        List<String> permissionList = new ArrayList<>();
        // API 31 and above needs the Bluetooth scan, advertise and connect runtime permissions.
        // Older versions need location permissions instead.
        if (Build.VERSION.SDK_INT >= 31) {
            permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            permissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }


        boolean isPermission = true;
        for (String permission : permissionList) {
            // The loop stops at the first missing permission, and the whole list is then
            // requested.
            isPermission = (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
            if (!isPermission) {
                break;
            }
        }
        if (!isPermission) {
            // This is the request code that onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), ConstantsCommon.ACCESS_FINE_LOCATION);
        } else {
            enableBle();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ConstantsCommon.ACCESS_FINE_LOCATION) {
            firstLoad = true;
            // Unless everything is granted, no scan starts and the search view stays on screen.
            // enableBle then checks that Bluetooth is on before the scan.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                enableBle();
            }
        }
    }

    private void populateList() {
        Log.d(TAG, "populateList");
        // Replacing the list and adapter drops the previous scan's results, so a rescan starts
        // from an empty list.
        deviceList = new ArrayList<BluetoothDevice>();
        deviceAdapter = new DeviceAdapter(this, deviceList, utility);
        devRssiValues = new HashMap<String, Integer>();
        // Find and set up the ListView for discovered devices
        ListView pairedListView = findViewById(R.id.new_devices);
        pairedListView.setAdapter(deviceAdapter);
        pairedListView.setDivider(null);
        pairedListView.setOnItemClickListener(mDeviceClickListener);

    }

    /**
     * Adds a newly reported device if its address is not already listed and its non-null name
     * passes the prefix test. The first match swaps the search view for the list.
     */
    private void addDevice(BluetoothDevice device) {
        boolean found = false;
        // Duplicates are detected by address, so a device that reports several times appears once.
        for (BluetoothDevice listDev : deviceList) {
            if (listDev.getAddress().equals(device.getAddress())) {
                found = true;
                break;
            }
        }
        try {
            // The name is upper-cased before the prefix test. A name such as "saj-01" therefore
            // matches an upper-case "SAJ" prefix, while a device without a name is skipped.
            if (!found && device.getName()!=null && (device.getName().toUpperCase().startsWith(ConstantsCommon.SAJ) || device.getName().toUpperCase().startsWith(ConstantsCommon.JZN))) {
                deviceList.add(device);
                ll_found_ble.setVisibility(View.VISIBLE);
                rl_search_ble.setVisibility(View.GONE);
                ll_no_device.setVisibility(View.GONE);
                deviceAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
            // A failure while testing or adding one device is logged and does not stop later
            // devices.
            e.printStackTrace();
        }
        // Runs for every reported port, whether or not it was added, so each report closes a
        // pending refresh spinner.
        mRefreshLayout.finishRefresh(100);
    }

    /**
     * The on-click listener for all devices in the ListViews
     */
    private AdapterView.OnItemClickListener mDeviceClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // The clicked row position indexes deviceList directly.
            bleForResult(position);
        }
    };

    /**
     * Stops enumeration and closes the utility, but only if it became ready, before opening the
     * control screen. finish() keeps this screen out of the back stack.
     */
    private void bleForResult(int position) {
        if (utilAvaliable) {
            if (utility != null) {
                utility.stopEnum();
                utility.closeACSUtility();
            }
        }
        mAnidraw.stop();
        if (deviceType == 0) {
            // deviceType 0 opens the desk screen with the tapped device.
            BleDeskMainActivity.launch(this, deviceList.get(position), deviceType);
            finish();
        } else {
            BleBedMainActivity.launch(this, deviceList.get(position), deviceType);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_exit:
            case R.id.iv_action_1:
                gotoConnectType();
                break;
            case R.id.tv_refresh:
                rescanBle();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstLoad) {
            // A rescan here covers returning from another screen or app. Resumes that follow a
            // permission or enable answer skip it.
            rescanBle();
        }
        firstLoad = false;
    }

    /**
     * Closes the current utility when it is ready, then runs the whole chain again, which builds a
     * new utility in scanBle.
     */
    private void rescanBle() {
        if (utilAvaliable) {
            if (utility != null) {
                utility.stopEnum();
                utility.closeACSUtility();
            }
        }
        checkPermissions();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back is handled, since repeats are passed on. It goes to the
        // connection-type screen, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            gotoConnectType();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void gotoConnectType() {
        ConnectTypeActivity.launch(this, 0,deviceType);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAnidraw != null)
            mAnidraw.stop();
        // A scan still running ends with the screen.
        if (utilAvaliable) {
            if (utility != null) {
                utility.stopEnum();
                utility.closeACSUtility();
            }
        }

        Log.d(TAG, "OnDestroy");
    }

}
