/*
 * Connects the first phone-change screen to ModifyPhoneOneFragment. The area-code text, the
 * new-number input and the next button are found by id and stored. The area-code text and the next
 * button both send their clicks to the same onClick(View), which tells them apart by view id.
 * unbind sets all three fields to null.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.apublic.shilibiaojumaster.widget.ClearEditText;
import cn.seldenor.shilibiaojumaster.R;

public class ModifyPhoneOneFragment$$ViewBinder<T extends ModifyPhoneOneFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is not in the layout. The description string names
        // the field and method involved, for the error it reports.
        View quhaoView = (View) finder.findRequiredView(source, R.id.tv_quhao, "field 'mTvQuhao' and method 'onClick'");
        target.mTvQuhao = finder.castView(quhaoView, R.id.tv_quhao, "field 'mTvQuhao'");
        // The clicked view is passed through unchanged; that is what lets onClick branch on
        // getId().
        quhaoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mModeficationPhoneNewphone = finder.castView(
                (View) finder.findRequiredView(source, R.id.modefication_phone_newphone, "field 'mModeficationPhoneNewphone'"),
                R.id.modefication_phone_newphone, "field 'mModeficationPhoneNewphone'");
        // The next button is handled like the area-code text: it is cast into its field and given
        // a listener that forwards to the same onClick.
        View nextView = (View) finder.findRequiredView(source, R.id.modefication_phone_next, "field 'mModeficationPhoneNext' and method 'onClick'");
        target.mModeficationPhoneNext = finder.castView(nextView, R.id.modefication_phone_next, "field 'mModeficationPhoneNext'");
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTvQuhao = null;
        target.mModeficationPhoneNewphone = null;
        target.mModeficationPhoneNext = null;
    }
}
