/*
 * Holds one dialog whose view is inflated in builder(). The setters and the two state switches
 * only change that view, so they need builder() to have run first. The state switches can be
 * called again while the dialog is showing, to move from the spinner to the done mark. dismiss()
 * checks for a dialog that was never built; the other methods do not.
 */
package com.norverio.econtrol.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norverio.econtrol.R;

/**
 * 黑色加载框: a spinner (isLoading) or a done mark (isComplete) above a short text. Call builder()
 * first.
 */
public class BlackLoadingDialog {
    private final Context context;
    private Dialog dialog;
    private ProgressBar pbLoading;
    private ImageView ivComplete;
    private TextView tvContent;

    public BlackLoadingDialog(Context context) {
        this.context = context;
    }

    public BlackLoadingDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_black_loading, null);
        pbLoading = view.findViewById(R.id.pb_loading);
        ivComplete = view.findViewById(R.id.iv_complete);
        tvContent = view.findViewById(R.id.tv_content);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public BlackLoadingDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public BlackLoadingDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Takes a string resource id, not text.
     */
    public BlackLoadingDialog setContent(int resId) {
        tvContent.setText(resId);
        return this;
    }

    public BlackLoadingDialog isLoading() {
        // The spinner is shown and the done mark is set to GONE, so it takes no space; isComplete
        // does the reverse.
        pbLoading.setVisibility(View.VISIBLE);
        ivComplete.setVisibility(View.GONE);
        return this;
    }

    public BlackLoadingDialog isComplete() {
        pbLoading.setVisibility(View.GONE);
        ivComplete.setVisibility(View.VISIBLE);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
