/*
 * Screen that shows and changes the Alipay, WeChat and bank-card accounts a user withdraws to.
 * onCreate reads the withdrawClose preference to choose which of the Alipay and WeChat rows to
 * show, then resh fills the three status labels from the cached user in App and from the
 * BankCardId extra. Tapping an unbound row starts binding: Alipay asks the presenter for auth
 * info, runs the Alipay AuthTask on a worker thread and gets the result back on the UI thread
 * through mHandler, while WeChat authorizes through UmengUtil. bindAccountSuccess and
 * unbindAccountSuccess update the shared user object, store it in App and call resh.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.listener.AccreditSuccessListener;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.utils.JsonUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.UmengUtil;
import cn.seldenor.apublic.shilibiaojumaster.widget.CustomPopupWindow;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.presenter.WithdrawManagePresenter;
import cn.seldenor.shilibiaojumaster.utils.AuthResult;

import com.alipay.sdk.app.AuthTask;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 提现管理（绑定提现方式）
 */
public class WithdrawManageAty extends BaseActivity<WithdrawManageAty, WithdrawManagePresenter> {

    TextView alipayInfo;
    LinearLayout bandAlipay;
    TextView wxInfo;
    LinearLayout bindWx;
    TextView bankInfo;
    LinearLayout bindBank;
    /**
     * Tags the message authV2 posts with the auth result; handleMessage ignores any other what
     * value.
     */
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Set from App.getUser_2() on each resh call. bindAccountSuccess and unbindAccountSuccess edit
     * this object and write it back with App.setUser, so they depend on resh having run first, as
     * onCreate does.
     */
    UserEntry.DataBean.UserBean user;
    /**
     * Zero, the default when the intent has no BankCardId extra, shows the bank row as not bound;
     * any other value shows it as bound.
     */
    int BankCardId;
    /**
     * Picks the visible rows: "open" shows both, "ali" only Alipay, "wx" only WeChat. With the
     * default "close" or any other value, neither visibility is set and the layout's own setting
     * stays.
     */
    String withdrawClose;
    /**
     * When it equals "BalenceAty", tapping a bound row offers to unbind it. Otherwise a bound
     * Alipay row returns its id to the caller and a bound WeChat row only shows a toast.
     */
    String from;
    /**
     * Built on the looper of the thread that creates the activity, so handleMessage runs there and
     * can show toasts even though authV2 posts from a worker thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(WithdrawManageAty.this, getString(R.string.authorization_success), Toast.LENGTH_SHORT).show();
                        String authCode = authResult.getAuthCode();
                        // Passes the open id and auth code under the "ali" type, the same type
                        // string bindAccountSuccess checks.
                        mPresenter.bindAccount("ali",authResult.getAlipayOpenId(),authCode);
                    } else {
                        Toast.makeText(WithdrawManageAty.this, getString(R.string.authorization_failure) + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected WithdrawManagePresenter initPresenter() {
        return new WithdrawManagePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so the bank label does not change while the screen stays open.
        BankCardId = getIntent().getIntExtra("BankCardId",0);
        withdrawClose=(String)SPUtils.get(WithdrawManageAty.this,"withdrawClose","close");
        from = getIntent().getStringExtra("from");
        if ("open".equals(withdrawClose)){
            bandAlipay.setVisibility(View.VISIBLE);
            bindWx.setVisibility(View.VISIBLE);
        }else if("ali".equals(withdrawClose)){
            bandAlipay.setVisibility(View.VISIBLE);
            bindWx.setVisibility(View.GONE);
        }else if("wx".equals(withdrawClose)){
            bandAlipay.setVisibility(View.GONE);
            bindWx.setVisibility(View.VISIBLE);
        }
        resh();
    }

    @Override
    protected void initData() {
        super.initData();
        // Plain bound or not-bound text; resh writes the same two labels and adds the account name
        // when bound.
        wxInfo.setText(TextUtils.isEmpty(App.getUser_2().getWx_openid())?getString(R.string.not_bound):getString(R.string.is_binding));
        alipayInfo.setText(TextUtils.isEmpty(App.getUser_2().getAli_userid())?getString(R.string.not_bound):getString(R.string.is_binding));
    }

    /**
     * Receives the auth info string, which authV2 hands to the Alipay SDK.
     */
    public void getAuthinfoSuccess(String AuthInfo){
        authV2(AuthInfo);
    }

    /**
     * Only "ali" and "wx" change the user; any other type still shows the success toast, stores
     * the user and refreshes.
     */
    public void bindAccountSuccess(String accountType,String accountId,String userName){
        Toast.makeText(this, getString(R.string.binding_success), Toast.LENGTH_SHORT).show();
        if ("ali".equals(accountType)) {
            user.setAli_userid(accountId);
            user.setAli_name(userName);
        }else if("wx".equals(accountType)){
            user.setWx_openid(accountId);
            user.setWx_name(userName);
        }
        App.setUser(user);
        resh();
    }

    public void unbindAccountSuccess(final String accountType){
        // Revokes the WeChat grant when WeChat was unbound, and clears the local id once that
        // succeeds. An unbound Alipay id is cleared at once.
        AccreditSuccessListener cleared = new AccreditSuccessListener(){

            @Override
            public void accreditSuccess(Map<String, String> data) {
                if ("ali".equals(accountType)){
                    user.setAli_userid("");
                }else if("wx".equals(accountType)){
                    user.setWx_openid("");
                }
                App.setUser(user);
                resh();
            }
        };
        if ("wx".equals(accountType)) {
            UmengUtil.deleteauth(this, SHARE_MEDIA.WEIXIN, cleared);
        } else {
            // Passing null is fine because the listener never reads data.
            cleared.accreditSuccess(null);
        }
    }

    /**
     * Re-reads the user from App on every call, so the labels follow the latest App.setUser. A
     * bound row shows the bound-label string followed by the account name, passed to
     * SpannableUtil.changePartText with the app colour and the name as the part to change.
     */
    private void resh() {
        user=App.getUser_2();
        if (TextUtils.isEmpty(user.getAli_userid())){
            alipayInfo.setText(getString(R.string.not_bound));
        }else {
            alipayInfo.setText(SpannableUtil.changePartText(this,1,R.color.app_color,getString(R.string.alipay_account_has_been_bound)+user.getAli_name(),user.getAli_name()));
        }
        if (TextUtils.isEmpty(user.getWx_openid())){
            wxInfo.setText(getString(R.string.not_bound));
        }else {
            wxInfo.setText(SpannableUtil.changePartText(this,1,R.color.app_color, getString(R.string.wechat_is_bound)+user.getWx_name(),user.getWx_name()));
        }
        if (BankCardId==0){
            bankInfo.setText(getString(R.string.not_bound));
        }else {
            bankInfo.setText(getString(R.string.is_binding));
        }
    }

    /**
     * AuthTask.authV2 blocks until the Alipay flow ends, so it runs on a new thread, and the
     * result map comes back as msg.obj tagged SDK_AUTH_FLAG.
     */
    public void authV2(final String authinfo) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(WithdrawManageAty.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authinfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.band_alipay:
                // Bound state comes from App, not the user field, so a bind or unbind just stored
                // through App.setUser is already reflected.
                if (TextUtils.isEmpty(App.getUser_2().getAli_userid())){
                    mPresenter.getAuthInfo();
                }else {
                    if ("BalenceAty".equals(from)) {
                        // Type 1 makes showPromptDialog offer to unbind Alipay.
                        showPromptDialog(1);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("tixian", App.getUser_2().getAli_userid());
                        // The caller reads the Alipay user id from the "tixian"
                        // extra.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            case R.id.bind_wx:
                if (TextUtils.isEmpty(App.getUser_2().getWx_openid())) {
                    // The returned map is turned into JSON so openid and access_token can be read
                    // by name. The token goes to the presenter in the slot where Alipay passes its
                    // auth code.
                    UmengUtil.auth(this, SHARE_MEDIA.WEIXIN, new AccreditSuccessListener() {

                        @Override
                        public void accreditSuccess(Map<String, String> data) {
                            String wxinfo = JsonUtils.parseMapToJson(data);
                            String wx_openid= JsonUtils.getFieldValue(wxinfo,"openid");
                            String wx_token= JsonUtils.getFieldValue(wxinfo,"access_token");
                            mPresenter.bindAccount("wx",wx_openid,wx_token);
                        }
                    });
                }else {
                    if ("BalenceAty".equals(from)){
                        showPromptDialog(2);
                    }else {
                        ToastSingleUtil.showShort(this,getString(R.string.not_withdraw_to_wechat_right_now));
                    }
                }
                break;
            case R.id.bind_bank:
                // BankCardId is not changed here; the bank label keeps the value read in onCreate.
                startActivityForResult(new Intent(this,MyBankCardAty.class),10);
                break;
        }
    }

    private CustomPopupWindow mGrabFailureWindow;
    /**
     * Type 1 means Alipay; any other value means WeChat.
     */
    private void showPromptDialog(final int type) {
        // Text and type are fixed when the window is built. However the window closes, the field
        // is nulled, so the next call rebuilds it for the new type.
        if (mGrabFailureWindow == null) {
            mGrabFailureWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.popup_unbundle)
                    .create();
            final TextView unboundle= (TextView) mGrabFailureWindow.getContentView().findViewById(R.id.tv_unboundle);
            final TextView cancel = (TextView) mGrabFailureWindow.getContentView().findViewById(R.id.tv_cancel);
            if (type==1){
                unboundle.setText(getString(R.string.untie_your_alipay_account));
            }else {
                unboundle.setText(getString(R.string.unbind_wechat_account));
            }
            unboundle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGrabFailureWindow.dismiss();
                    mGrabFailureWindow = null;
                    // Picks the account to unbind from the type fixed at build time, not from any
                    // later call.
                    if (type==1){
                        mPresenter.unbindaccount("ali");
                    }else {
                        mPresenter.unbindaccount("wx");
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing without unbinding leaves both accounts and the labels as they are.
                    mGrabFailureWindow.dismiss();
                    mGrabFailureWindow = null;
                }
            });
            mGrabFailureWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mGrabFailureWindow = null;
                }
            });
        }
        // Shows either the window just built or one left from an earlier call that was not
        // dismissed.
        mGrabFailureWindow.show();
    }
}
