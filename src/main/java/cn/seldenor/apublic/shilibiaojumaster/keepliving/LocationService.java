package cn.seldenor.apublic.shilibiaojumaster.keepliving;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import cn.seldenor.apublic.shilibiaojumaster.utils.GDLocationUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.websocket.WebsocketDataService;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * 后台定位服务: locates every 2 s and hosts the socket connections ({@link WebsocketDataService}).
 * Each good fix goes to the socket data as the driver's position and is broadcast to this package
 * as ACTION_LOCATION_IN_BACKGROUND with the AMapLocation in the extra "result". The service
 * stops on the broadcast of {@link Utils#getCloseBrodecastIntent()}.
 */
public class LocationService extends Service {
    public static final String ACTION_LOCATION_IN_BACKGROUND = "cn.seldenor.shilibiaojumasterlocation_in_background";

    private GDLocationUtil mGDLocationUtil;
    private WebsocketDataService mWebsocketDataService;
    private CloseServiceReceiver mCloseReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mCloseReceiver = new CloseServiceReceiver();
        IntentFilter filter = new IntentFilter(Utils.CLOSE_BRODECAST_INTENT_ACTION_NAME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mCloseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mCloseReceiver, filter);
        }
        mWebsocketDataService = new WebsocketDataService(this);
        mGDLocationUtil = new GDLocationUtil(this);
        mGDLocationUtil.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location == null || location.getErrorCode() != 0) {
                    return;
                }
                mWebsocketDataService.setLatLng(location.getLatitude(), location.getLongitude());
                Intent intent = new Intent(ACTION_LOCATION_IN_BACKGROUND);
                intent.putExtra("result", location);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
        });
        mGDLocationUtil.setLocationOptions(2000, true, false);
        mGDLocationUtil.startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is a restart by the system after the process was killed: it only goes on
        // if nobody reset the status (sign-out, exit) in between.
        if (intent == null && !LocationStatusManager.getInstance().isLocating(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        LocationStatusManager.getInstance().onLocationStart(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        LUtil.e();
        if (mCloseReceiver != null) {
            unregisterReceiver(mCloseReceiver);
            mCloseReceiver = null;
        }
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
            mGDLocationUtil = null;
        }
        if (mWebsocketDataService != null) {
            mWebsocketDataService.destroy();
            mWebsocketDataService = null;
        }
        super.onDestroy();
    }

    private class CloseServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    }
}
