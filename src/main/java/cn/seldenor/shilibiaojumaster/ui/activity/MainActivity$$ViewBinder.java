/*
 * Connects MainActivity's view fields and click handling to its inflated layout through
 * ButterKnife's ViewBinder interface. bind looks up each id in source, casts the view into the
 * matching field of the target and, for clickable ids, installs a listener whose doClick passes
 * the view to target.onClick, where the view id selects the action. unbind clears the same fields
 * afterwards. Every lookup is required, so a layout that lacks one of these ids makes bind fail,
 * using the quoted text to name the field or method involved.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

/**
 * The type bound T is MainActivity or a subclass, so the binder can write MainActivity's
 * package-private view fields directly; it keeps no state of its own between bind and unbind.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the steps in a fixed sequence of find, then cast into the field, then attach a listener
   * if needed. A single local view is reused, so each listener is attached to the view found just
   * before it. source is whatever the finder searches, such as the activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the onClick method, because this id feeds a field
    // and also needs a click listener.
    view = finder.findRequiredView(source, R.id.title_bar_left_menu, "field 'mTitleBarLeftMenu' and method 'onClick'");
    target.mTitleBarLeftMenu = finder.castView(view, R.id.title_bar_left_menu, "field 'mTitleBarLeftMenu'");
    // DebouncingOnClickListener filters quick repeated clicks before calling doClick. All of these
    // listeners forward to the same target.onClick, so MainActivity must tell the views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain field binding with no listener, so taps on the title are not handled here.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.title_bar_right_menu, "field 'mTitleBarRightMenu' and method 'onClick'");
    target.mTitleBarRightMenu = finder.castView(view, R.id.title_bar_right_menu, "field 'mTitleBarRightMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_unread_msg_count, "field 'mTvUnreadMsgCount'");
    target.mTvUnreadMsgCount = finder.castView(view, R.id.tv_unread_msg_count, "field 'mTvUnreadMsgCount'");
    // mContainer is the frame that MainActivity.initFragment adds the three tab fragments into.
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.tv_begin_work, "field 'mTvBeginWork' and method 'onClick'");
    target.mTvBeginWork = finder.castView(view, R.id.tv_begin_work, "field 'mTvBeginWork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tv_rename, "field 'mTvRename'");
    target.mTvRename = finder.castView(view, R.id.tv_rename, "field 'mTvRename'");
    view = finder.findRequiredView(source, R.id.left_automatic_order, "field 'mLeftAutomaticOrder'");
    target.mLeftAutomaticOrder = finder.castView(view, R.id.left_automatic_order, "field 'mLeftAutomaticOrder'");
    view = finder.findRequiredView(source, R.id.left_pattern, "field 'mLeftPattern' and method 'onClick'");
    target.mLeftPattern = finder.castView(view, R.id.left_pattern, "field 'mLeftPattern'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_order, "field 'mLeftOrder' and method 'onClick'");
    target.mLeftOrder = finder.castView(view, R.id.left_order, "field 'mLeftOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_wallet, "field 'mLeftWallet' and method 'onClick'");
    target.mLeftWallet = finder.castView(view, R.id.left_wallet, "field 'mLeftWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_customer_seivice, "field 'mLeftCustomerSeivice' and method 'onClick'");
    target.mLeftCustomerSeivice = finder.castView(view, R.id.left_customer_seivice, "field 'mLeftCustomerSeivice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_setting, "field 'mLeftSetting' and method 'onClick'");
    target.mLeftSetting = finder.castView(view, R.id.left_setting, "field 'mLeftSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_recommend, "field 'mLeftRecommend' and method 'onClick'");
    target.mLeftRecommend = finder.castView(view, R.id.left_recommend, "field 'mLeftRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_recruitment, "field 'mLeftRecruitment' and method 'onClick'");
    target.mLeftRecruitment = finder.castView(view, R.id.left_recruitment, "field 'mLeftRecruitment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_aboutus, "field 'mLeftAboutus' and method 'onClick'");
    target.mLeftAboutus = finder.castView(view, R.id.left_aboutus, "field 'mLeftAboutus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mLeft is the drawer's panel and mActivityMain the DrawerLayout that MainActivity opens and
    // locks.
    view = finder.findRequiredView(source, R.id.left, "field 'mLeft'");
    target.mLeft = finder.castView(view, R.id.left, "field 'mLeft'");
    view = finder.findRequiredView(source, R.id.activity_main, "field 'mActivityMain'");
    target.mActivityMain = finder.castView(view, R.id.activity_main, "field 'mActivityMain'");
    view = finder.findRequiredView(source, R.id.xtablayout, "field 'mXtablayout'");
    target.mXtablayout = finder.castView(view, R.id.xtablayout, "field 'mXtablayout'");
    // The order mode switch icon; its clicks reach onClick, which asks the presenter to toggle the
    // mode.
    view = finder.findRequiredView(source, R.id.iv_order_mode, "field 'mIvOrderMode' and method 'onClick'");
    target.mIvOrderMode = finder.castView(view, R.id.iv_order_mode, "field 'mIvOrderMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_new_task and rl_head get only a click listener and no field, so MainActivity holds no
    // reference to them. They still must exist in the layout, or bind fails.
    view = finder.findRequiredView(source, R.id.tv_new_task, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_head, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the 21 fields bound above. The listeners stay on the views, so they still call
   * the target if a view outlives the unbind.
   */
  @Override public void unbind(T target) {
    target.mTitleBarLeftMenu = null;
    target.mTvTitle = null;
    target.mTitleBarRightMenu = null;
    target.mTvUnreadMsgCount = null;
    target.mContainer = null;
    target.mTvBeginWork = null;
    target.mIvAvatar = null;
    target.mTvRename = null;
    target.mLeftAutomaticOrder = null;
    target.mLeftPattern = null;
    target.mLeftOrder = null;
    target.mLeftWallet = null;
    target.mLeftCustomerSeivice = null;
    target.mLeftSetting = null;
    target.mLeftRecommend = null;
    target.mLeftRecruitment = null;
    target.mLeftAboutus = null;
    target.mLeft = null;
    target.mActivityMain = null;
    target.mXtablayout = null;
    target.mIvOrderMode = null;
  }
}
