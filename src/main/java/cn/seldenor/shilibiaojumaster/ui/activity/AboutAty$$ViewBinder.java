/*
 * Binds AboutAty's webview field to the view with id R.id.webview, failing if the layout lacks
 * that view or it is not a WebView, and nulls the field again on unbind.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.seldenor.shilibiaojumaster.R;

public class AboutAty$$ViewBinder<T extends AboutAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
        target.webview = finder.<WebView>castView(view, R.id.webview, "field 'webview'");
    }

    @Override public void unbind(T target) {
        target.webview = null;
    }
}
