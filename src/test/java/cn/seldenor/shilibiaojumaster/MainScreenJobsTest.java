/*
 * Robolectric tests run MainActivity for a signed-in driver against the stub backend and check the
 * dashboard, going on and off duty, the order-mode switch, the exit rules, resuming an order or
 * scan ride in progress, MainReceiver and CrashHandler. setUp starts the backend, stores a
 * location and clears the first-time duty flag before each test. Tests change State.User and
 * State.Order fields on the server directly, then pause and resume the screen or tap its views and
 * poll with await or settle until the screen and the server agree. popupView and started read what
 * the screen showed or started, and both return null until it has happened, so await can poll
 * them.
 */
package cn.seldenor.shilibiaojumaster;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.galtenex.seldenor.armedescort.ui.activity.OrderDetailedAty;
import cn.galtenex.seldenor.armedescort.ui.activity.OrderSaoDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.keepliving.LocationService;
import cn.seldenor.apublic.shilibiaojumaster.keepliving.Utils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.receiver.MainReceiver;
import cn.seldenor.shilibiaojumaster.service.ConfigService;
import cn.seldenor.shilibiaojumaster.service.GDLocationService;
import cn.seldenor.shilibiaojumaster.ui.activity.MainActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.SettingActivity;
import cn.seldenor.shilibiaojumaster.utils.CrashHandler;
import stubserver.State;
import stubserver.StubServer;

import static cn.seldenor.shilibiaojumaster.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the main screen, going on and off duty, the receiving mode, exit and resuming an order in progress. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * Starts at zero and is only ever incremented, so phones run "13712340001", "13712340002" and
     * so on across this class's tests in one JVM.
     */
    private static int phone;
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "lat", "39.9");
        SPUtils.put(app, "lon", "116.4");
        SPUtils.put(app, "isFirstOutCar", false);
        Backend.freshProcess();
    }

    private static String nextPhone() {
        return "1371234" + String.format("%04d", ++phone);
    }

    /** A user's tap: the click, then the main thread runs what it posted (ButterKnife's debounce reset among it). */
    private static void tap(View v) throws InterruptedException {
        v.performClick();
        Backend.settle(50);
    }

    /**
     * Every order gets the same two addresses and the same origin coordinates, which match the lat
     * and lon stored in setUp.
     */
    private State.Order order() {
        JsonObject j = new JsonObject();
        j.addProperty("origin_address", "A");
        j.addProperty("destination_address", "B");
        j.addProperty("origin_lat", 39.9);
        j.addProperty("origin_lon", 116.4);
        return server.createOrder(j);
    }

    /** The app's kept user as the backend has it now (as the splash screen keeps it). */
    private void keep(State.User d) {
        cn.seldenor.shilibiaojumaster.base.App.setUser(new com.google.gson.Gson().fromJson(server.state.userJson(d),
                cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry.DataBean.UserBean.class));
    }

    /**
     * Returns null while no popup shows, which lets callers write await(() -> popupView(id) !=
     * null).
     */
    private View popupView(int id) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(id);
    }

    /** The next started activity of that class (skipping others), or null. */
    private Intent started(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void dashboardShowsTheDriverTheBadgeAndTheTabs() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        // 120 unread messages exceed the badge's range, so it shows "99+".
        for (int i = 0; i < 120; i++) {
            server.state.addMessage(d.id, 1, "m" + i, "");
        }
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        TextView badge = main.findViewById(R.id.tv_unread_msg_count);
        TextView name = main.findViewById(R.id.tv_rename);
        await(() -> "99+".equals(badge.getText().toString()));
        // Example: "13712340001" → "137" + "****" + "0001"; digits 3 to 6 are hidden.
        String masked = d.mobile.substring(0, 3) + "****" + d.mobile.substring(7);
        assertEquals(masked + "\n" + main.getString(R.string.ordinary_drivers), name.getText().toString());
        // The screen starts LocationService, and it is the first service in the started queue.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        com.androidkun.xtablayout.XTabLayout tabs = main.findViewById(R.id.xtablayout);
        assertEquals(main.getString(R.string.in_the_distribution), tabs.getTabAt(2).getText().toString());
        // Exactly three tab fragments are expected: the new-task one shown, the pickup and
        // distribution ones hidden.
        int tabs3 = 0;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof cn.galtenex.seldenor.armedescort.ui.fragment.NewTaskFragment) {
                assertFalse(f.isHidden());
                tabs3++;
            } else if (f instanceof cn.galtenex.seldenor.armedescort.ui.fragment.ForPickupFragment
                    || f instanceof cn.galtenex.seldenor.armedescort.ui.fragment.DistributionFragment) {
                assertTrue(f.isHidden());
                tabs3++;
            }
        }
        assertEquals(3, tabs3);

        // the grade follows user/personalinformation when the screen comes back
        d.grade = 2;
        // Changing grade on the server and cycling pause and resume makes the name line switch to
        // the elite label.
        c.pause().resume();
        await(() -> name.getText().toString().endsWith(main.getString(R.string.elite_drivers)));
        assertEquals(masked + "\n" + main.getString(R.string.elite_drivers), name.getText().toString());
    }

    @Test
    public void aRecreatedMainScreenShowsOneTab() throws Exception {
        Backend.signedInDriver(nextPhone(), true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // After recreation only fragments in R.id.container are counted: there must still be
        // three, and only one of them shown.
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<android.support.v4.app.Fragment> tabs = new java.util.ArrayList<>();
        for (android.support.v4.app.Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container) {
                tabs.add(f);
            }
        }
        assertEquals(3, tabs.size());
        assertEquals(1, tabs.stream().filter(f -> !f.isHidden()).count());
    }

    @Test
    public void goesOnDutyAfterTheGuideAndOffDutyOnlyWithoutAnOrderUnderWay() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        // Set after setUp cleared it, so that this test starts on the first-time path.
        SPUtils.put(app, "isFirstOutCar", true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        TextView begin = main.findViewById(R.id.tv_begin_work);
        Backend.settle(200);
        assertEquals(main.getString(R.string.began_to_pick_up_a_single), begin.getText().toString());

        // first time: the guide, not duty; its setting link clears the flag
        tap(begin);
        assertNotNull(popupView(R.id.pop_guide));
        tap(popupView(R.id.pop_to_set));
        assertEquals(false, SPUtils.get(app, "isFirstOutCar", true));
        assertEquals(0, d.stasus);

        // With the flag cleared, a tap puts the driver on duty on the server and the button
        // changes to stop.
        tap(begin);
        await(() -> d.stasus == 1);
        await(() -> main.getString(R.string.stop_taking_orders).equals(begin.getText().toString()));

        // an order under way refuses going off duty
        State.Order o = order();
        // An order dispatched to the driver raises the resume popup; it is cancelled so that the
        // refusal toast can be checked next.
        server.dispatch(o.id, d.id);
        c.pause().resume();
        await(() -> popupView(R.id.cancel_commit) != null);
        tap(popupView(R.id.cancel_action));
        tap(begin);
        Backend.settle(300);
        assertEquals(main.getString(R.string.Please_complete_this_order_first), ShadowToast.getTextOfLatestToast());
        assertEquals(1, d.stasus);

        // once the order is gone (the next resume asks again) the driver's press goes through
        server.cancelOrder(o.id, 0);
        c.pause().resume();
        // Taps repeat every 300 ms until the server shows stasus 0, failing after five seconds; a
        // single tap is not assumed to suffice after the resume.
        for (long end = System.currentTimeMillis() + 5000; d.stasus != 0; Backend.settle(300)) {
            assertTrue("still refused", System.currentTimeMillis() < end);
            tap(begin);
        }
        await(() -> main.getString(R.string.began_to_pick_up_a_single).equals(begin.getText().toString()));
    }

    @Test
    public void modeSwitchTogglesGrabAndDispatch() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView mode = main.findViewById(R.id.iv_order_mode);
        View dot = main.findViewById(R.id.left_pattern);
        Backend.settle(200);
        tap(mode);
        await(() -> d.orderType == 1 && dot.getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.switch_on, shadowOf(mode.getDrawable()).getCreatedFromResId());
        assertEquals(1, SPUtils.get(app, "order_type", 0));
        tap(mode);
        await(() -> d.orderType == 0 && dot.getVisibility() == View.GONE);
        assertEquals(R.mipmap.switch_off, shadowOf(mode.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backExitsOnlyOffDutyAndOnASecondPressWithinTwoSeconds() throws Exception {
        // Moves the main looper's clock three seconds on before the screen is opened.
        State.User d = Backend.signedInDriver(nextPhone(), true);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView begin = main.findViewById(R.id.tv_begin_work);
        Backend.settle(200);
        tap(begin);
        await(() -> d.stasus == 1 && main.getString(R.string.stop_taking_orders).equals(begin.getText().toString()));
        // On duty, back only shows a toast and the screen stays; off duty, the first press warns
        // and a second one a second later finishes.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.to_exit_carout), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        tap(begin);
        await(() -> d.stasus == 0 && main.getString(R.string.began_to_pick_up_a_single).equals(begin.getText().toString()));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        // Finishing stops GDLocationService first, then ConfigService, and sends the close
        // broadcast.
        assertEquals(GDLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(ConfigService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        boolean closed = false;
        // OR-ing over every sent broadcast makes the check pass wherever in the list the close
        // action appears.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            closed |= Utils.CLOSE_BRODECAST_INTENT_ACTION_NAME.equals(i.getAction());
        }
        assertTrue(closed);
    }

    @Test
    public void resumeOffersTheOrderUnderWayAndOpensTheScreenOfItsStatus() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        // The driver is on duty with an order dispatched, and keep copies that state to the app
        // before the screen opens.
        d.stasus = 1;
        keep(d);
        State.Order o = order();
        server.dispatch(o.id, d.id);
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> popupView(R.id.cancel_commit) != null);
        tap(popupView(R.id.cancel_commit));
        Intent[] next = new Intent[1];
        // The popup's confirm opens the order detail for that order id; other started activities
        // are skipped.
        await(() -> (next[0] = started(OrderDetailedAty.class)) != null);
        assertEquals(o.id, next[0].getIntExtra("orderId", 0));
    }

    @Test
    public void resumeOpensAScanRideThroughTourStart() throws Exception {
        // When the scan ride's order is marked for service, resuming also sets the stroke's
        // isStart to 1 on the server.
        assertEquals(1, server.state.strokes.get(resumedScanRide("13800001234", true)).isStart);
    }

    @Test
    public void resumeOpensAScanRideWithNoOrderMarkedForService() throws Exception {
        // The same resume with no order marked for service must still open the scan-ride screen;
        // nothing else is checked.
        resumedScanRide("13800001235", false);
    }

    /** A driver on a scan ride (its order marked for service or not) resumes it from the main screen; its stroke id. */
    private int resumedScanRide(String passenger, boolean service) throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        JsonObject p = new JsonObject();
        p.addProperty("nickname", "P");
        p.addProperty("mobile", passenger);
        p.addProperty("origin", "Gate");
        // The server's reply nests the new stroke's id under "data"; its first order is then
        // marked for service or not.
        int stroke = server.createStroke(d.id, p).getAsJsonObject("data").get("stroke_id").getAsInt();
        server.state.strokes.get(stroke).orders.get(0).isService = service ? 1 : 0;
        d.stasus = 1;
        keep(d);
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> popupView(R.id.cancel_commit) != null);
        tap(popupView(R.id.cancel_commit));
        Intent[] next = new Intent[1];
        await(() -> (next[0] = started(OrderSaoDetailedAty.class)) != null);
        assertEquals(stroke, next[0].getIntExtra("strokeId", 0));
        return stroke;
    }

    @Test
    public void mainReceiverKeepsOnlyTheMainScreenAndCrashesAreReported() throws Exception {
        Backend.signedInDriver(nextPhone(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity other = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // An explicit broadcast to MainReceiver finishes the other open activity and leaves
        // MainActivity running.
        app.sendBroadcast(new Intent().setClassName(app, MainReceiver.class.getName()));
        Backend.settle(100);
        assertTrue(other.isFinishing());
        assertFalse(main.isFinishing());

        // CrashHandler is already the default handler; it is saved so the finally block can put it
        // back.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        // init runs after this capturing handler is installed, and the assertion below requires
        // that CrashHandler hands the exception on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        CrashHandler.getInstance().init(app);
        try {
            IllegalStateException boom = new IllegalStateException("boom");
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), boom);
            assertSame(boom, handedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Handling the exception also writes at least one report file under the app's "crash"
        // directory.
        File[] reports = new File(app.getFilesDir(), "crash").listFiles();
        assertTrue(reports != null && reports.length > 0);
    }
}
