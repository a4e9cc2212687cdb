/*
 * Butter Knife binder for AuthenticationAty. bind looks up the required hl_head view in the source
 * and stores it in mHlHead, and unbind sets that field back to null.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;
import cn.seldenor.shilibiaojumaster.R;

public class AuthenticationAty$$ViewBinder<T extends cn.seldenor.shilibiaojumaster.ui.activity.AuthenticationAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the given description when hl_head is absent, so the layout must
    // contain that id.
    target.mHlHead = (HeadLayout) finder.castView((View) finder.findRequiredView(source, R.id.hl_head, "field 'mHlHead'"), R.id.hl_head, "field 'mHlHead'");
  }

  @Override
  public void unbind(T target) {
    target.mHlHead = null;
  }
}
