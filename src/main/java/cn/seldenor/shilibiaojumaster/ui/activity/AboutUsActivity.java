/*
 * Offers two entries that each open AboutAty with a fixed "type" extra. The generated binder
 * routes taps on both views to onClick.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.Intent;
import android.view.View;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.shilibiaojumaster.R;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        // This screen makes no presenter calls, so none is created.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_us;
    }

    /**
     * The platform description opens type 1 and contact us opens type 21. Taps on any other view
     * id do nothing.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_platform_description:
                intent = new Intent(this, AboutAty.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_contract_us:
                intent = new Intent(this, AboutAty.class);
                intent.putExtra("type", 21);
                startActivity(intent);
                break;
        }
    }
}
