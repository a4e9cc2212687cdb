/*
 * Requests AMap location fixes continuously from onCreate and publishes each successful fix to
 * several places. GlobalLocationListener saves the position and city codes through SPUtils. When
 * App.getUser_2() is set, it queues a JSON push onto a Redis list on a single-thread executor.
 * When the car status is 1, it also adds the fix to a per-service Redis geo set and, unless an
 * order is underway, uploads it to AMap nearby search. A permission failure leads to a toast or a
 * GPS-settings dialog. onDestroy stops location and the executor.
 */
package cn.seldenor.shilibiaojumaster.service;

import android.Manifest;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.JedisBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.GDLocationUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.RedisGeoHashUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.thirdlibrary.shilibiaojumaster.permissionlib.EasyPermissions;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.UploadInfo;
import com.google.gson.Gson;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import redis.clients.jedis.Jedis;

public class GDLocationService extends Service {

    private GDLocationUtil mGDLocationUtil;
    /**
     * Created lazily in addGeoHash once a numeric Redis port has been saved. Until then it stays
     * null and geo updates are skipped.
     */
    private RedisGeoHashUtil mRedisGeoHashUtil;
    /**
     * Reused buffer for the JSON payload, touched only inside push on the executor thread.
     */
    private StringBuilder mLocationBuilder;
    /**
     * Opened lazily in push on the executor thread. quitRedis closes and nulls it after an error,
     * so the next push reconnects.
     */
    private Jedis mJedis;
    /**
     * Single-threaded, so pushes and disconnects run one at a time in the order they were
     * submitted.
     */
    private ScheduledExecutorService mScheduledExecutorService;

    /**
     * Set once the GPS dialog has been shown, so later failed fixes in this service instance do
     * not open further dialogs.
     */
    private boolean isInfo = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mGDLocationUtil = new GDLocationUtil(getApplicationContext());
        mGDLocationUtil.setLocationListener(new GlobalLocationListener());
        mGDLocationUtil.setLocationOptions(3000, true, false);
        mGDLocationUtil.startLocation();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service: binding returns null.
        return null;
    }

    /**
     * The key joins a service prefix with the city code. For example, serviceType 2, cityCode
     * "110105" and userId 42 give key Express:DriverLocation110105 and member
     * Express:DriverLocation110105_42.
     */
    private void addGeoHash(int serviceType, double lng, double lat, String cityCode, int userId) {

        String geoKey = null, member = null;
        // The port must be non-empty and all digits. Otherwise no util is created, this call does
        // nothing, and setup is retried on the next fix.
        if (mRedisGeoHashUtil == null) {
            String host = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_HOST, "");
            String port = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_PORT, "");
            String password = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_PASSWORD, "");
            if (!TextUtils.isEmpty(port) && TextUtils.isDigitsOnly(port)) {
                mRedisGeoHashUtil = RedisGeoHashUtil.getInstance(host, Integer.parseInt(port), password, 0);
            }
        }
        if (mRedisGeoHashUtil != null) {
            if (serviceType == 2) {
                geoKey = "Express:DriverLocation" + cityCode;
                member = "Express:DriverLocation" + cityCode + "_" + userId;
            } else if (serviceType == 3) {
                geoKey = "TailoredTaxi:DriverLocation" + cityCode;
                member = "TailoredTaxi:DriverLocation" + cityCode + "_" + userId;
            } else if (serviceType == 4) {
                geoKey = "DesignatedDriver:DriverLocation" + cityCode;
                member = "DesignatedDriver:DriverLocation" + cityCode + "_" + userId;
            } else if (serviceType == 12) {
                geoKey = "Taxi:DriverLocation" + cityCode;
                member = "Taxi:DriverLocation" + cityCode + "_" + userId;
            }else if (serviceType == 17) {
                geoKey = "Errand:DriverLocation" + cityCode;
                member = "Errand:DriverLocation" + cityCode + "_" + userId;
            } 

            // For service types other than 2, 3, 4, 12 and 17, geoKey and member are still null
            // when they reach geoAdd. The user id string is passed last.
            mRedisGeoHashUtil.geoAdd(geoKey, member, lng, lat, Integer.toString(userId));
        }
    }

    //GPS是否打开
    public boolean isLocationEnabled() {
        int locationMode;
        String locationProviders;
        // On KitKat and later, only LOCATION_MODE_HIGH_ACCURACY counts as enabled, so
        // battery-saving or device-only modes return false, and so does a missing setting. Earlier
        // versions count any allowed provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(this.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF && locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        } else {
            locationProviders = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    //检查gps
    public boolean checkGPS() {
        // Returns true when isLocationEnabled passes. Otherwise it shows the settings dialog at
        // most once per service instance and returns false.
        boolean bool = isLocationEnabled();
        if (!bool) {
            if (!isInfo) {
                // The dialog needs the current activity from ActivityController, because it cannot
                // attach to the service's own context.
                new AlertDialog.Builder(ActivityController.getCurrActivity())
                        .setTitle("提示：")
                        .setMessage("当前未打开GPS定位功能，可能会影响系统功能，现在跳转到GPS设置页面！")
                        .setCancelable(false)
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // NEW_TASK is needed because startActivity runs on the service,
                                // not on an activity.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }
                        })
                        .show();
                isInfo = true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * The latest successful fix, replaced on every success and used for the nearby-search upload.
     */
    LatLonPoint latLonPoint;

    public class GlobalLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(final AMapLocation amapLocation) {
            // A null fix or a null application context ends the callback before anything is saved.
            if (amapLocation == null || getApplicationContext() == null) return;
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // The coordinates are stored as strings by appending "" to the double values.
                SPUtils.put(getApplicationContext(), Constant.SP_LON, amapLocation.getLongitude() + "");

                SPUtils.put(getApplicationContext(), Constant.SP_ADDRESS, amapLocation.getAddress());
                SPUtils.put(getApplicationContext(), Constant.SP_LAT, amapLocation.getLatitude() + "");
                SPUtils.put(getApplicationContext(), Constant.SP_CITY, amapLocation.getCity());
                SPUtils.put(getApplicationContext(), Constant.SP_AD_CODE, amapLocation.getAdCode());
                SPUtils.put(getApplicationContext(), Constant.SP_CITY_CODE, amapLocation.getCityCode());

                // When AMap gives no adCode, a district search by cityCode fills SP_AD_CODE later.
                // This fix still passes its own empty adCode to addGeoHash below.
                if (TextUtils.isEmpty(amapLocation.getAdCode())) {
                    GetADcode(amapLocation.getCityCode());
                }

                //当前坐标点
                latLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());

                //上传司机到Redis
                if (App.getUser_2() != null) {
                    // Runs whenever App.getUser_2() is non-null, whatever the car status.
                    uploadRedisData(amapLocation);
                }

                //发单的附近司机
                if (App.getUser_2() != null && App.getUser_2().getCar_status().getStasus() == 1) {
                    // Only car status 1 reaches here. The service type picks the geo key prefix
                    // and forms the nearby user id; for example, id 42 with type 2 gives "42-2".
                    int serviceType = App.getUser_2().getCar_status().getService_type();
                    addGeoHash(serviceType, amapLocation.getLongitude(), amapLocation.getLatitude(), amapLocation.getAdCode(), App.getUser_2().getId());
                    // The nearby-search upload is skipped while is_underway equals 1.
                    if (App.getUser_2().getCar_status().getIs_underway() != 1) {//上传附近司机坐标
                        UploadInfo info = new UploadInfo();
                        info.setCoordType(NearbySearch.AMAP);
                        info.setPoint(latLonPoint);
                        info.setUserID(Integer.toString(App.getUser_2().getId()) + "-" + serviceType);
                        NearbySearch.getInstance(getApplicationContext()).uploadNearbyInfoAsyn(info);
                    }
                }
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());

                // Only the permission error code gets handling here; every other failure is just
                // logged.
                if (amapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                    //检查定位权限
                    String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

                    // Missing permissions produce a toast. If permissions are granted, the failure
                    // is put down to location settings, and checkGPS may show its dialog.
                    if (!EasyPermissions.hasPermissions(GDLocationService.this, perms)) {
                        ToastSingleUtil.showShort(GDLocationService.this, "请开启定位权限");
                    } else {
                        //检查gps
                        if (!checkGPS()) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the executor on first use and queues push on it, keeping Redis network work off the
     * location callback's thread.
     */
    private void uploadRedisData(final AMapLocation location) { //上传司机坐标redis
        //在子线程上传
        if (mScheduledExecutorService == null) {
            mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        mScheduledExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                push(location);
            }
        });
    }

    private void push(AMapLocation location) {
        //上传当前地图位置信息
        if (mLocationBuilder == null) {
            mLocationBuilder = new StringBuilder();
        }
        // The timestamp is in Unix seconds; for example, 12345678 ms becomes "12345".
        JedisBean bean = new JedisBean();
        bean.setCityCode(location.getCityCode());
        bean.setLat(location.getLatitude());
        bean.setLon(location.getLongitude());
        // The address joins province, city, district and POI name with no separators.
        bean.setAddress(location.getProvince() + location.getCity() + location.getDistrict() + location.getPoiName());
        bean.setTimestamp(Long.toString(System.currentTimeMillis() / 1000));

        // The buffer is cleared before each payload, so only the current fix is sent.
        mLocationBuilder.delete(0, mLocationBuilder.length());
        mLocationBuilder.append(new Gson().toJson(bean));

        if (mJedis == null) {
            String host = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_HOST, "");
            String port = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_PORT, "");
            String password = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_PASSWORD, "");
            if (!TextUtils.isEmpty(port) && TextUtils.isDigitsOnly(port)) {
                // The connection is authenticated and switched to database 1 once, and later
                // pushes reuse it.
                mJedis = new Jedis(host, Integer.parseInt(port));
                mJedis.auth(password);
                mJedis.select(1);
            }
        }

        try {
            if (mJedis != null && mJedis.isConnected()) {
                // The key is the saved prefix plus "supervisory_" and the user id; for example,
                // prefix "app:" and id 42 give "app:supervisory_42".
                String key = (String) SPUtils.get(getApplicationContext(), Constant.SP_REDIS_PERFIX, "") + "supervisory_" + App.getUser_2().getId();
                mJedis.rpush(key, mLocationBuilder.toString());
                // Each push resets a 20-second expiry, so the list disappears 20 s after the last
                // fix.
                mJedis.expire(key, 20);
            }
        } catch (Exception e) {
            // Any Redis failure schedules a disconnect, and the next push reconnects using the
            // saved settings.
            quitRedis();
        }

    }

    private void quitRedis() {
        if (mScheduledExecutorService != null) {
            // Queued on the same single-thread executor, so the close runs after pending pushes
            // and never at the same time as one.
            mScheduledExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (mJedis != null) {
                        mJedis.close();
                        mJedis.quit();
                        // Nulling mJedis makes the next push open a fresh connection.
                        mJedis = null;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LUtil.e();
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
        }

        if (mScheduledExecutorService != null) {
            // shutdownNow interrupts a running push and drops queued tasks, including a pending
            // quitRedis.
            mScheduledExecutorService.shutdownNow();
            mScheduledExecutorService = null;
        }
    }


    /**
     * Searches districts with cityCode as the keyword. On a success code, it saves the first
     * result's adcode to SP_AD_CODE for later fixes to read.
     */
    private void GetADcode(String cityCode) {
        DistrictSearch district = new DistrictSearch(getApplicationContext());
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        districtSearchQuery.setKeywords(cityCode);//传入关键字
        district.setQuery(districtSearchQuery);
        district.searchDistrictAsyn(); // 异步搜索
        district.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                if (districtResult.getAMapException().getErrorCode() == AMapException.CODE_AMAP_SUCCESS) { //返回成功
                    SPUtils.put(getApplicationContext(), Constant.SP_AD_CODE, districtResult.getDistrict().get(0).getAdcode());
                }
            }
        });

    }

}
