package cn.seldenor.apublic.shilibiaojumaster.utils;

import cn.seldenor.apublic.shilibiaojumaster.faceUtils.Config;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 百度AI开放平台鉴权: fetches an access token with the application's API key and secret key
 * (client_credentials). Synchronous, so not for the main thread.
 */
public class AuthService {
    private static final String AUTH_HOST = "https://aip.baidubce.com/oauth/2.0/token";

    /**
     * The access_token of the answer, or null when the request fails.
     */
    public static String getAuth() {
        FormBody body = new FormBody.Builder()
                .add("grant_type", "client_credentials")
                .add("client_id", Config.apiKey)
                .add("client_secret", Config.secretKey)
                .build();
        Request request = new Request.Builder().url(AUTH_HOST).post(body).build();
        try {
            Response response = new OkHttpClient().newCall(request).execute();
            return JsonUtils.getFieldValue(response.body().string(), "access_token");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
