/*
 * Butter Knife binder for FeedBackActivity. bind fetches the required advice EditText into
 * mEtAdvice and attaches click listeners to the commit button and to the customer service and
 * telephone rows, each forwarding to the activity's onClick. findRequiredView fails with the given
 * description when an id is missing from the layout. unbind clears only mEtAdvice, so the
 * listeners stay on their views.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

public class FeedBackActivity$$ViewBinder<T extends cn.seldenor.shilibiaojumaster.ui.activity.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mEtAdvice = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_advice, "field 'mEtAdvice'"), R.id.et_advice, "field 'mEtAdvice'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_commit_advice, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap runs onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.ll_feedback_kefu, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.ll_feedback_tel, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mEtAdvice = null;
  }
}
