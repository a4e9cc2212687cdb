/*
 * Handles two SettingActivity actions: signing out on the server and checking for an app update.
 * Each shows loading first and adds its subscription to the inherited compositeSubscription. Each
 * ends with onSucceed on completion or onError on failure. Success data goes to SignOutSuccess or
 * onCheckUpdateInfoSuccess.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UpdateInfoBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.ui.activity.SettingActivity;

import rx.Observer;

public class SettingPresenter extends BasePresenter<SettingActivity> {

    /**
     * Sends the stored uid and token (defaults 0 and empty string). SignOutSuccess is called only
     * for status Constant.STATUS_SUCCESS; any other status ends with just onSucceed.
     */
    public void SignOut() {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().signOut((int) SPUtils.get(mView, Constant.SP_UID, 0), (String) SPUtils.get(mView, Constant.SP_TOKEN, ""))
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext())
                )
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError is called before the stack trace is printed.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.SignOutSuccess();

                        }

                    }
                })
        );

    }

    /**
     * The first two request arguments are fixed at 1; only version comes from the caller.
     */
    public void checkUpdateInfo(final int version) {
        mView.showLoading();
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
                        if (updateInfoBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onCheckUpdateInfoSuccess(updateInfoBean.getData());
                        } else if (updateInfoBean.getStatus() == 53) {
                            // Reached only for status 53. The toast text is the element of
                            // R.array.status at index 53, so that array must hold at least 54
                            // entries or the lookup throws ArrayIndexOutOfBoundsException. Other
                            // non-success statuses show nothing.
                            ToastSingleUtil.showShort(mView.getApplicationContext(),
                                    mView.getApplicationContext().getResources().getStringArray(R.array.status)[updateInfoBean.getStatus()]);
                        }
                    }
                })
        );
    }

}
