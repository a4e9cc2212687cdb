/*
 * Parses the authorisation callback's map into fields. The three top-level entries are copied
 * unchanged, then the result string is split on ampersands into name=value pairs, of which only
 * three names are kept.
 */
package cn.seldenor.shilibiaojumaster.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of an Alipay account authorisation. The raw map holds "resultStatus" ("9000" =
 * success), "memo" and "result"; "result" is a "key=value&amp;key=value" string with
 * result_code ("200" = success), auth_code and alipay_open_id.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * @param rawResult      the map returned by the Alipay auth call
     * @param removeBrackets strip the quotes some values come wrapped in
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        // Without a result string the three parsed codes stay null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // The split is at the first '=', so a value that contains '=' stays whole:
            // auth_code=ab=c gives the value ab=c. A pair with no '=' is skipped.
            int index = pair.indexOf('=');
            if (index < 0) {
                continue;
            }
            String name = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if (name.equals("alipay_open_id")) {
                alipayOpenId = value;
            } else if (name.equals("auth_code")) {
                authCode = value;
            } else if (name.equals("result_code")) {
                resultCode = value;
            }
        }
    }

    /**
     * Drops at most one leading and one trailing double quote: "abc" becomes abc, and a lone quote
     * becomes empty.
     */
    private String removeBrackets(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith("\"")) {
                str = str.substring(1);
            }
            if (str.endsWith("\"")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    @Override
    public String toString() {
        // Only the three raw entries are printed, not the parsed codes.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
