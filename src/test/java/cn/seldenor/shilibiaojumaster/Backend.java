package cn.seldenor.shilibiaojumaster;

import android.Manifest;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import stubserver.StubServer;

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

    /** Lets the network threads answer and runs what they posted to the main thread. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }
}
