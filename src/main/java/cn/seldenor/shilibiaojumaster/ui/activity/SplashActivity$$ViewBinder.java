/*
 * ButterKnife binder for SplashActivity: bind looks up the pathView view through the Finder, which
 * fails if it is missing, casts it to an ImageView and stores it in mPathView, and unbind sets
 * that field back to null.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.seldenor.shilibiaojumaster.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pathView, "field 'mPathView'");
    target.mPathView = (ImageView) finder.castView(view, R.id.pathView, "field 'mPathView'");
  }

  @Override public void unbind(T target) {
    target.mPathView = null;
  }
}
