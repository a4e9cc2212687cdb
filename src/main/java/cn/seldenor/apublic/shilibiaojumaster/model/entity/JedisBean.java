package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * One driver position as pushed to Redis (Gson JSON) and read back from it:
 * {"cityCode", "lat", "lon", "address", "tvDistance", "tvDuration", "timestamp"}.
 */
public class JedisBean {

    private String cityCode;
    private double lat;
    private double lon;
    private String address;
    private String tvDistance;
    private String tvDuration;
    /**
     * Unix seconds as text.
     */
    private String timestamp;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTvDistance(String tvDistance) {
        this.tvDistance = tvDistance;
    }

    public void setTvDuration(String tvDuration) {
        this.tvDuration = tvDuration;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
