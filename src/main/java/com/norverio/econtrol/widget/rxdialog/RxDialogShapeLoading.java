/*
 * Inflates the loading layout once and keeps a handle to its text, so that setLoadingText can
 * change the message later.
 */
package com.norverio.econtrol.widget.rxdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norverio.econtrol.R;

/**
 * Loading dialog: a spinner above a text.
 */
public class RxDialogShapeLoading extends Dialog {
    private final TextView tvLoading;

    public RxDialogShapeLoading(Context context) {
        super(context, R.style.AlertDialogStyle);
        // It is inflated without a parent, so the root's layout params come from the dialog
        // window.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_shape_loading, null);
        tvLoading = view.findViewById(R.id.tv_loading_text);
        setContentView(view);
    }

    public void setLoadingText(String text) {
        tvLoading.setText(text);
    }
}
