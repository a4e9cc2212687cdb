/*
 * Binds the second phone-change screen's swipe captcha view and its drag seek bar into
 * ModifyPhoneTwoFragment by id. No click listeners are set here, and unbind sets both fields to
 * null.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.view.View;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import cn.seldenor.shilibiaojumaster.R;

import com.mcxtzhang.captchalib.SwipeCaptchaView;

public class ModifyPhoneTwoFragment$$ViewBinder<T extends ModifyPhoneTwoFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mSwipeCaptchaView = (SwipeCaptchaView) finder.castView(
                (View) finder.findRequiredView(source, R.id.swipeCaptchaView, "field 'mSwipeCaptchaView'"),
                R.id.swipeCaptchaView, "field 'mSwipeCaptchaView'");
        // The seek bar is only stored. The fragment attaches its own listener to drive the
        // captcha.
        target.mDragBar = (SeekBar) finder.castView(
                (View) finder.findRequiredView(source, R.id.dragBar, "field 'mDragBar'"),
                R.id.dragBar, "field 'mDragBar'");
    }

    @Override
    public void unbind(T target) {
        target.mSwipeCaptchaView = null;
        target.mDragBar = null;
    }
}
