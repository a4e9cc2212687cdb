// Stand-in for the AMap navigation SDK (native, ARM only): TrafficFacilityInfo, only named by an
// AMapNaviListener callback.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
