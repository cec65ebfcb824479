/*
 * Shows a fault with its cause and its remedy, each given as a string resource id. builder()
 * inflates the view, sizes it and wires the close image. Each setter after that edits the view or
 * the dialog that builder() created.
 */
package com.norverio.econtrol.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norverio.econtrol.R;

/**
 * 故障提示框: fault title, cause, solution, a close image and one button. Call builder() first;
 * the close image and the button dismiss the dialog, then call their listeners.
 */
public class ErrorAlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtCause;
    private TextView txtSolve;
    private ImageView ivClose;
    private Button btnPos;

    public ErrorAlertDialog(Context context) {
        this.context = context;
    }

    public ErrorAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog_error, null);
        LinearLayout layoutBg = view.findViewById(R.id.lLayout_bg);
        txtTitle = view.findViewById(R.id.txt_title);
        txtCause = view.findViewById(R.id.txt_cause);
        txtSolve = view.findViewById(R.id.txt_solve);
        ivClose = view.findViewById(R.id.iv_error_close);
        btnPos = view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Wires the close image to dismiss with no listener, so the image closes the dialog even
        // if setCloseImage is never called. A later setCloseImage call replaces this.
        setCloseImage(null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 85% of the screen width, wider than the 80% of the edit and general alert dialogs: 1080
        // px gives 918 px.
        layoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public ErrorAlertDialog setTitle(int resId) {
        txtTitle.setText(resId);
        return this;
    }

    /**
     * The cause of the fault.
     */
    public ErrorAlertDialog setCause(int resId) {
        txtCause.setText(resId);
        return this;
    }

    /**
     * The solution.
     */
    public ErrorAlertDialog setMsg(int resId) {
        txtSolve.setText(resId);
        return this;
    }

    public ErrorAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        // Needs builder() to have run first, since builder() creates the dialog.
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ErrorAlertDialog setCloseImage(View.OnClickListener listener) {
        // Wrapped so that a null listener still closes the dialog. Each call replaces the listener
        // of the previous one.
        ivClose.setOnClickListener(GoodAlertDialog.dismissThen(dialog, listener));
        return this;
    }

    public ErrorAlertDialog setPositiveButton(int resId, View.OnClickListener listener) {
        btnPos.setText(resId);
        // Unlike the close image, the button gets a click handler only here.
        btnPos.setOnClickListener(GoodAlertDialog.dismissThen(dialog, listener));
        return this;
    }

    public Context getContext() {
        // Returns the context given to the constructor.
        return context;
    }

    public void show() {
        // Shows the dialog as set up; builder() must have run first.
        dialog.show();
    }
}
