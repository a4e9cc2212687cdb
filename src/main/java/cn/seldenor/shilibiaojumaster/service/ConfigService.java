/*
 * Fetches the server's system configuration and stores the Redis and socket connection settings
 * through SPUtils. onHandleIntent creates a fresh CompositeSubscription and starts a plain thread.
 * That thread calls getConfigHttp, sleeps an hour and repeats while pushthread stays true.
 * IntentService stops itself once onHandleIntent returns, which is right after the thread starts,
 * and onDestroy then clears pushthread. The loop checks that flag only after its sleep ends or is
 * interrupted.
 */
package cn.seldenor.shilibiaojumaster.service;

import android.app.IntentService;
import android.content.Intent;

import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.ConfigEntity;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class ConfigService extends IntentService {
    /**
     * Replaced on every onHandleIntent, so a later start drops the reference to the earlier
     * subscriptions.
     */
    protected CompositeSubscription compositeSubscription;
    /**
     * Loop flag for the polling thread. It is true from getPushThread until onDestroy.
     */
    private boolean pushthread = false;


    public ConfigService() {
        // "config" is the name of the IntentService worker thread.
        super("config");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        compositeSubscription = new CompositeSubscription();
        getPushThread();
    }

    public void getPushThread() {

        pushthread = true;
        // A separate thread rather than the IntentService worker, so polling keeps going after
        // onHandleIntent returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (pushthread) {
                    // 3600000 ms is one hour between requests. If the sleep is interrupted, the
                    // exception is logged and the loop re-checks pushthread at once, sending
                    // another request if the flag is still true.
                    try {
                        getConfigHttp();
                        // 定时服务请求间隔；
                        Thread.sleep(3600000 );
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void getConfigHttp() {
        // The request is asynchronous: getConfigHttp returns at once, and the subscription is kept
        // in compositeSubscription.
        compositeSubscription.add(ApiModel.getInstance().getSystemConfig()
                .compose(new SchedulerMapTransformer<ConfigEntity>(getApplicationContext()))
                .subscribe(new Observer<ConfigEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ConfigEntity entity) {
                        // Only a STATUS_SUCCESS response is stored. Any other status leaves the
                        // previously saved values in place.
                        if (entity.getStatus() == Constant.STATUS_SUCCESS) {
                            LUtil.e(" redis host = " + entity.getData().getRedis_host() + " ,redis port = " + entity.getData().getRedis_port());
                            LUtil.e("workerman host = " + entity.getData().getWokerman_host() + " ,workerman port = " + entity.getData().getWokerman_port());

                            // SP_SYSTEM_CONFIG set to true records that configuration has been
                            // loaded at least once.
                            SPUtils.put(getApplicationContext(), Constant.SP_SYSTEM_CONFIG, true);
                            SPUtils.put(getApplicationContext(), Constant.SP_REDIS_HOST, entity.getData().getRedis_host());
                            SPUtils.put(getApplicationContext(), Constant.SP_REDIS_PORT, entity.getData().getRedis_port());
                            SPUtils.put(getApplicationContext(), Constant.SP_REDIS_PASSWORD, "REDIS_PASSWORD_PLACEHOLDER");
                            // The Workerman host value is stored under SP_WIKERMAN_AUTH, so
                            // readers of that key get the host string.
                            SPUtils.put(getApplicationContext(), Constant.SP_WIKERMAN_AUTH, entity.getData().getWokerman_host());
                            SPUtils.put(getApplicationContext(), Constant.SP_WIKERMAN_PORT, entity.getData().getWokerman_port());
                            SPUtils.put(getApplicationContext(), Constant.SP_REDIS_PERFIX, entity.getData().getRedis_perfix());
                            SPUtils.put(getApplicationContext(), Constant.SP_SOCKET_SEND_ORDERS_PORT, entity.getData().getSocket_send_orders_port());

                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends this start's polling thread after its current wait.
        pushthread = false;
        LUtil.e();
    }
}
