/*
 * Stores a consent flag under "agreePolicy" in GlobalSharedPreference and uses it to gate work on
 * the entries of sdkList. check shows a consent dialog the user cannot dismiss without choosing,
 * but only while the flag is unset. Confirming stores the flag, runs init on every entry, and then
 * runs the agree callback. preInit reaches every entry whether or not consent was given, and init
 * runs only after consent. The lifecycle hooks reach an entry only when consent is stored and that
 * entry's hasCycleAction returns true.
 */
package com.norverio.econtrol.third_party;

import android.app.Activity;
import android.content.Context;

import com.norverio.econtrol.sp.GlobalSharedPreference;
import com.norverio.econtrol.utils.ViewUtils;
import com.norverio.econtrol.widget.LoginRemindeDialog;

import java.util.ArrayList;
import java.util.List;

public class AgreePolicyUtils implements IAgreePolicy {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile AgreePolicyUtils instance;
    private final GlobalSharedPreference globalSharedPreference = new GlobalSharedPreference();

    private final List<IAgreePolicy> sdkList = new ArrayList<>();

    public static AgreePolicyUtils getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both passed the outer check from creating two instances.
        if (instance == null) {
            synchronized (AgreePolicyUtils.class) {
                if (instance == null) {
                    instance = new AgreePolicyUtils();
                }
            }
        }
        return instance;
    }

    private AgreePolicyUtils() {
    }

    //是否同意隐私政策
    public boolean isAgreePolicy() {
        return globalSharedPreference.read("agreePolicy", false);
    }

    public void setAgreePolicy(boolean agreePolicy) {
        globalSharedPreference.write("agreePolicy", agreePolicy);
    }

    /**
     * The flag is written before init, so later preInit and lifecycle calls see consent.
     * Cancelling leaves the flag false, so the next check shows the dialog again.
     */
    public void check(Activity context, Runnable agreeCallback, Runnable disAgreeCallback) {
        if (!isAgreePolicy()) {
            LoginRemindeDialog dialog = new LoginRemindeDialog(context);
            // Both calls block the back key and outside touches, so the dialog ends only through
            // onConfirm or onCancel.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new LoginRemindeDialog.OnDismissListener() {
                @Override
                public void onConfirm() {
                    AgreePolicyUtils.this.setAgreePolicy(true);
                    AgreePolicyUtils.this.init(context);
                    agreeCallback.run();
                }

                @Override
                public void onCancel() {
                    disAgreeCallback.run();
                }
            });
            dialog.show();
            dialog.setDialogHeigh(ViewUtils.getScreenWidth());
        } else {
            agreeCallback.run();
        }
    }

    @Override
    public void preInit(Context context) {
        for (IAgreePolicy sdk : sdkList) {
            // Entries receive the application context here and in init. The lifecycle hooks below
            // pass the caller's context unchanged.
            sdk.preInit(context.getApplicationContext());
        }
        // On a fresh install the entries get only preInit here; init follows later from check once
        // the user confirms.
        if (isAgreePolicy()) {
            this.init(context);
        }
    }

    @Override
    public void init(Context context) {
        for (IAgreePolicy sdk : sdkList) {
            sdk.init(context.getApplicationContext());
        }
    }

    @Override
    public void onAppStart(Context context) {
        if (isAgreePolicy()) {
            for (IAgreePolicy sdk : sdkList) {
                if (sdk.hasCycleAction()) {
                    sdk.onAppStart(context);
                }
            }
        }
    }

    @Override
    public void onAppResume(Context context) {
        if (isAgreePolicy()) {
            for (IAgreePolicy sdk : sdkList) {
                if (sdk.hasCycleAction()) {
                    sdk.onAppResume(context);
                }
            }
        }
    }

    @Override
    public void onAppPause(Context context) {
        if (isAgreePolicy()) {
            for (IAgreePolicy sdk : sdkList) {
                if (sdk.hasCycleAction()) {
                    sdk.onAppPause(context);
                }
            }
        }
    }
}
