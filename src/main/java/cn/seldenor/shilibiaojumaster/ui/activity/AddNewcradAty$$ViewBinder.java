/*
 * Connects AddNewcradAty's nine form views to their layout ids and routes four of them, card type,
 * card city, code request and submit, to the activity's onClick. Every lookup is required, so a
 * missing or wrongly typed view fails at bind time instead of leaving a null field. unbind clears
 * all nine fields but leaves the listeners on the views.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.apublic.shilibiaojumaster.widget.ClearEditText;
import cn.seldenor.shilibiaojumaster.R;

public class AddNewcradAty$$ViewBinder<T extends AddNewcradAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup passes a description string that is used only in the error message when the
        // id is absent.
        view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
        target.mRemark = finder.<TextView>castView(view, R.id.remark, "field 'mRemark'");
        view = finder.findRequiredView(source, R.id.cardholder, "field 'mCardholder'");
        target.mCardholder = finder.<TextView>castView(view, R.id.cardholder, "field 'mCardholder'");
        view = finder.findRequiredView(source, R.id.bankcardno, "field 'mBankcardno'");
        // The card number, phone and code inputs are cast to ClearEditText. The other bound views
        // only need to be TextViews.
        target.mBankcardno = finder.<ClearEditText>castView(view, R.id.bankcardno, "field 'mBankcardno'");
        // This view is both stored as a field and given a click listener, so the message names
        // both uses.
        view = finder.findRequiredView(source, R.id.bankcardtype, "field 'mBankcardtype' and method 'onClick'");
        target.mBankcardtype = finder.<TextView>castView(view, R.id.bankcardtype, "field 'mBankcardtype'");
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, so one quick double tap gives one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bankcardcity, "field 'mBankcardcity' and method 'onClick'");
        target.mBankcardcity = finder.<TextView>castView(view, R.id.bankcardcity, "field 'mBankcardcity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bankcardphone, "field 'mBankcardphone'");
        target.mBankcardphone = finder.<ClearEditText>castView(view, R.id.bankcardphone, "field 'mBankcardphone'");
        // Taps on the code button reach onClick even while the countdown runs, but the activity
        // disables the view during that time.
        view = finder.findRequiredView(source, R.id.bankcardselect, "field 'mBankcardselect' and method 'onClick'");
        target.mBankcardselect = finder.<TextView>castView(view, R.id.bankcardselect, "field 'mBankcardselect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bankcardcode, "field 'mBankcardcode'");
        target.mBankcardcode = finder.<ClearEditText>castView(view, R.id.bankcardcode, "field 'mBankcardcode'");
        view = finder.findRequiredView(source, R.id.bankcardcommit, "field 'mBankcardcommit' and method 'onClick'");
        target.mBankcardcommit = finder.<TextView>castView(view, R.id.bankcardcommit, "field 'mBankcardcommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the field references are dropped; the views keep their listeners, which still refer to
     * the target.
     */
    @Override public void unbind(T target) {
        target.mRemark = null;
        target.mCardholder = null;
        target.mBankcardno = null;
        target.mBankcardtype = null;
        target.mBankcardcity = null;
        target.mBankcardphone = null;
        target.mBankcardselect = null;
        target.mBankcardcode = null;
        target.mBankcardcommit = null;
    }
}
