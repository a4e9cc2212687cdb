/*
 * Submits a new login password and its confirmation for the current user, then reports the result
 * to the fourth password fragment. The request carries the uid and token read through SPUtils,
 * passes through SchedulerMapTransformer, and its subscription joins the presenter's
 * compositeSubscription.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.fragment.ModifyPswFourFragment;

import rx.Observer;

public class ModifyPswFourPresenter extends BasePresenter<ModifyPswFourFragment>{


    /**
     * 确认修改
     * @param newPsw
     * @param cfrmnewPwd
     */
    public void ModifyPhoneFour(String newPsw,String cfrmnewPwd){
        // Both password strings are sent as given, and nothing here checks that newPsw equals
        // cfrmnewPwd before the request.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .changeLoginPassword((Integer) SPUtils.get(mView.getContext(), Constant.SP_UID, 0),
                        (String) SPUtils.get(mView.getContext(), Constant.SP_TOKEN, ""),newPsw,cfrmnewPwd)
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
                        // Only STATUS_SUCCESS triggers onChangeLoginPasswordSuccess; any other
                        // status is dropped, and the fragment receives only onSucceed when the
                        // stream completes.
                        if (bean.getStatus()==Constant.STATUS_SUCCESS){
                        mView.onChangeLoginPasswordSuccess();
                        }

                    }
                }));
    }
}
