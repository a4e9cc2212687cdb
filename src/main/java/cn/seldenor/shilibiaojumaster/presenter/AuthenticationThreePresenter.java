package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.fragment.AuthenticationThreeFragment;

import rx.Observer;

public class AuthenticationThreePresenter extends BasePresenter<AuthenticationThreeFragment>{
    /**
     * The fragment must be attached, because the preferences and the transformer's context are
     * both reached through getActivity(). The One and Two presenters send the same
     * realnameAuthentication request; only the success callback differs.
     */
    public void AuthenticationThree(String name, String idCardNo, String mobile,int type, String address, String photo) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().realnameAuthentication((Integer) SPUtils.get(mView.getActivity(),Constant.SP_UID,0),
                (String)SPUtils.get(mView.getActivity(),Constant.SP_TOKEN,""),name,idCardNo,mobile,type,address,photo)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity().getApplicationContext()))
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
                        // ThreeSuccess fires on status 200 only. onSucceed runs after onNext
                        // whatever the status was.
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.ThreeSuccess();

                        }

                    }
                }));

    }
}
