/*
 * Sends a cancellation for one order with a reason and reports back to CancelAty. It calls
 * showLoading first. CancelOrdersSuccess fires when the response status is success, then onSucceed
 * on completion; a failure produces onError instead. The subscription is kept in
 * compositeSubscription with the presenter's others.
 */
package cn.galtenex.seldenor.armedescort.presenter;

import cn.galtenex.seldenor.armedescort.ui.activity.CancelAty;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;

import rx.Observer;

public class CancelPresenter extends BasePresenter<CancelAty> {

    /**
     * uid and token are read from SPUtils with defaults 0 and "". The (Integer) cast throws
     * ClassCastException if a non-Integer is stored under uid.
     */
    public void clientCancelOrders(int orderId, String reason) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().clientCancelOrders((Integer) SPUtils.get(mView, Constant.SP_UID, 0), (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), orderId, reason)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {

                    @Override
                    public void onCompleted() {
                        // Runs after onNext whatever the response status, so onSucceed also
                        // follows a refused cancellation.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Other statuses reach the view only through onSucceed, and no message is
                        // shown.
                        if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.CancelOrdersSuccess();
                        }
                    }
                }));
    }

}
