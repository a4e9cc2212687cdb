/*
 * Binds SettingActivity's settings rows and labels to its fields and routes their clicks to one
 * handler. bind runs through a fixed list of view ids. For each id it looks the view up in source,
 * casts it to the field's type, stores it on the target, and usually attaches a click listener
 * that calls target.onClick. unbind clears the same fields afterwards. Because every listener
 * forwards to a single onClick, the target must tell rows apart by view id.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

/**
 * The bound parameter lets this binder fill a SettingActivity or any subclass of it, since only
 * package-visible fields and onClick are touched.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Must run after the target's layout is in place, because every lookup here is required and
     * fails when its id is missing from source.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup, so each listener must be attached before view is
        // reassigned to the next id.
        View view;
        // The description string is used only to name the field and method in the error raised
        // when this id is not found.
        view = (View) finder.findRequiredView(source, R.id.setting_group_reset_password, "field 'mSettingGroupResetPassword' and method 'onClick'");
        // castView checks the found view against RelativeLayout, and its shorter description names
        // only the field in the error raised on a type mismatch.
        target.mSettingGroupResetPassword = (RelativeLayout) finder.castView(view, R.id.setting_group_reset_password, "field 'mSettingGroupResetPassword'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a double tap does not open the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_group_textsize, "field 'mSettingGroupTextsize' and method 'onClick'");
        target.mSettingGroupTextsize = (RelativeLayout) finder.castView(view, R.id.setting_group_textsize, "field 'mSettingGroupTextsize'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_group_send, "field 'mSettingGroupSend' and method 'onClick'");
        target.mSettingGroupSend = (RelativeLayout) finder.castView(view, R.id.setting_group_send, "field 'mSettingGroupSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_group_connection, "field 'mSettingGroupConnection' and method 'onClick'");
        target.mSettingGroupConnection = (RelativeLayout) finder.castView(view, R.id.setting_group_connection, "field 'mSettingGroupConnection'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_group_regulations, "field 'mSettingGroupRegulations' and method 'onClick'");
        target.mSettingGroupRegulations = (RelativeLayout) finder.castView(view, R.id.setting_group_regulations, "field 'mSettingGroupRegulations'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The version label is looked up and cast but gets no listener, so it is display-only.
        view = (View) finder.findRequiredView(source, R.id.tv_version_name, "field 'mTvVersionName'");
        target.mTvVersionName = (TextView) finder.castView(view, R.id.tv_version_name, "field 'mTvVersionName'");
        view = (View) finder.findRequiredView(source, R.id.setting_group_agreement, "field 'mSettingGroupAgreement' and method 'onClick'");
        target.mSettingGroupAgreement = (RelativeLayout) finder.castView(view, R.id.setting_group_agreement, "field 'mSettingGroupAgreement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_group_about, "field 'mSettingGroupAbout' and method 'onClick'");
        target.mSettingGroupAbout = (RelativeLayout) finder.castView(view, R.id.setting_group_about, "field 'mSettingGroupAbout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_order_popup, "field 'mSettingOrderPopup' and method 'onClick'");
        target.mSettingOrderPopup = (RelativeLayout) finder.castView(view, R.id.setting_order_popup, "field 'mSettingOrderPopup'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_group_exit, "field 'mSettingGroupExit' and method 'onClick'");
        // The exit row is cast to TextView, not RelativeLayout, so its layout element must be a
        // TextView or castView fails.
        target.mSettingGroupExit = (TextView) finder.castView(view, R.id.setting_group_exit, "field 'mSettingGroupExit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The user row only gets a click listener; no field keeps it, so unbind has nothing to
        // clear for it.
        view = (View) finder.findRequiredView(source, R.id.setting_group_user, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls the ten fields set in bind so the activity no longer holds its views; the click
     * listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.mSettingGroupResetPassword = null;
        target.mSettingGroupTextsize = null;
        target.mSettingGroupSend = null;
        target.mSettingGroupConnection = null;
        target.mSettingGroupRegulations = null;
        target.mTvVersionName = null;
        target.mSettingGroupAgreement = null;
        target.mSettingGroupAbout = null;
        target.mSettingOrderPopup = null;
        target.mSettingGroupExit = null;
    }
}
