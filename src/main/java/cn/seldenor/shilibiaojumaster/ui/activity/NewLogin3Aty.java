/*
 * Second step of the phone sign-in, forgot-password and set-password flows: it requests an SMS
 * verification code for the "phone" extra and checks what the user types. The "flag" extra picks
 * the flow, both in onCreate and in every branch of onClick. An unknown or missing flag therefore
 * sends no request and leaves a submit button that does nothing. Results come back through the
 * public callbacks below, which either store the session and open the main or authentication
 * screen, or hand phone, code and flag to NewLogin4Aty. A TimeCount swaps the resend text for a
 * countdown and is cancelled in onDestroy.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.utils.PasswordView;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.presenter.NewLogin3Prensenter;

public class NewLogin3Aty extends BaseActivity<NewLogin3Aty, NewLogin3Prensenter> {
    ImageView ivBack;
    TextView tvNewlogin3Remark;
    TextView tvRegainObtin;
    TextView tvCountDown;
    TextView usertloginCommit;
    PasswordView pwPsw;
    /**
     * Reused for every outgoing navigation; it only ever holds the most recent Intent.
     */
    Intent intent;
    private double mCurrentLantitude = 0;// 当前纬度
    private double mCurrentLongitude = 0;// 当前经度
    @Override
    protected NewLogin3Prensenter initPresenter() {
        return new NewLogin3Prensenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_newlogin3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setStatusColor(true);
        ButterKnife.bind(this);

        // The whole text is the obtain-code title followed by the sent notice and phone number.
        // Only the notice-plus-phone part gets the gray_bac0 colour at size 13. If the "phone"
        // extra is missing, string concatenation writes "null" in its place.
        tvNewlogin3Remark.setText(SpannableUtil.changePartText(this,SpannableUtil.SPAN_COLOR_AND_SIZE,R.color.gray_bac0,13,getString(R.string.obtain_verification_code)+getString(R.string.the_verification_code_has_been_sent)+ getIntent().getStringExtra("phone"),new String[]{getString(R.string.the_verification_code_has_been_sent)+ getIntent().getStringExtra("phone")}));
        // phonelogin requests the code with type 5, while forget and shezhipsw both use type 3.
        // The resend branch in onClick repeats the same mapping and has to stay in step with it.
        if ("phonelogin".equals(getIntent().getStringExtra("flag"))){
            usertloginCommit.setText(getString(R.string.loging));
            mPresenter.ObtainVerificationCode(getIntent().getStringExtra("phone"),5);

        }else if ("forget".equals(getIntent().getStringExtra("flag"))){
            usertloginCommit.setText(getString(R.string.next_step));
            mPresenter.ObtainVerificationCode(getIntent().getStringExtra("phone"),3);
        }else if ("shezhipsw".equals(getIntent().getStringExtra("flag"))){
            usertloginCommit.setText(getString(R.string.next_step));
            mPresenter.ObtainVerificationCode(getIntent().getStringExtra("phone"),3);
        }
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                intent = new Intent(NewLogin3Aty.this, NewloginAty.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_regain_obtin:
                //重新获取
                if ("phonelogin".equals(getIntent().getStringExtra("flag"))){

                    mPresenter.ObtainVerificationCode(getIntent().getStringExtra("phone"),5);
                }else if ("forget".equals(getIntent().getStringExtra("flag"))){

                    mPresenter.ObtainVerificationCode(getIntent().getStringExtra("phone"),3);
                }else if ("shezhipsw".equals(getIntent().getStringExtra("flag"))){
                    mPresenter.ObtainVerificationCode(getIntent().getStringExtra("phone"),3);
                }
                break;
            case R.id.usertlogin_commit:
                //提交
                if ("phonelogin".equals(getIntent().getStringExtra("flag"))){
                    String code= pwPsw.getStrPassword();

                    // Latitude and longitude are read from preferences only when both are
                    // non-empty; otherwise the fields keep their last values, which are 0 on first
                    // use. A stored value that is not a number makes parseDouble throw
                    // NumberFormatException.
                    if (!TextUtils.isEmpty((String) SPUtils.get(this, Constant.SP_LAT, ""))&&!TextUtils.isEmpty((String) SPUtils.get(this, Constant.SP_LON, ""))){
                        mCurrentLantitude = Double.parseDouble((String) SPUtils.get(NewLogin3Aty.this, Constant.SP_LAT, ""));
                        mCurrentLongitude = Double.parseDouble((String) SPUtils.get(NewLogin3Aty.this, Constant.SP_LON, ""));
                    }
                    // Only the phone-login branch rejects an empty code with a toast; the forget
                    // and shezhipsw branches send whatever pwPsw holds.
                    if (StringUtils.isEmpty(code)){
                        ToastSingleUtil.showShort(getBaseContext(), getString(R.string.please_input_verification_code));
                        return ;
                    }
                    mPresenter.PhoneLogin(getIntent().getStringExtra("phone"),code,mCurrentLantitude,mCurrentLongitude);
                }else if ("forget".equals(getIntent().getStringExtra("flag"))){
                    // The flag goes along with the check so that it can come back to
                    // verificationsuccess and be forwarded to NewLogin4Aty.
                    mPresenter.verificationRight(getIntent().getStringExtra("phone"),pwPsw.getStrPassword(),3,getIntent().getStringExtra("flag"));
                }else if ("shezhipsw".equals(getIntent().getStringExtra("flag"))){
                    mPresenter.verificationRight(getIntent().getStringExtra("phone"),pwPsw.getStrPassword(),3,getIntent().getStringExtra("flag"));
                }
                break;
        }
    }
    /**
     * Starts a countdown of 120000 ms that ticks every 1000 ms, so the resend text stays hidden
     * for about two minutes.
     */
    public void obtainsuccess(){
        time = new TimeCount(120000, 1000);
        time.start();
    }
    public void obtainfail(){

    }
    /**
     * Passes the typed code on as the "code" extra, which NewLogin4Aty sends again with the new
     * password for forget and shezhipsw.
     */
    public void verificationsuccess(String flag){
        intent=new Intent(NewLogin3Aty.this,NewLogin4Aty.class);
        intent.putExtra("phone",getIntent().getStringExtra("phone"));
        intent.putExtra("code",pwPsw.getStrPassword());
        intent.putExtra("flag",flag);
        startActivity(intent);
        finish();
    }
    /**
     * Shows the failure toast and calls setStrPassword() on pwPsw so that a new code can be
     * entered.
     */
    public void verificationfail(){
        ToastSingleUtil.showShort(this,getString(R.string.validation_failed_please_enter_again));
        pwPsw.setStrPassword();
    }


    /**
     * Left empty, so the system back key does nothing. Apart from the success paths, only the
     * iv_back button, which opens NewloginAty, leaves this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private TimeCount time;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from updating the two TextViews after the
        // activity is destroyed.
        if (time != null){
            time.cancel();
            time = null;
        }
    }

    /**
     * CountDownTimer calls onTick once per interval and onFinish once when the total time has run
     * out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture 总时长，countDownInterval 时间间隔(单位毫秒)
        }

        @Override
        public void onFinish() {
            // When the countdown ends the resend link comes back, so a tap on it can request a new
            // code.
            tvRegainObtin.setVisibility(View.VISIBLE);
            tvCountDown.setVisibility(View.GONE);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            tvCountDown.setVisibility(View.VISIBLE);
            tvRegainObtin.setVisibility(View.GONE);
            // Whole seconds are shown by integer division; for example, 119500 ms left gives "119"
            // followed by the send_again text.
            tvCountDown.setText((millisUntilFinished / 1000)+getString(R.string.send_again));
        }
    }
    /**
     * Saves the session fields to SPUtils before App.setUser and navigation. getCertify_errand() 1
     * opens MainActivity and any other state (3 and the rest) opens AuthenticationAty.
     */
    public void loginSuccess(UserEntry entry) {
        ToastSingleUtil.showShort(getBaseContext(), R.string.loging_succeed);
        // Calls setAlibabaAlias with the stored "DeviceId", which is an empty string if none has
        // been saved.
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this, "DeviceId", ""));
        SPUtils.put(this, Constant.SP_UID, entry.getData().getUser().getId());
        SPUtils.put(this, Constant.SP_TOKEN, entry.getData().getToken());
        SPUtils.put(this, Constant.SP_ISLOGIN, true);
        SPUtils.put(this,"nickname",entry.getData().getUser().getNickname());
        SPUtils.put(this, "mobile_phone", entry.getData().getUser().getMobile_phone(), getBaseContext());
        SPUtils.put(this,"avator",entry.getData().getUser().getAvatar());
        SPUtils.putBean(this, Constant.SP_USER, entry.getData().getUser());
        SPUtils.put(this,"gender",entry.getData().getUser().getGender());
        SPUtils.put(this,"grade",entry.getData().getUser().getGrade());
        SPUtils.put(getApplicationContext(),Constant.SP_USER_SIG,entry.getData().getUser_sig());
        App.setUser(entry.getData().getUser());
        if (entry.getData().getUser().getCertify_errand()==1){
            intent = new Intent(NewLogin3Aty.this, MainActivity.class);
        }else{
            intent = new Intent(NewLogin3Aty.this, AuthenticationAty.class);

        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();

    }

}
