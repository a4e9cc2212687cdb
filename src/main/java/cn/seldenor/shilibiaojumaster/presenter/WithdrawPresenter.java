/*
 * Sends withdrawal requests to the server through ApiModel and reports the outcome to the attached
 * WithdrawAty. There is one general request and one each through the WeChat and Alipay endpoints.
 * Each method shows the view's loading state, reads the saved uid and token from SPUtils, and adds
 * its subscription to the inherited compositeSubscription. Responses pass through
 * SchedulerMapTransformer to an observer that calls GetwithdrawSuccess only for STATUS_SUCCESS,
 * onSucceed on completion and onError on failure. mView must be attached before any call, since
 * each method dereferences it first.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PayBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.WithdrawAty;

import rx.Observer;

public class WithdrawPresenter extends BasePresenter<WithdrawAty> {

    /**
     * Withdraws gold to account through the general endpoint. The defaults given to SPUtils.get
     * are 0 for uid and an empty string for token, and whatever comes back is sent as is.
     */
    public void GetWithdraw(double gold , String account) {
        mView.showLoading();

        compositeSubscription.add(ApiModel.getInstance()
                .getWithdraw((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                        (String) SPUtils.get(mView, Constant.SP_TOKEN, ""),
                        gold,account)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    // If the stream completes, onCompleted runs whatever status onNext saw, so
                    // onSucceed can follow a response that never reached GetwithdrawSuccess.
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Under Rx rules an error ends the stream without onCompleted, so on
                        // failure onError is the only view callback this observer makes.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean entity) {

                        if (entity.getStatus() == Constant.STATUS_SUCCESS) {

                            mView.GetwithdrawSuccess();

                        }

                    }


                }));
    }

    /**
     * Same flow as GetWithdraw, but it calls getWithdrawWX and the response type is PayBean.
     */
    public void GetWithdrawWX (double gold , String account) {
        mView.showLoading();

        compositeSubscription.add(ApiModel.getInstance()
                .getWithdrawWX((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                        (String) SPUtils.get(mView, Constant.SP_TOKEN, ""),
                        gold,account)
                .compose(new SchedulerMapTransformer<PayBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PayBean>() {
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
                    public void onNext(PayBean entity) {

                        if (entity.getStatus() == Constant.STATUS_SUCCESS) {

                            mView.GetwithdrawSuccess();

                        }

                    }


                }));
    }

    /**
     * Same flow again, through getWithdrawAlipay with a PayBean response.
     */
    public void GetWithdrawAli (double gold , String account) {
        mView.showLoading();

        compositeSubscription.add(ApiModel.getInstance()
                .getWithdrawAlipay((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                        (String) SPUtils.get(mView, Constant.SP_TOKEN, ""),
                        gold,account)
                .compose(new SchedulerMapTransformer<PayBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PayBean>() {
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
                    public void onNext(PayBean entity) {

                        if (entity.getStatus() == Constant.STATUS_SUCCESS) {

                            mView.GetwithdrawSuccess();

                        }

                    }


                }));
    }

}
