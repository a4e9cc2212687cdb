/*
 * Lets a user cancel an order by picking one of four preset reasons and submitting it. The order
 * id arrives through the intent extra written by actionStart. The chosen reason is held as the
 * text of the checked radio button. Tapping the commit view passes both to the presenter, and
 * CancelOrdersSuccess closes screens through ActivityController.
 */
package cn.galtenex.seldenor.armedescort.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galtenex.seldenor.armedescort.R;
import cn.galtenex.seldenor.armedescort.presenter.CancelPresenter;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;

public class CancelAty extends BaseActivity<CancelAty, CancelPresenter> implements View.OnClickListener {
    TextView mTvCancelRemark;
    RadioButton mRbComplainOne;
    RadioButton mRbComplainTwo;
    RadioButton mRbComplainThree;
    RadioButton mRbComplainFour;
    RadioGroup mRgComplain;
    TextView mTvComplainCommit;

    /**
     * Text of the currently checked reason button, sent as the cancel reason; kept in step with
     * the radio group by the listener set in initView.
     */
    private String mComplain;
    /**
     * Order to cancel; it is 0 when the intent carries no "orderId" extra.
     */
    int mOrderId;

    /**
     * The extra key must match the one read in initData.
     */
    public static void actionStart(Context mContext, int mOrderId) {
        Intent intent = new Intent(mContext, CancelAty.class);
        intent.putExtra("orderId", mOrderId);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvCancelRemark = (TextView) findViewById(R.id.tv_cancel_remark);
        mRbComplainOne = (RadioButton) findViewById(R.id.rb_complain_one);
        mRbComplainTwo = (RadioButton) findViewById(R.id.rb_complain_two);
        mRbComplainThree = (RadioButton) findViewById(R.id.rb_complain_three);
        mRbComplainFour = (RadioButton) findViewById(R.id.rb_complain_four);
        mRgComplain = (RadioGroup) findViewById(R.id.rg_complain);
        mTvComplainCommit = (TextView) findViewById(R.id.tv_cancel_commit);
        mTvComplainCommit.setOnClickListener(this);
        // Builds the notice from string resources with the amount "5" plus the currency string
        // inserted, and colours that amount substring with app_color.
        mTvCancelRemark.setText(SpannableUtil.changePartText(this, 1, R.color.app_color, getString(R.string.cancel_remark) + "5" + getString(R.string.rmb_yuan) + getString(R.string.liquidated_damages), new String[]{"5" + getString(R.string.rmb_yuan)}));
        // The first button is checked before the listener is attached, so the listener does not
        // fire for it; mComplain is set by hand to match the default choice.
        mComplain = mRbComplainOne.getText().toString();
        mRgComplain.check(mRbComplainOne.getId());
        mRgComplain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Compares against each button's id; a checked id that matches none of the four
                // leaves mComplain unchanged.
                if (checkedId == mRbComplainOne.getId()) {
                    mComplain = mRbComplainOne.getText().toString();
                } else if (checkedId == mRbComplainTwo.getId()) {
                    mComplain = mRbComplainTwo.getText().toString();
                } else if (checkedId == mRbComplainThree.getId()) {
                    mComplain = mRbComplainThree.getText().toString();
                } else if (checkedId == mRbComplainFour.getId()) {
                    mComplain = mRbComplainFour.getText().toString();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mOrderId = getIntent().getIntExtra("orderId", 0);
    }

    @Override
    protected CancelPresenter initPresenter() {
        return new CancelPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cancel_order;
    }

    @Override
    public void onClick(View view) {
        // Only the commit view registers this listener, and the id check keeps any other click
        // from submitting.
        if (view.getId() == R.id.tv_cancel_commit) {
            mPresenter.clientCancelOrders(mOrderId, mComplain);
        }
    }

    public void CancelOrdersSuccess() {
        // Closes screens through ActivityController, passing the main-activity tag as the one to
        // ignore.
        ActivityController.finishIgnoreTag(Constant.TAG_APP_MAINACTIVITY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
