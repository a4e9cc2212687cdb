/*
 * Shows the referral rules page and, on commit, calls the presenter's getCommonAddress request.
 * GetRecommentSuccess shares the returned data through UmengUtil, with the user's id appended to
 * the share address. The views are filled by RecommendActivity$$ViewBinder when ButterKnife.bind
 * runs in onCreate.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.RecommendBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.UmengUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.presenter.RecommendPresenter;

import com.umeng.socialize.UMShareAPI;

public class RecommendActivity extends BaseActivity<RecommendActivity, RecommendPresenter> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected RecommendPresenter initPresenter() {
        return new RecommendPresenter();
    }


    // bound by RecommendActivity$$ViewBinder
    TextView mTvRecmmendRemarks;
    TextView mTvCommit;

    @Override
    protected void initData() {
        super.initData();
        // The title and the rules body are joined with a blank line, and only the rules body is
        // restyled in gray_666 at size 12.
        mTvRecmmendRemarks.setText(SpannableUtil.changePartText(this, SpannableUtil.SPAN_COLOR_AND_SIZE, R.color.gray_666, 12
                , getString(R.string.activity_rules) + "\n\n" + getString(R.string.recommend_remarks), getString(R.string.recommend_remarks)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


    }


    public void GetRecommentSuccess(RecommendBean.DataBean data) {
        // The user id is read with a default of 0, so a share_url of x with uid 52 becomes x/52.
        String shareUrl = data.getShare_url() + "/" +SPUtils.get(this, Constant.SP_UID,0);
        UmengUtil.sharePlane(this, data.getShare_title(), data.getShare_content(), shareUrl);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so it can complete its share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Target of the commit click from the view binder; it starts the presenter's getCommonAddress
     * request.
     */
    public void onClick() {
        mPresenter.getCommonAddress();
    }


}
