/*
 * Manages withdrawal accounts for WithdrawManageAty: reading the current authorisation info,
 * binding an account and unbinding one. All three read uid and token from SPUtils and show loading
 * first. Each adds its subscription to the inherited compositeSubscription and ends with onSucceed
 * after the result or onError on failure. The type string chosen by the caller identifies the
 * account kind in both bind and unbind, and is echoed back to the view in their success callbacks.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.AccreditBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.AuthinfoBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.WithdrawManageAty;

import rx.Observer;

public class WithdrawManagePresenter extends BasePresenter<WithdrawManageAty> {
    /**
     * Only the nested getAuthInfo value of the response data reaches the view, so getData must be
     * non-null whenever the status is a success.
     */
    public void getAuthInfo() {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getAuthInfo((int) SPUtils.get(mView, Constant.SP_UID, 0),
                (String) SPUtils.get(mView, Constant.SP_TOKEN, ""))
                .compose(new SchedulerMapTransformer<AuthinfoBean>(mView.getApplicationContext()))
                .subscribe(new Observer<AuthinfoBean>() {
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
                    public void onNext(AuthinfoBean authinfoBean) {
                        // A non-success status leaves the view with only the onSucceed from
                        // onCompleted, and no auth info is delivered.
                        if (authinfoBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.getAuthinfoSuccess(authinfoBean.getData().getAuthInfo());
                        }
                    }
                })
        );
    }

    /**
     * Sends type, account_id and wechat after the credentials. On success the view receives type
     * and account_id as given, plus the name taken from the response data, so the shown name comes
     * from the server rather than the caller.
     */
    public void bindAccount(final String type, final String account_id, final String wechat) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().bindAccount((int) SPUtils.get(mView, Constant.SP_UID, 0),
                (String) SPUtils.get(mView, Constant.SP_TOKEN, ""),
                type,

                account_id,
                wechat)
                .compose(new SchedulerMapTransformer<AccreditBean>(mView.getApplicationContext()))
                .subscribe(new Observer<AccreditBean>() {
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
                    public void onNext(AccreditBean accreditBean) {
                        if (accreditBean.getStatus() == Constant.STATUS_SUCCESS) {
                            // getData is dereferenced only on this success branch; other statuses
                            // never touch it.
                            mView.bindAccountSuccess(type, account_id, accreditBean.getData().getName());
                        }
                    }
                })
        );
    }

    /**
     * Calls delbindAccount with only the account type; the view learns which type was removed
     * through unbindAccountSuccess.
     */
    public void unbindaccount(final String type) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().delbindAccount((int) SPUtils.get(mView, Constant.SP_UID, 0),
                (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), type)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError is called before the stack trace is printed, matching the other
                        // two methods.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.unbindAccountSuccess(type);
                        }
                    }
                })
        );
    }
}
