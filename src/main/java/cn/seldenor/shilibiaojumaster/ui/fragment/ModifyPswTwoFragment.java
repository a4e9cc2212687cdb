/*
 * Second page: a slide captcha. Dragging the SeekBar moves the captcha piece, and releasing it
 * asks the captcha to check the position. A match disables the bar and asks the activity for page
 * 3. A miss resets both the captcha and the bar to zero so the user can try again. No presenter is
 * used, so initPresenter returns null.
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
import cn.seldenor.shilibiaojumaster.ui.activity.ModifyLoginPasswordActivity;

import com.mcxtzhang.captchalib.SwipeCaptchaView;

/**
 * 更改登录密码第二个页面
 *
 */
public class ModifyPswTwoFragment extends BaseFragment<ModifyPswTwoFragment, BasePresenter<ModifyPswTwoFragment>, ModifyLoginPasswordActivity> {
    SwipeCaptchaView mSwipeCaptchaView;
    SeekBar mDragBar;


    @Override
    protected BasePresenter<ModifyPswTwoFragment> initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                Toast.makeText(getActivity(), getString(R.string.congratulations_on_successful_verification), Toast.LENGTH_SHORT).show();
                // Disabling the bar stops a further drag from running matchCaptcha again after
                // success.
                mDragBar.setEnabled(false);
                mActivity.showFragment(3);
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                Toast.makeText(getActivity(), getString(R.string.authentication_failed), Toast.LENGTH_SHORT).show();
                swipeCaptchaView.resetCaptcha();
                // Progress 0 puts the bar back at the start, in line with the reset captcha.
                mDragBar.setProgress(0);
            }
        });
        // Only releasing the bar triggers a match check; moving it just updates the swipe value.
        mDragBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //验证是否成功
                mSwipeCaptchaView.matchCaptcha();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The bar's maximum is set from the captcha's swipe range at each touch start.
                // Progress then maps directly onto swipe values, for example progress 120 of a
                // maximum of 300.
                mDragBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSwipeCaptchaView.setCurrentSwipeValue(progress);
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modification_phone_two;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
