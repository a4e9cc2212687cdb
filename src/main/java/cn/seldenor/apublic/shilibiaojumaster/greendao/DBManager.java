/*
 * Stores trip data in the local greenDAO database: location fixes per trip key, plus one total
 * distance per trip key with its save time. One DBManager is made per process. It holds a single
 * DaoSession on the writable database, which all methods use. Callers insert fixes as they arrive,
 * read them back by time window, and overwrite the trip total through updateTotalDistance.
 */
package cn.seldenor.apublic.shilibiaojumaster.greendao;

import android.content.Context;

import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.greendao.entity.GDLocationLatLng;
import cn.seldenor.apublic.shilibiaojumaster.greendao.entity.GDLocationPath;
import cn.seldenor.apublic.shilibiaojumaster.greendao.gen.DaoMaster;
import cn.seldenor.apublic.shilibiaojumaster.greendao.gen.DaoSession;
import cn.seldenor.apublic.shilibiaojumaster.greendao.gen.GDLocationLatLngDao;
import cn.seldenor.apublic.shilibiaojumaster.greendao.gen.GDLocationPathDao;

import java.util.List;

/**
 * 里程数据库：每个行程(uniqueKey)的定位点和累计路程
 */
public class DBManager {

    private static volatile DBManager mInstance;
    private DaoSession mDaoSession;

    private DBManager(Context context) {
        // The application context keeps the singleton from holding an Activity. DevOpenHelper
        // wipes both tables if the schema version rises.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), Constant.DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Only the first call uses the context; later calls return the same instance whatever they
     * pass.
     */
    public static DBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 保存一个定位点
     */
    public void addLatlngPoint(GDLocationLatLng point) {
        mDaoSession.getGDLocationLatLngDao().insert(point);
    }

    /**
     * 取出行程在[startTime, endTime]内的定位点，按定位时间排序
     */
    public List<GDLocationLatLng> getLatlngPoint(String uniqueKey, long startTime, long endTime) {
        // between includes both ends, so a fix at exactly startTime or endTime is returned; an
        // unknown key gives an empty list.
        return mDaoSession.getGDLocationLatLngDao().queryBuilder()
                .where(GDLocationLatLngDao.Properties.UniqueKey.eq(uniqueKey),
                        GDLocationLatLngDao.Properties.LocationTime.between(startTime, endTime))
                .orderAsc(GDLocationLatLngDao.Properties.LocationTime)
                .list();
    }

    /**
     * 删除所有定位点
     */
    public void deleteLatlngPoint() {
        // Clears the fixes of every trip, not just one uniqueKey; path totals are kept.
        mDaoSession.getGDLocationLatLngDao().deleteAll();
    }

    /**
     * 行程已保存的总路程，没有记录时为0
     */
    public float getTotalDistance(String uniqueKey) {
        GDLocationPath path = getPath(uniqueKey);
        return path == null ? 0 : path.getDistance();
    }

    /**
     * 保存行程的总路程，并返回保存的值
     */
    public float updateTotalDistance(float distance, String uniqueKey) {
        GDLocationPathDao dao = mDaoSession.getGDLocationPathDao();
        GDLocationPath path = getPath(uniqueKey);
        if (path == null) {
            // A null id lets the database assign the key on insert.
            dao.insert(new GDLocationPath(null, uniqueKey, distance, System.currentTimeMillis()));
        } else {
            path.setDistance(distance);
            path.setTime(System.currentTimeMillis());
            dao.update(path);
        }
        // The total is replaced, not added to: saving 1200.5 and then 1350.0 leaves 1350.0.
        return distance;
    }

    /**
     * unique() returns null when no row matches and throws when several do; updateTotalDistance
     * keeps one row per key by updating an existing row instead of inserting.
     */
    private GDLocationPath getPath(String uniqueKey) {
        return mDaoSession.getGDLocationPathDao().queryBuilder()
                .where(GDLocationPathDao.Properties.UniqueKey.eq(uniqueKey))
                .unique();
    }
}
