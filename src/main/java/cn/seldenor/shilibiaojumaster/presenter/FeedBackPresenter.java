package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.FeedBackActivity;

import rx.Observer;

public class FeedBackPresenter extends BasePresenter<FeedBackActivity> {
    /**
     * content is sent as given, with no empty check here. uid and token are read through the
     * application context, with 0 and an empty string as fallbacks.
     */
    public void feedback(String content) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().feedback((Integer) SPUtils.get(mView.getApplicationContext(),Constant.SP_UID,0),
                (String) SPUtils.get(mView.getApplicationContext(),Constant.SP_TOKEN,""),content)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted() {

                        mView.onSucceed();
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // Only status 200 calls onFeedbackSuccess. Other statuses end with
                        // onSucceed alone.
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onFeedbackSuccess();
                        }

                    }
                }));

    }
}
