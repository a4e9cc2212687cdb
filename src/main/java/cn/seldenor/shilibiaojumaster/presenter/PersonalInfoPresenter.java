/*
 * Updates one profile field for PersonalInfoActivity by sending a field name and value with the
 * stored uid and token, then returns the updated user data to the view.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.PersonalInfoActivity;

import rx.Observer;
import rx.Subscription;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoActivity> {


    /**
     * type is never sent to the server. The observer captures it and passes it back with the
     * response data, so the view can tell which update the result belongs to.
     */
    public void getPersonalinformation(final int type, String field, String value) {
        mView.showLoading();
        Subscription subscription = ApiModel.getInstance()
                .getUpdatepresonnal((Integer) SPUtils.get(mView.getApplicationContext(), Constant.SP_UID, 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_TOKEN, ""), field, value)
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {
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
                    public void onNext(UserEntry baseBean) {
                        // Only STATUS_SUCCESS delivers data; other statuses reach the view only
                        // through onSucceed from onCompleted.
                        if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onGetpersonalinformationSuccess(type, baseBean.getData());

                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

}
