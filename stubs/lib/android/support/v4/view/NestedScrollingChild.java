// Support-library name that SmartRefreshLayout's AAR (built before AndroidX) uses; the AndroidX type.
package android.support.v4.view;

public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
