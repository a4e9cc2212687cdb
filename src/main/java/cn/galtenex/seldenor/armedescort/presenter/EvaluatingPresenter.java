/*
 * Backs EvaluatingAty with three requests: comment details for an order, submitting an evaluation,
 * and the order list for a stroke. Each shows loading and sends the uid and token read through
 * SPUtils. Each gives the view onSucceed after completion or onError after a failure. The two
 * lookups toast the server's error_desc on a non-success status, while submission only skips
 * setEvaluateSuccess. Subscriptions collect in compositeSubscription.
 */
package cn.galtenex.seldenor.armedescort.presenter;

import cn.galtenex.seldenor.armedescort.ui.activity.EvaluatingAty;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.EvaluatingBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerSaoListBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;

import rx.Observer;

public class EvaluatingPresenter extends BasePresenter<EvaluatingAty> {
    
    /**
     * The same commentInfo lookup as the finish screen; a success status delivers getData() to
     * onEvaluateDetailSuccess.
     */
    public void getEvaluateDetail(int orderId) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().commentInfo((Integer) SPUtils.get(mView, Constant.SP_UID, 0),(String) SPUtils.get(mView, Constant.SP_TOKEN, ""), orderId)
                .compose(new SchedulerMapTransformer<EvaluatingBean>(mView.getApplicationContext()))
                .subscribe(new Observer<EvaluatingBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext whatever the status, including after an error toast.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request or mapping failure skips onNext and onCompleted, so only
                        // onError reaches the view.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(EvaluatingBean evaluatingBean) {

                        if (evaluatingBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onEvaluateDetailSuccess(evaluatingBean.getData());
                        } else {
                            // Non-success responses show the server's error_desc as a short toast.
                            ToastSingleUtil.showShort(mView.getApplicationContext(), evaluatingBean.getError_desc());
                        }
                    }
                }));
    }


    /**
     * Submits an evaluation through setEvaluate for orderId with score, content, label and from.
     * The fixed 1 after orderId is sent as it stands.
     */
    public void setEvaluate(int orderId, int score, String content, String label, String from) {
        mView.showLoading();
        // Here uid and token are read through the application context rather than the activity
        // itself.
        compositeSubscription.add(ApiModel.getInstance().setEvaluate((Integer) SPUtils.get(mView.getApplicationContext(), Constant.SP_UID, 0),(String) SPUtils.get(mView.getApplicationContext(), Constant.SP_TOKEN, ""), orderId,1, score, content, label, from)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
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
                    public void onNext(BaseBean data) {

                        // Non-success statuses give no message; the view still gets onSucceed when
                        // the stream completes.
                        if (data.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.setEvaluateSuccess();
                        }
                    }
                }));
    }


    /**
     * Looks up the orders for a stroke through getPassengerSaoList, sending strokeId unchanged.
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
                            // Only getOrders() from the response data reaches the view, so
                            // getData() must be present on success.
                            mView.onGetOrderDetailSuccess(passengerSaoListBean.getData().getOrders());
                        } else {
                            ToastSingleUtil.showShort(mView.getApplicationContext(), passengerSaoListBean.getError_desc());
                        }
                    }
                }));
    }
}
