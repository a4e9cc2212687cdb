package cn.seldenor.thirdlibrary.shilibiaojumaster.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens screens by URL ("activity://app.MainActivity") so that code in the shared module can
 * start screens of the application module without depending on their classes. The application
 * registers its screens at start-up.
 */
public class Router {
    private static final Map<String, Class<? extends Activity>> sRoutes = new HashMap<>();

    public static void router(String url, Class<? extends Activity> cls) {
        synchronized (sRoutes) {
            sRoutes.put(url, cls);
        }
    }

    /**
     * The Intent for url: an explicit Intent to the registered screen, or, for a URL nobody
     * registered, a VIEW Intent carrying the URL for whatever screen declares it.
     */
    public static Object invoke(Context context, String url) {
        Class<? extends Activity> cls;
        synchronized (sRoutes) {
            cls = sRoutes.get(url);
        }
        if (cls != null) {
            return new Intent(context, cls);
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
