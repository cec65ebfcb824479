/*
 * Drives the Bluetooth desk flow end to end under Robolectric: launcher, device choice, connection
 * choice, scan list, then the desk screen and its two controller pages, with BleDeskStub installed
 * over a DeskModel. Each test starts from freshProcess, which resets app statics, and ends in
 * closeAll, which tears down every activity recorded by track. Time moves in two ways. idleFor
 * advances the paused main looper, so the desk model and the screens' timers run, while userPause
 * sleeps real time so Utils' wall-clock gates let the next action through. The helpers tapRow,
 * touch, hold and click each idle the looper after acting, so the following assertion sees the UI
 * settled.
 */
package com.norverio.econtrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.norverio.econtrol.event.BleSendDataEvent;
import com.norverio.econtrol.sp.AppSharedPreference;
import com.norverio.econtrol.stub.BleDeskStub;
import com.norverio.econtrol.stub.DeskModel;
import com.norverio.econtrol.ui.activity.BleDeskMainActivity;
import com.norverio.econtrol.ui.activity.BleScanActivity;
import com.norverio.econtrol.ui.activity.ConnectTypeActivity;
import com.norverio.econtrol.ui.fragment.BleDeskControllerFragment;
import com.norverio.econtrol.ui.fragment.BlePostureControllerFragment;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.widget.rxdialog.RxDialogShapeLoading;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * B1 to B5: the Bluetooth desk from the launcher, against the stand-in controller.
 */
@RunWith(RobolectricTestRunner.class)
public class BleDeskTest {

    /**
     * Static so the static helpers can record into it; tearDown closes each entry and freshProcess
     * empties the list before the next test.
     */
    static final List<Activity> opened = new ArrayList<>();
    /**
     * Rebuilt in setUp for every test; tests set its height, status and memory and read back what
     * the app wrote to it.
     */
    private DeskModel desk;
    /**
     * Set only by twoControllers or by a test calling install directly; a test that does neither
     * leaves it null.
     */
    private BleDeskStub ble;

    /**
     * Robolectric keeps the app's statics between tests: a new process starts with a new EventBus
     * and no error dialog bound to an earlier screen, and Utils' 100 ms gates open.
     */
    static void freshProcess() throws Exception {
        // The static fields are written through reflection with a null receiver, since they are
        // static.
        Field dialog = Utils.class.getDeclaredField("errorAlertDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
        // With both times at 0, a test's first action is more than 100 ms after the last recorded
        // one, whatever the wall clock reads.
        for (String gate : new String[]{"lastClickTime", "lastFastTime"}) {
            Field last = Utils.class.getDeclaredField(gate);
            last.setAccessible(true);
            last.setLong(null, 0L);
        }
        // Clearing defaultInstance makes the next EventBus.getDefault() build a new bus, so
        // subscribers registered by screens of earlier tests no longer receive posts.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        opened.clear();
        AppFlow.presetConsent();
    }

    /**
     * The app's own code reads the wall clock (Utils' 100 ms gates); a user's next action comes
     * later than that.
     */
    static void userPause() {
        try {
            // 120 ms clears the 100 ms gate with 20 ms to spare; Thread.sleep passes real time,
            // not looper time.
            Thread.sleep(120);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the runner can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    static void closeAll() {
        for (Activity a : opened) {
            try {
                // Drives each tracked activity through pause, stop and destroy so its lifecycle
                // cleanup runs before the next test.
                ActivityController.of(a).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        freshProcess();
        // The model reads SystemClock.uptimeMillis, which Robolectric advances only as the looper
        // is idled, so desk motion happens inside idleFor.
        desk = new DeskModel(SystemClock::uptimeMillis);
    }

    private void twoControllers() {
        // Advertises two controllers by name; b1 expects both rows, and connectedDesk taps row 0.
        ble = BleDeskStub.install(desk, "SAJ-DESK-01", "JZN-BED-01");
    }

    @After
    public void tearDown() {
        closeAll();
    }

    static void idleFor(long ms) {
        // Runs every main-looper task due within the next ms of Robolectric time, moving the clock
        // the desk model reads.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static <T extends Activity> T track(T activity) {
        opened.add(activity);
        return activity;
    }

    /** Launcher, then Desk or Bed, then Bluetooth: the scan screen. */
    static BleScanActivity openScan(int row) {
        // Every screen on the way is tracked so teardown closes the whole back stack, not only the
        // scan screen.
        Activity connectType = track(AppFlow.pickDevice(track(AppFlow.start()), row));
        return (BleScanActivity) track(AppFlow.pickConnection(connectType, false));
    }

    static ListView list(Activity scan) {
        return scan.findViewById(R.id.new_devices);
    }

    static String rowName(ListView list, int i) {
        // Builds a fresh row view from the adapter instead of reading a laid-out child, so rows
        // can be read before the list lays out.
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.name2)).getText().toString();
    }

    /** Taps a row of the scan list and builds the screen it opens. */
    static Activity tapRow(BleScanActivity scan, int i) {
        ListView list = list(scan);
        // The row view, position and id i are what the list's item click listener receives; the
        // next started activity is then built from the scan screen.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        AppFlow.idle();
        return track(AppFlow.next(scan));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void touch(View v, int action, float y) {
        // Down and up share one timestamp; x is fixed at 10 and only y varies, which the lock pad
        // swipe in b5 relies on; recycle returns the event to the pool after dispatch.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        AppFlow.idle();
    }

    /** Press and hold for ms, then release. */
    static void hold(View v, long ms) {
        touch(v, MotionEvent.ACTION_DOWN, 10);
        // The hold length is looper time, so the desk keeps moving for ms while the button is
        // down.
        idleFor(ms);
        touch(v, MotionEvent.ACTION_UP, 10);
    }

    static Dialog dialog() {
        // Fails when no dialog has been created or the latest one is hidden, so callers always get
        // the dialog the last action showed.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    static void click(View v) {
        v.performClick();
        AppFlow.idle();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Scan, tap the first row: the desk screen connected to the stand-in, init block read. */
    private BleDeskMainActivity connectedDesk() {
        twoControllers();
        // b1 checks the rows only as a set, so row 0 may be either controller; both open the desk
        // screen.
        BleDeskMainActivity main = (BleDeskMainActivity) tapRow(openScan(AppFlow.DESK), 0);
        // 3 s covers connecting and reading the init block; b2 shows the loading dialog already
        // gone by 750 ms.
        idleFor(3000);
        assertTrue(ble.isConnected());
        return main;
    }

    private View page(FragmentActivity main, Class<? extends Fragment> cls) {
        // Returns the view of the first attached fragment of that class, so a page not yet created
        // fails with a clear message.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    @Test
    public void b1ScanListsTheControllersOnlyAndOpensTheDesk() {
        twoControllers();
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // A device with a name but not a controller goes into the LE scanner's results at -60 dBm;
        // the count of 2 below shows it is filtered out.
        BluetoothDevice headset = adapter.getRemoteDevice("0D:00:00:00:00:01");
        shadowOf(headset).setName("Headset");
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(headset, null, -60, 0));

        BleScanActivity scan = openScan(AppFlow.DESK);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.ll_found_ble).getVisibility());
        ListView list = list(scan);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(new HashSet<>(Arrays.asList("SAJ-DESK-01", "JZN-BED-01")),
                new HashSet<>(Arrays.asList(rowName(list, 0), rowName(list, 1))));

        // Row 1 also opens the desk screen, and the scan screen finishes so back does not return
        // to it.
        Activity desk = tapRow(scan, 1);
        assertTrue(desk instanceof BleDeskMainActivity);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void b1NothingInRangeShowsNoDeviceAndRefreshScansAgain() {
        ble = BleDeskStub.install(desk);
        BleScanActivity scan = openScan(AppFlow.DESK);
        // 10.5 s of looper time lets the empty scan end and show the no-device panel.
        idleFor(10_500);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.ll_no_device).getVisibility());
        assertEquals(View.GONE, scan.findViewById(R.id.ll_found_ble).getVisibility());

        // This controller appears only after the first scan ended, so it is listed only if refresh
        // starts a new scan.
        ble.advertise("SAJ-DESK-02");
        userPause();
        click(scan.findViewById(R.id.tv_refresh));
        AppFlow.idle();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.ll_found_ble).getVisibility());
        assertEquals(1, list(scan).getAdapter().getCount());
        assertEquals("SAJ-DESK-02", rowName(list(scan), 0));
    }

    @Test
    public void b1BluetoothOffAsksToSwitchItOn() {
        twoControllers();
        // With Bluetooth off the screen starts an enable request instead of scanning, and the
        // found panel stays hidden.
        ble.setBluetoothOn(false);
        BleScanActivity scan = openScan(AppFlow.DESK);
        Intent request = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        assertEquals(View.GONE, scan.findViewById(R.id.ll_found_ble).getVisibility());

        ble.setBluetoothOn(true);
        userPause();
        // Delivering RESULT_OK for the same request resumes the flow, and the scan then lists both
        // controllers.
        shadowOf(scan).receiveResult(request, Activity.RESULT_OK, null);
        AppFlow.idle();
        assertEquals(2, list(scan).getAdapter().getCount());
    }

    @Test
    public void b1ScanWaitsForEveryPermissionAsksOnceAndEndsWithTheScreen() {
        twoControllers();
        Context app = RuntimeEnvironment.getApplication();
        // All three are denied, so the screen must ask for them as it opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        BleScanActivity scan = openScan(AppFlow.DESK);
        ShadowActivity.PermissionsRequest ask = shadowOf(scan).getLastRequestedPermission();
        assertEquals(8888, ask.requestCode);

        // the system dialog pauses the screen; only some are granted, and its return asks nothing more
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(scan), "controller");
        // Pause and resume around the result reproduce the return from the system dialog; the
        // identity check afterwards shows the resume made no new request.
        screen.pause();
        userPause();
        int granted = PackageManager.PERMISSION_GRANTED;
        scan.onRequestPermissionsResult(8888, ask.requestedPermissions, new int[]{granted, PackageManager.PERMISSION_DENIED, granted});
        screen.resume();
        AppFlow.idle();
        // A partial grant leaves the list without an adapter: no scan was started.
        assertNull(list(scan).getAdapter());
        // Reference equality: the last request is still the original object.
        assertTrue(ask == shadowOf(scan).getLastRequestedPermission());

        // all granted: the scan lists the controllers, and leaving the screen ends it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        userPause();
        scan.onRequestPermissionsResult(8888, ask.requestedPermissions, new int[]{granted, granted, granted});
        AppFlow.idle();
        assertEquals(2, list(scan).getAdapter().getCount());
        BluetoothLeScanner scanner = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getBluetoothLeScanner();
        // Exactly one LE scan callback is registered, so the full grant started a single scan.
        assertEquals(1, shadowOf(scanner).getScanCallbacks().size());
        scan.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(scan.isFinishing());
        // Destroying the screen after back removes that callback, as the empty set shows.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(scanner).getScanCallbacks().isEmpty());
    }

    private static boolean loadingShows() {
        // Checks every dialog shown in the test, not only the latest, so a loading dialog left
        // showing under a later dialog is still found.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RxDialogShapeLoading && d.isShowing());
    }

    @Test
    public void b2ConnectsShowsLiveHeightAndFollowsTheUnit() {
        twoControllers();
        BleDeskMainActivity main = (BleDeskMainActivity) tapRow(openScan(AppFlow.DESK), 0);
        View deskPage = page(main, BleDeskControllerFragment.class);
        // At 450 ms the loading dialog is up; by 750 ms connecting is done and it is hidden.
        idleFor(450);
        assertTrue(dialog() instanceof RxDialogShapeLoading);
        idleFor(300);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(string(R.string.connected), text(deskPage, R.id.connect));

        // 1000 mm reads 100 with the cm unit once 1.5 s has passed for the live reply.
        desk.setHeight(1000);
        idleFor(1500);
        assertEquals("100", text(deskPage, R.id.tv_height));
        assertEquals(string(R.string.cm), text(deskPage, R.id.tv_unit));

        // the unit page of the settings posts this frame; the desk's echo switches the unit
        BleSendDataEvent unit = new BleSendDataEvent();
        unit.setData("010620080002");
        EventBus.getDefault().post(unit);
        idleFor(1500);
        // The model's unit changes first; the page then reads 1000 mm as 39 inch (1000 / 25.4 =
        // 39.4), and memory slot 2 is redrawn in inches too.
        assertEquals(DeskModel.UNIT_INCH, desk.getUnit());
        assertEquals("39", text(deskPage, R.id.tv_height));
        assertEquals(string(R.string.inch), text(deskPage, R.id.tv_unit));
        assertEquals("35", text(deskPage, R.id.tv_memory_height_2));
        assertEquals(string(R.string.inch), text(deskPage, R.id.tv_memory_unit_2));
    }

    @Test
    public void b2RefusedOrDroppedLinkOffersReconnect() {
        twoControllers();
        // The first connection attempt is refused, so the failure dialog appears with no loading
        // dialog left over.
        ble.setRefuseConnections(true);
        BleDeskMainActivity main = (BleDeskMainActivity) tapRow(openScan(AppFlow.DESK), 0);
        View deskPage = page(main, BleDeskControllerFragment.class);
        idleFor(1000);
        Dialog failed = dialog();
        assertEquals(string(R.string.disconnected_connection), text(failed.findViewById(R.id.lLayout_bg), R.id.txt_title));
        assertFalse(ble.isConnected());
        assertFalse(loadingShows());

        ble.setRefuseConnections(false);
        // The positive button retries the connection.
        click(failed.findViewById(R.id.btn_pos));
        idleFor(1000);
        assertTrue(ble.isConnected());
        assertFalse(loadingShows());
        assertEquals(string(R.string.connected), text(deskPage, R.id.connect));

        // A drop after connecting shows the same failure dialog object, as the identity check
        // proves, and the page switches to disconnected.
        ble.dropLink();
        AppFlow.idle();
        assertTrue(dialog() == failed);
        assertEquals(string(R.string.disconnected), text(deskPage, R.id.connect));
        click(failed.findViewById(R.id.btn_pos));
        idleFor(1000);
        assertTrue(ble.isConnected());
        // Two links made in total: one after the refusal and one after the drop.
        assertEquals(2, ble.getConnections());
    }

    @Test
    public void b2BackAsksToDisconnectAndReturnsToConnectionType() {
        BleDeskMainActivity main = connectedDesk();
        // Back on the desk screen asks before disconnecting; confirming finishes it, and the next
        // screen started is the connection type chooser.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppFlow.idle();
        Dialog ask = dialog();
        assertEquals(string(R.string.are_you_sure_you_want_to_disconnect), text(ask.findViewById(R.id.lLayout_bg), R.id.txt_msg));
        click(ask.findViewById(R.id.btn_pos));
        assertTrue(main.isFinishing());
        Activity back = track(AppFlow.next(main));
        assertTrue(back instanceof ConnectTypeActivity);
    }

    private static int deskTop(View deskPage) {
        // The picture's top margin; a smaller value draws it higher on the page.
        return ((ViewGroup.MarginLayoutParams) deskPage.findViewById(R.id.iv_table1).getLayoutParams()).topMargin;
    }

    @Test
    public void b3HoldMovesMemoryGoesAndSavesRenameStays() {
        BleDeskMainActivity main = connectedDesk();
        View deskPage = page(main, BleDeskControllerFragment.class);
        // Baseline at the height connectedDesk starts from, for the rise check after memory 3.
        int lowTop = deskTop(deskPage);

        hold(deskPage.findViewById(R.id.ll_go_up), 3000);
        int up = desk.getHeight();
        // A 3 s hold must move the desk into the 800 to 1000 mm window.
        assertTrue("moved up: " + up, up > 800 && up < 1000);
        idleFor(2000);
        // The release stops the desk: 2 s later the height is unchanged.
        assertEquals(up, desk.getHeight());
        // The page rounds mm to cm, e.g. 905 mm gives Math.round(90.5) = 91.
        assertEquals(String.valueOf(Math.round(up / 10.0)), text(deskPage, R.id.tv_height));

        hold(deskPage.findViewById(R.id.ll_go_down), 1500);
        assertTrue(desk.getHeight() < up);

        // hold memory 3 (1120 mm): the desk goes there after the release
        hold(deskPage.findViewById(R.id.rl_memory_position_3), 700);
        // 12 s of looper time covers travel to 1120 mm from wherever the down hold left the desk.
        idleFor(12_000);
        assertEquals(1120, desk.getHeight());
        assertEquals("112", text(deskPage, R.id.tv_height));
        // the desk picture rises with the desk over its 62-127 cm range
        assertTrue(deskTop(deskPage) < lowTop);

        // double tap memory 1 and confirm: the current height becomes slot 1
        View slot1 = deskPage.findViewById(R.id.rl_memory_position_1);
        // Two clicks in a row count as a double tap and open the confirm dialog.
        slot1.performClick();
        slot1.performClick();
        AppFlow.idle();
        click(dialog().findViewById(R.id.btn_pos));
        // Saving shows a loading dialog that closes within 500 ms once the slot is written.
        Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(saving instanceof RxDialogShapeLoading);
        idleFor(500);
        assertFalse(saving.isShowing());
        assertEquals(1120, desk.getMemory(1));
        assertEquals("112", text(deskPage, R.id.tv_memory_height_1));

        // Tapping the name opens a rename dialog; the new name shows on the page and is stored
        // under the address of the device in the launching intent.
        click(deskPage.findViewById(R.id.connect_name));
        Dialog rename = dialog();
        ((EditText) rename.findViewById(R.id.et_msg)).setText("Office desk");
        click(rename.findViewById(R.id.btn_pos));
        assertEquals("Office desk", text(deskPage, R.id.connect_name));
        BluetoothDevice device = main.getIntent().getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        assertEquals("Office desk", AppSharedPreference.getBleName(device.getAddress(), ""));
    }

    @Test
    public void b4RulerSetsStandAndSitAndTheDeskGoesThere() {
        // away from slot 1: the stand toggle shares nowSet 1 with it, which clears at that height
        desk.setHeight(800);
        BleDeskMainActivity main = connectedDesk();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 is the posture page; 1 s lets its fragment appear.
        idleFor(1000);
        View pose = page(main, BlePostureControllerFragment.class);
        View ruler = pose.findViewById(R.id.ruler_view);
        // One ruler step is 10 dp in pixels; the drags move by whole steps, and 90 steps take body
        // height from 160 to 250 cm, so one step is 1 cm.
        float step = 10 * ruler.getResources().getDisplayMetrics().density;

        // body 160 cm -> 250 cm: stand 190 is clamped to the highest 127, sit (250-20)/2 = 115
        touch(ruler, MotionEvent.ACTION_DOWN, 0);
        dragTo(ruler, -90 * step);
        assertEquals("127" + string(R.string.cm), text(pose, R.id.stand_height));
        assertEquals("115" + string(R.string.cm), text(pose, R.id.sit_height));
        // back to 170 cm: stand 110, sit 75
        dragTo(ruler, -10 * step);
        assertEquals("110" + string(R.string.cm), text(pose, R.id.stand_height));
        assertEquals("75" + string(R.string.cm), text(pose, R.id.sit_height));

        // Stand sends its 1100 mm target, and the desk reaches it within 10 s; stand is tapped
        // again before sit is tried.
        click(pose.findViewById(R.id.iv_stand));
        idleFor(10_000);
        assertEquals(1100, desk.getStandTarget());
        assertEquals(1100, desk.getHeight());
        assertEquals("110", text(pose, R.id.tv_height));
        click(pose.findViewById(R.id.iv_stand));

        click(pose.findViewById(R.id.iv_sit));
        idleFor(2000);
        assertEquals(750, desk.getSitTarget());
        assertTrue(desk.isMoving());
        // A second tap on sit while the desk moves stops it, so the height then stays between the
        // sit and stand targets.
        click(pose.findViewById(R.id.iv_sit));
        int stopped = desk.getHeight();
        idleFor(2000);
        assertFalse(desk.isMoving());
        assertEquals(stopped, desk.getHeight());
        assertTrue(stopped > 750 && stopped < 1100);
    }

    private static void dragTo(View ruler, float x) {
        // Keeps each move more than 100 ms after the previous action, past Utils' wall-clock
        // gates.
        userPause();
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 10, 0);
        ruler.dispatchTouchEvent(e);
        e.recycle();
        AppFlow.idle();
    }

    @Test
    public void b5LockUnlockAndFaultDialogs() {
        BleDeskMainActivity main = connectedDesk();
        // The lock overlay appears once the desk reports locked.
        click(main.findViewById(R.id.rl_lock));
        idleFor(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_lock_view).getVisibility());
        assertTrue(desk.isLocked());
        // While locked the page does not follow the desk: 900 mm still reads the last shown 72.
        desk.setHeight(900);
        idleFor(2000);
        View deskPage = page(main, BleDeskControllerFragment.class);
        assertEquals("72", text(deskPage, R.id.tv_height));

        View pad = main.findViewById(R.id.view_lock);
        // A swipe up the pad, from y 500 to 100, unlocks, and the page then catches up to 90.
        touch(pad, MotionEvent.ACTION_DOWN, 500);
        touch(pad, MotionEvent.ACTION_UP, 100);
        idleFor(1500);
        assertFalse(desk.isLocked());
        assertEquals(View.GONE, main.findViewById(R.id.rl_lock_view).getVisibility());
        assertEquals("90", text(deskPage, R.id.tv_height));

        // Each row pairs a desk status with the dialog title string it must show.
        int[][] faults = {{0x0E04, R.string.missing_hall_signal_e04}, {0x0E05, R.string.missing_hall_signal_e05},
                {0x0E06, R.string.missing_hall_signal_e06}, {0x0E07, R.string.over_current_protection_e07},
                {0x0E08, R.string.over_current_protection_e08}, {0x0E09, R.string.over_current_protection_e09},
                {0x0E0B, R.string.over_hot_protection}};
        for (int[] fault : faults) {
            // Each new status must show its own title in the latest dialog.
            desk.setStatus(fault[0]);
            idleFor(1000);
            Dialog error = dialog();
            assertEquals(string(fault[1]), text(error.findViewById(R.id.lLayout_bg), R.id.txt_title));
        }

        // back closes the dialog; a fault reported on another screen shows on that screen
        dialog().cancel();
        Activity other = track(AppFlow.start());
        // freshProcess cleared errorAlertDialog, and this dialog must belong to the new launcher:
        // its base context is that activity.
        Utils.checkError(other, "0E05");
        assertTrue(((ContextWrapper) dialog().getContext()).getBaseContext() == other);
    }
}
