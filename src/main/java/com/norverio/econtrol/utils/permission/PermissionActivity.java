/*
 * Runs one permission request. onCreate reads the permission list and the listener key from the
 * intent, takes the listener out of PermissionsUtil and asks the system. The result callback then
 * decides through hasPermission and closes the screen.
 */
package com.norverio.econtrol.utils.permission;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * Transparent screen that asks for the permissions PermissionsUtil was given and reports the
 * result to its listener, then closes.
 */
public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE = 64;
    private PermissionListener listener;
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(PermissionsUtil.KEY_PERMISSIONS);
        // The listener is removed from the shared map here, so a second launch with the same key
        // finds none and closes at once.
        listener = PermissionsUtil.takeListener(getIntent().getStringExtra(PermissionsUtil.KEY_LISTENER));
        if (listener == null || permissions == null) {
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Re-checks every permission instead of reading grantResults, so one refusal among several
        // gives permissionDenied.
        if (PermissionsUtil.hasPermission(this, permissions)) {
            listener.permissionGranted(permissions);
        } else {
            listener.permissionDenied(permissions);
        }
        finish();
    }
}
