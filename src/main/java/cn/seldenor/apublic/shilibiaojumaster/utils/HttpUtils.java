package cn.seldenor.apublic.shilibiaojumaster.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步HTTP请求 (runs on the calling thread, so never call it on the main thread).
 */
public class HttpUtils {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    private static OkHttpClient mClient = new OkHttpClient();

    /**
     * POSTs the already encoded form body ("a=1&amp;b=2") and returns the response text, or null
     * when the request fails.
     */
    public static String doPost(String url, String params) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(FORM, params))
                .build();
        try {
            Response response = mClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
