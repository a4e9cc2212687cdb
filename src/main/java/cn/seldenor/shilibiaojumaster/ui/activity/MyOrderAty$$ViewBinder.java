/*
 * Looks up the order list's RecyclerView and its MaterialRefreshLayout by id in the source and
 * casts them into the target activity's fields. Each view is required, so a layout missing either
 * id fails at bind time. unbind sets both fields back to null.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.shilibiaojumaster.R;

public class MyOrderAty$$ViewBinder<T extends MyOrderAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_expressbus, "field 'mRvExpressbus'");
    target.mRvExpressbus = finder.castView(view, R.id.rv_expressbus, "field 'mRvExpressbus'");
    view = finder.findRequiredView(source, R.id.mrl_refresh, "field 'mMrlRefresh'");
    target.mMrlRefresh = finder.castView(view, R.id.mrl_refresh, "field 'mMrlRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.mRvExpressbus = null;
    target.mMrlRefresh = null;
  }
}
