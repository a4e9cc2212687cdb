// Stand-in for the AMap trace SDK (part of the 3D map SDK, not loadable on a JVM): one recorded
// fix handed to LBSTraceClient.
package com.amap.api.trace;

public class TraceLocation {
    final double mLatitude;
    final double mLongitude;
    final float mSpeed;
    final float mBearing;
    final long mTime;

    /**
     * @param speed metres per second
     * @param time  milliseconds since the epoch
     */
    public TraceLocation(double latitude, double longitude, float speed, float bearing, long time) {
        mLatitude = latitude;
        mLongitude = longitude;
        mSpeed = speed;
        mBearing = bearing;
        mTime = time;
    }
}
