// Stand-in for the AMap navigation SDK (native, ARM only): a calculated route, made of steps.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final List<AMapNaviStep> mSteps;

    public AMapNaviPath(List<AMapNaviStep> steps) {
        mSteps = steps;
    }

    public NaviLatLng getStartPoint() {
        return mSteps.get(0).getLinks().get(0).getCoords().get(0);
    }

    public List<AMapNaviStep> getSteps() {
        return mSteps;
    }
}
