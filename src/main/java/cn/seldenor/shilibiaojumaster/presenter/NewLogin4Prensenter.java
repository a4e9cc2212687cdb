/*
 * Handles the password-based account actions for NewLogin4Aty: logging in with phone and password,
 * resetting a forgotten password with a code, and setting a password with a code. Each method runs
 * a fixed chain of input checks that toasts the first failure and returns. After that it calls
 * showLoading and gathers the stored device id, the MobileInfoUtil device identifiers and the
 * stored city and area codes. It sends these with the form through ApiModel. All three report
 * success through the view's LoginSuccess with the returned UserEntry, and each subscription goes
 * into compositeSubscription.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.utils.MobileInfoUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.ui.activity.NewLogin4Aty;

import rx.Observer;
import rx.Subscription;

public class NewLogin4Prensenter extends BasePresenter<NewLogin4Aty> {
    /**
     * lat and lon arrive as strings from the caller and are forwarded unchanged, whereas the two
     * reset methods below read stored coordinates instead.
     */
    public void LoginPersener(String phone, String pass, String lat, String lon) {
        if (StringUtils.isEmpty(phone)) {
            ToastSingleUtil.showShort(mView, R.string.user_not_empty);
            return;
        }

        // For example, an empty phone shows user_not_empty, a 10-character phone shows
        // phone_right, and only an 11-character phone reaches the password check.
        if (phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }


        if (StringUtils.isEmpty(pass)) {
            ToastSingleUtil.showShort(mView, R.string.pass_not_empty);
            return;
        }
        // Loading is shown before the stored values and device identifiers are read, so it appears
        // as soon as validation passes.
        mView.showLoading();

        String deviceId = (String) SPUtils.get(mView, "DeviceId", "");
        String Mac = MobileInfoUtil.getMobileMAC(mView.getApplicationContext());
        String Imei = MobileInfoUtil.getIMEI(mView.getApplicationContext());
        String Imsi = MobileInfoUtil.getIMSI(mView.getApplicationContext());

        // City code and area code come from stored preferences with empty-string defaults, not
        // from the lat and lon arguments.
        String citycode = (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_CITY_CODE, "");
        String adcode = (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_AD_CODE, "");
        Subscription subscription = ApiModel.getInstance().Login(phone, pass, lat, lon, deviceId, Mac, Imsi, Imei, citycode, adcode)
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
                    public void onNext(UserEntry loginBean) {
                        // Any status other than STATUS_SUCCESS shows the server's error_desc as a
                        // toast, and onCompleted then still calls onSucceed.
                        if (loginBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.LoginSuccess(loginBean);
                        } else {
                            ToastSingleUtil.showShort(mView, loginBean.getError_desc());
                        }

                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * reppass is required to be non-empty and is forwarded as given alongside pass. The check
     * order decides which toast appears first: phone, new password, its length and format, the
     * repeated password, then the code.
     */
    public void ForgetPassword(String phone, String code, String pass, String reppass) {
        if (StringUtils.isEmpty(phone)) {
            ToastSingleUtil.showShort(mView, R.string.user_not_empty);
            return;
        }

        if (phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }

        if (StringUtils.isEmpty(pass)) {
            ToastSingleUtil.showShort(mView, R.string.newpass_not_empty);
            return;
        }
        // The length must lie between 8 and 16 inclusive: a 7-character password shows psw_right,
        // while 8 or 16 characters go on to checkPwd.
        if (pass.length() < 8 || pass.length() > 16) {
            ToastSingleUtil.showShort(mView, R.string.psw_right);
            return;
        }

        // checkPwd runs only on lengths already in range, so psw_right2 never shows for a password
        // that is too short or too long.
        if (!StringUtils.checkPwd(pass)) {
            ToastSingleUtil.showShort(mView, R.string.psw_right2);
            return;
        }

        if (StringUtils.isEmpty(reppass)) {
            ToastSingleUtil.showShort(mView, R.string.newpass_not_empty);
            return;
        }

        // The code is checked last, so a missing code is reported only once every password check
        // has passed.
        if (StringUtils.isEmpty(code)) {
            ToastSingleUtil.showShort(mView, R.string.yzm_not_empty);
            return;
        }
        mView.showLoading();

        // Coordinates here come from the stored SP_LAT and SP_LON values as strings, with empty
        // strings as the defaults.
        String lat = (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_LAT, "");
        String lng = (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_LON, "");
        String deviceId = (String) SPUtils.get(mView, "DeviceId", "");
        String Mac = MobileInfoUtil.getMobileMAC(mView.getApplicationContext());
        String Imei = MobileInfoUtil.getIMEI(mView.getApplicationContext());
        String Imsi = MobileInfoUtil.getIMSI(mView.getApplicationContext());
        String citycode = (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_CITY_CODE, "");
        String adcode = (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_AD_CODE, "");
        Subscription subscription = ApiModel.getInstance().ForgetPassword(phone, code, pass, reppass, lat, lng, deviceId, Mac, Imsi, Imei, citycode, adcode)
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
                    public void onNext(UserEntry loginBean) {
                        // Unlike LoginPersener, a failed status shows no toast. Status 112 or 113
                        // calls VerificationFail, and any other status produces no callback apart
                        // from onSucceed.
                        if (loginBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.LoginSuccess(loginBean);
                        } else if (loginBean.getStatus() == 112 || loginBean.getStatus() == 113) {
                            mView.VerificationFail();
                        }

                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Same flow as ForgetPassword but without a repeated password; the request carries the same
     * stored coordinates, device identifiers and codes.
     */
    public void SetPassword(String phone, String code, String pass) {
        if (StringUtils.isEmpty(phone)) {
            ToastSingleUtil.showShort(mView, R.string.user_not_empty);
            return;
        }

        if (phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }

        if (StringUtils.isEmpty(pass)) {
            ToastSingleUtil.showShort(mView, R.string.newpass_not_empty);
            return;
        }
        if (pass.length() < 8 || pass.length() > 16) {
            ToastSingleUtil.showShort(mView, R.string.psw_right);
            return;
        }

        if (!StringUtils.checkPwd(pass)) {
            ToastSingleUtil.showShort(mView, R.string.psw_right2);
            return;
        }

        if (StringUtils.isEmpty(code)) {
            ToastSingleUtil.showShort(mView, R.string.yzm_not_empty);
            return;
        }
        mView.showLoading();

        String lat = (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_LAT, "");
        String lng = (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_LON, "");
        String deviceId = (String) SPUtils.get(mView, "DeviceId", "");
        String Mac = MobileInfoUtil.getMobileMAC(mView.getApplicationContext());
        String Imei = MobileInfoUtil.getIMEI(mView.getApplicationContext());
        String Imsi = MobileInfoUtil.getIMSI(mView.getApplicationContext());
        String citycode = (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_CITY_CODE, "");
        String adcode = (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_AD_CODE, "");
        Subscription subscription = ApiModel.getInstance().SetPassword(phone, code, pass, lat, lng, deviceId, Mac, Imsi, Imei, citycode, adcode)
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
                    public void onNext(UserEntry loginBean) {
                        // Status handling matches ForgetPassword: success goes to LoginSuccess,
                        // 112 or 113 goes to VerificationFail, and the rest is silent.
                        if (loginBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.LoginSuccess(loginBean);
                        } else if (loginBean.getStatus() == 112 || loginBean.getStatus() == 113) {
                            mView.VerificationFail();
                        }

                    }
                });
        compositeSubscription.add(subscription);
    }
}
