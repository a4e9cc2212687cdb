// Stand-in for the AMap navigation SDK (native, ARM only): the position during navigation.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final NaviLatLng mCoord;
    private final boolean mMatchNaviPath;

    /**
     * @param coord          the point on the route when matched, else the fix itself
     * @param matchNaviPath  whether the fix lies on the route
     */
    public AMapNaviLocation(NaviLatLng coord, boolean matchNaviPath) {
        mCoord = coord;
        mMatchNaviPath = matchNaviPath;
    }

    public NaviLatLng getCoord() {
        return mCoord;
    }

    public boolean isMatchNaviPath() {
        return mMatchNaviPath;
    }
}
