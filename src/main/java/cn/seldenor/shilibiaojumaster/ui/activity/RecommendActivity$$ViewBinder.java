/*
 * Binds RecommendActivity's remarks and commit views by id and routes commit clicks to the
 * activity's onClick; unbind clears both fields.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

public class RecommendActivity$$ViewBinder<T extends RecommendActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTvRecmmendRemarks = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_recmmend_remarks, "field 'mTvRecmmendRemarks'"), R.id.tv_recmmend_remarks, "field 'mTvRecmmendRemarks'");
        // The commit view is looked up once and used for both the field and the click listener,
        // and the debouncing listener drops rapid repeat clicks.
        View view = (View) finder.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onClick'");
        target.mTvCommit = (TextView) finder.castView(view, R.id.tv_commit, "field 'mTvCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTvRecmmendRemarks = null;
        target.mTvCommit = null;
    }
}
