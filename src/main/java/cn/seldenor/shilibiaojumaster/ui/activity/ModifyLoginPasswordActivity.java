/*
 * Runs a two-step password change inside one activity. Both step fragments sit in fl_content at
 * once, and showFragment switches which one is visible, recording the current step. The header's
 * back button moves one step back, or finishes the activity on step 1. deliverNewPswNumber hands a
 * value to the second step's fragment.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.ui.fragment.ModifyPswFourFragment;
import cn.seldenor.shilibiaojumaster.ui.fragment.ModifyPswThreeFragment;

public class ModifyLoginPasswordActivity extends BaseActivity {


    HeadLayout mHlHead;
    private FragmentManager mManager;
    private ModifyPswThreeFragment mModifyPhoneThree;

    private ModifyPswFourFragment mModifyPhoneFour;

    /**
     * Step that is currently visible: 1 for the first fragment, 2 for the second. The back
     * listener reads it.
     */
    private int mCurrIndex;

    @Override protected int getLayoutResId() {
        return R.layout.activity_modify_login_password;
    }
    @Override protected BasePresenter initPresenter() {
        return null;
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    @Override protected void initData() {
        super.initData();
        mModifyPhoneThree = new ModifyPswThreeFragment();
        mModifyPhoneFour = new ModifyPswFourFragment();
        mManager = getSupportFragmentManager();
        // The fragments are added only once here. Later steps just show and hide them, so each
        // step keeps its state. After a recreation the restored ones are taken back instead.
        if (mManager.findFragmentByTag("1") != null) {
            mModifyPhoneThree = (ModifyPswThreeFragment) mManager.findFragmentByTag("1");
            mModifyPhoneFour = (ModifyPswFourFragment) mManager.findFragmentByTag("2");
        } else {
            mManager.beginTransaction()
                    .add(R.id.fl_content, mModifyPhoneThree, "1")
                    .add(R.id.fl_content, mModifyPhoneFour, "2")
                    .commit();
        }
        // Always starts on step 1, even when the fragments were restored after a recreation.
        showFragment(1);
        mHlHead.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override public void onBackClick() {
                if (mCurrIndex == 1) {
                    finish();
                } else {
                    showFragment(mCurrIndex - 1);
                }
            }
        });
    }
    /**
     * Only 1 and 2 change visibility. Any other index still overwrites mCurrIndex and commits an
     * empty transaction.
     */
    public void showFragment(int index) {
        mCurrIndex = index;
        FragmentTransaction ft = mManager.beginTransaction();
        if (index == 1) {
            ft.show(mModifyPhoneThree).hide(mModifyPhoneFour);
        } else if (index == 2) {
            ft.hide(mModifyPhoneThree).show(mModifyPhoneFour);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but in
        // that case the visibility change can be lost on restore.
        ft.commitAllowingStateLoss();
    }
    /**
     * The value goes to the second step's fragment. This call does nothing while that fragment is
     * null, which is the case before initData has run.
     */
    public void deliverNewPswNumber(String newPhoneNumber) {
        if (mModifyPhoneFour != null) {
            mModifyPhoneFour.setNewPsw(newPhoneNumber);
        }
    }

}
