/*
 * Runs the Bluetooth bed control screen. It binds its views with ButterKnife, replaces the shared
 * user record in AuthManager, calls the inherited initBleData, and then routes long presses on
 * five control buttons to fixed command strings sent through sendBleData. Held buttons show as
 * pressed, and the close, middle and open labels turn blue; the up and down buttons also send a
 * release command when let go. Height values in the user record pick one of eight top backgrounds.
 * Confirming a disconnect, from the back key or the disconnect label, returns to
 * ConnectTypeActivity and finishes this screen.
 */
package com.norverio.econtrol.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norverio.econtrol.R;
import com.norverio.econtrol.bean.User;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.sp.AppSharedPreference;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.utils.ConstantsCommon;
import com.norverio.econtrol.utils.ViewUtils;
import com.norverio.econtrol.widget.EditAlertDialog;
import com.norverio.econtrol.widget.MixEventLinearLayout;
import com.norverio.econtrol.widget.toast.ToastUtils;

/**
 * ble床主界面
 */
public class BleBedMainActivity extends BleBaseMainActivity implements MixEventLinearLayout.EventViewListener {
    /**
     * Each annotated view is assigned by the generated binding during ButterKnife.bind in onCreate
     * and stays null before that. These fields cannot be private, because the binding class in
     * this package writes to them directly.
     */
    @BindView(R.id.iv_connect_type)
    ImageView ivConnectType;
    @BindView(R.id.connect_name)
    TextView connectName;
    @BindView(R.id.connect)
    TextView connect;
    @BindView(R.id.disconnect)
    TextView disconnect;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.ll_close)
    MixEventLinearLayout llClose;
    @BindView(R.id.iv_middle)
    ImageView ivMiddle;
    @BindView(R.id.tv_middle)
    TextView tvMiddle;
    @BindView(R.id.ll_middle)
    MixEventLinearLayout llMiddle;
    @BindView(R.id.iv_open)
    ImageView ivOpen;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.ll_open)
    MixEventLinearLayout llOpen;
    @BindView(R.id.iv_up)
    ImageView ivUp;
    @BindView(R.id.ll_up)
    MixEventLinearLayout llUp;
    @BindView(R.id.iv_down)
    ImageView ivDown;
    @BindView(R.id.ll_down)
    MixEventLinearLayout llDown;
    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.iv_action_2)
    ImageView ivAction2;
    @BindView(R.id.tv_title_exit)
    TextView tvTitleExit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subTitle)
    TextView tvSubTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_bottom_logo)
    ImageView ivBottomLogo;
    @BindView(R.id.rl_bg_top)
    RelativeLayout rlBgTop;

    /**
     * Read from the launch intent and handed back to ConnectTypeActivity when the user confirms a
     * disconnect.
     */
    private int deviceType;
    /**
     * Kept in a field rather than a local so that the confirm listener, which is built inside the
     * same builder chain that assigns it, can read the entered text.
     */
    private EditAlertDialog editAlertDialog;

    /**
     * The device-type key must match the one read in onCreate. The device travels under
     * the platform's EXTRA_DEVICE key.
     */
    public static void launch(Activity activity, BluetoothDevice device, int deviceType) {
        Intent intent = new Intent(activity, BleBedMainActivity.class);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        intent.putExtra(ConstantsCommon.CONNECT_DEVICE_TYPE, deviceType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_bed);
        ButterKnife.bind(this);
        // Falls back to 0 when the activity is started without the extra, for example not through
        // launch.
        deviceType = getIntent().getIntExtra(ConstantsCommon.CONNECT_DEVICE_TYPE, 0);
        // Must run before initData, so that the fresh user record with zeroed heights is in
        // AuthManager before initBleData and the name lookup read from it.
        initUserData();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        initImmersionBar();
        tvTitle.setText(R.string.bed);
        ivAction2.setImageResource(R.drawable.ic_set_icon);
    }

    private void initData() {
        initBleData();
        // Shows the stored name, else the device's own, or "N/A" when no device is available.
        connectName.setText(bluetoothDevice != null ? AuthManager.getInstance().getUser().getConnectName() : "N/A");
    }

    @Override
    protected void updateConnectUi(boolean ok) {
        AppLog.d("连接状态变化：" + ok);
        connect.setText(ok ? R.string.connected : R.string.disconnected);
    }

    @Override
    protected void updateUnitChange() {
        AppLog.d("单位变化");
    }

    @Override
    protected void changeHeight() {
        try {
            // The current height is used as is, while the base and top heights are multiplied by
            // 10 so that all three share one scale. A parse failure of any of them is caught below
            // and leaves the background unchanged.
            int highNormal = Integer.parseInt(AuthManager.getInstance().getUser().getHighNormal());
            int minHeight = Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) * 10;
            int highest = Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) * 10;
            AppLog.d("highNormal:" + highNormal);
            AppLog.d("basicHigh:" + minHeight);
            AppLog.d("highest:" + highest);
            // Picks one of eight background steps from the current height within the range
            float i = (float) (highNormal - minHeight) / ((highest - minHeight) / 7);
            AppLog.d("i:" + i);

            // The cast truncates toward zero, and every index above 6 falls into the default,
            // eighth image.
            switch ((int) i) {
                case 0:
                    rlBgTop.setBackgroundResource(R.drawable.ic_bg_bed_top1);
                    break;

                case 1:
                    rlBgTop.setBackgroundResource(R.drawable.ic_bg_bed_top2);
                    break;

                case 2:
                    rlBgTop.setBackgroundResource(R.drawable.ic_bg_bed_top3);
                    break;

                case 3:
                    rlBgTop.setBackgroundResource(R.drawable.ic_bg_bed_top4);
                    break;

                case 4:
                    rlBgTop.setBackgroundResource(R.drawable.ic_bg_bed_top5);
                    break;

                case 5:
                    rlBgTop.setBackgroundResource(R.drawable.ic_bg_bed_top6);
                    break;

                case 6:
                    rlBgTop.setBackgroundResource(R.drawable.ic_bg_bed_top7);
                    break;

                default:
                    rlBgTop.setBackgroundResource(R.drawable.ic_bg_bed_top8);
                    break;
            }
        } catch (Exception e) {
            AppLog.e(e.toString());
        }
    }

    @Override
    protected void dataChangeEvent() {
        AppLog.d("dataChangeEvent");
    }

    @Override
    protected void set3DataChange() {
        AppLog.d("记忆位置3");
    }

    @Override
    protected void set2DataChange() {
        AppLog.d("记忆位置2");
    }

    @Override
    protected void set1DataChange() {
        AppLog.d("记忆位置1");
    }

    @Override
    protected void initDataChange() {
        AppLog.d("initDataChange");
    }

    private void initListener() {
        llClose.setEventViewListener(this);
        llMiddle.setEventViewListener(this);
        llOpen.setEventViewListener(this);
        llUp.setEventViewListener(this);
        llDown.setEventViewListener(this);
    }

    /**
     * Replaces any previous user in AuthManager. Every height is the string "0" so that the
     * parseInt calls in changeHeight succeed before the device has reported real values.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event is taken over; auto-repeat events from a held back key go
        // on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            showDisconnectNotice();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showDisconnectNotice() {
        showNoticeDialog(R.string.hint, R.string.are_you_sure_you_want_to_disconnect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissNoticeDialog();
                // finish removes this screen, so returning from the connect-type screen does not
                // come back to a control screen that is disconnecting.
                ConnectTypeActivity.launch(BleBedMainActivity.this, 0, deviceType);
                finish();
            }
        });
    }

    /**
     * ButterKnife wires these three ids to this method through debounced click listeners in the
     * generated binding.
     */
    @OnClick({R.id.iv_action_2, R.id.disconnect, R.id.connect_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_action_2:
                // The 1 passed to SettingActivity is sent as is; its meaning belongs to
                // SettingActivity.
                SettingActivity.launch(this, 1);
                break;

            case R.id.disconnect:
                showDisconnectNotice();
                break;

            case R.id.connect_name:
                updateName();
                break;

            default:
                break;
        }
    }


    private void updateName() {
        // The dialog starts with the trimmed label text, which is "N/A" when there was no device
        // at startup.
        editAlertDialog = new EditAlertDialog(this).builder()
                .setTitle(R.string.input_ble_name)
                .setMsgType(1)
                .setMsg(connectName.getText().toString().trim())
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty entry only shows a toast; the label and the stored name stay as
                        // they were.
                        if (editAlertDialog.getMsg().isEmpty()) {
                            ToastUtils.showShort(R.string.empty);
                            return;
                        }
                        connectName.setText(editAlertDialog.getMsg());
                        // The name is stored under the device's address, taken from the user's
                        // Bluetooth device rather than from the inherited field.
                        AppSharedPreference.putBleName(AuthManager.getInstance().getUser().getBluetoothDevice().getAddress(), editAlertDialog.getMsg());
                        ViewUtils.hiddenSoftBoard(BleBedMainActivity.this);
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        editAlertDialog.show();
    }

    /**
     * Plain taps on the control layouts do nothing; only long presses and their release act.
     */
    @Override
    public void onClick(View v) {
    }


    @Override
    public void onLongPress(View v) {
        // On press, each button is marked pressed and sends its own fixed command once. The up and
        // down layouts have no label, so null is passed and only the pressed state changes.
        switch (v.getId()) {
            case R.id.ll_close:
                setBntPressStatus(llClose, tvClose, R.color.actionsheet_blue, true);
                sendBleData("010610020001");
                break;

            case R.id.ll_middle:
                setBntPressStatus(llMiddle, tvMiddle, R.color.actionsheet_blue, true);
                sendBleData("010610030001");
                break;

            case R.id.ll_open:
                setBntPressStatus(llOpen, tvOpen, R.color.actionsheet_blue, true);
                sendBleData("010610040001");
                break;

            case R.id.ll_up:
                setBntPressStatus(llUp, null, R.color.actionsheet_blue, true);
                sendBleData("010610010001");
                break;

            case R.id.ll_down:
                setBntPressStatus(llDown, null, R.color.actionsheet_blue, true);
                sendBleData("010610010003");
                break;

            default:
                break;
        }
    }


    @Override
    public void onLongPressUp(View v) {
        // On release, close, middle and open only restore their look. Up and down first send the
        // same shared release command and then restore their look, so the command goes out before
        // the reset.
        switch (v.getId()) {
            case R.id.ll_close:
                setBntPressStatus(llClose, tvClose, R.color.textColorPrimary, false);
                break;

            case R.id.ll_middle:
                setBntPressStatus(llMiddle, tvMiddle, R.color.textColorPrimary, false);
                break;

            case R.id.ll_open:
                setBntPressStatus(llOpen, tvOpen, R.color.textColorPrimary, false);
                break;

            case R.id.ll_up:
                sendBleData("010610010002");
                setBntPressStatus(llUp, null, R.color.textColorPrimary, false);
                break;

            case R.id.ll_down:
                sendBleData("010610010002");
                setBntPressStatus(llDown, null, R.color.textColorPrimary, false);
                break;

            default:
                break;
        }
    }

    /**
     * A null text view skips the colour change, and a null layout skips the pressed state, so
     * either part can be used alone. The colour argument is a resource id that is resolved here.
     */
    private void setBntPressStatus(MixEventLinearLayout layout, TextView tv, int color, boolean isPressed) {
        if (tv != null) {
            tv.setTextColor(getResources().getColor(color));
        }
        if (layout != null) {
            layout.setPressed(isPressed);
        }
    }
}
