/*
 * Binds WithdrawAty's views from its layout into the activity's fields and routes their clicks to
 * its onClick. bind looks up each required view by id and casts it to its field's type. For the
 * bank card label, the fill-all label and the submit button, it also attaches a debouncing click
 * listener. unbind clears the same five fields.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

public class WithdrawAty$$ViewBinder<T extends WithdrawAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description text only feeds the error ButterKnife raises when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.bankcardName, "field 'mBankcardName' and method 'onClick'");
    target.mBankcardName = finder.castView(view, R.id.bankcardName, "field 'mBankcardName'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtMoney = finder.castView(finder.findRequiredView(source, R.id.et_money, "field 'mEtMoney'"), R.id.et_money, "field 'mEtMoney'");
    target.mWithdrawalRecord = finder.castView(finder.findRequiredView(source, R.id.withdrawal_record, "field 'mWithdrawalRecord'"), R.id.withdrawal_record, "field 'mWithdrawalRecord'");
    view = finder.findRequiredView(source, R.id.rule_description, "field 'mRuleDescription' and method 'onClick'");
    target.mRuleDescription = finder.castView(view, R.id.rule_description, "field 'mRuleDescription'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.immediate_withdrawal, "field 'mImmediateWithdrawal' and method 'onClick'");
    target.mImmediateWithdrawal = finder.castView(view, R.id.immediate_withdrawal, "field 'mImmediateWithdrawal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mBankcardName = null;
    target.mEtMoney = null;
    target.mWithdrawalRecord = null;
    target.mRuleDescription = null;
    target.mImmediateWithdrawal = null;
  }
}
