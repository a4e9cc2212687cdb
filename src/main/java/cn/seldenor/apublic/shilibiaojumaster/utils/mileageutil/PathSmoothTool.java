package cn.seldenor.apublic.shilibiaojumaster.utils.mileageutil;

import com.amap.api.maps.model.LatLng;

/**
 * 轨迹平滑: a scalar Kalman filter run separately on latitude and longitude. The previous point
 * is the prior estimate and the new fix the measurement, so a jumpy fix is pulled back toward the
 * previous point while steady movement passes with little lag.
 */
public class PathSmoothTool {
    /**
     * Filter passes per point; more passes follow the new fix more closely.
     */
    private int mIntensity = 3;
    /**
     * Process noise (how far the true position may move between fixes).
     */
    private double mProcessNoise = 1e-6;
    /**
     * Measurement noise (how noisy one fix is).
     */
    private double mMeasurementNoise = 4e-6;

    /**
     * The smoothed position of curLoc given the previous point lastLoc.
     */
    public LatLng kalmanFilterPoint(LatLng lastLoc, LatLng curLoc) {
        if (lastLoc == null || curLoc == null) {
            return curLoc;
        }
        double latitude = filter(lastLoc.latitude, curLoc.latitude);
        double longitude = filter(lastLoc.longitude, curLoc.longitude);
        return new LatLng(latitude, longitude);
    }

    private double filter(double previous, double measured) {
        double estimate = previous;
        double errorCovariance = mMeasurementNoise;
        for (int i = 0; i < mIntensity; i++) {
            errorCovariance += mProcessNoise;
            double gain = errorCovariance / (errorCovariance + mMeasurementNoise);
            estimate += gain * (measured - estimate);
            errorCovariance *= (1 - gain);
        }
        return estimate;
    }
}
