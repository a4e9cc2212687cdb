/*
 * Checks a phone number with the server and tells NewloginAty which of four outcomes came back. It
 * applies the same empty and 11-character checks as the other login presenters, shows loading and
 * calls VerificationIsRight. It then maps the response status to an integer for ObtainSuccess, and
 * the subscription goes into compositeSubscription.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import android.text.TextUtils;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.ui.activity.NewloginAty;

import rx.Observer;
import rx.Subscription;

public class NewLoginPrensenter extends BasePresenter<NewloginAty> {

    public void VerificationIsRight(String phone) {

        if (TextUtils.isEmpty(phone)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
            return;
        }
        if (phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }

        mView.showLoading();
        Subscription subscription = ApiModel.getInstance().VerificationIsRight(phone)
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
                        // The mapping is STATUS_SUCCESS to 1, status 5 to 2, status 7 to 3 and
                        // status 137 to 4. Any other status calls nothing, leaving only onSucceed
                        // from onCompleted. The success test runs first, so it takes precedence if
                        // its constant equals one of the later numbers.
                        if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.ObtainSuccess(1);
                        } else if (baseBean.getStatus() == 5) {
                            mView.ObtainSuccess(2);
                        } else if (baseBean.getStatus() == 7) {
                            mView.ObtainSuccess(3);
                        } else if (baseBean.getStatus() == 137) {
                            mView.ObtainSuccess(4);
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }
}
