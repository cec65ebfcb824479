/*
 * Stores boolean flags under keys the caller chooses, in a private preferences file named "global"
 * that is separate from the "app" file. The methods are instance methods, yet instances share
 * nothing but the file, which each call reopens.
 */
package com.norverio.econtrol.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.norverio.econtrol.AppContext;

/**
 * App-wide flags (such as the privacy consent) in their own preferences file.
 */
public class GlobalSharedPreference {
    public static final String NAME = "global";

    private SharedPreferences sp() {
        return AppContext.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean read(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    /**
     * putBoolean takes a primitive, so a null value throws NullPointerException on unboxing before
     * anything is written.
     */
    public void write(String key, Boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
