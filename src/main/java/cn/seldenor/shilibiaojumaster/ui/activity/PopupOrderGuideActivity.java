/*
 * Displays a guide page in a WebView and offers a button that opens the device's permission
 * settings page through PermissionPageUtils. The WebView is created in code rather than in the
 * layout, then inserted into the layout's LinearLayout. A progress bar tracks its loading, and
 * initData loads the page from an address built by ApiDefine.url. The WebView is cleared and
 * destroyed before the base class's onDestroy runs.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiDefine;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.thirdlibrary.shilibiaojumaster.permissionlib.PermissionPageUtils;

public class PopupOrderGuideActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private LinearLayout mLlActivity;
    private ProgressBar mLoadProgress;
    private TextView mTvToSet;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_popup_order_guide;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the screen only shows web content and a settings button.
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        mLlActivity = (LinearLayout) findViewById(R.id.ll_activity);
        mLoadProgress = (ProgressBar) findViewById(R.id.pb_load_progress);
        mTvToSet = (TextView) findViewById(R.id.tv_to_set);
        mTvToSet.setOnClickListener(this);
        mWebView = new WebView(this);
        // A height of 0 with weight 1 lets the WebView fill whatever vertical space the other
        // children leave, and index 2 makes it the third child.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        mWebView.setLayoutParams(params);
        mLlActivity.addView(mWebView, 2);
        resetSetting(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LUtil.e("url = " + url);
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mLoadProgress.setProgress(newProgress);
                // The bar hides once progress reaches 100 and reappears when a new load reports
                // lower progress.
                mLoadProgress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mWebView.loadUrl(ApiDefine.url("https://api.service-host.example/api/content/app/page?id=41"));
    }

    /**
     * JavaScript, file access and DOM storage are enabled so the page can run its scripts. Wide
     * viewport together with overview mode fits the page to the screen width.
     */
    private void resetSetting(WebView myWebView) {
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSupportMultipleWindows(false);
    }

    @Override
    protected void onDestroy() {
        // Clears the cache and destroys the WebView before super.onDestroy; nulling the field
        // prevents any later use of the destroyed view.
        if (null != mWebView) {
            mWebView.clearCache(true);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_set:
                toSetPermission();
                break;

            default:
        }
    }

    private void toSetPermission() {
        PermissionPageUtils permissionPageUtils = new PermissionPageUtils(getApplicationContext());
        permissionPageUtils.jumpPermissionPage();
    }
}
