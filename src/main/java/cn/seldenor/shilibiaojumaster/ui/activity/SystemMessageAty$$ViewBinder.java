/*
 * ButterKnife binder for SystemMessageAty: it finds the header, the message RecyclerView and the
 * refresh layout by ID, and a missing view fails the required-view lookup. Each view is cast to
 * its field's type. unbind clears all three fields.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;
import cn.seldenor.shilibiaojumaster.R;

import com.cjj.MaterialRefreshLayout;

public class SystemMessageAty$$ViewBinder<T extends SystemMessageAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in ButterKnife's error message when the lookup or cast
    // fails.
    view = finder.findRequiredView(source, R.id.hl_head, "field 'mHlHead'");
    target.mHlHead = (HeadLayout) finder.castView(view, R.id.hl_head, "field 'mHlHead'");
    view = finder.findRequiredView(source, R.id.rv_expressbus, "field 'mRvExpressbus'");
    target.mRvExpressbus = (RecyclerView) finder.castView(view, R.id.rv_expressbus, "field 'mRvExpressbus'");
    view = finder.findRequiredView(source, R.id.mrl_refresh, "field 'mMrlRefresh'");
    target.mMrlRefresh = (MaterialRefreshLayout) finder.castView(view, R.id.mrl_refresh, "field 'mMrlRefresh'");
  }

  @Override public void unbind(T target) {
    target.mHlHead = null;
    target.mRvExpressbus = null;
    target.mMrlRefresh = null;
  }
}
