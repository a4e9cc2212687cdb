/*
 * Shows a swipe-puzzle check between login steps. Dragging the seek bar moves the puzzle piece,
 * and releasing it asks the captcha view to check the match. A match opens NewLogin3Aty with the
 * phone and flag extras this screen received and closes this one, while a miss resets both the
 * puzzle and the bar for another try. The system back key is ignored, so the back icon, which
 * leads to NewloginAty, is the only way out.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.shilibiaojumaster.R;

import com.mcxtzhang.captchalib.SwipeCaptchaView;

public class NewLogin2Aty extends BaseActivity {


    ImageView ivBack;
    TextView tvNewlogin2Remark;
    SwipeCaptchaView mSwipeCaptchaView;
    SeekBar mSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);//透明状态栏
        setStatusColor(true);//修改状态栏颜色
        ButterKnife.bind(this);

        // Only the "complete the puzzle" part of the two-line hint gets the gray color and size 13
        // styling.
        CharSequence styledText = SpannableUtil.changePartText(this, SpannableUtil.SPAN_COLOR_AND_SIZE, R.color.gray_bac0, 13,
                getString(R.string.please_complete)+"\n"+getString(R.string.complete_the_puzzle),
                new String[]{getString(R.string.complete_the_puzzle)});
        tvNewlogin2Remark.setText(styledText);

        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                Toast.makeText(NewLogin2Aty.this, getString(R.string.congratulations_on_successful_verification), Toast.LENGTH_SHORT).show();
                // The bar is disabled first, so no further drag can start another match while this
                // screen closes.
                mSeekBar.setEnabled(false);
                startActivity(new Intent(NewLogin2Aty.this, NewLogin3Aty.class).putExtra("phone",getIntent().getStringExtra("phone")).putExtra("flag",getIntent().getStringExtra("flag")));
                finish();
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                Toast.makeText(NewLogin2Aty.this, getString(R.string.authentication_failed), Toast.LENGTH_SHORT).show();
                swipeCaptchaView.resetCaptcha();
                // Setting the progress to 0 also fires onProgressChanged, which moves the piece
                // back to its start.
                mSeekBar.setProgress(0);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mSwipeCaptchaView.setCurrentSwipeValue(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The bar's maximum is set to the captcha's swipe range at the start of each drag,
                // so progress values map one to one onto swipe positions.
                mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSwipeCaptchaView.matchCaptcha();
            }
        });

    }


    /**
     * Left empty so the system back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_newlogin2;
    }

    @Override
    protected BasePresenter initPresenter() {
        // This screen uses no presenter.
        return null;
    }

    public void onClick() {
        startActivity(new Intent(this, NewloginAty.class));
        finish();
    }
}
