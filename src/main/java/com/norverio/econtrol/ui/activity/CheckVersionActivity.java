/*
 * Shows the app's current version and asks GlobalDataManager for the latest one, both when the
 * screen opens and when the user taps the "new version" row. Answers arrive as EventBus events on
 * the main thread. UpdateVersionEvent either reveals the new-version row or shows a "no newer
 * version" dialog, and DIalogEvent only closes the progress dialog. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, so no events are delivered after it is
 * destroyed.
 */
package com.norverio.econtrol.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norverio.econtrol.R;
import com.norverio.econtrol.event.DIalogEvent;
import com.norverio.econtrol.event.UpdateVersionEvent;
import com.norverio.econtrol.manager.GlobalDataManager;
import com.norverio.econtrol.utils.ConstantsCommon;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.widget.UpdateAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckVersionActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTv_title;
    private TextView tv_title_exit;
    private TextView tv_check_version;
    private LinearLayout ll_new_version;
    private TextView tv_new_version;
    private TextView tv_privacy_policy;
    private TextView tv_unit;
    private ImageView iv_action_1;
    private ProgressDialog mProgressDialog;

    private UpdateAlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_vertion);
        initView();
        initData();
        initListner();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        initImmersionBar();

        mTv_title = findViewById(R.id.tv_title);
        tv_title_exit = findViewById(R.id.tv_title_exit);
        tv_check_version = findViewById(R.id.tv_check_version);
        ll_new_version = findViewById(R.id.ll_new_version);
        tv_new_version = findViewById(R.id.tv_new_version);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        tv_unit = findViewById(R.id.tv_unit);
        iv_action_1 = findViewById(R.id.iv_action_1);
        tv_title_exit.setVisibility(View.VISIBLE);
    }

    private void initData() {
        mTv_title.setText(R.string.about_us);
        iv_action_1.setImageResource(R.drawable.back);
        // For a package version of "2.0.1", the label reads "V2.0.1".
        tv_check_version.setText(String.format("V%s", Utils.getPackageVersion()));

        // A version check is sent as soon as the screen opens. Its answer is handled in
        // onUpdateVersionEvent.
        GlobalDataManager.getInstance().getAppVersion(3);

        tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy-policy page is chosen by locale: the Chinese variant is used in a
                // Chinese environment, and the default one otherwise.
                WebViewActivity.launch(CheckVersionActivity.this,Utils.isChineseEnv()?ConstantsCommon.PrivacyPolicy_zn:ConstantsCommon.PrivacyPolicy);
            }
        });
    }

    private void initListner() {
        iv_action_1.setOnClickListener(this);
        tv_title_exit.setOnClickListener(this);
        ll_new_version.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_action_1:
            case R.id.tv_title_exit:
                finish();
                break;
            case R.id.ll_new_version:
                // The progress dialog stays up until an UpdateVersionEvent or a DIalogEvent
                // arrives and dismisses it.
                getConnetProgressDialog().show();
                GlobalDataManager.getInstance().getAppVersion(ConstantsCommon.user_check_update);
                break;
            default:
                break;
        }
    }

    /**
     * 检测版本 回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateVersionEvent(UpdateVersionEvent event) {
        getConnetProgressDialog().dismiss();
        // A non-empty newVersion, such as "1.3.0", shows the row as the new_version text followed
        // by " V1.3.0". An empty string means the current version is the latest.
        if (!event.newVersion.isEmpty()) {
            String version;
            ll_new_version.setVisibility(View.VISIBLE);
            version = getString(R.string.new_version) + " V" + event.newVersion;
            tv_new_version.setText(version);
        } else {
            //当前是最新版本
            mAlertDialog = new UpdateAlertDialog(this);
            mAlertDialog.builder();
            mAlertDialog.setCancelable(true);
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.hasNewVersion(false);
            mAlertDialog.IsForceUpdate();
            mAlertDialog.setPositiveButton( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                }
            });
            mAlertDialog.show();
        }
    }

    /**
     * 关闭进度对话框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DIalogEvent event) {
        getConnetProgressDialog().dismiss();
    }

    /**
     * Creates the progress dialog lazily and then reuses it, so show() and every later dismiss()
     * act on the same instance.
     */
    private ProgressDialog getConnetProgressDialog() {
        if (this.mProgressDialog != null)
            return this.mProgressDialog;

        this.mProgressDialog = new ProgressDialog(this);
        this.mProgressDialog.setCanceledOnTouchOutside(false);
        this.mProgressDialog.setMessage(getString(R.string.checking_the_update));
        return this.mProgressDialog;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // When this request code comes back, the update download starts through
            // GlobalDataManager. Any other request code goes to the superclass.
            case ConstantsCommon.WriteAndReadPermissionsResult_UPDATE: {
                GlobalDataManager.getInstance().downLoad();
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops event delivery to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
