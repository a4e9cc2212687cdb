// Stand-in for the AMap navigation SDK (native, ARM only): AimLessModeCongestionInfo, only named by the
// AMapNaviListener callbacks.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
