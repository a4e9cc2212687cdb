/*
 * Shows orders in a paged list with pull-to-refresh and load-more, and opens a screen chosen by an
 * order's status when it is tapped. Every fetch goes through the presenter's MyOrderList with the
 * page held in mPage. Page data is handed to MyOrderSuccess, which replaces the rows on page 1 and
 * appends them on later pages. onSucceed or onError then stops whichever indicator mPage points
 * to. A tap asks the presenter for that order's detail, and onGetOrderDetailSuccess routes by
 * status. mPage, mLoadingMore and mOrderList are shared by all these callbacks.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.galtenex.seldenor.armedescort.ui.activity.EvaluateFinishAty;
import cn.galtenex.seldenor.armedescort.ui.activity.EvaluatingAty;
import cn.galtenex.seldenor.armedescort.ui.activity.OrderDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseRecyclerAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.recycler.RecyclerViewHolder;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerListBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.adapter.MyOrderAdapter;
import cn.seldenor.shilibiaojumaster.presenter.MyOrderPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的全部订单
 */

public class MyOrderAty extends BaseActivity<MyOrderAty, MyOrderPresenter> {

    RecyclerView mRvExpressbus;
    MaterialRefreshLayout mMrlRefresh;
    /**
     * Backing list shared with the adapter. It is only cleared or appended in place and is never
     * reassigned after initData, so the adapter always sees the same instance.
     */
    private List<NewTaskBean.DataBean> mOrderList;
    private MyOrderAdapter mAdapter;
    /**
     * One-based index of the page last requested; 1 means a fresh load whose result replaces the
     * list.
     */
    private int mPage = 1;
    /**
     * True only while a load-more that advanced mPage is in flight, which tells onError whether to
     * step the page back.
     */
    private boolean mLoadingMore;

    @Override
    protected MyOrderPresenter initPresenter() {
        return new MyOrderPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before the listener is attached, since mMrlRefresh stays null until
        // then.
        ButterKnife.bind(this);

        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pulling down restarts at page 1, so MyOrderSuccess clears the old rows before
                // adding the new ones.
                mPage = 1;
                mPresenter.MyOrderList(mPage, 0);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page only advances when something is already loaded. With an empty list,
                // load-more asks for the current page again, so mPage stays 1 and the load-more
                // indicator is stopped here, since onRefreshComplete then stops the other one.
                if (mOrderList.size() > 0) {
                    mPage++;
                    mLoadingMore = true;
                } else {
                    mMrlRefresh.finishRefreshLoadMore();
                }
                mPresenter.MyOrderList(mPage, 0);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The list must exist before any load-more or result callback, since both use it without a
        // null check.
        mOrderList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from page 1. After paging to page 3, for example,
        // only the first page's rows remain.
        mPage = 1;
        mPresenter.MyOrderList(mPage, 0);
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        // mPage still holds the page just loaded, so a page 2 result stops the load-more indicator
        // and a page 1 result stops the refresh one.
        onRefreshComplete();
        mLoadingMore = false;
    }

    @Override
    public void onError() {
        super.onError();
        // The indicator is stopped before the page steps back. A failed page 2 still sees mPage as
        // 2 here, so it stops load-more, and only then drops to 1.
        onRefreshComplete();
        // A failed load-more steps back, so the next pull asks for the same page again.
        if (mLoadingMore) {
            mPage--;
        }
        mLoadingMore = false;
    }

    /**
     * 获取订单列表
     *
     * @param orderList
     */
    public void MyOrderSuccess(List<NewTaskBean.DataBean> orderList) {
        // Page 1 replaces the rows and later pages append. A null or empty result adds nothing but
        // still refreshes the adapter.
        if (mPage == 1) {
            mOrderList.clear();
        }
        if (orderList != null && orderList.size() > 0) {
            mOrderList.addAll(orderList);
        }
        if (mAdapter == null) {
            // The adapter is built on the first result and holds mOrderList itself, so later
            // results only need notifyDataSetChanged.
            mAdapter = new MyOrderAdapter(getBaseContext(), mOrderList, R.layout.item_myorder);
            mRvExpressbus.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            mRvExpressbus.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                    // The position indexes mOrderList directly, which matches the adapter's rows
                    // because both share that list.
                    mPresenter.getOrderDetail(mOrderList.get(position).getId());
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据订单状态跳转到对应页面
     *
     * @param dataBean
     */
    public void onGetOrderDetailSuccess(PassengerListBean.DataBean dataBean) {
        //1和2进入订单详情
        if (dataBean.getOrder_status() == 1 || dataBean.getOrder_status() == 2) {
            OrderDetailedAty.actionStart(this, dataBean.getId());
        } else if (dataBean.getOrder_status() == 3) {//待评价
            EvaluatingAty.actionStart(this, dataBean.getId(), "Order", 0);
        } else if (dataBean.getOrder_status() == 4 || dataBean.getOrder_status() == 5) {//评价完成
            EvaluateFinishAty.actionStart(this, dataBean.getId(), "Order", 0);
        } else {
            // Any other status, 0 or 6 for instance, is treated as a cancelled order and only
            // shows a toast.
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.order_has_been_cancelled));
        }
    }

    /**
     * Stops the pull-down indicator for page 1 and the load-more indicator for any later page.
     */
    private void onRefreshComplete() {
        if (mPage == 1)
            mMrlRefresh.finishRefresh();
        else
            mMrlRefresh.finishRefreshLoadMore();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_nyorder;
    }

}
