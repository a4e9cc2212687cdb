/*
 * Feedback screen: onClick sends the typed advice through FeedBackPresenter, opens the in-app
 * customer service page, or starts a call to the service number stored in SharedPreferences.
 * onFeedbackSuccess shows a success toast and closes the screen.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.WindowUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.presenter.FeedBackPresenter;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity<FeedBackActivity, FeedBackPresenter> {
    /**
     * Advice input, assigned by the generated view binder.
     */
    EditText mEtAdvice;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected FeedBackPresenter initPresenter() {
        return new FeedBackPresenter();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit_advice:
                // The keyboard is hidden before validation, so it closes whether or not the text
                // is sent.
                WindowUtil.hideSoftInput(this);
                // isEmpty checks only the length, so text made only of spaces is still sent.
                if (TextUtils.isEmpty(mEtAdvice.getText().toString())) {
                    ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_input_your_advice));
                } else {
                    mPresenter.feedback(mEtAdvice.getText().toString());
                }
                break;
            case R.id.ll_feedback_kefu:
                startActivity(new Intent(FeedBackActivity.this,CustomerWebViewActivity.class));
                break;
            case R.id.ll_feedback_tel:
                // The number is read from the Service_phone preference, with an empty string as
                // the default, and passed to the base class callMobile.
                callMobile((String) SPUtils.get(this, "Service_phone", ""),1);//电话

                break;

            default:
                break;
        }
    }

    /**
     * 反馈结果
     */
    public void onFeedbackSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.feedback_success));
        finish();
    }
}
