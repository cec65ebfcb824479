/*
 * Runs voice sessions from the Bluetooth desk screen and checks the voice settings screens. A
 * DeskModel on Robolectric's uptime clock stands behind BleDeskStub. speak writes the lines the
 * recogniser will hear to a file, hands that file to InFileStream, taps the voice button and
 * builds VoiceAllActivity from the captured intent. Each session ends with closed, which drives
 * the screen to destroyed before the next speak. Heights are in millimetres, and assertions allow
 * 15 mm of drift because the desk moves in steps.
 */
package com.norverio.econtrol;

import static com.norverio.econtrol.BleDeskTest.click;
import static com.norverio.econtrol.BleDeskTest.dialog;
import static com.norverio.econtrol.BleDeskTest.idleFor;
import static com.norverio.econtrol.BleDeskTest.string;
import static com.norverio.econtrol.BleDeskTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.view.View;

import com.baidu.aip.asrwakeup3.core.inputstream.InFileStream;
import com.franmontiel.localechanger.LocaleChanger;
import com.norverio.econtrol.stub.BleDeskStub;
import com.norverio.econtrol.stub.DeskModel;
import com.norverio.econtrol.ui.activity.BleDeskMainActivity;
import com.norverio.econtrol.ui.activity.SetDetailActivity;
import com.norverio.econtrol.ui.voice.activity.VoiceAllActivity;
import com.norverio.econtrol.ui.voice.setting.AllSetting;
import com.norverio.econtrol.ui.voice.setting.NluSetting;
import com.norverio.econtrol.ui.voice.setting.OfflineSetting;
import com.norverio.econtrol.ui.voice.setting.OnlineSetting;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * V1: voice sessions from the Bluetooth desk screen, the recogniser stand-in hearing a text file.
 * V2: the recogniser settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DeskModel desk;
    private BleDeskMainActivity main;
    /**
     * Controller of the voice screen that is open, or null. closed and tearDown both destroy
     * through it and then clear it, so no screen is destroyed twice.
     */
    private ActivityController<VoiceAllActivity> voice;

    @Before
    public void setUp() throws Exception {
        BleDeskTest.freshProcess();
        desk = new DeskModel(SystemClock::uptimeMillis);
        // The speed is kept low so that moves take long enough to be seen mid-way.
        desk.setSpeed(10);
    }

    @After
    public void tearDown() {
        if (voice != null) {
            voice.pause().stop().destroy();
        }
        BleDeskTest.closeAll();
        // InFileStream and the default locale are static and outlive the test. One test switches
        // to the Chinese locale, so both are restored here.
        InFileStream.reset();
        Locale.setDefault(Locale.ENGLISH);
    }

    /** From the launcher to the desk screen, linked to the stand-in desk at 72 cm. */
    private void connect() {
        BleDeskStub ble = BleDeskStub.install(desk, "SAJ-DESK-01");
        main = (BleDeskMainActivity) BleDeskTest.tapRow(BleDeskTest.openScan(AppFlow.DESK), 0);
        // Three seconds of looper time let the scan row's tap finish the Bluetooth link before the
        // assertion.
        idleFor(3000);
        assertTrue(ble.isConnected());
        // Grants the microphone, network and storage permissions the voice screen checks, so
        // sessions start without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Gives the recogniser these lines, taps the voice button and opens the voice screen. */
    private VoiceAllActivity speak(String... lines) throws Exception {
        File file = tmp.newFile();
        // Lines are joined with newlines in UTF-8. Each line is one utterance, and a later line
        // can interrupt an earlier one, as in the "down", "stop" session below.
        Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        InFileStream.setContext(RuntimeEnvironment.getApplication(), file.getPath());
        click(main.findViewById(R.id.ll_voice));
        // Robolectric only records the started intent, so the screen is built here with setup
        // (create, start, resume) from that same intent to keep its extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VoiceAllActivity.class.getName(), intent.getComponent().getClassName());
        voice = Robolectric.buildActivity(VoiceAllActivity.class, intent).setup();
        return voice.get();
    }

    /** The screen closed itself; the system destroys it. */
    private void closed(VoiceAllActivity screen) {
        assertTrue(screen.isFinishing());
        // Robolectric does not destroy a finishing activity by itself. Without this, the screen
        // and its recogniser would stay alive into the next speak.
        voice.pause().stop().destroy();
        voice = null;
        AppFlow.idle();
    }

    private void assertNear(int mm, int actual) {
        // Fifteen millimetres either way, so a target of 1000 passes from 985 to 1015.
        assertTrue("height " + actual + " near " + mm, Math.abs(actual - mm) <= 15);
    }

    @Test
    public void v1EnglishPhrasesMoveTheDeskToTargetsAndPositions() throws Exception {
        connect();
        // "one hundred centimeter" must become a 1000 mm target. At speed 10 from 720 mm the move
        // needs the 32 seconds idled below.
        VoiceAllActivity screen = speak("up to one hundred centimeter please");
        idleFor(1000);
        assertEquals("up to one hundred centimeter please", text(screen, R.id.tv_voice_content));
        assertEquals(string(R.string.voice_name_is_listening), text(screen, R.id.tv_name));
        idleFor(3000);
        assertTrue(desk.isMoving());
        idleFor(32_000);
        assertFalse(desk.isMoving());
        assertNear(1000, desk.getHeight());
        assertEquals(string(R.string.voice_name_is_finished), text(screen, R.id.tv_name));
        closed(screen);

        screen = speak("lower 10 cm");
        idleFor(20_000);
        assertFalse(desk.isMoving());
        assertNear(900, desk.getHeight());
        closed(screen);

        // Saving a position stores the current height, checked against memory 3.
        screen = speak("set as position 3");
        idleFor(7000);
        assertEquals(desk.getHeight(), desk.getMemory(3));
        closed(screen);

        // The test expects memory 1 to bring the desk back to 720 mm, its height at connect.
        screen = speak("go to position 1");
        idleFor(30_000);
        assertFalse(desk.isMoving());
        assertNear(720, desk.getHeight());
        closed(screen);
    }

    @Test
    public void v1ChinesePhrasesRunToAndSavePositionOne() throws Exception {
        // The locale is set before connecting, so every screen of the session is built with
        // Chinese resources and the Chinese matchers.
        LocaleChanger.setLocale(Locale.CHINA);
        connect();
        // "Run to eighty centimetres" must give an 800 mm target, and the status line must read
        // the Chinese "finished" text.
        VoiceAllActivity screen = speak("运行到八十厘米");
        idleFor(15_000);
        assertFalse(desk.isMoving());
        assertNear(800, desk.getHeight());
        assertEquals("已完成", text(screen, R.id.tv_name));
        closed(screen);

        screen = speak("设置记忆位置一");
        idleFor(7000);
        assertEquals(desk.getHeight(), desk.getMemory(1));
        closed(screen);
    }

    @Test
    public void v1UpReachesTheTopStopInterruptsAndQuitEndsTheMove() throws Exception {
        // A faster desk reaches the top within the 20 seconds idled below.
        desk.setSpeed(50);
        connect();
        VoiceAllActivity screen = speak("up");
        idleFor(20_000);
        assertEquals(desk.getHighest(), desk.getHeight());
        closed(screen);

        screen = speak("down", "stop");
        idleFor(8000);
        assertFalse(desk.isMoving());
        int stopped = desk.getHeight();
        // The second line stops the move before either end, so the height lies strictly between
        // the lowest and highest positions.
        assertTrue(stopped < desk.getHighest() && stopped > desk.getLowest());
        closed(screen);

        screen = speak("down to 70");
        idleFor(4000);
        assertTrue(desk.isMoving());
        // Quitting mid-move must stop the desk. Five more seconds of idling confirm the height no
        // longer changes.
        click(screen.findViewById(R.id.tv_quit));
        closed(screen);
        assertFalse(desk.isMoving());
        int quit = desk.getHeight();
        idleFor(5000);
        assertEquals(quit, desk.getHeight());
    }

    @Test
    public void v1UnknownPhraseErrorsAndMore() throws Exception {
        connect();
        VoiceAllActivity screen = speak("what a nice day");
        idleFor(2000);
        // An unmatched phrase shows the "cannot do" panel next to the heard text.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_voice_not_do).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content).getVisibility());
        idleFor(3000);
        closed(screen);

        // The test expects a line of this form to surface as a recogniser error with the given
        // number: error 1 gives the timeout dialog, whose positive button closes the screen.
        screen = speak("!error 1 network timeout");
        idleFor(1000);
        Dialog timeout = dialog();
        assertEquals(string(R.string.network_connection_timeout), text(timeout.findViewById(R.id.lLayout_bg), R.id.txt_msg));
        click(timeout.findViewById(R.id.btn_pos));
        closed(screen);

        screen = speak("!error 2 no network");
        idleFor(1000);
        Dialog network = dialog();
        assertEquals(string(R.string.network_is_not_available), text(network.findViewById(R.id.lLayout_bg), R.id.txt_msg));
        assertEquals(string(R.string.connect), text(network.findViewById(R.id.lLayout_bg), R.id.btn_pos));
        // Dismissing the no-network dialog with its negative button leaves the voice screen open,
        // so it is quit by hand.
        click(network.findViewById(R.id.btn_neg));
        assertFalse(screen.isFinishing());
        click(screen.findViewById(R.id.tv_quit));
        closed(screen);

        screen = speak("!error 9 no permission");
        // The microphone is denied after the screen opened but before the error is handled, so the
        // error path must ask for RECORD_AUDIO again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        idleFor(1000);
        assertNotNull(shadowOf(screen).getLastRequestedPermission());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        click(screen.findViewById(R.id.tv_more_control));
        Activity help = BleDeskTest.track(AppFlow.next(screen));
        assertTrue(help instanceof SetDetailActivity);
        assertEquals(string(R.string.help_center), text(help, R.id.tv_title));
    }

    @Test
    public void v2SettingScreensShowEachStoredValueAsSummary() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the stored language is in place before any settings
        // screen reads it.
        prefs.edit().putString("_language", "en").commit();
        for (Class<? extends PreferenceActivity> cls : java.util.Arrays.asList(
                AllSetting.class, NluSetting.class, OfflineSetting.class, OnlineSetting.class)) {
            PreferenceActivity screen = Robolectric.buildActivity(cls,
                    new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
            // Each of the four screens must load a non-empty tree under the key root_screen.
            PreferenceGroup root = (PreferenceGroup) screen.findPreference("root_screen");
            assertTrue(cls.getSimpleName(), root.getPreferenceCount() > 0);
            assertEquals("en", screen.findPreference("_language").getSummary());
            assertSummaries(root, prefs);
        }
        OnlineSetting online = Robolectric.buildActivity(OnlineSetting.class).setup().get();
        Preference timeout = online.findPreference("vad_timeout");
        // The test expects a summary of 800 before anything is stored for vad_timeout. Its change
        // listener must accept 1200 and show it as the new summary.
        assertEquals("800", timeout.getSummary());
        assertTrue(timeout.getOnPreferenceChangeListener().onPreferenceChange(timeout, "1200"));
        assertEquals("1200", timeout.getSummary());
    }

    private static void assertSummaries(PreferenceGroup group, SharedPreferences prefs) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference pref = group.getPreference(i);
            if (pref instanceof PreferenceGroup) {
                assertSummaries((PreferenceGroup) pref, prefs);
            } else if (!(pref instanceof CheckBoxPreference)) {
                // Checkboxes are skipped, and every other preference's summary must match its
                // stored value as text, with the key as the failure message. String.valueOf turns
                // a missing value into the text "null".
                assertEquals(pref.getKey(), String.valueOf(prefs.getAll().get(pref.getKey())), pref.getSummary());
            }
        }
    }
}
