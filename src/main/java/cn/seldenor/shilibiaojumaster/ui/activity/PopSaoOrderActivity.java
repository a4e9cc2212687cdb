/*
 * Shows a full-screen popup over the lock screen for an order identified by a strokeId and orderId
 * pair, loading its detail through PopSaoOrderPresenter and announcing it with TTSController.
 * onCreate and onNewIntent both call initData, which creates the speech controller and presenter
 * once and requests the order. dealData fills in the avatar, a four-character slice of the phone
 * number and the origin, speaks a summary and wires the buttons. The commit button either asks the
 * presenter to start the tour or opens OrderSaoDetailedAty directly and closes the popup.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galtenex.seldenor.armedescort.ui.activity.OrderSaoDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.GlideCircleTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrdersBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.TTSController;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.presenter.PopSaoOrderPresenter;

import com.bumptech.glide.Glide;

public class PopSaoOrderActivity extends Activity {


    ImageView mIvClose;
    ImageView mIvUseravator;
    TextView mTvName;
    TextView mTvStart;
    TextView mTvStartAddress;
    TextView mTvCommit;
    private StringBuilder mBuilder;
    private PopSaoOrderPresenter mPresenter;
    protected TTSController mTtsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // Turns the screen on and shows the window over the lock screen, so the popup is seen
        // while the device sleeps.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pop_order_sao);
        initView();
        initData(getIntent());

    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvUseravator = (ImageView) findViewById(R.id.iv_useravator);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvStart = (TextView) findViewById(R.id.tv_start);
        mTvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
    }

    /**
     * Runs for the first intent and for every new one; the presenter and speech controller are
     * created only once. Missing extras become 0 and are passed on unchanged.
     */
    protected void initData(Intent intent) {
        if (mTtsManager == null) {
            mTtsManager = TTSController.getInstance(getApplicationContext());
        }
        if (mPresenter == null) {
            mPresenter = new PopSaoOrderPresenter();
            mPresenter.attach(this);
        }
        int strokeId = intent.getIntExtra("strokeId", 0);
        int orderId = intent.getIntExtra("orderId", 0);
        mPresenter.getOrderDetail(strokeId, orderId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }

    /**
     * strokeId is kept for the click handler, which needs it for both the tour start request and
     * the detail page.
     */
    public void dealData(final OrdersBean ordersBean, final int strokeId) {
        if (mBuilder == null) {
            mBuilder = new StringBuilder();
        }
        mBuilder.delete(0, mBuilder.length());

        // The avatar is cropped to a circle, and the placeholder shows until the image loads.
        Glide.with(this)
                .load(ordersBean.getAvatar())
                .placeholder(R.mipmap.userheadimg)
                .transform(new GlideCircleTransformer(this))
                .into(mIvUseravator);
        // substring(7, 11) takes four characters; for an 11-character number ending in 1234, that
        // is 1234.
        mTvName.setText(getString(R.string.end_of_number) + ordersBean.getMobile().substring(7, 11));
        mTvStart.setText(ordersBean.getOrigin());
        mTvStartAddress.setVisibility(View.GONE);
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stroke_status of 100 first needs the presenter's tour start request, and the
                // popup stays open. Any other status goes straight to the detail page.
                if (ordersBean.getStroke_status() == 100) {
                    mPresenter.getTourStart(strokeId, ordersBean.getOrder_id());
                } else {
                    OrderSaoDetailedAty.actionStart(PopSaoOrderActivity.this,strokeId);
                    finish();
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The spoken text repeats the same four phone characters and the origin.
        mBuilder.append(getString(R.string.fastscan))
                .append(getString(R.string.saoyisao)).append(getString(R.string.order))
                .append(getString(R.string.comma))
                .append(getString(R.string.end_of_number))
                .append(ordersBean.getMobile().substring(7, 11))
                .append(getString(R.string.user))
                .append(getString(R.string.from))
                .append(ordersBean.getOrigin())
                .append(getString(R.string.start_off));
        mTtsManager.startSpeaking(mBuilder.toString());
    }

    /**
     * Ends the popup by opening the detail page for the given strokeId and then finishing.
     */
    public void onGetTourStartSuccess(int strokeId) {
        OrderSaoDetailedAty.actionStart(this, strokeId);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter that initData attached.
        if (null != mPresenter) mPresenter.detach();
    }
}
