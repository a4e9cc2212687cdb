/*
 * Counts started activities through the lifecycle callbacks that init registers on the
 * application. It broadcasts only when that count crosses between zero and one, so if a second
 * activity starts before the first stops, the count stays above zero and nothing is sent. init
 * must run before get, which otherwise throws; the other callbacks do nothing.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.seldenor.apublic.shilibiaojumaster.utils.websocket.WebsocketDataService;

/**
 * 前后台判断: the app is in the foreground while at least one of its activities is started.
 * Each change is broadcast to this package as WebsocketDataService.ACTION_FOREGROUND_STATE with
 * the boolean extra PARAM_IS_FOREGROUND.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static Foreground mInstance;
    private final Application mApplication;
    private int mStartedCount;

    private Foreground(Application application) {
        mApplication = application;
    }

    public static Foreground init(Application application) {
        // Calling init again with the same application returns the existing instance without
        // registering a second time, which would make each start count twice.
        if (mInstance == null || mInstance.mApplication != application) {
            mInstance = new Foreground(application);
            application.registerActivityLifecycleCallbacks(mInstance);
        }
        return mInstance;
    }

    public static Foreground get() {
        if (mInstance == null) {
            throw new IllegalStateException("Foreground is not initialised, call init(Application) first");
        }
        return mInstance;
    }

    public boolean isForeground() {
        return mStartedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        // Only the change from 0 to 1 broadcasts, e.g. counts going 1, 2, 1 send true once and
        // nothing more.
        if (mStartedCount == 1) {
            sendState(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives without a matching
        // start, such as for an activity started before init registered the callbacks.
        if (mStartedCount > 0) {
            mStartedCount--;
            if (mStartedCount == 0) {
                sendState(false);
            }
        }
    }

    private void sendState(boolean isForeground) {
        Intent intent = new Intent(WebsocketDataService.ACTION_FOREGROUND_STATE);
        intent.putExtra(WebsocketDataService.PARAM_IS_FOREGROUND, isForeground);
        // Restricting the intent to the app's own package keeps the state broadcast within this
        // app's receivers.
        intent.setPackage(mApplication.getPackageName());
        mApplication.sendBroadcast(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
