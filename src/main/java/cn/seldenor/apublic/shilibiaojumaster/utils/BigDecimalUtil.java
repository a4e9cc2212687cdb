package cn.seldenor.apublic.shilibiaojumaster.utils;

import java.math.BigDecimal;

/**
 * 精确的加法和除法: float/double arithmetic done through BigDecimal of the decimal text, so
 * 0.1f + 0.2f gives 0.3 and not 0.30000001.
 */
public class BigDecimalUtil {
    /**
     * 除法默认精度
     */
    private static final int DEF_DIV_SCALE = 10;

    public static float add(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.add(b2).floatValue();
    }

    /**
     * v1 / v2 rounded half-up to 10 decimals, e.g. div(2350, 1000) gives 2.35.
     */
    public static double div(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
