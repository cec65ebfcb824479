/*
 * Shows which length unit, centimeters or inches, is selected and sends a new choice to the
 * device. initView marks the unit stored on the current user. A tap on either row moves the marker
 * at once and then sends a unit command. isBle decides whether that command is posted as a
 * BleSendDataEvent on EventBus or sent over Wi-Fi through WifiTaskCenter.
 */
package com.norverio.econtrol.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.econtrol.R;
import com.norverio.econtrol.event.BleSendDataEvent;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.wifi.WifiTaskCenter;

import org.greenrobot.eventbus.EventBus;

public class SetUnitFragment extends BaseFragment {
    private BleSendDataEvent bleSendData;
    @BindView(R.id.iv_cm)
    ImageView ivCm;
    @BindView(R.id.tv_cm)
    TextView tvCm;
    @BindView(R.id.ll_cm)
    RelativeLayout llCm;
    @BindView(R.id.iv_inch)
    ImageView ivInch;
    @BindView(R.id.tv_inch)
    TextView tvInch;
    @BindView(R.id.ll_inch)
    RelativeLayout llInch;


    @Override
    void initView(Bundle savedInstanceState) {
        try {
            // If reading the user fails, the error is only logged and both markers keep their
            // layout visibility.
            setUnit(AuthManager.getInstance().getUser().getUnit());
        } catch (Exception e) {
            AppLog.e(e.toString());
        }


    }


    /**
     * Unit 1 means inches; any other value, 0 included, shows centimeters. INVISIBLE keeps each
     * marker's space in the row.
     */
    private void setUnit(int type) {
        if (type == 1) {
            ivCm.setVisibility(View.INVISIBLE);
            ivInch.setVisibility(View.VISIBLE);
        } else {
            ivCm.setVisibility(View.VISIBLE);
            ivInch.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_unit;
    }


    @OnClick({R.id.ll_cm, R.id.ll_inch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_cm:
                setUnit(0);
                // Both transports carry the same string; only the Wi-Fi path wraps it with
                // Utils.sendData first. The two rows' strings differ only in the last digits, 0001
                // for centimeters and 0002 for inches.
                if (isBle()) {
                    sendBleData("010620080001");
                } else {
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010620080001"));
                }
                break;
            case R.id.ll_inch:
                setUnit(1);
                if (isBle()) {
                    sendBleData("010620080002");
                } else {
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010620080002"));
                }
                break;
        }
    }

    /**
     * A bleOrWifi of 0 selects BLE and any other value selects Wi-Fi; if the user can't be read,
     * BLE is the fallback.
     */
    private boolean isBle() {
        try {
            return AuthManager.getInstance().getUser().getBleOrWifi() == 0;
        } catch (Exception e) {
            AppLog.e(e.toString());
        }
        return true;
    }


    private void sendBleData(String data) {
        // The single event object is reused and overwritten on each send, so a subscriber should
        // read its data during delivery rather than keep the event.
        if (bleSendData == null)
            bleSendData = new BleSendDataEvent();
        bleSendData.setData(data);
        EventBus.getDefault().post(bleSendData);
    }
}
