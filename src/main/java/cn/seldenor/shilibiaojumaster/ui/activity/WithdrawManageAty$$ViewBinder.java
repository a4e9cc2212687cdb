/*
 * Binds the withdraw-management screen's views into the activity's package-private fields. For
 * each of six view ids, bind finds the view in source, casts it to the field's type and stores it
 * on the target. The three bind rows also get a click listener that forwards to the target's
 * single onClick, which tells them apart by view id. unbind clears the six fields, so they are
 * null both before bind runs and after unbind.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

public class WithdrawManageAty$$ViewBinder<T extends WithdrawManageAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description string when the id is absent from source,
        // so a layout missing any of these ids breaks binding instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.alipay_info, "field 'alipayInfo'");
        target.alipayInfo = finder.castView(view, R.id.alipay_info, "field 'alipayInfo'");
        view = finder.findRequiredView(source, R.id.band_alipay, "field 'bandAlipay' and method 'onClick'");
        target.bandAlipay = finder.castView(view, R.id.band_alipay, "field 'bandAlipay'");
        // DebouncingOnClickListener ignores a click that comes right after one it has just
        // handled, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.wx_info, "field 'wxInfo'");
        target.wxInfo = finder.castView(view, R.id.wx_info, "field 'wxInfo'");
        view = finder.findRequiredView(source, R.id.bind_wx, "field 'bindWx' and method 'onClick'");
        target.bindWx = finder.castView(view, R.id.bind_wx, "field 'bindWx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bank_info, "field 'bankInfo'");
        target.bankInfo = finder.castView(view, R.id.bank_info, "field 'bankInfo'");
        view = finder.findRequiredView(source, R.id.bind_bank, "field 'bindBank' and method 'onClick'");
        target.bindBank = finder.castView(view, R.id.bind_bank, "field 'bindBank'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners set in bind stay on the views and keep a
        // reference to target.
        target.alipayInfo = null;
        target.bandAlipay = null;
        target.wxInfo = null;
        target.bindWx = null;
        target.bankInfo = null;
        target.bindBank = null;
    }
}
