/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, and opens a screen
 * that matches an order's status when the user taps it. Each page is requested through the
 * presenter's MyOrderList with mPage and 0. Resuming, becoming visible and pull-to-refresh all
 * reset mPage to 1 first. MyOrderSuccess merges a page into mOrderList, which the adapter shows,
 * and onSucceed or onError stop the refresh indicator that mPage selects. A tap requests the
 * order's detail, and onGetOrderDetailSuccess routes on its order_status.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galtenex.seldenor.armedescort.ui.activity.EvaluateFinishAty;
import cn.galtenex.seldenor.armedescort.ui.activity.EvaluatingAty;
import cn.galtenex.seldenor.armedescort.ui.activity.OrderDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseFragment;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseRecyclerAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.recycler.RecyclerViewHolder;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerListBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.adapter.MyOrderAdapter;
import cn.seldenor.shilibiaojumaster.presenter.MyRoutePaoPresenter;
import cn.seldenor.shilibiaojumaster.ui.activity.MyRouteAty;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyRoutePaoFragment extends BaseFragment<MyRoutePaoFragment, MyRoutePaoPresenter, MyRouteAty> {
    /**
     * These views are looked up by id in onCreateView before ButterKnife.bind runs there.
     */
    RecyclerView mRvExpressbus;
    MaterialRefreshLayout mMrlRefresh;
    LinearLayout mLlOrder;
    TextView mTvNoorder;
    private MyOrderAdapter mAdapter;
    /**
     * Holds every order loaded so far across pages; initData creates it, each page-1 result clears
     * it, and load-more reads its size.
     */
    private List<NewTaskBean.DataBean> mOrderList;
    /**
     * Page of the latest request: 1 means a full reload, and higher values mean an appended page.
     */
    private int mPage=1;

    @Override
    protected MyRoutePaoPresenter initPresenter() {
        return new MyRoutePaoPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRvExpressbus = (RecyclerView) view.findViewById(R.id.rv_expressbus);
        mMrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrl_refresh);
        mLlOrder = (LinearLayout) view.findViewById(R.id.ll_order);
        mTvNoorder = (TextView) view.findViewById(R.id.tv_noorder);
        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mPresenter.MyOrderList(mPage,0);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // If nothing is loaded yet, the page is not advanced, so load-more asks for page 1
                // again instead of page 2.
                if (mOrderList.size()>0){
                    mPage++;
                }
                mPresenter.MyOrderList(mPage,0);
            }
        });
        ButterKnife.bind(this, view);// 建立butterknife
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        mOrderList = new ArrayList<>();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment is shown, not when it is hidden.
        if (!hidden) {
            mPage = 1;
            mPresenter.MyOrderList(mPage,0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts again from page 1, so appended pages are dropped once that result
        // clears the list.
        mPage = 1;
        mPresenter.MyOrderList(mPage,0);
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
        // mPage picks the indicator to stop: after pull-to-refresh mPage is 1 and finishRefresh
        // runs, and after two load-mores mPage is 3 and finishRefreshLoadMore runs.
        if(mPage==1){
            mMrlRefresh.finishRefresh();
        }else {
            mMrlRefresh.finishRefreshLoadMore();
        }

    }

    public void MyOrderSuccess(List<NewTaskBean.DataBean> list) {
        // A page-1 result replaces the list and later pages append, e.g. 10 loaded orders plus a
        // page-2 result of 10 gives 20.
        if (mPage == 1) {
            mOrderList.clear();
        }
        // A null or empty page adds nothing, but the empty-state views below are still updated.
        if (list != null && list.size() > 0) {
            mOrderList.addAll(list);
        }
        if (mOrderList.size() > 0) {
            mLlOrder.setVisibility(View.VISIBLE);mTvNoorder.setVisibility(View.GONE);
        }else {
            mTvNoorder.setVisibility(View.VISIBLE);mLlOrder.setVisibility(View.GONE);
            mTvNoorder.setText(getString(R.string.noorder_remark1));
        }
        // The adapter and layout manager are set up on the first result only, and the adapter is
        // built on mOrderList; later results just notify that adapter.
        if (mAdapter == null) {
            mAdapter =new MyOrderAdapter(getActivity(), mOrderList, R.layout.item_myorder);
            mRvExpressbus.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRvExpressbus.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                    // The tapped position indexes mOrderList to get the order id, and the screen
                    // to open is chosen in onGetOrderDetailSuccess.
                    mPresenter.getOrderDetail(mOrderList.get(position).getId());
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onGetOrderDetailSuccess(PassengerListBean.DataBean orderDetail) {
        // 按订单状态打开对应页面
        if (orderDetail.getOrder_status() == 1 || orderDetail.getOrder_status() == 2) {//订单详情
            OrderDetailedAty.actionStart(getActivity(), orderDetail.getId());
        } else if (orderDetail.getOrder_status() == 3) {//评价
            EvaluatingAty.actionStart(getActivity(), orderDetail.getId(), "Order",0);
        } else if (orderDetail.getOrder_status() == 4|| orderDetail.getOrder_status() == 5) {//评价完成
            EvaluateFinishAty.actionStart(getActivity(), orderDetail.getId(), "Order",0);
        } else {
            ToastSingleUtil.showShort(getActivity(), getString(R.string.order_has_been_cancelled));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);// 解绑
    }

    @Override
    protected int getLayoutResId() {
        // The four ids looked up in onCreateView must exist in this layout.
        return R.layout.fragment_main_list;
    }
}
