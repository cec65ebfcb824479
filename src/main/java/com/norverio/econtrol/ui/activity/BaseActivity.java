/*
 * Base activity that registers each instance with ActivityManager in onCreate, marks it current in
 * onResume, and removes it in onDestroy. Its base context is wrapped by LocaleChanger and its
 * delegate comes from SkinAppCompatDelegateImpl. Each activity keeps at most one notice dialog and
 * one loading dialog in fields and reuses them across calls.
 */
package com.norverio.econtrol.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.utils.ActivityRecreationHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.norverio.econtrol.R;
import com.norverio.econtrol.manager.ActivityManager;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.widget.GoodAlertDialog;
import com.norverio.econtrol.widget.rxdialog.RxDialogShapeLoading;

public class BaseActivity extends AppCompatActivity {

    private GoodAlertDialog goodAlertDialog;
    private RxDialogShapeLoading rxDialogShapeLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }

    /**
     * 弹出消息弹窗
     *
     * @param messageTitle      弹窗标题
     * @param messageContent    弹窗内容
     * @param confirmOnClick    点击确认监听事件
     */
    public void showNoticeDialog(int messageTitle, int messageContent, View.OnClickListener confirmOnClick) {

        if (goodAlertDialog == null) {
            // The dialog is bound to ActivityManager's current activity, which need not be this
            // one. A later call reuses it after dismissing it.
            goodAlertDialog = new GoodAlertDialog(ActivityManager.getInstance().getCurrentActivity());
        } else {
            goodAlertDialog.dismiss();
        }
        // builder() runs on every call, re-applying the title, message and buttons. Cancel only
        // dismisses the dialog and keeps the field, so dismissNoticeDialog is what releases it.
        goodAlertDialog.builder().setTitle(messageTitle).setMsg(messageContent)
                .setPositiveButton(R.string.confirm, confirmOnClick)
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goodAlertDialog.dismiss();
                    }
                }
        ).show();
    }

    public void dismissNoticeDialog() {
        if (goodAlertDialog != null) {
            goodAlertDialog.dismiss();
            goodAlertDialog = null;
        }
    }

    /**
     * 显示加载框
     *
     * @param text 显示内容
     */
    public void showLoading(String text) {
        // The text is applied only when the dialog is created. After showLoading("A"), a call to
        // showLoading("B") without dismissLoading still shows "A".
        if (rxDialogShapeLoading != null) {
            if (!rxDialogShapeLoading.isShowing()) {
                rxDialogShapeLoading.show();
            }
        } else {
            rxDialogShapeLoading = new RxDialogShapeLoading(this);
            rxDialogShapeLoading.setCanceledOnTouchOutside(false);
            rxDialogShapeLoading.setLoadingText(text);
            rxDialogShapeLoading.show();
        }
    }

    public void dismissLoading() {
        // The field is cleared only when the dialog is showing. A hidden dialog keeps its instance
        // and its old text for the next showLoading.
        if (rxDialogShapeLoading != null && rxDialogShapeLoading.isShowing()) {
            rxDialogShapeLoading.dismiss();
            rxDialogShapeLoading = null;
        }
    }

    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleChanger wraps the context before super receives it, so this activity's resources
        // use its configured locale.
        super.attachBaseContext(LocaleChanger.configureBaseContext(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // setCurrentActivity runs first, so the log line reads this activity. An exception, such
        // as a null current activity on toString, is only logged.
        try {
            ActivityManager.getInstance().setCurrentActivity(this);
            ActivityRecreationHelper.onResume(this);
            AppLog.e("onResume:" + ActivityManager.getInstance().getCurrentActivity().toString());
        } catch (Exception e) {
            AppLog.e(e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Any exception in this block skips the remaining steps, including removeActivity, and
            // is only logged.
            AppLog.e("onDestroy:" + ActivityManager.getInstance().getCurrentActivity().toString());
            ActivityRecreationHelper.onDestroy(this);
            ActivityManager.getInstance().removeActivity(this);
        } catch (Exception e) {
            AppLog.e(e.toString());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            // setIntent makes later getIntent calls return the new intent instead of the launching
            // one.
            setIntent(intent);
            AppLog.e("onNewIntent:" + ActivityManager.getInstance().getCurrentActivity().toString());
        } catch (Exception e) {
            AppLog.e(e.toString());
        }
    }

    /**
     * 初始化状态栏
     */
    protected void initImmersionBar() {
        // statusBarView refers to the view with id "view" in this activity's layout.
        ImmersionBar.with(this).navigationBarColor(R.color.main_bg_theme).statusBarDarkFont(true)
                .navigationBarDarkIcon(true).statusBarView(R.id.view).init();
    }
}
