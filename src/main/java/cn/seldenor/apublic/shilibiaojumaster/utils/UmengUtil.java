/*
 * Static wrappers around the share SDK's UMShareAPI and ShareAction. auth and deleteauth both send
 * the platform's answer through one private AuthListener, which passes the result map to the
 * caller's AccreditSuccessListener on success and shows the error message as a toast on failure.
 * sharePlane builds a titled web link and sends it to WeChat in one call.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.app.Activity;

import cn.seldenor.apublic.shilibiaojumaster.common.listener.AccreditSuccessListener;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

/**
 * 友盟第三方授权与分享
 */
public class UmengUtil {

    /**
     * 授权并获取用户信息: the listener gets the platform's user data ("openid", "access_token" ...);
     * a failure is shown as a toast.
     */
    public static void auth(final Activity activity, SHARE_MEDIA platform, final AccreditSuccessListener listener) {
        // The activity is both the SDK's context and the context of AuthListener's error toast, so
        // pass the activity that is on screen when the platform answers.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new AuthListener(activity, listener));
    }

    /**
     * 取消授权: the listener is called once the platform grant is revoked.
     */
    public static void deleteauth(final Activity activity, SHARE_MEDIA platform, final AccreditSuccessListener listener) {
        // Revoking reuses AuthListener, so accreditSuccess is called here too, with whatever map
        // the SDK hands to onComplete; errors are toasted the same way.
        UMShareAPI.get(activity).deleteOauth(activity, platform, new AuthListener(activity, listener));
    }

    /**
     * 分享网页到微信
     */
    public static void sharePlane(Activity activity, String title, String content, String url) {
        // The url is the link target; title and content become the web media's title and
        // description.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .share();
    }

    private static class AuthListener implements UMAuthListener {
        private final Activity mActivity;
        private final AccreditSuccessListener mListener;

        AuthListener(Activity activity, AccreditSuccessListener listener) {
            mActivity = activity;
            mListener = listener;
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null listener is allowed, and a completed call is then dropped without notice.
            if (mListener != null) {
                mListener.accreditSuccess(data);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors never reach the AccreditSuccessListener; the short toast with the throwable's
            // message is the only feedback.
            ToastSingleUtil.showShort(mActivity, t.getMessage());
        }
    }
}
