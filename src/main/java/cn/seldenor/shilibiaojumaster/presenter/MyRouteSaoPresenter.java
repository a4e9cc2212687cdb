/*
 * Serves MyRouteSaoFragment with a paged route list and the passenger list of one route. Route
 * listing calls getRoutelist with a page number and forwards entity.getData() to
 * getroutelistsuccess. The passenger lookup calls getPassengerSaoList and returns the orders
 * together with the route id that was requested. Both use the host activity for SPUtils, the
 * transformer and error toasts, and both register in compositeSubscription.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerSaoListBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.StrokeEntity;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.ui.fragment.MyRouteSaoFragment;

import rx.Observer;

public class MyRouteSaoPresenter extends BasePresenter<MyRouteSaoFragment> {

    /**
     * 专线订单列表
     *
     * @param page
     */
    public void GetRouteList(int page) {
        mView.showLoading();
        // Only a page number is sent, with no type filter as in the order lists, and the page
        // value is passed without any range check.
        compositeSubscription.add(ApiModel.getInstance()
                .getRoutelist((Integer) SPUtils.get(mView.getActivity(), Constant.SP_UID, 0),
                        (String) SPUtils.get(mView.getActivity(), Constant.SP_TOKEN, ""),page)
                .compose(new SchedulerMapTransformer<StrokeEntity>(mView.getActivity()))
                .subscribe(new Observer<StrokeEntity>() {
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
                    public void onNext(StrokeEntity entity) {
                        if (entity.getStatus() == Constant.STATUS_SUCCESS) {
                            // A non-success status is ignored, so the fragment sees only
                            // onSucceed.
                            mView.getroutelistsuccess(entity.getData());
                        }
                    }
                }));
    }

    /**
     * 获取乘客名单
     */
    public void getOrderDetail(final int strokeId) {
        // strokeId is final so the anonymous observer can return it in the success callback, which
        // lets the fragment match the orders to the route it requested; for example, asking for
        // route 12 yields onGetOrderDetailSuccess(12, orders).
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .getPassengerSaoList((Integer) SPUtils.get(mView.getActivity(), Constant.SP_UID, 0),
                        (String) SPUtils.get(mView.getActivity(), Constant.SP_TOKEN, ""), strokeId)
                .compose(new SchedulerMapTransformer<PassengerSaoListBean>(mView.getActivity()))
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
                    public void onNext(PassengerSaoListBean bean) {
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            // Only the orders list is taken from getData(); no other field of the
                            // response data is passed on.
                            mView.onGetOrderDetailSuccess(strokeId, bean.getData().getOrders());
                        } else {
                            // On failure the server's error_desc is shown as a short toast, and no
                            // failure callback reaches the fragment.
                            ToastSingleUtil.showShort(mView.getActivity(), bean.getError_desc());
                        }
                    }
                }));
    }
}
