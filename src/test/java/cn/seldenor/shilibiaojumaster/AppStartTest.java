/*
 * Checks app start in Robolectric: the running application is the App singleton, the main-screen
 * route resolves to MainActivity, start-up leaves a non-empty stored DeviceId once the main looper
 * has run, and SplashActivity builds with its pathView.
 */
package cn.seldenor.shilibiaojumaster;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.ui.activity.MainActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.SplashActivity;
import cn.seldenor.thirdlibrary.shilibiaojumaster.router.Router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsAndTheLauncherShowsItsLayout() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        // An unregistered URL would give a VIEW Intent with no component, so getComponent() would
        // return null and the next line would fail; this checks that the route was registered
        // during start-up.
        Intent main = (Intent) Router.invoke(app, "activity://app.MainActivity");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Runs what start-up posted to the main looper before the stored DeviceId is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("", SPUtils.get(app, "DeviceId", ""));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.pathView));
    }
}
