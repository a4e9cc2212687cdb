package cn.seldenor.apublic.shilibiaojumaster.utils.mileageutil;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * 里程信息回调 of MileageCalculationCoreManager.
 */
public interface OnMileageInfoListener {
    /**
     * A processed location fix.
     */
    void onLocationChanged(AMapLocation location);

    /**
     * The total distance so far, in metres.
     */
    void onMileageChanged(float distance);

    /**
     * The corrected points of the whole trace.
     */
    void onTraceFinished(List<LatLng> points);
}
