/*
 * Drives PopSaoOrderActivity with two requests: one loads the passenger list of a stroke and picks
 * out a single order by id, the other reports a tour start for an order. Both read uid and token
 * from SPUtils (defaults 0 and empty string) and pass through SchedulerMapTransformer. Both
 * forward only responses whose status is Constant.STATUS_SUCCESS. The strokeId given by the caller
 * is echoed back to the view in both success callbacks, so the activity learns which stroke a
 * result belongs to.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrdersBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerSaoListBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.PopSaoOrderActivity;

import java.util.List;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class PopSaoOrderPresenter extends BasePresenter<PopSaoOrderActivity> {

    /**
     * The request is keyed by strokeId only; orderID is used afterwards, on the client, to select
     * one entry from the returned orders.
     */
    public void getOrderDetail(final int strokeId, final int orderID) {
        new CompositeSubscription().add(ApiModel.getInstance()
                .getPassengerSaoList((int) SPUtils.get(mView, Constant.SP_UID, 0),
                        (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), strokeId)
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
                    public void onNext(PassengerSaoListBean passengerSaoListBean) {
                        if (passengerSaoListBean.getStatus() == Constant.STATUS_SUCCESS) {
                            List<OrdersBean> orders = passengerSaoListBean.getData().getOrders();
                            // A null or empty order list ends the callback without notifying the
                            // view.
                            if (orders == null || orders.size() == 0)
                                return;
                            // Linear search: the first order whose getOrder_id equals orderID goes
                            // to dealData and the callback returns, so later duplicates are
                            // ignored. If no order matches, the view is not called. For example,
                            // orders with ids 5, 7, 7 and orderID 7 deliver only the second
                            // element.
                            for (OrdersBean ordersBean:orders){
                                if (ordersBean.getOrder_id()==orderID){
                                    mView.dealData(ordersBean,strokeId);
                                    return;
                                }
                            }
                        }
                    }
                })
        );
    }

    /**
     * orderId is the only id sent to tourStart; strokeId is not part of the request and is only
     * passed on to onGetTourStartSuccess.
     */
    public void getTourStart(final int strokeId,int orderId) {
        new CompositeSubscription().add(ApiModel.getInstance()
                .tourStart((int) SPUtils.get(mView, Constant.SP_UID, 0),
                        (String) SPUtils.get(mView, Constant.SP_TOKEN, ""),orderId)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are printed only; the view receives no callback.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onGetTourStartSuccess(strokeId);
                        }
                    }
                })
        );
    }

}
