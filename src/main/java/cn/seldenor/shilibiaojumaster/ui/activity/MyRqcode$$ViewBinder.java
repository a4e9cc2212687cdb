/*
 * Finds the avatar image, phone text, grade text and QR image views by id in the source, and
 * stores each one, cast, in the target's fields. Every lookup is required, so binding fails when
 * the layout lacks any of the four ids. unbind nulls the same four fields so the target no longer
 * references those views.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.shilibiaojumaster.R;

public class MyRqcode$$ViewBinder<T extends MyRqcode> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_rename, "field 'tvRename'");
    target.tvRename = finder.castView(view, R.id.tv_rename, "field 'tvRename'");
    view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'ivQrcode'");
    target.ivQrcode = finder.castView(view, R.id.iv_qrcode, "field 'ivQrcode'");
  }

  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.tvPhone = null;
    target.tvRename = null;
    target.ivQrcode = null;
  }
}
