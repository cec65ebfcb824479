/*
 * Builds and drives an update-notice dialog. builder() finds the child views and creates the
 * Dialog, so it must run before any setter, show() or dismiss(), because those fields stay null
 * until then. The chained setters switch between the new-version and up-to-date panels, fill the
 * version label and the change list, and attach click handlers. A shared mIsAutoDismiss flag
 * decides, when a click happens, whether either button also closes the dialog. show() picks
 * locale-specific images each time before showing.
 */
package com.norverio.econtrol.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norverio.econtrol.R;
import com.norverio.econtrol.utils.Utils;

/**
 * 版本更新dialog
 */
@SuppressWarnings("ALL")
public class UpdateAlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView mTvNewVersionContent;//自定义内容
    private Button mBtn_download;//版本更新
    private ImageView mIvTop;//标题栏
    private ImageView mIvNewFeatures;//新功能
    private TextView tv_version_num;//版本号
    private TextView tv_hight_version;//高版本
    private ImageView mIvClose;//关闭
    private RelativeLayout rl_ll_update_notice;//版本更新内容
    private RelativeLayout rl_no_version;//当前版本
    private RelativeLayout mRl_top;

    private Display display;

    /**
     * Read inside the click handlers when they fire, so setAutoDissmiss takes effect even if it is
     * called after the buttons are wired; by default the dialog closes after the listener runs.
     */
    private boolean mIsAutoDismiss = true;//是否自动dismiss
    private ListViewForScrollView lv_vertion_content;//版本更新内容

    public UpdateAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public UpdateAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_update_alertdialog, null);
        mIvTop = view.findViewById(R.id.iv_top);
        mIvNewFeatures = view.findViewById(R.id.iv_new_features);
        mIvClose = view.findViewById(R.id.iv_close);
        tv_version_num = view.findViewById(R.id.tv_version_num);
        tv_hight_version = view.findViewById(R.id.tv_hight_version);
        mTvNewVersionContent = view.findViewById(R.id.tv_new_version_content);
        mBtn_download = view.findViewById(R.id.btn_download);
        mRl_top = view.findViewById(R.id.rl_top);
        rl_no_version = view.findViewById(R.id.rl_no_version);
        rl_ll_update_notice = view.findViewById(R.id.rl_ll_update_notice);
        lv_vertion_content = view.findViewById(R.id.lv_vertion_content);
        lv_vertion_content.setDivider(null);
        // 对话框
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        //设置它的ContentView
        dialog.setContentView(view);
        return this;
    }

    /**
     * Takes a string resource id and puts it in the free-text content view; the String overload
     * fills the change list instead.
     */
    public UpdateAlertDialog setMsg(int strId) {
        mTvNewVersionContent.setText(strId);
        return this;
    }


    /**
     * 是否有新版本
     */
    public UpdateAlertDialog hasNewVersion(boolean isNew) {
        // The two panels never show together: a new version shows the change list and labels the
        // main button as download, otherwise the up-to-date panel shows and the same button only
        // confirms.
        if (isNew) {
            rl_no_version.setVisibility(View.GONE);
            rl_ll_update_notice.setVisibility(View.VISIBLE);
            mBtn_download.setText(R.string.new_app_version_download);
        } else {
            rl_no_version.setVisibility(View.VISIBLE);
            rl_ll_update_notice.setVisibility(View.GONE);
            mBtn_download.setText(R.string.confirm);
        }
        return this;
    }

    /**
     * 更新内容
     */
    public UpdateAlertDialog setMsg(String msg) {
        // ASCII semicolons are first turned into the full-width one so that both separators split
        // alike; "fix A;fix B；fix C" becomes the entries "fix A", "fix B" and "fix C". split drops
        // trailing empty pieces, so "fix A；" gives one entry, while an empty msg gives one empty
        // entry.
        msg = msg.replace(";", "；");
        String[] contents = msg.split("；");//split 参数  是一个正则表达式
        // Each call builds a new adapter that replaces any earlier list.
        VerSionContentAdapter gridAdapter = new VerSionContentAdapter(context, contents);
        lv_vertion_content.setAdapter(gridAdapter);

        return this;
    }


    /**
     * 新版本的版本
     */
    public UpdateAlertDialog setNewVersion(String content) {
        tv_version_num.setText("V" + content);
        return this;
    }


    public UpdateAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }


    public UpdateAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    public UpdateAlertDialog setPositiveButton(final View.OnClickListener listener) {
        //版本更新
        mBtn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                if (mIsAutoDismiss) {
                    dialog.dismiss();
                }
            }
        });
        return this;
    }


    public UpdateAlertDialog setNegativeButton(final View.OnClickListener listener) {
        // 关闭按钮
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                if (mIsAutoDismiss) {
                    dialog.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * 不可关闭
     */
    public void IsForceUpdate() {
        // Only hides the close icon and returns nothing, so it cannot be chained;
        // setForceUpdate(true) does the same inside a chain.
        mIvClose.setVisibility(View.GONE);
    }


    /**
     * 强制更新不需要关闭按钮
     */
    public UpdateAlertDialog setForceUpdate(boolean force) {
        if (force) {
            mIvClose.setVisibility(View.GONE);
        } else {
            mIvClose.setVisibility(View.VISIBLE);
        }
        return this;
    }

    private void setLayout() {

        // Runs from show() every time, so the header and feature images follow whatever
        // Utils.isChineseEnv() returns at that moment.
        if (Utils.isChineseEnv()) {
            mIvTop.setImageResource(R.drawable.update);
            mIvNewFeatures.setImageResource(R.drawable.new_features_zn);

        } else {
            mIvTop.setImageResource(R.drawable.update_en);
            mIvNewFeatures.setImageResource(R.drawable.new_features_en);
        }

    }


    public void show() {
        setLayout();
        // 防止context销毁后再显示dialog导致crash
        if (null == context) {
            return;
        }
        // Does nothing when the dialog is already showing, so repeated calls have no effect while
        // it is visible.
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }


    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 是否自动消失
     */
    public UpdateAlertDialog setAutoDissmiss(boolean isAutoDismiss) {
        mIsAutoDismiss = isAutoDismiss;
        return this;
    }

    /**
     * Adapter over the split change entries: one row per entry, with a semicolon put back after
     * every row except the last.
     */
    class VerSionContentAdapter extends BaseAdapter {

        private Context context;
        private String[] split;

        public VerSionContentAdapter(Context context, String[] split) {
            this.context = context;
            this.split = split;
        }

        @Override
        public int getCount() {
            // Zero rows for a null or empty array; otherwise one row per entry, empty strings
            // included.
            if (split != null && split.length > 0) {
                return split.length;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return split[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it carries a tag, and then the tag itself, cast
            // to View, becomes the row; in every other case a fresh row is inflated, using the
            // parent for layout params but not attached to it.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_vertion_content, parent, false);
            } else {
                convertView = (View)convertView.getTag();

            }
            TextView tv_version_content = convertView.findViewById(R.id.tv_version_content);
            // For entries A, B and C the rows read "A;", "B;" and "C", so the separators removed
            // in setMsg reappear as ASCII semicolons.
            if (position == split.length - 1) {
                tv_version_content.setText(split[position]);
            } else {
                tv_version_content.setText(split[position] + ";");
            }
            return convertView;
        }
    }
}
