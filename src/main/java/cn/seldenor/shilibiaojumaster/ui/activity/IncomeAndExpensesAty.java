/*
 * Lists the user's transactions for one month, split into an expense view and an income view, with
 * pull-to-refresh and paged loading. The month string date, the page counter mPage1 and mStatus
 * form the shared query state. initData, the refresh listener, the tab clicks and the month picker
 * each set that state and call the presenter's GettransactionrecordList. Replies arrive through
 * gettransactionrecordlistsuccess, and onSucceed or onError stop whichever spinner the page number
 * implies. Rows accumulate in mOrderList, which the adapter reads directly.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.decoration.DividerItemDecoration;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.TransactionRecordBean;
import cn.seldenor.apublic.shilibiaojumaster.widget.CustomPopupWindow;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.adapter.TransactionRecordAdapter;
import cn.seldenor.shilibiaojumaster.presenter.IncomeAndExpensesPresenter;
import cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.adapter.ArrayWheelAdapter;
import cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.lib.WheelView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//收入与支出
public class IncomeAndExpensesAty extends BaseActivity<IncomeAndExpensesAty, IncomeAndExpensesPresenter> {


    TextView mTvDate;
    TextView mTvRecord;
    TextView mTvExpand;
    TextView mTvIncome;
    RecyclerView mRvBillList;
    MaterialRefreshLayout mMrlRefresh;
    private TransactionRecordAdapter mAdapter;
    private TransactionRecordAdapter mAdapter2;
    private CustomPopupWindow mTimeSelectWindow;
    /**
     * Page of the last request: 1 means a fresh list, and higher values append.
     */
    private int mPage1 = 1;
    String calend;
    String date;
    int year;
    int month;
    /**
     * 2 asks for expenses and 1 for income, matching the two tabs. The screen starts on expenses,
     * and the value changes only when a reply for the other type arrives.
     */
    int mStatus = 2;

    @Override
    protected IncomeAndExpensesPresenter initPresenter() {
        return new IncomeAndExpensesPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction;
    }

    /**
     * The adapter holds this same list, so it is cleared and filled in place and never replaced.
     */
    private List<TransactionRecordBean.DataBean.AccountsBean> mOrderList = new ArrayList<>();


    @Override
    //创建页面
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Calendar instance = Calendar.getInstance();
        year = instance.get(Calendar.YEAR);
        month = instance.get(Calendar.MONTH) + 1;
        // Months are zero-padded so the query reads year-MM; for example, month 3 gives year +
        // "-03".
        if (month < 10) {
            date = year + "-0" + month;
        } else {
            date = year + "-" + month;
        }
        mTvDate.setText(date);
        mPresenter.GettransactionrecordList(mPage1, mStatus, date);

        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull restarts at page 1 with the current month and type.
                mPage1 = 1;
                mPresenter.GettransactionrecordList(mPage1, mStatus, date);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // More pages are requested only when something is already listed; otherwise the
                // load-more indicator is stopped at once.
                if (mOrderList.size() > 0) {
                    mPage1++;
                    mPresenter.GettransactionrecordList(mPage1, mStatus, date);
                } else {
                    mMrlRefresh.finishRefreshLoadMore();
                }
            }
        });
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        onRefreshComplete();
    }

    @Override
    public void onError() {
        super.onError();
        onRefreshComplete();
    }

    private void onRefreshComplete() {
        // Page 1 came from a pull, initData, a tab or the month picker, so the pull spinner is
        // stopped; later pages came from load-more.
        if (mPage1 == 1) {
            mMrlRefresh.finishRefresh();
        } else {
            mMrlRefresh.finishRefreshLoadMore();
        }
    }

    public void gettransactionrecordlistsuccess(TransactionRecordBean bean, int status) {
        // A reply for a different type discards the old rows even when it brings none of its own.
        // A same-type page 1 with rows replaces the list, and later pages append.
        if (mStatus != status) {
            mOrderList.clear();
        }
        mStatus = status;
        if (bean != null && bean.getData().getAccounts().size() > 0) {
            if (mPage1 == 1) {
                mOrderList.clear();
            }
            mOrderList.addAll(bean.getData().getAccounts());
        }
        mTvRecord.setText(getString(R.string.expand) + " ￥" +bean.getData().getMonthExpenditure()+ "   "+getString(R.string.income) + " ￥"+bean.getData().getMonthIncome());
        // The list and its adapter are set up on the first reply only; later replies just refresh
        // the adapter over the shared list.
        if (mAdapter == null) {
            mRvBillList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            mRvBillList.addItemDecoration(new DividerItemDecoration(
                    getBaseContext(), 1));
            mAdapter = new TransactionRecordAdapter(this, mOrderList, R.layout.item_transaction_record);
            mRvBillList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Receives clicks from the month label and the two tabs, as wired by
     * IncomeAndExpensesAty$$ViewBinder.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                //选择月份
                showTimeNumberWindow();
                break;
            case R.id.tv_expand:
                //支出
                mTvExpand.setTextColor(getResources().getColor(R.color.app_color));
                mTvIncome.setTextColor(getResources().getColor(R.color.gray_999));
                // Switching tabs restarts at page 1; mStatus itself is updated only when the reply
                // comes back.
                mPage1 = 1;
                mPresenter.GettransactionrecordList(1, 2, date);
                break;
            case R.id.tv_income:
                //收入
                mTvIncome.setTextColor(getResources().getColor(R.color.app_color));
                mTvExpand.setTextColor(getResources().getColor(R.color.gray_999));
                mPage1 = 1;
                mPresenter.GettransactionrecordList(1, 1, date);
                break;
        }
    }

    private void showTimeNumberWindow() {
        if (mTimeSelectWindow == null) {
            mTimeSelectWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_bankcard_time)
                    .create();
            View windowV = mTimeSelectWindow.getContentView();
            Button btnCancel = (Button) windowV.findViewById(R.id.btnCancel);
            Button btnSubmit = (Button) windowV.findViewById(R.id.btnSubmit);
            TextView tvTitle = (TextView) windowV.findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.please_select_month));
            WheelView numberView = (WheelView) windowV.findViewById(R.id.year);
            final List<String> mYearList = new ArrayList<>(); //月份列表，如 2018-01
            // The picker offers 13 months ending with the current one. For month 3 that is 03 to
            // 12 of the previous year and 01 to 03 of this year. In December only this year's
            // twelve months are listed.
            if (month != 12) {
                for (int i = month; i <= 12; i++) {
                    if (i < 10) {
                        mYearList.add((year - 1) + "-0" + i);
                    } else {
                        mYearList.add((year - 1) + "-" + i);
                    }
                }
                for (int i = 1; i <= month; i++) {
                    if (i < 10) {
                        mYearList.add(year + "-0" + i);
                    } else {
                        mYearList.add(year + "-" + i);
                    }
                }
            } else {
                mYearList.add(year + "-01");
                mYearList.add(year + "-02");
                mYearList.add(year + "-03");
                mYearList.add(year + "-04");
                mYearList.add(year + "-05");
                mYearList.add(year + "-06");
                mYearList.add(year + "-07");
                mYearList.add(year + "-08");
                mYearList.add(year + "-09");
                mYearList.add(year + "-10");
                mYearList.add(year + "-11");
                mYearList.add(year + "-12");
            }
            numberView.setAdapter(new ArrayWheelAdapter<String>(mYearList));
            numberView.setCyclic(false);
            numberView.setTextSize(15);
            //设置默认值
            for (int i = 0; i < mYearList.size(); i++) {
                if (month < 10) {
                    date=year + "-0" + month;
                } else {
                    date=year + "-" + month;
                }
                if (date.equals(mYearList.get(i))) {
                    numberView.setCurrentItem(i);
                }
            }
            btnCancel.setOnClickListener(view -> mTimeSelectWindow.dismiss());
            btnSubmit.setOnClickListener(view -> {
                // The chosen month replaces date, and the list restarts at page 1 for the same
                // type. The window is built only once, so its months stay those of the first
                // opening.
                calend = mYearList.get(numberView.getCurrentItem());
                date = calend;
                mTvDate.setText(date);
                mOrderList.clear();
                mPage1 = 1;
                mPresenter.GettransactionrecordList(1, mStatus, date);
                mTimeSelectWindow.dismiss();
            });
        }
        mTimeSelectWindow.show();
    }
}
