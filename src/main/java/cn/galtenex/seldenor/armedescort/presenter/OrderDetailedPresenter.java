/*
 * Drives the order-detail activity: it loads the order, grabs it, posts order actions, and draws
 * the courier's route. Routes are drawn in two ways. RouteSearch makes a one-shot riding search
 * that paints a polyline with start and end markers. AMapNavi runs a live riding navigation whose
 * listener draws a RouteOverLay, rotates the camera per step and link, and reports remaining
 * distance and time. Call order matters: initRouteSearch before RouteSearch, initMapNavi before
 * queryRoute, and initTts before aboutToArriveDestination. getOrderDetail must have stored
 * mDataBean before the first navigation route succeeds, because the end icon depends on it. detach
 * tears the navigation down.
 */
package cn.galtenex.seldenor.armedescort.presenter;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;

import cn.galtenex.seldenor.armedescort.R;
import cn.galtenex.seldenor.armedescort.ui.activity.OrderDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.GrabOrderBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerListBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.TTSController;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * dess:订单详情
 */
public class OrderDetailedPresenter extends BasePresenter<OrderDetailedAty> {


    /**
     * Created by initRouteSearch; RouteSearch uses it without a null check.
     */
    private RouteSearch mRouteSearch;
    private RouteSearchListener mRouteSearchListener;
    /**
     * Shared navigation instance from AMapNavi.getInstance. It is set to null by destoryNavi,
     * after which queryRoute only clears the point lists.
     */
    private AMapNavi mAMapNavi;
    private OrderDetailAMapNaviListener mNaviListener;

    private NaviLatLng mStartNaviLatlng;
    /**
     * Refilled by queryRoute so it holds just the latest point; only the single NaviLatLng values
     * are passed to calculateRideRoute.
     */
    private List<NaviLatLng> mStartNaviList = new ArrayList<NaviLatLng>();
    private NaviLatLng mEndNaviLatlng;
    private List<NaviLatLng> mEndNaviList = new ArrayList<NaviLatLng>();
    /**
     * Created on the first successful calculation and reused afterwards by swapping its path, so
     * its start and end icons are chosen only once.
     */
    private RouteOverLay mRouteOverLay;
    /**
     * Steps of the current navigation path, indexed by changeBearing; cleared and set to null on
     * detach.
     */
    private List<AMapNaviStep> mNaviSteps;

    /**
     * Last step and link indices seen in onNaviInfoUpdate, used to rotate the camera only when the
     * position moves to a new link.
     */
    private int mCurStepIndex;
    private int mCurLinkIndex;
    /**
     * Set to true after the first successful calculation; no shown code sets it back to false.
     */
    private boolean isFirstRouteSearchSuccess;

    protected TTSController mTtsManager;
    /**
     * Order data cached by getOrderDetail and read when the route overlay is first built.
     */
    PassengerListBean.DataBean mDataBean;

    public void initRouteSearch() {
        mRouteSearch = new RouteSearch(mView.getApplicationContext());
        mRouteSearchListener = new RouteSearchListener();
        mRouteSearch.setRouteSearchListener(mRouteSearchListener);
    }

    /**
     * The listener is registered on the shared instance here and removed again in destoryNavi.
     */
    public void initMapNavi() {
        mAMapNavi = AMapNavi.getInstance(mView.getApplicationContext());
        mNaviListener = new OrderDetailAMapNaviListener();
        mAMapNavi.addAMapNaviListener(mNaviListener);
    }


    public void initTts() {
        mTtsManager = TTSController.getInstance(mView.getApplicationContext());
    }

    //路径规划操作
    public void RouteSearch(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        final LatLonPoint start = new LatLonPoint(startLatitude, startLongitude);
        final LatLonPoint end = new LatLonPoint(endLatitude, endLongitude);
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);

        final RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, RouteSearch.RIDING_DEFAULT);
        mRouteSearch.calculateRideRouteAsyn(query);
    }

    public boolean isFirstRouteSearchSuccess() {
        return isFirstRouteSearchSuccess;
    }

    /**
     * 获取首次定位坐标与司机坐标的行车路径
     *
     * @param startLatitude  纬度
     * @param startLongitude 经度
     * @param endLatitude    纬度
     * @param endLongitude   经度
     */
    public void queryRoute(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {

        // Stops any navigation already running before a new route is requested.
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
        }

        mStartNaviLatlng = new NaviLatLng(startLatitude, startLongitude);
        mEndNaviLatlng = new NaviLatLng(endLatitude, endLongitude);

        // Clearing first keeps each list at exactly one point, however often queryRoute is called.
        mStartNaviList.clear();
        mEndNaviList.clear();
        mStartNaviList.add(mStartNaviLatlng);
        mEndNaviList.add(mEndNaviLatlng);
        if (mAMapNavi != null) {
            // A false return means the calculation was not started, so a toast is shown. A started
            // calculation reports back through the listener's onCalculateRouteSuccess or
            // onCalculateRouteFailure.
            if (!mAMapNavi.calculateRideRoute(mStartNaviLatlng, mEndNaviLatlng)) {
                ToastSingleUtil.showShort(mView.getApplicationContext(), R.string.route_calculation_failed);
            }
        }
    }


    /**
     * Turns the map so that the given link points up. The heading runs from the link's first
     * coordinate to its last. It needs mNaviSteps set, both indices in range, and a link with at
     * least one coordinate.
     */
    private void changeBearing(int curStepIndex, int curLinkIndex) {
        AMapNaviStep step = mNaviSteps.get(curStepIndex);
        AMapNaviLink link = step.getLinks().get(curLinkIndex);
        List<NaviLatLng> coords = link.getCoords();
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeBearing(getRotate(new LatLng(coords.get(0).getLatitude(), coords.get(0).getLongitude()), new LatLng(coords.get(coords.size() - 1).getLatitude(), coords.get(coords.size() - 1).getLongitude())));

        mView.getMap().animateCamera(cameraUpdate);

    }

    private float getRotate(LatLng start, LatLng end) {
        // Heading in degrees from atan2 of the longitude difference over the latitude difference:
        // 0 means north and 90 means east. For example, from (30, 120) to (30, 121) gives atan2(1,
        // 0) = π/2, which is 90; from (30, 120) to (31, 120) gives 0.
        return (float) (Math.atan2((end.longitude - start.longitude), (end.latitude - start.latitude)) / Math.PI * 180);
    }

    /**
     * 语音播报
     *
     * @param content 播报内容
     */
    public void aboutToArriveDestination(String content) {
        // mTtsManager is null until initTts has been called.
        mTtsManager.startSpeaking(content);
    }

    @Override
    public void detach() {
        // Navigation is torn down before the base detach, and the step list is dropped afterwards.
        destoryNavi();
        super.detach();
        if (mNaviSteps != null) {
            mNaviSteps.clear();
            mNaviSteps = null;
        }

    }

    public void destoryNavi() {
        // Calling this again does nothing, because mAMapNavi is already null. The listener is
        // removed before stop and destroy, so those calls produce no callbacks here.
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(mNaviListener);
            mAMapNavi.stopGPS();
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
            mAMapNavi = null;
            mNaviListener = null;
        }
    }

    /**
     * 获取订单详情
     *
     * @param orderId 订单id
     */
    public void getOrderDetail(int orderId) {
        // The activity itself is passed to SPUtils as the Context.
        mView.showLoading();
        Subscription subscribe = ApiModel.getInstance()
                .getPassengerList((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                        (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), orderId)
                .compose(new SchedulerMapTransformer<PassengerListBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PassengerListBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PassengerListBean passengerListBean) {
                        if (passengerListBean.getStatus() == Constant.STATUS_SUCCESS) {
                            // Cached so onCalculateRouteSuccess can pick the end icon from the
                            // order status.
                            mDataBean = passengerListBean.getData();
                            mView.onGetOrderDetailSuccess(passengerListBean.getData());
                        }else {
                            // A failed status shows the server's error_desc as a toast, and the
                            // view still gets onSucceed when the stream completes.
                            ToastSingleUtil.showShort(mView.getApplicationContext(),passengerListBean.getError_desc());
                        }
                    }
                });
        compositeSubscription.add(subscribe);
    }


    /**
     * 行车路径抢单接口
     *
     * @param orderId 订单ID
     */
    public void grabOrder(int orderId) {
        // Same request as the task-list presenter's grabOrder, but completion calls onSucceed on
        // this activity.
        mView.showLoading();

        Subscription subscribe = ApiModel.getInstance()
                .grabOrder((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                        (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), orderId)
                .compose(new SchedulerMapTransformer<GrabOrderBean>(mView))
                .subscribe(new Observer<GrabOrderBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(GrabOrderBean grabOrderBean) {
                        if (grabOrderBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onGrabOrderSuccess(grabOrderBean.getData().getOrder_id());
                        } else {
                            mView.onGrabOrderFailure(grabOrderBean.getError_desc());
                        }
                    }
                });

        compositeSubscription.add(subscribe);
    }

    /**
     * desc 订单行为动作
     *
     * @param orderId   订单id
     * @param operation 行为
     */
    public void orderOperation(int orderId, int operation) {
        mView.showLoading();
        // The final argument is always sent as an empty string.
        Subscription subscribe = ApiModel.getInstance().orderOperation((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), orderId, operation, "")
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The view is told only on success; a failed status produces no message.
                        if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.orderOperation();
                        }
                    }
                });
        compositeSubscription.add(subscribe);
    }

    /**
     * 骑行路径搜索监听回调
     */
    private class RouteSearchListener implements RouteSearch.OnRouteSearchListener {

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {


        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

        }


        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
        }

        /**
         * errorCode is not read; a null result or missing path list ends the callback with the map
         * unchanged.
         */
        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
            // 规划失败时没有结果
            if (rideRouteResult == null || rideRouteResult.getPaths() == null) {
                return;
            }
            List<RidePath> paths = rideRouteResult.getPaths();
            List<LatLng> walkPaths = new ArrayList<LatLng>();
            // Flattens every step polyline of every returned path into one point list, in order.
            for (RidePath path : paths) {
                List<RideStep> steps = path.getSteps();
                for (RideStep rideStep : steps) {
                    List<LatLonPoint> latLonPoints = rideStep.getPolyline();
                    for (LatLonPoint latLonPoint : latLonPoints) {
                        LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        walkPaths.add(latLng);
                    }
                }
            }
            // An empty route also leaves the map as it was, including earlier overlays.
            if (walkPaths.isEmpty()) {
                return;
            }
            // Removes every overlay on the map, not only the ones this listener drew.
            mView.getMap().clear(); // 清理地图上的所有覆盖物
            /* 添加路线 */
            mView.getMap().addPolyline((new PolylineOptions()).addAll(walkPaths).width(20).color(Color.rgb(253, 183, 27)));
            BitmapDescriptor startBitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mView.getResources(), R.mipmap.icon_starting_point));
            BitmapDescriptor endBitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mView.getResources(), R.mipmap.icon_destination_point));

            /* 添加起终点图标 */
            mView.getMap().addMarker(new MarkerOptions().position(walkPaths.get(0)).icon(startBitmap));
            mView.getMap().addMarker(new MarkerOptions().position(walkPaths.get(walkPaths.size() - 1)).icon(endBitmap));
            // The camera moves one second later, zoomed to 3 levels below the maximum, centred on
            // the first point. The handler uses the calling thread's Looper, and the null checks
            // cover a view that goes away during the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mView != null && mView.getMap() != null) {
                        mView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(walkPaths.get(0), mView.getMap().getMaxZoomLevel() - 3));
                    }

                }
            }, 1000);
        }
    }

    /**
     * 导航监听
     */
    private class OrderDetailAMapNaviListener implements AMapNaviListener {

        @Override
        public void onInitNaviFailure() {
            LUtil.e();
        }

        @Override
        public void onStartNavi(int i) {

        }

        @Override
        public void onTrafficStatusUpdate() {

        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
            // Only fixes matched to the navigation path are forwarded, with flag 2; the route
            // start is sent with flag 1 in onCalculateRouteSuccess.
            if (aMapNaviLocation.isMatchNaviPath()) {
                mView.onNaviGPSLocationChange(new LatLng(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude()), 2);
            }

        }

        @Override
        public void onGetNavigationText(int i, String s) {

        }

        @Override
        public void onGetNavigationText(String s) {

        }

        @Override
        public void onEndEmulatorNavi() {

        }

        @Override
        public void onArriveDestination() {

        }

        /**
         * Starts GPS navigation first, then reads the calculated path from the navigator.
         */
        @Override
        public void onCalculateRouteSuccess(final int[] ints) {
            // 开始实时导航
            mAMapNavi.startNavi(AMapNavi.GPSNaviMode);
            //获取路径规划线路，也可以不直接从path获取，可以用路线规划前返回的路线id遍历得到aMapNaviPath
            final AMapNaviPath naviPath = mAMapNavi.getNaviPath();
            // No overlay, camera move or bearing change happens without a path and a view,
            // although navigation has already started.
            if (naviPath == null || mView == null) {
                return;
            }
            mView.onNaviGPSLocationChange(new LatLng(naviPath.getStartPoint().getLatitude(),
                    naviPath.getStartPoint().getLongitude()), 1);


            // On the first success the overlay is built with the courier icon at the start. For
            // the end, order_status 1 gets the starting-point icon and 2 the destination icon; any
            // other status sets no end icon. mDataBean must already be loaded here.
            if (mRouteOverLay == null) {
                //初始化一个路线对象添加到地图上
                mRouteOverLay = new RouteOverLay(mView.getMap(), naviPath, mView);
                mRouteOverLay.setStartPointBitmap(BitmapFactory.decodeResource(mView.getResources(), R.mipmap.icon_courier));
                if (mDataBean.getOrder_status() == 1) {
                    mRouteOverLay.setEndPointBitmap(BitmapFactory.decodeResource(mView.getResources(), R.mipmap.icon_starting_point));
                } else if (mDataBean.getOrder_status() == 2) {
                    mRouteOverLay.setEndPointBitmap(BitmapFactory.decodeResource(mView.getResources(), R.mipmap.icon_destination_point));
                }

            } else {
                // Later successes remove the old drawing and reuse the overlay with the new path,
                // keeping the icons chosen the first time.
                mRouteOverLay.removeFromMap();
                mRouteOverLay.setAMapNaviPath(naviPath);
            }


            mRouteOverLay.addToMap();

            // Same delayed camera move as the ride search, centred on the path's start point.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mView != null && mView.getMap() != null) {
                        mView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(naviPath.getStartPoint().getLatitude(),
                                naviPath.getStartPoint().getLongitude()), mView.getMap().getMaxZoomLevel() - 3));
                    }

                }
            }, 1000);


            // Steps are stored before changeBearing(0, 0), which reads them to face the first link
            // of the route.
            mNaviSteps = naviPath.getSteps();
            changeBearing(0, 0);
            isFirstRouteSearchSuccess = true;
        }

        @Override
        public void onCalculateRouteFailure(int i) {
            LUtil.e("导航算路失败");
            // Failure of a started calculation is passed on to the view.
            mView.onCalculateRouteFailure();
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

        }

        @Override
        public void notifyParallelRoad(int i) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

        }

        @Override
        public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

        }

        @Override
        public void onInitNaviSuccess() {
            LUtil.e();
        }

        @Override
        public void onGpsOpenStatus(boolean b) {

        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviinfo) {
            if (mView != null) {
                // Remaining distance and time are sent on every update. The camera turns only when
                // the step or link index changes: for example, step 2 link 3 then step 2 link 4
                // takes the second branch, and step 3 link 0 takes the first and updates both
                // indices.
                mView.onDriveRouteSearchedSuccess(naviinfo.getPathRetainDistance(), naviinfo.getPathRetainTime());
                if (mCurStepIndex != naviinfo.getCurStep()) {
                    mCurStepIndex = naviinfo.getCurStep();
                    mCurLinkIndex = naviinfo.getCurLink();
                    changeBearing(mCurStepIndex, mCurLinkIndex);
                } else if (mCurLinkIndex != naviinfo.getCurLink()) {
                    mCurLinkIndex = naviinfo.getCurLink();
                    changeBearing(mCurStepIndex, mCurLinkIndex);
                }
            }
        }

        @Override
        public void onReCalculateRouteForYaw() {

        }

        @Override
        public void onReCalculateRouteForTrafficJam() {

        }

        @Override
        public void onArrivedWayPoint(int i) {

        }

        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

        }

        @Override
        public void showCross(AMapNaviCross aMapNaviCross) {

        }

        @Override
        public void hideCross() {

        }

        @Override
        public void showModeCross(AMapModelCross aMapModelCross) {

        }

        @Override
        public void hideModeCross() {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

        }

        @Override
        public void hideLaneInfo() {

        }

        @Override
        public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

        }

        @Override
        public void onPlayRing(int i) {

        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

        }
    }
}
