package cn.seldenor.apublic.shilibiaojumaster.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null or "" is empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 保留两位小数(四舍五入), as plain decimal text, e.g. 1234.567 gives "1234.57" and 3 gives "3.00".
     */
    public static String saveTwoPointNumber(double number) {
        return new BigDecimal(Double.toString(number)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 密码需由字母和数字组成: only letters and digits, with at least one of each.
     */
    public static boolean checkPwd(String pwd) {
        return pwd != null && pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]+$");
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it. Returns null when reading fails.
     */
    public static String streamToString(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
