/*
 * Finds the views of the third authentication step by id, casts each into its field on the target
 * fragment, and on unbind sets every field back to null. Only the commit button gets a click
 * listener, routed through a debouncing wrapper to the fragment's onClick; the checkbox and the
 * two lists get their listeners from the fragment itself. bind must run on the inflated view
 * before the fragment reads any of these fields.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

public class AuthenticationThreeFragment$$ViewBinder<T extends cn.seldenor.shilibiaojumaster.ui.fragment.AuthenticationThreeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with an error naming the quoted field if the id is absent from the
        // inflated layout, so the layout must contain all eight ids.
        view = finder.findRequiredView(source, R.id.rv_experience, "field 'mRvExperience'");
        target.mRvExperience = finder.castView(view, R.id.rv_experience, "field 'mRvExperience'");
        view = finder.findRequiredView(source, R.id.rv_instrument, "field 'mRvInstrument'");
        target.mRvInstrument = finder.castView(view, R.id.rv_instrument, "field 'mRvInstrument'");
        view = finder.findRequiredView(source, R.id.tv_check, "field 'mTvCheck'");
        target.mTvCheck = finder.castView(view, R.id.tv_check, "field 'mTvCheck'");
        view = finder.findRequiredView(source, R.id.authentication_commit, "field 'mAuthenticationCommit' and method 'onClick'");
        target.mAuthenticationCommit = finder.castView(view, R.id.authentication_commit, "field 'mAuthenticationCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_check, "field 'mIvCheck'");
        target.mIvCheck = finder.castView(view, R.id.iv_check, "field 'mIvCheck'");
        view = finder.findRequiredView(source, R.id.checkbox, "field 'mCheckbox'");
        target.mCheckbox = finder.castView(view, R.id.checkbox, "field 'mCheckbox'");
        view = finder.findRequiredView(source, R.id.iv_step_two, "field 'mIvStepTwo'");
        target.mIvStepTwo = finder.castView(view, R.id.iv_step_two, "field 'mIvStepTwo'");
        view = finder.findRequiredView(source, R.id.tv_face, "field 'mTvFace'");
        target.mTvFace = finder.castView(view, R.id.tv_face, "field 'mTvFace'");
    }

    @Override
    public void unbind(T target) {
        // The fragment must not touch these fields after this call until bind runs again.
        target.mRvExperience = null;
        target.mRvInstrument = null;
        target.mTvCheck = null;
        target.mAuthenticationCommit = null;
        target.mIvCheck = null;
        target.mCheckbox = null;
        target.mIvStepTwo = null;
        target.mTvFace = null;
    }
}
