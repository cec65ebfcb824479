/*
 * Start screen that lists the two device kinds, desk and bed, for the user to choose from. The
 * list is filled only through the callback given to the policy agreement check, whose other
 * callback closes the screen, while an app version check starts in onCreate regardless. Pressing
 * back twice within two seconds finishes every tracked activity and ends the process.
 */
package com.norverio.econtrol.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norverio.econtrol.R;
import com.norverio.econtrol.bean.DeviceInfoBean;
import com.norverio.econtrol.manager.ActivityManager;
import com.norverio.econtrol.manager.GlobalDataManager;
import com.norverio.econtrol.third_party.AgreePolicyUtils;
import com.norverio.econtrol.ui.adapter.DeviceModeAdapter;
import com.norverio.econtrol.utils.ConstantsCommon;
import com.norverio.econtrol.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeActivity extends BaseActivity {


    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_choose_device_mode)
    RecyclerView rvChooseDeviceMode;
    private DeviceModeAdapter deviceModeAdapter;
    private List<DeviceInfoBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_device_type);
        ButterKnife.bind(this);
        initView();
        AgreePolicyUtils.getInstance().check(this, this::initData, this::finish);
        // The version check runs alongside the policy prompt; a permission result carrying the
        // update request code comes back through onRequestPermissionsResult.
        GlobalDataManager.getInstance().getAppVersion(ConstantsCommon.normal_check_update);
    }

    private void initView() {
        tvTitle.setText(R.string.selective_control_equipment);
        initImmersionBar();
    }


    private void initData() {
        mList.add(new DeviceInfoBean(getString(R.string.desk), R.drawable.ic_table_type));
        mList.add(new DeviceInfoBean(getString(R.string.bed), R.drawable.ic_bed));
        rvChooseDeviceMode.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        deviceModeAdapter = new DeviceModeAdapter(rvChooseDeviceMode);
        rvChooseDeviceMode.setAdapter(deviceModeAdapter);
        deviceModeAdapter.setData(mList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The update request code starts the download whatever the grant results hold; other codes
        // go to the base class.
        if (requestCode == ConstantsCommon.WriteAndReadPermissionsResult_UPDATE) {
            GlobalDataManager.getInstance().downLoad();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always lands in the toast branch.
     */
    private long mExitTime; //退出时间

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back press so the screen does not close on its own; exit decides whether to
        // quit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Example: a press at 10000 ms stores that time; another at 11500 ms is 1500 apart and
        // quits, while one at 12500 ms is 2500 apart and shows the toast again, restarting the
        // window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
            ToastUtils.showShort(R.string.exit_app);
            mExitTime = System.currentTimeMillis();// 更新mExitTime
        } else {
            ActivityManager.getInstance().finishAllActivity();
            System.exit(0);
        }
    }

}
