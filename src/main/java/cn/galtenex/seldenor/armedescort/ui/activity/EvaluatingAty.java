/*
 * Collects a rating for a completed trip: a star bar, a two-column grid of toggleable tags whose
 * set depends on the stars, and a free-text remark, shown beside the other party's avatar, masked
 * mobile number and route. initView wires the views and fills evaluateBeen for the default five
 * stars. initData then requests the record by order id or stroke id, according to the "from"
 * extra, and wraps that same list in the adapter. The commit button sends rank, remark, joined
 * tags and from through the presenter. setEvaluateSuccess speaks a confirmation and opens
 * EvaluateFinishAty with the same ids.
 */
package cn.galtenex.seldenor.armedescort.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galtenex.seldenor.armedescort.R;
import cn.galtenex.seldenor.armedescort.adapter.EvaluateGridViewAdapter;
import cn.galtenex.seldenor.armedescort.presenter.EvaluatingPresenter;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.GlideCircleTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.EvaluateBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.EvaluatingBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrdersBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.BigDecimalUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.TTSController;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class EvaluatingAty extends BaseActivity<EvaluatingAty, EvaluatingPresenter> implements View.OnClickListener {

    HeadLayout hl_head;
    CircleImageView mIvAvatar;
    TextView mIvName;
    TextView mTvStart;
    TextView mTvStartAddress;
    TextView mTvEnd;
    TextView mTvEndAddress;
    XLHRatingBar mDriverXin;
    TextView mXinRemark;
    RecyclerView mRvEvaluating;
    EditText mEtEvaluateRemark;
    Button mBtnEvaluateCommit;
    Button mBtnContinueOrder;
    private EvaluateGridViewAdapter mAdapter;
    /**
     * Current star count. It starts at 5 to match the initial remark text and tag set, and is
     * changed only by the rating bar listener.
     */
    int rank = 5;
    /**
     * Shared with the adapter by reference. setData clears and refills it in place, so the adapter
     * sees the new items after notifyDataSetChanged without being recreated.
     */
    List<EvaluateBean> evaluateBeen = new ArrayList<>();
    EvaluatingBean.DataBean mPassengerStroke;

    /**
     * Sent with the evaluation. It comes from the intent on the order path and from the loaded
     * record on the stroke path, and stays 0 until then.
     */
    int mOrderId;
    int strokeId;
    String from = "Order";
    protected TTSController mTtsManager;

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
        mDriverXin = (XLHRatingBar) findViewById(R.id.driver_xin);
        mXinRemark = (TextView) findViewById(R.id.xin_remark);
        mRvEvaluating = (RecyclerView) findViewById(R.id.rv_evaluating);
        mEtEvaluateRemark = (EditText) findViewById(R.id.et_evaluate_remark);
        mBtnEvaluateCommit = (Button) findViewById(R.id.btn_evaluate_commit);
        mBtnContinueOrder = (Button) findViewById(R.id.btn_continue_order);
        hl_head.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                ActivityController.finishIgnoreTag(Constant.TAG_APP_MAINACTIVITY);
            }
        });
        mBtnEvaluateCommit.setOnClickListener(this);
        mBtnContinueOrder.setOnClickListener(this);

        // Remark text and tags are set for five stars here because the listener runs only on a
        // change.
        mXinRemark.setText(getString(R.string.evaluating_five));
        setData(rank);
        // The listener uses mAdapter, which is created in initData, so it relies on initData
        // having run before the first rating change.
        mDriverXin.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int level) {
                rank = level;
                // Levels outside 1 to 5 leave the remark text as it was, but the tags are still
                // rebuilt.
                if (level == 1) {
                    mXinRemark.setText(getString(R.string.evaluating_one));
                } else if (level == 2) {
                    mXinRemark.setText(getString(R.string.evaluating_two));
                } else if (level == 3) {
                    mXinRemark.setText(getString(R.string.evaluating_three));
                } else if (level == 4) {
                    mXinRemark.setText(getString(R.string.evaluating_four));
                } else if (level == 5) {
                    mXinRemark.setText(getString(R.string.evaluating_five));
                }

                // Rebuilding replaces every tag with a new unselected one, so changing the stars
                // drops any tags already picked.
                setData(rank);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityController.finishIgnoreTag(Constant.TAG_APP_MAINACTIVITY);
    }

    // Ratings 1-3 offer the last four tags, ratings 4-5 the first four.
    private void setData(int xing) {
        // Builds eight fresh beans on each call, all unselected. Any xing other than 1 to 5 leaves
        // evaluateBeen empty, because the list is cleared before the branches.
        EvaluateBean d1 = new EvaluateBean();
        d1.setTitle(getString(R.string.evaluating_content_one));
        d1.setOnclick(false);
        EvaluateBean d2 = new EvaluateBean();
        d2.setTitle(getString(R.string.evaluating_content_two));
        d2.setOnclick(false);
        EvaluateBean d3 = new EvaluateBean();
        d3.setTitle(getString(R.string.evaluating_content_three));
        d3.setOnclick(false);
        EvaluateBean d4 = new EvaluateBean();
        d4.setTitle(getString(R.string.evaluating_content_four));
        d4.setOnclick(false);
        EvaluateBean d5 = new EvaluateBean();
        d5.setTitle(getString(R.string.evaluating_content_five));
        d5.setOnclick(false);
        EvaluateBean d6 = new EvaluateBean();
        d6.setTitle(getString(R.string.evaluating_content_six));
        d6.setOnclick(false);
        EvaluateBean d7 = new EvaluateBean();
        d7.setTitle(getString(R.string.evaluating_content_seven));
        d7.setOnclick(false);
        EvaluateBean d8 = new EvaluateBean();
        d8.setTitle(getString(R.string.evaluating_content_eight));
        d8.setOnclick(false);

        // Clears in place rather than assigning a new list, which keeps the adapter's reference
        // pointing at the live data.
        evaluateBeen.clear();
        if (xing == 1) {
            evaluateBeen.add(d5);
            evaluateBeen.add(d6);
            evaluateBeen.add(d7);
            evaluateBeen.add(d8);
        } else if (xing == 2) {
            evaluateBeen.add(d5);
            evaluateBeen.add(d6);
            evaluateBeen.add(d7);
            evaluateBeen.add(d8);
        } else if (xing == 3) {
            evaluateBeen.add(d5);
            evaluateBeen.add(d6);
            evaluateBeen.add(d7);
            evaluateBeen.add(d8);
        } else if (xing == 4) {
            evaluateBeen.add(d1);
            evaluateBeen.add(d2);
            evaluateBeen.add(d3);
            evaluateBeen.add(d4);
        } else if (xing == 5) {
            evaluateBeen.add(d1);
            evaluateBeen.add(d2);
            evaluateBeen.add(d3);
            evaluateBeen.add(d4);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The speech controller is created here because setEvaluateSuccess uses it later.
        mTtsManager = TTSController.getInstance(this);
        // A missing "from" extra gives null, which fails the "Order" test, so the stroke branch
        // runs with strokeId defaulting to 0.
        from = getIntent().getStringExtra("from");
        if ("Order".equals(from)) {
            mOrderId = getIntent().getIntExtra("orderId", 0);
            mPresenter.getEvaluateDetail(mOrderId);
        } else {
            strokeId = getIntent().getIntExtra("strokeId", 0);
            mPresenter.getOrderDetail(strokeId);
        }


        // The adapter receives evaluateBeen as initView already filled it for five stars.
        mRvEvaluating.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new EvaluateGridViewAdapter(this, evaluateBeen, R.layout.item_ride_evaluating);
        mRvEvaluating.setAdapter(mAdapter);
        mRvEvaluating.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvEvaluating) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Toggles the selected flag of the tapped tag at its layout position and redraws
                // the grid; onClick reads these flags when submitting.
                if (evaluateBeen.get(vh.getLayoutPosition()).isOnclick() == false) {
                    evaluateBeen.get(vh.getLayoutPosition()).setOnclick(true);
                } else {
                    evaluateBeen.get(vh.getLayoutPosition()).setOnclick(false);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * Launch helper; from decides which of the two ids initData reads.
     */
    public static void actionStart(Context context, int orderId, String from, int strokeId) {
        Intent intent = new Intent(context, EvaluatingAty.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("strokeId", strokeId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected EvaluatingPresenter initPresenter() {
        return new EvaluatingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_evaluateing;
    }

    /**
     * Result for the order-id request; stores the record in the field that initPassengerData
     * reads.
     */
    public void onEvaluateDetailSuccess(EvaluatingBean.DataBean mPassengerStroke) {
        this.mPassengerStroke = mPassengerStroke;
        initPassengerData();
    }

    /**
     * Runs after a successful submit. It announces the result by speech, then opens the read-only
     * screen with the same orderId, from and strokeId, so that screen loads the record through the
     * same branch.
     */
    public void setEvaluateSuccess() {
        mTtsManager.startSpeaking("评价成功，行程费用用户支付成功后将到账您的账户余额中");
        EvaluateFinishAty.actionStart(this, mOrderId, from, strokeId);
    }

    private void initPassengerData() {
        //用户
        Glide.with(this)
                .load(mPassengerStroke.getUser_info().getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true)
                .into(mIvAvatar);
        // Last four characters of the mobile number; a number shorter than four makes substring
        // throw.
        mIvName.setText(getString(R.string.end_of_number) + mPassengerStroke
                .getUser_info().getMobile()
                .substring(mPassengerStroke.getUser_info().getMobile().length() - 4, mPassengerStroke.getUser_info().getMobile().length()));
        //起点
        mTvStart.setText(mPassengerStroke.getOrder_info().getOrigin_address());
        // Each detail line shows only when its text is non-empty. The distance is appended only to
        // the destination line, so it is hidden along with that line.
        if (StringUtils.isEmpty(mPassengerStroke.getOrder_info().getOrigin_address_details())) {
            mTvStartAddress.setVisibility(View.GONE);
        } else {
            mTvStartAddress.setVisibility(View.VISIBLE);
            mTvStartAddress.setText(mPassengerStroke.getOrder_info().getOrigin_address_details());
        }
        //终点
        mTvEnd.setText(mPassengerStroke.getOrder_info().getDestination_address());
        if (StringUtils.isEmpty(mPassengerStroke.getOrder_info().getDestination_address_details())) {
            mTvEndAddress.setVisibility(View.GONE);
        } else {
            mTvEndAddress.setVisibility(View.VISIBLE);
            String distance;
            // Distances of 1000 and above are shown in km (1500 gives 1.5 before formatting);
            // anything below is shown in m.
            if (mPassengerStroke.getOrder_info().getOffer_distance() >= 1000.0) {
                distance = StringUtils.saveTwoPointNumber(
                        BigDecimalUtil.div(mPassengerStroke.getOrder_info().getOffer_distance(), 1000.0)) + "km";
            } else {
                distance = StringUtils.saveTwoPointNumber(mPassengerStroke.getOrder_info()
                        .getOffer_distance()) + "m";
            }
            mTvEndAddress.setText(mPassengerStroke.getOrder_info().getDestination_address_details() +
                    "   " + getString(R.string.total) + distance);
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
            // Blocks submitting with no stars. rank becomes 0 only if the rating bar reports level
            // 0.
            if (rank == 0) {
                ToastSingleUtil.showShort(getBaseContext(), getString(R.string.please_select_the_rating_star));
                return;
            }

            // Joins the selected tag titles with commas between them and none trailing. With the
            // first and third of four selected, the result is "title1,title3"; with none selected
            // it is the empty string.
            StringBuilder contentSB = new StringBuilder();
            for (int i = 0; i < evaluateBeen.size(); i++) {
                if (evaluateBeen.get(i).isOnclick()) {
                    if (contentSB.length() > 0) {
                        contentSB.append(",");
                    }
                    contentSB.append(evaluateBeen.get(i).getTitle());
                }
            }
            // On the stroke path, mOrderId is set only once onGetOrderDetailSuccess has run;
            // before that it is 0.
            mPresenter.setEvaluate(mOrderId, rank, mEtEvaluateRemark.getText().toString(), contentSB.toString(),from);
        } else if (v.getId() == R.id.btn_continue_order) {
            // Leaves without submitting, using the same finishIgnoreTag call as back.
            ActivityController.finishIgnoreTag(Constant.TAG_APP_MAINACTIVITY);
        }
    }

    public void onGetOrderDetailSuccess(List<OrdersBean> data) {
        // Only the first element is used; an empty list throws.
        OrdersBean ordersBean = data.get(0);
        // The stroke path reads no order id from the intent, so it is taken from the record here
        // for the later submit.
        mOrderId = ordersBean.getOrder_id();
        Glide.with(this)
                .load(ordersBean.getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true)
                .into(mIvAvatar);
        mIvName.setText(getString(R.string.end_of_number) + ordersBean.getMobile().substring(ordersBean
                .getMobile().length() - 4, ordersBean.getMobile().length()));
        //起点
        mTvStart.setText(ordersBean.getOrigin());
        // This record has no address details or distance, so both detail lines are hidden.
        mTvStartAddress.setVisibility(View.GONE);
        //终点
        mTvEnd.setText(ordersBean.getDestination());
        mTvEndAddress.setVisibility(View.GONE);
    }


}
