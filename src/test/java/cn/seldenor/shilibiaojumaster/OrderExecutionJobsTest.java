/*
 * Drives the driver's side of an errand order under Robolectric, against a stub server started
 * fresh for each test. The screens covered are the order detail with its route and remaining
 * distance, pickup confirmation, the delivery code, calls and navigation, cancelling, rating and
 * the main screen's pickup and delivering tabs. setUp signs in a new driver and clears the fence
 * singleton. Each test then builds orders through the server, sets their State.Order fields
 * directly to move their status, and drives screens by clicks and Backend.feedGps. It then waits
 * with await until the server state and the views agree. Private state such as the speech engine
 * and the status-poll pool is read by reflection, and the stored track is read from Redis.
 */
package cn.seldenor.shilibiaojumaster;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import cn.galtenex.seldenor.armedescort.ui.activity.CancelAty;
import cn.galtenex.seldenor.armedescort.ui.activity.EvaluateFinishAty;
import cn.galtenex.seldenor.armedescort.ui.activity.EvaluatingAty;
import cn.galtenex.seldenor.armedescort.ui.activity.VerificationOrderAty;
import cn.galtenex.seldenor.armedescort.ui.fragment.DistributionFragment;
import cn.galtenex.seldenor.armedescort.ui.fragment.ForPickupFragment;
import cn.seldenor.apublic.shilibiaojumaster.ui.NavigateActivity;
import cn.seldenor.apublic.shilibiaojumaster.utils.GDGeoFenceUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.PasswordView;
import cn.seldenor.shilibiaojumaster.ui.activity.MainActivity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import cn.galtenex.seldenor.armedescort.ui.activity.OrderDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.keepliving.LocationService;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.TTSController;
import redis.clients.jedis.Jedis;
import stubserver.State;
import stubserver.StubServer;

import static cn.seldenor.shilibiaojumaster.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: errand order execution (jobs 28-33, 35-37) against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class OrderExecutionJobsTest {
    /** Raw GPS (WGS-84) of the pickup point; AMap gives (39.905696, 116.413649) for it, the order's origin. */
    private static final double GPS_LAT = 39.9043;
    /**
     * Tests move only the latitude away from this pair. Each 0.001 degree of latitude is about 111
     * m, so the offsets -0.004, -0.003 and -0.002 give the "44", "33" and "22" distance prefixes
     * asserted later.
     */
    private static final double GPS_LON = 116.4074;
    /**
     * Static, so it outlives the per-test instances and gives each test a distinct phone number:
     * the first test signs in 13812340001, the next 13812340002.
     */
    private static int phone;
    private StubServer server;
    private Application app;
    private State.User driver;
    /**
     * Stays null unless a test calls startLocating; JUnit makes a new instance per test, so it
     * never carries over from an earlier test.
     */
    private ServiceController<LocationService> locating;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own StubServer; orders made with createOrder live only in this
        // server's state.
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // ++phone runs before formatting, so the first number ends in 0001; %04d pads to four
        // digits but would give five once the counter passes 9999.
        driver = Backend.signedInDriver("1381234" + String.format("%04d", ++phone), true);
        Backend.configured();
        // each test has a new Application: the fence client (a process-wide singleton) is made again on it
        Field fences = GDGeoFenceUtil.class.getDeclaredField("mInstance");
        // The field is static, so set takes a null target, and the null value makes the next
        // getInstance build the client on this test's Application.
        fences.setAccessible(true);
        fences.set(null, null);
    }

    @After
    public void tearDown() {
        if (locating != null) {
            // Only tests that started the service need this; destroying it stops its location work
            // before the next test begins.
            locating.destroy();
        }
    }

    /** Starts the background location service as the main screen does. */
    private void startLocating() {
        // Runs onCreate, then onStartCommand with flags 0 and start id 1.
        locating = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
    }

    /** An order from the pickup point to 2 km north, dispatched to the driver (status 1). */
    private State.Order dispatchedOrder() {
        JsonObject j = new JsonObject();
        j.addProperty("origin_address", "Pickup St 1");
        // The origin is the converted pickup point from the GPS_LAT/GPS_LON comment, so GPS fixes
        // at that pair land on the origin itself.
        j.addProperty("origin_lat", 39.905696);
        j.addProperty("origin_lon", 116.413649);
        j.addProperty("destination_address", "Drop Rd 9");
        // 0.018 degrees north of the origin, about 2.0 km, which job29 expects once the order is
        // delivering.
        j.addProperty("destination_lat", 39.923696);
        j.addProperty("destination_lon", 116.413649);
        j.addProperty("addresser_mobile", "13900001111");
        j.addProperty("recipients_mobile", "13900002222");
        j.addProperty("item_type", "Docs");
        State.Order o = server.createOrder(j);
        // After dispatch the order belongs to this driver at status 1; tests that need a later
        // stage overwrite o.status directly.
        server.dispatch(o.id, driver.id);
        return o;
    }

    private ActivityController<OrderDetailedAty> detail(int orderId) {
        Intent intent = new Intent(app, OrderDetailedAty.class).putExtra("orderId", orderId);
        // setup() carries the activity through create, start, resume and visible, so its detail
        // request is already sent when this returns.
        return Robolectric.buildActivity(OrderDetailedAty.class, intent).setup();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view is not in the tree.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** What the app's voice has said, once the device's speech engine reports it is ready (Robolectric's never does). */
    private List<String> spoken() throws Exception {
        Field f = TTSController.class.getDeclaredField("mTextToSpeech");
        f.setAccessible(true);
        // Reaches the TextToSpeech that the TTSController singleton holds privately, so the test
        // can read what it was asked to say.
        ShadowTextToSpeech tts = shadowOf((TextToSpeech) f.get(TTSController.getInstance(app)));
        // Reports the engine ready by hand; the listener then runs as it would on a device.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Lets five seconds of main-looper time pass so that delayed speech also runs before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Holds everything spoken so far, not just the last phrase, so callers check with
        // contains.
        return tts.getSpokenTextList();
    }

    private List<String> redisTrack(String key) {
        // Opens a new connection on each call; try-with-resources closes it even when lrange
        // throws.
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            jedis.auth("REDIS_PASSWORD_PLACEHOLDER");
            // The track lives in database 3 and not in the default database 0.
            jedis.select(3);
            // Range 0 to -1 returns the whole list; a missing key gives an empty list, so await
            // can poll before the first entry is written.
            return jedis.lrange(key, 0, -1);
        }
    }

    @Test
    public void job28_detailShowsRouteAndRemainingDistanceTracksToRedisAndAnnouncesArrival() throws Exception {
        State.Order o = dispatchedOrder();
        startLocating();
        ActivityController<OrderDetailedAty> c = detail(o.id);
        OrderDetailedAty a = c.get();
        // The origin text shows only once the detail response has been bound, so the later checks
        // read loaded data.
        await(() -> text(a, R.id.tv_start).equals("Pickup St 1"));
        assertEquals(a.getString(R.string.in_the_pickup), text(a.findViewById(R.id.hl_head), R.id.tv_title));
        assertEquals(a.getString(R.string.have_to_take_goods), text(a, R.id.tv_order_commit));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_order_cancel).getVisibility());

        // 445 m south of the pickup point: the navi route and the remaining distance appear
        Backend.feedGps(8, s -> new double[]{GPS_LAT - 0.004, GPS_LON});
        // The message argument is the text itself, so a failure shows what was displayed. The fix
        // is 0.004 degrees south, about 445 m, hence "44".
        assertTrue(text(a, R.id.tv_order_price), text(a, R.id.tv_order_price).startsWith("44"));
        assertTrue(text(a, R.id.tv_order_price).endsWith(a.getString(R.string.mi) + "\n" + a.getString(R.string.departure_from_pickup_point)));
        assertTrue(a.getMap().getMapScreenMarkers().size() >= 2);
        String key = "errand_stroke_location_" + o.id;
        // Polls Redis until at least two track entries exist, since writes may come after the
        // screen has updated.
        await(() -> redisTrack(key).size() >= 2);
        // Parses the newest entry, the last element of the list.
        JsonObject last = com.google.gson.JsonParser.parseString(redisTrack(key).get(redisTrack(key).size() - 1)).getAsJsonObject();
        // The fed latitude is 39.9003; the 0.002 window, 39.8981 to 39.9021, holds it.
        assertEquals(39.9001, last.get("lat").getAsDouble(), 0.002);
        assertTrue(last.get("tvDistance").getAsString().endsWith(a.getString(R.string.mi)));

        // at the pickup point: the 100 m fence announces the arrival
        Backend.feedGps(10, s -> new double[]{GPS_LAT, GPS_LON});
        // The fix sits on the origin, inside the 100 m fence, so the arrival phrase must be among
        // the spoken ones.
        assertTrue(spoken().contains(a.getString(R.string.aboutToArriveOrigin)));

        // closing the detail ends its navigation and runs its own clean-up
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(a));
        // The app's own controller no longer reports the destroyed detail as the current activity.
        assertNotSame(a, cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController.getCurrActivity());
    }

    @Test
    public void job28_resumingTheDetailKeepsOneStatusPoll() throws Exception {
        State.Order o = dispatchedOrder();
        ActivityController<OrderDetailedAty> c = detail(o.id);
        OrderDetailedAty a = c.get();
        await(() -> text(a, R.id.tv_start).equals("Pickup St 1"));
        // each resume refetches the detail; the 30 s status poll is still one task
        c.pause().resume();
        Backend.settle(1000);
        c.pause().resume();
        Backend.settle(1000);
        // The message shows the count. Zero is accepted, so a poll that has already run and not
        // been rescheduled also passes.
        assertTrue(String.valueOf(polls(a)), polls(a) <= 1);
    }

    /** Status polls still to come in the detail's pool. */
    private static long polls(OrderDetailedAty a) throws Exception {
        Field f = OrderDetailedAty.class.getDeclaredField("executorService");
        f.setAccessible(true);
        // A cancelled ScheduledFutureTask stays in the queue by default, so cancelled ones are
        // filtered out and only live polls are counted.
        return ((ScheduledThreadPoolExecutor) f.get(a)).getQueue().stream().filter(t -> !((Future<?>) t).isCancelled()).count();
    }

    @Test
    public void job29_confirmPickupMovesToDeliveryAndRoutesToTheDestination() throws Exception {
        State.Order o = dispatchedOrder();
        startLocating();
        OrderDetailedAty a = detail(o.id).get();
        await(() -> text(a, R.id.tv_order_commit).equals(a.getString(R.string.have_to_take_goods)));
        // The driver stands on the pickup point before confirming.
        Backend.feedGps(4, s -> new double[]{GPS_LAT, GPS_LON});

        a.findViewById(R.id.tv_order_commit).performClick();
        // The server status and the button label are both awaited, so the check covers the
        // response and the redraw together.
        await(() -> o.status == 2 && text(a, R.id.tv_order_commit).equals(a.getString(R.string.i_have_arrived)));
        assertEquals(a.getString(R.string.in_the_delivery), text(a.findViewById(R.id.hl_head), R.id.tv_title));
        assertEquals(View.GONE, a.findViewById(R.id.tv_order_cancel).getVisibility());
        // Fresh fixes at the same spot make the distance be measured again, now to the
        // destination.
        Backend.feedGps(4, s -> new double[]{GPS_LAT, GPS_LON});
        // 2 km to the destination now
        assertTrue(text(a, R.id.tv_order_price), text(a, R.id.tv_order_price).startsWith("2.0"));
        assertTrue(text(a, R.id.tv_order_price).endsWith(a.getString(R.string.distance_from_destination)));
        assertTrue(spoken().contains("\u53d6\u8d27\u6210\u529f,\u8bf7\u5728\u7ea6\u5b9a\u65f6\u95f4\u5185\u5c06\u8d27\u7269\u9001\u8fbe"));
    }

    @Test
    public void job30_deliveryCodeWrongThenRightFinishesTheOrderAndOpensTheRating() throws Exception {
        State.Order o = dispatchedOrder();
        // Puts the order in delivery on the server so a delivery code may be requested.
        o.status = 2;
        VerificationOrderAty v = Robolectric.buildActivity(VerificationOrderAty.class,
                new Intent(app, VerificationOrderAty.class).putExtra("orderId", o.id)).setup().get();
        v.findViewById(R.id.tv_obtain).performClick();
        // Waits until the server has made the code and the app has shown its toast.
        await(() -> !server.deliveryCode(o.id).isEmpty() && ShadowToast.getLatestToast() != null);
        assertEquals(v.getString(R.string.verification_code_remark1), ShadowToast.getTextOfLatestToast());
        String code = server.deliveryCode(o.id);

        PasswordView pw = v.findViewById(R.id.pw_psw);
        // Chooses a code that always differs from the real one: "111111" if the real one is
        // "000000", else "000000".
        pw.setPassword(code.equals("000000") ? "111111" : "000000");
        v.findViewById(R.id.authentication_commit).performClick();
        await(() -> "收货码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code clears the input, and the server keeps the order at status 2.
        assertEquals("", pw.getStrPassword());
        assertEquals(2, o.status);

        pw.setPassword(code);
        v.findViewById(R.id.authentication_commit).performClick();
        // The right code moves the order to status 3 and closes the verification screen.
        await(() -> o.status == 3 && v.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EvaluatingAty.class.getName(), next.getComponent().getClassName());
        assertEquals(o.id, next.getIntExtra("orderId", 0));
        // The "Order" value passes along that this is an errand order and not a scan ride.
        assertEquals("Order", next.getStringExtra("from"));
    }

    @Test
    public void job30_aRefusedCodeRequestShowsTheServersReason() throws Exception {
        State.Order o = dispatchedOrder();
        // The order is left at status 1, so the server refuses the code request, and its message
        // is shown as the toast.
        VerificationOrderAty v = Robolectric.buildActivity(VerificationOrderAty.class,
                new Intent(app, VerificationOrderAty.class).putExtra("orderId", o.id)).setup().get();
        v.findViewById(R.id.tv_obtain).performClick();
        await(() -> "订单状态已改变".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void job31_callGoesToTheSenderAtPickupAndToTheRecipientWhenDelivering() throws Exception {
        State.Order o = dispatchedOrder();
        OrderDetailedAty a = detail(o.id).get();
        await(() -> text(a, R.id.tv_start).equals("Pickup St 1"));
        // At status 1 the phone icon calls the sender, addresser_mobile.
        assertEquals("tel:13900001111", call(a));

        o.status = 2;
        // A second detail, opened after the status change, loads the order as delivering.
        ActivityController<OrderDetailedAty> c2 = detail(o.id);
        await(() -> text(c2.get(), R.id.tv_order_commit).equals(a.getString(R.string.i_have_arrived)));
        // At status 2 the icon calls the recipient, recipients_mobile.
        assertEquals("tel:13900002222", call(c2.get()));
    }

    /** Taps the phone icon, confirms the dialog and gives the number of the call placed. */
    private String call(OrderDetailedAty a) {
        a.findViewById(R.id.iv_tel).performClick();
        // Lets the click handler show its dialog before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes the started intent, so each call check sees only its own call.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getDataString();
    }

    @Test
    public void job31_phoneAndNavigationWaitForTheOrderDetail() throws Exception {
        State.Order o = dispatchedOrder();
        // gone to another driver: no detail arrives
        o.employee = -1;
        OrderDetailedAty a = detail(o.id).get();
        await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.iv_tel).performClick();
        a.findViewById(R.id.iv_navigation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no detail loaded, neither tap starts anything.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void job32_navigationBroadcastsRemainingDistanceAndReturnsOkToTheDetail() throws Exception {
        State.Order o = dispatchedOrder();
        startLocating();
        ActivityController<OrderDetailedAty> c = detail(o.id);
        OrderDetailedAty a = c.get();
        await(() -> text(a, R.id.tv_start).equals("Pickup St 1"));
        // Sets a position about 445 m south before navigation opens.
        Backend.feedGps(4, s -> new double[]{GPS_LAT - 0.004, GPS_LON});

        a.findViewById(R.id.iv_navigation).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(NavigateActivity.class.getName(), req.intent.getComponent().getClassName());
        // 3 is the request code the detail uses for navigation; the result later returned must
        // carry the same intent.
        assertEquals(3, req.requestCode);
        // The order is still at pickup, so navigation aims at the origin latitude.
        assertEquals(39.905696, req.intent.getDoubleExtra("destinationLat", 0), 1e-6);
        ActivityController<NavigateActivity> nc = Robolectric.buildActivity(NavigateActivity.class, req.intent).setup();
        Backend.feedGps(4, s -> new double[]{GPS_LAT - 0.003, GPS_LON});
        Intent info = null;
        // Keeps the last matching broadcast, which belongs to the newest fixes. If none matched,
        // info stays null and the next line fails the test.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("cn.seldenor.shilibiaojumaster.ACTION_NAVIGATE_INFO_UPDATE".equals(i.getAction())) {
                info = i;
            }
        }
        // The fixes are now 0.003 degrees south, about 334 m, hence "33".
        assertTrue(info.getStringExtra("distance"), info.getStringExtra("distance").startsWith("33"));
        nc.get().finish();
        assertEquals(Activity.RESULT_OK, shadowOf(nc.get()).getResultCode());
        // Finishing already set RESULT_OK; the navigation screen is then torn down so only the
        // detail's navigation is left.
        nc.pause().stop().destroy();

        // back on the detail: its own navigation is rebuilt and follows the fixes again
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
        c.resume();
        Backend.feedGps(4, s -> new double[]{GPS_LAT - 0.002, GPS_LON});
        // A fix 0.002 degrees south gives about 222 m, shown on the detail again.
        assertTrue(text(a, R.id.tv_order_price), text(a, R.id.tv_order_price).startsWith("22"));
    }

    @Test
    public void job33_driverCancelsAtPickupWithTheChosenReasonAndIsBackOnTheMainScreen() throws Exception {
        State.Order o = dispatchedOrder();
        // The main screen is built first, so it stays under the detail and is checked later to
        // still be open.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderDetailedAty a = detail(o.id).get();
        await(() -> text(a, R.id.tv_start).equals("Pickup St 1"));
        a.findViewById(R.id.tv_order_cancel).performClick();
        Intent toCancel = shadowOf(app).getNextStartedActivity();
        // The cancel screen is built from the intent the detail started, so it carries the order
        // the detail passed.
        CancelAty cancel = Robolectric.buildActivity(CancelAty.class, toCancel).setup().get();
        RadioButton two = cancel.findViewById(R.id.rb_complain_two);
        two.performClick();
        cancel.findViewById(R.id.tv_cancel_commit).performClick();
        // Cancelling sets status 7 and closes both the cancel screen and the detail.
        await(() -> o.status == 7 && cancel.isFinishing() && a.isFinishing());
        assertEquals(two.getText().toString(), o.cancelNote);
        // whoCancelOrder 1 records that the cancel came from the driver.
        assertEquals(1, o.whoCancelOrder);
        assertTrue(!main.isFinishing());
    }

    @Test
    public void job35_rateTheCustomerWithStarsTagsAndRemark() throws Exception {
        State.Order o = dispatchedOrder();
        o.status = 3;
        // An order at status 3 is delivered and not yet rated.
        EvaluatingAty e = Robolectric.buildActivity(EvaluatingAty.class, new Intent(app, EvaluatingAty.class)
                .putExtra("orderId", o.id).putExtra("from", "Order")).setup().get();
        await(() -> text(e, R.id.tv_start).equals("Pickup St 1"));
        // Shows the last four digits of the sender's number "13900001111".
        assertEquals(e.getString(R.string.end_of_number) + "1111", text(e, R.id.iv_name));

        ViewGroup stars = e.findViewById(R.id.driver_xin);
        // Child 2 is the third star, so the rank is 3 and the remark reads evaluating_three.
        stars.getChildAt(2).performClick();
        assertEquals(e.getString(R.string.evaluating_three), text(e, R.id.xin_remark));
        RecyclerView tags = e.findViewById(R.id.rv_evaluating);
        tap(tags, 1);
        ((EditText) e.findViewById(R.id.et_evaluate_remark)).setText("on time");
        e.findViewById(R.id.btn_evaluate_commit).performClick();
        // peek leaves the intent queued, so it is still there for getNextStartedActivity below.
        await(() -> o.status == 4 && shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(3, o.comment.get("rank").getAsInt());
        // Row 1 of the tag list is the evaluating_content_six label.
        assertEquals(e.getString(R.string.evaluating_content_six), o.comment.get("label").getAsString());
        assertEquals("on time", o.comment.get("content").getAsString());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EvaluateFinishAty.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void job35_aScanRideIsRatedThroughTheRideComments() throws Exception {
        JsonObject j = new JsonObject();
        j.addProperty("mobile", "13700005678");
        j.addProperty("origin", "Gate A");
        j.addProperty("destination", "Gate B");
        // createStroke answers with data.stroke_id; that id then finds the stroke in the server
        // state.
        State.Stroke s = server.state.strokes.get(server.createStroke(driver.id, j).getAsJsonObject("data").get("stroke_id").getAsInt());
        // isStart 3 is the stroke state this test sets before rating.
        s.isStart = 3;
        EvaluatingAty e = Robolectric.buildActivity(EvaluatingAty.class, new Intent(app, EvaluatingAty.class)
                .putExtra("strokeId", s.id).putExtra("from", "OrderSao")).setup().get();
        await(() -> text(e, R.id.tv_start).equals("Gate A"));
        // Shows the last four digits of the ride's mobile "13700005678".
        assertEquals(e.getString(R.string.end_of_number) + "5678", text(e, R.id.iv_name));
        // No star is tapped here, yet rank 5 is asserted below, so five stars is the starting
        // rating; row 0 is evaluating_content_one.
        tap(e.findViewById(R.id.rv_evaluating), 0);
        e.findViewById(R.id.btn_evaluate_commit).performClick();
        // The comment is stored on the stroke's first order, and isAllComment turns 1.
        await(() -> s.isAllComment == 1 && shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(5, s.orders.get(0).myComment.get("rank").getAsInt());
        assertEquals(e.getString(R.string.evaluating_content_one), s.orders.get(0).myComment.get("label").getAsString());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EvaluateFinishAty.class.getName(), next.getComponent().getClassName());
        assertEquals("OrderSao", next.getStringExtra("from"));
        assertEquals(s.id, next.getIntExtra("strokeId", 0));
    }

    /** A finger tap on row i of a list. */
    private static void tap(RecyclerView rv, int i) {
        // Idles first so the list has laid out its rows; getChildAt(i) is the i-th laid-out row,
        // which equals adapter position i only while the list is unscrolled.
        shadowOf(Looper.getMainLooper()).idle();
        View row = rv.getChildAt(i);
        // getLeft and getTop are relative to the RecyclerView, so the centre of the row is in the
        // coordinates dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, a short tap and not a long
        // press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets click handlers posted by the tap run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void job36_finishedRatingShowsStarsTagsAndRemark() throws Exception {
        State.Order o = dispatchedOrder();
        // Status 4 means already rated, with the comment below stored on the server.
        o.status = 4;
        JsonObject comment = new JsonObject();
        comment.addProperty("rank", 4);
        comment.addProperty("label", "Polite,Punctual");
        comment.addProperty("content", "thanks");
        o.comment = comment;
        EvaluateFinishAty f = Robolectric.buildActivity(EvaluateFinishAty.class, new Intent(app, EvaluateFinishAty.class)
                .putExtra("orderId", o.id).putExtra("from", "Order")).setup().get();
        await(() -> text(f, R.id.evaluating_passenger_remark).equals("thanks"));
        ViewGroup stars = f.findViewById(R.id.passenger_xin);
        assertTrue(((CheckBox) stars.getChildAt(3)).isChecked());
        // Rank 4 checks stars 0 to 3, and the fifth star, index 4, stays unchecked.
        assertTrue(!((CheckBox) stars.getChildAt(4)).isChecked());
        RecyclerView tags = f.findViewById(R.id.rv_passenger_evaluating);
        shadowOf(Looper.getMainLooper()).idle();
        // The comma-separated label "Polite,Punctual" gives two tag rows.
        assertEquals(2, tags.getAdapter().getItemCount());
        assertEquals("Punctual", text(tags.getChildAt(1), R.id.tv_eveluating));
    }

    @Test
    public void job37_pickupAndDeliveringTabsListTheOrdersWithTheirButtons() throws Exception {
        State.Order pickup = dispatchedOrder();
        State.Order delivering = dispatchedOrder();
        // One order is left at pickup and the other moved into delivery, so each tab lists exactly
        // one.
        delivering.status = 2;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView pickupList = tab(main, 1, ForPickupFragment.class);
        RecyclerView deliveringList = tab(main, 2, DistributionFragment.class);
        await(() -> pickupList.getChildCount() == 1 && deliveringList.getChildCount() == 1);
        assertEquals(main.getString(R.string.have_to_take_goods), text(pickupList.getChildAt(0), R.id.tv_commit));
        assertEquals(main.getString(R.string.i_have_arrived), text(deliveringList.getChildAt(0), R.id.tv_commit));

        deliveringList.getChildAt(0).findViewById(R.id.tv_commit).performClick();
        // Delivering rows open code verification for their own order instead of asking the server.
        Intent verify = shadowOf(app).getNextStartedActivity();
        assertEquals(VerificationOrderAty.class.getName(), verify.getComponent().getClassName());
        assertEquals(delivering.id, verify.getIntExtra("orderId", 0));

        pickupList.getChildAt(0).findViewById(R.id.tv_commit).performClick();
        // A pickup row first confirms pickup on the server, moving it to status 2, and only then
        // opens the detail.
        await(() -> pickup.status == 2 && shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailedAty.class.getName(), open.getComponent().getClassName());
        assertEquals(pickup.id, open.getIntExtra("orderId", 0));
    }

    @Test
    public void job37_afterAPullUpEachTabTakesTheNextPull() throws Exception {
        dispatchedOrder();
        dispatchedOrder().status = 2;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the same check for the pickup tab (status 1) and the delivering tab (status 2).
        for (int status = 1; status <= 2; status++) {
            RecyclerView list = tab(main, status, status == 1 ? ForPickupFragment.class : DistributionFragment.class);
            // The list's parent is the refresh layout that takes the pull gesture.
            View refresh = (View) list.getParent();
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            // A new order of this tab's status shows only after a refresh, so the count goes from
            // 1 to 2 after the first pull.
            dispatchedOrder().status = status;
            Backend.pull(refresh, 400, 100);
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            // Lets the first refresh finish before the second pull.
            Backend.settle(200);
            dispatchedOrder().status = status;
            // The second pull takes its arguments in the opposite order; another order must show,
            // taking the count to 3.
            Backend.pull(refresh, 100, 400);
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        }
    }

    /** Selects a tab of the main screen and gives the list of the fragment it shows. */
    private static RecyclerView tab(MainActivity main, int index, Class<?> fragment) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.xtablayout)).getChildAt(0)).getChildAt(index).performClick();
        // Idles so the tab switch commits its fragment before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                // The matching fragment must be the one on screen, not just one that was added.
                assertTrue(f.isVisible());
                return f.getView().findViewById(R.id.rv_expressbus);
            }
        }
        // The failure names the fragment class when the tab did not add it.
        throw new AssertionError(fragment);
    }
}
