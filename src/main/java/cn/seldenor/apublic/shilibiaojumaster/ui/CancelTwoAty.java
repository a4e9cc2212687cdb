/*
 * Lets a driver pick a cancellation reason for an order and submit it. Two tabs, "my cause" and
 * "passenger cause", relabel one shared radio group, and the checked button's text is tracked in
 * mReason. On submit, the "from" extra chooses between the presenter's cancelOrder and
 * cancelOrder2 and the type code passed to it. The two public onCancelOrderSuccess overloads take
 * the outcome. They either close activities by tag or show a penalty prompt whose confirm button
 * submits the cancellation again with a flag of 1.
 */
package cn.seldenor.apublic.shilibiaojumaster.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.R;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerListBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.QuxiaoBean;
import cn.seldenor.apublic.shilibiaojumaster.presenter.DriverCancelPresenter;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;
import cn.seldenor.thirdlibrary.shilibiaojumaster.router.Router;

/**
 * 类描述:订单取消
 */

public class CancelTwoAty extends BaseActivity<CancelTwoAty, DriverCancelPresenter> implements View.OnClickListener {

    /**
     * Extra key for the order id; actionStart writes it and every submit reads it back, with 0 as
     * the default.
     */
    private static final String PARAM_ORDER_ID = "orderId";
    HeadLayout mHlHead;
    TextView mTvCancelDesc;
    TextView mTvMyLine;
    TextView mTvMyReason;
    LinearLayout mLlMyCause;
    TextView mTvPresenterLine;
    TextView mTvPresenterReason;
    LinearLayout mLlPresenterCause;
    RadioButton mRbComplainOne;
    RadioButton mRbComplainTwo;
    RadioButton mRbComplainThree;
    RadioButton mRbComplainFour;
    RadioGroup mRgComplain;
    TextView mTvComplainCommit;
    /**
     * Reason text sent to the presenter; it always starts as the first button's label whenever a
     * tab is (re)selected.
     */
    private String mReason;
    /**
     * Set in initData from the "from" extra; a null or unmatched value makes the submit button do
     * nothing.
     */
    String from;
    int ongoing =0;

    @Override
    protected void initView() {
        super.initView();
        mHlHead = findViewById(R.id.hl_head);
        mTvCancelDesc = findViewById(R.id.tv_cancel_desc);
        mTvMyLine = findViewById(R.id.tv_my_line);
        mTvMyReason = findViewById(R.id.tv_my_reason);
        mLlMyCause = findViewById(R.id.ll_my_cause);
        mTvPresenterLine = findViewById(R.id.tv_presenter_line);
        mTvPresenterReason = findViewById(R.id.tv_presenter_reason);
        mLlPresenterCause = findViewById(R.id.ll_presenter_cause);
        mRbComplainOne = findViewById(R.id.rb_complain_one);
        mRbComplainTwo = findViewById(R.id.rb_complain_two);
        mRbComplainThree = findViewById(R.id.rb_complain_three);
        mRbComplainFour = findViewById(R.id.rb_complain_four);
        mRgComplain = findViewById(R.id.rg_complain);
        mTvComplainCommit = findViewById(R.id.tv_cancel_commit);


        // All three clickable areas share this activity's onClick, which tells them apart by view
        // id.
        mLlMyCause.setOnClickListener(this);
        mLlPresenterCause.setOnClickListener(this);
        mTvComplainCommit.setOnClickListener(this);
        // Starting state matches the "my cause" branch of onClick: its underline shown, its label
        // dark, and four reasons listed.
        mTvMyLine.setVisibility(View.VISIBLE);
        mTvMyReason.setTextColor(getResources().getColor(R.color.gray_333));
        mTvPresenterLine.setVisibility(View.INVISIBLE);
        mTvPresenterReason.setTextColor(getResources().getColor(R.color.gray_999));
        mRbComplainOne.setText(getString(R.string.appeal_reason_one));
        mRbComplainTwo.setText(getString(R.string.appeal_reason_two));
        mRbComplainThree.setText(getString(R.string.appeal_reason_three));
        mRbComplainFour.setText(getString(R.string.appeal_reason_four));
        // The change listener is attached only below, so the initial check does not fire it;
        // mReason is assigned here directly instead.
        mReason = mRbComplainOne.getText().toString();
        mRgComplain.check(mRbComplainOne.getId());

        // Maps the checked id to that button's current label; an id of -1 from clearCheck matches
        // no branch and leaves mReason unchanged.
        mRgComplain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == mRbComplainOne.getId()) {
                    mReason = mRbComplainOne.getText().toString();
                }else if(checkedId == mRbComplainTwo.getId()){
                    mReason = mRbComplainTwo.getText().toString();
                }else if (checkedId == mRbComplainThree.getId()) {
                    mReason = mRbComplainThree.getText().toString();
                }else if (checkedId == mRbComplainFour.getId()){
                    mReason = mRbComplainFour.getText().toString();
                }

            }
        });

        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                Intent intent = (Intent) Router.invoke(CancelTwoAty.this, "activity://app.AboutAty");
                intent.putExtra("type", 9);
                startActivity(intent);
            }
        });

    }

    @Override
    protected DriverCancelPresenter initPresenter() {
        return new DriverCancelPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cancel_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first string is styled black at size 16, and the second string follows it on a new
        // line in the default style.
        String partText = getString(R.string.please_commit_the_reason_of_cancel);
        String partText1 = getString(R.string.driver_cancel_order_prompt);
        mTvCancelDesc.setText(SpannableUtil.changePartText(CancelTwoAty.this, SpannableUtil.SPAN_COLOR_AND_SIZE, 
                R.color.black, 16, partText + "\n" + partText1, new String[]{partText}));
        from = getIntent().getStringExtra("from");

    }

    /**
     * Starts this screen with the order id, a stroke id and the "from" tag that later selects the
     * cancel call.
     */
    public static void actionStart(Context context, int orderId,int strokeId, String from) {
        Intent intent = new Intent(context, CancelTwoAty.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra("mStrokeId", strokeId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }




    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ll_my_cause) {//我的原因
            mTvMyLine.setVisibility(View.VISIBLE);
            mTvMyReason.setTextColor(getResources().getColor(R.color.gray_333));
            mTvPresenterLine.setVisibility(View.INVISIBLE);
            mTvPresenterReason.setTextColor(getResources().getColor(R.color.gray_999));
            mRbComplainOne.setText(getString(R.string.appeal_reason_one));
            mRbComplainTwo.setText(getString(R.string.appeal_reason_two));
            mRbComplainThree.setText(getString(R.string.appeal_reason_three));

            mRbComplainFour.setVisibility(View.VISIBLE);
            mRbComplainFour.setText(getString(R.string.appeal_reason_four));

            // Clearing first means the following check always changes the selection, even if the
            // first button was already checked, so the listener fires with the new label.
            mRgComplain.clearCheck();
            mReason = mRbComplainOne.getText().toString();
            mRgComplain.check(mRbComplainOne.getId());
        } else if (v.getId() == R.id.ll_presenter_cause) {//乘客的原因
            mTvMyLine.setVisibility(View.INVISIBLE);
            mTvMyReason.setTextColor(getResources().getColor(R.color.gray_999));
            mTvPresenterLine.setVisibility(View.VISIBLE);
            mTvPresenterReason.setTextColor(getResources().getColor(R.color.gray_333));
            mRbComplainOne.setText(getString(R.string.complain_reason_one));
            mRbComplainTwo.setText(getString(R.string.complain_reason_two));
            mRbComplainThree.setText(getString(R.string.complain_reason_three));
            // The passenger tab offers only three reasons; because the selection is reset to the
            // first button, the hidden fourth can never stay checked.
            mRbComplainFour.setVisibility(View.GONE);
            mRgComplain.clearCheck();
            mReason = mRbComplainOne.getText().toString();
            mRgComplain.check(mRbComplainOne.getId());
        } else if (v.getId() == R.id.tv_cancel_commit) {//提交
            // Example: "expressbus" calls cancelOrder(orderId, reason, 0), and "taix" calls
            // cancelOrder2(orderId, reason, 4); each type code matches a branch in
            // onCancelOrderSuccess(int).
            if ("expressbus".equals(from)) {
                mPresenter.cancelOrder(getIntent().getIntExtra(PARAM_ORDER_ID, 0), mReason, 0);
            } else if ("specialtrain".equals(from)) {
                mPresenter.cancelOrder2(getIntent().getIntExtra(PARAM_ORDER_ID, 0), mReason,2);
            }else if ("substitutedriving".equals(from)) {
                mPresenter.cancelOrder2(getIntent().getIntExtra(PARAM_ORDER_ID, 0), mReason,3);
            }else if ("taix".equals(from)) {
                mPresenter.cancelOrder2(getIntent().getIntExtra(PARAM_ORDER_ID, 0), mReason,4);
            }
        }

    }

    /**
     * A responsibility value of 1 or 2 shows the penalty prompt. Any other value, or null data,
     * closes activities without the main-activity tag.
     */
    public void onCancelOrderSuccess(QuxiaoBean.DataBean data) {
        if (data != null) {
            if (data.getIs_responsible() == 1 || data.getIs_responsible() == 2) {
                // The message is a heading plus two line breaks, then the remark, the
                // liquidated-damages amount and a suffix; only this second part is recoloured in
                // the dialog.
                showPromptDialog(getString(R.string.deduction_to_remind) + "\n\n", getString(R.string.fee_deduction_remark) + data.getLiquidated_damages() + getString(R.string.penal_sum));
            } else {
                ActivityController.finishIgnoreTag(Constant.TAG_APP_MAINACTIVITY);
            }
        } else {
            ActivityController.finishIgnoreTag(Constant.TAG_APP_MAINACTIVITY);
        }
    }
    /**
     * Receives the same codes cancelOrder2 was given: 2, 3 and 4 each keep a different tagged
     * activity, and any other value does nothing.
     */
    public void onCancelOrderSuccess(int type) {
        if (type==2){
            ActivityController.finishIgnoreTag(Constant.TAG_APP_SPECIALACTIVITY);
        }else if (type==3){
            ActivityController.finishIgnoreTag(Constant.TAG_APP_SUBMAINACTIVITY);

        }else if (type==4){
            ActivityController.finishIgnoreTag(Constant.TAG_APP_TAXIACTIVITY);

        }
    }

    public void onGetOrderDetailSuccess(PassengerListBean.DataBean data) {
    }



    private void showPromptDialog(String declareCancel, String scoreDeduction) {
        View dialogView = View.inflate(this, R.layout.expressbus_dialog_eb_operate_order_prompt, null);
        // The dialog is built on the activity ActivityController reports as current, not
        // necessarily this one, and cannot be dismissed by back or an outside tap.
        AlertDialog cancelDialog = new AlertDialog.Builder(ActivityController.getCurrActivity())
                .setView(dialogView)
                .setCancelable(false).create();
        // When either part is empty, the description view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(declareCancel)
                &&!TextUtils.isEmpty(scoreDeduction)) {
            TextView tvDesc = dialogView.findViewById(R.id.tv_desc);
            tvDesc.setText(SpannableUtil.changePartText(getBaseContext(), SpannableUtil.SPAN_COLOR, R.color.gray_666,declareCancel+ scoreDeduction, new String[]{scoreDeduction}));
        }
        TextView tvConfirmServiceCharge = dialogView.findViewById(R.id.tv_ensure);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        tvConfirmServiceCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();
                // Submits the same order and reason again, with a third argument of 1 instead of
                // the 0 sent on the first express-bus submit.
                mPresenter.cancelOrder(getIntent().getIntExtra(PARAM_ORDER_ID, 0), mReason, 1);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }

}
