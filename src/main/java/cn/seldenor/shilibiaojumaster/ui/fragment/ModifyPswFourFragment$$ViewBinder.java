/*
 * Binds the four views of ModifyPswFourFragment from its layout to the fragment's fields. Clicks
 * on the visibility toggle and on the next button are routed to the fragment's single onClick,
 * which tells them apart by view id. unbind clears the same four fields, so the fragment stops
 * holding views after its view is gone.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

public class ModifyPswFourFragment$$ViewBinder<T extends ModifyPswFourFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if this id is missing from the inflated layout, so every listed
        // id must exist in it. The quoted string only names the field in that error.
        view = finder.findRequiredView(source, R.id.modefication_pas, "field 'mModeficationPas'");
        target.mModeficationPas = finder.castView(view, R.id.modefication_pas, "field 'mModeficationPas'");
        view = finder.findRequiredView(source, R.id.passwordvisible, "field 'mPasswordvisible' and method 'onClick'");
        target.mPasswordvisible = finder.castView(view, R.id.passwordvisible, "field 'mPasswordvisible'");
        // A DebouncingOnClickListener ignores further clicks until the main thread has posted a
        // reset. A quick double tap therefore runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.usertlogin_next, "field 'mUsertloginNext' and method 'onClick'");
        target.mUsertloginNext = finder.castView(view, R.id.usertlogin_next, "field 'mUsertloginNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_modify_remark, "field 'mTvModifyRemark'");
        target.mTvModifyRemark = finder.castView(view, R.id.tv_modify_remark, "field 'mTvModifyRemark'");
    }

    @Override
    public void unbind(T target) {
        target.mModeficationPas = null;
        target.mPasswordvisible = null;
        target.mUsertloginNext = null;
        target.mTvModifyRemark = null;
    }
}
