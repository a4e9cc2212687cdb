package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 单例Toast: one Toast is reused, so a new message replaces the one on screen instead of queueing
 * behind it.
 */
public class ToastSingleUtil {
    private static Toast mToast;

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (mToast == null) {
            // The application context keeps the shared Toast from holding an activity.
            mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        } else {
            mToast.setText(msg);
            mToast.setDuration(duration);
        }
        mToast.show();
    }
}
