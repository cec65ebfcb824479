/*
 * Drives a height-adjustable desk from a control screen over Bluetooth, by posting command strings
 * as events on the EventBus. The user's body height, picked on a ruler, is turned into standing
 * and sitting desk heights. Those heights are clamped to the user's basicHigh..highest range and
 * persisted in SharedPreferences with the unit they were saved in. The sit and stand buttons send
 * a preset sequence on the app handler, at 0, 500 and 800 ms. Incoming events refresh the
 * connection label, the ruler after a unit change, and the desk image position from the current
 * desk height. The stand and sit fields are shared by every path and always hold values in the
 * currently displayed unit.
 */
package com.norverio.econtrol.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.R;
import com.norverio.econtrol.event.BleSendDataEvent;
import com.norverio.econtrol.event.ConnectStatusEvent;
import com.norverio.econtrol.event.DataChangeEvent;
import com.norverio.econtrol.event.UnitChangeEvent;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.ui.activity.BleDeskMainActivity;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.utils.BleLog;
import com.norverio.econtrol.utils.SpUtils;
import com.norverio.econtrol.utils.UnitUtils;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.utils.ViewUtils;
import com.norverio.econtrol.widget.EditAlertDialog;
import com.norverio.econtrol.widget.RulerView;
import com.norverio.econtrol.widget.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.SkinCompatManager;

/**
 * 控制中心
 */
public class BlePostureControllerFragment extends BaseFragment {
    private final String TAG = this.getClass().getSimpleName();

    @BindView(R.id.disconnect)
    TextView disconnect;
    @BindView(R.id.connect)
    TextView connect;
    @BindView(R.id.iv_connect_type)
    ImageView ivConnectType;
    @BindView(R.id.connect_name)
    TextView connectName;
    @BindView(R.id.iv_sit)
    ImageView ivSit;
    @BindView(R.id.sit_height)
    TextView sitHeight;
    @BindView(R.id.stand_height)
    TextView standHeight;
    @BindView(R.id.iv_stand)
    ImageView ivStand;
    @BindView(R.id.ruler)
    RulerView ruler;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.iv_table1)
    ImageView ivTable1;
    @BindView(R.id.iv_table2)
    ImageView ivTable2;
    @BindView(R.id.iv_position)
    ImageView ivPosition;
    @BindView(R.id.tv_height_set_unit)
    TextView tvHeightSetUnit;
    @BindView(R.id.ruler_view)
    RulerView rulerView;
    @BindView(R.id.tv_height_setting)
    TextView tvHeightSetting;

    @BindView(R.id.tv_height_range)
    TextView tvHeightRange;

    @BindView(R.id.ll_desk_height)
    LinearLayout lDeskHeight;

    @BindView(R.id.tv_body_height)
    TextView tvBodyHeight;

    Unbinder unbinder;
    private EditAlertDialog editAlertDialog;
    /**
     * Stand and sit desk heights in the current display unit; 0 means not set yet, which the
     * button handlers treat as a reason to show a toast instead of moving.
     */
    private int stand, sit;
    /**
     * Last top offsets passed to the layout helper for the table image and the height label; both
     * start at 0, so the first updateDeskView always lays them out.
     */
    private int topValue;
    private int topHeightValue;
    private boolean isFirst = true;
    /**
     * Single event instance reused for every outgoing command; sendBleData overwrites its data
     * before each post.
     */
    private BleSendDataEvent bleSendDataEvent;

    @Override
    void initView(Bundle savedInstanceState) {
        // EventBus registration here is paired with unregister in onDestroy; registering the same
        // instance twice without unregistering makes EventBus throw.
        ImmersionBar.with(this).navigationBarColor(R.color.white).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarView(R.id.view).init();
        EventBus.getDefault().register(this);
        // initViewData must run before setRulerView only for display; both read the same stored
        // "unit" key independently.
        initViewData();
        setRulerView();
    }

    @Override
    void initData(Bundle savedInstanceState) {
        connectName.setText(AuthManager.getInstance().getUser().getConnectName());
    }

    /**
     * 取出SP中的站立、坐姿高度，4分支判断高度单位，赋值给textview，打印
     */
    private void initViewData() {
        try {
            // A key that is absent yields the default 0, which takes the not-set branch below.
            stand = (int) SpUtils.get(mContext, "stand", 0);
            sit = (int) SpUtils.get(mContext, "sit", 0);
            int sp_unit = (int) SpUtils.get(mContext, "unit", 0);
            BleLog.d(TAG, "stand=" + stand + ",sit=" + sit + ",unit=" + sp_unit);
            if (stand == 0) {
                standHeight.setEnabled(false);
                standHeight.setHint(R.string.set_high);
            } else {
                // If the unit stored with the heights differs from the user's current unit, the
                // value is converted and truncated. For example, 100 cm becomes 39 inch, and 39
                // inch converts back to 99 cm. The converted value is kept in the field but not
                // written back.
                if (sp_unit == AuthManager.getInstance().getUser().getUnit()) {
                    standHeight.setText(stand + getUnit());
                } else {
                    if (AuthManager.getInstance().getUser().getUnit() == 1) {//cm->inch
                        stand = (int) (stand / 2.54);
                        standHeight.setText(stand + getString(R.string.inch));
                    } else {
                        stand = (int) (stand * 2.54);
                        standHeight.setText(stand + getString(R.string.cm));
                    }
                }
            }
            if (sit == 0) {
                sitHeight.setEnabled(false);
                sitHeight.setHint(R.string.set_high);
            } else {
                if (sp_unit == AuthManager.getInstance().getUser().getUnit()) {
                    sitHeight.setText(sit + getUnit());
                } else {
                    if (AuthManager.getInstance().getUser().getUnit() == 1) {
                        sit = (int) (sit / 2.54);
                        sitHeight.setText(sit + getString(R.string.inch));
                    } else {
                        sit = (int) (sit * 2.54);
                        sitHeight.setText(sit + getString(R.string.cm));
                    }
                }
            }
            BleLog.d(TAG, "initViewData,stand=" + stand);
            BleLog.d(TAG, "initViewData,sit=" + sit);
        } catch (Exception e) {
            AppLog.e(e.toString());
        }
    }

    /**
     * 设置尺子最大值/最小值/注释/默认值/单位
     */
    private void setRulerView() {
        try {
            // "value" is the last ruler reading, the body height, stored by setRulerData together
            // with the unit it was taken in.
            int value = (int) SpUtils.get(mContext, "value", 0);
            int sp_unit = (int) SpUtils.get(mContext, "unit", 0);
            // Inch mode uses a 30..100 ruler with default 70; cm mode uses 70..250 with default
            // 160. A stored 170 cm read in inch mode shows 66.
            if (isInch()) {
                rulerView.setMinValue(30);
                rulerView.setMaxValue(100);
                tvHeightRange.setText(R.string.height_range_inch);
                tvUnit.setText(getUnit());
                if (value == 0) {
                    tvHeightSetting.setText("70");
                    rulerView.setSelectedValue(70);
                } else {
                    if (sp_unit == AuthManager.getInstance().getUser().getUnit()) {
                        tvHeightSetting.setText(String.valueOf(value));
                        rulerView.setSelectedValue(value);
                    } else {
                        value = (int) (value / 2.54);
                        tvHeightSetting.setText(String.valueOf(value));
                        rulerView.setSelectedValue(value);
                    }
                }
            } else {
                rulerView.setMinValue(70);
                rulerView.setMaxValue(250);
                tvHeightRange.setText(R.string.height_range_cm);
                tvUnit.setText(getUnit());
                if (value == 0) {
                    tvHeightSetting.setText("160");
                    rulerView.setSelectedValue(160);
                } else {
                    if (sp_unit == AuthManager.getInstance().getUser().getUnit()) {
                        tvHeightSetting.setText(String.valueOf(value));
                        rulerView.setSelectedValue(value);
                    } else {
                        value = (int) (value * 2.54);
                        tvHeightSetting.setText(String.valueOf(value));
                        rulerView.setSelectedValue(value);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.e(e.toString());
        }
    }

    /**
     * 尺子数值监听
     */
    @Override
    void setListener() {
        // The float reading is truncated to int, so 170.9 is handled as 170.
        rulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onChange(RulerView ruler, float value) {
                setRulerData((int) value);
            }
        });
    }

    @OnClick({R.id.disconnect, R.id.iv_sit, R.id.iv_stand})
    public void onViewClicked(View view) {
        // nowSet on the shared user object acts as a toggle. At 0 a press records 1 (stand) or 2
        // (sit) and starts the preset. Any non-zero value makes the next press send a different
        // fixed command and return nowSet to 0.
        switch (view.getId()) {
            case R.id.disconnect:
                ((BleDeskMainActivity) mContext).showDisconnectNotice();
                break;
            case R.id.iv_sit://坐姿
                    if (AuthManager.getInstance().getUser().getNowSet() == 0) {
                        AuthManager.getInstance().getUser().setNowSet(2);
                        perFormDeskSit();
                    } else {
                        sendBleData("010610030002");
                        AuthManager.getInstance().getUser().setNowSet(0);
                    }
                break;
            case R.id.iv_stand: //站姿
                    if (AuthManager.getInstance().getUser().getNowSet() == 0) {
                        AuthManager.getInstance().getUser().setNowSet(1);
                        perFormDeskStand();
                    } else {
                        sendBleData("010610020002");
                        AuthManager.getInstance().getUser().setNowSet(0);
                    }
                break;
        }
    }

    /**
     * 根据尺子的数值，分别计算出站姿和坐姿的高度
     */
    private void setRulerData(int value) {
        // Runs only when Utils.fastTime() returns true; otherwise this ruler change is dropped and
        // nothing is shown or stored.
        if (Utils.fastTime()) {
            BleLog.d(TAG, "rulerView=" + value);
            tvHeightSetting.setText(String.valueOf(value));
            tvUnit.setText(getUnit());
            // Desk heights are derived from body height and then clamped to the user's limits.
            // Inch example: value 66 gives stand 43 and sit (66-7)/2 = 29 with integer division.
            // With basicHigh 60 and highest 120, the floor is 23.62 and the ceiling 47.24, so both
            // stay. A stand of 20 would be raised to 24, and a stand of 50 lowered to 47.
            if (isInch()) {
                stand = value - 23;
                sit = (value - 7) / 2;
                if (stand < (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54)) {
                    stand = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) + 1;
                } else if (stand > (Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54)) {
                    stand = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54);
                }
                if (sit < (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54)) {
                    sit = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) + 1;
                } else if (sit > (Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54)) {
                    sit = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54);
                }
            } else {
                // cm example: value 170 gives stand 110 and sit 75. Both are within 60..120 when
                // basicHigh is 60 and highest is 120, so they are kept. getBasicHigh and
                // getHighest must parse as integers, or Integer.parseInt throws here and nothing
                // is caught.
                stand = value - 60;
                sit = (value - 20) / 2;
                if (stand < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())) {
                    stand = Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh());
                } else if (stand > Integer.parseInt(AuthManager.getInstance().getUser().getHighest())) {
                    stand = Integer.parseInt(AuthManager.getInstance().getUser().getHighest());
                }
                if (sit < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())) {
                    sit = Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh());
                } else if (sit > Integer.parseInt(AuthManager.getInstance().getUser().getHighest())) {
                    sit = Integer.parseInt(AuthManager.getInstance().getUser().getHighest());
                }
            }
            standHeight.setText(stand + getUnit());
            sitHeight.setText(sit + getUnit());
            // Saving the current unit beside the heights lets initViewData and setRulerView detect
            // a later unit change and convert.
            SpUtils.put(mContext, "stand", stand);
            SpUtils.put(mContext, "sit", sit);
            SpUtils.put(mContext, "unit", AuthManager.getInstance().getUser().getUnit());
            SpUtils.put(mContext, "value", value);
        }
    }

    /**
     * 站姿/站立
     */
    private void perFormDeskStand() {
        // This fixed command is sent before the stand check, so it goes out even when no height is
        // set.
        sendBleData("010610010002");
        if (stand == 0) {
            ToastUtils.showShort(R.string.set_your_height);
            // no move started, so the next press starts one
            AuthManager.getInstance().getUser().setNowSet(0);
            return;
        }
        // Raises stand, and sit, to the minimum height before they are encoded.
        setBasicHigh();//高度低于最小高度时，以最小高度运行
        // The two delayed posts go through the app handler at 500 and 800 ms, so the height
        // command precedes the final command. The runnables read stand when they run, not now.
        // stand 100 passes "1000" to UnitUtils.tenTo16.
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBleData("01061007" + UnitUtils.tenTo16(String.valueOf(stand * 10)));
            }
        }, 500);
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBleData("010610020101");
            }
        }, 800);
    }

    /**
     * 坐姿
     */
    private void perFormDeskSit() {
        // Mirrors perFormDeskStand: the sit height command is posted at 500 ms and the final
        // command at 800 ms.
        sendBleData("010610010002");
        if (sit == 0) {
            ToastUtils.showShort(R.string.set_your_height);
            // no move started, so the next press starts one
            AuthManager.getInstance().getUser().setNowSet(0);
            return;
        }
        setBasicHigh();//高度低于最小高度时，以最小高度运行
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads sit at run time; a sit of 75 passes "750" to UnitUtils.tenTo16.
                sendBleData("01061008" + UnitUtils.tenTo16(String.valueOf(sit * 10)));
            }
        }, 500);
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBleData("010610030101");
            }
        }, 800);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        BleLog.d("initSetData", "setUserVisibleHint=" + isVisibleToUser);
        // Reloads the stored heights and the ruler each time the fragment becomes visible to the
        // user.
        if (isVisibleToUser) {
            refreshData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        BleLog.d("initSetData", "onResume" + isFirst);
        // Re-reading the stored heights here picks up changes made while the fragment was paused,
        // including a unit change.
        initViewData();
        setSkinView();
    }


    /**
     * 切换皮肤时需要修改控制器中的图片
     */
    private void setSkinView() {
        String skinName = SkinCompatManager.getInstance().getCurSkinName();
        AppLog.d("curSkinName:" + skinName);
        // Any skin name not matched by a case leaves the images and ruler colours as they were.
        switch (skinName) {
            case "":
                ivSit.setImageResource(R.drawable.ic_sit);
                ivStand.setImageResource(R.drawable.ic_stand);
                ruler.setBackgroundColor(getResources().getColor(R.color.main_bg_theme));
                ruler.setSelectTextColor(getResources().getColor(R.color.main_bg_theme));
                break;
            case "red":
                ivSit.setImageResource(R.drawable.ic_sit_red);
                ivStand.setImageResource(R.drawable.ic_stand_red);
                ruler.setBackgroundColor(getResources().getColor(R.color.main_bg_theme_red));
                ruler.setSelectTextColor(getResources().getColor(R.color.main_bg_theme_red));
                break;
            case "green":
                ivSit.setImageResource(R.drawable.ic_sit_green);
                ivStand.setImageResource(R.drawable.ic_stand_green);
                ruler.setBackgroundColor(getResources().getColor(R.color.main_bg_theme_green));
                ruler.setSelectTextColor(getResources().getColor(R.color.main_bg_theme_green));
                break;
        }
    }

    private void initSetData() {
        BleLog.d("initSetData", "initSetData" + isFirst);
        setBasicHigh();//高度低于最小高度时，以最小高度运行
        // Three commands go out on the app handler at 200, 500 and 800 ms, in that order. The
        // stand and sit values are read at run time, after setBasicHigh has raised them.
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBleData("010640080001");
            }
        }, 200);
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBleData("01061007" + UnitUtils.tenTo16(String.valueOf(stand * 10)));
            }
        }, 500);
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBleData("01061008" + UnitUtils.tenTo16(String.valueOf(sit * 10)));
            }
        }, 800);
    }

    /**
     * Applies only the lower limit to stand and sit, mutating the shared fields; callers encode
     * the result into outgoing commands.
     */
    private void setBasicHigh() {
        BleLog.d(TAG, "setBasicHigh,stand=" + stand + ",sit=" + sit);
        BleLog.d(TAG, "setBasicHigh,bsicHigh=" + Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()));
        if (isInch()) {
            // Inch floors are basicHigh/2.54. With basicHigh 60, stand and sit are raised to 24.
            // Values above the maximum are not lowered here.
            if (stand < (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54)) {
                stand = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) + 1;
            }
            if (sit < (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54)) {
                sit = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) + 1;
            }
        } else {
            if (stand < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())) {
                stand = Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh());
            }
            if (sit < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())) {
                sit = Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh());
            }
        }
        BleLog.d(TAG, "setBasicHigh,stand=" + stand + ",sit=" + sit);
    }

    /**
     * 获取高度单位
     */
    public String getUnit() {
        // Unit code 1 selects inch; any other code selects cm, matching isInch.
        return getString(AuthManager.getInstance().getUser().getUnit() == 1 ? R.string.inch : R.string.cm);
    }

    /**
     * 单位为inch时返回true
     */
    public boolean isInch() {
        return AuthManager.getInstance().getUser().getUnit() == 1;
    }

    /**
     * 蓝牙连接和断开回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStatusEvent(ConnectStatusEvent event) {
        AppLog.d("连接状态变化:" + event.isConnect());
        // Only the status label changes; the connection name is set once, in initData.
        connect.setText(event.isConnect() ? R.string.connected : R.string.disconnected);
    }

    /**
     * Time of the last unit-driven refresh in epoch milliseconds; 0 lets the first event through.
     */
    private long time = 0;

    /**
     * 单位变化时刷新尺子和界面，2秒内只刷新一次
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnitChangeEvent(UnitChangeEvent event) {
        // time is updated only when a refresh runs. Events at 0 ms and 1500 ms trigger one
        // refresh, and an event at 2100 ms triggers another.
        if (System.currentTimeMillis() - time > 2000) {
            BleLog.d(TAG, "onUnitChangeEvent,stand=" + stand);
            BleLog.d(TAG, "onUnitChangeEvent,sit=" + sit);
            refreshData();
            time = System.currentTimeMillis();
        }
    }

    /**
     * 数据类型为1时更新桌子高度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeEvent(DataChangeEvent event) {
        // Other data types are ignored by this fragment.
        if(event.getDataType()==1){
            updateDeskHeight();
        }
    }

    /**
     * update desk height
     */
    private void updateDeskHeight() {
        try {
            // Any exception in this block is caught and printed, including a parse failure of
            // deskHigh in updateDeskView. Later UI steps are skipped once one is thrown.
            tvHeight.setText(AuthManager.getInstance().getUser().getDeskHigh());
            if(AuthManager.getInstance().getUser().getUnit()==1){
                tvUnit.setText(R.string.inch);
            }else{
                tvUnit.setText(R.string.cm);
            }
            ((BleDeskMainActivity)mContext).resetNowSet();
            updateDeskView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 根据桌子高度调整桌面图片和高度显示的位置
     */
    private void updateDeskView() {
        // deskHigh is parsed as stored, while the limits are divided by 2.54 and truncated in inch
        // mode before the offset is computed.
        int deskHigh = Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh());
        int basicHigh = Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh());
        if(isInch()){
            basicHigh = (int) (basicHigh/2.54);
        }
        int highest = Integer.parseInt(AuthManager.getInstance().getUser().getHighest());
        if(isInch()){
            highest = (int) (highest/2.54);
        }
        int sumHigh = highest - basicHigh;
        int nowHigh = deskHigh - basicHigh;
        // Maps the desk's position within its range onto 0..60. Integer arithmetic multiplies
        // first, so small ranges keep precision.
        int offset = 60 * nowHigh / sumHigh;
        // Worked example: basicHigh 60, highest 120, deskHigh 90 gives sumHigh 60, nowHigh 30 and
        // offset 30. So topValue is 120 and topHeightValue is 86. topValue is kept within 90..150
        // and topHeightValue within 56..116, so the table image moves at most 60 units. If highest
        // equals basicHigh, the integer division above throws, and updateDeskHeight catches it.
        if(topValue != 150-offset){
            topValue = 150-offset;
            if(topValue<=90){
                topValue = 90;
            }
            if(topValue>=150){
                topValue = 150;
            }
            // Relayout happens only when the computed top differs from the last stored value.
            ViewUtils.setViewRelativeLayoutSize(mContext,ivTable1,200f,106f,-12,topValue,0,0);
        }
        if(topHeightValue!=116-offset){
            topHeightValue = 116-offset;
            if(topHeightValue<=56){
                topHeightValue=56;
            }
            if(topHeightValue>=116){
                topHeightValue = 116;
            }
            ViewUtils.setViewRelativeLayoutSize(mContext,lDeskHeight,0,0,100,topHeightValue,0,0);
        }
        AppLog.d("deskHigh:"+deskHigh+",basicHigh:"+basicHigh+",highest:"+highest+",topValue:"+topValue);
    }



    /**
     * 刷新ruler数据
     */
    private void refreshData() {
        initViewData();
        setRulerView();
    }

    private void sendBleData(String data) {
        // null or empty commands are dropped without posting.
        if (data == null || data.isEmpty()) {
            return;
        }
        if (bleSendDataEvent == null) {
            bleSendDataEvent = new BleSendDataEvent();
        }
        // The same event object is mutated and posted each time; a subscriber that keeps the event
        // sees later data overwrite it.
        bleSendDataEvent.setData(data);
        EventBus.getDefault().post(bleSendDataEvent);
    }

    /**
     * Public entry: it reloads stored heights so they are in the current unit, then sends the
     * three setup commands.
     */
    public void initBleStandType() {
        initViewData();
        initSetData();
    }


    private void setSitHeight() {
        // The dialog is created once and reused; builder() is called on every open before the
        // title and buttons are set.
        if (editAlertDialog == null) {
            editAlertDialog = new EditAlertDialog(mContext);
        }
        editAlertDialog.builder();
        editAlertDialog.setTitle(R.string.modify_sit_table_height)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewUtils.hiddenKeyBoard(mContext);
                        if (editAlertDialog.getMsg().isEmpty()) {
                            ToastUtils.showShort(R.string.can_not_empty);
                            return;
                        }
                        // Only the label changes; the entered value is neither stored nor sent to
                        // the desk.
                        sitHeight.setText(editAlertDialog.getMsg() + getUnit());
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editAlertDialog.dismiss();
            }
        }).show();
    }

    private void setStandHeight() {
        if (editAlertDialog == null) {
            editAlertDialog = new EditAlertDialog(mContext);
        }
        editAlertDialog.builder();
        editAlertDialog.setTitle(R.string.stands_high_table)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewUtils.hiddenKeyBoard(mContext);
                        if (editAlertDialog.getMsg().isEmpty()) {
                            ToastUtils.showShort(R.string.can_not_empty);
                            return;
                        }
                        // As with the sit dialog, the entered value updates only the label, not
                        // the stand field or storage.
                        standHeight.setText(editAlertDialog.getMsg() + getUnit());
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editAlertDialog.dismiss();
            }
        }).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_posture_controller;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops event delivery after destruction.
        EventBus.getDefault().unregister(this);
    }

}
