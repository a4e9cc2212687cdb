/*
 * Attaches AboutUsActivity.onClick to two views, the contact-us and platform-description text
 * views, through debouncing listeners, so several taps in quick succession produce one call. Both
 * views are required, so a layout missing either one fails at bind time.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_contract_us, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_platform_description, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * No view fields are held, so there is nothing to clear; the listeners stay on the views.
     */
    @Override public void unbind(T target) {
    }
}
