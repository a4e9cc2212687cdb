package cn.seldenor.shilibiaojumaster;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.TimeUnit;

import cn.seldenor.shilibiaojumaster.ui.activity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README: bash stubs/start): runs the real App and the launcher SplashActivity in Robolectric
 * against the replacement backend (the one at backend.url, else one started here), agrees to the privacy popup as a
 * user would, follows each screen the app opens and prints them. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        if (System.getProperty("backend.url", "").isEmpty()) {
            Backend.start();
        } else {
            shadowApp.grantPermissions(Backend.PERMISSIONS);
        }
        System.out.println("[start] backend " + System.getProperty("backend.url"));
        System.out.println("[start] application " + app.getClass().getName() + " created");
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("[start] screen: " + screen.getClass().getName());
        for (int i = 0; i < 20; i++) {
            Backend.settle(500);
            PopupWindow popup = shadowApp.getLatestPopupWindow();
            View agree = popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(R.id.tv_agreed);
            if (agree != null) {
                System.out.println("[start] privacy popup shown on " + screen.getClass().getSimpleName() + "; agreeing");
                agree.performClick();
            }
            Intent next = shadowApp.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<?> type = Class.forName(next.getComponent().getClassName());
                if (Activity.class.isAssignableFrom(type)) {
                    screen = Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
                    System.out.println("[start] screen: " + screen.getClass().getName());
                }
            } else if (agree == null) {
                // timers of the screen (e.g. the lead pages) run on the main thread's clock
                shadowOf(android.os.Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
            }
        }
        System.out.println("[start] the app reached " + screen.getClass().getSimpleName());
    }
}
