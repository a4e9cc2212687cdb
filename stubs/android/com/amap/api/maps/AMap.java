// Stand-in for the AMap 3D map SDK (not loadable on a JVM): the map of a MapView. Nothing is
// drawn; markers, lines and the camera are kept as set, so they can be inspected.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    private static final float MIN_ZOOM_LEVEL = 3f;
    private static final float MAX_ZOOM_LEVEL = 20f;

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    /** The SDK opens on Beijing at zoom 10. */
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);

    AMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(mMarkers, options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(mPolylines, options);
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.apply(mCameraPosition);
        float zoom = Math.max(MIN_ZOOM_LEVEL, Math.min(MAX_ZOOM_LEVEL, position.zoom));
        mCameraPosition = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
    }

    /**
     * Nothing is drawn, so the animation ends at once in the new position.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Removes every marker and line.
     */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM_LEVEL;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(mMarkers);
    }
}
