/*
 * Final step of changing the phone number. setNewPhoneNumber receives the new number, shows it in
 * the remark text and asks ModifyPhoneThreePresenter to send a code. When the code is sent,
 * obtainsuccess starts a 120-second TimeCount that swaps the resend text for a countdown; if it
 * fails, obtainFail sends the activity back to fragment 1. The confirm button reads the typed code
 * into mCode and calls changePhoneNumber with mPhone and mCode. On success, the stored login flag
 * is set to false and the login screen is started. mPhone is set only in setNewPhoneNumber, so
 * resend and confirm rely on that call coming first.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseFragment;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.PasswordView;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.WindowUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.presenter.ModifyPhoneThreePresenter;
import cn.seldenor.shilibiaojumaster.ui.activity.ModifyPhoneActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.NewloginAty;
import cn.seldenor.thirdlibrary.shilibiaojumaster.router.Router;

public class ModifyPhoneThreeFragment extends BaseFragment<ModifyPhoneThreeFragment,
        ModifyPhoneThreePresenter, ModifyPhoneActivity> {

    TextView mTvVerificationRemarks;
    TextView mTvRegainObtin;
    TextView mTvCountDown;
    PasswordView mPwPsw;
    TextView mModeficationNext;

    /**
     * mCode is filled by check() from the code widget, and mPhone by setNewPhoneNumber. Both are
     * sent together when the user confirms.
     */
    private String mCode;
    private String mPhone;


    @Override
    protected ModifyPhoneThreePresenter initPresenter() {
        return new ModifyPhoneThreePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * Writes to bound views, so it must run after onCreateView has bound them. Besides updating
     * the labels, it immediately requests a code for the new number.
     */
    public void setNewPhoneNumber( String number) {
        mPhone = number;
        mModeficationNext.setText(getString(R.string.ensure));
        mTvVerificationRemarks.setText(getString(R.string.the_verification_code_has_been_sent)+ mPhone);
        // call three obtain sendCode
        mPresenter.ModifyPhoneThree(mPhone, 6);
    }


    /**
     * Resend requests another code for the same mPhone. Confirm sends the change request only when
     * check() returns true.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_regain_obtin) {
            mPresenter.ModifyPhoneThree(mPhone, 6);
        } else if (id == R.id.modefication_next) {
            if (check()) {
                // change phone number request
                mPresenter.changePhoneNumber(mPhone, mCode);
            }
        }
    }

    /**
     * Hides the keyboard first, then stores the entered code in mCode as a side effect. An empty
     * code shows a toast and returns false; any non-empty code returns true, with no length check.
     */
    private boolean check() {
        WindowUtil.hideSoftInput(getActivity());
        mCode = mPwPsw.getStrPassword();
        if (TextUtils.isEmpty(mCode)) {
            ToastSingleUtil.showShort(mActivity.getApplication(), getString(R.string.please_input_verification_code));
            return false;
        }
        return true;
    }

    private TimeCount time;

    /**
     * Gives a 120000 ms countdown with a tick every 1000 ms. onTick shows the remaining seconds,
     * and onFinish brings the resend text back.
     */
    public void obtainsuccess() {
        //倒计时
        time = new TimeCount(120 * 1000, 1000);//构造CountDownTimer对象
        time.start();
    }

    /**
     * Sends the host activity back to fragment 1.
     */
    public void obtainFail() {
        mActivity.showFragment(1);
    }

    /*判定修改成功的回调方法*/
    public void onModifyPhoneNumberSuccess() {
        ToastSingleUtil.showLong(mActivity.getApplicationContext(), getString(R.string.modify_success));
        // go login view
        SPUtils.put(mActivity.getApplicationContext().getApplicationContext(), Constant.SP_ISLOGIN, false);
        // Router.invoke turns the route string into an object, which is cast to Intent here.
        Intent intent = (Intent) Router.invoke(mActivity.getApplicationContext(), "activity://app.NewloginAty");
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.getApplicationContext().startActivity(intent);
        // Runs after startActivity and is given the login activity's class name as the tag for
        // ActivityController to ignore.
        ActivityController.finishIgnoreTag(NewloginAty.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise write to the
        // countdown and resend views after the fragment is destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modification_phone_three;
    }


    /**
     * An inner, non-static class, so its callbacks can reach the fragment's countdown and resend
     * fields directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mTvRegainObtin.setVisibility(View.VISIBLE);
            mTvCountDown.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTvCountDown.setVisibility(View.VISIBLE);
            mTvRegainObtin.setVisibility(View.GONE);
            // Integer division drops the fraction: millisUntilFinished 118600 shows 118, followed
            // by the send_again text.
            mTvCountDown.setText(millisUntilFinished / 1000 + getString(R.string.send_again));
        }
    }

}
