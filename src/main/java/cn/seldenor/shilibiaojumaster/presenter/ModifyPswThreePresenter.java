/*
 * Requests a verification code for the given phone during the third step of a password change. It
 * makes the same sendverifycodebyuid call as ModifyPhoneThreePresenter, with uid and token from
 * SPUtils, but reports only success to the fragment.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.fragment.ModifyPswThreeFragment;

import rx.Observer;

public class ModifyPswThreePresenter extends BasePresenter<ModifyPswThreeFragment> {

    /**
     * 获取验证码
     * @param phone
     * @param type
     */
    public void ModifyPhoneThree( String phone,int type){
        // phone and type go straight to the API, and nothing checks the phone string before the
        // request is sent.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .sendverifycodebyuid((Integer) SPUtils.get(mView.getContext(), Constant.SP_UID, 0),
                        (String) SPUtils.get(mView.getContext(), Constant.SP_TOKEN, ""),phone,type)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity().getApplicationContext()))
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
                    public void onNext(BaseBean bean) {
                        // Unlike the phone-change version, this has no else branch, so a
                        // non-success status gives no obtain callback and only the later
                        // onSucceed.
                        if (bean.getStatus()==Constant.STATUS_SUCCESS){
                            mView.obtainsuccess();
                        }

                    }
                }));
    }
}
