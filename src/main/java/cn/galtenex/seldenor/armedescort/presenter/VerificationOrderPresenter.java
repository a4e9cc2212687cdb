/*
 * Sends two order requests for the verification screen: an order operation with a status code and
 * remark, and a request for a receiving validation code. Each call shows loading, reads the stored
 * user id (default 0) and token (default empty string) and runs through SchedulerMapTransformer.
 * It ends the loading through onSucceed or onError. The two differ on a rejected request:
 * orderOperation hands the server's error text to the view, while receivingValidationCode toasts
 * it directly.
 */
package cn.galtenex.seldenor.armedescort.presenter;

import cn.galtenex.seldenor.armedescort.ui.activity.VerificationOrderAty;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;

import rx.Observer;

public class VerificationOrderPresenter extends BasePresenter<VerificationOrderAty> {
    /**
     * status and mRemark are forwarded unchanged; this presenter places no range or check on
     * either.
     */
    public void orderOperation(int mOrderId, int status, String mRemark) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().orderOperation((int) SPUtils.get(mView, Constant.SP_UID, 0), (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), mOrderId, status, mRemark).compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext())).subscribe(new Observer<BaseBean>() {
            @Override
            public void onCompleted() {
                mView.onSucceed();
            }

            @Override
            public void onError(Throwable e) {
                // onError and onCompleted exclude each other, so each request ends with exactly
                // one of onSucceed or onError on the view.
                mView.onError();
                e.printStackTrace();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                    mView.orderOperationSuccess();
                } else {
                    // The view decides how to present the failure text it receives here.
                    mView.orderOperationFail(baseBean.getError_desc());
                }
            }
        }));
    }

    public void receivingValidationCode(int mOrderId) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().receivingValidationCode((int) SPUtils.get(mView, Constant.SP_UID, 0), (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), mOrderId).compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext())).subscribe(new Observer<BaseBean>() {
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
                // A non-200 status shows the server's error text.
                if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                    mView.receivingSuccess();
                } else {
                    ToastSingleUtil.showShort(mView, baseBean.getError_desc());
                }
            }
        }));
    }
}
