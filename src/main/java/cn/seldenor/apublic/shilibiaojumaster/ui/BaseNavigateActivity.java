/*
 * Gives navigation screens a shared lifecycle. onCreate fixes the two endpoints and registers the
 * activity with AMapNavi, later lifecycle calls reach mAMapNaviView only once a subclass has
 * assigned it, and onDestroy undoes the registration. A subclass must call super.onCreate before
 * it uses mStartLatlng, mEndLatlng or mAMapNavi, since all three are null until then. The listener
 * methods are empty bodies that satisfy the two interfaces, so a subclass overrides only the
 * events it handles.
 */
package cn.seldenor.apublic.shilibiaojumaster.ui;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;

/**
 * Base of the navigation screen. It takes the start and end points from the "originLat",
 * "originLng", "destinationLat" and "destinationLng" extras, listens to the shared AMapNavi and
 * forwards the lifecycle to the navigation view that the subclass puts into mAMapNaviView. The
 * subclass starts the route in onInitNaviSuccess / onCalculateRouteSuccess; every other
 * navigation callback does nothing here.
 */
public abstract class BaseNavigateActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {
    /**
     * Null until a subclass assigns it; each forwarding method below checks for null, so a screen
     * without a view still runs.
     */
    protected AMapNaviView mAMapNaviView;
    /**
     * Taken with the application context rather than this activity, because the instance stays
     * alive after this screen is destroyed.
     */
    protected AMapNavi mAMapNavi;
    protected NaviLatLng mStartLatlng;
    protected NaviLatLng mEndLatlng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, so without the four extras both points sit at latitude 0,
        // longitude 0 instead of failing.
        mStartLatlng = new NaviLatLng(getIntent().getDoubleExtra("originLat", 0), getIntent().getDoubleExtra("originLng", 0));
        mEndLatlng = new NaviLatLng(getIntent().getDoubleExtra("destinationLat", 0), getIntent().getDoubleExtra("destinationLng", 0));
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        // Paired with removeAMapNaviListener in onDestroy; without that, the instance would keep
        // calling back into a destroyed activity.
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAMapNaviView != null) {
            mAMapNaviView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAMapNaviView != null) {
            mAMapNaviView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAMapNaviView != null) {
            mAMapNaviView.onSaveInstanceState(outState);
        }
    }

    /**
     * Stops this screen's navigation. The AMapNavi instance is shared with the order screen below,
     * so it is left alive and only this listener is removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is destroyed first, and stopNavi and listener removal run even when no view was
        // set.
        if (mAMapNaviView != null) {
            mAMapNaviView.onDestroy();
        }
        mAMapNavi.stopNavi();
        mAMapNavi.removeAMapNaviListener(this);
    }

    // ---- AMapNaviListener ----

    @Override
    public void onInitNaviFailure() {
    }

    /**
     * The only signal here that the navigator is ready. It does nothing, so no route is calculated
     * unless a subclass overrides it.
     */
    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onGetNavigationText(String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    /**
     * Arrival neither finishes this screen nor stops navigation; that happens only in onDestroy.
     */
    @Override
    public void onArriveDestination() {
    }

    /**
     * Both onCalculateRouteSuccess overloads are empty; a subclass must override whichever one
     * AMapNavi delivers, or a computed route is never started.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ids) {
    }

    /**
     * A failed calculation is ignored here, so the screen shows no route and no message.
     */
    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
    }

    /**
     * Turning GPS off during navigation is not reported to the user by this class.
     */
    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross cross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void notifyParallelRoad(int type) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    @Override
    public void onPlayRing(int type) {
    }

    /**
     * Route notices from AMapNavi are ignored here unless a subclass overrides this.
     */
    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {
    }

    // ---- AMapNaviViewListener ----

    @Override
    public void onNaviViewLoaded() {
    }
}
