/*
 * Shows the first-run guide: three full-screen pages in a ViewPager that advance on their own
 * every 5 seconds and then open the login screen. currentItem is kept in step by the page listener
 * and shared by the touch listener and the timer task. Either a long enough left swipe on the last
 * page or the timer running past the last page calls toLoginActivity, which clears the first-run
 * flag.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.adapter.LeadAdapter;

/**
 * 引导页面
 */
public class LeadActivity extends BaseActivity {

    private int[] imageBg = {R.mipmap.start1, R.mipmap.start2, R.mipmap.start3};
    private ViewPager leadViewPager;
    int currentItem;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        leadViewPager = (ViewPager) findViewById(R.id.lead_viewPager);
        leadViewPager.setAdapter(new LeadAdapter(this, imageBg));
        leadViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentItem on the visible page after both user swipes and the timer's own
                // setCurrentItem calls, so the timer continues from wherever the user is.
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 最后一页左滑超过屏幕宽度的四分之一时进入登录页
        leadViewPager.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float endX;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        Display display = ((WindowManager) getApplicationContext()
                                .getSystemService(getApplication().WINDOW_SERVICE)).getDefaultDisplay();
                        Point outSize = new Point();
                        display.getSize(outSize);
                        int measuredWidth = outSize.x;
                        if (currentItem == imageBg.length - 1) {
                            // The threshold uses integer division of the display width, so on a
                            // 1080-pixel screen the finger must travel at least 270 pixels
                            // leftwards.
                            if (startX - endX >= measuredWidth / 4) {
                                toLoginActivity();
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the ViewPager, so normal swiping still
                // works.
                return false;
            }
        });
        handler = new Handler();
        timerTask = new TimerTask();
        handler.postDelayed(timerTask, 5000);
    }

    private void toLoginActivity() {
        // Clears the first-run flag before switching to NewloginAty and closing this screen.
        SPUtils.put(getBaseContext(), Constant.SP_ISFIRSTRUN, false);
        Intent intent = new Intent(getBaseContext(), NewloginAty.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A run already posted still fires, but it finds handler null and does nothing, so no page
        // change or navigation happens after destruction.
        handler = null;
        timerTask = null;
        super.onDestroy();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lead;
    }

    private TimerTask timerTask;

    /**
     * A Runnable posted on handler, not java.util.TimerTask. Starting from page 0 it shows page 1
     * after 5 s and page 2 after 10 s; at 15 s currentItem reaches 3 and the login screen opens.
     */
    class TimerTask implements Runnable {
        @Override
        public void run() {
            if (handler != null) {
                currentItem++;
                if (currentItem < imageBg.length) {
                    leadViewPager.setCurrentItem(currentItem);
                    handler.postDelayed(this, 5000);
                } else {
                    toLoginActivity();
                }
            }
        }
    }
}
