/*
 * Connects the wallet screen's views to MyWalletAty. bind looks up each view by id in source and
 * casts it into the matching field of target. The clickable views get a debouncing listener that
 * passes the clicked view to target.onClick(View), which branches on the view id. unbind sets the
 * six view fields back to null, so it pairs with an earlier bind.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

public class MyWalletAty$$ViewBinder<T extends MyWalletAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field, and ButterKnife puts it in the error it raises when the id
    // is not found. A layout missing this id therefore fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.account_balance, "field 'mAccountBalance'");
    target.mAccountBalance = finder.castView(view, R.id.account_balance, "field 'mAccountBalance'");
    view = finder.findRequiredView(source, R.id.tv_immediate_withdrawal, "field 'mTvImmediateWithdrawal' and method 'onClick'");
    target.mTvImmediateWithdrawal = finder.castView(view, R.id.tv_immediate_withdrawal, "field 'mTvImmediateWithdrawal'");
    // All five listeners share target.onClick, so the real branching happens by view id inside
    // MyWalletAty. The debouncing base class filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_bill_list, "field 'mRvBillList'");
    target.mRvBillList = finder.castView(view, R.id.rv_bill_list, "field 'mRvBillList'");
    view = finder.findRequiredView(source, R.id.tv_wx_bind, "field 'mTvWxBind' and method 'onClick'");
    target.mTvWxBind = finder.castView(view, R.id.tv_wx_bind, "field 'mTvWxBind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ali_bind, "field 'mTvAliBind' and method 'onClick'");
    target.mTvAliBind = finder.castView(view, R.id.tv_ali_bind, "field 'mTvAliBind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_withdraw, "field 'mLlWithdraw'");
    target.mLlWithdraw = finder.castView(view, R.id.ll_withdraw, "field 'mLlWithdraw'");
    // The back icon and the all-bills text get only a listener and no field, which is why unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_all_bill, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAccountBalance = null;
    target.mTvImmediateWithdrawal = null;
    target.mRvBillList = null;
    target.mTvWxBind = null;
    target.mTvAliBind = null;
    target.mLlWithdraw = null;
  }
}
