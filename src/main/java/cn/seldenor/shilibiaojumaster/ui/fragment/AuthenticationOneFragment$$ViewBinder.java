/*
 * Finds each view the authentication step-one fragment needs in the inflated layout, casts it into
 * the matching field on the target, and wires the ID-card image and the commit button to the
 * fragment's onClick. bind must run on the inflated view before any field is used. unbind sets
 * every field back to null so the fragment keeps no reference to a view hierarchy that has been
 * torn down.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

public class AuthenticationOneFragment$$ViewBinder<T extends cn.seldenor.shilibiaojumaster.ui.fragment.AuthenticationOneFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field and method if the layout
        // lacks this id, so every id bound here must exist in the fragment's layout; castView then
        // converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.authentication_identity_card_zm, "field 'mAuthenticationIdentityCardZm' and method 'onClick'");
        target.mAuthenticationIdentityCardZm = finder.castView(view, R.id.authentication_identity_card_zm, "field 'mAuthenticationIdentityCardZm'");
        // Only this view and the commit button get a listener, and both call the same
        // target.onClick, which tells them apart by view id; the debouncing wrapper drops a repeat
        // click that arrives before the first one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.authentication_commit, "field 'mAuthenticationCommit' and method 'onClick'");
        target.mAuthenticationCommit = finder.castView(view, R.id.authentication_commit, "field 'mAuthenticationCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.driver_auth_relaname, "field 'mDriverAuthRelaname'");
        target.mDriverAuthRelaname = finder.castView(view, R.id.driver_auth_relaname, "field 'mDriverAuthRelaname'");
        view = finder.findRequiredView(source, R.id.driver_auth_idcard, "field 'mDriverAuthIdcard'");
        target.mDriverAuthIdcard = finder.castView(view, R.id.driver_auth_idcard, "field 'mDriverAuthIdcard'");
        view = finder.findRequiredView(source, R.id.rl_identity_information, "field 'mRlIdentityInformation'");
        target.mRlIdentityInformation = finder.castView(view, R.id.rl_identity_information, "field 'mRlIdentityInformation'");
        view = finder.findRequiredView(source, R.id.tv_face, "field 'mTvFace'");
        target.mTvFace = finder.castView(view, R.id.tv_face, "field 'mTvFace'");
        view = finder.findRequiredView(source, R.id.iv_step_two, "field 'mIvStepTwo'");
        target.mIvStepTwo = finder.castView(view, R.id.iv_step_two, "field 'mIvStepTwo'");
    }

    @Override
    public void unbind(T target) {
        // The fragment must not touch these fields after this call until bind runs again.
        target.mAuthenticationIdentityCardZm = null;
        target.mAuthenticationCommit = null;
        target.mDriverAuthRelaname = null;
        target.mDriverAuthIdcard = null;
        target.mRlIdentityInformation = null;
        target.mTvFace = null;
        target.mIvStepTwo = null;
    }
}
