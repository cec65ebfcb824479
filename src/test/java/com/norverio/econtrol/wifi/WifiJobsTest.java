/*
 * Runs the Wi-Fi jobs from the launcher against WifiDeskStub over a DeskModel: discovery and
 * connection, smart-config network setup, and the desk screen's controls, lock and disconnect.
 * Each screen a test reaches is built by open from the intent its predecessor started and kept in
 * controllers, and a predecessor that finished is destroyed right away. The stub records every
 * frame the app sends, and awaitFrame consumes them in order through the framesSeen cursor.
 * Waiting combines main-looper time with short real sleeps, because the app talks to the stub over
 * real sockets.
 */
package com.norverio.econtrol.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norverio.econtrol.AppFlow;
import com.norverio.econtrol.R;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.stub.DeskModel;
import com.norverio.econtrol.stub.WifiDeskStub;
import com.norverio.econtrol.ui.activity.ConnectTypeActivity;
import com.norverio.econtrol.ui.activity.DeviceTypeActivity;
import com.norverio.econtrol.ui.activity.WiFiConfigActivity;
import com.norverio.econtrol.ui.activity.WiFiControllerListActivity;
import com.norverio.econtrol.ui.activity.WifiDeskControllerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * W1 to W3 from the launcher against WifiDeskStub on 127.0.0.1 (the pom points the discovery and
 * smart-config settings there).
 */
@RunWith(RobolectricTestRunner.class)
public class WifiJobsTest {
    /**
     * Reported by the fake network and expected on the config screen and in the stub's stored
     * credentials.
     */
    private static final String SSID = "TestNet";
    /**
     * Controllers of every screen opened, in order. closeAll destroys them newest first and
     * empties the list.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private DeskModel desk;
    private WifiDeskStub wifi;

    @Before
    public void setUp() throws IOException {
        desk = new DeskModel(SystemClock::uptimeMillis);
        wifi = new WifiDeskStub(desk).start();
        // Every test starts on a connected Wi-Fi network; w2_refusalsAndBindFailure turns it off
        // and on again.
        wifiNetwork(true);
    }

    @After
    public void tearDown() {
        closeAll();
        WifiTaskCenter.sharedCenter().disconnect();
        wifi.stop();
        // Clears the property one test sets, so it does not reach the next test.
        System.clearProperty("econtrol.smartconfig.timeout");
    }

    @Test
    public void w1_discoveryFindsTheStandInAndConnects() {
        Activity list = openList();
        // the list searches again from 2 s on, keeps the one device and stops its indicator after 30 s
        idleFor(2000);
        AnimationDrawable search = (AnimationDrawable) list.findViewById(R.id.iv_search).getBackground();
        assertTrue(search.isRunning());
        // Thirty-one seconds of looper time, each second followed by a short real sleep so the
        // probe reply can arrive. At i == 20 only about 23 seconds have passed since the list
        // opened.
        for (int i = 0; i < 31; i++) {
            idleFor(1000);
            sleep(20);
            // one probe a second: the 30 s are not up yet
            if (i == 20) assertTrue(search.isRunning());
        }
        await("the search indicator to stop", () -> !search.isRunning());
        // Repeated probes must not add the same desk twice.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        WifiDeskControllerActivity deskScreen = openDesk(list);
        // The desk screen must have sent this query frame once connected.
        assertTrue(wifi.getFrames().stream().anyMatch(f -> f.startsWith("010320010008")));
        assertEquals(WifiDeskStub.NAME, text(deskScreen, R.id.connect_name));
        // 800 ms of looper time lets the first height poll go out before waiting on its answer.
        idleFor(800);
        await("height from the poll", () -> "72".equals(text(deskScreen, R.id.tv_hight)));
        assertEquals(str(R.string.cm), text(deskScreen, R.id.tv_unit));
    }

    @Test
    public void w1_noDeviceOffersSearchAgainAndNetworkConfig() {
        wifi.setDiscoverySilent(true);
        Activity ct = connectType();
        // With discovery silent, the search gives up and offers two choices. "Continue search"
        // must start a new search that times out again.
        waitForTimeout();
        click(dialogButton(R.id.btn_neg, str(R.string.continue_search)));
        waitForTimeout();
        click(dialogButton(R.id.btn_pos, str(R.string.direct_distribution_network)));
        assertTrue(open(ct) instanceof WiFiConfigActivity);
    }

    @Test
    public void w2_smartConfigAnsweredThenDiscovery() {
        Activity config = configScreen();
        assertEquals(SSID, text(config, R.id.tv_ssid));
        ((EditText) config.findViewById(R.id.edtApPassword)).setText("secret12");
        click(config.findViewById(R.id.tv_num));
        // The number field opens a picker dialog. Choosing the first option and submitting sets
        // the field to 1.
        ListView options = latestDialog().findViewById(R.id.lv_picker_options);
        options.performItemClick(options, 0, 0);
        click(latestDialog().findViewById(R.id.tv_picker_submit));
        assertEquals("1", text(config, R.id.tv_num));
        click(config.findViewById(R.id.btnConfirm));
        await("the success", () -> shadowOf(config).peekNextStartedActivity() != null);
        // The stub stores what the smart-config packets carried as SSID and password joined by a
        // slash.
        assertEquals(SSID + "/secret12", wifi.getConfigured());
        assertEquals(str(R.string.configure_network_success), ShadowToast.getTextOfLatestToast());
        Activity ct = open(config);
        assertTrue(ct instanceof ConnectTypeActivity);
        // After success the app returns to the connection screen, which must search again and open
        // the list once the desk answers.
        await("discovery again", () -> shadowOf(ct).peekNextStartedActivity() != null);
        assertTrue(open(ct) instanceof WiFiControllerListActivity);
    }

    @Test
    public void w2_refusalsAndBindFailure() {
        Activity config = configScreen();
        click(config.findViewById(R.id.btnConfirm));
        assertEquals(str(R.string.please_input_wifi_password), ShadowToast.getTextOfLatestToast());
        ((EditText) config.findViewById(R.id.edtApPassword)).setText("secret12");
        // Turns the fake network off while keeping the SSID, so the Wi-Fi check rather than the
        // password check refuses.
        wifiNetwork(false);
        click(config.findViewById(R.id.btnConfirm));
        assertEquals(str(R.string.check_wifi_connected), ShadowToast.getTextOfLatestToast());
        wifiNetwork(true);
        wifi.setSmartConfigSilent(true);
        // A silent stub plus this timeout property leads to the bind-failure dialog instead of
        // success.
        System.setProperty("econtrol.smartconfig.timeout", "1500");
        click(config.findViewById(R.id.btnConfirm));
        await("the bind-fail dialog", () -> showingDialogWith(str(R.string.bind_fail_msg)) != null);
    }

    @Test
    public void w3_deskScreenControls() {
        // Starting in inches checks the unit and height shown after connecting, 28 for 72 cm.
        desk.setUnit(DeskModel.UNIT_INCH);
        WifiDeskControllerActivity d = openDesk();
        idleFor(800);
        await("height in inch", () -> "28".equals(text(d, R.id.tv_hight)));
        assertEquals(str(R.string.inch), text(d, R.id.tv_unit));

        // hold up, then down: the desk moves until release
        hold(d.findViewById(R.id.desk_up), "010610010001", 1000, "010610010002");
        int up = desk.getHeight();
        // A one-second hold upward must leave the desk above its starting 720 mm and stopped after
        // release.
        assertTrue(up > 720 && !desk.isMoving());
        hold(d.findViewById(R.id.desk_down), "010610010003", 400, "010610010002");
        assertTrue(desk.getHeight() < up && !desk.isMoving());

        // memory 1: a hold goes there, the next hold stops it
        hold(d.findViewById(R.id.desk_set1), "010610020001", 200, null);
        assertTrue(desk.isMoving());
        hold(d.findViewById(R.id.desk_set1), "010610020002", 0, null);
        assertFalse(desk.isMoving());

        // double tap on memory 2 saves the current height; the echo closes the progress
        int here = desk.getHeight();
        idleFor(800);
        // Waits until a poll has reported the stopped height into the stored user, so saving
        // position 2 stores this same value.
        await("poll after the stop", () -> String.valueOf(here).equals(AuthManager.getInstance().getUser().getHighNormal()));
        click(d.findViewById(R.id.desk_set2));
        click(d.findViewById(R.id.desk_set2));
        click(showingDialogWith(str(R.string.set_memory_location)).findViewById(R.id.btn_pos));
        Dialog progress = latestDialog();
        // The save shows a progress dialog that closes when the desk echoes the save.
        await("the echo", () -> !progress.isShowing());
        assertEquals(here, desk.getMemory(2));

        // stand/sit tab: the ruler sets the heights, stand sends the target and the desk goes there
        ((TabLayout) d.findViewById(R.id.tablayout)).getTabAt(1).select();
        idleFor(1000);
        View ruler = d.findViewById(R.id.ruler_view);
        // One ruler step is taken as 10 dp in pixels, so the drag below covers ten steps from x
        // 500.
        float step = 10 * ruler.getResources().getDisplayMetrics().density;
        touch(ruler, MotionEvent.ACTION_DOWN, 500, 10);
        touch(ruler, MotionEvent.ACTION_UP, 500 + 10 * step, 10);
        click(d.findViewById(R.id.desk_stand_up));
        idleFor(900);
        awaitFrame("010610020101");
        // The desk is in inches, and the expected stand target is round(320 × 2.54) = round(812.8)
        // = 813.
        assertEquals((int) Math.round(320 * 2.54), desk.getStandTarget());
        idleFor(4000);
        assertEquals(desk.getStandTarget(), desk.getHeight());

        // lock, leave the app and come back, then slide up to unlock
        click(d.findViewById(R.id.rl_lock));
        idleFor(1000);
        awaitFrame("010610060000");
        assertTrue(desk.isLocked());
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_lock_view).getVisibility());
        // The desk screen is the last screen opened, so its controller is at the end of the list.
        ActivityController<? extends Activity> screen = controllers.get(controllers.size() - 1);
        screen.pause().resume();
        View pad = d.findViewById(R.id.view_lock);
        // A slide from y 500 up to y 100 on the lock pad unlocks.
        touch(pad, MotionEvent.ACTION_DOWN, 100, 500);
        touch(pad, MotionEvent.ACTION_UP, 100, 100);
        await("unlock", () -> !desk.isLocked());
        assertEquals(View.GONE, d.findViewById(R.id.rl_lock_view).getVisibility());
        // one height poll every 800 ms, not two
        int polls = polls();
        idleFor(4000);
        sleep(300);
        // Four seconds at one poll every 800 ms give about five polls, and up to six are allowed.
        // Two running pollers would give about ten.
        assertTrue(polls() - polls <= 6);

        // a fault status from the poll shows its dialog
        desk.setStatus(0x0E04);
        idleFor(800);
        await("the fault dialog", () -> showingDialogWith(str(R.string.missing_hall_signal_e04)) != null);
    }

    @Test
    public void w3_backDisconnectsAndLostLinkShowsDialog() {
        WifiDeskControllerActivity d = openDesk();
        idleFor(1000);
        // Back is sent to onKeyDown directly, which must ask for confirmation before
        // disconnecting.
        d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        click(showingDialogWith(str(R.string.are_you_sure_you_want_to_disconnect)).findViewById(R.id.btn_pos));
        assertTrue(d.isFinishing());
        await("link closed", () -> wifi.getOpenLinks() == 0);

        // The finished screens are destroyed before reconnecting, so the next discovery starts
        // from a clean back stack.
        closeAll();
        WifiDeskControllerActivity again = openDesk();
        // The stub drops its side of the connection, and the screen must notice and show the
        // Wi-Fi-lost dialog.
        wifi.dropLink();
        await("the Wi-Fi-lost dialog", () -> showingDialogWith(str(R.string.wifi_disconnect)) != null);
        assertEquals(str(R.string.disconnected), text(again, R.id.connect_status));
        click(showingDialogWith(str(R.string.wifi_disconnect)).findViewById(R.id.btn_pos));
        assertTrue(again.isFinishing());
    }

    // ---- flow: launcher -> Desk -> Wi-Fi -> list -> desk screen

    private Activity connectType() {
        DeviceTypeActivity launcher = AppFlow.start();
        RecyclerView rv = launcher.findViewById(R.id.rv_choose_device_mode);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // The launcher's device list is laid out first so the row at the desk position has a view
        // to click.
        rv.findViewHolderForAdapterPosition(AppFlow.DESK).itemView.performClick();
        idle();
        Activity ct = open(launcher);
        Context app = RuntimeEnvironment.getApplication();
        // Permissions and the GPS provider are granted before the Wi-Fi tap, which is what starts
        // discovery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(ct.findViewById(R.id.ll_wifi_connect));
        return ct;
    }

    private Activity openList() {
        Activity ct = connectType();
        await("discovery", () -> shadowOf(ct).peekNextStartedActivity() != null);
        return open(ct);
    }

    private WifiDeskControllerActivity openDesk() {
        return openDesk(openList());
    }

    private WifiDeskControllerActivity openDesk(Activity list) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Row 0 must be the desk found by discovery, named WifiDeskStub.NAME.
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(WifiDeskStub.NAME, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        idle();
        long end = System.currentTimeMillis() + 10000;
        // Opening a desk screen waits on a connection, so the loop gives 50 ms of looper time and
        // 10 ms of real time each round for up to ten seconds.
        while (shadowOf(list).peekNextStartedActivity() == null) {
            if (System.currentTimeMillis() > end) fail("the desk screen did not open");
            idleFor(50);
            sleep(10);
        }
        return (WifiDeskControllerActivity) open(list);
    }

    private Activity configScreen() {
        // Discovery stays silent only until the no-device dialog leads to the network setup
        // screen. It answers again afterwards, so the search that follows a successful setup finds
        // the desk.
        wifi.setDiscoverySilent(true);
        Activity ct = connectType();
        waitForTimeout();
        click(dialogButton(R.id.btn_pos, str(R.string.direct_distribution_network)));
        wifi.setDiscoverySilent(false);
        return open(ct);
    }

    /** Ticks the discovery (one probe a second) until it gives up and shows "no device found". */
    private void waitForTimeout() {
        long end = System.currentTimeMillis() + 10000;
        // Each round advances one second of looper time, one probe, until the dialog offering
        // "continue search" is showing or ten real seconds have passed.
        while (showingDialogWith(str(R.string.continue_search)) == null) {
            if (System.currentTimeMillis() > end) fail("no 'no device found' dialog");
            idleFor(1000);
            sleep(30);
        }
    }

    /** Builds the activity `from` started, as the app would, and destroys `from` if it finished. */
    private Activity open(Activity from) {
        // Taking the intent removes it, so a later await on peekNextStartedActivity sees only the
        // next start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(c);
            idle();
            // A screen that finished while starting this one is destroyed here, as the system
            // would destroy it.
            if (from.isFinishing()) destroy(from);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void destroy(Activity a) {
        for (ActivityController<? extends Activity> c : controllers) {
            // Matches by instance and skips screens already destroyed, so closeAll after an
            // earlier destroy does not run the lifecycle twice.
            if (c.get() == a && !a.isDestroyed()) {
                c.pause().stop().destroy();
                idle();
            }
        }
    }

    /** Destroys every screen opened here, which also stops their discovery clients. */
    private void closeAll() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            destroy(controllers.get(i).get());
        }
        // Clearing the list lets a test such as w3_backDisconnectsAndLostLinkShowsDialog open a
        // fresh flow whose newest controller is again last.
        controllers.clear();
    }

    // ---- input and waiting

    private void hold(View v, String sent, long holdMillis, String onRelease) {
        touch(v, MotionEvent.ACTION_DOWN, 10, 10);
        // 600 ms of looper time let the press register before the expected frame is awaited.
        idleFor(600);
        awaitFrame(sent);
        idleFor(holdMillis);
        touch(v, MotionEvent.ACTION_UP, 10, 10);
        if (onRelease != null) awaitFrame(onRelease);
    }

    /**
     * Index in the stub's frame list just after the last frame awaitFrame matched; it only moves
     * forward.
     */
    private int framesSeen;

    /** Waits for the next frame (after those already matched) that starts with prefix. */
    private void awaitFrame(String prefix) {
        await("frame " + prefix, () -> {
            List<String> frames = wifi.getFrames();
            for (int i = framesSeen; i < frames.size(); i++) {
                if (frames.get(i).startsWith(prefix)) {
                    // Frames up to this match are skipped by later waits, so the same command sent
                    // twice must be awaited twice.
                    framesSeen = i + 1;
                    return true;
                }
            }
            return false;
        });
    }

    private int polls() {
        // Counts every height-poll frame the stub has received so far, for the before-and-after
        // comparison in w3_deskScreenControls.
        return (int) wifi.getFrames().stream().filter(f -> f.startsWith("010320040002")).count();
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the event is recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    private static void click(View v) {
        assertNotNull(v);
        v.performClick();
        idle();
    }

    /**
     * Unlike SettingsWifiTest's await, this runs only the tasks already due on the main looper
     * without moving its clock, and checks the condition after each idle.
     */
    private static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            sleep(10);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- screens and dialogs

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog showingDialogWith(String text) {
        // Returns the first shown dialog that is still showing and has a view whose text contains
        // the given text, or null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null && contains(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
        }
        return null;
    }

    private static View dialogButton(int id, String text) {
        Dialog dialog = showingDialogWith(text);
        assertNotNull("no dialog with " + text, dialog);
        return dialog.findViewById(id);
    }

    private static boolean contains(View v, String text) {
        // Matches a substring in any TextView, searching child views depth first.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A connected Wi-Fi network (SSID TestNet, this machine's loopback address), or none. */
    private static void wifiNetwork(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Off only marks the network as disconnected. Wi-Fi stays enabled and the connection info
        // still reports TestNet at the loopback address.
        NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(SSID);
        shadowOf(wifiInfo).setBSSID("aa:bb:cc:00:11:22");
        shadowOf(wifiInfo).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(wm).setConnectionInfo(wifiInfo);
    }
}
