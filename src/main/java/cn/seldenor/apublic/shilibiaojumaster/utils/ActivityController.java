package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理: every activity of the app, oldest first, from its onCreate to its onDestroy.
 * Activities are added and removed by {@link MultiLanguageUtils#callbacks}, which the
 * application registers.
 */
public class ActivityController {
    private static final List<Activity> mActivities = new ArrayList<>();
    private static ActivityController mInstance;

    private ActivityController() {
    }

    public static ActivityController getAppManager() {
        if (mInstance == null) {
            synchronized (ActivityController.class) {
                if (mInstance == null) {
                    mInstance = new ActivityController();
                }
            }
        }
        return mInstance;
    }

    static synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    static synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * The most recently created activity that is not destroyed yet, null if there is none.
     */
    public static synchronized Activity getCurrActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * Whether an activity of that class (full class name) is in the stack.
     */
    public static synchronized boolean hasAdded(String className) {
        for (Activity activity : mActivities) {
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every activity except those of the class named by tag (full class name).
     */
    public static void finishIgnoreTag(String tag) {
        List<Activity> activities;
        synchronized (ActivityController.class) {
            activities = new ArrayList<>(mActivities);
        }
        for (Activity activity : activities) {
            if (!activity.getClass().getName().equals(tag) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity.
     */
    public void finishAll() {
        List<Activity> activities;
        synchronized (ActivityController.class) {
            activities = new ArrayList<>(mActivities);
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
