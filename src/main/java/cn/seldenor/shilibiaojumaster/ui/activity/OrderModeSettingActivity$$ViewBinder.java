/*
 * Wires the activity's layout to its view fields and click handler. bind looks up ten views by id
 * and stores each in a field on the target. Seven of them also get a listener that forwards to the
 * target's onClick, which then switches on the view id. unbind nulls the same ten fields, so the
 * views are usable on the target only between the two calls.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

/**
 * The bound type may be the activity or any subclass of it. Every field written here must stay
 * non-private on that class, or the direct assignments below would not compile.
 */
public class OrderModeSettingActivity$$ViewBinder<T extends OrderModeSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each lookup that also needs a listener; the listener is attached to this same
        // view right after the field is set.
        View view;
        // findRequiredView fails the whole bind if the id is absent from the inflated layout. The
        // quoted description only names the field and the method in that error message.
        view = finder.findRequiredView(source, R.id.tv_mode_current_time, "field 'mTvModeCurrentTime' and method 'onClick'");
        target.mTvModeCurrentTime = finder.castView(view, R.id.tv_mode_current_time, "field 'mTvModeCurrentTime'");
        // The debouncing listener drops a click that arrives while an earlier debounced click is
        // still pending, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_mode_subscribe, "field 'mTvModeSubscribe' and method 'onClick'");
        target.mTvModeSubscribe = finder.castView(view, R.id.tv_mode_subscribe, "field 'mTvModeSubscribe'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_mode_complete, "field 'mTvModeComplete' and method 'onClick'");
        target.mTvModeComplete = finder.castView(view, R.id.tv_mode_complete, "field 'mTvModeComplete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_input_limit, "field 'mTvInputLimit' and method 'onClick'");
        target.mTvInputLimit = finder.castView(view, R.id.tv_input_limit, "field 'mTvInputLimit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The list and the two row containers are only assigned and get no listener. castView
        // casts to the field's declared type and fails if the layout holds a different view class
        // under that id.
        target.mRvMode = finder.castView((View) finder.findRequiredView(source, R.id.rv_mode, "field 'mRvMode'"), R.id.rv_mode, "field 'mRvMode'");
        view = finder.findRequiredView(source, R.id.tv_subscribe_start, "field 'mTvSubscribeStart' and method 'onClick'");
        target.mTvSubscribeStart = finder.castView(view, R.id.tv_subscribe_start, "field 'mTvSubscribeStart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_subscribe_end, "field 'mTvSubscribeEnd' and method 'onClick'");
        target.mTvSubscribeEnd = finder.castView(view, R.id.tv_subscribe_end, "field 'mTvSubscribeEnd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onClick'");
        target.mTvCommit = finder.castView(view, R.id.tv_commit, "field 'mTvCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLlCurrentTime = finder.castView((View) finder.findRequiredView(source, R.id.ll_current_time, "field 'mLlCurrentTime'"), R.id.ll_current_time, "field 'mLlCurrentTime'");
        target.mLlSubscribe = finder.castView((View) finder.findRequiredView(source, R.id.ll_subscribe, "field 'mLlSubscribe'"), R.id.ll_subscribe, "field 'mLlSubscribe'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is cleared here. Code on the target that runs after unbind and
        // touches these fields will find null.
        target.mTvModeCurrentTime = null;
        target.mTvModeSubscribe = null;
        target.mTvModeComplete = null;
        target.mTvInputLimit = null;
        target.mRvMode = null;
        target.mTvSubscribeStart = null;
        target.mTvSubscribeEnd = null;
        target.mTvCommit = null;
        target.mLlCurrentTime = null;
        target.mLlSubscribe = null;
    }
}
