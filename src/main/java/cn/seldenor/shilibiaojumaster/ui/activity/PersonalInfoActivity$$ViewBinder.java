/*
 * Wires PersonalInfoActivity's views for ButterKnife. bind looks up each view by resource id in
 * source, casts it into the matching field of the target, and routes clicks on four views to the
 * target's single onClick. unbind clears the fields again. bind must run before the activity reads
 * any field, which is why the activity calls ButterKnife.bind(this) in onCreate.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each id that has a click handler, because the found view is needed both
    // for the cast and for attaching the listener.
    View view;
    // findRequiredView fails with the given description in its message if the layout lacks this
    // id, so every id looked up here must exist in the layout.
    view = (View) finder.findRequiredView(source, R.id.personal_info_iv_head_img, "field 'mPersonalInfoIvHeadImg' and method 'onClick'");
    target.mPersonalInfoIvHeadImg = (CircleImageView) finder.castView(view, R.id.personal_info_iv_head_img, "field 'mPersonalInfoIvHeadImg'");
    // Clicks go through DebouncingOnClickListener, so rapid repeat taps are dropped. All four
    // handlers forward to the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPersonalInfoTvTel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.personal_info_tv_tel, "field 'mPersonalInfoTvTel'"), R.id.personal_info_tv_tel, "field 'mPersonalInfoTvTel'");
    view = (View) finder.findRequiredView(source, R.id.personal_info_group_tel, "field 'mPersonalInfoGroupTel' and method 'onClick'");
    target.mPersonalInfoGroupTel = (RelativeLayout) finder.castView(view, R.id.personal_info_group_tel, "field 'mPersonalInfoGroupTel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPersonalInfoTvCartType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.personal_info_tv_cart_type, "field 'mPersonalInfoTvCartType'"), R.id.personal_info_tv_cart_type, "field 'mPersonalInfoTvCartType'");
    view = (View) finder.findRequiredView(source, R.id.personal_commit, "field 'mPersonalCommit' and method 'onClick'");
    target.mPersonalCommit = (TextView) finder.castView(view, R.id.personal_commit, "field 'mPersonalCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPersonalInfoTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.personal_info_tv_name, "field 'mPersonalInfoTvName'"), R.id.personal_info_tv_name, "field 'mPersonalInfoTvName'");
    target.mLlFd = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_fd, "field 'mLlFd'"), R.id.ll_fd, "field 'mLlFd'");
    // The QR-code group has only a click handler and no field, so it is looked up but never stored
    // or cleared.
    view = (View) finder.findRequiredView(source, R.id.personal_info_group_qrcode, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind nulls only the fields; the click listeners stay on the views.
    target.mPersonalInfoIvHeadImg = null;
    target.mPersonalInfoTvTel = null;
    target.mPersonalInfoGroupTel = null;
    target.mPersonalInfoTvCartType = null;
    target.mPersonalCommit = null;
    target.mPersonalInfoTvName = null;
    target.mLlFd = null;
  }
}
