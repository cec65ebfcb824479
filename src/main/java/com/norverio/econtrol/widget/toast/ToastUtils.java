/*
 * Makes sure every toast is created and shown on the main thread with the application context. On
 * one platform version, showShort first swaps the toast's internal handler.
 */
package com.norverio.econtrol.widget.toast;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.norverio.econtrol.AppContext;

import java.lang.reflect.Field;

/**
 * Short toasts on the application context, shown on the main thread.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(@StringRes final int resId) {
        // A call from any other thread posts itself to the main looper and returns, so the toast
        // appears later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showShort(resId);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(AppContext.getInstance(), resId, Toast.LENGTH_SHORT);
        hook(toast);
        toast.show();
    }

    /**
     * API 25 throws BadTokenException from Toast's internal handler; wrap it in a SafeHandler.
     */
    private static void hook(Toast toast) {
        // Every other platform version skips the reflection entirely.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) return;
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            handlerField.set(tn, new SafeHandler((Handler) handlerField.get(tn)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
