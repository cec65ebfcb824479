/*
 * Walks the settings screens the way a phone would: the desk is connected over Bluetooth, each
 * screen is built from the Intent its parent recorded, and the parent is paused and stopped
 * beneath it. open, back and ctl drive each screen through the ActivityController kept in its
 * shadow. After a recreation such as a language change, that controller holds the new instance,
 * and the tests follow it. Each test checks one page against the DeskModel: list values and links,
 * skin preview and use, the height ruler and its stand/sit values, language, firmware power and
 * sensitivity, and reset. The skin and locale live in statics, so tearDown and restartApp put them
 * back.
 */
package com.norverio.econtrol;

import static com.norverio.econtrol.BleDeskTest.click;
import static com.norverio.econtrol.BleDeskTest.dialog;
import static com.norverio.econtrol.BleDeskTest.idleFor;
import static com.norverio.econtrol.BleDeskTest.string;
import static com.norverio.econtrol.BleDeskTest.text;
import static com.norverio.econtrol.BleDeskTest.touch;
import static com.norverio.econtrol.BleDeskTest.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.norverio.econtrol.bean.SiteNoticeModeBean;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.sp.AppSharedPreference;
import com.norverio.econtrol.stub.BleDeskStub;
import com.norverio.econtrol.stub.DeskModel;
import com.norverio.econtrol.ui.activity.BleDeskMainActivity;
import com.norverio.econtrol.ui.activity.HistoryActivity;
import com.norverio.econtrol.ui.activity.SetDetailActivity;
import com.norverio.econtrol.ui.activity.SettingActivity;
import com.norverio.econtrol.ui.activity.WebViewActivity;
import com.norverio.econtrol.ui.fragment.BlePostureControllerFragment;
import com.norverio.econtrol.utils.SpUtils;
import com.norverio.econtrol.widget.rxdialog.RxDialogShapeLoading;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import skin.support.SkinCompatManager;

/**
 * T1, T2, T3, T5, T7, T8: the settings pages from the launcher over Bluetooth, against the stand-in desk.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Captured when the test instance is built, before any test changes the default, so it can be
     * put back.
     */
    private final Locale systemLocale = Locale.getDefault();
    private DeskModel desk;
    /**
     * The desk screen the settings list was opened from, kept so the height test can return to it
     * and use its stand/sit tab.
     */
    private BleDeskMainActivity main;

    @Before
    public void setUp() throws Exception {
        BleDeskTest.freshProcess();
        desk = new DeskModel(SystemClock::uptimeMillis);
        // Installed before any screen opens so the scan list has this desk to tap.
        BleDeskStub.install(desk, "SAJ-DESK-01");
    }

    @After
    public void tearDown() {
        closeAll();
        // the skin and language live in statics that outlast the test
        ReflectionHelpers.setStaticField(SkinCompatManager.class, "instance", null);
        Locale.setDefault(systemLocale);
    }

    /** Launcher, Desk, Bluetooth, the stand-in, then the settings icon. */
    private SettingActivity settings() {
        // Tapping row 0 connects; three simulated seconds let the link settle before the settings
        // icon is used.
        main = (BleDeskMainActivity) BleDeskTest.tapRow(BleDeskTest.openScan(AppFlow.DESK), 0);
        idleFor(3000);
        click(main.findViewById(R.id.iv_action_2));
        return (SettingActivity) open(main);
    }

    /** The screen `from` started, with `from` paused and stopped beneath it as on a phone. */
    private static Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        // The parent is paused before the child is set up, the same order Android uses.
        ctl(from).pause();
        try {
            Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            AppFlow.idle();
            // A parent that finished itself when starting the child is left for the caller to stop
            // and destroy.
            if (!from.isFinishing()) {
                ctl(from).stop();
            }
            return track(next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** `finished` goes away and `to` comes back to the front. */
    private static Activity back(Activity finished, Activity to) {
        assertTrue(finished.isFinishing());
        ctl(finished).pause().stop().destroy();
        // restart followed by resume replays the calls an activity gets when it returns to the
        // front.
        ctl(to).restart().resume();
        AppFlow.idle();
        // If the parent was recreated while stopped, the controller now holds a new instance,
        // which is tracked and returned in its place.
        Activity now = ctl(to).get();
        return now == to ? to : track(now);
    }

    /** The controller Robolectric built the screen with; after a recreation it holds the new instance. */
    private static ActivityController<?> ctl(Activity a) {
        // Reads the private controller field of Robolectric's activity shadow by name.
        return ReflectionHelpers.getField(shadowOf(a), "controller");
    }

    private static View page(Activity detail) {
        // The detail screen hosts its page as a fragment in R.id.fragment; with none attached this
        // throws NullPointerException.
        return ((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
    }

    private static SetDetailActivity row(SettingActivity settings, int rowId) {
        click(settings.findViewById(rowId));
        return (SetDetailActivity) open(settings);
    }

    private static void closeAll() {
        // Goes newest first so children are destroyed before the screens beneath them, and skips
        // any that are already destroyed.
        for (int i = BleDeskTest.opened.size() - 1; i >= 0; i--) {
            Activity a = BleDeskTest.opened.get(i);
            if (!a.isDestroyed()) {
                ctl(a).pause().stop().destroy();
            }
        }
        BleDeskTest.opened.clear();
        // Idles so that work posted by the destroys runs before the next step.
        AppFlow.idle();
    }

    /** All screens go; the app's process starts again with what it stored. */
    private void restartApp() {
        closeAll();
        // Clearing the singleton lets Application.onCreate build it again, as a fresh process
        // would.
        ReflectionHelpers.setStaticField(SkinCompatManager.class, "instance", null);
        Locale.setDefault(systemLocale);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Resources keep their own configuration, so the locale is reset there as well as in
        // Locale's default.
        Configuration conf = new Configuration(res.getConfiguration());
        conf.setLocale(systemLocale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
        // Runs the app's startup again on the same Application object, using what was stored.
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    private static int titleBarColor(Activity a) {
        // The title bar colour is the background of the title text's parent; the cast fails if
        // that background is not a plain ColorDrawable.
        return ((ColorDrawable) ((View) a.findViewById(R.id.tv_title).getParent()).getBackground()).getColor();
    }

    private static int imageRes(View v, int id) {
        // Gives the resource id Robolectric recorded as the source of the image's drawable.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void t1ListShowsTheValuesAndOpensItsPages() {
        SettingActivity settings = settings();
        assertEquals(string(R.string.wifi_setting), text(settings, R.id.tv_title));
        for (int id : new int[]{R.id.ll_skin, R.id.ll_height, R.id.ll_unit, R.id.ll_language, R.id.ll_wake,
                R.id.ll_firmware, R.id.ll_reduction, R.id.ll_update, R.id.ll_history, R.id.ll_fault_center}) {
            assertEquals(View.VISIBLE, settings.findViewById(id).getVisibility());
        }
        assertEquals("cm", text(settings, R.id.tv_unit));
        assertEquals("English", text(settings, R.id.tv_lang));
        // The values shown before anything is stored: cm, English and reminders off.
        assertEquals("Off", text(settings, R.id.tv_wake));

        // a reminder saved on its page shows when the list comes back
        AppSharedPreference.putSitNoticeInfo(new Gson().toJson(new SiteNoticeModeBean(2, 1, 15, 1, 15)));
        ctl(settings).pause().resume();
        assertEquals("On", text(settings, R.id.tv_wake));

        // the value label opens its row like the row does
        click(settings.findViewById(R.id.tv_unit));
        SetDetailActivity unitPage = (SetDetailActivity) open(settings);
        assertEquals(string(R.string.set_unit), text(unitPage, R.id.tv_title));
        // turned or restored, the page comes back once, not twice over itself
        ActivityController<?> unitCtl = ctl(unitPage);
        // recreate() mimics a rotation; the fragments are then counted by container id, because a
        // page added again in each onCreate would give two.
        unitCtl.recreate();
        unitPage = (SetDetailActivity) unitCtl.get();
        assertEquals(1, unitPage.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fragment).count());
        // On these pages iv_action_1 is the back control.
        click(unitPage.findViewById(R.id.iv_action_1));
        back(unitPage, settings);

        click(settings.findViewById(R.id.ll_fault_center));
        Activity faults = open(settings);
        assertTrue(faults instanceof WebViewActivity);
        // While the language is English, the fault center loads the English asset page.
        assertEquals("file:///android_asset/error_center_en.html",
                shadowOf((WebView) faults.findViewById(R.id.webview)).getLastLoadedUrl());

        click(settings.findViewById(R.id.ll_history));
        assertTrue(open(settings) instanceof HistoryActivity);
    }

    @Test
    public void t2SkinPreviewUseAndKeep() {
        SettingActivity settings = settings();
        assertEquals(color(R.color.main_bg_theme), titleBarColor(settings));
        SetDetailActivity skin = row(settings, R.id.ll_skin);
        View page = page(skin);

        // Choosing a colour hides the colour list and shows a preview with that colour's images.
        click(page.findViewById(R.id.ll_red));
        assertEquals(View.GONE, page.findViewById(R.id.ll_view_skin_colors).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_skin_change_preview).getVisibility());
        assertEquals(R.drawable.ic_skin_red_1, imageRes(page, R.id.image1));
        assertEquals(R.drawable.ic_skin_red_3, imageRes(page, R.id.image3));
        // back from the preview: the colour list again, the page stays
        click(skin.findViewById(R.id.iv_action_1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_view_skin_colors).getVisibility());
        assertFalse(skin.isFinishing());

        click(page.findViewById(R.id.ll_green));
        assertEquals(R.drawable.ic_skin_green_2, imageRes(page, R.id.image2));
        // Using the skin shows a loading dialog; 2.1 simulated seconds are enough for it to close
        // and the page to finish.
        click(page.findViewById(R.id.bnt_use_skin));
        assertTrue(dialog().isShowing());
        idleFor(2100);
        assertTrue(skin.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        back(skin, settings);
        assertEquals(color(R.color.main_bg_theme_green), titleBarColor(settings));

        // After a restart, the skin name and the green title bar both remain.
        restartApp();
        assertEquals("green", SkinCompatManager.getInstance().getCurSkinName());
        settings = settings();
        assertEquals(color(R.color.main_bg_theme_green), titleBarColor(settings));
    }

    @Test
    public void t3HeightRulerSavesStandAndSitForTheStandSitTab() throws InterruptedException {
        SettingActivity settings = settings();
        SetDetailActivity height = row(settings, R.id.ll_height);
        View page = page(height);
        // Before any drag the ruler shows 160 and the cm range text.
        assertEquals("160", text(page, R.id.tv_height_setting));
        assertEquals(string(R.string.height_range_cm), text(page, R.id.tv_height_range));
        View ruler = page.findViewById(R.id.ruler_view);
        // One step is ten density-scaled pixels, and each drag's x is measured from the down point
        // at 0.
        float step = 10 * ruler.getResources().getDisplayMetrics().density;

        // One finger goes down for all the moves that follow, and no ACTION_UP is sent.
        touch(ruler, MotionEvent.ACTION_DOWN, 0);
        drag(ruler, -200 * step);
        assertEquals("250", text(page, R.id.tv_height_setting));
        drag(ruler, 300 * step);
        assertEquals("70", text(page, R.id.tv_height_setting));
        drag(ruler, 0);
        // from the fourth change on: stand 250-60 is held to the desk's highest 127, sit (250-20)/2
        drag(ruler, -180 * step);
        assertEquals("127cm", text(page, R.id.stand_height));
        assertEquals("115cm", text(page, R.id.sit_height));
        drag(ruler, -100 * step);
        assertEquals("170", text(page, R.id.tv_height_setting));
        // At 170, stand is 170-60=110, which is under the cap of 127, and sit is (170-20)/2=75.
        assertEquals("110cm", text(page, R.id.stand_height));
        assertEquals("75cm", text(page, R.id.sit_height));

        click(page.findViewById(R.id.btn_confirm));
        assertEquals(string(R.string.save_settings_success), ShadowToast.getTextOfLatestToast());
        // Stand, sit and the ruler value are saved in preferences as whole centimetres.
        assertEquals(110, SpUtils.get(height, "stand", 0));
        assertEquals(75, SpUtils.get(height, "sit", 0));
        assertEquals(170, SpUtils.get(height, "value", 0));
        back(height, settings);

        // the stand/sit tab takes them: stand sends 110 cm and the desk goes there
        click(settings.findViewById(R.id.iv_action_1));
        // Closes the list to get back to the desk screen, then selects the stand/sit tab.
        back(settings, main);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idleFor(1000);
        View pose = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BlePostureControllerFragment).findFirst().get().getView();
        assertEquals("110cm", text(pose, R.id.stand_height));
        click(pose.findViewById(R.id.iv_stand));
        idleFor(10_000);
        // The desk counts height in tenths of a centimetre, so 110 cm reads 1100; ten seconds let
        // it reach the target.
        assertEquals(1100, desk.getStandTarget());
        assertEquals(1100, desk.getHeight());

        // after a switch to inch, confirming the page untouched keeps the cm heights as they were
        AuthManager.getInstance().getUser().setUnit(1);
        click(main.findViewById(R.id.iv_action_2));
        height = row((SettingActivity) open(main), R.id.ll_height);
        click(page(height).findViewById(R.id.btn_confirm));
        assertEquals(110, SpUtils.get(height, "stand", 0));
        assertEquals(0, SpUtils.get(height, "unit", 0));
    }

    /** One move of the finger; the page takes at most one change per 100 ms of wall time. */
    private static void drag(View ruler, float x) throws InterruptedException {
        // A real 110 ms pause clears the page's 100 ms gate, which the shadow clock would not.
        Thread.sleep(110);
        // A move event at y=10 with equal down and event times; x is a position within the ruler.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 10, 0);
        ruler.dispatchTouchEvent(e);
        e.recycle();
        AppFlow.idle();
    }

    @Test
    public void t5LanguageRecreatesTheScreensAndStays() {
        SettingActivity settings = settings();
        SetDetailActivity lang = row(settings, R.id.ll_language);
        assertEquals(View.VISIBLE, page(lang).findViewById(R.id.iv_english).getVisibility());

        // Choosing Chinese finishes the page and starts a fresh copy of it, which opens in
        // Chinese.
        click(page(lang).findViewById(R.id.ll_china));
        assertTrue(lang.isFinishing());
        SetDetailActivity again = (SetDetailActivity) open(lang);
        // open already paused the old page; because it finished, it is stopped and destroyed here.
        ctl(lang).stop().destroy();
        assertEquals("语言设置", text(again, R.id.tv_title));
        assertEquals(View.VISIBLE, page(again).findViewById(R.id.iv_china).getVisibility());
        assertEquals(View.INVISIBLE, page(again).findViewById(R.id.iv_english).getVisibility());

        click(again.findViewById(R.id.iv_action_1));
        // The list was recreated under the new locale while it was stopped, so back returns a
        // different instance.
        Activity list = back(again, settings);
        assertTrue(list != settings);
        assertEquals("设置", text(list, R.id.tv_title));
        assertEquals("中文", text(list, R.id.tv_lang));
        // The app's resources now resolve to the Chinese strings.
        assertEquals("英寸", string(R.string.inch));

        restartApp();
        Activity launcher = track(AppFlow.start());
        // After a restart, the saved language still applies at launch.
        assertEquals("设置", launcher.getString(R.string.wifi_setting));
    }

    @Test
    public void t7FirmwareReadsTogglesAndPicks() {
        // The desk state is set before the page opens, so the first read must report low power on,
        // upward 3 and downward 1.
        desk.setLowPower(true);
        desk.setSensitivities(3, 1);
        SettingActivity settings = settings();
        SetDetailActivity fw = row(settings, R.id.ll_firmware);
        assertEquals(string(R.string.firmware_parameter_setting), text(fw, R.id.tv_title));
        View page = page(fw);
        // The page reads the desk on opening behind a loading dialog; 1.2 seconds are enough for
        // the reply.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof RxDialogShapeLoading && loading.isShowing());
        idleFor(1200);
        assertFalse(loading.isShowing());
        Switch power = page.findViewById(R.id.power_switch);
        assertTrue(power.isChecked());
        // Sensitivity 3 shows as low and 1 as high, so upward reads low and downward reads high.
        assertEquals(string(R.string.low), text(page, R.id.tv_upward_collision_sensitivity));
        assertEquals(string(R.string.high), text(page, R.id.tv_downward_collision_sensitivity));

        // Toggling power sends the change and shows loading until the desk answers.
        power.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppFlow.idle();
        assertFalse(desk.isLowPower());
        assertFalse(power.isChecked());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Sheet item i means sensitivity i+1: item 1 gives 2 (middle) and item 2 gives 3 (low).
        pick(page, R.id.ll_upward_collision_sensitivity, 1);
        assertEquals(2, desk.getUpSensitivity());
        assertEquals(string(R.string.middle), text(page, R.id.tv_upward_collision_sensitivity));
        pick(page, R.id.ll_downward_collision_sensitivity, 2);
        assertEquals(3, desk.getDownSensitivity());
        assertEquals(string(R.string.low), text(page, R.id.tv_downward_collision_sensitivity));
    }

    /** Opens the high/middle/low sheet of a row and taps item i; the echo closes the loading. */
    private static void pick(View page, int rowId, int i) {
        click(page.findViewById(rowId));
        // The sheet's options are the children of lLayout_content in the latest dialog.
        ViewGroup items = dialog().findViewById(R.id.lLayout_content);
        items.getChildAt(i).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof RxDialogShapeLoading && loading.isShowing());
        // One idle delivers the desk's echo, which must close the loading dialog.
        AppFlow.idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void t8ResetAsksSendsAndTheReplyClosesTheLoading() {
        // Starting above the lowest height gives the reset somewhere to move.
        desk.setHeight(1000);
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.ll_reduction));
        Dialog ask = dialog();
        assertEquals(string(R.string.restored_table_height), text(ask.getWindow().getDecorView(), R.id.txt_msg));
        // This is only the question, so nothing is sent until the positive button is pressed.
        assertFalse(desk.isMoving());

        ask.findViewById(R.id.btn_pos).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof RxDialogShapeLoading && loading.isShowing());
        AppFlow.idle();
        assertFalse(loading.isShowing());
        assertTrue(desk.isMoving());
        // Ten seconds of simulated travel bring the desk down to its lowest height.
        idleFor(10_000);
        assertEquals(desk.getLowest(), desk.getHeight());
    }
}
