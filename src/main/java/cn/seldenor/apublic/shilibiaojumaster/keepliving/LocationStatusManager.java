package cn.seldenor.apublic.shilibiaojumaster.keepliving;

import android.content.Context;

import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;

/**
 * 后台定位状态: whether the background location service should be running. It is set when the
 * service is started and reset when the user signs out or leaves the app, so a restart by the
 * system after that does not bring the location back.
 */
public class LocationStatusManager {
    private static final String SP_LOCATION_STATUS = "location_status";
    private static final int STATUS_INIT = 0;
    private static final int STATUS_LOCATING = 1;

    private static LocationStatusManager mInstance;

    private LocationStatusManager() {
    }

    public static LocationStatusManager getInstance() {
        if (mInstance == null) {
            synchronized (LocationStatusManager.class) {
                if (mInstance == null) {
                    mInstance = new LocationStatusManager();
                }
            }
        }
        return mInstance;
    }

    void onLocationStart(Context context) {
        SPUtils.put(context, SP_LOCATION_STATUS, STATUS_LOCATING);
    }

    boolean isLocating(Context context) {
        return (int) SPUtils.get(context, SP_LOCATION_STATUS, STATUS_INIT) == STATUS_LOCATING;
    }

    /**
     * 重置为初始状态
     */
    public void resetToInit(Context context) {
        SPUtils.put(context, SP_LOCATION_STATUS, STATUS_INIT);
    }
}
