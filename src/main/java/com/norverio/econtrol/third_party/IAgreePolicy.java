/*
 * A component gated by consent must implement preInit and init, while its lifecycle hooks default
 * to no-ops.
 */
package com.norverio.econtrol.third_party;

import android.content.Context;

public interface IAgreePolicy {
    void preInit(Context context);

    void init(Context context);

    default boolean hasCycleAction() {
        return false;
    }

    default void onAppStart(Context context) {
    }

    default void onAppResume(Context context) {
    }

    default void onAppPause(Context context) {
    }
}
