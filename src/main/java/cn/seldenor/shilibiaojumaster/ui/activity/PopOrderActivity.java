/*
 * Shows a full-screen order popup that wakes the device and appears over the lock screen. It fills
 * the popup from an order requested through PopOrderPresenter and reads a summary aloud with
 * TTSController. onCreate and onNewIntent both go through initData, which reads the orderId and
 * serviceType extras, creates the speech controller and presenter once, cancels any running
 * countdown and requests the order detail. dealData renders an order bean, starts a 12-second
 * countdown that opens OrderDetailedAty when it runs out, and wires the commit and close buttons.
 * onDestroy detaches the presenter and cancels the countdown so it cannot fire after the popup
 * closes.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galtenex.seldenor.armedescort.ui.activity.OrderDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerListBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.TTSController;
import cn.seldenor.apublic.shilibiaojumaster.utils.TimeUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.presenter.PopOrderPresenter;

public class PopOrderActivity extends Activity {


    private TextView tvSend;
    private TextView tvSendTime;
    private TextView tvSendPrice;
    private TextView tvStart;
    private TextView tvStartAddress;
    private TextView tvEnd;
    private TextView tvEndAddress;
    private TextView tvArticle;
    private TextView tvRemarks;
    private TextView tvOrderType;
    private TextView tvOrderInfo;
    private TextView tvCommit;
    private PopOrderPresenter mPresenter;
    /**
     * Countdown started by dealData; initData cancels it before loading a new order, and onDestroy
     * cancels it on close.
     */
    private CountDownTimer mDownTimer;
    private ImageView ivClose;
    /**
     * serviceType extra from the latest intent, 0 when absent; the commit button compares it with
     * 17.
     */
    private int mServiceType;
    /**
     * Reused buffer for both the on-screen order summary and the spoken text; it is cleared before
     * each build.
     */
    private StringBuilder mBuilder;
    protected TTSController mTtsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // These flags turn the screen on, show the window above the lock screen, dismiss a
        // non-secure keyguard and keep the screen on, so the popup is seen even while the device
        // is asleep.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pop_order);
        initView();
        initData(getIntent());

    }

    private void initView() {

        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSendTime = (TextView) findViewById(R.id.tv_send_time);
        tvSendPrice = (TextView) findViewById(R.id.tv_send_price);
        tvStart = (TextView) findViewById(R.id.tv_start);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        tvArticle = (TextView) findViewById(R.id.tv_article);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks);
        tvOrderType = (TextView) findViewById(R.id.tv_order_type);
        tvOrderInfo = (TextView) findViewById(R.id.tv_order_info);
        tvCommit = (TextView) findViewById(R.id.iv_commit);
        ivClose = (ImageView) findViewById(R.id.iv_close);
    }

    /**
     * Shared by onCreate and onNewIntent, so the speech controller and presenter are created only
     * on the first call and reused when a new order reaches the same instance.
     */
    protected void initData(Intent intent) {
        if (mTtsManager == null) {
            mTtsManager = TTSController.getInstance(getApplicationContext());
        }
        if (mPresenter == null) {
            mPresenter = new PopOrderPresenter();
            mPresenter.attach(this);
        }
        // Cancel the previous order's countdown so its onFinish cannot open the detail page for
        // the old order while the new one loads.
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        // A missing extra yields 0, which is still passed to the presenter.
        int mOrderId = intent.getIntExtra("orderId", 0);
        LUtil.e("orderId--1--" + mOrderId);
        mServiceType=intent.getIntExtra("serviceType",0);
        Double.parseDouble((String) SPUtils.get(getApplicationContext(), Constant.SP_LAT, "0"));
        Double.parseDouble((String) SPUtils.get(getApplicationContext(), Constant.SP_LON, "0"));
        mPresenter.getOrderDetail(mOrderId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LUtil.e();
        initData(intent);
    }

    /**
     * Renders an order bean, starts its countdown, sets up the buttons and speaks a summary; the
     * final ordersBean is captured by the timer and both click listeners.
     */
    public void dealData(final PassengerListBean.DataBean ordersBean) {
        // 12000 ms total with 1000 ms ticks; onTick shows the remaining whole seconds, e.g. 11400
        // ms left prints 11s because of integer division.
        mDownTimer = new CountDownTimer(12000, 1000) {
            @Override
            public void onTick(long miniFuture) {
                tvCommit.setText(getString(R.string.start_stroke) + "\n" + miniFuture / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // When the countdown runs out, the detail page for this order opens; the popup
                // itself is not finished here.
                OrderDetailedAty.actionStart(PopOrderActivity.this,ordersBean.getId());
            }
        };
        mDownTimer.start();
        // is_appointment 0 marks a real-time order; any other value is treated as an appointment
        // and changes both the badge and the button text.
        if (ordersBean.getIs_appointment() == 0) {
            tvOrderType.setText(getString(R.string.real_time_order));
            tvCommit.setText(getString(R.string.start_stroke));

        } else {
            tvOrderType.setText(getString(R.string.appointment_order));
            tvCommit.setText(getString(R.string.show_detail));
        }
        if (mBuilder == null){
            mBuilder= new StringBuilder();
        }
        mBuilder.delete(0, mBuilder.length());
        // Summary text: price, distance to pickup and total trip distance. Distances are divided
        // by 1000 to match the kilometer label, e.g. an offer_distance of 12345 becomes 12.345
        // before saveTwoPointNumber formats it; the cast keeps that division in floating point.
        mBuilder.append(getString(R.string.about))
                .append(ordersBean.getOffer_price())
                .append(getString(R.string.rmb_yuan))
                .append("\n").append(getString(R.string.away_from_you_two))
                .append(StringUtils.saveTwoPointNumber(ordersBean.getPickup_distance()/1000))
                .append(getString(R.string.kilometer))
                .append(getString(R.string.comma))
                .append(getString(R.string.all_stroke))
                .append(StringUtils.saveTwoPointNumber((double)(ordersBean.getOffer_distance())/1000))
                .append(getString(R.string.kilometer));
        // The tip clause is added only for a nonzero thank fee.
        if (ordersBean.getThank_fee()!=0){
            mBuilder.append(getString(R.string.comma))
                    .append(getString(R.string.tip))
                    .append(ordersBean.getThank_fee())
                    .append(getString(R.string.rmb_yuan));
        }
        // The offer price text is passed as the part to restyle, so the price stands out in the
        // accent color at the 25sp dimension.
        tvOrderInfo.setText(SpannableUtil.changePartTextColorAndSize(getApplicationContext(), R.color.colorAccent, getResources().getDimension(R.dimen.dimen_25sp), mBuilder.toString(), ordersBean.getOffer_price() + ""));
        // order_type 1 selects the send label; every other value selects the take label.
        tvSend.setText(ordersBean.getOrder_type() == 1 ? getString(R.string.help_me_to_send) : getString(R.string.help_me_to_take));
        tvSendPrice.setVisibility(View.GONE);
        tvStart.setText(ordersBean.getOrigin_address());
        tvEnd.setText(ordersBean.getDestination_address());
        tvStartAddress.setText(ordersBean.getOrigin_address_info());
        tvEndAddress.setText(ordersBean.getDestination_address_info());
        // One line with item type, item value in yuan and approximate weight in kilograms,
        // separated by three spaces.
        tvArticle.setText(ordersBean.getItem_type() + "   " + ordersBean.getItem_value() + getString(R.string.rmb_yuan) + "   " + getString(R.string.about) + ordersBean.getWeight() + getString(R.string.kilogram));
        // Hides the remarks row when empty and shows it again otherwise, since the view may still
        // hold the state from a previous order.
        if (StringUtils.isEmpty(ordersBean.getRemarks())) {
            tvRemarks.setVisibility(View.GONE);
        } else {
            tvRemarks.setVisibility(View.VISIBLE);
            tvRemarks.setText(ordersBean.getRemarks());
        }

        // Both kinds get the same time text, and appointment orders get an extra prefix; the
        // formatted time is passed as the part to highlight in app_color.
        tvSendTime.setText(ordersBean.getIs_appointment() == 0 ?
                SpannableUtil.changePartText(getBaseContext(), 1, R.color.app_color, TimeUtil
                        .getTakeTime(ordersBean.getTake_send_time()) + getString(R.string.claim_goods), TimeUtil.getTakeTime(ordersBean.getTake_send_time())) :
                SpannableUtil.changePartText(getBaseContext(), 1, R.color.app_color,
                        getString(R.string.appointment) + TimeUtil
                                .getTakeTime(ordersBean.getTake_send_time()) + getString(R.string.claim_goods), TimeUtil.getTakeTime(ordersBean.getTake_send_time())));

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a serviceType of 17 opens the detail page. The popup closes in every case,
                // and onDestroy then cancels the countdown.
                if (mServiceType==17){
                    OrderDetailedAty.actionStart(PopOrderActivity.this,ordersBean.getId());
                }
                finish();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The buffer is cleared again and reused for the spoken announcement of origin,
        // destination and distance to pickup.
        mBuilder.delete(0, mBuilder.length());
        mBuilder.append(getString(R.string.system_recommend_to_you)).append(getString(R.string.order))
                .append(getString(R.string.comma)).append(getString(R.string.from))
                .append(ordersBean.getOrigin_address())
                .append(getString(R.string.claim_goods))
                .append(getString(R.string.comma))
                .append(getString(R.string.delivery))
                .append(ordersBean.getDestination_address())
                .append(getString(R.string.away_from_you))
                .append(StringUtils.saveTwoPointNumber(ordersBean.getPickup_distance()/1000))
                .append(getString(R.string.kilometer));
        mTtsManager.startSpeaking(mBuilder.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) mPresenter.detach();
        // Cancelling here stops onFinish from opening the detail page after the popup has been
        // closed.
        if (null != mDownTimer) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }
}
