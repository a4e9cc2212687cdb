package cn.seldenor.shilibiaojumaster;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.CameraPosition;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import cn.galtenex.seldenor.armedescort.ui.activity.EvaluateFinishAty;
import cn.galtenex.seldenor.armedescort.ui.activity.EvaluatingAty;
import cn.galtenex.seldenor.armedescort.ui.activity.OrderSaoDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.keepliving.LocationService;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.service.GDLocationService;
import cn.seldenor.shilibiaojumaster.ui.activity.MyRouteAty;
import cn.seldenor.shilibiaojumaster.ui.fragment.MyRouteSaoFragment;
import redis.clients.jedis.GeoCoordinate;
import redis.clients.jedis.Jedis;
import stubserver.State;
import stubserver.StubServer;

import static cn.seldenor.shilibiaojumaster.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: location upload (job 60), scan rides in service (job 34) and in My trips (job 39). */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    /** Raw GPS (WGS-84) near Tiananmen; AMap shifts it to GCJ-02 (about +0.0014 lat, +0.0062 lon). */
    private static final double GPS_LAT = 39.9043;
    private static final double GPS_LON = 116.4074;
    /**
     * Static, so it keeps counting across the test instances JUnit makes; each setUp takes the
     * next value, e.g. the first driver gets phone 13912340001.
     */
    private static int phone;
    private StubServer server;
    private Application app;
    private State.User driver;
    /**
     * Stays null in tests that start no service.
     */
    private ServiceController<?> service;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Signs the driver in before configured() runs ConfigService, so the session is already
        // stored when it runs.
        driver = Backend.signedInDriver("1391234" + String.format("%04d", ++phone), true);
        Backend.configured();
        // the phone's location setting: high accuracy, as the app asks for
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Opens an authenticated connection and selects database db; callers close it with
     * try-with-resources. Database 1 holds the per-driver supervisory lists, 0 the geo set, 3 the
     * ride tracks.
     */
    private static Jedis redis(int db) {
        Jedis jedis = new Jedis("127.0.0.1", 6379);
        jedis.auth("REDIS_PASSWORD_PLACEHOLDER");
        jedis.select(db);
        return jedis;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A scan ride of one passenger for the driver, as the replacement makes it (stroke status 100). */
    private State.Stroke stroke(String mobile) {
        // The origin is the GPS point with the GCJ-02 shift added: 39.9043 + 0.0014 = 39.9057 and
        // 116.4074 + 0.0062 = 116.4136, the same values the job60 test expects.
        JsonObject j = new JsonObject();
        j.addProperty("nickname", "Rider");
        j.addProperty("mobile", mobile);
        j.addProperty("origin", "Gate A");
        j.addProperty("origin_lat", GPS_LAT + 0.0014);
        j.addProperty("origin_lon", GPS_LON + 0.0062);
        j.addProperty("destination", "Gate B");
        // The State object is fetched by the returned stroke_id so tests can change the backend's
        // ride directly.
        int id = server.createStroke(driver.id, j).getAsJsonObject("data").get("stroke_id").getAsInt();
        return server.state.strokes.get(id);
    }

    /** The ride started (tourStart): in service. */
    private static State.Stroke started(State.Stroke s) {
        // Changes s in place and returns it, so calls can be chained.
        s.isStart = 1;
        s.orders.get(0).strokeStatus = 110;
        s.orders.get(0).orderStatus = 2;
        return s;
    }

    @Test
    public void job60_eachFixIsStoredAndGoesToRedisAndOnDutyToTheGeoSet() throws Exception {
        // Car status 1 is the on-duty case in the test name, in which fixes also go to the geo
        // set.
        App.getUser_2().getCar_status().setStasus(1);
        service = Robolectric.buildService(GDLocationService.class).create().startCommand(0, 1);
        // At one AMap fix every 2 to 3 s, 8 s leaves room for the two list entries awaited below.
        Backend.feedGps(8, s -> new double[]{GPS_LAT, GPS_LON});

        // The stored values are the shifted ones: 39.9043 + 0.0014 = 39.9057, within 0.0005.
        assertEquals(39.9057, Double.parseDouble((String) SPUtils.get(app, "lat", "0")), 0.0005);
        assertEquals(116.4136, Double.parseDouble((String) SPUtils.get(app, "lon", "0")), 0.0005);
        String key = "supervisory_" + driver.id;
        try (Jedis db1 = redis(1); Jedis db0 = redis(0)) {
            // Awaited because the write to Redis may happen after the fixes are fed.
            await(() -> db1.llen(key) >= 2);
            JsonObject last = JsonParser.parseString(db1.lindex(key, -1)).getAsJsonObject();
            assertEquals(39.9057, last.get("lat").getAsDouble(), 0.0005);
            // Redis returns -1 for a key without expiry and -2 for a missing key, so this checks
            // that an expiry of at most 20 s is set.
            long ttl = db1.ttl(key);
            assertTrue(String.valueOf(ttl), ttl > 0 && ttl <= 20);
            // AMap gives no adcode offline, so the errand set is the one without a city suffix
            String member = "Errand:DriverLocation_" + driver.id;
            // geopos gives a null entry for a member not yet in the set.
            await(() -> db0.geopos("Errand:DriverLocation", member).get(0) != null);
            GeoCoordinate at = db0.geopos("Errand:DriverLocation", member).get(0);
            assertEquals(116.4136, at.getLongitude(), 0.0005);
        }
    }

    @Test
    public void job34_scanRideInServiceCountsMileageTracksToRedisAndShowsPriceFromSocket() throws Exception {
        service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        State.Stroke s = started(stroke("13700001234"));
        OrderSaoDetailedAty a = Robolectric.buildActivity(OrderSaoDetailedAty.class,
                new Intent(app, OrderSaoDetailedAty.class).putExtra("strokeId", s.id)).setup().get();
        View screen = a.getWindow().getDecorView();
        // Lets the screen load the ride from the backend before fixes arrive.
        Backend.settle(500);
        // a first fix that finds no track in Redis yet
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(GPS_LAT);
        fix.setLongitude(GPS_LON);
        // Calls the screen's location callback directly with one unshifted fix.
        a.onLocationChanged(fix);
        Backend.settle(500);
        // 16 s northwards at 11 m/s, in real time: the mileage counter drops fixes faster than 40 m/s by the wall clock
        Backend.feedGpsInRealTime(16, t -> new double[]{GPS_LAT + 0.0001 * t, GPS_LON});
        // Each fake second moves 0.0001 deg north, about 11.1 m, so 16 s is about 178 m; the price
        // view is expected to show the whole counted metres, e.g. 160 as "160.0".
        await(() -> s.distance > 100 && text(screen, R.id.tv_order_price).startsWith(s.distance + ".0"));

        assertEquals(s.distance + ".0" + a.getString(R.string.mi) + "\n" + a.getString(R.string.travelled_distance),
                text(screen, R.id.tv_order_price));
        // The price shown comes from the socket.
        assertTrue(text(screen, R.id.tv_order_time).startsWith("10.00" + a.getString(R.string.rmb_yuan)));
        try (Jedis db3 = redis(3)) {
            List<String> track = db3.lrange("stroke_location_" + s.id, 0, -1);
            // Reads the whole list and needs at least 5 stored points.
            assertTrue(String.valueOf(track.size()), track.size() >= 5);
            double first = JsonParser.parseString(track.get(0)).getAsJsonObject().get("lat").getAsDouble();
            double last = JsonParser.parseString(track.get(track.size() - 1)).getAsJsonObject().get("lat").getAsDouble();
            // the counted mileage is the length of the stored track
            assertEquals((last - first) * 111195, s.distance, 15);
            // the marker follows the track read back from Redis
            CameraPosition camera = a.getMap().getCameraPosition();
            // The camera must be at zoom 19 exactly and already north of the first stored point.
            assertEquals(19f, camera.zoom, 0f);
            assertTrue(camera.target.latitude > first);
        }
        // a jump of 1 km in two seconds is no ride: it is not counted
        int before = s.distance;
        // 0.01 deg is about 1112 m, over 500 m/s for the first step; the later fixes stay on that
        // point, so they add no distance either.
        Backend.feedGpsInRealTime(6, t -> new double[]{GPS_LAT + 0.01, GPS_LON});
        Backend.settle(500);
        assertEquals(before, s.distance);
    }

    @Test
    public void job34_aScanRideWithNoOrdersLeftLoadsQuietlyAndItsScreenLetsGoOfItsReceiver() throws Exception {
        State.Stroke s = started(stroke("13700001235"));
        // A ride with no orders must still open without a network-error toast.
        s.orders.clear();
        ActivityController<OrderSaoDetailedAty> c = Robolectric.buildActivity(OrderSaoDetailedAty.class,
                new Intent(app, OrderSaoDetailedAty.class).putExtra("strokeId", s.id)).setup();
        Backend.settle(1000);
        assertNotEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
        // After destroy no receiver for "websocketprice" may remain registered for the screen.
        shadowOf(app).assertNoBroadcastListenersOfActionRegistered(c.get(), "websocketprice");
    }

    @Test
    public void job39_myTripsListsScanRidesAndOpensEachAsItsStateSays() throws Exception {
        // Four rides, one per state; the rows are expected in the reverse order of creation.
        State.Stroke waiting = stroke("13700000004");
        waiting.isStart = 2;
        waiting.orders.get(0).isService = 0;
        State.Stroke rated = stroke("13700000003");
        rated.isStart = 3;
        rated.isAllComment = 1;
        State.Stroke unrated = stroke("13700000002");
        unrated.isStart = 3;
        State.Stroke running = started(stroke("13700000001"));
        MyRouteAty trips = Robolectric.buildActivity(MyRouteAty.class).setup().get();
        ((ViewGroup) ((ViewGroup) trips.findViewById(R.id.xtablayout)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = null;
        // The scan-ride fragment must be the visible one after the tab click.
        for (Fragment f : trips.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyRouteSaoFragment) {
                assertTrue(f.isVisible());
                list = f.getView().findViewById(R.id.rv_expressbus);
            }
        }
        // Copied to a final local for use in the lambda.
        RecyclerView rows = list;
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);

        assertOpens(trips, rows, 0, OrderSaoDetailedAty.class, running.id);
        assertOpens(trips, rows, 1, EvaluatingAty.class, unrated.id);
        assertOpens(trips, rows, 2, EvaluateFinishAty.class, rated.id);
        // a waiting ride is looked up first; with no order marked for service its first order decides
        rows.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Waits for the start, unlike assertOpens, since the ride is looked up first.
        assertEquals(waiting.id, Backend.nextStarted(OrderSaoDetailedAty.class).getIntExtra("strokeId", 0));
    }

    /**
     * Scrolls so the row's holder is bound, clicks it, and reads the started activity without
     * waiting, so these rows must start their screen during the click.
     */
    private static void assertOpens(Activity trips, RecyclerView rows, int row, Class<?> screen, int strokeId) {
        rows.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent next = shadowOf(trips.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(strokeId, next.getIntExtra("strokeId", 0));
    }
}
