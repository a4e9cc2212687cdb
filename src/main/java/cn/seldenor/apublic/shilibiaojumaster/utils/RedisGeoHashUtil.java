package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import redis.clients.jedis.Jedis;

/**
 * 司机位置GeoHash: adds driver positions to Redis GEO sets (GEOADD) over one connection, on its
 * own worker thread, so callers on the main thread never touch the network. A failed command
 * drops the connection; the next call connects again.
 */
public class RedisGeoHashUtil {
    private static RedisGeoHashUtil mInstance;

    private final String mHost;
    private final int mPort;
    private final String mPassword;
    private final int mDbIndex;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Jedis mJedis;

    private RedisGeoHashUtil(String host, int port, String password, int dbIndex) {
        mHost = host;
        mPort = port;
        mPassword = password;
        mDbIndex = dbIndex;
    }

    /**
     * The connection settings of the first call are kept for the life of the process.
     */
    public static RedisGeoHashUtil getInstance(String host, int port, String password, int dbIndex) {
        if (mInstance == null) {
            synchronized (RedisGeoHashUtil.class) {
                if (mInstance == null) {
                    mInstance = new RedisGeoHashUtil(host, port, password, dbIndex);
                }
            }
        }
        return mInstance;
    }

    /**
     * GEOADD key lng lat member, for the driver userId.
     */
    public void geoAdd(final String key, final String member, final double lng, final double lat, final String userId) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getJedis().geoadd(key, lng, lat, member);
                } catch (Exception e) {
                    LUtil.e("REDIS_", "geoAdd of driver " + userId + " to " + key + " failed: " + e.getMessage());
                    closeJedis();
                }
            }
        });
    }

    private Jedis getJedis() {
        if (mJedis == null) {
            mJedis = new Jedis(mHost, mPort);
            if (!TextUtils.isEmpty(mPassword)) {
                mJedis.auth(mPassword);
            }
            mJedis.select(mDbIndex);
        }
        return mJedis;
    }

    private void closeJedis() {
        if (mJedis != null) {
            try {
                mJedis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mJedis = null;
        }
    }
}
