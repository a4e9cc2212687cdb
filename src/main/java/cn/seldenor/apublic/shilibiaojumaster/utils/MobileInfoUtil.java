/*
 * Reads three device identifiers and returns each as a string that is never null: IMEI and IMSI
 * from the TelephonyManager, and the wlan0 MAC from the network interfaces. A SecurityException
 * from the telephony calls or a SocketException from listing interfaces is logged and gives an
 * empty string.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 设备信息 (sent with the login requests). Each value is "" when the system does not give it out,
 * e.g. IMEI/IMSI without the phone-state permission or on Android 10 and later.
 */
public class MobileInfoUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // A device without the value returns null here, which the caller gets as an empty
            // string.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * MAC of the wlan0 interface as "aa:bb:cc:dd:ee:ff".
     */
    public static String getMobileMAC(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, in any letter case, is read; if none has that
                // name the loop ends and an empty string is returned.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // An interface with no hardware address ends the search with an empty string
                // instead of trying another interface.
                if (mac == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // %02x pads each byte to two lowercase hex digits and prints a negative byte
                    // in its unsigned form, e.g. (byte) 0xAB gives ab.
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
