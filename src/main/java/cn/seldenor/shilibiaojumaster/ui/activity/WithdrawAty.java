/*
 * Screen where the user enters an amount and withdraws balance to a bank card, Alipay or WeChat.
 * initData fills the balance and card labels from the user object and the launching Intent.
 * Tapping the card label opens a channel popup that starts a picker activity, and onActivityResult
 * stores the chosen account and sets withdrawType. Submitting checks the amount, then opens a
 * confirm popup whose confirm button calls the presenter method for that type, reading the shared
 * mmoney, withdrawType and account fields. GetwithdrawSuccess broadcasts success and closes the
 * screen.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.widget.CustomPopupWindow;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.presenter.WithdrawPresenter;

public class WithdrawAty extends BaseActivity<WithdrawAty, WithdrawPresenter> {


    /*银行卡*/
    TextView mBankcardName;
    /*输入金额*/
    EditText mEtMoney;
    /*提币余额*/
    TextView mWithdrawalRecord;
    /**
     * Label that, when tapped, fills the amount field with the whole withdrawable balance.
     */
    TextView mRuleDescription;
    /*立即提现*/
    TextView mImmediateWithdrawal;
    /**
     * Channel popup, built on the first tap and reused until its close icon nulls it.
     */
    private CustomPopupWindow mLicenseWindow;
    /**
     * Selected channel: 1 bank card, 2 Alipay, 3 WeChat, matching the request codes in
     * onActivityResult; starts as bank card.
     */
    int withdrawType = 1;
    /**
     * Card id from the launching Intent or the card picker, 0 when absent; its text form is the
     * key for card withdrawals.
     */
    int BankCardId;
    /**
     * Account keys returned by the Alipay and WeChat pickers under "tixian"; null until one is
     * picked.
     */
    String ali_userid;
    String wx_openid;
    String BankCardName;
    String BankCardNumber;
    /**
     * Shared by the popup row handlers; each one overwrites it before starting a picker.
     */
    Intent intent;
    /**
     * Parsed in submitWithdraw and read later by the confirm button, so it holds the amount
     * checked at the last submit.
     */
    Double mmoney;
    /**
     * Left-side icons for card, WeChat and Alipay, with top4 as the right-side arrow; loaded in
     * initData so onActivityResult can swap them.
     */
    Drawable top;
    Drawable top2;
    Drawable top3;
    Drawable top4;
    /**
     * Stored setting that decides which channel rows ShowType shows; the default "close" matches
     * none of its cases, so the layout's own visibility applies.
     */
    String withdrawClose;

    @Override
    protected WithdrawPresenter initPresenter() {
        return new WithdrawPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // SPUtils.get returns the stored value, or "close" when none is saved.
        withdrawClose = (String) SPUtils.get(this,"withdrawClose","close");
        BankCardId = getIntent().getIntExtra("BankCardId", 0);
        BankCardName = getIntent().getStringExtra("BankCardName");
        BankCardNumber = getIntent().getStringExtra("BankCardNumber");
        mWithdrawalRecord.setText(getString(R.string.amount_of_withdrawal) + App.getUser_2().getPut_balance());
        // Shows the card as its name plus the first three characters of its number, e.g. "ICBC"
        // with "6222001" gives "ICBC(622)". A missing name or number, or a number of three
        // characters or fewer, shows the add-card prompt instead.
        if (!TextUtils.isEmpty(BankCardName) && !TextUtils.isEmpty(BankCardNumber)) {
            if (BankCardNumber.length() > 3) {
                mBankcardName.setText(BankCardName + "(" + BankCardNumber.substring(0, 3) + ")");
            } else {
                mBankcardName.setText(R.string.add_bank_card);
            }
        } else {
            mBankcardName.setText(R.string.add_bank_card);
        }
        top = getResources().getDrawable(R.mipmap.wallet_card);
        top2 = getResources().getDrawable(R.mipmap.wallet_weixin);
        top3 = getResources().getDrawable(R.mipmap.wallet_alipay);
        top4 = getResources().getDrawable(R.mipmap.icon_arrow_r);
        // The card icon and arrow are set even when the label shows the add-card prompt.
        mBankcardName.setCompoundDrawablesWithIntrinsicBounds(top, null, top4, null);
    }

    /**
     * Receives the three debounced clicks wired by the view binder.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bankcardName:
                ShowType();
                break;
            case R.id.immediate_withdrawal:
                submitWithdraw();
                break;
            case R.id.rule_description:
                // fill in the whole withdrawable balance
                mEtMoney.setText(App.getUser_2().getPut_balance());
                // Moves the cursor to the end of the filled amount, so further typing appends to
                // it.
                CharSequence text = mEtMoney.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable)text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
        }
    }

    /**
     * Sends the WITHDRAW_SUCCESS broadcast before finishing, so receivers learn of the withdrawal
     * after this screen is gone.
     */
    public void GetwithdrawSuccess() {
        Intent intent = new Intent(Constant.WITHDRAW_SUCCESS);
        sendBroadcast(intent);
        finish();
    }

    /**
     * Empty text shows withdraw_remark5, and a value of zero or less shows withdraw_remark6. For
     * example, "0.5" passes while "0" and "-3" are rejected. A passing amount stays in mmoney for
     * the confirm button.
     */
    private void submitWithdraw() {
        if (!StringUtils.isEmpty(mEtMoney.getText().toString())) {
            try {
                mmoney = Double.parseDouble(mEtMoney.getText().toString());
            } catch (NumberFormatException e) {
                // Text that is no amount, such as a lone decimal point, counts as no amount.
                ToastSingleUtil.showShort(WithdrawAty.this, getString(R.string.withdraw_remark5));
                return;
            }
            if (mmoney <= 0) {
                ToastSingleUtil.showShort(WithdrawAty.this, getString(R.string.withdraw_remark6));
                return;
            }
            // Only card withdrawals pass the card number, which the confirm text shows; the other
            // channels pass their picker's account key.
            if (withdrawType == 1) {
                onOngoingOrder(BankCardNumber, BankCardId + "", 1);
            } else if (withdrawType == 2) {
                onOngoingOrder("", ali_userid, 2);
            } else if (withdrawType == 3) {
                onOngoingOrder("", wx_openid, 3);
            }
        } else {
            ToastSingleUtil.showShort(WithdrawAty.this, getString(R.string.withdraw_remark5));
        }
    }

    /**
     * Builds the channel popup on first use; later calls only show the cached instance.
     */
    private void ShowType() {
        if (mLicenseWindow == null) {
            mLicenseWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_tixian)
                    .setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .create();
            View v = mLicenseWindow.getContentView();
            ImageView iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
            RelativeLayout rl_wx = (RelativeLayout) v.findViewById(R.id.rl_wx);
            RelativeLayout rl_alipay = (RelativeLayout) v.findViewById(R.id.rl_alipay);
            RelativeLayout rl_bank = (RelativeLayout) v.findViewById(R.id.rl_bank);
            // "open" shows both wallet rows, "ali" hides WeChat and "wx" hides Alipay; the bank
            // row is never changed here.
            if("open".equals(withdrawClose)){
                rl_wx.setVisibility(View.VISIBLE);
                rl_alipay.setVisibility(View.VISIBLE);
            }else if("ali".equals(withdrawClose)){
                rl_wx.setVisibility(View.GONE);
                rl_alipay.setVisibility(View.VISIBLE);
            }else if("wx".equals(withdrawClose)){
                rl_wx.setVisibility(View.VISIBLE);
                rl_alipay.setVisibility(View.GONE);
            }
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nulling the field makes the next tap rebuild the popup. The channel rows
                    // below only dismiss it, so it is kept for reuse.
                    mLicenseWindow.dismiss();
                    mLicenseWindow = null;
                }
            });
            rl_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WeChat and Alipay open the same screen; request codes 3 and 2 tell
                    // onActivityResult which channel came back.
                    intent = new Intent(WithdrawAty.this, WithdrawManageAty.class);
                    intent.putExtra("from", "WithdrawAty");
                    startActivityForResult(intent, 3);
                    mLicenseWindow.dismiss();
                }
            });
            rl_alipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(WithdrawAty.this, WithdrawManageAty.class);
                    intent.putExtra("from", "WithdrawAty");
                    startActivityForResult(intent, 2);
                    mLicenseWindow.dismiss();
                }
            });
            rl_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(WithdrawAty.this, MyBankCardAty.class);
                    // Passes the current card id to the card picker.
                    intent.putExtra("BankCardId", BankCardId);
                    startActivityForResult(intent, 1);
                    mLicenseWindow.dismiss();
                }
            });
        }
        mLicenseWindow.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the channel and account unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                BankCardName = data.getStringExtra("bankcard_name");
                BankCardId = data.getIntExtra("bankcard_id", 0);
                BankCardNumber = data.getStringExtra("bankcard_num");
                withdrawType = 1;
                mBankcardName.setCompoundDrawablesWithIntrinsicBounds(top, null, top4, null);
                // Uses the same name-plus-first-three-characters format as initData.
                mBankcardName.setText(BankCardName + "(" + BankCardNumber.substring(0, 3) + ")");
            } else if (requestCode == 2) {
                ali_userid = data.getStringExtra("tixian");
                withdrawType = 2;
                mBankcardName.setCompoundDrawablesWithIntrinsicBounds(top3, null, top4, null);
                mBankcardName.setText(getString(R.string.withdrawal_to)+getString(R.string.alipay)  );
            } else if (requestCode == 3) {
                wx_openid = data.getStringExtra("tixian");
                withdrawType = 3;
                mBankcardName.setCompoundDrawablesWithIntrinsicBounds(top2, null, top4, null);
                mBankcardName.setText(getString(R.string.withdrawal_to)+getString(R.string.wechat) );
            }
        }
    }

    private CustomPopupWindow mGrabFailureWindow;
    /**
     * Shows a confirm popup whose message and confirm action are fixed by type and key when it is
     * built. Both buttons null the field, so the next submit builds a fresh popup with the current
     * values.
     */
    public void onOngoingOrder(final String BankCardNumber, final String key,final int type) {
        if (mGrabFailureWindow==null){
            mGrabFailureWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_ride_driver_cancel)
                    .create();
            TextView passenger_remark = (TextView) mGrabFailureWindow.getContentView().findViewById(R.id.passenger_remark);
            if (type==2) {
                passenger_remark.setText(getString(R.string.withdraw_remark1));
            }else if (type==1){
                // The bank message puts the card number between two text resources.
                passenger_remark.setText(getString(R.string.withdraw_remark2)+BankCardNumber+getString(R.string.withdraw_remark3));
            }else if (type==3){
                passenger_remark.setText(getString(R.string.withdraw_remark4));
            }
            TextView cancel_action = (TextView) mGrabFailureWindow.getContentView().findViewById(R.id.cancel_action);
            TextView cancel_commit = (TextView) mGrabFailureWindow.getContentView().findViewById(R.id.cancel_commit);
            cancel_action.setText(getString(R.string.im_cancel));
            cancel_commit.setText(getString(R.string.im_confirm));
            cancel_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mGrabFailureWindow.dismiss();
                    mGrabFailureWindow = null;
                }
            });
            cancel_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mmoney is read when confirm is tapped, not when the popup was built, so it
                    // holds the amount from the latest submit.
                    mGrabFailureWindow.dismiss();
                    mGrabFailureWindow = null;
                    if (type==1){
                        mPresenter.GetWithdraw(mmoney,key);
                    }else if (type==2){
                        mPresenter.GetWithdrawAli(mmoney,key);
                    }else if (type==3){
                        mPresenter.GetWithdrawWX(mmoney,key);
                    }
                }
            });
        }
        mGrabFailureWindow.show();
    }


}
