package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.TransactionRecordBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.IncomeAndExpensesAty;

import rx.Observer;

public class IncomeAndExpensesPresenter extends BasePresenter<IncomeAndExpensesAty>{
    /**
     * status is final so the callback can hand it back with the bean, letting the view match the
     * result to the status it asked for. page and date go to the server unchanged.
     */
    public void GettransactionrecordList(int page,final int status,String date) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().gettransactionrecordlist((Integer) SPUtils.get(mView,Constant.SP_UID,0),
                (String) SPUtils.get(mView,Constant.SP_TOKEN,""),page,status,date)
                .compose(new SchedulerMapTransformer<TransactionRecordBean>(mView.getApplicationContext()))
                .subscribe(new Observer<TransactionRecordBean>() {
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
                    public void onNext(TransactionRecordBean bean) {
                        // A non-200 response gives no list callback, but onSucceed still runs.
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.gettransactionrecordlistsuccess(bean,status);
                        }

                    }
                }));
    }
}
