package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.ui.activity.AddNewcradAty;

import rx.Observer;

public class AddNewcardPresenter extends BasePresenter<AddNewcradAty>{
    /**
     * Nothing is sent unless phone is non-empty and exactly 11 characters long. Only the length is
     * checked, so any 11 characters pass. A failed check shows a toast and returns before
     * showLoading.
     */
    public void ObtainVerificationCode(String phone) {
        if (StringUtils.isEmpty(phone)){
            ToastSingleUtil.showShort(mView,R.string.phone_not_empty);
            return;
        }
        if (phone.length() != 11){
            ToastSingleUtil.showShort(mView,R.string.phone_right);
            return;
        }

        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().ObtainCode(phone,4)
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
                        // Only status 200 reaches ObtainSuccess. Other statuses end with onSucceed
                        // alone.
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.ObtainSuccess();

                        }

                    }
                }));
    }

    /**
     * Checks run in this order, and the first failure shows its toast and returns: card number,
     * card type, phone, phone length, code, city. name and extra are sent without any check.
     */
    public void RegisterPresener(String name, String bankCardNo, String bankCardType, String verificationCode,
                                 String phone, String city, String extra) {

        if (StringUtils.isEmpty(bankCardNo)){
            ToastSingleUtil.showShort(mView,R.string.bankcardno_empty);
            return;
        }
        if (StringUtils.isEmpty(bankCardType)){
            ToastSingleUtil.showShort(mView,R.string.bankcardtype_empty);
            return;
        }
        if (StringUtils.isEmpty(phone)){
            ToastSingleUtil.showShort(mView,R.string.phone_not_empty);
            return;
        }
        if (phone.length() != 11){
            ToastSingleUtil.showShort(mView,R.string.phone_right);
            return;
        }
        if (StringUtils.isEmpty(verificationCode)){
            ToastSingleUtil.showShort(mView,R.string.yzm_not_empty);
            return;
        }
        if (StringUtils.isEmpty(city)){
            ToastSingleUtil.showShort(mView,R.string.city_empty);
            return;
        }



        mView.showLoading();
        // uid and token come from preferences, with 0 and an empty string as the fallback values
        // given to SPUtils.get.
        compositeSubscription.add(ApiModel.getInstance().bindbank((Integer) SPUtils.get(mView,Constant.SP_UID,0),(String) SPUtils.get(mView,Constant.SP_TOKEN,""),
                name,bankCardNo,bankCardType,verificationCode,phone,city,extra)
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
                        // RegisterSuccess fires only on status 200. onSucceed follows in every
                        // completed case.
                        if (bean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.RegisterSuccess();

                        }

                    }
                }));

    }
}
