/*
 * Shows the app's settings screen and acts on each row tap. Clicks reach onClick, which opens a
 * screen, asks SettingPresenter to check for an update, or asks it to sign out.
 * onCheckUpdateInfoSuccess turns an update record into a prompt. The prompt leads either to an
 * in-app download with a progress dialog and install button, or to a store page in a browser.
 * SignOutSuccess clears the stored session and returns to the login screen.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseApplication;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UpdateInfoBean;
import cn.seldenor.apublic.shilibiaojumaster.update.listener.ProgressListener;
import cn.seldenor.apublic.shilibiaojumaster.update.util.HttpUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.AppUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.FileUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.presenter.SettingPresenter;

import java.io.File;

/**
 * The generic arguments tie this screen to SettingPresenter, which initPresenter supplies and
 * onClick uses as mPresenter.
 */
public class SettingActivity extends BaseActivity<SettingActivity, SettingPresenter> {


    /**
     * These fields are filled by the view binder when ButterKnife.bind runs in onCreate, and
     * unbind sets them back to null.
     */
    RelativeLayout mSettingGroupResetPassword;
    RelativeLayout mSettingGroupTextsize;
    RelativeLayout mSettingGroupSend;
    RelativeLayout mSettingGroupConnection;
    RelativeLayout mSettingGroupRegulations;
    TextView mTvVersionName;
    RelativeLayout mSettingGroupAgreement;
    RelativeLayout mSettingGroupAbout;
    TextView mSettingGroupExit;

    /**
     * 接单弹窗设置
     */
    RelativeLayout mSettingOrderPopup;

    /**
     * Holds the last whole percentage shown, so the percent label is only rewritten when the
     * integer value changes.
     */
    private int mCurrDownloadProgress;
    /**
     * Shared by the three rows that open AboutAty; each tap replaces it with a new Intent, so no
     * extras carry over.
     */
    Intent intent;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected void initData() {
        // Calls the base version first, then shows the installed version name taken from the
        // package info.
        super.initData();
        mTvVersionName.setText(AppUtil.getVersionName(getApplicationContext()));
    }

    /**
     * Builds the update prompt from the version and description in dataBean. Both branches give
     * the same "update now" action; is_required only decides whether the user can back out.
     */
    public void onCheckUpdateInfoSuccess(final UpdateInfoBean.DataBean dataBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_hint))
                .setMessage(getString(R.string.discover_new_version) + dataBean.getVersion() + "\n" + dataBean.getDescription());
        // With is_required equal to 1, the dialog gets no negative button and cannot be cancelled,
        // so dismissing it means choosing to update.
        if (dataBean.getIs_required() == 1) {//强制更新 不提供取消选项
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //前往更新
                    if (dataBean.getDownload_type() == 0) {
                        // download_type 0 means an in-app download from dataBean's url; any other
                        // value sends the user to a store page for a fixed package name instead.
                        showDownloadDialog(dataBean.getUrl());
                    } else {
                        goToMarket(getBaseContext(), "net.ezcx.ptaxidriver");
                    }
                }
            });
            // Blocks back-press and outside-touch dismissal, so the only way out is the update
            // button.
            builder.setCancelable(false);
        } else {
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //前往更新
                    if (dataBean.getDownload_type() == 0) {
                        showDownloadDialog(dataBean.getUrl());
                    } else {
                        goToMarket(getBaseContext(), "net.ezcx.ptaxidriver");
                    }
                }
            });
            //非强制更新 提供取消选项
            builder.setNegativeButton(getString(R.string.temporarily_not_update), new DialogInterface.OnClickListener() {
                // Only the optional-update branch adds this button, and it just closes the dialog
                // without recording anything.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    /**
     * 进入应用商店
     */
    public static void goToMarket(Context context, String packageName) {
        // Builds a web page address from the package name and opens it with ACTION_VIEW.
        Uri uri = Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because callers pass getBaseContext() rather than
            // an Activity, and Android requires a new task when starting from a non-Activity
            // context.
            goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app can handle the link; it is logged and the tap silently
            // does nothing.
            e.printStackTrace();

        }
    }

    /**
     * 显示下载对话框
     */
    private void showDownloadDialog(final String url) {
        // Shows a non-cancellable dialog with a progress bar, a percent label and a hidden install
        // button, then starts the download and feeds its progress into that dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_download, null);
        builder.setView(view);

        final ProgressBar pbDownload = (ProgressBar) view.findViewById(R.id.pb_download);
        final TextView tvPercent = (TextView) view.findViewById(R.id.tv_download_per);
        final TextView tvInstall = (TextView) view.findViewById(R.id.tv_download_install);
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void update(long read, long count, boolean done) {
                // The percentage is computed in long arithmetic before the int cast. For example,
                // read 512 of count 2048 gives 51200 / 2048 = 25.
                final int progress = (int) (read * 100 / count);
                // 更新进度
                pbDownload.setProgress(progress);
                // 更新显示的进度值
                if (mCurrDownloadProgress != progress) {
                    // The label update is posted to the UI thread, and the runnable reads this
                    // field when it runs rather than when it is posted, so it shows the latest
                    // percentage.
                    mCurrDownloadProgress = progress;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvPercent.setText(mCurrDownloadProgress + "%");
                        }
                    });
                }
                //下载完成
                if (progress >= 100) {
                    // Reveals the install button once progress reaches 100; the done flag is not
                    // consulted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 显示安装按钮
                            tvInstall.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        };
        // Installs the file named Constant.APK_NAME in FileUtil's default cache directory. The
        // click does not check the download, but the button only becomes visible at 100 percent.
        tvInstall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 安装
                AppUtil.installApk(SettingActivity.this, new File(FileUtil.getDefaultCacheDir(),Constant.APK_NAME));
            }
        });
        //不可手动取消
        builder.setCancelable(false);
        // The dialog is shown before the download starts so its views exist when the first
        // progress callback arrives.
        builder.show();
        HttpUtils.downloadFile(getApplicationContext(), url, progressListener);
    }

    /**
     * Resets the locally stored session after a successful sign-out, then switches to the login
     * screen.
     */
    public void SignOutSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), getString(R.string.exit_the_success));
        // A uid of 0 and an empty sid replace the stored session values, and the in-memory user is
        // cleared next.
        SPUtils.put(getBaseContext(), Constant.SP_UID, 0);
        SPUtils.put(getBaseContext(), Constant.SP_SID, "");
        BaseApplication.setUser(null);
        // Passes the DeviceId stored in preferences to removeAlibabaAlias, or an empty string when
        // none was saved.
        App.getInstance().removeAlibabaAlias((String) SPUtils.get(getBaseContext(), "DeviceId", ""));
        Log.i("SignOutSuccess", "SignOutSuccess: ");
        // The login screen is started first, then ActivityController.finishIgnoreTag is called
        // with that screen's class name.
        startActivity(new Intent(this, NewloginAty.class));
        ActivityController.finishIgnoreTag(NewloginAty.class.getName());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding comes after super.onCreate, since the required-view lookups need the layout to
        // be present.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Every bound row calls this method, and the switch on the view id decides the action; ids not
     * listed are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_group_reset_password:
                toActivity(ModifyLoginPasswordActivity.class);
                break;
            case R.id.setting_group_textsize:
                toActivity(FontSizeActivity.class);
                break;
            case R.id.setting_group_send:
                intent = new Intent(SettingActivity.this, AboutAty.class);
                // AboutAty receives an integer "type" extra: 40 for this row, 16 for regulations
                // and 4 for the user row.
                intent.putExtra("type", 40);
                startActivity(intent);
                break;
            case R.id.setting_group_connection:
                toActivity(FeedBackActivity.class);
                break;
            case R.id.setting_group_regulations:
                intent = new Intent(SettingActivity.this, AboutAty.class);
                intent.putExtra("type", 16);
                startActivity(intent);
                break;
            case R.id.setting_group_agreement:
                // The row bound as setting_group_agreement starts the update check, passing the
                // installed version code to the presenter.
                mPresenter.checkUpdateInfo(AppUtil.getVersionCode(getApplicationContext()));
                break;
            case R.id.setting_group_about:
                toActivity(AboutUsActivity.class);
                break;
            case R.id.setting_order_popup:
                toActivity(PopupOrderGuideActivity.class);
                break;
            case R.id.setting_group_exit:
                // Sign-out is delegated to the presenter; this screen clears local state only in
                // SignOutSuccess.
                mPresenter.SignOut();
                break;
            case R.id.setting_group_user:
                intent = new Intent(SettingActivity.this, AboutAty.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
        }
    }
}
