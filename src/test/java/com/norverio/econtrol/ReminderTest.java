/*
 * Checks sit reminders end to end: a desk is connected through the Bluetooth stub, a custom
 * interval is entered and validated on the reminder page, and the alarm, notification and dialog
 * are watched while the shadow clock moves. Robolectric runs no service lifecycle by itself, so
 * runServices turns each recorded start into onStartCommand on one LongRunningService controller.
 * Once that service has stopped itself and Alarm holds no binding, runServices destroys it and
 * prepares a new one. Alarms fire automatically when due, and minutesToAlarm reads how far off the
 * next one is.
 */
package com.norverio.econtrol;

import static com.norverio.econtrol.BleDeskTest.click;
import static com.norverio.econtrol.BleDeskTest.idleFor;
import static com.norverio.econtrol.BleDeskTest.string;
import static com.norverio.econtrol.BleDeskTest.text;
import static com.norverio.econtrol.BleDeskTest.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norverio.econtrol.sp.AppSharedPreference;
import com.norverio.econtrol.stub.BleDeskStub;
import com.norverio.econtrol.stub.DeskModel;
import com.norverio.econtrol.ui.activity.BleDeskMainActivity;
import com.norverio.econtrol.utils.alarm.Alarm;
import com.norverio.econtrol.utils.alarm.LongRunningService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * T6: sit reminders from the connected desk's settings; alarm, notification and dialog; off and
 * disconnect stop them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * One minute in milliseconds, the unit of the AlarmManager trigger times read below.
     */
    private static final long MINUTE = 60_000;

    private Application app;
    private ShadowApplication system;
    private ServiceController<LongRunningService> service;
    /**
     * Whether the current controller has had onCreate; it is reset each time a new controller
     * replaces a destroyed one.
     */
    private boolean created;

    @Before
    public void setUp() throws Exception {
        BleDeskTest.freshProcess();
        app = RuntimeEnvironment.getApplication();
        system = shadowOf(app);
        // Lets the shadow AlarmManager fire alarms once the clock passes them; it is static, so
        // tearDown turns it off again.
        ShadowAlarmManager.setAutoSchedule(true);
        nextService();
    }

    @After
    public void tearDown() {
        ShadowAlarmManager.setAutoSchedule(false);
        BleDeskTest.closeAll();
    }

    private void nextService() {
        service = Robolectric.buildService(LongRunningService.class);
        created = false;
        // Points bindService at this controller's binder, so a bind made by the app reaches the
        // current instance and not a destroyed one.
        system.setComponentNameAndServiceForBindService(new ComponentName(app, LongRunningService.class), service.get().onBind(null));
    }

    /**
     * Android's part for LongRunningService: created on the first start, told of each start, and
     * destroyed once it stopped itself and nothing is bound to it.
     */
    private void runServices() {
        // The Intent itself is not passed on; each start only triggers onStartCommand with flags 0
        // and startId 1.
        for (Intent start; (start = system.getNextStartedService()) != null; ) {
            if (!created) {
                service.create();
                created = true;
            }
            service.startCommand(0, 1);
        }
        // Idles before the stop check so that work posted by the starts has finished.
        AppFlow.idle();
        // The service is destroyed only when stopSelf was called and Alarm is not bound, which is
        // when Android tears down a started and bound service.
        if (created && shadowOf(service.get()).isStoppedBySelf()
                && !system.getBoundServiceConnections().contains(Alarm.getInstance())) {
            service.destroy();
            nextService();
        }
    }

    private long minutesToAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // Returns -1 when nothing is scheduled; integer division drops part minutes, so 4,859,000
        // ms reads as 80.
        return next == null ? -1 : (next.triggerAtTime - SystemClock.elapsedRealtime()) / MINUTE;
    }

    /** The clock jumps ahead; what fell due runs once. */
    private static void later(long minutes) {
        // Advancing the shadow clock is what makes alarms due; idling then runs what they posted.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes));
        AppFlow.idle();
    }

    /**
     * Goes from the desk screen to settings and then to the reminder row, passing each new screen
     * through track.
     */
    private static Activity reminderPage(Activity desk) {
        click(desk.findViewById(R.id.iv_action_2));
        Activity settings = track(AppFlow.next(desk));
        click(settings.findViewById(R.id.ll_wake));
        return track(AppFlow.next(settings));
    }

    /**
     * Depth-first search for a TextView whose text equals s exactly; for views that are not
     * ViewGroups the loop ends at once.
     */
    private static boolean shows(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), s)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void t6RemindersFireUntilSwitchedOffOrDisconnected() {
        // The model takes its time from uptimeMillis, so it follows the shadow clock that idleFor
        // advances.
        BleDeskStub ble = BleDeskStub.install(new DeskModel(SystemClock::uptimeMillis), "SAJ-DESK-01");
        BleDeskMainActivity desk = (BleDeskMainActivity) BleDeskTest.tapRow(BleDeskTest.openScan(AppFlow.DESK), 0);
        // Three simulated seconds let the link come up before the reminder is set.
        idleFor(3000);
        assertTrue(ble.isConnected());

        Activity page = reminderPage(desk);
        click(page.findViewById(R.id.wake_open));
        // rb_other selects a custom interval typed into the two fields.
        click(page.findViewById(R.id.rb_other));
        ((EditText) page.findViewById(R.id.et_hour)).setText("40");
        ((EditText) page.findViewById(R.id.et_min)).setText("1.5");
        // With 40 in the hour field, confirming shows the min_of_hour toast and the page stays
        // open.
        click(page.findViewById(R.id.setting_confirm));
        assertEquals(string(R.string.min_of_hour), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        ((EditText) page.findViewById(R.id.et_hour)).setText("10");
        // With 10 in the hour field and 1.5 still in the minute field, the settings are accepted
        // and the page finishes.
        click(page.findViewById(R.id.setting_confirm));
        assertTrue(page.isFinishing());
        // The stored reminder JSON records type 3 for this custom choice.
        assertTrue(AppSharedPreference.getSitNoticeInfo("").contains("\"type\":3"));
        // The alarm only exists once the service start caused by saving has been run.
        runServices();
        assertEquals(80, minutesToAlarm());
        click(desk.findViewById(R.id.iv_action_2));
        // Back on the settings list, the reminder label shows the open string.
        assertEquals(string(R.string.open), text(track(AppFlow.next(desk)), R.id.tv_wake));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Advancing exactly the 80 minutes fires the reminder. Notification 10 must be posted on a
        // channel that exists, which Android 8 and later require for it to show.
        later(80);
        Notification shown = shadowOf(nm).getNotification(10);
        assertNotNull(shown);
        assertNotNull(nm.getNotificationChannel(shown.getChannelId()));
        Dialog remind = ShadowDialog.getLatestDialog();
        assertTrue(remind.isShowing() && shows(remind.getWindow().getDecorView(), string(R.string.sit_long_alarm_content)));
        // The fired reminder restarts the service, which schedules the next alarm 90 minutes out
        // rather than 80.
        runServices();
        assertEquals(90, minutesToAlarm());

        page = reminderPage(desk);
        // Tapping wake_open again switches reminders off, so confirming removes the alarm.
        click(page.findViewById(R.id.wake_open));
        click(page.findViewById(R.id.setting_confirm));
        runServices();
        assertEquals(-1, minutesToAlarm());
        // With the old notification cleared, any post during the next 100 minutes would show, and
        // none may.
        nm.cancelAll();
        later(100);
        assertNull(shadowOf(nm).getNotification(10));

        page = reminderPage(desk);
        // Switched back on, the next alarm is 55 minutes away.
        click(page.findViewById(R.id.wake_open));
        click(page.findViewById(R.id.setting_confirm));
        runServices();
        assertEquals(55, minutesToAlarm());
        // Losing the Bluetooth link must cancel the alarm too; one second lets the disconnect be
        // seen before the service runs.
        ble.dropLink();
        idleFor(1000);
        runServices();
        assertEquals(-1, minutesToAlarm());
    }
}
