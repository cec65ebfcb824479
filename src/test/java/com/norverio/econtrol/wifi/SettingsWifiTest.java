/*
 * Switches the desk unit from the settings unit page over Wi-Fi and checks that the desk and the
 * desk screen follow. setUp starts WifiDeskStub over a DeskModel and fakes a connected Wi-Fi
 * network with this machine's loopback address, plus the location permission and GPS provider the
 * Wi-Fi path checks. The test walks from launcher to desk screen to settings to the unit page.
 * Every built screen is kept in opened so tearDown can destroy them in reverse order.
 */
package com.norverio.econtrol.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.econtrol.AppFlow;
import com.norverio.econtrol.R;
import com.norverio.econtrol.stub.DeskModel;
import com.norverio.econtrol.stub.WifiDeskStub;
import com.norverio.econtrol.ui.activity.DeviceTypeActivity;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * T4 over Wi-Fi (the unit page sends on the link the desk was joined by), against WifiDeskStub on
 * 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsWifiTest {
    /**
     * Every screen this test created or reached, in opening order; tearDown walks it backwards.
     */
    private final List<Activity> opened = new ArrayList<>();
    private DeskModel desk;
    private WifiDeskStub wifi;

    @Before
    public void setUp() throws Exception {
        desk = new DeskModel(SystemClock::uptimeMillis);
        wifi = new WifiDeskStub(desk).start();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("TestNet");
        shadowOf(wifiInfo).setInetAddress(InetAddress.getLoopbackAddress());
        // The loopback address is what the app reports as the phone's address on this network.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // destroying the screens also stops their discovery clients
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                // Screens that were not built by open are reached through the controller
                // Robolectric keeps in their shadow.
                ctl(opened.get(i)).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        idle();
        // WifiTaskCenter.sharedCenter() returns one shared instance, so its link must be closed
        // here or it would carry into the next test.
        WifiTaskCenter.sharedCenter().disconnect();
        wifi.stop();
    }

    @Test
    public void t4UnitSentOverWifiAndTheEchoSwitchesIt() {
        DeviceTypeActivity launcher = AppFlow.start();
        opened.add(launcher);
        Activity ct = AppFlow.pickDevice(launcher, AppFlow.DESK);
        opened.add(ct);
        click(ct.findViewById(R.id.ll_wifi_connect));
        // peekNextStartedActivity leaves the intent in place, so the following open can still take
        // it.
        await("discovery", () -> shadowOf(ct).peekNextStartedActivity() != null);
        Activity list = open(ct);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Measuring and laying out the list creates its view holders; without this,
        // findViewHolderForAdapterPosition has nothing to return.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        await("the desk screen", () -> shadowOf(list).peekNextStartedActivity() != null);
        Activity deskScreen = open(list);
        // The desk starts at 72 cm, so 72 in the height field shows the link is up and polling.
        await("height in cm", () -> "72".equals(text(deskScreen, R.id.tv_hight)));

        click(deskScreen.findViewById(R.id.iv_action_2));
        Activity settings = open(deskScreen);
        click(settings.findViewById(R.id.ll_unit));
        Activity unitPage = open(settings);
        View page = ((FragmentActivity) unitPage).getSupportFragmentManager().findFragmentById(R.id.fragment).getView();

        click(page.findViewById(R.id.ll_inch));
        // The tick moves at once; the desk and the desk screen only change after the command is
        // echoed back.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_inch).getVisibility());
        await("010620080002 and its echo", () -> desk.getUnit() == DeskModel.UNIT_INCH
                && "28".equals(text(deskScreen, R.id.tv_hight)));
        assertEquals(str(R.string.inch), text(deskScreen, R.id.tv_unit));
        // Pausing and resuming makes the settings screen read the unit again, as it would on
        // returning to it.
        ctl(settings).pause().resume();
        assertEquals(str(R.string.inch), text(settings, R.id.tv_unit));

        click(page.findViewById(R.id.ll_cm));
        await("010620080001 and its echo", () -> desk.getUnit() == DeskModel.UNIT_CM
                && "72".equals(text(deskScreen, R.id.tv_hight)));
        assertEquals(str(R.string.cm), text(deskScreen, R.id.tv_unit));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_cm).getVisibility());
    }

    private Activity open(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen is opened
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        try {
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent()
                    .getClassName()).asSubclass(Activity.class), intent).setup().get();
            opened.add(a);
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The controller Robolectric built the screen with. */
    static ActivityController<?> ctl(Activity a) {
        // Reads the private controller field of Robolectric's activity shadow, which is set for
        // any activity Robolectric built, including those built inside AppFlow.
        return ReflectionHelpers.getField(shadowOf(a), "controller");
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static void await(String what, BooleanSupplier done) {
        // Ten seconds of wall-clock time. Each round advances the main looper by 50 ms of fake
        // time and sleeps 10 ms of real time so the socket threads can answer.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(Activity a, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
