/*
 * Holds one row of the GDLOCATION_LAT_LNG table: a fix's coordinates, bearing, speed and time,
 * plus text for city code, address, distance and duration, grouped by trip key. The generated
 * GDLocationLatLngDao builds it through the full constructor when reading and fills in the id
 * after an insert. DBManager queries it by key and time window.
 */
package cn.seldenor.apublic.shilibiaojumaster.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * One location fix recorded during a trip (uniqueKey), with the route text shown at that moment.
 * locationTime is in milliseconds.
 */
@Entity
public class GDLocationLatLng {

    /**
     * Null on a new object; the database assigns it on insert and GDLocationLatLngDao writes it
     * back, so inserting the same object again binds that key again.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * The column is NOT NULL, so every stored fix must carry a trip key.
     */
    @NotNull
    private String uniqueKey;
    private double latitude;
    private double longitude;
    private String cityCode;
    private String address;
    /**
     * Stored as text, not a number, so SQL queries cannot sum it or compare it numerically; trip
     * totals live in GDLocationPath.
     */
    private String distance;
    private String duration;
    private float bearing;
    private float speed;
    /**
     * Together with uniqueKey, this is the field the time-window query filters on, and the one it
     * sorts by.
     */
    private long locationTime;

    /**
     * Argument order matches columns 0 to 10 as readEntity reads them.
     */
    public GDLocationLatLng(Long id, @NotNull String uniqueKey, double latitude, double longitude,
            String cityCode, String address, String distance, String duration, float bearing,
            float speed, long locationTime) {
        this.id = id;
        this.uniqueKey = uniqueKey;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityCode = cityCode;
        this.address = address;
        this.distance = distance;
        this.duration = duration;
        this.bearing = bearing;
        this.speed = speed;
        this.locationTime = locationTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUniqueKey() {
        return this.uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return this.distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public float getBearing() {
        return this.bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getLocationTime() {
        return this.locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }
}
