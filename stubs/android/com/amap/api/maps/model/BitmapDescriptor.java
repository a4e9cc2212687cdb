// Stand-in for the AMap 3D map SDK (not loadable on a JVM): an icon for a marker or a line
// texture, kept as the bitmap or the resource id it was made from.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap mBitmap;
    private final int mResourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        mBitmap = bitmap;
        mResourceId = resourceId;
    }
}
