// Stand-in for the AMap trace SDK (part of the 3D map SDK, not loadable on a JVM; the real one
// corrects the track on AMap's servers): hands the given points back uncorrected, with their
// summed great-circle distance, on the main looper.
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
    public static final int TYPE_AMAP = 1;

    private static LBSTraceClient sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private LBSTraceClient() {
    }

    public static synchronized LBSTraceClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LBSTraceClient();
        }
        return sInstance;
    }

    /**
     * The distance is the sum of the great-circle distances between consecutive points, in
     * metres. The waiting time is the time, in seconds, between consecutive points whose later
     * point reports a speed of 0.
     */
    public void queryProcessedTrace(final int lineID, List<TraceLocation> locations, int type, final TraceListener listener) {
        final List<LatLng> points = new ArrayList<>();
        float distance = 0;
        long waitingMillis = 0;
        for (int i = 0; i < locations.size(); i++) {
            TraceLocation location = locations.get(i);
            points.add(new LatLng(location.mLatitude, location.mLongitude));
            if (i > 0) {
                distance += AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
                if (location.mSpeed == 0) {
                    waitingMillis += location.mTime - locations.get(i - 1).mTime;
                }
            }
        }
        final int totalDistance = Math.round(distance);
        final int waitingTime = (int) (waitingMillis / 1000);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (points.isEmpty()) {
                    listener.onRequestFailed(lineID, "no trace points");
                    return;
                }
                listener.onTraceProcessing(lineID, 0, points);
                listener.onFinished(lineID, points, totalDistance, waitingTime);
            }
        });
    }
}
