package com.norverio.econtrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.aip.asrwakeup3.core.inputstream.InFileStream;
import com.norverio.econtrol.api.HttpClient;
import com.norverio.econtrol.stub.BleDeskStub;
import com.norverio.econtrol.stub.DeskModel;
import com.norverio.econtrol.stub.VersionServerStub;
import com.norverio.econtrol.stub.WifiDeskStub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test (its name matches none of Surefire's patterns): "mvn -B test -Pstart" runs it. Boots
 * the manifest's launcher activity under Robolectric with the stand-ins running (the BLE desk and
 * bed, the Wi-Fi desk on 127.0.0.1, the version server when -DversionFile=FILE names a version
 * file, and the speech recogniser hearing the lines of -DasrFile=FILE), taps -Dclick=a,b,... in
 * order (view id names or visible texts, in the showing dialogs first, then in the current screen;
 * a screen that a tap opens becomes the current one), prints the texts on screen and writes
 * target/screenshot.png (-Dscreenshot=path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        DeskModel desk = new DeskModel(SystemClock::uptimeMillis);
        BleDeskStub.install(desk, "SAJ-DESK-01", "JZN-BED-01");
        WifiDeskStub wifi = new WifiDeskStub(desk).start();
        String versionFile = System.getProperty("versionFile", "");
        VersionServerStub versions = versionFile.isEmpty() ? null
                : VersionServerStub.start(new File(versionFile), 0);
        if (versions != null) {
            System.setProperty(HttpClient.SERVER_PROPERTY, versions.baseUrl());
        }

        Application app = RuntimeEnvironment.getApplication();
        String asrFile = System.getProperty("asrFile", "");
        if (!asrFile.isEmpty()) {
            InFileStream.setContext(app, asrFile);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        idle();
        for (String name : System.getProperty("click", "").split(",")) {
            if (name.isEmpty()) continue;
            View target = null;
            for (Dialog d : showingDialogs()) {
                if (target == null) target = find(d.getWindow().getDecorView(), name);
            }
            if (target == null) target = find(activity.getWindow().getDecorView(), name);
            System.out.println("=== click " + name + ": " + (target != null && click(target)));
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
                idle();
            }
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight() + " px)");
        dump(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        List<Dialog> dialogs = showingDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) { // the latest is drawn last, on top
            View dialog = dialogs.get(i).getWindow().getDecorView();
            System.out.println("=== dialog");
            dump(dialog, "");
            canvas.save();
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        File png = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + png + " (" + png.length() + " bytes)");
        wifi.stop();
        if (versions != null) versions.close();
    }

    /** Idles the main looper for about two seconds of real time, so background replies (the version check) land. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    /** The dialogs on screen, the latest first. */
    private static List<Dialog> showingDialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) showing.add(0, d);
        }
        return showing;
    }

    /** A row of a list is tapped through its list, any other view (or its clickable parent) directly. */
    private static boolean click(View v) {
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                return list.performItemClick(c, position, list.getItemIdAtPosition(position));
            }
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v.performClick();
    }

    /** The view with that id name, or the clickable view (or its clickable parent) showing that text. */
    private static View find(View root, String name) {
        if (root == null) return null;
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        View v = id != 0 ? root.findViewById(id) : null;
        return v != null ? v : byText(root, name);
    }

    private static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
