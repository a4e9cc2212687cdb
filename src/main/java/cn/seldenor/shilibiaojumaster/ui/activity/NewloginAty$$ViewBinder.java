/*
 * Wires up the login screen's views. bind finds each view by id in the source, casts it, and
 * stores it in the matching field of the target. It also gives four of the views a
 * DebouncingOnClickListener that forwards the click to the target's single onClick(View), which
 * then switches on the view id. bind must run before the target uses these fields, and unbind
 * drops them again.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.apublic.shilibiaojumaster.widget.ClearEditText;
import cn.seldenor.shilibiaojumaster.R;

public class NewloginAty$$ViewBinder<T extends NewloginAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time when the id is missing from the layout. The description
    // string is the text reported in that failure.
    view = finder.findRequiredView(source, R.id.tv_newlogin_remark, "field 'tvNewloginRemark' and method 'onClick'");
    target.tvNewloginRemark = finder.castView(view, R.id.tv_newlogin_remark, "field 'tvNewloginRemark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_quhao, "field 'tvQuhao' and method 'onClick'");
    target.tvQuhao = finder.castView(view, R.id.tv_quhao, "field 'tvQuhao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The phone field is only stored. It has no click listener, because the target reads its text
    // from onClick.
    target.userloginPhone = finder.castView(finder.findRequiredView(source, R.id.userlogin_phone, "field 'userloginPhone'"), R.id.userlogin_phone, "field 'userloginPhone'");
    view = finder.findRequiredView(source, R.id.phonelogin, "field 'phonelogin' and method 'onClick'");
    target.phonelogin = finder.castView(view, R.id.phonelogin, "field 'phonelogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.usertlogin_next, "field 'usertloginNext' and method 'onClick'");
    target.usertloginNext = finder.castView(view, R.id.usertlogin_next, "field 'usertloginNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.tvNewloginRemark = null;
    target.tvQuhao = null;
    target.userloginPhone = null;
    target.phonelogin = null;
    target.usertloginNext = null;
  }
}
