/*
 * Runs the in-service escort screen for one stroke. It fetches the order for the stroke id in the
 * launch intent, tracks mileage and location through MileageCalculationCoreManager, and draws the
 * travelled track on an AMap map. Once an order is loaded, each location fix starts a background
 * pass that uploads the point, requests a price from the websocket service by broadcast, and reads
 * the stroke's points back from Redis to extend the track. Price replies arrive in
 * OrderBroadcastReceiver and refresh the price and distance texts. Releasing the slide lock shows
 * an arrival popup; confirming it reports arrival through the presenter, whose success callback
 * opens the evaluation screen.
 */
package cn.galtenex.seldenor.armedescort.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galtenex.seldenor.armedescort.R;
import cn.galtenex.seldenor.armedescort.presenter.OrderSaoDetailedPresenter;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.GetPriceBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.JedisBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrdersBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.BigDecimalUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.JsonUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.TTSController;
import cn.seldenor.apublic.shilibiaojumaster.utils.WindowUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.mileageutil.MileageCalculationCoreManager;
import cn.seldenor.apublic.shilibiaojumaster.utils.mileageutil.OnMileageInfoListener;
import cn.seldenor.apublic.shilibiaojumaster.utils.websocket.WebsocketDataService;
import cn.seldenor.apublic.shilibiaojumaster.widget.CustomPopupWindow;
import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;
import cn.seldenor.apublic.shilibiaojumaster.widget.SlideLockView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import redis.clients.jedis.Jedis;

/**
 * Description : 服务窗口 - 服务中
 *
 */

public class OrderSaoDetailedAty extends BaseActivity<OrderSaoDetailedAty, OrderSaoDetailedPresenter> implements OnMileageInfoListener{

    /**
     * Taken from mMapView in initData; the markers, polylines, smooth-move marker and camera moves
     * below all go through it.
     */
    private AMap aMap;
    HeadLayout mHlHead;
    MapView mMapView;
    TextView mTvOrderPrice;
    TextView mTvOrderTime;
    FrameLayout mFlSlv;
    SlideLockView mTvArriveDestination;
    TextView mTvArriveDestinationtxt;

    //跟踪记录
    private float mRecordDistance;

    /**
     * Created in initData and released in onDestroy. This activity is its OnMileageInfoListener,
     * so location, mileage and trace callbacks come from it, and onGetOrderDetailSuccess tells it
     * which order to save points for and which Redis key to upload them to.
     */
    private MileageCalculationCoreManager mCoreUtil;
    private Marker mMarkerStart;
    private OrdersBean mPassengerStroke;
    private List<OrdersBean> mPassengerStrokeList;
    private int strokeId;
    protected TTSController mTtsManager;
    public double mLocationLat;
    public double mLocationLon;
    private Gson mGson;
    private Marker mMarkerEnd;
    private CustomPopupWindow mDestinationWindow;
    /**
     * Opened lazily inside uploadAndDrawTrace from the Redis host, port and password kept in
     * shared preferences, and only used there.
     */
    private Jedis mJedis;
    private OrderBroadcastReceiver mOrderReceiver;
    GeocodeSearch geocoderSearch;
    /**
     * POI name of the latest handled fix; when it is empty, releasing the slider falls back to
     * reverse geocoding the current position.
     */
    public String mPoiName;
    /**
     * Last track point reached so far; uploadAndDrawTrace and movePoint both set it.
     */
    LatLng endpoints;
    /**
     * Car marker animated along each batch of newly read track points.
     */
    SmoothMoveMarker smoothMarker;

    @Override
    protected OrderSaoDetailedPresenter initPresenter() {
        return new OrderSaoDetailedPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail_sao;
    }

    /**
     * 开始
     *
     * @param context
     * @param strokeid
     */
    public static void actionStart(Context context, int strokeid) {
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity. A
        // strokeid of 0 makes onResume skip the order fetch.
        Intent intent = new Intent(context, OrderSaoDetailedAty.class);
        intent.putExtra("strokeId",strokeid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }



    private boolean isFirstLocation = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //在activity执行onCreate时执行mMapView.onCreate()，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        // Speech output, used when the order ends.
        mTtsManager = TTSController.getInstance(getApplicationContext());
        if(mGson ==null){
            mGson = new Gson();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mMapView = (MapView) findViewById(R.id.map);
        mTvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mFlSlv = (FrameLayout) findViewById(R.id.fl_slv1);
        mTvArriveDestination = (SlideLockView) findViewById(R.id.tv_arrive_end_location);
        mTvArriveDestinationtxt = (TextView) findViewById(R.id.tv_arrive_end_text);
        // On release the end marker is placed at the latest fix and a place name is chosen for the
        // arrival popup: the fix's POI name if present, otherwise a reverse-geocoded one. Until a
        // fix has been handled after the order loaded, mLocationLat and mLocationLon are still 0,
        // so the marker and query use 0, 0.
        mTvArriveDestination.setOnReleasedListener(new SlideLockView.OnReleasedListener() {
            @Override
            public void onReleased() {
                updateLocationEndMarker(new LatLng(mLocationLat,mLocationLon));
                if (TextUtils.isEmpty(mPoiName)) {
                    // A new GeocodeSearch is created on each release that needs one.
                    geocoderSearch = new GeocodeSearch(OrderSaoDetailedAty.this);
                    LatLonPoint point = new LatLonPoint(mLocationLat, mLocationLon);

                    // 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                    RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
                    // 设置查询结果的监听
                    geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                            // 1000 is the AMap success code. On any other code the popup never
                            // opens, and the slider is not reset here. With no POI nearby the
                            // formatted address is the title.
                            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                                String title = result.getRegeocodeAddress().getPois().isEmpty() ? result.getRegeocodeAddress().getFormatAddress()
                                        : result.getRegeocodeAddress().getPois().get(0).getTitle();
                                LUtil.e("逆地理编码成功---" + title);
                                // mPassengerStroke is set by onGetOrderDetailSuccess; the slider
                                // only yields a real position after that, since fixes are ignored
                                // before it.
                                onOngoingOrder(mPassengerStroke.getOrder_id(),title  );

                            }
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        }
                    });

                    // 设置查询回调给RegeocodeSearch
                    geocoderSearch.getFromLocationAsyn(query);
                } else{
                    // The POI name of the last fix is used directly, so no geocoding request is
                    // made.
                    onOngoingOrder(mPassengerStroke.getOrder_id(), mPoiName);

                }


            }
        });
    }



    @Override
    protected void initData() {
        super.initData();
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        WindowUtil.keepScreenOn(this, true);
        //注册广播
        mOrderReceiver = new OrderBroadcastReceiver();
        // Websocket price replies are handled in onReceive; connectivity changes are registered
        // too, but onReceive only acts on Constant.WEBSOCKETPRICE.
        IntentFilter orderFilter = new IntentFilter();
        orderFilter.addAction(Constant.WEBSOCKETPRICE);
        orderFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver
        // broadcasts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mOrderReceiver, orderFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mOrderReceiver, orderFilter);
        }
        //隐藏高德地图版权信息
        aMap.getUiSettings().setLogoBottomMargin(-50);
        //隐藏缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);


        // smoothMarker is bound to aMap, so aMap must already be set above.
        smoothMarker = new SmoothMoveMarker(aMap);
        mPresenter.initTts();
        mPresenter.initRouteSearch();
        mCoreUtil = new MileageCalculationCoreManager(getApplicationContext(), MileageCalculationCoreManager.MODE.MODE_ORIGIN,this);
        mCoreUtil.setForceOpenWifi(false);
        mCoreUtil.startService();
        // onGetOrderDetailSuccess clears and refills this list on each successful reply.
        mPassengerStrokeList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
        // strokeId is read from the intent again on every resume, and the order detail is fetched
        // each time, so onGetOrderDetailSuccess can run more than once.
        strokeId = getIntent().getIntExtra("strokeId", 0);
        LUtil.e("接收到网络变化-----onResume---" + strokeId);
        // When checkGPS fails, no order is requested on this resume.
        if (!checkGPS()) {
            return;
        }
        if(strokeId!=0){
            mPresenter.getOrderDetail(strokeId);

        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in initData is unregistered, and the mileage manager is stopped,
        // destroyed and cleared.
        super.onDestroy();
        mMapView.onDestroy();
        if (mOrderReceiver != null)
            unregisterReceiver(mOrderReceiver);
        if(mCoreUtil != null){
            mCoreUtil.stopService();
            mCoreUtil.onDestroy();
            mCoreUtil = null;
        }
    }

    public com.amap.api.maps.AMap getMap() {
        return aMap;
    }


    @Override
    public void onLocationChanged(AMapLocation location) {
         // Fixes reported by the mileage manager go straight to dealLocationData.
         dealLocationData(location);
    }

    @Override
    public void onMileageChanged(float distance) {
        // The distance is rounded to two decimals through a string round trip. uploadAndDrawTrace
        // later truncates it for the price request: 1234.567 becomes about 1234.57 here and 1234
        // there.
        mRecordDistance = Float.parseFloat(StringUtils.saveTwoPointNumber(distance));
    }

    @Override
    public void onTraceFinished(List<LatLng> locationPoint) {

    }

    /**
     * 处理定位数据
     *
     * @param location
     */

    private void dealLocationData(AMapLocation location) {
        LUtil.e("定位消息数据---" + location.toString());
        // Fixes are ignored until an order is loaded, so no upload, price request or drawing
        // happens before then.
        if (mPassengerStroke != null) {
            mLocationLat = location.getLatitude();
            mLocationLon = location.getLongitude();
            mPoiName = location.getPoiName();

            // The Redis calls are network I/O, which Android rejects on the main thread, so
            // uploadAndDrawTrace runs on a fresh thread for every location fix.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadAndDrawTrace();
                }
            }).start();

        }

    }

    @Override
    public void onBackPressed() {
        // With the arrival popup open, back closes it and resets the slider by removing and
        // re-adding it and calling setThum. When no popup is open the method returns without
        // calling super, so back does not leave this screen.
        if (mDestinationWindow != null) {
            mDestinationWindow.dismiss();
            mDestinationWindow = null;
            mFlSlv.removeView(mTvArriveDestination);
            mFlSlv.addView(mTvArriveDestination);
            mTvArriveDestination.setThum();

        }
    }

    /**
     * Counts price replies so the price text is refreshed on the first reply and then on every
     * second one.
     */
    int pricenum=0;

    /**
     * Runs on its own thread for each fix. It hands the current distance and point to the mileage
     * manager and sends a price request. It then reads the whole stroke point list from Redis and
     * keeps the part not yet drawn. latLngs holds all points read so far and position is the index
     * to resume from; both fields are shared by the threads of successive fixes.
     */
    private void uploadAndDrawTrace() {
        mCoreUtil.setDistanceAndDuration("" + mRecordDistance, "0");
        mCoreUtil.uploadRedisData(new LatLng(mLocationLat, mLocationLon));
        // The cast truncates the distance, so 152.75 is sent as 152.
        getOrderPrice((int) (mRecordDistance));
        // The connection is made once. An empty or non-numeric port leaves mJedis null, and then
        // nothing is read or drawn on that pass. Database 3 matches the one passed to
        // setUploadRedis in onGetOrderDetailSuccess.
        if (mJedis == null) {

            String redis_host = (String) SPUtils.get(getApplicationContext(),
                    Constant.SP_REDIS_HOST, "");

            String redis_port = (String) SPUtils.get(getApplicationContext(),
                    Constant.SP_REDIS_PORT, "");
            String redis_password = (String) SPUtils.get(getApplicationContext(),
                    Constant.SP_REDIS_PASSWORD, "");

            if (!TextUtils.isEmpty(redis_port)
                    && TextUtils.isDigitsOnly(redis_port)) {
                mJedis = new Jedis(redis_host, Integer.parseInt(redis_port));
                mJedis.auth(redis_password);
                mJedis.select(3);
            }
        }
        if (mJedis != null && mJedis.isConnected()) {
            //接收redis返回经纬度集合
            String perfix = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_PERFIX, "");
            // This is the same key onGetOrderDetailSuccess gives the mileage manager for uploads,
            // so the points uploaded for this stroke are read back here.
            String key = perfix + "stroke_location_" + strokeId;
            // lrange from 0 to -1 returns the whole list. List.toString joins the elements as "[a,
            // b, ...]", which parses as a JSON array when each element is a JSON object.
            String jdesGuiJi = mJedis.lrange(key, 0, -1).toString();

            // endpoints becomes the last point held before this pass adds new ones.
            if (latLngs.size() >= 1) {
                endpoints = latLngs.get(latLngs.size() - 1);
            }
            List<JedisBean> jedisjson = JsonUtils.parseJsonToList(jdesGuiJi, new TypeToken<List<JedisBean>>() {
            }.getType());
            // Reading starts at position, which is one below the count held after the previous
            // pass, so the previous last point is read again and the new segment joins the old
            // track. With no null entries: 5 points on the first pass give latLngs 5 and position
            // 4. With 8 points on the next pass, indexes 4 to 7 are read, latLngs reaches 9,
            // latLngAdd holds 4 and position becomes 8.
            for (int i = position; i < jedisjson.size(); i++) {
                if (jedisjson.get(i) == null) {
                    continue;
                }
                latLngs.add(new LatLng(jedisjson.get(i).getLat(), jedisjson.get(i).getLon()));
            }
            // latLngAdd is rebuilt from the same range, so it holds only this pass's points.
            latLngAdd.clear();
            for (int i = position; i < jedisjson.size(); i++) {
                if (jedisjson.get(i) == null) {
                    continue;
                }
                latLngAdd.add(new LatLng(jedisjson.get(i).getLat(), jedisjson.get(i).getLon()));
            }
            // Math.max keeps position at 0 when nothing has been read yet.
            position = Math.max(latLngs.size() - 1, 0);
            // Nothing is posted to the main thread when no new entry was read.
            if (latLngAdd.size() > 0) {
                // The map and the marker are changed on the main thread, from copies of the
                // points as this pass left them.
                final List<LatLng> points = new ArrayList<>(latLngs), added = new ArrayList<>(latLngAdd);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        movePoint(points, added);
                    }
                });
            }

        }

    }

    /**
     * Centres the camera on the first new point at zoom 19, adds a polyline over every point held
     * so far, and animates the car marker along the new points. Each call adds another polyline.
     */
    private void movePoint(List<LatLng> mOriginList, List<LatLng> latLngAdd) {
        // latLngAdd is never empty here, because uploadAndDrawTrace posts this call only when it
        // has new points.
        endpoints = latLngAdd.get(0);
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(endpoints, 19, 0, 0)));
            aMap.addPolyline(new PolylineOptions().
                    setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line2)).
                    width(30).addAll(mOriginList).color(R.color.app_color));
        }
        smoothMarker.setPoints(latLngAdd);
        // The animation along the new points is spread over a total duration of 12.
        smoothMarker.setTotalDuration(12);
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.icon_courier)); // 设置车标样式
        smoothMarker.startSmoothMove();//SmoothMoveMarker 实现原理：调用该方法后，将路线分成 轨迹点之间距离粒度 movestep。
        // 然后将 路线刷新时间间隔 time 分成与 movestep 同样的等分。最后，根据上述的粒度，确定每次 marker 移动的距离，和移动夹角。
    }

    /**
     * The start marker is created on the first call and moved on later ones; the camera jumps to
     * the point at zoom 15 and then animates to it.
     */
    private void updateLocationMarker(LatLng latLng) {
        if (mMarkerStart == null) {
            MarkerOptions options = new MarkerOptions();
            options.position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_staring_point));
            mMarkerStart = aMap.addMarker(options);
        } else {
            mMarkerStart.setPosition(latLng);
        }

        //移动地图
        CameraPosition cameraPosition = new CameraPosition(latLng, 15, 0, 0);
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));//地图移向这个经纬度
        //使用animateCamera的情况要注意加入了CancelableCallback后在animationFinish中去循环动画
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }
    /**
     * Same pattern as updateLocationMarker, for the end marker placed when the slider is released.
     */
    private void updateLocationEndMarker(LatLng latLng) {
        if (mMarkerEnd == null) {
            MarkerOptions options = new MarkerOptions();
            options.position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_end_point));
            mMarkerEnd = aMap.addMarker(options);
        } else {
            mMarkerEnd.setPosition(latLng);
        }

        //移动地图
        CameraPosition cameraPosition = new CameraPosition(latLng, 15, 0, 0);
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));//地图移向这个经纬度
        //使用animateCamera的情况要注意加入了CancelableCallback后在animationFinish中去循环动画
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    /**
     * The stroke marked is_service == 1 is preferred; otherwise the first one in the list is used.
     * An empty list changes nothing.
     */
    public void onGetOrderDetailSuccess(List<OrdersBean> data) {
        if (data != null && data.size() > 0) {
            // The list is replaced with the latest reply each time the detail arrives.
            mPassengerStrokeList.clear();
            mPassengerStrokeList.addAll(data);
            // mPassengerStroke keeps any stroke chosen on an earlier reply, so on a later reply it
            // changes only if a stroke has is_service == 1.
            for (OrdersBean stroke : mPassengerStrokeList) {
                if (stroke.getIs_service() == 1) {
                    mPassengerStroke = stroke;
                    break;
                }
            }
            if (mPassengerStroke == null) {
                mPassengerStroke = mPassengerStrokeList.get(0);
            }
            // Mileage resumes from the value stored for this order id, and point saving is then
            // turned on under the same id.
            mRecordDistance = mCoreUtil.getMileage(Integer.toString(mPassengerStroke.getOrder_id()));
            mCoreUtil.setSaveLocationPoint(true, Integer.toString(mPassengerStroke.getOrder_id()));
            mCoreUtil.setDealWithLocationPoint(true);
            //派单到开始行程阶段才保存里程和位置信息到redis
            if (mPassengerStroke.getOrder_status() <= 2) {
                String redis_host = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_HOST, "");
                String redis_portst = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_PORT, "");
                // Stays 0 when the stored port is empty or not all digits.
                int redis_port = 0;
                if (!TextUtils.isEmpty(redis_portst) && TextUtils.isDigitsOnly(redis_portst)) {
                    redis_port = Integer.parseInt(redis_portst);
                }
                String redis_password = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_PASSWORD, "");
                String perfix = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_PERFIX, "");
                // The same key uploadAndDrawTrace reads, built from the stored prefix and the
                // stroke id.
                String key = perfix + "stroke_location_" + strokeId;
                mCoreUtil.setUploadRedis(true, redis_host, redis_port, redis_password, 3, key);
                mCoreUtil.setSaveMileage(true);
            }
            // The start marker goes at the order's origin coordinates.
            updateLocationMarker(new LatLng(mPassengerStroke.getOrigin_lat(), mPassengerStroke.getOrigin_lon()));
            updatePassengerInfo();
        }


    }

    private void updatePassengerInfo() {
        // Only order status 2 changes the header and slider text to the arrive-destination string,
        // and resets the slider by removing it, re-adding it and calling setThum.
        if (mPassengerStroke.getOrder_status() == 2) {
            mHlHead.setTitle(getString(R.string.arrive_destination));
            mFlSlv.removeView(mTvArriveDestination);
            mFlSlv.addView(mTvArriveDestination);
            mTvArriveDestination.setThum();
            mTvArriveDestinationtxt.setText(getString(R.string.arrive_destination));

        }

    }

    /**
     * Sends a price request only while stroke_status is in [110, 130): 110 and 129 send, 130 does
     * not. The request is broadcast to WebsocketDataService's update action, kept to this app by
     * setPackage. OrderBroadcastReceiver matches the reply by the same method name,
     * "reportedLocationTwo".
     */
    private void getOrderPrice(int mileage) {

        //只要在服务至上车阶段才推送消息
        if (mPassengerStroke != null && mPassengerStroke.getStroke_status() >= 110 && mPassengerStroke.getStroke_status() < 130) {
            GetPriceBean getPriceBean = new GetPriceBean();
            GetPriceBean.ContentBean contentBean = new GetPriceBean.ContentBean();
            // uid and token come from shared preferences, falling back to 0 and "" when absent.
            contentBean.setUid((int) SPUtils.get(this, Constant.SP_UID, 0));
            contentBean.setDistance(mileage);
            contentBean.setLat(mLocationLat);
            contentBean.setLon(mLocationLon);
            contentBean.setOrder_id(mPassengerStroke.getOrder_id());
            contentBean.setToken((String) SPUtils.get(this, Constant.SP_TOKEN, ""));
            getPriceBean.setContent(contentBean);
            getPriceBean.setDeviceno((String) SPUtils.get(this, "DeviceId", ""));
            getPriceBean.setMethod("reportedLocationTwo");
            getPriceBean.setType("orderstatus");
            getPriceBean.setUid((int) SPUtils.get(this, Constant.SP_UID, 0));
            Intent intentget = new Intent(WebsocketDataService.ACTION_SOCKET_UPDATE);
            intentget.setPackage(getPackageName());
            intentget.putExtra(WebsocketDataService.PARAM_UPDATE_BEAN_NAME, getPriceBean);
            intentget.putExtra(WebsocketDataService.PARAM_SERVICE_TYPE, 2);
            sendBroadcast(intentget);
        }
    }
    /**
     * price and distanceText hold the latest server reply as display text and are reused by the arrival
     * popup. They stay empty until the first successful reply.
     */
    String price="";
    /**
     * Distance from the last successful reply; values of 1000 or more are shown in kilometres.
     */
    double distance = 0;
    /**
     * Every track point read from Redis so far. uploadAndDrawTrace appends to it and copies it
     * before handing it to the main thread.
     */
    List<LatLng> latLngs= new ArrayList<>();
    List<LatLng> latLngAdd = new ArrayList<>();
    /**
     * Index in the Redis list where the next pass starts reading.
     */
    int position = 0;
    String distanceText ="";

    @SuppressWarnings("Range")
    protected class OrderBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constant.WEBSOCKETPRICE)) {
                String orderstatus = intent.getStringExtra("message");
                String data = JsonUtils.getFieldValue(orderstatus,"data");
                String method = JsonUtils.getFieldValue(data,"method");
                LUtil.e("接收到数据-----"+method);
                if("reportedLocationTwo".equals(method)){
                    hideLoading();
                    if(data != null){
                        // Integer.parseInt throws if the status field is missing or not numeric.
                        int status = Integer.parseInt(JsonUtils.getFieldValue(orderstatus,"status"));
                        if(status == Constant.STATUS_SUCCESS){
                            price = JsonUtils.getFieldValue(data,"price");
                            distance = Double.parseDouble( StringUtils.saveTwoPointNumber(Double.parseDouble(JsonUtils.getFieldValue(data,"distance"))));
                            if(!StringUtils.isEmpty(price)){
                                // Replies 1, 2, 3, 4, 5 leave pricenum at 1, 2, 1, 2, 1, so the
                                // text is refreshed on replies 1, 3 and 5.
                                if(pricenum ==0){
                                    mTvOrderTime.setText(SpannableUtil.changePartText(OrderSaoDetailedAty.this, 3,
                                            R.color.app_color, 16,
                                            price+ getString(R.string.rmb_yuan)+"\n"+getString(R.string.travel_costs),
                                            new String[]{price +getString(R.string.rmb_yuan)}));
                                }
                                pricenum++;
                                if(pricenum==3){
                                    pricenum=1;
                                    mTvOrderTime.setText(SpannableUtil.changePartText(OrderSaoDetailedAty.this, 3,
                                            R.color.app_color, 16,
                                            price+ getString(R.string.rmb_yuan)+"\n"+getString(R.string.travel_costs),
                                            new String[]{price +getString(R.string.rmb_yuan)}));
                                }
                            }else{
                                // An empty price shows the prices_are_being_fetched text in place
                                // of an amount, on every such reply.
                                mTvOrderTime.setText(SpannableUtil.changePartText(OrderSaoDetailedAty.this, 3,
                                        R.color.app_color, 16,
                                        getString(R.string.prices_are_being_fetched)+"\n"+getString(R.string.travel_costs),
                                        new String[]{ getString(R.string.prices_are_being_fetched)}));
                            }
                            // 2500 is divided by 1000 to 2.5 and shown with the kilometre text;
                            // 850 is shown as it is with the R.string.mi text.
                            if(distance>=1000){
                                distanceText= StringUtils.saveTwoPointNumber(BigDecimalUtil.div(distance, 1000.0))+getString(R.string.kilometer);
                            }else{
                                distanceText= distance+getString(R.string.mi);
                            }
                            mTvOrderPrice.setText(SpannableUtil.changePartText(OrderSaoDetailedAty.this, 3,
                            R.color.app_color, 16,
                             distanceText +"\n"+getString(R.string.travelled_distance),
                            new String[]{ distanceText}));
                        }else if(status == Constant.STATUS_AUTH_FAILED){
                            // On an auth failure, an explicit force-offline broadcast is sent to
                            // the receiver component named below.
                            Intent forceOfflineIntent = new Intent(Constant.ACTION_FORCE_OFFLINE);
                            forceOfflineIntent.setComponent(new ComponentName("cn.seldenor.shilibiaojumaster",
                                    "cn.seldenor.shilibiaojumaster.receiver.ForceOfflineReceiver"));
                            sendBroadcast(forceOfflineIntent);
                        }
                    }
                }
            }
        }
    }


    /**
     * Shows the arrival popup, hosted by the activity that ActivityController reports as current.
     */
    public void onOngoingOrder(final int order_id, final String title) {
        Activity currActivity = ActivityController.getCurrActivity();

        // The popup is built only once while mDestinationWindow is non-null. Its price, distance
        // and title are captured at that moment and reused by later calls until confirm or back
        // clears it.
        if (mDestinationWindow == null) {
            mDestinationWindow = new CustomPopupWindow(currActivity)
                    .setPopLayoutId(R.layout.pop_armedescort_destination).create();
            // 设置Popupwindow布局
            TextView tv_price = (TextView) mDestinationWindow.getContentView().findViewById(R.id.tv_price);
            TextView tv_distance = (TextView) mDestinationWindow.getContentView().findViewById(R.id.tv_distance);
            final TextView tv_adress = (TextView) mDestinationWindow.getContentView().findViewById(R.id.tv_adress);
            tv_price.setText(SpannableUtil.changePartText(getBaseContext(), 3, R.color.app_color, 20,
                    getString(R.string.total)+price+
                            getString(R.string.rmb_yuan)
                    ,new String[]{price}));
            tv_distance.setText(getString(R.string.total)+
                    distanceText);
            tv_adress.setText(title);
            // tv_regain puts the address text back to the title captured when the popup was built.
            mDestinationWindow.getContentView().findViewById(R.id.tv_regain).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_adress.setText(title);
                }
            });
            // Confirm dismisses and clears the popup, then reports arrival with the current
            // position, the stroke id and the captured title.
            mDestinationWindow.getContentView().findViewById(R.id.tv_resure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDestinationWindow != null) {
                        mDestinationWindow.dismiss();
                    }
                    mDestinationWindow = null;

                    mPresenter.arriveDestination(order_id, mLocationLat, mLocationLon, strokeId, title);
                }
            });
        }
        mDestinationWindow.show();


    }


    /**
     * Runs once arrival has been reported: it announces the end of the order by speech, opens
     * EvaluatingAty for this order and stroke, and finishes this screen.
     */
    public void onGetarriveDestinationSuccess() {
        mTtsManager.startSpeaking("订单结束");
        EvaluatingAty.actionStart(this,mPassengerStroke.getOrder_id(),"OrderSao",strokeId);
        finish();
    }


}
