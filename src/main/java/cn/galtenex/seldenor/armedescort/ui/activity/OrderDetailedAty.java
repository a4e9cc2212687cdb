/*
 * Shows the detail screen for one errand order on a map and takes the courier through order
 * statuses 0 (can be grabbed), 1 (going to pickup) and 2 (delivering). onResume asks the presenter
 * for the order; onGetOrderDetailSuccess stores the reply in mPassengerStroke, may open a
 * RedisManager, fills the views and restarts a 30-second status poll. Location broadcasts feed
 * dealLocationData, which queries the route on the first fix. Route results fill the distance and
 * duration labels, and each location update and route result pushes a JSON snapshot to the
 * RedisManager. Geofence broadcasts trigger arrival prompts. A status reply reporting order status
 * 7 with canceller code 0 or 2 opens a blocking cancel dialog.
 */
package cn.galtenex.seldenor.armedescort.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galtenex.seldenor.armedescort.R;
import cn.galtenex.seldenor.armedescort.presenter.OrderDetailedPresenter;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.keepliving.LocationService;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.GetPriceBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.JedisBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerListBean;
import cn.seldenor.apublic.shilibiaojumaster.ui.NavigateActivity;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.BigDecimalUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.GDGeoFenceUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.JsonUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.TTSController;
import cn.seldenor.apublic.shilibiaojumaster.utils.TimeUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.WindowUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.mileageutil.MileageCalculationCoreManager;
import cn.seldenor.apublic.shilibiaojumaster.utils.mileageutil.RedisManager;
import cn.seldenor.apublic.shilibiaojumaster.utils.websocket.WebsocketDataService;
import cn.seldenor.apublic.shilibiaojumaster.widget.CustomPopupWindow;
import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;
import cn.seldenor.thirdlibrary.shilibiaojumaster.router.Router;

import com.amap.api.fence.GeoFence;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */
public class OrderDetailedAty extends BaseActivity<OrderDetailedAty, OrderDetailedPresenter> implements View.OnClickListener {

    /**
     * Bound by findViewById in initView. onCreate calls mMapView.onCreate right after
     * super.onCreate, so the map view must already be bound by then; its other lifecycle calls are
     * forwarded from onResume, onPause, onSaveInstanceState and onDestroy.
     */
    HeadLayout mHlHead;
    MapView mMapView;
    TextView mTvOrderPrice;


    TextView mTvOrderTime;
    TextView mTvSend;
    TextView mTvSendTime;
    TextView mTvSendPrice;
    TextView mTvStart;
    TextView mTvStartAddress;
    TextView mTvEnd;
    TextView mTvEndAddress;
    TextView mTvArticle;
    TextView mTvRemarks;
    ImageView mIvTel;
    ImageView mIvNavigation;
    TextView mTvOrderCancel;
    TextView mTvOrderCommit;
    LinearLayout mLlBtn;
    /**
     * Read from the "orderId" extra in initData, defaulting to 0. onResume skips the detail
     * request while it is 0, and it is also the suffix of the Redis key prefix.
     */
    private int mOrderId;

    /**
     * 定位laitlng
     */
    public double mLocationLat, mLocationLon;
    /**
     * The fields above keep the latest fix and stay 0.0 until a location arrives after the detail
     * has loaded. queryRoute(double, double) treats 0.0/0.0 as "no fix yet" and returns without
     * routing.
     */
    public String mAddress;//位置变化时，当前位置的地址
    /**
     * 地图控制器
     */
    private AMap aMap;
    /**
     * 导航请求码
     */
    private static final int REQUEST_NAVI_ORIGIN = 3;
    /**
     * onActivityResult uses these two codes to choose which endpoint to re-route to when
     * NavigateActivity returns RESULT_OK.
     */
    private static final int REQUEST_NAVI_DESTINATION = 4;
    /**
     * Null until the first detail reply. onClick, dealLocationData and getStatus check it before
     * use, and onGrabOrderSuccess and orderOperation change its order_status locally without
     * waiting for a reload.
     */
    private PassengerListBean.DataBean mPassengerStroke;
    /**
     * Created on the first updateLocationMarker call with type 2, then only moved.
     */
    private Marker mMarker;
    /**
     * Kept while the popup is open so repeated failures reuse it; the close icon sets it to null,
     * so the next failure builds a fresh one.
     */
    private CustomPopupWindow mGrabFailureWindow;
    /**
     * Created at most once per activity, in onGetOrderDetailSuccess and only when the status is 2
     * or lower; destroyed in onDestroy. While it is null, uploadRedisData builds the snapshot but
     * sends nothing.
     */
    private RedisManager mRedisManager;
    /**
     * Reused for every upload; each call overwrites all of its fields.
     */
    private JedisBean mJedisDataBean;
    private Gson mGson;
    //剩余距离duration
    private StringBuilder mDistanceBuilder;
    /**
     * Both builders are emptied at the start of each route result.
     */
    private StringBuilder mDurationBuilder;

    /**
     * 语音合成管理类
     */
    protected TTSController mTtsManager;

    /**
     * The first location handled after the detail loads clears this flag and triggers queryRoute.
     * After that, each updatePassengerInfo call re-queries the route itself.
     */
    private boolean isFirstLocation = true;

    @Override
    protected OrderDetailedPresenter initPresenter() {
        return new OrderDetailedPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Binds every view by id and hides the send-price label. The phone, navigation, cancel and
     * commit controls all go to onClick.
     */
    @Override
    protected void initView() {
        super.initView();
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mMapView = (MapView) findViewById(R.id.map);
        mTvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvSend = (TextView) findViewById(R.id.tv_send);
        mTvSendTime = (TextView) findViewById(R.id.tv_send_time);
        mTvSendPrice = (TextView) findViewById(R.id.tv_send_price);
        mTvStart = (TextView) findViewById(R.id.tv_start);
        mTvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        mTvEnd = (TextView) findViewById(R.id.tv_end);
        mTvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        mTvArticle = (TextView) findViewById(R.id.tv_article);
        mTvRemarks = (TextView) findViewById(R.id.tv_remarks);
        mIvTel = (ImageView) findViewById(R.id.iv_tel);
        mIvNavigation = (ImageView) findViewById(R.id.iv_navigation);
        mTvOrderCancel = (TextView) findViewById(R.id.tv_order_cancel);
        mTvOrderCommit = (TextView) findViewById(R.id.tv_order_commit);
        mLlBtn = (LinearLayout) findViewById(R.id.ll_btn);
        mTvSendPrice.setVisibility(View.GONE);
        mIvTel.setOnClickListener(this);
        mIvNavigation.setOnClickListener(this);
        mTvOrderCancel.setOnClickListener(this);
        mTvOrderCommit.setOnClickListener(this);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as a
     * service or a receiver.
     */
    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, OrderDetailedAty.class);
        intent.putExtra("orderId", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * One receiver handles both background location results and connectivity changes; onDestroy
     * unregisters it.
     */
    private void registerLocationChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocationService.ACTION_LOCATION_IN_BACKGROUND);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mLocationDataReceiver = new LocationDataRecriver();
        registerAppReceiver(mLocationDataReceiver, intentFilter);
    }

    /**
     * From API 33 (TIRAMISU) on, the receiver is registered with RECEIVER_NOT_EXPORTED so other
     * apps' broadcasts are not delivered to it. Older platforms have no such flag and use the
     * plain overload.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Registers with EventBus, so onDestroy must unregister it. The keep-screen-on flag holds
     * while the window is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mMapView.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mTtsManager = TTSController.getInstance(getApplicationContext());
        if (null == mGson) mGson = new Gson();
        // Created before any detail reply can call startTimer, which schedules work on this pool.
        executorService = new ScheduledThreadPoolExecutor(5);
    }

    ScheduledThreadPoolExecutor executorService;
    ScheduledFuture scheduledFuture;

    /**
     * Cancels any earlier poll without interrupting it, then runs getStatus at once and every 30
     * seconds after. Because each detail reply calls this, every reload in onResume restarts the
     * cycle and fires an immediate poll. getStatus runs on a pool thread, not the main thread.
     */
    private void startTimer() {
        if (scheduledFuture != null)
            scheduledFuture.cancel(false);
        scheduledFuture = executorService.
                scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        getStatus();
                    }
                }, 0,
                        30, TimeUnit.SECONDS);//每间隔30秒执行一次
    }

    /**
     * Must run before a route query: queryRoute uses aMap, the geofence client and the presenter's
     * navigation, all of which are set up here.
     */
    @Override
    protected void initData() {
        super.initData();
        if (aMap == null)
            aMap = mMapView.getMap();
        WindowUtil.keepScreenOn(this, true);
        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        registerLocationChangeReceiver();
        mGeoFenceReceiver = new GeoFenceBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(GDGeoFenceUtil.GEOFENCE_BROADCAST_ACTION);
        filter.addAction(Constant.ACTION_EXPRESSNUS_CONTINUE);
        filter.addAction(Constant.WEBSOCKETONE);
        registerAppReceiver(mGeoFenceReceiver, filter);//地理围栏广播
        // The geofence client must exist before queryRoute adds pickup or destination fences.
        GDGeoFenceUtil.getInstance().initGeoFenceClient(getApplicationContext());
        mPresenter.initMapNavi();
        mPresenter.initTts();
        mPresenter.initRouteSearch();
        mOrderId = getIntent().getIntExtra("orderId", 0);
        if (!checkGPS()) {
        }
    }


    /**
     * Each return to this screen, for example from CancelAty or VerificationOrderAty, reloads the
     * order so the buttons and labels match the server's status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        if (mOrderId != 0)
            mPresenter.getOrderDetail(mOrderId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Tears down what onCreate and initData set up: the poll, the Redis connection, the EventBus
     * registration and both receivers. Each receiver is unregistered only if initData created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // cancel(true) also interrupts a getStatus run that is in progress.
        if (scheduledFuture != null)
            scheduledFuture.cancel(true);
        if (null != mRedisManager) {
            mRedisManager.destroy();
            mRedisManager = null;
        }
        EventBus.getDefault().unregister(this);
        if (mGeoFenceReceiver != null)
            unregisterReceiver(mGeoFenceReceiver);//地理围栏广播
        if (mLocationDataReceiver != null)
            unregisterReceiver(mLocationDataReceiver);
        mJedisDataBean = null;
    }

    public AMap getMap() {
        return aMap;
    }

    /**
     * The action depends on the current order status; a status with no branch does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Until the detail reply has arrived only cancelling can act, as it needs just the id.
        if (mPassengerStroke == null && id != R.id.tv_order_cancel) {
            return;
        }
        // At status 1 the call goes to the sender's number, at status 2 to the recipient's.
        if (id == R.id.iv_tel) {
            if (mPassengerStroke.getOrder_status() == 1) {
                callMobile(mPassengerStroke.getAddresser_mobile(), 1);
            } else if (mPassengerStroke.getOrder_status() == 2) {
                callMobile(mPassengerStroke.getRecipients_mobile(), 1);
            }
        } else if (id == R.id.iv_navigation) {
            toDefaultNavigation();
        } else if (id == R.id.tv_order_cancel) {
            CancelAty.actionStart(this, mOrderId);
        } else if (id == R.id.tv_order_commit) {
            // Status 0 grabs the order, status 1 reports pickup through orderOperation with code
            // 1, and status 2 opens the delivery verification screen.
            if (mPassengerStroke.getOrder_status() == 0) {
                mPresenter.grabOrder(mPassengerStroke.getId());
            } else if (mPassengerStroke.getOrder_status() == 1) {
                mPresenter.orderOperation(mPassengerStroke.getId(), 1);
            } else if (mPassengerStroke.getOrder_status() == 2) {
                VerificationOrderAty.actionStart(this, mPassengerStroke.getId());
            }
        }
    }

    /**
     * Stops the cancel dialog from stacking when the same cancellation arrives more than once,
     * through EventBus and the websocket broadcast or across repeated polls. It is reset when the
     * user confirms the dialog.
     */
    boolean isCancelshow = false;

    /**
     * Handles status replies posted on EventBus as JSON strings: it reads the "data" object and
     * that object's "method", and acts only on "isReceiving_Errand". GeoFenceBroadcastReceiver
     * repeats the same check for the websocket broadcast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(String jsonstr) {
        String data = JsonUtils.getFieldValue(jsonstr, "data");
        String method = JsonUtils.getFieldValue(data, "method");
        if ("isReceiving_Errand".equals(method)) {
            hideLoading();
            if (data != null) {
                // "status" comes from the outer JSON, while "order_status" and "who_cancel_order"
                // come from the inner data object. Each is parsed with Integer.parseInt.
                int status = Integer.parseInt(JsonUtils.getFieldValue(jsonstr, "status"));
                if (status == Constant.STATUS_SUCCESS) {
                    int order_status = Integer.parseInt(JsonUtils.getFieldValue(data, "order_status"));
                    int who_cancel_order = Integer.parseInt(JsonUtils.getFieldValue(data, "who_cancel_order"));
                    // Example: order_status 7, who_cancel_order 2 and no dialog showing leads to a
                    // spoken tip and the dialog. who_cancel_order 1, or any other order status,
                    // leads to nothing.
                    if (order_status == 7 && !isCancelshow && (who_cancel_order == 0 || who_cancel_order == 2)) {
                        isCancelshow = true;
                        mTtsManager.startSpeaking(getString(R.string.passenger_cancel_order_tip3));
                        showCancelOrderTip(getString(R.string.passenger_cancel_order_tip2));
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the courier must press confirm,
     * which leaves this order's screens.
     */
    private void showCancelOrderTip(String tip) {
        final View vDialog = View.inflate(OrderDetailedAty.this, R.layout.dialog_passenger_cancel_order, null);
        // The dialog is built on whichever activity ActivityController reports as current, so it
        // appears even if another screen is on top.
        final android.support.v7.app.AlertDialog cancelDialog = new android.support.v7.app.AlertDialog.Builder(ActivityController.getCurrActivity())
                .setView(vDialog)
                .setCancelable(false)
                .create();
        vDialog.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                // If the main activity is in the stack, every other activity is finished.
                // Otherwise all are finished and the main activity is started again through the
                // router.
                if (ActivityController.hasAdded(Constant.TAG_APP_MAINACTIVITY)) {
                    ActivityController.finishIgnoreTag(Constant.TAG_APP_MAINACTIVITY);
                } else {
                    ActivityController.getAppManager().finishAll();
                    Intent intent = (Intent) Router.invoke(getBaseContext(), "activity://app.MainActivity");
                    startActivity(intent);
                }
                isCancelshow = false;
            }
        });
        // An empty tip keeps the layout's own description text.
        if (!TextUtils.isEmpty(tip))
            ((TextView) vDialog.findViewById(R.id.tv_desc)).setText(tip);
        cancelDialog.show();
    }

    /**
     * 路线规划成功回调
     *
     * @param distance
     */
    public void onDriveRouteSearchedSuccess(float distance, int duration) {
        // Formats the route as text; distance is compared against 1000 and duration is divided by
        // 60. Example: 2500 is the quotient 2500 / 1000 followed by the kilometer string, and 640
        // stays in meters. A duration of 125 becomes "2" plus the minute string, and 45 stays as
        // "45" plus the seconds string.
        if (null == mDistanceBuilder)
            mDistanceBuilder = new StringBuilder();
        if (null == mDurationBuilder)
            mDurationBuilder = new StringBuilder();
        mDistanceBuilder.delete(0, mDistanceBuilder.length());
        mDurationBuilder.delete(0, mDurationBuilder.length());
        String mdistance;
        // Only distances of 1000 or more are converted, so values below that keep their float form
        // with the meter suffix.
        if (distance >= 1000) {
            mdistance = BigDecimalUtil.div(distance, 1000.0F) + getString(R.string.kilometer);
        } else {
            mdistance = distance + getString(R.string.mi);//m
        }
        String mduration;
        // Integer division truncates, so 119 seconds shows as 1 minute.
        int min = duration / 60;
        if (min > 0) {
            mduration = min + getString(R.string.minute);//分
        } else {
            mduration = duration + getString(R.string.miao);//秒
        }
        // Saved so that location-driven uploads between route results send the last known text.
        this.mdistance = mdistance;
        this.mduration = mduration;
        // At status 1 the labels describe the trip to the pickup point, at status 2 the trip to
        // the destination; at status 0 they keep the price and total distance from
        // updatePassengerInfo.
        if (mPassengerStroke.getOrder_status() == 1) {
            mTvOrderPrice.setText(SpannableUtil.changePartText(this, 3,
                    R.color.app_color, 16, mdistance + "\n" + getString(R.string.departure_from_pickup_point), new String[]{mdistance}));
            mTvOrderTime.setText(SpannableUtil.changePartText(this, 3,
                    R.color.gray_333, 16, mduration + "\n" + getString(R.string.requested_time_of_service2), new String[]{mduration}));
        } else if (mPassengerStroke.getOrder_status() == 2) {//2

            mTvOrderPrice.setText(SpannableUtil.changePartText(this, 3,
                    R.color.app_color, 16, mdistance + "\n" + getString(R.string.distance_from_destination), new String[]{mdistance}));
            mTvOrderTime.setText(SpannableUtil.changePartText(this, 3,
                    R.color.gray_333, 16, mduration + "\n" + getString(R.string.time_of_departure), new String[]{mduration}));
        }
        // Each new route result is pushed at once, along with the current coordinates.
        uploadRedisData();
    }

    private LocationDataRecriver mLocationDataReceiver;
    private GeoFenceBroadcastReceiver mGeoFenceReceiver;

    /**
     * Locations are ignored until the order detail has arrived, because routing and status checks
     * need mPassengerStroke.
     */
    private void dealLocationData(AMapLocation aMapLocation) {
        if (mPassengerStroke != null) {
            mLocationLat = aMapLocation.getLatitude();//获取纬度
            mLocationLon = aMapLocation.getLongitude();//获取经度
            this.mAddress = aMapLocation.getAddress();//地址
            // Only the first fix starts routing here; later routing comes from updatePassengerInfo
            // and navigation results.
            if (isFirstLocation) {
                isFirstLocation = false;
                queryRoute();
            }
            uploadRedisData();
        }
    }

    /**
     * Registered in registerLocationChangeReceiver. The location comes in the "result" extra.
     */
    private class LocationDataRecriver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocationService.ACTION_LOCATION_IN_BACKGROUND.equals(intent.getAction())) {
                AMapLocation aMapLocation = intent.getParcelableExtra("result");
                dealLocationData(aMapLocation);
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (MileageCalculationCoreManager.dealNetwork()) {
                    mPresenter.getOrderDetail(mOrderId);
                }
            }
        }
    }

    /**
     * 开始移动/定位更新
     *
     * @param latLng 新的laitng
     * @param type   1-取消定位，2-开始定位
     */
    public void onNaviGPSLocationChange(LatLng latLng, int type) {
        // Always passes type 2, so the courier marker is created on the first call and moved on
        // later ones.
        updateLocationMarker(latLng, 2);
    }

    /**
     * Places the courier marker and centres the camera on it at zoom 15 with no tilt or bearing,
     * then animates to the same point.
     */
    private void updateLocationMarker(LatLng latLng, int type) {
        if (mMarker == null) {
            //实例化
            MarkerOptions markerOption = new MarkerOptions();
            // With no marker yet, only type 2 creates one. Type 1 adds nothing, but the camera
            // still moves.
            if (type == 2) {
                markerOption.position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_courier));
                //添加到地图
                mMarker = aMap.addMarker(markerOption);
            }
        } else {
            // Type 1 stops navigation and removes the existing marker, yet the marker object is
            // kept and repositioned.
            if (type == 1) {
                mPresenter.destoryNavi();
                mMarker.remove();
            }
            mMarker.setPosition(latLng);
        }
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15, 0, 0)));
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    /**
     * Routes from the last stored fix; with no fix yet the overload below returns at once.
     */
    public void queryRoute() {
        queryRoute(mLocationLat, mLocationLon);
    }

    /**
     * 路线查询
     *
     * @param fromLatitude  -连续定位的纬度
     * @param fromLongitude -连续定位的经度
     */
    public void queryRoute(double fromLatitude, double fromLongitude) {
        // 0.0/0.0 is taken as "no location yet"; an exact zero fix is treated the same way.
        if (fromLatitude == 0.0 && fromLongitude == 0.0) {
            return;
        }
        // Any running navigation is stopped before a new route or fence is set up.
        mPresenter.destoryNavi();
        // At status 0 the route runs from the pickup point to the destination, not from the
        // courier. This previews the whole delivery.
        if (mPassengerStroke.getOrder_status() == 0) {
            double toLatitude = mPassengerStroke.getOrigin_lat();
            double toLongitude = mPassengerStroke.getOrigin_lon();
            double destinationLatitude = Double.parseDouble(mPassengerStroke.getDestination_lat());
            double destinationLongitude = Double.parseDouble(mPassengerStroke.getDestination_lon());
            mPresenter.RouteSearch(toLatitude, toLongitude, destinationLatitude, destinationLongitude);
        } else if (mPassengerStroke.getOrder_status() == 1) {
            mPresenter.initMapNavi();
            double toLatitude = mPassengerStroke.getOrigin_lat();
            double toLongitude = mPassengerStroke.getOrigin_lon();
            // Fence ids are the order id with "0" for pickup or "1" for destination, e.g. order 57
            // gives "570" and "571". Removing before adding keeps repeated queries from stacking
            // fences. Each fence has radius 100.
            GDGeoFenceUtil.getInstance().removeGeoFence(mPassengerStroke.getId() + "0");
            GDGeoFenceUtil.getInstance().addGeoFence(toLatitude, toLongitude, 100, mPassengerStroke.getId() + "0");
            mPresenter.queryRoute(fromLatitude, fromLongitude, toLatitude, toLongitude);
        } else if (mPassengerStroke.getOrder_status() == 2) {
            mPresenter.initMapNavi();
            double toLatitude = Double.parseDouble(mPassengerStroke.getDestination_lat());
            double toLongitude = Double.parseDouble(mPassengerStroke.getDestination_lon());
            // Entering delivery clears both fences and then adds only the destination fence.
            GDGeoFenceUtil.getInstance().removeGeoFence(mPassengerStroke.getId() + "0");
            GDGeoFenceUtil.getInstance().removeGeoFence(mPassengerStroke.getId() + "1");
            GDGeoFenceUtil.getInstance().addGeoFence(toLatitude, toLongitude, 100, mPassengerStroke.getId() + "1");
            mPresenter.queryRoute(fromLatitude, fromLongitude, toLatitude, toLongitude);
        }
    }

    /**
     * 导航
     */
    public void toDefaultNavigation() {
        // Launches NavigateActivity from the last fix, with mode 1 and REQUEST_NAVI_ORIGIN for the
        // pickup, or mode 2 and REQUEST_NAVI_DESTINATION for the destination. At status 0 it only
        // stops navigation.
        mPresenter.destoryNavi();
        if (mPassengerStroke.getOrder_status() == 1) {
            NavigateActivity.actionStart(this, mLocationLat, mLocationLon,
                    mPassengerStroke.getOrigin_lat(),
                    mPassengerStroke.getOrigin_lon(),
                    1, REQUEST_NAVI_ORIGIN);
        } else if (mPassengerStroke.getOrder_status() == 2) {
            NavigateActivity.actionStart(this, mLocationLat, mLocationLon,
                    Double.parseDouble(mPassengerStroke.getDestination_lat()),
                    Double.parseDouble(mPassengerStroke.getDestination_lon()),
                    2, REQUEST_NAVI_DESTINATION);
        }
    }

    /**
     * 订单详信息
     *
     * @param detailPassengerStroke
     */
    public void onGetOrderDetailSuccess(PassengerListBean.DataBean detailPassengerStroke) {
        // A null reply leaves the screen and the poll unchanged.
        if (detailPassengerStroke != null) {
            this.mPassengerStroke = detailPassengerStroke;
            // The Redis connection is prepared only for statuses 0 to 2. The port string is parsed
            // only when it is all digits and otherwise stays 0.
            if (this.mPassengerStroke.getOrder_status() <= 2) {
                //redis设置
                String hostString = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_HOST, "");
                String portString = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_PORT, "");
                int port = 0;
                if (!TextUtils.isEmpty(portString) && TextUtils.isDigitsOnly(portString)) {
                    port = Integer.parseInt(portString);
                }
                String password = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_PASSWORD, "");
                String perfix = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_PERFIX, "");
                // The key prefix is the stored prefix followed by "errand_stroke_location_" and
                // the order id. For example, stored prefix "p_" and order 57 give
                // "p_errand_stroke_location_57".
                perfix += "errand_stroke_location_" + mOrderId;
                if (mRedisManager == null)
                    mRedisManager = new RedisManager(this, hostString, port, password, 3, perfix);
            }
            // Views are refreshed before the timer restarts, so the immediate first poll runs
            // against the new data.
            updatePassengerInfo();
            startTimer();
        }

    }

    private void uploadRedisData() {
        // Sends a list holding one JSON snapshot: city code and address from preferences, the last
        // fix, and the last route text.
        ArrayList<String> jedisDatas = new ArrayList<>();
        if (mJedisDataBean == null) {
            mJedisDataBean = new JedisBean();
        }
        mJedisDataBean.setCityCode((String) SPUtils.get(this, Constant.SP_CITY_CODE, ""));
        mJedisDataBean.setLat(mLocationLat);
        mJedisDataBean.setLon(mLocationLon);
        mJedisDataBean.setAddress((String) SPUtils.get(this, Constant.SP_ADDRESS, ""));
        mJedisDataBean.setTvDistance(mdistance);
        mJedisDataBean.setTvDuration(mduration);
        // Milliseconds divided by 1000 gives Unix seconds, e.g. 1234567890123 ms becomes
        // "1234567890".
        mJedisDataBean.setTimestamp(Long.toString(System.currentTimeMillis() / 1000));//unix时间戳
        jedisDatas.add(mGson.toJson(mJedisDataBean));
        // 订单状态大于2时未创建redis连接
        if (mRedisManager != null)
            mRedisManager.upload(jedisDatas);

    }

    /**
     * 更新乘客信息
     */
    private void updatePassengerInfo() {
        // Sets the title, the visible buttons and the time line for each status. It then fills the
        // fields common to all statuses and re-routes if a fix is already known.
        if (mPassengerStroke.getOrder_status() == 0) {
            mHlHead.setTitle(getString(R.string.the_order_details));
            mTvOrderCancel.setVisibility(View.GONE);
            mTvOrderCommit.setVisibility(View.VISIBLE);
            mTvOrderCommit.setText(getString(R.string.grab_order_right_now));
            // is_appointment 0 shows the take/send time followed by the delivery text. Any other
            // value adds the appointment prefix. Only the time part is highlighted.
            if (mPassengerStroke.getIs_appointment() == 0) {
                mTvSendTime.setText(
                        SpannableUtil.changePartText(this, 1,
                                R.color.app_color,
                                (TimeUtil.getTakeTime(mPassengerStroke.getTake_send_time()) + getString(R.string.delivery)),
                                new String[]{TimeUtil.getTakeTime(mPassengerStroke.getTake_send_time())}
                        )
                );
            } else {
                mTvSendTime.setText(
                        SpannableUtil.changePartText(this, 1,
                                R.color.app_color,
                                (getString(R.string.appointment) + TimeUtil.getTakeTime(mPassengerStroke.getTake_send_time())
                                        + getString(R.string.delivery)),
                                new String[]{TimeUtil.getTakeTime(mPassengerStroke.getTake_send_time())}
                        )
                );
            }
        } else if (mPassengerStroke.getOrder_status() == 1) {
            mHlHead.setTitle(getString(R.string.in_the_pickup));
            mTvOrderCancel.setVisibility(View.VISIBLE);
            mTvOrderCommit.setVisibility(View.VISIBLE);
            mTvOrderCommit.setText(getString(R.string.have_to_take_goods));
            if (mPassengerStroke.getIs_appointment() == 0) {
                mTvSendTime.setText(
                        SpannableUtil.changePartText(this, 1,
                                R.color.app_color,
                                (TimeUtil.getTakeTime(mPassengerStroke.getTake_send_time()) + getString(R.string.delivery)),
                                new String[]{TimeUtil.getTakeTime(mPassengerStroke.getTake_send_time())}
                        )
                );
            } else {
                mTvSendTime.setText(
                        SpannableUtil.changePartText(this, 1,
                                R.color.app_color,
                                (getString(R.string.appointment) + TimeUtil.getTakeTime(mPassengerStroke.getTake_send_time())
                                        + getString(R.string.delivery)),
                                new String[]{TimeUtil.getTakeTime(mPassengerStroke.getTake_send_time())}
                        )
                );
            }
        } else if (mPassengerStroke.getOrder_status() == 2) {
            // During delivery the time line uses the estimated delivery time instead of the
            // take/send time.
            mHlHead.setTitle(getString(R.string.in_the_delivery));
            mTvOrderCancel.setVisibility(View.GONE);
            mTvOrderCommit.setVisibility(View.VISIBLE);
            mTvOrderCommit.setText(getString(R.string.i_have_arrived));
            mTvSendTime.setText(
                    SpannableUtil.changePartText(this, 1,
                            R.color.app_color,
                            (getString(R.string.about) + TimeUtil.getTakeTime(mPassengerStroke.getEstimate_delivery_time())
                                    + getString(R.string.delivery)),
                            new String[]{TimeUtil.getTakeTime(mPassengerStroke.getEstimate_delivery_time())}
                    )
            );
        }

        // Only status 0 shows price and total distance here; later statuses leave these labels for
        // onDriveRouteSearchedSuccess.
        if (mPassengerStroke.getOrder_status() == 0) {
            mTvOrderPrice.setText(SpannableUtil.changePartText(this, 3,
                    R.color.app_color, 16, "¥" + mPassengerStroke.getOffer_price() + "\n" + getString(R.string.this_single_income), new String[]{"¥" + mPassengerStroke.getOffer_price()}));
            String totalDistance;
            // Distances of 1000 or more are divided by 1000 and get "km"; smaller ones keep their
            // value with "m". saveTwoPointNumber formats both.
            if (mPassengerStroke.getOffer_distance() >= 1000) {
                totalDistance = StringUtils.saveTwoPointNumber(BigDecimalUtil.div(mPassengerStroke.getOffer_distance(), 1000.0F)) + "km";
            } else {
                totalDistance = StringUtils.saveTwoPointNumber(mPassengerStroke.getOffer_distance()) + "m";
            }
            mTvOrderTime.setText(SpannableUtil.changePartText(this, 3,
                    R.color.gray_333, 16, totalDistance + "\n" + getString(R.string.total_distance), new String[]{totalDistance}));

            mLlBtn.setVisibility(View.GONE);
        } else {
            // The button bar is hidden at status 0, which leaves the grab action in
            // mTvOrderCommit.
            mLlBtn.setVisibility(View.VISIBLE);
        }
        // order_type 1 shows the send label; every other value shows the take label.
        mTvSend.setText(mPassengerStroke.getOrder_type() == 1 ? getString(R.string.help_me_to_send) : getString(R.string.help_me_to_take));
        mTvStart.setText(mPassengerStroke.getOrigin_address());
        String pickupDistance;
        if (mPassengerStroke.getPickup_distance() >= 1000.0) {
            pickupDistance = StringUtils.saveTwoPointNumber(BigDecimalUtil.div(mPassengerStroke.getPickup_distance(), 1000.0)) + "km";
        } else {
            pickupDistance = StringUtils.saveTwoPointNumber(mPassengerStroke.getPickup_distance()) + "m";
        }
        // The distance to the pickup point is appended only when grabbing; afterwards the route
        // labels carry live distance.
        if (mPassengerStroke.getOrder_status() == 0)
            mTvStartAddress.setText(mPassengerStroke.getOrigin_address_info() + "   " + getString(R.string.distance) + pickupDistance);
        else
            mTvStartAddress.setText(mPassengerStroke.getOrigin_address_info());
        mTvEnd.setText(mPassengerStroke.getDestination_address());
        String destinationDistance;
        if (mPassengerStroke.getOffer_distance() >= 1000) {
            destinationDistance = StringUtils.saveTwoPointNumber(BigDecimalUtil.div(mPassengerStroke.getOffer_distance(), 1000.0F)) + "km";
        } else {
            destinationDistance = StringUtils.saveTwoPointNumber(mPassengerStroke.getOffer_distance()) + "m";
        }
        mTvEndAddress.setText(mPassengerStroke.getDestination_address_info() + "   " + getString(R.string.total) + destinationDistance);
        mTvArticle.setText(mPassengerStroke.getItem_type() + "   " + mPassengerStroke.getItem_value() + getString(R.string.rmb_yuan) + "   " + getString(R.string.about) + mPassengerStroke.getWeight() + getString(R.string.kilogram));
        mTvRemarks.setVisibility(StringUtils.isEmpty(mPassengerStroke.getRemarks()) ? View.GONE : View.VISIBLE);
        mTvRemarks.setText(StringUtils.isEmpty(mPassengerStroke.getRemarks()) ? "" : mPassengerStroke.getRemarks());
        // A cleared flag means a location has already been handled, so the route matching the new
        // status is queried now.
        if (!isFirstLocation)
            queryRoute();
    }

    /**
     * Moves the order to status 1 locally and re-renders; with a known fix this also routes to the
     * pickup and sets its fence.
     */
    public void onGrabOrderSuccess(int order_id) {
        mPassengerStroke.setOrder_status(1);
        updatePassengerInfo();
    }

    /**
     * 显示抢单失败提示框
     *
     * @param msg 提示消息
     */
    public void onGrabOrderFailure(String msg) {
        // A popup that is still open is reused, and only its message is replaced.
        if (mGrabFailureWindow == null) {
            mGrabFailureWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.dialog_eb_grab_order_failure)
                    .setPopGravity(Gravity.CENTER)
                    .create();
            mGrabFailureWindow.getContentView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGrabFailureWindow.dismiss();
                    // Cleared so that the next failure rebuilds the popup.
                    mGrabFailureWindow = null;
                }
            });
        }
        // An empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(msg))
            ((TextView) mGrabFailureWindow.getContentView().findViewById(R.id.tv_error_desc)).setText(msg);
        mGrabFailureWindow.show();
    }

    /**
     * After pickup is reported, a fixed notice is sent through the presenter, the order moves to
     * status 2 locally and the screen re-renders. That re-render re-routes to the destination and
     * swaps the fences.
     */
    public void orderOperation() {
        mPresenter.aboutToArriveDestination("\u53d6\u8d27\u6210\u529f,\u8bf7\u5728\u7ea6\u5b9a\u65f6\u95f4\u5185\u5c06\u8d27\u7269\u9001\u8fbe");
        mPassengerStroke.setOrder_status(2);
        updatePassengerInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When NavigateActivity returns RESULT_OK, navigation is set up again and the route to the
        // same endpoint is re-queried one second later. The Handler is created on the main thread,
        // so the runnable runs there.
        if (requestCode == REQUEST_NAVI_ORIGIN && resultCode == RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.initMapNavi();
                    mPresenter.queryRoute(mLocationLat, mLocationLon,
                            mPassengerStroke.getOrigin_lat(),
                            mPassengerStroke.getOrigin_lon());
                }
            }, 1000);
        } else if (requestCode == REQUEST_NAVI_DESTINATION && resultCode == RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.initMapNavi();
                    mPresenter.queryRoute(mLocationLat, mLocationLon,
                            Double.parseDouble(mPassengerStroke.getDestination_lat()),
                            Double.parseDouble(mPassengerStroke.getDestination_lon()));
                }
            }, 1000);
        }
    }

    /**
     * Posts an "isReceiving_Errand" / "orderstatus" request to WebsocketDataService as an
     * app-internal broadcast. Uid, token and device id come from preferences. The reply comes back
     * through onMainEventBus or the WEBSOCKETONE broadcast.
     */
    private void getStatus() {
        if (mPassengerStroke != null) {
            // Only statuses 0 and 1 are polled. From status 2 on, the timer keeps firing but sends
            // nothing.
            if (mPassengerStroke.getOrder_status() < 2) {
                GetPriceBean bean = new GetPriceBean();
                GetPriceBean.ContentBean contentBean = new GetPriceBean.ContentBean();
                contentBean.setUid((int) SPUtils.get(this, Constant.SP_UID, 0));
                contentBean.setOrder_id(mPassengerStroke.getId());
                contentBean.setToken((String) SPUtils.get(this, Constant.SP_TOKEN, ""));
                bean.setContent(contentBean);
                bean.setDeviceno((String) SPUtils.get(this, "DeviceId", ""));
                bean.setMethod("isReceiving_Errand");
                bean.setType("orderstatus");
                bean.setUid((int) SPUtils.get(this, Constant.SP_UID, 0));
                //执行服务
                Intent intent = new Intent(WebsocketDataService.ACTION_SOCKET_UPDATE);
                // setPackage limits the broadcast to receivers in this app's package.
                intent.setPackage(getPackageName());
                intent.putExtra(WebsocketDataService.PARAM_UPDATE_BEAN_NAME, bean);
                intent.putExtra(WebsocketDataService.PARAM_SERVICE_TYPE, 2);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Handles geofence events and websocket replies for the actions registered in initData.
     */
    private class GeoFenceBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(GDGeoFenceUtil.GEOFENCE_BROADCAST_ACTION)) {
                Bundle bundle = intent.getExtras();
                int status = bundle.getInt("event");
                String customId = bundle.getString("customId");
                String fenceId = bundle.getString("fenceid");
                GeoFence fence = bundle.getParcelable("fence");
                // Any fence event prompts arrival at the pickup at status 1 or at the destination
                // at status 2. Other statuses get no prompt, but the fence is still removed.
                if (mPassengerStroke.getOrder_status() == 1) {
                    mPresenter.aboutToArriveDestination(getString(R.string.aboutToArriveOrigin));
                } else if (mPassengerStroke.getOrder_status() == 2) {
                    mPresenter.aboutToArriveDestination(getString(R.string.aboutToArriveDestination));
                }
                // Removing the fence that fired makes each arrival prompt play once per fence.
                GDGeoFenceUtil.getInstance().removeGeoFence(fence);
            } else if (intent.getAction().equals(Constant.WEBSOCKETONE)) {
                String jsonstr = intent.getStringExtra("message");
                String data = JsonUtils.getFieldValue(jsonstr, "data");
                String method = JsonUtils.getFieldValue(data, "method");
                if ("isReceiving_Errand".equals(method)) {
                    hideLoading();
                    if (data != null) {
                        // Same parsing and cancel-dialog rule as onMainEventBus; isCancelshow
                        // keeps the two paths from showing two dialogs.
                        int status = Integer.parseInt(JsonUtils.getFieldValue(jsonstr, "status"));
                        if (status == Constant.STATUS_SUCCESS) {
                            int order_status = Integer.parseInt(JsonUtils.getFieldValue(data, "order_status"));
                            int who_cancel_order = Integer.parseInt(JsonUtils.getFieldValue(data, "who_cancel_order"));
                            if (order_status == 7 && !isCancelshow && (who_cancel_order == 0 || who_cancel_order == 2)) {
                                isCancelshow = true;
                                mTtsManager.startSpeaking(getString(R.string.passenger_cancel_order_tip3));
                                showCancelOrderTip(getString(R.string.passenger_cancel_order_tip2));
                            }
                        } else if (status == Constant.STATUS_AUTH_FAILED) {
                            // On an auth failure, the force-offline broadcast names an explicit
                            // receiver component in another package, so only that receiver gets
                            // it.
                            Intent forceOfflineIntent = new Intent(Constant.ACTION_FORCE_OFFLINE);
                            forceOfflineIntent.setComponent(new ComponentName("cn.seldenor.shilibiaojumaster", "cn.seldenor.shilibiaojumaster.receiver.ForceOfflineReceiver"));
                            sendBroadcast(forceOfflineIntent);
                        }
                    }
                }
            }
        }
    }

    public void onCalculateRouteFailure() {

    }

    //剩余距离
    String mdistance = "";
    /**
     * Last formatted route distance and duration, kept with mdistance above. Both are empty until
     * the first route result and are copied into each Redis snapshot.
     */
    String mduration = "";
}
