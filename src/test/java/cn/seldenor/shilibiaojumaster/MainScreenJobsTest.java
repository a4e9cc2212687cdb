package cn.seldenor.shilibiaojumaster;

import android.app.Application;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.MainActivity;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 7: the main screen and going on and off duty. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    private static int phone;
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "lat", "39.9");
        SPUtils.put(app, "lon", "116.4");
    }

    private static String nextPhone() {
        return "1371234" + String.format("%04d", ++phone);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Backend.settle(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void dashboardShowsTheDriverAndTheUnreadBadge() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        d.grade = 2;
        for (int i = 0; i < 120; i++) {
            server.state.addMessage(d.id, 1, "m" + i, "");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.tv_unread_msg_count);
        TextView name = main.findViewById(R.id.tv_rename);
        await(() -> "99+".equals(badge.getText().toString()));
        assertEquals(d.mobile.substring(0, 3) + "****" + d.mobile.substring(7) + "\n" + main.getString(R.string.ordinary_drivers),
                name.getText().toString());
    }
}
