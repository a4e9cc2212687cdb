/*
 * First page of changing the login password: the user enters the current password, which is handed
 * to the presenter for checking. Alternatively, the user taps the forgot link to switch to the SMS
 * route. Navigation asks the host activity to show a page by index: 1 for the forgot route, and 2
 * once the presenter calls checkSuccess. The eye toggle works as in ModifyPswFourFragment: a flag,
 * a transformation method and an icon are swapped together.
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

import cn.seldenor.apublic.shilibiaojumaster.base.BaseFragment;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.WindowUtil;
import cn.seldenor.apublic.shilibiaojumaster.widget.ClearEditText;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.presenter.ModifyPswOnePresenter;
import cn.seldenor.shilibiaojumaster.ui.activity.ModifyLoginPasswordActivity;

/**
 * desc
 * 更改登录密码第一个页面
 *
 */
public class ModifyPswOneFragment extends BaseFragment<ModifyPswOneFragment, ModifyPswOnePresenter, ModifyLoginPasswordActivity> {
    ClearEditText mModeficationPas;
    ImageView mPasswordvisible;
    TextView mTvModefyBtn;
    TextView mModefyPswNext;

    /**
     * Starts empty and is overwritten by check() on every Next tap.
     */
    String mPsw="";
    /**
     * True while the password is masked; flipped on each tap of the eye icon.
     */
    boolean isflag1 = true;

    @Override
    protected ModifyPswOnePresenter initPresenter() {
        return new ModifyPswOnePresenter();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modification_password_one;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modefy_psw_next:
                //检查输入密码
                if (check()) {
                    // Reads the field again instead of using mPsw, which check() has just set to
                    // the same text.
                    mPresenter.ModifyPhoneOne(mModeficationPas.getText().toString());
                }

                break;
            case R.id.tv_modefy_btn:
                //忘记原密码，改用短信验证码这一步
                mActivity.showFragment(1);
                break;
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
                // Moves the cursor to the end after the display mode changes, for example to
                // position 8 for an eight-character password.
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
        }
    }

    private boolean check() {
        WindowUtil.hideSoftInput(getActivity());
        mPsw = mModeficationPas.getText().toString();

        // Only emptiness is checked: any text of length one or more passes, and by this point the
        // keyboard is already hidden.
        if (TextUtils.isEmpty(mPsw)){
            ToastSingleUtil.showShort(mActivity.getApplication(),getString(R.string.setting_updatepassword_remarks));
            return false;
        }
        return true;
    }

    /**
     * 检查输入密码正确
     */
    public void checkSuccess() {
        // Called back once the entered password is accepted; asks the activity for page index 2.
        mActivity.showFragment(2);
    }
}
