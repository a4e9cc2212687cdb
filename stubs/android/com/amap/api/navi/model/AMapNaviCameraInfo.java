// Stand-in for the AMap navigation SDK (native, ARM only): AMapNaviCameraInfo, only named by the
// AMapNaviListener callbacks.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
