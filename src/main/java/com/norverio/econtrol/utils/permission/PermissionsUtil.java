package com.norverio.econtrol.utils.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime permissions. A request runs in PermissionActivity, which hands the result to the
 * listener itself, so the calling activity need not forward onRequestPermissionsResult.
 */
public class PermissionsUtil {
    static final String KEY_PERMISSIONS = "permissions";
    static final String KEY_LISTENER = "listener_key";

    private static final Map<String, PermissionListener> listeners = new HashMap<>();

    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Context context, PermissionListener listener, String[] permissions,
                                         boolean showTip, TipInfo tip) {
        if (hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        String key = String.valueOf(System.nanoTime());
        listeners.put(key, listener);
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.putExtra(KEY_LISTENER, key);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static PermissionListener takeListener(String key) {
        return listeners.remove(key);
    }

    /**
     * Texts of a hint after a refusal; no caller asks for one (showTip false, tip null).
     */
    public static class TipInfo {
    }
}
