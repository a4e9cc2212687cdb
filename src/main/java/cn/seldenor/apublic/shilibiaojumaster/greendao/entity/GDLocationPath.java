/*
 * Holds the one row per trip key that DBManager keeps: the latest total distance and when it was
 * written.
 */
package cn.seldenor.apublic.shilibiaojumaster.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * The total distance recorded for one trip (uniqueKey) and when it was last saved.
 */
@Entity
public class GDLocationPath {

    /**
     * Null until inserted; DBManager updates only rows it has loaded, so those always carry an id.
     */
    @Id(autoincrement = true)
    private Long id;
    @NotNull
    private String uniqueKey;
    /**
     * Replaced whole on each save, never accumulated here.
     */
    private float distance;
    /**
     * System.currentTimeMillis() at the last insert or update.
     */
    private long time;

    public GDLocationPath(Long id, @NotNull String uniqueKey, float distance, long time) {
        this.id = id;
        this.uniqueKey = uniqueKey;
        this.distance = distance;
        this.time = time;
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

    public float getDistance() {
        return this.distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
