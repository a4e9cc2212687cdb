// Stand-in for the AMap 3D map SDK (not loadable on a JVM): a marker that moves along a list of
// points at an even speed over a total duration, stepped on the main looper.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private static final long STEP_MILLIS = 100;

    private final AMap mAMap;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<LatLng> mPoints = new ArrayList<>();
    private long mTotalDurationMillis = 10000;
    private Marker mMarker;
    private long mStartTime;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            float fraction = mTotalDurationMillis <= 0 ? 1f : Math.min(1f, (float) elapsed / mTotalDurationMillis);
            mMarker.setPosition(positionAt(fraction));
            if (fraction < 1f) {
                mHandler.postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public SmoothMoveMarker(AMap aMap) {
        mAMap = aMap;
    }

    /**
     * Replaces the points, stops any move and puts the marker on the first point.
     */
    public void setPoints(List<LatLng> points) {
        mHandler.removeCallbacks(mStep);
        mPoints.clear();
        mPoints.addAll(points);
        if (mMarker != null && !mPoints.isEmpty()) {
            mMarker.setPosition(mPoints.get(0));
        }
    }

    /**
     * @param duration seconds the whole move takes
     */
    public void setTotalDuration(int duration) {
        mTotalDurationMillis = duration * 1000L;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        if (mMarker == null) {
            mMarker = mAMap.addMarker(new MarkerOptions()
                    .position(mPoints.isEmpty() ? null : mPoints.get(0)).icon(descriptor));
        } else {
            mMarker.setIcon(descriptor);
        }
    }

    public void startSmoothMove() {
        if (mMarker == null || mPoints.isEmpty()) {
            return;
        }
        mHandler.removeCallbacks(mStep);
        mStartTime = SystemClock.uptimeMillis();
        mStep.run();
    }

    /**
     * The point at the given fraction of the path length.
     */
    private LatLng positionAt(float fraction) {
        float total = 0;
        for (int i = 1; i < mPoints.size(); i++) {
            total += AMapUtils.calculateLineDistance(mPoints.get(i - 1), mPoints.get(i));
        }
        float remaining = total * fraction;
        for (int i = 1; i < mPoints.size(); i++) {
            LatLng from = mPoints.get(i - 1);
            LatLng to = mPoints.get(i);
            float length = AMapUtils.calculateLineDistance(from, to);
            if (remaining <= length && length > 0) {
                double t = remaining / length;
                return new LatLng(from.latitude + (to.latitude - from.latitude) * t,
                        from.longitude + (to.longitude - from.longitude) * t);
            }
            remaining -= length;
        }
        return mPoints.get(mPoints.size() - 1);
    }
}
