/*
 * Shows one web page chosen by the integer "type" extra in the launching intent, inside a single
 * bound WebView. onCreate binds the view, sets the title for the type, configures JavaScript, DOM
 * storage and zoom, then picks a load route. Most types load a content page by id. Type 6 loads a
 * site stored in preferences, and the slideshow types load a URL passed in the intent. Types 30,
 * 37 and 38 ask the presenter instead and load nothing themselves; GetSuccsess and GetFail load a
 * static page from a name. Back steps through page history before closing the screen.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiDefine;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.presenter.AboutPresenter;

/**
 * 关于
 */
public class AboutAty extends BaseActivity<AboutAty, AboutPresenter> {
    /**
     * Read once in onCreate from the "type" extra and used both for the title and for choosing how
     * the page is loaded.
     */
    int type = 0;
    WebView webview;
    /**
     * Set only for types 100, 200 and 60; for every other type it stays null and is never loaded.
     */
    String url;

    /**
     * The layout must contain R.id.webview, because the generated binder's lookup of that view is
     * required.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the settings block below, since webview is null until the binder fills
        // it.
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Explode().setDuration(400));
            getWindow().setExitTransition(new Explode().setDuration(400));
        }
        // A missing extra gives 0, which matches no title branch and falls through to the default
        // load with id 0.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            setTitle(R.string.about_us, "", false, 0, null);
        } else if (type == 2) {
            setTitle(R.string.rider_to_recruit, "", false, 0, null);
        } else if (type == 3) {
            setTitle(R.string.mine_center_my_person, "", false, 0, null);
        } else if (type == 4) {
            setTitle(R.string.mine_center_passenger_agreement, "", false, 0, null);
        } else if (type == 5) {
            setTitle(R.string.regular_members, "", false, 0, null);
        } else if (type == 6) {
            setTitle(R.string.online_customer_service, "", false, 0, null);
        } else if (type == 7) {
            setTitle(R.string.complaint, "", false, 0, null);
        } else if (type == 8) {
            setTitle(R.string.need_help, "", false, 0, null);
        } else if (type == 9) {
            setTitle(R.string.the_regular_of_cancel, "", false, 0, null);
        } else if (type == 10) {
            setTitle(R.string.calculation_rules_of_construction_cost, "", false, 0, null);
        } else if (type == 11) {
            setTitle(R.string.setting_route_safety, "", false, 0, null);
        } else if (type == 12) {
            setTitle(R.string.ridesharing_user_guide, "", false, 0, null);
        } else if (type == 13) {
            setTitle(R.string.expressbus, "", false, 0, null);
        } else if (type == 14) {
            setTitle(R.string.substitutedring, "", false, 0, null);
        } else if (type == 15) {
            setTitle(R.string.taxi, "", false, 0, null);
        } else if (type == 40) {
            setTitle(R.string.specialtrain, "", false, 0, null);
        } else if (type == 16) {
            setTitle(R.string.app_protocol, "", false, 0, null);
        } else if (type == 17) {
            setTitle(R.string.ridesharing_protocol, "", false, 0, null);
        } else if (type == 18) {
            setTitle(R.string.expressbus_protocol, "", false, 0, null);
        } else if (type == 19) {
            setTitle(R.string.carrental_protocol, "", false, 0, null);
        } else if (type == 20) {
            setTitle(R.string.substitutedring_protocol, "", false, 0, null);
        } else if (type == 41) {
            setTitle(R.string.specialtrain, "", false, 0, null);
        } else if (type == 21) {
            setTitle(R.string.contract_us, "", false, 0, null);
        } else if (type == 22) {
            setTitle(R.string.need_help, "", false, 0, null);
        } else if (type == 24) {
            setTitle(R.string.driver_mien, "", false, 0, null);
        } else if (type == 26) {
            setTitle(R.string.or_by_agreement, "", false, 0, null);
        } else if (type == 28) {
            setTitle(R.string.the_raise_of_level_rule, "", false, 0, null);
        } else if (type == 100 || type == 200 || type == 60) {
            setTitle(R.string.ride_slideshow, "", false, 0, null);
            // Only these three slideshow types take the target address from the intent rather than
            // building one.
            url = getIntent().getStringExtra("url");
        } else if (type == 25) {
            setTitle(R.string.withdraw_rule, "", false, 0, null);
        } else if (type == 30) {
            setTitle(R.string.expree_calculation_rules_of_construction_cost, "", false, 0, null);
        } else if (type == 37) {
            setTitle(R.string.sp_calculation_rules_of_construction_cost, "", false, 0, null);
        } else if (type == 38) {
            setTitle(R.string.sub_calculation_rules_of_construction_cost, "", false, 0, null);
        }
        // These settings are applied before any loadUrl call below, so the first page loads with
        // JavaScript and DOM storage already on.
        WebSettings webseting = webview.getSettings();
        webseting.setJavaScriptEnabled(true);
        webseting.setAllowFileAccess(true);//允许加载本地文件html  file协议
        webseting.setBuiltInZoomControls(true);//设置带缩放功能
        webseting.setDomStorageEnabled(true);//设置dom存储API
        webseting.setAppCacheEnabled(false);
        // Network images are allowed, so pages show remote pictures as soon as they load.
        webview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page may not load http content. The API check is needed because this
            // mode exists only from Lollipop on.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        if (type == 6) {
            // The customer service address comes from preferences; SPUtils.get returns an Object,
            // hence the cast.
            webview.loadUrl((String) SPUtils.get(this, "customer_service_site", ""));
        } else if (type == 100 || type == 200 || type == 60) {
            // The intent URL is loaded only if it is an http or https address; any other value,
            // including null, leaves the view blank.
            if (URLUtil.isNetworkUrl(url)) {
                webview.loadUrl(url);
            }
        } else if (type == 10) {
            // Type 10 adds the saved city code to the page request, so the rules shown can differ
            // by city.
            webview.loadUrl(ApiDefine.url("https://api.ride-service.example/api/content/app/page?id=" + type + "&city_code=" + SPUtils.get(this, Constant.SP_CITY_CODE, "")));
        } else if (type == 30) {
            // These three types load nothing here; the presenter is given a service key
            // ("express", "tailoredTaxi" or "designatedDriver").
            mPresenter.ValuationStatic("express");
        } else if (type == 37) {
            mPresenter.ValuationStatic("tailoredTaxi");
        } else if (type == 38) {
            mPresenter.ValuationStatic("designatedDriver");
        } else {
            //加载网页的url.
            webview.loadUrl(ApiDefine.url("https://api.ride-service.example/api/content/app/page?id=" + type));
        }
        // Without this client, JavaScript alert() calls in the pages would not show the dialog
        // below.
        webview.setWebChromeClient(new MywebChromeClient());
    }


    /**
     * Shows each JavaScript alert as a native dialog owned by the enclosing activity.
     */
    class MywebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The dialog cannot be cancelled, so the only way out is "ok", which confirms the
            // JsResult and lets the page's script go on.
            new AlertDialog.Builder(AboutAty.this).setTitle(R.string.app_name).setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }

            }).setCancelable(false).create().show();
            // Returning true tells the WebView the alert is handled here, so it shows no dialog of
            // its own.
            return true;
        }
    }

    //这一段用来实现点击系统back时返回上一个网页.而不要直接退出activity.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first. Otherwise back finishes the activity; other
        // keys are left to the system.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * Supplies the presenter this screen calls for types 30, 37 and 38.
     */
    @Override
    protected AboutPresenter initPresenter() {
        return new AboutPresenter();
    }


    /**
     * Loads the static page named by data with the saved city code appended. For example, data
     * "express" with city code "110100" requests "express110100.html". With no saved code, the
     * name matches what GetFail builds.
     */
    public void GetSuccsess(String data) {
        webview.loadUrl(ApiDefine.url("https://api.ride-service.example/public/web/static_html/" + data + SPUtils.get(this, Constant.SP_CITY_CODE, "") + ".html"));
    }

    /**
     * Loads the static page named by data alone, without a city suffix, e.g. "express.html".
     */
    public void GetFail(String data) {
        webview.loadUrl(ApiDefine.url("https://api.ride-service.example/public/web/static_html/" + data + ".html"));
    }
}
