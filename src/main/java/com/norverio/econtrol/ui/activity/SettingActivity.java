/*
 * Settings menu for the connected desk. launch passes a device type, and type 1 hides most rows.
 * refreshData fills the language, unit and reminder summaries from the locale, the current user
 * and stored JSON. It runs on creation and on every onResume, so changes made on detail pages
 * appear on return. Rows open SetDetailActivity with a page code or other screens. The reset row
 * confirms, then sends a fixed command over BLE or Wi-Fi and keeps a loading indicator until a
 * DataChangeEvent arrives.
 */
package com.norverio.econtrol.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norverio.econtrol.R;
import com.norverio.econtrol.bean.SiteNoticeModeBean;
import com.norverio.econtrol.event.BleSendDataEvent;
import com.norverio.econtrol.event.DataChangeEvent;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.sp.AppSharedPreference;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.utils.ConstantsCommon;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.widget.GoodAlertDialog;
import com.norverio.econtrol.wifi.WifiTaskCenter;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_wake)
    TextView tvWake;
    @BindView(R.id.tv_lang)
    TextView tvLang;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.ll_skin)
    RelativeLayout llSkin;
    @BindView(R.id.ll_height)
    RelativeLayout llHeight;
    @BindView(R.id.ll_unit)
    RelativeLayout llUnit;
    @BindView(R.id.ll_language)
    RelativeLayout llLanguage;
    @BindView(R.id.ll_wake)
    RelativeLayout llWake;
    @BindView(R.id.ll_firmware)
    RelativeLayout llFirmware;
    @BindView(R.id.ll_update)
    RelativeLayout llUpdate;
    @BindView(R.id.ll_reduction)
    RelativeLayout llReduction;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_unit)
    ImageView ivUnit;
    @BindView(R.id.iv_wake)
    ImageView ivWake;

    /**
     * Defaults to 0 when the extra is absent; only 1 changes the layout.
     */
    private int deviceType;
    /**
     * A single event object is reused for every BLE send, and each send overwrites its data.
     */
    private BleSendDataEvent bleSendData;

    public static void launch(Activity activity, int deviceType) {
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra(ConstantsCommon.CONNECT_DEVICE_TYPE, deviceType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);
        ButterKnife.bind(this);
        // Registered before any command can be sent, so the DataChangeEvent that ends loading is
        // received.
        EventBus.getDefault().register(this);
        initViews();

    }

    private void initViews() {
        initImmersionBar();

        deviceType = getIntent().getIntExtra(ConstantsCommon.CONNECT_DEVICE_TYPE, 0);
        showViews();
        ivAction1.setImageResource(R.drawable.back);
        tvTitle.setText(R.string.wifi_setting);
        bleSendData = new BleSendDataEvent();
        // onResume calls this again right after onCreate, so the first display is filled twice.
        refreshData();
    }

    private void showViews() {
        // Only type 1 hides rows; the update row and rows with no field here stay visible.
        if (deviceType == 1) {
            llSkin.setVisibility(View.GONE);
            llHeight.setVisibility(View.GONE);
            llUnit.setVisibility(View.GONE);
            llLanguage.setVisibility(View.GONE);
            llWake.setVisibility(View.GONE);
            llFirmware.setVisibility(View.GONE);
            llReduction.setVisibility(View.GONE);

        }
    }

    private void refreshData() {
        try {
            // The label follows the locale check, so only the Chinese or English label is ever
            // shown.
            if (Utils.isChineseEnv()) {
                tvLang.setText(R.string.china);
            } else {
                tvLang.setText(R.string.english);
            }
            // Unit 1 shows inch, any other value cm. If getUser throws, the catch skips the rest,
            // leaving the reminder label unchanged, so the order of these steps matters.
            tvUnit.setText(AuthManager.getInstance().getUser().getUnit() == 1 ? getString(R.string.inch) : getString(R.string.cm));

            // The empty default means no stored reminder shows as off.
            String sitNoticeInfo = AppSharedPreference.getSitNoticeInfo("");
            if (sitNoticeInfo.isEmpty()) {
                tvWake.setText(R.string.off);
            } else {
                Type type = new TypeToken<SiteNoticeModeBean>() {
                }.getType();
                SiteNoticeModeBean siteNoticeModeBean = new Gson().fromJson(sitNoticeInfo, type);
                // Type 0 shows off, any other type open. Malformed JSON, or JSON that parses to
                // null, throws and lands in the catch.
                if (siteNoticeModeBean.getType() == 0) {
                    tvWake.setText(R.string.off);
                } else {
                    tvWake.setText(R.string.open);
                }
            }
        }catch (Exception e){
            AppLog.e(e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * The summary text views route to the same pages as their rows.
     */
    @OnClick({R.id.iv_action_1, R.id.ll_fault_center, R.id.ll_skin, R.id.ll_unit, R.id.ll_wake, R.id.ll_language,
            R.id.ll_firmware, R.id.ll_update, R.id.ll_reduction, R.id.ll_history, R.id.ll_height,
            R.id.tv_unit, R.id.tv_lang, R.id.tv_wake})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_action_1:
                finish();
                break;
            case R.id.ll_fault_center:
                // The fault-center web page is chosen by the same locale check used for the
                // language label.
                WebViewActivity.launch(this, Utils.isChineseEnv() ? ConstantsCommon.error_center_zh : ConstantsCommon.error_center_en);

                break;
            case R.id.ll_skin:
                // Page codes here: 1 skin, 5 reminder, 3 unit, 4 language, 2 height, 6 firmware; 7
                // is not launched from this screen.
                SetDetailActivity.launch(SettingActivity.this, 1);
                break;
            case R.id.tv_wake:
            case R.id.ll_wake:
                SetDetailActivity.launch(SettingActivity.this, 5);
                break;
            case R.id.tv_unit:
            case R.id.ll_unit:
                SetDetailActivity.launch(SettingActivity.this, 3);
                break;
            case R.id.tv_lang:
            case R.id.ll_language:
                SetDetailActivity.launch(SettingActivity.this, 4);
                break;
            case R.id.ll_height:
                SetDetailActivity.launch(SettingActivity.this, 2);
                break;
            case R.id.ll_firmware:
                SetDetailActivity.launch(SettingActivity.this, 6);
                break;
            case R.id.ll_update:
                startActivity(new Intent(SettingActivity.this, CheckVersionActivity.class));
                break;
            case R.id.ll_reduction:
                reductionDialog();
                break;
            case R.id.ll_history:
                HistoryActivity.launch(SettingActivity.this);
                break;
        }
    }

    private void reductionDialog() {
        new GoodAlertDialog(SettingActivity.this).builder().setMsg(R.string.restored_table_height).setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading indicator stays until onDataChangeEvent dismisses it; if no reply
                // arrives, nothing else closes it.
                showLoading(getString(R.string.setting));
                if (isBle()) {
                    // The same command string goes to both transports. BLE hands the text to the
                    // subscriber of BleSendDataEvent, while Wi-Fi first turns it into bytes with
                    // Utils.sendData.
                    sendBleData("010610010004");
                } else {
                    byte[] data = Utils.sendData("010610010004");
                    WifiTaskCenter.sharedCenter().send(data);
                }
            }
        }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }


    private void sendBleData(String frameTail) {
        bleSendData.setData(frameTail);
        EventBus.getDefault().post(bleSendData);
    }

    /**
     * Returns true when bleOrWifi is 0 or when reading it throws, for example with no user; any
     * other value, such as 1, selects Wi-Fi.
     */
    private boolean isBle() {
        try {
            if (AuthManager.getInstance().getUser().getBleOrWifi() == 0) {
                return true;
            }
        } catch (Exception e) {
            AppLog.e(e.toString());
            return true;
        }
        return false;
    }

    /**
     * Any DataChangeEvent closes the loading indicator, not only the reply to the reset command.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeEvent(DataChangeEvent dataChangeEvent) {
        dismissLoading();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed screen stops receiving
        // DataChangeEvents.
        EventBus.getDefault().unregister(this);
    }
}
