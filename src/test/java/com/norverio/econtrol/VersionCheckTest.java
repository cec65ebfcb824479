/*
 * Drives the update check from app start and from the about screen against a local version server
 * that serves a properties file which each test rewrites. setUp starts that server on a temporary
 * folder holding the properties file and a package file, and points the app at it through a system
 * property. Every server answer the app handles posts a DIalogEvent on the default EventBus, which
 * bumps the checks counter. The helpers wait on that running total, so each launch or reopen must
 * pass the next higher count. Dialogs are read back through ShadowDialog.
 */
package com.norverio.econtrol;

import static com.norverio.econtrol.BleDeskTest.click;
import static com.norverio.econtrol.BleDeskTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.norverio.econtrol.api.HttpClient;
import com.norverio.econtrol.event.DIalogEvent;
import com.norverio.econtrol.sp.AppSharedPreference;
import com.norverio.econtrol.stub.VersionServerStub;
import com.norverio.econtrol.ui.activity.CheckVersionActivity;
import com.norverio.econtrol.ui.activity.SettingActivity;
import com.norverio.econtrol.ui.activity.WebViewActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * S1's version check and T9's about page, against the stand-in version server.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    /**
     * Bytes the server hands out as the update package; the download test compares the saved file
     * with them byte for byte.
     */
    private static final byte[] PACKAGE = "package 1.1.0".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private VersionServerStub server;
    private File versionFile;
    /**
     * Running total of DIalogEvents seen since setUp; it is never reset, so the counts passed to
     * start, openAbout and awaitChecks keep rising through a test.
     */
    private int checks;

    @Before
    public void setUp() throws Exception {
        BleDeskTest.freshProcess();
        // Registration has to come before the first launch, or the answer to that launch's check
        // would post an event nobody counts.
        EventBus.getDefault().register(this);
        versionFile = tmp.newFile("version.properties");
        Files.write(new File(tmp.getRoot(), "econtrol-1.1.0.apk").toPath(), PACKAGE);
        // The server reads versionFile, which is still empty here, so every test must call serve
        // before it launches anything.
        server = VersionServerStub.start(versionFile, 0);
        // Sets the property named by HttpClient.SERVER_PROPERTY to this server's address; tearDown
        // clears it so it does not leak into other tests.
        System.setProperty(HttpClient.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(HttpClient.SERVER_PROPERTY);
        BleDeskTest.closeAll();
    }

    @Subscribe
    public void onDialogEvent(DIalogEvent event) {
        checks++;
    }

    private void serve(String version, String forceUpdate) throws Exception {
        // The changelog escapes are written as literal backslash sequences so the properties
        // parser decodes them, and the bytes are ISO-8859-1, the properties file encoding. The url
        // is relative to the server and names the file setUp wrote.
        Files.write(versionFile.toPath(), ("version=" + version + "\nurl=/econtrol-1.1.0.apk\nforceUpdate=" + forceUpdate
                + "\nupdates=Faster connection;New skins\\uFF1BFixes\nupdates.zh=\\u8FDE\\u63A5\\u66F4\\u5FEB\n")
                .getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Idles until the app has handled `n` answers of the server in all. */
    private void awaitChecks(int n) throws InterruptedException {
        // The budget is ten seconds of wall-clock time. Each round runs the main looper and then
        // sleeps 10 ms so the server thread can answer.
        for (long end = System.nanoTime() + 10_000_000_000L; checks < n && System.nanoTime() < end; ) {
            AppFlow.idle();
            Thread.sleep(10);
        }
        assertTrue("server answered " + checks + " of " + n, checks >= n);
        // One more idle after the last event lets the UI show whatever dialog that answer opens.
        AppFlow.idle();
    }

    private static Dialog updateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog that has a download button counts, so a progress dialog or no
        // dialog at all gives null.
        return d != null && d.isShowing() && d.findViewById(R.id.btn_download) != null ? d : null;
    }

    private Activity start(int checksAfter) throws InterruptedException {
        // Clearing the shadow's dialog list keeps a dialog from an earlier launch from being taken
        // for this launch's latest dialog.
        ShadowDialog.reset();
        Activity launcher = BleDeskTest.track(AppFlow.start());
        awaitChecks(checksAfter);
        return launcher;
    }

    @Test
    public void s1StartShowsANewerVersionUntilClosedForTheDay() throws Exception {
        // Same version as the server (1.0.0) gives no dialog; the first launch is answer 1.
        serve("1.0.0", "true");
        start(1);
        assertNull(updateDialog());
        // older, with a two-digit part against one-digit parts
        serve("0.9.10", "true");
        start(2);
        assertNull(updateDialog());

        serve("1.1.0", "true");
        start(3);
        Dialog forced = updateDialog();
        assertEquals("V1.1.0", text(forced.getWindow().getDecorView(), R.id.tv_version_num));
        assertEquals(View.GONE, forced.findViewById(R.id.iv_close).getVisibility());
        click(forced.findViewById(R.id.btn_download));
        // A forced update keeps its dialog open after the download tap and hides the close icon.
        assertTrue(forced.isShowing());

        serve("1.1.0", "false");
        start(4);
        Dialog optional = updateDialog();
        assertEquals(View.VISIBLE, optional.findViewById(R.id.iv_close).getVisibility());
        click(optional.findViewById(R.id.iv_close));
        assertFalse(optional.isShowing());
        // The same optional version, launched again after being closed, stays hidden for the rest
        // of the day.
        start(5);
        assertNull(updateDialog());

        // A day later the stored snooze date is yesterday's.
        AppSharedPreference.putTimeStr(LocalDate.now().minusDays(1).toString());
        start(6);
        assertEquals("V1.1.0", text(updateDialog().getWindow().getDecorView(), R.id.tv_version_num));
    }

    private CheckVersionActivity openAbout(Activity settings, int checksAfter) throws InterruptedException {
        click(settings.findViewById(R.id.ll_update));
        CheckVersionActivity about = (CheckVersionActivity) BleDeskTest.track(AppFlow.next(settings));
        awaitChecks(checksAfter);
        return about;
    }

    @Test
    public void t9AboutChecksDownloadsAndOpensThePrivacyPolicy() throws Exception {
        serve("1.0.0", "true");
        Activity launcher = start(1);
        // Reaches the settings screen and then the about screen. Opening about triggers a second
        // check, answer 2.
        SettingActivity.launch(launcher, 0);
        Activity settings = BleDeskTest.track(AppFlow.next(launcher));

        CheckVersionActivity about = openAbout(settings, 2);
        assertEquals("V1.0.0", text(about, R.id.tv_check_version));
        assertEquals(View.GONE, about.findViewById(R.id.ll_new_version).getVisibility());
        Dialog upToDate = updateDialog();
        assertEquals(View.VISIBLE, upToDate.findViewById(R.id.rl_no_version).getVisibility());
        // The same download button closes the "no new version" dialog.
        click(upToDate.findViewById(R.id.btn_download));
        assertFalse(upToDate.isShowing());

        click(about.findViewById(R.id.tv_privacy_policy));
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/PrivacyPolicy.html", page.getStringExtra("url"));

        serve("1.1.0", "true");
        // Reopening the about screen after the server moved to 1.1.0 is answer 3 and reveals the
        // new-version row.
        about = openAbout(settings, 3);
        assertEquals(View.VISIBLE, about.findViewById(R.id.ll_new_version).getVisibility());
        assertEquals("New version V1.1.0", text(about, R.id.tv_new_version));

        click(about.findViewById(R.id.ll_new_version));
        awaitChecks(4);
        Dialog update = updateDialog();
        assertEquals("V1.1.0", text(update.getWindow().getDecorView(), R.id.tv_version_num));
        ListView changes = update.findViewById(R.id.lv_vertion_content);
        // The three-entry changelog comes from the single "updates" line written by serve; the
        // test expects the second entry to read "New skins;".
        assertEquals(3, changes.getAdapter().getCount());
        assertEquals("New skins;", text(changes.getAdapter().getView(1, null, changes), R.id.tv_version_content));

        click(update.findViewById(R.id.btn_download));
        // The download first asks for storage permissions under request code 800. The test grants
        // them in the shadow and then delivers the same code with both results granted, as the
        // system would.
        assertEquals(800, shadowOf(about).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        about.onRequestPermissionsResult(800, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The download runs off the main thread. It is finished once the stored package name is no
        // longer empty, which is polled for up to ten seconds.
        for (long end = System.nanoTime() + 10_000_000_000L; AppSharedPreference.getApkInfoString("").isEmpty() && System.nanoTime() < end; ) {
            AppFlow.idle();
            Thread.sleep(10);
        }
        assertEquals("econtrol-1.1.0.apk", AppSharedPreference.getApkInfoString(""));
        assertArrayEquals(PACKAGE, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "econtrol-1.1.0.apk").toPath()));

        // With the server gone, the next tap shows a progress dialog. The failed check still posts
        // an event (answer 5), and afterwards the progress dialog is hidden and no newer dialog
        // has been shown.
        server.close();
        about.findViewById(R.id.ll_new_version).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        awaitChecks(5);
        assertFalse(progress.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == progress);
    }
}
