/*
 * Shows the online customer service page in an in-app WebView and lets that page upload files. The
 * page address comes from SharedPreferences, links open in the same WebView, and the view is made
 * visible once loading reaches 100 percent. File requests from the page take one of two paths:
 * onShowFileChooser keeps a Uri[] callback in uploadMessage, while the openFileChooser variants
 * keep a single-Uri callback in mUploadMessage. onActivityResult hands the picked file to the
 * callback that matches the running Android version and then clears it.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.R;

/**
 * 注释：在线客服功能的界面。
 */
public class CustomerWebViewActivity extends BaseActivity {
    /**
     * Request code for the Uri[] chooser path; on Lollipop and later, onActivityResult accepts
     * only this code.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Pending callback from onShowFileChooser; it is non-null only while a chooser is open.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Request code for the single-Uri chooser path, which is handled below Lollipop.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback<Uri> mUploadMessage;


    @Override
    protected int getLayoutResId() {
        // Returns 0; the layout is set in onCreate with setContentView instead.
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = (WebView) findViewById(R.id.webview);
        setTitle(R.string.online_customer_service, "", false, 0, null);
        //支持js
        WebSettings Websetting  = webView.getSettings();
        Websetting.setJavaScriptEnabled(true);
        Websetting.setDomStorageEnabled(true);
        Websetting.setSupportZoom(false);
        Websetting.setAllowFileAccess(true);
        Websetting.setAllowContentAccess(true);

        // Loads the address stored under customer_service_site, with an empty string as the
        // default when none is stored.
        webView.loadUrl((String) SPUtils.get(this,"customer_service_site",""));
        //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.e("newProgress", newProgress + "");
                // Progress is logged on every change, but the WebView is made visible only at 100.
                if (newProgress == 100) {
                    //加载完成后显示
                    webView.setVisibility(View.VISIBLE);
                }
            }

            //旧版WebView的文件选择回调
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                // Each openFileChooser variant stores the page's callback and opens a chooser
                // limited to openable image content; the answer comes back under
                // FILECHOOSER_RESULTCODE.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser still pending is answered with null first, so that page request is
                // finished before the new callback replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                // createIntent builds the picker intent from the page's accept types and options.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the intent, the callback is dropped and false tells
                    // the WebView this callback will not be called.
                    uploadMessage = null;
                    Toast.makeText(CustomerWebViewActivity.this, "Cannot Open File " +
                            "Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                // Returning true means onActivityResult will deliver the result to uploadMessage.
                return true;
            }

            // Same behaviour as the other variants; the capture argument is not used.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                           String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);
            }
        });



    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The path is chosen by the running SDK level alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Other request codes, and a missing callback, are ignored.
            if (requestCode != REQUEST_SELECT_FILE)
                return;
            if (uploadMessage == null)
                return;
            // parseResult turns the result code and intent into a Uri array, or null when the pick
            // was cancelled.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode,
                    intent));
            // Cleared so the callback is answered at most once and the next chooser starts fresh.
            uploadMessage = null;
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) {
                    return;
                }
                // A cancelled pick or a missing intent sends null, so the page still gets an
                // answer.
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else
                Toast.makeText(CustomerWebViewActivity.this, "Failed to Upload Image", Toast
                        .LENGTH_LONG).show();
        }
    }
}
