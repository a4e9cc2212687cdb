/*
 * Claims an order for PopGrabOrderActivity and reports whether the grab worked. Instead of the
 * view's showLoading and onSucceed, it opens its own ProgressDialogs and closes it from
 * onCompleted or onError. The result goes to onGrabOrderSuccess with the order id from the
 * response, or to onGrabOrderFailure with the server's error text.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.GrabOrderBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.widget.ProgressDialogs;
import cn.seldenor.shilibiaojumaster.ui.activity.PopGrabOrderActivity;

import rx.Observer;
import rx.Subscription;

public class PopGrabOrderPresenter extends BasePresenter<PopGrabOrderActivity> {

    public void grabOrder(int OrderId) {

        // The dialog is a final local so that the anonymous observer can close it; each call to
        // grabOrder creates a separate dialog.
        final ProgressDialogs mProgressDialogs = new ProgressDialogs(mView);
        mProgressDialogs.showDialog();
        Subscription subscription =
                ApiModel.getInstance().grabOrder(
                        (Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                        (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), OrderId)
                        .compose(new SchedulerMapTransformer<GrabOrderBean>(mView))
                        .subscribe(new Observer<GrabOrderBean>() {
                            @Override
                            public void onCompleted() {
                                mProgressDialogs.closeDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On an error, neither view handler is called: the dialog is
                                // closed and the trace printed.
                                mProgressDialogs.closeDialog();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(GrabOrderBean grabOrderBean) {
                                if (grabOrderBean.getStatus() == Constant.STATUS_SUCCESS) {
                                    // onNext runs before onCompleted, so the view's success or
                                    // failure handler is called while the dialog is still open.
                                    mView.onGrabOrderSuccess(grabOrderBean.getData().getOrder_id());
                                } else {
                                    mView.onGrabOrderFailure(grabOrderBean.getError_desc());
                                }
                            }
                        });
        compositeSubscription.add(subscription);
    }
}
