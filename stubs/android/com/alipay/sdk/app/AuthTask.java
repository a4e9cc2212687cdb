// Stand-in for the Alipay SDK's AuthTask (the real one hands the request to the Alipay app or
// Alipay's servers): a sign-in service that grants every well-formed request. authInfo is the
// "key=value&key=value" string signed by the merchant server. The answer is the SDK's result map:
//   resultStatus "9000", memo "", and result
//   "success=true&result_code=200&app_id=<app_id>&auth_code=<target_id>&scope=<scope>
//    &alipay_open_id=<id>&user_id=<id>"
// where the auth code is the request's own target_id (Alipay's one-off request id) and <id> is
// the Alipay user of this device, derived from ANDROID_ID (or a random UUID when there is none)
// and kept in shared preferences. A request without target_id gets resultStatus "4000" (failed).
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {
    private static final String PREFS = "com.alipay.sdk";
    private static final String KEY_USER_ID = "userId";

    private final Activity mActivity;

    public AuthTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Blocking, like the SDK's: call it off the main thread.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> request = new HashMap<>();
        if (authInfo != null) {
            for (String pair : authInfo.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    request.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("memo", "");
        if (request.get("target_id") == null) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            return result;
        }
        String userId = userId();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200"
                + "&app_id=" + request.get("app_id")
                + "&auth_code=" + request.get("target_id")
                + "&scope=" + request.get("scope")
                + "&alipay_open_id=" + userId
                + "&user_id=" + userId);
        return result;
    }

    private String userId() {
        SharedPreferences prefs = mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString(KEY_USER_ID, null);
        if (userId == null) {
            String androidId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID uuid = androidId == null ? UUID.randomUUID()
                    : UUID.nameUUIDFromBytes(("alipay:" + androidId).getBytes(StandardCharsets.UTF_8));
            userId = uuid.toString().replace("-", "");
            prefs.edit().putString(KEY_USER_ID, userId).commit();
        }
        return userId;
    }
}
