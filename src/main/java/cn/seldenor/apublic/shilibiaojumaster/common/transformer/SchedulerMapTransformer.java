package cn.seldenor.apublic.shilibiaojumaster.common.transformer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Runs the request on the io scheduler and delivers on the main thread. On the way it looks at
 * the response status: an auth failure (the token is no longer valid) sends the force-offline
 * broadcast, as the websocket replies do. The response itself is passed on unchanged.
 */
public class SchedulerMapTransformer<T> implements Observable.Transformer<T, T> {
    private Context mContext;

    public SchedulerMapTransformer(Context context) {
        this.mContext = context.getApplicationContext();
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .map(new Func1<T, T>() {
                    @Override
                    public T call(T t) {
                        if (t instanceof BaseBean && ((BaseBean) t).getStatus() == Constant.STATUS_AUTH_FAILED) {
                            Intent intent = new Intent(Constant.ACTION_FORCE_OFFLINE);
                            intent.setComponent(new ComponentName(Constant.TAG_APP_PACKAGE, Constant.TAG_APP_DIAOXIAN));
                            mContext.sendBroadcast(intent);
                        }
                        return t;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
