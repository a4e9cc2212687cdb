/*
 * Fills the route screen's header, tab layout and fragment container fields from the source by id,
 * casting each view to its field's type. All three views are required, so a layout lacking one of
 * these ids fails at bind time. unbind sets the same three fields back to null.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.shilibiaojumaster.R;

public class MyRouteAty$$ViewBinder<T extends MyRouteAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hl_head, "field 'hlHead'");
    target.hlHead = finder.castView(view, R.id.hl_head, "field 'hlHead'");
    view = finder.findRequiredView(source, R.id.xtablayout, "field 'mXtablayout'");
    target.mXtablayout = finder.castView(view, R.id.xtablayout, "field 'mXtablayout'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  @Override
  public void unbind(T target) {
    target.hlHead = null;
    target.mXtablayout = null;
    target.container = null;
  }
}
