package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.content.Context;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地理围栏: round fences identified by a custom id. Entering a fence is broadcast by the SDK
 * with the action GEOFENCE_BROADCAST_ACTION and the extras "event", "customId", "fenceid" and
 * "fence" (the GeoFence).
 */
public class GDGeoFenceUtil {
    public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";

    private static GDGeoFenceUtil mInstance;
    private GeoFenceClient mGeoFenceClient;

    private GDGeoFenceUtil() {
    }

    public static GDGeoFenceUtil getInstance() {
        if (mInstance == null) {
            synchronized (GDGeoFenceUtil.class) {
                if (mInstance == null) {
                    mInstance = new GDGeoFenceUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Creates the fence client once; later calls keep it and its fences.
     */
    public void initGeoFenceClient(Context context) {
        if (mGeoFenceClient == null) {
            mGeoFenceClient = new GeoFenceClient(context.getApplicationContext());
            mGeoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN);
            mGeoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        }
    }

    /**
     * Adds a round fence of radius metres around (latitude, longitude).
     */
    public void addGeoFence(double latitude, double longitude, int radius, String customId) {
        DPoint center = new DPoint();
        center.setLatitude(latitude);
        center.setLongitude(longitude);
        mGeoFenceClient.addGeoFence(center, radius, customId);
    }

    /**
     * Removes every fence with that custom id.
     */
    public void removeGeoFence(String customId) {
        List<GeoFence> fences = new ArrayList<>(mGeoFenceClient.getAllGeoFence());
        for (GeoFence fence : fences) {
            if (customId.equals(fence.getCustomId())) {
                mGeoFenceClient.removeGeoFence(fence);
            }
        }
    }

    public void removeGeoFence(GeoFence fence) {
        mGeoFenceClient.removeGeoFence(fence);
    }
}
