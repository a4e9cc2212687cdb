// Stand-in for the AMap navigation SDK (native, ARM only): progress along the route.
package com.amap.api.navi.model;

public class NaviInfo {
    private final int mCurStep;
    private final int mCurLink;
    private final int mPathRetainDistance;
    private final int mPathRetainTime;

    /**
     * @param pathRetainDistance metres left
     * @param pathRetainTime     seconds left
     */
    public NaviInfo(int curStep, int curLink, int pathRetainDistance, int pathRetainTime) {
        mCurStep = curStep;
        mCurLink = curLink;
        mPathRetainDistance = pathRetainDistance;
        mPathRetainTime = pathRetainTime;
    }

    public int getCurStep() {
        return mCurStep;
    }

    public int getCurLink() {
        return mCurLink;
    }

    public int getPathRetainDistance() {
        return mPathRetainDistance;
    }

    public int getPathRetainTime() {
        return mPathRetainTime;
    }
}
