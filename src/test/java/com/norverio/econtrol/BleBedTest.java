package com.norverio.econtrol;

import static com.norverio.econtrol.BleDeskTest.click;
import static com.norverio.econtrol.BleDeskTest.dialog;
import static com.norverio.econtrol.BleDeskTest.hold;
import static com.norverio.econtrol.BleDeskTest.idleFor;
import static com.norverio.econtrol.BleDeskTest.string;
import static com.norverio.econtrol.BleDeskTest.text;
import static com.norverio.econtrol.BleDeskTest.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.norverio.econtrol.sp.AppSharedPreference;
import com.norverio.econtrol.stub.BleDeskStub;
import com.norverio.econtrol.stub.DeskModel;
import com.norverio.econtrol.ui.activity.BleBedMainActivity;
import com.norverio.econtrol.ui.activity.ConnectTypeActivity;
import com.norverio.econtrol.ui.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * B6: the Bluetooth bed from the launcher, against the stand-in controller.
 */
@RunWith(RobolectricTestRunner.class)
public class BleBedTest {

    private DeskModel bed;
    private BleDeskStub ble;

    @Before
    public void setUp() throws Exception {
        BleDeskTest.freshProcess();
        bed = new DeskModel(SystemClock::uptimeMillis);
        // Start height used by the first picture check below.
        bed.setHeight(1000);
        ble = BleDeskStub.install(bed, "JZN-BED-01");
    }

    @After
    public void tearDown() {
        BleDeskTest.closeAll();
    }

    /**
     * The drawable resource the top background was created from, so the checks compare resources
     * rather than pixels.
     */
    private static int picture(Activity bedScreen) {
        return shadowOf(bedScreen.findViewById(R.id.rl_bg_top).getBackground()).getCreatedFromResId();
    }

    @Test
    public void b6BedConnectsMovesFollowsHeightRenamesAndLeaves() {
        Activity screen = BleDeskTest.tapRow(BleDeskTest.openScan(AppFlow.BED), 0);
        assertTrue(screen instanceof BleBedMainActivity);
        // Waits 2.5 s for the link before checking it.
        idleFor(2500);
        assertTrue(ble.isConnected());
        assertEquals(string(R.string.connected), text(screen, R.id.connect));
        // 1000 mm between 620 and 1270: step (1000-620)/(650/7) = 4
        assertEquals(R.drawable.ic_bg_bed_top5, picture(screen));

        // presets: close = slot 1 (720 mm), open = slot 3 (1120 mm); the bed keeps going after release
        hold(screen.findViewById(R.id.ll_close), 700);
        idleFor(8000);
        assertEquals(720, bed.getHeight());
        // (720-620)/(650/7) = 1.08, step 1, so picture 2.
        assertEquals(R.drawable.ic_bg_bed_top2, picture(screen));
        hold(screen.findViewById(R.id.ll_open), 700);
        idleFor(10_000);
        assertEquals(1120, bed.getHeight());
        // (1120-620)/(650/7) = 5.38, step 5, so picture 6.
        assertEquals(R.drawable.ic_bg_bed_top6, picture(screen));
        hold(screen.findViewById(R.id.ll_middle), 700);
        idleFor(6000);
        // The middle preset settles at 900 mm, the start of the manual moves below.
        assertEquals(900, bed.getHeight());

        hold(screen.findViewById(R.id.ll_up), 4000);
        int up = bed.getHeight();
        // Held 4 s up from 900 mm; the check only requires that it passed 1000 and stayed below
        // the 1270 top.
        assertTrue("moved up: " + up, up > 1000 && up < 1270);
        idleFor(2000);
        // After release the height must stay put: manual moves stop with the button, unlike
        // presets.
        assertEquals(up, bed.getHeight());
        hold(screen.findViewById(R.id.ll_down), 11_000);
        // Held long enough to reach the 620 mm bottom and rest there.
        assertEquals(620, bed.getHeight());
        idleFor(1500);
        // (620-620) gives step 0, so picture 1 once the screen has caught up.
        assertEquals(R.drawable.ic_bg_bed_top1, picture(screen));

        click(screen.findViewById(R.id.connect_name));
        Dialog rename = dialog();
        ((EditText) rename.findViewById(R.id.et_msg)).setText("Bedroom");
        click(rename.findViewById(R.id.btn_pos));
        assertEquals("Bedroom", text(screen, R.id.connect_name));
        // The new name is also stored, keyed by the bed's address.
        assertEquals("Bedroom", AppSharedPreference.getBleName(ble.getDevices().get(0).getAddress(), ""));

        click(screen.findViewById(R.id.iv_action_2));
        Activity settings = track(AppFlow.next(screen));
        assertTrue(settings instanceof SettingActivity);
        // The unit and skin rows are hidden on the settings screen opened from the bed.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_unit).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_skin).getVisibility());

        // Back is sent through onKeyDown, so the screen asks for confirmation instead of closing
        // at once.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppFlow.idle();
        Dialog ask = dialog();
        assertEquals(string(R.string.are_you_sure_you_want_to_disconnect), text(ask.findViewById(R.id.lLayout_bg), R.id.txt_msg));
        click(ask.findViewById(R.id.btn_pos));
        // Confirming finishes the bed screen, returns to the connection-type screen and closes the
        // dialog.
        assertTrue(screen.isFinishing());
        assertTrue(track(AppFlow.next(screen)) instanceof ConnectTypeActivity);
        assertFalse(ask.isShowing());
    }
}
