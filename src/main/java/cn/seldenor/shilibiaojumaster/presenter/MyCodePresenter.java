/*
 * Fetches the URL of the user's QR code image for the MyRqcode activity. The request uses uid and
 * token from SPUtils and goes through SchedulerMapTransformer. On STATUS_SUCCESS it hands
 * getQrCodeUrl() to getCodeSuccess. The end of the stream is reported through onSucceed or
 * onError.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.MycodeBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.MyRqcode;

import rx.Observer;

public class MyCodePresenter extends BasePresenter<MyRqcode> {

    /**
     * 获取我的二维码信息
     */
    public void getCode(){
        mView.showLoading();
        // Unlike the other activity presenters, this one gives the transformer the activity itself
        // rather than its application context.
        compositeSubscription.add(ApiModel.getInstance()
                .getcode((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                        (String) SPUtils.get(mView, Constant.SP_TOKEN, ""))
                .compose(new SchedulerMapTransformer<MycodeBean>(mView))
                .subscribe(new Observer<MycodeBean>() {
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
                    public void onNext(MycodeBean bean) {
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            // Only the URL string is taken from the response data; no other field
                            // of the data object reaches the view.
                            mView.getCodeSuccess(bean.getData().getQrCodeUrl());
                        }
                    }
                }));
    }
}
