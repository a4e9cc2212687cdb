/*
 * Checks user text against a remote text-moderation service and fetches an authorization string
 * from a second endpoint. getHttp hands out one shared instance and also stores the Context that
 * later toasts use. postRequset runs the moderation POST on a new thread but blocks on its result.
 * It then reads the result, spam and labels fields of the JSON reply through JsonUtils to decide
 * acceptance, and on rejection shows a toast for the first matching label. Httpaccredit makes its
 * POST directly on the calling thread.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpConnectionUtil {
  private static HttpConnectionUtil http = new HttpConnectionUtil();
  /**
   * Overwritten on every getHttp call, so toasts in postRequset use the Context of the most recent
   * caller.
   */
  private static Context mContext;
  public static HttpConnectionUtil getHttp(Context context){
    mContext = context;
    return http;
  }

  /**
   * 通过百度文本审核接口检测文本内容，返回true为合规。
   * @param content 用户输入内容
   * @return 是否合规
   */
  public boolean postRequset (final String content) {
    // The request runs in a Callable on a fresh thread, yet the method waits on futureTask.get()
    // below, so the caller still blocks until the reply arrives or the call fails.
    FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>() {
      @Override
      public String call() throws Exception {
        OkHttpClient client = new OkHttpClient();

        // The token is fetched once per check, on the worker thread, and the interceptor appends
        // it as the access_token query parameter to each request sent through client2.
        final String auth = AuthService.getAuth();
        OkHttpClient client2 = client.newBuilder()
            .addInterceptor(new Interceptor() {
              @Override
              public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl httpUrl = request.url()
                    .newBuilder()
                    .addQueryParameter("access_token", auth)
                    .build();
                request = request.newBuilder()
                    .url(httpUrl)
                    .build();

                return chain.proceed(request);
              }
            })
            .connectTimeout(60000, TimeUnit.MILLISECONDS)
            .readTimeout(60000, TimeUnit.MILLISECONDS)
            .writeTimeout(60000, TimeUnit.MILLISECONDS)
            .build();
        FormBody.Builder body = new FormBody.Builder();
        body.add("command_no", "500071");
        body.add("content", content);
        FormBody build = body.build();
        Request request = new Request.Builder()
            .url("https://aip.baidubce.com/rest/2.0/antispam/v1/spam")
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .post(build).build();
        Call call = client2.newCall(request);
        try {
          Response response = call.execute();
          final String result = response.body().string();
          Log.e("---", result);
          return result;
        } catch (IOException e) {
          e.printStackTrace();
        }
        // A network failure yields an empty string rather than an exception, so the parsing below
        // decides the outcome.
        return "";
      }
    });
    new Thread(futureTask).start();
    String s = "";
    try {
     // If the task fails or the wait is interrupted, the exception is printed and s stays empty.
     s = futureTask.get();
    } catch (Exception e) {
      e.printStackTrace();
    }
    String result = JsonUtils.getFieldValue(s, "result");
    if (!TextUtils.isEmpty(result)) {
      String spam = JsonUtils.getFieldValue(result, "spam");
      if (!TextUtils.isEmpty(spam)) {
        // A spam value of "0" is the only case in which this method returns true.
        if (spam.equals("0")) {
          return true;
        } else {
          String labels = JsonUtils.getFieldValue(result, "labels");
          // labels is matched as text, testing the digits 1 to 5 in that order, so a value such as
          // [2,4] shows only the message for 2. A labels string with none of these digits shows no
          // toast but still returns false.
          if (labels.contains("1")) {
            Toast.makeText(mContext, "提交失败,文本包含暴恐违禁内容", Toast.LENGTH_SHORT).show();
          }else if (labels.contains("2")) {
            Toast.makeText(mContext, "提交失败,文本包含色情内容", Toast.LENGTH_SHORT).show();
          }else if (labels.contains("3")) {
            Toast.makeText(mContext, "提交失败,文本包含政治敏感内容", Toast.LENGTH_SHORT).show();
          }else if (labels.contains("4")) {
            Toast.makeText(mContext, "提交失败,文本包含恶意推广内容", Toast.LENGTH_SHORT).show();
          }else if (labels.contains("5")) {
            Toast.makeText(mContext, "提交失败,文本包含低俗辱骂内容", Toast.LENGTH_SHORT).show();
          }
          return false;
        }
      }else{
        Log.e("checkcontenterror","spam为空");
      }
    }else {
      Log.e("checkcontenterror","result为空,请检查tooken或app key");
    }
    return false;
  }

  /**
   * Posts a fixed auth_url form field on the calling thread and returns the response body, or an
   * empty string if the call throws IOException.
   */
  public String Httpaccredit (){
    OkHttpClient client = new OkHttpClient();
    FormBody.Builder body = new FormBody.Builder();
    body.add("auth_url", "api.service.example");
    FormBody build = body.build();
    Request request = new Request.Builder()
        .url("http://test.service.example/api/user/authorizetion")
        .post(build).build();
    Call call = client.newCall(request);
    String result = "";
    try {
      Response response = call.execute();
      result = response.body().string();
      LUtil.e("获取授权返回11" + result);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }
}
