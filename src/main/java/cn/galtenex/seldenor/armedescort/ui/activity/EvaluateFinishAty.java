/*
 * Shows a finished evaluation read-only: the other party's avatar, the last four characters of
 * their mobile number, the route, and the stored rating, tags and remark. initData picks one of
 * two presenter requests from the "from" extra. The matching callback, onEvaluateDetailSuccess or
 * onGetOrderDetailSuccess, then fills the views that initView located. The back arrow, the system
 * back key and the commit button all end in ActivityController.finishIgnoreTag with the
 * main-activity tag.
 */
package cn.galtenex.seldenor.armedescort.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galtenex.seldenor.armedescort.R;
import cn.galtenex.seldenor.armedescort.adapter.EvaluateGridView2Adapter;
import cn.galtenex.seldenor.armedescort.presenter.EvaluateFinishPresenter;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.GlideCircleTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.EvaluatingBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrdersBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.BigDecimalUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;
import cn.seldenor.apublic.shilibiaojumaster.widget.NestRecyclerView;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EvaluateFinishAty extends BaseActivity<EvaluateFinishAty, EvaluateFinishPresenter> implements View.OnClickListener {

    HeadLayout hl_head;
    CircleImageView mIvAvatar;
    TextView mIvName;
    TextView mTvStart;
    TextView mTvStartAddress;
    TextView mTvEnd;
    TextView mTvEndAddress;
    XLHRatingBar mPassengerXin;
    NestRecyclerView mRvPassengerEvaluating;
    TextView mEvaluatingPassengerRemark;
    Button mBtnEvaluateCommit;
    private EvaluateGridView2Adapter mAdapter;
    /**
     * Tag texts for the grid. It stays an empty list unless a non-empty comma-separated label
     * string arrives, and then it is replaced by the fixed-size list from Arrays.asList.
     */
    List<String> labels = new ArrayList<>();
    EvaluatingBean.DataBean mPassengerStroke;
    int mOrderId;
    int strokeId;
    /**
     * Launch source, overwritten in initData; only the exact value "Order" selects the order-id
     * request.
     */
    String from="Order";

    @Override
    protected void initView() {
        super.initView();
        hl_head = (HeadLayout) findViewById(R.id.hl_head);
        mIvAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        mIvName = (TextView) findViewById(R.id.iv_name);
        mTvStart = (TextView) findViewById(R.id.tv_start);
        mTvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        mTvEnd = (TextView) findViewById(R.id.tv_end);
        mTvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        mPassengerXin = (XLHRatingBar) findViewById(R.id.passenger_xin);
        mRvPassengerEvaluating = (NestRecyclerView) findViewById(R.id.rv_passenger_evaluating);
        mEvaluatingPassengerRemark = (TextView) findViewById(R.id.evaluating_passenger_remark);
        mBtnEvaluateCommit = (Button) findViewById(R.id.btn_evaluate_commit);
        hl_head.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                ActivityController.finishIgnoreTag(Constant.TAG_APP_MAINACTIVITY);
            }
        });
        mBtnEvaluateCommit.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Lets the framework finish this screen first, then makes the same finishIgnoreTag call as
        // the back arrow, so both back paths end the same way.
        super.onBackPressed();
        ActivityController.finishIgnoreTag(Constant.TAG_APP_MAINACTIVITY);
    }

    /**
     * Starts this screen with all three extras; initData reads only the id that matches from, so
     * the caller may pass 0 for the other.
     */
    public static void actionStart(Context context, int orderId, String from, int strokeId) {
        Intent intent = new Intent(context, EvaluateFinishAty.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("strokeId", strokeId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {
        super.initData();

        // getStringExtra returns null when the extra is missing, and "Order".equals(null) is
        // false. A launch without it therefore takes the stroke branch and, with no strokeId
        // extra, requests id 0.
        from = getIntent().getStringExtra("from");
        if ("Order".equals(from)) {
            mOrderId = getIntent().getIntExtra("orderId", 0);
            mPresenter.getEvaluateDetail(mOrderId);
        } else {
            strokeId = getIntent().getIntExtra("strokeId", 0);
            mPresenter.getOrderDetail(strokeId);
        }
    }

    @Override
    protected EvaluateFinishPresenter initPresenter() {
        return new EvaluateFinishPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_evaluate_finish;
    }

    /**
     * Result for the order-id request; stores the record in the field before initPassengerData,
     * which reads it from there.
     */
    public void onEvaluateDetailSuccess(EvaluatingBean.DataBean mPassengerStroke) {
        this.mPassengerStroke = mPassengerStroke;
        initPassengerData();

    }

    private void initPassengerData() {
        //用户
        Glide.with(this)
                .load(mPassengerStroke.getUser_info().getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true)
                .into(mIvAvatar);
        // Shows only the last four characters: for an 11-character number this is substring(7,
        // 11). A number shorter than four characters makes substring throw.
        mIvName.setText(getString(R.string.end_of_number) + mPassengerStroke
                .getUser_info().getMobile()
                .substring(mPassengerStroke.getUser_info().getMobile().length() - 4, mPassengerStroke.getUser_info().getMobile().length()));
        //起点
        mTvStart.setText(mPassengerStroke.getOrder_info().getOrigin_address());
        mTvStartAddress.setText(mPassengerStroke.getOrder_info().getOrigin_address_details() +
                "   " + getString(R.string.distance));
        //终点
        mTvEnd.setText(mPassengerStroke.getOrder_info().getDestination_address());
        String distance;
        // offer_distance is shown in km from 1000 up and in m below. For example, 2500 becomes
        // div(2500, 1000) = 2.5 before saveTwoPointNumber formats it and "km" is appended, while
        // 999 stays 999 with "m".
        if (mPassengerStroke.getOrder_info().getOffer_distance() >= 1000.0) {
            distance = StringUtils.saveTwoPointNumber(
                    BigDecimalUtil.div(mPassengerStroke.getOrder_info().getOffer_distance(), 1000.0)) + "km";
        } else {
            distance = StringUtils.saveTwoPointNumber(mPassengerStroke.getOrder_info().getOffer_distance()) + "m";
        }
        mTvEndAddress.setText(mPassengerStroke.getOrder_info().getDestination_address_details() +
                "   " + getString(R.string.total) + distance);
        // With no comment, the rating bar, tag grid and remark keep their layout defaults.
        if (mPassengerStroke.getComment() != null) {
            String label = mPassengerStroke.getComment().getLabel();
            if(!TextUtils.isEmpty(label)) {
                // Splits on commas, so "a,b" gives two tags; an empty label keeps the previous
                // list.
                labels = Arrays.asList(label.split(","));
            }
            mPassengerXin.setCountSelected(mPassengerStroke.getComment().getRank());
            // Two-column grid; the adapter is rebuilt on each call around the current labels list.
            mRvPassengerEvaluating.setLayoutManager(new GridLayoutManager(this, 2));
            mAdapter = new EvaluateGridView2Adapter(this, labels, R.layout.item_ride_evaluating);
            mRvPassengerEvaluating.setAdapter(mAdapter);
            if (!TextUtils.isEmpty(mPassengerStroke.getComment().getContent())) {
                mEvaluatingPassengerRemark.setText(mPassengerStroke.getComment().getContent());
            } else {
                // An empty remark collapses its view instead of leaving blank space.
                mEvaluatingPassengerRemark.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_evaluate_commit) {
            ActivityController.finishIgnoreTag(Constant.TAG_APP_MAINACTIVITY);
        }
    }

    /**
     * Result for the stroke-id request. Only the first element is used, so an empty list throws
     * IndexOutOfBoundsException here.
     */
    public void onGetOrderDetailSuccess(List<OrdersBean> data) {
        OrdersBean ordersBean = data.get(0);
        Glide.with(this)
                .load(ordersBean.getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true)
                .into(mIvAvatar);
        // Same last-four-characters masking as initPassengerData, with the same failure on numbers
        // shorter than four.
        mIvName.setText(getString(R.string.end_of_number) + ordersBean.getMobile().substring(ordersBean
                .getMobile().length() - 4, ordersBean.getMobile().length()));
        //起点
        mTvStart.setText(ordersBean.getOrigin());
        // This record type supplies no address details or distance, so both detail lines are
        // hidden.
        mTvStartAddress.setVisibility(View.GONE);
        //终点
        mTvEnd.setText(ordersBean.getDestination());
        mTvEndAddress.setVisibility(View.GONE);
        // Fills rating, tags and remark the same way as initPassengerData, but from my_comment.
        if (ordersBean.getMy_comment() != null) {
            String label = ordersBean.getMy_comment().getLabel();
            if(!TextUtils.isEmpty(label)) {
                labels = Arrays.asList(label.split(","));
            }
            mPassengerXin.setCountSelected(ordersBean.getMy_comment().getRank());
            mRvPassengerEvaluating.setLayoutManager(new GridLayoutManager(this, 2));
            mAdapter = new EvaluateGridView2Adapter(this, labels, R.layout.item_ride_evaluating);
            mRvPassengerEvaluating.setAdapter(mAdapter);
            if (!TextUtils.isEmpty(ordersBean.getMy_comment().getContent())) {
                mEvaluatingPassengerRemark.setText(ordersBean.getMy_comment().getContent());
            } else {
                mEvaluatingPassengerRemark.setVisibility(View.GONE);
            }
        }
    }
}
