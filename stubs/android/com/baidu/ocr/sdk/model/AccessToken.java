// Stand-in for Baidu's Android OCR SDK (not on Maven Central): the token OCR calls are made with.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private String mAccessToken;

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }
}
