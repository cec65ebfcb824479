/*
 * Process-wide registry of the app's activities. Callers add and remove activities and mark the
 * one in front; getCurrentActivity falls back to the newest entry when none is marked.
 * finishAllActivity finishes every tracked activity and empties the registry.
 */
package com.norverio.econtrol.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities and the one in front.
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    private ActivityManager() {
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * The last resumed activity, or else the newest one still open.
     */
    public Activity getCurrentActivity() {
        if (currentActivity == null && !activities.isEmpty()) {
            return activities.get(activities.size() - 1);
        }
        return currentActivity;
    }

    public void finishAllActivity() {
        // Loops over a copy, so the list may change during the finish calls (for example through
        // removeActivity) without a ConcurrentModificationException; activities that are already
        // finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        currentActivity = null;
    }
}
