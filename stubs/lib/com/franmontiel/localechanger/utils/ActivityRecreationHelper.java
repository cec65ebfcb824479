// Stand-in for LocaleChanger's ActivityRecreationHelper (not served): recreates activities after a locale change.
package com.franmontiel.localechanger.utils;

import android.app.Activity;
import android.content.Intent;

import com.franmontiel.localechanger.LocaleChanger;

public class ActivityRecreationHelper {

    /**
     * An activity whose resources still carry another locale than the chosen one is recreated.
     */
    public static void onResume(Activity activity) {
        if (!activity.getResources().getConfiguration().locale.equals(LocaleChanger.getLocale())) {
            activity.recreate();
        }
    }

    /**
     * Nothing is kept per activity: onResume reads the activity's own resources.
     */
    public static void onDestroy(Activity activity) {
    }

    /**
     * animate: the same screen is started again with its extras and a fade, and this one finishes.
     */
    public static void recreate(Activity activity, boolean animate) {
        if (!animate) {
            activity.recreate();
            return;
        }
        Intent intent = new Intent(activity, activity.getClass());
        if (activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }
}
