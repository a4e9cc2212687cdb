/*
 * Shows one list of orders, fetched with DistributionList(2), with pull-to-refresh. onCreate
 * builds and attaches the presenter, onCreateView looks up the views and sets the refresh
 * listener, and initData creates mOrderList. A fetch starts on each refresh gesture and each time
 * the fragment is shown again. DistributionSuccess refills mOrderList in place, switches between
 * the list and an empty-state text, and builds the adapter on first use; onSucceed and onError
 * stop the refresh indicator. An item committed in state 2 opens the code-entry screen, and
 * navigation opens NavigateActivity from the stored position.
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
import cn.galtenex.seldenor.armedescort.presenter.DistributionPresenter;
import cn.galtenex.seldenor.armedescort.ui.activity.VerificationOrderAty;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseFragment;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.ui.NavigateActivity;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DistributionFragment extends BaseFragment {

    RecyclerView mRvExpressbus;
    MaterialRefreshLayout mMrlRefresh;
    LinearLayout mLlOrder;
    TextView mTvNoorder;

    private boolean isFirstLoad = true;
    private int mPage = 1;
    private NewTaskAdapter mAdapter;
    private List<NewTaskBean.DataBean> mOrderList;
    private DistributionPresenter mPresenter;
    /**
     * Last argument to NavigateActivity.actionStart; ForPickupFragment passes 4 in that place.
     */
    private static final int REQUEST_NAVI_ORIGIN = 5;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_list;
    }

    @Override
    protected DistributionPresenter initPresenter() {
        return new DistributionPresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches every time hidden turns false. mPage keeps its last value, so after a
        // load-more the next completion still stops the load-more indicator.
        if (!hidden) {
            getList();
        }
    }

    public void getList() {
        // The argument is 2 whatever mPage holds; ForPickupFragment sends 1 to its own presenter.
        mPresenter.DistributionList(2);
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
            // Pull-down and load-more both reload the whole list, because getList takes no page;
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

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Success and failure both end in onRefreshComplete, so the indicator stops either way.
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

    /**
     * mPage decides which indicator is stopped: 1 after a pull-down, more after a load-more.
     */
    private void onRefreshComplete() {
        if (mPage == 1) {
            mMrlRefresh.finishRefresh();
        } else {
            mMrlRefresh.finishRefreshLoadMore();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android runs onCreate before onCreateView, so mPresenter exists before the refresh
        // listener or onHiddenChanged can call getList.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter is given this same list object, which is why DistributionSuccess clears and
        // refills it instead of assigning a new list.
        mOrderList = new ArrayList<>();
    }

    public void DistributionSuccess(List<NewTaskBean.DataBean> list) {
        // A null or empty list leaves mOrderList empty, which selects the noorder_remark3 text
        // below; three orders, for example, show ll_order and hide that text.
        mOrderList.clear();
        if (list != null && list.size() > 0) {
            mOrderList.addAll(list);
        }
        if (mOrderList.size() > 0) {
            mLlOrder.setVisibility(View.VISIBLE);
            mTvNoorder.setVisibility(View.GONE);
        } else { // 显示空页面
            mTvNoorder.setVisibility(View.VISIBLE);
            mLlOrder.setVisibility(View.GONE);
            mTvNoorder.setText(getString(R.string.noorder_remark3));
        }
        // The adapter and click listener are built only on the first result for each view. Later
        // results only notify.
        if (mAdapter == null) {
            mAdapter = new NewTaskAdapter(getActivity(), mOrderList, R.layout.item_take_order);
            mRvExpressbus.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRvExpressbus.setAdapter(mAdapter);

            mAdapter.setOnClickListener(new NewTaskAdapter.OnClickListener() {
                @Override
                public void onCall(String number, int type) {
                    // Hands the number and type unchanged to the hosting activity's callMobile.
                    mActivity.callMobile(number, type);
                }

                @Override
                public void onCommit(int orderState, int orderId) {
                    // Only state 2 acts: the adapter is refreshed and the code-entry screen opens
                    // for orderId. Any other state does nothing.
                    if (orderState == 2) {
                        mAdapter.notifyDataSetChanged();
                        VerificationOrderAty.actionStart(getActivity(), orderId);
                    }
                }

                @Override
                public void onNavigation(int type, int orderId, double latitude, double longitude) {
                    // The current position is read from shared preferences as strings that default
                    // to "0". parseDouble throws NumberFormatException when a stored value is not
                    // a number.
                    String mLatitude = (String) SPUtils.get(getActivity().getApplicationContext(), Constant.SP_LAT, "0");
                    String mLongitude = (String) SPUtils.get(getActivity().getApplicationContext(), Constant.SP_LON, "0");

                    // The start is the stored position and the destination is the tapped order's
                    // coordinates; 1 and REQUEST_NAVI_ORIGIN are passed through.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Clearing mAdapter makes the first result after a new onCreateView build a fresh adapter
        // for the new RecyclerView. mOrderList is nulled too, so initData must create it again
        // before DistributionSuccess runs.
        mAdapter = null;
        if (mOrderList != null) {
            mOrderList.clear();
            mOrderList = null;
        }
    }

}
