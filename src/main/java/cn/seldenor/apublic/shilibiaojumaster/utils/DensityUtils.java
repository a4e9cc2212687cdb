/*
 * Converts between dp, px and sp using the display's density values.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.content.Context;

/**
 * dp/px/sp换算
 */
public class DensityUtils {

    public static int dpTopx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 1.5 gives 15.
        return (int) (dp * density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
