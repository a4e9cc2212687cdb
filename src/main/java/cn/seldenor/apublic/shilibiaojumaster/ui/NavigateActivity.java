/*
 * Runs turn-by-turn navigation between the coordinates passed in the start intent, keeping the
 * screen on throughout. Once the AMap navigator reports it is ready, a riding route is calculated.
 * When that succeeds, navigation starts in GPS mode. Each navigation update is turned into
 * readable remaining distance and time strings and broadcast under
 * Constant.ACTION_NAVIGATE_INFO_UPDATE for other components to show.
 */
package cn.seldenor.apublic.shilibiaojumaster.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import cn.seldenor.apublic.shilibiaojumaster.R;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.utils.BigDecimalUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviInfo;

/**
 * 导航页
 */

public class NavigateActivity extends BaseNavigateActivity {
    private HeadLayout mHeadLayout;

    /**
     * The context must be an Activity, because the result-returning start needs one and the cast
     * throws otherwise; status 1 selects the pick-up title.
     */
    public static void actionStart(Context context, double slat, double slon,double elat, double elon, int mStatus, int requestCode) {
        Intent intent = new Intent(context, NavigateActivity.class);
        intent.putExtra("originLat", slat);
        intent.putExtra("originLng", slon);
        intent.putExtra("destinationLat", elat);
        intent.putExtra("destinationLng", elon);
        intent.putExtra("status", mStatus);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化视图之前添加屏幕常亮flag
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // The result is set at creation, so the caller receives RESULT_OK however this screen is
        // closed.
        setResult(RESULT_OK);
        setContentView(R.layout.activity_eb_navigate);
        mHeadLayout = findViewById(R.id.hl_head);
        // 要使用 AMapNaviView 操作地图

        mAMapNaviView = findViewById(R.id.navi_view);
        // The map view needs the lifecycle callback forwarded by hand, with the same saved state.
        mAMapNaviView.onCreate(savedInstanceState);

        mAMapNaviView.setAMapNaviViewListener(this);



        // A missing status defaults to 1, the pick-up title; any other value shows the drop-off
        // title.
        mHeadLayout.setTitle(getString(getIntent().getIntExtra("status", 1) == 1
                ? R.string.to_take_passenger : R.string.to_send_passenger));
    }

    @Override
    public void onInitNaviSuccess() {
        LUtil.e();
        int strategy = 0;
        try {
            // If conversion throws, strategy stays 0; the value is only logged and is not passed
            // to the ride route call below.
            strategy = mAMapNavi.strategyConvert(true, false, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LUtil.e("strategy = " + strategy);
        mAMapNavi.calculateRideRoute(mStartLatlng, mEndLatlng);

    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        LUtil.e();
        // GPS 导航
        mAMapNavi.startNavi(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
        super.onNaviInfoUpdate(naviinfo);
        float mdistance = naviinfo.getPathRetainDistance();
        int mduration = naviinfo.getPathRetainTime();

        LUtil.e("**mdistance111===**" + mdistance + "**mduration111===**" + mduration);

        String distance = "";
        String duration = "";

        // Example: 1500 m becomes the BigDecimalUtil quotient of 1500/1000 plus the kilometre
        // suffix; 800 m becomes "800.0" plus the metre suffix, since a float concatenates with its
        // decimal.
        if (mdistance >= 1000) {
            distance = BigDecimalUtil.div(mdistance, 1000f) + getString(R.string.kilometer);
        } else {
            distance = mdistance + getString(R.string.mi);
        }

        // Integer division drops leftover seconds: 125 s gives "2" plus the minute suffix, while
        // 45 s gives 0 minutes and so shows "45" plus the seconds suffix.
        int minutes = mduration / 60;
        if (minutes > 0) {

            duration = minutes + getString(R.string.minute);
        } else {

            duration = mduration + getString(R.string.miao);
        }
        Intent intent = new Intent(Constant.ACTION_NAVIGATE_INFO_UPDATE);
        intent.putExtra("distance", distance);
        intent.putExtra("duration", duration);

        sendBroadcast(intent);
    }
}
