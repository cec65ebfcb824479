// Stand-in for skin-support's SkinCompatManager (not served). Only the built-in strategy (1): a resource X
// is shown as X_<skin> where the app has that resource. Views are registered by SkinAppCompatDelegateImpl.
package skin.support;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class SkinCompatManager {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String PREFS = "skin";
    private static final String KEY_NAME = "name";
    private static SkinCompatManager instance;

    private final Application app;
    private String curSkinName = "";
    // View -> resource ids of its background, src and textColor as inflated (0 = none)
    private final Map<View, int[]> views = new WeakHashMap<>();

    private SkinCompatManager(Application app) {
        this.app = app;
    }

    public static SkinCompatManager withoutActivity(Application app) {
        if (instance == null || instance.app != app) {
            instance = new SkinCompatManager(app);
        }
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    /**
     * Loads the skin stored by the last loadSkin(name, strategy).
     */
    public void loadSkin() {
        curSkinName = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_NAME, "");
    }

    /**
     * name "" is the default skin. strategy 1 (built-in) is the only one there is.
     */
    public void loadSkin(String name, int strategy) {
        curSkinName = name == null ? "" : name;
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_NAME, curSkinName).apply();
        for (Map.Entry<View, int[]> e : new ArrayList<>(views.entrySet())) {
            apply(e.getKey(), e.getValue());
        }
    }

    public String getCurSkinName() {
        return curSkinName;
    }

    /**
     * The background, src and textColor resources named in attrs, or null when none has a skin variant.
     */
    public int[] skinnableResources(Context context, AttributeSet attrs) {
        int[] res = {attrs.getAttributeResourceValue(ANDROID_NS, "background", 0),
                attrs.getAttributeResourceValue(ANDROID_NS, "src", 0),
                attrs.getAttributeResourceValue(ANDROID_NS, "textColor", 0)};
        for (int id : res) {
            if (variant(context.getResources(), id, "red") != id || variant(context.getResources(), id, "green") != id) {
                return res;
            }
        }
        return null;
    }

    /**
     * Keeps the view for later skin changes and shows the current skin on it.
     */
    public void register(View view, int[] res) {
        views.put(view, res);
        if (!curSkinName.isEmpty()) {
            apply(view, res);
        }
    }

    private void apply(View view, int[] res) {
        Resources r = view.getResources();
        if (res[0] != 0) {
            view.setBackgroundResource(variant(r, res[0], curSkinName));
        }
        if (res[1] != 0 && view instanceof ImageView) {
            ((ImageView) view).setImageResource(variant(r, res[1], curSkinName));
        }
        if (res[2] != 0 && view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColorStateList(view.getContext(), variant(r, res[2], curSkinName)));
        }
    }

    /**
     * X_name when the app has it, else X itself.
     */
    private int variant(Resources r, int id, String name) {
        if (id == 0 || name.isEmpty() || (id >>> 24) != 0x7f) {
            return id;
        }
        int v = r.getIdentifier(r.getResourceEntryName(id) + "_" + name, r.getResourceTypeName(id), app.getPackageName());
        return v != 0 ? v : id;
    }
}
