/*
 * Connects FontSizeActivity to its layout. bind looks up the header, the three sample text views
 * and the size slider by id, and stores each one on the activity cast to the field's type. unbind
 * clears the same five fields.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.shilibiaojumaster.R;

public class FontSizeActivity$$ViewBinder<T extends FontSizeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent from source, so every
   * one of these views must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hl_head, "field 'mHlHead'");
    target.mHlHead = finder.castView(view, R.id.hl_head, "field 'mHlHead'");
    view = finder.findRequiredView(source, R.id.tv_font_size1, "field 'mTvFontSize1'");
    target.mTvFontSize1 = finder.castView(view, R.id.tv_font_size1, "field 'mTvFontSize1'");
    view = finder.findRequiredView(source, R.id.tv_font_size2, "field 'mTvFontSize2'");
    target.mTvFontSize2 = finder.castView(view, R.id.tv_font_size2, "field 'mTvFontSize2'");
    view = finder.findRequiredView(source, R.id.tv_font_size3, "field 'mTvFontSize3'");
    target.mTvFontSize3 = finder.castView(view, R.id.tv_font_size3, "field 'mTvFontSize3'");
    view = finder.findRequiredView(source, R.id.fsv_font_size, "field 'mFsvFontSize'");
    target.mFsvFontSize = finder.castView(view, R.id.fsv_font_size, "field 'mFsvFontSize'");
  }

  @Override public void unbind(T target) {
    target.mHlHead = null;
    target.mTvFontSize1 = null;
    target.mTvFontSize2 = null;
    target.mTvFontSize3 = null;
    target.mFsvFontSize = null;
  }
}
