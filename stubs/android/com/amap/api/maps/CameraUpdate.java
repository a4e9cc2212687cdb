// Stand-in for the AMap 3D map SDK (not loadable on a JVM): a change to the camera, applied by
// AMap.moveCamera/animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /**
     * Returns the camera position after this update is applied to current.
     */
    abstract CameraPosition apply(CameraPosition current);
}
