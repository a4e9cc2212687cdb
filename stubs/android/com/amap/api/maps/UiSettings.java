// Stand-in for the AMap 3D map SDK (not loadable on a JVM): the map's control settings, kept as
// set.
package com.amap.api.maps;

public final class UiSettings {
    private int mLogoBottomMargin;
    private boolean mZoomControlsEnabled = true;
    private boolean mTiltGesturesEnabled = true;

    UiSettings() {
    }

    public void setLogoBottomMargin(int margin) {
        mLogoBottomMargin = margin;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGesturesEnabled = enabled;
    }
}
