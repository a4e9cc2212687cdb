/*
 * Lets the user pick a text scale on a slider, previews it on three sample texts, and on
 * confirmation saves it and reopens MainActivity. initView turns the saved scale into a slider
 * position and listens for moves. Each move sets fontSizeScale, which attachBaseContext and
 * getResources write into the configuration's fontScale whenever it is above 0.5. initData wires
 * the header's right text as the confirm action, and isChange decides whether confirming restarts
 * the app or just closes this screen.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.DensityUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.MultiLanguageUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.widget.FontSizeView;
import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;
import cn.seldenor.shilibiaojumaster.R;

//字体大小
public class FontSizeActivity extends BaseActivity {

    Intent intent;
    HeadLayout mHlHead;
    TextView mTvFontSize1;
    TextView mTvFontSize2;
    TextView mTvFontSize3;
    FontSizeView mFsvFontSize;
    /**
     * The chosen scale. It stays 0 until the slider reports a position, and only values above 0.5
     * are applied to the configuration.
     */
    private float fontSizeScale;
    /**
     * True when the current slider position differs from the one restored at start.
     */
    private boolean isChange;
    private int defaultPos;

    @Override
    public void initView() {

        mFsvFontSize.setChangeCallbackListener(new FontSizeView.OnChangeCallbackListener() {
            @Override
            public void onChangeListener(int position) {
                int fontsize = getResources().getDimensionPixelSize(R.dimen.sp_stander);
                // Each step adds 0.125 to a base of 0.875: position 0 gives 0.875, 1 gives 1.0 and
                // 2 gives 1.125.
                double scaleSize = 0.875 + position * 0.125;
                fontSizeScale = (float) scaleSize;
                int displaySize = (int) DensityUtils.px2sp(FontSizeActivity.this, fontsize);
                // The standard dimension is turned from pixels to sp, scaled and truncated, so a
                // 16 sp standard at position 2 previews at 18 sp.
                changeTextSize((int) (fontSizeScale * displaySize));
                isChange = position != defaultPos;
            }
        });

        // 已保存的字体缩放比例换算为滑块位置
        double fontSize = (float) SPUtils.get(this, Constant.SP_FontScale, 0f);
        // This reverses the slider formula: a saved 1.125 gives (1.125 - 0.875) / 0.125 = 2. When
        // nothing is saved the value reads as 0 and falls back to position 1, the 1.0 scale.
        if (fontSize > 0.5) {
            defaultPos = (int) ((fontSize - 0.875) / 0.125);
        } else {
            defaultPos = 1;
        }
        mFsvFontSize.setDefaultPosition(defaultPos);
    }

    private void changeTextSize(int size) {
        mTvFontSize1.setTextSize(size);
        mTvFontSize2.setTextSize(size);
        mTvFontSize3.setTextSize(size);
    }

    @Override
    protected void initData() {
        super.initData();
        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // Only a changed scale is saved. Every activity tracked by ActivityController is
                // then finished and MainActivity is started, so screens are rebuilt with the new
                // fontScale.
                if (isChange) {
                    SPUtils.put(FontSizeActivity.this, Constant.SP_FontScale, fontSizeScale);
                    ActivityController.getAppManager().finishAll();
                    intent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    finish();
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Above API level 24 the base context is rebuilt from the configuration carrying the
        // chosen scale and then passed through MultiLanguageUtils. Lower levels only get the
        // language wrapper.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = newBase.getResources().getConfiguration();
            if (fontSizeScale > 0.5) {
                configuration.fontScale = fontSizeScale;
            }
            Context mContext = newBase.createConfigurationContext(configuration);
            super.attachBaseContext(MultiLanguageUtils.attachBaseContext(mContext));
        } else {
            super.attachBaseContext(MultiLanguageUtils.attachBaseContext(newBase));
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (fontSizeScale > 0.5) {
            configuration.fontScale = fontSizeScale;
        }
        // This runs on every call, so resources resolved after a slider move already reflect the
        // new scale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    //创建页面
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the five view fields through FontSizeActivity$$ViewBinder, which must happen
        // before any of them is used.
        ButterKnife.bind(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_font_size;
    }
}
