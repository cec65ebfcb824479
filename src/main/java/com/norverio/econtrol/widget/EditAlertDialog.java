/*
 * Builds the dialog's view once in builder(), and every setter then edits that view, so builder()
 * has to run before them. The text the user typed stays in the input after a button closes the
 * dialog, so a listener can still read it through getMsg().
 */
package com.norverio.econtrol.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norverio.econtrol.R;

/**
 * 输入框: title, one input (numbers unless setMsgType(1) asks for free text) and two buttons.
 * Call builder() first; each button dismisses the dialog, then calls its listener.
 */
public class EditAlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private EditText etMsg;
    private Button btnNeg;
    private Button btnPos;

    public EditAlertDialog(Context context) {
        this.context = context;
    }

    public EditAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog_edit, null);
        LinearLayout layoutBg = view.findViewById(R.id.lLayout_bg);
        txtTitle = view.findViewById(R.id.txt_title);
        etMsg = view.findViewById(R.id.et_msg);
        btnNeg = view.findViewById(R.id.btn_neg);
        btnPos = view.findViewById(R.id.btn_pos);
        // Numeric input is the default; setMsgType can switch it to text afterwards.
        etMsg.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is fixed at 80% of the screen: a screen 1080 px wide gives an 864 px dialog.
        layoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.8),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public EditAlertDialog setTitle(int resId) {
        txtTitle.setText(resId);
        return this;
    }

    /**
     * 1 = free text (device name); anything else = whole numbers.
     */
    public EditAlertDialog setMsgType(int type) {
        // TYPE_CLASS_NUMBER without the signed or decimal flags takes digits only, with no sign or
        // decimal point.
        etMsg.setInputType(type == 1 ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
        return this;
    }

    public EditAlertDialog setMsg(String msg) {
        etMsg.setText(msg);
        // Moves the caret to the end, so typing continues after the given text instead of before
        // it.
        etMsg.setSelection(etMsg.getText().length());
        return this;
    }

    public String getMsg() {
        // Returns the raw text, empty when nothing was typed, with no trimming.
        return etMsg.getText().toString();
    }

    public EditAlertDialog setPositiveButton(int resId, View.OnClickListener listener) {
        btnPos.setText(resId);
        btnPos.setOnClickListener(GoodAlertDialog.dismissThen(dialog, listener));
        return this;
    }

    public EditAlertDialog setNegativeButton(int resId, View.OnClickListener listener) {
        btnNeg.setText(resId);
        // A null listener still leaves a button that only closes the dialog.
        btnNeg.setOnClickListener(GoodAlertDialog.dismissThen(dialog, listener));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Does nothing if builder() was never called.
        if (dialog != null) dialog.dismiss();
    }
}
