/*
 * Drives the phone-and-code login screens: it requests a verification code, logs in with a code,
 * and checks a code before moving on to a given url. Each public method first rejects an empty
 * phone, or one whose length is not 11, with a toast and no request. It then calls showLoading,
 * builds an ApiModel request, composes it with SchedulerMapTransformer and subscribes an Observer
 * that reports back to the NewLogin3Aty view. onCompleted calls the view's onSucceed and onError
 * calls its onError, while the success callbacks run from onNext, which RxJava calls before
 * onCompleted. Every subscription is added to the base presenter's compositeSubscription.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.utils.MobileInfoUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.ui.activity.NewLogin3Aty;

import java.util.Map;

import rx.Observer;
import rx.Subscription;

public class NewLogin3Prensenter extends BasePresenter<NewLogin3Aty> {
    /**
     * type is passed to ObtainCode unchanged; this method never inspects it.
     */
    public void ObtainVerificationCode(final String phone, int type) {
        if (TextUtils.isEmpty(phone)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
            return;
        }

        // Only the length is tested, so any 11-character string passes this check, while a
        // 10-character entry shows phone_right and returns.
        if (phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }
        // Reached only after both checks pass, so a rejected phone leaves the view untouched apart
        // from the toast.
        mView.showLoading();
        Subscription subscription = ApiModel.getInstance().ObtainCode(phone, type)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext even when the status was not STATUS_SUCCESS, so
                        // onSucceed alone does not mean a code was sent.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Any other status is ignored here, and the view hears only onSucceed from
                        // onCompleted.
                        if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.obtainsuccess();
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * The login form is built as a map rather than as separate arguments, so the location keys can
     * be left out; verifyCode goes into the map as given.
     */
    public void PhoneLogin(String phone, String verifyCode, double lat, double lng) {
        if (TextUtils.isEmpty(phone)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
            return;
        }
        if (phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }
        String Mac = MobileInfoUtil.getMobileMAC(mView);
        String imsi = MobileInfoUtil.getIMSI(mView);
        String imei = MobileInfoUtil.getIMEI(mView);

        // Reads the stored DeviceId, passing an empty string as the default; the cast requires the
        // stored value to be a String.
        String deviceld = (String) SPUtils.get(mView, "DeviceId", "");

        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", phone);
        map.put("verify_code", verifyCode);
        // Location is sent only when both values are non-zero. For example, with lat 31.2 and lng
        // 0 the map carries no lat, lon, city_code or adcode.
        if (lat != 0 && lng != 0) {
            map.put("lat", lat);
            map.put("lon", lng);
            map.put("city_code", (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_CITY_CODE, ""));
            map.put("adcode", (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_AD_CODE, ""));
        }
        map.put("platform", "android");
        map.put("device_id", deviceld);
        // is_driver is sent as the integer 1 for every login from this presenter.
        map.put("is_driver", 1);
        map.put("login_mac", Mac);
        map.put("login_imsi", imsi);
        map.put("login_imei", imei);
        // hardwarestring carries the same MAC value as login_mac.
        map.put("hardwarestring", Mac);
        mView.showLoading();
        Subscription subscription = ApiModel.getInstance().phoneLogin(map)
                .compose(new SchedulerMapTransformer<UserEntry>(mView))
                .subscribe(new Observer<UserEntry>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                    }

                    @Override
                    public void onNext(UserEntry baseBean) {
                        // STATUS_SUCCESS hands the whole UserEntry to loginSuccess, and status 112
                        // or 113 goes to verificationfail. Any other status produces no callback
                        // apart from onSucceed.
                        if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.loginSuccess(baseBean);
                        } else if (baseBean.getStatus() == 112 || baseBean.getStatus() == 113) {
                            mView.verificationfail();
                        }
                    }

                });
        compositeSubscription.add(subscription);
    }


    /**
     * url is not sent to the server; the observer captures it and passes it to verificationsuccess
     * only when the check succeeds.
     */
    public void verificationRight(final String phone, String code, int type, final String url) {
        if (TextUtils.isEmpty(phone)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
            return;
        }
        if (phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }
        // The code check comes after both phone checks, so with an empty phone and an empty code
        // the user sees only phone_not_empty.
        if (StringUtils.isEmpty(code)) {
            ToastSingleUtil.showShort(mView, R.string.please_input_verification_code);
            return;
        }
        mView.showLoading();
        Subscription subscription = ApiModel.getInstance().VerificationCode(phone, code, type)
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
                    public void onNext(BaseBean baseBean) {
                        // Same status split as PhoneLogin: 112 or 113 reports verificationfail,
                        // and other statuses fall through to onSucceed alone.
                        if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.verificationsuccess(url);
                        } else if (baseBean.getStatus() == 112 || baseBean.getStatus() == 113) {
                            mView.verificationfail();
                        }

                    }
                });
        compositeSubscription.add(subscription);
    }


}
