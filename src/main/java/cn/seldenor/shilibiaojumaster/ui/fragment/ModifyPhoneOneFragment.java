/*
 * First step of changing the phone number: the user types a new number. On next, the text must be
 * non-empty and exactly 11 characters long. It is then passed to ModifyPhoneActivity with
 * deliverNewPhoneNumber(1, ...) and fragment 2 is shown. No presenter is created, and nothing in
 * this fragment uses one.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseFragment;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.widget.ClearEditText;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.ui.activity.ModifyPhoneActivity;

public class ModifyPhoneOneFragment extends BaseFragment<ModifyPhoneOneFragment,BasePresenter<ModifyPhoneOneFragment>, ModifyPhoneActivity>{


    
    TextView mTvQuhao;
    ClearEditText mModeficationPhoneNewphone;
    TextView mModeficationPhoneNext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Only the next button's id is handled; a click on the area-code text reaches this method and
     * does nothing. Example: an empty field shows the phone_not_empty toast, "1380013800" (10
     * characters) shows phone_right, and any 11-character text goes on.
     */
    public void onClick(View view) {
        if(view.getId() == R.id.modefication_phone_next){
            if(StringUtils.isEmpty(mModeficationPhoneNewphone.getText().toString())){
                ToastSingleUtil.showShort(getActivity(), getString(R.string.phone_not_empty));
                return;
            } else if(mModeficationPhoneNewphone.getText().toString().length() != 11){
                ToastSingleUtil.showShort(getActivity(), getString(R.string.phone_right));
                return;
            }
            // The number goes to the activity first, tagged 1, before the activity is asked to
            // show fragment 2.
            mActivity.deliverNewPhoneNumber(1, mModeficationPhoneNewphone.getText().toString());
            mActivity.showFragment(2);
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modification_phone_one;
    }


    @Override
    protected BasePresenter<ModifyPhoneOneFragment> initPresenter() {
        // Returns null: this step has no presenter, and mPresenter is never used here.
        return null;
    }


}
