/*
 * Turns location broadcasts into a running trip mileage, stored points and remote cache uploads. A
 * receiver registered by startService passes each fix to dealLocationData, which drops repeats and
 * implausibly fast jumps, smooths the point and hands it to updateLocation. That method saves the
 * point to the local database and then, depending on the mode, either adds the straight-line step
 * to the stored total and uploads unsent points, or periodically submits all points since a trace
 * cursor for track correction. Correction results arrive in OrderTraceListener, which replaces the
 * total with the corrected distance and uploads the new corrected points. Cursors for trace start,
 * last trace success and upload progress live both in fields and in shared preferences under keys
 * suffixed by the unique key, so setSaveLocationPoint should be called before points arrive.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils.mileageutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import cn.seldenor.apublic.shilibiaojumaster.greendao.DBManager;
import cn.seldenor.apublic.shilibiaojumaster.greendao.entity.GDLocationLatLng;
import cn.seldenor.apublic.shilibiaojumaster.keepliving.LocationService;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.JedisBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.BigDecimalUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 代用路程计算的核心类,推荐在service中. 务必注意:不同的模式对多重设置的生效!
 */
public class MileageCalculationCoreManager {

    /**
     * 当前模式
     */
    private MODE mMode = MODE.MODE_ORIGIN;
    /**
     * Static, so it is shared by every instance and also read by the static dealNetwork; each
     * constructor call overwrites it.
     */
    private static Context mContext;
    /**
     * Created lazily on the first location broadcast, before dealLocationData can use it for
     * Kalman smoothing.
     */
    private PathSmoothTool mPathSmoothTool;

    /**
     * Created lazily on the first upload; which success callback it gets depends on which upload
     * path creates it first, and that callback advances either the time cursor or the index
     * cursor.
     */
    private RedisManager mRedisManager;
    /**
     * Wall-clock millisecond time at which the last accepted point was processed; used as the
     * denominator of the speed check.
     */
    private long mLocationTime;
    /**
     * Last accepted latitude and longitude; 0 in either means there is no previous point, which
     * skips the speed check, smoothing and distance step.
     */
    private double mPreviousLat;
    private double mPreviousLon;

    /**
     * Static network flag, true until a connectivity broadcast or dealNetwork says otherwise;
     * automatic uploads are skipped while it is false.
     */
    private static boolean isNetworkEnable = true;
    private NetworkStateBroadcastReceiver mNetworkStateReceiver;

    private LocationDataRecriver mLocationDataReceiver;
    /**
     * 当前的定位信息
     */
    private AMapLocation mCurrentAmapLocation;
    private Gson mGson;

    /**
     * 轨迹纠偏
     */
    private List<TraceLocation> mTraceList;

    /**
     * One bean and one string list are reused across uploads: the bean is refilled and serialized
     * per point, and the list is cleared at the start of each batch.
     */
    private JedisBean mJedisDataBean;
    private List<String> mJedisDataList;
    /**
     * 切换不来，强制弹出wifi
     */
    private boolean isForceOpenWifi = false;
    private OnMileageInfoListener mListener;
    /**
     * 轨迹纠偏的客户端
     */
    private LBSTraceClient mTraceClient;
    private OrderTraceListener mOrderTraceListener;
    /**
     * Feature switches, all off by default; each is set by the matching setter below and read on
     * every incoming point.
     */
    private boolean enableDealWithLocationPoint = false;
    private boolean enableSaveLocationPoint = false;
    private boolean enableSaveMileage = false;
    private boolean enableUploadRedis = false;

    /**
     * Cached total distance in meters, as last read from or written to the database.
     */
    private float mRecordDistance;
    /**
     * 数据库使用的 unique key
     */
    private String mDbUniqueKey;
    /*记录轨迹纠偏成功的轮次:当回调的轮次大于此记录时增加路程,
    并将此变量更新为新的轮次*/
    private int mCurrentTraceSuccessLineId = -1;
    /**
     * Count of points saved since this instance was created; it doubles as the line ID of trace
     * requests, so IDs only grow, and odd counts trigger a request.
     */
    private int mLocationTotalTimes;

    /**
     * Preference keys for the persisted cursors; setSaveLocationPoint appends the unique key so
     * each key gets its own cursors.
     */
    private String SP_REDIS_CURSOR_INDEX = "redis_cursor_index";
    private String SP_TRACE_CURSOR_TIME = "trace_cursor_time";
    private String SP_TRACE_LAST_SUCCESS_TIME = "trace_last_success_time";
    private String SP_REDIS_CURSOR_TIME = "redis_cursor_time";
    /**
     * -1 means the index cursor has not been loaded from preferences yet; otherwise it is the
     * first corrected point not yet uploaded, and mRedisUploadEndIndex is the end of the batch in
     * flight.
     */
    private int mRedisUploadStartIndex = -1;
    private int mRedisUploadEndIndex;

    /**
     * Timestamps in milliseconds; 0 means not loaded yet, so the value is read from preferences on
     * first use.
     */
    private long mTraceStartTimeCursor;
    private long mRedisTimeCursor;
    private long mLastTraceSuccessTime;

    /**
     * Display strings supplied by setDistanceAndDuration and copied into each saved point and
     * upload; while mDistance is empty, automatic uploads do not run.
     */
    private String mDistance = "";
    private String mDuration = "";

    private String mRedisHost;
    private int mRedisPort;
    private String mRedisAuth;
    private int mRedisSelection;
    private String mRedisKey;

    /**
     * 构造器方式初始化
     * 1.MODE_ORIGIN:原始模式: 会保存经过处理的点到本地数据库和redis缓存, 并按相邻点的直线距离累加路程
     * 2.MODE_TRACK: 轨迹纠偏模式:可以设置是否保存轨迹和是否上传缓存
     *
     * @param context
     * @param mode
     * @param mListener
     */
    public MileageCalculationCoreManager(Context context, MODE mode, OnMileageInfoListener mListener) {
        mContext = context;
        mMode = mode;
        this.mListener = mListener;
        // Only track mode listens for connectivity changes and builds a trace client; in origin
        // mode the network flag keeps whatever value it already had.
        if (mMode == MODE.MODE_TRACK) {
            registerNetworkChangeReceiver();
            initTraceClient();
        }
    }

    /**
     * 构造器方式初始化定位管理器，默认原始模式
     *
     * @param context   上下文
     * @param mListener 监听者
     */
    public MileageCalculationCoreManager(Context context, OnMileageInfoListener mListener) {
        this(context, MODE.MODE_ORIGIN, mListener);
    }

    /**
     * 轨迹纠偏的客户端
     */
    public void initTraceClient() {
        // The trace client is obtained as a shared instance; the listener is created once here and
        // reused for every request.
        mTraceClient = LBSTraceClient.getInstance(mContext);
        mOrderTraceListener = new OrderTraceListener();
    }

    public void startService() {
        //开始服务
        registerLocationChangeReceiver();
    }

    public void stopService() {
        //取消注册广播
        unregisterLocationChangeReciver();
    }

    /*——————————————————————————————————————————开关区域———————————————————————————————————————————*/
    public void setForceOpenWifi(boolean dealWithWIfi) {
        isForceOpenWifi = dealWithWIfi;
    }

    /**
     * 是否处理定位点
     */
    public void setDealWithLocationPoint(boolean dealWithLocationPoint) {
        this.enableDealWithLocationPoint = dealWithLocationPoint;
    }

    /**
     * 是否保存定位点, 同时设定去重的key
     */
    public void setSaveLocationPoint(boolean saveLocationPoint, String uniqueKey) {
        // Both the database key and the preference keys change here, so calling this with another
        // key switches all cursors and the point set used by later queries.
        this.enableSaveLocationPoint = saveLocationPoint;
        mDbUniqueKey = uniqueKey;
        SP_TRACE_CURSOR_TIME = "trace_cursor_time" + uniqueKey;
        SP_REDIS_CURSOR_INDEX = "redis_cursor_index" + uniqueKey;
        SP_TRACE_LAST_SUCCESS_TIME = "trace_last_success_time" + uniqueKey;
        SP_REDIS_CURSOR_TIME = "redis_cursor_time" + uniqueKey;
    }

    /**
     * 是否保存路程
     */
    public void setSaveMileage(boolean saveMileage) {
        this.enableSaveMileage = saveMileage;
    }

    /**
     * @param enableUploadRedis 上传到redis
     */
    public void setUploadRedis(boolean enableUploadRedis, String host, int port, String auth,
                               int selection, String key) {
        // Connection settings are only read when the upload manager is first created, so later
        // changes do not reach an existing manager.
        this.enableUploadRedis = enableUploadRedis;
        mRedisHost = host;
        mRedisPort = port;
        mRedisAuth = auth;
        mRedisSelection = selection;
        mRedisKey = key;
    }

    /**
     * 设置上传到redis的路程和时长
     */
    public void setDistanceAndDuration(String distance, String duration) {
        mDistance = distance;
        mDuration = duration;
    }

    /*——————————————————————————————————————内部方法区域——————————————————————————————————————————*/
    private void registerNetworkChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        // Registered with the connectivity action string; the receiver rechecks the action before
        // updating the flag.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mNetworkStateReceiver = new NetworkStateBroadcastReceiver();
        mContext.registerReceiver(mNetworkStateReceiver, filter);
    }

    private void unregisterNetworkChangeReceiver() {
        // Guards teardown in origin mode, where no network receiver was registered.
        if (mNetworkStateReceiver != null) {
            mContext.unregisterReceiver(mNetworkStateReceiver);
        }
    }

    private void registerLocationChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationService.ACTION_LOCATION_IN_BACKGROUND);
        // A new receiver is created on every startService call, replacing the reference to any
        // earlier one.
        mLocationDataReceiver = new LocationDataRecriver();
        mContext.registerReceiver(mLocationDataReceiver, filter);
    }

    private void unregisterLocationChangeReciver() {
        // Skips unregistering when startService was never called.
        if (mLocationDataReceiver != null) {
            mContext.unregisterReceiver(mLocationDataReceiver);
        }
    }

    /*———————————————————————————————————————————外部方法区域————————————————————————————————————————*/

    /**
     * 处理定位点
     * 这里使用的只是为了简单的算距离和时间(根据直线段近似代替轨迹,原始模式很容易超速!!!)
     */
    private void dealLocationData(AMapLocation amapLocation) {
        /**
         * 速度算法:
         *       同一个点,两次进入处理之间是不可能计算超速的(实际真实速度应该是0)
         *       当上一次的数据不存在时，就不进入计算超速。
         */
        if (mPreviousLat == amapLocation.getLatitude()
                && mPreviousLon == amapLocation.getLongitude()) {
            // An identical coordinate is dropped entirely, so it neither updates the timestamp nor
            // adds a point.
            return;
        }

        // Only runs once a previous point exists. Distance in meters times 1000, divided by
        // elapsed milliseconds, gives meters per second after integer truncation: 300 m over 10000
        // ms gives 300000 / 10000 = 30, which passes; 500 m over the same time gives 50, so the
        // point is discarded without changing any state.
        if (mPreviousLat != 0 && mPreviousLon != 0) {
            //时间间隔计算(直线速度,真实速度,超速情况)
            float speedAndOverspeed = (int) (AMapUtils.calculateLineDistance(
                    new LatLng(mPreviousLat, mPreviousLon),
                    new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())) * 1000)
                    / (int) (System.currentTimeMillis() - mLocationTime);
            if (speedAndOverspeed > 40) {
                return;
            }

            // The accepted point is smoothed against the previous one, and the fix object is
            // overwritten in place, so later steps and the listener see the filtered coordinates.
            LatLng latLng = mPathSmoothTool.kalmanFilterPoint(
                    new LatLng(mPreviousLat, mPreviousLon),
                    new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
            amapLocation.setLatitude(latLng.latitude);
            amapLocation.setLongitude(latLng.longitude);
        }

        // The timestamp and the current fix are taken only for accepted points.
        mLocationTime = System.currentTimeMillis();
        mCurrentAmapLocation = amapLocation;
        double latitude = amapLocation.getLatitude();
        double longitude = amapLocation.getLongitude();
        updateLocation(latitude, longitude);
    }

    /**
     * 更新所有的相关数据,重中之重!!!
     * 保存定位点,按模式处理路程和上传,并记录本次的经纬度
     */
    private void updateLocation(double latitude, double longitude) {
        // A zero coordinate is ignored and does not replace the previous point.
        if (latitude != 0 && longitude != 0) {
            //更新APP里的经纬度数据
            mCurrentAmapLocation.setLatitude(latitude);
            mCurrentAmapLocation.setLongitude(longitude);
            // With saving off, nothing is stored, counted, summed or uploaded, but the previous
            // point still advances.
            if (enableSaveLocationPoint) {
                savePointRecord();
                mLocationTotalTimes++;

                //原始模式:随着每个点增加一定的路程
                if (mMode == MODE.MODE_ORIGIN) {
                    // The first saved point only sets the previous point; each later one adds its
                    // straight-line step to the database total. Example: a total of 1200.5 m plus
                    // a 35.2 m step stores and reports 1235.7 m.
                    if (enableSaveMileage && mPreviousLat != 0 && mPreviousLon != 0) {
                        mRecordDistance = saveDistance(AMapUtils.calculateLineDistance(
                                new LatLng(mPreviousLat, mPreviousLon),
                                new LatLng(mCurrentAmapLocation.getLatitude(), mCurrentAmapLocation.getLongitude())));
                        if (mListener != null) {
                            mListener.onMileageChanged(mRecordDistance);
                        }
                    }
                    // Upload runs on every saved point while the network flag is true and a
                    // distance string is set; it sends all points stored since the time cursor.
                    if (enableUploadRedis) {
                        //原始模式每个点都会触发上传
                        if (isNetworkEnable && !TextUtils.isEmpty(mDistance)) {
                            batchUploadRedisData(null);
                        }
                    }
                } else if (mMode == MODE.MODE_TRACK) {//轨迹纠偏模式,增加路程的行为在回调中
                    //每隔一个点发起一次纠偏请求
                    if (mLocationTotalTimes % 2 == 1 ) {
                        // Requests go out on the 1st, 3rd, 5th and later odd saved points. Setting
                        // the success ID to 0 arms the listener, which ignores results while it is
                        // -1.
                        if (mCurrentTraceSuccessLineId == -1) {
                            mCurrentTraceSuccessLineId = 0;
                        }
                        // The trace window starts at the persisted cursor, so a restarted app
                        // resubmits the whole trip since updateTraceStartTimeCursor.
                        if (mTraceStartTimeCursor == 0) {
                            mTraceStartTimeCursor =
                                    (long) SPUtils.get(mContext, SP_TRACE_CURSOR_TIME, 0L);
                        }
                        List<GDLocationLatLng> allPoint = DBManager.getInstance(mContext).
                                getLatlngPoint(mDbUniqueKey, mTraceStartTimeCursor, System.currentTimeMillis());
                        // With fewer than five points in the window, no request is sent for this
                        // round.
                        if (allPoint.size() >= 5) {
                            queryProcessedTrace(mLocationTotalTimes, allPoint);
                        }
                    }
                }
            }
            // Stored after the mode handling, so the distance step above measures from the earlier
            // point.
            mPreviousLat = latitude;
            mPreviousLon = longitude;
        }
    }

    /**
     * 保存点记录到SQLite
     */
    private void savePointRecord() {
        // The id is null so the database assigns it. The stored time is the wall-clock time of
        // saving, which is what every time-window query in this class filters on. The address
        // joins province, city, district and POI name without separators.
        DBManager.getInstance(mContext).addLatlngPoint(new GDLocationLatLng(null,
                mDbUniqueKey,
                mCurrentAmapLocation.getLatitude(),
                mCurrentAmapLocation.getLongitude(),
                mCurrentAmapLocation.getCityCode(),
                mCurrentAmapLocation.getProvince() + mCurrentAmapLocation.getCity()
                        + mCurrentAmapLocation.getDistrict() + mCurrentAmapLocation.getPoiName(),
                mDistance, mDuration,
                mCurrentAmapLocation.getBearing(), mCurrentAmapLocation.getSpeed(), System.currentTimeMillis()));
    }

    /**
     * 轨迹纠偏
     */
    private void queryProcessedTrace(int lineId, List<GDLocationLatLng> pointList) {
        // The list is reused: it is cleared and refilled with every point of the window on each
        // request, carrying each stored point's speed, bearing and time.
        if (mTraceList == null) {
            mTraceList = new ArrayList<>();
        }
        mTraceList.clear();
        for (int i = 0, size = pointList.size(); i < size; i++) {
            mTraceList.add(new TraceLocation(pointList.get(i).getLatitude(),
                    pointList.get(i).getLongitude(),
                    pointList.get(i).getSpeed(),
                    pointList.get(i).getBearing(),
                    pointList.get(i).getLocationTime()));
        }

        // The line ID is the saved-point count, so the listener can tell newer results from older
        // ones.
        mTraceClient.queryProcessedTrace(
                lineId, mTraceList, LBSTraceClient.TYPE_AMAP, mOrderTraceListener);
    }

    /**
     * 单个定位点上传服务器
     *
     * @param position 位置坐标
     */
    public void uploadRedisData(LatLng position) {
        // Wraps one position as a corrected-point list; nothing is sent while the distance string
        // is empty, and in origin mode the list is ignored and the stored unsent points are sent
        // instead.
        List<LatLng> list = new ArrayList<>();
        list.add(position);
        if (!TextUtils.isEmpty(mDistance)) {
            batchUploadRedisData(list);
        }
    }

    /**
     * 上传缓冲数据list
     * 上传的内容包含:位置(经纬度和城市码),地址,当前累积路程,时长,时间戳
     *
     * @param correctPoint 纠偏的点: 原始模式下为空
     */
    private void batchUploadRedisData(List<LatLng> correctPoint) {
        if (mGson == null) {
            mGson = new Gson();
        }
        if (mJedisDataBean == null) {
            mJedisDataBean = new JedisBean();
        }
        if (mJedisDataList == null) {
            mJedisDataList = new ArrayList<>();
        }
        // Clearing first makes each call send only the entries built in this call.
        mJedisDataList.clear();

        //原始模式下:自己去寻找未上传的点进行上传,需要记录上传光标
        if(mMode == MODE.MODE_ORIGIN) {
            // An origin-mode success moves the time cursor to the moment of success and persists
            // it, so the next batch starts after the points just sent.
            if (mRedisManager == null) {
                mRedisManager = new RedisManager(mContext, mRedisHost, mRedisPort, mRedisAuth, mRedisSelection, mRedisKey);
                mRedisManager.setOnSyncSuccessListener(new RedisManager.OnSyncSuccessListener() {
                    @Override
                    public void onSuccess() {
                        mRedisTimeCursor = System.currentTimeMillis();
                        SPUtils.put(mContext, SP_REDIS_CURSOR_TIME, mRedisTimeCursor);
                    }
                });
            }
            // Loaded from preferences once; 0 there means every stored point for the key counts as
            // unsent.
            if (mRedisTimeCursor == 0) {
                mRedisTimeCursor = (long) SPUtils.get(mContext, SP_REDIS_CURSOR_TIME, 0L);
            }
            List<GDLocationLatLng> allPoint = DBManager.getInstance(mContext).
                    getLatlngPoint(mDbUniqueKey, mRedisTimeCursor, System.currentTimeMillis());
            for (int i = 0, size = allPoint.size(); i < size; i++) {
                //缓存数据
                mJedisDataBean.setCityCode(allPoint.get(i).getCityCode());
                mJedisDataBean.setLat(allPoint.get(i).getLatitude());
                mJedisDataBean.setLon(allPoint.get(i).getLongitude());
                mJedisDataBean.setAddress(allPoint.get(i).getAddress());
                mJedisDataBean.setTvDistance(mDistance);
                mJedisDataBean.setTvDuration(mDuration);
                //定位时间
                mJedisDataBean.setTimestamp(Long.toString(allPoint.get(i).getLocationTime()/1000));
                // The same bean is refilled per point and serialized at once, so each entry is a
                // snapshot; its timestamp is the point's save time in seconds.
                mJedisDataList.add(mGson.toJson(mJedisDataBean));
            }
        } else if(mMode == MODE.MODE_TRACK && correctPoint != null) {
            //轨迹纠偏模式下：只需把纠偏后的点上传即可,无需遍历数据库
            if (mRedisManager == null) {
                mRedisManager = new RedisManager(mContext, mRedisHost, mRedisPort, mRedisAuth, mRedisSelection, mRedisKey);
                mRedisManager.setOnSyncSuccessListener(new RedisManager.OnSyncSuccessListener() {
                    @Override
                    public void onSuccess() {
                        mRedisUploadStartIndex = mRedisUploadEndIndex;
                        SPUtils.put(mContext, SP_REDIS_CURSOR_INDEX, mRedisUploadStartIndex);
                    }
                });
            }
            // The index cursor is loaded once; the end index starts equal to it, so a success
            // before any growth does not move it.
            if (mRedisUploadStartIndex == -1) {
                mRedisUploadStartIndex = (int) SPUtils.get(mContext, SP_REDIS_CURSOR_INDEX, 0);
                mRedisUploadEndIndex = mRedisUploadStartIndex;
            }
            // The corrected list covers the whole trip window, so only its tail from the cursor is
            // new. Example: cursor 10 and 14 points send indices 10 to 13 and set the end to 14,
            // and a success then moves the cursor to 14; with 10 or fewer points only the last
            // point is sent and the end stays put.
            int redisPointSize = correctPoint.size();
            int startIndex = mRedisUploadStartIndex;
            //很有可能定位和纠偏的长度一样,此时只上传最后一个点
            if (redisPointSize > startIndex) {
                mRedisUploadEndIndex = redisPointSize;
            } else {
                startIndex = redisPointSize - 1;
            }
            // Corrected points have no fix time, so they get consecutive seconds starting from
            // now.
            long lastTime = System.currentTimeMillis()/1000;
            for (int i = startIndex; i < redisPointSize; i++) {
                mJedisDataBean.setCityCode(mCurrentAmapLocation.getCityCode());
                mJedisDataBean.setLat(correctPoint.get(i).latitude);
                mJedisDataBean.setLon(correctPoint.get(i).longitude);
                mJedisDataBean.setAddress(mCurrentAmapLocation.getAddress());
                mJedisDataBean.setTvDistance(mDistance);
                mJedisDataBean.setTvDuration(mDuration);
                //每个点之间产生1s的时间间隔
                mJedisDataBean.setTimestamp(Long.toString(lastTime));
                mJedisDataList.add(mGson.toJson(mJedisDataBean));
                lastTime += 1;
            }
        }
        // An empty list is still passed on when there was nothing to send.
        mRedisManager.upload(mJedisDataList);
    }

    /**
     * 将未上传的原始定位点连同最新路程上传
     * 此方法会造成数据库以及REDIS缓存同时存在数据!!!
     *
     * @param allPoint 所有未上传的点
     */
    private void batchUploadRedisDataWithOriginPoint(List<GDLocationLatLng> allPoint) {
        if (mGson == null) {
            mGson = new Gson();
        }
        if (mJedisDataBean == null) {
            mJedisDataBean = new JedisBean();
        }
        if (mJedisDataList == null) {
            mJedisDataList = new ArrayList<>();
        }
        mJedisDataList.clear();

        // If this path creates the manager, it gets the time-cursor callback, even in track mode.
        if (mRedisManager == null) {
            mRedisManager = new RedisManager(mContext, mRedisHost, mRedisPort, mRedisAuth, mRedisSelection, mRedisKey);
            mRedisManager.setOnSyncSuccessListener(new RedisManager.OnSyncSuccessListener() {
                @Override
                public void onSuccess() {
                    mRedisTimeCursor = System.currentTimeMillis();
                    SPUtils.put(mContext, SP_REDIS_CURSOR_TIME, mRedisTimeCursor);
                }
            });
        }
        // Each unsent original point is sent with its own save time in seconds, alongside the
        // current distance and duration strings.
        for (int i = 0, size = allPoint.size(); i < size; i++) {
            mJedisDataBean.setCityCode(allPoint.get(i).getCityCode());
            mJedisDataBean.setLat(allPoint.get(i).getLatitude());
            mJedisDataBean.setLon(allPoint.get(i).getLongitude());
            mJedisDataBean.setAddress(allPoint.get(i).getAddress());
            mJedisDataBean.setTvDistance(mDistance);
            mJedisDataBean.setTvDuration(mDuration);
            //定位时间
            mJedisDataBean.setTimestamp(Long.toString(allPoint.get(i).getLocationTime()/1000));
            mJedisDataList.add(mGson.toJson(mJedisDataBean));
        }
        mRedisManager.upload(mJedisDataList);
    }

    /**
     * 处理路程，在原有的路程上多计算一次,保存到数据库并返回
     *
     * @param distance 路程
     * @return 新的路程
     */
    private float saveDistance(float distance) {
        // Reads the stored total for the key, adds the step through BigDecimalUtil and writes the
        // sum back; the value returned is whatever the database update returns.
        float previousDistance = BigDecimalUtil.add(DBManager.getInstance(mContext).getTotalDistance(mDbUniqueKey), distance);
        return saveMileage(previousDistance);
    }

    /**
     * 保存路程到数据库，并返回
     *
     * @param distance 总路程
     * @return 保存后的路程
     */
    private float saveMileage(float distance) {
        // Overwrites the stored total for the current key with the given value rather than adding
        // to it.
        return DBManager.getInstance(mContext).updateTotalDistance(distance, mDbUniqueKey);
    }

    public float getMileage(String mDbUniqueKey) {
        // Uses the parameter rather than the field key, but caches the result in the shared total
        // that later additions build on.
        mRecordDistance = DBManager.getInstance(mContext).getTotalDistance(mDbUniqueKey);
        return mRecordDistance;
    }

    /**
     * （仅使用于轨迹纠偏模式）把上次纠偏成功后的定位点按直线距离累加到总路程,并上传这些点
     */
    public float calcuteTotalMileage() {
        // Origin mode returns the cached total unchanged, since that mode already adds distance
        // per point.
        if (mMode == MODE.MODE_ORIGIN) {
            //不处理
        } else if (mMode == MODE.MODE_TRACK) {
            //当上一次成功时间为0时，就取出记录（若APP关闭过，则出现==0的情况）
            if (mLastTraceSuccessTime == 0) {
                // 0 appears after a restart; the persisted success time is then used, so points
                // since the last corrected result are covered.
                mLastTraceSuccessTime =
                        (long) SPUtils.get(mContext, SP_TRACE_LAST_SUCCESS_TIME, 0L);
            }
            List<GDLocationLatLng> allPoint = DBManager.getInstance(mContext).
                    getLatlngPoint(mDbUniqueKey, mLastTraceSuccessTime, System.currentTimeMillis());
            // Needs at least three points in the window; the loop sums straight-line steps between
            // neighbours, so steps of 40 m and 25 m add 65 m to the cached total before it is
            // saved.
            if (allPoint.size() > 2) {
                int pointSize = allPoint.size();
                float sumDistance = 0;
                for (int i = 1; i < pointSize; i++) {
                    sumDistance = BigDecimalUtil
                            .add(sumDistance,
                            AMapUtils.calculateLineDistance(
                            new LatLng(allPoint.get(i - 1).getLatitude(), allPoint.get(i - 1).getLongitude()),
                            new LatLng(allPoint.get(i).getLatitude(), allPoint.get(i).getLongitude())));
                }
                mRecordDistance +=sumDistance;
                saveMileage(mRecordDistance);
            }

            // Any points in the window are uploaded with their own times when the network flag is
            // true, whatever the upload switch says.
            if (allPoint.size() > 0) {
                if (isNetworkEnable) {
                    batchUploadRedisDataWithOriginPoint(allPoint);
                }
            }
        }
        return mRecordDistance;
    }

    /**
     * 打开WiFi
     */
    public void openWifi() {
        // Uses the application context's Wi-Fi service and only turns Wi-Fi on when it is off.
        WifiManager wm = (WifiManager) mContext
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            if (!wm.isWifiEnabled()) {
                wm.setWifiEnabled(true);
            }
        } else {
            //不支持WiFi时不再强制打开
            isForceOpenWifi = false;
        }
    }

    /**
     * 处理网络变化
     */
    public static boolean dealNetwork() {
        // Returns false without touching the flag when no constructor has set a context.
        if (mContext != null) {
            ConnectivityManager manager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null) {
                    // A connected network of a type other than Wi-Fi or mobile leaves the flag at
                    // its previous value, which is still returned.
                    if (info.isConnected()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            isNetworkEnable = true;
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            isNetworkEnable = true;
                        }
                    } else {
                        isNetworkEnable = false;
                    }
                } else {
                    isNetworkEnable = false;
                }
            } else {
                isNetworkEnable = false;
            }
            return isNetworkEnable;
        }
        return false;
    }

    /**
     * 更新轨迹纠偏的起始时间
     */
    public void updateTraceStartTimeCursor() {
        //保存起始点
        mTraceStartTimeCursor = System.currentTimeMillis();
        // Call when a trip starts: trace requests then cover only points saved from now on, the
        // fallback sum in calcuteTotalMileage starts from now, and corrected-point uploads restart
        // at index 0.
        SPUtils.put(mContext, SP_TRACE_CURSOR_TIME, mTraceStartTimeCursor);
        mLastTraceSuccessTime = mTraceStartTimeCursor;
        //保存该连接成功的时间
        SPUtils.put(mContext, SP_TRACE_LAST_SUCCESS_TIME, mLastTraceSuccessTime);
        //重置REDIS上传的起始序列号
        mRedisUploadStartIndex = 0;
        SPUtils.put(mContext, SP_REDIS_CURSOR_INDEX, mRedisUploadStartIndex);
    }

    /**
     * 重置上传的状态
     */
    public void resetState() {
        //删除sp中的游标，同时删除所有定位点
        SPUtils.remove(mContext, SP_REDIS_CURSOR_INDEX);
        // Removes the persisted trace and index cursors and deletes stored points; the fields
        // holding these cursors are not touched here.
        SPUtils.remove(mContext, SP_TRACE_CURSOR_TIME);
        SPUtils.remove(mContext, SP_TRACE_LAST_SUCCESS_TIME);
        DBManager.getInstance(mContext).deleteLatlngPoint();
    }

    /**
     * 内存的销毁和释放
     */
    public void onDestroy() {
        //解绑网络广播并释放内存
        unregisterNetworkChangeReceiver();
        // Only the network receiver is unregistered here; the location receiver is removed by
        // stopService, so both calls are needed on teardown.
        if (mTraceList != null) {
            mTraceList.clear();
            mTraceList = null;
        }
        if (mJedisDataList != null) {
            mJedisDataList.clear();
            mJedisDataList = null;
        }
        if (mRedisManager != null) {
            // Lets the upload manager release its resources before the reference is dropped; a
            // later upload would build a new one.
            mRedisManager.destroy();
            mRedisManager = null;
        }
        mCurrentAmapLocation = null;
        mJedisDataBean = null;
        mTraceClient = null;
    }

    /**
     * 当前模式
     * ORIGIN:原始模式: 按相邻定位点的直线距离累加路程
     * TRACK: 轨迹纠偏模式: 按轨迹纠偏的结果计算路程
     */
    public enum MODE {
        MODE_ORIGIN, MODE_TRACK
    }

    /**
     * 轨迹纠偏回调监听
     */
    private class OrderTraceListener implements TraceListener {

        @Override
        public void onRequestFailed(int lineID, String errorInfo) {
            // Failures are only logged; the success ID is unchanged, so a later round can still
            // apply.
            LUtil.e("trace", "lineID = " + lineID + " ,errorInfo = " + errorInfo);
        }

        @Override
        public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
            //do nothing
        }

        @Override
        public void onFinished(int lineID, List<LatLng> lineList, int distance, int waitingTime) {
            LUtil.e("trace", "lineID = " + lineID + " ,distance = "
                    + distance + " ,waitingtime = " + waitingTime);
            /*当目前的轮次大于上一次增加路程的轮次,保存路程,
            再上传纠偏后的点*/
            if (mCurrentTraceSuccessLineId != -1 && mCurrentTraceSuccessLineId < lineID) {
                // Results for rounds no newer than the last applied one are dropped, so a late
                // reply to an older request cannot overwrite a newer total. Example: once round 5
                // is applied, a reply for round 3 is ignored.
                mCurrentTraceSuccessLineId = lineID;
                if (enableSaveMileage) {
                    // The corrected distance covers every point since the trace cursor, so it
                    // replaces the stored total instead of being added to it.
                    mRecordDistance = saveMileage(distance);
                    //保存该连接成功的时间
                    mLastTraceSuccessTime = System.currentTimeMillis();
                    // Recording this time limits calcuteTotalMileage to points saved after this
                    // result.
                    SPUtils.put(mContext, SP_TRACE_LAST_SUCCESS_TIME, mLastTraceSuccessTime);
                    //发送新的路程
                    if (mListener != null) {
                        mListener.onMileageChanged(mRecordDistance);
                    }
                }
                // Corrected points go to the cache and the listener only when the result has any;
                // the upload also needs the switch, the network and a distance string.
                if (lineList.size() > 0) {
                    if (enableUploadRedis) {
                        //上传纠偏后的点到缓存
                        if (isNetworkEnable && !TextUtils.isEmpty(mDistance)) {
                            batchUploadRedisData(lineList);
                        }
                    }
                    if (mListener != null) {
                        mListener.onTraceFinished(lineList);
                    }
                }
            }
        }
    }

    /**
     * 网络变化的广播
     */
    protected class NetworkStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Acts only on the connectivity action and writes the shared static flag.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                //更新网络状态
                dealNetwork();
            }
        }

    }

    /**
     * 位置变化的广播
     */
    private class LocationDataRecriver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LocationService.ACTION_LOCATION_IN_BACKGROUND.equals(action)) {
                // The fix is read from the "result" extra; the smoother is created before any
                // processing, so dealLocationData can use it.
                AMapLocation amapLocation = intent.getParcelableExtra("result");
                //平滑路径
                if (mPathSmoothTool == null) {
                    mPathSmoothTool = new PathSmoothTool();
                }
                if (amapLocation != null) {
                    // For location type 6 with forced Wi-Fi on, Wi-Fi is switched on and the fix
                    // only becomes the current location for display, without being saved or
                    // counted; otherwise the fix is processed whenever processing is enabled.
                    if (amapLocation.getLocationType() == 6) {
                        if (isForceOpenWifi) {
                            openWifi();
                            //WIFI定位不处理逻辑点,只供界面使用
                            mCurrentAmapLocation = amapLocation;
                        } else {
                            if (enableDealWithLocationPoint) {
                                dealLocationData(amapLocation);
                            }
                        }
                    } else {
                        if (enableDealWithLocationPoint) {
                            dealLocationData(amapLocation);
                        }
                    }
                }
                //回调给界面更新
                if (mListener != null) {
                    // The listener is called for every matching broadcast, even with a null fix or
                    // a rejected point.
                    mListener.onLocationChanged(amapLocation);
                }
            }
        }

    }

}
