/*
 * Third page: sends an SMS code to the logged-in user's phone as soon as data is initialised. Once
 * the presenter reports success, it shows a two-minute resend countdown, and the user types the
 * code into a PasswordView. On Next, the code goes to the activity through deliverNewPswNumber and
 * page 2 is requested. A failed send makes the activity show page 1 instead. Apart from the views,
 * the only state kept is the code and the timer, and the timer is cancelled in onDestroy.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseApplication;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseFragment;
import cn.seldenor.apublic.shilibiaojumaster.utils.PasswordView;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.WindowUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.presenter.ModifyPswThreePresenter;
import cn.seldenor.shilibiaojumaster.ui.activity.ModifyLoginPasswordActivity;

/**
 * desc
 * 更改登录密码第三个页面
 *
 */
public class ModifyPswThreeFragment extends BaseFragment<ModifyPswThreeFragment, ModifyPswThreePresenter, ModifyLoginPasswordActivity> {
    TextView mTvVerificationRemarks;
    TextView mTvRegainObtin;
    TextView mTvCountDown;
    PasswordView mPwPsw;
    TextView mModeficationNext;

    /**
     * Created anew on each successful send; set back to null in onDestroy.
     */
    private TimeCount time;
    private String mCode;

    @Override
    protected ModifyPswThreePresenter initPresenter() {
        return new ModifyPswThreePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modification_phone_three;
    }

    @Override
    protected void initData() {
        super.initData();
        mModeficationNext.setText(getString(R.string.next_step));
        // The remark and the first send both read the current user's mobile number. The first send
        // passes 2 as its second argument, while a resend from the link passes 6.
        mTvVerificationRemarks.setText(getString(R.string.the_verification_code_has_been_sent)+ BaseApplication.getUser_2().getMobile_phone());
        //发送验证码
        mPresenter.ModifyPhoneThree(BaseApplication.getUser_2().getMobile_phone(), 2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_regain_obtin:
                mPresenter.ModifyPhoneThree(BaseApplication.getUser_2().getMobile_phone(), 6);
                break;
            case R.id.modefication_next:
                if (check()){
                    // Hands the typed code to the activity before switching pages.
                    mActivity.deliverNewPswNumber(mCode);
                    mActivity.showFragment(2);
                }

                break;
        }
    }
    /**
     * Hides the keyboard, copies the PasswordView text into mCode and rejects only an empty value.
     */
    private boolean check() {
        WindowUtil.hideSoftInput(getActivity());
        mCode = mPwPsw.getStrPassword();

        if (TextUtils.isEmpty(mCode)){
            ToastSingleUtil.showShort(mActivity.getApplication(),getString(R.string.please_input_verification_code));
            return false;
        }
        return true;
    }
    /**
     * 发送验证码成功
     */
    public void obtainsuccess() {
        // 120000 ms in total with a 1000 ms interval: the first tick shows 120 before the
        // send-again text, then 119, and so on until onFinish.
        time = new TimeCount(120000, 1000);
        time.start();
    }
    /**
     * 验证码发送失败
     */
    public void obtainFail() {
        mActivity.showFragment(1);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //如果计时器不为null，就将其取消。
        if (time != null) {
            // Cancelling stops further onTick calls, which would otherwise touch views already
            // released in onDestroyView.
            time.cancel();
            time=null;
        }
    }
    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When time runs out, the resend link reappears and the countdown text is hidden.
            mTvRegainObtin.setVisibility(View.VISIBLE);
            mTvCountDown.setVisibility(View.GONE);

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mTvCountDown.setVisibility(View.VISIBLE);
            mTvRegainObtin.setVisibility(View.GONE);
            // Shows whole seconds left, rounded down: 45500 ms shows 45 followed by the send-again
            // text.
            mTvCountDown.setText((millisUntilFinished / 1000) + getString(R.string.send_again));
        }
    }
}
