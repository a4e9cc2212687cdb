/*
 * Shows the pickup list of orders, fetched with ForPickupList(1), with pull-to-refresh. The
 * presenter is built and attached in onCreate, the views and the refresh listener are set up in
 * onCreateView, and mOrderList is created in initData. ForPickupSuccess refills that list in
 * place, toggles the empty-state text and builds the adapter once per view. Committing an order in
 * state 1 sends orderOperation(orderId, 1) to the presenter. orderOperation(int) refreshes the
 * list and opens the order detail screen, and onSucceed and onError stop the refresh indicator.
 */
package cn.galtenex.seldenor.armedescort.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galtenex.seldenor.armedescort.R;
import cn.galtenex.seldenor.armedescort.adapter.NewTaskAdapter;
import cn.galtenex.seldenor.armedescort.presenter.ForPickupPresenter;
import cn.galtenex.seldenor.armedescort.ui.activity.OrderDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseFragment;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.ui.NavigateActivity;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ForPickupFragment extends BaseFragment {

    RecyclerView mRvExpressbus;
    MaterialRefreshLayout mMrlRefresh;
    LinearLayout mLlOrder;
    TextView mTvNoorder;

    private boolean isFirstLoad = true;
    private int mPage = 1;

    private NewTaskAdapter mAdapter;
    private List<NewTaskBean.DataBean> mOrderList;
    private ForPickupPresenter mPresenter;

    /**
     * Passed as the last argument to NavigateActivity.actionStart; DistributionFragment uses 5
     * there.
     */
    private static final int REQUEST_NAVI_ORIGIN = 4;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_list;
    }

    @Override
    protected ForPickupPresenter initPresenter() {
        return new ForPickupPresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every switch back to visible triggers a full fetch. mPage is not reset, so its last
        // value still picks which indicator is stopped afterwards.
        if (!hidden) {
            getList();
        }
    }

    public void getList() {
        // Always asks with 1, and the presenter receives nothing about mPage.
        mPresenter.ForPickupList(1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRvExpressbus = (RecyclerView) view.findViewById(R.id.rv_expressbus);
        mMrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrl_refresh);
        mLlOrder = (LinearLayout) view.findViewById(R.id.ll_order);
        mTvNoorder = (TextView) view.findViewById(R.id.tv_noorder);
        ButterKnife.bind(this, view);


        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            // Both gestures reload the full list from page 1, because getList takes no page;
            // load-more moves mPage past 1 only so that onRefreshComplete stops its indicator.
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                getList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                mPage++;
                getList();
            }
        });

        return view;
    }

    /**
     * Called on both outcomes, so the spinner ends even when the request fails.
     */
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
        // mPage is 1 after a pull-down and more after a load-more.
        if (mPage == 1) {
            mMrlRefresh.finishRefresh();
        } else {
            mMrlRefresh.finishRefreshLoadMore();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the presenter is attached before the refresh
        // listener or onHiddenChanged can reach getList.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // This single list is shared with the adapter, so later results must refill it rather than
        // replace it.
        mOrderList = new ArrayList<>();
    }

    public void ForPickupSuccess(List<NewTaskBean.DataBean> list) {
        mOrderList.clear();
        // Null and empty input both leave the list empty. An empty result, for example, hides
        // ll_order and shows noorder_remark2.
        if (list != null && list.size() > 0) {
            mOrderList.addAll(list);
        }

        if (mOrderList.size() > 0) {
            mLlOrder.setVisibility(View.VISIBLE);
            mTvNoorder.setVisibility(View.GONE);
        } else { // 显示空页面
            mTvNoorder.setVisibility(View.VISIBLE);
            mLlOrder.setVisibility(View.GONE);
            mTvNoorder.setText(getString(R.string.noorder_remark2));
        }
        // The adapter and its listener are created once per view, on its first result.
        if (mAdapter == null) {
            mAdapter = new NewTaskAdapter(getActivity(), mOrderList, R.layout.item_take_order);
            mRvExpressbus.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRvExpressbus.setAdapter(mAdapter);

            mAdapter.setOnClickListener(new NewTaskAdapter.OnClickListener() {
                @Override
                public void onCall(String number, int type) {
                    // Passes the number and type straight to the hosting activity's callMobile.
                    mActivity.callMobile(number, type);
                }

                @Override
                public void onCommit(int orderState, int orderId) {
                    // Only state 1 acts: the adapter is refreshed and the presenter is asked to
                    // run operation 1 on orderId. Other states are ignored.
                    if (orderState == 1) {
                        mAdapter.notifyDataSetChanged();
                        mPresenter.orderOperation(orderId, 1);
                    }
                }

                @Override
                public void onNavigation(int type, int orderId, double latitude, double longitude) {
                    // Stored latitude and longitude come back as strings that default to "0".
                    // Double.parseDouble throws NumberFormatException if either holds a value that
                    // is not a number.
                    String mLatitude = (String) SPUtils.get(getActivity().getApplicationContext(), Constant.SP_LAT, "0");
                    String mLongitude = (String) SPUtils.get(getActivity().getApplicationContext(), Constant.SP_LON, "0");
                    // Navigates from the stored position to the order's own coordinates, passing 1
                    // and REQUEST_NAVI_ORIGIN through unchanged.
                    NavigateActivity.actionStart(getActivity(),
                            Double.parseDouble(mLatitude), Double.parseDouble(mLongitude),
                            latitude, longitude, 1, REQUEST_NAVI_ORIGIN);
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
        isFirstLoad = false;
    }

    /**
     * 接单
     */
    public void orderOperation(int orderId) {
        mAdapter.notifyDataSetChanged();
        OrderDetailedAty.actionStart(getActivity(), orderId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Dropping the adapter lets the next view's first result build a new one for the new
        // RecyclerView. The list is nulled, so initData must run again before ForPickupSuccess.
        mAdapter = null;
        if (mOrderList != null) {
            mOrderList.clear();
            mOrderList = null;
        }
    }

}
