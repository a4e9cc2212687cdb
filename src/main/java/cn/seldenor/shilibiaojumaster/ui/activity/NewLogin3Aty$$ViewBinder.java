/*
 * Connects NewLogin3Aty's view fields to the views in its layout and routes taps to its onClick
 * method. bind looks up each id with findRequiredView and casts it into the matching target field.
 * On the back button, the resend-code text and the submit button it also sets a
 * DebouncingOnClickListener that passes the tapped view to target.onClick. unbind nulls the same
 * six fields, so the activity must not use them after that.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.apublic.shilibiaojumaster.utils.PasswordView;
import cn.seldenor.shilibiaojumaster.R;

public class NewLogin3Aty$$ViewBinder<T extends cn.seldenor.shilibiaojumaster.ui.activity.NewLogin3Aty> implements ButterKnife.ViewBinder<T> {
    /**
     * Reached from ButterKnife.bind(this) in the activity's onCreate. A missing id makes
     * findRequiredView throw, with the quoted field description in the message. The single view
     * variable is reused only for the clickable views, which need it both for the cast and for
     * setOnClickListener.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      // The debouncing listener ignores a second tap that arrives before the first has been
      // handled, so a quick double tap sends one request rather than two.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      target.tvNewlogin3Remark = finder.castView(finder.findRequiredView(source, R.id.tv_newlogin3_remark, "field 'tvNewlogin3Remark'"), R.id.tv_newlogin3_remark, "field 'tvNewlogin3Remark'");
      view = finder.findRequiredView(source, R.id.tv_regain_obtin, "field 'tvRegainObtin' and method 'onClick'");
      target.tvRegainObtin = finder.castView(view, R.id.tv_regain_obtin, "field 'tvRegainObtin'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      target.tvCountDown = finder.castView(finder.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown'"), R.id.tv_count_down, "field 'tvCountDown'");
      view = finder.findRequiredView(source, R.id.usertlogin_commit, "field 'usertloginCommit' and method 'onClick'");
      target.usertloginCommit = finder.castView(view, R.id.usertlogin_commit, "field 'usertloginCommit'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      // pwPsw must be a PasswordView in activity_newlogin3, or castView throws. Like
      // tvNewlogin3Remark and tvCountDown, it gets no listener and is only read or updated by the
      // activity.
      target.pwPsw = finder.castView(finder.findRequiredView(source, R.id.pw_psw, "field 'pwPsw'"), R.id.pw_psw, "field 'pwPsw'");
    }

    public void unbind(T target) {
      target.ivBack = null;
      target.tvNewlogin3Remark = null;
      target.tvRegainObtin = null;
      target.tvCountDown = null;
      target.usertloginCommit = null;
      target.pwPsw = null;
    }
}
