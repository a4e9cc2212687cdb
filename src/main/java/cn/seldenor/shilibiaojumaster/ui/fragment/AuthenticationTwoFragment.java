/*
 * Shows the second step of an identity check. After the view is bound, the name and remark texts
 * are filled from the user object returned by BaseApplication.getUser_2(). The commit button hands
 * control to the host AuthenticationAty through Permission. receipt sends the stored user's real
 * name and identity card number to AuthenticationTwoPresenter, and TwoSuccess moves the activity
 * on to fragment 3. The view fields are set in onCreateView and cleared in onDestroyView, so they
 * can only be used between those calls.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseApplication;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseFragment;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.presenter.AuthenticationTwoPresenter;
import cn.seldenor.shilibiaojumaster.ui.activity.AuthenticationAty;

public class AuthenticationTwoFragment extends BaseFragment<AuthenticationTwoFragment,
        AuthenticationTwoPresenter, AuthenticationAty> {

    TextView mAuthenticationName;
    TextView mAuthenticationTwoRemark;
    TextView mAuthenticationCommit;


    /**
     * The view binder calls this on commit clicks. It submits nothing itself; it only asks the
     * host activity to run its Permission step.
     */
    public void onClick() {
        mActivity.Permission();
    }


    @Override
    protected AuthenticationTwoPresenter initPresenter() {
        return new AuthenticationTwoPresenter();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // super.onCreateView supplies the inflated view, so binding has to come after it; the
        // three TextView fields stay null until this call.
        ButterKnife.bind(this, view);
        return view;
    }



    @Override
    protected void initData() {
        super.initData();
        // The label is the authenname_remake string with the user's real name from
        // BaseApplication.getUser_2() appended.
        mAuthenticationName.setText(getString(R.string.authenname_remake) + BaseApplication.getUser_2().getReal_name());

        // The text is two strings joined by a newline. SpannableUtil.changePartText receives the
        // whole text, the values 3 and 14, the gray_999 color, and the second string in an array
        // as the part to change.
        mAuthenticationTwoRemark.setText(SpannableUtil.changePartText(getActivity(), 3, R.color.gray_999, 14, getString(R.string.authenname_remake2) + "\n" + getString(R.string.authenname_remake3), new String[]{getString(R.string.authenname_remake3)}));

    }



    /**
     * Sends the real name and identity card number of the stored user. The remaining arguments are
     * empty strings and 1.
     */
    public void receipt() {
        mPresenter.AuthenticationTwo(BaseApplication.getUser_2().getReal_name(),
                BaseApplication.getUser_2().getIdentity_card(), "", 1, "", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three view fields set during binding, once the view is gone.
        ButterKnife.unbind(this);
    }

    /**
     * Success path of this step: switches the host activity to fragment 3.
     */
    public void TwoSuccess() {
        mActivity.showFragment(3);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_identity_authentication_two;
    }


}
