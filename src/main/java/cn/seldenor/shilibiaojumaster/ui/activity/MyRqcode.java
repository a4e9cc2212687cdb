/*
 * Shows the stored user's avatar, phone number, rider grade and gender icon, and asks the
 * presenter for a QR code image. The profile part is filled at once in onCreate after the views
 * are bound. The code arrives later as a string that getCodeSuccess loads into the QR view.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.GlideCircleTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.presenter.MyCodePresenter;

import com.bumptech.glide.Glide;

/**
 * 我的二维码
 */
public class MyRqcode extends BaseActivity<MyRqcode, MyCodePresenter> {

    ImageView ivAvatar;
    TextView tvPhone;
    TextView tvRename;
    ImageView ivQrcode;
    Drawable top;
    Drawable top2;
    @Override
    protected MyCodePresenter initPresenter() {
        return new MyCodePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The request starts only after binding, so ivQrcode already exists when getCodeSuccess
        // loads into it.
        mPresenter.getCode();

        // The user is used without a null check, so a stored user must exist when this screen
        // opens.
        UserEntry.DataBean.UserBean user = App.getUser_2();

        Glide.with(this)
                .load(user.getAvatar())
                .placeholder(R.mipmap.userheadimg)
                .transform(new GlideCircleTransformer(this))
                .into(ivAvatar);
        tvPhone.setText(user.getMobile_phone());
        // Only grades 0, 1 and 2 set a label; any other grade leaves tvRename with its layout
        // text.
        if (user.getGrade() == 0){
            tvRename.setText("普通骑手");
        }else if (user.getGrade() == 1){
            tvRename.setText("优秀骑手");
        }else if (user.getGrade() == 2){
            tvRename.setText("精英骑手");
        }
        top = getResources().getDrawable(R.mipmap.male_sex);
        top2 = getResources().getDrawable(R.mipmap.girl_sex);
        // Gender 0 puts girl_sex at the right end of the grade label; every other value puts
        // male_sex there.
        if (user.getGender()==0){
            tvRename.setCompoundDrawablesWithIntrinsicBounds(null, null, top2, null);
        }else{
            tvRename.setCompoundDrawablesWithIntrinsicBounds(null, null, top, null);
        }

    }

    public void getCodeSuccess(String code) {
        // The code string is passed to Glide as the load source, and qr_code_big shows until it
        // loads.
        Glide.with(this).load(code).placeholder(R.mipmap.qr_code_big).into(ivQrcode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_qrcode;
    }
}
