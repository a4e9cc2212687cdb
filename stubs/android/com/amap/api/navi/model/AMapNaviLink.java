// Stand-in for the AMap navigation SDK (native, ARM only): one link (stretch of road) of a step.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviLink {
    private final List<NaviLatLng> mCoords;

    public AMapNaviLink(List<NaviLatLng> coords) {
        mCoords = coords;
    }

    public List<NaviLatLng> getCoords() {
        return mCoords;
    }
}
