package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位: one AMapLocationClient in high-accuracy mode.
 */
public class GDLocationUtil {
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;

    public GDLocationUtil(Context context) {
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mLocationClient.setLocationListener(listener);
    }

    /**
     * @param interval    ms between two fixes
     * @param needAddress whether fixes carry the address (province, city, poi ...)
     * @param onceLocation whether to stop after the first fix
     */
    public void setLocationOptions(int interval, boolean needAddress, boolean onceLocation) {
        mLocationOption.setInterval(interval);
        mLocationOption.setNeedAddress(needAddress);
        mLocationOption.setOnceLocation(onceLocation);
        mLocationClient.setLocationOption(mLocationOption);
    }

    public void startLocation() {
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Stops locating and releases the client.
     */
    public void destroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
