/*
 * Downloads the update package asynchronously with OkHttp and writes it into the external cache
 * directory, reporting each written chunk to a ProgressListener. The request is enqueued;
 * onResponse streams the body to the file, while onFailure and bad responses only log.
 */
package cn.seldenor.apublic.shilibiaojumaster.update.util;

import android.content.Context;

import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.update.listener.ProgressListener;
import cn.seldenor.apublic.shilibiaojumaster.utils.FileUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载安装包
 */
public class HttpUtils {

    /**
     * One client for every download, so all calls share its connection pool and threads.
     */
    private static OkHttpClient mClient = new OkHttpClient();

    /**
     * 异步下载url到缓存目录的master.apk，进度通过listener回调（在下载线程中）
     */
    public static void downloadFile(Context context, String url, final ProgressListener listener) {
        Request request = new Request.Builder().url(url).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LUtil.e("downloadFile", "download failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // Non-2xx codes and missing bodies are logged and the response is closed before
                // returning, with no file written and no listener call.
                if (!response.isSuccessful() || body == null) {
                    LUtil.e("downloadFile", "download failed: HTTP " + response.code());
                    response.close();
                    return;
                }
                // -1 when the server sends no length.
                long total = body.contentLength();
                File dir = new File(FileUtil.getDefaultCacheDir());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, Constant.APK_NAME);
                InputStream in = body.byteStream();
                // Opening the stream truncates any earlier download with the same name.
                FileOutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        // Called after every chunk with the running total, and done becomes true
                        // once sum equals total. For example, a 20000-byte body read in full
                        // 8192-byte chunks reports 8192, 16384, then 20000 with done true.
                        listener.update(sum, total, sum == total);
                    }
                } finally {
                    // Runs even if a write or the listener throws, so the file handle and the
                    // connection are released.
                    out.close();
                    response.close();
                }
            }
        });
    }
}
