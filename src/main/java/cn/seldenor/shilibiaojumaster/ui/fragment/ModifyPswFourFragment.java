/*
 * Fourth page of changing the login password: the user types a new password and can toggle whether
 * it is shown in plain text. On Next, the password is sent to the presenter together with a code
 * stored earlier through setNewPsw. Views are bound in onCreateView and released in onDestroyView,
 * so the view fields are only valid between those two calls. The presenter reports back through
 * onChangeLoginPasswordSuccess, which closes the host activity.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseApplication;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseFragment;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.WindowUtil;
import cn.seldenor.apublic.shilibiaojumaster.widget.ClearEditText;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.presenter.ModifyPswFourPresenter;
import cn.seldenor.shilibiaojumaster.ui.activity.ModifyLoginPasswordActivity;

/**
 * desc
 * 更改登录密码第四个页面
 *
 */
public class ModifyPswFourFragment extends BaseFragment<ModifyPswFourFragment, ModifyPswFourPresenter, ModifyLoginPasswordActivity> {
    ClearEditText mModeficationPas;
    ImageView mPasswordvisible;
    TextView mUsertloginNext;
    TextView mTvModifyRemark;

    /**
     * True while the password is masked, which is the starting state. Each tap on the eye icon
     * flips this flag, the input's transformation method and the icon together.
     */
    boolean isflag1 = true;

    /**
     * check() refreshes mPsw from the input. mCode stays null until setNewPsw is called, and it is
     * passed to the presenter as it is.
     */
    String mPsw,mCode;
    @Override
    protected ModifyPswFourPresenter initPresenter() {
        return new ModifyPswFourPresenter();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modification_password_four;
    }

    @Override
    protected void initData() {
        super.initData();
        // Needs a logged-in user from BaseApplication. The remark string is followed directly by
        // that user's mobile number.
        mTvModifyRemark.setText(getString(R.string.modify_psw_remark) + BaseApplication.getUser_2().getMobile_phone());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.passwordvisible:
                if (isflag1) {
                    //默认是看不见的,点击一下是看得见的
                    mModeficationPas.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //切换图片
                    mPasswordvisible.setImageResource(R.mipmap.icon_login_visual);
                    //改变标志位 判断看得见的
                    isflag1 = false;
                } else {
                    //如果看得见,点击,变为看不见
                    mModeficationPas.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //切换图片
                    mPasswordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    //改变标志位 --看不见
                    isflag1 = true;
                }
                //提示内存文本改变。从新调用onDraw（）函数，绘制。就是刷新显示
                mModeficationPas.postInvalidate();
                //把光标跳到最后面
                CharSequence text = mModeficationPas.getText();
                // The cursor is only moved when the text is a Spannable. Setting the selection to
                // the text length puts the cursor after the last character, for example index 6
                // for a six-character password.
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.usertlogin_next:
                //检查输入的新密码
                if (check()) {
                    // Sends mCode and the just-read mPsw. The only check done before this is that
                    // the password is not empty.
                    mPresenter.ModifyPhoneFour(mCode,mPsw);
                }
                break;
        }
    }

    /**
     * Hides the keyboard, then stores the typed text in mPsw. An empty field shows a toast and
     * stops the submit; any non-empty text passes.
     */
    private boolean check() {
        WindowUtil.hideSoftInput(getActivity());

        mPsw = mModeficationPas.getText().toString();

        if (TextUtils.isEmpty(mPsw)){
            ToastSingleUtil.showShort(mActivity.getApplication(),getString(R.string.please_input_verification_code));
            return false;
        }
        return true;
    }

    public void setNewPsw(String mCode) {
        this.mCode= mCode;
    }
    /**
     * 提交密码成功
     */
    public void onChangeLoginPasswordSuccess() {
        ToastSingleUtil.showShort(getActivity().getApplicationContext(),getString(R.string.modify_success));
        // Finishing the host activity ends the whole password-change flow, not just this page.
        mActivity.finish();
    }
}
