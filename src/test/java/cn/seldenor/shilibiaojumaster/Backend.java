package cn.seldenor.shilibiaojumaster;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The replacement backend for tests and the start runner: one per JVM, the app pointed at it by "backend.url". */
public final class Backend {
    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE};
    private static StubServer server;

    private Backend() {
    }

    /** Starts the server once (ports from the stubserver.* settings, else ephemeral) and grants the app's permissions. */
    public static synchronized StubServer start() throws IOException {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("stubserver.port", 0));
            String base = server.getBaseUrl();
            System.setProperty("backend.url", base.substring(0, base.length() - 1));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return server;
    }

    /**
     * A driver (certified or not) made on the backend with the given phone and password "123456", logged in there,
     * and the app's session set as the login screens leave it (uid, token, isLogin, mobile_phone).
     */
    public static State.User loggedInDriver(String mobile, boolean certified) throws IOException {
        State.User user = start().createDriver(mobile, "123456", certified);
        server.state.login(user, null);
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "uid", user.id);
        SPUtils.put(app, "token", user.token);
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "mobile_phone", user.mobile);
        return user;
    }

    /** As loggedInDriver, and the user kept as the login screens keep it (App.setUser of the backend's user JSON). */
    public static State.User signedInDriver(String mobile, boolean certified) throws IOException {
        State.User user = loggedInDriver(mobile, certified);
        signedInDriver(user);
        return user;
    }

    /**
     * Runs the app's ConfigService as the splash screen starts it and waits until it has stored the Redis and socket
     * settings the replacement gives (redis_host, redis_port, wokerman_host, ...).
     */
    public static void configured() throws Exception {
        start();
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "redis_host", "");
        org.robolectric.Robolectric.buildService(cn.seldenor.shilibiaojumaster.service.ConfigService.class).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10000;
        while ("".equals(SPUtils.get(app, "redis_host", "")) && System.currentTimeMillis() < end) {
            settle(50);
        }
    }

    /**
     * Feeds Robolectric's location service one GPS fix (WGS-84, as a phone's GPS gives) per fake second for the given
     * seconds, track.apply(second) giving {lat, lon}, while moving the fake clock 100 ms at a time and running AMap's
     * looper threads (amap-probe.md, recipe B). AMap turns these into GCJ-02 fixes every 2-3 s.
     */
    public static void feedGps(int seconds, java.util.function.IntFunction<double[]> track) {
        feedGps(seconds, track, false);
    }

    /** As feedGps, with the fake clock kept in step with the wall clock (amap-probe.md, recipe A). */
    public static void feedGpsInRealTime(int seconds, java.util.function.IntFunction<double[]> track) {
        feedGps(seconds, track, true);
    }

    private static void feedGps(int seconds, java.util.function.IntFunction<double[]> track, boolean realTime) {
        long start = System.currentTimeMillis();
        android.location.LocationManager lm = (android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        for (int f = 0; f < seconds * 10; f++) {
            if (f % 10 == 0) {
                double[] p = track.apply(f / 10);
                android.location.Location l = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
                l.setLatitude(p[0]);
                l.setLongitude(p[1]);
                l.setAccuracy(5f);
                l.setSpeed(5f);
                l.setBearing(0f);
                l.setAltitude(50);
                l.setTime(System.currentTimeMillis());
                l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
                shadowOf(lm).simulateLocation(l);
            }
            while (realTime && System.currentTimeMillis() < start + f * 100L) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            for (Looper looper : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    try {
                        shadowOf(looper).idle();
                    } catch (Throwable ignored) {
                        // a looper that is quitting
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Keeps the backend's current view of this driver as the app's signed-in user (as after a fresh login). */
    public static void signedInDriver(State.User user) {
        synchronized (server.state) {
            cn.seldenor.shilibiaojumaster.base.App.setUser(new com.google.gson.Gson().fromJson(server.state.userJson(user),
                    cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry.DataBean.UserBean.class));
        }
    }

    /**
     * As in a new process (Robolectric keeps the app's static state from test to test): no activities of earlier
     * tests in the app's activity stack, and no socket receiver or socket states in the WebSocketDataProxy singleton.
     */
    public static void freshProcess() throws Exception {
        java.lang.reflect.Field stack = cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController.class
                .getDeclaredField("mActivities");
        stack.setAccessible(true);
        ((java.util.List<?>) stack.get(null)).clear();
        java.lang.reflect.Field proxy = cn.seldenor.apublic.shilibiaojumaster.utils.websocket.WebSocketDataProxy.class
                .getDeclaredField("mWebSocketDataProxy");
        proxy.setAccessible(true);
        proxy.set(null, null);
    }

    /** Polls until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            settle(50);
        }
        assertTrue("timed out", ok);
    }

    /** The next activity the app started (waiting for it), which must be of this class. */
    public static Intent nextStarted(Class<?> cls) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Recreates the screen as a rotation does; it must then hold this many fragments, one of them shown. */
    public static void recreatedShowsOne(org.robolectric.android.controller.ActivityController<
            ? extends android.support.v4.app.FragmentActivity> c, int fragments) {
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fragments, c.get().getSupportFragmentManager().getFragments().size());
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
    }

    /** Drives a vertical drag over the view, as a finger pulling from y0 to y1 does. */
    public static void pull(View v, float y0, float y1) throws InterruptedException {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, y0, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, y1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, 100, y1, 0));
        settle(50);
    }

    /** Clicks the view and runs what the click posted to the main thread. */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the network threads answer and runs what they posted to the main thread. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }
}
