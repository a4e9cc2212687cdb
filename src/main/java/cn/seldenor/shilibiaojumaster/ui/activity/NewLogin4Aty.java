/*
 * Third step of sign-in, where the user enters a password for the "phone" extra and the "flag"
 * extra decides what submitting does. With "newlogin" it logs in with the password and the stored
 * location. With "forget" it resets the password using the "code" extra from NewLogin3Aty, and
 * with "shezhipsw" it sets a password with that code. Success leads to the main or authentication
 * screen, or back to NewloginAty after a reset. VerificationFail and the back button in the forget
 * flow return to NewLogin3Aty, which requests a fresh code when it is created; the eye icon
 * toggles masking on the password field.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.WindowUtil;
import cn.seldenor.apublic.shilibiaojumaster.widget.ClearEditText;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.presenter.NewLogin4Prensenter;

public class NewLogin4Aty extends BaseActivity<NewLogin4Aty, NewLogin4Prensenter> {

    ImageView ivBack;
    TextView newLogin4Remark;
    ClearEditText userloginPhone;
    ImageView passwordvisible;
    TextView usertloginCommit;
    TextView userloginForget;
    Intent intent;
    /**
     * True while the password field is masked; each tap on the eye icon flips it together with the
     * transformation and the icon.
     */
    boolean isflag1 = true;

    @Override
    protected NewLogin4Prensenter initPresenter() {
        return new NewLogin4Prensenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_newlogin4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setStatusColor(true);
        ButterKnife.bind(this);

        // Each flag shows its heading followed by psw_right2 on a new line, with only the
        // psw_right2 part in gray_bac0 at size 13. newlogin asks for the password, forget and
        // shezhipsw ask for a new one, and any other flag leaves the layout's text unchanged.
        if ("newlogin".equals(getIntent().getStringExtra("flag"))) {
            newLogin4Remark.setText(SpannableUtil.changePartText(this, SpannableUtil.SPAN_COLOR_AND_SIZE, R.color.gray_bac0, 13, getString(R.string.please_input_password) + "\n" + getString(R.string.psw_right2), new String[]{getString(R.string.psw_right2)}));
        } else if ("forget".equals(getIntent().getStringExtra("flag"))) {
            newLogin4Remark.setText(SpannableUtil.changePartText(this, SpannableUtil.SPAN_COLOR_AND_SIZE, R.color.gray_bac0, 13, getString(R.string.please_set_a_new_password) + "\n" + getString(R.string.psw_right2), new String[]{getString(R.string.psw_right2)}));
        } else if ("shezhipsw".equals(getIntent().getStringExtra("flag"))) {
            newLogin4Remark.setText(SpannableUtil.changePartText(this, SpannableUtil.SPAN_COLOR_AND_SIZE, R.color.gray_bac0, 13, getString(R.string.please_set_a_new_password) + "\n" + getString(R.string.psw_right2), new String[]{getString(R.string.psw_right2)}));
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                if ("newlogin".equals(getIntent().getStringExtra("flag"))) {
                    intent = new Intent(NewLogin4Aty.this, NewloginAty.class);
                    startActivity(intent);
                    finish();
                } else if ("forget".equals(getIntent().getStringExtra("flag"))) {
                    // The phone and flag are passed back so that NewLogin3Aty's onCreate requests
                    // a new type 3 code for this flow.
                    intent = new Intent(NewLogin4Aty.this, NewLogin3Aty.class).putExtra("phone", getIntent().getStringExtra("phone")).putExtra("flag", getIntent().getStringExtra("flag"));
                    startActivity(intent);
                    finish();
                } else if ("shezhipsw".equals(getIntent().getStringExtra("flag"))) {
                    intent = new Intent(NewLogin4Aty.this, NewloginAty.class);
                    startActivity(intent);
                    finish();
                }

                break;

            case R.id.passwordvisible:
                //密码是否可见
                if (isflag1) {
                    // HideReturnsTransformationMethod shows the characters, so the icon switches
                    // to the visual one and the next tap masks them again.
                    userloginPhone.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordvisible.setImageResource(R.mipmap.icon_login_visual);
                    isflag1 = false;
                } else {
                    userloginPhone.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    isflag1 = true;
                }
                // The selection is then placed at the end of the text so typing continues after
                // the last character; the instanceof check guards the cast to Spannable.
                userloginPhone.postInvalidate();
                CharSequence charSequence = userloginPhone.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.usertlogin_commit:
                //提交
                if ("newlogin".equals(getIntent().getStringExtra("flag"))) {
                    // The keyboard is hidden only in the login branch. Latitude and longitude are
                    // sent as the raw stored strings, which are empty when none are saved.
                    // NewLogin3Aty instead parses them to doubles, with 0 as the default.
                    WindowUtil.hideSoftInput(this);
                    mPresenter.LoginPersener(getIntent().getStringExtra("phone"), userloginPhone.getText().toString(),(String) SPUtils.get(this, Constant.SP_LAT, ""),(String) SPUtils.get(this, Constant.SP_LON, ""));
                } else if ("forget".equals(getIntent().getStringExtra("flag"))) {
                    // The same field text is passed for both password arguments.
                    mPresenter.ForgetPassword(getIntent().getStringExtra("phone"), getIntent().getStringExtra("code"), userloginPhone.getText().toString(), userloginPhone.getText().toString());
                } else if ("shezhipsw".equals(getIntent().getStringExtra("flag"))) {
                    // SetPassword takes the phone, the code from NewLogin3Aty and the single
                    // password entry.
                    mPresenter.SetPassword(getIntent().getStringExtra("phone"), getIntent().getStringExtra("code"), userloginPhone.getText().toString());
                }
                break;
            case R.id.userlogin_forget:
                //忘记密码
                if (StringUtils.isEmpty(getIntent().getStringExtra("phone"))) {
                    ToastSingleUtil.showShort(getBaseContext(), getString(R.string.phone_not_empty));
                    return;
                }
                if (getIntent().getStringExtra("phone").length() != 11) {
                    ToastSingleUtil.showShort(getBaseContext(), getString(R.string.phone_right));
                    return;
                }
                // Restarts the code step with flag "forget" whatever flag this screen was opened
                // with, so NewLogin3Aty requests a type 3 code.
                intent = new Intent(NewLogin4Aty.this, NewLogin3Aty.class);
                intent.putExtra("phone", getIntent().getStringExtra("phone"));
                intent.putExtra("flag", "forget");
                startActivity(intent);
                finish();
                break;


        }
    }

    /**
     * After a reset the user is sent to NewloginAty to sign in with the new password.
     */
    public void FindSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), R.string.reset_succeed);
        startActivity(new Intent(this, NewloginAty.class));
        finish();
    }

    /**
     * Stores fewer keys than NewLogin3Aty.loginSuccess: no nickname, "user" bean or "user_sig".
     * Routing by getCertify_errand() is the same: 1 opens MainActivity and any other state opens
     * AuthenticationAty.
     */
    public void LoginSuccess(UserEntry entry) {
        ToastSingleUtil.showShort(getBaseContext(), R.string.loging_succeed);
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this, "DeviceId", ""));
        SPUtils.put(NewLogin4Aty.this, Constant.SP_UID, entry.getData().getUser().getId());
        SPUtils.put(NewLogin4Aty.this, Constant.SP_TOKEN, entry.getData().getToken());
        SPUtils.put(NewLogin4Aty.this, Constant.SP_ISLOGIN, true);
        SPUtils.put(this, "mobile_phone", entry.getData().getUser().getMobile_phone());
        SPUtils.put(this, "avator", entry.getData().getUser().getAvatar());
        SPUtils.put(this, "gender", entry.getData().getUser().getGender());
        SPUtils.put(this, "grade", entry.getData().getUser().getGrade());
        App.setUser(entry.getData().getUser());
        if (entry.getData().getUser().getCertify_errand() == 1) {
            intent = new Intent(NewLogin4Aty.this, MainActivity.class);
        } else {
            intent = new Intent(NewLogin4Aty.this, AuthenticationAty.class);

        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();


    }

    /**
     * Returns to NewLogin3Aty with the same phone and flag. For forget and shezhipsw its onCreate
     * requests a new code, while with "newlogin" none of its branches match and no code is
     * requested.
     */
    public void VerificationFail() {
        intent = new Intent(NewLogin4Aty.this, NewLogin3Aty.class);
        intent.putExtra("phone", getIntent().getStringExtra("phone"));
        intent.putExtra("flag", getIntent().getStringExtra("flag"));
        startActivity(intent);
        finish();
    }

    /**
     * The system back key is ignored, so iv_back is the only way back. Even it does nothing when
     * the flag matches none of its three branches.
     */
    @Override
    public void onBackPressed() {
    }

}
