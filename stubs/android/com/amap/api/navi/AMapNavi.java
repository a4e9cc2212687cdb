// Stand-in for the AMap navigation SDK (native, ARM only): routes are straight lines between the
// two points; GPS navigation follows the device's GPS fixes (converted to AMap's GCJ-02
// coordinates, as the SDK does) along that route. Callbacks are delivered on the main looper.
package com.amap.api.navi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMapNavi {
    public static final int GPSNaviMode = 1;

    /** onCalculateRouteFailure codes: bad start point, bad end point. */
    private static final int ERROR_START_POINT = 3;
    private static final int ERROR_END_POINT = 6;
    /** A fix this close to the route is on it; this close to the end point has arrived. */
    private static final float MATCH_DISTANCE_METERS = 50f;
    /** Riding speed used for the time left: 15 km/h. */
    private static final float RIDE_SPEED_METERS_PER_SECOND = 15000f / 3600f;
    private static final long GPS_INTERVAL_MILLIS = 1000;
    private static final double METERS_PER_DEGREE = Math.PI / 180 * 6371000d;

    private static AMapNavi sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> mListeners = new ArrayList<>();
    private AMapNaviPath mNaviPath;
    private int mRouteId;
    private LocationListener mGpsListener;

    private interface Event {
        void deliver(AMapNaviListener listener);
    }

    private AMapNavi(Context context) {
        mContext = context;
        // The engine is ready at once; listeners added in the same pass of the main looper hear it.
        dispatch(AMapNaviListener::onInitNaviSuccess);
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi(context.getApplicationContext());
        }
        return sInstance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Packs the five route preferences into a strategy code, one bit each. Avoiding highways and
     * preferring them together is refused.
     */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        if (avoidHighway && prioritiseHighway) {
            throw new IllegalArgumentException("avoidHighway and prioritiseHighway cannot both be true");
        }
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /**
     * Calculates the route from from to to. Returns false when a point is missing, so no request
     * is made; otherwise the outcome arrives in onCalculateRouteSuccess/onCalculateRouteFailure.
     */
    public boolean calculateRideRoute(NaviLatLng from, NaviLatLng to) {
        if (from == null || to == null) {
            return false;
        }
        if (!isValid(from) || !isValid(to)) {
            final int errorCode = isValid(from) ? ERROR_END_POINT : ERROR_START_POINT;
            dispatch(listener -> {
                listener.onCalculateRouteFailure(errorCode);
                listener.onCalculateRouteFailure(new AMapCalcRouteResult());
            });
            return true;
        }
        setRoute(from, to);
        return true;
    }

    /**
     * Starts navigating the calculated route; false when there is none. GPS navigation reports
     * the route start at once, then follows each GPS fix.
     */
    @SuppressLint("MissingPermission")
    public boolean startNavi(final int naviType) {
        if (mNaviPath == null) {
            return false;
        }
        stopGPS();
        dispatch(listener -> listener.onStartNavi(naviType));
        NaviLatLng start = mNaviPath.getStartPoint();
        onPosition(start.getLatitude(), start.getLongitude());
        if (naviType == GPSNaviMode) {
            mGpsListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    double[] gcj = toGcj02(location.getLatitude(), location.getLongitude());
                    onPosition(gcj[0], gcj[1]);
                }
            };
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, GPS_INTERVAL_MILLIS, 0f,
                    mGpsListener, Looper.getMainLooper());
        }
        return true;
    }

    public void stopNavi() {
        stopGPS();
    }

    public void stopGPS() {
        if (mGpsListener != null) {
            ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mGpsListener);
            mGpsListener = null;
        }
    }

    public void destroy() {
        stopNavi();
        mListeners.clear();
        mHandler.removeCallbacksAndMessages(null);
        synchronized (AMapNavi.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    public AMapNaviPath getNaviPath() {
        return mNaviPath;
    }

    private void setRoute(NaviLatLng from, NaviLatLng to) {
        List<NaviLatLng> coords = new ArrayList<>();
        coords.add(from);
        coords.add(to);
        mNaviPath = new AMapNaviPath(new ArrayList<>(Collections.singletonList(
                new AMapNaviStep(Collections.singletonList(new AMapNaviLink(coords))))));
        final int[] routeIds = {++mRouteId};
        dispatch(listener -> {
            listener.onCalculateRouteSuccess(routeIds);
            listener.onCalculateRouteSuccess(new AMapCalcRouteResult());
        });
    }

    /**
     * Matches a position to the route. On the route: reports the matched point and the distance
     * and time left, and arrival near the end point. Off the route: reports the fix and calculates
     * a new route from it to the end point.
     */
    private void onPosition(double latitude, double longitude) {
        List<NaviLatLng[]> segments = new ArrayList<>();
        List<int[]> indexes = new ArrayList<>();
        List<AMapNaviStep> steps = mNaviPath.getSteps();
        for (int s = 0; s < steps.size(); s++) {
            List<AMapNaviLink> links = steps.get(s).getLinks();
            for (int l = 0; l < links.size(); l++) {
                List<NaviLatLng> coords = links.get(l).getCoords();
                for (int c = 1; c < coords.size(); c++) {
                    segments.add(new NaviLatLng[]{coords.get(c - 1), coords.get(c)});
                    indexes.add(new int[]{s, l});
                }
            }
        }
        LatLng fix = new LatLng(latitude, longitude);
        int best = 0;
        LatLng bestPoint = null;
        float bestOffset = Float.MAX_VALUE;
        for (int i = 0; i < segments.size(); i++) {
            LatLng point = project(fix, segments.get(i)[0], segments.get(i)[1]);
            float offset = AMapUtils.calculateLineDistance(fix, point);
            if (offset < bestOffset) {
                best = i;
                bestPoint = point;
                bestOffset = offset;
            }
        }
        NaviLatLng end = segments.get(segments.size() - 1)[1];
        if (bestOffset > MATCH_DISTANCE_METERS) {
            final AMapNaviLocation location = new AMapNaviLocation(new NaviLatLng(latitude, longitude), false);
            dispatch(listener -> {
                listener.onLocationChange(location);
                listener.onReCalculateRouteForYaw();
            });
            setRoute(new NaviLatLng(latitude, longitude), end);
            return;
        }
        float remaining = AMapUtils.calculateLineDistance(bestPoint, toLatLng(segments.get(best)[1]));
        for (int i = best + 1; i < segments.size(); i++) {
            remaining += AMapUtils.calculateLineDistance(toLatLng(segments.get(i)[0]), toLatLng(segments.get(i)[1]));
        }
        final AMapNaviLocation location = new AMapNaviLocation(new NaviLatLng(bestPoint.latitude, bestPoint.longitude), true);
        final NaviInfo naviInfo = new NaviInfo(indexes.get(best)[0], indexes.get(best)[1],
                Math.round(remaining), Math.round(remaining / RIDE_SPEED_METERS_PER_SECOND));
        final boolean arrived = mGpsListener != null
                && AMapUtils.calculateLineDistance(fix, toLatLng(end)) <= MATCH_DISTANCE_METERS;
        dispatch(listener -> {
            listener.onLocationChange(location);
            listener.onNaviInfoUpdate(naviInfo);
            if (arrived) {
                listener.onArriveDestination();
            }
        });
        if (arrived) {
            stopNavi();
        }
    }

    /**
     * The point of the segment from a to b nearest to p, on a local flat projection.
     */
    private static LatLng project(LatLng p, NaviLatLng a, NaviLatLng b) {
        double cos = Math.cos(Math.toRadians(a.getLatitude()));
        double bx = (b.getLongitude() - a.getLongitude()) * cos * METERS_PER_DEGREE;
        double by = (b.getLatitude() - a.getLatitude()) * METERS_PER_DEGREE;
        double px = (p.longitude - a.getLongitude()) * cos * METERS_PER_DEGREE;
        double py = (p.latitude - a.getLatitude()) * METERS_PER_DEGREE;
        double lengthSquared = bx * bx + by * by;
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / lengthSquared));
        return new LatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * t,
                a.getLongitude() + (b.getLongitude() - a.getLongitude()) * t);
    }

    private static LatLng toLatLng(NaviLatLng point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    private static boolean isValid(NaviLatLng point) {
        return Math.abs(point.getLatitude()) <= 90 && Math.abs(point.getLongitude()) <= 180;
    }

    /**
     * WGS-84 (GPS) to GCJ-02 (AMap), the published conversion; points outside China are kept.
     */
    private static double[] toGcj02(double latitude, double longitude) {
        if (longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271) {
            return new double[]{latitude, longitude};
        }
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        double x = longitude - 105.0;
        double y = latitude - 35.0;
        double common = (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + common
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + common
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = latitude / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{latitude + dLat, longitude + dLon};
    }

    /**
     * Delivers an event on the main looper to the listeners registered at that time.
     */
    private void dispatch(final Event event) {
        mHandler.post(() -> {
            for (AMapNaviListener listener : new ArrayList<>(mListeners)) {
                event.deliver(listener);
            }
        });
    }
}
