/*
 * Connects the third phone-change screen to ModifyPhoneThreeFragment. It binds the remark text,
 * the resend text, the countdown text, the code entry widget and the confirm button by id. Only
 * the resend text and the confirm button get click listeners, and both call the same
 * onClick(View), which branches on the view id. unbind sets all five fields back to null.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.apublic.shilibiaojumaster.utils.PasswordView;
import cn.seldenor.shilibiaojumaster.R;

public class ModifyPhoneThreeFragment$$ViewBinder<T extends ModifyPhoneThreeFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTvVerificationRemarks = finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_verification_remarks, "field 'mTvVerificationRemarks'"),
                R.id.tv_verification_remarks, "field 'mTvVerificationRemarks'");
        // The resend view is kept in a local variable so the same instance can be cast into
        // mTvRegainObtin and then given its listener.
        View regainView = (View) finder.findRequiredView(source, R.id.tv_regain_obtin, "field 'mTvRegainObtin' and method 'onClick'");
        target.mTvRegainObtin = finder.castView(regainView, R.id.tv_regain_obtin, "field 'mTvRegainObtin'");
        regainView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The countdown text has no listener; the fragment's TimeCount only shows, hides and
        // relabels it.
        target.mTvCountDown = finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_count_down, "field 'mTvCountDown'"),
                R.id.tv_count_down, "field 'mTvCountDown'");
        // mPwPsw is the code entry widget; the fragment reads it with getStrPassword when the
        // confirm button is pressed.
        target.mPwPsw = finder.castView(
                (View) finder.findRequiredView(source, R.id.pw_psw, "field 'mPwPsw'"),
                R.id.pw_psw, "field 'mPwPsw'");
        // The confirm button is the second view routed to the shared onClick. The fragment tells
        // it apart from the resend text by its id.
        View nextView = (View) finder.findRequiredView(source, R.id.modefication_next, "field 'mModeficationNext' and method 'onClick'");
        target.mModeficationNext = finder.castView(nextView, R.id.modefication_next, "field 'mModeficationNext'");
        nextView.setOnClickListener(new DebouncingOnClickListener() {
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
