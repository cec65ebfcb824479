/*
 * Application subclass that the system creates before any activity. onCreate publishes itself
 * through a static field, builds a main-thread Handler, hands SUPPORTED_LOCALES to LocaleChanger,
 * loads the stored skin and pre-initialises the policy helper. Later configuration changes are
 * forwarded to LocaleChanger.
 */
package com.norverio.econtrol;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.franmontiel.localechanger.LocaleChanger;
import com.norverio.econtrol.third_party.AgreePolicyUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import skin.support.SkinCompatManager;

/**
 * The application: shared main-thread handler, supported languages, locale and skin set-up.
 */
public class AppContext extends Application {
    /**
     * Index 0 English, index 1 Chinese.
     */
    public static List<Locale> SUPPORTED_LOCALES = Arrays.asList(Locale.ENGLISH, Locale.CHINA);

    private static AppContext instance;
    private Handler handler;
    /**
     * Screen density, read once by ViewUtils.dp2px; 0 until then.
     */
    public float scale = 0f;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other set-up calls, so code they reach can already use getInstance;
        // before onCreate runs it returns null.
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        LocaleChanger.initialize(this, SUPPORTED_LOCALES);
        SkinCompatManager.withoutActivity(this).loadSkin();
        AgreePolicyUtils.getInstance().preInit(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets LocaleChanger react to the new configuration, such as a system language change.
        LocaleChanger.onConfigurationChanged();
    }

    public Handler getHandler() {
        return handler;
    }
}
