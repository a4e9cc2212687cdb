/*
 * Connects the AuthenticationTwoFragment layout to the fragment. bind finds the name text, the
 * remark text and the commit button by id and stores them in the fragment's fields. It also sends
 * commit clicks to onClick. unbind sets the same three fields back to null.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

public class AuthenticationTwoFragment$$ViewBinder<T extends AuthenticationTwoFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mAuthenticationName = finder.castView(
                (View) finder.findRequiredView(source, R.id.authentication_name, "field 'mAuthenticationName'"),
                R.id.authentication_name, "field 'mAuthenticationName'");
        target.mAuthenticationTwoRemark = finder.castView(
                (View) finder.findRequiredView(source, R.id.authentication_two_remark, "field 'mAuthenticationTwoRemark'"),
                R.id.authentication_two_remark, "field 'mAuthenticationTwoRemark'");
        // The commit view is kept in a local variable because it is used twice: once to fill the
        // field and once to attach the click listener.
        View view = (View) finder.findRequiredView(source, R.id.authentication_commit, "field 'mAuthenticationCommit' and method 'onClick'");
        target.mAuthenticationCommit = finder.castView(view, R.id.authentication_commit, "field 'mAuthenticationCommit'");
        // ButterKnife's DebouncingOnClickListener ignores clicks that follow each other too
        // quickly, so a double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mAuthenticationName = null;
        target.mAuthenticationTwoRemark = null;
        target.mAuthenticationCommit = null;
    }
}
