package cn.seldenor.apublic.shilibiaojumaster.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类. Server times are Unix seconds, so every long parameter here is in seconds unless
 * the method says otherwise.
 */
public class TimeUtil {

    /**
     * 取件/送达时间: "今天 14:30", "明天 09:05", "后天 18:00", otherwise "12月05日 14:30".
     */
    public static String getTakeTime(long time) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time * 1000);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long days = (time * 1000 - today.getTimeInMillis()) / (24 * 60 * 60 * 1000L);
        String hourMinute = format(time * 1000, "HH:mm");
        if (time * 1000 >= today.getTimeInMillis()) {
            if (days == 0) {
                return "今天 " + hourMinute;
            } else if (days == 1) {
                return "明天 " + hourMinute;
            } else if (days == 2) {
                return "后天 " + hourMinute;
            }
        }
        return format(time * 1000, "MM月dd日 HH:mm");
    }

    /**
     * e.g. 1700000000 gives "2023-11-15 06:13:20" (in the default time zone).
     */
    public static String formatDate(long time) {
        return format(time * 1000, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate2(long time) {
        return format(time * 1000, "yyyy-MM-dd HH:mm");
    }

    public static String formatDate2(Date date) {
        return format(date.getTime(), "yyyy-MM-dd HH:mm");
    }

    public static String getDateToString3(long time) {
        return format(time * 1000, "MM月dd日 HH:mm");
    }

    /**
     * The date moved on by amount units of the Calendar field, e.g. (now, 1, Calendar.MONTH) is
     * one month later.
     */
    public static Date getNextDate(Date date, int amount, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static Date stringToDate(String time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
    }

    /**
     * 毫秒
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static String formatDateWithoutSecond(Date date) {
        return format(date.getTime(), "yyyy-MM-dd HH:mm");
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
