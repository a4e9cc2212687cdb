/*
 * Binds the four views of the slider-verification screen into NewLogin2Aty fields by id. Only the
 * back icon gets a debouncing click listener, which calls the no-argument target.onClick. unbind
 * sets the same four fields back to null.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

public class NewLogin2Aty$$ViewBinder<T extends NewLogin2Aty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_newlogin2_remark, "field 'tvNewlogin2Remark'");
    target.tvNewlogin2Remark = finder.castView(view, R.id.tv_newlogin2_remark, "field 'tvNewlogin2Remark'");
    // The captcha view and the seek bar are looked up separately, and NewLogin2Aty links them
    // itself, so both ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.swipeCaptchaView, "field 'mSwipeCaptchaView'");
    target.mSwipeCaptchaView = finder.castView(view, R.id.swipeCaptchaView, "field 'mSwipeCaptchaView'");
    view = finder.findRequiredView(source, R.id.dragBar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.dragBar, "field 'mSeekBar'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvNewlogin2Remark = null;
    target.mSwipeCaptchaView = null;
    target.mSeekBar = null;
  }
}
