/*
 * Binds the header layout of ModifyLoginPasswordActivity by id, failing if it is absent, and
 * clears the field again in unbind.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;
import cn.seldenor.shilibiaojumaster.R;

public class ModifyLoginPasswordActivity$$ViewBinder<T extends ModifyLoginPasswordActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.hl_head, "field 'mHlHead'");
		target.mHlHead = (HeadLayout) finder.castView(view, R.id.hl_head, "field 'mHlHead'");
	}

	@Override public void unbind(T target) {
		target.mHlHead = null;

	}
}
