/*
 * Sends the order-mode and dispatch-location settings for OrderModeSettingActivity: committing a
 * service mode with a time range, fetching the saved locations, deleting one and saving a new one.
 * Each request carries the stored uid, cast to Integer, and the stored token, both read from
 * SPUtils at call time. Three of the four calls show loading and report onSucceed or onError.
 * getOrderLocation runs without loading and reports only on success. Each success callback fires
 * only when the status equals STATUS_SUCCESS, and each subscription is added to
 * compositeSubscription.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrderLocationBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.OrderModeSettingActivity;

import rx.Observer;
import rx.Subscription;

public class OrderModeSettingPresenter extends BasePresenter<OrderModeSettingActivity> {


    /**
     * Sends serviceType, a fixed 1, type, and the start and end values in that order. The stored uid must be an
     * Integer or the cast throws before any request is made.
     */
    public void setCommit(int serviceType, int type, long start, long end) {
        mView.showLoading();
        Subscription subscription =
                ApiModel.getInstance().setCommit((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                        (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), serviceType, 1, type, start, end)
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
                            public void onNext(BaseBean bean) {
                                // Other statuses leave getCommit uncalled, but onCompleted still
                                // reports onSucceed.
                                if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                                    mView.getCommit();
                                }
                            }
                        });
        compositeSubscription.add(subscription);
    }

    /**
     * Runs quietly: there is no showLoading, and neither onCompleted nor onError calls back into
     * the view, so a failed fetch only prints the stack trace.
     */
    public void getOrderLocation(int id) {
        Subscription subscription = ApiModel.getInstance().getSendOrderLocation((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), id)
                .compose(new SchedulerMapTransformer<OrderLocationBean>(mView.getApplicationContext()))
                .subscribe(new Observer<OrderLocationBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(OrderLocationBean orderLocationBeen) {
                        if (orderLocationBeen.getStatus() == Constant.STATUS_SUCCESS) {
                            // Hands the view only the send_order_location part of the response
                            // data.
                            mView.onGetSendOrderLocationSuccess(orderLocationBeen.getData().getSend_order_location());
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * The id is sent to delete the entry, and because the observer captures it, it is handed back
     * to DeleteLocationSuccess so the view receives the id it asked to delete.
     */
    public void DeleteLocation(int id) {
        mView.showLoading();
        Subscription subscription = ApiModel.getInstance().deleteSendOrderLocation((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), id
        ).compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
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
                    public void onNext(BaseBean orderLocationBean) {
                        if (orderLocationBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.DeleteLocationSuccess(id);
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * type, address and the coordinates are forwarded as given; uid and token are read here
     * through the application context rather than the activity.
     */
    public void setSendOrderLocation(int type, String address, double lat, double lng) {
        mView.showLoading();
        Subscription subscription = ApiModel.getInstance().
                setSendOrderLocation(
                        (Integer) SPUtils.get(mView.getApplicationContext(), Constant.SP_UID, 0),
                        (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_TOKEN, ""),
                        type, address, lat, lng
                ).compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                            // onSetSendAddressSuccess takes no arguments, so nothing from the
                            // response reaches the view.
                            mView.onSetSendAddressSuccess();
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

}
