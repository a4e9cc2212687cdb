package cn.seldenor.apublic.shilibiaojumaster.base;

import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiDefine;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit proxy of the service interface S against the API host. Service methods
 * return rx.Observable and parse JSON with Gson. M is the concrete model type.
 */
public abstract class BaseModel<S, M> {
    private static final int TIMEOUT_SECONDS = 30;
    private volatile S mService;

    protected abstract Class<S> getServiceClass();

    protected S getService() {
        if (mService == null) {
            synchronized (this) {
                if (mService == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(ApiDefine.url(ApiDefine.HOST_BASE_URL))
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build();
                    mService = retrofit.create(getServiceClass());
                }
            }
        }
        return mService;
    }
}
