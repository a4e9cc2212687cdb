/*
 * Shows the wallet screen: the account balance, a list of transaction records, and entry points to
 * withdrawal and to binding WeChat or Alipay. initData registers a withdraw-success receiver,
 * decides from a saved preference and the user's bound accounts which withdrawal options appear,
 * and builds the current month string. onResume then asks MyWalltePresenter for records, and the
 * result comes back through GettransactionrecordListSuccess, which fills the balance, keeps the
 * bank card data and refreshes the list. onClick later hands that bank card data to WithdrawAty,
 * and a withdraw-success broadcast triggers the same reload as onResume.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseApplication;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.decoration.DividerItemDecoration;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.TransactionRecordBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.adapter.TransactionRecordAdapter;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.presenter.MyWalltePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的钱包界面
 */

public class MyWalletAty extends BaseActivity<MyWalletAty, MyWalltePresenter> {


    /**
     * Assigned by MyWalletAty$$ViewBinder.bind and set back to null by its unbind.
     */
    TextView mAccountBalance;
    TextView mTvImmediateWithdrawal;
    RecyclerView mRvBillList;
    TextView mTvWxBind;
    TextView mTvAliBind;
    LinearLayout mLlWithdraw;
    private TransactionRecordAdapter mAdapter;
    /**
     * This list is handed to the adapter once and is afterwards only cleared and refilled in
     * place, never reassigned.
     */
    private List<TransactionRecordBean.DataBean.AccountsBean> mOrderList = new ArrayList<>();
    Intent intent;
    /**
     * Bank card details from the latest record response, passed as extras to WithdrawAty. Before
     * the first response they keep their defaults: null for the strings and 0 for the id.
     */
    String BankCardName;

    int BankCardId;

    String BankCardNumber;

    private WithdrawBroadcastReceiver mWithdrawBroadcastReceiver;
    /**
     * The current month as the year, a dash and a two-digit month, set in initData and sent with
     * every record request.
     */
    String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);//透明状态栏
        setStatusColor(true);//修改状态栏颜色
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mywallet;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here and removed in onDestroy. While it is registered, a
        // Constant.WITHDRAW_SUCCESS broadcast reloads the records.
        mWithdrawBroadcastReceiver = new WithdrawBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.WITHDRAW_SUCCESS);

        registerReceiver(mWithdrawBroadcastReceiver, intentFilter);

        // The saved value decides the withdrawal row. "close", which is also the default when
        // nothing is stored, hides it. "wx" shows only the WeChat entry, "ali" only the Alipay
        // entry, and any other value shows both.
        withdrawClose = (String) SPUtils.get(this,"withdrawClose","close");
        if (!"close".equals(withdrawClose)) {
            mLlWithdraw.setVisibility(View.VISIBLE);
            if ("wx".equals(withdrawClose)){
                mTvWxBind.setVisibility(View.VISIBLE);
                mTvAliBind.setVisibility(View.GONE);
            } else if ("ali".equals(withdrawClose)){
                mTvWxBind.setVisibility(View.GONE);
                mTvAliBind.setVisibility(View.VISIBLE);
            } else {
                mTvWxBind.setVisibility(View.VISIBLE);
                mTvAliBind.setVisibility(View.VISIBLE);
            }
        } else {
            mLlWithdraw.setVisibility(View.GONE);
        }

        // An empty WeChat open id shows the account as not bound, otherwise as bound. The Alipay
        // label below follows the same rule with the Alipay user id.
        if (StringUtils.isEmpty(App.getUser_2().getWx_openid())){
            mTvWxBind.setText(getString(R.string.wechat) + "（" + getString(R.string.not_bound) + "）");
        } else {
            mTvWxBind.setText( getString(R.string.wechat) + "（" + getString(R.string.is_binding) + "）");
        }
        if (StringUtils.isEmpty(App.getUser_2().getAli_userid())){
            mTvAliBind.setText(getString(R.string.alipay) + "（" + getString(R.string.not_bound) + "）");
        } else {
            mTvAliBind.setText(getString(R.string.alipay) + "（" + getString(R.string.is_binding) + "）");
        }

        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added, and months below 10 get a leading zero.
        // For example, index 2 becomes 3 and the string ends in "-03", while index 10 becomes 11
        // and ends in "-11".
        int mMonth= calendar.get(Calendar.MONTH) + 1 ;
        if (mMonth < 10) {
            date = mYear + "-0" + mMonth;
        } else {
            date = mYear + "-" + mMonth;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so the balance and list reload after coming
        // back from the withdrawal or binding screens.
        mPresenter.GettransactionrecordList(1, 3,date);
    }

    /**
     * The preference value read in initData; see the visibility rules there.
     */
    String withdrawClose;

    @Override
    protected MyWalltePresenter initPresenter() {
        return new MyWalltePresenter();
    }


    public void GettransactionrecordListSuccess(TransactionRecordBean bean) {
        // The balance arrives as a string, and Double.parseDouble throws NumberFormatException if
        // it is not numeric, before any view is updated. The formatted value is shown after the
        // yuan sign.
        String balance = StringUtils.saveTwoPointNumber(Double.parseDouble(bean.getData().getBalance()));
        mAccountBalance.setText("￥" + balance + "");
        BankCardName=bean.getData().getBank_card_type();
        BankCardId=bean.getData().getBank_card_id();
        BankCardNumber=bean.getData().getBank_card();
        // Clearing before adding keeps repeated loads from stacking duplicate records. An empty
        // accounts list leaves the list empty.
        mOrderList.clear();
        if (bean != null && bean.getData().getAccounts().size() > 0) {
            mOrderList.addAll(bean.getData().getAccounts());
        }
        // The first result creates the layout manager, divider and adapter. Later results only
        // notify the existing adapter, so the divider is not added twice.
        if (mAdapter == null) {
            //创建默认的线性LayoutManager

            mRvBillList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            mRvBillList.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
            this.mAdapter = new TransactionRecordAdapter(this, mOrderList, R.layout.item_transaction_record);
            mRvBillList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
               finish();
                break;
            case R.id.tv_all_bill:
                toActivity(IncomeAndExpensesAty.class);
                break;
            // Both binding entries open the same management screen, with type 0 and request code
            // 1.
            case R.id.tv_wx_bind:
            case R.id.tv_ali_bind:
                intent = new Intent(MyWalletAty.this, WithdrawManageAty.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_immediate_withdrawal:
                Calendar c = Calendar.getInstance();
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so w is 0 for Sunday
                // through 6 for Saturday. It must equal the user's configured withdrawal week
                // value.
                int w = c.get(Calendar.DAY_OF_WEEK) - 1;
                int hour = c.get(Calendar.HOUR_OF_DAY);
                if (BaseApplication.getUser_2().getWithdrawal_time().getWeek() == w) {
                    // Both bounds are strict. With a start of 9 and an end of 18, hours 10 through
                    // 17 pass, while hours 9 and 18 show the out-of-window toast.
                    if (BaseApplication.getUser_2().getWithdrawal_time().getStart_time() < hour &&
                            BaseApplication.getUser_2().getWithdrawal_time().getEnd_time() > hour) {
                        intent = new Intent(MyWalletAty.this, WithdrawAty.class);
                        intent.putExtra("type", 0);


                        // These values come from the last GettransactionrecordListSuccess call.
                        intent.putExtra("BankCardName",BankCardName);
                        intent.putExtra("BankCardId",BankCardId);
                        intent.putExtra("BankCardNumber", BankCardNumber);

                        startActivity(intent);
                    } else {
                        ToastSingleUtil.showLong(this, "当前不在可提现时间范围内");
                    }
                } else {
                    ToastSingleUtil.showLong(this, "当前不在可提现时间范围内");
                }

                break;
            default:
        }
    }
    /**
     * 提现广播接收
     */

    protected class WithdrawBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constant.WITHDRAW_SUCCESS)) {
                // Reloads with the same arguments as onResume, so a successful withdrawal
                // refreshes the balance and the list.
                mPresenter.GettransactionrecordList(1, 3,date);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initData never ran and no receiver was registered.
        if (mWithdrawBroadcastReceiver!=null){
            unregisterReceiver(mWithdrawBroadcastReceiver);
        }

    }
}
