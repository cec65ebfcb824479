/*
 * Builds its content once in the constructor and wires three taps. The policy text opens a web
 * page, and each of the two buttons closes the dialog and then reports the choice to the one
 * registered listener.
 */
package com.norverio.econtrol.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.norverio.econtrol.R;
import com.norverio.econtrol.ui.activity.WebViewActivity;
import com.norverio.econtrol.utils.ConstantsCommon;
import com.norverio.econtrol.utils.Utils;

/**
 * Asks the user to accept the privacy policy: "agree" calls onConfirm, "disagree" onCancel.
 */
public class LoginRemindeDialog extends Dialog {
    private OnDismissListener listener;

    public interface OnDismissListener {
        void onConfirm();

        void onCancel();
    }

    public LoginRemindeDialog(Activity activity) {
        super(activity, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_login_reminde);
        // The Chinese-language policy address is chosen when Utils reports a Chinese environment;
        // any other locale gets the default address.
        findViewById(R.id.tv_policy).setOnClickListener(v -> WebViewActivity.launch(activity,
                Utils.isChineseEnv() ? ConstantsCommon.PrivacyPolicy_zn : ConstantsCommon.PrivacyPolicy));
        // The dialog is dismissed before the callback, so a callback that opens something new
        // never sits under this dialog.
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            dismiss();
            // With no listener set, a tap only closes the dialog.
            if (listener != null) listener.onConfirm();
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onCancel();
        });
    }

    /**
     * Overloads Dialog's own setter with this class's interface. The platform dismiss listener is
     * left untouched, and a second call replaces the first listener.
     */
    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    /**
     * The width always fills the screen; height is in pixels and is applied to the dialog window
     * as it is now.
     */
    public void setDialogHeigh(int height) {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }
}
