package com.norverio.econtrol;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.econtrol.sp.GlobalSharedPreference;
import com.norverio.econtrol.ui.activity.DeviceTypeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: starts the app from its launcher the way a user does and follows the screens it
 * opens. Row and connection constants name the start screen's choices.
 */
public final class AppFlow {
    public static final int DESK = 0;
    public static final int BED = 1;

    private AppFlow() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the privacy consent the way the app does, so the start screen skips its dialog. */
    public static void presetConsent() {
        new GlobalSharedPreference().write("agreePolicy", true);
    }

    /** Builds the launcher activity (DeviceTypeActivity) through its whole start. */
    public static DeviceTypeActivity launch() {
        DeviceTypeActivity activity = Robolectric.buildActivity(DeviceTypeActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        return activity;
    }

    /** Taps "agree" on the showing consent dialog. */
    public static void acceptConsent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_agree).performClick();
        idle();
    }

    /** The launcher with consent accepted (on the dialog if it shows). */
    public static DeviceTypeActivity start() {
        DeviceTypeActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_agree) != null) {
            acceptConsent();
        }
        return activity;
    }

    /** Taps row DESK or BED on the start screen and returns the connection-type screen. */
    public static Activity pickDevice(DeviceTypeActivity launcher, int row) {
        RecyclerView rv = launcher.findViewById(R.id.rv_choose_device_mode);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        return next(launcher);
    }

    /**
     * Grants location, turns location on and taps Wi-Fi or Bluetooth on the connection-type
     * screen; returns the screen it opens (null if it opened none, e.g. a dialog showed instead).
     * The Wi-Fi path also needs a connected Wi-Fi network, which the caller sets up.
     */
    public static Activity pickConnection(Activity connectType, boolean wifi) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        connectType.findViewById(wifi ? R.id.ll_wifi_connect : R.id.ll_ble_connect).performClick();
        idle();
        return next(connectType);
    }

    /** Builds the activity that `from` started last, or returns null if it started none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
