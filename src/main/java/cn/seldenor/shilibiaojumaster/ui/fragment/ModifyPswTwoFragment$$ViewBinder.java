/*
 * Finds the swipe captcha view and the drag bar in ModifyPswTwoFragment's layout and assigns them
 * to its fields, attaching no click listeners. unbind sets both fields back to null.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.shilibiaojumaster.R;

public class ModifyPswTwoFragment$$ViewBinder<T extends ModifyPswTwoFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fails with an error naming the field if the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.swipeCaptchaView, "field 'mSwipeCaptchaView'");
        target.mSwipeCaptchaView = finder.castView(view, R.id.swipeCaptchaView, "field 'mSwipeCaptchaView'");
        view = finder.findRequiredView(source, R.id.dragBar, "field 'mDragBar'");
        target.mDragBar = finder.castView(view, R.id.dragBar, "field 'mDragBar'");
    }

    @Override
    public void unbind(T target) {
        target.mSwipeCaptchaView = null;
        target.mDragBar = null;
    }
}
