package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.AboutAty;

import rx.Observable;
import rx.Observer;

public class AboutPresenter extends BasePresenter<AboutAty>{

    /**
     * Asks the server about file_name for the city and area codes saved in preferences. The same
     * file_name is handed back to the view with the result, so it must stay final.
     */
    public void ValuationStatic(final String file_name) {
        mView.showLoading();
        Observable<BaseBean> observable = ApiModel.getInstance().valuationStatic(file_name, (String) SPUtils.get(mView,Constant.SP_CITY_CODE,""),(String) SPUtils.get(mView,Constant.SP_AD_CODE,""));
        compositeSubscription.add(observable.compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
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
                        // Status 200 goes to GetSuccsess and 117 goes to GetFail. Any other status
                        // reaches neither, though onSucceed still runs after onNext.
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.GetSuccsess(file_name);
                        }else if (bean.getStatus() == 117){
                            mView.GetFail(file_name);
                        }
                    }
                }));
    }
}
