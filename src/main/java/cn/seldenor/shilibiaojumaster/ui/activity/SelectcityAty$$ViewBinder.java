/*
 * Binds views and clicks for SelectcityAty: bind looks up four required views in source, stores
 * them in the activity's package-private fields, and wires three of them to its onClick through
 * debouncing listeners; unbind sets the same four fields back to null.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;
import cn.seldenor.shilibiaojumaster.R;

public class SelectcityAty$$ViewBinder<T extends cn.seldenor.shilibiaojumaster.ui.activity.SelectcityAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the layout; the text names the field
        // in that error.
        view = finder.findRequiredView(source, R.id.hl_head, "field 'mHlHead'");
        target.mHlHead = finder.castView(view, R.id.hl_head, "field 'mHlHead'");
        view = finder.findRequiredView(source, R.id.authentication_commit, "field 'mAuthenticationCommit' and method 'onClick'");
        target.mAuthenticationCommit = finder.castView(view, R.id.authentication_commit, "field 'mAuthenticationCommit'");
        // The debouncing listener drops clicks that come right after an accepted one, so a fast
        // double tap reaches onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.nitial_accreditation_city, "field 'mNitialAccreditationCity' and method 'onClick'");
        target.mNitialAccreditationCity = finder.castView(view, R.id.nitial_accreditation_city, "field 'mNitialAccreditationCity'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.nitial_accreditation_districtItems, "field 'mNitialAccreditationDistrictItems' and method 'onClick'");
        target.mNitialAccreditationDistrictItems = finder.castView(view, R.id.nitial_accreditation_districtItems, "field 'mNitialAccreditationDistrictItems'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay set on the views.
        target.mHlHead = null;
        target.mAuthenticationCommit = null;
        target.mNitialAccreditationCity = null;
        target.mNitialAccreditationDistrictItems = null;
    }
}
