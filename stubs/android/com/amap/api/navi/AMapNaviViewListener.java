// Stand-in for the AMap navigation SDK (native, ARM only): callbacks of AMapNaviView.
package com.amap.api.navi;

public interface AMapNaviViewListener {

    /**
     * The view is ready; called on the main looper after AMapNaviView.onCreate.
     */
    void onNaviViewLoaded();
}
