/*
 * Shows and edits a device's low-power switch and its upward and downward collision sensitivity
 * levels. When the page opens, it queues two fixed read commands on the app's shared handler.
 * Every command goes over BLE, as an EventBus event, or over WiFi through WifiTaskCenter,
 * depending on the stored user's connection type. The class reads no reply bytes itself: each
 * DataChangeEvent makes setdata redraw the controls from the user held by AuthManager. The isFirst
 * flag is cleared one second after opening and marks the end of the initial load. Until then the
 * success toast and the switch's write commands are muted.
 */
package com.norverio.econtrol.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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

/**
 * 说明: 固件参数设置页面
 */
public class FirmWareActivity extends BaseActivity {

    @BindView(R.id.iv_action_1)
    ImageView iv_action_1;

    @BindView(R.id.iv_action_2)
    ImageView iv_action_2;

    @BindView(R.id.tv_title_exit)
    TextView tv_title_exit;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_subTitle)
    TextView tv_subTitle;

    @BindView(R.id.power_switch)
    Switch power_switch;

    @BindView(R.id.et_base_height)
    EditText et_base_height;

    @BindView(R.id.et_after_reduction_height)
    EditText et_after_reduction_height;

    @BindView(R.id.et_heightest)
    EditText etHeightest;

    @BindView(R.id.tv_upward_collision_sensitivity)
    TextView tv_upward_collision_sensitivity;

    @BindView(R.id.ll_upward_collision_sensitivity)
    RelativeLayout ll_upward_collision_sensitivity;

    @BindView(R.id.tv_downward_collision_sensitivity)
    TextView tv_downward_collision_sensitivity;

    @BindView(R.id.ll_downward_collision_sensitivity)
    RelativeLayout ll_downward_collision_sensitivity;

    /**
     * Created in initView and reused for every BLE send. sendBleData overwrites its data before
     * each post, so it holds the last command sent.
     */
    private BleSendDataEvent bleSendDataEvent;

    /**
     * True for the first second after initView. While it is true, setdata shows no success toast
     * and the switch listener sends nothing, so replies to the startup reads are not reported as
     * saved settings.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_firm_ware);
        // Binding must come before initView, because every view field is null until this call.
        ButterKnife.bind(this);
        // Registering before the reads are queued lets a reply to them reach onDataChangeEvent.
        EventBus.getDefault().register(this);
        initView();
    }


    private void initView() {
        initImmersionBar();
        iv_action_1.setImageResource(R.drawable.back);
        tv_title_exit.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.firmware_parameter_setting);
        bleSendDataEvent = new BleSendDataEvent();
        // The first read goes out at 100 ms and the second at 400 ms, both well before isFirst
        // clears at 1000 ms. For example, a reply at 700 ms shows no toast, while one at 1200 ms
        // would show it.
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBle()) {
                    sendBleData("010340030001");
                } else {
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010340030001"));
                }
            }
        },100);

        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBle()) {
                    sendBleData("010330040005");
                } else {
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010330040005"));
                }
            }
        },400);

        //数据接收回来 默认会进onDataChangeEvent 然后会set数据等动作----这里延时放开
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirst=false;
            }
        },1000);

        // Only setdata, on a DataChangeEvent, or onDestroy dismisses this indicator. If no reply
        // comes, it stays up until the page closes.
        showLoading(getString(R.string.loading));

    }

    /**
     * Clicks on the back icon, the power switch and the two sensitivity rows all arrive here
     * through the view binding.
     */
    @OnClick({R.id.iv_action_1, R.id.ll_upward_collision_sensitivity,R.id.power_switch,R.id.ll_downward_collision_sensitivity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_action_1:
                finish();
                break;
                // A tap on the switch only shows the "setting" indicator. The command itself is
                // sent by the checked-change listener that swichPowerOnOff installs, and that
                // listener sees the same toggle.
                case R.id.power_switch:
                    showLoading(getString(R.string.setting));
                break;
                case R.id.ll_downward_collision_sensitivity:
                // The first argument picks which sensitivity the dialog writes: 1 for upward, 2
                // for downward.
                showActionSheetDialog(2,R.string.high,R.string.middle,R.string.low);
                break;
            case R.id.ll_upward_collision_sensitivity:
                showActionSheetDialog(1,R.string.high,R.string.middle,R.string.low);
                break;
        }
    }

    /**
     * Only setdata calls this, after it has restored the switch state. Until the first
     * DataChangeEvent the switch has no change listener, so toggling it sends no command. Checked
     * sends the string ending 0001 and unchecked the one ending 0000; both are ignored while
     * isFirst is true.
     */
    private void swichPowerOnOff(){
        power_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if (isFirst){
                    return;
                }
                if (isChecked){
                    if (isBle()) {
                        sendBleData("010640030001");
                    } else {
                        WifiTaskCenter.sharedCenter().send(Utils.sendData("010640030001"));
                    }
                }else {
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
     * 显示ActionSheet弹窗
     */
    private void showActionSheetDialog(int sensitivityType,int high, int middle, int low) {
        // Builds three items in the order high, middle, low. Each item sets the label at once,
        // shows loading and sends a command whose last four digits, 0001, 0002 or 0003, match the
        // values 1, 2 and 3 that setdata shows as high, middle and low. The label is set before
        // any reply arrives; the next DataChangeEvent redraws it from the stored user.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().
                setCancelable(true).addSheetItem(getString(high), ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        switch (sensitivityType){
                            case 1:
                                showLoading(getString(R.string.setting));
                                tv_upward_collision_sensitivity.setText(getString(high));
                                if (isBle()) {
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
                }).addSheetItem(getString(middle), ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        switch (sensitivityType){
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
                }).addSheetItem(getString(low), ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        switch (sensitivityType){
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
                });
        actionSheetDialog.show();
    }

    /**
     * Posts the shared event on the default EventBus. Whichever subscriber handles
     * BleSendDataEvent is what actually writes to the BLE link.
     */
    private void sendBleData(String data){
        bleSendDataEvent.setData(data);
        EventBus.getDefault().post( bleSendDataEvent);
    }

    /**
     * Runs on the main thread because it updates views. Every DataChangeEvent redraws the whole
     * page, whichever command caused it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeEvent(DataChangeEvent dataChangeEvent) {
        setdata();
    }
    private void setdata(){
        // One reply ends either the loading indicator shown at open or the one shown for a write.
        dismissLoading();

        // Once isFirst is false, any DataChangeEvent is reported as a saved write.
        if (!isFirst){
           Utils.toast(R.string.save_settings_success);
        }
        // The listener is taken off first, so showing the stored state does not send a command.
        power_switch.setOnCheckedChangeListener(null);
        power_switch.setChecked(AuthManager.getInstance().getUser().isLowPowerSwitch());
        // Each call installs a new anonymous listener in place of the old one, so only toggles
        // made after this point send commands.
        swichPowerOnOff();

        Log.d("receivedData", "data=" + AuthManager.getInstance().getUser().getUpCollisionSensitivity());
        Log.d("receivedData", "data=" + AuthManager.getInstance().getUser().getDownCollisionSensitivity());
        // Values 1, 2 and 3 show high, middle and low. Any other value, for example 0, also shows
        // high.
        switch(AuthManager.getInstance().getUser().getUpCollisionSensitivity()){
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
        }

        // Uses the same mapping as the upward value, so unknown values again show high.
        switch(AuthManager.getInstance().getUser().getDownCollisionSensitivity()){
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
        }

    }
    /**
     * Connection type 0 selects BLE; any other value sends over WiFi.
     */
    private boolean isBle() {
        return AuthManager.getInstance().getUser().getBleOrWifi() == 0;
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops a finished page from receiving DataChangeEvent and touching its
        // views. Dismissing the loading indicator keeps it from outliving the page.
        super.onDestroy();
        dismissLoading();

        EventBus.getDefault().unregister(this);
    }
}
