// Stand-in for the Alibaba Cloud push SDK (not on Maven Central; needs Aliyun's push channel):
// registration gives this device a push device id, derived from ANDROID_ID (or a random UUID when
// there is none) and kept in shared preferences; aliases are kept in memory. Callbacks arrive on
// the main looper.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Registers this device for push and binds aliases, always reporting success through a post to the
 * main looper, so onFailed is never called; the real SDK registers and binds aliases with Aliyun's
 * push servers and can fail.
 */
public class PushServiceFactory {
    private static final String PREFS = "com.alibaba.sdk.android.push";
    private static final String KEY_DEVICE_ID = "deviceId";

    private static PushService sService;

    public static void init(Context context) {
        if (sService == null) {
            sService = new PushService(context.getApplicationContext());
        }
    }

    public static CloudPushService getCloudPushService() {
        return sService;
    }

    private static class PushService implements CloudPushService {
        private final Context mContext;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final Set<String> mAliases = new HashSet<>();
        private String mDeviceId;

        PushService(Context context) {
            mContext = context;
        }

        @Override
        public void register(Context context, final CommonCallback callback) {
            SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String deviceId = prefs.getString(KEY_DEVICE_ID, null);
            if (deviceId == null) {
                String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                UUID uuid = androidId == null ? UUID.randomUUID()
                        : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
                deviceId = uuid.toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
            }
            final String registeredId = deviceId;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDeviceId = registeredId;
                    callback.onSuccess(registeredId);
                }
            });
        }

        @Override
        public String getDeviceId() {
            return mDeviceId;
        }

        @Override
        public void addAlias(final String alias, final CommonCallback callback) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAliases.add(alias);
                    callback.onSuccess(alias);
                }
            });
        }

        @Override
        public void removeAlias(final String alias, final CommonCallback callback) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAliases.remove(alias);
                    callback.onSuccess(alias);
                }
            });
        }
    }
}
