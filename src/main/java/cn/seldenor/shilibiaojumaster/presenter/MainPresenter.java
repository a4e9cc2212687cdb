package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.AcceptorderBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrderModeBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerListBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerSaoListBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UnderwayStrokeBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UnreadMsgCountBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.ui.activity.MainActivity;

import rx.Observer;

/**
 * Every request here reads uid and token from preferences. Success callbacks fire only on status
 * 200. All methods except getOrderSaoDetail and getTourStart also report onSucceed after onNext,
 * or onError on failure.
 */
public class MainPresenter extends BasePresenter<MainActivity>{
    /**
     * This runs without showLoading, yet still calls onSucceed or onError when done.
     */
    public void getPersonalinformation() {
        compositeSubscription.add(ApiModel.getInstance().getpersonalinformation((Integer) SPUtils.get(mView.getApplicationContext(), Constant.SP_UID, 0),
                (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_TOKEN, ""))
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {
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
                    public void onNext(UserEntry entry) {
                        if (entry.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onGetpersonalinformationSuccess(entry.getData());
                        }
                    }
                }));
    }

    /**
     * car_status is final because it is echoed to AccportorderSuccess. adcode is read before the
     * request and is the empty string fallback when none is stored. There is no showLoading here.
     */
    public void Accportorder(final int car_status, int serviceType) {
        String adcode = (String) SPUtils.get(mView.getApplicationContext(),Constant.SP_AD_CODE,"");
        compositeSubscription.add(ApiModel.getInstance().Accportorder((Integer) SPUtils.get(mView.getApplicationContext(), Constant.SP_UID, 0),
                (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_TOKEN, ""),car_status,serviceType,adcode)
                .compose(new SchedulerMapTransformer<AcceptorderBean>(mView.getApplicationContext()))
                .subscribe(new Observer<AcceptorderBean>() {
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
                    public void onNext(AcceptorderBean bean) {
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.AccportorderSuccess(car_status);

                        }
                    }
                }));
    }
    /**
     * There is no showLoading here. The unread count is delivered only on status 200.
     */
    public void getUnreadMsgCount() {
        compositeSubscription.add(ApiModel.getInstance().getUnreadMsgCount((Integer) SPUtils.get(mView.getApplicationContext(), Constant.SP_UID, 0),
                (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_TOKEN, ""))
                .compose(new SchedulerMapTransformer<UnreadMsgCountBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UnreadMsgCountBean>() {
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
                    public void onNext(UnreadMsgCountBean bean) {
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            // This assumes getData() is non-null whenever the status is 200.
                            mView.onGetUnreadMsgCountSuccess(bean.getData().getUnread());
                        }
                    }
                }));

    }

    /**
     * type chooses the follow-up: 0 goes straight to Accportorder(1, service_type), and any other
     * value goes to getCommit on the view. Only service_type is sent to the server.
     */
    public void getOrderMode(final int service_type, final int type) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getOrderMode((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                (String) SPUtils.get(mView, Constant.SP_TOKEN, ""),service_type)
                .compose(new SchedulerMapTransformer<OrderModeBean>(mView.getApplicationContext()))
                .subscribe(new Observer<OrderModeBean>() {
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
                    public void onNext(OrderModeBean bean) {
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            // Both values are saved only on status 200, and before the follow-up
                            // step runs.
                            SPUtils.put(mView,"order_type",bean.getData().getOrder_type());
                            SPUtils.put(mView,"send_orders_type",bean.getData().getType());
                            if (type == 0) {
                                // This chained request does not call showLoading itself.
                                Accportorder(1,service_type);
                            }else {
                                mView.getCommit();
                            }
                        }
                    }
                }));

    }
    /**
     * Besides serviceType and order_type, this request always sends 1, 0L and 0L.
     */
    public void setCommit(final int serviceType, final int order_type) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().setCommit((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                (String) SPUtils.get(mView, Constant.SP_TOKEN, ""),serviceType,order_type,1,0L,0L)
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
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            // The saved order_type changes only after the server returns 200, so a
                            // failed commit leaves the old value in place.
                            SPUtils.put(mView,"order_type",order_type);
                            mView.getCommit();
                        }
                    }
                }));

    }
    /**
     * This runs without showLoading. bean.getData() is passed to the view as it is.
     */
    public void getUnderway() {
        compositeSubscription.add(ApiModel.getInstance().getUnderwayStroke((Integer) SPUtils.get(mView.getApplicationContext(), Constant.SP_UID, 0),
                (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_TOKEN, ""))
                .compose(new SchedulerMapTransformer<UnderwayStrokeBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UnderwayStrokeBean>() {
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
                    public void onNext(UnderwayStrokeBean bean) {
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onGetUnderwaySuccess(bean.getData());
                        }
                    }
                }));

    }

    /**
     * A non-200 response shows the server's error_desc as a toast instead of reaching
     * onGetOrderDetailSuccess.
     */
    public void getOrderDetail(final int orderId) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getPassengerList((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                (String) SPUtils.get(mView, Constant.SP_TOKEN, ""),orderId)
                .compose(new SchedulerMapTransformer<PassengerListBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PassengerListBean>() {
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
                    public void onNext(PassengerListBean bean) {
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onGetOrderDetailSuccess(bean.getData());
                        }else {
                            ToastSingleUtil.showShort(mView.getApplicationContext(), bean.getError_desc());
                        }
                    }
                }));

    }

    /**
     * The request is held in compositeSubscription, so detaching the view unsubscribes it. No
     * loading, onSucceed or onError reaches the view; a failure is only printed.
     */
    public void getOrderSaoDetail(final int stroke_id) {
        compositeSubscription.add(ApiModel.getInstance().getPassengerSaoList((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                (String) SPUtils.get(mView, Constant.SP_TOKEN, ""),stroke_id)
                .compose(new SchedulerMapTransformer<PassengerSaoListBean>(mView))
                .subscribe(new Observer<PassengerSaoListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PassengerSaoListBean bean) {
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            // stroke_id goes back with the orders, and it is taken from the
                            // argument, not from the response.
                            mView.onGetOrderDetailSuccess(stroke_id,bean.getData().getOrders());
                        }else {
                            ToastSingleUtil.showShort(mView.getApplicationContext(), bean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * Only orderId is sent. strokeId never goes to the server and is just handed to
     * onGetTourStartSuccess on status 200. Like getOrderSaoDetail, this is held in
     * compositeSubscription, and the view hears nothing on failure.
     */
    public void getTourStart(final int strokeId, final int orderId) {
        compositeSubscription.add(ApiModel.getInstance().tourStart((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                (String) SPUtils.get(mView, Constant.SP_TOKEN, ""),orderId)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onGetTourStartSuccess(strokeId);
                        }
                    }
                }));

    }
}
