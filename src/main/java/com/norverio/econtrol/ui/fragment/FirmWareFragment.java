/*
 * Shows and changes controller settings: a low-power switch and the upward and downward collision
 * sensitivity. On start it registers on the EventBus, sends two query strings at 100 ms and 400 ms
 * and shows a loading dialog. Each DataChangeEvent then refreshes the screen from the current user
 * held by AuthManager and hides the dialog. Every command goes out either over BLE, as a
 * BleSendDataEvent posted on the EventBus, or over WiFi through WifiTaskCenter, and the user's
 * bleOrWifi value picks the route on each send. Setting commands show a loading dialog that the
 * next DataChangeEvent clears.
 */
package com.norverio.econtrol.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.R;
import com.norverio.econtrol.event.BleSendDataEvent;
import com.norverio.econtrol.event.DataChangeEvent;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.widget.ActionSheetDialog;
import com.norverio.econtrol.wifi.WifiTaskCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirmWareFragment extends BaseFragment {

    @BindView(R.id.et_heightest)
    EditText etHeightest;
    @BindView(R.id.et_base_height)
    EditText et_base_height;
    @BindView(R.id.et_after_reduction_height)
    EditText et_after_reduction_height;
    @BindView(R.id.power_switch)
    Switch power_switch;
    //上行碰撞灵敏度
    @BindView(R.id.tv_upward_collision_sensitivity)
    TextView tv_upward_collision_sensitivity;
    //下行碰撞灵敏度
    @BindView(R.id.tv_downward_collision_sensitivity)
    TextView tv_downward_collision_sensitivity;
    @BindView(R.id.ll_upward_collision_sensitivity)
    RelativeLayout ll_upward_collision_sensitivity;

    @BindView(R.id.ll_downward_collision_sensitivity)
    RelativeLayout ll_downward_collision_sensitivity;
    /**
     * A single event instance is reused for every BLE send; sendBleData overwrites its data before
     * each post.
     */
    private BleSendDataEvent bleSendDataEvent;
    /**
     * True for the first second after initView; while it is set, the switch listener sends
     * nothing, so a toggle in that window changes the switch but no command goes out.
     */
    private boolean isFirst = true;

    @Override
    void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onDataChangeEvent runs only between
        // the two.
        EventBus.getDefault().register(this);
        bleSendDataEvent = new BleSendDataEvent();
        // The two queries are staggered on the app's shared handler, 100 ms and 400 ms after
        // start, so they go out one after the other rather than together.
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBle()) {
                    sendBleData("010340030001");
                } else {
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010340030001"));
                }
            }
        }, 100);
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBle()) {
                    sendBleData("010330040005");
                } else {
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010330040005"));
                }
            }
        }, 400);

        // At 1000 ms, after both queries have been sent, the switch listener starts sending
        // commands.
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirst = false;
            }
        }, 1000);

        // Stays up until setdata dismisses it on the first DataChangeEvent, or until onDestroy.
        showLoading(getString(R.string.loading));
    }

    @OnClick({R.id.ll_upward_collision_sensitivity, R.id.ll_downward_collision_sensitivity, R.id.power_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // This branch only shows the loading dialog; the command for a toggle is sent by the
            // checked-change listener that swichPowerOnOff attaches.
            case R.id.power_switch:
                showLoading(getString(R.string.setting));
                break;
            // Level 1 picks the upward sensitivity and level 2 the downward one;
            // showActionSheetDialog switches on that value.
            case R.id.ll_upward_collision_sensitivity:
                showActionSheetDialog(1, R.string.high, R.string.middle, R.string.low);
                break;
            case R.id.ll_downward_collision_sensitivity:
                showActionSheetDialog(2, R.string.high, R.string.middle, R.string.low);
                break;

        }
    }

    /**
     * Called only from setdata, after the switch has been set to the stored state, so a toggle
     * made before the first DataChangeEvent sends nothing.
     */
    private void swichPowerOnOff() {
        power_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isFirst) {
                    return;
                }
                // The checked and unchecked commands differ only in their last digit, 1 versus 0.
                if (isChecked) {
                    if (isBle()) {
                        sendBleData("010640030001");
                    } else {
                        WifiTaskCenter.sharedCenter().send(Utils.sendData("010640030001"));
                    }
                } else {
                    if (isBle()) {
                        sendBleData("010640030000");
                    } else {
                        WifiTaskCenter.sharedCenter().send(Utils.sendData("010640030000"));
                    }
                }
            }
        });
    }

    /**
     * Builds a sheet with three items, high, middle and low in that order. Picking one sets the
     * label at once, shows a loading dialog and sends that item's command. Level 1 targets the
     * upward label and command, level 2 the downward one, and any other level does nothing on a
     * pick. For example, level 2 with middle sets the downward label to middle and sends the
     * string ending in 0002.
     */
    private void showActionSheetDialog(int level, int high, int middle, int low) {

        new ActionSheetDialog(mContext)
                .builder().setCancelable(true)
                .addSheetItem(getString(high),
                        ActionSheetDialog.SheetItemColor.Gray,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Each item has its own listener, which captures level and ignores
                                // its which argument.
                                switch (level) {
                                    case 1:
                                        showLoading(getString(R.string.setting));
                                        tv_upward_collision_sensitivity.setText(getString(high));
                                        if (isBle()) {
                                            // The high, middle and low items end in 0001, 0002 and
                                            // 0003, the same order as the values 1, 2 and 3 that
                                            // setdata shows as high, middle and low.
                                            sendBleData("0106100A0001");
                                        } else {
                                            WifiTaskCenter.sharedCenter().send(Utils.sendData("0106100A0001"));
                                        }
                                        break;
                                    case 2:
                                        showLoading(getString(R.string.setting));
                                        tv_downward_collision_sensitivity.setText(getString(high));
                                        if (isBle()) {
                                            sendBleData("010610090001");
                                        } else {
                                            WifiTaskCenter.sharedCenter().send(Utils.sendData("010610090001"));
                                        }
                                        break;
                                }

                            }
                        }).addSheetItem(getString(middle),
                ActionSheetDialog.SheetItemColor.Gray,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        switch (level) {
                            case 1:
                                showLoading(getString(R.string.setting));
                                tv_upward_collision_sensitivity.setText(getString(middle));
                                if (isBle()) {
                                    sendBleData("0106100A0002");
                                } else {
                                    WifiTaskCenter.sharedCenter().send(Utils.sendData("0106100A0002"));
                                }
                                break;
                            case 2:
                                showLoading(getString(R.string.setting));
                                tv_downward_collision_sensitivity.setText(getString(middle));
                                if (isBle()) {
                                    sendBleData("010610090002");
                                } else {
                                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010610090002"));
                                }
                                break;
                        }

                    }
                }).addSheetItem(getString(low),
                ActionSheetDialog.SheetItemColor.Gray,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        switch (level) {
                            case 1:
                                showLoading(getString(R.string.setting));
                                tv_upward_collision_sensitivity.setText(getString(low));
                                if (isBle()) {
                                    sendBleData("0106100A0003");
                                } else {
                                    WifiTaskCenter.sharedCenter().send(Utils.sendData("0106100A0003"));
                                }
                                break;
                            case 2:
                                showLoading(getString(R.string.setting));
                                tv_downward_collision_sensitivity.setText(getString(low));
                                if (isBle()) {
                                    sendBleData("010610090003");
                                } else {
                                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010610090003"));
                                }
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Only hands the string to whatever subscribes to BleSendDataEvent; the actual BLE write
     * happens in that subscriber.
     */
    private void sendBleData(final String str) {
        bleSendDataEvent.setData(str);
        EventBus.getDefault().post(bleSendDataEvent);
    }

    /**
     * Runs on the main thread because it touches views; each event rereads every setting from the
     * user object, not from the event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeEvent(DataChangeEvent event) {
        setdata();
    }

    private void setdata() {
        dismissLoading();
        // The listener is taken off before setChecked, so showing the stored state sends nothing.
        power_switch.setOnCheckedChangeListener(null);
        power_switch.setChecked(AuthManager.getInstance().getUser().isLowPowerSwitch());
        // Reattached after setChecked so that later user toggles send commands again.
        swichPowerOnOff();

        Log.d("receivedData","data=" + AuthManager.getInstance().getUser().getUpCollisionSensitivity());
        Log.d("receivedData","data=" + AuthManager.getInstance().getUser().getDownCollisionSensitivity());
        // Values 1, 2 and 3 show high, middle and low; any other value, 0 included, also shows
        // high.
        switch (AuthManager.getInstance().getUser().getUpCollisionSensitivity()) {
            case 1:
                tv_upward_collision_sensitivity.setText(R.string.high);
                break;
            case 2:
                tv_upward_collision_sensitivity.setText(R.string.middle);
                break;
            case 3:
                tv_upward_collision_sensitivity.setText(R.string.low);
                break;
            default:
                tv_upward_collision_sensitivity.setText(R.string.high);
                break;
        }
        // Uses the same mapping for the downward value, with the same fallback to high.
        switch (AuthManager.getInstance().getUser().getDownCollisionSensitivity()) {
            case 1:
                tv_downward_collision_sensitivity.setText(R.string.high);
                break;
            case 2:
                tv_downward_collision_sensitivity.setText(R.string.middle);
                break;
            case 3:
                tv_downward_collision_sensitivity.setText(R.string.low);
                break;
            default:
                tv_downward_collision_sensitivity.setText(R.string.high);
                break;
        }

    }


    private boolean isBle() {
        boolean isBle;
        // A value of 0 selects BLE; every other value selects WiFi.
        if (AuthManager.getInstance().getUser().getBleOrWifi() == 0) {
            isBle = true;
        } else {
            isBle = false;
        }
        return isBle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where no DataChangeEvent ever arrived and a loading dialog from initView
        // or a setting change is still showing.
        dismissLoading();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_firm_ware;
    }


}
