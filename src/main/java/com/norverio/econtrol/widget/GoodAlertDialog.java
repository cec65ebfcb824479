/*
 * builder() builds the dialog and the setters record which buttons were set. show() applies the
 * button visibility only when it runs, so buttons can be added in any order before showing. A
 * subclass can pass its own layout through the protected constructor.
 */
package com.norverio.econtrol.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norverio.econtrol.R;

/**
 * 通用提示框: optional title, message and up to two buttons. Call builder() first; each button
 * dismisses the dialog, then calls its listener.
 */
public class GoodAlertDialog {
    private final Context context;
    /**
     * The layout resource inflated by builder(); it must contain every id that builder() looks up.
     */
    private final int layout;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnNeg;
    private Button btnPos;
    private View imgLine;
    private boolean showPosBtn;
    private boolean showNegBtn;

    public GoodAlertDialog(Context context) {
        this(context, R.layout.view_alertdialog_good);
    }

    protected GoodAlertDialog(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public GoodAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(layout, null);
        LinearLayout layoutBg = view.findViewById(R.id.lLayout_bg);
        txtTitle = view.findViewById(R.id.txt_title);
        txtMsg = view.findViewById(R.id.txt_msg);
        btnNeg = view.findViewById(R.id.btn_neg);
        btnPos = view.findViewById(R.id.btn_pos);
        imgLine = view.findViewById(R.id.img_line);
        // Reset here, so calling builder() again starts with no buttons.
        showPosBtn = false;
        showNegBtn = false;
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 80% of the screen width: a screen 720 px wide gives a 576 px dialog.
        layoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.8),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public GoodAlertDialog setTitle(int resId) {
        txtTitle.setText(resId);
        // Visibility is set on here, and no other method hides the title again.
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public GoodAlertDialog setMsg(int resId) {
        txtMsg.setText(resId);
        return this;
    }

    public GoodAlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public GoodAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public GoodAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public GoodAlertDialog setPositiveButton(int resId, final View.OnClickListener listener) {
        // Marks the button for show(). The text and the click take effect at once, but the
        // visibility waits for show().
        showPosBtn = true;
        btnPos.setText(resId);
        btnPos.setOnClickListener(dismissThen(dialog, listener));
        return this;
    }

    public GoodAlertDialog setNegativeButton(int resId, final View.OnClickListener listener) {
        showNegBtn = true;
        btnNeg.setText(resId);
        btnNeg.setOnClickListener(dismissThen(dialog, listener));
        return this;
    }

    /** Dismisses the dialog, then calls the listener (which may be null); the other dialogs use it too. */
    static View.OnClickListener dismissThen(final Dialog dialog, final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already closed before the listener runs,
                // even if the listener throws.
                dialog.dismiss();
                if (listener != null) listener.onClick(v);
            }
        };
    }

    public void show() {
        // Without buttons a plain confirm closes the dialog.
        if (!showPosBtn && !showNegBtn) {
            setPositiveButton(R.string.confirm, null);
        }
        // GONE rather than INVISIBLE, so a hidden button takes no space.
        btnPos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider between the buttons appears only when both are shown; a single button shows
        // no line.
        imgLine.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing if builder() was never called.
        if (dialog != null) dialog.dismiss();
    }
}
