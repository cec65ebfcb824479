// Stand-in for the LocaleChanger library (com.franmontiel.localechanger), which no registry serves:
// keeps the chosen locale, applies it to each activity's base context and to the Application's resources.
package com.franmontiel.localechanger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.List;
import java.util.Locale;

public class LocaleChanger {

    private static final String PREFS = "locale_changer";
    private static final String KEY_LOCALE = "locale";

    private static Context appContext;
    private static Locale locale;

    /**
     * Takes the stored choice, else the supported locale with the system's language, else the first one.
     */
    public static void initialize(Context context, List<Locale> supportedLocales) {
        appContext = context;
        String tag = prefs().getString(KEY_LOCALE, null);
        if (tag != null) {
            locale = Locale.forLanguageTag(tag);
        } else {
            locale = supportedLocales.get(0);
            for (Locale l : supportedLocales) {
                if (l.getLanguage().equals(Locale.getDefault().getLanguage())) {
                    locale = l;
                    break;
                }
            }
        }
        applyToApp();
    }

    public static void setLocale(Locale newLocale) {
        locale = newLocale;
        prefs().edit().putString(KEY_LOCALE, newLocale.toLanguageTag()).apply();
        applyToApp();
    }

    public static Locale getLocale() {
        return locale;
    }

    public static Context configureBaseContext(Context base) {
        if (locale == null) {
            throw new IllegalStateException("LocaleChanger is not initialized");
        }
        Configuration conf = new Configuration(base.getResources().getConfiguration());
        conf.setLocale(locale);
        return base.createConfigurationContext(conf);
    }

    /**
     * A system configuration change resets the Application's resources: the chosen locale goes back on.
     */
    public static void onConfigurationChanged() {
        applyToApp();
    }

    private static void applyToApp() {
        Locale.setDefault(locale);
        Resources res = appContext.getResources();
        Configuration conf = new Configuration(res.getConfiguration());
        conf.setLocale(locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
