/*
 * Runs the startup requests for SplashActivity: loading the user's personal information, fetching
 * configuration and checking for an update. None shows a loading state. Each adds its subscription
 * to the inherited compositeSubscription and forwards data only when the status equals
 * Constant.STATUS_SUCCESS. The personal information and update requests report completion and
 * failure through onSucceed and onError. The config request reports neither, so the view cannot
 * tell a config failure from a non-success status.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.ConfigBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UpdateInfoBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.SplashActivity;

import rx.Observer;

public class SplshPresenter extends BasePresenter<SplashActivity> {
    /**
     * Uses the uid and token saved in SPUtils, read through the application context; with none
     * saved the request carries 0 and an empty string.
     */
    public void getPersonalinformation() {
        compositeSubscription.add(ApiModel.getInstance().getpersonalinformation((int) SPUtils.get(mView.getApplicationContext(), Constant.SP_UID, 0),
                (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_TOKEN, "")).compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext())
                )
                .subscribe(new Observer<UserEntry>() {
                    @Override
                    public void onCompleted() {
                        // Called after onNext whether or not the status was a success.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UserEntry userEntry) {
                        if (userEntry.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onGetpersonalinformationSuccess(userEntry.getData());
                        }
                    }
                })
        );
    }

    /**
     * Takes no credentials. Failures are only printed, and the view is told nothing when the
     * status is not a success.
     */
    public void getCofig() {
        compositeSubscription.add(ApiModel.getInstance().config()
                .compose(new SchedulerMapTransformer<ConfigBean>(mView.getApplicationContext()))
                .subscribe(new Observer<ConfigBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ConfigBean configBean) {
                        if (configBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onGetConfig(configBean.getData());
                        }
                    }
                })
        );
    }

    /**
     * Sends the same request as SettingPresenter.checkUpdateInfo, with the first two arguments
     * fixed at 1, but shows no loading state and handles status 53 through a view callback instead
     * of a toast.
     */
    public void checkUpdateInfo(final int version) {
        compositeSubscription.add(ApiModel.getInstance().checkUpdateInfo(1, 1, version)
                .compose(new SchedulerMapTransformer<UpdateInfoBean>(mView.getApplicationContext())
                )
                .subscribe(new Observer<UpdateInfoBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UpdateInfoBean updateInfoBean) {
                        // Three outcomes: success passes the data on, status 53 calls
                        // onCheckUpdateNoNewNersion, and any other status leaves only the
                        // onSucceed from onCompleted.
                        if (updateInfoBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onCheckUpdateInfoSuccess(updateInfoBean.getData());
                        } else if (updateInfoBean.getStatus() == 53) {
                            mView.onCheckUpdateNoNewNersion();
                        }
                    }
                })
        );
    }
}
