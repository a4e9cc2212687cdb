/*
 * Binds IncomeAndExpensesAty's views. bind looks up the month label, the summary text, the expense
 * and income tabs, the bill list and the refresh layout by id, and stores each one on the
 * activity. It also routes clicks on the month label and both tabs to the activity's onClick, and
 * unbind clears the six fields.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

public class IncomeAndExpensesAty$$ViewBinder<T extends IncomeAndExpensesAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here with this description, which names both the field and the click
    // method it feeds.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap cannot fire two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_record, "field 'mTvRecord'");
    target.mTvRecord = finder.castView(view, R.id.tv_record, "field 'mTvRecord'");
    view = finder.findRequiredView(source, R.id.tv_expand, "field 'mTvExpand' and method 'onClick'");
    target.mTvExpand = finder.castView(view, R.id.tv_expand, "field 'mTvExpand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_income, "field 'mTvIncome' and method 'onClick'");
    target.mTvIncome = finder.castView(view, R.id.tv_income, "field 'mTvIncome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_bill_list, "field 'mRvBillList'");
    target.mRvBillList = finder.castView(view, R.id.rv_bill_list, "field 'mRvBillList'");
    view = finder.findRequiredView(source, R.id.mrl_refresh, "field 'mMrlRefresh'");
    target.mMrlRefresh = finder.castView(view, R.id.mrl_refresh, "field 'mMrlRefresh'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTvDate = null;
    target.mTvRecord = null;
    target.mTvExpand = null;
    target.mTvIncome = null;
    target.mRvBillList = null;
    target.mMrlRefresh = null;
  }
}
