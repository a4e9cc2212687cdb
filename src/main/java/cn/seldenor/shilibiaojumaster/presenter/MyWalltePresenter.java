/*
 * Loads one page of the user's transaction records for the wallet activity. The request passes uid
 * and token from SPUtils plus page, pageSize and a time string, and runs through
 * SchedulerMapTransformer. On STATUS_SUCCESS the whole bean goes to
 * GettransactionrecordListSuccess.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.TransactionRecordBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.MyWalletAty;

import rx.Observer;

public class MyWalltePresenter extends BasePresenter<MyWalletAty> {
    /**
     * page, pageSize and time are passed to the API in the order this method receives them, and
     * the time string's format is not checked here.
     */
    public void GettransactionrecordList(int page, int pageSize, String time) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .gettransactionrecordlist((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                        (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), page, pageSize, time)
                .compose(new SchedulerMapTransformer<TransactionRecordBean>(mView.getApplicationContext()))
                .subscribe(new Observer<TransactionRecordBean>() {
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
                    public void onNext(TransactionRecordBean bean) {
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            // The whole response bean, not just getData(), is handed to the
                            // activity, and only when the status is STATUS_SUCCESS.
                            mView.GettransactionrecordListSuccess(bean);
                        }

                    }
                }));
    }

}
