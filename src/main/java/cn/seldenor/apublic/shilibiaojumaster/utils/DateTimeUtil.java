package cn.seldenor.apublic.shilibiaojumaster.utils;

/**
 * The same date formatting as {@link TimeUtil} (formatDate(long) of Unix seconds), under the name
 * some adapters use.
 */
public class DateTimeUtil extends TimeUtil {
}
