// Stand-in for the AMap 3D map SDK (not loadable on a JVM): a line kept in its map's line list
// until removed.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> mMapPolylines;
    private final List<LatLng> mPoints;
    private final float mWidth;
    private final int mColor;

    public Polyline(List<Polyline> mapPolylines, PolylineOptions options) {
        mMapPolylines = mapPolylines;
        mPoints = new ArrayList<>(options.getPoints());
        mWidth = options.getWidth();
        mColor = options.getColor();
        mMapPolylines.add(this);
    }

    public void remove() {
        mMapPolylines.remove(this);
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }
}
