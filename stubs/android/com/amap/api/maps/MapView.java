// Stand-in for the AMap 3D map SDK (not loadable on a JVM: its MapView needs the SDK's native
// renderer): a plain FrameLayout holding an AMap that keeps what callers put on it.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private final AMap mMap = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return mMap;
    }

    /**
     * Restores the camera saved by onSaveInstanceState, if any.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            float[] camera = savedInstanceState.getFloatArray(KEY_CAMERA);
            double[] target = savedInstanceState.getDoubleArray(KEY_CAMERA + ".target");
            if (camera != null && target != null) {
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(new LatLng(target[0], target[1]), camera[0], camera[1], camera[2])));
            }
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition position = mMap.getCameraPosition();
        outState.putFloatArray(KEY_CAMERA, new float[]{position.zoom, position.tilt, position.bearing});
        outState.putDoubleArray(KEY_CAMERA + ".target", new double[]{position.target.latitude, position.target.longitude});
    }

    public void onDestroy() {
        mMap.clear();
    }
}
