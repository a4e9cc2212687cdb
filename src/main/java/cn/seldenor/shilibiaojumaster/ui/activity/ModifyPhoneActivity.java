/*
 * Runs a three-step phone-number change inside one activity. All three step fragments are added to
 * fl_content, and showFragment makes exactly one of them visible while recording the step number.
 * The header's back button walks back one step, or closes the activity from step 1.
 * deliverNewPhoneNumber forwards a number from one step to the next.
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
import cn.seldenor.shilibiaojumaster.ui.fragment.ModifyPhoneOneFragment;
import cn.seldenor.shilibiaojumaster.ui.fragment.ModifyPhoneThreeFragment;
import cn.seldenor.shilibiaojumaster.ui.fragment.ModifyPhoneTwoFragment;

public class ModifyPhoneActivity extends BaseActivity {


    HeadLayout mHlHead;

    private FragmentManager mManager;
    private ModifyPhoneOneFragment mModifyPhoneOne;
    private ModifyPhoneTwoFragment mModifyPhoneTwo;
    private ModifyPhoneThreeFragment mModifyPhoneThree;

    /**
     * Visible step, 1 to 3. The back listener uses it, so from step 3 back goes to 2, then to 1,
     * then finishes.
     */
    private int mCurrIndex;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    @Override protected int getLayoutResId() {
        return R.layout.activity_modify_phone;
    }

    @Override protected BasePresenter initPresenter() {
        return null;
    }

    @Override protected void initData() {
        super.initData();
        mModifyPhoneOne = new ModifyPhoneOneFragment();
        mModifyPhoneTwo = new ModifyPhoneTwoFragment();
        mModifyPhoneThree = new ModifyPhoneThreeFragment();
        mManager = getSupportFragmentManager();
        // The fragments are added only once, so each step keeps what was entered when the user
        // moves back and forth. After a recreation the restored ones are taken back instead.
        if (mManager.findFragmentByTag("1") != null) {
            mModifyPhoneOne = (ModifyPhoneOneFragment) mManager.findFragmentByTag("1");
            mModifyPhoneTwo = (ModifyPhoneTwoFragment) mManager.findFragmentByTag("2");
            mModifyPhoneThree = (ModifyPhoneThreeFragment) mManager.findFragmentByTag("3");
        } else {
            mManager.beginTransaction()
                    .add(R.id.fl_content, mModifyPhoneOne, "1")
                    .add(R.id.fl_content, mModifyPhoneTwo, "2")
                    .add(R.id.fl_content, mModifyPhoneThree, "3")
                    .commit();
        }
        // Always opens on step 1, even when restored fragments were found.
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
     * An index outside 1 to 3 changes no visibility, but it is still stored in mCurrIndex and the
     * empty transaction is committed.
     */
    public void showFragment(int index) {
        mCurrIndex = index;
        FragmentTransaction ft = mManager.beginTransaction();
        if (index == 1) {
            ft.show(mModifyPhoneOne).hide(mModifyPhoneTwo).hide(mModifyPhoneThree);
        } else if (index == 2) {
            ft.hide(mModifyPhoneOne).show(mModifyPhoneTwo).hide(mModifyPhoneThree);
        } else if (index == 3) {
            ft.hide(mModifyPhoneOne).hide(mModifyPhoneTwo).show(mModifyPhoneThree);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitAllowingStateLoss avoids an exception after the state has been saved, at the cost
        // that the change may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * index names the step that is sending the number. For example, deliverNewPhoneNumber(1, n)
     * sets n on the second fragment, and deliverNewPhoneNumber(2, n) sets it on the third. Any
     * other index is ignored, as is a target fragment that is still null.
     */
    public void deliverNewPhoneNumber(int index, String newPhoneNumber) {
        if (index == 1) {
            if (mModifyPhoneTwo != null) {
                mModifyPhoneTwo.setNewPhoneNumber(newPhoneNumber);
            }
        } else if (index == 2) {
            if (mModifyPhoneThree != null) {
                mModifyPhoneThree.setNewPhoneNumber(newPhoneNumber);
            }
        }
    }
}
