/*
 * Binds the bank-card screen's views by id into MyBankCardAty's fields. findRequiredView fails if
 * an id is missing. The card row, the delete icon and the add-card text also get a click listener,
 * and all three listeners forward to the same onClick, which tells them apart by view id. unbind
 * clears all seven fields.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.shilibiaojumaster.R;

public class MyBankCardAty$$ViewBinder<T extends MyBankCardAty> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.bank_name, "field 'mBankName'");
		target.mBankName = (TextView) finder.castView(view, R.id.bank_name, "field 'mBankName'");
		view = finder.findRequiredView(source, R.id.bankcard_num, "field 'mBankcardNum'");
		target.mBankcardNum = (TextView) finder.castView(view, R.id.bankcard_num, "field 'mBankcardNum'");
		view = finder.findRequiredView(source, R.id.cardholder, "field 'mCardholder'");
		target.mCardholder = (TextView) finder.castView(view, R.id.cardholder, "field 'mCardholder'");
		view = finder.findRequiredView(source, R.id.dianji, "field 'mDianji' and method 'onClick'");
		target.mDianji = (LinearLayout) finder.castView(view, R.id.dianji, "field 'mDianji'");
		// DebouncingOnClickListener drops a click that arrives right after one it has just
		// handled, so a quick double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.card_detele, "field 'mCardDetele' and method 'onClick'");
		target.mCardDetele = (ImageView) finder.castView(view, R.id.card_detele, "field 'mCardDetele'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_mybankcard, "field 'mLlMybankcard'");
		target.mLlMybankcard = (LinearLayout) finder.castView(view, R.id.ll_mybankcard, "field 'mLlMybankcard'");
		view = finder.findRequiredView(source, R.id.tv_addbankcard, "field 'mTvAddbankcard' and method 'onClick'");
		target.mTvAddbankcard = (TextView) finder.castView(view, R.id.tv_addbankcard, "field 'mTvAddbankcard'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	/**
	 * Only the fields are nulled here; the click listeners set in bind stay attached to their
	 * views.
	 */
	@Override public void unbind(T target) {
		target.mBankName = null;
		target.mBankcardNum = null;
		target.mCardholder = null;
		target.mDianji = null;
		target.mCardDetele = null;
		target.mLlMybankcard = null;
		target.mTvAddbankcard = null;

	}
}
