package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;

import java.util.Locale;

/**
 * 多语言: the language chosen in the app is stored as SP_LANGUAGE/SP_COUNTRY; when none is stored
 * the system language stays.
 */
public class MultiLanguageUtils {

    /**
     * Registered by the application: applies the app language to each new activity and keeps
     * {@link ActivityController}'s stack.
     */
    public static Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityController.addActivity(activity);
            Locale locale = getAppLocale(activity);
            if (locale != null) {
                Resources resources = activity.getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.setLocale(locale);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityController.removeActivity(activity);
        }
    };

    /**
     * The context with the app language applied, or the context itself when no language is
     * stored.
     */
    public static Context attachBaseContext(Context context) {
        Locale locale = getAppLocale(context);
        if (locale == null) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    private static Locale getAppLocale(Context context) {
        String language = (String) SPUtils.get(context, Constant.SP_LANGUAGE, "");
        String country = (String) SPUtils.get(context, Constant.SP_COUNTRY, "");
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        return new Locale(language, country);
    }
}
