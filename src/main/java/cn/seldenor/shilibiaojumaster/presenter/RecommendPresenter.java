/*
 * Loads recommendation data for RecommendActivity. The loading state is shown before the request,
 * and the outcome is reported through onSucceed or onError; successful data goes to
 * GetRecommentSuccess.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.RecommendBean;
import cn.seldenor.shilibiaojumaster.ui.activity.RecommendActivity;

import rx.Observer;

public class RecommendPresenter extends BasePresenter<RecommendActivity> {
    /**
     * Calls ApiModel.recommend without user credentials. The subscription joins the inherited
     * compositeSubscription, and the transformer is built with the application context.
     */
    public void getCommonAddress() {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().recommend()
                .compose(new SchedulerMapTransformer<RecommendBean>(mView.getApplicationContext())
                )
                .subscribe(new Observer<RecommendBean>() {
                    @Override
                    public void onCompleted() {
                        // In RxJava onCompleted follows onNext, so onSucceed fires even when the
                        // status was not a success and GetRecommentSuccess was skipped.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(RecommendBean recommendBean) {
                        if (recommendBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.GetRecommentSuccess(recommendBean.getData());
                        }
                    }
                })
        );
    }
}
