/*
 * Connects to the BLE desk controller named in the launching intent, shows two controller
 * fragments as tabs, and turns the controller's replies into fields on the AuthManager user and
 * EventBus events. The path runs from onCreate to initData, which builds a BleUtility with
 * userCallback and calls connectBle after 400 ms. startReConnect opens the port and starts
 * ProgressTask as a ten-tick timeout. When the port opens, didOpenPort cancels that timeout, sends
 * two commands and starts SendDataTask, which polls every second. Each reply goes to
 * didPackageReceived, which hex-encodes it and dispatches on its prefix; a failed open or a closed
 * port ends in the reconnect dialog. initView must run before initData, because setBleName sets
 * the bluetoothDevice that the port is built from.
 */
package com.norverio.econtrol.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.R;
import com.norverio.econtrol.bean.User;
import com.norverio.econtrol.ble.BleUtility;
import com.norverio.econtrol.ble.BluetoothManager;
import com.norverio.econtrol.event.BleSendDataEvent;
import com.norverio.econtrol.event.ConnectStatusEvent;
import com.norverio.econtrol.event.DataChangeEvent;
import com.norverio.econtrol.event.OfficeFragment1Event;
import com.norverio.econtrol.event.SiteNoticeTimeEvent;
import com.norverio.econtrol.event.UnitChangeEvent;
import com.norverio.econtrol.event.VoiceStatusEvent;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.sp.AppSharedPreference;
import com.norverio.econtrol.ui.adapter.TabFragmentAdapter;
import com.norverio.econtrol.ui.fragment.BleDeskControllerFragment;
import com.norverio.econtrol.ui.fragment.BlePostureControllerFragment;
import com.norverio.econtrol.ui.voice.activity.VoiceAllActivity;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.utils.ConstantsCommon;
import com.norverio.econtrol.utils.NotificationUtils;
import com.norverio.econtrol.utils.UnitUtils;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.utils.alarm.Alarm;
import com.norverio.econtrol.widget.DirectionControlView;
import com.norverio.econtrol.widget.LineAlertDialog;
import com.norverio.econtrol.widget.UnScrollableViewPager;
import com.norverio.econtrol.widget.rxdialog.RxDialogShapeLoading;
import com.norverio.econtrol.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered on EventBus from onCreate until onDestroy; its four subscriber methods run on the
 * main thread.
 */
public class BleDeskMainActivity extends BaseActivity {

    /**
     * Request code sent with the system prompt that asks to turn Bluetooth on in onResume.
     */
    private static final int REQUEST_ENABLE_BT = 11;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.tv_title_exit)
    TextView tvTitleExit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subTitle)
    TextView tvSubTitle;
    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.iv_action_2)
    ImageView ivAction2;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.li_top)
    LinearLayout liTop;
    @BindView(R.id.viewpager)
    UnScrollableViewPager viewpager;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.rl_lock)
    RelativeLayout rlLock;
    @BindView(R.id.view_lock)
    DirectionControlView viewLock;
    @BindView(R.id.rl_lock_view)
    RelativeLayout rlLockView;
    /**
     * Read from the intent extra with a default of 0 and handed back to ConnectTypeActivity when
     * the user confirms a disconnect.
     */
    private int deviceType;
    private LineAlertDialog myAlertDialog;


    /**
     * Parallel to tabIcon and to fragmentList by tab position; its length of two sets how many
     * tabs initView creates.
     */
    private int[] tabTitle = new int[]{R.string.desk, R.string.standing_Sitting};
    private int[] tabIcon = new int[]{R.drawable.tab_desk, R.drawable.tab_posture};
    private List<Fragment> fragmentList = new ArrayList<>();


    /**
     * Set by VoiceStatusEvent; while true, onPause leaves the polling task running.
     */
    private boolean voiceStarting;
    /**
     * Lets onRequestPermissionsResult launch the voice screen at most once for each instance of
     * this activity.
     */
    private boolean hasPermissions;
    private BleDeskControllerFragment bleDeskControllerFragment;
    private BlePostureControllerFragment blePostureControllerFragment;

    /**
     * Height in the current display unit; stays "0" until the first height reply arrives.
     */
    private String mHeight = "0";
    /**
     * Static, so other classes read the last height in millimetres that didPackageReceived or
     * changeUnit stored.
     */
    public static String mMm = "0";
    /**
     * True from startReConnect until a failed open or a close; onResume restarts polling only
     * while it is true.
     */
    private boolean isConnect;
    /**
     * Used only by ProgressTask; its stop clears every callback on this handler, so nothing else
     * may be posted here.
     */
    private Handler bleHandler;
    private BluetoothDevice bluetoothDevice;
    private BleUtility bleUtil;
    /**
     * Set only by a successful didOpenPort and cleared by didClosePort; connectBle and
     * ProgressTask read it to decide whether to close the port.
     */
    private boolean isPortOpen = false;
    /**
     * Nulled whenever it is dismissed, so the next showMyLoading builds a fresh dialog with the
     * new text.
     */
    private RxDialogShapeLoading rxDialogShapeLoading;
    /**
     * A single reconnect dialog, reused by showFailDialog, which rebinds its buttons on each call.
     */
    private LineAlertDialog mAlertDialog;
    /**
     * Ticks counted by ProgressTask; a value of 10 means the connection attempt has timed out.
     */
    private int connectTime;
    private BluetoothAdapter mBluetoothAdapter;
    private ProgressTask mProgressTask;
    private SendDataTask mSendDataTask;
    /**
     * Built once in initData from bluetoothDevice and reused for every reconnect; connectBle does
     * nothing while it is null.
     */
    private BleUtility.blePort mSelectedPort;
    /**
     * mWarning and the static height fields below hold copies of the last parsed reply, shared
     * with other classes; mWarning is the upper-cased status passed to Utils.checkError.
     */
    public static String mWarning;
    public static String mHighest = "0";
    public static String mSet1 = "0";
    public static String mSet2 = "0";
    public static String mSet3 = "0";
    public static String mMinHeight = "0";


    /**
     * Stores the device and the type as extras: onCreate reads the type, and setBleName reads the
     * device.
     */
    public static void launch(Activity activity, BluetoothDevice device, int type) {
        Intent intent = new Intent(activity, BleDeskMainActivity.class);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        intent.putExtra(ConstantsCommon.CONNECT_DEVICE_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_desk);
        // Binding has to happen before initView and initListener touch the bound views.
        ButterKnife.bind(this);
        deviceType = getIntent().getIntExtra(ConstantsCommon.CONNECT_DEVICE_TYPE, 0);
        EventBus.getDefault().register(this);
        // The calls that follow must keep this order. initUserData installs the user that
        // setBleName writes into during initView. initView sets bluetoothDevice, which initData
        // then wraps in a port.
        getNotification();
        initUserData();
        initView();
        initData();
        initListener();

    }

    /**
     * Clears every notification only when the intent's "what" extra equals 10; without the extra
     * the default of 0 leaves them alone.
     */
    private void getNotification() {
        int key = getIntent().getIntExtra("what", 0);
        AppLog.d("收到提醒通知:" + key);
        if (key == 10) {
            cancelAllNotification();
        }
    }

    private void cancelAllNotification() {
        NotificationUtils notificationUtils = new NotificationUtils(this);
        notificationUtils.clearNotification();
    }

    /**
     * Replaces the AuthManager user with one whose heights are all "0", matching the defaults of
     * the static fields, so every connection starts from a blank record until the first reply
     * fills it in.
     */
    private void initUserData() {
        User user = new User();
        user.setBleOrWifi(0);
        user.setSetHigh1("0");
        user.setSetHigh2("0");
        user.setSetHigh3("0");
        user.setDeskHigh("0");
        user.setHighest("0");
        user.setBasicHigh("0");
        user.setHighNormal("0");
        AuthManager.getInstance().setUser(user);
    }

    /**
     * Creates the timeout handler and the BLE utility, then waits 400 ms on the app-wide handler
     * before the first connect.
     */
    private void initData() {
        bleHandler = new Handler();
        bleUtil = new BleUtility(this, userCallback);
        mSelectedPort = bleUtil.new blePort(bluetoothDevice);
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                connectBle();
            }
        }, 400);
    }

    /**
     * The first tab added to a TabLayout becomes selected before the listener below is registered,
     * so onTabSelected does not run for it; getTabView styles position 0 as selected by hand
     * instead.
     */
    private void initView() {
        tvTitle.setText(R.string.desk);
        ivAction2.setImageResource(R.drawable.ic_set_icon);
        setBleName();
        if (bleDeskControllerFragment == null) {
            bleDeskControllerFragment = new BleDeskControllerFragment();
        }
        if (blePostureControllerFragment == null) {
            blePostureControllerFragment = new BlePostureControllerFragment();
        }

        fragmentList.add(bleDeskControllerFragment);
        fragmentList.add(blePostureControllerFragment);

        for (int i = 0; i < tabTitle.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(getTabView(i));
            tabLayout.addTab(tab);
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewpager.setScanScroll(false);
        viewpager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragmentList));
        // Keeps the tab strip in step with the pager; the listener below drives the pager from tab
        // taps.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false switches pages without the scroll animation.
                viewpager.setCurrentItem(tab.getPosition(), false);
                AppLog.d("onTabSelected:" + tab.getPosition());
                View itemView = tab.getCustomView();
                itemView.findViewById(R.id.iv_tab).setSelected(true);
                ((TextView) itemView.findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.color_black));
                tvTitle.setText(tabTitle[tab.getPosition()]);
                // Lets the fragment that just became visible refresh its state from the device.
                changeModeSet(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppLog.d("onTabUnselected:" + tab.getPosition());
                View itemView = tab.getCustomView();
                itemView.findViewById(R.id.iv_tab).setSelected(false);
                ((TextView) itemView.findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.text_search_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewpager.setCurrentItem(0, false);
    }

    /**
     * Position 0 refreshes the desk fragment; every other position refreshes the posture fragment.
     * Null checks cover calls made before initView creates the fragments.
     */
    private void changeModeSet(int position) {
        if (position == 0) {
            if (bleDeskControllerFragment != null) {
                bleDeskControllerFragment.initBlePositionType();
            }
        } else {
            if (blePostureControllerFragment != null) {
                blePostureControllerFragment.initBleStandType();
            }
        }
    }

    private View getTabView(int position) {
        // Inflated with no parent because the tab takes ownership of the view through
        // setCustomView.
        View view = LayoutInflater.from(this).inflate(R.layout.view_tab_item, null);
        ImageView tabIcon = view.findViewById(R.id.iv_tab);
        TextView tabText = view.findViewById(R.id.tv_tab);
        tabIcon.setImageResource(this.tabIcon[position]);
        tabText.setText(this.tabTitle[position]);
        if (position == 0) {
            tabIcon.setSelected(true);
            tabText.setTextColor(getResources().getColor(R.color.color_black));
        } else {
            tabIcon.setSelected(false);
            tabText.setTextColor(getResources().getColor(R.color.text_search_gray));
        }
        return view;
    }


    /**
     * If the port is already open, this only closes it. Otherwise it starts a new connection
     * attempt on mSelectedPort, and does nothing when no port was built.
     */
    private void connectBle() {
        if (isPortOpen) {
            bleUtil.closePort();
        } else {
            if (mSelectedPort != null) {
                startReConnect();
            }
        }
    }

    /**
     * On the first attempt, ProgressTask.run executes at once and counts tick 1, so the timeout
     * hits 10 ticks after about 9 s. Later attempts use start, which waits 1 s before tick 1, so
     * they time out after about 10 s.
     */
    private void startReConnect() {
        isConnect = true;
        connectTime = 0;
        AppLog.d("startReConnect=");
        bleUtil.openPort(mSelectedPort);
        showMyLoading(getString(R.string.connecting));
        if (mProgressTask == null) {
            mProgressTask = new ProgressTask();
            mProgressTask.run();
        } else {
            mProgressTask.start();
        }
        connectTime = 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.d("BleMainActivity,onStart");
        cancelAllNotification();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.d("BleMainActivity,onResume");
        // The adapter is fetched again on every resume. A device with no adapter, or with
        // Bluetooth off, gets the system enable prompt.
        final android.bluetooth.BluetoothManager bluetoothManager = (android.bluetooth.BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        // Calling stop before start removes any pending run, so only one polling chain is left
        // when polling resumes after a pause.
        if (mSendDataTask != null && isConnect) {
            mSendDataTask.stop();
            mSendDataTask.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same command is also sent by showFailDialog and as the first lock command. An
        // exception from the write is printed and ignored, so the pause still goes on.
        try {
            bleUtil.writePort(Utils.sendData("010610010002"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Polling stops on pause unless the voice screen has been flagged as running.
        if (mSendDataTask != null && !voiceStarting) {
            mSendDataTask.stop();
        }
    }

    /**
     * Handed to BleUtility in initData; its open, close and receive callbacks drive the connection
     * state, the timeout and polling.
     */
    private BleUtility.IACSUtilityCallback userCallback = new BleUtility.IACSUtilityCallback() {


        @Override
        public void utilReadyForUse() {

        }

        @Override
        public void didFoundPort(BleUtility.blePort newPort) {
            AppLog.d("发现端口" + newPort);
        }

        @Override
        public void didFinishedEnumPorts() {
            AppLog.d("完成了端口");
        }

        @Override
        public void didOpenPort(final BleUtility.blePort port, final Boolean connected) {
            AppLog.d("端口是否打开： " + connected);

            // On success the timeout is cancelled right away. The UI thread marks the user
            // connected and then posts three steps on the app handler: a read command at 300 ms, a
            // second command at 700 ms, and the start of polling plus a refresh of the visible tab
            // at 800 ms.
            if (connected) {
                isPortOpen = true;
                if (mProgressTask != null) {
                    mProgressTask.stop();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isConnect = true;
                        AuthManager.getInstance().getUser().setConnectState(true);
                        updateConnectUi(true);
                        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bleUtil.writePort(Utils.sendData("010320010008"));
                            }
                        }, 300);
                        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bleUtil.writePort(Utils.sendData("010610060001"));
                            }
                        }, 700);
                        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A new task sends its first poll at once; an existing task
                                // restarted with start waits a full second before polling.
                                if (mSendDataTask == null) {
                                    mSendDataTask = new SendDataTask();
                                    mSendDataTask.run();
                                } else {
                                    mSendDataTask.start();
                                }
                                changeModeSet(viewpager.getCurrentItem());
                            }
                        }, 800);
                    }
                });
                // Runs on the callback's own thread, without waiting for the runnable posted
                // above.
                dismissMyLoading();
                Alarm.getInstance().startAlarm();

            } else {
                // A failed open stops both the timeout and the poll and closes the loading before
                // the reconnect dialog appears, so nothing fires or stays behind it.
                dismissMyLoading();
                isConnect = false;
                AuthManager.getInstance().getUser().setConnectState(false);
                Alarm.getInstance().stopAlarmService();
                updateConnectUi(false);
                if (mProgressTask != null) {
                    mProgressTask.stop();
                }
                if (mSendDataTask != null) {
                    mSendDataTask.stop();
                }
                showFailDialog();
            }
        }

        @Override
        public void didClosePort(BleUtility.blePort port) {

            // Turns Bluetooth back on if it was switched off, then resets everything the failure
            // branch of didOpenPort resets, including stopping the timeout and polling and showing
            // the reconnect dialog.
            if (!BluetoothManager.isBluetoothEnabled()) {
                BluetoothManager.turnOnBluetooth();
            }
            dismissMyLoading();
            isPortOpen = false;
            if (mProgressTask != null) {
                mProgressTask.stop();
            }
            isConnect = false;
            AuthManager.getInstance().getUser().setConnectState(false);
            showFailDialog();
            if (mSendDataTask != null) {
                mSendDataTask.stop();
            }
            updateConnectUi(false);
            Alarm.getInstance().stopAlarmService();
        }

        @Override
        public void didPackageReceived(BleUtility.blePort port, byte[] data) {
            // Each byte is masked to 0..255 and padded with a leading zero when it is 15 or less,
            // so every byte becomes exactly two lowercase hex digits; for example, bytes 0x01 and
            // 0x0A give "010a".
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < data.length; j++) {
                int v = data[j] & 0xFF;
                if (v <= 15) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            try {
                String receivedData = sb.toString().replace("null", "").replace(" ", "");
                AppLog.d("收到：" + receivedData);
                // A reply shorter than 6 characters, meaning fewer than 3 bytes, is only logged
                // and then dropped.
                if (receivedData.length() < 6) {
                    AppLog.d("垃圾数据：" + receivedData);
                } else {
                    // For this prefix the height comes from changeUnit and the status from
                    // characters 10 to 14. A reply shorter than 14 characters throws inside
                    // substring, the outer catch takes it, and neither the error check nor
                    // DataChangeEvent(1) happens.
                    if (receivedData.substring(0, 6).equals("010304")) {
                        changeUnit(receivedData);
                        AppLog.d("mReceivedData,高度=" + mHeight + ";" + mMm);
                        AppLog.d("mReceivedData,状态=" + receivedData.substring(10, 14));
                        mWarning = receivedData.substring(10, 14).toUpperCase();
                        EventNotice(mWarning);
                        EventBus.getDefault().post(new DataChangeEvent(1));

                    } else {
                        AppLog.d("mReceivedData,receivedData=》" + receivedData);
                        // The 8-character prefix is checked first, so a reply of 6 or 7 characters
                        // throws here, is caught, and skips DataChangeEvent(2).
                        if (receivedData.substring(0, 8).equals("01032008")) {
                            AppLog.d("mReceivedData,单位设定：" + receivedData.substring(9, 12));
                        } else if (receivedData.substring(0, 6).toUpperCase().equals("010310")) {
                            String set1 = receivedData.substring(6, 10);
                            String set2 = receivedData.substring(10, 14);
                            String set3 = receivedData.substring(14, 18);

                            mSet1 = UnitUtils.mmTocm(receivedData.substring(6, 10));
                            mSet2 = UnitUtils.mmTocm(receivedData.substring(10, 14));
                            mSet3 = UnitUtils.mmTocm(receivedData.substring(14, 18));
                            mHeight = UnitUtils.mmTocm(receivedData.substring(18, 22));
                            mMm = UnitUtils.hexTomm(receivedData.substring(18, 22));
                            mWarning = receivedData.substring(22, 26).toUpperCase();
                            mHighest = UnitUtils.mmTocm(receivedData.substring(26, 30));
                            mMinHeight = UnitUtils.mmTocm(receivedData.substring(30, 34));
                            AppLog.d("setBasicHigh,receivedData=》" + mHighest);
                            AppLog.d("setBasicHigh,receivedData=》" + mMinHeight);
                            AuthManager.getInstance().getUser().setSetNormalHigh1(set1);
                            AuthManager.getInstance().getUser().setSetNormalHigh2(set2);
                            AuthManager.getInstance().getUser().setSetNormalHigh3(set3);
                            AuthManager.getInstance().getUser().setSetHigh1(mSet1);
                            AuthManager.getInstance().getUser().setSetHigh2(mSet2);
                            AuthManager.getInstance().getUser().setSetHigh3(mSet3);
                            AuthManager.getInstance().getUser().setDeskHigh(mHeight);
                            AuthManager.getInstance().getUser().setErrCode(mWarning);
                            AuthManager.getInstance().getUser().setHighest(mHighest);
                            AuthManager.getInstance().getUser().setBasicHigh(mMinHeight);
                            AuthManager.getInstance().getUser().setHighNormal(mMm);
                            // Passing type 1 stores the unit without posting an event; this branch
                            // posts UnitChangeEvent("1") itself once the error check has run.
                            setUnitChange(1, receivedData, 34, 38);

                            EventNotice(mWarning);
                            EventBus.getDefault().post(new UnitChangeEvent("1"));
                            AppLog.d("mReceivedData,读取初始化信息=" + set1 + ";" + set2 + ";" + set3 + ";" + mSet1 + ";" + mSet2 + ";" + mSet3 + ";" + mHeight + ";" + "0" + mWarning + ";" + mHighest + ";" + mMinHeight + ";" + receivedData.substring(34, 38));
                        } else if (receivedData.substring(0, 8).equals("01062001")) {
                            AuthManager.getInstance().getUser().setSetNormalHigh1(receivedData.substring(8, 12));
                            AuthManager.getInstance().getUser().setSetHigh1(UnitUtils.mmTocm(receivedData.substring(8, 12)));
                            EventBus.getDefault().post(new OfficeFragment1Event(1));
                            AppLog.d("mReceivedData,写入设置1信息=" + receivedData.substring(8, 12));
                        } else if (receivedData.substring(0, 8).equals("01062002")) {
                            AuthManager.getInstance().getUser().setSetNormalHigh2(receivedData.substring(8, 12));
                            AuthManager.getInstance().getUser().setSetHigh2(UnitUtils.mmTocm(receivedData.substring(8, 12)));
                            EventBus.getDefault().post(new OfficeFragment1Event(2));
                            AppLog.d("mReceivedData,写入高度2信息=" + receivedData.substring(8, 12));
                        } else if (receivedData.substring(0, 8).equals("01062003")) {
                            AuthManager.getInstance().getUser().setSetNormalHigh3(receivedData.substring(8, 12));
                            AuthManager.getInstance().getUser().setSetHigh3(UnitUtils.mmTocm(receivedData.substring(8, 12)));
                            EventBus.getDefault().post(new OfficeFragment1Event(3));
                            AppLog.d("mReceivedData,写入高度3信息=" + receivedData.substring(8, 12));
                        } else if ("01062008".equals(receivedData.substring(0, 8))) {
                            // Passing type 2 makes setUnitChange post UnitChangeEvent("") after
                            // storing the unit.
                            setUnitChange(2, receivedData, 8, 12);
                        } else if (receivedData.substring(0, 6).equals("010302")) {
                            AppLog.d("mReceivedData,receivedData=" + receivedData.substring(6, 10));
                            // Only "0000" turns the switch off and "0001" turns it on; any other
                            // value leaves it unchanged. This differs from the next branch, where
                            // anything other than "0000" counts as on.
                            if ("0000".equals(receivedData.substring(6, 10))) {
                                AuthManager.getInstance().getUser().setLowPowerSwitch(false);
                                AppLog.d("mReceivedData,低功耗关=》");
                            } else if ("0001".equals(receivedData.substring(6, 10))) {
                                AppLog.d("mReceivedData,低功耗开=》");
                                AuthManager.getInstance().getUser().setLowPowerSwitch(true);
                            }
                        } else if ("01064003".equals(receivedData.substring(0, 8))) {
                            if ("0000".equals(receivedData.substring(8, 12))) {
                                AppLog.d("mReceivedData,低功耗关1=》");
                                AuthManager.getInstance().getUser().setLowPowerSwitch(false);
                            } else {
                                AppLog.d("mReceivedData,低功耗开1=》");
                                AuthManager.getInstance().getUser().setLowPowerSwitch(true);
                            }
                        } else if (receivedData.substring(0, 6).equals("01030a") && 8 * 3 + 6 == receivedData.length()) {//灵敏度参数
                            AuthManager.getInstance().getUser().setUpOrDownSensitivity(receivedData);
                            AppLog.d("mReceivedData,灵敏度=》" + receivedData);
                        } else if ("0106100a00014a72".equals(receivedData)) {
                            AuthManager.getInstance().getUser().setUpCollisionSensitivity(1);
                        } else if ("0106100a00027a11".equals(receivedData)) {
                            AuthManager.getInstance().getUser().setUpCollisionSensitivity(2);
                        } else if ("0106100a00036a30".equals(receivedData)) {
                            AuthManager.getInstance().getUser().setUpCollisionSensitivity(3);
                        } else if ("0106100900011322".equals(receivedData)) {
                            AuthManager.getInstance().getUser().setDownCollisionSensitivity(1);
                        } else if ("0106100900022341".equals(receivedData)) {
                            AuthManager.getInstance().getUser().setDownCollisionSensitivity(2);
                        } else if ("0106100900033360".equals(receivedData)) {
                            AuthManager.getInstance().getUser().setDownCollisionSensitivity(3);
                        } else if ("010610010004EA26".equals(receivedData.toUpperCase())) {
                            AppLog.d("mReceivedData,还原高度=》");
                        }
                        // Posted for every reply that reaches this branch, including replies that
                        // no branch above recognised.
                        EventBus.getDefault().post(new DataChangeEvent(2));
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // A failed send is only logged; nothing retries it.
        @Override
        public void didPackageSended(boolean success) {
            if (!success) {
                AppLog.d("mReceivedData,send data error");
            }

        }

        @Override
        public void heartbeatDebug() {

        }

    };

    /**
     * A polling loop on the app-wide handler. run writes one read command and reposts itself after
     * 1000 ms; start schedules the first run after 1000 ms; stop removes only this runnable, so
     * other delayed writes on that handler still go out. A start while a chain is already pending
     * would run two chains, which is why onResume calls stop first.
     */
    private class SendDataTask implements Runnable {
        @Override
        public void run() {
            bleUtil.writePort(Utils.sendData("010320040002"));
            // Only the repost is guarded against a null handler; the write above happens
            // regardless.
            if (AppContext.getInstance().getHandler() != null) {
                AppContext.getInstance().getHandler().postDelayed(SendDataTask.this, 1000);
            }
        }

        public void start() {
            AppContext.getInstance().getHandler().postDelayed(SendDataTask.this, 1000);
        }

        public void stop() {
            AppContext.getInstance().getHandler().removeCallbacks(SendDataTask.this);
        }
    }


    /**
     * The connection timeout. Each run adds one tick and, on the tenth, gives up: it stops, closes
     * the port if it is open, removes the loading dialog and shows the reconnect dialog. stop
     * resets the count and clears every message on bleHandler.
     */
    private class ProgressTask implements Runnable {
        @Override
        public void run() {
            connectTime++;
            AppLog.d("连接状态：" + isConnect + ",连接时间=" + connectTime);
            if (connectTime == 10) {
                stop();
                if (isPortOpen) {
                    bleUtil.closePort();
                }
                dismissMyLoading();
                showFailDialog();
            } else {
                bleHandler.postDelayed(ProgressTask.this, 1000);
            }
        }

        public void start() {
            bleHandler.postDelayed(ProgressTask.this, 1000);
        }

        public void stop() {
            connectTime = 0;
            bleHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reads the three hex digits at characters 7 to 10. Unit 1 converts them with hexToInch, and
     * any other unit with mmTocm. The millimetre copy is taken the same way either time, and both
     * values are written to the user.
     */
    private void changeUnit(String receivedData) {
        if (AuthManager.getInstance().getUser().getUnit() == 1) {//英寸
            mHeight = UnitUtils.hexToInch(receivedData.substring(7, 10));
            mMm = UnitUtils.hexTomm(receivedData.substring(7, 10));
        } else {
            mHeight = UnitUtils.mmTocm(receivedData.substring(7, 10));
            mMm = UnitUtils.hexTomm(receivedData.substring(7, 10));
        }
        AuthManager.getInstance().getUser().setDeskHigh(mHeight);
        AuthManager.getInstance().getUser().setHighNormal(mMm);
    }


    /**
     * Hands the status code to Utils.checkError with this activity as context.
     */
    private void EventNotice(String code) {
        Utils.checkError(this, code);
    }

    /**
     * "0001" sets unit 0 and "0002" sets unit 1; any other value keeps the current unit. Only type
     * 2 posts a UnitChangeEvent.
     */
    private void setUnitChange(int type, String receivedData, int index1, int index2) {
        if (receivedData.substring(index1, index2).equals("0001")) {//cm
            AuthManager.getInstance().getUser().setUnit(0);
            AppLog.d("mReceivedData,单位设定2：cm");
        } else if (receivedData.substring(index1, index2).equals("0002")) {
            AuthManager.getInstance().getUser().setUnit(1);
            AppLog.d("mReceivedData,单位设定2：Inch");
        }
        if (type == 2) {
            AppLog.d("initSetData,setUnitChange");
            EventBus.getDefault().post(new UnitChangeEvent(""));
        }
    }

    /**
     * Of all the gestures on the lock control, only an upward slide does anything: it hides the
     * lock overlay and unlocks the desk.
     */
    private void initListener() {
        viewLock.setControlStateListener(new DirectionControlView.DirectionControlListener() {
            @Override
            public void singleClick() {

            }

            @Override
            public void longClick() {

            }

            @Override
            public void doubleClick() {

            }

            @Override
            public void upSlide() {
                showLock(false);
                lockDevice(false);
            }

            @Override
            public void downSlide() {

            }

            @Override
            public void leftSlide() {

            }

            @Override
            public void rightSlide() {

            }
        });

    }

    /**
     * rl_lock_view has a click handler that does nothing, so taps on the lock overlay are taken by
     * it and go no further.
     */
    @OnClick({R.id.iv_action_2, R.id.rl_lock_view, R.id.rl_lock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_action_2:
                SettingActivity.launch(this, 0);
                break;
            case R.id.rl_lock_view:
                break;
            case R.id.rl_lock:
                showLock(true);
                lockDevice(true);
                break;
        }
    }

    /**
     * Shows either the lock overlay or the lock button and hides the other, so exactly one of them
     * is visible.
     */
    private void showLock(boolean isLock) {
        if (isLock) {
            rlLockView.setVisibility(View.VISIBLE);
            rlLock.setVisibility(View.GONE);
        } else {
            rlLockView.setVisibility(View.GONE);
            rlLock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Locking stops polling first, then sends five commands at 0, 200, 400, 600 and 900 ms so the
     * writes are spread out. Unlocking restarts polling, which sends its first poll after 1 s, and
     * sends the same command that didOpenPort sends at 700 ms.
     */
    public void lockDevice(boolean isLock) {
        if (isLock) {
            if (mSendDataTask != null) {
                mSendDataTask.stop();
            }
            bleUtil.writePort(Utils.sendData("010610010002"));
            AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bleUtil.writePort(Utils.sendData("010610020002"));
                }
            }, 200);
            AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bleUtil.writePort(Utils.sendData("010610030002"));
                }
            }, 400);
            AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bleUtil.writePort(Utils.sendData("010610040002"));
                }
            }, 600);
            AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bleUtil.writePort(Utils.sendData("010610060000"));
                }
            }, 900);
        } else {
            if (mSendDataTask != null) {
                mSendDataTask.start();
            }
            bleUtil.writePort(Utils.sendData("010610060001"));
        }
    }

    /**
     * A dialog that exists but is hidden is shown again with its earlier text, and key is ignored.
     * In every other case a new dialog that cannot be cancelled is built with key as its text.
     */
    public void showMyLoading(String key) {
        if (rxDialogShapeLoading != null && !rxDialogShapeLoading.isShowing()) {
            rxDialogShapeLoading.show();
        } else {
            rxDialogShapeLoading = new RxDialogShapeLoading(this);
            rxDialogShapeLoading.setCanceledOnTouchOutside(false);
            rxDialogShapeLoading.setCancelable(false);
            rxDialogShapeLoading.setLoadingText(key);
            rxDialogShapeLoading.show();
        }
    }

    public void dismissMyLoading() {
        // Clearing the reference after dismissing means the next showMyLoading builds a new dialog
        // with the text it is given.
        if (rxDialogShapeLoading != null && rxDialogShapeLoading.isShowing()) {
            rxDialogShapeLoading.dismiss();
            rxDialogShapeLoading = null;
        }
    }

    private void showFailDialog() {
        // The write happens before the dialog is built, each time the dialog is shown, whether the
        // connection failed, closed or timed out.
        bleUtil.writePort(Utils.sendData("010610010002"));
        AppLog.d("showFailDialog,sendData:010610010002");
        if (mAlertDialog == null) {
            mAlertDialog = new LineAlertDialog(this).builder();
        }
        mAlertDialog.setTitle(R.string.disconnected_connection);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setMsg(R.string.bluetooth_reconnect);
        mAlertDialog.setPositiveButton(R.string.connect, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reconnect goes through connectBle, which closes rather than reopens the port if
                // isPortOpen is still true.
                mAlertDialog.dismiss();
                connectBle();
            }
        });
        mAlertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
                // Cancel ends this activity instead of retrying the connection.
                finish();
            }
        });
        mAlertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the AuthManager user that initUserData installed, then stops both handler tasks
        // and nulls them, so no late run reaches a destroyed activity.
        AuthManager.getInstance().exit();
        dismissMyLoading();
        cancelAllNotification();
        if (mSendDataTask != null) {
            mSendDataTask.stop();
            mSendDataTask = null;
        }

        if (mProgressTask != null) {
            mProgressTask.stop();
            mProgressTask = null;
        }
        if (bleUtil != null) {
            // Shuts the utility down and closes the port, in that order, before the alarm stops
            // and EventBus unregisters.
            bleUtil.closeACSUtility();
            bleUtil.closePort();
        }

        Alarm.getInstance().stopAlarmService();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleSendDataEvent(BleSendDataEvent event) {
        // Lets other screens send to the desk by posting a BleSendDataEvent; its data string goes
        // through Utils.sendData to this activity's port.
        bleUtil.writePort(Utils.sendData(event.getData()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceStartEvent(VoiceStatusEvent event) {
        // onPause reads this flag to decide whether polling keeps running.
        voiceStarting = event.isStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSiteNoticeTimeEvent(SiteNoticeTimeEvent event) {
        // One dialog is built and reused for every sit reminder; each event sets its title,
        // message and button again and shows it.
        if (myAlertDialog == null) {
            myAlertDialog = new LineAlertDialog(this).builder();
        }
        myAlertDialog.setCanceledOnTouchOutside(false);
        myAlertDialog.setTitle(R.string.sit_notice)
                .setMsg(R.string.sit_long_alarm_content)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myAlertDialog.dismiss();
                    }
                }).show();
    }

    private void updateConnectUi(final boolean isConnect) {
        // The connection state reaches subscribers as a ConnectStatusEvent posted from the UI
        // thread, whatever thread the BLE callback came in on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ConnectStatusEvent(isConnect));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with a repeat count of 0, is caught and answered with the
        // disconnect prompt; repeated key events go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            showDisconnectNotice();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Confirming sends the user back to ConnectTypeActivity with the same device type and closes
     * this screen; the dialog comes from the base class.
     */
    public void showDisconnectNotice() {
        showNoticeDialog(R.string.hint, R.string.are_you_sure_you_want_to_disconnect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissNoticeDialog();
                ConnectTypeActivity.launch(BleDeskMainActivity.this, 0, deviceType);
                finish();
            }
        });
    }

    /**
     * Takes the device from the intent extra and stores it on the user. A non-empty name saved in
     * shared preferences under the device address wins; otherwise the device's own name is used.
     * If the extra is missing, getAddress throws and the catch only logs it, which leaves
     * bluetoothDevice null for initData.
     */
    public void setBleName() {
        try {
            bluetoothDevice = getIntent().getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            AuthManager.getInstance().getUser().setBluetoothDevice(bluetoothDevice);
            String bleName = AppSharedPreference.getBleName(bluetoothDevice.getAddress(), "");
            AppLog.d("bleName:" + bleName + ",getName:" + bluetoothDevice.getName());
            AuthManager.getInstance().getUser().setConnectName(bleName.isEmpty() ? bluetoothDevice.getName() : bleName);
        } catch (Exception e) {
            AppLog.e(e.toString());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppLog.d("requestCode:" + requestCode + ",permissions:" + permissions.toString() + ",grantResults:" + grantResults.toString());
        // Handles only request code 123 with a non-empty result. The first granted entry posts
        // VoiceStatusEvent(true) and opens the voice screen once; each denied entry shows a toast.
        // For example, results {granted, denied} give one launch and one toast.
        if (requestCode == 123 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (!hasPermissions) {
                        hasPermissions = true;
                        EventBus.getDefault().post(new VoiceStatusEvent(true));
                        VoiceAllActivity.launch(this);
                    }
                } else {
                    ToastUtils.showShort(R.string.please_give_permissions);
                }
            }
        }

    }

    /**
     * nowSet values 1 to 3 choose the memory height to compare against, and any other value does
     * nothing. For example, with SetHigh1 "72", a desk height of "73" clears nowSet and "74" keeps
     * it. Integer.parseInt throws NumberFormatException on any value that is not a plain integer,
     * and nothing here catches it.
     */
    public void resetNowSet() {
        AppLog.d("当前状态:" + AuthManager.getInstance().getUser().getNowSet() + ",记忆位置1：" + AuthManager.getInstance().getUser().getSetHigh1() + ",记忆位置2：" + AuthManager.getInstance().getUser().getSetHigh2() + ",记忆位置3：" + AuthManager.getInstance().getUser().getSetHigh3());
        // clear the memory position once the desk height is within 1 of it
        switch (AuthManager.getInstance().getUser().getNowSet()) {
            case 1:
                if (Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh1()) || Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh1()) - 1 || Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh1()) + 1) {
                    AuthManager.getInstance().getUser().setNowSet(0);
                }
                break;
            case 2:
                if (Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh2()) || Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh2()) - 1 || Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh2()) + 1) {
                    AuthManager.getInstance().getUser().setNowSet(0);
                }
                break;
            case 3:
                if (Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh3()) || Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh3()) - 1 || Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh3()) + 1) {
                    AuthManager.getInstance().getUser().setNowSet(0);
                }
                break;
        }
    }
}
