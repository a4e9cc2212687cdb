/*
 * Sends a driver-side order cancellation to ApiModel and reports back to CancelTwoAty. Both
 * methods read the stored uid and token, show loading, add the request's subscription to
 * compositeSubscription from BasePresenter, and answer through the view: onCancelOrderSuccess on a
 * success status, then onSucceed on completion, or onError on failure.
 */
package cn.seldenor.apublic.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.QuxiaoBean;
import cn.seldenor.apublic.shilibiaojumaster.ui.CancelTwoAty;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;

import rx.Observer;

/**
 * Presenter that cancels an order on the driver's side for CancelTwoAty.
 */
public class DriverCancelPresenter extends BasePresenter<CancelTwoAty> {

    /**
     * Express-bus cancel. isResponsible 1 means the driver has accepted the liquidated damages
     * shown after the first try (sent with 0).
     */
    public void cancelOrder(int orderId, String reason, int isResponsible) {
        mView.showLoading();
        // SPUtils.get is given an Integer default, so the result is cast to Integer and unboxed.
        // With nothing stored, uid 0 and an empty token are sent.
        compositeSubscription.add(ApiModel.getInstance().getCancelorder((int) (Integer) SPUtils.get(mView, Constant.SP_UID, 0), (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), orderId, 1, reason, isResponsible)
                .compose(new SchedulerMapTransformer<QuxiaoBean>(mView.getApplicationContext()))
                .subscribe(new Observer<QuxiaoBean>() {

                    @Override
                    public void onCompleted() {
                        // Runs after onNext whatever the status was, so a refused cancel still
                        // ends in onSucceed, only without onCancelOrderSuccess.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava delivers either onError or onCompleted, never both, so a failed
                        // request gets no onSucceed.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(QuxiaoBean bean) {
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            // Hands the reply's data to the view, while cancelOrder2 hands back
                            // the service type because it reads only the status of its BaseBean.
                            mView.onCancelOrderSuccess(bean.getData());
                        }
                    }
                }));
    }

    /**
     * Cancel of a special car (2), substitute driving (3) or taxi (4) order.
     */
    public void cancelOrder2(int orderId, String reason, final int serviceType) {
        mView.showLoading();
        // Same flow as cancelOrder against the special-order endpoint, with serviceType sent where
        // cancelOrder sends isResponsible.
        compositeSubscription.add(ApiModel.getInstance().getspecialCancelorder((int) (Integer) SPUtils.get(mView, Constant.SP_UID, 0), (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), orderId, 1, reason, serviceType)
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
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                            // serviceType is final so the anonymous observer can capture it; the
                            // view learns which order type was cancelled.
                            mView.onCancelOrderSuccess(serviceType);
                        }
                    }
                }));
    }
}
