/*
 * Serves the order activity: one call pages through orders filtered by type, and the other loads
 * the passenger list of one order. Both read uid and token through SPUtils with the activity as
 * the Context, and both add their subscription to compositeSubscription. A success status forwards
 * data to MyOrderSuccess or onGetOrderDetailSuccess. A failed passenger lookup shows the server's
 * error text as a short toast, while a failed order list says nothing.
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
import cn.seldenor.shilibiaojumaster.ui.activity.MyOrderAty;

import rx.Observer;

public class MyOrderPresenter extends BasePresenter<MyOrderAty>{

    /**
     * 进度查询
     * @param type
     * @param page
     */
    public void MyOrderList(int page,int type){
        mView.showLoading();
        // orderList receives type before page, the reverse of this method's parameter order, so
        // MyOrderList(2, 1) sends type 1 and page 2.
        compositeSubscription.add(ApiModel.getInstance()
                .orderList((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                        (String) SPUtils.get(mView, Constant.SP_TOKEN, ""),type,page)
                .compose(new SchedulerMapTransformer<NewTaskBean>(mView.getApplicationContext()))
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
                        if (bean.getStatus()==Constant.STATUS_SUCCESS){
                            // Whatever getData() returns is passed on whole; this presenter keeps
                            // no page state, so joining page 2 onto page 1 happens outside it.
                            mView.MyOrderSuccess(bean.getData());
                        }

                    }
                }));
    }

    /**
     * 获取乘客名单
     */
    public void getOrderDetail(int orderId){
        // orderId is passed to getPassengerList, and the presenter does not keep it, unlike
        // MyRouteSaoPresenter, which returns the id with the result.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .getPassengerList((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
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
                        } else {
                            // The toast uses the application context, and its text comes straight
                            // from the response's error_desc field.
                            ToastSingleUtil.showShort(mView.getApplicationContext(),bean.getError_desc());
                        }
                    }
                }));
    }


}
