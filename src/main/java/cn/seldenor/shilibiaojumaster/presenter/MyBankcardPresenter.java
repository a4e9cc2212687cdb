/*
 * Loads and deletes the user's bank cards for the bank card activity. Both requests read uid and
 * token through SPUtils with the activity itself as the Context. They pass through
 * SchedulerMapTransformer with the application context and are tracked in compositeSubscription. A
 * successful load hands the card list to myCardSuccess. A successful delete only signals
 * deleteSuccess, and this presenter does not reload the list afterwards.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BankBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.MyBankCardAty;

import rx.Observer;

public class MyBankcardPresenter extends BasePresenter<MyBankCardAty>{

    /**
     * 我的银行卡
     */
    public void myCard(){
        mView.showLoading();
        // mView is the activity, so it serves directly as the Context here, unlike the fragment
        // presenters, which call getContext.
        compositeSubscription.add(ApiModel.getInstance()
                .mycard((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                        (String) SPUtils.get(mView, Constant.SP_TOKEN, ""))
                .compose(new SchedulerMapTransformer<BankBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BankBean>() {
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
                    public void onNext(BankBean bean) {
                        if (bean.getStatus()==Constant.STATUS_SUCCESS){
                            // Only a STATUS_SUCCESS response delivers getData().getBankcards(); on
                            // other statuses the activity gets nothing from the response body.
                            mView.myCardSuccess(bean.getData().getBankcards());
                        }
                    }
                }));
    }


    /**
     * 删除银行卡
     * @param index
     */
    public void DeleteCard(int index){
        mView.showLoading();
        // index is passed unchanged as the third argument of deleteCard, after uid and token.
        compositeSubscription.add(ApiModel.getInstance()
                .deleteCard((Integer) SPUtils.get(mView, Constant.SP_UID, 0),
                        (String) SPUtils.get(mView, Constant.SP_TOKEN, ""),index)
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
                    public void onNext(BaseBean bean) {
                        // A non-success delete status is ignored, so the activity gets only
                        // onSucceed from onCompleted.
                        if (bean.getStatus()==Constant.STATUS_SUCCESS){
                            mView.deleteSuccess();
                        }
                    }
                }));
    }

}
