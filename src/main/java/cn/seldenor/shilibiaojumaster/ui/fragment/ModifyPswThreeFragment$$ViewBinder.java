/*
 * Binds five views of ModifyPswThreeFragment: the remark, the resend link, the countdown text, the
 * code input and the next button. Only the resend link and the next button get a click listener,
 * and both forward to the fragment's onClick. unbind clears all five fields.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

public class ModifyPswThreeFragment$$ViewBinder<T extends ModifyPswThreeFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView fail at bind time with a message naming the quoted
        // field, so the layout and the fields must match.
        view = finder.findRequiredView(source, R.id.tv_verification_remarks, "field 'mTvVerificationRemarks'");
        target.mTvVerificationRemarks = finder.castView(view, R.id.tv_verification_remarks, "field 'mTvVerificationRemarks'");
        view = finder.findRequiredView(source, R.id.tv_regain_obtin, "field 'mTvRegainObtin' and method 'onClick'");
        target.mTvRegainObtin = finder.castView(view, R.id.tv_regain_obtin, "field 'mTvRegainObtin'");
        // Debounced, so tapping resend twice in quick succession sends only one request through
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_count_down, "field 'mTvCountDown'");
        target.mTvCountDown = finder.castView(view, R.id.tv_count_down, "field 'mTvCountDown'");
        view = finder.findRequiredView(source, R.id.pw_psw, "field 'mPwPsw'");
        // castView casts to the declared field type, so the pw_psw view must be a PasswordView.
        target.mPwPsw = finder.castView(view, R.id.pw_psw, "field 'mPwPsw'");
        view = finder.findRequiredView(source, R.id.modefication_next, "field 'mModeficationNext' and method 'onClick'");
        target.mModeficationNext = finder.castView(view, R.id.modefication_next, "field 'mModeficationNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTvVerificationRemarks = null;
        target.mTvRegainObtin = null;
        target.mTvCountDown = null;
        target.mPwPsw = null;
        target.mModeficationNext = null;
    }
}
