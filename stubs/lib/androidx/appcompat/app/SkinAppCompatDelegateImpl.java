// Stand-in for skin-support's SkinAppCompatDelegateImpl (not served): one AppCompat delegate per activity whose
// view inflation hands views with skinnable resources to SkinCompatManager.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import skin.support.SkinCompatManager;

public class SkinAppCompatDelegateImpl extends AppCompatDelegateImpl {

    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    private static final Map<Activity, AppCompatDelegate> DELEGATES = new WeakHashMap<>();

    private SkinAppCompatDelegateImpl(Activity activity, AppCompatCallback callback) {
        super(activity, callback);
    }

    public static AppCompatDelegate get(AppCompatActivity activity, AppCompatCallback callback) {
        AppCompatDelegate delegate = DELEGATES.get(activity);
        if (delegate == null) {
            delegate = new SkinAppCompatDelegateImpl(activity, callback);
            DELEGATES.put(activity, delegate);
        }
        return delegate;
    }

    @Override
    public View createView(View parent, String name, Context context, AttributeSet attrs) {
        View view = super.createView(parent, name, context, attrs);
        SkinCompatManager manager = SkinCompatManager.getInstance();
        int[] res = manager == null ? null : manager.skinnableResources(context, attrs);
        if (res == null) {
            return view;
        }
        // AppCompat builds only its own widgets; a skinned layout or custom view is built here
        if (view == null) {
            view = newView(name, context, attrs);
        }
        if (view != null) {
            manager.register(view, res);
        }
        return view;
    }

    private static View newView(String name, Context context, AttributeSet attrs) {
        for (String prefix : name.indexOf('.') < 0 ? PREFIXES : new String[]{""}) {
            try {
                return (View) Class.forName(prefix + name, false, context.getClassLoader()).getConstructor(Context.class, AttributeSet.class)
                        .newInstance(context, attrs);
            } catch (ClassNotFoundException ignored) {
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
