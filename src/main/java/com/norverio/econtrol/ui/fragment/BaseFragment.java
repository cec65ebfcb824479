/*
 * Base for the app's fragments. It inflates the subclass's layout once, binds its views with
 * ButterKnife and then runs the initView, initData and setListener hooks in that order. onCreate
 * stores the host activity and the app's shared Handler before any view is made, so the hooks can
 * use mContext and mHandler. It also manages one loading dialog, which showLoading creates on
 * demand and dismissLoading drops. initImmersionBar applies a fixed status and navigation bar
 * style for subclasses that call it.
 */
package com.norverio.econtrol.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.R;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.widget.rxdialog.RxDialogShapeLoading;

/**
 *    Fragment 基类封装
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreate from getActivity and used as the dialog's context.
     */
    Activity mContext;
    Handler mHandler;
    /**
     * Kept across view recreations, so returning to this fragment reuses the same view instead of
     * inflating again.
     */
    View mRootView;

    /**
     * Must return a positive layout id; zero or less makes the first onCreateView skip inflation
     * and return null.
     */
    public abstract int getLayoutId();

    protected void initImmersionBar() {
        // R.id.view must be a view in the fragment's layout that ImmersionBar uses as the status
        // bar spacer.
        ImmersionBar.with(this)
                .navigationBarColor(R.color.main_bg_theme)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarView(R.id.view)
                .init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLog.d("==>>onCreateView BaseFragment");
        // Only the first call inflates: ButterKnife binds before initView so the bound fields are
        // set, and listeners are attached after data. When the view is created again, the stored
        // root is returned and the hooks don't run again.
        if (mRootView == null && getLayoutId() > 0) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, mRootView);
            initView(savedInstanceState);
            initData(savedInstanceState);
            setListener();
        }
        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d("==>>onCreate BaseFragment");
        mContext = getActivity();
        mHandler = AppContext.getInstance().getHandler();
    }

    /**
     * 初始化View
     */
    void initView(Bundle savedInstanceState) {

    }

    /**
     * 初始化数据
     */
    void initData(Bundle savedInstanceState) {

    }

    /**
     * 设置监听
     */
    void setListener() {

    }

    ////////////////////////////////////// loading ///////////////////////////////////////////////////////////
    private RxDialogShapeLoading rxDialogShapeLoading;

    /**
     * An existing dialog is only shown again and this message is ignored; new text applies only
     * after dismissLoading has dropped the old dialog.
     */
    public void showLoading(String message) {
        if (rxDialogShapeLoading != null) {
            if (!rxDialogShapeLoading.isShowing()) rxDialogShapeLoading.show();
        } else {
            rxDialogShapeLoading = new RxDialogShapeLoading(mContext);
            rxDialogShapeLoading.setCanceledOnTouchOutside(false);
            rxDialogShapeLoading.setLoadingText(message);
            rxDialogShapeLoading.show();
        }
    }

    public void dismissLoading() {
        if (rxDialogShapeLoading != null && rxDialogShapeLoading.isShowing()) {
            // Dropping the reference makes the next showLoading build a fresh dialog with its
            // message; a dialog that exists but isn't showing is kept.
            rxDialogShapeLoading.dismiss();
            rxDialogShapeLoading = null;
        }
    }
}
