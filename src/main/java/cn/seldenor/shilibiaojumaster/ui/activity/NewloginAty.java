/*
 * Login entry screen. onCreate first logs the device out: it clears the stored user, login flag,
 * uid, token and push alias, broadcasts a close intent inside the app, resets location status and
 * unregisters the websocket receiver. onClick checks the phone number and then either opens the
 * password screen directly or asks the presenter to verify the number. ObtainSuccess maps a state
 * code to the next screen. The protocol popup sets isChoose, and state 3 checks that flag before
 * it allows the password screen. A country code picked through SelectCountryAty comes back in
 * onActivityResult.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.keepliving.LocationStatusManager;
import cn.seldenor.apublic.shilibiaojumaster.keepliving.Utils;
import cn.seldenor.apublic.shilibiaojumaster.ui.SelectCountryAty;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.websocket.WebSocketDataProxy;
import cn.seldenor.apublic.shilibiaojumaster.widget.ClearEditText;
import cn.seldenor.apublic.shilibiaojumaster.widget.CustomPopupWindow;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.presenter.NewLoginPrensenter;
import cn.seldenor.shilibiaojumaster.service.ConfigService;
import cn.seldenor.shilibiaojumaster.service.GDLocationService;

/**
 * 新登陆页面
 */

public class NewloginAty extends BaseActivity<NewloginAty, NewLoginPrensenter> {
    /**
     * Request code passed to SelectCountryAty.actionStart and matched again in onActivityResult.
     */
    private static final int SELECT_FROM_CCITY = 3;
    TextView tvNewloginRemark;
    ClearEditText userloginPhone;
    TextView phonelogin;
    TextView usertloginNext;
    TextView tvQuhao;
    /**
     * Shared by all navigation branches and rebuilt before each use, so no extras carry over
     * between clicks.
     */
    Intent intent;
    /**
     * Built lazily in onOngoingOrder. Each popup button sets it back to null, so the next call
     * builds a fresh window.
     */
    private CustomPopupWindow mGrabFailureWindow;
    /**
     * Set to true only by the popup's agree button and back to false by disagree. State 3 in
     * ObtainSuccess reads it.
     */
    boolean isChoose = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_newlogin;
    }

    @Override
    protected NewLoginPrensenter initPresenter() {
        return new NewLoginPrensenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setStatusColor(true);
        ButterKnife.bind(this);
        App.setUser(null);
        SPUtils.put(this, Constant.SP_ISLOGIN, false);
        SPUtils.put(this, Constant.SP_UID, 0);
        SPUtils.put(this, Constant.SP_TOKEN, "");
        App.getInstance().removeAlibabaAlias(((String) SPUtils.get(this, "DeviceId", "")));
        Intent closeBrodecastIntent = Utils.getCloseBrodecastIntent();
        // Setting the package limits the close broadcast to receivers in this app.
        closeBrodecastIntent.setPackage(this.getPackageName());
        sendBroadcast(closeBrodecastIntent);
        LocationStatusManager.getInstance().resetToInit(this.getApplicationContext());
        WebSocketDataProxy.getInstance().unRegisterWebSocketDataReceiver(this.getApplicationContext());
        // The shown text is registration_protocol followed by seldenor_protocol, and only the
        // seldenor_protocol part is coloured with app_color.
        tvNewloginRemark.setText(SpannableUtil.changePartText(NewloginAty.this, SpannableUtil.SPAN_COLOR, R.color.app_color, getString(R.string.registration_protocol) + getString(R.string.seldenor_protocol), new String[]{getString(R.string.seldenor_protocol)}));

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phonelogin:
                // 密码登陆
                if (StringUtils.isEmpty(userloginPhone.getText().toString())) {
                    ToastSingleUtil.showShort(getBaseContext(), getString(R.string.phone_not_empty));
                    return;
                }
                // Only exactly 11 characters pass. For example, "138 0000 0000" has 13 characters
                // and gets the phone_right toast. The selected country code is not part of this
                // check.
                if (userloginPhone.getText().toString().length() != 11) {
                    ToastSingleUtil.showShort(getBaseContext(), getString(R.string.phone_right));
                    return;
                }
                // This path skips the presenter. finish() removes this screen, so Back from the
                // next screen does not return here.
                intent = new Intent(NewloginAty.this, NewLogin3Aty.class);
                intent.putExtra("phone", userloginPhone.getText().toString());
                intent.putExtra("flag", "phonelogin");
                startActivity(intent);
                finish();
                break;
            case R.id.usertlogin_next:
                //获取验证
                if (StringUtils.isEmpty(userloginPhone.getText().toString())) {
                    ToastSingleUtil.showShort(getBaseContext(), getString(R.string.phone_not_empty));
                    return;
                }
                if (userloginPhone.getText().toString().length() != 11) {
                    ToastSingleUtil.showShort(getBaseContext(), getString(R.string.phone_right));
                    return;
                }
                // Nothing navigates here. The next screen is chosen later in ObtainSuccess from a
                // state code.
                mPresenter.VerificationIsRight(userloginPhone.getText().toString());
                break;
            case R.id.tv_newlogin_remark:
                //查看协议
                intent = new Intent(NewloginAty.this, AboutAty.class);
                // Uses the same type value as the popup's protocol button, so both open the same
                // AboutAty page.
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            case R.id.tv_quhao:
                SelectCountryAty.actionStart(NewloginAty.this, SELECT_FROM_CCITY);
                break;
            default:
                break;
        }
    }

    /**
     * States map as follows: 1 opens NewLogin4Aty with flag "newlogin"; 2 shows the phone_right
     * toast; 3 opens the protocol popup or the password screen; 4 opens NewLogin3Aty with flag
     * "shezhipsw". Any other value does nothing. The phone is read from the field at call time,
     * not from when the request was sent.
     */
    public void ObtainSuccess(int state) {

        if (state == 1) {
            intent = new Intent(this, NewLogin4Aty.class);
            intent.putExtra("phone", userloginPhone.getText().toString());
            intent.putExtra("flag", "newlogin");
            startActivity(intent);
            finish();
        } else if (state == 2) {

            ToastSingleUtil.showShort(this, getString(R.string.phone_right));


        } else if(state==3){
            // Agreeing in the popup only sets isChoose and does not navigate. The user must
            // trigger the check again, and only that second state 3 opens NewLogin3Aty.
            if(!isChoose){
                onOngoingOrder();
            }else{
                //跳到二次密码验证
                intent = new Intent(NewloginAty.this, NewLogin3Aty.class);
                intent.putExtra("phone", userloginPhone.getText().toString());
                intent.putExtra("flag", "phonelogin");
                startActivity(intent);
                finish();
            }
        }else if(state==4){//设置新密码
            Intent setPswIntent=new Intent(NewloginAty.this, NewLogin3Aty.class);
            setPswIntent.putExtra("phone", userloginPhone.getText().toString());
            setPswIntent.putExtra("flag", "shezhipsw");
            startActivity(setPswIntent);
            finish();
        }

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_FROM_CCITY:
                // Only result code 1002 updates the country code, and that branch reads data
                // without a null check. Any other result leaves tvQuhao unchanged.
                if (resultCode == 1002) {
                    tvQuhao.setText(data.getStringExtra("selected_country"));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the location and config services before the default back handling closes this
        // screen.
        stopService(new Intent(getApplicationContext(), GDLocationService.class));
        stopService(new Intent(getApplicationContext(), ConfigService.class));
        super.onBackPressed();
    }

    //协议手动对话框
    public void onOngoingOrder() {
        // The popup is built on whichever activity ActivityController reports as current, which is
        // not necessarily this one.
        Activity activity = ActivityController.getCurrActivity();
        if (mGrabFailureWindow == null) {
            mGrabFailureWindow = new CustomPopupWindow(activity)
                    .setPopLayoutId(R.layout.pop_potorol)
                    .create();
            View convertView = mGrabFailureWindow.getContentView();
            View tv_disagree = convertView.findViewById(R.id.tv_disagree);
            View tv_protorol = convertView.findViewById(R.id.tv_protorol);
            View tv_agreed = convertView.findViewById(R.id.tv_agreed);
            tv_disagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The null check guards against a second tap after the window was already
                    // dismissed and cleared.
                    if (mGrabFailureWindow != null) {
                        mGrabFailureWindow.dismiss();
                        mGrabFailureWindow = null;
                    }
                    isChoose = false;
                }
            });
            tv_protorol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the protocol closes the popup without changing isChoose, so the next
                    // state 3 shows the popup again.
                    Intent intent = new Intent(NewloginAty.this, AboutAty.class);
                    intent.putExtra("type", 4);
                    startActivity(intent);
                    if (mGrabFailureWindow != null) {
                        mGrabFailureWindow.dismiss();
                        mGrabFailureWindow = null;
                    }
                }
            });
            tv_agreed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGrabFailureWindow != null) {
                        mGrabFailureWindow.dismiss();
                        mGrabFailureWindow = null;
                    }
                    isChoose = true;
                }
            });


        }

        // Shows either the window just built or the one kept from an earlier call that none of its
        // buttons dismissed.
        mGrabFailureWindow.show();


    }
}
