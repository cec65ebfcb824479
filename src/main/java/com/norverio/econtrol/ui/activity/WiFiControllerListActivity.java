/*
 * Lists Wi-Fi controllers found by UDP broadcast discovery and connects to the one the user picks.
 * Two seconds after start, a BroadCastUdpClient holding a multicast lock begins discovery, and
 * each reply goes through updateList, which skips repeated IPs under a lock and hands the list to
 * the adapter on the main thread. Tapping an item stops discovery and connects the shared
 * WifiTaskCenter to port 8080. Once connected, one command is sent after 300 ms and SendDataTask
 * then repeats another every second. A reply starting with "010310" is parsed into a User stored
 * in AuthManager, then WifiDeskControllerActivity opens and this screen finishes.
 */
package com.norverio.econtrol.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.R;
import com.norverio.econtrol.bean.User;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.ui.adapter.WifiDeviceAdapter;
import com.norverio.econtrol.utils.BleLog;
import com.norverio.econtrol.utils.ConstantsCommon;
import com.norverio.econtrol.utils.UnitUtils;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.widget.GoodAlertDialog;
import com.norverio.econtrol.wifi.BroadCastUdpClient;
import com.norverio.econtrol.wifi.WifiDeviceBean;
import com.norverio.econtrol.wifi.WifiTaskCenter;
import com.norverio.econtrol.wifi.WifiUDPRespone;
import com.norverio.econtrol.wifi.WifiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 控制器列表
 */
public class WiFiControllerListActivity extends BaseActivity implements WifiDeviceAdapter.OnItemClickLister,
        WifiTaskCenter.OnServerDisconnectedCallbackBlock, WifiTaskCenter.OnServerConnectedCallbackBlock,
        WifiTaskCenter.OnReceiveCallbackBlock {
    /**
     * Filled by WiFiControllerListActivity_ViewBinding during ButterKnife.bind, which assigns
     * these fields directly, so they cannot be private.
     */
    @BindView(R.id.iv_action_1)
    ImageView iv_action_1;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_subTitle)
    TextView tv_subTitle;
    @BindView(R.id.view_title_bar)
    RelativeLayout view_title_bar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private WifiDeviceAdapter wifiDeviceAdapter;
    private WifiManager manager;
    private BroadCastUdpClient broadCastUdpClient;
    private WifiUDPRespone wifiUDPRespone;
    /**
     * Device carried in by the intent, if any.
     */
    private WifiDeviceBean deviceBean;
    private static final String TAG = "ControllerListActivity";
    private WifiManager.MulticastLock lock;
    /**
     * Written in initView before discovery is posted and afterwards only inside updateList's
     * synchronized block; the adapter is given this same list object each time.
     */
    private List<WifiDeviceBean> deviceLists = new ArrayList<>();
    private AnimationDrawable mAnidraw;
    /**
     * Scratch counter for updateList only; it is zero between calls.
     */
    private int otherIpCount = 0;
    /**
     * Created in initData on the main thread, so SendDataTask posts run there; onDestroy sets it
     * to null, after which SendDataTask posts nothing more.
     */
    private Handler mHandler;
    /**
     * Item last tapped; read when the status reply arrives, to name the connection and pass to the
     * next screen.
     */
    private WifiDeviceBean wifiDevice;
    /**
     * Created on the first connection and reused on later ones.
     */
    private SendDataTask mSendDataTask;
    /**
     * Kept so onDestroy can cancel discovery if the screen closes within the 2000 ms delay.
     */
    private Runnable mStartDiscovery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_controller_list);
        // Must run before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        lock = manager.createMulticastLock("wifi");
        // Posted on the app-wide handler, not mHandler, which is created afterwards.
        AppContext.getInstance().getHandler().postDelayed(mStartDiscovery = new Runnable() {
            @Override
            public void run() {
                broadCastUdpClient = new BroadCastUdpClient(lock);
                broadCastUdpClient.setTimeOut(30);
                // Discovery timeout hides the search icon and stops its animation; the work is
                // wrapped in runOnUiThread so it runs on the main thread whichever thread calls
                // back.
                broadCastUdpClient.setTimeOutCallback(new BroadCastUdpClient.OnTimeOutCallbackBack() {
                    @Override
                    public void timeOutCallbackBack() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_search.setVisibility(View.GONE);
                                // mAnidraw may already be null after onDestroy.
                                if (mAnidraw != null && mAnidraw.isRunning())
                                    mAnidraw.stop();
                            }
                        });
                    }
                });
                broadCastUdpClient.setReceivedCallback(new BroadCastUdpClient.OnReceiveCallbackBack() {
                    @Override
                    public void receiveDataCallback(String receivedData) {
                        updateList(receivedData);
                    }
                });
                broadCastUdpClient.start();
            }
        }, 2000);
        mHandler = new Handler();
    }


    /**
     * Adds a device only if its IP is new. `otherIpCount` counts entries whose IP differs from the
     * incoming one, so a match leaves it below the size: with 2 entries and one match, 1 != 2 and
     * nothing is added. An empty list gives 0 == 0, so the first device is always added. Only the
     * incoming IP is trimmed.
     */
    private void updateList(String receivedData) {
        synchronized (this) {
            WifiUDPRespone udpRespone = new WifiUDPRespone(receivedData);
            WifiDeviceBean wifiDeviceBean = udpRespone.getWifiDeviceBean();
            if (deviceLists != null) {
                for (int i = 0; i < deviceLists.size(); i++) {
                    if (!deviceLists.get(i).getIp().equals(wifiDeviceBean.getIp().trim())) {
                        otherIpCount++;
                    }
                }
            }
            if (deviceLists != null && otherIpCount == deviceLists.size()) {
                deviceLists.add(wifiDeviceBean);
            }
            // `otherIpCount` is a field, so it is reset inside the lock before the next response is
            // counted.
            otherIpCount = 0;
        }
        // setData runs outside the lock and receives the live list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wifiDeviceAdapter.setData(deviceLists);
            }
        });
    }


    private void initView() {
        iv_action_1.setImageResource(R.drawable.back_wifi);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.select_controller);
        // The search icon's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        mAnidraw = (AnimationDrawable) iv_search.getBackground();
        mAnidraw.start();

        Intent intent = getIntent();
        wifiUDPRespone = (WifiUDPRespone) intent.getSerializableExtra(ConstantsCommon.wifi_device_info);
        // A device the intent carries seeds the list; discovery replies fill it either way.
        if (wifiUDPRespone != null) {
            deviceBean = wifiUDPRespone.getWifiDeviceBean();
            deviceLists.add(deviceBean);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        wifiDeviceAdapter = new WifiDeviceAdapter(this, recyclerView);
        recyclerView.setAdapter(wifiDeviceAdapter);
        wifiDeviceAdapter.setData(deviceLists);
        wifiDeviceAdapter.setOnItemClickLister(this);

        // Clears whatever callbacks the shared center holds, then registers this activity for
        // disconnect, connect and receive events.
        WifiTaskCenter.sharedCenter().removeCallback();
        WifiTaskCenter.sharedCenter().setDisconnectedCallback(this);
        WifiTaskCenter.sharedCenter().setConnectedCallback(this);
        WifiTaskCenter.sharedCenter().setReceivedCallback(this);
    }

    @OnClick({R.id.iv_action_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_action_1:
                finish();
                break;
        }
    }

    @Override
    public void callback(final int position, final WifiDeviceBean item) {
        // Stored before the main-thread work so receiveDataCallback can use it later.
        wifiDevice = item;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(getString(R.string.connecting));
                if (broadCastUdpClient != null) {
                    // Discovery is stopped before connecting, so no new replies reach updateList
                    // during the connection.
                    broadCastUdpClient.setTimeOut(0);
                    broadCastUdpClient.stopSelf();
                }

                WifiUtils wifiUtils = new WifiUtils(WiFiControllerListActivity.this);
                // Connects only on Wi-Fi with WifiCheckState() equal to WIFI_STATE_ENABLED.
                // Otherwise it offers the Wi-Fi settings.
                if (WifiUtils.isWifi(WiFiControllerListActivity.this) && wifiUtils.WifiCheckState() == WifiManager.WIFI_STATE_ENABLED) {
                    // The port is fixed at 8080 for every device.
                    WifiTaskCenter.sharedCenter().connect(item.getIp(), 8080);
                } else {
                    new GoodAlertDialog(WiFiControllerListActivity.this)
                            .builder()
                            .setMsg(R.string.please_open_wifi)
                            .setPositiveButton(R.string.set, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WifiUtils.gotoWifiSettings(WiFiControllerListActivity.this);
                                }
                            })
                            .show();
                }

            }
        });
    }

    @Override
    public void DisconnectedCallback(IOException e) {
        // Halts the one-second polling so nothing is sent on a dropped connection.
        if (mSendDataTask != null) {
            mSendDataTask.stop();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                Utils.toast(R.string.disconnected_connection);
            }
        });
    }

    @Override
    public void ConnectedCallback() {
        // Sends one command 300 ms after connecting; polling starts 700 ms later.
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WifiTaskCenter.sharedCenter().send(Utils.sendData("010610060001"));
            }
        }, 300);
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first connection calls run() directly, which sends at once and reschedules
                // every 1000 ms. A later connection calls start(), which sends its first command
                // only after 1000 ms.
                if (mSendDataTask == null) {
                    mSendDataTask = new SendDataTask();
                    mSendDataTask.run();
                } else {
                    mSendDataTask.start();
                }
            }
        }, 1000);
    }

    @Override
    public void receiveDataCallback(String receivedData) {
        BleLog.d("callback", "receivedData=" + receivedData);
        try {
            // Only replies whose first six characters equal "010310", ignoring case, are handled.
            // A reply shorter than 38 characters makes a substring call throw, which the catch
            // below absorbs.
            if (receivedData.substring(0, 6).toUpperCase().equals("010310")) {
                // The first three 4-character slices are kept raw here and also converted by
                // UnitUtils.mmTocm below.
                String setNormalHigh1 = receivedData.substring(6, 10);
                String setNormalHigh2 = receivedData.substring(10, 14);
                String setNormalHigh3 = receivedData.substring(14, 18);

                String setHigh1 = UnitUtils.mmTocm(receivedData.substring(6, 10));
                String setHigh2 = UnitUtils.mmTocm(receivedData.substring(10, 14));
                String setHigh3 = UnitUtils.mmTocm(receivedData.substring(14, 18));
                String deskHigh = UnitUtils.mmTocm(receivedData.substring(18, 22));
                // The slice at 22–26 is uppercased and prefixed with "0"; "00a1" becomes "000A1".
                String errCode = "0" + receivedData.substring(22, 26).toUpperCase();
                String highest = UnitUtils.mmTocm(receivedData.substring(26, 30));
                String baseHigh = UnitUtils.mmTocm(receivedData.substring(30, 34));

                User user = new User();
                user.setBleOrWifi(1);
                user.setSetHigh1(setHigh1);
                user.setSetHigh2(setHigh2);
                user.setSetHigh3(setHigh3);
                user.setDeskHigh(deskHigh);
                user.setErrCode(errCode);
                user.setHighest(highest);
                user.setBasicHigh(baseHigh);
                user.setSetNormalHigh1(setNormalHigh1);
                user.setSetNormalHigh2(setNormalHigh2);
                user.setSetNormalHigh3(setNormalHigh3);

                // Slice 34–38: "0001" sets unit 0, "0002" sets unit 1, and any other value leaves
                // the unit unset.
                String unit = receivedData.substring(34, 38);
                if (unit.equals("0001")) {
                    user.setUnit(0);
                } else if (unit.equals("0002")) {
                    user.setUnit(1);
                }
                AuthManager.getInstance().setUser(user);

                // UI updates and the screen change must run on the main thread; this activity
                // finishes once the next one is started.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        Utils.toast(R.string.connected);
                        AuthManager.getInstance().getUser().setConnectName(wifiDevice.getDeviceName());
                        AuthManager.getInstance().getUser().setConnectState(true);
                        Intent intent = new Intent(WiFiControllerListActivity.this, WifiDeskControllerActivity.class);
                        intent.putExtra(ConstantsCommon.wifiDevice, wifiDevice);
                        startActivity(intent);
                        finish();
                    }
                });
            }

        } catch (Exception e) {
            // Any parse failure is printed and the reply is dropped, so the loading dialog stays
            // until another reply or a disconnect.
            e.printStackTrace();
        }
    }

    /**
     * Polls the controller on mHandler. run() sends and reschedules itself, start() schedules
     * without sending, and stop() removes any pending post.
     */
    private class SendDataTask implements Runnable {
        @Override
        public void run() {
            WifiTaskCenter.sharedCenter().send(Utils.sendData("010320010008"));
            // The null check ends the loop once onDestroy has cleared mHandler.
            if (mHandler != null) {
                mHandler.postDelayed(this, 1000);
            }
        }

        public void start() {
            if (mHandler != null) {
                mHandler.postDelayed(this, 1000);
            }
        }

        public void stop() {
            if (mHandler != null) {
                mHandler.removeCallbacks(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels discovery if it has not started yet; once started, the client is stopped below.
        AppContext.getInstance().getHandler().removeCallbacks(mStartDiscovery);
        if (mAnidraw != null) {
            mAnidraw.stop();
            mAnidraw = null;
        }
        // Must come before mHandler is cleared, since stop() uses mHandler to remove the pending
        // post.
        if (mSendDataTask != null) {
            mSendDataTask.stop();
            mSendDataTask = null;
        }
        if (mHandler != null) {
            mHandler = null;
        }
        // Errors from stopSelf are printed, and the reference is cleared in finally either way.
        if (broadCastUdpClient != null) {
            try {
                broadCastUdpClient.stopSelf();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                broadCastUdpClient = null;
            }
        }
    }

}
