/*
 * Shows the step that closes an order with a code. The order id arrives as an intent extra.
 * Tapping tv_obtain asks the presenter to send a code, and tapping authentication_commit submits
 * the typed code. The presenter answers through three public callbacks: receivingSuccess shows a
 * toast, orderOperationFail shows its message and calls setStrPassword on the password view, and
 * orderOperationSuccess speaks, opens the evaluation screen and closes this one.
 */
package cn.galtenex.seldenor.armedescort.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galtenex.seldenor.armedescort.R;
import cn.galtenex.seldenor.armedescort.presenter.VerificationOrderPresenter;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.utils.PasswordView;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.TTSController;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;

public class VerificationOrderAty extends BaseActivity<VerificationOrderAty, VerificationOrderPresenter> implements View.OnClickListener {

    TextView mTvVerticalRemark;
    PasswordView mPwPsw;
    TextView mTvObtain;
    TextView mAuthenticationCommit;
    TextView mNotReceived;
    /**
     * Filled from the "orderId" extra in initData and left at 0 when the intent has none. Every
     * presenter call and the evaluation screen get this value unchanged.
     */
    int orderId = 0;
    protected TTSController mTtsManager;

    @Override
    protected void initView() {
        super.initView();
        mTvVerticalRemark = (TextView) findViewById(R.id.tv_vertical_remark);
        mPwPsw = (PasswordView) findViewById(R.id.pw_psw);
        mTvObtain = (TextView) findViewById(R.id.tv_obtain);
        mAuthenticationCommit = (TextView) findViewById(R.id.authentication_commit);
        mNotReceived = (TextView) findViewById(R.id.not_received);
        mTvObtain.setOnClickListener(this);
        mAuthenticationCommit.setOnClickListener(this);
        mNotReceived.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mTtsManager = TTSController.getInstance(this);
        orderId = getIntent().getIntExtra("orderId", 0);

        // Shows both remark strings joined by a newline, and passes the first one again as the
        // part that changePartText works on, together with gray_333, 3 and 16.
        mTvVerticalRemark.setText(SpannableUtil.changePartText(this, 3,
                R.color.gray_333, 16, getString(R.string.verification_code_remark1) + "\n"
                        + getString(R.string.verification_code_remark2),
                new String[]{getString(R.string.verification_code_remark1)}));
    }

    /**
     * Puts the id under the same "orderId" key that initData reads back, so callers should start
     * this screen through here.
     */
    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, VerificationOrderAty.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected VerificationOrderPresenter initPresenter() {
        return new VerificationOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_finish_verification_code;
    }

    public void orderOperationSuccess() {// 完成任务
        mTtsManager.startSpeaking("订单结束");
        EvaluatingAty.actionStart(this, orderId, "Order", 0);
        // Removing this screen means going back from the evaluation screen skips the code entry.
        finish();
    }

    public void orderOperationFail(String s) {
        ToastSingleUtil.showShort(this, s);
        mPwPsw.setStrPassword();
    }

    public void receivingSuccess() { //验证码获取成功
        ToastSingleUtil.showLong(getBaseContext(), getString(R.string.verification_code_remark1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_obtain) {
            mPresenter.receivingValidationCode(orderId);
        } else if (id == R.id.authentication_commit) {
            // Sends 2 as the operation together with the password view's current text, with no
            // length check before the call.
            mPresenter.orderOperation(orderId, 2, mPwPsw.getStrPassword());
        }
    }
}
