/*
 * Sets up process-wide state when the app process starts: a static handle to the application
 * object, an Alibaba push channel whose device id is saved to shared preferences, share-platform
 * keys, a crash handler, foreground tracking and a table of route strings mapped to activity
 * classes. Before onCreate, attachBaseContext wraps the base context with the stored font scale
 * and the language helper, so the application's resources use them. The alias methods reuse the
 * push service created in onCreate, so they need onCreate to have run first. Low-memory events fan
 * out to weakly held listeners, and any listener that has been collected is dropped.
 */
package cn.seldenor.shilibiaojumaster.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseApplication;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.listener.OnLowMemoryListener;
import cn.seldenor.apublic.shilibiaojumaster.utils.Foreground;
import cn.seldenor.apublic.shilibiaojumaster.utils.MultiLanguageUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.AboutAty;
import cn.seldenor.shilibiaojumaster.ui.activity.MainActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.NewloginAty;
import cn.seldenor.shilibiaojumaster.ui.activity.PopGrabOrderActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.PopOrderActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.PopSaoOrderActivity;
import cn.seldenor.shilibiaojumaster.utils.CrashHandler;
import cn.seldenor.thirdlibrary.shilibiaojumaster.router.Router;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class App extends BaseApplication {
    /**
     * Assigned in onCreate, so getInstance returns null if it is called before that.
     */
    private static App mApplication;
    //低内存监听器
    private ArrayList<WeakReference<OnLowMemoryListener>> mLowMemoryListeners = new ArrayList<>();
    public static synchronized App getInstance() {
        return mApplication;
    }
    /**
     * Created by initCloudChannel during onCreate and read by the register callback and both alias
     * methods; it is null until then.
     */
    CloudPushService pushService;
    /**
     * Saved font scale, or 0 when none is stored, because 0 is the default passed to SPUtils.get.
     */
    private float fontSizeScale;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // Creates pushService; registration then finishes asynchronously in the callback.
        initCloudChannel(this);
        registerActivityLifecycleCallbacks(MultiLanguageUtils.callbacks);
        // Reads the saved scale again into the field; attachBaseContext already applied it to the
        // context.
        fontSizeScale = (float) SPUtils.get(this, Constant.SP_FontScale, 0F);

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        UMShareAPI.get(this);
        CrashHandler.getInstance().init(this);
        Foreground.init(this);
        // Maps each route string to its activity class so screens can be opened by string through
        // Router.
        registerRouter();

    }
     /**
     * 注册Router
     */
    private void registerRouter() {
        //司机端关于页面
        Router.router("activity://app.AboutAty", AboutAty.class);
        //订单列表弹出页面
        Router.router("activity://app.PopOrderActivity", PopOrderActivity.class);
        //扫码订单弹出页面
        Router.router("activity://app.PopSaoOrderActivity", PopSaoOrderActivity.class);
        //抢单列表弹出页面
        Router.router("activity://app.PopGrabOrderActivity", PopGrabOrderActivity.class);

        //主页面
        Router.router("activity://app.MainActivity", MainActivity.class);
        Router.router("activity://app.NewloginAty", NewloginAty.class);
    }
    /**
     * 初始化阿里云推送通道
     *
     */
    private void initCloudChannel (final Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        pushService = PushServiceFactory.getCloudPushService();
        // On success the device id is stored under the key DeviceId; on failure only a log line is
        // written and nothing is stored.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d("alibaba", "init cloudchannel success");
                String deviceId = pushService.getDeviceId();
                SPUtils.put(applicationContext, "DeviceId",deviceId);
                Log.i("Amap", "onSuccess:DeviceId== " +deviceId);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("alibaba", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }
    @Override
    protected void attachBaseContext(Context base) {
        // Only API levels above 24 (N) apply the font scale; on 24 and below the context gets just
        // the language wrapper.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N){
            //检测API版本是否大于24
            Configuration configuration = base.getResources().getConfiguration();
            // onCreate has not run yet, so the stored scale is read here from the base context.
            fontSizeScale = (float) SPUtils.get(base, Constant.SP_FontScale, 0F);
            // Values of 0.5 or below, including the default 0, keep the device's own font scale; a
            // saved 1.2, for example, sets fontScale to 1.2.
            if (fontSizeScale > 0.5f) {
                configuration.fontScale=fontSizeScale;
            }
            // The context built here carries the edited configuration, and the language helper
            // then wraps this context rather than the original one.
            base = base.createConfigurationContext(configuration);
            super.attachBaseContext(MultiLanguageUtils.attachBaseContext(base));
            return;
        }
        super.attachBaseContext(MultiLanguageUtils.attachBaseContext(base));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // An index loop is used because entries are removed while walking the list; i-- makes the
        // next pass look again at the index that the removal shifted the following entry into.
        for (int i = 0; i < mLowMemoryListeners.size(); i++) {
            OnLowMemoryListener listener = mLowMemoryListeners.get(i).get();
            if (listener == null) {
                mLowMemoryListeners.remove(i);
                i--;
            } else {
                listener.onLowMemoryReceived();
            }
        }
    }
    public void setAlibabaAlias(final String alias) {
        // The result is only logged, so a caller gets no sign of whether the alias was set.
        pushService.addAlias(alias, new CommonCallback() {
            String logs;
            @Override
            public void onSuccess(String s) {
                logs = "Set alias success, alias = " + alias;
                Log.e("alibaba", logs);
            }
            @Override
            public void onFailed(String s, String s1) {
                logs = "Set alias fail";
                Log.e("alibaba", logs);
            }
        });

    }
    public void removeAlibabaAlias(final String alias) {
        // As with setting an alias, success or failure is only written to the log.
        pushService.removeAlias(alias, new CommonCallback() {
            String logs;

            @Override
            public void onSuccess(String s) {
                logs = "remove alias success, alias = " + alias;
                Log.e("alibaba", logs);
            }

            @Override
            public void onFailed(String s, String s1) {
                logs = "remove alias fail";
                Log.e("alibaba", logs);
            }
        });
    }

}
