/*
 * Checks the entered current password on the server as the first step of a password change. It
 * sends uid, token and the password through ApiModel.checkPsw. The fragment learns of a match
 * through checkSuccess, and of the stream's end through onSucceed or onError.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.fragment.ModifyPswOneFragment;

import rx.Observer;

public class ModifyPswOnePresenter extends BasePresenter<ModifyPswOneFragment>{

    /**
     * 校验旧密码
     */
    public void ModifyPhoneOne(String oldPassword){
        // The uid default is 0 and the token default is an empty string, the same defaults the
        // other presenters pass to SPUtils.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .checkPsw((Integer) SPUtils.get(mView.getContext(), Constant.SP_UID, 0),
                        (String) SPUtils.get(mView.getContext(), Constant.SP_TOKEN, ""), oldPassword)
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
                        // A rejected password arrives as a non-success status and is ignored here,
                        // so onSucceed without an earlier checkSuccess is the only sign of a
                        // failed check.
                        if (bean.getStatus()==Constant.STATUS_SUCCESS){
                            mView.checkSuccess();
                        }

                    }
                }));
    }
}
