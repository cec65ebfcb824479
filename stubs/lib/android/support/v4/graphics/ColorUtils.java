// Support-library name that SmartRefreshLayout's AAR (built before AndroidX) uses; the AndroidX helper.
package android.support.v4.graphics;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static int compositeColors(int foreground, int background) {
        return androidx.core.graphics.ColorUtils.compositeColors(foreground, background);
    }
}
