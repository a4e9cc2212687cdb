/*
 * Full-screen prompt that offers one new order, even over the lock screen. It reads the order from
 * the launching intent, speaks a summary through TTSController, fills the card and gives a
 * 12-second countdown to grab it. A tap on the commit view asks PopGrabOrderPresenter to grab the
 * order, and onGrabOrderSuccess and onGrabOrderFailure are the public entry points for the result.
 * onNewIntent reruns initData, so a newer order replaces the shown one and restarts the timer and
 * speech. The isGrabing flag is shared by the click handler and the timer: once set, the countdown
 * stops showing seconds and no longer closes the screen.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galtenex.seldenor.armedescort.ui.activity.OrderDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.TTSController;
import cn.seldenor.apublic.shilibiaojumaster.utils.TimeUtil;
import cn.seldenor.apublic.shilibiaojumaster.widget.CustomPopupWindow;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.presenter.PopGrabOrderPresenter;

public class PopGrabOrderActivity extends Activity {

    protected TTSController mTtsManager;
    private PopGrabOrderPresenter mPresenter;
    private CountDownTimer mDownTimer;
    private boolean isGrabing;
    private StringBuilder mBuilder;
    private TextView tvSend;
    private TextView tvSendTime;
    private TextView tvCommit;
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvStartAddress;
    private TextView tvEndAddress;
    private TextView tvArticle;
    private TextView tvRemarks;
    private TextView tvSendPrice;
    private TextView tvOrderType;
    private TextView tvOrderInfo;
    private ImageView ivClose;
    private CustomPopupWindow mGrabFailureWindow;
    private int mServiceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags let the prompt dismiss the keyguard, show above the lock screen, turn
        // the screen on and keep it on while open, and hide the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_pop_grab_paoorder);
        initView();
        initData(getIntent());
    }

    /**
     * Views are looked up by hand here. initView must run before initData because dealData writes
     * into these fields.
     */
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
     * initData is also reached from onNewIntent, so each step must tolerate a second call. The TTS
     * instance and presenter are created only once, while any running timer is cancelled and
     * isGrabing is cleared before the new order is shown.
     */
    protected void initData(Intent intent) {

        if (mTtsManager == null) {
            mTtsManager = TTSController.getInstance(getApplicationContext());
        }
        if (mPresenter == null) {
            mPresenter = new PopGrabOrderPresenter();
            mPresenter.attach(this);
        }
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        isGrabing = false;
        // serviceType defaults to 0 when absent, which does not open the order detail in
        // onGrabOrderSuccess.
        mServiceType = intent.getIntExtra("serviceType", 0);
        // The order arrives as a Parcelable under "dataBean". dealData reads its getters directly,
        // so the launching intent must carry it.
        NewTaskBean.DataBean ordersBean = intent.getParcelableExtra("dataBean");
        dealData(ordersBean);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LUtil.e();
        initData(intent);
    }

    /**
     * 处理订单详情
     */
    private void dealData(final NewTaskBean.DataBean ordersBean) {
        // One StringBuilder is cleared and reused, first for the spoken text and then for the info
        // line.
        if (mBuilder == null) {
            mBuilder = new StringBuilder();
        }
        mBuilder.delete(0, mBuilder.length());
        // The spoken sentence names the pickup and delivery addresses and the pickup distance.
        // Distances are divided by 1000.0 and followed by the kilometre string; for example, 2345
        // becomes 2.345 before saveTwoPointNumber formats it.
        mBuilder.append(getString(R.string.system_recommend_to_you))
                .append(getString(R.string.order)).append(getString(R.string.comma))
                .append(getString(R.string.from))
                .append(ordersBean.getOrigin_address())
                .append(getString(R.string.claim_goods)).append(getString(R.string.comma))
                .append(getString(R.string.delivery))
                .append(ordersBean.getDestination_address())
                .append(getString(R.string.away_from_you))
                .append(StringUtils.saveTwoPointNumber(ordersBean.getPickup_distance() / 1000.0))
                .append(getString(R.string.kilometer));
        mTtsManager.startSpeaking(mBuilder.toString());

        // Real-time orders (is_appointment 0) hide the type label and appointment orders show it;
        // the label text is set either way.
        if (ordersBean.getIs_appointment() == 0) {
            tvOrderType.setVisibility(View.GONE);
            tvOrderType.setText(getString(R.string.real_time_order));
        } else {
            tvOrderType.setVisibility(View.VISIBLE);
            tvOrderType.setText(getString(R.string.appointment_order));
        }

        mBuilder.delete(0, mBuilder.length());
        // The info text opens with the offer price, and that same price string is passed to
        // changePartTextColorAndSize as the part to colour and enlarge. A tip clause is added only
        // when thank_fee is non-zero.
        mBuilder.append(getString(R.string.about)).append(ordersBean.getOffer_price()).append(getString(R.string.rmb_yuan))
                .append("\n").append(getString(R.string.away_from_you_two))
                .append(StringUtils.saveTwoPointNumber(ordersBean.getPickup_distance() / 1000.0))
                .append(getString(R.string.kilometer)).append(getString(R.string.comma))
                .append(getString(R.string.all_stroke))
                .append(StringUtils.saveTwoPointNumber(ordersBean.getOffer_distance() / 1000.0))
                .append(getString(R.string.kilometer));
        if (ordersBean.getThank_fee() != 0) {
            mBuilder.append(getString(R.string.comma)).append(getString(R.string.tip)).append(ordersBean.getThank_fee()).append(getString(R.string.rmb_yuan));
        }
        tvOrderInfo.setText(SpannableUtil.changePartTextColorAndSize(getApplicationContext(), R.color.colorAccent,
                getResources().getDimension(R.dimen.dimen_25sp), mBuilder.toString(), ordersBean.getOffer_price() + ""));

        // order_type 1 shows the "send" wording; any other value shows the "take" wording.
        tvSend.setText(getString(ordersBean.getOrder_type() == 1 ?
                R.string.help_me_to_send : R.string.help_me_to_take));
        tvSendPrice.setVisibility(View.GONE);
        tvStart.setText(ordersBean.getOrigin_address());
        tvEnd.setText(ordersBean.getDestination_address());
        tvStartAddress.setText(ordersBean.getOrigin_address_info());
        tvEndAddress.setText(ordersBean.getDestination_address_info());
        // The item line joins item type, value with the yuan string, and weight with the kilogram
        // string, separated by three spaces.
        tvArticle.setText(ordersBean.getItem_type() + "   " + ordersBean.getItem_value() + getString(R.string.rmb_yuan) + "   " + getString(R.string.about) + ordersBean.getWeight() + getString(R.string.kilogram));
        if (StringUtils.isEmpty(ordersBean.getRemarks())) {
            tvRemarks.setVisibility(View.GONE);
        } else {
            tvRemarks.setVisibility(View.VISIBLE);
            tvRemarks.setText(ordersBean.getRemarks());
        }
        // The pickup time string is built once inside the full text and again as the part
        // changePartText highlights. Appointment orders get the appointment prefix.
        if (ordersBean.getIs_appointment() == 0) {
            tvSendTime.setText(SpannableUtil.changePartText(getBaseContext(), 1, R.color.app_color, TimeUtil.getTakeTime(ordersBean.getTake_send_time()) + getString(R.string.claim_goods), TimeUtil.getTakeTime(ordersBean.getTake_send_time())));
        } else {
            tvSendTime.setText(SpannableUtil.changePartText(getBaseContext(), 1, R.color.app_color, getString(R.string.appointment) + TimeUtil.getTakeTime(ordersBean.getTake_send_time()) + getString(R.string.claim_goods), TimeUtil.getTakeTime(ordersBean.getTake_send_time())));
        }

        // Listeners are replaced on each dealData call, so the closures hold the current order.
        // Setting isGrabing first makes the next tick show the grabbing text and stops onFinish
        // from closing the screen while the request is pending.
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGrabing = true;
                mPresenter.grabOrder(ordersBean.getId());
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopGrabOrderActivity.this.finish();
            }
        });

        // Runs 12000 ms in 1000 ms steps, and each tick shows the remaining whole seconds; for
        // example, 8999 ms left shows 8s. If time runs out without a grab, the prompt closes on
        // its own.
        mDownTimer = new CountDownTimer(12000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isGrabing) {
                    tvCommit.setText(getString(R.string.grab_order_right_now) + "\n" + millisUntilFinished / 1000 + "s");
                } else {
                    tvCommit.setText(R.string.grabing_order);
                }
            }

            @Override
            public void onFinish() {
                if (!isGrabing) {
                    finish();
                }
            }
        };

        mDownTimer.start();


    }

    /**
     * Only service type 17 opens the order detail. In every case the prompt then closes.
     */
    public void onGrabOrderSuccess(int orderId) {
        if (mServiceType == 17) {
            OrderDetailedAty.actionStart(getBaseContext(), orderId);
        }
        finish();
    }

    /**
     * The failure popup is built once and then reused. Dismissing it, by its close icon or
     * otherwise, nulls the field and closes the activity, so any later failure builds a fresh
     * popup. An empty msg keeps the layout's own error text.
     */
    public void onGrabOrderFailure(String msg) {
        if (mGrabFailureWindow == null) {
            mGrabFailureWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.dialog_eb_grab_order_failure)
                    .setPopGravity(Gravity.CENTER)
                    .create();
            mGrabFailureWindow.getContentView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGrabFailureWindow.dismiss();
                }
            });
            mGrabFailureWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mGrabFailureWindow = null;
                    finish();
                }
            });
        }
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) mGrabFailureWindow.getContentView().findViewById(R.id.tv_error_desc)).setText(msg);
        }
        mGrabFailureWindow.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks and onFinish once the activity is gone. detach
        // pairs with the attach done in initData.
        super.onDestroy();
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }

}
