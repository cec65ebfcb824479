/*
 * Hosts the Wi-Fi desk control screen: it shows the desk's height, unit and notices, and has three
 * pages: two office pages and a voice page. WifiTaskCenter delivers the desk's frames to
 * receiveDataCallback, which picks a branch from the frame's prefix or whole text. Each branch
 * reads fixed hex offsets and stores the values in AuthManager's user and in public static fields,
 * then posts EventBus events and refreshes the height views on the UI thread. A SendDataTask chain
 * on mHandler sends a read frame every 800 ms. Locking stops that chain and upSlide on the lock
 * view restarts it, as do onResume and reconnects.
 */
package com.norverio.econtrol.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.R;
import com.norverio.econtrol.event.ChangePage;
import com.norverio.econtrol.event.DataChangeEvent;
import com.norverio.econtrol.event.OfficeFragment1Event;
import com.norverio.econtrol.event.UnitChangeEvent;
import com.norverio.econtrol.event.WifiState;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.ui.adapter.NoticeAdapter;
import com.norverio.econtrol.ui.fragment.VoiceFragment;
import com.norverio.econtrol.ui.fragment.WifiOfficePageFragment1;
import com.norverio.econtrol.ui.fragment.WifiOfficePageFragment2;
import com.norverio.econtrol.utils.BleLog;
import com.norverio.econtrol.utils.ConstantsCommon;
import com.norverio.econtrol.utils.UnitUtils;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.utils.alarm.Alarm;
import com.norverio.econtrol.widget.DirectionControlView;
import com.norverio.econtrol.widget.GoodAlertDialog;
import com.norverio.econtrol.widget.MyViewPager;
import com.norverio.econtrol.wifi.WifiDeviceBean;
import com.norverio.econtrol.wifi.WifiTaskCenter;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself with the shared WifiTaskCenter as receive, connect and disconnect callback, and
 * with EventBus for WifiState and ChangePage events.
 */
public class WifiDeskControllerActivity extends BaseActivity implements WifiTaskCenter.OnReceiveCallbackBlock, WifiTaskCenter.OnServerConnectedCallbackBlock, WifiTaskCenter.OnServerDisconnectedCallbackBlock {

    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.iv_action_2)
    ImageView ivAction2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_exit)
    TextView tvTitleExit;
    @BindView(R.id.connect_name)
    TextView connectName;
    @BindView(R.id.connect_status)
    TextView connectStatus;
    @BindView(R.id.iv_connect_type)
    ImageView ivConnectType;
    @BindView(R.id.rl_lock)
    RelativeLayout rl_lock;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.view_lock)
    DirectionControlView view_lock;
    @BindView(R.id.rl_lock_view)
    RelativeLayout rl_lock_view;
    @BindView(R.id.tv_hight)
    TextView tvHight;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.ll_bg_top)
    LinearLayout ll_bg_top;
    @BindView(R.id.tv_hight2)
    TextView tvHight2;
    @BindView(R.id.tv_unit2)
    TextView tvUnit2;
    @BindView(R.id.viewpager)
    MyViewPager viewpager;
    @BindView(R.id.rv_notice)
    RecyclerView rv_notice;

    /**
     * These public static values are written by receiveDataCallback, so every holder of the class
     * sees the last frame parsed by any instance.
     */
    public static String mSet1;
    public static String mSet2;
    public static String mSet3;
    public static String mMm;
    public static String mWarning;
    public static String mHighest;
    public static String mMinHight;

    /**
     * Created at the end of initViews and cleared in onDestroy; the polling chain and the first
     * delayed read both depend on it.
     */
    private Handler mHandler;

    private TabLayout mTabLayout;
    private MyViewPagerAdapter mAdapter;
    private MyViewPager mViewPager;

    /**
     * The order must match TAB_FRAGMENTS, because tab i shows the image at index i and page i is
     * the fragment at index i.
     */
    private final int TAB_IMGS[] = {
            R.drawable.office_selector_fragment_1, R.drawable.office_selector_fragment_2, R.drawable.office_selector_fragment_3};
    /**
     * initPage1 and initPage2 cast index 0 and index 1 to their page types, so reordering this
     * array breaks those casts.
     */
    private final Fragment TAB_FRAGMENTS[] = {
            new WifiOfficePageFragment1(), new WifiOfficePageFragment2(), new VoiceFragment()};
    /**
     * Fixes the pager's page count at 3, the length of TAB_IMGS.
     */
    private final int COUNT = TAB_IMGS.length;
    private String mHight;
    private boolean isLock;
    /**
     * Set from the launching intent, and cleared to null in onDestroy.
     */
    public static WifiDeviceBean wifiDeviceListBean;
    /**
     * Once true it stays true, so each instance shows the Wi-Fi disconnect dialog at most once.
     */
    private boolean isDisconnect;
    /**
     * Null until the first delayed read runs, 800 ms after initGetData; until then every
     * null-checked start or stop does nothing.
     */
    private SendDataTask mSendDataTask;
    /**
     * One instance, created with the argument 1, is reused for every data-change post.
     */
    private DataChangeEvent wifiDataChangeBean;
    private NoticeAdapter noticeAdapter;

    /**
     * Initialisation order matters: initViews creates mHandler, which initData needs through
     * initGetData, and listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desk_controller_main);
        ButterKnife.bind(this);
        // Registered before any WifiTaskCenter callbacks are attached; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        initListner();

        // Started here and again in ConnectedCallback; stopped in DisconnectedCallback and
        // onDestroy.
        Alarm.getInstance().startAlarm();
    }

    /**
     * Binds this activity to the singleton WifiTaskCenter and attaches the touch and lock-slide
     * listeners.
     */
    private void initListner() {
        // removeCallback on the shared center runs before this activity sets itself as receiver,
        // connected handler and disconnected handler.
        WifiTaskCenter.sharedCenter().removeCallback();
        WifiTaskCenter.sharedCenter().setReceivedCallback(this);
        WifiTaskCenter.sharedCenter().setConnectedCallback(this);
        WifiTaskCenter.sharedCenter().setDisconnectedCallback(this);
        view_lock.setControlStateListener(new DirectionControlView.DirectionControlListener() {
            @Override
            public void singleClick() {

            }

            @Override
            public void longClick() {

            }

            @Override
            public void doubleClick() {

            }

            // Only an upward slide acts. It resumes polling if the task exists, sends one frame
            // and swaps the lock view back for the lock button. This reverses what onViewClicked
            // does for the lock button.
            @Override
            public void upSlide() {
                isLock = false;
                if (mSendDataTask != null) {
                    mSendDataTask.start();
                }
                WifiTaskCenter.sharedCenter().send(Utils.sendData("010610060001"));
                rl_lock_view.setVisibility(View.GONE);
                rl_lock.setVisibility(View.VISIBLE);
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

        // Both touch handlers pass the current tab index to Utils.onTouchEvent.
        ll_bg_top.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.onTouchEvent(mTabLayout.getSelectedTabPosition(), v, event);
                // Returning true consumes every touch on the top background.
                return true;
            }
        });
        rv_notice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.onTouchEvent(mTabLayout.getSelectedTabPosition(), v, event);
                // Returning false lets the RecyclerView still handle the touch itself, so the list
                // keeps scrolling.
                return false;
            }
        });
    }

    /**
     * Functional description: 获取wifi信息
     */
    private void initData() {
        // Created before any frame arrives, because receiveDataCallback posts this same object.
        wifiDataChangeBean = new DataChangeEvent(1);
        // If the extra is missing, the bean stays null and the connection name keeps its layout
        // text.
        wifiDeviceListBean = (WifiDeviceBean) getIntent().getSerializableExtra(ConstantsCommon.wifiDevice);
        if (wifiDeviceListBean != null) {
            connectName.setText(wifiDeviceListBean.getDeviceName());
        }
        initGetData();
    }

    /**
     * Schedules the first read 800 ms ahead. If the task already exists, start cancels any pending
     * run before rescheduling, so a reconnect does not start a second chain.
     */
    private void initGetData() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSendDataTask == null) {
                    mSendDataTask = new SendDataTask();
                    // Calling run directly sends a read at once, and run itself schedules every
                    // later read.
                    mSendDataTask.run();
                } else {
                    mSendDataTask.start();
                }
            }
        }, 800);
    }

    /**
     * Sets up the title bar, the tabs and pager, and the notice list. mHandler must be assigned
     * here because initData runs next.
     */
    private void initViews() {

        ivAction1.setImageResource(R.drawable.filter_42_icon);
        ivAction2.setImageResource(R.drawable.set);
        tvTitle.setText(R.string.desk);

        mTabLayout = findViewById(R.id.tablayout);
        setTabs(mTabLayout, getLayoutInflater(), TAB_IMGS);
        mAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setAdapter(mAdapter);
        // The two listeners keep tab selection and pager position in step in both directions.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        rv_notice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        noticeAdapter = new NoticeAdapter(rv_notice);
        rv_notice.setAdapter(noticeAdapter);
        rv_notice.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The notice list starts hidden; showNotice and hideNotice switch it.
        rv_notice.setVisibility(View.GONE);

        initUnit();
        // Must stay in initViews before initData returns, because initGetData posts on it.
        mHandler = new Handler();

    }

    /**
     * A stored unit of 1 shows inches and any other value shows centimetres.
     */
    private void initUnit() {
        try {
            if (AuthManager.getInstance().getUser().getUnit() == 1) {
                tvUnit.setText(R.string.inch);
            } else {
                tvUnit.setText(R.string.cm);
            }
        } catch (Exception e) {
            // If reading the user's unit throws, the activity closes instead of showing a label.
            finish();
        }
    }

    /**
     * Adds one tab per image, each with an inflated custom view showing that image.
     */
    private void setTabs(TabLayout tabLayout, LayoutInflater inflater, int[] tabImgs) {
        for (int i = 0; i < tabImgs.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.tab_custom, null);
            tab.setCustomView(view);
            ImageView tabImg = view.findViewById(R.id.img_tab);
            tabImg.setImageResource(tabImgs[i]);
            tabLayout.addTab(tab);
        }
    }

    /**
     * openNotice and closeNotice only change the adapter's open flag. Visibility is handled
     * separately by showNotice and hideNotice.
     */
    public void openNotice() {
        noticeAdapter.setOpen(true);
    }

    public void closeNotice() {
        noticeAdapter.setOpen(false);
    }

    public void showNotice() {
        rv_notice.setVisibility(View.VISIBLE);
    }

    public void hideNotice() {
        rv_notice.setVisibility(View.GONE);
    }

    /**
     * The lock button or its layout locks; iv_action_1 asks to disconnect; iv_action_2 opens
     * settings with argument 0.
     */
    @OnClick({R.id.rl_lock, R.id.iv_lock, R.id.iv_action_1, R.id.iv_action_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_lock:
            case R.id.rl_lock:
                // Polling stops first, so no read frame is sent in between the frames that follow.
                isLock = true;
                if (mSendDataTask != null) {
                    mSendDataTask.stop();
                }
                WifiTaskCenter.sharedCenter().send(Utils.sendData("010610010002"));
                // The next frames go out 200, 400, 600 and 900 ms after the first, on the
                // application's handler, so stopping SendDataTask does not cancel them.
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WifiTaskCenter.sharedCenter().send(Utils.sendData("010610020002"));
                    }
                }, 200);
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WifiTaskCenter.sharedCenter().send(Utils.sendData("010610030002"));
                    }
                }, 400);
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WifiTaskCenter.sharedCenter().send(Utils.sendData("010610040002"));
                    }
                }, 600);
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WifiTaskCenter.sharedCenter().send(Utils.sendData("010610060000"));
                    }
                }, 900);
                // Shows the slide control that upSlide uses to leave the locked state.
                rl_lock_view.setVisibility(View.VISIBLE);
                rl_lock.setVisibility(View.GONE);
                break;
            case R.id.iv_action_1:
                showDisconnectNotice();
                break;
            case R.id.iv_action_2:
                SettingActivity.launch(this, 0);
                break;
        }
    }

    /**
     * Branches on the frame's leading characters or on its full text. Any substring past the
     * frame's end throws, the catch swallows it, and then no event is posted and the UI is not
     * refreshed.
     */
    @Override
    public void receiveDataCallback(String receivedData) {
        try {
            String subString;
            // Removes literal "null" text and spaces first, so every offset below counts hex
            // characters of the compacted frame.
            receivedData = receivedData.replace("null", "").replace(" ", "");
            // Frames shorter than 6 characters throw here and are dropped by the catch.
            subString = receivedData.substring(0, 6);
            //判断帧头返回值
            if (subString.equals("010304")) {
                //当前高度返回信息
                changeUnit(receivedData);
                // Takes characters 11 to 13 and prefixes them with "0" to make a four-character
                // code. This needs a frame of at least 14 characters; the height was read just
                // before from characters 7 to 9.
                mWarning = "0" + receivedData.substring(11, 14).toUpperCase();
                EventNotice(mWarning);
            } else if (receivedData.substring(0, 8).equals("01032008")) {
                //单位设定返回
                BleLog.d("mReceivedData", "单位设定：" + receivedData.substring(9, 12));
            } else if (receivedData.substring(0, 6).toUpperCase().equals("010310")) {
                //初始化时候收到的数据。
                String set1Temp = receivedData.substring(6, 10);// 1组高度代码（设定1）
                String set2Temp = receivedData.substring(10, 14);// 2组高度代码（设定2）
                String set3Temp = receivedData.substring(14, 18);// 3组高度代码（设定3）
                // Fields are four hex characters each: set heights at 6, 10 and 14, current height
                // at 18, warning at 22, highest at 26, lowest at 30, and unit at 34. The frame
                // must therefore be at least 38 characters long.
                mSet1 = UnitUtils.mmTocm(receivedData.substring(6, 10));
                mSet2 = UnitUtils.mmTocm(receivedData.substring(10, 14));
                mSet3 = UnitUtils.mmTocm(receivedData.substring(14, 18));
                mHight = UnitUtils.mmTocm(receivedData.substring(18, 22));
                mMm = UnitUtils.hexTomm(receivedData.substring(18, 22));
                mWarning = receivedData.substring(22, 26).toUpperCase();
                mHighest = UnitUtils.mmTocm(receivedData.substring(26, 30));
                mMinHight = UnitUtils.mmTocm(receivedData.substring(30, 34));

                // Raw codes and converted values are both kept on the user. Sets 1 to 3 are stored
                // in both forms, and the current height as a converted value and through hexTomm.
                AuthManager.getInstance().getUser().setSetNormalHigh1(set1Temp);
                AuthManager.getInstance().getUser().setSetNormalHigh2(set2Temp);
                AuthManager.getInstance().getUser().setSetNormalHigh3(set3Temp);
                AuthManager.getInstance().getUser().setSetHigh1(mSet1);
                AuthManager.getInstance().getUser().setSetHigh2(mSet2);
                AuthManager.getInstance().getUser().setSetHigh3(mSet3);
                AuthManager.getInstance().getUser().setDeskHigh(mHight);
                AuthManager.getInstance().getUser().setErrCode(mWarning);
                AuthManager.getInstance().getUser().setHighest(mHighest);
                AuthManager.getInstance().getUser().setBasicHigh(mMinHight);
                AuthManager.getInstance().getUser().setHighNormal(mMm);


                // State 1 updates the stored unit from characters 34 to 37 without posting
                // UnitChangeEvent.
                setUnitChange(1, receivedData, 34, 38);

                EventNotice(mWarning);
                Log.d("mReceivedData", "读取初始化信息=" + mSet1 + ";" + mSet2 + ";" + mSet3 + ";" + mHight + ";0" + mWarning + ";" + mHighest + ";" + mMinHight + ";" + receivedData.substring(34, 38));


            } else if (receivedData.substring(0, 8).equals("01062001")) {
                //写入设置1高度
                Log.d("mReceivedData", "receivedData=》" + receivedData);
                // The three write-acknowledgement branches each store the four characters at 8 to
                // 11, and post OfficeFragment1Event with the set number.
                AuthManager.getInstance().getUser().setSetNormalHigh1(receivedData.substring(8, 12));
                AuthManager.getInstance().getUser().setSetHigh1(UnitUtils.mmTocm(receivedData.substring(8, 12)));
                EventBus.getDefault().post(new OfficeFragment1Event(1));
                Log.d("mReceivedData", "写入设置1信息=" + receivedData.substring(8, 12));
            } else if (receivedData.substring(0, 8).equals("01062002")) {
                //写入设置2高度
                AuthManager.getInstance().getUser().setSetNormalHigh2(receivedData.substring(8, 12));
                AuthManager.getInstance().getUser().setSetHigh2(UnitUtils.mmTocm(receivedData.substring(8, 12)));
                EventBus.getDefault().post(new OfficeFragment1Event(2));
                Log.d("mReceivedData", "写入高度2信息=" + receivedData.substring(8, 12));
            } else if (receivedData.substring(0, 8).equals("01062003")) {
                //写入设置3高度
                AuthManager.getInstance().getUser().setSetNormalHigh3(receivedData.substring(8, 12));
                AuthManager.getInstance().getUser().setSetHigh3(UnitUtils.mmTocm(receivedData.substring(8, 12)));
                EventBus.getDefault().post(new OfficeFragment1Event(3));
                Log.d("mReceivedData", "写入高度3信息=" + receivedData.substring(8, 12));
            } else if ("01062008".equals(receivedData.substring(0, 8))) {
                // State 2 reads the unit from characters 8 to 11 and, unlike the initial read,
                // posts UnitChangeEvent.
                setUnitChange(2, receivedData, 8, 12);
            } else if (subString.equals("010302")) {
                //读取低功耗信息
                Log.d("mReceivedData", "receivedData=" + receivedData.substring(6, 10));
                // Only the values "0000" and "0001" change the stored low-power switch; any other
                // value leaves it as it was.
                if ("0000".equals(receivedData.substring(6, 10))) {
                    AuthManager.getInstance().getUser().setLowPowerSwitch(false);
                    Log.d("mReceivedData", "低功耗关=》");
                } else if ("0001".equals(receivedData.substring(6, 10))) {
                    Log.d("mReceivedData", "低功耗开=》");
                    AuthManager.getInstance().getUser().setLowPowerSwitch(true);
                }
            } else if ("01064003".equals(receivedData.substring(0, 8))) {
                // Here any value other than "0000" turns the low-power switch on.
                if ("0000".equals(receivedData.substring(8, 12))) {
                    Log.d("mReceivedData", "低功耗关1=》");
                    AuthManager.getInstance().getUser().setLowPowerSwitch(false);
                } else {
                    Log.d("mReceivedData", "低功耗开1=》");
                    AuthManager.getInstance().getUser().setLowPowerSwitch(true);
                }
            } else if (subString.equals("01030a") && 30 == receivedData.length()) {
                //升降桌灵敏度信息
                AuthManager.getInstance().getUser().setUpOrDownSensitivity(receivedData);
                Log.d("mReceivedData", "灵敏度=》" + receivedData);
            } else if ("0106100a00014a72".equals(receivedData)) {
                // The collision-sensitivity frames must match the whole frame exactly and are
                // case-sensitive. Only the final branch upper-cases the frame before comparing.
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
                Log.d("mReceivedData", "还原高度=》");
            }
            // 当前高度返回信息不发送数据变化事件
            if (!subString.equals("010304")) {
                // Every other frame posts the shared data-change event, including frames that
                // matched no branch.
                EventBus.getDefault().post(wifiDataChangeBean);
            }
            //回到主UI线程更新UI信息
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The UI refresh runs after every frame that parsed without throwing, whatever
                    // branch it took.
                    updateUiObject();
                }
            });
        } catch (Exception e) {
            // Parse failures are only printed; the frame is lost and stored values stay as they
            // were.
            e.printStackTrace();
        }
    }

    /**
     * Reads four characters from start to end: "0001" stores unit 0 (cm), "0002" stores unit 1
     * (inch), and any other code keeps the old unit. For example, "0002" at characters 34 to 37 of
     * the initial read sets the unit to 1.
     */
    private void setUnitChange(int state, String receivedData, int start, int end) {
        if (receivedData.substring(start, end).equals("0001")) {
            //设置单位：cm/inch 单位属于全局变量，所以在设置单位的时候，将单位保存到内存中。
            //当前单位：cm
            AuthManager.getInstance().getUser().setUnit(0);
            BleLog.d("mReceivedData", "单位设定2：cm");
        } else if (receivedData.substring(start, end).equals("0002")) {
            //当前单位：Inch
            AuthManager.getInstance().getUser().setUnit(1);
            BleLog.d("mReceivedData", "单位设定2：Inch");
        }
        // Only state 2, the unit write acknowledgement, notifies subscribers of the unit change.
        if (state == 2) {
            EventBus.getDefault().post(new UnitChangeEvent(""));
        }
    }

    /**
     * Converts the three characters at 7 to 9 into the display height in the user's unit. The
     * hexTomm value is taken the same way in both units.
     */
    private void changeUnit(String receivedData) {
        if (AuthManager.getInstance().getUser().getUnit() == 1) {
            mHight = UnitUtils.hexToInch(receivedData.substring(7, 10));
            mMm = UnitUtils.hexTomm(receivedData.substring(7, 10));
        } else {
            mHight = UnitUtils.mmTocm(receivedData.substring(7, 10));
            mMm = UnitUtils.hexTomm(receivedData.substring(7, 10));
        }
        AuthManager.getInstance().getUser().setDeskHigh(mHight);
        AuthManager.getInstance().getUser().setHighNormal(mMm);
    }

    /**
     * Hands the four-character code to Utils.checkError with this activity.
     */
    private void EventNotice(String notice) {
        Utils.checkError(this,notice);
    }

    /**
     * 更新高度与单位显示
     */
    private void updateUiObject() {
        // A null or empty height keeps the text already shown, but the unit labels are refreshed
        // every time.
        if (mHight != null && !mHight.isEmpty()) {
            tvHight.setText(mHight);
            tvHight2.setText(mHight);
        }
        // Both the top and second height views follow the stored unit: 1 for inches, anything else
        // for centimetres.
        if (AuthManager.getInstance().getUser().getUnit() == 1) {
            tvUnit.setText(R.string.inch);
            tvUnit2.setText(R.string.inch);
        } else {
            tvUnit.setText(R.string.cm);
            tvUnit2.setText(R.string.cm);
        }
    }

    /**
     * Only the status label change goes through runOnUiThread; the read scheduling and alarm start
     * run on the calling thread.
     */
    @Override
    public void ConnectedCallback() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connectStatus.setText(R.string.connected);
            }
        });
        // Restarts reads after a reconnect; if the task exists, start cancels any pending run
        // first.
        initGetData();
        Alarm.getInstance().startAlarm();
    }

    /**
     * Marks the link as down and stops the alarm service, but leaves the polling chain in place.
     */
    @Override
    public void DisconnectedCallback(IOException e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connectStatus.setText(R.string.disconnected);
            }
        });
        Alarm.getInstance().stopAlarmService();
    }

    /**
     * Restarts polling only after the first delayed read has created the task.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mSendDataTask != null) {
            mSendDataTask.start();
        }
    }

    /**
     * Stops polling and sends the same frame that the lock sequence sends first.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mSendDataTask != null) {
            mSendDataTask.stop();
        }
        WifiTaskCenter.sharedCenter().send(Utils.sendData("010610010002"));
    }

    /**
     * Shows a single confirmation dialog; confirming disconnects and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiState(WifiState wifiState) {
        Log.d("onDisconnected", "onDisconnected=");
        // The guard stops repeated WifiState events from stacking more dialogs.
        if (!isDisconnect) {
            isDisconnect = true;

            final GoodAlertDialog goodAlertDialog = new GoodAlertDialog(this);
            goodAlertDialog.builder()
                    .setMsg(R.string.wifi_disconnect)
                    .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goodAlertDialog.dismiss();
                            WifiTaskCenter.sharedCenter().disconnect();
                            finish();
                        }
                    }).show();

        }
    }

    /**
     * viewpager and mViewPager are bound to the same view id, so this moves the same pager the
     * tabs drive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePage(ChangePage changePageEvent) {
        viewpager.setCurrentItem(changePageEvent.getPage(), true);
    }

    /**
     * Only the first back press, with a repeat count of 0, is taken over to ask before
     * disconnecting; repeat events go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showDisconnectNotice();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming disconnects the shared center and finishes the activity, which then runs
     * onDestroy.
     */
    private void showDisconnectNotice() {
        showNoticeDialog(R.string.hint, R.string.are_you_sure_you_want_to_disconnect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //断开连接
                dismissNoticeDialog();
                WifiTaskCenter.sharedCenter().disconnect();
                finish();
            }
        });
    }

    /**
     * The pager hands out the instances in TAB_FRAGMENTS. Its count is taken from TAB_IMGS,
     * so both arrays must keep the same length.
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return TAB_FRAGMENTS[position];
        }

        /**
         * After a recreation the pager shows the restored pages, not getItem's, so those are kept.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return TAB_FRAGMENTS[position] = (Fragment) super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            // Uses COUNT rather than the fragment array's length.
            return COUNT;
        }
    }

    /**
     * Both calls cast a fixed index to its page type, which relies on the order in TAB_FRAGMENTS.
     */
    public void initPage1() {
        ((WifiOfficePageFragment1) TAB_FRAGMENTS[0]).initWifiPositionType();
    }

    public void initPage2() {
        ((WifiOfficePageFragment2) TAB_FRAGMENTS[1]).initWifiStandType();
    }

    /**
     * Disconnects, clears the auth session, unregisters from EventBus and stops the alarm, then
     * tears down polling and the static device bean.
     */
    @Override
    protected void onDestroy() {
        WifiTaskCenter.sharedCenter().disconnect();
        AuthManager.getInstance().exit();
        EventBus.getDefault().unregister(this);
        Alarm.getInstance().stopAlarmService();
        if (wifiDeviceListBean != null) {
            wifiDeviceListBean = null;
        }
        // stop runs before mHandler is cleared, because stop calls removeCallbacks on it.
        if (mSendDataTask != null) {
            mSendDataTask.stop();
        }

        if (mHandler != null) {
            mHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Polling chain: each run sends one read frame and, while mHandler is set, posts itself again
     * 800 ms later.
     */
    private class SendDataTask implements Runnable {

        @Override
        public void run() {
            WifiTaskCenter.sharedCenter().send(Utils.sendData("010320040002"));
            // Once onDestroy clears mHandler, a run already in progress does not reschedule
            // itself, so the chain ends.
            if (mHandler != null) {
                mHandler.postDelayed(this, 800);
            }
        }


        /**
         * A chain already running is taken off first, so only one poll runs.
         */
        public void start() {
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, 800);
        }

        /**
         * Removes any pending run; a run already executing still sends its frame.
         */
        public void stop() {
            mHandler.removeCallbacks(this);
        }
    }

}
