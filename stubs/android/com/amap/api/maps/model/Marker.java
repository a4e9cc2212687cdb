// Stand-in for the AMap 3D map SDK (not loadable on a JVM): a marker kept in its map's marker
// list until removed.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> mMapMarkers;
    private LatLng mPosition;
    private BitmapDescriptor mIcon;

    public Marker(List<Marker> mapMarkers, MarkerOptions options) {
        mMapMarkers = mapMarkers;
        mPosition = options.getPosition();
        mIcon = options.getIcon();
        mMapMarkers.add(this);
    }

    public void remove() {
        mMapMarkers.remove(this);
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }
}
