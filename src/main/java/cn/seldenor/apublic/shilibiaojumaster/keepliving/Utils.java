package cn.seldenor.apublic.shilibiaojumaster.keepliving;

import android.content.Intent;

/**
 * 后台定位保活的辅助方法
 */
public class Utils {
    /**
     * Action of the broadcast that stops {@link LocationService}.
     */
    public static final String CLOSE_BRODECAST_INTENT_ACTION_NAME = "cn.seldenor.shilibiaojumasterclose_location_service";

    /**
     * 关闭后台定位服务的广播 (callers restrict it to their own package before sending).
     */
    public static Intent getCloseBrodecastIntent() {
        return new Intent(CLOSE_BRODECAST_INTENT_ACTION_NAME);
    }
}
