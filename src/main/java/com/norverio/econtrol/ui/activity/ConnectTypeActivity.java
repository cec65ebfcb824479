/*
 * Lets the user pick Wi-Fi or Bluetooth LE setup for a device and walks each choice through its
 * prerequisites before moving on. The Wi-Fi path goes from checkWifi through the runtime
 * permissions to checkGps, which starts a UDP broadcast search. A WifiDeviceEvent delivered
 * through EventBus hands a reply to gotoNext, which opens the controller list, while a search
 * timeout shows a dialog offering another search or direct network setup. The BLE path goes from
 * checkBle through a GPS prompt to checkPermissions and ends in BleScanActivity. The search
 * client, multicast lock and hasDevice flag are shared across these steps, and the client is torn
 * down in onDestroy.
 */
package com.norverio.econtrol.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norverio.econtrol.R;
import com.norverio.econtrol.event.WifiDeviceEvent;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.utils.ConstantsCommon;
import com.norverio.econtrol.utils.GPS_Interface;
import com.norverio.econtrol.utils.GPS_Presenter;
import com.norverio.econtrol.utils.permission.PermissionListener;
import com.norverio.econtrol.utils.permission.PermissionsUtil;
import com.norverio.econtrol.widget.GoodAlertDialog;
import com.norverio.econtrol.widget.toast.ToastUtils;
import com.norverio.econtrol.wifi.BroadCastUdpClient;
import com.norverio.econtrol.wifi.SmartConfigWifiAdmin;
import com.norverio.econtrol.wifi.WifiUDPRespone;
import com.norverio.econtrol.wifi.WifiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectTypeActivity extends BaseActivity implements GPS_Interface {
    private static String TAG = "ConnectTypeActivity";
    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_wifi_connect)
    RelativeLayout llWifiConnect;
    @BindView(R.id.ll_ble_connect)
    RelativeLayout llBleConnect;

    private SmartConfigWifiAdmin mWifiAdmin;
    private WifiManager wifiManager;
    /**
     * Created fresh by each checkWifi and handed to the broadcast client in checkGps, so checkWifi
     * has to run before any search starts.
     */
    private WifiManager.MulticastLock lock;
    private GoodAlertDialog goodAlertDialog;
    /**
     * Current search client; replaced on each checkGps, stopped from the timeout dialog and in
     * onDestroy, and set back to null only in onDestroy.
     */
    private BroadCastUdpClient broadCastUdpClient;
    /**
     * Set by the first device reply so that later replies do not open the controller list a second
     * time; it is never cleared.
     */
    private boolean hasDevice = false;
    /**
     * Created only on API 23 and up by noticeOpenGps; below that it stays null, which makes both
     * GPS checks pass straight through.
     */
    private GPS_Presenter gps_presenter;
    /**
     * Read from the launch intent; the value 1 hides the Wi-Fi option, and the value is passed on
     * to BleScanActivity.
     */
    private int deviceType;
    /**
     * Checked in checkWifi and requested through PermissionsUtil in getPermissions; the BLE path
     * checks only fine location, on its own.
     */
    private String[] needPermissions = new String[]{Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_type);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onWifiDeviceEvent receives device
        // replies for as long as this screen lives.
        EventBus.getDefault().register(this);
        int type = getIntent().getIntExtra(ConstantsCommon.CONNECT_TYPE, 0);
        deviceType = getIntent().getIntExtra(ConstantsCommon.CONNECT_DEVICE_TYPE, 0);
        initView();
        // A connect type of 1 starts the Wi-Fi check at once instead of waiting for a tap; any
        // other value, including the default 0, leaves the choice to the user.
        if (type == 1) {//wifi
            checkWifi();
        }
        if (deviceType == 1) {
            llWifiConnect.setVisibility(View.GONE);
        } else {
            llWifiConnect.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {
        ivAction1.setImageResource(R.drawable.back);
        tvTitle.setText(R.string.connect_type);
        initImmersionBar();
    }

    @OnClick({R.id.iv_action_1, R.id.ll_wifi_connect, R.id.ll_ble_connect})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_action_1:
                finish();
                break;
            case R.id.ll_wifi_connect:
                checkWifi();
                break;
            case R.id.ll_ble_connect:
                checkBle();
                break;
        }
    }

    //检测Ble
    private void checkBle() {
        // The presenter is created lazily on the first check; below API 23 it stays null and the
        // else branch goes straight to the permission check.
        if (gps_presenter == null) {
            noticeOpenGps();
        }
        if (gps_presenter != null && !gps_presenter.gpsIsOpen(this)) {
            // With GPS off the dialog only offers settings or cancel, so the user must tap the BLE
            // option again after turning GPS on.
            new GoodAlertDialog(this).builder().setCanceledOnTouchOutside(false)
                    .setMsg(R.string.wifi_open_with_gps).setPositiveButton(R.string.set, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gps_presenter.openGpsSetting(ConnectTypeActivity.this);
                }
            }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else
            checkPermissions();
    }

    //检测wifi
    private void checkWifi() {
        mWifiAdmin = new SmartConfigWifiAdmin(this);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        lock = wifiManager.createMulticastLock("wifi");
        WifiUtils wifiUtils = new WifiUtils(this);
        // Zeroes the timeout of any client left from an earlier search before starting over, the
        // same step the back key takes.
        if (broadCastUdpClient != null) {
            broadCastUdpClient.setTimeOut(0);
        }
        // Needs both an active Wi-Fi connection and the adapter in the enabled state; otherwise
        // the user is sent to Wi-Fi settings and must retry by hand.
        if (WifiUtils.isWifi(this) && wifiUtils.WifiCheckState() == WifiManager.WIFI_STATE_ENABLED) {//wifi状态打开
            if (PermissionsUtil.hasPermission(ConnectTypeActivity.this, needPermissions)) {
                checkGps();
            } else {
                getPermissions();
            }
        } else {
            new GoodAlertDialog(this).builder().setMsg(R.string.please_open_wifi)
                    .setPositiveButton(R.string.set, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WifiUtils.gotoWifiSettings(ConnectTypeActivity.this);
                        }
                    }).show();
        }
    }

    private void showNotice() {
        // The dialog is built once and cached, so its message keeps the SSID read on the first
        // timeout; later timeouts just show it again.
        if (goodAlertDialog == null) {
            goodAlertDialog = new GoodAlertDialog(this);
            goodAlertDialog.builder().builder().setMsg(getString(R.string.current_phone_connected) +
                    mWifiAdmin.getWifiConnectedSsid() + getString(R.string.no_find_device))
                    .setNegativeButton(R.string.continue_search, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stops the old client before checkWifi, which leads through checkGps
                            // to a new client and a new search.
                            broadCastUdpClient.stopSelf();
                            checkWifi();
                        }
                    })
                    .setPositiveButton(R.string.direct_distribution_network, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissLoading();
                            WiFiConfigActivity.launch(ConnectTypeActivity.this);
                            finish();
                        }
                    })
                    .show();
        } else {
            goodAlertDialog.show();
        }
    }

    private boolean gotoNext(String reply) {
        // Only the first reply is acted on; onWifiDeviceEvent ignores the return value.
        if (hasDevice) {
            return true;
        }
        //查找到设备
        WifiUDPRespone wifiUDPRespone = new WifiUDPRespone(reply);
        // The flag is set before the posted runnable runs, so an event that arrives in between
        // already returns early.
        hasDevice = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                Intent intent = new Intent(ConnectTypeActivity.this, WiFiControllerListActivity.class);
                intent.putExtra(ConstantsCommon.wifi_device_info, wifiUDPRespone);
                startActivity(intent);
                finish();
            }
        });
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiDeviceEvent(WifiDeviceEvent wifiDeviceEvent) {
        gotoNext(wifiDeviceEvent.getDevice());
    }

    /**
     * 动态请求权限
     */
    private void checkPermissions() {
        String[] permission_can_not = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        List<String> permissionList = new ArrayList<>();
        for (String permission : permission_can_not) {
            int flag = ContextCompat.checkSelfPermission(this, permission);
            // If the permission is already held, the BLE scan opens right away and this screen
            // finishes; missing ones are collected and requested with code 12, which
            // onRequestPermissionsResult matches.
            if (flag == PackageManager.PERMISSION_GRANTED) {
                BleScanActivity.launch(this, deviceType);
                this.finish();
            } else {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), 12);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12) {
            if (grantResults.length > 0) {
                // Each granted entry opens the BLE scan and each denied one shows a toast; an
                // empty result, as when the request is interrupted, does nothing.
                for (int grant : grantResults) {
                    if (grant == PackageManager.PERMISSION_GRANTED) {
                        //权限允许了
                        BleScanActivity.launch(this, deviceType);
                        this.finish();
                    } else {
                        ToastUtils.showShort(R.string.refuse_locate_permissions);
                    }
                }
            }
        }
    }

    /**
     * Below API 23 the presenter stays null and the GPS prompt is skipped, as in checkBle, so the
     * UDP search starts at once.
     */
    private void checkGps() {
        if (gps_presenter == null) {
            noticeOpenGps();
        }
        if (gps_presenter != null) {
            if (!gps_presenter.gpsIsOpen(this)) {
                new GoodAlertDialog(this).builder().setCanceledOnTouchOutside(false)
                        .setMsg(R.string.wifi_open_with_gps).setPositiveButton(R.string.set, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gps_presenter.openGpsSetting(ConnectTypeActivity.this);
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                return;
            }
        }

        // Shows the loading spinner, then builds a client around the multicast lock from checkWifi
        // and starts it; the spinner stays up until a reply or a timeout.
        showLoading(getString(R.string.search_device));
        broadCastUdpClient = new BroadCastUdpClient(lock);
        broadCastUdpClient.setTimeOutCallback(new BroadCastUdpClient.OnTimeOutCallbackBack() {
            @Override
            public void timeOutCallbackBack() {
                // The callback body touches views, so it is posted to the UI thread before it
                // stops the client, hides the spinner and shows the no-device dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        broadCastUdpClient.stopSelf();
                        broadCastUdpClient.interrupt();
                        dismissLoading();
                        showNotice();
                    }
                });

            }
        });
        broadCastUdpClient.start();
    }

    @Override
    public void gpsSwitchState(boolean state) {
        if (state) {
            AppLog.d(" 手机GPS 打开");
        } else {
            AppLog.d(" 手机GPS 关闭");
        }
    }

    public void noticeOpenGps() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gps_presenter = new GPS_Presenter(this, this);
        }
    }

    //分开动态请求权限
    private void getPermissions() {
        // On grant the flow goes on to checkGps, just as when the permissions were already held;
        // on denial it stops with a toast.
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                AppLog.d("权限请求成功," + Arrays.toString(permissions));
                checkGps();
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                AppLog.d("有权限请求失败," + Arrays.toString(permissions));
                ToastUtils.showShort(R.string.refuse_locate_permissions);
            }
        }, needPermissions, false, null);

    }

    /**
     * 点击back键.
     *
     * @param keyCode the key code
     * @param event   the event
     * @return true, if successful
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ends a running search by zeroing its timeout, then lets the default back handling close
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (broadCastUdpClient != null) {
                broadCastUdpClient.setTimeOut(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops sending, interrupts and stops the search thread and drops the reference, then
        // unregisters from EventBus to match onCreate.
        dismissLoading();
        if (broadCastUdpClient != null) {
            broadCastUdpClient.stopSendData();
            broadCastUdpClient.interrupt();
            broadCastUdpClient.stopSelf();
            broadCastUdpClient = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The extras are read back in onCreate: connectType 1 starts the Wi-Fi check at once, and
     * deviceType 1 hides the Wi-Fi option.
     */
    public static void launch(Activity activity, int connectType, int deviceType) {
        Intent intent = new Intent(activity, ConnectTypeActivity.class);
        intent.putExtra(ConstantsCommon.CONNECT_TYPE, connectType);
        intent.putExtra(ConstantsCommon.CONNECT_DEVICE_TYPE, deviceType);
        activity.startActivity(intent);
    }
}
