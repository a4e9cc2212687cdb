// Stand-in for the AMap navigation SDK (native, ARM only): draws a route on an AMap as a line
// through its coordinates with markers at its start and end.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private final AMap mAMap;
    private AMapNaviPath mAMapNaviPath;
    private Bitmap mStartBitmap;
    private Bitmap mEndBitmap;
    private Polyline mPolyline;
    private Marker mStartMarker;
    private Marker mEndMarker;

    public RouteOverLay(AMap aMap, AMapNaviPath path, Context context) {
        mAMap = aMap;
        mAMapNaviPath = path;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        mStartBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        mEndBitmap = bitmap;
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        mAMapNaviPath = path;
    }

    /**
     * Draws only a plain default polyline through each link coordinate in order, plus a start and
     * an end marker. The AMap SDK instead draws the route with its own textured line and turn
     * arrows.
     */
    public void addToMap() {
        List<LatLng> points = new ArrayList<>();
        for (AMapNaviStep step : mAMapNaviPath.getSteps()) {
            for (AMapNaviLink link : step.getLinks()) {
                for (NaviLatLng coord : link.getCoords()) {
                    points.add(new LatLng(coord.getLatitude(), coord.getLongitude()));
                }
            }
        }
        mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(points));
        MarkerOptions start = new MarkerOptions().position(points.get(0));
        if (mStartBitmap != null) {
            start.icon(BitmapDescriptorFactory.fromBitmap(mStartBitmap));
        }
        mStartMarker = mAMap.addMarker(start);
        MarkerOptions end = new MarkerOptions().position(points.get(points.size() - 1));
        if (mEndBitmap != null) {
            end.icon(BitmapDescriptorFactory.fromBitmap(mEndBitmap));
        }
        mEndMarker = mAMap.addMarker(end);
    }

    public void removeFromMap() {
        if (mPolyline != null) {
            mPolyline.remove();
            mStartMarker.remove();
            mEndMarker.remove();
            mPolyline = null;
        }
    }
}
