/*
 * Launch screen that controls entry to the app. Once the permission callback runs, it shows an
 * agreement popup until the user accepts, then asks the presenter for remote config and a version
 * check. Config values are flattened into SPUtils preferences. An update result may show a dialog
 * that downloads the APK with a progress view or opens a market page. redirectto starts the config
 * and location services, then routes to the guide, login, authentication or main screen from
 * stored flags and the fetched user profile, and finishes this activity when it leaves.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.ConfigBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UpdateInfoBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.update.listener.ProgressListener;
import cn.seldenor.apublic.shilibiaojumaster.update.util.HttpUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.AppUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.FileUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.widget.CustomPopupWindow;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.presenter.SplshPresenter;
import cn.seldenor.shilibiaojumaster.service.ConfigService;
import cn.seldenor.shilibiaojumaster.service.GDLocationService;
import cn.seldenor.thirdlibrary.shilibiaojumaster.permissionlib.PermissionActivity;

import java.io.File;

/**
 * <b>描述：</b>启动页<p>
 */
public class SplashActivity extends BaseActivity<SplashActivity, SplshPresenter> {
    /**
     * Filled by SplashActivity$$ViewBinder when ButterKnife.bind runs in onCreate.
     */
    ImageView mPathView;
    /**
     * Last download percent written to the progress text, so the label is only posted to the UI
     * thread when the value changes.
     */
    int mCurrDownloadProgress;
    /**
     * Reused by onGetpersonalinformationSuccess to hold whichever screen it chooses to open.
     */
    Intent intent;
    @Override
    protected int getLayoutResId() {
        return R.layout.splash;
    }

    @Override
    protected SplshPresenter initPresenter() {
        return new SplshPresenter();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setStatusColor(true);
        ButterKnife.bind(this);
    }

    @Override
    protected void checkPermission() {
        super.checkPermission();
        // getaccredit is called only from this callback, so the whole splash flow waits until the
        // permission helper calls superPermission for these location, storage and phone-state
        // permissions.
        checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {
                getaccredit();
            }
        }, R.string.permission_storage, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 版本更新检测
     * @param data UpdateInfoBean.DataBean
     */
    public void onCheckUpdateInfoSuccess(final UpdateInfoBean.DataBean data) {
        Activity mCurrActivity = ActivityController.getCurrActivity();
        // The dialog is built on whatever activity ActivityController reports as current; if that
        // is not a SplashActivity, no dialog appears and this path stops here.
        if (SplashActivity.class.getName().equals(mCurrActivity.getClass().getName())) {
            AlertDialog.Builder build = new AlertDialog.Builder(mCurrActivity)
                    .setTitle(getString(R.string.update_hint))
                    .setMessage(getString(R.string.discover_new_version) +data.getVersion()+ "\n" + data.getDescription());
            // A required update gets only the positive button and cannot be cancelled, so the user
            // has no way to reach redirectto from this dialog.
            if (data.getIs_required() == 1) {//必须更新
                build.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Download type 0 downloads the APK inside the app; any other value opens
                        // a market page for a fixed package name instead.
                        if (data.getDownload_type() == 0){
                            showDownloadDialog(data.getUrl());
                        }else {
                            goToMarket(SplashActivity.this.getBaseContext(), "com.delelong.bailiangdriver");
                        }
                    }
                });
                build.setCancelable(false);
            } else {//可选更新
                build.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (data.getDownload_type() == 0){
                            showDownloadDialog(data.getUrl());
                        }else {
                            goToMarket(SplashActivity.this.getBaseContext(), "com.delelong.bailiangdriver");
                        }
                    }
                });
                // Declining an optional update continues with the normal routing, the same step
                // taken when no update exists.
                build.setNegativeButton(getString(R.string.temporarily_not_update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        redirectto();
                    }
                });
            }
            build.show();
        }
    }

    /**
     * Opens a web page for the given package name with ACTION_VIEW, so any app that handles the
     * URI can take it.
     */
    public static void goToMarket(Context context, String apkName) {
        Uri uri = Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=" + apkName);
        Intent intent = new Intent(Intent.ACTION_VIEW,  uri);
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because callers pass a base context rather than an
            // Activity, and Android requires a new task when starting an activity from a
            // non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showDownloadDialog(String url) {
        Activity mCurrActivity = ActivityController.getCurrActivity();
        // Same current-activity check as the update dialog: the download only starts when the
        // splash screen is in front.
        if (SplashActivity.class.getName().equals(mCurrActivity.getClass().getName())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mCurrActivity);
            View inflate = View.inflate(this, R.layout.dialog_download, null);
            builder.setView(inflate);
            ProgressBar pb = (ProgressBar) inflate.findViewById(R.id.pb_download);
            TextView tvPercent = (TextView) inflate.findViewById(R.id.tv_download_per);
            TextView tvInstall = (TextView) inflate.findViewById(R.id.tv_download_install);
            ProgressListener progressListener = (bytesRead, totalSize, done) -> {
                // Integer percent, e.g. 512000 bytes read of 2048000 gives 51200000 / 2048000 =
                // 25.
                int percent = (int) (bytesRead * 100 / totalSize);
                pb.setProgress(percent);
                // Label updates go through runOnUiThread because the listener can be called off
                // the main thread, and they are skipped when the percent has not changed.
                if (mCurrDownloadProgress != percent) {
                    mCurrDownloadProgress = percent;
                    runOnUiThread(new Runnable() {//切换到主线程
                        @Override
                        public void run() {
                            tvPercent.setText(mCurrDownloadProgress + "%");
                        }
                    });
                }
                // At 100 percent the install button is revealed; until then it stays hidden.
                if (percent >= 100) { //下载完成，显示安装按钮
                    runOnUiThread(new Runnable() {//切换到主线程
                        @Override
                        public void run() {
                            tvInstall.setVisibility(View.VISIBLE);
                        }
                    });
                }
            };
            // Installs the file named Constant.APK_NAME in FileUtil's default cache directory, so
            // the download must be saved at that path for the install to find it.
            tvInstall.setOnClickListener(view -> AppUtil.installApk( mCurrActivity, new File(FileUtil.getDefaultCacheDir(), Constant.APK_NAME)));
            // The dialog has no buttons and cannot be cancelled, so it stays up through the
            // download and install.
            builder.setCancelable(false);
            builder.show();
            // The download starts after the dialog is shown, so progress updates already have
            // visible views to write to.
            HttpUtils.downloadFile(mCurrActivity,url, progressListener);
        }
    }

    /**
     * 没有新的更新 跳转
     */
    public void onCheckUpdateNoNewNersion() {
        redirectto();
    }



    private void getaccredit() {

        // Defaults to false, so on a fresh install the agreement popup is shown first.
        boolean isChoose = (boolean) SPUtils.get(this, "isChoose", false);
        if (!isChoose){
                onOngoingOrder();
        }else {

            // These are the same two requests the popup's agree button sends once the user
            // accepts.
            mPresenter.getCofig();
            mPresenter.checkUpdateInfo(AppUtil.getVersionCode(getApplicationContext()));

        }
    }

    private void redirectto() {
        // Both services are started on every route out of the splash screen, including the guide
        // and login routes.
        startService(new Intent(getApplicationContext(), ConfigService.class));
        startService(new Intent(getApplicationContext(), GDLocationService.class));
        // An unset flag counts as a first run and leads to LeadActivity.
        boolean isFirstRun = (Boolean) SPUtils.get(this, Constant.SP_ISFIRSTRUN, true);
        if (isFirstRun) {
            startActivity(new Intent(this, LeadActivity.class));
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        } else {        //判断跳转
            boolean isLogin = (boolean) SPUtils.get(this, Constant.SP_ISLOGIN, false);
            if (isLogin) {
                // Unlike the other branches, this one neither opens a screen nor finishes; the
                // splash screen stays until the profile result arrives.
                mPresenter.getPersonalinformation();

            }else {
                LUtil.e("toLoginAty");
                // The stored session is reset to logged-out defaults, so no stale user, uid or
                // token carries into the login screen.
                SPUtils.put(this,Constant.SP_ISLOGIN,false);
                SPUtils.put(this,Constant.SP_USER,"");
                SPUtils.put(this,Constant.SP_UID,0);
                SPUtils.put(this,Constant.SP_TOKEN,"");
                // Passes the DeviceId stored in preferences, or "" if none was saved, to the App
                // instance's alias-removal call.
                App.getInstance().removeAlibabaAlias((String) SPUtils.get(getBaseContext(),"DeviceId",""));
                startActivity(new Intent(this, NewloginAty.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }

        }
    }

    public void onGetpersonalinformationSuccess(UserEntry.DataBean data) {
        // Stores the user globally and saves the user signature before choosing the next screen.
        App.setUser(data.getUser());
        SPUtils.put(getApplicationContext(), Constant.SP_USER_SIG, data.getUser_sig());
        // A certify_errand value of 1 goes to MainActivity; 0 or any other value goes to
        // AuthenticationAty.
        if (data.getUser().getCertify_errand() == 1){
            intent = new Intent(this, MainActivity.class);

        }else {
            intent = new Intent(this,AuthenticationAty.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    public void onGetConfig(ConfigBean.DataBean dataBean) {
        // Encryption counts as on only for the exact string "1", while the other switches below
        // use "open"; a null, empty or other value stores false.
        if (!StringUtils.isEmpty(dataBean.getEncrypt_state()) && "1".equals(dataBean.getEncrypt_state())) {
            //1开启 0 关闭
            SPUtils.put(getApplicationContext(), Constant.SP_CONFIG, true);
        } else {
            SPUtils.put(getApplicationContext(), Constant.SP_CONFIG, false);
        }
        //获取人脸配置
        if (!StringUtils.isEmpty(dataBean.getFace_recognition()) && "open".equals(dataBean.getFace_recognition())) {
            //open 开启
            SPUtils.put(getApplicationContext(), Constant.SP_FACE_CONFIG, true);
        } else {
            SPUtils.put(getApplicationContext(), Constant.SP_FACE_CONFIG, false);
        }
        //获取自动接单配置
        if (!StringUtils.isEmpty(dataBean.getAutomatic_account()) && "open".equals(dataBean.getAutomatic_account())) {
            //open 开启
            SPUtils.put(getApplicationContext(), Constant.SP_ACCOUNT_CONFIG, true);
        } else {
            SPUtils.put(getApplicationContext(), Constant.SP_ACCOUNT_CONFIG, false);
        }
        //获取tim配置
        if (!StringUtils.isEmpty(dataBean.getSet_tim()) && "open".equals(dataBean.getSet_tim())) {
            //open 开启
            SPUtils.put(getApplicationContext(), Constant.SP_TIM_CONFIG, true);
        } else {
            SPUtils.put(getApplicationContext(), Constant.SP_TIM_CONFIG, false);
        }
        // These values are stored as received, under plain string keys rather than Constant keys.
        SPUtils.put(getApplicationContext(), "withdrawClose", dataBean.getWithdrawClose());
        SPUtils.put(getApplicationContext(), "Service_phone", dataBean.getPhone());
        //添加客服地址
        SPUtils.put(getApplicationContext(), "customer_service_site", dataBean.getCustomer_service_site());
        //缓存语音
        SPUtils.put(getApplicationContext(), "driver_destination", dataBean.getDriver_voice().getDriver_destination());
        SPUtils.put(getApplicationContext(), "driver_out", dataBean.getDriver_voice().getDriver_out());
        SPUtils.put(getApplicationContext(), "driver_remind", dataBean.getDriver_voice().getDriver_remind());
        SPUtils.put(getApplicationContext(), "driver_collect", dataBean.getDriver_voice().getDriver_collect());
        SPUtils.put(getApplicationContext(), "driver_get_on", dataBean.getDriver_voice().getDriver_get_on());

    }
    /**
     * The agreement popup is created lazily and set to null when dismissed, so a later call to
     * onOngoingOrder builds a fresh one.
     */
    private CustomPopupWindow mGrabFailureWindow;
    /**
     * Shows the agreement popup on the current activity; the user's choice is saved under the
     * "isChoose" key that getaccredit checks.
     */
    public void onOngoingOrder() {
        Activity mCurrActivity = ActivityController.getCurrActivity();
        if (mGrabFailureWindow == null) {
            mGrabFailureWindow = new CustomPopupWindow(mCurrActivity)
                    .setPopLayoutId(R.layout.pop_potorol)
                    .create();
            mGrabFailureWindow.getContentView().findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGrabFailureWindow != null) {
                        mGrabFailureWindow.dismiss();
                        mGrabFailureWindow = null;
                    }
                    // Saving false means the popup appears again on the next launch, and this
                    // activity finishes at once.
                    SPUtils.put(getBaseContext(),"isChoose",false);
                    finish();
                }
            });
            mGrabFailureWindow.getContentView().findViewById(R.id.tv_protorol).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SplashActivity.this, AboutAty.class);
                    // Opens AboutAty with type 4 without closing the popup, so it is still showing
                    // when the user returns.
                    intent.putExtra("type", 4);
                    startActivity(intent);
                }
            });
            mGrabFailureWindow.getContentView().findViewById(R.id.tv_agreed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGrabFailureWindow != null) {
                        mGrabFailureWindow.dismiss();
                        mGrabFailureWindow = null;
                    }
                    // Saving true lets later launches skip the popup and go straight to the config
                    // and update requests.
                    SPUtils.put(getBaseContext(),"isChoose",true);
                    mPresenter.getCofig();
                    mPresenter.checkUpdateInfo(AppUtil.getVersionCode(getApplicationContext()));
                }
            });

        }
        // Runs on every call; an undismissed window is reused instead of rebuilt.
        mGrabFailureWindow.show();

    }
}
