/*
 * Base activity for this app's screens, generic over a view type V and a presenter T that it
 * attaches in onCreate and detaches in onDestroy. onCreate sets the subclass layout (which
 * triggers ButterKnife binding), reads the stored font scale and user, creates the progress dialog
 * and then calls initView; onResume runs initData and the permission check until initData clears
 * the first-run flag. Helpers cover navigation, the shared title bar, status bar styling and phone
 * calls. Identity checks run in order: initAccessToken2 fetches a token, then policeVerify uploads
 * a photo and reports the outcome through a dialog and mListener. oType builds a cached popup
 * whose rows either notify a listener or switch the stored service type and open another screen.
 */
package cn.seldenor.apublic.shilibiaojumaster.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.R;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.listener.OnItemClickListener;
import cn.seldenor.apublic.shilibiaojumaster.common.listener.OnItemOneClickListener;
import cn.seldenor.apublic.shilibiaojumaster.common.listener.OnItemTwoClickListener;
import cn.seldenor.apublic.shilibiaojumaster.faceUtils.AccessToken;
import cn.seldenor.apublic.shilibiaojumaster.faceUtils.Config;
import cn.seldenor.apublic.shilibiaojumaster.faceUtils.FaceException;
import cn.seldenor.apublic.shilibiaojumaster.faceUtils.OnResultListener;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.LivenessVsIdcardResult;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.CallDialogUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.MultiLanguageUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.widget.CustomPopupWindow;
import cn.seldenor.apublic.shilibiaojumaster.widget.ProgressDialogs;
import cn.seldenor.thirdlibrary.shilibiaojumaster.permissionlib.PermissionActivity;
import cn.seldenor.thirdlibrary.shilibiaojumaster.router.Router;

import java.io.File;

public abstract class BaseActivity<V, T extends BasePresenter<V>> extends PermissionActivity implements BaseView {
    /**
     * Static, so every BaseActivity instance shares one user; each onCreate reloads it from
     * SPUtils, so the most recently created activity's read is the one in effect, and oType writes
     * its service-type changes back through this object.
     */
    private static UserEntry.DataBean.UserBean mUser;
    protected T mPresenter;
    protected ProgressDialogs mProgressDialogs;
    /**
     * Stays true until initData runs, so initData and checkPermission repeat on every onResume
     * until then.
     */
    private boolean isFirstInit = true;
    /**
     * Blocks policeVerify until initAccessToken2 has obtained a non-empty token; it is never set
     * back to true, so once cleared it stays cleared for this instance.
     */
    private boolean waitAccesstoken = true;
    /**
     * Cached service-type popup; non-null means oType reuses the existing window instead of
     * rebuilding it.
     */
    private CustomPopupWindow mTypeWindow;
    private OnItemClickListener mListener;
    private OnItemTwoClickListener mOnItemTwoClickListener;
    private OnItemOneClickListener mOnItemOneClickListener;
    /**
     * Stored font scale; only values above 0.5 override the system setting, so the stored default
     * 0 leaves it unchanged.
     */
    private float fontSizeScale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the presenter is attached and before initView, so views bound
        // in onContentChanged already exist when subclasses touch them; a zero layout id skips
        // setContentView entirely.
        super.onCreate(savedInstanceState);

        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        // 设置状态栏深色
        setStatusColor(true);
        // Stored with a Float default so the cast is to Float; a missing key gives 0f, which
        // getResources treats as "no override".
        fontSizeScale = (Float) SPUtils.get(this, Constant.SP_FontScale, Float.valueOf(0f));

        mProgressDialogs = new ProgressDialogs(this);
        initView();

        // May be null if no user bean has been stored under SP_USER.
        mUser = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), Constant.SP_USER);
    }


    /**
     * Subclasses that override initData must call super, otherwise isFirstInit stays true and both
     * initData and checkPermission run again on each return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstInit) {
            initData();

            checkPermission();
        }

    }


    /**
     * 功能描述：设置为全屏显示
     * <p>
     *
     * @param activity 要操作的Activity
     */
    protected void fullScreen(Activity activity) {
        // On Lollipop and later the content is laid out behind a transparent status bar; on KitKat
        // only the translucent-status window flag is set; below KitKat nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                // LAYOUT_FULLSCREEN with LAYOUT_STABLE draws content under the status bar without
                // hiding it, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor
                // to take effect.
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 状态栏设置透明
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                //透明状态栏
                WindowManager.LayoutParams winParams = window.getAttributes();
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
                window.setAttributes(winParams);
            }
        }
    }

    /**
     * 设置或清除状态栏浅色模式（深色图标）
     *
     * @param isFull true 为设置，false 为清除
     */
    public void setStatusColor(boolean isFull) {
        // Reads the current system UI flags and only toggles the light-status-bar bit, so other
        // flags such as those set by fullScreen are kept; the light bit makes the status bar icons
        // dark.
        Window window = getWindow();
        View decorView = window.getDecorView();
        int option = decorView.getSystemUiVisibility();
        if (isFull) {
            option = option | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            option = option & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(option);
    }

    /**
     * 功能描述：展示默认加载提示框
     * <p>
     */
    public void showLoading() {
        // Delegates with an empty message; both overloads show the same ProgressDialogs instance.
        showLoading("");
    }

    /**
     * 功能描述：展示默认加载提示框
     * <p>
     */
    @Override
    public void showLoading(String msg) {
        // The null check matters after onDestroy, which clears mProgressDialogs, so late presenter
        // callbacks do nothing instead of touching a dead dialog.
        if (mProgressDialogs != null) {
            mProgressDialogs.showDialog();
        }
    }

    @Override
    public void hideLoading() {
        if (mProgressDialogs != null) {
            mProgressDialogs.closeDialog();
        }
    }

    /**
     * Default presenter callback: just hides the loading dialog; subclasses extend it for real
     * results.
     */
    public void onSucceed() {
        hideLoading();
    }

    /**
     * Hides the loading dialog and shows the shared network-error toast.
     */
    public void onError() {
        hideLoading();
        ToastSingleUtil.showShort(this, getString(R.string.network_error));
    }


    /**
     * 功能描述：初始化数据
     * <p>
     */
    protected void initData() {
        // Clearing the flag here is what stops onResume from repeating initData and
        // checkPermission.
        isFirstInit = false;
    }

    /**
     * On KitKat and later this returns true only when the location mode is high accuracy, so
     * battery-saving or device-only modes count as disabled, and a missing setting also gives
     * false; before KitKat any non-empty allowed-provider list counts as enabled.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(
                        this.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF && locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(
                    getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    //检测GPS
    public boolean checkGPS() {
        // Returns true at once when location is enabled; otherwise it shows a non-cancelable
        // dialog whose only button opens the system location settings and returns false without
        // waiting for the user.
        boolean enabled = isLocationEnabled();
        if (enabled) {
            return true;
        }
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("提示：")
                .setMessage("当前未打开GPS定位功能，可能会影响系统功能，现在跳转到GPS设置页面！")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .show();
        return false;
    }

    /**
     * Requests location, storage and phone-state permissions with the storage rationale text; the
     * callback is empty, so granting them triggers nothing further here.
     */
    protected void checkPermission() {
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {

            }
        }, R.string.permission_storage, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void onContentChanged() {
        // setContentView triggers this callback, so ButterKnife binds the subclass's annotated
        // views as soon as the layout is set and before initView runs.
        super.onContentChanged();
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter first so it stops calling back into this view, then closes and
        // drops the dialog so the null checks in showLoading and hideLoading turn later calls into
        // no-ops.
        if (mPresenter != null) {
            mPresenter.detach();
        }

        if (mProgressDialogs != null) {
            mProgressDialogs.closeDialog();
            mProgressDialogs = null;
        }

        ButterKnife.unbind(this);

        super.onDestroy();
    }

    /**
     * 功能描述：页面跳转
     * <p>
     *
     * @param cls 目标Activity.class
     */
    protected void toActivity(Class cls) {
        // Plain navigation: no extras and the -1 sentinel, so startActivity is used.
        toActivity(cls, null);
    }

    /**
     * 功能描述：携带数据的跳转
     * <p>
     *
     * @param cls   目标Activity.class
     * @param extra 携带的额外数据
     */
    protected void toActivity(Class cls, Bundle extra) {
        // Carries extras but passes -1, so no result is expected.
        toActivity(cls, extra, -1);
    }

    /**
     * 功能描述：有返回结果的跳转
     * <p>
     *
     * @param cls         目标Activity.class
     * @param requestCode 请求码
     */
    protected void toActivity(Class cls, int requestCode) {
        // Passes the caller's request code, which must not be -1 for a result to be requested.
        toActivity(cls, null, requestCode);
    }

    /**
     * 功能描述：页面跳转
     * <p>
     *
     * @param cls         目标Activity.class
     * @param extra       携带的额外数据
     * @param requestCode 请求码
     */
    protected void toActivity(Class cls, Bundle extra, int requestCode) {
        // -1 is the "no result" sentinel: for example toActivity(X.class, null, 5) uses
        // startActivityForResult with 5, while -1 falls through to startActivity; the right-slide
        // transition is applied in both cases.
        Intent intent = new Intent(this, cls);
        if (extra != null) {
            intent.putExtras(extra);
        }

        //如果包含请求码，需要包含回调方法的跳转
        if (requestCode != -1) {
            startActivityForResult(intent, requestCode); //回调
        } else {
            startActivity(intent);
        }

        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);//新出来的界面是从右至左平移出来
    }

    /**
     * 功能描述：初始化标题栏
     * <p>
     */
    protected void setTitle(int resId, String right_string, boolean right_string_visible, int resback2, View.OnClickListener rightQuickSignLinstener) {
        // Thin public entry to baseTopTitle; the current layout must include the shared title bar
        // views.
        baseTopTitle(resId, right_string, right_string_visible, resback2, rightQuickSignLinstener);
    }

    /**
     * Looks up iv_back, tv_title, tv_right and title_bar_right_menu by id, so the layout must
     * contain all four. A non-zero resback2 shows the image menu and hides tv_right even when
     * right_string_visible is true; the same listener is attached to both views. Example:
     * setTitle(R.string.x, "Save", true, 0, l) shows the text "Save" with l as its click handler,
     * and the back arrow always finishes this activity.
     */
    private void baseTopTitle(int resId, String right_string, boolean right_string_visible, int resback2, View.OnClickListener rightQuickSignLinstener) {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        ImageView title_bar_right_menu = (ImageView) findViewById(R.id.title_bar_right_menu);

        tv_title.setText(resId);
        if (right_string_visible) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(right_string);
        }
        if (resback2 != 0) {
            title_bar_right_menu.setBackground(getResources().getDrawable(resback2));
            title_bar_right_menu.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.GONE);
            title_bar_right_menu.setOnClickListener(rightQuickSignLinstener);
        }
        if (rightQuickSignLinstener != null) {
            tv_right.setOnClickListener(rightQuickSignLinstener);
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Hook called from onCreate after the layout, presenter and progress dialog are set up; empty
     * by default.
     */
    protected void initView() {
    }


    /**
     * Returning 0 makes onCreate skip setContentView, so no views are bound.
     */
    protected abstract int getLayoutResId();

    /**
     * May return null; onCreate and onDestroy both check for it before attaching or detaching.
     */
    protected abstract T initPresenter();

    /**
     * 功能描述：获取拨号权限后拨打手机
     * <p>
     */
    public void callMobile(final String mobile, final int type) {
        // The call is placed through CallDialogUtil only inside the permission callback, i.e.
        // after CALL_PHONE is granted.
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                CallDialogUtil.call(mobile, type);
            }
        }, R.string.permission_call, Manifest.permission.CALL_PHONE);
    }

    /**
     * Same permission gate, but places the call directly with an ACTION_CALL tel: intent started
     * from the activity ActivityController reports as current.
     */
    protected void callMobile2(final String mobile) {
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mobile));
                ActivityController.getCurrActivity().startActivity(intent);
            }
        }, R.string.permission_call, Manifest.permission.CALL_PHONE);
    }


    /**
     * 功能描述：指定特定字号
     * <p>
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Above Android N the font scale is applied through a configuration context before the
        // language wrapper; on older versions only the language wrapper from MultiLanguageUtils is
        // applied.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = newBase.getResources().getConfiguration();
            if (fontSizeScale > 0.5) {
                configuration.fontScale = fontSizeScale;
            }
            Context baseContext = newBase.createConfigurationContext(configuration);
            super.attachBaseContext(MultiLanguageUtils.attachBaseContext(baseContext));
        } else {
            super.attachBaseContext(MultiLanguageUtils.attachBaseContext(newBase));
        }
    }

    /**
     * Reapplies the stored scale to the shared Configuration every time resources are fetched, so
     * text sizes follow fontSizeScale once onCreate has loaded it; at 0.5 or below the system
     * scale is left alone.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        if (fontSizeScale > 0.5) {
            configuration.fontScale = fontSizeScale;
        }
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }


    // 核身结果弹窗点击确定时的回调
    public void setOnClickListener(OnItemClickListener mListener) {
        // Receives 1 after a successful identity check and 2 after a failed one, when the user
        // taps the result dialog's confirm button.
        this.mListener = mListener;
    }

    /**
     * 功能描述：切换弹窗在 type 为 0 时的点击回调
     * <p>
     */
    public void setOnItemTwoClickListener(OnItemTwoClickListener mOnItemTwoClickListener) {
        // Receives the service code of the tapped row (2, 3, 4, 7, 12 or 16) when oType was called
        // with type 0; the fast-scan row also uses it in the default case.
        this.mOnItemTwoClickListener = mOnItemTwoClickListener;
    }

    /**
     * 功能描述：切换弹窗在 type 为 20 时的点击回调
     * <p>
     */
    public void setOnItemOneClickListener(OnItemOneClickListener mOnItemOneClickListener) {
        // Receives the tapped row's service code when oType was called with type 20.
        this.mOnItemOneClickListener = mOnItemOneClickListener;
    }

    /**
     * Returns silently when the path is empty, the token has not arrived yet or the file is
     * missing, so nothing is shown to the user in those cases. A score of 80 or more counts as a
     * match: 85 deletes the photo and reports type 1, while 79 reports type 2 and keeps the file.
     * An API error deletes the photo and reports type 2 with its own message.
     */
    public void policeVerify(Context mcontext, String name, String idcard, final String filePath) {
        if (TextUtils.isEmpty(filePath) || waitAccesstoken) {
            return;
        }
        File f = new File(filePath);
        if (!f.exists()) {
            return;
        }
        ApiModel.getInstance().policeVerify(name, idcard, filePath, new OnResultListener<LivenessVsIdcardResult>() {
            @Override
            public void onResult(LivenessVsIdcardResult livenessVsIdcardResult) {
                if (livenessVsIdcardResult != null && livenessVsIdcardResult.getScore() >= 80) {
                    delete(filePath);
                    alertText(mcontext, 1, getString(R.string.nuclear_body_is_successful));
                } else {
                    alertText(mcontext, 2, getString(R.string.nuclear_body_is_fail));

                }

            }

            @Override
            public void onError(FaceException e) {
                delete(filePath);
                alertText(mcontext, 2, getString(R.string.police_identity_verification_failed));
            }
        });
    }

    /**
     * Must run before policeVerify can do anything: it initialises ApiModel, requests a token with
     * the configured key pair and, on a non-empty token, stores it and chains straight into
     * policeVerify with the same arguments. A null or empty token and an error callback only log,
     * leaving waitAccesstoken true so later policeVerify calls keep returning early.
     */
    public void initAccessToken2(final Context mcontext, final String name, final String idcard, final String filePath) {
        // 提前配置好APIKEY 与 SECRETKEY
        ApiModel.getInstance().init(getApplicationContext());
        ApiModel.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                if (result != null && !TextUtils.isEmpty(result.getAccessToken())) {
                    waitAccesstoken = false;
                    ApiModel.getInstance().setAccessToken(result.getAccessToken());
                    policeVerify(mcontext, name, idcard, filePath);
                } else if (result != null) {
                    Log.e("accessToken", getString(R.string.online_live_token_acquisition_fails));//在线活体检测token获取失败
                } else {
                    Log.e("accessToken", getString(R.string.online_live_token_acquisition_fails));
                }
            }

            @Override
            public void onError(FaceException error) {
                Log.e("accessToken", getString(R.string.online_live_token_acquisition_fails));
            }
        }, Config.apiKey, Config.secretKey);
    }

    /**
     * Missing files are skipped, and the boolean result of File.delete is not checked.
     */
    private void delete(String filePath) {

        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Builds the dialog through runOnUiThread so it is created on the UI thread whichever thread
     * the verification callback runs on; type is handed to mListener only when the user confirms.
     */
    private void alertText(final Context mcontext, final int type, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mcontext, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle(getString(R.string.testing_result))
                        .setMessage(message)
                        .setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mListener != null) {
                                    mListener.onItemClick(type);
                                }
                            }
                        })
                        .show();
            }
        });

    }


    /**
     * 功能描述：弹出业务类型切换窗口
     * <p>
     */
    public void oType(String types, int type) {
        // The popup is built once and cached; every row tap and the cancel button dismiss it and
        // null the field, so the next call rebuilds it with fresh arguments. While the field stays
        // non-null, later calls just show the old window and ignore new types and type values. The
        // popup is attached to ActivityController's current activity rather than necessarily this
        // one.
        final Activity activity = ActivityController.getCurrActivity();
        if (mTypeWindow == null) {
            mTypeWindow = new CustomPopupWindow(activity)
                    .setPopLayoutId(R.layout.pop_carmode)
                    .create();
            RelativeLayout rl_express = (RelativeLayout) mTypeWindow.getContentView().findViewById(R.id.rl_express);
            RelativeLayout rl_special = (RelativeLayout) mTypeWindow.getContentView().findViewById(R.id.rl_special);
            RelativeLayout rl_substituted = (RelativeLayout) mTypeWindow.getContentView().findViewById(R.id.rl_substituted);
            RelativeLayout rl_taxi = (RelativeLayout) mTypeWindow.getContentView().findViewById(R.id.rl_taxi);

            RelativeLayout rl_fastscan = (RelativeLayout) mTypeWindow.getContentView().findViewById(R.id.rl_fastscan);
            RelativeLayout rl_interbus = (RelativeLayout) mTypeWindow.getContentView().findViewById(R.id.rl_interbus);

            // Each code is matched whole, so a types value such as "12" does not make the "2" row
            // visible.
            if (types.matches(".*\\b2\\b.*")) {
                rl_express.setVisibility(View.VISIBLE);
            }

            if (types.matches(".*\\b3\\b.*")) {
                rl_special.setVisibility(View.VISIBLE);
            }

            if (types.matches(".*\\b4\\b.*")) {
                rl_substituted.setVisibility(View.VISIBLE);
            }

            if (types.matches(".*\\b12\\b.*")) {
                rl_taxi.setVisibility(View.VISIBLE);
            }

            if (types.matches(".*\\b16\\b.*")) {
                rl_interbus.setVisibility(View.VISIBLE);
            }

            if (types.matches(".*\\b7\\b.*")) {
                rl_fastscan.setVisibility(View.VISIBLE);
            }


            // Cancel only dismisses and clears the cache; no listener is notified.
            mTypeWindow.getContentView().findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTypeWindow != null) {
                        mTypeWindow.dismiss();
                    }
                    mTypeWindow = null;
                }
            });

            // Row handling shared by every row: type 20 notifies mOnItemOneClickListener, type 0
            // notifies mOnItemTwoClickListener, and any other type is taken as the current service
            // type, so picking a different service saves it into the stored user, opens that
            // service's screen through Router and finishes this one, while picking the same
            // service only closes the popup.
            rl_express.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 20) {
                        if (mOnItemOneClickListener != null) {
                            mOnItemOneClickListener.onItemClick(2);
                        }
                    } else if (type == 0) {
                        if (mOnItemTwoClickListener != null) {
                            mOnItemTwoClickListener.onItemClick2(2);
                        }
                    } else {

                        if (type != 2) {
                            mUser.getCar_status().setService_type(2);
                            SPUtils.putBean(getBaseContext(), Constant.SP_USER, mUser);

                            Intent intent = (Intent) Router.invoke(getBaseContext(), "activity://app.MainActivity");
                            startActivity(intent);
                            finish();
                        }
                    }
                    if (mTypeWindow != null) {
                        mTypeWindow.dismiss();
                    }
                    mTypeWindow = null;
                }
            });

            rl_special.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 20) {
                        if (mOnItemOneClickListener != null) {
                            mOnItemOneClickListener.onItemClick(3);
                        }
                    } else if (type == 0) {
                        if (mOnItemTwoClickListener != null) {
                            mOnItemTwoClickListener.onItemClick2(3);
                        }
                    } else {

                        if (type != 3) {
                            mUser.getCar_status().setService_type(3);
                            SPUtils.putBean(getBaseContext(), Constant.SP_USER, mUser);

                            // Same switch flow as the express row, routed to the special-car
                            // screen.
                            Intent intent = (Intent) Router.invoke(getBaseContext(), "activity://app.SpecialActivity");
                            startActivity(intent);
                            finish();
                        }
                    }
                    if (mTypeWindow != null) {
                        mTypeWindow.dismiss();
                    }
                    mTypeWindow = null;
                }
            });

            rl_substituted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 20) {
                        if (mOnItemOneClickListener != null) {
                            mOnItemOneClickListener.onItemClick(4);
                        }
                    } else if (type == 0) {
                        if (mOnItemTwoClickListener != null) {
                            mOnItemTwoClickListener.onItemClick2(4);
                        }
                    } else {

                        if (type != 4) {
                            mUser.getCar_status().setService_type(4);
                            SPUtils.putBean(getBaseContext(), Constant.SP_USER, mUser);

                            // Same switch flow, routed to the substitute-driving screen.
                            Intent intent = (Intent) Router.invoke(getBaseContext(), "activity://app.SubstituteActivity");
                            startActivity(intent);
                            finish();
                        }
                    }
                    if (mTypeWindow != null) {
                        mTypeWindow.dismiss();
                    }
                    mTypeWindow = null;
                }
            });

            rl_taxi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 20) {
                        if (mOnItemOneClickListener != null) {
                            mOnItemOneClickListener.onItemClick(12);
                        }
                    } else if (type == 0) {
                        if (mOnItemTwoClickListener != null) {
                            mOnItemTwoClickListener.onItemClick2(12);
                        }
                    } else {

                        if (type != 12) {
                            mUser.getCar_status().setService_type(12);
                            SPUtils.putBean(getBaseContext(), Constant.SP_USER, mUser);
                            // Same switch flow, routed to the taxi screen.
                            Intent intent = (Intent) Router.invoke(getBaseContext(), "activity://app.TaxiActivity");
                            startActivity(intent);
                            finish();
                        }
                    }
                    if (mTypeWindow != null) {
                        mTypeWindow.dismiss();
                    }
                    mTypeWindow = null;
                }
            });

            rl_interbus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 20) {
                        if (mOnItemOneClickListener != null) {
                            mOnItemOneClickListener.onItemClick(16);
                        }
                    } else if (type == 0) {
                        if (mOnItemTwoClickListener != null) {
                            mOnItemTwoClickListener.onItemClick2(16);
                        }
                    } else {

                        if (type != 16) {
                            mUser.getCar_status().setService_type(16);
                            SPUtils.putBean(getBaseContext(), Constant.SP_USER, mUser);
                            // Same switch flow, routed to the inter-city bus screen.
                            Intent intent = (Intent) Router.invoke(getBaseContext(), "activity://app.InterCityBusAty");
                            startActivity(intent);
                            finish();
                        }
                    }
                    if (mTypeWindow != null) {
                        mTypeWindow.dismiss();
                    }
                    mTypeWindow = null;
                }
            });

            rl_fastscan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 20) {
                        if (mOnItemOneClickListener != null) {
                            mOnItemOneClickListener.onItemClick(7);
                        }
                    } else if (type == 0) {
                        if (mOnItemTwoClickListener != null) {
                            mOnItemTwoClickListener.onItemClick2(7);
                        }
                    } else {

                        // Unlike the other rows, the default case opens no screen: after saving
                        // service type 7 it forwards the code to mOnItemTwoClickListener and
                        // leaves navigation to that listener.
                        if (type != 7) {
                            mUser.getCar_status().setService_type(7);
                            SPUtils.putBean(getBaseContext(), Constant.SP_USER, mUser);
                            if (mOnItemTwoClickListener != null) {
                                mOnItemTwoClickListener.onItemClick2(7);
                            }
                        }
                    }
                    if (mTypeWindow != null) {
                        mTypeWindow.dismiss();
                    }
                    mTypeWindow = null;
                }
            });

        }

        // Runs on both paths, showing either the newly built window or the cached one.
        mTypeWindow.show();
    }


}
