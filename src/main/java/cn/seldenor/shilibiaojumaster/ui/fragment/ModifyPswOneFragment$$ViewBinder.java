/*
 * Binds the password input, the visibility toggle, the forgot-password link and the next button of
 * ModifyPswOneFragment. The last three are wired to the fragment's single onClick, which tells
 * them apart by view id. unbind nulls the same four fields.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

public class ModifyPswOneFragment$$ViewBinder<T extends ModifyPswOneFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView call fails with an error naming the quoted field if the id is
        // absent from the inflated layout. The layout and the field list must therefore match.
        view = finder.findRequiredView(source, R.id.modefication_pas, "field 'mModeficationPas'");
        target.mModeficationPas = finder.castView(view, R.id.modefication_pas, "field 'mModeficationPas'");
        view = finder.findRequiredView(source, R.id.passwordvisible, "field 'mPasswordvisible' and method 'onClick'");
        target.mPasswordvisible = finder.castView(view, R.id.passwordvisible, "field 'mPasswordvisible'");
        // The debounced listener ignores clicks until the main thread posts a reset. One quick
        // double tap therefore flips the toggle only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_modefy_btn, "field 'mTvModefyBtn' and method 'onClick'");
        target.mTvModefyBtn = finder.castView(view, R.id.tv_modefy_btn, "field 'mTvModefyBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.modefy_psw_next, "field 'mModefyPswNext' and method 'onClick'");
        target.mModefyPswNext = finder.castView(view, R.id.modefy_psw_next, "field 'mModefyPswNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields after the view is destroyed stops the fragment from holding on to the
        // old view hierarchy.
        target.mModeficationPas = null;
        target.mPasswordvisible = null;
        target.mTvModefyBtn = null;
        target.mModefyPswNext = null;
    }
}
