/*
 * Checks the device-type start screen as the app opens it: consent on first launch, the desk and
 * bed rows once consent is given, and closing the app when consent is declined. It also checks the
 * connection choices each device offers and exiting on a second back press. AppFlow launches the
 * screens and idles them. row forces a layout so the RecyclerView creates its item views. ExitTrap
 * turns System.exit into an exception the test catches, and the previous security manager is put
 * back afterwards.
 */
package com.norverio.econtrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.econtrol.ui.activity.ConnectTypeActivity;
import com.norverio.econtrol.ui.activity.DeviceTypeActivity;
import com.norverio.econtrol.widget.LoginRemindeDialog;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * S1 to S3: the start screen as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Measures and lays out at 1080x1920 so view holders exist; without a layout,
     * findViewHolderForAdapterPosition returns null.
     */
    private static View row(DeviceTypeActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_choose_device_mode);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertRow(View row, int text, int icon) {
        assertEquals(row.getContext().getString(text), ((TextView) row.findViewById(R.id.tv_choose_device)).getText().toString());
        ImageView iv = row.findViewById(R.id.iv_device);
        // Compares the resource id Robolectric recorded for the icon's drawable.
        assertEquals(icon, shadowOf(iv.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void firstStartAsksConsentThenListsDeskAndBed() {
        DeviceTypeActivity first = AppFlow.launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof LoginRemindeDialog);
        assertTrue(consent.isShowing());
        RecyclerView rv = first.findViewById(R.id.rv_choose_device_mode);
        // There is no adapter before consent; the list is only filled once consent is accepted.
        assertNull(rv.getAdapter());

        AppFlow.acceptConsent();
        assertFalse(consent.isShowing());
        assertEquals(2, rv.getAdapter().getItemCount());
        assertRow(row(first, 0), R.string.desk, R.drawable.ic_table_type);
        assertRow(row(first, 1), R.string.bed, R.drawable.ic_bed);

        // Clears the dialog record so a second launch can show that consent, once given, is not
        // asked again.
        ShadowDialog.reset();
        DeviceTypeActivity later = AppFlow.launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, ((RecyclerView) later.findViewById(R.id.rv_choose_device_mode)).getAdapter().getItemCount());
    }

    @Test
    public void decliningConsentClosesTheApp() {
        DeviceTypeActivity activity = AppFlow.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        // Idling lets the work posted by the decline run before the check.
        AppFlow.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deskOffersWifiAndBluetoothBedOnlyBluetooth() {
        DeviceTypeActivity launcher = AppFlow.start();
        Activity desk = AppFlow.pickDevice(launcher, AppFlow.DESK);
        assertTrue(desk instanceof ConnectTypeActivity);
        assertEquals(View.VISIBLE, desk.findViewById(R.id.ll_wifi_connect).getVisibility());
        assertEquals(View.VISIBLE, desk.findViewById(R.id.ll_ble_connect).getVisibility());

        Activity bed = AppFlow.pickDevice(launcher, AppFlow.BED);
        assertTrue(bed instanceof ConnectTypeActivity);
        assertEquals(View.GONE, bed.findViewById(R.id.ll_wifi_connect).getVisibility());
        assertEquals(View.VISIBLE, bed.findViewById(R.id.ll_ble_connect).getVisibility());
    }

    /** Turns System.exit into an exception that carries the status. */
    private static class ExitTrap extends SecurityManager {
        /**
         * Allows every other permission check so that installing this manager does not break the
         * test.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Thrown from inside System.exit, so the JVM does not exit and the status reaches the
            // catch.
            throw new ExitException(status);
        }
    }

    /**
     * SecurityException is unchecked, so it passes through activity code that does not declare it.
     */
    private static class ExitException extends SecurityException {
        final int status;

        ExitException(int status) {
            this.status = status;
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        AppFlow.presetConsent();
        DeviceTypeActivity activity = AppFlow.launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first press is consumed and only shows the exit_app toast.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        AppFlow.idle();
        assertEquals(activity.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // 1.5 s of main-looper time, inside the two-second window.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        SecurityManager previous = System.getSecurityManager();
        // Installed only around the second press and restored in finally, so it never stays in
        // place after the test.
        System.setSecurityManager(new ExitTrap());
        Integer status = null;
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (ExitException e) {
            status = e.status;
        } finally {
            System.setSecurityManager(previous);
        }
        assertNotNull("System.exit was not called", status);
        assertEquals(0, status.intValue());
        // Finishing is checked after the exit was intercepted, so finish() must have been called
        // before System.exit.
        assertTrue(activity.isFinishing());
    }
}
