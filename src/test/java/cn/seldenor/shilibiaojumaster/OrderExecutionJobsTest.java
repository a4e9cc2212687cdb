package cn.seldenor.shilibiaojumaster;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.galtenex.seldenor.armedescort.ui.activity.OrderDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.keepliving.LocationService;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.TTSController;
import redis.clients.jedis.Jedis;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: errand order execution (jobs 28-33, 35-37) against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class OrderExecutionJobsTest {
    /** Raw GPS (WGS-84) of the pickup point; AMap gives (39.905696, 116.413649) for it, the order's origin. */
    private static final double GPS_LAT = 39.9043;
    private static final double GPS_LON = 116.4074;
    private static int phone;
    private StubServer server;
    private Application app;
    private State.User driver;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        driver = Backend.signedInDriver("1381234" + String.format("%04d", ++phone), true);
        Backend.configured();
    }

    /** An order from the pickup point to 2 km north, dispatched to the driver (status 1). */
    private State.Order dispatchedOrder() {
        JsonObject j = new JsonObject();
        j.addProperty("origin_address", "Pickup St 1");
        j.addProperty("origin_lat", 39.905696);
        j.addProperty("origin_lon", 116.413649);
        j.addProperty("destination_address", "Drop Rd 9");
        j.addProperty("destination_lat", 39.923696);
        j.addProperty("destination_lon", 116.413649);
        j.addProperty("addresser_mobile", "13900001111");
        j.addProperty("recipients_mobile", "13900002222");
        j.addProperty("item_type", "Docs");
        State.Order o = server.createOrder(j);
        server.dispatch(o.id, driver.id);
        return o;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Backend.settle(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private ActivityController<OrderDetailedAty> detail(int orderId) {
        Intent intent = new Intent(app, OrderDetailedAty.class).putExtra("orderId", orderId);
        return Robolectric.buildActivity(OrderDetailedAty.class, intent).setup();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** What the app's voice said last. */
    private String spoken() throws Exception {
        Field f = TTSController.class.getDeclaredField("mTextToSpeech");
        f.setAccessible(true);
        return shadowOf((TextToSpeech) f.get(TTSController.getInstance(app))).getLastSpokenText();
    }

    private List<String> redisTrack(String key) {
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            jedis.auth("REDIS_PASSWORD_PLACEHOLDER");
            jedis.select(3);
            return jedis.lrange(key, 0, -1);
        }
    }

    @Test
    public void job28_detailShowsRouteAndRemainingDistanceTracksToRedisAndAnnouncesArrival() throws Exception {
        State.Order o = dispatchedOrder();
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        OrderDetailedAty a = detail(o.id).get();
        await(() -> text(a, R.id.tv_start).equals("Pickup St 1"));
        assertEquals(a.getString(R.string.in_the_pickup), text(a.findViewById(R.id.hl_head), R.id.tv_title));
        assertEquals(a.getString(R.string.have_to_take_goods), text(a, R.id.tv_order_commit));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_order_cancel).getVisibility());

        // 445 m south of the pickup point: the navi route and the remaining distance appear
        Backend.feedGps(8, s -> new double[]{GPS_LAT - 0.004, GPS_LON});
        assertTrue(text(a, R.id.tv_order_price), text(a, R.id.tv_order_price).startsWith("44"));
        assertTrue(text(a, R.id.tv_order_price).endsWith(a.getString(R.string.mi) + "\n" + a.getString(R.string.departure_from_pickup_point)));
        assertTrue(a.getMap().getMapScreenMarkers().size() >= 2);
        String key = "errand_stroke_location_" + o.id;
        await(() -> redisTrack(key).size() >= 2);
        JsonObject last = com.google.gson.JsonParser.parseString(redisTrack(key).get(redisTrack(key).size() - 1)).getAsJsonObject();
        assertEquals(39.9001, last.get("lat").getAsDouble(), 0.002);
        assertTrue(last.get("tvDistance").getAsString().endsWith(a.getString(R.string.mi)));

        // at the pickup point: the 100 m fence announces the arrival
        Backend.feedGps(10, s -> new double[]{GPS_LAT, GPS_LON});
        assertEquals(a.getString(R.string.aboutToArriveOrigin), spoken());
    }
}
