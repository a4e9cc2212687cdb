/*
 * Drives an order detail map screen: it plans a riding route between two coordinates with the AMap
 * route search, draws the result on the view's map, and loads or reports order state through
 * ApiModel. initRouteSearch must run before RouteSearch, and initTts before
 * aboutToArriveDestination, because each of those methods uses a field the init call creates.
 * RouteSearch only starts the query. The answer arrives asynchronously in the inner listener,
 * which replaces everything on the map with the new route and its two end markers. getOrderDetail
 * and arriveDestination read the stored user id and token, show loading and report the outcome
 * back to the view; a rejected arrival report falls back to getOrderDetail.
 */
package cn.galtenex.seldenor.armedescort.presenter;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;

import cn.galtenex.seldenor.armedescort.R;
import cn.galtenex.seldenor.armedescort.ui.activity.OrderSaoDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerSaoListBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.TTSController;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviStep;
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

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class OrderSaoDetailedPresenter extends BasePresenter<OrderSaoDetailedAty> {
    private RouteSearchListener mRouteSearchListener;
    private RouteSearch mRouteSearch;
    private RouteOverLay mRouteOverLay;
    /**
     * Data of the last order-detail response whose status was success; it stays null until one
     * arrives and is not cleared by later failed responses.
     */
    PassengerSaoListBean.DataBean mDataBean;

    private boolean isFirstRouteSearchSuccess;
    protected TTSController mTtsManager;
    /**
     * 导航步骤的集合
     */
    private List<AMapNaviStep> mNaviSteps;

    private int mCurStepIndex, mCurLinkIndex;

    /**
     * Creates the search client bound to the application context and hooks up the listener;
     * RouteSearch dereferences mRouteSearch, so it fails with a NullPointerException if this has
     * not run first.
     */
    public void initRouteSearch() {
        mRouteSearch = new RouteSearch(mView.getApplicationContext());
        mRouteSearchListener = new RouteSearchListener();
        mRouteSearch.setRouteSearchListener(mRouteSearchListener);
    }


    /**
     * Fetches the shared TTSController instance that aboutToArriveDestination speaks through.
     */
    public void initTts() {
        mTtsManager = TTSController.getInstance(mView.getApplicationContext());
    }

    /**
     * 骑行路径规划
     *
     * @param sLat 起点纬度
     * @param sLng 起点经度
     * @param eLat 终点纬度
     * @param eLng 终点经度
     */
    public void RouteSearch(double sLat, double sLng, double eLat, double eLng) {
        LatLonPoint mStartPoint, mEndPoint;
        mStartPoint = new LatLonPoint(sLat, sLng);
        mEndPoint = new LatLonPoint(eLat, eLng);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        // Riding mode with the default strategy; the query runs asynchronously and its result
        // comes back only through RouteSearchListener.onRideRouteSearched.
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(
                fromAndTo, RouteSearch.RIDING_DEFAULT);
        mRouteSearch.calculateRideRouteAsyn(query);
    }

    @Override
    public void detach() {
        // The base teardown runs first, then the step list is emptied and dropped so no route data
        // stays held after the view detaches.
        super.detach();
        if (mNaviSteps != null) {
            mNaviSteps.clear();
            mNaviSteps = null;
        }
    }

    public boolean isFirstRouteSearchSuccess() {
        return isFirstRouteSearchSuccess;
    }

    /**
     * 地图设置成车头朝上状态
     */
    private void changeBearing(int
                                       curStepIndex, int curLinkIndex) {
        // Takes the first and last coordinate of one link within one navigation step; mNaviSteps
        // must be set and both indices in range, or the get calls throw.
        List<NaviLatLng> coords = mNaviSteps.
                get(curStepIndex)
                .
                        getLinks().
                        get(curLinkIndex)
                .getCoords();
        // Turns the camera so that the direction from the link's first point to its last points up
        // on screen.
        mView.getMap().animateCamera
                (CameraUpdateFactory.changeBearing
                        (getRotate
                                (new LatLng
                                                (coords.get(0)
                                                                .getLatitude
                                                                        (),
                                                        coords.get(0)
                                                                .getLongitude
                                                                        ()),
                                        new LatLng
                                                (coords.get(coords.size() - 1)
                                                                .getLatitude
                                                                        (),
                                                        coords.get(coords.size
                                                                        () - 1)
                                                                .getLongitude
                                                                        ())
                                )
                        ));
    }

    /**
     * 根据两点算取图标转的角度
     */
    private float getRotate
            (LatLng start, LatLng end) {
        // atan2 receives the longitude change first, so the angle is measured from north toward
        // east in degrees: due east (latitude change 0, longitude change 1) gives atan2(1, 0) =
        // 90, due north gives 0, equal changes give 45. Degrees of latitude and longitude are
        // treated as equal lengths.
        return (float) (Math.atan2(end.longitude - start
                .longitude, end
                .latitude - start.latitude) / Math.PI * 180);
    }

    public void aboutToArriveDestination(String endName) {
        // Speaks the given text aloud; mTtsManager is null unless initTts has run.
        mTtsManager.startSpeaking(endName);
    }


    /**
     * 路径规划的回调
     */
    private class RouteSearchListener implements
            RouteSearch.OnRouteSearchListener {

        /**
         * Only riding results are used; the bus, drive and walk callbacks do nothing.
         */
        @Override
        public void onBusRouteSearched(
                BusRouteResult busRouteResult, int rCode) {
        }

        @Override
        public void onDriveRouteSearched(
                DriveRouteResult driveRouteResult, int rCode) {
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(final RideRouteResult rideRouteResult, int rCode) {
            // 规划失败时没有结果
            if (rideRouteResult == null || rideRouteResult.getPaths() == null) {
                return;
            }
            final List<RidePath> paths = rideRouteResult.getPaths();
            final List<LatLng> walkPaths = new ArrayList<>();
            // Flattens every step polyline of every returned path into one point list, so several
            // paths would be drawn as a single joined line.
            for (RidePath ridePath : paths) {
                for (RideStep step : ridePath.getSteps()) {
                    for (LatLonPoint latLonPoint : step.getPolyline()) {
                        walkPaths.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                    }
                }
            }
            // A result with paths but no points draws nothing and leaves the previous map content
            // in place.
            if (walkPaths.isEmpty()) {
                return;
            }
            // Clearing first removes the earlier route and markers so that repeated searches do
            // not stack overlays.
            mView.getMap().clear();
            mView.getMap().addPolyline(new PolylineOptions().addAll(walkPaths).width(20).color(Color.rgb(253, 183, 27)));
            BitmapDescriptor startBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mView.getResources(), R.mipmap.icon_starting_point));
            BitmapDescriptor endBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mView.getResources(), R.mipmap.icon_destination_point));
            // Start marker at the first polyline point, end marker at the last; with a single
            // point both markers land on the same spot.
            mView.getMap().addMarker(new MarkerOptions().position(walkPaths.get(0)).icon(startBitmapDescriptor));
            mView.getMap().addMarker(new MarkerOptions().position(walkPaths.get(walkPaths.size() - 1)).icon(endBitmapDescriptor));

            // new Handler() uses the looper of the thread running this callback; after 1000 ms the
            // camera jumps to the start point at three zoom levels below the map's maximum.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view may have been detached during the one-second delay, hence the null
                    // checks.
                    if (mView != null && mView.getMap() != null)
                        mView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(walkPaths.get(0), mView.getMap().getMaxZoomLevel() - 3));
                }
            }, 1000);
        }
    }

    public void getOrderDetail(int strokeId) {
        mView.showLoading();
        // The user id defaults to 0 and the token to an empty string when neither has been stored.
        compositeSubscription.add(ApiModel.getInstance().getPassengerSaoList((int) SPUtils.get(mView, Constant.SP_UID, 0), (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), strokeId).compose(new SchedulerMapTransformer<PassengerSaoListBean>(mView.getApplicationContext())).subscribe(new Observer<PassengerSaoListBean>() {
            @Override
            public void onCompleted() {
                // Under the RxJava contract this follows onNext, whatever status the response
                // carried, so the loading state ends even when the server rejects the request.
                mView.onSucceed();
            }

            @Override
            public void onError(Throwable e) {
                // Network or mapping errors end here, and onCompleted is then not called, so the
                // view gets exactly one of onSucceed or onError.
                mView.onError();
                e.printStackTrace();
            }

            @Override
            public void onNext(PassengerSaoListBean passengerSaoListBean) {
                // Only a success status updates mDataBean and hands the order list to the view;
                // otherwise the server's error text is toasted and the earlier data stays.
                if (passengerSaoListBean.getStatus() == Constant.STATUS_SUCCESS) {
                    mDataBean = passengerSaoListBean.getData();
                    mView.onGetOrderDetailSuccess(passengerSaoListBean.getData().getOrders());
                } else {
                    ToastSingleUtil.showShort(mView.getApplicationContext(), passengerSaoListBean.getError_desc());
                }
            }
        }));
    }

    public void arriveDestination(final int orderId, double latitude, double longitude, final int strokeId, String address) {
        mView.showLoading();
        // The arrival is reported with the given position and address. strokeId is used only on
        // failure.
        compositeSubscription.add(ApiModel.getInstance().arriveDestination((int) SPUtils.get(mView, Constant.SP_UID, 0), (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), orderId, latitude, longitude, address).compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext())).subscribe(new Observer<BaseBean>() {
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
                if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                    mView.onGetarriveDestinationSuccess();
                } else {
                    // On a non-200 status, the order detail is reloaded for strokeId, and no error
                    // text is shown here.
                    getOrderDetail(strokeId);
                }
            }
        }));
    }
}
