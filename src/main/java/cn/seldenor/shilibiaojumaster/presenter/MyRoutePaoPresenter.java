/*
 * Provides the same order-list and passenger-list requests as MyOrderPresenter, here for
 * MyRoutePaoFragment. Each call uses the fragment's host activity, from getActivity(), as the
 * Context for SPUtils, the transformer and toasts. getActivity() is null for a detached fragment,
 * and that null would then be passed on.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerListBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.ui.fragment.MyRoutePaoFragment;

import rx.Observer;

public class MyRoutePaoPresenter extends BasePresenter<MyRoutePaoFragment> {

    /**
     * 专线订单
     *
     * @param type
     * @param page
     */
    public void MyOrderList(int page, int type) {
        mView.showLoading();
        // As in MyOrderPresenter, type is sent before page, so MyOrderList(3, 0) requests type 0,
        // page 3.
        compositeSubscription.add(ApiModel.getInstance()
                .orderList((Integer) SPUtils.get(mView.getActivity(), Constant.SP_UID, 0),
                        (String) SPUtils.get(mView.getActivity(), Constant.SP_TOKEN, ""), type, page)
                .compose(new SchedulerMapTransformer<NewTaskBean>(mView.getActivity()))
                .subscribe(new Observer<NewTaskBean>() {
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
                    public void onNext(NewTaskBean bean) {
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            // On success the fragment receives the whole data object; a
                            // non-success status produces no callback except the later onSucceed.
                            mView.MyOrderSuccess(bean.getData());
                        }
                    }
                }));
    }

    /**
     * 获取乘客名单
     */
    public void getOrderDetail(int orderId) {
        mView.showLoading();
        // Uses the same passenger-list endpoint as the activity version, keyed only by orderId.
        compositeSubscription.add(ApiModel.getInstance()
                .getPassengerList((Integer) SPUtils.get(mView.getActivity(), Constant.SP_UID, 0),
                        (String) SPUtils.get(mView.getActivity(), Constant.SP_TOKEN, ""), orderId)
                .compose(new SchedulerMapTransformer<PassengerListBean>(mView.getActivity()))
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
                        } else {
                            // mView.getActivity() is evaluated when the response arrives, so the
                            // toast depends on whether the fragment is attached at that moment,
                            // not when the request was made.
                            ToastSingleUtil.showShort(mView.getActivity(), bean.getError_desc());
                        }
                    }
                }));
    }

}
