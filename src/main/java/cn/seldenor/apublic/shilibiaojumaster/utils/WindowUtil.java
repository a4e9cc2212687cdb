/*
 * Two static helpers that act on an activity's window: one hides the soft keyboard, the other
 * switches the keep-screen-on window flag.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 窗口工具类
 */
public class WindowUtil {

    /**
     * 隐藏软键盘: hides the keyboard of the activity's focused view (or its decor view).
     */
    public static void hideSoftInput(Activity activity) {
        // With no focused view the decor view's token is used, because hideSoftInputFromWindow
        // needs a window token from this activity.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 屏幕常亮开关
     */
    public static void keepScreenOn(Activity activity, boolean keepOn) {
        if (keepOn) {
            // The flag holds only while this window is visible; call again with false to let the
            // screen time out normally.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
