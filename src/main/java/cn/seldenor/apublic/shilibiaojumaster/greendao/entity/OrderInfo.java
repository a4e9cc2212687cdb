/*
 * Holds one order's stage times, keyed by uniqueKey, as a greenDAO entity with an autoincrement
 * id.
 */
package cn.seldenor.apublic.shilibiaojumaster.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * The times an order reached its stages: arrival at the origin, passenger on board, arrival at the
 * destination.
 */
@Entity
public class OrderInfo {

    /**
     * Null on a new object, so the key is assigned on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Required; the column is NOT NULL, so a row without a key cannot be stored.
     */
    @NotNull
    private String uniqueKey;
    /**
     * The three times are primitive longs, so a stage without a time still holds a number and can
     * never be null.
     */
    private long arriveOriginTime;
    private long passengerUpTime;
    private long arriveDestinationTime;

    /**
     * Takes every field in declaration order; pass null for id when building a new order.
     */
    public OrderInfo(Long id, @NotNull String uniqueKey, long arriveOriginTime, long passengerUpTime,
            long arriveDestinationTime) {
        this.id = id;
        this.uniqueKey = uniqueKey;
        this.arriveOriginTime = arriveOriginTime;
        this.passengerUpTime = passengerUpTime;
        this.arriveDestinationTime = arriveDestinationTime;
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

    public long getArriveOriginTime() {
        return this.arriveOriginTime;
    }

    public void setArriveOriginTime(long arriveOriginTime) {
        this.arriveOriginTime = arriveOriginTime;
    }

    public long getPassengerUpTime() {
        return this.passengerUpTime;
    }

    public void setPassengerUpTime(long passengerUpTime) {
        this.passengerUpTime = passengerUpTime;
    }

    public long getArriveDestinationTime() {
        return this.arriveDestinationTime;
    }

    public void setArriveDestinationTime(long arriveDestinationTime) {
        this.arriveDestinationTime = arriveDestinationTime;
    }
}
