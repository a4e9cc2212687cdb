package cn.seldenor.apublic.shilibiaojumaster.utils.mileageutil;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import redis.clients.jedis.Jedis;

/**
 * 轨迹点上传到Redis: appends JSON lines to the list at key (RPUSH) in database dbIndex, over one
 * connection on its own worker thread. After each batch is stored the OnSyncSuccessListener is
 * called on that thread; a failed batch is not retried, but the connection is dropped and made
 * again for the next batch.
 */
public class RedisManager {
    private final String mHost;
    private final int mPort;
    private final String mPassword;
    private final int mDbIndex;
    private final String mKey;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Jedis mJedis;
    private OnSyncSuccessListener mOnSyncSuccessListener;

    public RedisManager(Context context, String host, int port, String password, int dbIndex, String key) {
        mHost = host;
        mPort = port;
        mPassword = password;
        mDbIndex = dbIndex;
        mKey = key;
    }

    public void setOnSyncSuccessListener(OnSyncSuccessListener listener) {
        mOnSyncSuccessListener = listener;
    }

    /**
     * Queues the lines for upload. The list is copied, so the caller may clear or reuse it.
     */
    public void upload(List<String> datas) {
        if (datas == null || datas.isEmpty() || mExecutor.isShutdown()) {
            return;
        }
        final String[] values = new ArrayList<>(datas).toArray(new String[0]);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getJedis().rpush(mKey, values);
                    if (mOnSyncSuccessListener != null) {
                        mOnSyncSuccessListener.onSuccess();
                    }
                } catch (Exception e) {
                    LUtil.e("REDIS_", "upload to " + mKey + " failed: " + e.getMessage());
                    closeJedis();
                }
            }
        });
    }

    /**
     * Lets queued uploads finish, then closes the connection; later uploads are ignored.
     */
    public void destroy() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                closeJedis();
            }
        });
        mExecutor.shutdown();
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

    public interface OnSyncSuccessListener {
        void onSuccess();
    }
}
