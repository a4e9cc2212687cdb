/*
 * Sends requests to the face service over one shared OkHttp client and reports each outcome
 * through an OnResultListener. getInstance returns the single object, and init must run before
 * getAccessToken or post, because both use the client directly. getAccessToken posts a form and
 * reads the token itself. post builds a JSON body from DynamicParams plus the base64 image, then
 * hands the reply text to a PoliceCheckResultParser.
 */
package cn.seldenor.apublic.shilibiaojumaster.faceUtils;

import cn.seldenor.apublic.shilibiaojumaster.model.entity.DynamicParams;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.LivenessVsIdcardResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client of the Baidu face API. Calls are asynchronous; the listener is called on the
 * network thread.
 */
public class FaceHttpUtils {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile FaceHttpUtils instance;
    /**
     * Null until init runs; both request methods dereference it, so calling them first throws
     * NullPointerException.
     */
    private OkHttpClient client;

    private FaceHttpUtils() {
    }

    public static FaceHttpUtils getInstance() {
        if (instance == null) {
            synchronized (FaceHttpUtils.class) {
                if (instance == null) {
                    instance = new FaceHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Repeated calls keep the first client, so all requests share its connection pool and threads.
     */
    public void init() {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    /**
     * Posts the client-credentials form to the OAuth url and hands back its access_token.
     */
    public void getAccessToken(final OnResultListener<AccessToken> listener, String url, String params) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(FORM, params))
                .build();
        // enqueue returns at once; later, one of onFailure or onResponse runs on OkHttp's
        // dispatcher thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers no connection, timeout or cancellation; HTTP error statuses still arrive
                // in onResponse.
                listener.onError(new FaceException("Request access token failed", e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // An error key is reported as "error: error_description" whatever the HTTP
                    // status; a reply with neither error nor access_token still reaches onResult.
                    if (jsonObject.has("error")) {
                        listener.onError(new FaceException(jsonObject.optString("error") + ": "
                                + jsonObject.optString("error_description")));
                        return;
                    }
                    listener.onResult(new AccessToken(jsonObject.optString("access_token")));
                } catch (JSONException e) {
                    // A body that is not a JSON object, such as an HTML page, lands here with the
                    // whole body in the message.
                    listener.onError(new FaceException("Server illegal response " + body, e));
                }
            }
        });
    }

    /**
     * Posts the params as a JSON body, the image under imageKey, and parses the answer with parser.
     */
    public void post(String url, String imageKey, DynamicParams params, final PoliceCheckResultParser parser,
                     final OnResultListener<LivenessVsIdcardResult> listener) {
        JSONObject json = new JSONObject(params.getParams());
        try {
            // The image goes in last, so an entry of the same name already in the params is
            // replaced.
            json.put(imageKey, params.getBase64Img());
        } catch (JSONException e) {
            // This listener call runs on the caller's thread, not the network thread, and no
            // request is sent.
            listener.onError(new FaceException("Illegal params", e));
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, json.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(new FaceException("Request failed", e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    // Error codes and unreadable text from the parser become onError; a successful
                    // parse becomes onResult.
                    listener.onResult(parser.parse(body));
                } catch (FaceException e) {
                    listener.onError(e);
                }
            }
        });
    }
}
