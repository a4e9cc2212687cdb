/*
 * Drives the third step of a phone-number change. One method asks the server to send a
 * verification code to a phone, and the other submits the old and new numbers. Each request shows
 * loading on the fragment, reads uid and token through SPUtils, runs through
 * SchedulerMapTransformer and adds its subscription to the presenter's shared
 * compositeSubscription. The response status picks which fragment callback fires, and the way the
 * stream ends picks onSucceed or onError.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.fragment.ModifyPhoneThreeFragment;

import rx.Observer;

public class ModifyPhoneThreePresenter extends BasePresenter<ModifyPhoneThreeFragment> {

    /**
     * 获取验证码
     *
     * @param phone
     * @param type
     */
    public void ModifyPhoneThree(String phone, int type) {
        // Loading is shown before the request is built; onSucceed or onError below then runs when
        // the stream ends.
        mView.showLoading();
        // The uid default is 0 and the token default is an empty string; the result is cast to
        // Integer, so the uid is expected to be stored as an int.
        compositeSubscription.add(ApiModel.getInstance()
                .sendverifycodebyuid((Integer) SPUtils.get(mView.getContext(), Constant.SP_UID, 0),
                        (String) SPUtils.get(mView.getContext(), Constant.SP_TOKEN, ""), phone, type)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // For a stream that finishes normally this runs after onNext, so
                        // obtainsuccess or obtainFail has already fired.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach this method instead of onNext, so neither obtainsuccess
                        // nor obtainFail is called for them.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // A response whose status is not STATUS_SUCCESS still counts as delivered,
                        // so the fragment gets obtainFail and then onSucceed from onCompleted.
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.obtainsuccess();
                        } else {
                            mView.obtainFail();
                        }

                    }
                }));
    }

    /**
     * 修改手机号码
     *
     * @param oldPhone
     * @param newPhone
     */
    public void changePhoneNumber(final String oldPhone, final String newPhone) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .modifyPhoneNumber((Integer) SPUtils.get(mView.getContext(), Constant.SP_UID, 0),
                        (String) SPUtils.get(mView.getContext(), Constant.SP_TOKEN, ""), oldPhone, newPhone)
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
                        // There is no else branch, unlike the code request above, so a non-success
                        // status leaves the fragment with only the later onSucceed.
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onModifyPhoneNumberSuccess();
                        }

                    }
                }));
    }

}
