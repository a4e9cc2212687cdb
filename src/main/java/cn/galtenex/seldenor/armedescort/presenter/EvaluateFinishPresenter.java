/*
 * Serves EvaluateFinishAty with two separate requests: the comment details for an order and the
 * order list for a stroke. Each shows loading and sends the stored uid and token. On a success
 * status it passes data to the view; otherwise it toasts error_desc. Each ends with onSucceed
 * after completion or onError after a failure. Both subscriptions go into compositeSubscription.
 */
package cn.galtenex.seldenor.armedescort.presenter;

import cn.galtenex.seldenor.armedescort.ui.activity.EvaluateFinishAty;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.EvaluatingBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerSaoListBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;

import rx.Observer;

public class EvaluateFinishPresenter extends BasePresenter<EvaluateFinishAty> {

    /**
     * Fetches through commentInfo, and orderId goes out unchanged.
     */
    public void getEvaluateDetail(int orderId) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().commentInfo((Integer) SPUtils.get(mView, Constant.SP_UID, 0),(String) SPUtils.get(mView, Constant.SP_TOKEN, ""), orderId)
                .compose(new SchedulerMapTransformer<EvaluatingBean>(mView.getApplicationContext()))
                .subscribe(new Observer<EvaluatingBean>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so onSucceed runs after either the data
                        // callback or the toast.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request or mapping failure skips both onNext and onCompleted, so
                        // onError is the only callback.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(EvaluatingBean evaluatingBean) {

                        if (evaluatingBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onEvaluateDetailSuccess(evaluatingBean.getData());
                        } else {
                            // The server's error_desc is shown as a short toast through the
                            // application context.
                            ToastSingleUtil.showShort(mView.getApplicationContext(), evaluatingBean.getError_desc());
                        }
                    }
                }));
    }


    /**
     * Fetches through getPassengerSaoList with strokeId and gives the view only the orders inside
     * the response data.
     */
    public void getOrderDetail(final int strokeId) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getPassengerSaoList((Integer) SPUtils.get(mView, Constant.SP_UID, 0), (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), strokeId)
                .compose(new SchedulerMapTransformer<PassengerSaoListBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PassengerSaoListBean>() {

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
                    public void onNext(PassengerSaoListBean passengerSaoListBean) {
                        if (passengerSaoListBean.getStatus() == Constant.STATUS_SUCCESS) {
                            // getData() must be non-null on a success status, because getOrders()
                            // is called on it directly.
                            mView.onGetOrderDetailSuccess(passengerSaoListBean.getData().getOrders());
                        } else {
                            ToastSingleUtil.showShort(mView.getApplicationContext(), passengerSaoListBean.getError_desc());
                        }
                    }
                }));
    }
}
