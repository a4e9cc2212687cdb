/*
 * Second step of changing the phone number: a swipe captcha solved by dragging a seek bar. The
 * bar's progress moves the captcha, and releasing the bar triggers a match check. A match sends
 * mPhone to the activity with deliverNewPhoneNumber(2, ...) and shows fragment 3; a miss resets
 * both the puzzle and the bar. mPhone is set only in setNewPhoneNumber, so it must be called
 * before the captcha is solved.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseFragment;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.ui.activity.ModifyPhoneActivity;

import com.mcxtzhang.captchalib.SwipeCaptchaView;

public class ModifyPhoneTwoFragment extends BaseFragment<ModifyPhoneTwoFragment,BasePresenter<ModifyPhoneTwoFragment>, ModifyPhoneActivity>{


    SwipeCaptchaView mSwipeCaptchaView;
    SeekBar mDragBar;

    private String mPhone;

    @Override
    protected void initData() {
        super.initData();
        // Both listeners are attached in initData and use the bound fields mSwipeCaptchaView and
        // mDragBar.
        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                Toast.makeText(getActivity(),
                        getString(R.string.congratulations_on_successful_verification),
                        Toast.LENGTH_SHORT).show();
                // Disabling the bar after a match stops further drags from starting another match
                // check.
                mDragBar.setEnabled(false);
                mActivity.deliverNewPhoneNumber(2, mPhone);
                mActivity.showFragment(3);
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                Toast.makeText(getActivity(),
                        getString(R.string.authentication_failed),
                        Toast.LENGTH_SHORT).show();
                // Both resets are needed: the captcha resets its puzzle, and the bar returns to 0
                // so the next drag starts from the beginning.
                swipeCaptchaView.resetCaptcha();
                mDragBar.setProgress(0);
            }
        });
        mDragBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change is passed straight to the captcha as the swipe value,
                // including the change made by setProgress(0) after a failed match.
                mSwipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The max is read from the captcha at the start of each drag, so bar progress and
                // swipe value share one range. For example, if getMaxSwipeValue returns 300,
                // dragging to the end gives progress 300.
                mDragBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The match is checked only when the user releases the bar, not during the drag.
                mSwipeCaptchaView.matchCaptcha();
            }
        });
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


    public void setNewPhoneNumber(String number) {
        mPhone = number;
    }


    @Override
    protected BasePresenter<ModifyPhoneTwoFragment> initPresenter() {
        return null;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modification_phone_two;
    }

}
