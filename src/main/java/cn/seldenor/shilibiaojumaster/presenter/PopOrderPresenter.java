/*
 * Fetches the passenger list for one id on behalf of PopOrderActivity and hands its data to the
 * activity's dealData. The uid and token come from SPUtils storage, defaulting to 0 and an empty
 * string. The request passes through SchedulerMapTransformer, and only a response whose status
 * equals Constant.STATUS_SUCCESS reaches the view.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerListBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.PopOrderActivity;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class PopOrderPresenter extends BasePresenter<PopOrderActivity> {

    /**
     * The id is sent as the third request argument, after uid and token. The subscription is added
     * to a new CompositeSubscription created here, not to the inherited compositeSubscription
     * field.
     */
    public void getOrderDetail(final int id) {
        new CompositeSubscription().add(ApiModel.getInstance()
                .getPassengerList((int) SPUtils.get(mView, Constant.SP_UID, 0),
                        (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), id)
                .compose(new SchedulerMapTransformer<PassengerListBean>(mView))
                .subscribe(new Observer<PassengerListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; the view gets no callback.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PassengerListBean passengerListBean) {
                        if (passengerListBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.dealData(passengerListBean.getData());
                        }
                    }
                })
        );
    }
}
