/*
 * Runs the last step of real-name authentication: the user picks one delivery experience and one
 * delivery vehicle from two three-column grids, ticks the agreement box, and submits. Each grid is
 * backed by its own list of UserInfoBean items, whose onclick flag marks the choice, and the click
 * listeners keep at most one flag set per list. On commit the selected titles, the
 * face-recognition flag, and the name and ID number that step one stored in the shared user object
 * go to the presenter, which reports success through ThreeSuccess.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseApplication;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseFragment;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserInfoBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.adapter.UserInfoGridViewAdapter;
import cn.seldenor.shilibiaojumaster.presenter.AuthenticationThreePresenter;
import cn.seldenor.shilibiaojumaster.ui.activity.AuthenticationAty;
import cn.seldenor.shilibiaojumaster.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证第三步Fragment
 */

public class AuthenticationThreeFragment extends BaseFragment<AuthenticationThreeFragment, AuthenticationThreePresenter, AuthenticationAty> {

    RecyclerView mRvExperience;
    RecyclerView mRvInstrument;
    TextView mTvCheck;
    TextView mAuthenticationCommit;
    ImageView mIvCheck;
    CheckBox mCheckbox;
    ImageView mIvStepTwo;
    TextView mTvFace;

    /**
     * Options for the experience grid. The adapter is built on this same list, so flag changes
     * show once notifyDataSetChanged is called.
     */
    List<UserInfoBean> evaluateBeen = new ArrayList<>();
    /**
     * Options for the vehicle grid, handled the same way through mAdapter2.
     */
    List<UserInfoBean> evaluateBeen2 = new ArrayList<>();
    private UserInfoGridViewAdapter mAdapter;
    private UserInfoGridViewAdapter mAdapter2;
    /**
     * Updated by the checkbox listener and read only on commit.
     */
    boolean mIsChecked=false;
    /**
     * Titles of the selected options, recomputed on every commit.
     */
    String mExperience="";
    String mInstrument="";
    /**
     * Sent to the presenter as 1 when the face-recognition flag is on and as 0 otherwise.
     */
    int faceRecognition=0;
    boolean faceRecognitionOn;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_identity_authentication_three;
    }

    @Override
    protected AuthenticationThreePresenter initPresenter() {
        return new AuthenticationThreePresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses the same preference and default as step one, so both steps show or hide the
        // step-two marker alike.
        faceRecognitionOn = (boolean) SPUtils.get(getActivity() , Constant.SP_FACE_CONFIG , false);
        if (faceRecognitionOn){
            mTvFace.setVisibility(View.VISIBLE);
            mIvStepTwo.setVisibility(View.VISIBLE);
        }else{
            mTvFace.setVisibility(View.GONE);
            mIvStepTwo.setVisibility(View.GONE);
        }
        // The checkbox label is the two agreement strings joined, with the second one passed to
        // SpannableUtil as the part to restyle.
        mCheckbox.setText(SpannableUtil.changePartText(getActivity(), 1, R.color.gray_333, getString(R.string.agreement_remakeone) + getString(R.string.agreement_remaketwo),new String[]{getString(R.string.agreement_remaketwo)}));
        mCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> mIsChecked = isChecked);

        // The first experience option starts selected and the rest start unselected, so a user who
        // never touches the grid still submits the first option.
        UserInfoBean mUserInfoBean = new UserInfoBean();
        mUserInfoBean.setTitle(getString(R.string.experience_in_distribution_one));
        mUserInfoBean.setOnclick(true);
        evaluateBeen.add(mUserInfoBean);

        UserInfoBean mUserInfoBean1 = new UserInfoBean();
        mUserInfoBean1.setTitle(getString(R.string.experience_in_distribution_two));
        mUserInfoBean1.setOnclick(false);
        evaluateBeen.add(mUserInfoBean1);

        UserInfoBean mUserInfoBean2 = new UserInfoBean();
        mUserInfoBean2.setTitle(getString(R.string.experience_in_distribution_three));
        mUserInfoBean2.setOnclick(false);
        evaluateBeen.add(mUserInfoBean2);

        UserInfoBean mUserInfoBean3 = new UserInfoBean();
        mUserInfoBean3.setTitle(getString(R.string.experience_in_distribution_four));
        mUserInfoBean3.setOnclick(false);
        evaluateBeen.add(mUserInfoBean3);

        UserInfoBean mUserInfoBean4 = new UserInfoBean();
        mUserInfoBean4.setTitle(getString(R.string.experience_in_distribution_five));
        mUserInfoBean4.setOnclick(false);
        evaluateBeen.add(mUserInfoBean4);

        // Vehicles follow the same pattern: the first of the four options starts selected.
        UserInfoBean mUserInfoBean5 = new UserInfoBean();
        mUserInfoBean5.setTitle(getString(R.string.vehicle_one));
        mUserInfoBean5.setOnclick(true);
        evaluateBeen2.add(mUserInfoBean5);

        UserInfoBean mUserInfoBean6 = new UserInfoBean();
        mUserInfoBean6.setTitle(getString(R.string.vehicle_two));
        mUserInfoBean6.setOnclick(false);
        evaluateBeen2.add(mUserInfoBean6);

        UserInfoBean mUserInfoBean7 = new UserInfoBean();
        mUserInfoBean7.setTitle(getString(R.string.vehicle_three));
        mUserInfoBean7.setOnclick(false);
        evaluateBeen2.add(mUserInfoBean7);

        UserInfoBean mUserInfoBean8 = new UserInfoBean();
        mUserInfoBean8.setTitle(getString(R.string.vehicle_four));
        mUserInfoBean8.setOnclick(false);
        evaluateBeen2.add(mUserInfoBean8);

        mRvExperience.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mAdapter = new UserInfoGridViewAdapter(getActivity(), evaluateBeen, R.layout.item_userinfo);
        mRvExperience.setAdapter(mAdapter);
        mRvExperience.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvExperience) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                 // Single choice with toggle-off: tapping an unselected item clears every flag and
                 // then sets that one, while tapping the selected item only clears it, leaving
                 // nothing chosen. For example, with item 0 selected, tapping item 2 leaves only 2
                 // selected; tapping 2 again leaves none, and commit then asks for an experience.
                 if (!evaluateBeen.get(vh.getLayoutPosition()).isOnclick()){
                     for (UserInfoBean mUserInfoBean :evaluateBeen){
                         mUserInfoBean.setOnclick(false);
                     }
                     evaluateBeen.get(vh.getLayoutPosition()).setOnclick(true);
                 }else {
                     evaluateBeen.get(vh.getLayoutPosition()).setOnclick(false);
                 }
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        mRvInstrument.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mAdapter2 = new UserInfoGridViewAdapter(getActivity(), evaluateBeen2, R.layout.item_userinfo);
        mRvInstrument.setAdapter(mAdapter2);
        mRvInstrument.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvInstrument) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The vehicle grid applies the same rule to its own list and adapter.
                if (!evaluateBeen2.get(vh.getLayoutPosition()).isOnclick()){
                    for (UserInfoBean mUserInfoBean :evaluateBeen2){
                        mUserInfoBean.setOnclick(false);
                    }
                    evaluateBeen2.get(vh.getLayoutPosition()).setOnclick(true);
                }else {
                    evaluateBeen2.get(vh.getLayoutPosition()).setOnclick(false);
                }
                mAdapter2.notifyDataSetChanged();

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.authentication_commit://提交
                // 每次提交都按当前选中项重新取值
                mExperience="";
                mInstrument="";
                // The loop keeps the last flagged title. The click rule leaves at most one flag
                // set, and if none is set the string stays empty.
                for (UserInfoBean mUserInfoBean :evaluateBeen){
                    if (mUserInfoBean.isOnclick()){
                        mExperience=mUserInfoBean.getTitle();
                    }
                }

                for (UserInfoBean mUserInfoBean :evaluateBeen2){
                    if (mUserInfoBean.isOnclick()){
                        mInstrument=mUserInfoBean.getTitle();
                    }
                }
                // The checks run in this order: experience, vehicle, agreement. The first failure
                // shows a long toast and returns without calling the presenter.
                if (StringUtils.isEmpty(mExperience)){//送餐经验
                    ToastSingleUtil.showLong(getActivity(),getString(R.string.please_select_distribution_experience));
                    return;
                }

                if (StringUtils.isEmpty(mInstrument)){//送餐工具
                    ToastSingleUtil.showLong(getActivity(),getString(R.string.please_choose_delivery_vehicle));
                    return;
                }
                if (!mIsChecked){
                    ToastSingleUtil.showLong(getActivity(),getString(R.string.please_check_the_user_agreement_box));
                    return;
                }
                if (faceRecognitionOn){
                    faceRecognition=1;
                }else{
                    faceRecognition=0;
                }


                // The name and ID number come from the shared user object written by step one's
                // OneSuccess; the experience and vehicle sent are the displayed titles taken from
                // string resources.
                mPresenter.AuthenticationThree( BaseApplication.getUser_2().getReal_name(),BaseApplication.getUser_2().getIdentity_card(),"",faceRecognition,
                        mExperience ,mInstrument);
                break;
        }
    }

    /**
     * Opens the main screen with the push-right animation and finishes the host activity, so Back
     * does not return to the authentication flow.
     */
    public void ThreeSuccess(){
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        getActivity().finish();
    }


}
