// Stand-in for the Umeng share SDK (not on Maven Central; the real one signs in through the
// platform's app): a sign-in service that grants every request for a platform with app keys in
// PlatformConfig. getPlatformInfo answers onComplete(platform, ACTION_GET_PROFILE, data) with
//   "openid"/"uid": this device's user of the platform, derived from the platform's app id and
//                   ANDROID_ID (or a random UUID when there is none), kept in shared preferences
//   "access_token": a new random token for this sign-in
// deleteOauth answers onComplete(platform, ACTION_DELETE, empty map). A platform without app keys gets onError. Callbacks arrive on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final String PREFS = "com.umeng.socialize";

    private static UMShareAPI sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        mContext = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Sign-in happens in this process, so no other screen returns a result to pass on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String appId = PlatformConfig.getAppId(platform);
        if (appId == null) {
            postError(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
            return;
        }
        final Map<String, String> data = new HashMap<>();
        String openId = openId(platform, appId);
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        data.put("openid", openId);
        data.put("uid", openId);
        data.put("access_token", accessToken);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (PlatformConfig.getAppId(platform) == null) {
            postError(platform, UMAuthListener.ACTION_DELETE, listener);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    private void postError(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, action, new IllegalStateException("no app keys for " + platform));
            }
        });
    }

    private String openId(SHARE_MEDIA platform, String appId) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "openid." + platform.name();
        String openId = prefs.getString(key, null);
        if (openId == null) {
            String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID uuid = androidId == null ? UUID.randomUUID()
                    : UUID.nameUUIDFromBytes((appId + ":" + androidId).getBytes(StandardCharsets.UTF_8));
            openId = uuid.toString().replace("-", "");
            prefs.edit().putString(key, openId).apply();
        }
        return openId;
    }
}
