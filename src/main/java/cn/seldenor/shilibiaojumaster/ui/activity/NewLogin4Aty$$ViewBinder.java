/*
 * Connects NewLogin4Aty's view fields to its layout and sends taps to its onClick. bind finds each
 * id with findRequiredView and casts it into the matching target field. The back button, the
 * password visibility icon, the submit button and the forgot-password text each get a
 * DebouncingOnClickListener that forwards the view to target.onClick, which switches on its id.
 * unbind nulls all six fields.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.apublic.shilibiaojumaster.widget.ClearEditText;
import cn.seldenor.shilibiaojumaster.R;

public class NewLogin4Aty$$ViewBinder<T extends cn.seldenor.shilibiaojumaster.ui.activity.NewLogin4Aty> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs when the activity calls ButterKnife.bind(this). A view missing from activity_newlogin4
     * makes findRequiredView throw, with the quoted field description in the message.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      target.newLogin4Remark = finder.castView(finder.findRequiredView(source, R.id.new_login4_remark, "field 'newLogin4Remark'"), R.id.new_login4_remark, "field 'newLogin4Remark'");
      // userloginPhone is the password input that the activity reads and masks. The view with this
      // id must be a ClearEditText, or castView fails.
      target.userloginPhone = finder.castView(finder.findRequiredView(source, R.id.userlogin_phone, "field 'userloginPhone'"), R.id.userlogin_phone, "field 'userloginPhone'");
      view = finder.findRequiredView(source, R.id.passwordvisible, "field 'passwordvisible' and method 'onClick'");
      target.passwordvisible = finder.castView(view, R.id.passwordvisible, "field 'passwordvisible'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.usertlogin_commit, "field 'usertloginCommit' and method 'onClick'");
      target.usertloginCommit = finder.castView(view, R.id.usertlogin_commit, "field 'usertloginCommit'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.userlogin_forget, "field 'userloginForget' and method 'onClick'");
      target.userloginForget = finder.castView(view, R.id.userlogin_forget, "field 'userloginForget'");
      // Debouncing keeps a fast double tap on forgot-password from starting NewLogin3Aty twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Only the fields are cleared; the listeners set in bind still reference target through their
     * closures.
     */
    public void unbind(T target) {
      target.ivBack = null;
      target.newLogin4Remark = null;
      target.userloginPhone = null;
      target.passwordvisible = null;
      target.usertloginCommit = null;
      target.userloginForget = null;
    }
}
