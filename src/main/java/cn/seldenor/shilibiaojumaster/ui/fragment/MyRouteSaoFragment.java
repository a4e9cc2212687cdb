/*
 * Shows the user's trips as a paged list with pull-to-refresh and load-more, and opens a detail,
 * evaluation or finished-evaluation screen when the user taps a trip. Pages are requested through
 * the presenter's GetRouteList with mPage. Resuming, becoming visible and pull-to-refresh reset
 * mPage to 1 first, while load-more advances it only once something is loaded. getroutelistsuccess
 * merges a page's strokes into mOrderList for the adapter, and onSucceed or onError stop the
 * refresh indicator that mPage selects. A tap routes on the trip's is_start; for value 2 the
 * stroke id goes to the presenter's getOrderDetail, and onGetOrderDetailSuccess picks a screen
 * from a list of orders.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.app.Activity;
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
import cn.galtenex.seldenor.armedescort.ui.activity.OrderSaoDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseFragment;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseRecyclerAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.recycler.RecyclerViewHolder;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrdersBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.StrokeEntity;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.adapter.MyOrderSaoAdapter;
import cn.seldenor.shilibiaojumaster.presenter.MyRouteSaoPresenter;
import cn.seldenor.shilibiaojumaster.ui.activity.MyRouteAty;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyRouteSaoFragment extends BaseFragment<MyRouteSaoFragment, MyRouteSaoPresenter, MyRouteAty> {
    RecyclerView mRvExpressbus;
    MaterialRefreshLayout mMrlRefresh;
    LinearLayout mLlOrder;
    TextView mTvNoorder;
    private MyOrderSaoAdapter mAdapter;
    /**
     * Trips loaded so far across pages; initData creates it and each page-1 result clears it.
     */
    private List<StrokeEntity.DataBean.StrokesBean> mOrderList;
    /**
     * Page of the latest request: 1 means a full reload, and higher values mean an appended page.
     */
    private int mPage=1;
    /**
     * Order chosen by the latest non-empty onGetOrderDetailSuccess call.
     */
    OrdersBean ordersBean;

    @Override
    protected MyRouteSaoPresenter initPresenter() {
        return new MyRouteSaoPresenter();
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
                mPresenter.GetRouteList(mPage);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // With no trips loaded, the page stays at 1, so load-more asks for the first page
                // again.
                if (mOrderList.size()>0){
                    mPage++;
                }
                mPresenter.GetRouteList(mPage);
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
            mPresenter.GetRouteList(mPage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts again from page 1, so appended pages are dropped once that result
        // clears the list.
        mPage = 1;
        mPresenter.GetRouteList(mPage);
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
        // After pull-to-refresh mPage is 1 and finishRefresh runs; after one load-more it is 2 and
        // finishRefreshLoadMore runs.
        if(mPage==1){
            mMrlRefresh.finishRefresh();
        }else {
            mMrlRefresh.finishRefreshLoadMore();
        }
    }

    public void getroutelistsuccess(StrokeEntity.DataBean data) {
        // A page-1 result replaces the list and later pages append, e.g. 5 loaded trips plus a
        // page-2 result of 5 gives 10.
        if (mPage == 1) {
            mOrderList.clear();
        }
        // Null data or an empty strokes list adds nothing, so a page-1 reply with no strokes leads
        // to the empty-state text below.
        if (data != null && data.getStrokes().size() > 0){
            mOrderList.addAll(data.getStrokes());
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
            mAdapter =new MyOrderSaoAdapter(getActivity(), mOrderList, R.layout.item_myorder);
            mRvExpressbus.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRvExpressbus.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                    // The detail and evaluation screens get this activity from ActivityController,
                    // while the finished-evaluation screen uses getActivity().
                    Activity activity = ActivityController.getCurrActivity();
                    // 按行程的 is_start 打开详情、查询订单或评价页面
                    if (mOrderList.get(position).getIs_start()==1){
						// is_start 1 opens the trip detail directly by stroke id.
						OrderSaoDetailedAty.actionStart(activity,mOrderList.get(position).getStroke_id());
					}else if (mOrderList.get(position).getIs_start()==2){
                        // is_start 2 opens nothing here; the stroke id is sent to the presenter's
                        // getOrderDetail instead.
                        mPresenter.getOrderDetail( mOrderList.get(position).getStroke_id());
                    }else if (mOrderList.get(position).getIs_start()==3){
                        // For is_start 3, a pooled trip or one with is_all_comment 1 opens the
                        // finished-evaluation screen, and any other opens the evaluation screen;
                        // is_start values other than 1, 2 or 3 do nothing on a tap.
                        if (mOrderList.get(position).getIs_pooling()==1){
                            EvaluateFinishAty.actionStart(getActivity(),0,"OrderSao",mOrderList.get(position).getStroke_id());
                        }else if (mOrderList.get(position).getIs_all_comment()==1){
                            EvaluateFinishAty.actionStart(getActivity(),0,"OrderSao",mOrderList.get(position).getStroke_id());
                        }else {
                            EvaluatingAty.actionStart(activity,0,"OrderSao",mOrderList.get(position).getStroke_id());
                        }
                    }
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
    //获取订单详情回调
    public void onGetOrderDetailSuccess(int type,List<OrdersBean> orderDetail){
        // A null or empty list opens no page.
        if (orderDetail!=null && orderDetail.size()>0){
            // Takes the first order with is_service equal to 1 and stops there, else the first
            // order, as the detail screen does.
            ordersBean =null;
            // ordersBean was reset to null just above, so a match from an earlier call cannot be
            // reused if no item here has is_service 1.
            for (OrdersBean item:orderDetail){
                if (item.getIs_service()==1){
                    ordersBean =item;
                    break;
                }
            }
            if (ordersBean==null){
                ordersBean =orderDetail.get(0);
            }
            // A stroke_status below 130 opens the trip detail with type as its id, e.g. 120 goes
            // to detail, while 130 or more goes to an evaluation screen.
            if(ordersBean.getStroke_status()<130){//订单详情
                OrderSaoDetailedAty.actionStart(getActivity(),type);
            }else {
                 // From 130 up, a pooled order gets the finished-evaluation screen and any other
                 // order the evaluation screen; type goes in the argument the item click fills
                 // with the stroke id, and 0 in the order id.
                 if (ordersBean.getIs_pooling()==1){
                    EvaluateFinishAty.actionStart(getActivity(),0,"OrderSao",type);
                }else {
                    EvaluatingAty.actionStart(getActivity(),0,"OrderSao",type);
                }
            }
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
