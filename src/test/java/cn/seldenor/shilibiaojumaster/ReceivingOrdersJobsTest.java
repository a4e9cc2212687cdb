/*
 * Robolectric tests cover receiving orders against a stub server: the nearby task list with
 * paging, refresh and grabbing; the dispatch, grab and ride pop-ups; customer cancellation; forced
 * offline by socket and by push; the keep-alive location service; and the two websockets coming
 * back. setUp stores a default location and resets process state. Tests then make an on-duty
 * driver whose record the app's cached user copies, create orders on the stub, and open screens
 * through open so tearDown can end them newest first, then the keep-alive service. Waits poll real
 * time while settling the backend and advancing the main looper, and started intents are drained
 * from one queue, so a skipped intent is gone.
 */
package cn.seldenor.shilibiaojumaster;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.galtenex.seldenor.armedescort.ui.activity.OrderDetailedAty;
import cn.galtenex.seldenor.armedescort.ui.activity.OrderSaoDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.keepliving.LocationService;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.utils.OkhttpWebSocketUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.OkhttpWebSocketUtil2;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.websocket.WebSocketDataProxy;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.receiver.MyMessageReceiver;
import cn.seldenor.shilibiaojumaster.ui.activity.MainActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.NewloginAty;
import cn.seldenor.shilibiaojumaster.ui.activity.PopGrabOrderActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.PopOrderActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.PopSaoOrderActivity;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the task list, grabbing, the websockets, the dispatch pop-ups, push and forced offline. */
@RunWith(RobolectricTestRunner.class)
public class ReceivingOrdersJobsTest {
    /**
     * Unseeded, so the first number handed out in a class load ends in 0001.
     */
    private static int phone;
    private StubServer server;
    private Application app;
    private ServiceController<LocationService> keepAlive;
    /**
     * Every activity opened through open, plus those added directly, in opening order, so tearDown
     * can end them newest first.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /**
     * Stores a device location equal to the default coordinates of order(from), and resets the
     * app's process-wide state through Backend.freshProcess before each test.
     */
    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "lat", "39.9");
        SPUtils.put(app, "lon", "116.4");
        SPUtils.put(app, "isFirstOutCar", false);
        Backend.freshProcess();
    }

    /** Ends what this test started, as the end of the process would. */
    @After
    public void tearDown() throws Exception {
        // Newest first, so pop-ups and details end before the main screen beneath them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // destroyed by the app itself
            }
        }
        if (keepAlive != null) {
            keepAlive.destroy();
        }
        // Removes the app's receiver from the shared websocket proxy, which outlives any single
        // screen.
        WebSocketDataProxy.getInstance().unRegisterWebSocketDataReceiver(app);
        Backend.freshProcess();
        // Puts the stub's nearby radius back to 0, since several tests widen it.
        server.set("nearby.radius", "0");
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume; the controller is kept for tearDown.
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static String nextPhone() {
        // Pre-increments, so phone at 9 gives 13656780010.
        return "1365678" + String.format("%04d", ++phone);
    }


    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls until done, failing with timed out after 8 s of real time. Each round lets
        // Backend.settle run for 30 ms and advances the main looper by 50 ms, so posted and
        // delayed work on it runs.
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Backend.settle(30);
            // the main thread's clock moves with the real one, so its delayed posts run as time passes
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets the screen's start-up loads all answer, as a user reading the screen does. */
    private static void quiet() throws InterruptedException {
        // Always takes about 1.5 s, since the condition turns true only when the deadline passes;
        // the backend and main looper keep running through await meanwhile.
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
    }

    private static void tap(View v) throws InterruptedException {
        // Calls the click handler directly rather than by touch, then lets the backend settle for
        // 50 ms; the main looper is not idled here.
        v.performClick();
        Backend.settle(50);
    }

    /** An on-duty driver in the given receiving mode (0 grab, 1 dispatch), kept as the splash keeps it. */
    private State.User onDuty(int mode) throws Exception {
        // Marks the stub user on duty (stasus 1) with the mode. It then replaces the app's cached
        // user with one parsed from the stub's JSON for that user, so the app and the stub agree
        // without a fresh login.
        State.User d = Backend.signedInDriver(nextPhone(), true);
        d.stasus = 1;
        d.orderType = mode;
        App.setUser(new Gson().fromJson(server.state.userJson(d), UserEntry.DataBean.UserBean.class));
        return d;
    }

    private State.Order order(String from) {
        // Uses the same coordinates setUp stores as the device location.
        return order(from, 39.9, 116.4);
    }

    private State.Order order(String from, double lat, double lon) {
        // Only the addresses, the origin coordinates and the item type are sent; the stub's
        // createOrder fills in the rest and returns its record.
        JsonObject j = new JsonObject();
        j.addProperty("origin_address", from);
        j.addProperty("destination_address", "B");
        j.addProperty("origin_lat", lat);
        j.addProperty("origin_lon", lon);
        j.addProperty("item_type", "Docs");
        return server.createOrder(j);
    }

    /** The next started activity of that class (others skipped), or null. */
    private Intent started(Class<?> type) {
        Intent next;
        // Takes intents off the shadow's started-activity queue until one names the class. Intents
        // passed over are consumed and cannot be read later, one without a component never
        // matches, and null means the queue ran dry.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private Intent awaitStarted(Class<?> type) throws InterruptedException {
        // A one-slot array lets the lambda keep the match; each poll drains the queue through
        // started.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = started(type)) != null);
        return next[0];
    }

    private View popupView(int id) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Null when no popup was shown or the latest one has been dismissed; otherwise the view
        // with that id, which can itself be null.
        return popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(id);
    }

    /** Lays the list out on a screen tall enough for a whole page, as the window would. */
    private static void layOut(RecyclerView list) {
        // 1080 by 20000 pixels leaves room for every row of a page, so getChildAt(i) is row i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** The main screen, and the keep-alive service it starts, run as the system would run it. */
    private MainActivity mainWithKeepAlive() throws Exception {
        // Opening through open puts the main screen under tearDown's control.
        return mainKeepAlive(open(MainActivity.class, null));
    }

    /** The keep-alive service the main screen started, run as the system runs it, with the socket config stored. */
    private MainActivity mainKeepAlive(MainActivity main) throws Exception {
        // Backend.configured runs first. The next started service intent, the one the main screen
        // queued, is then built into LocationService and given onStartCommand with flags 0 and
        // start id 1. The controller is kept so tearDown can destroy it.
        Backend.configured();
        Intent service = shadowOf(app).getNextStartedService();
        keepAlive = Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        return main;
    }

    /**
     * In dispatch mode the server dispatches an order once the driver is online, and the pop-up
     * carries its id. Committing opens the detail and finishes the pop-up, while an untouched
     * pop-up opens the detail after its countdown.
     */
    @Test
    public void dispatchedOrderPopsUpAndOpensItsDetail() throws Exception {
        State.User d = onDuty(1);
        mainWithKeepAlive();
        State.Order o = order("Dispatch St");
        // the driver registers on socket 2 once it is connected; the replacement then dispatches to the nearest
        await(() -> server.online(d.id));
        server.dispatch(o.id, d.id);
        Intent pop = awaitStarted(PopOrderActivity.class);
        assertEquals(o.id, pop.getIntExtra("orderId", 0));
        // The dispatch also assigns the order to the driver on the stub side.
        assertEquals(d.id, o.employee);

        PopOrderActivity popup = open(PopOrderActivity.class, pop);
        TextView start = popup.findViewById(R.id.tv_start);
        await(() -> "Dispatch St".equals(start.getText().toString()));
        tap(popup.findViewById(R.id.iv_commit));
        assertEquals(o.id, awaitStarted(OrderDetailedAty.class).getIntExtra("orderId", 0));
        assertTrue(popup.isFinishing());

        // left alone, the 12 s countdown opens the detail itself
        PopOrderActivity waiting = open(PopOrderActivity.class, pop);
        await(() -> "Dispatch St".equals(((TextView) waiting.findViewById(R.id.tv_start)).getText().toString()));
        // Eleven seconds in nothing has started; two more, thirteen in all, take the countdown
        // past its end.
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        assertEquals(null, started(OrderDetailedAty.class));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(o.id, started(OrderDetailedAty.class).getIntExtra("orderId", 0));
    }

    /**
     * With the stored location removed, a pop-up opened by hand must still load and show the
     * order's origin.
     */
    @Test
    public void dispatchPopupOpensBeforeAnyLocationIsStored() throws Exception {
        State.User d = onDuty(1);
        State.Order o = order("First Fix St");
        server.dispatch(o.id, d.id);
        SPUtils.remove(app, "lat");
        SPUtils.remove(app, "lon");
        PopOrderActivity popup = open(PopOrderActivity.class,
                new Intent(app, PopOrderActivity.class).putExtra("orderId", o.id).putExtra("serviceType", 17));
        TextView start = popup.findViewById(R.id.tv_start);
        await(() -> "First Fix St".equals(start.getText().toString()));
    }

    /**
     * With a 3000 m radius, 11 orders lie about 9.5 m apart eastward, since 0.0001 degree of
     * longitude at 31.2 degrees north is that long. All are in range, yet the first load shows 10,
     * so a page holds 10.
     */
    @Test
    public void taskListShowsNearbyOrdersRefreshesAndLoadsMore() throws Exception {
        server.set("nearby.radius", "3000");
        SPUtils.put(app, "lat", "31.2");
        SPUtils.put(app, "lon", "121.5");
        onDuty(0);
        for (int i = 0; i < 11; i++) {
            order("Near " + i, 31.2, 121.5 + i * 0.0001);
        }
        MainActivity main = open(MainActivity.class, null);
        RecyclerView list = main.findViewById(R.id.rv_expressbus);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // The count must still be 10 once the start-up loads settle, so no second page was loaded
        // unasked.
        quiet();
        assertEquals(10, list.getAdapter().getItemCount());
        layOut(list);
        assertEquals("Near 0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_start)).getText().toString());
        assertEquals(main.getString(R.string.grab_order_right_now),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_commit)).getText().toString());

        // the whole page fits the screen: a pull up loads the next page, a pull down reloads the first
        View refresh = main.findViewById(R.id.mrl_refresh);
        Backend.pull(refresh, 400, 100);
        await(() -> list.getAdapter().getItemCount() == 11);
        // Clears the stub's listed orders and adds one, so a reload of the first page can hold
        // only Fresh.
        server.state.orders.values().removeIf(o -> o.originAddress.startsWith("Near "));
        order("Fresh", 31.2, 121.5);
        Backend.pull(refresh, 100, 400);
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    /**
     * Two pull-down refreshes must not pile up scheduled work. The pool inside NewTaskFragment,
     * read by reflection, may hold at most two live tasks, and destroying the screen must shut it
     * down.
     */
    @Test
    public void taskListRefreshesKeepOneAnnouncementTaskAndThePoolEndsWithTheScreen() throws Exception {
        server.set("nearby.radius", "3000");
        SPUtils.put(app, "lat", "31.3");
        SPUtils.put(app, "lon", "121.6");
        onDuty(0);
        order("Near", 31.3, 121.6);
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.rv_expressbus);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layOut(list);
        View refresh = c.get().findViewById(R.id.mrl_refresh);
        Backend.pull(refresh, 100, 400);
        quiet();
        Backend.pull(refresh, 100, 400);
        quiet();
        java.util.concurrent.ScheduledThreadPoolExecutor pool = null;
        for (android.support.v4.app.Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof cn.galtenex.seldenor.armedescort.ui.fragment.NewTaskFragment) {
                // executorService is private to the fragment; if no NewTaskFragment is attached,
                // pool stays null and the count below throws.
                java.lang.reflect.Field field = f.getClass().getDeclaredField("executorService");
                field.setAccessible(true);
                pool = (java.util.concurrent.ScheduledThreadPoolExecutor) field.get(f);
            }
        }
        // the 20 s refresh and one round of announcements
        long live = pool.getQueue().stream().filter(t -> !((java.util.concurrent.Future<?>) t).isCancelled()).count();
        // On failure the message is the live count.
        assertTrue(String.valueOf(live), live <= 2);
        c.pause().stop().destroy();
        assertTrue(pool.isShutdown());
    }

    /**
     * At a location with no created orders and a 1000 m radius, both the empty text and the
     * no_order_in_near toast appear.
     */
    @Test
    public void emptyNeighbourhoodSaysNoOrderNearby() throws Exception {
        server.set("nearby.radius", "1000");
        SPUtils.put(app, "lat", "22.5");
        SPUtils.put(app, "lon", "114.0");
        onDuty(0);
        MainActivity main = open(MainActivity.class, null);
        TextView none = main.findViewById(R.id.tv_noorder);
        await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.noorder_remark1), none.getText().toString());
        assertEquals(main.getString(R.string.no_order_in_near), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grabbingFromTheListOpensTheOrderOrShowsWhyNot() throws Exception {
        server.set("nearby.radius", "3000");
        SPUtils.put(app, "lat", "30.5");
        SPUtils.put(app, "lon", "114.3");
        State.User d = onDuty(0);
        State.Order mine = order("Mine", 30.5, 114.3);
        State.Order taken = order("Taken", 30.5, 114.3001);
        MainActivity main = open(MainActivity.class, null);
        RecyclerView list = main.findViewById(R.id.rv_expressbus);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        quiet();
        layOut(list);

        // The second order is taken on the stub after the list loaded, so its row still offers
        // grabbing while the grab request meets it taken; the pop-up shows the server's error
        // text.
        taken.status = 1;
        taken.employee = -1;
        tap(list.getChildAt(1).findViewById(R.id.tv_commit));
        await(() -> popupView(R.id.tv_error_desc) != null);
        assertEquals("订单已被抢", ((TextView) popupView(R.id.tv_error_desc)).getText().toString());
        tap(popupView(R.id.iv_close));

        // Grabbing the first row assigns it to the driver, sets status 1 and opens its detail.
        tap(list.getChildAt(0).findViewById(R.id.tv_commit));
        assertEquals(mine.id, awaitStarted(OrderDetailedAty.class).getIntExtra("orderId", 0));
        assertEquals(d.id, mine.employee);
        assertEquals(1, mine.status);
    }

    /**
     * In grab mode, with the main screen paused and stopped, the background poll must start
     * PopGrabOrderActivity within 40 s of real time; the loop waits with Backend.settle alone.
     */
    @Test
    public void inTheBackgroundTheGrabModePollPopsUpTheFirstOrder() throws Exception {
        server.set("nearby.radius", "3000");
        SPUtils.put(app, "lat", "23.1");
        SPUtils.put(app, "lon", "113.3");
        State.User d = onDuty(0);
        State.Order o = order("Background", 23.1, 113.3);
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        mainKeepAlive(c.get());
        Backend.settle(300);
        c.pause().stop();
        Intent pop;
        long end = System.currentTimeMillis() + 40000;
        while ((pop = started(PopGrabOrderActivity.class)) == null) {
            assertTrue("no pop-up", System.currentTimeMillis() < end);
            Backend.settle(100);
        }
        // serviceType 17 matches what the hand-built dispatch pop-up intent carries.
        assertEquals(17, pop.getIntExtra("serviceType", 0));
        // across the system the order goes as a parcel, its number included
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // Writing the intent to a parcel and reading it back repeats a trip across processes; the
        // class loader must be set before the DataBean extra can be unparcelled, and the order
        // number must survive.
        pop.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent crossed = Intent.CREATOR.createFromParcel(parcel);
        crossed.setExtrasClassLoader(NewTaskBean.DataBean.class.getClassLoader());
        assertEquals(o.orderSn, crossed.<NewTaskBean.DataBean>getParcelableExtra("dataBean").getOrder_sn());
        PopGrabOrderActivity popup = open(PopGrabOrderActivity.class, pop);
        assertEquals("Background", ((TextView) popup.findViewById(R.id.tv_start)).getText().toString());
        // Thirteen seconds of main-looper time end the pop-up unanswered.
        shadowOf(Looper.getMainLooper()).idleFor(13, TimeUnit.SECONDS);
        assertTrue(popup.isFinishing());

        // its button grabs the order
        PopGrabOrderActivity again = open(PopGrabOrderActivity.class, pop);
        tap(again.findViewById(R.id.iv_commit));
        assertEquals(o.id, awaitStarted(OrderDetailedAty.class).getIntExtra("orderId", 0));
        assertEquals(d.id, o.employee);
        assertTrue(again.isFinishing());
    }

    /**
     * A stroke created for the driver starts PopSaoOrderActivity with its id. The name line ends
     * with the mobile's last four digits, and committing marks the stroke started on the stub and
     * opens its detail.
     */
    @Test
    public void scanRidePopsUpAndStartsTheTour() throws Exception {
        State.User d = onDuty(1);
        mainWithKeepAlive();
        JsonObject p = new JsonObject();
        p.addProperty("nickname", "P");
        p.addProperty("mobile", "13800005678");
        p.addProperty("origin", "Gate 3");
        await(() -> server.online(d.id));
        int strokeId = server.createStroke(d.id, p).getAsJsonObject("data").get("stroke_id").getAsInt();
        Intent pop = awaitStarted(PopSaoOrderActivity.class);
        assertEquals(strokeId, pop.getIntExtra("strokeId", 0));
        PopSaoOrderActivity popup = open(PopSaoOrderActivity.class, pop);
        TextView name = popup.findViewById(R.id.tv_name);
        await(() -> name.getText().toString().endsWith("5678"));
        assertEquals("Gate 3", ((TextView) popup.findViewById(R.id.tv_start)).getText().toString());
        tap(popup.findViewById(R.id.tv_commit));
        assertEquals(strokeId, awaitStarted(OrderSaoDetailedAty.class).getIntExtra("strokeId", 0));
        assertEquals(1, server.state.strokes.get(strokeId).isStart);
        assertTrue(popup.isFinishing());
    }

    /**
     * The order is dispatched before the screens open, and cancelled on the stub half a second
     * after the detail opens. The tip dialog's ensure button must finish only the detail, leaving
     * the main screen.
     */
    @Test
    public void customerCancelDuringAnOrderIsShownAndLeadsBackToTheMainScreen() throws Exception {
        State.User d = onDuty(0);
        State.Order o = order("Cancel St");
        server.dispatch(o.id, d.id);
        MainActivity main = mainWithKeepAlive();
        Activity detail = open(OrderDetailedAty.class, new Intent(app, OrderDetailedAty.class).putExtra("orderId", o.id));
        Backend.settle(500);
        server.cancelOrder(o.id, 0);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.passenger_cancel_order_tip2),
                ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        tap(dialog.findViewById(R.id.tv_ensure));
        assertTrue(detail.isFinishing());
        assertFalse(main.isFinishing());
    }

    /**
     * Once the driver is online, a kick from the server must start the login screen, store isLogin
     * false and finish the main screen.
     */
    @Test
    public void forcedOfflineBySocketReturnsToTheLoginScreenAlone() throws Exception {
        State.User d = onDuty(1);
        MainActivity main = mainWithKeepAlive();
        await(() -> server.online(d.id));
        server.kick(d.id);
        awaitStarted(NewloginAty.class);
        assertEquals(false, SPUtils.get(app, "isLogin", true));
        assertTrue(main.isFinishing());
    }

    /**
     * Push broadcasts go to MyMessageReceiver by class name. A plain one posts notification 0x1234
     * with its title and leaves the login screen unstarted, while one whose extraMap carries
     * event_type 13 forces the driver offline.
     */
    @Test
    public void pushPostsTheNotificationAndEventThirteenForcesOffline() throws Exception {
        Backend.signedInDriver(nextPhone(), true);
        MainActivity main = open(MainActivity.class, null);
        // Opening the main screen must store a non-empty DeviceId, which the alias message checked
        // at the end names.
        assertFalse("".equals(SPUtils.get(app, "DeviceId", "")));
        Intent push = new Intent(com.alibaba.sdk.android.push.MessageReceiver.ACTION_RECEIVE)
                .setClassName(app, MyMessageReceiver.class.getName())
                .putExtra("title", "Notice").putExtra("summary", "New rules");
        app.sendBroadcast(push);
        Backend.settle(100);
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification n = shadowOf(nm).getNotification(0x1234);
        assertEquals("Notice", shadowOf(n).getContentTitle().toString());
        assertEquals(null, started(NewloginAty.class));

        app.sendBroadcast(new Intent(push).putExtra("extraMap", "{\"event_type\":\"13\"}"));
        Backend.settle(100);
        assertNotNull(started(NewloginAty.class));
        assertEquals(false, SPUtils.get(app, "isLogin", true));
        assertTrue(main.isFinishing());

        // the login screen drops the device's alias
        ShadowLog.clear();
        open(NewloginAty.class, null);
        Backend.settle(100);
        String alias = "remove alias success, alias = " + SPUtils.get(app, "DeviceId", "");
        boolean removed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("alibaba")) {
            removed |= alias.equals(item.msg);
        }
        assertTrue(removed);
    }

    /**
     * A receiver for the background-location action collects the service's broadcasts while
     * Backend.feedGps supplies 8 fixes, the longitude rising 0.0001 per step. The first fix's
     * latitude must be near 39.9, and the close broadcast, limited to this package, must make the
     * service stop itself.
     */
    @Test
    public void keepAliveServiceBroadcastsFixesAndStopsOnClose() throws Exception {
        onDuty(0);
        mainWithKeepAlive();
        java.util.List<Intent> fixes = new java.util.ArrayList<>();
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                fixes.add(intent);
            }
        }, new android.content.IntentFilter(LocationService.ACTION_LOCATION_IN_BACKGROUND), android.content.Context.RECEIVER_NOT_EXPORTED);
        Backend.feedGps(8, s -> new double[]{39.9, 116.4 + s * 0.0001});
        assertFalse(fixes.isEmpty());
        com.amap.api.location.AMapLocation fix = fixes.get(0).getParcelableExtra("result");
        assertEquals(39.9, fix.getLatitude(), 0.05);

        app.sendBroadcast(cn.seldenor.apublic.shilibiaojumaster.keepliving.Utils.getCloseBrodecastIntent().setPackage(app.getPackageName()));
        Backend.settle(100);
        assertTrue(shadowOf(keepAlive.get()).isStoppedBySelf());
    }

    /**
     * Both sockets must reach state 1 from the stored config and the driver must register on the
     * stub. After the stub drops the driver, the main screen is paused and resumed every 300 ms
     * until it is back, and a dispatch must then reach the pop-up.
     */
    @Test
    public void socketsConnectFromTheStoredConfigAndComeBackAfterADrop() throws Exception {
        State.User d = onDuty(1);
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        mainKeepAlive(c.get());
        // getState and getState2 report socket 1 and socket 2; both must reach 1.
        await(() -> WebSocketDataProxy.getInstance().getState() == 1 && WebSocketDataProxy.getInstance().getState2() == 1);
        await(() -> server.online(d.id));

        assertTrue(server.drop(d.id));
        // back on the main screen the registration finds socket 2 closed and reconnects; a later one gets through
        for (long end = System.currentTimeMillis() + 8000; !server.online(d.id); Backend.settle(300)) {
            assertTrue("not back", System.currentTimeMillis() < end);
            c.pause().resume();
        }
        State.Order second = order("After drop");
        server.dispatch(second.id, d.id);
        assertEquals(second.id, awaitStarted(PopOrderActivity.class).getIntExtra("orderId", 0));

        // a connect call (an empty message) leaves open sockets open
        int open1 = socket("ws1").getConnections().size();
        OkhttpWebSocketUtil.getInstance().sendMsg("");
        OkhttpWebSocketUtil2.getInstance().sendMsg("");
        Backend.settle(1000);
        assertEquals(open1, socket("ws1").getConnections().size());
        assertTrue(server.online(d.id));
        // once the server has cut both, it opens new ones
        for (String name : new String[]{"ws1", "ws2"}) {
            for (org.java_websocket.WebSocket conn : socket(name).getConnections()) {
                // 1006 is the WebSocket close code for an abnormal closure, so the app sees a drop
                // rather than an orderly close.
                conn.closeConnection(1006, "dropped");
            }
        }
        await(() -> socket("ws1").getConnections().isEmpty() && socket("ws2").getConnections().isEmpty());
        OkhttpWebSocketUtil.getInstance().sendMsg("");
        OkhttpWebSocketUtil2.getInstance().sendMsg("");
        // Exactly one connection on each shows one reconnect per socket after the empty sends.
        await(() -> socket("ws1").getConnections().size() == 1 && socket("ws2").getConnections().size() == 1);
    }

    /** The replacement's socket 1 ("ws1") or 2 ("ws2"). */
    private org.java_websocket.server.WebSocketServer socket(String name) {
        try {
            // Reads the stub's private field by reflection; a missing or inaccessible field
            // becomes an AssertionError, so the test fails at once.
            java.lang.reflect.Field f = StubServer.class.getDeclaredField(name);
            f.setAccessible(true);
            return (org.java_websocket.server.WebSocketServer) f.get(server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
